package oracle.sysman.ois.oisc.oiscq;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.helpers.ComponentHelper;
import com.oracle.cie.gdr.services.TopLevelDirectoryService;
import com.oracle.cie.gdr.tools.NextGenMetadataGenerator;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.osp.StagerType;
import com.oracle.cie.osp.Variables;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.ois.oisc.oiscg.OiscgNextGenHelper;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsPostStageOptHolder;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuParserOps;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Silent parser that reads a stager properties file and builds a next-gen packager for shiphome,
 * post, or component archive staging. Interface methods this staging flow does not use return
 * fixed values.
 */
public class OiscqSilentOpsNextGenParser implements OiscqSilentParser
{
  // General properties.
  private static final String SOURCE_PATH = "SOURCE_PATH";
  private static final String LABEL_ROOT = "LABEL_ROOT";
  private static final String INSTALL_DIR = "INSTALL_DIR";
  private static final String GDR_PATH = "GDR_PATH";
  private static final String DISTRIBUTION_NAME = "DISTRIBUTION_NAME";
  private static final String DISTRIBUTION_VERSION = "DISTRIBUTION_VERSION";
  public static final String PLATFORMS = "PLATFORMS";
  public static final String LOCALES = "LOCALES";
  private static final String STAGE_LOCATION = "STAGE_LOCATION";
  private static final String OUTPUT_LOG_FILE = "OUTPUT_LOG_FILE";
  private static final String CONFIG_PROP_FILE = "CONFIG_PROP_FILE";
  private static final String LABEL = "LABEL";
  private static final String DISKSPACE = "DISKSPACE";
  private static final String RESERVESPACE = "RESERVESPACE";
  private static final String COMPONENTS = "COMPONENTS";
  private static final String EXCLUDE_COMPONENTS = "EXCLUDE_COMPONENTS";
  private static final String JAVA_COMPONENT = "JAVA_COMPONENT";

  private File _installDir = null;
  private File _stageDir = null;
  private File _sourceHome = null;
  private File _labelRoot = null;
  private File _gdrDir = null;
  private String _distributionName = null;
  private String _platforms = null;
  private String _locales = null;
  private String _distributionVersion = null;
  private String _varPropsLoc;
  private String _cdLabel = null;
  private float _diskSpace = 0.0f;
  private float _reserveSpace = 0.0f;
  private String _javaComponent;
  private Map<String, String> _stagerProps;

  private Hashtable<String, OiscqCompProperties> _components;
  private OiscuUniqueVector _platformsVector = null;
  private Set<Reference> _componentFilter = null;
  private StagerType _stagerType = StagerType.ShiphomeStager;

  private OiscgNextGenHelper _nextGenPackager = null;

  /**************************** Constructors ****************************/

  /**
   * Constructor for reading from the properties file the specified stage type.
   *
   * @param propFile The stager properties file.
   * @param isCompArchiveStage Whether or not the stage type should be that of a component archive stager.
   * @throws OiscuParseException Thrown when there is a failure in reading any of the properties that are set.
   */
  public OiscqSilentOpsNextGenParser(File propFile, boolean isCompArchiveStage) throws OiscuParseException
  {
    // true selects CompStager and false ShiphomeStager, the same mapping used by the other boolean
    // constructors.
    this(propFile, isCompArchiveStage ? StagerType.CompStager : StagerType.ShiphomeStager);
  }

  /**
   * Constructor for reading from the properties file the specified stage type.
   *
   * @param propFile The stager properties file.
   * @param stagerType The type of stager that is to be set.
   * @throws OiscuParseException Thrown when there is a failure in reading any of the properties that are set.
   */
  public OiscqSilentOpsNextGenParser(File propFile, StagerType stagerType) throws OiscuParseException
  {
    this(propFile, null, null, null, stagerType);
  }

  /**
   * Constructor for reading from the properties file the specified stage type and install directory.
   *
   * @param propFile The stager properties file.
   * @param installDir The directory that is to be set as the install directory.
   * @param isCompArchiveStage Whether or not the stage type should be that of a component archive stager.
   * @throws OiscuParseException Thrown when there is a failure in reading any of the properties that are set.
   */
  public OiscqSilentOpsNextGenParser(File propFile, File installDir, boolean isCompArchiveStage) throws OiscuParseException
  {
    this(propFile, installDir, isCompArchiveStage ? StagerType.CompStager : StagerType.ShiphomeStager);
  }

