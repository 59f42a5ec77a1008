/*
 * Splits a staging area into CD disks through a set of dialogs. runDialog prompts until a valid
 * staging location is given and loads disk label settings from that location's parent directory
 * into the stage dialog. If that dialog is accepted, it starts a worker thread. The worker opens a
 * progress window and runs OiizStageVerifier.createCDStagingArea, which fills a per-disk table. It
 * then shows that table as a summary tree and opens the top-level order dialog. The
 * m_bProgressRunning flag, set by the worker and read by windowClosing, controls whether the user
 * may close the progress window.
 */
package oracle.sysman.oiv.oivu;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.ewt.dTree.DTreeSimpleRoot;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.help.Help;
import oracle.help.library.Book;
import oracle.sysman.oii.oiif.oiifm.OiifmTree;
import oracle.sysman.oii.oiif.oiifm.OiifmTreeItem;
import oracle.sysman.oii.oiii.OiiiCdLabel;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiiz.OiizCallback;
import oracle.sysman.oii.oiiz.OiizStageVerifier;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;

//-------------------------------------------------------------------------
// Class: OivuCDStager
//
//-------------------------------------------------------------------------
// Description: OivuCDStager splits a staging area into CD disks and
//   shows a summary of the products placed on each disk.
//
//-------------------------------------------------------------------------
public class OivuCDStager implements OiizCallback, WindowListener,
		ActionListener
{
	  /**
	   * Parent frame for the stage dialog, the progress panel and error alerts.
	   */
	  private Frame m_oFrame;
    private OivuCDStageDialog m_oDlg;
    private String m_sPath;
    private OiifmTree m_oSummaryTree;

    /**
     * Holds the latest message passed to appendToMessage, used as the error text when an
     * IOException from staging has no message of its own.
     */
    private String m_sLastErrMsg;

    /**
     * Set true while createCDStagingArea runs and false on success or failure; while true,
     * windowClosing leaves the progress window open.
     */
    private boolean m_bProgressRunning;
    /**
     * Kept so main can join the staging thread before exiting.
     */
    private Thread m_oTaskThread;

    /**
     * Static, so one progress window is shared by every instance; getProgressWindow hides and
     * replaces any earlier one.
     */
    static private BufferedFrame m_ProgressDlg = null;
    private PushButton m_btnClose;
    private PushButton m_btnStage_Close;


    /**
     *  Constructor
     */
    public OivuCDStager(Frame f,    String sPath)
    {

        m_oFrame = f;

        m_sPath = sPath;
        // Built in the constructor so initHelp can reach it before runDialog, and so readLabelFile
        // can fill its fields.
        m_oDlg = new OivuCDStageDialog(m_oFrame);
    }

    public void dispose()
    {
        if (m_oDlg != null)
        {
            m_oDlg.dispose();
        }
    }

    public void runDialog()
    {
      // Prompt for the staging location until a valid one is given.
      OivuStageLocationPanel panel = new OivuStageLocationPanel(m_oFrame, m_sPath);
      // The starting suggestion is derived from the path given to the constructor, not from the
      // user.
      String location = OiizStageVerifier.getProdJarLocation(m_sPath);

      do {
        // A null location means the prompt was abandoned, so nothing is staged; otherwise a
        // rejected location is offered again as the next default.
        if ( (location = panel.getALocation(location)) == null) return;
      }
      while (!panel.validatePath(location));

      m_sPath = location;

      // Runs after m_sPath is replaced, so the label file is read from the chosen location's
      // parent.
      readLabelFile();

      // Staging runs only when the dialog returns true, and it runs on its own thread, so this
      // method returns while staging proceeds.
      if (m_oDlg.runDialog())
        {

          Task oTask = new Task();
          Thread runTask = m_oTaskThread = new Thread(oTask);
          runTask.start();
        }
    }

    public void initHelp(Help help, Book book)
    {
        if (m_oDlg != null)
        {
            m_oDlg.initHelp(help, book);
        }
    } // end of initHelp()

//-------------------------------------------------------------------------
// Inner Class: Task
//-------------------------------------------------------------------------
    private class Task implements Runnable
    {
        public void run()
        {
            // startCDStaging handles IOException itself and returns normally, so the STOP entry is
            // logged after a failed staging too.
            OiscuTimeLogger.getTimeLogger().logTime(
                    OiscuTimeLogger.MULTI_CD, OiscuTimeLogger.START);
            startCDStaging();
            OiscuTimeLogger.getTimeLogger().logTime(
                    OiscuTimeLogger.MULTI_CD, OiscuTimeLogger.STOP);
        }
    } // end of Task

//-------------------------------------------------------------------------
// Method: actionPerformed
//-------------------------------------------------------------------------
    /**
     * Required method in ActionListener interface.
     * Hides the progress window or the summary dialog when its
     * close button is pressed.
     * @param e - ActionEvent
     */
    public void actionPerformed(ActionEvent e)
    {
        // The two source checks are independent; each button hides only its own window.
        if ( e.getSource()==m_btnClose )
           {
            if ( m_ProgressDlg != null )
                 m_ProgressDlg.setVisible( false);
           }

        if ( e.getSource()== m_btnStage_Close )
           {
            // m_btnStage_Close exists only after showSummary has run, so dlg is already set when
            // this branch is reached.
            dlg.setVisible(false);
           }

    }

    public OivuMessagePanel getProgressWindow()
    {
      // Only one progress window is kept: any previous one is hidden and dropped before a new one
      // is built.
      if (m_ProgressDlg != null)
      {
        m_ProgressDlg.setVisible( false);
        m_ProgressDlg = null;
      }

      OivuMessagePanel n = new OivuMessagePanel(m_oFrame);
      // The panel's close button is routed to actionPerformed, which hides the progress window.
      m_btnClose = n.getCloseButton();
      m_btnClose.addActionListener(this);
      m_ProgressDlg = new BufferedFrame(OivuResourceBundle.getString("S_CDOPT_PROGRESS_TITLE"));
      m_ProgressDlg.setLayout(new BorderLayout (5,5));
      m_ProgressDlg.add(n);
      m_ProgressDlg.setSize(500,370);
      m_ProgressDlg.setVisible(true);
      m_ProgressDlg.addWindowListener(this);
      return n;
    }
//-------------------------------------------------------------------------
// Method: readLabelFile
//-------------------------------------------------------------------------

    private void readLabelFile()
    {                                         // Read the label file from the parent directory
        OiiiCdLabel labelFile = new OiiiCdLabel();

        try
        {
            // Label settings are read from the parent directory, e.g. a path "/cd/stage" reads
            // from "/cd".
            File f = new File(m_sPath);
            String sParent = f.getParent();

            labelFile.readLabelFile(sParent);

          m_oDlg.setDiskLabel(labelFile.getLabel());
          m_oDlg.setDiskSize(labelFile.getSize());
          m_oDlg.setReservedSize(labelFile.getReservedSize());
          m_oDlg.setBootStrapComp(labelFile.getBootStrapComp());
        }
        catch (Exception e)
        {
          // Any failure, including a path with no parent, is only printed, and the dialog keeps
          // whatever values it already had.
          System.err.println(e.getMessage());
        }
    }


    public String getStageLocation()
    {
      return m_sPath;
    }

//-------------------------------------------------------------------------
// Method: startCDStaging
//-------------------------------------------------------------------------
    private void startCDStaging()
    {

      // Filled by createCDStagingArea; createTreePanel reads it by Integer disk number (1 to
      // nDisk), each entry being a Vector of OiiiStageCompInvEntry.
      Hashtable oTable = new Hashtable(10);
      int nDisk = 0;

      OivuMessagePanel msgPanel = getProgressWindow();

      try {
      // Create the CD staging area.
        m_bProgressRunning = true;
        // The boot-strap components come as one comma-separated string, e.g. "a,b" gives
        // {"a","b"}; an empty string gives a single empty element.
        String[] bootStrapComp = m_oDlg.getBootStrapComp().split(",");
        msgPanel.setProgressRunning(m_bProgressRunning);

        // Returns the number of disks created; msgPanel receives the progress output while it
        // runs.
        nDisk = OiizStageVerifier.createCDStagingArea(
                             m_sPath,
                             m_oDlg.getDiskLabel(),
                             m_oDlg.getDiskSize(),
                             m_oDlg.getReservedSize(),
                             bootStrapComp,
                             oTable,
                             null,
                             msgPanel,
                             m_oDlg.getFastcopyOption()
                            );
        // Clearing the flag after success lets the user close the progress window from its frame.
        m_bProgressRunning = false;
        msgPanel.setProgressRunning(m_bProgressRunning);
      }
      catch (IOException ie)
      {
        m_ProgressDlg.setVisible(false);

        String sMsg = ie.getMessage();
        // Falls back to the last message reported through appendToMessage.
        if (sMsg == null)
        {
          sMsg = m_sLastErrMsg;
        }

        displayError(m_oFrame, sMsg);
        m_bProgressRunning = false;
        msgPanel.setProgressRunning(m_bProgressRunning);
        return;
      }

      /* If everything goes successful, it will display the summary */
      showSummary(nDisk, oTable);
      /* If everything goes successful, it will display Top level order verifier */
      try
      {
        // Reached only after staging succeeded and the summary dialog was built; the verifier is
        // opened on the same staging path.
        OiizStageVerifier oVerify = new OiizStageVerifier(m_sPath);
        OivuToplevelOrderDialog.arrangeTopLevel(oVerify);
      }
      catch (IOException e)
      {
        // Handled like a staging failure, except that there is no fallback message.
        m_ProgressDlg.setVisible(false);
        String sMsg = e.getMessage();
        displayError(m_oFrame, sMsg);
        m_bProgressRunning = false;
        msgPanel.setProgressRunning(m_bProgressRunning);
        return;
      }

    } // end of startCDStaging()

    /**
     * The most recent summary dialog; actionPerformed and windowClosing compare event sources
     * against it.
     */
    private BufferedDialog dlg;
    private void showSummary(int nDisk, Hashtable oTable)
    {
        LWContainer wizLocPanel = createTreePanel(nDisk, oTable);

          // Created modal, with the original frame as its parent.
          dlg =  new BufferedDialog( m_oFrame, true );
          dlg.setTitle( OivuResourceBundle.getString("S_CDOPT_SUMMARY_TITLE") );
          dlg.setLayout( new BorderLayout( 5, 5 ) );
          dlg.addWindowListener( this );


          m_btnStage_Close= new PushButton( OivuResourceBundle.getString("S_BUTTON_CLOSE") );
          m_btnStage_Close.setLeftmost(true);
          m_btnStage_Close.setRightmost(true);
          m_btnStage_Close.setMnemonicChar('C');
          m_btnStage_Close.setToolTipValue( OivuResourceBundle.getString("S_BUTTON_CLOSE") );

          m_btnStage_Close.addActionListener(this);

          dlg.add( "Center", wizLocPanel );

          LWContainer subPanel = new LWContainer();
          subPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
          subPanel.add( m_btnStage_Close );
          dlg.add("South", subPanel );
          dlg.setSize( 400, 300 );
          // Centered over the frame that owns the dialog.
          WindowUtils.centerWindow( dlg,  WindowUtils.parentFrame( dlg ) );
          dlg.setVisible(true);

          dlg.addWindowListener(this);

    } // end of showSummary()

//-------------------------------------------------------------------------
// WindowListener methods
//-------------------------------------------------------------------------
    /**
     * Required methods in WindowListener interface.
     * Closing hides the progress window once staging has finished,
     * and hides the summary dialog.
     * @param e - WindowEvent
     */
     public void windowOpened(WindowEvent e)
    {  }

     public void windowClosing(WindowEvent e)
    {
        Object o = e.getSource();
        // Closing the progress window from its frame works only after staging has stopped running.
        if ((m_ProgressDlg!=null) && (o == m_ProgressDlg) && (!m_bProgressRunning))
          {
            m_ProgressDlg.setVisible( false);
          }

            // Checked separately, so the same handler also hides the summary dialog when it is
            // closed.
            if ( e.getSource() == dlg )
            {
            dlg.setVisible(false);
            }
    }

     public void windowClosed(WindowEvent e)
    {    }

     public void windowIconified(WindowEvent e)
    {    }

     public void windowDeiconified(WindowEvent e)
    {    }

    public void windowActivated(WindowEvent e)
    {    }

     public void windowDeactivated(WindowEvent e)
    {    }



    /**
     *  createTreePanel
     */

     private LWContainer createTreePanel(int nDisk, Hashtable oTable)
    {
          // Put content information together
          //
          LWContainer compPanel = new LWContainer();
          // Insets of 10 on the top, left and right, and 0 at the bottom.
          compPanel.setBorderPainter( new FixedBorderPainter( 10, 10, 0, 10 ) );
          compPanel.setLayout( new BorderLayout(3, 0));
          String sUIDescText =
          "Staging modifications have been completed successfully.\n"
          + "Following is the break up of products.";
          MultiLineLabel descLabel =  new MultiLineLabel(
                      WordWrapper.getTextWrapper(), sUIDescText);
          compPanel.add(descLabel, BorderLayout.NORTH);
          m_oSummaryTree           = new OiifmTree ();
          ScrollBox scrollbox = new
          ScrollBox(m_oSummaryTree, 0, 0);
    compPanel.add(scrollbox, BorderLayout.CENTER);
    Font tBoldFont = new Font(OiixResourceBundle.getString("S_DEFAULT_FONT"),Font.BOLD ,12);
    // Disks are numbered from 1 to nDisk inclusive; e.g. nDisk 2 reads keys 1 and 2. Each key must
    // map to a Vector, since v is used without a null check.
    for ( int j = 1; j <= nDisk; j++)
    {
      Integer nDiskNum = new Integer(j);
      Vector v = (Vector)oTable.get(nDiskNum);

      DTreeSimpleRoot root = m_oSummaryTree.getSimpleRoot();
      // The top-level node for each disk is labelled "Disk " plus its number, in bold.
      String newStr = "Disk " + j;
      OiifmTreeItem oNewInstallItem = new OiifmTreeItem(newStr, null, null);
      oNewInstallItem.setFont(tBoldFont);
      root.addItem(oNewInstallItem);
      int nSize = v.size();
      for (int i = 0; i < nSize;i++)
      {
        OiiiStageCompInvEntry entry = (OiiiStageCompInvEntry)v.elementAt(i);
     // Each staged component becomes a child of its disk node, labelled with its full display
     // name.
     OiifmTreeItem oStagingAreaItem = new OiifmTreeItem(entry.getFullDisplayName(false),
     null,  // icon
     null); // images
         oNewInstallItem.addItem(oStagingAreaItem);
      }
      // Each disk node is expanded so its components are visible at once.
      oNewInstallItem.setExpanded(true);
    }

                    return compPanel;
    }

//-------------------------------------------------------------------------
// Method: appendToMessage
//-------------------------------------------------------------------------
    public void appendToMessage( String sMsg)
    {
        // Called back during staging; keeps only the most recent message, replacing any earlier
        // one.
        m_sLastErrMsg = sMsg;
    } // end of appendToMessage()

    public void displayError(Frame f, String s)
    {
        // Shows the text in an alert titled with the error resource string, over the given frame.
        OisuaAlerter oAlert = new OisuaAlerter(f);
        oAlert.displayProgressMessage(s,
                                      OivuResourceBundle.getString("S_ERROR_TITLE"),
                                      0,
                                      1,
                                      1);
    }

//-------------------------------------------------------------------------
// Main Method
//-------------------------------------------------------------------------
    public static void main(String[] argv)
    {
      // An unshown Frame serves as the parent; argv[0] is the staging path and must be present.
      Frame f = new Frame();
        OivuCDStager panel = new OivuCDStager(f, argv[0]);
        panel.runDialog();
        // the staging runs on its own thread: let it finish before the process ends
        try { if (panel.m_oTaskThread != null) panel.m_oTaskThread.join(); } catch (InterruptedException e) { }

        // Runs after the staging thread has been joined, and ends the process even though AWT
        // windows were created.
        System.exit(0);
    } // end of main()
}
