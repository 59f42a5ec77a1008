/*
 * Shows a dialog over the parent frame with every offered component name in a multi-select list,
 * the first one preselected. The OK, Cancel and Help buttons of the OK panel are routed through
 * actionPerformed to one handler each. OK stores the selected names and closes the dialog, but
 * only when something is selected. Cancel clears the selection, closes the dialog and raises a
 * flag. After the dialog closes, the caller reads getSelectedComponents and bCheckDialogStatus to
 * tell a choice from a cancel.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * This is a dialog which allows the user to select staged component(s) to install.
 */
public class OisuaStageSelection extends BufferedDialog implements ActionListener
{
  private Frame m_oFrame;

  // names of all offered components, and the names selected by the user
  private String[] m_oCompIDs, m_oCompID;

  private LWLabel dummy;

  private LWList compIDList;

  private OisurOKPanel m_okPanel;
  private OiscuUniqueVector m_oComponents;

  /**
   * Set to true only by Cancel, so it stays false after OK or if the dialog closes some other way.
   */
  private boolean bCheckDialogNotExisting = false;
  /**
   * Callback for cancel button
   */
  void onClickCancel()
  {
    // Clearing before dispose makes getSelectedComponents return null after a cancel.
    m_oCompID = null;
    dispose();
    bCheckDialogNotExisting = true;
  }

  /**
   * Callback for ok button
   */
  void onClickOK()
  {
    int iSelectedIndex;
    iSelectedIndex = compIDList.getSelectedIndex();
    // Pressing OK with nothing selected keeps the dialog open with a null result, so the user must
    // select something or cancel.
    if(iSelectedIndex == -1)
    {
      m_oCompID = null;
      return;
    }
    // Because the list allows multiple selection, this returns every highlighted name, for example
    // two names when two rows are chosen.
    m_oCompID = compIDList.getSelectedItems();
    dispose();
  }
  void onClickHelp()
  {
    // The wait cursor shows while help loads and is restored once showHelp returns.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    this.setHelpBook("Swpkg");
    this.setHelpTopic("OisuaStageSelection");
    this.showHelp();

    this.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Constructor
   */
  public OisuaStageSelection(Frame parent, String [] oCompIDs, OiscuUniqueVector Components)
  {
    super(parent, true);

    m_oFrame = parent;
    m_oCompIDs = oCompIDs;
    m_oCompID = null;
    m_oComponents = Components;

    initControls();
  }

  /**
   * Initialize controls
   */
  private void initControls()
  {
    // The list shows 5 visible rows, and the true argument enables multiple selection.
    compIDList = new LWList(5, true);

    for (int i = 0; i < m_oCompIDs.length; i++)
    {
      compIDList.addItem(m_oCompIDs[i]);
    }
    // With an empty name array nothing is preselected, so OK can never close the dialog and only
    // Cancel does.
    if (compIDList.getItemCount() > 0)
    {
      compIDList.select(0);
    }

    m_okPanel = new OisurOKPanel(this);

    setLayout(new BorderLayout(5,5));
    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new BorderLayout(5,5));

    add("Center", p);


    EwtContainer pMain = new EwtContainer();
    pMain.setLayout(new BorderLayout(5,5));
    pMain.setBorderPainter(UIManager.createGroupBoxPainter(OisruUIResourceLoader.getString("S_STAGE_SELECTION_TEXT")));
    pMain.add("Center", compIDList);

    p.add("Center", pMain);

    p.add("South" ,m_okPanel);
    pack();
    setResizable(true);
    setTitle(OisruUIResourceLoader.getString("S_STAGE_SELECTION_TITLE"));
    // Centering after pack uses the final packed size.
    WindowUtils.centerWindow(this, getParent());
  }

  /**
   * Returns an array of
   * names of selected components by user. If no selection then this
   * returns null
   */
  public  String[] getSelectedComponents()
  {
    return m_oCompID;
  }

  /**
   * Checks for OK / Cancel button, etc... Defined with ActionListener
   * interface
   */
  public void actionPerformed(ActionEvent e)
  {
    // Buttons are matched by object identity, and events from any other source are ignored.
    if (e.getSource() == m_okPanel.getOKButton())
    {
      onClickOK();
    }
    else if (e.getSource() == m_okPanel.getCancelButton())
    {
      onClickCancel();
    }
    else if( e.getSource() == m_okPanel.getHelpButton() )
    {
      onClickHelp();
    }
  }

  public boolean bCheckDialogStatus()
  {
    return bCheckDialogNotExisting;
  }
}