  /**
   * Constructor for reading from the properties file the specified stage type and install directory.
   *
   * @param propFile The stager properties file.
   * @param installDir The directory that is to be set as the install directory.
   * @param stagerType The type of stager that is to be set.
   * @throws OiscuParseException Thrown when there is a failure in reading any of the properties that are set.
   */
  public OiscqSilentOpsNextGenParser(File propFile, File installDir, StagerType stagerType) throws OiscuParseException
  {
    this(propFile, installDir, null, null, stagerType);
  }

  /**
   * Constructor for reading from the properties file the specified install directory and stage type and overriding the
   * platforms and locales to be used when staging the installation.
   *
   * @param propFile The stager properties file.
   * @param installDir The directory that is to be set as the install directory.
   * @param platforms The platforms that are to be used when staging the installation.
   * @param locales The locales that are to be used when staging the installation.
   * @param isCompArchiveStage Whether or not the stage type should be that of a component archive stager.
   * @throws OiscuParseException Thrown when there is a failure in reading any of the properties that are set.
   */
  public OiscqSilentOpsNextGenParser(File propFile, File installDir, String platforms, String locales, boolean isCompArchiveStage) throws OiscuParseException
  {
    this(propFile, installDir, platforms, locales, isCompArchiveStage ? StagerType.CompStager : StagerType.ShiphomeStager);
  }

  /**
   * Constructor for reading from the properties file the specified install directory, stage type, and overriding the
   * platforms and locales to be used when staging the installation.
   *
   * @param propFile The stager properties file.
   * @param installDir The directory that is to be set as the install directory.
   * @param platforms The platforms that are to be used when staging the installation.
   * @param locales The locales that are to be used when staging the installation.
   * @param stagerType The type of stager that is to be set.
   * @throws OiscuParseException Thrown when there is a failure in reading any of the properties that are set.
   */
  public OiscqSilentOpsNextGenParser(File propFile, File installDir, String platforms, String locales, StagerType stagerType) throws OiscuParseException
  {
    // The stager type must be set before init, which branches on it.
    _stagerType = stagerType;
    init(propFile, installDir, platforms, locales);
  }

  /******************** Public Interface Methods ********************/

  public void enable_tracing()
  {
  }

  public void disable_tracing()
  {
  }

  /**************************** Initialization Methods **************************/

