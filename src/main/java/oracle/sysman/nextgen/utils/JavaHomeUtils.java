package oracle.sysman.nextgen.utils;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.dao.rgy.TargetInfo;
import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.FeatureSet;
import com.oracle.cie.gdr.external.FileMap;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.helpers.DistributionHelper;
import com.oracle.cie.gdr.helpers.RegistryHelper;
import com.oracle.cie.gdr.installation.DistributionInstallationSession;
import com.oracle.cie.gdr.tools.NextGenPropertiesManager;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.utils.JavaHomeException;
import com.oracle.cie.nextgen.common.utils.JavaHomeHelper;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.nextgen.common.version.VersionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Utility functions related to finding suitable Java Homes for running the Installer
 */
public class JavaHomeUtils
{
  private static final Logger   _logger                          = Logger.getLogger(JavaHomeUtils.class.getName());
  // Well-known constants
  private static String         SFX_PREFIX                       = "sfx";
  private static String         JDK_COMPONENT_NAME               = "oracle.jdk";
  private static String         JRE_COMPONENT_NAME               = "oracle.jre";
  // Property Map of Java Homes
  private static HashMap<String, Properties> _javaHomeProperties = new HashMap<String, Properties>();

  /**
   * Search for a valid candidate Java Home
   * 
   * @param ohLoc Oracle Home. Can be null or the empty string, in which case properties and registry are not considered
   * @return list of paths to candidate Java Homes, can be empty but not null
   * 
   * Candidates are collected, in order, from the Oracle Home properties, the Oracle Home registry,
   * the payload of the current installation session and the currently running Java environment.
   */
  public static List<String> getCandidateJavaHomes(String ohLoc)
  {
    // Extract well-known parameters from system profile
    boolean useJdkOnly = Boolean.parseBoolean(DefaultOraparamIni.getOraparamProfileString("USEJDKONLY", ""));
    boolean useJreOnly = Boolean.parseBoolean(DefaultOraparamIni.getOraparamProfileString("USEJREONLY", ""));
    String requiredVersion = JavaHomeUtils.getRequiredJavaVersion();
    String validVmTypes = JavaHomeUtils.getValidVmTypes();

    // Pass all parameters down into the detailed method
    return getCandidateJavaHomes(ohLoc, useJdkOnly, useJreOnly, requiredVersion, validVmTypes);
  }

