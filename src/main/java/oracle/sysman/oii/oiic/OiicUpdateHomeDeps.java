/*
 * Records dependency relations between pairs of homes in the central inventory, driven by the
 * HOME_DEPENDENCY_LIST session variable. performValidations uses getHomes to check that every
 * entry splits into exactly two home paths, and exits or throws otherwise. doOperation then looks
 * up both homes of each entry, marks each one through updateOHProperties, asks the inventory to
 * link the pair, and saves the inventory once after the last entry. The outcome goes to the shared
 * process exit code: -1 when a home is missing or a relation cannot be made, and 0 when the loop
 * ends with no failed relation.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryUpdateException;
import oracle.sysman.oii.oiii.OiiiMissingDependeeException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterException;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Single instance created only through getOiicUpdateHomeDepsInstance and started from main.
 */
public class OiicUpdateHomeDeps extends OiicBaseInventoryApp
{

    // Exit codes: 0 on success, -1 on error

    private static final Logger _logger = Logger.getLogger(OiicUpdateHomeDeps.class.getName());
    private static final String UPDATE_HOME_DEPS_LOG_PREFIX = "updateHomeDeps";
    /**
     * Filled lazily by the accessor on its first call and returned unchanged on every later call.
     */
    private static OiicUpdateHomeDeps s_OiicUpdateHomeDeps = null;
    private static final String appName = "updateHomeDeps";



    /**
     * Private, so the accessor is the only way to get an instance; the base class is given the app
     * name "updateHomeDeps".
     */
    private OiicUpdateHomeDeps()
    {

        super(appName);
    }

    public static OiicUpdateHomeDeps getOiicUpdateHomeDepsInstance()
    {
        if (s_OiicUpdateHomeDeps == null)
        {
            s_OiicUpdateHomeDeps = new OiicUpdateHomeDeps();
        }
        return s_OiicUpdateHomeDeps;
    }

    protected void updateOHProperties(OiiiOracleHomeInfo homeInfo,
                                      OiicSessionContext oContext,
                                      boolean bSharedHome)  throws  OiisVarSettingException,
                                                                           OiifbCancelException,
                                                                           OiipgClusterException
    {

            // Sets dirty-flag value 8192 on the home record. This is the only change made to each
            // home before its pair is linked.
            homeInfo.updateDirtyFlags(8192L);

    }


    protected String getLogPrefix()
    {
        return UPDATE_HOME_DEPS_LOG_PREFIX;
    }


    public void doOperation(OiiiInstallAreaControl iac, OiicSessionContext oContext)
    throws OiifbCancelException, OiiiInventoryUpdateException, IOException, OiixException,    OiiiMissingDependeeException, OiisVarSettingException
    {
        boolean allSuccess = true;
        String invLoc = iac.getAreaRoot();
        OiiolTextLogger.writeToLogAndConsole("Using Central Inventory " + invLoc);
        OiiiInstallInventory instinv=iac.getInstallInventory();
        // Each element holds one relation written as "homeA:homeB" or "homeA::homeB", and the cast
        // requires the variable to hold a String[].
        String [] deps = (String[])oContext.getVarValue("HOME_DEPENDENCY_LIST");
         	 
        boolean isUpdated = false;
        // With a null or empty list nothing is looked up or saved, and allSuccess stays true, so
        // the exit code becomes 0.
        if (deps != null && deps.length > 0)
        {
            try
            {
	            for (String dep : deps)
	            {
	             	 // Relies on performValidations having ensured exactly two parts, because
	             	 // homes[0] and homes[1] are read after the inner loop.
	             	 String[] homes = getHomes(dep);
	            	 	 
	            	 		for (int j = 0; j < homes.length; j++)
                		 {
	            	 				OiiiOracleHomeInfo homeInfo = instinv.getHomeWithLocation(homes[j]);
	            	 				if (homeInfo == null)
	            	 				{
	            	 				OiiolTextLogger.writeToLogAndConsole("Oracle Home " + homes[j] + " is " +
	            	 				"not present in Central Inventory " + invLoc, Level.SEVERE);
	            	 				OiicExitCode.setExitCode(-1);
	            	 				// Returns before saveInstallInventory, so relations already
	            	 				// linked for earlier entries are not written by this run, and
	            	 				// the exit code stays -1.
	            	 				return;
	            	 				}
	            	 				boolean bSharedHome = isSharedHome(homeInfo.getLocation(), m_sLocalNode);
	            	 			    updateOHProperties(homeInfo, oContext, bSharedHome);
						}
	            		// A failed link does not stop the loop: the remaining entries are still
	            		// processed, but allSuccess keeps the exit code at -1.
	            		isUpdated = instinv.updateHomeDeps(  homes[0], homes[1]); 
            	 if (!isUpdated)
                     {
                         OiiolTextLogger.writeToLogAndConsole("A dependency relation could not be established between " + homes[0] + " and " + homes[1], Level.SEVERE);
                         OiicExitCode.setExitCode(-1);
                         allSuccess = false;
                         
                     }
            	}
             // The single save happens after every entry, including when some relations failed.
             iac.saveInstallInventory();
            
            } catch(IOException ex)
            {
            		// The message is logged and the same exception is rethrown. The exit code is
            		// not changed on this path.
            		_logger.warning(ex.getMessage());
            		throw ex;
            }
        }
        if (allSuccess)
        {
            OiicExitCode.setExitCode(0);
        }

    }
    
 
	