  /**
   * Performs the initialization of the stager.
   * 
   * @param propFile The properties file to use when initializing the stager.
   * @param installDir The install directory to use when initializing the stager.
   * @throws OiscuParseException Thrown if there is a failure in initializing the stager.
   */
  private void init(File propFile, File installDir, String platforms, String locales) throws OiscuParseException
  {
    // At least one of the properties file and the install directory is required.
    if (propFile == null && installDir == null)
    {
      throw new OiscuParseException("The stager properties and/or install directory value was not set.");
    }

    Properties ps = new Properties();
    // A missing or null properties file is tolerated only for component archive stages, which then
    // run on an empty Properties and its defaults. Every other stager type fails here, even when
    // an install directory was passed.
    if (propFile != null && propFile.exists())
    {
      InputStream is = null;
      try
      {
        is = new FileInputStream(propFile);
        ps.load(is);
      }
      catch (IOException e)
      {
        throw new OiscuParseException(e);
      }
      finally
      {
        if (is != null)
        {
          try
          {
            is.close();
          }
          catch (IOException e)
          {
            //Ignore
          }
        }
      }
    }
    else if (_stagerType != StagerType.CompStager)
    {
      throw new OiscuParseException("Stager properties file did not exist:" + propFile);
    }

    File propFileParent = null;
    // Relative paths in the properties file resolve against the file's own directory. With no
    // properties file the parent is null, and new File(null, path) leaves the path relative to the
    // working directory.
    if (propFile != null) propFileParent = propFile.getAbsoluteFile().getParentFile();

    // Install directory precedence is the constructor argument, then INSTALL_DIR, then the
    // ComponentHelper.install.dir.override system property, and last the properties file's
    // directory.
    if (installDir == null)
    {
      String installDirProp = ps.getProperty(INSTALL_DIR);
      if (!StringUtil.isNullOrEmpty(installDirProp, true))
      {
        _installDir = new File(installDirProp);
        if (!_installDir.isAbsolute())
        {
          _installDir = new File(propFileParent, installDirProp);
        }
      }
      else
      {
        String override = System.getProperty("ComponentHelper.install.dir.override");
        if (override != null)
        {
          _installDir = new File(override);
        }
      }
      if (_installDir == null)
      {
        _installDir = propFileParent;
      }
    }
    else
    {
      _installDir = installDir;      
    }

    String sourceHome = ps.getProperty(SOURCE_PATH);
    if (StringUtil.isNullOrEmpty(sourceHome, true))
    {
      // Without SOURCE_PATH the source home is the root from getAdeViewRoot when one exists.
      // Otherwise it is two levels above the install directory, so /v/a/b gives /v.
      File avr = TopLevelDirectoryService.getAdeViewRoot();
      if (avr != null)
      {
        _sourceHome = avr;
      }
      else
      {
        _sourceHome = _installDir.getParentFile().getParentFile();
      }
    }
    else
    {
      _sourceHome = new File(sourceHome);
      if (!_sourceHome.isAbsolute())
      {
        _sourceHome = new File(propFileParent, sourceHome);
      }
    }

    String labelRoot = ps.getProperty(LABEL_ROOT);
    if (StringUtil.isNullOrEmpty(labelRoot, true))
    {
      // Without LABEL_ROOT the label root is the install directory's parent.
      _labelRoot = _installDir.getParentFile();
    }
    else
    {
      _labelRoot = new File(labelRoot);
      if (!_labelRoot.isAbsolute())
      {
        _labelRoot = new File(propFileParent, labelRoot);
      }
    }

    // Explicit platforms and locales arguments replace the properties and are used as given.
    // Property values have their quotes trimmed and default to ALL_PLATFORMS and all languages.
    if (platforms == null)
    {
      _platforms = OiscuParserOps.trimQoutes(ps.getProperty(PLATFORMS, "ALL_PLATFORMS"));
    }
    else
    {
      _platforms = platforms;
    }

    if (locales == null)
    {
      _locales = OiscuParserOps.trimQoutes(ps.getProperty(LOCALES, OiixLanguage.ALL_LANGS));
    }
    else
    {
      _locales = locales;
    }

    String stageDir = ps.getProperty(STAGE_LOCATION);
    if (StringUtil.isNullOrEmpty(stageDir, true))
    {
      // The default stage directory depends on the stager type and is resolved before the platform
      // and locale subdirectory is added below.
      if (_stagerType == StagerType.CompStager)
      {
        _stageDir = ComponentHelper.getStageDir(_installDir);
      }
      else
      {
        _stageDir = new File(_installDir, "shiphome");
      }
    }
    else
    {
      _stageDir = new File(stageDir);
      if (!_stageDir.isAbsolute())
      {
        _stageDir = new File(propFileParent, stageDir);
      }
    }

    // Shiphome-type stages go into a subdirectory named after the platforms, with the locales
    // appended after an underscore unless all languages are requested. For example, platforms
    // "ALL_PLATFORMS" and locales "fr" give <stage>/ALL_PLATFORMS_fr. Component archive stages
    // keep the stage directory as is.
    if (_stagerType != StagerType.CompStager)
    {
      String s = _platforms;
      if (_locales != null && !OiixLanguage.ALL_LANGS.equals(_locales))
      {
        if (s != null && !s.isEmpty())
        {
          s += "_";
        }
        s += _locales;
      }
       
      _stageDir = new File(_stageDir, s);
    }
    
    // Both branches change process-wide state. They set the component archive flag on
    // OiscgNextGenHelper and, for shiphome types, the GDR_PATH system property, which stays set
    // after this parser is done.
    if (_stagerType == StagerType.CompStager)
    {
      OiscgNextGenHelper.setCompArchiveStage();
    }
    else
    {
      String gdr_path = ps.getProperty(GDR_PATH);
      if (!StringUtil.isNullOrEmpty(gdr_path, true))
      {
        System.setProperty(GDR_PATH, gdr_path);
      }

      OiscgNextGenHelper.unSetCompArchiveStage();

      _distributionName = ps.getProperty(DISTRIBUTION_NAME);
      _distributionVersion = ps.getProperty(DISTRIBUTION_VERSION);
    }

    _varPropsLoc = ps.getProperty(CONFIG_PROP_FILE);

    String logFile = ps.getProperty(OUTPUT_LOG_FILE);
    // OUTPUT_LOG_FILE is only reported, never used. The log location comes from the -logPath
    // option, and getLogFile asks the logger.
    if (!StringUtil.isNullOrEmpty(logFile))
    {
      OiscuDebug.print("Use the -logPath <directory> command-line option instead of OUTPUT_LOG_FILE to specify the log location");
    }

    _cdLabel = ps.getProperty(LABEL);
    if (StringUtil.isNullOrEmpty(_cdLabel, true))
    {
      // An absent or blank LABEL defaults to LABEL1.
      _cdLabel="LABEL1";
    }

    // A missing or unparsable value yields 0.0.
    _diskSpace = getFloat(ps.getProperty(DISKSPACE), 0.0f);
    _reserveSpace = getFloat(ps.getProperty(RESERVESPACE), 0.0f);

    _componentFilter = getComponentNames(ps.getProperty(COMPONENTS), ps.getProperty(EXCLUDE_COMPONENTS));

    _javaComponent = ps.getProperty(JAVA_COMPONENT);

    // This holds every property read, including the ones already consumed above, and is handed to
    // the packager as is.
    _stagerProps = new HashMap<String, String>();
    for (String prop : ps.stringPropertyNames())
    {
      _stagerProps.put(prop, ps.getProperty(prop));
    }
  }

