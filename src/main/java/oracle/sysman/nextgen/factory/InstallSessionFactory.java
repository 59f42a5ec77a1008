/*
 * Builds the OUI API session that matches an install mode. The three-argument getOUIAPISession
 * first gets a GDR content session from GdrSessionFactory: a deinstall session for deinstall, and
 * an install session for install, patch and patch-deinstall. It then hands that session to the
 * two-argument overload. That overload picks the API session class by mode and casts the content
 * session to the type that class takes. Any failure, including an unsupported mode, reaches the
 * caller as NextGenInstallerException.
 */
package oracle.sysman.nextgen.factory;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.external.Session;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.GDRConfig;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.enums.InstallModeType;
import oracle.sysman.oii.oiic.OiicIOUIAPISession;
import oracle.sysman.oii.oiic.OiicLangAddonSession;
import oracle.sysman.oii.oiic.OiicNextGenCloneAPISession;
import oracle.sysman.oii.oiic.OiicNextGenDeinstallAPISession;
import oracle.sysman.oii.oiic.OiicNextGenInstallAPISession;
import oracle.sysman.oii.oiic.OiicNextGenPatchAPISession;

public class InstallSessionFactory
{
  private static final Logger _logger = Logger.getLogger(InstallSessionFactory.class.getName());

  /**
   * Calls GDR api to get the right api session based on install type, same is used to intialize the oui api session, which has its own session to interact with ouibase
   * 
   * @param installModeType
   * @param _installType
   * @param gdrConfig
   * @return OUI API Session
   * @throws NextGenInstallerException
   */
  public static OiicIOUIAPISession getOUIAPISession(InstallModeType installModeType, InstallType _installType, GDRConfig gdrConfig)
      throws NextGenInstallerException
  {
    // For clone, add-language or any other mode, no GDR session is fetched, and null goes to the
    // overload, which does not use a session for clone or add-language.
    Session gdrSession = null;
    // Get GDR session
    if (installModeType.isDeinstall())
    {
      gdrSession = GdrSessionFactory.getGdrDeInstallSession(_installType);
    }
    else if (installModeType.isInstall() || installModeType.isPatch() || installModeType.isPatchDeinstall())
    {
      gdrSession = GdrSessionFactory.getGdrInstallSession(_installType, gdrConfig);
    }
    return getOUIAPISession(installModeType, gdrSession);

  }

  /**
   * Creates the OUI API session matching the given install mode.
   * 
   * @param installModeType
   * @param contentSession
   * @return OUI API Session
   * @throws NextGenInstallerException
   */
  public static OiicIOUIAPISession getOUIAPISession(InstallModeType installModeType, Session contentSession) throws NextGenInstallerException
  {
    try
    {
      if (installModeType.isInstall())
      {
        _logger.info("Initializing the Session for INSTALL");
        _logger.info("Getting NextGen install API session");

        // The cast needs an InstallerSession. If a DeInstallerSession is passed here, the
        // ClassCastException is turned into NextGenInstallerException by the catch below.
        return new OiicNextGenInstallAPISession((InstallerSession) contentSession);
      }
      else if (installModeType.isDeinstall())
      {
        _logger.info("Initializing the Session for DEINSTALL");
        _logger.info("Creating a new OiicNextGenDeinstallAPISession");
        return new OiicNextGenDeinstallAPISession((DeInstallerSession) contentSession);
      }
      else if (installModeType.isClone())
      {
        _logger.info("Initializing the Session for CLONE");
        _logger.info("Creating a new OiicNextGenCloneAPISession");
        // Clone ignores contentSession and builds its session only from the ORACLE_HOME input
        // value.
        String home = InputHandler.getInputs().getStringValue("ORACLE_HOME");
        return new OiicNextGenCloneAPISession(home);
      }
      else if (installModeType.isPatch() ||
                (installModeType.isPatchDeinstall()))
      {
        _logger.info("Initializing the Session for PATCH");
        _logger.info("Creating a new OiicNextGenPatchAPISession");
        // Patch-deinstall shares the patch session, which matches the three-argument overload
        // fetching an install session for it.
        return new OiicNextGenPatchAPISession((InstallerSession) contentSession);
      }
      else if (installModeType.isAddLang())
      {
        _logger.info("Initializing the Session for Add Language");
        return new OiicLangAddonSession();
      }
      // Logs the current call stack so the log shows which caller passed the unsupported mode.
      _logger.severe(StringUtil.getStackTrace(new Throwable()));
      throw new NextGenInstallerException("Unsupported mode: " + installModeType.toString());
    }
    catch (Exception e)
    {
      // This also catches the NextGenInstallerException thrown just above, so that one reaches the
      // caller wrapped again in a new NextGenInstallerException.
      throw new NextGenInstallerException(e);
    }
  }

  
}
