/*
 * Forward-only step that prepares the chosen Oracle home. When the addLangs option is set, or on a
 * back move, it does nothing. Otherwise it logs the JRE file count in the scratch area and sets
 * ACLs on ORACLE_HOME unless skipACLSetting is set. It then initializes the session's actions
 * phase, recomputes the home's inventory GUID when the GUID is blank or the session is cloning,
 * writes 10g-style registry entries when required, and stores the root.sh path in ROOTSH_LOCATION.
 * doOperation always returns 0.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.nextgen.common.utils.Util;

import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiin.OiinNetOps;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiip.oiipg.OiipgRegistryException;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixWinSecurityOps;

class OiifwHomeSetupWCCE extends OiifwBaseHomeSetupWCCE 
{
    private static final Logger _logger = Logger.getLogger(OiifwHomeSetupWCCE.class.getName());

  
    OiifwHomeSetupWCCE(OiisVariableOwner oVarOwner) 
    {
      super(oVarOwner);
    }
  public int doOperation(boolean isBack) throws OiifbEndIterateException 
  {
    int retVal = 0; 

    if (!isBack)
    {
 	  if (OiixInstallUtil.isOptionSet("oracle.installer.addLangs"))
          {
 	    return retVal; 
          }
          
          // If scratchPath is unset, string concatenation yields "null/jre".
          String jreFile = System.getProperty("oracle.installer.scratchPath") + "/jre";
           _logger.info("HomeSetup JRE files in Scratch :" + OiixFileOps.countFiles(jreFile));
          
          OiisVariable ohVar = m_oVarOwner.getVariable("ORACLE_HOME");
          String oracleHomeString = (String)ohVar.getValue();
          
          if (!OiixInstallUtil.isOptionSet("oracle.installer.skipACLSetting"))
	  {
             // set the ACLs on the oracle home
	     try 
             {
		String oh = OiixPathOps.getNativeForm(oracleHomeString);
		
		// The oh_admin_acl option is passed to setPermissions as the admin flag.
		boolean isAdmin = OiixInstallUtil.isOptionSet("oracle.installer.oh_admin_acl");
		
		OiixWinSecurityOps.setPermissions(oh, isAdmin);
	              
	     }
	     catch (OiilNativeException err) 
             {
 		// Native failures are only logged, and setup continues.
 		OiiolTextLogger.appendException(err);
             }
	  }
	  
      
      // Setup the installation inventory data
      OiicPullSession instSession = m_oVarOwner.getSession();
      instSession.getPgActionsPhase().initialize();

      OiiiInstallInventory inv = instSession.getInstallAreaControl().getInstallInventory();
      // The home at ORACLE_HOME must already be in the install inventory, because its info is used
      // without a null check.
      OiiiOracleHomeInfo oldOHInfo = inv.getHomeWithLocation(oracleHomeString);           
      String oldGUIDVal = oldOHInfo.getGUID();
     
      // A recomputed GUID replaces the stored one, and the home is flagged so the GUID value is
      // reset.
      if(requireGUIDRecalculation(instSession,oldGUIDVal))
      {
       String newGUIDVal = calculateGUIDValue(instSession, oracleHomeString);
       oldOHInfo.setGUID(newGUIDVal);
       oldOHInfo.setGUIDValueResetRequired(true);
      }

      if (is10gRegistrySetupRequired()) 
      {
        try 
        {
          OiipgOracleHomes.setup10gStyleRegEntries(getHomeKey(),
                                                   getRegKeys(),
                                                   getRegKeyValues());
        }
        catch (OiipgRegistryException e) 
        {
          // Registry errors are shown to the user, and the step still continues.
          OiifmAlert.displayError(e.getErrorMessage());
        }
      }
  

      // We need to set the root.sh location in the variable
      OiisVariable oRootShLoc = m_oVarOwner.getVariable("ROOTSH_LOCATION");

      // The path is ORACLE_HOME plus root.sh in native form, for example /u01/oh gives
      // /u01/oh/root.sh. Setting failures are only logged.
      try
      {
       // assign it from oracle home directly 
       oRootShLoc.setValue(OiixPathOps.getNativeForm(
            OiixPathOps.concatPath(oracleHomeString, "root.sh")));
      
      }
      catch (OiisVarSettingException e)
      {
        OiiolTextLogger.appendException(e);
      }
      catch (OiifbCancelException e)
      {
        OiiolTextLogger.appendException(e);
      }

    }

    return retVal; 
  }

  /**
   * Holds no resources of its own, so there is nothing to release.
   */
  public void dispose() 
  {
  }
 
  /**
   * True when the stored GUID is null or blank, or when the session runs in clone mode.
   */
  public boolean requireGUIDRecalculation( OiicPullSession psession ,String oldGUIDVal)
  {
    boolean isGUIDEmpty = Util.isNullOrBlank(oldGUIDVal,true);
    boolean isClone = psession.isCloneMode();
    _logger.finer("OiifwHomeSetupWCCE : GUID : values of recalculation parameters  :oldGUIDVal:"+oldGUIDVal+":"+isGUIDEmpty+isClone );
    return isGUIDEmpty || isClone;
  }

  /**
   * The GUID is derived from the host address, the home location and LOCAL_NODE. A null or
   * non-String LOCAL_NODE is replaced by a single space.
   */
  public String calculateGUIDValue(OiicPullSession psession , String homeloc)
  {
    //GUID value calculation parameters
    OiisVariable localNode = psession.getSessionContext().getVariable("LOCAL_NODE");
    Object oLocalNode = localNode.getValue();
    String sLocalNode = null;

    if (oLocalNode != null && oLocalNode instanceof String)
    {
      sLocalNode = (String)oLocalNode;
    }
    else
    {
      sLocalNode = " ";
    }

    String ip = OiinNetOps.getNetOps().getHostAddress();
    String sGUID = OiiiOracleHomeInfo.calculateGUIDValue(ip,homeloc,sLocalNode);

    return sGUID ;
  }
  
}
