/*
 * Builds GDR installer and de-installer sessions from installer input variables and the
 * startup-location system property, and caches one of each in static fields. The public
 * synchronized getters go through getInstallerSession or getDeInstallerSession. These create a
 * session only while the matching field is null, so later calls get the cached object until reset
 * clears both fields. Install creation dispatches on InstallType to one of four builders. Only the
 * distribution builder resolves locales, the selected install type and optional validation.
 * Builder failures are rethrown as NextGenInstallerException, and unparsable XML is reported with
 * a readable file name when one can be found.
 */
package oracle.sysman.nextgen.factory;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.dbd.FeatureSetReference;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;
import com.oracle.cie.gdr.deinstallation.DeInstallationSession;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.external.InstallerConfig;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.helpers.InstallerInfoHelper;
import com.oracle.cie.gdr.helpers.LocaleInfoHelper;
import com.oracle.cie.gdr.installation.ComponentArchiveInstallationSession;
import com.oracle.cie.gdr.installation.DistributionInstallationSession;
import com.oracle.cie.gdr.installation.FeatureArchiveInstallationSession;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.GDRConfig;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Creates installer sessions for each install type/distribution using ship home
 * <p>
 * <b>sample usage : </b>
 * 
 * <pre>
 * GdrSessionFactory.reset();
 * 
 * // install 
 * GDRConfig gdrConfig = new GDRConfig();
 * InstallerSession installer_session = GdrSessionFactory.getGdrInstallSession(installType, gdrConfig);
 *
 * // de-install 
 * DeInstallerSession deinstaller_session = GdrSessionFactory.getGdrDeInstallSession();
 * </pre>
 * 
 * </p>
 * 
 */
public class GdrSessionFactory
{
  /** Holds the _logger instance for this class. */
  private static final Logger _logger = Logger.getLogger(GdrSessionFactory.class.getName());

  /**
   * Shared by every caller of the install getters; it is assigned only in getInstallerSession and
   * cleared only by reset.
   */
  private static InstallerSession _installerSession;
  /**
   * De-install counterpart of the cached field above, with the same lifecycle.
   */
  private static DeInstallerSession _deInstallerSession;

  /**
   * Resets the session.
   * <p>
   * Forces the creation of a new session at the next get
   * </p>
   */
  public static void reset()
  {
    // After this, the next get rebuilds from whatever the inputs hold at that moment, so call it
    // after changing ORACLE_HOME, FROM_LOCATION or similar variables.
    _installerSession = null;
    _deInstallerSession = null;
  }
  
  /**
   * Overloaded method for install session
   * Creates installer session of Package format installation
   * 
   * @return the installer session 
   * @throws NextGenInstallerException
   */
  public static synchronized InstallerSession getGdrInstallSession()
      throws NextGenInstallerException
  {
    // This overload alone passes validate as false, so a session first built through it never runs
    // validateInstallation; the others pass true.
    return getInstallerSession(InstallType.Distribution, null, false);
  }
  
  /**
   * Overloaded method for install session
   * 
   * @param installType - install type
   * @return the installer session 
   * @throws NextGenInstallerException
   */
  public static synchronized InstallerSession getGdrInstallSession(InstallType installType)
      throws NextGenInstallerException
  {
    // The null config is replaced by an empty GDRConfig inside initInstallerSession.
    return getInstallerSession(installType, null, true);
  }

  /**
   * Overloaded method for install session
   * 
   * @param installType - install type
   * @param gdrConfig - configuration to filter components, features etc 
   * @return the installer session 
   * @throws NextGenInstallerException
   */
  public static synchronized InstallerSession getGdrInstallSession(InstallType installType, GDRConfig gdrConfig) 
      throws NextGenInstallerException
  {
    // The config is only read if no session is cached yet; an existing session is returned
    // unchanged.
    return getInstallerSession(installType, gdrConfig, true);
  }

  
  /**
   * <pre>
   * Creates de-installer session for de-installation
   * 
   * @return the de-installation session 
   * @throws NextGenInstallerException
   * </pre>
   */
  public static synchronized DeInstallerSession getGdrDeInstallSession()
      throws NextGenInstallerException
  {
    // Distribution is the default, so the de-install reads DISTRIBUTION_NAME and
    // DISTRIBUTION_VERSION from the inputs.
    return getDeInstallerSession(InstallType.Distribution);
  }

