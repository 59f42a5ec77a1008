package oracle.sysman.oii.oiic;

import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryUpdateException;
import oracle.sysman.oii.oiii.OiiiMissingDependeeException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

/***
 * The OiicDetachHome class provides the entry point for "DetachHome operation
 *
 */

public class OiicDetachHome extends OiicBaseInventoryApp
{
   private static final Logger _logger = Logger.getLogger(OiicDetachHome.class.getName());
   /**
    * Defaults to true and becomes false only when the system property noncc is "true".
    */
   private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

   private static final String DETACH_HOME_LOG_PREFIX = "detachHome";

   private static final String appName = "detachhome";

   private static OiicDetachHome s_oDetachHome = null;

   /**
    * Get instance of the DetachHome application
    * @return OiicDetachHome instance
    */
   public static synchronized OiicDetachHome getOiicDetachHomeInstance()
   {
      if(s_oDetachHome == null)
      {
         s_oDetachHome = new OiicDetachHome();
      }
      return s_oDetachHome;
   }


    /**
     * getLogPrefix
     * @return String
     */
    protected String getLogPrefix()
    {
       return DETACH_HOME_LOG_PREFIX;
    }

   /**
    * Constructor
    */
   private OiicDetachHome()
   {
      super(appName);
   }


   /**
    * Does nothing for detach home.
    * @param homeInfo OiiiOracleHomeInfo
    */
   protected void setHomeLocalNode(OiiiOracleHomeInfo homeInfo, String sNodeName)
   {
   }


   protected String[] setClusterNodes(OiiiOracleHomeInfo homeInfo, OiicSessionContext oContext)
       throws OiisVarSettingException, OiifbCancelException
   {
      // The home's node list is published as CLUSTER_NODES and also returned.
      String[] clusterNodes = OiixVectorOps.list2StrArr(homeInfo.getNodeList());
      oContext.setVarValue("CLUSTER_NODES", clusterNodes );
      return clusterNodes;
   }


   /**
    * The installer main entry point which calls the methods to perform DetachHome operation
    * @param iac - OiiiInstallAreaControl
    * @param oContext - OiicSessionContext
    * @throws OiifbCancelException - cancel exception
    * @throws OiiiInventoryUpdateException - inventory save exception
    * @throws IOException - IO exception
    * @throws OiixException -
    * @throws OiiiMissingDependeeException -
    * @throws OiisVarSettingException -
    */
   public void doOperation(OiiiInstallAreaControl iac, OiicSessionContext oContext)
                     throws    OiifbCancelException,
                               OiiiInventoryUpdateException,
                               IOException,
                               OiixException,
                               OiiiMissingDependeeException,
                               OiisVarSettingException
   {
      OiiiOracleHomeInfo homeInfo = getOracleHomeInfo(iac, oContext);

      if(homeInfo == null)
      {
         return;
      }

      // Dependent homes are copied before any detach runs, so detaching cannot change the list
      // being walked.
      List<String> depHomes = null;
      boolean allDepHomes = Boolean.getBoolean("oracle.installer.allDepHomes");
      boolean depHomesOnly = Boolean.getBoolean("oracle.installer.depHomesOnly");
      if ( allDepHomes || depHomesOnly )
      {
         Vector<String> list = homeInfo.getRefHomeList();
         if ( list != null )
         {
            depHomes = new ArrayList<>(list.size());
            depHomes.addAll( list );
         }
      }

      // With depHomesOnly set, the named home itself stays attached and only its dependent homes
      // are detached.
      if ( ! depHomesOnly )
      {
         detachHome( iac, oContext, homeInfo );
      }

      if ( (allDepHomes || depHomesOnly) )
      {
         if ( depHomes != null )
         {
            for ( String depHome : depHomes )
            {
               // Each dependent home is looked up through ORACLE_HOME; after the loop, the context
               // holds the last dependent home.
               oContext.setVarValue("ORACLE_HOME", depHome);
               homeInfo = getOracleHomeInfo(iac, oContext);
               detachHome( iac, oContext, homeInfo );
            }
         }
      }

      // The inventory is saved once, after all detaches, including when a detach failed and only
      // set the exit code.
      iac.saveInstallInventory();
   }


