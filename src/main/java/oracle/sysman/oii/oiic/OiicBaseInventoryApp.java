package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.logging.OUILogManagerFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryUpdateException;
import oracle.sysman.oii.oiii.OiiiMissingDependeeException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterException;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterRunCmd;
import oracle.sysman.oii.oiis.OiisDataTypes;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Base of the tools that change the central inventory on their own (attach home, detach home,
 * update home dependencies, update node list). main_helper parses the command line
 * (NAME=VALUE variables), puts the variables in a session context, validates them, opens the
 * central inventory named by the inventory pointer (oraInst.loc) under the writer lock and runs
 * the tool's operation. The process then exits with the exit code the run left, unless it runs
 * inside the API.
 */
public abstract class OiicBaseInventoryApp extends OiicBaseApp
{
  private static final Logger _logger = Logger.getLogger(OiicBaseInventoryApp.class.getName());

  /** The variables the inventory tools read; the list variables hold String[] values. */
  private static final String[] S_STRING_VARS = {"ORACLE_HOME", "ORACLE_HOME_NAME", "COMPOSITE_HOME",
                                                 "COMPOSITE_HOME_TYPE", "LOCAL_NODE",
                                                 "INVENTORY_LOCATION", "CRS"};
  private static final String[] S_LIST_VARS = {"CLUSTER_NODES", "REMOTE_NODES", "HOME_DEPENDENCY_LIST",
                                               "NODES_TO_SET"};

  private static OiicBaseInventoryApp s_oBaseInventoryApp = null;

  protected String m_sOracleHome;
  protected String m_sOracleHomeName;
  protected String m_sCompositeHome;
  protected String m_sCompositeHomeType;
  protected boolean m_bIsCompositeHomeOnly = false;
  protected String[] m_saRemoteNodes;
  protected String m_sLocalNode;
  protected OiipgClusterRunCmd m_clsRunCmd;

  protected OiicBaseInventoryApp(String sAppName)
  {
    super(sAppName);
    s_oBaseInventoryApp = this;
  }

  /**
   * The inventory tool constructed last, or null.
   */
  public static OiicBaseInventoryApp getOiicBaseInventoryApp()
  {
    return s_oBaseInventoryApp;
  }

  /**
   * Prefix of the tool's log file names.
   */
  protected abstract String getLogPrefix();

  /**
   * The tool's change to the inventory, run under the writer lock of the central inventory.
   */
  public abstract void doOperation(OiiiInstallAreaControl iac, OiicSessionContext oContext)
    throws OiifbCancelException, OiiiInventoryUpdateException, IOException, OiixException,
           OiiiMissingDependeeException, OiisVarSettingException, OiipgClusterException;

  // ------------------------------------------------------------
  // entry point
  // ------------------------------------------------------------

  /**
   * Runs the tool with the given command line and exits with its exit code (in API mode it only
   * returns, leaving the code in OiicExitCode).
   */
  public void main_helper(String[] args)
  {
    OiicExitCode.setExitCode(0);
    try
    {
      OUILogManagerFactory.getInstance().setupLogging(getLogPrefix());
    }
    catch (Exception e)
    {
      // the tool runs without its own log file
    }
    run(args);
    if (!OiixInstallUtil.isAPIMode())
      System.exit(OiicExitCode.getExitCode());
  }

  private void run(String[] args)
  {
    OiiiInstallAreaControl iac = null;
    try
    {
      if (!initialize(args) || anyInvalidArgsFound())
      {
        fail("Invalid command line: " + formatInvalidArgsMsg());
        return;
      }
      if (isHelpOptionSpecified())
      {
        displayHelp();
        return;
      }
      OiicSessionContext oContext = createSessionContext();
      readCommonVars(oContext);
      performValidations(oContext);

      String sInvLoc = (String)oContext.getVarValue("INVENTORY_LOCATION");
      if (!StringUtil.isNullOrEmpty(sInvLoc, true) &&
          StringUtil.isNullOrEmpty(System.getProperty("oracle.installer.inventory_location"), true))
        System.setProperty("oracle.installer.inventory_location", sInvLoc);

      iac = OiiiInstallAreaControl.getInstallAreaControl();
      if (iac == null || iac.getInstallInventory() == null)
      {
        fail("The central inventory could not be located.");
        return;
      }
      OiiolTextLogger.writeToLogAndConsole("Using Central Inventory " + iac.getAreaRoot());
      iac.grabWriterLock();
      doOperation(iac, oContext);
      if (OiicExitCode.getExitCode() == 0)
        OiiolTextLogger.writeToLogAndConsole("'" + getAppName() + "' was successful.");
      else
        OiiolTextLogger.writeToLogAndConsole("'" + getAppName() + "' failed.");
    }
    catch (Exception e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
      fail("'" + getAppName() + "' failed: " + e.getMessage());
    }
    finally
    {
      if (iac != null)
        iac.releaseWriterLock();
    }
  }