  /**
   * <pre>
   * Creates de-installer session for de-installation
   * 
   * @return the de-installation session 
   * @throws NextGenInstallerException
   * </pre>
   */
  public static synchronized DeInstallerSession getGdrDeInstallSession(InstallType installType)
      throws NextGenInstallerException
  {
    return getDeInstallerSession(installType);
  }
  
  /**
   * Arguments matter only on the first successful call. For example, if a FeatureSet session is
   * cached, a later call asking for Distribution still returns that FeatureSet session.
   */
  private static InstallerSession getInstallerSession(InstallType installType, GDRConfig gdrConfig, boolean validate) 
      throws NextGenInstallerException
  {
    if (_installerSession == null)
    {
      // If initialization throws, the field stays null, so the next call tries again.
      _installerSession = initInstallerSession(installType, gdrConfig, validate);
    }
    return _installerSession;
  }

  private static DeInstallerSession getDeInstallerSession(InstallType installType) 
      throws NextGenInstallerException
  {
    // A builder that returns null leaves this field null, so the next call rebuilds rather than
    // reusing the null.
    if (_deInstallerSession == null)
    {
      _deInstallerSession = initDeInstallerSession(installType);
    }
    return _deInstallerSession;
  }

  /**
   * @param installType
   * @param gdrConfig
   * @throws NextGenInstallerException
   */
  private static InstallerSession initInstallerSession(InstallType installType, GDRConfig gdrConfig, boolean validate)
      throws NextGenInstallerException
  {
    // use image/package format install type by default 
    if (installType == null)
      installType = InstallType.Distribution;
   
    // The builders call gdrConfig getters without null checks, so an empty default config stands
    // in for a missing one.
    if (gdrConfig == null)
      gdrConfig = new GDRConfig();

    _logger.info("Initializing the InstallerSession session for install type " + installType.name());
    
    // Any InstallType value not matched by the four branches falls through to the unsupported-type
    // exception below.
    if (InstallType.Distribution.equals(installType))
    {
      return getDistributionSession(gdrConfig, validate);
    }
    else if (InstallType.FeatureSet.equals(installType))
    {
      return getFeatureSetSession(gdrConfig);
    }
    else if (InstallType.FeatureArchive.equals(installType))
    {
      return getFeatureArchiveSession(gdrConfig);
    }
    else if (InstallType.ComponentArchive.equals(installType))
    {
      return getComponentArchiveSession(gdrConfig);
    }
    else
    {
      String msg = "InstallerSession for install type \"" + installType.name() + "\" is not supported";
      _logger.severe(msg);
      throw new NextGenInstallerException(msg);
    }
  }