  /**
   * Search for a valid candidate Java Home using passed constraints
   * 
   * @param ohLoc Oracle Home
   * @param useJdkOnly
   * @param useJreOnly
   * @param requiredVersion
   * @param validVmTypes
   * @return list of paths to candidate Java Homes, can be empty but not null
   */
  public static List<String> getCandidateJavaHomes(String ohLoc, boolean useJdkOnly,
      boolean useJreOnly, String requiredVersion, String validVmTypes)
  {
    // The list of candidate Java Homes
    List<String> result = new ArrayList<String>();

    // If our required version does not make sense, return an empty list immediately
    if (!JavaHomeUtils.isValidJavaVersion(requiredVersion))
    {
      // A null, empty or unparseable version gives an empty list rather than an exception.
      _logger.warning("Invalid version string: " + requiredVersion);
      return result;
    }

    // NOTE: the version may be passed in with underscores as separators, e.g. 1_6_0;
    //  normalize it to dots so that VersionHelper can compare it
    requiredVersion = requiredVersion.replaceAll("_", ".");

    // If Oracle Home is not null, resolve symbolic links
    if (!StringUtil.isNullOrEmpty(ohLoc))
    {
      // The home is canonicalized once here, so every later path concatenation and existence check
      // uses the resolved location.
      ohLoc = Util.getCanonicalPath(ohLoc);
    }

    // First look in Oracle Home properties
    Set<String> propCandidates = getJavaHomeCandidatesFromOracleHomeProperties(ohLoc, useJdkOnly,
        useJreOnly, requiredVersion, validVmTypes);
    JavaHomeUtils.logit("propCandidates", propCandidates);
    // Sources are merged in priority order: properties, registry, payload, running JVM. The result
    // is a List, so earlier sources stay first and later duplicates are dropped.
    result.addAll(propCandidates);

    // Then look in Oracle Home Registry
    Set<String> regCandidates = getJavaHomeCandidatesFromOracleHomeRegistry(ohLoc, useJdkOnly,
        useJreOnly, requiredVersion, validVmTypes);
    JavaHomeUtils.logit("regCandidates", regCandidates);
    for (String regCandidate : regCandidates)
    {
      // This is a linear contains on the list, so a path already found in the properties keeps its
      // earlier position.
      if (!result.contains(regCandidate))
      {
        result.add(regCandidate);
      }
    }

    // Then look in payload
    Set<String> payloadCandidates = getJavaHomeCandidatesFromPayload(requiredVersion, 
    	   useJdkOnly, useJreOnly, ohLoc);
    JavaHomeUtils.logit("payloadCandidates", payloadCandidates);
    for (String payloadCandidate : payloadCandidates)
    {
      if (!result.contains(payloadCandidate))
      {
        // Payload candidates are cached with the running JVM's system properties, so getProperty
        // answers from this map for them.
        result.add(payloadCandidate);
         //put PropertyMap of java Home in Map 
        _javaHomeProperties.put(payloadCandidate, System.getProperties());
      }
    }

    // Lastly, look in the currently running environment (self-defeating?)
    String executingCandidate = System.getProperty("java.home");
    try
    {
      // The running JVM is checked against its own java.version and java.vm.name. If validation
      // fails, it is just left out.
      executingCandidate = JavaHomeHelper.getValidCandidateJavaHome(executingCandidate, useJdkOnly,
          useJreOnly, requiredVersion, System.getProperty("java.version"), validVmTypes, System
              .getProperty("java.vm.name"));
      if (!result.contains(executingCandidate))
      {
        result.add(executingCandidate);
        // The key is the path the helper returned, and getProperty looks entries up by canonical
        // path.
        _javaHomeProperties.put(executingCandidate,System.getProperties());
      }
    }
    catch (JavaHomeException e)
    {
      _logger.fine(e.getMessage());
    }

    JavaHomeUtils.logit("getCandidateJavaHomes", result);

    return result;
  }

