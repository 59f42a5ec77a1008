package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifm.OiifmMainFrame;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisPatchSetInstallation;
import oracle.sysman.oii.oiis.OiisStagedCompHelper;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;

// This class will be used to validate whether the bug fixes included in a
// particular patch set match the minimum requirements for one offs to be 
// installed in the Oracle Home before the patch set is applied.  
// <code>validatePatchSetBugList</code> method is the entry point to start 
// the patch set bug list validation.
public class OiiiPatchSetValidate implements OiicInstallTimeSession
{
    private static final Logger _logger = Logger.getLogger(OiiiPatchSetValidate.class.getName());

    /**
     * Stage path location
     */
    private String m_sInvLoc = null;
    

    private OiiiSourceAccess m_oiSourceAccess;
    
    private OiiiStageInventory m_stageInv;

    /**
     * Inventory session
     */
    private OiicStandardInventorySession m_oSession = null;

    // Installed Oracle Home inventory information required for processing
    private OiiiInstallInventory m_inv = null;

    /**
     * Oracle Home location
     */
    private static String ORACLE_HOME = null;


    /*
      Constant Values
    */
    private static final String sDir = "OraInstall";

    /*
      Vector to hold list of removed oneoffs
     */
    private static Vector v_removes = new Vector();

    /**
    Hash table to hold information about   particular patch set
    */
    private Hashtable m_IDsToPSets;

    /**
     * This field is static, so all instances share it. It stays -1 until a home index is found.
     */
    private static int ohIndex = -1;

    private String m_sourceRoot;

    /**
     * Constructor for OiiiPatchSetValidate
     * @param invLoc - The stage path location
     * @param oHome - The Oracle Home whose inventory to load for bug list
     * validation
     * @param invSession - The instance of OiicStandardInventorySession
     * @throws OiifbEndIterateException
     * @throws OiitTargetLockNotAvailableException
     * @throws IOException
     * @throws OiiiInventoryDoesNotExistException
     */
    public OiiiPatchSetValidate(String invLoc, String oHome, OiicStandardInventorySession invSession)
                throws OiifbEndIterateException, OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException
    {
        m_sInvLoc = OiixPathOps.getStandardForm(invLoc);
        m_sourceRoot = OiixPathOps.getParentDir(m_sInvLoc);
        // ORACLE_HOME is static, so constructing another instance changes the home used by every
        // instance.
        ORACLE_HOME = oHome;
        m_IDsToPSets = new Hashtable();
        m_oSession = invSession;
        
    // A caller-supplied session is used as given. A new session is created and initialised here
    // only when none is passed.
    if (m_oSession == null)
    {
        // create new inventory session and load the inventories 
        m_oSession = new OiicStandardInventorySession("installInv", "10.1.0.3.0");
        m_oSession.initSession(OiiiInstallAreaControl.ACCESSLEVEL_READ);
    }
        
        // The home inventory is read at construction time, before any validation runs.
        m_inv = m_oSession.getInstallAreaControl().getInstallInventory();
    }

    /**
    Releases the resources held by this instance.
    */
    public void dispose() 
    {
        // m_stageInv and m_inv are kept. Only the source access, the session and the cached
        // installations are released.
        m_oiSourceAccess = null;
        m_oSession = null;
        // This holds the pset installation instances.
        m_IDsToPSets.clear();
    }

    public OiixProgressListener getProgressListener()
    {
        return null;
    }

   @Override
    public OiicSessionPlan getSessionPlan() {
        return null;
    }

   @Override
    public OiicSessionContext getSessionContext() {
        return null;
    }

    @Override
    public void setSessionPlan(OiicSessionPlan sessionPlan) {

    }

    @Override
    public boolean inRollbackMode()
    {
        return false;
    }

    @Override
    public OiisActionLibLoader getActionLibLoader(OiiiLibraryID lid, int homeIndex)
                    throws OiifbCancelException, IOException
    {
        return null;
    }

    @Override
    public OiisActionLibLoader getActionLibLoader(OiiiCompInstallID cid, OiiiLibraryID lid, int homeIndex)
                    throws OiifbCancelException, IOException
    {
        return null;
    }

    @Override
    public String getInstCompName(OiiiCompInstallID cid, int OHid)
    {
        return "";
    }

    @Override
    public String getStgCompName(OiiiCompInstallID cid)
    {
        return "";
    }

    @Override
    public OiisCompInstallation getCompInstall(OiiiCompInstallID cid)
    {
        return null;
    }