  public Map<String, String> getStagerProps()
  {
    return _stagerProps;
  }

  /**
   * Tries to parse the value as a float. If the value is missing or
   * represents an invalid format then the default value is used
   * as the return value.
   * 
   * @param floatValue Value to be converted.
   * @param defaultVal Default value to use if the floatValue doesn't represent a valid format.
   * @return The result of the parsing.
   */
  private float getFloat(String floatValue, float defaultVal)
  {
    try
    {
      // Catching Exception covers a null input, which fails on trim, as well as
      // NumberFormatException, so neither reaches the caller.
      return Float.valueOf(floatValue.trim());
    }
    catch (Exception e)
    {
      return defaultVal;
    }
  }

  /**
   * Parses the input from the properties file.
   * 
   * @throws OiscuParseException Thrown whenever any of the input fails verification.
   */
  public void Input() throws OiscuParseException
  {
    // Platforms are checked first so that an invalid or empty platform list fails before any
    // packager is created.
    processPlatforms();
    processComponents();
  }

  /**
   * Creates the packager matching the stager type and reads its components.
   * 
   * @throws OiscuParseException Thrown when there is a failure in creating the packager or reading its components.
   */
  private void processComponents() throws OiscuParseException
  {
    try
    {
      switch (_stagerType)
      {
        case CompStager:
          // Generating the definition from COMPONENT_JAR moves the install directory into the
          // subdirectory named by ComponentHelper.getInstallDir(). From then on getInstallDir()
          // reports the moved value. The stage directory was already derived in init from the
          // earlier install directory and is not recomputed.
          if (_stagerProps.containsKey("COMPONENT_JAR"))
          {
            // Generate the component definition from the component jar
            NextGenMetadataGenerator.createComponentDefinition(new File(_stagerProps.get("COMPONENT_JAR")), _installDir);
            _installDir = new File(_installDir.getAbsolutePath() + File.separator + ComponentHelper.getInstallDir());
          }
          MetaDataHome metaDataHome = new MetaDataHome(_labelRoot, _labelRoot, _sourceHome, _installDir, _stageDir, false);
          _nextGenPackager = OiscgNextGenHelper.getComponentArchivePackager(metaDataHome, _platforms, _locales, _componentFilter, _stagerProps);
          break;
        case PostStager:
          // move past the shiphome dir to its stage directory
          File stageDir = new File(_stageDir, "Disk1" + File.separator + "stage");
          metaDataHome = new MetaDataHome(stageDir, stageDir, _sourceHome, _installDir, _stageDir, true);
          _nextGenPackager = OiscgNextGenHelper.getShiphomePackager(metaDataHome, _distributionName, _distributionVersion, _platforms, _locales, _stagerProps);
          break;
        case ShiphomeStager:
        case ShiphomePostStager:
        case CompleteShiphomeBuilder:
          // We examine the source path to determine the top level directory
          _gdrDir = TopLevelDirectoryService.getGdrLabelTopLevelDirectory(_sourceHome);
          OiscuDebug.print("processComponents: _gdrDir: " + _gdrDir);
          metaDataHome = new MetaDataHome(_gdrDir, _gdrDir, _sourceHome, _installDir, _stageDir, false);
          _nextGenPackager = OiscgNextGenHelper.getShiphomePackager(metaDataHome, _distributionName, _distributionVersion, _platforms, _locales, _stagerProps);
          break;
        default:
          break;
      }
    }
    catch (Exception e)
    {
      // Any failure, including unchecked ones from the metadata code, is wrapped so callers see
      // only OiscuParseException.
      throw new OiscuParseException(e);
    }
    initOUIComponent();
  }