  private void fail(String sMsg)
  {
    _logger.severe(sMsg);
    OiiolTextLogger.writeMessageToConsole(sMsg);
    OiicExitCode.setExitCode(-1);
  }

  /**
   * A session context holding the tool variables given on the command line.
   */
  protected OiicSessionContext createSessionContext() throws OiisVarSettingException, OiifbCancelException
  {
    OiicSessionContext oContext = new OiicSessionContext();
    for (int i = 0; i < S_STRING_VARS.length; i++)
    {
      String sValue = InputHandler.getInputs().getStringValue(S_STRING_VARS[i]);
      if (sValue != null)
        oContext.setVarValue(S_STRING_VARS[i], sValue);
    }
    for (int i = 0; i < S_LIST_VARS.length; i++)
    {
      String sValue = InputHandler.getInputs().getStringValue(S_LIST_VARS[i]);
      if (sValue != null)
        oContext.setVarValue(S_LIST_VARS[i], OiisDataTypes.getStringListObject(sValue));
    }
    return oContext;
  }

  /**
   * Reads the home, node and composite settings shared by all tools.
   */
  protected void readCommonVars(OiicSessionContext oContext)
  {
    m_sOracleHome = (String)oContext.getVarValue("ORACLE_HOME");
    m_sOracleHomeName = (String)oContext.getVarValue("ORACLE_HOME_NAME");
    m_sCompositeHome = (String)oContext.getVarValue("COMPOSITE_HOME");
    m_sCompositeHomeType = (String)oContext.getVarValue("COMPOSITE_HOME_TYPE");
    m_bIsCompositeHomeOnly = (m_sOracleHome == null) && (m_sCompositeHome != null);
    m_saRemoteNodes = (String[])oContext.getVarValue("REMOTE_NODES");
    m_sLocalNode = (String)oContext.getVarValue("LOCAL_NODE");
    if (StringUtil.isNullOrEmpty(m_sLocalNode, true))
      m_sLocalNode = computeLocalNode();
  }

  /**
   * Checks the variables: ORACLE_HOME (or COMPOSITE_HOME) must be given.
   */
  public void performValidations(OiicSessionContext oContext) throws OiisVarSettingException
  {
    String sHome = (String)oContext.getVarValue("ORACLE_HOME");
    String sCompositeHome = (String)oContext.getVarValue("COMPOSITE_HOME");
    if (StringUtil.isNullOrEmpty(sHome, true) && StringUtil.isNullOrEmpty(sCompositeHome, true))
      throw new OiisVarSettingException(null, null, "ORACLE_HOME variable is missing");
  }

  // ------------------------------------------------------------
  // homes
  // ------------------------------------------------------------

  /**
   * The inventory entry of the home named by ORACLE_HOME.
   *
   * @throws OiixException when the home is not in the inventory
   */
  protected OiiiOracleHomeInfo getOracleHomeInfo(OiiiInstallAreaControl iac, OiicSessionContext oContext)
    throws OiixException, IOException, OiiiMissingDependeeException
  {
    OiiiInstallInventory instinv = iac.getInstallInventory();
    m_sOracleHome = (String)oContext.getVarValue("ORACLE_HOME");
    OiiiOracleHomeInfo homeInfo = instinv.getHomeWithLocation(m_sOracleHome);
    if (homeInfo == null)
      throw new OiixException("The Oracle home " + m_sOracleHome + " is not in the central inventory.");
    m_sOracleHomeName = homeInfo.getName();
    return homeInfo;
  }

