package oracle.sysman.oii.oiix;

import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.nextgen.factory.NextGenInstallerFactory;
import oracle.sysman.nextgen.impl.NextGenInstallerImpl;
import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicAPIInstaller;
import oracle.sysman.oii.oiic.OiicBaseApp;
import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;

/**
 * 
 * This class would be a central location where a developer could put all utility methods
 * that are generally needed in any code required for the Installer project.
 * 
 */

public class OiixInstallUtil
{
  private static final Logger _logger = Logger.getLogger(OiixInstallUtil.class.getName());
  private static final String TRUE = Boolean.TRUE.toString();
  private static final String FALSE = Boolean.FALSE.toString();

  /**
   * Returns true if the OUI is running in api mode
   */
  public static boolean isAPIMode()
  {
    return isOptionSet("oracle.installer.ouiApiMode");
  }

  /**
   * Returns true if the platform is unix
   */
  public static boolean isUnix()
  {
    return (OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, OiixPlatform
        .getCurrentPlatform()));
  }

  /**
   * Returns true if the platform is windows
   */
  public static boolean isWindows()
  {
    return (OiixPlatform.isPlatInGroup(OiixPlatform.WINDOWS_GROUP, OiixPlatform
        .getCurrentPlatform()));
  }

  /**
   * Returns true only if installer has been run in silent mode
   */
  public static boolean isSilent()
  {
    return isOptionSet("oracle.installer.silent");
  }

  /**
   * Returns true if the OUI is running in addNode mode
   */
  public static boolean isAddNodeMode()
  {
    return isOptionSet("oracle.installer.addNode");
  }

  /**
   * Returns true if the OUI is running in attach home mode
   */
  public static boolean isAttachHomeMode()
  {
    return isOptionSet("oracle.installer.attachHome");
  }

  /**
   * Returns true if the OUI is running in installer update mode
   */
  public static boolean isInstallerUpdateMode()
  {
    return isOptionSet("oracle.installer.updateInstaller");
  }

  /**
   * Returns TRUE if the operation mode is INSTALL or CLONE
   */
  public static boolean isInstallOrCloneMode()
  {
    final OperationModeType mode = InputHandler.getInputs().getOperationModeType();
    final boolean result;
    // An unknown mode counts as install or clone, while isDeinstallMode treats an unknown mode as
    // not deinstall. The two methods are therefore not complements.
    if (mode == null)
    {
      _logger.warning("No InputHandler: unknown mode");
      result = true;
    }
    else
    {
      result = mode.isInstall() || mode.isClone();
    }
    _logger.fine("isInstallOrCloneMode=" + result);
    return result;
  }

  /**
   * Returns TRUE if the operation mode is DEINSTALL
   */
  public static boolean isDeinstallMode()
  {
    final OperationModeType mode = InputHandler.getInputs().getOperationModeType();
    final boolean result;
    if (mode == null)
    {
      _logger.warning("No InputHandler: unknown mode");
      result = false;
    }
    else
    {
      result = mode.isDeinstall();
    }
    _logger.fine("isDeinstallMode=" + result);
    return result;
  }

  /**
   * Returns TRUE if debug option is specified
   */
  public static boolean isDebug()
  {
    return isOptionSet("oracle.installer.debug");
  }

  /**
   * Returns TRUE if oracle.installer.installaddons option is specified
   */
  public static boolean isInstallAddOn()
  {
    final boolean result = isOptionSet("oracle.installer.installaddons");
    if (result)
    {
      // Logged as severe on every call where the option is set, but true is still returned.
      _logger.severe("oracle.installer.installaddons" + " is not supported");
    }
    return result;
  }

  /**
   * Returns true if an option is set to true. Option meaning is contextual.
   * 
   * @param key
   */
  public static boolean isOptionSet(String key)
  {
    // Reads a system property. Only "true", in any letter case, gives true; a missing property or
    // any other text, including "yes", gives false.
    return Boolean.getBoolean(key);
  }

  /**
   * returns true is the option set in oraparam.ini is true
   * 
   * @param key
   * @return true or false depending on whether the option is true or not
   */
  public static boolean isOptionTrueInOraparam(String key)
  {
    // A missing key gives null, which parseBoolean maps to false.
    String val = DefaultOraparamIni.getOraparamProfileString(key, null);
    return Boolean.parseBoolean(val);
  }

  /**
   * Sets the flag
   * 
   * @param key
   * @param value
   */
  public static void setOption(String key, String value)
  {
    System.setProperty(key, value);
  }

  /**
   * Sets the option
   * 
   * @param key
   */
  public static void setOption(String key)
  {
    System.setProperty(key, TRUE);
  }

  /**
   * Unsets the option
   * 
   * @param key
   */
  public static void unsetOption(String key)
  {
    // Stores "false" rather than removing the property; isOptionSet then reads it as false.
    System.setProperty(key, FALSE);
  }

  /**
   * check if pre requisite framework is required
   */
  public static boolean isPreReqRequired()
  {
    final String preReqPropLoc = System
        .getProperty("oracle.installer.prereqConfigLoc");
    final String entryPoint = System.getProperty("oracle.installer.entryPoint");
    // Both properties must be present and non-blank; a whitespace-only value counts as unset.
    return ((null != preReqPropLoc) && !preReqPropLoc.trim().isEmpty())
           && ((null != entryPoint && !entryPoint.trim().isEmpty()));
  }

  /**
   * Returns the inventory location
   */
  public static String getInventoryLocation()
  {
    return NextGenInventoryUtil.getInventoryLocation();
  }

  /**
   * Returns the inventory location
   * 
   * @param invLoc
   * @throws OiifbEndIterateException
   */
  public static String getInventoryLocation(final String invLoc)
      throws OiifbEndIterateException
  {
    return NextGenInventoryUtil.getInventoryLocation(invLoc);
  }

  /**
   * Returns true if be input is present in the list of overridden props set by external
   * entities (eg: though -override)
   * 
   * @param key
   */
  public static boolean isDefaultsOverriddenPropSet(final String key)
  {
    final Properties props = getDefaultsOverriddenProps();
    // With no overridden properties, every key is reported as not set.
    if (props != null)
    {
      // Checks presence only, so a key overridden to an empty value still counts as set.
      return (props.getProperty(key) != null);
    }
    return false;
  }

  /**
   * Returns the list of overridden props set by external entities (eg: though -override
   * parameter)
   * 
   * @return Property list of overridden props set by external entities
   */
  public static Properties getDefaultsOverriddenProps()
  {
    final OiicBaseApp oInstaller = getInstallerInstance();
    return oInstaller.getDefaultsOverriden();
  }

  /**
   * Returns the installer instance
   */
  private static OiicBaseApp getInstallerInstance()
  {
    if (OiixInstallUtil.isAPIMode())
    {
      return OiicAPIInstaller.getAPIInstallerInstance();
    }
    else
    {
      return OiicInstaller.getOiicInstallerInstance();
    }

  }

  /**
   * gives the installer session
   */
  public static OiicPullSession getSession()
  {
    OiicPullSession retVal = null;
    if (OiixInstallUtil.isAPIMode())
    {
      if (OiicAPIInstaller.getHandleToAPIInstaller() != null)
      {
        retVal = (OiicPullSession) OiicAPIInstaller.getHandleToAPIInstaller()
            .getOUIAPISession();
      }
      // if you can't get the session from the API, try getting it from new installer
      if (retVal == null)
      {
        // Fallback when the API installer has no session. The factory's installer must be a
        // NextGenInstallerImpl, or the cast throws.
        retVal = ((NextGenInstallerImpl) NextGenInstallerFactory.getInstaller())
            .getSession();
      }
      // if this also returns null then retVal is still null, anyways
    }
    else
    {
      // Outside API mode, null is returned when there is no session wrapper.
      if (OiicInstaller.getSessionWrapper() != null)
      {
        retVal = OiicInstaller.getSessionWrapper().getCurSession();
      }
    }
    return retVal;
  }

  /**
   * Returns the absolute paths of regular files under <oracleHome>/inventory/variables whose names
   * end in "xml", joined by Util.getString. Returns null when the home or directory is missing or
   * the listing is empty. If files exist but none match, the empty set is still passed to
   * getString. The paths come from a HashSet, so their order is not kept.
   */
  public static String getProductVariableFiles(String oracleHome)
  {
    if (Util.isFileExists(oracleHome, true))
    {
      File varDir = new File(new File(oracleHome, "inventory"), "variables");
      if (varDir.exists() && varDir.isDirectory())
      {
        File[] files = varDir.listFiles();
        if (!Util.isEmpty(files))
        {
          Set<String> retVal = new java.util.HashSet<String>(files.length);
          for (File f : files)
          {
            // Matches any name ending in "xml", for example "a.xml" and also "axml".
            // Subdirectories are skipped.
            if (f != null && f.isFile() && f.getName().endsWith("xml"))
            {
              _logger.fine("Product variable file: " + f.getAbsolutePath());
              retVal.add(f.getAbsolutePath());
            }
          }
          return Util.getString(retVal);
        }
      }
    }
    return null;
  }
}