  /**
   * Get the candidate list of Java Homes from a given Oracle Home's Registry
   * 
   * @param ohLoc
   * @param useJdkOnly
   * @param useJreOnly
   * @param requiredVersion
   * @param validVmTypes
   * @return set of Java Home candidates determined from the Oracle Home's Registry
   */
  private static Set<String> getJavaHomeCandidatesFromOracleHomeRegistry(String ohLoc,
      boolean useJdkOnly, boolean useJreOnly, String requiredVersion, String validVmTypes)
  {
    // Prepare an empty result
    HashSet<String> result = new HashSet<String>();

    // If Oracle Home string is null or Oracle Home doesn't exist, return an empty set
    if (StringUtil.isNullOrEmpty(ohLoc) || !(new File(ohLoc).exists()))
    {
      _logger.fine("Oracle Home is null or does not exist, no Java Home candidates");
      return result;
    }

    // If the validVmTypes doesn't include HotSpot, return an empty set
    if (!StringUtil.isNullOrEmpty(validVmTypes))
    {
      // Simple string matching on the VM type list
      if (validVmTypes.indexOf("HotSpot") == -1)
      {
        // A null or empty validVmTypes means no VM restriction. Otherwise "HotSpot" must appear
        // somewhere in the string, since this is a substring test.
        _logger
            .finer("HotSpot is not a valid VM_TYPE, therefore no Java Home candidate "
                + "based on Oracle Home registry");
        return result;
      }
    }

    // If neither useJdkOnly nor useJreOnly is set, accept both JDKs and JREs
    boolean dontCare = false;
    // With neither flag set, both kinds are accepted. With both set, each branch still checks its
    // own flag, so both are accepted as well.
    if (!useJdkOnly && !useJreOnly)
    {
      dontCare = true;
    }

    // Make the GDR calls
    Home home;
    try
    {
      // Any failure to open the home, not only an invalid inventory, ends registry lookup with an
      // empty set.
      home = Home.getHome(new File(ohLoc));
    }
    catch (Exception e)
    {
      /*
       * This could happen for various reasons, e.g. ohLoc is not actually an Oracle Home, or reading
       * the inventory fails
      */ 
       _logger.fine(e.getMessage());
      return result;
    }
    Registry registry = home.getRegistry();
    RegistryHelper helper = home.getRegistryHelper();
    Collection<ComponentInfo> infos = helper.getInstalledComponentInfos(registry);
    // If there are no installed software, we really have nothing to do here, return an empty Set
    if (infos == null || infos.isEmpty())
    {
      return result;
    }

    // Loop over installed software components
    for (ComponentInfo info : infos)
    {
      String name = info.getName();
      String version = info.getVersion();
      _logger.fine("Considering installed component name=" + name + " version=" + version);
      // Components with no targets give no location and are skipped. Only the first target is
      // used.
      List<TargetInfo> targets = info.getTargets();
      if (targets == null || targets.isEmpty())
      {
        // Ugh, no idea about target location, continue
        continue;
      }
      // We assume just one TargetInfo matters
      String location = targets.get(0).getLocation();

      // Consider plain old installed JDK/JRE components
      // The hard-coded strings are pretty lame
      String candidate = null;
      // A registry JDK qualifies only when its version is not below requiredVersion. Its Java Home
      // is ohLoc, the target location and "jdk" joined; for example ohLoc /u01/oh and location
      // jdk160 give /u01/oh/jdk160/jdk.
      if (JavaHomeUtils.JDK_COMPONENT_NAME.equalsIgnoreCase(name) && (useJdkOnly || dontCare))
      {
        // The version has to be compatible
        if (VersionHelper.compare(requiredVersion, version) <= 0)
        {
          candidate = ohLoc + File.separator + location + File.separator
              + getStupidHardCodedDirectoryInTheComponent("jdk");
        }
      }
      else if (JavaHomeUtils.JRE_COMPONENT_NAME.equalsIgnoreCase(name) && (useJreOnly || dontCare))
      {
        // The version has to be compatible
        if (VersionHelper.compare(requiredVersion, version) <= 0)
        {
          // A registry JRE resolves to the jdk/jre subdirectory of its target location, so /u01/oh
          // with location jre160 gives /u01/oh/jre160/jdk/jre.
          candidate = ohLoc + File.separator + location + File.separator
              + getStupidHardCodedDirectoryInTheComponent("jre");
        }
      }
      if (candidate != null)
      {
        result.add(candidate);
      }
    }
    // Return the result no matter what
    return result;
  }
  
