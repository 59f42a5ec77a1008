/*
 * Shows one tab page holding an OisuiVariablePanel that edits a component's variable. setObjects
 * must run first: it stores the component and variable and hands both to the panel. When the user
 * tries to leave the variable page, the panel's setValues runs. A result of -1 cancels the page
 * switch; otherwise every registered OisuaPropertyChangeListener gets labelChanged with the
 * current component and variable.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.event.Cancelable;
import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallerVariable;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuILibraryChangeListener;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;

public class OisuiBaseVariableTab extends OisurTabPanel implements TabPanelListener, ItemListener, OiscuILibraryChangeListener
{

  // Instance Variables
  private OiscsInstallComponent m_oComponent ;
  private OiscsVariable m_oVariable ;
  private OisuiVariablePanel  m_oVarPanel      = null;  
  private Vector m_oListeners ;
  private Frame m_oFrame;
  private TabPanelPage m_tpVariableNameTab;
  private int m_iVarType ;
  private boolean m_bMustCompile = false;

  public void tabPanelSelectionChanged ( TabPanelEvent e )
  {
  }
  
  /**
   * Vetoes a page switch while the variable page's values are rejected, so the user cannot leave
   * with a failed edit.
   */
  public void tabPanelSelectionChanging ( TabPanelEvent e )
  {
    if ( e.getID () != TabPanelEvent.SELECTION_CHANGING )
      return;

    TabPanelPage previous = getSelectedPage ();
    int iResult = 0 ;
       
    // Only leaving the variable page is checked; any other previous page leaves iResult at 0 and
    // the switch proceeds.
    if (  previous == m_tpVariableNameTab )
      iResult = setVarNamePage ();

    // The event is cast to Cancelable, so the tab panel must deliver a cancelable event here.
    if ( iResult  == -1  )
      ((Cancelable)e).cancel ();
  } 
  
  public void itemStateChanged ( ItemEvent e )
  {
  }

  private void callListeners ()
  {
    // The listener vector is created lazily, so null means nobody has registered yet.
    if ( m_oListeners == null )
      return ;
    Enumeration e = m_oListeners.elements () ;
    OisuaPropertyChangeListener l = null ;
    while ( e.hasMoreElements () )
    {
      l = ( OisuaPropertyChangeListener ) e.nextElement () ;

      // Entries are cast to OisuaPropertyChangeListener; each one receives the same component and
      // variable pair.
      l.labelChanged ( m_oComponent, m_oVariable );
    } // end of while

  } // end of callListeners ()

 
  public void addPropertyChangeListener ( OisuaPropertyChangeListener l )
  {
    // A listener added twice is stored twice and notified twice. removeElement drops only its
    // first occurrence.
    if ( m_oListeners == null )
      m_oListeners = new Vector () ;
    m_oListeners.addElement ( l ) ;

  } // end of addPropertyChangeListener ()


  public void removePropertyChangeListener ( OisuaPropertyChangeListener l )
  {
    if ( m_oListeners == null )
      return ;

    m_oListeners.removeElement ( l ) ;

  } // end of removePropertyChangeListener ()

  // Constructor
  public OisuiBaseVariableTab( Frame f )
  { 
    // The panel gets the frame, null and true as given; the tab page is added before this object
    // starts listening for tab changes.
    m_oVarPanel = new OisuiVariablePanel( f,null,true) ;
    String sStr=OisruUIResourceLoader.getString("S_VAR_TGEN");
    m_tpVariableNameTab = addTabPage(sStr,m_oVarPanel);
    addTabPanelListener(this);
    m_oFrame=f;
  }

  // Get the component
  public OiscsInstallComponent getComponent()
  {
    return m_oComponent ;
  } // end of getComponent ()

  public void setObjects( Object oComp, Object oVar)
  {
    m_oComponent = (OiscsInstallComponent)oComp;
    // Both casts throw ClassCastException on other types. A null variable passes the cast but
    // makes getType below throw NullPointerException.
    m_oVariable = (OiscsVariable) oVar ; 

    m_oVarPanel.setObjects(oComp,oVar);

    m_iVarType = m_oVariable.getType (); 
    m_bMustCompile = false;

    initControls() ;  

  } // end of setObjects()

 
  private void initControls()
  {
    // The page is made visible only for installer variables; for other types its visibility is
    // left as it was.
    if (m_oVariable instanceof OiscsInstallerVariable) 
    {   
        OiscsInstallerVariable iv = (OiscsInstallerVariable)m_oVariable;
        m_tpVariableNameTab.setVisible(true);
    }
  } 

  private int setVarNamePage()
  {
    // setValues returning -1 stops here, before any listener is told about a change.
    if ( m_oVarPanel.setValues()==-1 )
        return -1;
    callListeners() ;
    return 0; 
  } 

  public void aliasChanged ()
  {
  } // end of aliasChanged ()

  public void libraryChanged (Hashtable ht)
  {
  }  // end of libraryChanged ()
  
}
