package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterChecksWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterPageSelectorWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwLangAddonChecksWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwLangAddonDepCalcWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwLangAddonSetupWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwLanguageSelectionWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwNodeSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwOHLocWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSHLocWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSummaryWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateOraHomeVarsWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateShipHomeVarsWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwWelcomeWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisCompLoadingException;
import oracle.sysman.oii.oiis.OiisPatchSetContents;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Install session for the LangAddon mode of OUI. It defines the sequence of
 * wizard pages of this mode and keeps the language and patch set data used
 * by them.
 */

public class OiicLangAddonSession extends OiicInstallAPISession
{

  private static final Logger _logger = Logger.getLogger(OiicLangAddonSession.class.getName());


    /**********************************************************************************
     * Static index constants.  Binds name to integer index of the element property
     **********************************************************************************/
    private static int        s_iNextIndex                     = 0;
    /**
     * The indices follow the textual order of these initializers: WELCOME is 0, INV_LOC is 1 and
     * so on, up to EXIT_SESSION at 17. s_iNextIndex is declared above them so that its own
     * initializer runs first. Inserting or moving a constant renumbers every constant after it.
     */
    public static final int   LANGADDON_WELCOME_IND            = getNextIndexForLangAddon(0);
    public static final int   LANGADDON_INV_LOC_IND            = getNextIndexForLangAddon();
    public static final int   LANGADDON_LANGADDON_CHECKS_IND   = getNextIndexForLangAddon();
    public static final int   LANGADDON_SH_LOC_IND             = getNextIndexForLangAddon();
    public static final int   LANGADDON_VALIDATE_SH_IND        = getNextIndexForLangAddon();
    public static final int   LANGADDON_SH_ACCESS_SETUP_IND    = getNextIndexForLangAddon();
    public static final int LANGADDON_OH_LOC_IND               = getNextIndexForLangAddon();
    public static final int LANGADDON_VALIDATE_OH_IND          = getNextIndexForLangAddon();
    public static final int LANGADDON_OH_ACCESS_SETUP_IND      = getNextIndexForLangAddon();
    public static final int LANGADDON_CLS_PAGE_SEL_IND         = getNextIndexForLangAddon();
    public static final int LANGADDON_NODE_SELECTION_IND       = getNextIndexForLangAddon();
    public static final int LANGADDON_CLUSTER_CHECK_IND        = getNextIndexForLangAddon();
    public static final int LANGADDON_LANGADDON_SETUP_IND       = getNextIndexForLangAddon();
    public static final int LANGADDON_LANGSELECTION_IND         = getNextIndexForLangAddon();
    public static final int LANGADDON_DEPCALC_IND               = getNextIndexForLangAddon();
    public static final int LANGADDON_SUMMARY_IND               = getNextIndexForLangAddon();
    public static final int LANGADDON_ACTIONPHASE_IND           = getNextIndexForLangAddon();
    public static final int LANGADDON_EXIT_SESSION_IND          = getNextIndexForLangAddon();
    
    /**
     * This is a fixed value outside the generated run, so it cannot collide with indices 0 to 17.
     */
    public static final int   LANGADDON_INST_SUMMARY_IND            = 101;

    //Instance variables to hold the langs for the chooser
    private Vector m_vAvailableLangs = null;
    //Instance variables to hold the patches to be listed in lang addon chooser
    private Vector m_vCompLangInfoVector = null;

    //Instance variable to hold the top level component intersection between all Oracle Homes selected
    //specifically for foundation/language group
    private Vector m_vTopLevelComponentIntersection = null;

    //Vector to hold all Patch Sets in the tool location
    Vector m_vAvailablePatchSets = new Vector();

    //This map holds the mapping of patch to its patch set (if the patch is present in a patchset)
    HashMap m_hmPatchToPatchSetMapping;

    //To hold the list of top level components upgraded on the selected source location
    private Vector m_vTopLevelCompsUpgraded = null;