  //this method will be used for getting list of candidates for Payload using GDR
  private static Set<String> getJavaHomeCandidatesFromPayload(String requiredVersion,
      boolean useJdkOnly, boolean useJreOnly, String ohLoc)
  {
    // Prepare an empty result
    HashSet<String> result = new HashSet<String>();

    // If neither useJdkOnly nor useJreOnly is set, accept both JDKs and JREs
    boolean dontCare = false;
    if (!useJdkOnly && !useJreOnly)
    {
      dontCare = true;
    }

    // Make the GDR calls
    InstallerSession session;
    try
    {
      // Only a distribution session carries selectable features and a directory map, so any other
      // session contributes nothing.
      session = GdrSessionFactory.getGdrInstallSession();
      // If not a DistributionInstallationSession return empty set
      if (!(session instanceof DistributionInstallationSession))
      {
        _logger.fine("Not DistributionInstallationSession");
        return result;
      }
    }
    catch (NextGenInstallerException e)
    {
      _logger.warning(e.getMessage());
      return result;
    }

    // Loop over selected Features. Note some of them will have symbol == null, i.e. not packaged
    Set<FeatureSet> selectedFeatureSets = ((DistributionInstallationSession) session)
        .getCurrentlySelectedFeatures();
    _logger.fine("selectedFeatureSets.size()=" + selectedFeatureSets.size());
    for (FeatureSet feature : selectedFeatureSets)
    {
      String name = feature.getName();
      _logger.fine("considering currently selected feature=" + name);
      // Plain old JDK or JRE
      boolean gotJDK = name.equalsIgnoreCase("jdk");
      boolean gotJRE = name.equalsIgnoreCase("jre");
      // Check whether we care about JDKs or JREs or both
      if (gotJDK && (useJdkOnly || dontCare) || gotJRE && (useJreOnly || dontCare))
      {
        // Loop over underlying Components
        List<Component> comps = null;
        try
        {
          comps = feature.getComponents();
        }
        catch (InventoryException e)
        {
          _logger.fine(e.getMessage());
        }
        if (comps == null || comps.isEmpty())
        {
          // If no components come back, continue
          continue;
        }

        for (Component comp : comps)
        {
          String compName = comp.getName();
          String compVersion = comp.getVersion();
          _logger.fine("considering comp=" + compName + " version=" + compVersion);

          // Derive the Java component type from the component name
          String type = getJavaComponentType(compName);
          // The type is the lower-cased text after the last dot, so "oracle.jdk" gives "jdk".
          // Names without a dot are skipped.
          if (type == null)
          {
            continue;
          }

          // Check whether the required version matches
          if (VersionHelper.compare(requiredVersion, compVersion) > 0)
          {
            // This skips components whose version is below requiredVersion.
            continue;
          }
          // Discover where in the component there the javaHome is. The approach is really dumb
          String stupidHardCodedDirectoryInTheComponent = getStupidHardCodedDirectoryInTheComponent(type);
          // This is null for types other than jdk, jre and jrockit, which have already been warned
          // about.
          if (stupidHardCodedDirectoryInTheComponent == null)
          {
            continue;
          }

          List<FileMap> fileMaps = null;
          try
          {
            fileMaps = comp.getFileMaps();
          }
          catch (InventoryException e)
          {
            _logger.fine(e.getMessage());
          }
          if (fileMaps == null || fileMaps.isEmpty())
          {
            continue;
          }
          for (FileMap fileMap : fileMaps)
          {
            // Only worry about packaged components
            if (!fileMap.isPackaged())
            {
              continue;
            }
            // Sometimes symbols are missing
            String symbol = fileMap.getSymbol();
            if (symbol == null)
            {
              continue;
            }

            // Note: by definition a symbol can map to more than one directory, but in practice
            //  it should map to just one directory.
            DirectoryMap dirMap = ((DistributionInstallationSession) session).getDirectoryMap();
            Collection<String> dirs = null;
            try
            {
              // A symbol may resolve to several root directories, or to none if the lookup fails.
              dirs = DistributionHelper.getInstance().getRootDirsForSymbol(dirMap, symbol);
            }
            catch (GdrException e)
            {
              // For now just print out the message
              _logger.fine(e.getMessage());
            }
            if (dirs == null || dirs.isEmpty())
            {
              continue;
            }
            // Although the message says the first is chosen, the loop below adds a candidate for
            // every directory.
            if (dirs.size() > 1)
            {
              _logger.warning("multiple directories for symbol " + symbol + " in map; choosing first");
            }
            // Build a candidate for each directory mapped to the symbol
            for (String dir : dirs)
            {
              _logger.finest("dir=" + dir);
              // The vague aim is to come up with something like oracleHome + "/" + dir + "/" + dumb_dir
              String javaHome = null;
              // JRockit components count as JDKs for the useJdkOnly filter.
              if (type.equals("jdk") || type.equals("jrockit"))
              {
                if (useJdkOnly || dontCare)
                {
                  // Plain old JDK
                  javaHome = ohLoc + File.separator + dir + File.separator
                      + stupidHardCodedDirectoryInTheComponent;
                }
              }
              else if (type.equals("jre"))
              {
                // For example, ohLoc /u01/oh and dir identitymgmt give
                // /u01/oh/identitymgmt/jdk/jre.
                if (useJreOnly || dontCare)
                {
                  // Plain old JRE; this is tricky because the assumed convention 
                  //  	is that the JRE lives in the jdk/jre subdirectory so that e.g. 
                  //  	JAVA_HOME = "${ORACLE_HOME}/identitymgmt/jdk/jre"
                  javaHome = ohLoc + File.separator + dir + File.separator
                      + stupidHardCodedDirectoryInTheComponent;
                }
              }
              else
              {
                _logger.fine("Ignoring Java component type: " + type);
              }
              _logger.finest("found javaHome=" + javaHome);
              // javaHome stays null when the flags exclude this type, so nothing is added.
              if (javaHome != null)
              {
                // Finally got it
                result.add(javaHome);
              }
            }
          }
        }
      }
    }
    // Return the result no matter what
    return result;
  }

