/*
 * Runs the results dialog for a verify or stage operation: it shows the dialog, routes progress
 * messages into each component's verify or stage area, and handles stage status events. A mode
 * array parallel to the component list picks the area for messages, and status strings kept in
 * OisusCompStatusInfo use the same indexes. stageStatusChanged moves the current component and a
 * position counter forward, writes pending, in progress, succeeded or failed states, and turns the
 * dialog buttons off and on. reInitialize lets one instance serve a later operation with a new
 * dialog and component list.
 */
package oracle.sysman.ois.oisu.oisua;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgIStageStatusListener;
import oracle.sysman.ois.oisc.oiscg.OiscgStageStatusEvent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisus.OisusCompStatusInfo;
import oracle.sysman.ois.oisu.oisus.OisusRHSResultsTab;
import oracle.sysman.ois.oisu.oisus.OisusResultsDlg;

/**
 * Manages the results dialog display for verify and stage operations.<br>
 * Routes progress messages to the dialog tabs and updates component status on stage status events.
 *
 * @see OiscgIStageStatusListener
 * @see OiscgIMessageListener
 */

class OisuaDisplayThread implements OiscgIMessageListener, OiscgIStageStatusListener
{
  private OiscsInstallUnit m_oCurrentComp;
  private OisusResultsDlg m_oDialog;
  private OiscuUniqueVector m_oComponents;
  private OisusRHSResultsTab m_oTab;
  private boolean m_bFirstVerifiedMessage = true;
  private boolean m_bFirstStagedMessage = true;
  /**
   * Event 0 resets this position and each event 20 advances it; events 10 and 20 write status at
   * this position instead of looking the component up in the list.
   */
  private int m_iCurCompIndex;
  private String  m_oMessageToDisplay = null;
  private boolean m_bMessageToDisplayExists = false;
  
  static final int VERIFY = 0;
  static final int STAGE = 1;
  /**
   * Taken from the status of event 0; event 70 brings the dialog to the front and enables its
   * buttons only when this is false.
   */
  private  boolean    m_bStage = false;
  private int[] m_aiCompStatus = null;

  public OisuaDisplayThread(OisusResultsDlg dlg, OiscsInstallComponent comp,
                            OiscuUniqueVector comps)
  {
    this(dlg, (OiscsInstallUnit)comp, comps);
  }

  public OisuaDisplayThread(OisusResultsDlg dlg, OiscsInstallUnit comp,
                            OiscuUniqueVector comps)
  {
    m_oDialog = dlg;
    m_oCurrentComp = comp;
    m_oComponents = comps;
    
    m_bMessageToDisplayExists = false;
    String[] initialStatus = null;
    int nComponents = 0 ;
    
    // A null list leaves both arrays null, and CreateIntialStatus is then called with a count of
    // zero and a null array.
    if (m_oComponents != null)
    {
      nComponents = m_oComponents.size();
      m_aiCompStatus = new int[nComponents];
      initialStatus = new String[nComponents];
    } 
     
    for (int i = 0; i < nComponents; i++)
    {
      m_aiCompStatus[i] = VERIFY;
      // Every component starts as pending, each entry holding its own copy of the pending string.
      initialStatus[i] =  new String (OisusCompStatusInfo.m_sPending) ;
    }
    OisusCompStatusInfo.CreateIntialStatus(nComponents, initialStatus);
    
    // The dialog is shown and focused as soon as the object is built, so dlg must not be null.
    start();
  }


 /**
  * Reinitializes this object for a new stage/verify operation.
  * @param dlg New dialog reference.
  * @param comp Component
  * @param comps Components selected 
  */
  public void reInitialize(OisusResultsDlg dlg, OiscsInstallComponent comp,
                            OiscuUniqueVector comps)
  {
    reInitialize( dlg, (OiscsInstallUnit)comp, comps);
    
  }