    /**********************************************************************************
     * End Static index constants.
     **********************************************************************************/

    /**
    * @throws OiifbEndIterateException
    **/
    public OiicLangAddonSession() throws OiifbEndIterateException {
        super();
    }

    public void setAvailableLangs(Collection avLangs) {
        // Copies the given collection, so later changes to the caller's collection are not seen. A
        // null argument throws NullPointerException.
        m_vAvailableLangs = new Vector(avLangs);
    }

    public Vector getAvailableLangs() {
        return m_vAvailableLangs;
    }

    public void setCompLangInfoVector(final Collection compLangInfoVector) {
        m_vCompLangInfoVector = new Vector(compLangInfoVector);
    }

    public Vector getCompLangInfoVector() {
        return m_vCompLangInfoVector;
    }

    public void setTopLevelComponentIntersection(
            final Vector topLevelComponentIntersection) {
        // Unlike the language setters, this keeps the caller's Vector itself, so later changes to
        // it are visible here.
        this.m_vTopLevelComponentIntersection = topLevelComponentIntersection;
    }

    public Vector getTopLevelComponentIntersection() {
        return this.m_vTopLevelComponentIntersection;
    }

    public Vector getAvailablePatchSets() {
        return this.m_vAvailablePatchSets;
    }

    /**
     * Stays null until computeAllPatchesOfPatchSets has run.
     */
    public HashMap getPatchToPatchSetMapping() {
        return this.m_hmPatchToPatchSetMapping;
    }

    public Vector getTopLevelComponentsUpgraded() {
        return this.m_vTopLevelCompsUpgraded;
    }

    public void setTopLevelComponentsUpgraded(final Vector topLevelCompsUpgraded) {
        this.m_vTopLevelCompsUpgraded = topLevelCompsUpgraded;
    }
    public void initialize()
    {
        super.initialize();
    }

    /***********************************************************************
     * This method returns a naturally increasing index beginning from the
     * to be passed integer value - p_seed
     *
     * @param p_seed - the integer with which the global variable needs to be loaded
     *
     * @return the next increasing index
     ***********************************************************************/
    static final int getNextIndexForLangAddon(int p_seed)
    {
        // Resets the shared counter. The seed itself is returned, and the next no-argument call
        // returns seed + 1.
        s_iNextIndex = p_seed;
        return s_iNextIndex++;
    }

    /***********************************************************************
     * This method returns a naturally increasing index beginning from where it
     * left off.  Starts at 0
     *
     *
     * @return the next increasing index
     ***********************************************************************/
    static final int getNextIndexForLangAddon()
    {
        return s_iNextIndex++;
    }

    /*
     * This method initializes some session context variables.
     *
     */
    public void initSession() throws OiifbEndIterateException
    {
      // Replaces any earlier namespace table. The session context gets a new empty table before
      // its variables are set.
      m_namespaceTable = new Hashtable();
      m_namespaceTable.put(m_sessionContext, new Hashtable());
      m_sessionContext.setVariables();

      /* Store the LangAddon mode as the session mode */
      setSessionMode("LangAddon");

      /* Set the group to be associated with this installation */
      setUnixGroupName(m_sessionContext);

      /* Set the inventory location */
      setInventoryLocation(getInvLoc());
    }