  /**
   * Get the candidate list of Java Homes from a given Oracle Home's Properties
   * 
   * @param ohLoc
   * @param useJdkOnly
   * @param useJreOnly
   * @param requiredVersion
   * @param validVmTypes
   * @return set of Java Home candidates determined from the Oracle Home's Properties
   */
  private static Set<String> getJavaHomeCandidatesFromOracleHomeProperties(String ohLoc,
      boolean useJdkOnly, boolean useJreOnly, String requiredVersion, String validVmTypes)
  {
    // Prepare an empty result
    HashSet<String> result = new HashSet<String>();

    // If Oracle Home string is null or Oracle Home doesn't exist, return an empty set
    if (StringUtil.isNullOrEmpty(ohLoc) || !(new File(ohLoc).exists()))
    {
      _logger.fine("Oracle Home " + ohLoc + " is null or does not exist");
      return result;
    }

    // Get the properties manager
    NextGenPropertiesManager manager = NextGenPropertiesManager.getInstance();
    // Get JAVA_HOME property
    String candidate = manager.getVariable("JAVA_HOME", ohLoc);
    // JAVA_HOME from the home's properties is validated with null version and VM name, so only the
    // helper's own checks apply.
    if (!StringUtil.isNullOrEmpty(candidate))
    {
      // Check whether it's valid according to our constraints
      try
      {
        // Since this Java Home candidate is coming from properties, we don't bother with any 
        // further test passing in nulls. If a Java Home candidate comes out, we are satisfied.
        candidate = JavaHomeHelper.getValidCandidateJavaHome(candidate, useJdkOnly, useJreOnly,
            requiredVersion, null, validVmTypes, null);
        // The helper's returned path is stored, not the raw property value.
        result.add(candidate);
      }
      catch (JavaHomeException e)
      {
        // An invalid property only warns, and the JAVA_HOME_M_m lookup below still runs.
        _logger.warning(e.getMessage());
      }
    }

    // Get JAVA_HOME_<MAJOR>_<MINOR> property aka super-secret JAVA_HOME_M_m property
    // Use a VersionHelper to get the major and minor portions of the version
    //  and munge these to create the appropriate property name
    String javaHomeMajorMinorPropName = "JAVA_HOME_"
        + VersionHelper.getVersionPrefix(requiredVersion, 2).replace('.', '_');
    // With requiredVersion 1.6.0 the prefix is 1.6, so the property looked up is JAVA_HOME_1_6.
    // The caller has already turned underscores into dots.
    candidate = manager.getVariable(javaHomeMajorMinorPropName, ohLoc);
    if (!StringUtil.isNullOrEmpty(candidate))
    {
      // Check whether it's valid according to our constraints
      try
      {
        // Pass in nulls for arguments we don't care about. See above.
        candidate = JavaHomeHelper.getValidCandidateJavaHome(candidate, useJdkOnly, useJreOnly,
            requiredVersion, null, validVmTypes, null);
        result.add(candidate);
      }
      catch (JavaHomeException e)
      {
        _logger.warning(e.getMessage());
      }
    }
    // Return the result no matter what
    return result;
  }