  /**
   * @param gdrConfig
   * @param validate 
   * @throws NextGenInstallerException
   */
  private static InstallerSession getDistributionSession(GDRConfig gdrConfig, boolean validate) throws NextGenInstallerException
  {
    _logger.info("Creating DistributionInstallationSession");
    InstallerSession installerSession = null;

    // Only the distribution builder needs a resolved ship home; the other builders read
    // FROM_LOCATION directly as mandatory values.
    File shipHomeDir = getShipHomeDir();
    if(shipHomeDir == null)
    {
      String msg = "Unable to locate the startup/shiphome directory";
      _logger.severe(msg);
      throw new NextGenInstallerException(msg);
    }
    
    try
    {
      // get the inputs instance
      Inputs inputs = InputHandler.getInputs();

      File homeDir = null;
      String oracleHome = inputs.getStringValue("ORACLE_HOME");
      // A blank ORACLE_HOME leaves homeDir null, and that null is passed on to the session
      // constructor.
      if (!Util.isNullOrBlank(oracleHome, true ))
      {
        _logger.finest("Setting ORACLE_HOME '" + oracleHome  + "' to DistributionInstallationSession");
        homeDir = new File(oracleHome);            
      }

      // name and version of the distribution to install
      Reference distributionReference = getDistributionReference(inputs);
      
      // create the reference set to filter from distribution
      InstallerInfo info = getFilterInstallerInfo(getComponentReferences(gdrConfig.getExcludeComponents()));
      /* English is always included in the locales **/
      String selectedLocales = inputs.getStringValue("SELECTED_LANGUAGES");
      Set<Integer> locales = null;
      // Without SELECTED_LANGUAGES the locale set holds only the ids found for English.
      if (selectedLocales == null) {
          locales =  LocaleInfoHelper.getInstance().getLocaleIds(OiixLanguage.getLanguagesSet("en")).keySet();
      }
      else {
          // The first and last characters are stripped before English is appended. For example,
          // "[fr,de]" becomes "fr,de" and then "fr,de,en".
          selectedLocales = selectedLocales.substring(1, selectedLocales.length()-1);
          selectedLocales = selectedLocales + ",en";
          locales =  LocaleInfoHelper.getInstance().getLocaleIds(OiixLanguage.getLanguagesSet(selectedLocales)).keySet();
      }
      /* create the DistributionInstallationSession instance **/
      installerSession = new DistributionInstallationSession(shipHomeDir, homeDir, distributionReference, null, locales, info);

      _logger.info("DistributionInstallationSession created for shipHomeDir : "+ shipHomeDir.getPath());

      // set the from loc
      String fromLoc = inputs.getStringValue("FROM_LOCATION");
      // A user-supplied FROM_LOCATION is kept; only a blank value is replaced by the resolved ship
      // home path.
      if (Util.isNullOrBlank(fromLoc, true))
      {
        _logger.finest("Setting the FROM_LOCATION to " + shipHomeDir.getPath());
        inputs.setVariable("FROM_LOCATION", shipHomeDir.getPath());
      }

      // set the install type
      com.oracle.cie.gdr.external.InstallType type = getInstallType(installerSession);
      
      // getInstallType may return the session default, which can be null; the null is passed to
      // setInstallType as is.
      _logger.finest("Setting the install type to " + (type != null ? type.getName() : null ));
      installerSession.setInstallType(type);
      
      // validate the installation
      if (validate)
      {
        _logger.info("Validating the DistributionInstallationSession");
        // Runs after the install type is set, so validation sees the selected type.
        installerSession.validateInstallation();
      }
      return installerSession;
    }
    catch (Exception e)
    {
      if (_logger.isLoggable(Level.FINEST))
      {
        _logger.log(Level.FINEST, "Failed to create installer session.", e);
      }
      // Only a DataHandlerException whose message mentions SAXParseException gets a friendlier
      // message; every other exception is wrapped as is at the end.
      if (e instanceof DataHandlerException)
      {
        String file = null;
        // getMessage is dereferenced directly here.
        if(e.getMessage().contains("SAXParseException"))
        {
          file = parseExceptionMessage(e.getMessage());
          // When no path can be pulled from the message, a generic parse error is thrown instead
          // of one naming the file.
          if(StringUtil.isNullOrEmpty(file, true))
          {
            throw new NextGenInstallerException ("Unable to parse file, please verify if the passed file is valid.");
          }
          else
          {
            throw new NextGenInstallerException ("Unable to parse the following file: \'" + file + "\' please verify it is a valid file.");
          }
        }
      }
      throw new NextGenInstallerException(e);
    }
  }