    /**
     * Each patch set installation is created once and cached by ID. A failure is logged, returns
     * null and is not cached, so a later call tries again. m_stageInv is set only in
     * validatePatchSetBugList, so calls must come after it has been loaded.
     */
    @Override
    public OiisPatchSetInstallation getPSetInstall(OiiiPatchSetInstallID psid)
    {
       OiisPatchSetInstallation psi = null;
        // Check if the instance of pset installation is already present. 
       if ( m_IDsToPSets.containsKey(psid) == false ) 
       {
            OiiiStageCompInvEntry scie = m_stageInv.getStageCompInvEntry(psid);
            if (scie != null)
            {
               try 
               {
                 // Without a source access, the installation is read from the parent directory of
                 // the stage location.
                 if( m_oiSourceAccess == null )
                 {
                    psi = OiisStagedCompHelper.createPatchSetInstall(scie, m_sourceRoot );
                 }
                 else
                 {
                    psi = OiisStagedCompHelper.createPatchSetInstall(scie, m_oiSourceAccess);
                 }
                 m_IDsToPSets.put(psid, psi);
               } 
               catch (Exception exp) 
               {
                 _logger.warning(exp.getMessage());     
                 psi = null;
                }
            }
        }
        else // Already cached, so return it 
        {
            psi = (OiisPatchSetInstallation)m_IDsToPSets.get(psid);   
        }

       return psi;

    }

    /**
     * Every mode query answers false, so the dependency engine sees none of the install,
     * deinstall, patch, clone or add-node modes.
     */
    @Override
    public boolean isPatchMode()
    {
        return false;
    }

    @Override
    public boolean isInstallMode()
    {
        return false;
    }

    @Override
    public boolean isDeinstallMode()
    {
        return false;
    }

    @Override
    public boolean isCloneMode() {
        return false;
    }

    @Override
    public boolean isAddNodeMode() {
        return false;
    }

    @Override
    public int getOHIndex()
    {
        return ohIndex;
    }

    public void setOHIndex(int idx)
    {
        ohIndex = idx;
    }

    @Override
    public int getAppltopIndex()
    {
        return 0;
    }

    @Override
    public OiifmMainFrame getMainFrame() 
    {
       return null;
   }

    @Override
    public OiifwWizDialog getWizardDialog() {
        return null;
    }