   /**
    * Detach a single Oracle (or Composite) Home
    * @param iac OiiiInstallAreaControl
    * @param oContext OiicSessionContext
    * @param homeInfo OiiiOracleHomeInfo
    * @throws OiixException
    * @throws IOException
    * @throws OiiiMissingDependeeException
    * @throws OiisVarSettingException
    * @throws OiifbCancelException
    */
   private void detachHome( OiiiInstallAreaControl iac, OiicSessionContext oContext, OiiiOracleHomeInfo homeInfo )
                     throws OiixException,
                            IOException,
                            OiiiMissingDependeeException,
                            OiisVarSettingException,
                            OiifbCancelException
   {
      OiiiInstallInventory instinv = iac.getInstallInventory();

      // In composite-only mode nothing is changed in the inventory.
      if ( m_bIsCompositeHomeOnly )
      {
         // Composite homes are not handled here
         _logger.warning("Composite homes are not supported (m_bIsCompositeHomeOnly)");
         return;
      }

      // Clear the component list of the home
      instinv.setAllCompsVect( homeInfo.getIndex(), null );
      // Determine whether the home is shared with the local node
      boolean bSharedHome = isSharedHome(homeInfo.getLocation(), m_sLocalNode);

      // Update OH properties
      updateOHProperties(homeInfo, oContext, bSharedHome, iac);

      try
      {
         instinv.detachHome(homeInfo);
      }
      catch ( IOException e )
      {
         // A failed detach sets exit code -1 and returns without throwing, so remaining dependent
         // homes are still processed.
         OiicExitCode.setExitCode( -1 );
         // Log the failure reason
         _logger.info(e.getMessage());
         return;
      }

      // Cluster mode
      if (m_saRemoteNodes != null && m_saRemoteNodes.length > 0)
      {
         // Remote nodes are not handled here
         _logger.warning("Remote nodes are not supported");
         return;
      }
   }

   /**
    * Retrieves OiiiOracleHomeInfo for the ORACLE_HOME or COMPOSITE_HOME value.
    * @param iac OiiiInstallAreaControl
    * @param oContext OiicSessionContext
    * @return OiiiOracleHomeInfo
    * @throws OiixException
    * @throws IOException
    * @throws OiiiMissingDependeeException
    */
   protected OiiiOracleHomeInfo getOracleHomeInfo(OiiiInstallAreaControl iac,
                  OiicSessionContext oContext)
                  throws OiixException, IOException, OiiiMissingDependeeException
   {
      OiiiInstallInventory instinv = iac.getInstallInventory();
      // Both fields are overwritten on every call from the current context values.
      m_sOracleHome = (String) oContext.getVarValue("ORACLE_HOME");
      m_sCompositeHome = (String) oContext.getVarValue("COMPOSITE_HOME");
      // This is the OracleHomeInfo returned depending upon ORACLE_HOME or COMPOSITE_HOME
      OiiiOracleHomeInfo homeInfo = instinv.getHomeWithLocation(m_sOracleHome);
      OiiiOracleHomeInfo compositeHomeInfo = instinv.getCompositeHomeWithLocation(m_sCompositeHome);
      // Which home must exist depends on the mode: ORACLE_HOME normally, COMPOSITE_HOME in
      // composite-only mode.
      if (homeInfo == null && !m_bIsCompositeHomeOnly) {
         String args[] = { m_sOracleHome };
         throw new OiixException(OiixResourceBundle.getString(
             "oracle.sysman.oii.oiir.OiirRuntimeRes",
             "OUI-25016", args));
      } else if (compositeHomeInfo == null && m_bIsCompositeHomeOnly) {
          String args[] = { m_sCompositeHome};
          throw new OiixException(OiixResourceBundle.getString(
             "S_ERROR_INCORRECT_COMPOSITE_HOME",args));
      }
      else {
          // The home name is recorded only outside composite-only mode.
          if ( !m_bIsCompositeHomeOnly )
            m_sOracleHomeName = homeInfo.getName();
      }

      if (_logger.isLoggable(Level.FINER)) {
         if(homeInfo != null) {
            _logger.finer("getOracleHomeInfo::Oracle home information is:" + homeInfo.toString());
         } else {
            _logger.finer("getCompositeHomeInfo::Composite home information is:" + compositeHomeInfo.toString());
         }
      }

      if(m_bIsCompositeHomeOnly)
      {
         return compositeHomeInfo ;
      }
      else
      {
         return homeInfo;
        }
   }

   /**
    * Not supported; only logs a warning.
    * @param nodesToRunOn any remote nodes to detach the home
    * @param oracleHome oracle home
    * @param oracleHomeName oracleHomeName
    * @param currentNode any entries in the nodes list which are local to the
    *                        current node
    * @param invLoc absolute path to the install inventory location
    * @param invPtrLoc absolute path to the install inventory pointer file location
    */
   public void clsCmdDetachHome(String[] nodesToRunOn, String oracleHome,String oracleHomeName, String currentNode,
                            String invLoc, String invPtrLoc, boolean bSharedHome)
   {
      _logger.warning("clsCmdDetachHome is not supported");
   }


   public static void main(String[] args)
   {
      try
      {
         // A logging setup failure is ignored so that the detach still runs.
         OUILogManagerFactory.getInstance().setupLogging(DETACH_HOME_LOG_PREFIX);
      }
      catch(Exception ignored) {
            // A failure to set up logging is ignored.
      }

      OiicDetachHome oDetachHome = OiicDetachHome.getOiicDetachHomeInstance();

      oDetachHome.main_helper(args);
   }


   /**
    * Detaching never asks for a GUID recalculation.
    */
   public boolean requireGUIDRecalculation(String oldGUIDVal)
   {
      return false;
   }
}