  /********************** Component Methods **********************/

  /**
   * Initialize {@link OiscqCompProperties} for each component
   * @throws OiscuParseException
                 Thrown if a component has no archive location set
                 or cannot be added
   */
  @SuppressWarnings("oracle.sysman.ouiExc.i18n.InternationalizationCheckNonExtendedJava")
  public void initOUIComponent() throws OiscuParseException
  {
    Component c;
    int size = _nextGenPackager.getComponents().size();
    _components = new Hashtable<String, OiscqCompProperties>(size);
    Iterator<Component> iterator = _nextGenPackager.getComponents().iterator();
    while (iterator.hasNext())
    {
      c = iterator.next();
      OiscuDebug.print("Reading definition file for component: " + c.getName() + "_" + c.getVersion());
      String loc;
      if (_stagerType == StagerType.CompStager)
      {
        // Component archive stages use the definition file location. Every other type requires an
        // archive location and fails on the first component without one.
        loc = c.getCompDefLocation().getPath();
      }
      else
      {
        if (c.getArchiveLocation() == null)
        {
          OiscuDebug.print("Archive Location Not Set for Component " + c);
          throw new OiscuParseException("S_ENTRY_MISSING_ERROR_NO_TYPE", new Object[] {"Component " + c});                  
        }

        // The location is three levels above the archive location. For /s/comp/1.0/lib/archive the
        // path is /s/comp/1.0/lib/archive/../../.., which names /s/comp. The ".." segments stay in
        // the string, since getAbsolutePath does not normalize.
        loc = new File(c.getArchiveLocation(), "../../..").getAbsolutePath();
      }

      // The key is the component's toString value. addComponent keeps the first entry for a key
      // and ignores later ones.
      addComponent(c.toString(), loc, c);
    }
  }

  /**
   * Add a OiscqCompProperties entry, if a component with the same key isn't already in.
   *
   * @param key Component key.
   * @param loc Component location.
   * @param component The component being added.
   */
  @SuppressWarnings("oracle.sysman.ouiExc.i18n.InternationalizationCheckNonExtendedJava")
  private void addComponent(String key, String loc, Component component) throws OiscuParseException
  {
    OiscuDebug.print(new StringBuilder().append("Reading components section for component  \"").append(component.getName()).append("\" ").append("version  ").append(" \"").append(component.getVersion()).append("\"").toString());

    OiscqCompProperties componentEntry = new OiscqNextGenCompProperties(loc, component.getName(), component.getVersion(), "ALL_PLATFORMS", component);
    // A component counts as imported only if it and every one of its extensions are component
    // archives.
    boolean imported = true;
    if (component.isComponentArchive() == false)
    {
      imported = false;
    }
    else if (component.hasComponentExtensions())
    {
      for (Object ext : component.getComponentExtensions())
      {
        Component extComp = (Component) ext;
        if (extComp.isComponentArchive() == false)
        {
          imported = false;
          break;
        }
      }
    }
    componentEntry.setImported(imported);

    // The platform check runs before the duplicate check, so a duplicate key with invalid
    // platforms still fails.
    if (componentEntry.hasInvalidPlatforms())
    {
      Object[] args = { loc + " : " + component.getName() };
      throw new OiscuParseException("S_SILENT_INVALID_COMPONENT_PLATFORMS", args);
    }

    // Product variables go into the process-wide Variables instance once per key, and only for the
    // entry that is kept.
    if (!_components.containsKey(key))
    {
      _components.put(key, componentEntry);

      if (!Util.isEmpty(component.getProductVariables()))
      {
        OiscuDebug.print(new StringBuilder().append("Loading product variables from \"").append(component.getName()).append("\" ").append("version  ").append(" \"").append(component.getVersion()).append("\"").toString());
        Variables.getInstance().addProductVariables(component.getProductVariables());
      }      
    }
  }