  private static String parseExceptionMessage(String message)
  {
    String pattern = null;
    // An os.name containing "Windows" or "windows" selects the drive-letter pattern. Any other
    // value selects the Unix pattern, which needs a non-word character before the leading slash.
    if (System.getProperty("os.name").contains("Windows")
        || System.getProperty("os.name").contains("windows"))
    {
      pattern = "((.*)(((\\w:))((/|\\\\)(([^\\?\\*\\|])+))+\\.\\w+)+(.*))";
    }
    else
    {
      pattern = "((.*)\\W(((/)(([^'\0'\\?\\*\\|\\<\\>\\%\\:])+))+\\.\\w+)+(.*))";
    }

    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(message);
    if(m.find()) {
       return m.group(3);
    }
    else
      return null;
  }

  /**
   * Creates a de-installer session
   * 
   * @param installType - install type to de-install
   * 
   * @throws NextGenInstallerException
   */
  private static DeInstallerSession initDeInstallerSession(InstallType installType)
      throws NextGenInstallerException
  {
    _logger.info("Creating DeInstallerSession");
    // De-installation cannot start without an existing home directory, so this fails before any
    // inputs are parsed.
    File ohDir = getOracleHomeDir();
    if (ohDir == null)
    {
      String msg = "Unable to locate the oracle home directory";
      _logger.severe(msg);
      throw new NextGenInstallerException(msg);
    }

    DeInstallerSession deinstallerSession = null;
    try
    {
      if (InstallType.FeatureSet.equals(installType))
      {

        // Both properties are comma-separated lists aligned by position, and each entry has the
        // form "distribution:featureset". For example, names "d1:fs1,d1:fs2" with versions
        // "1.0:2.0,1.0:3.0" produce one key d1/1.0 mapped to fs1/2.0 and fs2/3.0.
        String gdrEntitiesNames = InputHandler.getInputs().getStringValue("oracle.installer.gdrEntitiesNames");
        String gdrEntitiesVersions = InputHandler.getInputs().getStringValue("oracle.installer.gdrEntitiesVersions");
        Map<Distribution, Set<FeatureSet>> mixedReferencesMap = new HashMap<Distribution, Set<FeatureSet>>();
        // If either list is empty or missing, no session is built and null is returned.
        if (!StringUtil.isNullOrEmpty(gdrEntitiesNames) && !StringUtil.isNullOrEmpty(gdrEntitiesVersions)) {

          String[] distributionFeatureSetNames = gdrEntitiesNames.split(",");
          String[] distributionFeatureSetVersions = gdrEntitiesVersions.split(",");
          for (int i = 0; i < distributionFeatureSetNames.length; i++) {
            String[] splitNames = distributionFeatureSetNames[i].split(":");
            String[] splitVersions = distributionFeatureSetVersions[i].split(":");

            // Every entry must split into exactly two parts. The IllegalArgumentException thrown
            // otherwise is caught below and rethrown as NextGenInstallerException.
            if (splitNames.length != 2) {
              _logger.severe("splitNames.length=="+ splitNames.length);
              throw new IllegalArgumentException("splitNames");
            }

            if (splitVersions.length != 2) {
                _logger.severe("splitVersions=="+ splitVersions.length);
                throw new IllegalArgumentException("splitVersions");
              }

            Distribution distribution = new Distribution(splitNames[0], splitVersions[0]);
            FeatureSet featureset = new FeatureSet(splitNames[1], splitVersions[1]);

            // Entries are grouped by Distribution equality, and the LinkedHashSet keeps feature
            // sets in the order they appear in the lists.
            if(mixedReferencesMap.containsKey(distribution)) {
              Set<FeatureSet> featuresets = mixedReferencesMap.get(distribution);
              featuresets.add(featureset);
              mixedReferencesMap.put(distribution,featuresets);
            } else {
              Set<FeatureSet> featuresets = new LinkedHashSet<FeatureSet>();
              featuresets.add(featureset);
              mixedReferencesMap.put(distribution,featuresets);
            }
           }
             deinstallerSession = InstallerConfig.getDeInstallerSession(ohDir, mixedReferencesMap);
         }
      }
      else if (InstallType.Distribution.equals(installType))
      {
        // Unlike getDistributionReference, the name and version here are passed to createReference
        // without a blank check.
        String distribution = InputHandler.getInputs().getStringValue(
            "DISTRIBUTION_NAME");
        String distVersion = InputHandler.getInputs().getStringValue(
            "DISTRIBUTION_VERSION");

        deinstallerSession = InstallerConfig.getDeInstallerSession(ohDir, InstallerConfig.createReference(
            distribution, distVersion));
      }
      else
      {
        // Any other install type de-installs the whole home, with no distribution or feature-set
        // reference.
        deinstallerSession = new DeInstallationSession(ohDir);
      }

      _logger.info("DeInstallationSession created for oracle home : " + ohDir.getPath());
      return deinstallerSession;
    }
    catch (Exception e)
    {
      if (_logger.isLoggable(Level.FINEST))
      {
        _logger.log(Level.FINEST, "Failed to create deinstaller session.", e);
      }
      throw new NextGenInstallerException(e);
    }
  }