  /**
   * @return the required Java version
   */
  public static String getRequiredJavaVersion()
  {
    return JavaHomeHelper.getRequiredJavaVersion();
  }

  /**
   * @return the valid VM types
   */
  public static String getValidVmTypes()
  {
    return JavaHomeHelper.getValidVmTypes();
  }

  /**
   * Log a output of a set of String objects
   * 
   * @param prefix prefix of each line
   * @param set set of strings
   */
  private static void logit(String prefix, Set<String> set)
  {
    // The message is only built when FINE logging is enabled.
    if (JavaHomeUtils._logger.isLoggable(Level.FINE))
    {
      StringBuffer sb = new StringBuffer();
      sb.append(prefix).append(":");
      for (String item : set)
      {
        sb.append(" ").append(item);
      }
      JavaHomeUtils._logger.finest(sb.toString());
    }
  }

  /**
   * Log a output of a list of String objects
   * 
   * @param prefix prefix of each line
   * @param list list of strings
   */
  private static void logit(String prefix, List<String> list)
  {
    if (JavaHomeUtils._logger.isLoggable(Level.FINE))
    {
      StringBuffer sb = new StringBuffer();
      sb.append(prefix).append(":");
      for (String item : list)
      {
        sb.append(" ").append(item);
      }
      JavaHomeUtils._logger.finest(sb.toString());
    }
  }

  /**
   * Return whether a Java version string is of valid format, with the caveat 
   * that the strings may use "_" as a separator instead of "."
   * 
   * @return whether the passed version string makes sense (can be VersionHelper compared)
   */
  public static boolean isValidJavaVersion(String version)
  {
    // Return value
    boolean result = false;

    // For now, assume empty means "use the default" or "don't care" or something along those lines
    if (!StringUtil.isNullOrEmpty(version))
    {
      // Normalize underscores to dots before validating
      version = version.replaceAll("_", ".");
      // Use standard helper
      result = VersionHelper.isValidVersion(version);
    }
    // The logged value is the dot-normalized form.
    _logger.fine("isValidJavaVersion(" + version + ")=" + result);

    return result;
  }

  /**
   * Get a valid candidate Java Home
   * 
   * @param path possible candidate Java Home
   * @param candidates previously determined list of Java Home candidates, can be empty or null
   * @return the canonical path if it is in the candidate list, otherwise the Java Home validated by JavaHomeHelper
   * @throws NextGenInstallerException if the path is null or empty or not a valid Java Home
   */
  public static String getValidCandidateJavaHome(String path, List<String> candidates)
      throws NextGenInstallerException
  {
    // Preconditions
    if (StringUtil.isNullOrEmpty(path))
    {
      String msg = OiixResourceBundle.getString("S_JAVA_HOME_REQUIRED");
      _logger.severe(msg);
      throw new NextGenInstallerException(msg);
    }

    // Return value
    String result = null;

    // Resolve path to that from current directory
    path = Util.getCanonicalPath(path);

    // If the candidate list isn't null or empty, first check that one
    if (candidates != null && !candidates.isEmpty())
    {
      for (String candidate : candidates)
      {
        // Each candidate is canonicalized before comparing, so different spellings of the same
        // directory match. A match is returned without further validation.
        candidate = Util.getCanonicalPath(candidate);
        if (candidate.equals(path))
        {
          _logger
              .fine(path
                  + " is a valid Java Home because it's in the previously determined list of candidates");
          result = path;
          break;
        }
      }
    }

    // If we didn't our result from the passed-in candidate list, use the helper
    if (result == null)
    {
      try
      {
        // Paths outside the candidate list must pass full validation. Helper failures are rethrown
        // wrapped as NextGenInstallerException.
        result = JavaHomeHelper.getValidCandidateJavaHome(path);
      }
      catch (JavaHomeException e)
      {
        throw new NextGenInstallerException(e);
      }
    }

    _logger.fine("getValidCandidateJavaHome(" + path + ")=" + result);
    return result;
  }