    /**
     * Splits one relation into home paths. It returns two elements for well-formed input, but can
     * return one, three or more, and callers check the count.
     */
    private static String[] getHomes(String depRelation)
    {
        String[] homes=null;
       
        // "::" takes priority so paths that contain single colons stay whole, for example
        // "C:\a::D:\b" becomes ["C:\a", "D:\b"].
        if (depRelation.contains("::"))
         	 	  {
        			  homes = depRelation.split("\\::");
        	  }
        else
        {
        		 // Single-colon form, for example "/u01/a:/u01/b" becomes ["/u01/a", "/u01/b"].
        		 homes = depRelation.split("\\:");
        }

        //on Windows the drive letters are split off by ':', so join them back to their paths
        if (homes!=null && homes.length == 4)
        {
        		 // Rejoins only on Windows and only when the first and third parts are one
        		 // character after trimming: "C:\a:D:\b" splits to ["C", "\a", "D", "\b"] and is
        		 // rebuilt as ["C:\a", "D:\b"].
        		 boolean isWin = (OiixPlatform.WINDOWS_GROUP == OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform()));
        		 if (isWin && (homes[0].trim().length() == 1) && (homes[2].trim().length() == 1))
        		 {
        			        final String[] tmp = new String[2];
        			        tmp[0] = (homes[0] + ":" + homes[1]);
        			        tmp[1] = (homes[2] + ":" + homes[3]);
        			        homes = tmp;
        		 }
        }
		return homes;
    }

    
	/**
	 * Checks HOME_DEPENDENCY_LIST before any inventory change. A missing variable or a malformed
	 * entry ends the JVM, while an empty list throws.
	 */
	public void performValidations(OiicSessionContext oContext) throws OiisVarSettingException
    {

        String[] hDepsList = (String[])oContext.getVarValue("HOME_DEPENDENCY_LIST");
        if (hDepsList == null)
        {
            OiiolTextLogger.writeToLogAndConsole("HOME_DEPENDENCY_LIST variable is missing", Level.SEVERE);
            OiicExitCode.setExitCode(-1);
            // Terminates the process right away with -1 instead of throwing.
            System.exit(OiicExitCode.getExitCode());

        }

        // An empty array gets the platform-specific syntax text in the S_INCORRECT_VARIABLE
        // message, and that message is thrown as OiisVarSettingException.
        if (hDepsList != null && hDepsList.length == 0)
        {
            String[] args;
            if (OiixInstallUtil.isWindows())
            {
                args = new String[]{"HOME_DEPENDENCY_LIST", OiixResourceBundle.getString("S_UPDATEHOMEDEPS_SYNTAX_WINDOWS")};
            }
            else
            {
                args = new String[]{"HOME_DEPENDENCY_LIST", OiixResourceBundle.getString("S_UPDATEHOMEDEPS_SYNTAX_UNIX")};
            }
            String sMsg = OiixResourceBundle.getString("S_INCORRECT_VARIABLE", args);
            OiiolTextLogger.writeToLogAndConsole(sMsg, Level.SEVERE);
            throw new OiisVarSettingException(null, null, sMsg);

        }

        if (hDepsList != null)
        {
            	for (int i = 0; i < hDepsList.length; i++)
            {
            		 String[] homes = getHomes(hDepsList[i]);
                
	                // Every entry must give exactly two parts; the first entry that does not ends
	                // the process with -1.
	                if (homes == null || homes.length != 2)
	                {
						                OiiolTextLogger.writeToLogAndConsole("HOME_DEPENDENCY_LIST variable is of incorrect format." +
								                "Please specify a dependee relation separated by a \":\"", Level.SEVERE);
							OiicExitCode.setExitCode(-1);
							System.exit(OiicExitCode.getExitCode());
	                }
            	
            }
        }
  }

    /**
     * Gets the singleton and passes the arguments to the inherited main_helper.
     */
    public static void main(String[] args)
    {

        _logger.finest ("Entering OiicUpdateHomeDeps.main");

        OiicUpdateHomeDeps oUpdateHomeDeps = OiicUpdateHomeDeps.getOiicUpdateHomeDepsInstance();
        oUpdateHomeDeps.main_helper(args);

    }

}