    @SuppressWarnings("unchecked")
    public Vector getIterElements()
    {
        // Each page is built with the index of the page that should follow it. Reordering or
        // adding pages must keep these targets in step with the index constants.
        Vector iterEls = new Vector();
        OiifwWelcomeWCDE welcomePage = new
            OiifwWelcomeWCDE(m_sessionContext, LANGADDON_INV_LOC_IND);
        iterEls.addElement(welcomePage);
     
        OiifwInvLocWCCE invLoc = new
            OiifwInvLocWCCE(m_sessionContext, LANGADDON_LANGADDON_CHECKS_IND,
                            LANGADDON_LANGADDON_CHECKS_IND);
        iterEls.addElement(invLoc);
        
        OiifwLangAddonChecksWCCE langAddonChecks =
        	new OiifwLangAddonChecksWCCE(m_sessionContext, LANGADDON_SH_LOC_IND);
        iterEls.addElement(langAddonChecks);

        OiifwSHLocWCDE instLocSH = new
              OiifwSHLocWCDE(m_sessionContext, LANGADDON_VALIDATE_SH_IND);
        iterEls.addElement(instLocSH);

        OiifwValidateShipHomeVarsWCCE valSHVars = new
              OiifwValidateShipHomeVarsWCCE(m_sessionContext, LANGADDON_SH_ACCESS_SETUP_IND);
        iterEls.addElement(valSHVars);


        OiicInstSHSetupWCCE setupAccessSH = new
          OiicInstSHSetupWCCE(m_sessionContext, LANGADDON_OH_LOC_IND);
        iterEls.addElement(setupAccessSH);

        OiifwOHLocWCDE instLocOH = new
              OiifwOHLocWCDE(m_sessionContext, LANGADDON_VALIDATE_OH_IND);
        iterEls.addElement(instLocOH);

        OiifwValidateOraHomeVarsWCCE valOHVars = new
              OiifwValidateOraHomeVarsWCCE(m_sessionContext, LANGADDON_OH_ACCESS_SETUP_IND);
        iterEls.addElement(valOHVars);

        OiicInstOHSetupWCCE setupAccessOH = new
          OiicInstOHSetupWCCE(m_sessionContext, LANGADDON_CLS_PAGE_SEL_IND);
        iterEls.addElement(setupAccessOH);
        
        OiifwClusterPageSelectorWCCE pageSel =
        	new OiifwClusterPageSelectorWCCE(m_sessionContext, LANGADDON_NODE_SELECTION_IND, LANGADDON_LANGADDON_SETUP_IND);
        iterEls.addElement(pageSel);

        OiifwNodeSelWCDE nodeSel = new
            OiifwNodeSelWCDE(m_sessionContext, LANGADDON_CLUSTER_CHECK_IND);
        iterEls.addElement(nodeSel);

        OiifwClusterChecksWCCE clsCheck = new
        OiifwClusterChecksWCCE(
            m_sessionContext, LANGADDON_LANGADDON_SETUP_IND);
        iterEls.addElement(clsCheck);
        
        OiifwLangAddonSetupWCCE langAddonSetup =
        	new OiifwLangAddonSetupWCCE(m_sessionContext,LANGADDON_LANGSELECTION_IND);
        iterEls.addElement(langAddonSetup);

     
        OiifwLanguageSelectionWCDE langSelection = new OiifwLanguageSelectionWCDE(m_sessionContext, LANGADDON_DEPCALC_IND);
        iterEls.addElement(langSelection);
        
        
        OiifwLangAddonDepCalcWCCE langDep =new OiifwLangAddonDepCalcWCCE(m_sessionContext,LANGADDON_SUMMARY_IND);
        iterEls.addElement(langDep);
        
        
        OiifwSummaryWCDE summary =
            new OiifwSummaryWCDE(m_sessionContext, LANGADDON_ACTIONPHASE_IND);
        iterEls.addElement(summary);
        
        OiifwActionsPhaseWCDE actionsPhase =
            new OiifwActionsPhaseWCDE(this);
        iterEls.addElement(actionsPhase);
        
        // The actions phase is both listed as a page and registered with the session.
        setActionsPhaseWCDE(actionsPhase);
        
		OiicInstPostActionsPhase postActionsPhase = new OiicInstPostActionsPhase(this);
        iterEls.addElement(postActionsPhase);
        
        OiifwInstExitWCDE exitInst =
            new OiifwInstExitWCDE(m_sessionContext);
        iterEls.addElement(exitInst);

        return iterEls;
    }

    public void setAreaControls(String sInvLoc) throws OiifbEndIterateException
    {
      // The given location is ignored, and the parent always receives null.
      super.setAreaControls(null);
    }

