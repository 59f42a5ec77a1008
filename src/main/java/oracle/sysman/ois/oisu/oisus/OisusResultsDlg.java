/*
 * Shows a results window for a list of install components. A results grid sits on the left of a
 * splitter, and one results tab per component sits on the right; the right pane is swapped as rows
 * are selected. init builds the panel, buttons and grid, then registers this window as the grid's
 * results listener. setSelectedComponent and reInitialize refresh the view after the component
 * list changes. Close and Return buttons report to the caller's listener and start disabled until
 * EnableButtons(true). Save writes every component's verification messages, then its staging
 * messages unless in verify mode, to a user-chosen file whose location is remembered.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.splitter.Splitter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpManager;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuFileDialog;

public class OisusResultsDlg
        extends BufferedFrame
        implements ActionListener, OisusIResultsListener {
    private EwtContainer m_grpFilePanel;
    private OisurOKPanel m_oOkPanel;
    private PushButton m_oCloseStaging;
    private PushButton m_oReturnToStagingWizard;
    private PushButton m_btnHelp;
    private PushButton m_btnSave;
    private PushButton m_btnSaveAll;
    private Frame m_frame;
    private OisusResultsGrid m_oResultsGrid;
    private boolean m_bForced = false;
    private boolean m_bOk = false;
    /**
     * Component list in display order; index i here is grid row i and tab m_aoRhsTabs[i], so every
     * lookup by index depends on this order.
     */
    private OiscuUniqueVector m_oComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit");
    private Vector m_oListeners;
    private Splitter m_oSplit;
    /**
     * One tab per component, rebuilt by createTabControls whenever the component list is replaced.
     */
    private OisusRHSResultsTab[] m_aoRhsTabs;
    private EwtContainer p;
    /**
     * Verify mode, set only through the seven-argument constructor; when true, staging counts and
     * staging messages are ignored.
     */
    private boolean m_bVerify = false;
    private int m_iwid = 500;
    private int m_ihigh = 300;
    private int m_iposition;
    /**
     * Last valid splitter position seen by setRHStab; starts at 200 and is updated only when the
     * splitter reports a position other than -1.
     */
    private int m_iSplitterPosWhileChangingComponent = 200;
    private LWList m_oMessagesList;
    /**
     * Index and unit of the component whose tab is showing, kept in step by setRHStab, setStageTab
     * and setVerifyTab.
     */
    private int m_iCurrentRow;
    private oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit m_oCurrentComponent;
    private ActionListener m_oActionListener;

    /**
     * Once a save location has been chosen, path and sFileName hold it and later saves open the
     * file dialog there instead of at the default.
     */
    private boolean bFileSpecified = false;
    private String path;
    private String sFileName;
    public OisuaAppContainer m_oAppContainer;

    protected OisuaCursorManager m_oCursorManager;


    /**
     * The dimension gives the initial window size and pos is stored as the splitter position;
     * verify mode stays off.
     */
    public OisusResultsDlg(Frame frame,
            OiscuUniqueVector comps,
            Dimension dim,
            int pos,
            ActionListener acl) {
        super(OisruUIResourceLoader.getString("S_STAGE_RESULTS_WINDOWS_TITLE"));

        setIconImage(OisuaApplication.getImage(this, "1500"));
        m_frame = frame;
        m_oComponents = comps;
        m_iwid = dim.width;
        m_ihigh = dim.height;
        m_iposition = pos;
        m_oActionListener = acl;
        init();
    }


    /**
     * Same as the other constructor except that flag switches on verify mode.
     */
    public OisusResultsDlg(Frame frame,
            OiscuUniqueVector comps,
            Object cmdHandler,
            boolean flag,
            Dimension dim,
            int pos,
            ActionListener acl) {
        super(OisruUIResourceLoader.getString("S_STAGE_RESULTS_WINDOWS_TITLE"));

        setIconImage(OisuaApplication.getImage(this, "1500"));
        m_frame = frame;
        m_oComponents = comps;
        m_bVerify = flag;
        m_iwid = dim.width;
        m_ihigh = dim.height;
        m_iposition = pos;
        m_oActionListener = acl;
        init();
    }


    /**
     * Rebuilds the whole panel for a new component list while keeping the user's current window
     * size and splitter position. The old grid's listener is removed because init creates a new
     * grid and registers this window with it, and the old panel p is removed before init adds a
     * fresh one.
     */
    public void setSelectedComponent(OiscuUniqueVector comps) {
        m_oSplit.setSplitterPosition(m_oSplit.getSplitterPosition());
        m_iposition = m_oSplit.getSplitterPosition();
        Dimension dim = getSize();

        m_iwid = dim.width;
        m_ihigh = dim.height;
        m_oComponents = comps;
        m_oResultsGrid.setObject(comps);
        m_oResultsGrid.removeResultsListener(this);

        remove(p);

        init(m_iposition);
    }


    /**
     * Creates one tab per component, all disabled until setRHStab enables the one being shown. An
     * empty list gives an empty array, and init then cannot install tab 0.
     */
    public void createTabControls() {
        m_aoRhsTabs = new OisusRHSResultsTab[m_oComponents.size()];

        for (int i = 0; i < m_oComponents.size(); i++) {
            m_aoRhsTabs[i] = new OisusRHSResultsTab(this, m_bVerify);
            m_aoRhsTabs[i].setEnabled(false);
        }
    }


    /**
     * Shows the tab for the given row and enables the tab and its pages according to message
     * counts. Page 0 follows the verification count and page 1 follows the staging count. For
     * example, with 3 staging and 0 verification messages, the tab and page 1 are enabled and page
     * 0 is disabled. In verify mode only the verification count decides whether the tab is
     * enabled. A negative row changes nothing and is only logged when debugging.
     */
    public void setRHStab(int row) {
        if (row >= 0) {
            int splitPos;

            m_iCurrentRow = row;
            m_oCurrentComponent = m_oComponents.elementAt(row) instanceof OiscsInstallUnit ? (OiscsInstallUnit) m_oComponents.elementAt(row) : null;

            OisusRHSResultsTab oNextRHSResultsTab = m_aoRhsTabs[row];

            // The splitter can report -1, which is not kept, so the stored position always stays
            // usable.
            splitPos = m_oSplit.getSplitterPosition();
            if (splitPos != -1)
                m_iSplitterPosWhileChangingComponent = splitPos;
            if (m_bVerify) {
                if (oNextRHSResultsTab.getTotalMsgVerify() == 0) {
                    if (oNextRHSResultsTab.isEnabled() == true)
                        oNextRHSResultsTab.setEnabled(false);
                }
                else {
                    if (oNextRHSResultsTab.isEnabled() == false) {
                        oNextRHSResultsTab.setEnabled(true);
                    }
                }
            }
            else {
                if ((oNextRHSResultsTab.getTotalMsgStage() == 0) &&
                        (oNextRHSResultsTab.getTotalMsgVerify() == 0)) {
                    if (oNextRHSResultsTab.isEnabled() == true)
                        oNextRHSResultsTab.setEnabled(false);
                }
                else {
                    if (oNextRHSResultsTab.isEnabled() == false) {
                        oNextRHSResultsTab.setEnabled(true);
                    }
                }
                if (oNextRHSResultsTab.getTotalMsgStage() == 0) {
                    if (oNextRHSResultsTab.getPage(1).isEnabled() == true)
                        oNextRHSResultsTab.getPage(1).setEnabled(false);
                }
                else {
                    if (oNextRHSResultsTab.getPage(1).isEnabled() == false) {
                        oNextRHSResultsTab.getPage(1).setEnabled(true);
                    }
                }
                if (oNextRHSResultsTab.getTotalMsgVerify() == 0) {
                    if (oNextRHSResultsTab.getPage(0).isEnabled() == true)
                        oNextRHSResultsTab.getPage(0).setEnabled(false);
                }
                else {
                    if (oNextRHSResultsTab.getPage(0).isEnabled() == false) {
                        oNextRHSResultsTab.getPage(0).setEnabled(true);
                    }
                }
            }


            // The right pane is replaced only when the splitter holds both panes; otherwise the
            // new tab is not attached.
            if (m_oSplit.getComponentCount() == 2) {
                m_oSplit.remove(1);
                m_oSplit.add(oNextRHSResultsTab, 1);
            }
            m_oSplit.repaint();
        }
        else {
            if(OiscuDebug.s_debug) {
                OiscuDebug.print("invalid component index : " + row + "in setRHStab");
            }
        }

    }


    /**
     * Selects the staging page (page 1) of the component's tab and makes that component current. A
     * null component or one not in the list is ignored.
     */
    public void setStageTab(OiscsInstallUnit comp) {
        if (comp != null) {
            if (m_oComponents.indexOf(comp) >= 0) {
                if (m_aoRhsTabs[m_oComponents.indexOf(comp)].getPage(1).isSelected() == false)
                    m_aoRhsTabs[m_oComponents.indexOf(comp)].getPage(1).setSelected(true);
                m_iCurrentRow = m_oComponents.indexOf(comp);
                m_oCurrentComponent = comp;
            }
        }
    }


    /**
     * Same as setStageTab but selects the verification page (page 0).
     */
    public void setVerifyTab(OiscsInstallUnit comp) {
        if (comp != null)
            {
            if (m_oComponents.indexOf(comp) >= 0) {
                if (m_aoRhsTabs[m_oComponents.indexOf(comp)].getPage(0).isSelected() == false)
                    m_aoRhsTabs[m_oComponents.indexOf(comp)].getPage(0).setSelected(true);
                m_iCurrentRow = m_oComponents.indexOf(comp);
                m_oCurrentComponent = comp;
            }
            }
    }


    public OisusRHSResultsTab getCurrentTab(int index) {
        return m_aoRhsTabs[index];
    }


    /**
     * Switches both the right-hand tab and the grid's selected row to the given component after a
     * 50 ms pause. An interrupted pause is logged and the switch still happens. Null or unknown
     * components only produce a debug message for null.
     */
    public void setCurrentComponent(OiscsInstallUnit comp) {

        if ((comp != null) && (m_oComponents.contains(comp) == true)) {
            try {
                Thread.currentThread();

                Thread.sleep(50);
            } catch (InterruptedException e) {
                OiscuDebug.log("Sleep Interrupted");
            }

            setRHStab(m_oComponents.indexOf(comp));
            m_oResultsGrid.setCurrentRow(m_oComponents.indexOf(comp), false);
        }
        else
        {
                if((comp == null) && (OiscuDebug.s_debug))
                {
                        OiscuDebug.print("\n comp = null in OisusResultsDlg.setCurrentComponent\n");
                }
        }

    }

	public Frame getFrame()
	{
		return m_frame;
    }


    /**
     * Rebuilds via init, then reapplies the remembered size and splitter position so the rebuilt
     * window matches what the user had.
     */
    private synchronized void init(int pos) {
        init();
        setSize(m_iwid, m_ihigh);
        m_oSplit.setSplitterPosition(pos);
    }


    /**
     * Builds the main panel and returns the resulting splitter position. The tabs must be created
     * before the splitter because tab 0 becomes its initial right pane. Close and Return are
     * routed to the caller's listener and start disabled. Help and Save are routed to
     * actionPerformed here. The window is made visible before the grid listener is registered.
     */
    private synchronized int init() {
        setLayout(new BorderLayout(5, 5));

        p = new EwtContainer();
        p.setLayout(new BorderLayout(5, 5));
        p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
        createTabControls();

        ButtonBar buttons = new ButtonBar();

        m_oCloseStaging =
                OisurUIWidgetFactory.getButton("S_STAGE_RESULTS_WINDOWS_CLOSE_BUTTON_TITLE",
                        OisurUIWidgetFactory.BUTTON_LEFTMOST);
        m_oReturnToStagingWizard =
                OisurUIWidgetFactory.getButton("S_STAGE_RESULTS_WINDOWS_RETURN_TO_WIZARD_BUTTON_TITLE",
                        OisurUIWidgetFactory.BUTTON_NONE);
        m_btnSave = OisurUIWidgetFactory.getButton("S_SAVE_RESULTS_BUTTON", OisurUIWidgetFactory.BUTTON_NONE);

        m_btnHelp = OisurUIWidgetFactory.getButton("S_HELP", OisurUIWidgetFactory.BUTTON_RIGHTMOST);

        m_oCloseStaging.setEnabled(false);
        m_oReturnToStagingWizard.setEnabled(false);

        buttons.add(m_oCloseStaging);
        buttons.add(m_oReturnToStagingWizard);
        buttons.add(m_btnSave);

        buttons.add(m_btnHelp);
        m_oCloseStaging.addActionListener(m_oActionListener);
        m_oReturnToStagingWizard.addActionListener(m_oActionListener);

        m_btnHelp.addActionListener(this);

        m_btnSave.addActionListener(this);
        setSize(m_iwid, m_ihigh);
        WindowUtils.centerWindow(this, getParent());

        m_oResultsGrid = new OisusResultsGrid(m_frame, m_oComponents);
        m_oSplit = new Splitter(false);
        m_oSplit.add(m_oResultsGrid, 0);
        // Requires at least one component, since tab 0 is read directly.
        m_oSplit.add(m_aoRhsTabs[0], 1);
        p.add("Center", m_oSplit);

        p.add("South", buttons);
        validate();
        add("Center", p);
        setVisible(true);
        m_oResultsGrid.addResultsListener(this);
        m_oResultsGrid.validate();
        m_oResultsGrid.repaint();
        addWindowListener(new MessageWindowHandler());

        return m_oSplit.getSplitterPosition();
    }


    /**
     * Repopulates the existing window and grid with a new component list without rebuilding the
     * panel. It creates new tabs, reinserts the grid and the first tab into the splitter, and
     * disables Close and Return again. Unlike setSelectedComponent, the grid object and its
     * listener registration are kept.
     */
    public void reInitialize(OiscuUniqueVector oComponents) {
        m_iposition = m_oSplit.getSplitterPosition();

        Dimension dim = getSize();

        m_iwid = dim.width;
        m_ihigh = dim.height;
        m_oComponents = oComponents;
        m_oResultsGrid.setObject(oComponents);
        createTabControls();

        if (m_oSplit.getComponents().length == 2) {
            m_oSplit.remove(0);
            m_oSplit.add(m_oResultsGrid, 0);
            m_oSplit.remove(1);
            m_oSplit.add(m_aoRhsTabs[0], 1);
        }

        m_oCloseStaging.setEnabled(false);
        m_oReturnToStagingWizard.setEnabled(false);
    }


    /**
     * Toggles Close, Return and Save together. Save starts enabled after init, while Close and
     * Return start disabled.
     */
    public void EnableButtons(boolean flag) {
        if (flag == true) {
            // enable the buttons
            m_oCloseStaging.setEnabled(true);
            m_oReturnToStagingWizard.setEnabled(true);
            m_btnSave.setEnabled(true);
        }
        else {
            // disable the buttons
            m_oCloseStaging.setEnabled(false);
            m_oReturnToStagingWizard.setEnabled(false);
            m_btnSave.setEnabled(false);
        }
    }

    /**
     * Closing the window disposes it only when both Close and Return are enabled; otherwise the
     * close request does nothing here.
     */
    private class MessageWindowHandler
            extends WindowAdapter {
        public void windowClosing(WindowEvent e) {
            if ((m_oCloseStaging.isEnabled() == true) && (m_oReturnToStagingWizard.isEnabled() == true))
                dispose();
        }
    }


    /**
     * Shows a wait cursor while help is displayed and restores the default cursor afterwards.
     */
    void onClickHelp() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        OiscuHelpManager.displayHelp("OisusResultsDlg");
        setHelpBook("Swpkg");
        setHelpTopic("OisusResultsDlg");
        showHelp();
        setCursor(Cursor.getDefaultCursor());

    }


    /**
     * Asks for a target file and writes all results there. On the first save the dialog opens in
     * the default staged/import directory with the name stage.log. Cancelling returns without
     * writing. A blank name shows an error and reopens the dialog by calling this method again.
     * After a valid name is chosen, bFileSpecified is set before writing, so later saves start
     * from that path and name. Cancelling a later save restores the previous name.
     */
    private void onClickSaveAll() {
        String sFile;

        OivuFileDialog dlg =
                new OivuFileDialog(m_frame,
                        OisruUIResourceLoader.getString("S_STAGE_MESSAGE_SAVE"),
                        1);

        if (bFileSpecified == false) {
            dlg.setDirectory(OisuaDefaultInfo.getCompStagedOrImport());
            dlg.setFile("stage.log");
            dlg.show();
            path = dlg.getDirectory();
            sFileName = dlg.getFile();

            if (sFileName == null) {
                sFileName = "stage.log";

                return;
            }
            else if (sFileName.trim().length() == 0) {
                OisuaAppContainer.showErrorMessage(OisruUIResourceLoader.getString("SAVE_EMPTY_FILE_NAME"));
                sFileName = "stage.log";
                onClickSaveAll();

                return;
            }

            bFileSpecified = true;
            // Directory and file name are joined by plain concatenation.
            sFile = path + sFileName;
        }
        else {
            dlg.setDirectory(path);
            dlg.setFile(sFileName);
            dlg.show();
            path = dlg.getDirectory();

            String sTemp = sFileName;

            sFileName = dlg.getFile();

            if (sFileName == null) {
                // Keeps the previously remembered name when the user cancels.
                sFileName = sTemp;

                return;
            }

            sFile = path + sFileName;
        }


        if (sFile != null && sFile.trim().length() > 0) {
            try {
                FileWriter wrfile = new FileWriter(sFile);
                String sNewLine = OisuaUIHelper.getNewLine();
                // Component sections are separated by a line of '>' characters followed by three
                // line breaks.
                String sSeparator = ">>>>>>>>>>>>>>>>>>>>>>>" + sNewLine + sNewLine + sNewLine;
                int sNewLinelen = sNewLine.length();

                String[] verifyList;
                String[] stageList;

                for (int i = 0; i < m_oComponents.size(); i++) {
                    OiscsInstallUnit comp = (OiscsInstallUnit) m_oComponents.elementAt(i);

                    // Each line is prefixed with the component label. For name Foo and version 1.2
                    // this gives "Foo:v1.2::"; a null or empty version gives "Foo::".
                    String name = comp.getName() + "::";

                    if (comp.getVersion() != null && comp.getVersion().equalsIgnoreCase("") == false)
                        name = comp.getName() + ":v" + comp.getVersion() + "::";

                    int nameLen = name.length();

                    wrfile.write(name, 0, nameLen);
                    wrfile.write(sNewLine, 0, sNewLinelen);

                    // Tab i belongs to component i, so the messages come from the matching tab.
                    verifyList = m_aoRhsTabs[i].getVerificationMessages().getItems();

                    for (int j = 0; j < verifyList.length; j++) {
                        // The write length is the sum of the three part lengths, so the whole
                        // concatenated line is written.
                        wrfile.write(name + verifyList[j] + sNewLine, 0,
                                nameLen + verifyList[j].length() + sNewLinelen);
                    }

                    wrfile.write(sSeparator, 0, sSeparator.length());
                }

                // All verification sections come first in the file, followed by all staging
                // sections; in verify mode only the first pass is written.
                if (m_bVerify == false) {
                    for (int i = 0; i < m_oComponents.size(); i++) {
                        OiscsInstallUnit comp = (OiscsInstallUnit) m_oComponents.elementAt(i);

                        String name = comp.getName() + "::";

                        if (comp.getVersion() != null && comp.getVersion().equalsIgnoreCase("") == false)
                            name = comp.getName() + ":v" + comp.getVersion() + "::";

                        int nameLen = name.length();

                        wrfile.write(name, 0, nameLen);
                        wrfile.write(sNewLine, 0, sNewLinelen);

                        stageList = m_aoRhsTabs[i].getStagingMessages().getItems();

                        for (int j = 0; j < stageList.length; j++) {
                            wrfile.write(name + stageList[j] + sNewLine, 0, nameLen + stageList[j].length() + sNewLinelen);
                        }

                        wrfile.write(sSeparator, 0, sSeparator.length());
                    }
                }

                wrfile.close();
            } catch (FileNotFoundException expn) {
                Object[] args = {sFile};
                OisuaAlerter oAlert = new OisuaAlerter(m_frame);
                String sMesg = MessageFormat.format(OisrbResourceLoader.getString("S_UNABLE_TO_SAVE_FILE"), args);

                oAlert.displayProgressMessage(sMesg, OisruUIResourceLoader.getString("S_ERROR"),
                        0, 1);
                oAlert.dispose();
            } catch (IOException expn) {
                Object[] args = {sFile};
                OisuaAlerter oAlert = new OisuaAlerter(m_frame);
                String sMesg = MessageFormat.format(OisrbResourceLoader.getString("S_UNABLE_TO_SAVE_FILE"), args);

                oAlert.displayProgressMessage(sMesg, OisruUIResourceLoader.getString("S_ERROR"),
                        0, 1);
                oAlert.dispose();
            }
        }
        else {
            // Reached when the combined file name is empty or blank.
            Object[] args = {sFile};
            OisuaAlerter oAlert = new OisuaAlerter(m_frame);
            String sMesg = MessageFormat.format(OisrbResourceLoader.getString("S_INVALID_FILENAME_SPECIFIED"), args);

            oAlert.displayProgressMessage(sMesg, OisruUIResourceLoader.getString("S_ERROR"),
                    0, 1);
            oAlert.dispose();
        }
    }


    /**
     * Reads the current row's message lists, taking only the verification list in verify mode.
     */
    private void onClickSave() {
        String[] verifyList;
        String[] stageList;

        if (m_bVerify == false) {
            verifyList = m_aoRhsTabs[m_iCurrentRow].getVerificationMessages().getItems();
            stageList = m_aoRhsTabs[m_iCurrentRow].getStagingMessages().getItems();
        }
        else {
            verifyList = m_aoRhsTabs[m_iCurrentRow].getVerificationMessages().getItems();
        }
    }


    /**
     * Handles only Help and Save; the Save button writes results for all components. Focus returns
     * to this window after either action.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == m_btnHelp) {
            onClickHelp();
            requestFocus();
        }
        else if (evt.getSource() == m_btnSave) {
            onClickSaveAll();
            requestFocus();
        }
    }
}
