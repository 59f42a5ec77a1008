/*
 * Validates and tests the network settings an installer needs to register a configuration
 * collector: the support hub (repeater) URL, an optional proxy and its credentials, and a
 * support-account login, plus helpers for inventory lookups and for opening a URL in a local
 * browser. Most connection methods share one static NetworkConfiguration, created on first use, so
 * the repeater URI set by one call is seen by the next test on any instance. The last tested
 * EndPoint is cached per instance and reused for account authentication. validateParameters works
 * differently: it builds its own NetworkConfiguration and reports failures as
 * OiixOCMValidationException with numeric error codes, not as OiixOCMException.
 */
package oracle.sysman.oii.oiix;

import HTTPClient.ParseException;
import HTTPClient.URI;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.sysman.ccr.collector.install.ConfigResponse;
import oracle.sysman.ccr.collector.install.ConnectionException;
import oracle.sysman.ccr.collector.install.InvalidValueException;
import oracle.sysman.ccr.collector.install.NetworkConfiguration;
import oracle.sysman.ccr.collector.install.ProxyInfo;
import oracle.sysman.ccr.collector.install.RepeaterEndPoint;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.HTTPServerException;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class OiixOCMValidation
{
  private static final Logger _logger = Logger.getLogger(OiixOCMValidation.class
          .getName());
  /**
   * Sentinel port meaning no proxy port was given; the connection tests compare against it to
   * choose a direct connection over a proxy one.
   */
  public final static int INVALID_PORT = -1;
  /**
   * Path relative to a home, checked by isOCMAvailableForUpgrade; on Windows that method appends
   * ".bat" to it.
   */
  public final static String NON_SHARED_OCM_FILE_FOR_UPGRADE = "ccr"
          + File.separator + "bin" + File.separator + "emCCR";
  /**
   * Path relative to the directory named by ORACLE_CONFIG_HOME; its presence marks a shared
   * collector setup for upgrade detection.
   */
  public final static String SHARED_OCM_SINGLE_HOST_MULTI_INST = "ccr"
          + File.separator + "config" + File.separator + "default"
          + File.separator + "uplinkreg.bin";
  public static final String SHARED_OCM_SINGLE_INST_MULTI_HOST = "ccr"
          + File.separator + "hosts";
  /**
   * Name of the environment variable that isOCMAvailableForUpgrade reads; when it names an
   * existing path, only the shared-config location is checked.
   */
  public final static String ORACLE_CONFIG_HOME_ENV_VAR = "ORACLE_CONFIG_HOME";
  /**
   * Registry hive and key names used to find the default program for .html files and the
   * per-executable App Paths entries.
   */
  private static String BROWSER_REGKEY_ROOT = "HKEY_CLASSES_ROOT";
  private static String BROWSER_REGKEY_LOCAL_MACHINE = "HKEY_LOCAL_MACHINE";
  private static String BROWSER_REGKEY_HTML = ".html";
  private static String BROWSER_REGKEY_COMMAND = "shell\\open\\command";
  // Network configuration info and references
  private static NetworkConfiguration oNetworkConfig = null;
  /**
   * Last EndPoint returned by a connection test or by getConnection; it is per instance, while the
   * NetworkConfiguration it came from is shared by all instances.
   */
  private EndPoint oEndPoint = null;

  // static initializer for OCM
  static
  {
    // Runs once when the class is loaded, before any method here can build a NetworkConfiguration.
    ConfigResponse.init();
  }

  /**
   * Tests a direct connection with no proxy; a failing test and a thrown OiixOCMException both
   * give false, so callers only see a yes or no.
   */
  public boolean isDirectConnectionAvailable()
  {
    if (Boolean.getBoolean("oracle.installer.ocm.noDirectConnection"))
    {
      OiiolTextLogger
              .writeToLogAndConsole("noDirectConnection property is set, so not checking for direct connection");
      return false;
    }

    boolean result = false;
    // Drops the shared configuration so the test starts from a new NetworkConfiguration, without a
    // repeater or proxy left by earlier calls.
    oNetworkConfig = null;

    try
    {
      // The empty host, user and password are not null, so they are still passed to setProxyHost
      // and setProxyCreds; only INVALID_PORT sends the test down the direct-connection branch.
      if (testInstallProxyConnection("", INVALID_PORT, "", ""))
      {
        result = true;
      }
    }
    catch (OiixOCMException e)
    {

    }

    return result;

  }

  /**
   * Test repeater connection.
   * 
   * @param sRepeaterURL
   * @return boolean true if connection is successfully obtained with Repeater
   *         false otherwise
   * @throws OiixOCMException
   */
  public boolean testRepeaterConnection(String sRepeaterURL)
          throws OiixOCMException
  {
    debug("Testing Repeater Connection");
    boolean retVal = false;

    if (null == oNetworkConfig)
    {
      oNetworkConfig = new NetworkConfiguration();
    }

    try
    {
      // Sets the repeater on the shared configuration, so it stays in place for later tests and
      // for getConnection after this method returns.
      oNetworkConfig.setRepeaterURI(new URI(sRepeaterURL));
      retVal = testInstallProxyConnection("", INVALID_PORT, "", "");
      // A false result is turned into an exception, so this method either returns true or throws.
      if (!retVal)
      {
        throw new OiixOCMException("Testing Repeater Connection Failed");
      }
      return retVal;
    }
    catch (oracle.sysman.ccr.collector.install.InvalidValueException e)
    {
      throw new OiixOCMException(e.getMessage());
    }
    catch (ParseException e)
    {
      throw new OiixOCMException(e.getMessage());
    }
    catch (Throwable e)
    {
      throw new OiixOCMException(e.getMessage());
    }
  }

  /**
   * Tests the repeater connection using the proxy.
   * 
   * @param sRepeaterURL
   * @param proxyHost
   * @param proxyPort
   * @param proxyUser
   * @param proxyPwd
   * @return
   * @throws OiixOCMException
   */
  public boolean testRepeaterConnectionWithProxy(String sRepeaterURL,
          String proxyHost, int proxyPort, String proxyUser, String proxyPwd)
          throws OiixOCMException
  {
    debug("Testing Repeater Connection with Proxy");
    boolean retVal = false;

    if (null == oNetworkConfig)
    {
      oNetworkConfig = new NetworkConfiguration();
    }

    try
    {
      // Any failure, including a parse error in the URL or a failing proxy test, is rethrown as
      // OiixOCMException with only the message kept.
      oNetworkConfig.setRepeaterURI(new URI(sRepeaterURL));
      retVal = testInstallProxyConnection(proxyHost, proxyPort, proxyUser,
              proxyPwd);
      return retVal;
    }
    catch (oracle.sysman.ccr.collector.install.InvalidValueException e)
    {
      throw new OiixOCMException(e.getMessage());
    }
    catch (ParseException e)
    {
      throw new OiixOCMException(e.getMessage());
    }
    catch (Throwable e)
    {
      throw new OiixOCMException(e.getMessage());
    }

  }

  /**
   * Stores the repeater URI on the shared configuration without testing it; a malformed URI or a
   * rejected value ends in OiixOCMException.
   */
  public void setRepeater(String sRepeaterURI) throws OiixOCMException
  {
    if (null == oNetworkConfig)
    {
      oNetworkConfig = new NetworkConfiguration();
    }

    try
    {
      oNetworkConfig.setRepeaterURI(new URI(sRepeaterURI));
    }
    catch (oracle.sysman.ccr.collector.install.InvalidValueException e)
    {
      throw new OiixOCMException(e.getMessage());
    }
    catch (ParseException e)
    {
      throw new OiixOCMException(e.getMessage());
    }
    catch (Throwable e)
    {
      throw new OiixOCMException(e.getMessage());
    }
  }

  /**
   * This API checks if Repeater is available or not. It uses Reflection to
   * look up the setRepeaterURI method of the NetworkConfiguration class.
   * 
   * @return This method returns true if Repeater is available else returns
   *         false
   */
  public boolean isRepeaterAvailable()
  {

    // The system property turns repeater support off before the reflection check runs.
    if (Boolean
            .getBoolean("oracle.installer.disableOCMConfigurationWithRepeater"))
    {
      return false;
    }
    boolean isRepeaterAvailable = true;

    try
    {
      Class oclass = Class
              .forName("oracle.sysman.ccr.collector.install.NetworkConfiguration");
      Class oParams[] =
      { Class.forName("HTTPClient.URI") };
      // Only the method's existence matters: a NoSuchMethodException or a missing class gives
      // false, and nothing is invoked.
      oclass.getMethod("setRepeaterURI", oParams);

    }
    catch (NoSuchMethodException e)
    {
      isRepeaterAvailable = false;
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      isRepeaterAvailable = false;
    }
    return isRepeaterAvailable;
  }

  /**
   * This method is used to test the connection using the NetworkConfiguration
   * object.
   * 
   * @param proxyHostname
   * @param proxyPort
   * @param proxyUsername
   * @param proxyPassword
   * @return boolean
   * @throws OiixOCMException
   */
  public boolean testInstallProxyConnection(String proxyHostname,
          int proxyPort, String proxyUsername, String proxyPassword)
          throws OiixOCMException
  {

    // Each non-null argument is applied to the shared configuration before testing, and those
    // settings stay there for later calls.
    debug("Testing OCM Connection.");

    if (null == oNetworkConfig)
    {
      oNetworkConfig = new NetworkConfiguration();
    }

    // Only null skips this step; an empty string is still passed to setProxyHost.
    if (proxyHostname != null)
    {
      try
      {
        debug("Proxy host is not null so setting proxy host.");
        oNetworkConfig.setProxyHost(proxyHostname);
      }
      catch (java.net.UnknownHostException e)
      {
        debug(e.getMessage());
        throw new OiixOCMException(e.getMessage());
      }
    }

    if (proxyPort != INVALID_PORT)
    {
      try
      {
        debug("Proxy port is not null so setting proxy port.");
        oNetworkConfig.setProxyPort(proxyPort);
      }
      catch (oracle.sysman.ccr.collector.install.InvalidValueException e)
      {
        debug(e.getMessage());
        throw new OiixOCMException(e.getMessage());
      }
    }

    // Credentials are set only when both parts are non-null; the password is handed over as bytes
    // in the platform default encoding.
    if (proxyUsername != null && proxyPassword != null)
    {
      debug("Setting the Proxy credentials");
      oNetworkConfig.setProxyCreds(proxyUsername, proxyPassword.getBytes());
    }

    // The proxy test runs only with both a host and a real port; with a host but INVALID_PORT the
    // direct test below is used, and the host set above stays on the configuration.
    if (proxyHostname != null && proxyPort != INVALID_PORT)
    {
      try
      {
        debug("Testing the connection using proxy information");
        // A null EndPoint here is an error, so this branch either returns true or throws.
        oEndPoint = oNetworkConfig.testProxyConnection();
        if (null == oEndPoint)
        {
          throw new OiixOCMException(
                  "Unable to connect to the given proxy server and port ");
        }
        else
        {
          debug("Testing the connection using proxy information successful");
          return true;
        }
      }
      catch (ConnectionException e)
      {
        debug(e.getMessage());
        throw new OiixOCMException(e.getMessage());
      }
      catch (Exception e)
      {
        debug(e.getMessage());
        throw new OiixOCMException(e.getMessage());
      }
    }
    else
    {
      debug("Testing the connection without proxy information");

      try
      {

        // Unlike the proxy branch, a null EndPoint from the direct test gives false, not an
        // exception; every thrown failure becomes OiixOCMException.
        oEndPoint = oNetworkConfig.testConnection();

        if (null == oEndPoint)
        {
          return false;
        }
        debug("Test connection is successful ..");
        return true;
      }
      catch (SSLPeerUnverifiedException e)
      {
        throw new OiixOCMException(e.getMessage());
      }
      catch (UnknownHostException e)
      {
        throw new OiixOCMException(e.getMessage());
      }
      catch (IOException e)
      {
        throw new OiixOCMException(e.getMessage());
      }
      catch (Exception e)
      {
        throw new OiixOCMException(e.getMessage());
      }
      catch (Throwable e)
      {
        throw new OiixOCMException(e.getMessage());
      }
    }
  }

  /**
   * Returns the current instance of the EndPoint Object
   * 
   * @return
   */
  public EndPoint getConnection()
  {
    // Refreshes the cached EndPoint from the shared configuration when one exists; otherwise the
    // last cached value, possibly null, is returned.
    if (null != getNetWorkConfigObject())
    {
      oEndPoint = getNetWorkConfigObject().getConnection();
    }
    return oEndPoint;
  }

  /**
   * Returns the current instance of the NetworkConfiguration object
   * 
   * @return
   */
  public NetworkConfiguration getNetWorkConfigObject()
  {
    return oNetworkConfig;
  }

  /**
   * Logs the debug string
   * 
   * @param msg
   */
  public void debug(String msg)
  {
    _logger.finest(msg);
  }

  /**
   * Check for the Email address Validity
   * 
   * @param email
   * @return
   * @throws OiixOCMException
   */
  public boolean isEmailValid(String email) throws OiixOCMException
  {
    // Both messages are read from the resource bundle up front, even when validation passes.
    String errEmptyEmail = OiixResourceBundle
            .getString("S_OCM_METALINK_USERNAME_EMPTY");
    String errInvalidEmail = OiixResourceBundle
            .getString("S_OCM_INVALID_EMAIL_FORMAT");

    // trim the email if leading/trailing spaces are provided
    email = email.trim();
    if (null == email || email.trim().length() == 0)
    {
      throw new OiixOCMException(errEmptyEmail);
    }

    // Basic Regex check for the email
    Pattern p = Pattern
            .compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$");
    Matcher m = p.matcher(email);
    boolean matchFound = m.matches();
    if (!matchFound)
    {
      throw new OiixOCMException(errInvalidEmail);
    }
    else
    {
      return matchFound;
    }
  }

  /**
   * Checks if the given username and password combination for metalink is
   * correct or not
   * 
   * @param metalinkUser
   * @param metaLinkPassword
   * @return
   * @throws OiixOCMNetworkException
   * @throws OiixOCMException
   */
  public boolean testMetaLinkconnection(String metalinkUser,
          String metaLinkPassword) throws OiixOCMNetworkException,
          OiixOCMException
  {
    String cipher = null;
    String errmsg = "";

    debug("The value of metalinkUser " + metalinkUser);
    // A blank user or password gives false without any network call; other outcomes return true or
    // throw.
    if (metalinkUser.trim().length() == 0
            || metaLinkPassword.trim().length() == 0)
    {
      return false;
    }
    try
    {
      if (null == oNetworkConfig)
      {
        oNetworkConfig = new NetworkConfiguration();
      }
      // Reuses an existing connection from the shared configuration and only tests a direct
      // connection when there is none.
      if (null == getConnection())
      {
        oEndPoint = oNetworkConfig.testConnection();
      }

      debug("Calling authenticateMetalinkUser to validate the Metalink credentials");
      if (null != getConnection())
      {
        // Authentication goes through the current EndPoint; if no connection could be made, cipher
        // stays null and the check below throws.
        OCMEndPoint ocmendPoint = new OCMEndPoint(getConnection());

        cipher = ocmendPoint.authenticateUser(metalinkUser, metaLinkPassword
                .getBytes());
      }
    }
    catch (HTTPServerException hse)
    {
      debug(hse.getMessage());
      errmsg = hse.getMessage();
      // Server-side HTTP failures use the network exception type so callers can tell them apart;
      // every other failure becomes OiixOCMException.
      throw new OiixOCMNetworkException(errmsg);
    }
    catch (NetworkException ne)
    {
      debug(ne.getMessage());
      errmsg = ne.getMessage();
      throw new OiixOCMException(errmsg);
    }
    catch (Exception e)
    {
      debug(e.getMessage());
      errmsg = e.getMessage();
      throw new OiixOCMException(errmsg);
    }
    catch (Throwable e)
    {
      debug(e.getMessage());
      errmsg = e.getMessage();
      throw new OiixOCMException(errmsg);
    }
    // A non-null cipher from authenticateUser counts as success; a null one throws, carrying
    // errmsg, which no catch has set on this path.
    if (null != cipher)
    {
      debug("Test Metalink successful");
      return true;
    }
    else
    {
      debug("Test Metalink unsuccessful");
      throw new OiixOCMException(errmsg);
    }
  }

  /**
   * Opens the stage area at sStageLoc and looks for a staged component whose name matches
   * sCompName, ignoring case; if the stage cannot be opened, the error is logged and false is
   * returned.
   */
  public boolean isCompAvailableInStage(String sStageLoc, String sCompName)
  {
    boolean bResult = false;

    OiiiStageAreaControl oiStageControl = null;
    try
    {
      oiStageControl = new OiiiStageAreaControl(sStageLoc, null);
    }
    catch (IOException e)
    {
      _logger.info(e.getMessage());
    }
    catch (OiitTargetLockNotAvailableException e)
    {
      _logger.info(e.getMessage());
    }
    if (null != oiStageControl)
    {
      OiiiStageInventory stageInv = oiStageControl.getStageInventory();
      if (null != stageInv)
      {
        // Only components staged for the current platform are enumerated.
        Enumeration stagedComps = stageInv
                .getAllComps(0, OiixPlatform
                        .getCurrentPlatform());

        if (null != stagedComps)

        {
          int j = 0;
          while (stagedComps.hasMoreElements())
          {
            OiiiStageCompInvEntry scie_forStagedComps = (OiiiStageCompInvEntry) stagedComps
                    .nextElement();
            if (null != scie_forStagedComps)
            {
              // The loop stops at the first name that matches, ignoring case; null entries are
              // skipped.
              if (scie_forStagedComps.getCompInstallID().getName()
                      .equalsIgnoreCase(sCompName))
              {
                bResult = true;
                break;
              }
            }
            j++;
          }
        }
      }
    }
    return bResult;
  }

  /**
   * Checks whether any top level component of the given Oracle home is in the
   * list of components to be included.
   * 
   * @param OH
   * @param tobeIncludedList
   * @return
   */
  public boolean isCollectorScheduledForOH(String OH, String tobeIncludedList[])
  {
    // Defaults to true, so a null home or list, or a home with no top-level components, counts as
    // scheduled.
    boolean bResult = true;
    if (null == OH || null == tobeIncludedList)
    {
      return bResult;
    }

    // Converts the array once so the loop can use contains on each top-level component name.
    Vector includeCompsVector = OiixVectorOps.strArr2Vect(tobeIncludedList);

    OiiiInstallAreaControl iac = OiiiInstallAreaControl
            .getInstallAreaControl();
    OiiiInstallInventory instInv = iac.getInstallInventory();

    // get the OH Index from input and use in instInv.getTopLevelComps to get
    // topLevelComps for given OH
    int OHIndex = 0;
    // If the home is not found in the inventory, index 0 is used for the lookup below.
    if (null != OH && instInv.getHomeWithLocation(OH) != null)
    {
      OHIndex = instInv.getHomeWithLocation(OH).getIndex();
    }

    // get the top level comps available in the given OH
    Vector vTopLevelCompsIDs = instInv.getTopLevelComps(OHIndex);

    int size = (vTopLevelCompsIDs != null ? vTopLevelCompsIDs.size() : 0);
    // With at least one top-level component, the result is true only if one of their names is in
    // the list; for example list {"a","b"} and components [x, b] gives true, while [x, y] gives
    // false.
    if (size > 0)
    {
      bResult = false;
    }
    for (int i = 0; i < size; i++)
    {
      OiiiCompInstallID id = (OiiiCompInstallID) vTopLevelCompsIDs
              .elementAt(i);
      if (includeCompsVector.contains(id.getName()))
      {
        bResult = true;
        break;
      }
      bResult = false;
    }
    return bResult;
  }

  /**
   * Decides whether an existing collector install is present for upgrade, first in the shared
   * config directory and otherwise in the given home.
   */
  public boolean isOCMAvailableForUpgrade(String sOH)
  {
    boolean bResult = false;
    String sEnv = OiixEnvironmentOps
            .getEnv(OiixOCMValidation.ORACLE_CONFIG_HOME_ENV_VAR);
    _logger.info("The " + OiixOCMValidation.ORACLE_CONFIG_HOME_ENV_VAR
            + " env var is set to " + sEnv);

    // When the variable names an existing path, only the shared-config file is checked and the
    // home is not looked at, even if that file is missing.
    if (null != sEnv && sEnv.trim().length() > 0
            && OiixFunctionOps.existsFile(sEnv))
    {
      // scan for shared ocm across single host and multi instances
      String sFile2Check = sEnv + File.separator
              + OiixOCMValidation.SHARED_OCM_SINGLE_HOST_MULTI_INST;
      if (null != sFile2Check && OiixFunctionOps.existsFile(sFile2Check))
      {
        _logger.info("The file " + sFile2Check
                + " is present, so upgrade is set to true");
        bResult = true;
      }
    }
    else
    {
      // OCM exists in Oracle Home
      if (null != sOH)
      {
        String sFile2Check = sOH + File.separator
                + OiixOCMValidation.NON_SHARED_OCM_FILE_FOR_UPGRADE;
        // On Windows the script has a .bat extension, so the path checked becomes
        // ccr/bin/emCCR.bat under the home.
        if (isWindowsPlatform())
        {
          sFile2Check += ".bat";
        }
        if (null != sFile2Check && OiixFunctionOps.existsFile(sFile2Check))
        {
          _logger.info("Since the file " + sFile2Check
                  + " is present, upgrade is true");
          bResult = true;
        }
      }
    }

    return bResult;
  }

  /**
   * This method collects all RepeaterEndPoints from the homes of all agents
   * that are installed on the local machine. This will be helpful if we want to
   * point our OCM installation to the same hub as a pre-existing agent.
   * Returns null if the install area control or inventory is not available.
   * 
   * @return
   */
  public RepeaterEndPoint[] getRepeaterEndPointsFromAgentHome()
  {
    // Returns null when the install area or its inventory is missing, and an empty input to
    // getRepeaterEndPoints when no agent homes are found.
    OiiiInstallAreaControl iac = OiiiInstallAreaControl
            .getInstallAreaControl();
    if (null == iac)
    {
      return null;
    }
    OiiiInstallInventory instInv = iac.getInstallInventory();
    if (null == instInv)
    {
      return null;
    }
    Vector vInstalledHomes = instInv.getHomes();
    Vector vAgentHomes = new Vector();

    // Get homes where an agent is installed
    for (int i = 0; i < vInstalledHomes.size(); i++)
    {
      OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo) vInstalledHomes
              .elementAt(i);
      String homeLoc = homeInfo.getLocation();
      int homeIndex = homeInfo.getIndex();
      // A home counts as an agent home only if it has at least one inventory entry for the agent
      // top-level component.
      Vector vInvEntries = instInv.getCompInvEntries(
              "oracle.sysman.top.agent", homeIndex);
      if (null == vInvEntries || vInvEntries.size() == 0)
      {
        continue;
      }
      if (OiiolTextLogger.isLogLevelTrace())
      {
        OiiolTextLogger
                .writeToLogAndConsole("[OiixOCMValidation.getRepeaterEndPointsFromAgentHome] agent home discovered:"
                        + homeLoc);
      }
      vAgentHomes.add(homeLoc);
    }

    if (null == oNetworkConfig)
    {
      oNetworkConfig = new NetworkConfiguration();
    }

    _logger
            .finest("[OiixOCMValidation.getRepeaterEndPointsFromAgentHome] passing the agentHomes to getRepeaterEndPoints");
    // Endpoints are read by the library from the collected home locations.
    RepeaterEndPoint[] endPoints = NetworkConfiguration
            .getRepeaterEndPoints(OiixVectorOps.vect2StrArr(vAgentHomes));

    return endPoints;

  }

  /**
   * Tests one agent's repeater, through its proxy when it has one, and on success puts the URL and
   * any proxy host and port into varMap; any failure, including an unparsable port, gives false
   * and leaves varMap unchanged.
   */
  private boolean getRepeaterInfoFromEndPoint(RepeaterEndPoint endPoint,
          Map varMap)
  {

    try
    {
      String sRepeaterURL = endPoint.getConnectionURL().toString();
      ProxyInfo proxyInfo = endPoint.getProxyInfo();
      if (OiiolTextLogger.isLogLevelTrace())
      {
        OiiolTextLogger
                .writeToLogAndConsole("[OiixOCMValidation.getRepeaterInfoFromEndPoint] testing repeater URL:"
                        + sRepeaterURL);
      }
      if (null != proxyInfo)
      {
        String sProxyHost = proxyInfo.getProxyHost();
        String sProxyPort = proxyInfo.getProxyPort();

        // The proxy port is stored as a string and parsed here; a non-numeric value throws
        // NumberFormatException, which the generic catch turns into false. No proxy credentials
        // are passed.
        if (testRepeaterConnectionWithProxy(sRepeaterURL, sProxyHost,
                new Integer(sProxyPort).intValue(), null, null))
        {
          if (OiiolTextLogger.isLogLevelTrace())
          {
            OiiolTextLogger
                    .writeToLogAndConsole("[OiixOCMValidation.getRepeaterInfoFromEndPoint] setting repeaterURL and proxy from agent home");
          }
          // set the instvars
          varMap.put("COLLECTOR_SUPPORTHUB_URL", sRepeaterURL);
          varMap.put("PROXY_HOST", sProxyHost);
          varMap.put("PROXY_PORT", sProxyPort);
          // The map gets the hub URL, proxy host and proxy port only after the proxy test passed.
          return true;
        }
        else
        {
          return false;
        }
      }
      else
      {
        // testRepeaterConnection throws instead of returning false on a failed test, so failures
        // mostly end in the OiixOCMException catch below.
        if (testRepeaterConnection(sRepeaterURL))
        {
          if (OiiolTextLogger.isLogLevelTrace())
          {
            OiiolTextLogger
                    .writeToLogAndConsole("[OiixOCMValidation.getRepeaterInfoFromEndPoint] setting repeaterURL from agent home");
          }
          // if connection is successful, set repeater instvar
          varMap.put("COLLECTOR_SUPPORTHUB_URL", sRepeaterURL);
        }
        else
        {
          return false;
        }
      }
    }
    catch (OiixOCMException e)
    {
      _logger.finest(e.getMessage());
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }

    // Reached only from the no-proxy branch after the URL was stored.
    return true;
  }

  /**
   * This method will pick up the repeatEndPoint of all installed agents and
   * test the connection to each end point using their proxy info if available.
   * It will also set the repeatorURL if available to the
   * oracle.sysman.ccr.collector.install setRepeaterURI method.
   * 
   * @return will return Map containing "key/values" of various instVars. If for
   *         any reason the operation fails, it will return null
   */
  public Map setRepeaterFromAgentHome()
  {
    // Null from the inventory lookup is passed on as null, so callers cannot tell it apart from no
    // working endpoint.
    RepeaterEndPoint[] endPoints = getRepeaterEndPointsFromAgentHome();
    if (null == endPoints)
    {
      return null;
    }

    if (OiiolTextLogger.isLogLevelTrace())
    {
      OiiolTextLogger
              .writeToLogAndConsole("[OiixOCMValidation.setRepeaterFromAgentHome] Number of RepeaterEndPoints="
                      + endPoints.length);
    }
    Map varsMap = new HashMap();
    // Endpoints are tried in order; the first that passes returns the map, which then holds only
    // that endpoint's values. An empty array or all failures give null.
    for (int i = 0; i < endPoints.length; i++)
    {
      // Each test also sets the repeater URI on the shared configuration, so after a success that
      // repeater stays set for later calls.
      if (getRepeaterInfoFromEndPoint(endPoints[i], varsMap))
      {

        return varsMap;
      }
    }
    return null;
  }

  /**
   * Keeps everything before the first dot: "node1.corp.local" becomes "node1". A name with no dot
   * comes back unchanged, and null stays null.
   */
  public String getHostNameSansDomain(String hostNameWithDomain)
  {
    String hostNameSansDomain = null;
    if (null != hostNameWithDomain && hostNameWithDomain.indexOf(".") != -1)
    {
      hostNameSansDomain = hostNameWithDomain.substring(0, hostNameWithDomain
              .indexOf("."));
    }
    else
    {
      hostNameSansDomain = hostNameWithDomain;
    }
    return hostNameSansDomain;
  }

  /**
   * Launches the default .html program with the link as its only argument; the launch goes through
   * OiixSpawner.
   */
  public void showBrowserLinkForWindows(String sLink) throws Exception
  {
    String m_browser = "";
    m_browser = getWin32BrowserCommand();
    if (null != m_browser)
    {
      OiixSpawner oSpawner = new OiixSpawner();
      String args[] = new String[1];
      args[0] = sLink;
      oSpawner.beginExecute(m_browser, args, null);
    }
  }

  public String getWin32BrowserCommand() throws Exception
  {
    // Reads the default value of .html under the classes root to get the file-type key name, then
    // reads that type's shell open command.
    String sHtmlKey = OiipwWin32NativeCalls.RegGetValue(BROWSER_REGKEY_ROOT,
            BROWSER_REGKEY_HTML, "");
    if (sHtmlKey.equals(""))
    {
      return "";
    }

    // Both lookups return early with "" when a value is empty, so the caller gets "" and not null.
    String sCommandKeyName = sHtmlKey + "\\" + BROWSER_REGKEY_COMMAND;
    String sCommand = OiipwWin32NativeCalls.RegGetValue(BROWSER_REGKEY_ROOT,
            sCommandKeyName, "");

    if (sCommand.equals(""))
    {
      return sCommand;
    }

    // Cuts the command at the quoted placeholder for the URL: "\"C:\\b\\x.exe\" \"%1\"" becomes
    // "\"C:\\b\\x.exe\" " with its quotes and trailing space, which openURL strips later. Without
    // the placeholder the full command is returned.
    int index = sCommand.indexOf("\"%1\"");
    if (index != -1)
    {
      sCommand = sCommand.substring(0, index);
    }
    return sCommand;
  }

  public boolean isWindowsPlatform()
  {
    int curPlat = OiixPlatform.getCurrentPlatform();
    // Compares the current platform ID against five fixed IDs; any other value counts as not
    // Windows.
    boolean bRet = ((curPlat == 615)
            || (curPlat == 50)
            || (curPlat == 912)
            || (curPlat == 208) || (curPlat == 233));

    return bRet;
  }

  /**
   * Looks up browserName plus ".exe" under the App Paths key, ignoring case, and returns its
   * registered command cut at a quoted placeholder, or "" when it is not registered.
   */
  private String checkIfBrowserPresentForWindows(String browserName)
          throws Exception
  {
    // A missing App Paths key throws, which ends the browser search in openURL with this
    // exception.
    boolean regKeyExists = OiipwWin32NativeCalls.RegKeyExists(
            BROWSER_REGKEY_LOCAL_MACHINE,
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths");
    if (regKeyExists == false)
    {
      throw new Exception("No key");
    }
    String sCommand = "";

    String exes[] = OiipwWin32NativeCalls
            .RegGetAllSubkeys(
                    BROWSER_REGKEY_LOCAL_MACHINE,
                    "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths");
    if (null != exes && exes.length > 0)
    {
      for (int k = 0; k < exes.length; k++)
      {
        if (exes[k].equalsIgnoreCase(browserName + ".exe"))
        {
          sCommand = OiipwWin32NativeCalls
                  .RegGetValue(
                          BROWSER_REGKEY_LOCAL_MACHINE,
                          "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\"
                                  + exes[k], "");
          break;
        }
      }
    }
    if (sCommand.equals(""))
    {
      return sCommand;
    }

    int index = sCommand.indexOf("\"%1\"");
    if (index != -1)
    {
      sCommand = sCommand.substring(0, index);
    }

    return sCommand;

  }

  /**
   * Opens a read-only inventory session to find the home registered at oh; any error is printed
   * and null is returned, and the session is always ended.
   */
  public OiiiOracleHomeInfo getOracleHomeInfoForOH(String oh)
  {

    OiicStandardInventorySession oSession = new OiicStandardInventorySession(
            "1", "1");
    OiiiOracleHomeInfo oHomeInfo = null;
    try
    {

      // Sets the installer location to the home's oui directory only when the property is unset,
      // so a value set earlier wins.
      if (null == System.getProperty("oracle.installer.oui_loc", null))
      {
        System.setProperty("oracle.installer.oui_loc", oh
                + File.separator + "oui"
                + File.separator);
      }
      oSession.initSession(OiiiInstallAreaControl.ACCESSLEVEL_READ);

      OiiiInstallInventory inv = oSession.getInstallAreaControl()
              .getInstallInventory();
      oHomeInfo = inv.getHomeWithLocation(oh);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // endSession runs in finally, so the session is closed even when initSession or the lookup
      // throws.
      oSession.endSession();
    }
    return oHomeInfo;
  }

  /**
   * Treats a home as shared only if the inventory lists it on more than one node and the cluster
   * check confirms the path is shared; anything else gives false.
   */
  public boolean isHomeShared(String oH)
  {
    boolean retVal = false;
    OiiiOracleHomeInfo oHInfo = null;

    oHInfo = getOracleHomeInfoForOH(oH);
    if (null != oHInfo)
    {
      Vector nodeList = oHInfo.getNodeList();
      // A single-node or missing node list skips the cluster check, so the result stays false.
      if (null != nodeList && nodeList.size() > 1)
      {
        try
        {
          // point OUI at this home's oui directory and inventory pointer
          System.setProperty("oracle.installer.oui_loc", oH
                  + File.separator + "oui"
                  + File.separator);
          // Unlike getOracleHomeInfoForOH, both system properties are overwritten every time, and
          // they stay set for the rest of the process.
          System.setProperty("oracle.installer.invPtrLoc", oH
                  + File.separator + "oraInst.loc");

          String sNativeVolName = OiixPathOps.getNativeForm(oH);
          String[] nodeListStrArray = (String[]) nodeList
                  .toArray(new String[nodeList.size()]);
          // The path is passed in native form along with every node name from the inventory; an
          // exception from the check is printed and the result stays false.
          retVal = Cluster.isSharedPath(sNativeVolName, nodeListStrArray);
          System.out.println("Is " + sNativeVolName + " shared ? " + retVal);
        }
        catch (Exception e)
        {
          e.printStackTrace(System.out);
        }
      }
    }
    return retVal;
  }

  /**
   * Opens url in a browser by platform: on Mac OS through a platform class found by reflection, on
   * Windows through the default .html program and then a list of candidate browsers, and elsewhere
   * through the first candidate that "which" can find.
   */
  public void openURL(String url) throws Exception
  {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Mac OS"))
    {
      // Reflection keeps the Mac-only class out of compile-time dependencies; the static openURL
      // method is invoked with a null target.
      Class fileMgr = Class.forName("com.apple.eio.FileManager");
      Method openURL = fileMgr.getDeclaredMethod("openURL",
              new Class[]
              { String.class });
      openURL.invoke(null, new Object[]
      { url });
    }
    else if (isWindowsPlatform())
    {
      {

        String sDefBrowser = getWin32BrowserCommand();
        if (null != sDefBrowser)
        {
          // Strips the surrounding quotes from the default command: "\"C:\\b\\x.exe\" " becomes
          // C:\b\x.exe, so it can be checked as a file.
          if (sDefBrowser.startsWith("\""))
          {
            int indexQuote = sDefBrowser.indexOf("\"", 1);
            if (indexQuote != -1)
            {
              sDefBrowser = sDefBrowser.substring(1, indexQuote);
            }
          }
          File fBrowser = new File(sDefBrowser);
          // The default browser is used only if the path is an existing file; otherwise the
          // candidate names below are tried.
          if (fBrowser.isFile() && fBrowser.exists())
          {
            Runtime.getRuntime().exec(
                    new String[]
                    { sDefBrowser, url });
            return;
          }
        }

        // try to derive from something
        String[] browsers =
        { "iexplore", "firefox", "opera", "netscape" };

        // A comma-separated system property replaces the built-in candidate list.
        String browserList = System.getProperty(
                "oracle.installer.supportedBrowsers", null);
        if (null != browserList)
        {
          browsers = OiixFunctionOps.explodeString(browserList, ",");
        }
        String browser = null;
        // a candidate that is not found is reset so the next one is tried
        for (int count = 0; count < browsers.length && browser == null; browser = null, count++)
        {
          // This can throw when the App Paths key is missing, ending the method with that
          // exception.
          String sCmd = checkIfBrowserPresentForWindows(browsers[count]);
          browser = sCmd;
          // A candidate is accepted only when its registered command names a path that exists.
          if (null != browser && browser.trim().length() > 0)
          {
            File f = new File(browser);
            if (f.exists())
            {
              break;
            }
          }
        }
        // After the loop, browser is non-null only when the loop stopped at an existing path,
        // because the loop update resets it to null on every other pass.
        if (null != browser && (null == browser || browser.trim().length() > 0))
        {
          File f = new File(browser);
          if (f.exists())
          {
            Runtime.getRuntime().exec(
                    new String[]
                    { browser, url });
            return;
          }
          else
          {
            throw new Exception("browser not found");
          }
        }
        else
        {
          throw new Exception("Could not find web browser");
        }
      }
    }
    else
    {
      // we assume Unix or Linux
      String[] browsers =
      { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
      // As on Windows, the property replaces the default list of browser names.
      String browserList = System.getProperty(
              "oracle.installer.supportedBrowsers", null);
      if (null != browserList)
      {
        browsers = OiixFunctionOps.explodeString(browserList, ",");
      }
      String browser = null;
      for (int count = 0; count < browsers.length && browser == null; count++)
      {
        // Each candidate is checked by running "which" and waiting for it; exit code 0 picks that
        // name and ends the loop.
        if (Runtime.getRuntime().exec(
                new String[]
                { "which", browsers[count] }).waitFor() == 0)
        {
          browser = browsers[count];
        }
      }

      if (browser == null)
      {
        throw new Exception("Could not find web browser");
      }
      else
      {
        // The browser is launched by name with the URL as a separate argument, so no shell parses
        // the URL.
        Runtime.getRuntime().exec(
                new String[]
                { browser, url });
      }
    }
  }

  /**
   * This validates the inputs for OCM email, proxy details and
   * hubAddress. It validates the values passed in inputs object and fails in
   * case any of the input is not a valid input value. It uses the following
   * instvars for this purpose <br/><br>
   * 
   * <b>HUB URL</b><br/>
   * <li>COLLECTOR_SUPPORTHUB_URL</li><br>
   * 
   * <b>Proxy Params</b><br>
   * <li>PROXY_HOST</li><br/>
   * <li>PROXY_PORT</li><br/>
   * <li>PROXY_USER</li><br/>
   * <li>PROXY_PWD</li><br/>
   * 
   * <b>Metalink params</b><br/>
   * <li>MYORACLESUPPORT_USERNAME</li><br/>
   * <li>MYORACLESUPPORT_PASSWORD</li><br/>
   * <li>SECURITY_UPDATES_VIA_MYORACLESUPPORT</li>
   * 
   * @param inputs
   * @throws OiixOCMValidationException
   */
  public void validateParameters(Inputs inputs)
          throws OiixOCMValidationException
  {

    if (null == inputs)
    {
      throw new OiixOCMValidationException(
              "Skipping OCM validation as the given input object is null",
              null);
    }

    // get Hub URL
    String hubURL = inputs
            .getStringValue("COLLECTOR_SUPPORTHUB_URL");
    // Security updates count as declined unless DECLINE_SECURITY_UPDATES is set; when set, only
    // "true" in any case keeps them declined, and any other text turns them on.
    boolean declineSecurityUpdates = true;
    String declineUpdateVariable = inputs
            .getStringValue("DECLINE_SECURITY_UPDATES");
    // A local configuration keeps this validation apart from the shared static one used by the
    // other methods.
    NetworkConfiguration networkConfig = new NetworkConfiguration();

    if (!StringUtil.isNullOrEmpty(declineUpdateVariable))
    {
      declineSecurityUpdates = Boolean.parseBoolean(declineUpdateVariable);
    }

    // If Empty, do not perform any validations.
    if (!StringUtil.isNullOrEmpty(hubURL, true))
    {
      // A blank hub URL skips both the URI check and the direct test; a bad URI fails with code
      // 64056.
      try
      {
        networkConfig.setRepeaterURI(new URI(hubURL.trim()));
      }
      catch (InvalidValueException e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64056), hubURL, e.getMessage());
      }
      catch (ParseException e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64056), hubURL, e.getMessage());
      }

      // attempt a test connection with no proxy info
      if (declineSecurityUpdates)
      {
        try
        {
          // Empty proxy values are treated as absent by testProxyConnection, so this is a direct
          // connection test to the hub, also reported as 64056.
          testProxyConnection(networkConfig, "", "", "",
                  OiixOCMValidation.INVALID_PORT);
        }
        catch (Exception e)
        {
          throw new OiixOCMValidationException(e,
                  Integer.valueOf(64056), hubURL,
                  e.getMessage());
        }
      }
    }

    // With updates not declined, the proxy test runs whether or not a hub URL was given, on the
    // configuration that may already hold the hub URI.
    if (!declineSecurityUpdates)
    {
      // test for proxy connection
      String proxyHostname = inputs
              .getStringValue("PROXY_HOST");
      String proxyValue = inputs
              .getStringValue("PROXY_PORT");
      String proxyUsername = inputs
              .getStringValue("PROXY_USER");
      String proxyPassword = inputs
              .getStringValue("PROXY_PWD");
      int proxyPort = INVALID_PORT;

      // A blank port stays INVALID_PORT, which makes the test direct; a non-numeric port such as
      // "80a" fails with code 64058.
      if (!StringUtil.isNullOrEmpty(proxyValue, true))
      {
        try
        {
          proxyPort = Integer.valueOf(proxyValue.trim()).intValue();
        }
        catch (NumberFormatException e)
        {
          throw new OiixOCMValidationException(e,
                  Integer.valueOf(64058), proxyValue);
        }

      }
      debug("Testing OCM Connection.");
      testProxyConnection(networkConfig, proxyHostname, proxyUsername,
              proxyPassword, proxyPort);
    }

    // Check the metalink username.
    boolean securityUpdateViaMoS = false;

    // The flag defaults to false; only a trimmed value of "true" in any case turns on credential
    // checking.
    String securityUpdateViaMetalinkValue = inputs
            .getStringValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT");
    if (!StringUtil.isNullOrEmpty(securityUpdateViaMetalinkValue, true))
    {
      securityUpdateViaMoS = Boolean
              .parseBoolean(securityUpdateViaMetalinkValue.trim());
    }

    String mosUsername = inputs
            .getStringValue("MYORACLESUPPORT_USERNAME");

    // With the flag on, credentials are tested against the server; with it off, a non-blank
    // username is only checked for email format.
    if (securityUpdateViaMoS)
    {
      String cipher = null;
      String mosPassword = inputs
              .getStringValue("MYORACLESUPPORT_PASSWORD");

      /*
       * Credentials are only checked when both the username and password
       * are entered
       */
      if (!StringUtil.isNullOrEmpty(mosUsername, true)
              && !StringUtil.isNullOrEmpty(mosPassword, true))
      {
        try
        {
          debug("Calling authenticateMetalinkUser to validate the Metalink credentials");
          // The connection comes from whatever test ran above; if no test ran or none left a
          // connection and null is returned, cipher stays null and validation fails with 64062.
          EndPoint endPoint = networkConfig.getConnection();

          if (null != endPoint)
          {
            OCMEndPoint ocmendPoint = new OCMEndPoint(networkConfig
                    .getConnection());

            cipher = ocmendPoint.authenticateUser(mosUsername.trim(),
                    mosPassword.getBytes());
          }
        }
        catch (HTTPServerException hse)
        {
          debug(hse.getMessage());
          throw new OiixOCMValidationException(hse,
                  Integer.valueOf(64062), hse
                          .getMessage());
        }
        catch (Throwable e)
        {
          debug(e.getMessage());
          throw new OiixOCMValidationException(e,
                  Integer.valueOf(64062), e.getMessage());
        }
        // A null cipher means authentication did not succeed, including when no endpoint was
        // available, and is reported with code 64062.
        if (null == cipher)
        {
          String message = "Test Metalink unsuccessful";
          debug(message);
          throw new OiixOCMValidationException(message,
                  Integer.valueOf(64062), message);
        }
      }
    }
    else
    {
      if (!StringUtil.isNullOrEmpty(mosUsername, true))
      {
        try
        {
          // Format failures from isEmailValid, including the empty case, are reported with code
          // 64063 and the username given.
          isEmailValid(mosUsername.trim());
        }
        catch (OiixOCMException e)
        {
          throw new OiixOCMValidationException(e,
                  Integer.valueOf(64063), mosUsername);
        }
      }
    }
  }

  /**
   * Applies the proxy settings to the given configuration and tests a connection, through the
   * proxy when both host and port are set and directly otherwise; each failure becomes
   * OiixOCMValidationException with a code for the step that failed.
   */
  private void testProxyConnection(NetworkConfiguration networkConfig,
          String proxyHostname, String proxyUsername, String proxyPassword,
          int proxyPort) throws OiixOCMValidationException
  {

    // Blank hosts, including whitespace only, are skipped here, unlike testInstallProxyConnection,
    // which only skips null; an unknown host fails with 64057.
    if (!StringUtil.isNullOrEmpty(proxyHostname, true))
    {
      try
      {
        debug("Proxy host is not null so setting proxy host.");
        networkConfig.setProxyHost(proxyHostname.trim());
      }
      catch (java.net.UnknownHostException e)
      {
        debug(e.getMessage());
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64057), proxyHostname, e
                        .getMessage());
      }
    }

    // A port the configuration rejects fails with 64067, and the exception carries the host name.
    if (proxyPort != INVALID_PORT)
    {
      try
      {
        debug("Proxy port is not null so setting proxy port.");
        networkConfig.setProxyPort(proxyPort);
      }
      catch (InvalidValueException e)
      {
        debug(e.getMessage());
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64067), proxyHostname);
      }
    }

    // The username is checked after trimming but the password is not, so a whitespace-only
    // password still sets credentials; the password bytes use the platform default encoding.
    if (!StringUtil.isNullOrEmpty(proxyUsername, true)
            && !StringUtil.isNullOrEmpty(proxyPassword))
    {
      debug("Setting the Proxy credentials");
      networkConfig.setProxyCreds(proxyUsername.trim(),
              proxyPassword.getBytes());
    }

    if (!StringUtil.isNullOrEmpty(proxyHostname, true)
            && proxyPort != INVALID_PORT)
    {
      try
      {
        debug("Testing the connection using proxy information");
        // A null EndPoint and a ConnectionException are both reported as 64059.
        if (null == networkConfig.testProxyConnection())
        {
          String message = "Unable to connect to the given proxy server and port";
          throw new OiixOCMValidationException(message,
                  Integer.valueOf(64059),
                  message);
        }
      }
      catch (ConnectionException e)
      {
        debug(e.getMessage());
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64059), e
                        .getMessage());
      }
    }
    else
    {
      debug("Testing the connection without proxy information");
      try
      {

        // The direct branch uses testExtendedConnection rather than testConnection; a null result
        // and every thrown failure map to 64059.
        if (null == networkConfig.testExtendedConnection())
        {
          String message = "Unable to connect to the given proxy server and port";
          throw new OiixOCMValidationException(message,
                  Integer.valueOf(64059),
                  message);
        }
      }
      catch (SSLPeerUnverifiedException e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64059), e
                        .getMessage());
      }
      catch (UnknownHostException e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64059), e
                        .getMessage());
      }
      catch (IOException e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64059), e
                        .getMessage());
      }
      catch (Exception e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64059), e
                        .getMessage());
      }
      catch (Throwable e)
      {
        throw new OiixOCMValidationException(e,
                Integer.valueOf(64059), e
                        .getMessage());
      }
    }
  }

}