  /**
   * @param gdrConfig
   * @throws NextGenInstallerException
   */
  private static ComponentArchiveInstallationSession getComponentArchiveSession(GDRConfig gdrConfig)
      throws NextGenInstallerException
  {
    _logger.info("Creating ComponentArchiveSession");

    // Mandatory values are read before the try, so a missing variable surfaces directly as
    // NextGenInstallerException rather than through the catch.
    File shiphomeDir = new File(getMandatoryValue("FROM_LOCATION"));
    File ohDir = new File(getMandatoryValue("ORACLE_HOME"));

    // create the reference set to filter from distribution
    Set<Reference> componentRefs = getComponentReferences(gdrConfig.getIncludeComponents());
    
    try
    {
      Set<Integer> platforms = new HashSet<Integer>();
      // Only the platform the installer is running on is offered to the session.
      platforms.add(OiixPlatform.getCurrentPlatform());
      
      DirectoryMap _directoryMap = gdrConfig.getDirectoryMap();
      
      _logger.info("Getting ComponentArchiveSession for location : " + shiphomeDir.getPath());
      // The component references fill the component slot and the feature-set slot is left null;
      // getFeatureSetSession swaps these.
      return new ComponentArchiveInstallationSession(shiphomeDir, ohDir, true, null, componentRefs, _directoryMap, platforms, null, null);
    }
    catch (Exception e)
    {
      if (_logger.isLoggable(Level.FINEST))
      {
        _logger.log(Level.FINEST, "Failed to create installer session.", e);
      }
      throw new NextGenInstallerException(e);
    }
  }
  
