package oracle.sysman.nextgen.wizard.helpers;

import com.oracle.cie.common.comdev.ComdevHelper;
import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.ComponentTarget;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.TargetInfo;
import com.oracle.cie.gdr.external.InstallType;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.helpers.LocaleInfoHelper;
import com.oracle.cie.gdr.installation.DistributionInstallationSession;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.nextgen.wizard.InventoryException;

/**
 * This helper class is responsible for getting lists of Oracle Homes and other functions that are mainly used in performing
 * tasks such as validating Oracle Homes, checking Inventory Compatibility, gathering Installed Languages of any specific Feature Sets etc..
 * Main functions:
 *   1). Gets the list of Oracle Homes from the inventory.
 *   2). Validates the Oracle Home, checks whether it is exists, is write pritected, has spaces etc..
 *   3). Checks whether the Feature Sets that is opted by the user for installation is already installed in that particular location.
 *   4). Get all the Installed Languages of any specific Feature Set.
 **/
public class OracleHomeHelper
{
  /** list of the Oracle Homes known to the inventory */
  private static List<File> _oracleHomes;

  /** pattern matching characters not allowed in a directory name */
  private static Pattern _validPathPattern = Pattern.compile("[^a-zA-Z0-9_\\.\\-]");

  /**
   * The general caller of these inventory registry functions will use this method
   * 
   * @return list of oracle home installer files
   */
  public static synchronized List<File> getOracleHomes() throws NextGenInstallerException
  {
    // The list is loaded once and then shared; setInventoryLoc replaces it.
    if (_oracleHomes == null)
    {
      retrieveOracleHomes();
    }

    return _oracleHomes;
  }

  /**
   * This function gets the list of Oracle Homes installed in the machine both Unix and Windows.
   * 
   */
  private static void retrieveOracleHomes() throws NextGenInstallerException
  {
    // The list is assigned before the lookup, so an empty inventory is cached as an empty list and
    // not queried again.
    _oracleHomes = new ArrayList<File>();
    Map<String, String> homes = NextGenInventoryUtil.getOracleHomes(null);

    if (Util.isEmpty(homes))
    {
      return;
    }

    if (homes != null)
      for (String loc : homes.values())
      {
        _oracleHomes.add(new File(loc));
      }
  }

  /**
   * This function validates the Oracle Home specified by the user at runTime or through a response file.
   * 
   * @param dirName
   * @throws InventoryException
   */
  public static void validateOracleHome(String dirName) throws InventoryException
  {
    // Spaces are rejected only off Windows; a null name passes this check and is caught by the
    // next one.
    if (!ComdevHelper.cIsWin32 && dirName != null)
    {
      if (dirName.indexOf(' ') != -1)
      {
        throw new InventoryException(64002, "Directory name has spaces.", new Object[] {dirName});
      }
    }

    if ((dirName == null) || (dirName.length() < 1))
    {
      throw new InventoryException(64003, "Directory name can not be null or empty.", new Object[0]);
    }

    File domainDir = new File(dirName);

    if (!domainDir.isAbsolute())
    {
      throw new InventoryException(64009, "Directory path is not absolute.", new Object[] {dirName});
    }

    // A path that does not exist yet is judged by its nearest existing ancestor.
    if (!domainDir.exists())
    {
      checkLocation(domainDir);
    }

    // An existing path must be a writable directory.
    if (domainDir.exists() && !domainDir.isDirectory())
    {
      throw new InventoryException(64005, "Not a directory.", new Object[] {dirName});
    }

    if (domainDir.exists() && !domainDir.canWrite())
    {
      throw new InventoryException(64004, "Directory is write protected.", new Object[] {dirName});
    }
  }

  /**
   * This method checks whether feature sets in the specified Oracle Home is already exists with latest version or not.
   * 
   * @throws InventoryException
   */
  public static void checkInventoryCompatibility(InstallerSession session) throws InventoryException
  {
    File homeDir = session.getHomeDir();
    File inventoryDir = new File(homeDir, "inventory");

    // A fresh home, or one without an inventory directory, passes with no checks.
    if (homeDir.exists() && inventoryDir.exists())
    // if both oracle home directory and inventory directory present, then
    // check the product in particular oracle home already there or not.
    {
      // First pass: at least one install type must be compatible with what is already installed,
      // else error 64010.
      int validInstallTypes = 0;
      for (InstallType installType : session.getInstallTypes())
      {
        if (!installType.isIncompatible())
        {
          validInstallTypes++;
        }
      }

      if (validInstallTypes == 0)
      {
        throw new InventoryException(64010, "Conflicts with already installed features.",
            new Object[] {homeDir});
      }

      // Second pass: at least one install type must not be fully installed, else error 64011.
      validInstallTypes = 0;
      for (InstallType installType : session.getInstallTypes())
      {
        if (!installType.isInstalled() || !installType.isFullyInstalled())
        {
          validInstallTypes++;
        }
      }

      if (validInstallTypes == 0)
      {
        throw new InventoryException(64011, "All the available feature sets are already been installed in the home directory.",
            new Object[] {homeDir});
      }
    }
  }