 /**
  * Reinitializes this object for a new stage/verify operation.
  * @param dlg New dialog reference.
  * @param comp Component
  * @param comps Components selected 
  */
  public void reInitialize(OisusResultsDlg dlg, OiscsInstallUnit comp,
                            OiscuUniqueVector comps)
  {
    m_oDialog = dlg;
    m_oCurrentComp = comp;
    
    m_bMessageToDisplayExists = false;
    
    // The old count is read before m_oComponents is replaced, because it decides below whether the
    // arrays can be reused.
    int nOldComponents = 0;
    
    if (m_oComponents != null)
    {
       nOldComponents = m_oComponents.size();
    } 
    
    int nComponents = 0;
    m_oComponents = comps;
    if (m_oComponents != null)
    {
      nComponents =  m_oComponents.size();
    } 
    // Reuse the existing status array when the component count is unchanged
    String [] initialStatus = null;
    // With an equal count, the existing mode array and the array from getStatus are reused and
    // every entry is reset; for example, three old and three new components keep both arrays and
    // set all three back to VERIFY and pending. A different count allocates fresh arrays of the
    // new size.
    if( nOldComponents == nComponents )
    {
        initialStatus = OisusCompStatusInfo.getStatus();
        for (int i = 0; i < nComponents; i++)
        {
          m_aiCompStatus[i] = VERIFY;
          initialStatus[i] =  new String (OisusCompStatusInfo.m_sPending) ;
        }
    
        OisusCompStatusInfo.setStatus(initialStatus);
    }
    else
    {
        nComponents = m_oComponents.size();
        m_aiCompStatus = new int[nComponents];
        initialStatus = new String[nComponents];
        for (int i = 0; i < nComponents; i++)
        {
          m_aiCompStatus[i] = VERIFY;
          initialStatus[i] =  new String (OisusCompStatusInfo.m_sPending) ;
        }
        OisusCompStatusInfo.CreateIntialStatus(nComponents, initialStatus);
    }
    
    start();
  }

 
 /**
  * Adds a progress message to the verify or stage area of the current component's tab.
  */
  public void displayProgressMessage(String sMessageToDisplay)
  {
    int index = m_oComponents.indexOf(m_oCurrentComp);
    if (index == -1)  // this component is not one of the selected 
      return;

      m_oTab = m_oDialog.getCurrentTab(index);
      if (m_aiCompStatus[index] == VERIFY)
      {
        // A null message only logs a stack trace here; it is still passed on to the tab.
        if( sMessageToDisplay == null )
        {
          OiscuDebug.log(new Throwable());
        }
 
        m_oTab.addMessageToVerify(sMessageToDisplay);

        if (m_bFirstVerifiedMessage)
        {
          m_oDialog.setCurrentComponent(m_oCurrentComp);
          m_oDialog.setVerifyTab(m_oCurrentComp);
          m_bFirstVerifiedMessage = false;
        }
      } // VERIFY end
      else if (m_aiCompStatus[index] == STAGE)
      {
        m_oTab.addMessageToStage(sMessageToDisplay);
        
        if (m_bFirstStagedMessage)
        {
          m_oDialog.setCurrentComponent(m_oCurrentComp);
          m_oDialog.setStageTab(m_oCurrentComp);
          m_bFirstStagedMessage = false;
        }
      } //STAGE end
  }

  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    if (oErr != null)
      displayProgressMessage(oErr.getError());
  }

  public void setCurrentComponent(OiscsInstallUnit comp)
  {
    m_bFirstStagedMessage = true;
    m_bFirstVerifiedMessage = true;
    m_oCurrentComp = comp;
    m_oDialog.setCurrentComponent(comp);

  }

  public OiscsInstallUnit getCurrentComponent()
  {
    return m_oCurrentComp;
  }

  public void setMessageDisplayArea(OiscsInstallUnit oComp, int iStat)
  {
    // The index comes from m_oCurrentComp, not from oComp; the callers in stageStatusChanged call
    // setCurrentComponent(oComponent) first, so the two are the same there.
    int index = m_oComponents.indexOf(m_oCurrentComp);
    if (index == -1)  // this component is not one of the selected 
      return;

    if (iStat == VERIFY || iStat == STAGE)
      m_aiCompStatus[index] = iStat;
  }


  public void start()
  {
    m_oDialog.setVisible(true);
    m_oDialog.requestFocus();
  }

  /**
   * Example: statuses [succeeded, failed, succeeded] become [pending, failed, pending]; every
   * entry must be non-null because equals is called on it.
   */
  private void  setSucceededToPending()
  {
     String [] status = OisusCompStatusInfo.getStatus();
      for( int i = 0; i < status.length ; i++ )
      {    
            if( status[i].equals(OisusCompStatusInfo.m_sSucceeded))
            { 
               status[i] = OisusCompStatusInfo.m_sPending ;
            }
      } 
      OisusCompStatusInfo.setStatus(status);
  }
  /**
   * This method displays the summary of the stage,verify operations
   *
   * @param nSucceed Number of succeeded components
   * @param nFailed Number of failed components
   * @param iType stage or verify
   *
   * @see OisuaDisplayThread#VERIFY
   * @see OisuaDisplayThread#STAGE
   */
  public void displayVerifyStageSummary(int nSucceed, int nFailed, int iType)
  {
    StringBuffer summary = new StringBuffer();
    String title;

    // Example for STAGE with nSucceed 2 and nFailed 1: two labelled count lines, plus the
    // verification reminder because nSucceed is above zero. Any other iType shows a single
    // verification message line.
    if (iType == STAGE)
    {  // Show  Total Succeed/ fails count
      summary.append("\n    " +  OisruUIResourceLoader.getString("S_STAGE_STATUS_SUCCEEDED")).append(": ").append(nSucceed);
      summary.append("\n    " +  OisruUIResourceLoader.getString("S_STAGE_STATUS_FAILED")).append(": ").append(nFailed);
      if( nSucceed > 0 )
        summary.append("\n" + OisruUIResourceLoader.getString( "S_STAGE_SUMMARY_VERIFICATION_REMINDER"));
      title = OisruUIResourceLoader.getString("S_STAGE_SUMMARY_TITLE");
    }
    else {
      summary.append("\n    ").append(OisruUIResourceLoader.getString( "S_STAGE_VERIFICATION_MESSAGE"));
      title = OisruUIResourceLoader.getString("S_STAGE_INTIMATION_TITLE");
    }
    // The alerter is built on the dialog's frame and disposed straight after the summary is shown.
    OisuaAlerter oAlert = new OisuaAlerter(m_oDialog.getFrame());

    oAlert.displayProgressMessage(summary.toString(),
      title,
      0,
      1);
    oAlert.dispose();
  }

  /**
   * Brings the results dialog to the front.
   */

  public synchronized void setResultsInfoToFront()
  {
    if (m_oDialog != null)
    {
      m_oDialog.toFront();
      m_oDialog.setVisible(true);
      m_oDialog.requestFocus();
    }
  }

  public void stageStatusChanged(OiscgStageStatusEvent evt)
  {
    Object evtObject = evt.getSource();
    int evtID = evt.getID();
    OiscsInstallUnit oComponent = null;
    // A source that is not an install unit is accepted only for the event IDs listed below;
    // oComponent then stays null, and none of those cases use it.
    if (evtObject instanceof OiscsInstallUnit)
       oComponent = (OiscsInstallUnit)evtObject;
    // only these events may arrive without a component
    else if (evtID != 0 && evtID != 70 && evtID != 90
             && evtID != 160 && evtID != 80 && evtID != 170)
    {
      if (OiscuDebug.s_debug)
      {
        OiscuDebug.print("null component passed to stageStatusChanged in DisplayThread");
        (new Throwable()).printStackTrace();
      }
     return;
    }
    
    switch (evtID)
    {
      // Starts a run: the position counter goes back to zero, the buttons are disabled until a
      // closing event, and the event status is kept in m_bStage.
      case 0:
        m_iCurCompIndex = 0;
        m_oDialog.EnableButtons(false);
        m_bStage = evt.getStatus();
        setResultsInfoToFront();
        break;
      // Marks the component at the current position as pending and sends its messages to the
      // verify area.
      case 10:
        setCurrentComponent(oComponent);
        OisusCompStatusInfo.setStatus(OisusCompStatusInfo.m_sPending,m_iCurCompIndex);
        setMessageDisplayArea(oComponent, VERIFY);
        break;
      // The result is written at the current position before the counter advances, so successive
      // events fill positions 0, 1, 2 in that order.
      case 20:
        if (evt.getStatus())  // Success
          OisusCompStatusInfo.setStatus(OisusCompStatusInfo.m_sSucceeded,m_iCurCompIndex);
        else              // Failure
          OisusCompStatusInfo.setStatus(OisusCompStatusInfo.m_sFailed,m_iCurCompIndex);
        
        setCurrentComponent(oComponent);
        ++m_iCurCompIndex ;
        break;
      case 70:
        if (m_bStage == false)
        {
          setResultsInfoToFront();
          m_oDialog.EnableButtons(true);
        }
        break;
      case 80:
        setResultsInfoToFront();
        m_oDialog.EnableButtons(true);
        break;
      // Every component that succeeded is set back to pending, while failed entries are kept.
      case 90:
        setSucceededToPending();
        break;
      // Sends messages to the stage area and marks the component in progress at its own list
      // index, not at the position counter.
      case 100:
        setCurrentComponent(oComponent);
        setMessageDisplayArea(oComponent, STAGE);
         
        int index = m_oComponents.indexOf(oComponent);
        OisusCompStatusInfo.setStatus(OisusCompStatusInfo.m_sInProgress,index);
        break;
      case 110:
        setCurrentComponent(oComponent);
        index = m_oComponents.indexOf(oComponent);
         if (evt.getStatus())  // Success
          OisusCompStatusInfo.setStatus(OisusCompStatusInfo.m_sSucceeded, index);
         else        // Failure
          OisusCompStatusInfo.setStatus(OisusCompStatusInfo.m_sFailed, index);
         break;
      // The event's error and warning counts become the two numbers shown in the stage summary,
      // which appears before the buttons are enabled again.
      case 160:
        int nerrors = evt.getNumErrors();
        int nWarnings = evt.getNumWarnings();
        int nTotal = m_oComponents.size();
        displayVerifyStageSummary(nerrors, nWarnings, STAGE);
        setResultsInfoToFront();
        m_oDialog.EnableButtons(true);
        if (OiscuDebug.s_debug)
          OiscuDebug.print("STAGE end time  : " + System.currentTimeMillis());
        break;
      case 170:
        setResultsInfoToFront();
        m_oDialog.EnableButtons(true);
        break;
      // Unknown IDs change nothing; in debug mode they are printed with a stack trace.
      default:
        if( OiscuDebug.s_debug )
        {
          OiscuDebug.print("Unhandled event " + evtID + " in OisuaDisplayThread");
          (new Throwable()).printStackTrace();
         }  
        break;
    }
  }
}
