/*
 * A modal dialog that runs library replacement over a set of selected components and then shows
 * the outcome. The three-argument constructor stores the components and a three-entry array of
 * replacement tables. replaceLibs shows a progress label and asks each component's flow manager to
 * apply every non-null table, collecting error messages per library type. replaceOver then either
 * swaps in a component list with tabbed error pages or shows a success text. The one-argument
 * constructor only shows a nothing-to-upgrade message, and clicking the OK button disposes the
 * dialog.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.oiv.oivu.OivuList;

public class OisucLibUpgradeResultsDlg extends BufferedDialog
  implements ActionListener, ItemListener
{
  private OiscsInstallComponent       m_oComponent;
  private OiscuUniqueVector    m_oSelectedComponents;
  /**
   * Indexed by library type 0 to 2, the same index addPage maps to the action, query and dialog
   * tab titles; a null entry skips that type for every component.
   */
  private Hashtable[]          m_oReplaceLibsTable;
  private OisurOKPanel         m_okPanel;
  private boolean              m_bOk = false;
  private TabPanel             m_oLibPages;
  private OivuList             m_oCompList;
  private MultiLineLabel       m_oProgLabel;
  private Frame                m_oFrame;
  /**
   * Parallel to m_oErrMsgs: element i there is the Vector[3] of messages for component i here, and
   * the list shows components in this order, so a list index selects the matching messages.
   */
  Vector                       m_oErrComps;
  Vector                       m_oErrMsgs;
  Hashtable                    m_oReplaceIDTable = new Hashtable(3);
    
  public OisucLibUpgradeResultsDlg(Frame frame)
  {
    super(frame, OisruUIResourceLoader.getString("S_LIB_UPGRADE_RESULT_DLG_TITLE"), true);
    m_oSelectedComponents = null;
    m_oReplaceLibsTable = null;
    WindowUtils.centerWindow(this, getParent());       
    // Both data fields stay null, so isLibReplaceRequired returns false and replaceLibs only sets
    // and restores the cursor.
    initProgress("S_NO_LIBS_TO_UPGRADE_DLG_TITLE");
  }
    
  public OisucLibUpgradeResultsDlg(Frame frame, OiscuUniqueVector oComponents, Hashtable[] replaceLibsTable)
  {
    super(frame, OisruUIResourceLoader.getString("S_LIB_UPGRADE_RESULT_DLG_TITLE"), true);
    m_oSelectedComponents = oComponents;
    m_oReplaceLibsTable = replaceLibsTable;
    WindowUtils.centerWindow(this, getParent());
  }     
       
  protected void replaceLibs()
  {
    // The busy cursor covers the whole replacement pass and is restored on every path, including
    // an empty or null selection.
    OisuaCursorManager.getCursorManager().setBusyCursor();
    int nSize = 0;
    if(m_oSelectedComponents != null)
	nSize = m_oSelectedComponents.size();
    if(nSize > 0)	
    {        
      initProgress("S_LIB_UPGRADE_IN_PROGRESS_TEXT");
      replaceLibsFromReplacer();
      replaceOver();
    }
    OisuaCursorManager.getCursorManager().restoreCursor();
  }
    
  private void initProgress(String sProgressMesg)
  {
    setSize(400, 200);
    m_oProgLabel = OisurUIWidgetFactory.getMultiLineLabel(sProgressMesg);
    m_oProgLabel.setAlignment(3);
    add("Center", m_oProgLabel);
    validate();
    repaint();    
  }
    
  /**
   * Requires m_oSelectedComponents and m_oReplaceLibsTable to be non-null, since both are
   * dereferenced without checks; each call starts with fresh error vectors.
   */
  public void replaceLibsFromReplacer()
  {
    int nSize = m_oSelectedComponents.size();
    m_oErrComps = new Vector(2, 2);
    m_oErrMsgs = new Vector(2, 2);
    for(int i = 0; i < nSize; i++)
    {
      Vector[] errMsgList = new Vector[3];
      for(int j = 0; j < 3; j++)
        errMsgList[j] = new Vector(2, 2);
	  OiscsInstallComponent  currComp = (OiscsInstallComponent)m_oSelectedComponents.elementAt(i);
      replaceLibs(currComp,  errMsgList);            
      // The break records a component once, at its first non-empty list: errors in types 0 and 2
      // add one entry whose Vector[3] still carries all three lists.
      for(int k = 0; k < 3; k++)
      {
	    if(errMsgList[k].size() > 0)
        {
          m_oErrComps.addElement(currComp);
          m_oErrMsgs.addElement(errMsgList);
          break;
        }
      }
    }
  }
    
  public void replaceOver()
  {
    if(m_oSelectedComponents != null && m_oSelectedComponents.size() > 0)
    {
      // Error pages are built only when at least one component produced messages; otherwise the
      // progress label is reused to show the success text.
      if(m_oErrMsgs != null && m_oErrMsgs.size() > 0) 
      {
        placeResultsPage();
      }
      else
      {
        m_oProgLabel.setText(OisruUIResourceLoader.getString("S_LIB_UPGRADE_DONE_SUCESSFULLY_TEXT"));
      }
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_LIB_UPGRADE_DONE_SUCESSFULLY_TEXT"), OisruUIResourceLoader.getString("S_LIB_UPGRADE_RESULT_DLG_TITLE"), 2, 1);
      oAlert.dispose(); 
    }	      
    // Add Ok Button Always
    m_okPanel = new OisurOKPanel(this, OisurOKPanel.CANCEL);
    add("South", m_okPanel);
    validate();
    repaint();         
  }
    
  private void replaceLibs(OiscsInstallComponent oComp, Vector[] errMsgList)
  {
	// The index i both picks the table and tells the flow manager which library type it is, and
	// errMsgList[i] receives that type's messages.
	for(int i = 0; i<3; i++)
    { 
      if(m_oReplaceLibsTable[i] != null)
      {
        oComp.getFlowManager().replaceLibWith(m_oReplaceLibsTable[i], i, errMsgList[i]);
      }
    }	 		
  }
    
  public boolean isLibReplaceRequired()
  {
	return m_oSelectedComponents != null && m_oSelectedComponents.size() > 0 && m_oReplaceLibsTable != null;
  }    
    
  public void actionPerformed(ActionEvent evt)
  {
    // Only the OK button reacts; other action sources are ignored.
    if(evt.getSource() == m_okPanel.getOKButton())
      onClickOK();
  }           
    
  public void itemStateChanged(ItemEvent evt)
  {
    if(evt.getSource() == m_oCompList)
    {
      selectComp(m_oCompList.getSelectedIndex());
    }
  }    
    
  /**
   * Rebuilds the tabs from scratch for the chosen component; types with no messages get no tab,
   * because addLibResultPage skips empty lists.
   */
  private void selectComp(int index)
  {
    m_oCompList.select(index);
    Vector[] errMsgList = (Vector[])m_oErrMsgs.elementAt(index);
    m_oLibPages.removeAllPages();
    for(int i = 0; i < 3; i++)
        addLibResultPage(i, errMsgList[i]);
  }
    
  /**
   * Requires m_oErrComps to be non-empty, since selectComp(0) reads element 0 of m_oErrMsgs.
   */
  private void placeResultsPage()
  {
    setSize(400, 200);
    m_oCompList = new OivuList();
    // add Item Listener
    m_oCompList.addItemListener(this);
    m_oLibPages = new TabPanel();
    // place Component list on the left side
    EwtContainer compListPanel = new EwtContainer();
    compListPanel.setLayout(new BorderLayout());
    // add label
    compListPanel.add("North", new LWLabel("Components:", 1));
    // add list
    compListPanel.add("Center", m_oCompList);
     // populate the list of components
    int nSize = m_oErrComps.size();
    for(int i = 0; i < nSize; i++)
    {
	 m_oCompList.add(((OiscsInstallComponent)m_oErrComps.elementAt(i)).getName());
    }
    // Selecting the first entry fills the tabs before the panels are shown.
    selectComp(0);
    // add the two panels to border layout
    removeAll();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    EwtContainer mainPanel = new EwtContainer();
    mainPanel.setLayout(gridbag);
    Insets insets = new Insets(0, 0, 0, 10);
    constraints.gridx = 0;
    constraints.gridy = 0;
    // The list column gets weight 0.3 against 1.0 for the tabs, so extra space goes roughly 3:10
    // to the tabs; the 10-pixel right inset separates the two.
    constraints.weighty = 0.3;
    constraints.weightx = 0.3;
    constraints.insets  = insets;
    constraints.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(compListPanel, constraints);
    constraints.gridx = 1;
    constraints.weighty = 1.0;
    constraints.weightx = 1.0;
    gridbag.setConstraints(m_oLibPages, constraints);
    mainPanel.add(compListPanel);
    mainPanel.add(m_oLibPages);
    setLayout(new BorderLayout());
    add("Center", mainPanel);
    setTitle(OisruUIResourceLoader.getString("S_LIB_UPGRADE_RESULT_DLG_TITLE"));
  }
    
  /**
   * Types outside 0 to 2 add no page.
   */
  private void addPage(int libType, EwtContainer pagePanel)
  {   
    switch(libType)
    {
      case 0:
           m_oLibPages.addPage(OisruUIResourceLoader.getString("S_ACTION_LIB_UPGRADE_TITLE"), pagePanel);
           break;
      case 1:
           m_oLibPages.addPage(OisruUIResourceLoader.getString("S_QUERY_LIB_UPGRADE_TITLE"), pagePanel);
           break;
      case 2:
           m_oLibPages.addPage(OisruUIResourceLoader.getString("S_DIALOG_LIB_UPGRADE_TITLE"), pagePanel);           
           break;
      default:
           break;
    }    
  }
    
  /**
   * Each message element is cast to String, so the flow manager must fill the lists with strings
   * only.
   */
  private void addLibResultPage(int libType, Vector resMsg)
  {
    if(resMsg.size() > 0)
    {
      EwtContainer pagePanel = new EwtContainer();
      pagePanel.setLayout(new BorderLayout());
      OivuList oResList = new OivuList();
      int nSize = resMsg.size();
      for(int i = 0; i < nSize; i++)
        oResList.add((String)resMsg.elementAt(i));
      pagePanel.add("Center", oResList);
      addPage(libType, pagePanel);
    }
  }    
    
  void onClickOK()
  {
    dispose();
  }     
    
}