    public void setupAccessObjects()
    throws IOException, ClassNotFoundException, OiisCompLoadingException, OiitTargetLockNotAvailableException
    {
      super.setupAccessObjects();
    }

    public void saveInventoryWithUpdate()
      throws IOException, OiifbCancelException
      {
        _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_INIT_SAV_INV"));
        OiiiInstallAreaControl iac = getInstallAreaControl();

        // Save addition Phases that were at 20 to a final 60 phase
        Vector installIEs = m_sessionPlan.getSuccessfulAdditions(20, true);
        OiiiInstallCompInvEntry ie = null;

        int nIds = installIEs.size();
        for (int i = nIds - 1; i >= 0; i--)
        {
          ie = (OiiiInstallCompInvEntry) installIEs.elementAt(i);
          // Set the language names after the language upgrade
          ie.setLangsAfterLangUpgrade();
          
          // Language names are updated before the entry is moved to phase 60, so the saved
          // inventory holds both changes.
          m_sessionPlan.setAdditionPhase(ie.getCompInstallID(), 60);
        }
        // Now save the inventory
        try
        {
          // Saving happens only after every phase-20 addition has been moved to 60. If the save or
          // the cleanup throws, the method leaves before the writer lock release below.
          iac.saveInstallInventory();

          getTargetAreaControl().cleanUpInvDir(false);

        }
        catch(IOException ie2)
        {
          throw ie2;
        }

        // Release the writer lock
        iac.releaseWriterLock();

      }
    
    public void prepareTopLevelSels(OiiiStageInventory _stageInv)
      throws IOException
    {
      _logger.finest("In prepareTopLevelSels of Lang Addon");

      // The stage inventory is optimized before the component jars and fast-copy files are
      // prefetched from it.
      _stageInv.optimize();

      // Prefetch the downloadable jar files of the components
      prefetchComponentJars();

      // Same sort of pre-caching as above but for the componentfastcopy.xml files
      super.prefetchFastCopyXml();
    }
    
    
    /**
     * This method computes all the patches in all the patch sets that are present in the installation
     * and populates the mapping that exists between patch and a patch set. This method is specific to 
     * LangAddon mode.
     */
	public void computeAllPatchesOfPatchSets() {
		// The top-level intersection must already be set; if it is null, the size() call below
		// throws NullPointerException.
		Vector tlcIntersectionVector = getTopLevelComponentIntersection();
		// The map is rebuilt on every call. m_vAvailablePatchSets is only appended to, so a second
		// call adds the same patch sets again.
		m_hmPatchToPatchSetMapping = new HashMap();
		
		OiiiSourceAccess srcAccess = getSourceAccess();		
		OiiiStageInventory osi = srcAccess.getStageInventory();
		for (int i = 0; i < tlcIntersectionVector.size(); i++) {
			OiiiCompInstallID compID = (OiiiCompInstallID) tlcIntersectionVector.elementAt(i);
			//This is a patch set. Populate the map which keeps the mapping of patch to Patchset
			if (compID.getCompType() == 4) {
				m_vAvailablePatchSets.add(compID);
				OiiiStageCompInvEntry scie = osi.getStageCompInvEntry(compID);
				OiisPatchSetContents psc = scie.getPatchSetContents();
				Vector vPatches = psc.getContainedPatches();
				_logger.finer("Found patchset"+compID.getName()+
						  "with patches:" + psc.getContainedPatches());
				for (int j=0; j < vPatches.size(); j++) {
					OiiiCompInstallID currPatch = (OiiiCompInstallID) vPatches.elementAt(j);
					// A patch contained in several patch sets maps to the one that comes last in
					// the intersection, because put overwrites the earlier entry.
					m_hmPatchToPatchSetMapping.put(currPatch, compID);
				}
			}
			
		}
	}



  public void record()
  {
    // The response file is generated from this session's current state.
    getResponseFile().generate(this);
  }
}