  /**
   * @param gdrConfig
   * @throws NextGenInstallerException
   */
  private static ComponentArchiveInstallationSession getFeatureSetSession(GDRConfig gdrConfig)
      throws NextGenInstallerException
  {
    _logger.info("Creating FeatureSetSession");

    File shiphomeDir = new File(getMandatoryValue("FROM_LOCATION"));
    File ohDir = new File(getMandatoryValue("ORACLE_HOME"));

    // create the reference set to filter from distribution
    Set<Reference> featureReference = getFeatureSetReference(gdrConfig.getIncludeFeatures());
    
    try
    {
      Set<Integer> platforms = new HashSet<Integer>();
      platforms.add(OiixPlatform.getCurrentPlatform());

      DirectoryMap _directoryMap = gdrConfig.getDirectoryMap();
      
      _logger.info("Getting FeatureSetSession for location : " + shiphomeDir.getPath());
      // Same session class as the component archive builder, with feature-set references given and
      // component references left null.
      return new ComponentArchiveInstallationSession(shiphomeDir, ohDir, true, featureReference, null, _directoryMap, platforms, null, null);
    }
    catch (Exception e)
    {
      if (_logger.isLoggable(Level.FINEST))
      {
        _logger.log(Level.FINEST, "Failed to create installer session.", e);
      }
      throw new NextGenInstallerException(e);
    }
  }

  
  /**
   * Creates feature archive session 
   * 
   * @param gdrConfig
   * @throws NextGenInstallerException
   */
  private static InstallerSession getFeatureArchiveSession(GDRConfig gdrConfig)
      throws NextGenInstallerException
  {
    _logger.info("Creating FeatureArchiveSession");

    // Here FROM_LOCATION names the archive itself rather than a ship home directory.
    File pluginArchive = new File(getMandatoryValue("FROM_LOCATION"));
    File ohDir = new File(getMandatoryValue("ORACLE_HOME"));
      
    try
    {      
      Set<Integer> platforms = new HashSet<Integer>();
      platforms.add(OiixPlatform.getCurrentPlatform());

      // create the reference set to filter from distribution
      InstallerInfo info = getFilterInstallerInfo(getComponentReferences(gdrConfig.getExcludeComponents()));

      _logger.info("Getting FeatureArchiveSession for location : " + pluginArchive.getPath());
      // The force flag from the config is passed only to this session type.
      return new FeatureArchiveInstallationSession(pluginArchive, ohDir, gdrConfig.getDirectoryMap(), platforms, null, info, gdrConfig.isForce());
    }
    catch (Exception e)
    {
      if (_logger.isLoggable(Level.FINEST))
      {
        _logger.log(Level.FINEST, "Failed to create installer session.", e);
      }
      throw new NextGenInstallerException(e);
    }
  }

  /**
   * Returns null for a null or empty set, so no component filter is applied.
   */
  private static InstallerInfo getFilterInstallerInfo(Set<Reference> compsToFilter)
  {
    if (Util.isEmpty(compsToFilter))
      return null;
    
    return InstallerInfoHelper.getInstance().createComponentFilterInstallerInfo(compsToFilter);
  }

  /**
   * Turns each name-to-version entry into a ComponentReference. A null or empty map returns null,
   * which getFilterInstallerInfo then maps to no filter.
   */
  private static Set<Reference> getComponentReferences(Map<String, String> comps)
  {
    if (Util.isEmpty(comps))
      return null;

    Set<Reference> compsToFilter = new HashSet<Reference>(comps.size());
    for (String comp : comps.keySet())
    {
      compsToFilter.add(new ComponentReference(comp, comps.get(comp)));
    }
    return compsToFilter;
  }
  
  /**
   * Same conversion as getComponentReferences, but producing FeatureSetReference entries.
   */
  private static Set<Reference> getFeatureSetReference(Map<String, String> features)
  {
    if (Util.isEmpty(features))
      return null;

    Set<Reference> featuresToFilter = new HashSet<Reference>(features.size());
    for (String feature : features.keySet())
    {
      featuresToFilter.add(new FeatureSetReference(feature, features.get(feature)));
    }
    return featuresToFilter;
  }

  private static Reference getDistributionReference(Inputs inputs)
  {
    Reference distributionReference = null;
    String distribution = inputs.getStringValue("DISTRIBUTION_NAME");
    String distVersion = inputs.getStringValue("DISTRIBUTION_VERSION");

    // A reference is created only when both name and version are non-blank; otherwise null is
    // returned.
    if (!Util.isNullOrBlank(distribution, true) && !Util.isNullOrBlank(distVersion, true))
      distributionReference = InstallerConfig.createReference(distribution, distVersion);
     
    return distributionReference;
  }
  