  /********************** Platforms Methods **********************/

  /**
   * Converts the platforms string into the vector of platforms to stage.
   * 
   * @throws OiscuParseException Thrown when the platforms string is invalid or yields no platforms.
   */
  private void processPlatforms() throws OiscuParseException
  {
    try
    {
      _platformsVector = OiscuHelper.convertPlatformStringToVector(_platforms);

      if (_platformsVector != null)
      {
        // An empty platform vector is rejected, and conversion errors are reported under the same
        // message key.
        if (_platformsVector.size() == 0)
        {
          throw new OiscuParseException("S_SILENT_INVALID_STAGE_PLATFORMS");
        }
      }
    }
    catch (OiscuTextException e)
    {
      throw new OiscuParseException("S_SILENT_INVALID_STAGE_PLATFORMS");
    }
  }

  /**
   * Parses a string containing a Set of components separated by commas with
   * namespace and component name separated by colon and returns the result as
   * a Set.
   * 
   * @param components A string representation of the component Set to get.
   * @param excludeComponents A string representation of the components to
   * be excluded.
   * @return The components Set.
   * @throws OiscuParseException When either component string is not formated correctly.
   */
  private Set<Reference> getComponentNames(String components, String excludeComponents) throws OiscuParseException
  {
    Set<Reference> retVal = null;

    // COMPONENTS is a comma-separated list of namespace:name pairs and may be quoted. "ns:a,ns:b"
    // yields two references, and repeated pairs collapse in the set.
    if (!StringUtil.isNullOrEmpty(components, true))
    {
      components = OiscuParserOps.trimQoutes(components);
      String[] comps = components.trim().split(",");
      retVal = new HashSet<Reference>(comps.length);
  
      for (String comp : comps)
      {
        OiscuDebug.print("Adding component filter: " + comp);
        // Ensures that the component string follows the general rule without checking individual
        // characters in the name.
        if (comp.indexOf(":") < 1)
        {
          throw new OiscuParseException("The component list provided was incorrectly formatted: " + components);
        }
  
        // Entries with no colon or a leading one were rejected above. Here both parts must be
        // non-blank, and anything after a second colon, as in "ns:a:x", is dropped.
        String[] compVal = comp.trim().split(":");
        if (compVal.length < 2 || compVal[0].trim().isEmpty() || compVal[1].trim().isEmpty())
        {
          throw new OiscuParseException("The component list provided was incorrectly formatted: " + components);        
        }
  
        retVal.add(new Reference(compVal[0], compVal[1]));
      }
    }

    if (!StringUtil.isNullOrEmpty(excludeComponents, true))
    {
      // Without an include list, exclusions are taken from all components found under the install
      // directory. The result is null only when both lists are empty.
      if (retVal == null)
      {
        try
        {
          retVal = ComponentHelper.getInstance().findComponents(_installDir, true, false);
        }
        catch (Exception e)
        {
          // Only the message of the lookup failure is kept.
          throw new OiscuParseException(e.getMessage());
        }
      }

      excludeComponents = OiscuParserOps.trimQoutes(excludeComponents);
      String[] comps = excludeComponents.trim().split(",");
      for (String comp : comps)
      {
        OiscuDebug.print("Removing component filter: " + comp);
        String[] compVal = comp.trim().split(":");
        // Exclude entries must hold exactly one colon with non-blank parts on both sides.
        if (compVal.length != 2 || compVal[0].trim().isEmpty() || compVal[1].trim().isEmpty())
        {
          throw new OiscuParseException("The exclude component list provided was incorrectly formatted: " + excludeComponents);
        }

        // Removing a pair that is not in the set is silently ignored.
        retVal.remove(new Reference(compVal[0], compVal[1]));
      }
    }

    return (retVal);
  }