    //----------------------------------------------------------------------
    // Validates the patch set bug list. The steps involved in the task
    //       involve loading of the essential information about the staged 
    //       patch set, the OracleHome inventory, processing of the one offs
    //       in order to compute the expected deinstallations or rollbacks
    //       to be performed and using the bug fix information in order to 
    //       verify if the State of the OracleHome is sufficient for the 
    //       successful application of the particular patch set.
    // Sets up the objects that hold the needed inventory information 
    //      like the OracleHome Inventory, the inventory of the staged patch.
    // @return success  |  failure to dep. process patch set oneoff information
    // @see OiiiBugListValidate 
    //----------------------------------------------------------------------
    public boolean validatePatchSetBugList()
    {
    boolean retVal = false;

       try
       {

          OiipgBootstrap.initScratchLoc(sDir);

          String sInvLoc = OiixPathOps.getStandardForm(m_sInvLoc);

          // The scratch path comes from a system property. If the property is unset, null is
          // passed on.
          String tempLoc = System.getProperty("oracle.installer.scratchPath");
          m_oiSourceAccess = new OiiiSourceAccess(sInvLoc, tempLoc, null, true);
          
          // source for the contained patches.
          m_stageInv = m_oiSourceAccess.getStageInventory();
          
          /*
          Get a handle to the Top level component
          */
          Enumeration  vAllComps = m_stageInv.getAllComps(0);
          while ( vAllComps.hasMoreElements() ) {
            OiiiStageCompInvEntry invEntry =  (OiiiStageCompInvEntry)vAllComps.nextElement();
            // Only top-level components of type 4 are handled, and the loop ends after the first
            // one. So one patch set is validated per call.
            if ( !invEntry.isTopLevel()  ) { continue; }
            OiiiCompInstallID id = invEntry.getCompInstallID();
            // only patch set components are processed
            if ( id.getCompType() != 4) { continue; }
        /*
        Create a CompInstallId for the patch set
             */
            OiiiCompInstallID[] ids = { id };

        // Need to set the ohIndex for the dep. process
        OiiiOracleHomeInfo oh = m_inv.getHomeWithLocation(ORACLE_HOME);
            int idx = oh.getIndex();

            // When the home has index -1, ohIndex keeps whatever value it held before, which may
            // come from an earlier instance.
            if ( idx != -1) {
              setOHIndex(idx);
            } else 
            {
            System.out.println("Oracle Home"+ORACLE_HOME+"not found in inventory");
            }

        /*
                Create a dep engine instance 
             */
            OiiodDepEngine depEngine = new OiiodDepEngine(this, true);

        // The engine needs both inventories and the top-level IDs before the graph is built. The
        // deinstall and conflict lists are read only after calcCompsToInstall.
        depEngine.setInventories(m_stageInv, m_inv);

        depEngine.setCurrentTLIDs(ids);

        // build the dependency graph
        depEngine.depBuild();
        
        depEngine.depModeApply(true);
        // Compute the components to be installed.
        depEngine.calcCompsToInstall();

        /*
          Now with the engine, extract the one off removed from other env,
          add to the global list of one-offs to be removed
             */
            Vector oneoffRems = depEngine.getOneoffIdOhsToDeinstall();
        Map oConflictingOneOffs = depEngine.getConflictingOneoffs();

            Enumeration remoneoffen = oneoffRems.elements();
            while ( remoneoffen.hasMoreElements() ) 
            {
                OiiiOneoffIdOhPair oIdOh = (OiiiOneoffIdOhPair)remoneoffen.nextElement();
                // v_removes is static and nothing here clears it, so removals accumulate across
                // calls and instances in the same JVM.
                v_removes.addElement(oIdOh);
            }

        
            // Only the exact string "true" skips conflicts. Any other value, or no value, adds
            // every conflicting one-off to the removal list.
            boolean ignorePatchConflicts = System.getProperty("oracle.installer.ignorePatchConflicts", "false").equals("true");

            if ( !ignorePatchConflicts && oConflictingOneOffs.size() > 0 )
            {
                
                Set oOneOffs = oConflictingOneOffs.keySet();
                Iterator iter = oOneOffs.iterator();
                String[] asConflictingOneOffs = new String[oOneOffs.size()];

                // Add all the conflicting oneoffs to the removal list
                while ( iter.hasNext() )
                {   
                    OiiiOneoffIdOhPair oIdOh = (OiiiOneoffIdOhPair)iter.next();
                    v_removes.addElement(oIdOh);
                }
            }
            boolean isUpgrade = depEngine.isPatchSetUpgrade();
            boolean isReinstall = depEngine.isPatchSetReinstall();
            // If the patch set is neither an upgrade nor a reinstall, no checks run and the result
            // stays false.
            if( !isUpgrade && !isReinstall )
        {
            System.out.println("The application of the patchset"+ id.getName() + "will neither result in an upgrade or reinstall");
            System.out.println("No Patch Set Bug List Validation Checks will be performed");
        }
        else
        {
            // These are static settings on OiiiBugListValidate, so they must be in place before
            // validate reads them.
            OiiiBugListValidate.bStandAlone = true;
            OiiiBugListValidate.setOneoffRemoves(v_removes);
            retVal = OiiiBugListValidate.validate(depEngine, getOHIndex(), m_inv, new Boolean(true));
        }
        break;
        }
          // dispose runs only on this path. After an exception the state is kept, the failure is
          // logged as a warning, and false is returned.
          dispose();
          return retVal;
       }
       catch(Exception e)
       {
         _logger.warning(StringUtil.getStackTrace(e));
       }
        return retVal;
    }

    public static void main(String[] args)
    {
        // Expects exactly two arguments: the stage location and the Oracle Home. The validation
        // result is not printed, and the completion message appears whatever it returns.
        if( args.length != 2 )
        {
            System.out.println("Usage: java <class> <Source Location> <Oracle Home Location>");
            return;
        }

      try
      {
            OiiiPatchSetValidate obj = new OiiiPatchSetValidate(args[0], args[1], null);
            System.out.println("Beginning Patch Set Bug List Validation Checks");
            obj.validatePatchSetBugList();
            System.out.println("Patch Set Bug List Validation Checks Completed");
      }
      catch (OiitTargetLockNotAvailableException e) {
          _logger.warning(StringUtil.getStackTrace(e));
    }
      catch (IOException e) {
          _logger.warning(StringUtil.getStackTrace(e));
    }
      catch (OiiiInventoryDoesNotExistException e) {
          _logger.warning(StringUtil.getStackTrace(e));
    } catch (Exception e)
    {
        _logger.warning(StringUtil.getStackTrace(e));
    }

    }
}
