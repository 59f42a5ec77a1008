package oracle.sysman.oii.oiif.oiifw;

import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicCompLangInfo;
import oracle.sysman.oii.oiic.OiicLangAddonSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInstallPatchInvEntry;
import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisPatchContext;
import oracle.sysman.oii.oiis.OiisPatchInstallation;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class OiifwLangAddonDepCalcWCCE implements OiifbCondWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwLangAddonDepCalcWCCE.class.getName());

  //vo
  private OiisVariableOwner m_vo = null;

  //next index
  private int m_nextInd;

  //session
  private OiicPullSession m_pullSession;

  //Component Vector - used for dep analysis & plan
   private Vector m_vComps;

  //Patch Vector - used for dep analysis & plan
   private Vector m_vPatches;

  //SelectionList - this is the sorted list of components and patches
  private Vector m_vSelList;

  private boolean m_bErrorOccurred=false;

  private Vector m_vTopLevelCompsActuallyUpgraded = null;

  /**
   * nextInd is returned unchanged by getNext.
   */
  public OiifwLangAddonDepCalcWCCE(OiisVariableOwner vo,int nextInd)
  {
    m_vo=vo;
    m_nextInd=nextInd;
  }


  /**
   * Initialize the operation prior to passing control to the operation.
   * @exception OiifbEndIterateException an exception to signal end of iterations
   */
  public void initialize()
  throws OiifbEndIterateException
  {
    //get the session
         m_pullSession=m_vo.getSession();
  }

  /**
   * Perform the operation. The operation can do whatever it wants except set
   * the state of the wizard, stepping of the wizard should still be done
   * through the step method of the wizard - however it can set the iteration
   * index of the wizard.
   * @return returns either any of the step codes <error> for any error or
   * <continue> or <back> for normal operation
   * @exception OiifbEndIterateException an exception to signal end of iterations
   */
  public int doOperation(boolean back)
  throws OiifbEndIterateException
  {
    // Going back skips all recalculation and leaves the session plan untouched.
    if(back)
      return 1;

    // Reset on every pass, because checkInconsistencies only ever sets it to true and never clears
    // it.
    this.m_bErrorOccurred=false;

    OiicSessionPlan sessPlan = m_pullSession.getSessionPlan();

    // The plan is rebuilt from scratch on each forward pass, so entries from an earlier pass with
    // other languages do not remain.
    sessPlan.clearPlan();

    OiiodDepEngine depEngine=m_pullSession.getDepEngine();

    OiiiStageInventory stageInv=m_pullSession.getSourceAccess().getStageInventory();

    depEngine.setInventories(stageInv,m_pullSession.getInstallAreaControl().getInstallInventory());

    // The order of these steps matters. This call fills m_vComps and m_vPatches,
    // checkInconsistencies reads them, matchStageInvOrder builds m_vSelList from them, and
    // setContext and updatePlan both walk m_vSelList.
    calculateLangAddonComps(m_pullSession.getInstallAreaControl().getInstallInventory(),stageInv);

    checkInconsistencies();

    matchStageInvOrder();

    setContext();

    updatePlan(m_vSelList);

    // 1 is returned both when the user cancels at the inconsistency alert and when going back.
    return ((m_bErrorOccurred) ? 1 : 0);
  }

  //set the context for the class and iterator

  private void setContext()
  {
    int ohIndex=m_pullSession.getOHIndex();

    int nSize=m_vSelList.size();
    for(int i = 0; i < nSize;i++)
    {
      OiiiInstallCompInvEntry oEntry = (OiiiInstallCompInvEntry)m_vSelList.elementAt(i);

      OiisCompInstallation oCompInstall=null;
      OiisPatchInstallation oPatchInstall=null;

      Object oInstall= m_pullSession.getCompInstall(oEntry.getCompInstallID());
      OiisCompContext oCompContext=null;

      // The install object must be a patch or a component installation; the code below assumes one
      // of the two is non-null.
      if(oInstall instanceof OiisPatchInstallation)
      {
             oPatchInstall= (OiisPatchInstallation)oInstall;
             oCompContext = OiisPatchContext.createContextFromInstallInv(oEntry, ohIndex);
             oCompContext.setCompID(oEntry.getCompInstallID());
         }
      else
         if(oInstall instanceof OiisCompInstallation)
         {
             oCompInstall=(OiisCompInstallation)oInstall;
             oCompContext = OiisCompContext.createContextFromInstallInv(oEntry, ohIndex);
             oCompContext.setCompID(oEntry.getCompInstallID());
         }

      //For language based upgrades we reuse the context and installation objects

      if(oCompInstall!=null)
      {
             oCompInstall.setUpgradeLangs(oEntry.getUpgradeLangs());
      }
      else
      {
             oPatchInstall.setUpgradeLangs(oEntry.getUpgradeLangs());
         }

      OiisVariable selLangsVar = new OiisVariable(m_vo,"SELECTED_LANGUAGES");
      Vector upgradeLangs = oEntry.getUpgradeLangs();
      _logger.finer("OiifwlangAddonDepCalcWCCE : Langs from getUpgradeLangs() of OiiiInstallCompInvEntry"
               + upgradeLangs);

      // A failure here is only logged; the context is still created and attached.
      try
      {
                    selLangsVar.setVariableValue(upgradeLangs);
        }
      catch(OiisVarSettingException e)
      {
                    _logger.finer("Exception in setting the upgraded langs as SELECTED_LANGUAGES variable");
        }


      //again mutually exclusive cases

      oCompContext.setPullSession(m_pullSession);

      // Components take the context directly, while patches copy it through
      // setPatchContextFromCompContext.
      if(oCompInstall != null)
         oCompInstall.setContext(oCompContext);
      else
         oPatchInstall.setPatchContextFromCompContext(oCompContext);
    }
  }


  private void calculateLangAddonComps(OiiiInstallInventory installInv,OiiiStageInventory stageInv)
  {
    //init

    this.m_vComps=new Vector(5,5);
    this.m_vPatches=new Vector(5,5);
    this.m_vSelList=new Vector(5,5);

    m_vTopLevelCompsActuallyUpgraded = new Vector();

    //Get the OH Comps - as only they are candidates for upgrades
    //Get the current OH
    int ohIndex= m_pullSession.getOHIndex();

    //get components in the OH
    Vector vOHComps  = installInv.getAllCompsVect(ohIndex);

    int nComps=vOHComps.size();

    _logger.finer("LangAddon, DepCALC Number of OH COMPS = " + nComps);

    //for each component in the Oracle Home, look up the
    //corresponding entry in the stage inventory

    for(int i=0;i< nComps;i++)
    {
      OiiiInstallCompInvEntry oInsEntry = (OiiiInstallCompInvEntry)vOHComps.elementAt(i);

      // Get the installed component id

      OiiiCompInstallID oID=oInsEntry.getCompInstallID();

      //Get the stage component info based on this componentID

      OiiiStageCompInvEntry oStageEntry = (OiiiStageCompInvEntry)stageInv.getCompInvEntry(oInsEntry.getCompInstallID());

      //If the component is not found in the stageInv - skip this
      //Just in case the version of the oracle Home is not present in
      // Stage

      if(oStageEntry == null)
      {
        _logger.finer("LangAddon, DepCALC : Discarding  component :" + oInsEntry.toString());
        continue;
      }
      
      // patchsets (type 4) carry no languages
      if(oID.getCompType()==4)
      {
          _logger.finer("Found patchset in Lang Addon Session, ignoring thepatchset because it does not have languages");
          continue;
      }

      // this should perform the actual Language difference operation
      // if there are differences mark the upgradable languages and
      // collect the entry

      boolean bUpgradableLangsExist = false;

      // get the user selected langs from the session context
      OiicSessionContext context = m_pullSession.getSessionContext();

      OiisVariable selLangs = context.getVariable("SELECTED_LANGUAGES");

      Object oValue = selLangs.getValue();
      // Read once per component, so every component is compared against the same user selection.
      Vector vSelLangs = OiixLanguage.getLangsVector(oValue);
      _logger.finer("In calculateLangAddonComps() user selectedLangs " + vSelLangs);

      Vector vInstalledLangs = oInsEntry.getLanguages();
      _logger.finer("In calculateLangAddonComps() installedLangs for current component :" + vInstalledLangs);


      Vector vSupportedLangs = oStageEntry.getLanguages();
      _logger.finer("In calculateLangAddonComps() supportedLangs for current component :" + vSupportedLangs);

      OiicCompLangInfo compLangInfo = new OiicCompLangInfo(vSupportedLangs , vInstalledLangs);
      Vector vUpgradedLangs = compLangInfo.getUpgradableLanguages(vSelLangs);
      _logger.finer("In calculateLangAddonComps() upgradableLangs for current component :" + vUpgradedLangs);

      // Only languages that are both selected and supported, and not yet installed, count here. An
      // empty result leaves the component out of the plan.
      bUpgradableLangsExist = vUpgradedLangs.size() > 0;

      if(bUpgradableLangsExist )
      {

    	  // this is to set the upgradable languages for the component
    	  oInsEntry.setUpgradeLangs(vUpgradedLangs);


          _logger.finer("In calculateLangAddonComps() :Currently adding component :"+oID.getName()+" to comp vector");
          //add the node to the list of components or patches

          OiiiCompInstallID parentPatchSet = null;

          // 1 = component, 2 = patch
          switch(oID.getCompType())
          {
            case 1:
              m_vComps.add(oInsEntry);


              if(oInsEntry.isTopLevel())
            	  updateActuallyUpgradedTLCList(oID);
              break;

            case 2:
              m_vPatches.add(oInsEntry);
              // A patch records its parent patchset as upgraded, not the patch itself. Unmapped
              // patches record nothing.
              parentPatchSet = this.getParentPatchSetOfPatch(oID);

              if(parentPatchSet != null)
                  updateActuallyUpgradedTLCList(parentPatchSet);

              break;
          }

          _logger.finer("LangAddon, Adding component :"+oInsEntry.toString());
       }
    }

    ((OiicLangAddonSession)m_pullSession).setTopLevelComponentsUpgraded(m_vTopLevelCompsActuallyUpgraded);
    _logger.finer("top level components actually upgraded" + m_vTopLevelCompsActuallyUpgraded);
    return;
  }

  private void checkInconsistencies()
  throws OiifbEndIterateException
  {
    boolean bAllPatchesSelectedForLangUpgrade = true;

    // The loop stops at the first component whose patch entry has no selected patch with a
    // matching base ID.
    for(int i=0;i<m_vComps.size() && bAllPatchesSelectedForLangUpgrade;i++) {
      OiiiInstallCompInvEntry oicie = (OiiiInstallCompInvEntry) m_vComps.elementAt(i);
      OiiiCompInstallID compID = oicie.getCompInstallID();

      OiiiInstallPatchInvEntry oipie = oicie.getPatchInvEntry();

      // Components with no patch entry impose no requirement.
      if(oipie != null) {

        bAllPatchesSelectedForLangUpgrade = false;

        for(int j=0;j<m_vPatches.size();j++) {

          Object o = m_vPatches.elementAt(j);

          if(o instanceof OiiiInstallPatchInvEntry) {

            OiiiCompInstallID baseID = ((OiiiInstallPatchInvEntry) o).getBaseID();

            if(baseID.equals(compID)) {

              bAllPatchesSelectedForLangUpgrade = true;
              break;
            }
          }
        }
      }
    }

    if(!bAllPatchesSelectedForLangUpgrade) {
      String message = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes","OUI-25031");

      int userChoice=OiifmAlert.displayAlert(OiixResourceBundle.getString("S_WARNING"),message, OiifmAlert.TYPE_CAUTION, 3, OiifmAlert.BUTTON_YES, OiifmAlert.WARNING);

      // Only choice 2 marks the operation as failed. Any other answer continues with the plan as
      // calculated. The alert is shown at most once per pass.
      switch(userChoice) {

        case OiifmAlert.BUTTON_NO:

          _logger.finer("User selected to cancel LanguageUpgrade due to inconsistences");
          this.m_bErrorOccurred = true;

          break;
        default:
      }
    }
  }



  /**
   * Clean up data structures.
   */
  public void dispose()
  {

  }

  /**
   * Finalize the object prior to removal.
   */
  public void finalize()
  {
    dispose();
  }

  /**
   * Name of the operation, used for informational purposes.
   */
  public String getName()
  {
    return getClass().getName();
  }

  /**
   * Returns the index of the next step as per logic within the wizard state.
   * @return returns the next step
   */
  public int getNext()
  {
    return m_nextInd;
  }


   private void matchStageInvOrder()
   {
        OiiiStageInventory stageInv=m_pullSession.getSourceAccess().getStageInventory();

        Vector vOrderedComps=new Vector(m_vComps.size() + m_vPatches.size());

        // Works on copies because slots are set to null during the merge; m_vComps and m_vPatches
        // stay intact.
        Vector vComps=(Vector)m_vComps.clone();

        Vector vPatches=(Vector)m_vPatches.clone();

        vComps.addAll(vPatches);


        Vector vInvEntries=stageInv.getAllCompsVect(0);

         _logger.finer("LangDepCALC, #Comps in Stage Inventory :" + vInvEntries.size());

         _logger.finer("LangDepCALC #Comps processed :" + vComps.size());

        int stgIdx=0;

        int depIdx=0;

        // Two-pointer merge that follows the order of the stage inventory at index 0. Each stage
        // entry is visited once. Selected entries that are emitted are set to null in the working
        // copy so they are never emitted twice.
        while(depIdx < vComps.size() && stgIdx < vInvEntries.size())
        {

           OiiiInstallCompInvEntry depNode=(OiiiInstallCompInvEntry)vComps.elementAt(depIdx);

          // This slot was already emitted by the look-ahead branch below.
          if(depNode==null)
          {
            depIdx++;
            continue;
          }

          OiiiCompInstallID cid=depNode.getCompInstallID();

          OiiiStageCompInvEntry invEntry=(OiiiStageCompInvEntry)vInvEntries.elementAt(stgIdx);

          // When the current selected entry matches the current stage entry, both cursors advance
          // together.
          if(cid.equals(invEntry.getCompInstallID(),false))
          {
            vOrderedComps.addElement(depNode);
            vComps.setElementAt(null,depIdx);
            stgIdx++;
            depIdx++;
            continue;
          }

          OiiiCompInstallID stageCompID=invEntry.getCompInstallID();

          // Otherwise the current stage component is looked up further along the selected list. It
          // is emitted early if found, and the stage cursor moves on either way.
          int idx=OiixVectorOps.vectIndexOf(vComps, stageCompID, depIdx);

          if(idx != -1)
          {
            OiiiInstallCompInvEntry stageDepNode=(OiiiInstallCompInvEntry)vComps.elementAt(idx);
            vOrderedComps.addElement(stageDepNode);
            vComps.setElementAt(null,idx);

          }

          //increment the stage inventory index
          stgIdx++;

        }

        //store the remaining component in the same order
        if(vOrderedComps.size() < vComps.size())
        {
          // Slots set to null were already placed in vOrderedComps and are skipped here.
          for(int j=0; j < vComps.size();j++)
          {
            OiiiInstallCompInvEntry depNode=(OiiiInstallCompInvEntry)vComps.elementAt(j);

            if(depNode!=null)
              vOrderedComps.addElement(vComps.elementAt(j));

          }
          
          
        }

        _logger.finer("LangDepCALC, #ORDEREDComps :" + vOrderedComps.size());
        _logger.finer("LangDepCALC, ORDEREDComps LIST:");

        int nSize=vOrderedComps.size();
        
        for(int k=0; k<nSize;k++){
        	_logger.finer(vOrderedComps.elementAt(k).toString());
        }
        
        m_vSelList=vOrderedComps;
 }


   private void updatePlan(Vector vOrderedIEs)
   {
          OiicSessionPlan plan=m_pullSession.getSessionPlan();

          for(int i=0;i < vOrderedIEs.size();i++)
       {
            //get the invEntry
                OiiiInstallCompInvEntry invEntry=(OiiiInstallCompInvEntry)vOrderedIEs.elementAt(i);

                //get the comp ID
                OiiiCompInstallID cid = invEntry.getCompInstallID();

                // type 4 is a patchset
                if(cid.getCompType()==4)
                      plan.addPatchSet((OiiiPatchSetInstallID)cid,invEntry);

                else
                {

                      //add the inv entry as an addition
                      plan.addAddition(cid, invEntry);

                      // set the phase -this is done so that the caller of the
                      // plan knows which comps are getting upgraded
                      plan.setAdditionPhase(cid,10);

                      // Add to top level component list as necessary
                      if (invEntry.isTopLevel())
                          plan.addToTopLevelList(cid);

                }
         }

   }

   private OiiiCompInstallID[] vectToCompIDArray(Vector vCompIDs)
   {
          OiiiCompInstallID [] aCompIDs= new OiiiCompInstallID[vCompIDs.size()];
          for(int i=0;i< vCompIDs.size();i++)
          {
                aCompIDs[i]=(OiiiCompInstallID)vCompIDs.elementAt(i);
         }

          return aCompIDs;
   }

   /**
    * Returns null for IDs that are not patch IDs, and for patches with no entry in the session's
    * patch-to-patchset map.
    */
   public OiiiCompInstallID getParentPatchSetOfPatch(OiiiCompInstallID patchCompID)
   {
       OiiiPatchInstallID patchID = null;
       if(patchCompID instanceof OiiiPatchInstallID)
       {
           patchID = (OiiiPatchInstallID)patchCompID;

           HashMap patchToPatchSetMapping = ((OiicLangAddonSession)m_pullSession).getPatchToPatchSetMapping();

           Object value = (OiiiCompInstallID)patchToPatchSetMapping.get(patchID);

           OiiiCompInstallID parentPatchSet = value == null ? null : (OiiiCompInstallID)value;

           return parentPatchSet;
       }
       else
       {
           return null;
       }
   }

   /**
    * Adds tlcID only if no equal ID is already present, so each top-level component appears once.
    * The lookup is a linear scan.
    */
   public void updateActuallyUpgradedTLCList(OiiiCompInstallID tlcID)
   {
       int size =  m_vTopLevelCompsActuallyUpgraded.size();

       boolean alreadyPresent = false;

       for(int i =0;i<size;i++)
       {
           OiiiCompInstallID cid = (OiiiCompInstallID)m_vTopLevelCompsActuallyUpgraded.elementAt(i);

           if(cid.equals(tlcID))
               alreadyPresent = true;
       }

       if(!alreadyPresent)
           m_vTopLevelCompsActuallyUpgraded.add(tlcID);
   }
}