  /******************** Methods to Get OiscqSilentParser Attributes ********************/

  public Hashtable<String, OiscqCompProperties> getComponents()
  {
    return _components;
  }

  public boolean isStage()
  {
    return true;
  }

  public String getStageLocation()
  {
    return _stageDir.getPath();
  }

  public OiscsPostStageOptHolder getPostStageAttribs()
  {
    OiscsPostStageOptHolder attrs = new OiscsPostStageOptHolder();
    // Only a positive DISKSPACE enables the option, and RESERVESPACE plays no part here.
    if (_diskSpace > 0.0)
    {
      attrs.setEnabled(OiscsPostStageOptHolder.CDMAKER, true);
    }
    return attrs;
  }

  public boolean getBuglistCheck()
  {
    return false;
  }

  public String getVarPropsLoc()
  {
    return _varPropsLoc;
  }

  //this method returns the filename for the silent parser log
  public String getLogFile()
  {
    return OiiolTextLogger.getLogName(false);
  }

  public boolean isTransSpecified()
  {
    return true;
  }

  public boolean genTrans()
  {
    return false;
  }

  public boolean isImportLibsTrue()
  {
    return false;
  }

  public void trimComponentsEntriesTable()
  {
    // Empty Function
  }

  public Vector<OiscqCompProperties> getCompsArrangeTable()
  {
    // Each call returns a new Vector over the current values, or null before initOUIComponent has
    // run. The order follows Hashtable iteration, not packager order.
    return null == _components ? null : new Vector<OiscqCompProperties>(_components.values());
  }

  public Vector<OiscqCompProperties> getCompsConfigTable()
  {
    return null == _components ? null : new Vector<OiscqCompProperties>(_components.values());
  }

  public Vector<OiscqCompProperties> getCompsDeleteTable()
  {
    return new Vector<OiscqCompProperties>(0);
  }

  public Vector<String> getOrderedComponentsVector()
  {
    // Despite the method name, the keys come in Hashtable iteration order.
    return null == _components ? null : new Vector<String>(_components.keySet());
  }

  public Hashtable<String, Object> getLibsTable()
  {
    return null;
  }

  public OiscuUniqueVector getImportLibsTable()
  {
    return null;
  }

  public Vector<Object> getLibKeysLists()
  {
    return null;
  }

  public String getCDLabel()
  {
    return _cdLabel;
  }

  public float getDiskSpace()
  {
    return _diskSpace;
  }

  public String getJavaComponent()
  {
    return _javaComponent;
  }

  public float getReserveSpace()
  {
    return _reserveSpace;
  }

  public String getDistributionName()
  {
    return _distributionName;
  }

  public String getDistributionVersion()
  {
    return _distributionVersion;
  }

  public File getGdrDir()
  {
    return _gdrDir;
  }

  public boolean isCDMakerSectionSpecified()
  {
    return false;
  }

  public String getUserConfigPropFile()
  {
    return null;
  }

  public int shouldGenerateFastcopy()
  {
    return 0;
  }

  public boolean getVerififyOnly()
  {
    return false;
  }

  public boolean getIfTreatWarningsAsErrors()
  {
    return false;
  }

  public OiscuUniqueVector getPlatformsToStage()
  {
    return _platformsVector;
  }

  public int getStageArchiveOption()
  {
    return 0;
  }

  public int getBuildNumber()
  {
    return 0;
  }

  public OiscsIncrStageOptHolder getCommonIncrStageAttribs()
  {
    return new OiscsIncrStageOptHolder();
  }

  /**
   * @return an empty duplicate components hash table,
   *         since duplicate components are not tracked here
   */
  public Hashtable<String, OiscqCompProperties> getDuplicateComponents()
  {
    return new Hashtable<String, OiscqCompProperties>(0);
  }
  
  public OiscgNextGenHelper getPackager()
  {
    return _nextGenPackager;
  }

  @Override
  public String getBootStrapComp()
  {
    return "";
  }

  public File getInstallDir()
  {
    return _installDir;
  }
}
