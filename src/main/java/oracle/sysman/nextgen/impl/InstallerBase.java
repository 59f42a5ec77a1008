package oracle.sysman.nextgen.impl;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.inputs.impl.InputHandlerException;
import com.oracle.cie.nextgen.common.inputs.parser.CommandLineParser;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.nextgen.utils.ResponseFileReader;
import oracle.sysman.oii.oiic.OiicConfigContext;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiip.oiipg.OiipgSRVMTracing;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class InstallerBase
{

  private static final Logger _logger = Logger.getLogger(InstallerBase.class.getName());
  /**
   * Concurrency control is on unless the system property "noncc" is "true"; it is read once, at
   * class load.
   */
  private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
  private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");
  private String _name;
  private static final String DEFAULT_FONT = "SansSerif";
  private static final String LIB          = "lib";
  protected Set<String> _mandatoryProps = null;
  private static OiicConfigContext s_oiicConfigContext = null;
  private Properties backupProps;

  /**
   * Public constructor
   *
   * @param name Initializes the name of the installer
   */
  public InstallerBase(String name)
  {
    this._name = name;
    init();
  }
  
  /**
   * These properties are checked by validateRequiredProperties. The font is set only when none was
   * given.
   */
  private void init()
  {
    _mandatoryProps = new HashSet<String>();
    _mandatoryProps.add("oracle.installer.oui_loc");
    _mandatoryProps.add("oracle.installer.scratchPath");
    _mandatoryProps.add("oracle.installer.startup_location");
    if (System.getProperty("oracle.installer.font") == null)
    {
      System.setProperty("oracle.installer.font", DEFAULT_FONT);
    }
  }

  /**
   *
   * @param args
   * @throws NextGenInstallerException
   */
  public boolean initialize(String[] args) throws NextGenInstallerException
  {
    try
    {
      // Clears inputs left over from an earlier run before this one parses its arguments.
      InputHandler.reset();
      // The product variables location is set from the clone home only when none was given, and
      // before the arguments are parsed.
      if (Util.isNullOrBlank(System.getProperty("variables.xml.location"), true))
      {
        setProductVariables(args);
      }
      boolean success = InputHandler.getInputs().parseCommandLineArgs(args);

      // The response file is read after the command line is parsed.
      ResponseFileReader.readResponseFile();
      // set ORACLE_HOME_NAME property if it wasn't provided (i.e. non-concurrency enabled
      // central inventories)
      if (!_nextgenConcurrencyControl)
      {
        // Guarded because setupHomeName throws IllegalStateException when concurrency control is
        // on.
        setupHomeName();
      }
      return success;
    }
    catch (InputHandlerException e)
    {
      throw new NextGenInstallerException(e);
    }
  }
  
  private static void setProductVariables(String[] args)
  {
    // Uses its own parser over the raw args because the shared inputs are not parsed yet. If no
    // variables file is found, the property stays unset.
    CommandLineParser clp = new CommandLineParser(args);
    String file = null;
    if (clp.isOptionPassed("clone", false))
    {
      String home = clp.getVariables().get("ORACLE_HOME");
      file = OiixInstallUtil.getProductVariableFiles(home);
      if (file != null)
      {
        System.setProperty("variables.xml.location", file);
      }
    }
  }
  
  public void setDefaultProperties()
  {
    _logger.finest("Setting default engine properties");
    setSrvmTracing();
    setClusterEnabled();
    setLocale();
    setCoreOuiLoc();
  }
  
  /**
   * The nextgen installer is executable at any location and script will set system property for this core ouiloc and orecore location.
   */
  public static void setCoreOuiLoc()
  {
    String oui_loc = System.getProperty("oracle.installer.oui_loc");
    if (oui_loc == null)
    {
      // Falls back to a location derived from this class's code source; oui_loc can still be null
      // afterwards.
      setDefaultNGOUILoc();
      oui_loc = System.getProperty("oracle.installer.oui_loc");
    }
    if (oui_loc != null)
    {
      String customLibraryLoc = System.getProperty("oracle.installer.library_loc");
      // An explicit library location always wins. For example, oui_loc /u01/oui gives
      // /u01/oui/lib/<platform directory>.
      if (Util.isNullOrBlank(customLibraryLoc, true))
      {
        // default library location is <oui_loc>/lib/<platform directory>
        String libLoc = OiixPathOps.concatPath(oui_loc, LIB);
        libLoc = OiixPathOps.concatPath(libLoc, OiixPlatform.getCurrentPlatformDirectoryName());
        libLoc = OiixPathOps.getNativeForm(libLoc);
        System.setProperty("oracle.installer.library_loc", libLoc);
      }
    }
  }
  

  /**
   * Loads properties from the given location, and sets them on the system properties only if the
   * user has not provided overrides on the commandline
   * 
   * @return true if the properties were loaded, false otherwise
   */
  public boolean loadInstallProperties(String location)
  {
    try
    {
      Properties props = Util.getProperties(location);
      // The backup must come first so resetInstallProperties can restore the values these
      // properties replace.
      backUpProperties(props);
      setProperties(props, true);
      return true;
    }
    catch (IOException e)
    {
      _logger.warning(StringUtil.getErrorMessage(e));
      return false;
    }
  }
  
  /**
   * Resets properties loaded from installer properties to their original state if they existed. If
   * a property did not exist then just remove it from the system properties
   */
  public void resetInstallProperties()
  {
    Properties backup = getBackupProps();
    for (String name : backup.stringPropertyNames())
    {
      String val = backup.getProperty(name);
      // A blank backup value means the property did not exist before, so it is removed rather than
      // restored; a property that existed but was blank is removed too.
      if (Util.isNullOrBlank(val, true))
      {
        System.getProperties().remove(name);
      }
      else
      {
        System.setProperty(name, val);
      }
    }
    // Cleared so a second reset does nothing.
    backup.clear();
  }
  /**
   * Sets the properties on system properties using Properties
   * @param properties
   */
  public void setProperties(Properties properties){
    setProperties(properties,false);
  }
  
  /**
   * Sets the properties on system properties, skipping those passed on the command line when
   * installProperties is true
   * @param properties
   */
  private void setProperties(Properties properties, boolean installProperties)
  {
    for (String name : properties.stringPropertyNames())
    {
      if (installProperties)
      {
        // Values passed on the command line take precedence over the properties file.
        if (InputHandler.getInputs().passedAsCmdLine(name)) continue;
      }
      System.setProperty(name, properties.getProperty(name));
    }
  }
  
  /**
   * Backs up the values of properties from the given properties list
   * @param props
   */
  private void backUpProperties(Properties props)
  {
    Properties backup = getBackupProps();
    for (String propName : props.stringPropertyNames())
    {
      // Options already set are dropped from the caller's props, so they are neither backed up nor
      // applied. Removing them is safe here because stringPropertyNames returns a separate set.
      if (InputHandler.getInputs().isOptionSet(propName))
      {
        props.remove(propName);
        continue;
      }
      String propVal = System.getProperty(propName);
      // An empty string marks a property that was absent, for resetInstallProperties.
      if (propVal == null) propVal = "";
      backup.put(propName, propVal);
    }
  }
  
  private Properties getBackupProps()
  {
    if (backupProps == null)
    {
      backupProps = new Properties();
    }
    return backupProps;
  }


  public static OiicConfigContext getConfigContext()
  {
    // Created on first use and shared by all callers afterwards.
    if (s_oiicConfigContext == null)
    {
      s_oiicConfigContext = new OiicConfigContext();
    }
    return s_oiicConfigContext;
  }

  public static Locale getSystemLocale()
  {
    return Locale.getDefault();
  }

  /**
   * On Unix, creates the preferences directories under oracle.installer.scratchPath and points the
   * preferences API roots to the scratch path.
   */
  protected void setJREScratchDirectories()
  {
    // overriding the default preferences API paths to scratchPath
    if (OiixInstallUtil.isUnix())
    {
      // The JDK's Unix preferences store keeps system data in systemRoot/.systemPrefs and user
      // data in userRoot/.java/.userPrefs. These directories are created under scratchPath, and
      // both roots point at scratchPath itself.
      final String _SYSTEMPREFS = ".systemPrefs";
      final String _JAVA = ".java";
      final String _USERPREFS = ".userPrefs";
      final String _SYSTEMROOT = "java.util.prefs.systemRoot";
      final String _USERROOT = "java.util.prefs.userRoot";
      String scratchPath = System.getProperty("oracle.installer.scratchPath");
      String systemPrefs = OiixPathOps.concatPath(scratchPath, _SYSTEMPREFS);
      String userDir = OiixPathOps.concatPath(scratchPath, _JAVA);
      userDir = OiixPathOps.concatPath(userDir, _USERPREFS);
      OiixFileOps.mkdirs(new File(systemPrefs));
      OiixFileOps.mkdirs(new File(userDir));
      System.setProperty(_SYSTEMROOT, scratchPath);
      System.setProperty(_USERROOT, scratchPath);
    }
  }
  
  private static void setDefaultNGOUILoc()
  {
    Class oClass = null;
    try
    {
      oClass = Class.forName("oracle.sysman.nextgen.impl.InstallerBase");
    }
    catch (ClassNotFoundException e)
    {
      _logger.warning(StringUtil.getStackTrace(e));
      _logger.warning("Error occurred while trying to find class oracle/sysman/nextgen/impl/InstallerBase");
    }
    String oui_loc;
    if (oClass != null)
    {
      // location of the code source containing this class; oui_loc is two levels above it
      oui_loc = oClass.getProtectionDomain().getCodeSource().getLocation().getPath();
      // The property is set only when a path was found, so setCoreOuiLoc may still see null.
      if (!StringUtil.isNullOrEmpty(oui_loc, true))
      {
        oui_loc = OiixPathOps.getParentDir(oui_loc);
        oui_loc = OiixPathOps.getNativeForm(OiixPathOps.getParentDir(oui_loc));
        System.setProperty("oracle.installer.oui_loc", oui_loc); 
      }
    }
  }
  
  private static void setClusterEnabled()
  {
    // Makes "local" and "noclusterEnabled" imply each other, with "local" checked first.
    if (OiixInstallUtil.isOptionSet("oracle.installer.local"))
    {
      OiixInstallUtil.setOption("oracle.installer.noclusterEnabled");
    }
    else if (OiixInstallUtil.isOptionSet("oracle.installer.noclusterEnabled"))
    {
      OiixInstallUtil.setOption("oracle.installer.local");
    }
  }
  
  private static void setSrvmTracing()
  {
    // When IGNORECLUSTER is missing from oraparam it counts as false, so tracing follows debug
    // mode alone.
    String val = DefaultOraparamIni.getOraparamProfileString("IGNORECLUSTER", "false");
    boolean isIgnoreCluster = Boolean.parseBoolean(val);
    if (OiixInstallUtil.isDebug() && !isIgnoreCluster)
    {

      OiipgSRVMTracing.setTraceEnabled(true);
      OiipgSRVMTracing.setTraceLevel(5);
    }
  }
  
  private static void setLocale()
  {
    // Without nlsEnabled the installer always runs in English, whatever the system locale is.
    if (!OiixInstallUtil.isOptionSet("oracle.installer.nlsEnabled"))
    {
      Locale.setDefault(OiixLanguage.ENGLISH);
    }
    else
    {
      Locale.setDefault(OiixLanguage.getDefaultLocale());
    }
  }
  
  
  /**
   * Returns the name of the installer
   *
   * @return Name of the installer
   */
  public String getName()
  {
    return _name;
  }

  /**
   * Checks that all mandatory installer properties are set.
   *
   * @throws NextGenInstallerException if a mandatory property is missing or blank
   */
  protected void validateRequiredProperties() throws NextGenInstallerException
  {
    _logger.finest("Validating mandatory Installer properties");
    String sysValue = null;
    // The first missing property throws. HashSet order is unspecified, so when several are
    // missing, which one is reported can vary.
    for (String prop : _mandatoryProps)
    {
      sysValue = System.getProperty(prop);
      if (Util.isNullOrBlank(sysValue, true))
      {
        Object[] args = { prop };
        String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-40003", args);
        throw new NextGenInstallerException(sMsg);
      }

    }
  }
  
  public static OiiiVersion getInstallerVersion()
  {
    return OiicInstVersion.getInstallerVersion();
  }
  
  /**
   * Sets up ORACLE_HOME_NAME using the current install area control; only supported without
   * concurrency control.
   */
  protected static void setupHomeName()
  {
    if (_nextgenConcurrencyControl)
    {
      throw new IllegalStateException("setupHomeName() not supported");
    }
    setupHomeName(OiiiInstallAreaControl.getInstallAreaControl());
  }

  protected static void setupHomeName(OiiiInstallAreaControl iac)
  {
    // Returns without change while no central inventory is known, leaving ORACLE_HOME_NAME as
    // given.
    if (iac == null || iac.getInstallInventory() == null)
    {

      _logger.fine("Not setting up ORACLE_HOME_NAME because central inventory is not yet identified");

      return;
    }

    String invLoc = iac.getAreaRoot();
    Inputs inputs = InputHandler.getInputs();
    String homeName = inputs.getStringValue("ORACLE_HOME_NAME");
    _logger.fine("Setting up ORACLE_HOME_NAME based on central inventory " + invLoc + ", given ORACLE_HOME_NAME=" + homeName);

    // A name that is already given is never replaced.
    if (Util.isNullOrBlank(homeName, true))
    {
      // get default name
      String homeLoc = inputs.getStringValue("ORACLE_HOME");
      // first check that central inventory does not already have a home name with the same location
      OiiiOracleHomeInfo home = iac.getInstallInventory().getHomeWithLocation(homeLoc);
      // A home already registered at this location keeps its existing name.
      if (home != null)
      {
        homeName = home.getName();
        _logger.fine("@ncc: populating ORACLE_HOME_NAME with existing name " + homeName + " for ORACLE_HOME " + homeLoc);
      }
      else
      {
        homeName = NextGenInventoryUtil.getDefaultHomeName(null, invLoc);
        _logger.fine("@ncc: populating ORACLE_HOME_NAME with calculated default name " + homeName);
        // if central inventory not locked warn that the value is provisional and may change
        if (!iac.isLocked())
        {
          _logger.warning("@ncc: populating ORACLE_HOME_NAME=" + homeName + " with default value but central inventory is "
              + "not locked so value may change");
          // The stack trace is logged only when oracle.installer.debug.ncc is true.
          if (_debug)
          {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
          }
        }
      }
      inputs.setVariable("ORACLE_HOME_NAME", homeName);
    }
  }
}
