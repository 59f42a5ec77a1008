/*
 * Lets the user choose which platforms a patch targets, using a platform shuttle, and writes the
 * choice back to the patch. setObject loads the base component's platforms into the shuttle as the
 * available list and the patch's own platforms as the selected list. Moving or removing shuttle
 * items runs validateFields and then setValues, which outside wizard mode asks confirmChanges
 * before calling setPlatforms. When setPlatforms is refused only by containers of type 3,
 * warnAndDeleteActions offers to delete them, notifies listeners and retries, and m_bPlatformsSet
 * carries the retry result back to setValues. A declined or refused change reloads the patch's
 * stored platforms through setObject.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.alert.Alert;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.shuttle.ShuttleEvent;
import oracle.ewt.shuttle.ShuttleListener;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsIObserver;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlertMessage;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisua.OisuaTreeManager;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurPlatformShuttle;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

public class OisuhShuttlePanelPage extends OisurDetailPanel
  implements ShuttleListener
{
  protected OisurPlatformShuttle m_shuttle;
  protected OiscsPatch           m_oPatch;
  /**
   * Created by the first addPropertyChangeListener call; while it is null, callListeners and
   * removePropertyChangeListener do nothing.
   */
  protected Vector               m_oListeners = null;
  protected OisuaPatchManager    m_oPatchMgr = null;
  protected Frame                m_oFrame;
  /**
   * True for wizard use: setValues then skips confirmChanges, and the shuttle event handlers never
   * write to the patch.
   */
  protected boolean              m_bWizard;
  /**
   * Written only by warnAndDeleteActions, and set to true only after its retry of setPlatforms
   * succeeds; setValues clears it before the call and reads it afterwards to pick its return
   * value.
   */
  private boolean                m_bPlatformsSet = false;


  public void finalize()
  {
    try
    {
      super.finalize();
    }
    catch(Throwable exp)
    {
      OiscuDebug.log(exp);
    }
  }

  /**
   * Tells each registered listener, in registration order, that the patch's "phases" property
   * gained an item; it is called after actions were deleted from the patch's flow manager.
   */
  private void callListeners()
  {
    if(m_oListeners == null)
      return;
    int  nSize = m_oListeners.size();
    for(int i=0;i<nSize;i++)
    {
      OisuaPropertyChangeListener  l = (OisuaPropertyChangeListener)
                                        m_oListeners.elementAt(i);
      l.itemAdded(m_oPatch, new String("phases"));
    }
  }

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
     if(m_oListeners == null)
       m_oListeners = new Vector();
     m_oListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    if(m_oListeners == null)
      return;
    m_oListeners.removeElement(l);
  }

  /**
   * Runs after the user adds platforms to the selection. The change is written only when the
   * shuttle validates, a patch is set and the panel is not in wizard mode. If setValues flips the
   * patch's unix-group flag, the tree nodes under "instPhasesLabel" are rebuilt. Focus leaves the
   * shuttle in every case.
   */
  public void shuttleItemsMoved (ShuttleEvent e) {
	  if (validateFields ()) {
	    if((m_bWizard)||(m_oPatch == null))
	    {
	    }
	    else
	    {
    	      boolean isSolarisPrev = m_oPatch.isUnixGroup ();
              setValues ();
              boolean isSolarisPres = m_oPatch.isUnixGroup ();
              if(isSolarisPrev != isSolarisPres) {
		OisuaTreeManager    m_treeManager =
                        OisuaTreeManager.getTreeManager();
                // The expanded states are taken before the refresh rebuilds those nodes, so the
                // user's open branches can be restored afterwards.
                Vector expVector = m_treeManager.getExpandedStates("instPhasesLabel");
                m_treeManager.refreshAllNodesForCurrentComponent("instPhasesLabel");
                m_treeManager.restoreExpandedStates(expVector,"instPhasesLabel");
              }
	    }
	  }
	  m_shuttle.transferFocus ();
  }

  /**
   * Same flow as shuttleItemsMoved, for platforms taken out of the selection, including the phases
   * refresh when the unix-group flag changes.
   */
  public void shuttleItemsRemoved (ShuttleEvent e) {
	  if (validateFields ()) {
	    if((m_bWizard)||(m_oPatch == null))
	    {
	    }
	    else
	    {
    	      boolean isSolarisPrev = m_oPatch.isUnixGroup ();
	      setValues ();
              boolean isSolarisPres = m_oPatch.isUnixGroup ();
              if(isSolarisPrev != isSolarisPres) {
		OisuaTreeManager    m_treeManager =
                        OisuaTreeManager.getTreeManager();
                Vector expVector = m_treeManager.getExpandedStates("instPhasesLabel");
                m_treeManager.refreshAllNodesForCurrentComponent("instPhasesLabel");
                m_treeManager.restoreExpandedStates(expVector,"instPhasesLabel");
              }
	    }
	  }
	  m_shuttle.transferFocus ();
  }

  /**
   * Reordering leaves the set of platforms unchanged, so nothing is written to the patch.
   */
  public void shuttleItemsReordered (ShuttleEvent e) {
  }


  public OisuhShuttlePanelPage (Frame f) {
    this (f, false);
  }

  public OisuhShuttlePanelPage (Frame f, boolean bWizard) {
    m_bWizard = bWizard;

    setLayout (new BorderLayout ());
    // No patch is assigned yet while the constructor runs, so the shuttle starts with two empty
    // lists and setObject fills it later.
    int[] defaultPlats;
    int[] lAllPlats;
    if (m_oPatch != null) {
      defaultPlats = m_oPatch.getPlatforms ();
      lAllPlats = m_oPatch.getBaseProperties ().getPlatforms ();
    } else {
      defaultPlats = new int[0];
      lAllPlats = new int[0];
    }
    m_shuttle = new OisurPlatformShuttle (f, lAllPlats, defaultPlats);

    MultiLineLabel m_labelNameText = OisurUIWidgetFactory.getMultiLineLabel ("S_PLATFORMS_PATCH");
    add ("North",  m_labelNameText);
    add ("Center", m_shuttle);

    // Routes the shuttle's moved, removed and reordered events to the three handlers above.
    m_shuttle.addShuttleListener (this);

    m_oFrame = f;

    validate () ;
    repaint () ;
  }

  /**
   * Re-enables the shuttle; setObject calls it whenever bCall is true, which includes each reset
   * after a refused or declined change.
   */
  protected void initControls(){
          enableControls(true);
  }

  public void setObject (OiscsPatch oPatch, OisuaPatchManager pm) {
    setObject(oPatch, pm, true);
    }
    
  /**
   * Stores the patch and manager, then reloads the shuttle from the patch. The disable step for
   * imported patches runs after initControls, so an imported patch stays read-only even when bCall
   * is true. A null patch leaves the shuttle's previous lists in place.
   */
  public void setObject (OiscsPatch oPatch, OisuaPatchManager pm, boolean bCall) {
    m_oPatch = oPatch;
    m_oPatchMgr = pm;
    if (m_oPatch != null) {
      m_shuttle.setObject (m_oPatch.getBaseProperties ().getPlatforms (), m_oPatch.getPlatforms ());
    }
    if(bCall)
      initControls();
    if (m_oPatch != null && m_oPatch.isImported()) {
      enableControls(false);
    }
  }

  public void enableControls(boolean bEnable) {
    m_shuttle.enableControls(bEnable);
    m_shuttle.validate();
    m_shuttle.repaint();
  }

  public boolean validateFields() {
    // The shuttle reports invalid input as -1; any other value counts as valid.
    if(m_shuttle.validateFields() == -1)
      return false;
    return true;
  }

  public boolean alertForNoSelection() {
    // An empty selection shows the "no platforms chosen" message and returns false; one or more
    // selected platforms return true.
    int[] sItems = m_shuttle.getSelectedPlatforms();
    int size = sItems.length;

    if (size == 0)
    {
      OisuaAlertMessage alert = new OisuaAlertMessage(m_oFrame,
                                OisruUIResourceLoader.getString("S_NO_PLATFORMS_CHOSEN"));
      alert.start();
      return false;
    }
    return true;
  }

  public int[] getSelectedPlatforms() {
    return m_shuttle.getSelectedPlatforms();
  }

  /**
   * Returns 0 when the selection is unchanged or was stored, and -1 when no patch is set, the
   * change was declined or setPlatforms refused it. In wizard mode decide stays 1, so the
   * platforms are stored without any dialog. Otherwise any result of confirmChanges other than 1
   * returns -1, for example -1 for an ID clash or 2 for a clash found after Yes.
   */
  public int setValues() {
    int[] nPlatforms = getSelectedPlatforms();
    if (!m_shuttle.isSelectedPlatformsListChanged(nPlatforms)) {
        return 0;
    }
    if (m_oPatch == null) {
        return -1;
    }
    // in wizard mode no confirmation dialog is shown, hence "decide" flag = 1
    int decide = 1;
    if (!m_bWizard) {
        decide = confirmChanges();
    }
    if (decide == 1) {
      try {
        m_oPatch.setPlatforms (nPlatforms);
        // Keeps the shuttle's record of the stored selection in step with the patch, so the next
        // isSelectedPlatformsListChanged call compares against it.
        m_shuttle.setSelectedPlatforms(nPlatforms);
      } catch (OiscuEnumException e) {
        OiscuDebug.print ( "Exception: " + e.getMessage ());
      } catch (OiscuCantModifyObjectExcpn e) {
			// Scans the blocking observers. The first one that is not an OiscsLWContainer with
			// container type 3 stops the scan and sends the change down the general error path. An
			// empty error list leaves bOnlyActions true.
			Vector errors = e.getErrors();
			boolean bOnlyActions = true;
			for(int i=0; i<errors.size(); i++){
				OiscsIObserver obs = ((OiscuErrorInformation)errors.elementAt(i)).getObserver();
				if(!(obs instanceof OiscsLWContainer)){
					bOnlyActions = false;
					break;
				}
				OiscsLWContainer container = (OiscsLWContainer)(obs);
				if(container.getContainerType() != 3){
					bOnlyActions = false;
					break;
				}
			}
			if(bOnlyActions){
				// Cleared first so that only a successful retry inside warnAndDeleteActions can
				// make this path return 0.
				m_bPlatformsSet = false;
				warnAndDeleteActions(e);
				if(m_bPlatformsSet)
					return 0;
				// replace with old values
				setObject(m_oPatch, m_oPatchMgr, true);
				return -1;
			}
        // Other blockers cannot be cleared here: the message is shown and the stored platforms are
        // reloaded into the shuttle.
        String sErrMsg = OisruUIResourceLoader.getString("S_COMPONENT_PLATFORMS_NOT_CHANGED")
                         + e.getMessage ();
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(sErrMsg,
                                      OisruUIResourceLoader.getString("S_REFERENCING_ERROR"),
                                      0, 1);
        oAlert.dispose();

        setObject(m_oPatch, m_oPatchMgr, true);
        return -1;
      }
      return 0;
    }
    return -1;
  }

  /**
   * Builds the install ID that the patch would get with the selected platforms and compares it
   * with the current ID. If the manager already has that ID open, an error is shown and -1 is
   * returned. Otherwise comparePlatformsListForWarningIssue decides on the prompt: for an
   * incompatible ID any value except 2 asks for confirmation, and for a compatible ID only 1 asks.
   * When no dialog is shown, the result is 1.
   */
  public int confirmChanges() {
    int decide = 1;
    OiiiPatchInstallID oNewPatchID = getID();
    OiiiPatchInstallID oPatchIDBeforeChange = (OiiiPatchInstallID) m_oPatch.getID();
    if (m_oPatchMgr.isPatchOpen (oNewPatchID, oPatchIDBeforeChange)) {
      // display error
      String[] args = new String[2];
      args[0] =  m_oPatch.getVersion();
      args[1] =  m_oPatch.getInternalName();
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(OisrbResourceLoader.getString("S_ALREADY_EXISTING_PATCH"),
                                    OisruUIResourceLoader.getString("S_ERROR"),
                                    0, 1);
      return -1;
    }
    int[] nPlatforms = getSelectedPlatforms();
    int  toRaiseAlert = 0;
    toRaiseAlert = m_shuttle.comparePlatformsListForWarningIssue(nPlatforms) ;
    if (!oNewPatchID.isCompatible(oPatchIDBeforeChange)) {
      // if toRaiseAlert is 2, no alert is raised
      if (toRaiseAlert != 2) {
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_PATCH_COMPATIBILITY_BREAK"),
                                      OisruUIResourceLoader.getString("S_CONFIRMATION"), 1, 3, 2);

        // The dialog's status is returned as is. Answering No also resets the shuttle to the
        // stored platforms.
        decide = oAlert.getAlertStatus();
        switch (decide) {
          case Alert.NO:
                 // replace with old values
                 setObject(m_oPatch, m_oPatchMgr, true);
                 break;
          default: break;
        }
        oAlert.dispose();
      } else{
        decide = 1;
      }
    } else {
      if (toRaiseAlert == 1) {
        OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
        oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_PATCH_COMPATIBILITY_BREAK"),
                                      OisruUIResourceLoader.getString("S_CONFIRMATION"), 1, 3, 2);
        decide = oAlert.getAlertStatus();
        switch (decide) {
          case Alert.YES:
                // check whether user has just opened another patch with same id
                if (m_oPatchMgr.isPatchOpen (oNewPatchID, oPatchIDBeforeChange))  {
                        // user has just opened another patch with same id
                        decide = 2;
                        OisuaAlerter oAlert1 = new OisuaAlerter(m_oFrame);
                        oAlert1.displayProgressMessage(OisruUIResourceLoader.getString("S_COMPONENT_WITH_SAME_ID_EXISTS"),
                                                        OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
                        oAlert1.dispose();
                        // replace with old values
                        setObject(m_oPatch, m_oPatchMgr, true);
                }
                break;
          case Alert.NO:
                 // replace with old values
              setObject(m_oPatch, m_oPatchMgr, true);
                 break;
          default: break;
        }
        oAlert.dispose();
      }
    }
    return decide;
  }
  //
  // The change is blocked only by actions: ask the user, then delete
  // those actions and set the platforms again.
  //
  private void warnAndDeleteActions(OiscuCantModifyObjectExcpn e){
		// setValues has already checked that each of these errors' observers is an
		// OiscsLWContainer, which makes the casts in the delete loop below hold.
		Vector actionsToDelete = e.getErrors();
		String Msg = OisruUIResourceLoader.getString("S_ONLY_ACTIONS_OBJECT") +
				e.getMessage() + OisruUIResourceLoader.getString("S_ACTIONS_FORCE_DELETE");
                OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
                oAlert.displayProgressMessage(Msg,
                                      OisruUIResourceLoader.getString("S_REFERENCING_ERROR"),
                                      2, 3);

                int retVal = oAlert.getAlertStatus();
		// On Yes, each container's handle is deleted as an action through the patch's flow
		// manager, and then the listeners are notified. A failed deletion is only logged, and the
		// platforms are still set again afterwards.
		if(retVal == Alert.YES){
			try{
                                int size = actionsToDelete.size();
				for (int i=0; i < size; i++ ){
					OiscsLWContainer container = (OiscsLWContainer)((OiscuErrorInformation)
												actionsToDelete.elementAt(i)).getObserver();
					OiscfActionWrapper oaw = (OiscfActionWrapper)container.getHWRef();
                                        m_oPatch.getFlowManager().deleteAction(oaw);
				}
                                callListeners();
			}catch(OiscuTextException excpn){
                                OiscuDebug.log("This error should not occur");
				OiscuDebug.print(excpn.getMessage());
			}catch(OiscuNoSuchObjectException excpn){
                                OiscuDebug.log("This error should not occur");
				OiscuDebug.print(excpn.getMessage());
			}
			// set the platforms again
			try{
				// A successful retry sets m_bPlatformsSet. An OiscuEnumException leaves it false,
				// so setValues then reloads the old platforms and returns -1.
				int[] nPlatforms = getSelectedPlatforms();
				m_oPatch.setPlatforms(nPlatforms);
				m_shuttle.setSelectedPlatforms(nPlatforms);
				m_bPlatformsSet = true;
			}catch(OiscuEnumException excpn){
			}catch(OiscuCantModifyObjectExcpn excpn){
                String sErrMsg = OisruUIResourceLoader.getString("S_COMPONENT_PLATFORMS_NOT_CHANGED")
                        + excpn.getMessage ();
                OisuaAlerter oAlerter = new OisuaAlerter(m_oFrame);
                oAlerter.displayProgressMessage(sErrMsg,
                                        OisruUIResourceLoader.getString("S_REFERENCING_ERROR"),
                                        0, 1);
                oAlerter.dispose();

				// re-enable the controls
				initControls();
			}
		}
		else if(retVal == 2){
			// re-enable the controls
			initControls();
        }
        oAlert.dispose();
	}
  /**
   * Combines the patch's base ID, a version object parsed from its version string and the
   * shuttle's selected platforms, each boxed as an Integer. Returns null when no patch is set.
   */
  private OiiiPatchInstallID getID() {
         OiiiPatchInstallID id = null;
         if (m_oPatch != null) {
                 String version = m_oPatch.getVersion();
                 int[] sItems = m_shuttle.getSelectedPlatforms();
                 Vector platforms = new Vector();
                 for (int i=0; i<sItems.length; i++) {
                         platforms.addElement(new Integer(sItems[i]));
                 }
                 id = new OiiiPatchInstallID(m_oPatch.getBaseID(), new OiiiVersion(version), platforms);
         }
         return id;
   }


  /**
   * Empty entry point; running it builds no panel.
   */
  public static void main (String[] args) {
  }
}