  /**
   * Gets the user selected install type
   * 
   * @param session
   */
  private static com.oracle.cie.gdr.external.InstallType getInstallType(InstallerSession session)
    throws NextGenInstallerException
  {
    String installType = InputHandler.getInputs().getStringValue("INSTALL_TYPE");
    
    // A blank INSTALL_TYPE goes straight to the session default.
    if (!Util.isNullOrBlank(installType, true))
    {
      Set<com.oracle.cie.gdr.external.InstallType> installTypes = session.getInstallTypes();
      for (com.oracle.cie.gdr.external.InstallType type : installTypes)
      {
        // The input is trimmed before comparison, and the first match in the session's install
        // types wins.
        if (Util.equals(type.getName(), installType.trim(), true))
        {
          _logger.finest("Using the distribution install type : " + type.getName());
          return type;
        }
      }
    }

    // Also reached when INSTALL_TYPE is set but matches no type the session offers.
    _logger.finest("Using the default distribution install type : " + session.getDefaultInstallType());
    return session.getDefaultInstallType();
  }

  /**
   * Resolves the ship home from the startup location and falls back to FROM_LOCATION. A startup
   * directory named "stage" is used as is. Otherwise the loop climbs to the nearest ancestor named
   * "Disk1" and appends "stage", so "/x/Disk1/install" gives "/x/Disk1/stage".
   */
  private static File getShipHomeDir()
  {
    String startUpLoc = System.getProperty("oracle.installer.startup_location");
    if (Util.isFileExists(startUpLoc))
    {
      File stageDir = new File(startUpLoc);
      if (!"stage".equals(stageDir.getName()))
      {
        
        // find the directory with Disk1 
        while (!"Disk1".equals(stageDir.getName()))
        {
          File dir = stageDir.getParentFile();
          // With no "Disk1" ancestor, the search restarts from the startup location itself, and
          // "stage" is appended to it.
          if (dir ==  null)
          {
            stageDir = new File(startUpLoc);
            break;
          }
          stageDir = dir;
        }
        
        // add the /stage to Disk1
        stageDir = new File(stageDir, "stage");
      }
      
      // if the path from startup location exists use it as ship home dir
      if (stageDir.exists())
      {
        _logger.finest("Computing the path from startup location : " + startUpLoc);
        return stageDir;
      }
    }
    
    String fromLoc = InputHandler.getInputs().getStringValue("FROM_LOCATION");
    _logger.finest("Using the FROM_LOCATION variable value : " + fromLoc);
    // Returns null when FROM_LOCATION does not point to an existing file, which
    // getDistributionSession turns into an exception.
    return Util.isFileExists(fromLoc) ? new File(fromLoc) : null;
  }
  
  /**
   * Prefers an existing ORACLE_HOME. Failing that, it takes the grandparent of the startup
   * location, so "/oh/oui/bin" gives "/oh". It returns null when neither exists.
   */
  private static File getOracleHomeDir()
  {
    String ohLoc = InputHandler.getInputs().getStringValue("ORACLE_HOME");
    File ohDir = null;
    if (Util.isFileExists(ohLoc, true))
    {
      _logger.finest("Using the ORACLE_HOME variable value : " + ohLoc );
      ohDir = new File(ohLoc);
    }
    else 
    {
      // get the oracle home path form startup location 
      String startUpLoc = System.getProperty("oracle.installer.startup_location");
      File startUpDir = new File(startUpLoc);
      if(startUpDir.exists())
      {
        ohDir = startUpDir.getParentFile().getParentFile();
        _logger.finest("Computing the path from startup location " + startUpLoc);
      }
    }
    
    return ohDir;
  }
  
  private static String getMandatoryValue(String name)
      throws NextGenInstallerException
  {
    String value = InputHandler.getInputs().getStringValue(name);
    _logger.info("Getting mandatory value for variable " + name);
    // Only null is rejected; an empty string passes and becomes a File for the empty path.
    if (value == null)
    {
      throw new NextGenInstallerException("Value not found for mandatory variable " + name);
    }
    return value;
  }
}