  /**
   * Records the local node, the cluster nodes and the CRS flag of the home and marks it for
   * saving.
   */
  protected void updateOHProperties(OiiiOracleHomeInfo homeInfo, OiicSessionContext oContext,
                                    boolean bSharedHome, OiiiInstallAreaControl iac)
    throws OiisVarSettingException, OiifbCancelException, OiipgClusterException
  {
    setClusterNodes(homeInfo, oContext);
    setHomeLocalNode(homeInfo, m_sLocalNode);
    String sCRS = (String)oContext.getVarValue("CRS");
    if (sCRS != null)
      homeInfo.setCRSHome(sCRS.equalsIgnoreCase("true"));
    homeInfo.setDirty(true);
  }

  protected void setHomeLocalNode(OiiiOracleHomeInfo homeInfo, String sNodeName)
  {
    if (sNodeName != null && !StringUtil.isNullOrEmpty(sNodeName, true) &&
        homeInfo.getNodeList() != null && homeInfo.getNodeList().size() > 0)
      homeInfo.setLocalNode(sNodeName);
  }

  /**
   * Sets the home's node list from CLUSTER_NODES, when given, and returns it.
   */
  protected String[] setClusterNodes(OiiiOracleHomeInfo homeInfo, OiicSessionContext oContext)
    throws OiisVarSettingException, OiifbCancelException
  {
    String[] clusterNodes = (String[])oContext.getVarValue("CLUSTER_NODES");
    if (clusterNodes != null && clusterNodes.length > 0)
      homeInfo.setNodeList(clusterNodes);
    return clusterNodes;
  }

  /**
   * True when the home is on storage the remote nodes share: a marker file written into the
   * home is seen by every remote node.
   */
  protected boolean isSharedHome(String sHomeLoc, String sLocalNode)
  {
    if (m_saRemoteNodes == null || m_saRemoteNodes.length == 0 || sHomeLoc == null)
      return false;
    File marker = new File(sHomeLoc, ".oui_shared_" + System.currentTimeMillis());
    try
    {
      if (!marker.createNewFile())
        return false;
      for (int i = 0; i < m_saRemoteNodes.length; i++)
      {
        if (!OiipgClusterOps.fileExistsOnNode(m_saRemoteNodes[i], marker.getPath()))
          return false;
      }
      return true;
    }
    catch (Exception e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
      return false;
    }
    finally
    {
      marker.delete();
    }
  }

  /**
   * The short host name of this machine.
   */
  protected String computeLocalNode()
  {
    try
    {
      String sHost = InetAddress.getLocalHost().getHostName();
      int i = sHost.indexOf('.');
      return (i > 0) ? sHost.substring(0, i) : sHost;
    }
    catch (IOException e)
    {
      return null;
    }
  }

  // ------------------------------------------------------------
  // remote nodes
  // ------------------------------------------------------------

  /**
   * The inventory pointer file given with oracle.installer.invPtrLoc, or null.
   */
  protected String getCustomUnixInvPtrLoc()
  {
    String s = System.getProperty("oracle.installer.invPtrLoc");
    return StringUtil.isNullOrEmpty(s, true) ? null : s.trim();
  }

  /**
   * Copies the inventory pointer file to the same place on the nodes.
   */
  protected void setupRemoteInvPtrLoc(String[] nodes, String sInvPtrLoc)
  {
    try
    {
      OiipgClusterOps.transferFileToNodes(nodes, sInvPtrLoc, OiixPathOps.getParentDir(sInvPtrLoc));
    }
    catch (Exception e)
    {
      _logger.warning("Could not copy " + sInvPtrLoc + " to the remote nodes: " + e.getMessage());
    }
  }

  /**
   * Running the inventory tools on remote nodes is not supported; the command is only logged.
   */
  protected void runRemoteInvOpCmd(String sCmd, String[] nodesToRunOn, String sOracleHome,
                                   String sOracleHomeName, String sCurrentNode, String sInvLoc,
                                   String sInvPtrLoc, boolean bSharedHome)
  {
    _logger.warning("Remote nodes are not supported; not run on " +
                    String.join(",", nodesToRunOn == null ? new String[0] : nodesToRunOn) + ": " + sCmd);
  }
}