  /**
   * Simple method to get something like "jdk" or "jre" from the passed-in component name. 
   * If there is no following ".", return null.
   * 
   * @param compName
   * @return lower-cased substring of compName that follows the last ".", e.g. oracle.jdk returns jdk
   */
  private static String getJavaComponentType(String compName)
  {
    String type = null;
    if (compName != null)
    {
      int index = compName.lastIndexOf(".");
      // "oracle." and names with no dot both return null.
      if (index > -1)
      {
        if (compName.length() > index + 1)
        {
          type = compName.substring(index + 1).toLowerCase();
        }
      }
    }

    return type;
  }

  /**
   * This is the stupidest method ever (no science, not principled whatsoever). It returns the string
   * "jrockit", "jdk" or "jdk/jre" depending on the contents of the passed-in string, i.e. the
   * hard-coded directory inside a Java component where its Java Home lives. Unknown types return null.
   * 
   * @param type
   * @return directory of the Java Home inside the component, or null for an unknown type
   */
  private static String getStupidHardCodedDirectoryInTheComponent(String type)
  {
    String result = null;
    // type must be non-null. Callers pass only literals or non-null types from
    // getJavaComponentType.
    if (type.equals("jrockit"))
    {
      result = "jrockit";
    }
    else if (type.equals("jdk"))
    {
      result = "jdk";
    }
    else if (type.equals("jre"))
    {
      // Imagine here that if oracle.jre.1.8.0.13 is attributed to "directory X" on the DVD,
      // then oracle.jre.1.8.0.13 lives in directory X/jdk/jre.
      result = "jdk" + File.separator + "jre";
    }
    else
    {
      _logger.warning("Unknown Java component type: " + type);
    }
    return result;
  }
  
  /**
   * Get a system property of the given Java Home, using cached properties where available
   * 
   * @param javaHome
   * @param property
   * @return the property value, or null if it can't be determined
   */
  public static String getProperty(String javaHome, String property)
  {
     // Preconditions
     if (StringUtil.isNullOrEmpty(javaHome))
     {
       String msg = "javaHome is null or empty";
       _logger.severe(msg);
       return null;
      }
     
     if (StringUtil.isNullOrEmpty(property))
     {
       String msg = "property is null or empty";
       _logger.severe(msg);
       return null;
      }

      // Resolve path to that from current directory
     String key = Util.getCanonicalPath(javaHome);

     // "java.home" is answered with the canonical path itself, without loading any properties.
     if ("java.home".equals(property))
     {
        return key;
     }
     
     // Get a Properties for the path
     Properties props = _javaHomeProperties.get(key);
     // On a cache hit, a missing property yields null without consulting the Java Home again.
     if (props != null)
     {
        return props.getProperty(property);
      }

     if (JavaHomeHelper.isJavaHome(javaHome))
     {
       // On a cache miss, the Java Home's own properties are loaded and stored under the canonical
       // key. A null result is stored too, but the next call misses again and reloads.
       props = JavaHomeHelper.getSystemPropertiesOfJavaHome(javaHome);
       _javaHomeProperties.put(key, props);
       if (props != null)
       {
          return props.getProperty(property);
        }
      }

     _logger.warning("Can't get properties for Java Home " + javaHome);

     return null;
    }
}