  /**
   * Collects the locales of targets whose source has no matching installed target, for components
   * already in the home's registry; unregistered components add nothing. The result is
   * comma-separated with a trailing comma in set order, e.g. "en,fr,", or empty when there are
   * none.
   */
  public static String gatherNotInstalledLanguages(InstallerSession session) throws IOException, DataHandlerException, GdrException
  {
    // gather the locales of the component targets that are not installed yet.
    Set<String> langs = new HashSet<String>();
    DistributionInstallationSession distSession = (DistributionInstallationSession) session;
    Home home = distSession.getHome();
    Iterator<Component> comps = distSession.getComponentLoader().getComponents().iterator();
    while (comps.hasNext())
    {
      Component comp = comps.next();
      // The lookup matches both name and version, so a different installed version gives null and
      // is skipped.
      ComponentInfo cInfo = home.getRegistryHelper().getComponentInfo(
          home.getRegistryHelper().getInstalledComponentInfos(home.getRegistry()), comp.getName(), comp.getVersion());
      Iterator<ComponentTarget> targets = comp.getComponentTargets().iterator();
      while (cInfo != null && targets.hasNext())
      {
        ComponentTarget target = targets.next();
        boolean installed = false;
        for (TargetInfo installedTarget : cInfo.getTargets())
        {
          if (target.getSource().equals(installedTarget.getSource()))
          {
            installed = true;
          }
        }
        if (!installed)
        {
          // add locales from the target to the langs set
          // iterate through locales and add to set.
          langs.addAll(target.getComponentFileMap().getLocales());
        }
      }
    }
    // convert the set into comma separated string and return it back.
    StringBuilder langsString = new StringBuilder();
    Iterator<String> langsIterator = langs.iterator();
    while (langsIterator.hasNext())
    {
      langsString.append(langsIterator.next() + ",");
    }
    return langsString.toString();
  }

  /**
   * Mirror of gatherNotInstalledLanguages: only targets that match an installed source count, and
   * their locales are returned as locale IDs.
   */
  public static Set<Integer> gatherInstalledLanguages(InstallerSession session) throws GdrException
  {
    Set<String> langs = new HashSet<String>();
    DistributionInstallationSession distSession = (DistributionInstallationSession) session;
    Home home = distSession.getHome();
    Iterator<Component> comps = distSession.getComponentLoader().getComponents().iterator();
    while (comps.hasNext())
    {
      Component comp = comps.next();
      ComponentInfo cInfo = home.getRegistryHelper().getComponentInfo(
          home.getRegistryHelper().getInstalledComponentInfos(home.getRegistry()), comp.getName(), comp.getVersion());
      Iterator<ComponentTarget> targets = comp.getComponentTargets().iterator();
      while (cInfo != null && targets.hasNext())
      {
        ComponentTarget target = targets.next();
        boolean installed = false;
        for (TargetInfo installedTarget : cInfo.getTargets())
        {
          if (target.getSource().equals(installedTarget.getSource()))
          {
            // Targets with no locales are skipped.
            if (target.getComponentFileMap().getLocales() != null && !target.getComponentFileMap().getLocales().isEmpty())
            {
              // add locales from the target to the langs set
              // iterate through locales and add to set.
              langs.addAll(target.getComponentFileMap().getLocales());
            }
          }
        }
      }
    }
    // Only the ID keys of the mapping are returned, as a new set.
    return new HashSet<Integer>(LocaleInfoHelper.getInstance().getLocaleIds(langs).keySet());
  }

  /**
   * Checks the specified directory location and throws if the location is not writeable, not a directory or has an invalid pattern in the name.
   * 
   * @param dir
   * @throws InventoryException
   */
  private static void checkLocation(File dir) throws InventoryException
  {
    File abs = dir.getAbsoluteFile();

    if (abs == null)
      throw new InventoryException(64006, "Directory location invalid.",
          new Object[] {dir.getAbsolutePath()});

    // Walks up from the missing path to the first existing ancestor and checks each missing
    // segment against the allowed characters: letters, digits, underscore, dot and hyphen. For
    // example, "/u01/new_home/a b" with only /u01 present fails on "a b".
    while (((!abs.exists()) && (abs.getParent() != null)))
    {
      String fileName = abs.getName();

      // An empty segment name stops validation with error 64008.
      if ((fileName == null) || (fileName.equals("")))
      {
        throw new InventoryException(64008, "Directory name not specified.", new Object[0]);
      }

      if (_validPathPattern.matcher(fileName).find())
      {
        throw new InventoryException(64007, "Invalid directory name.",
            new Object[] {dir.getAbsolutePath()});
      }

      abs = abs.getParentFile();
    }

    // The existing ancestor, or the root if none exists, must be writable and a directory.
    if (!abs.canWrite())
    {
      throw new InventoryException(64004, "Directory is write protected.",
          new Object[] {dir.getAbsolutePath()});
    }

    if (!abs.isDirectory())
    {
      throw new InventoryException(64005, "Not a directory.", new Object[] {dir.getAbsolutePath()});
    }
  }

  /**
   * This replaces the cached list. A missing or empty location leaves it empty but non-null, so
   * getOracleHomes does not fall back to the default inventory afterwards.
   */
  public static void setInventoryLoc(String inventoryLoc) throws NextGenInstallerException
  {
    _oracleHomes = new ArrayList<File>();
    if (StringUtil.isNullOrEmpty(inventoryLoc) || !new File(inventoryLoc).exists())
    {
      return;
    }

    for (Map.Entry<String, String> entry : NextGenInventoryUtil.getOracleHomes(inventoryLoc).entrySet())
    {
      _oracleHomes.add(new File(entry.getValue()));
    }
  }
}
