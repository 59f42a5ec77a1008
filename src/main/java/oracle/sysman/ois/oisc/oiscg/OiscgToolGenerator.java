/*
 * Generates, for one component's post-install configuration tool, the Java source of a class that
 * extends OiisPostInstallTool, and separately writes or copies the component's config aggregate
 * XML file. generateScripts drives the Java output: it stores the component, tool and target path
 * in fields, then concatenates text from the private builders, which read those fields, and writes
 * the result to PostInstallTool<n>.java under the given folder. While argument values and platform
 * commands are built, referenced string variables are collected in m_vConfigToolsVarList.
 * generateAggregateXML turns that list into parameter entries, so it emits only the parameters for
 * variables gathered by earlier generateScripts calls on the same instance. copyAggregateXML
 * copies a prebuilt aggregate file instead of generating one, and all three methods set
 * m_sAggregateName the same way.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiConfigAggregateXMLWriter;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiil.OiilXMLHelper;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfOperator;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigArgElm;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPostInstallTool;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

import org.xml.sax.SAXException;

/**
 * Instances keep state: each generateScripts call overwrites the per-tool fields, while
 * m_vConfigToolsVarList keeps growing across calls because nothing in this class clears it.
 */
class OiscgToolGenerator extends OiscgGenerator {

  /**
   * The six mode codes index the per-mode arrays in getArgInitialization and select the getter or
   * name in getInstallArgumentValue, getInstallType and getInitMethodName; MAX_INSTALL_TYPES is
   * their count and must stay one past the last code.
   */
  private static final int INTERACTIVE_INSTALL = 0;
  private static final int INTERACTIVE_DEINSTALL = 1;
  private static final int SILENT_INSTALL = 2;
  private static final int SILENT_DEINSTALL = 3;
  private static final int CLONE = 4;
  private static final int CLUSTER = 5;
  private static final int MAX_INSTALL_TYPES = 6;

  /**
   * Action names added to the plugins of a component's aggregate XML; aActionListForPatches is
   * used for patches instead and differs only in its first entry.
   */
  private String[] aActionList =
  { "configuration", "cloning:drastic", "purging:drastic", "adding_node" };
  private String[] aActionListForPatches =
      { "patch_set_configure", "cloning:drastic", "purging:drastic", "adding_node" };
 /**
  * Indexed by a variable's type code (1 string, 2 number, 3 boolean, 4 string list, as listed in
  * addParameters) to name the type of a virtual parameter; only the string, boolean and
  * string-list codes map to a named type.
  */
 private String[] virtualParamTypes =  
 { "",
   "ConfigVarString",
   "",
   "ConfigVarBoolean",
   "ConfigVarStringlist" };
 
  /**
   * Holds the output folder at first, then the full path of the generated .java file once
   * generateScripts has appended the class name.
   */
  private String                   m_sLocation;
  private OiscsInstallComponent    m_oComponent;
  private OiscsConfigToolDetails   m_oConfigTool;
  private OiscsPostInstallTool     m_oPostInstallTool;
  private String                   m_sGeneratedClassName;
  /**
   * Platform codes to stage for; when null at generateScripts time the component's own platforms
   * are used, and generateAggregateXML writes this array as the plugin platform list.
   */
  private int[]                    m_aiPlatsToStage;
  /**
   * Built as <internal name>.<version with dots replaced by underscores>.xml; for example,
   * internal name db and version 1.2.0 give db.1_2_0.xml.
   */
  private String                   m_sAggregateName;
  /**
   * String variables found while generating code, added without duplicates (checked with contains)
   * by getStringizedVariableName and instantiateString; addParameters turns each one into a
   * parameter of the aggregate XML.
   */
  private Vector<OiscsVariable>             m_vConfigToolsVarList = new Vector<OiscsVariable>();
  // constructor to initialize base class variables
  public OiscgToolGenerator (int[] aiPlatsToStage, OiscgStager oStager)
  {
    // A null platform array is allowed here, and generateScripts then falls back to the
    // component's platforms; the stager is later handed to OiscgExpCalcGenerator.
    m_aiPlatsToStage = aiPlatsToStage;
    m_sGeneratorType = "CONFIGTOOL";
    m_oStager = oStager;
  }
  
  /**
   * Reads fields that only generateScripts sets, so it gives a usable name only after that call;
   * the result is the package of the component plus the generated class name.
   */
  public String getGeneratedClassName()
  {
    String sPackageName = getPackageNameStructure(m_oComponent) +
                    "." +
                    m_sGeneratedClassName;
    return sPackageName;
  }
  
  /**
   * Null until generateScripts, generateAggregateXML or copyAggregateXML has run.
   */
  public String getAggregateName()
  {
    return m_sAggregateName;
  }
  /**
  * overloaded method.
  * Will not be used
  */
  @Override
  public Vector<String> generateScripts(OiscsInstallComponent oInstallComponent, String sLocation)
                                          throws IOException, OiscuTextException
  {
    return null;
  }
  
  /**
   * Writes PostInstallTool<nCfgToolNum>.java into sLocation and returns a one-element vector
   * holding its path. The fields must be set before any builder runs because every builder reads
   * m_oPostInstallTool and m_oComponent. The order of the appended sections is the member order of
   * the generated class. A null component or location throws OiscuTextException with key
   * S_PARAMETER_ERROR, and nothing is written.
   */
  public Vector<String> generateScripts(OiscsInstallComponent oComponent,
      OiscsConfigToolDetails oTool,
      int nCfgToolNum,
      String sLocation)
  throws IOException, OiscuTextException
  {
    if ((oComponent != null) && (sLocation != null))
    {
      // Instantiate the class variables with the required data
      m_sLocation = new String (sLocation);
      m_oConfigTool = oTool;
      m_oComponent = oComponent;
      if (m_aiPlatsToStage == null)
      {
        m_aiPlatsToStage = m_oComponent.getPlatforms ();
      }
      m_oPostInstallTool = m_oConfigTool.getPostInstallTool ();
      m_sGeneratedClassName = "PostInstallTool" + nCfgToolNum;
      // For example, sLocation out and nCfgToolNum 3 give class PostInstallTool3 and file
      // out/PostInstallTool3.java.
      m_sLocation = m_sLocation + "/" + m_sGeneratedClassName + ".java";
      StringBuffer sCode = new StringBuffer(""); // code for the generated file
      // add the header comments file to the generated code
      sCode.append( getCopyrightNotice());

      // add the package name to the generated code, with a couple of trailing new lines
      sCode.append(getPackageName(m_oComponent));
      sCode.append("\n\n");
      // add the imports required for the generated class file
      sCode.append(getImports());
      // add the class declaration
      sCode.append("\n\npublic class " + tabs() +
          m_sGeneratedClassName + " extends OiisPostInstallTool\n");
      sCode.append (insertOpenBrace());

      sCode.append(tabs());
      // add the data members
      sCode.append(getDataMembers());

      //add the constructor
      sCode.append(getConstructor());

      // add the method to initialize the constants
      sCode.append(getConstantInitialization(m_oComponent));

      // add the method to initialize the variables
      sCode.append(getVariableInitialization(m_oComponent));

      // add method to initialize tool properties
      sCode.append(getInitToolPropertiesMethod ());

      // add the method to initialize the arguments
      sCode.append(getInitMethod());

      // add the methods to initialize the arguments for each install mode
      sCode.append(getInstallInitialize(INTERACTIVE_INSTALL));
      sCode.append(getInstallInitialize(INTERACTIVE_DEINSTALL));
      sCode.append(getInstallInitialize(SILENT_INSTALL));
      sCode.append(getInstallInitialize(SILENT_DEINSTALL));
      sCode.append(getInstallInitialize(CLONE));
      sCode.append(getInstallInitialize(CLUSTER));

      sCode.append( insertCloseBrace());

      // OutputStreamWriter without a charset encodes with the platform default; an IOException
      // from opening or writing reaches the caller before the path is recorded.
      OutputStreamWriter fp = new OutputStreamWriter(new FileOutputStream( m_sLocation));
      fp.write(sCode.toString(), 0, sCode.length());
      fp.close();
      Vector<String> files = new Vector<String>(); // maintains the list of files generated
      files.addElement(m_sLocation); // add the generated file to the list
      // Get the version
      String versionString = m_oComponent.getVersion().toString();
      versionString = versionString.replace('.','_');
      m_sAggregateName = m_oComponent.getInternalName() +
                         "." +
                         versionString +
                         ".xml";
      return files;
    }
    else
      throw new OiscuTextException("S_PARAMETER_ERROR");
  }
  

  /**
   * Returns the dependencies' config-variable associations, or null when the component has no
   * dependencies; the only caller treats null and empty alike.
   */
  private Hashtable checkConfigVarAssoc(OiscsInstallComponent  oComp)
  {
    Hashtable configVars = null;
    OiscsDependencies oDeps = oComp.getDependencies();
    if (null != oDeps)
    {
      configVars = new Hashtable();
      configVars = oDeps.getConfigVariableAssociations();
    }
    return configVars;
  }
  
  /**
   * Builds the aggregate XML at sLocation/<aggregate name> and returns a one-element vector with
   * its path. Plugins and actions are written only when nCfgToolNum is positive, and parameters
   * come from m_vConfigToolsVarList. A SAXException becomes an OiscuTextException carrying the
   * S_TEXT_CONFIGTOOL_XML_GENERATE_ERROR text; a null component throws with S_COMPONENT_NULL.
   */
  public Vector<String> generateAggregateXML(OiscsInstallComponent oComponent,
      int nCfgToolNum,
      String sLocation)
  throws IOException, OiscuTextException
  {
    Vector<String> files = new Vector<String>(); // maintains the list of files generated
    if (null != oComponent){
      try
      {
        String versionString = oComponent.getVersion().toString();
        versionString = versionString.replace('.','_');
        m_sAggregateName = oComponent.getInternalName() +
                           "." +
                           versionString +
                           ".xml";
        String saggLocation = sLocation + "/" + m_sAggregateName;
        OiiiConfigAggregateXMLWriter writer = null;
        // Patches and non-top-level components open the writer with false as the third argument,
        // and all others with true; the fourth argument is true in both cases.
        if (oComponent.isPatch() || (oComponent.isComponent() && !oComponent.isTopLevel() ))
        {
        writer = new OiiiConfigAggregateXMLWriter(saggLocation,
                                                  oComponent.getInternalName(),false,true);
        }
        else
        {
          writer = new OiiiConfigAggregateXMLWriter(saggLocation,
              oComponent.getInternalName(),true,true);
        }  
        //Set the supported platforms
        writer.setPlatforms(OiilXMLHelper.platArrToString(m_aiPlatsToStage ));
        //Add Plugin details
        if(nCfgToolNum > 0)
        {

          // Each non-null tool of the component becomes a plugin with a placeholder command
          // string; tools that have a post-install tool also pass its required and command-array
          // flags.
          OiscuUniqueVector tools = oComponent.getConfigToolManager().getConfigTools();
          for(int i =0; i < tools.size(); i++)
          {
            OiscsConfigToolDetails toolDetails = (OiscsConfigToolDetails)tools.elementAt(i);
            if(null != toolDetails)
            {
              String externalToolName = toolDetails.getExternalName();
              if(null == toolDetails.getPostInstallTool())
              {
                writer.addPlugin(externalToolName,
                                 "Commandhere");
              }
              else
              {
                writer.addPlugin(externalToolName,
                                                 "Commandhere",
                                                 toolDetails.getPostInstallTool().isRequired(),
                                                 toolDetails.getPostInstallTool().isCommandArraySupported() );
              }
            }
          }  
          //add the actions to the plugin
          if (oComponent.isComponent())
          {
            // The component test comes first, so an entry that reports being both component and
            // patch gets the component list, and one that reports neither gets no actions.
            for (String action : aActionList)
            {
                writer.addActionsToPlugin(action);
            }
          }
          else if (oComponent.isPatch())
          {
            for (String action : aActionListForPatches)
            {
              writer.addActionsToPlugin(action);
            }
          }
          
        }  

        //Add Parameter details
        addParameters(writer);

        //Add only for Master Node
        if (oComponent.isTopLevel()) // top
        {
          generateReqSections4Master(oComponent, writer);
        }
        //Generate the XML
        writer.generateXML();
        // The path is added only after generateXML returns, so a failed write leaves no entry.
        files.addElement(saggLocation);
        return files;
      }
      catch (SAXException e)
      {
        throw new OiscuTextException(OisrbResourceLoader.getString("S_TEXT_CONFIGTOOL_XML_GENERATE_ERROR"));
      }
    }
    else
    {
      throw new OiscuTextException(OisrbResourceLoader.getString("S_COMPONENT_NULL"));      
    }

  }
  /**
   * Copies an existing aggregate XML to sLocation/<aggregate name> and, for a top-level component,
   * reopens the copy to update it. When the tool manager reports the tools as defined in XML, the
   * source is the first tool's aggregate name; otherwise it is <internal name>.xml in the folder
   * of the component's binary.
   */
  public Vector<String> copyAggregateXML(OiscsInstallComponent oComponent,
      String sLocation)
  throws IOException, OiscuTextException
  {
    String versionString = oComponent.getVersion().toString();
    versionString = versionString.replace('.','_');
    m_sAggregateName = oComponent.getInternalName() +
                       "." +
                       versionString +
                       ".xml";

    // get source location of aggregate xml
    String sbinaryLoc = oComponent.getBinaryLocation();
    // Separators are normalized first so that lastIndexOf finds the folder; for example, binary
    // a/b/comp.jar with internal name db gives source a/b/db.xml on a platform that uses '/'.
    sbinaryLoc = sbinaryLoc.replace('/',
                                    File.separatorChar);
    String saggSrcLocation =
      (oComponent.getConfigToolManager().isConfigToolinXML() ?
          (((OiscsConfigToolDetails)oComponent.getConfigToolManager().getConfigTools().elementAt(0)).getAggregateName()) :
            sbinaryLoc.substring(0, sbinaryLoc.lastIndexOf(File.separatorChar)) +
            File.separatorChar +
            oComponent.getInternalName() +
            ".xml");
    // get destination location of aggregate xml 
    String saggDestLocation = sLocation +
    File.separatorChar +
    m_sAggregateName;

    Vector<String> files = new Vector<String>(); // maintains the list of files generated
    // copy the aggregate xml
    try
    {
      // The writer below opens the destination path, so the copy has to finish before it is
      // created.
      OiixFileOps.copyFile(saggSrcLocation,
          saggDestLocation,
          true,
          true,
          false,
          true,
          "0777",
          null,
          null,
          null,
          false,
          true);
      OiiiConfigAggregateXMLWriter writer = null;
      if (oComponent.isTopLevel() ) // top level
      {
        writer = new OiiiConfigAggregateXMLWriter(saggDestLocation,
                                                  oComponent.getInternalName(),
                                                  false,false);
        generateReqSections4Master(oComponent, writer);        
        writer.updateXML();
      }
      files.addElement(saggDestLocation);
    }
    catch (IOException e)
    {
      // IO errors are rethrown carrying only the original message; cancel and SAX failures become
      // OiscuTextException with their messages.
      throw new IOException(e.getMessage());
    }
    catch (OiifbCancelException ce)
    {
      throw new OiscuTextException(ce.getMessage());
    }catch(SAXException se){
      throw new OiscuTextException(se.getMessage());
    }
    return files;
  }

  /**
   * True when some session variable has the same name (ignoring case) and the same type code; a
   * null or empty session list gives false. For example, a string variable Home matches a session
   * string HOME but not a session number HOME.
   */
  public boolean isVariableinSessionVarsList(OiscsVariable oVar )
  {
    boolean bPresent = false;
    Vector vInstVars = OiicSessionContext.getSessionVariables();
    if(null != vInstVars && vInstVars.size() > 0)
    {
      for(int i=0; i< vInstVars.size(); i++)
      {
        OiisVariable oInstVariable = (OiisVariable)vInstVars.elementAt(i);
        if (oVar.getName().equalsIgnoreCase(oInstVariable.getName()) &&
            oVar.getType() == oInstVariable.getType())
        {
          bPresent = true;
          break;
        }
      }  
    }
    return bPresent;
  }
  
  /**
   * Writes nothing when no variables were collected. Otherwise it registers four basic types and a
   * string-list model, then adds one entry per collected variable in collection order. Variables
   * also present in the session list become virtual parameters that point at the config-variables
   * XML file. The rest become plain variables typed by their type code with the secured flag
   * passed through, and unknown type codes are skipped.
   */
  private void addParameters(OiiiConfigAggregateXMLWriter writer) throws IOException
 {
  if (null != m_vConfigToolsVarList && m_vConfigToolsVarList.size() > 0)
  {
    // Basetypes
    writer.addParameterModelsForBasicTypes("BooleanType", "xsd:boolean");
    writer.addParameterModelsForBasicTypes("IntType", "xsd:int");
    writer.addParameterModelsForBasicTypes("StringType", "xsd:string");
    writer.addParameterModelsForBasicTypes("StringForStringListType", "xsd:string");

    // stringlist type
    writer.addParameterModelForStringList("StringListType","StringForStringListType");
    for (int i = 0; i < m_vConfigToolsVarList.size(); i++)
    {
    OiscsVariable oVar = m_vConfigToolsVarList.elementAt(i);
      if ( isVariableinSessionVarsList(oVar))
      {
        // The type code is the index into virtualParamTypes; for example, a boolean (3) gives
        // ConfigVarBoolean.
        writer.addVirtualParameters(oVar.getName(),
            virtualParamTypes[oVar.getType()],
            OiiiInstallAreaControl.getOuiConfigVariablesXMLFileName(),
            oVar.getName());
      }
      else
      {
        // variable types: 1 string, 2 number, 3 boolean, 4 string list
        switch (oVar.getType())
        {

          case OiscsIdentifier.STRING:
            writer.addVariable(oVar.getName(), 
                               oVar.isSecured(),
                               "StringType");
            break;
          case OiscsIdentifier.NUMBER:
            writer.addVariable(oVar.getName(),
                               oVar.isSecured(),
                               "IntType");
            break;
          case OiscsIdentifier.BOOL:
            writer.addVariable(oVar.getName(),
                               oVar.isSecured(),
                               "BooleanType");
            break;
          case OiscsIdentifier.STRINGLIST:
            writer.addVariable(oVar.getName(),
                               oVar.isSecured(),
                               "StringListType");
            break;
          default:
            break;
        }
      }
    }  
  }
  
 }
  private void generateReqSections4Master(OiscsInstallComponent oComponent, OiiiConfigAggregateXMLWriter writer ) throws IOException
  {
    Hashtable configVars = checkConfigVarAssoc(oComponent);
    if (null != configVars && !configVars.isEmpty())
    {
    }
  }
  
  /**
   * Generates the constructor for the generated class
   */
  private String getConstructor()
  {
    StringBuffer sCode = new StringBuffer("");

    sCode.append(tabs());
    sCode.append("/**\n");
    sCode.append(tabs());
    sCode.append("* Constructor\n");
    sCode.append(tabs());
    sCode.append("*/\n");
    sCode.append(tabs());
    sCode.append("public " + m_sGeneratedClassName + " ()\n");
    sCode.append (insertOpenBrace());
    sCode.append("\n");
    sCode.append (insertCloseBrace());
    sCode.append("\n");
    return sCode.toString();
  }

  /**
   * Generates the data members of the generated class
   */
  private String getDataMembers()
  {
    // Emits the component-context field and a logger named after the generated class, then the
    // constant and variable declarations produced by the base-class helpers; the generated init()
    // fills them later.
    StringBuffer sCode = new StringBuffer("");
    
    sCode.append(tabs());
    sCode.append("private OiisCompContext m_oCompContext;\n");
    
    sCode.append("private static final Logger logger = Logger.getLogger(\"com.oracle.\"+");
    sCode.append(m_sGeneratedClassName);
    sCode.append(".class.getName());\n");
    sCode.append(this.getConstantDeclaration(m_oComponent));

    sCode.append(this.getVariableDeclaration(m_oComponent));

    return sCode.toString();
  }
  
  /**
   * Emits initToolProperties(), which sets the mode flags, the tool type and command, and the
   * invoke-at-install flag. Launch settings follow only when the tool is invoked at install:
   * auto-launch code 1 means never, 0 always and 2 conditional, and any other code emits no launch
   * settings.
   */
  private String getInitToolPropertiesMethod() throws OiscuTextException
  {
    StringBuffer sCode =
      new StringBuffer("");
  
    sCode.append(tabs());
    sCode.append("/**\n");
    sCode.append(tabs());
    sCode.append("* initialize the tool properties\n");
    sCode.append(tabs());
    sCode.append("*/\n");
    
    sCode.append(tabs());
    sCode.append("public void initToolProperties()\n");
    
    sCode.append (insertOpenBrace());

    sCode.append (getInstallDeinstallTypeFlags());
    sCode.append (getCloneTypeFlags());
    sCode.append (getClusterTypeFlags());
    sCode.append (getToolTypeInitialization());
    boolean bInvokeAtInstall = m_oPostInstallTool.getInvokeAtInstall();
    sCode.append(tabs());
    if (bInvokeAtInstall)
      sCode.append("setInvokeAtInstall(true);");
    else
      sCode.append("setInvokeAtInstall(false);");
    
    sCode.append("\n");
    if (bInvokeAtInstall)
    {
      // auto launch types: 0 always, 1 never, 2 conditional
      int nAutoLaunchType = m_oPostInstallTool.getAutoLaunch();
      if (nAutoLaunchType == 1)
        sCode.append (getNeverAutoLaunchCode ());
      else if (nAutoLaunchType == 0)
        sCode.append (getAlwaysAutoLaunchCode ());
      else if (nAutoLaunchType == 2)
        sCode.append (getConditionalLaunchCode ());
    }
    // setUseCommandArray is emitted only when the tool supports command arrays; otherwise the
    // generated line stays empty.
    boolean bUseCommandArray = m_oPostInstallTool.isCommandArraySupported();
    sCode.append(tabs());
    if(bUseCommandArray)
    sCode.append("setUseCommandArray(true);");
    sCode.append("\n");
    sCode.append (insertCloseBrace());
    sCode.append("\n");
    return sCode.toString();
  }
  
  /**
   * Emits init(), whose call order matters in the generated class: the context is stored first,
   * then constants, variables and tool properties are initialized, and only then are the arguments
   * built.
   */
  private String getInitMethod() throws OiscuTextException
  {
    StringBuffer sCode = new StringBuffer("");

    sCode.append(tabs());
    sCode.append("/**\n");
    sCode.append(tabs());
    sCode.append("* intializes the config tools settings\n");
    sCode.append(tabs());
    sCode.append("*/\n");

    sCode.append(tabs());
    sCode.append("public void init()\n");

    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("m_oCompContext = m_compContext;\n");
    sCode.append(tabs());
    sCode.append("initConstants ( );\n");
    sCode.append(tabs());
    sCode.append("initVariables ( );\n\n");
    sCode.append(tabs());
    sCode.append("initToolProperties ( );\n");
    sCode.append("\n");
    sCode.append(getArgInitialization());
    sCode.append (insertCloseBrace());
    sCode.append("\n");

    return sCode.toString();
  }

  /**
   * Emits one OiisConfigArgElem per tool argument, in argument order. Each gets its internal name,
   * its switch with quotes stripped, a secure flag when it holds secured variables, a platform
   * list and one true/false flag per mode, followed by addArgument. A RECORD argument is appended
   * last and is guarded at run time by record mode.
   */
  private String getArgInitialization()
  {
    StringBuffer sCode = new StringBuffer("");

    //declare the OiisConfigArgElem first
    sCode.append(tabs());
    sCode.append("OiisConfigArgElem cae;\n");
    sCode.append(tabs());
    sCode.append("Vector vArgPlats;\n");
    
   Vector vArguments = m_oPostInstallTool.getArguments();
   int nArgs = vArguments.size();
   for (int i = 0; i < nArgs; i++)
   {
    OiscsConfigArgElm arg = (OiscsConfigArgElm)vArguments.elementAt(i);
    sCode.append(tabs());
    sCode.append("cae = new OiisConfigArgElem(\"");
    sCode.append(arg.getInternalName());
    sCode.append("\");\n");

    sCode.append(tabs());
    sCode.append("cae.setSwitch(\"");
    sCode.append( OiscuHelper.stripQuotes(arg.getSwitch ()));
    sCode.append("\");\n");

    if (arg.containsSecuredVariables(m_oComponent))
    {
      sCode.append(tabs());
      sCode.append("cae.setSecure(true);\n");
    }

    sCode.append(tabs());
    // Only the argument named exactly DEINSTALL carries the tool's deinstall invoke and launch
    // settings, and only when the tool supports deinstall.
    if (arg.getInternalName().equals("DEINSTALL") && m_oPostInstallTool.isDeinstallSupported ())
    {
      boolean bInvokeAtDeinstall = m_oPostInstallTool.getInvokeAtDeinstall();
      if (bInvokeAtDeinstall)
        sCode.append("setInvokeAtDeinstall(true);");
      else
        sCode.append("setInvokeAtDeinstall(false);");
      sCode.append("\n");

      if (bInvokeAtDeinstall)
      {
        // deinstall auto launch types: 3 always, 4 conditional, 5 never
        int nAutoDeinstallLaunchType = m_oPostInstallTool.getAutoLaunchForDeinstall();
        // Code 5 emits setAutoLaunchForDeinstall(false); codes other than 3, 4 and 5 emit nothing.
        if (nAutoDeinstallLaunchType == 5)
      	  sCode.append (getAutoInstallLaunchCode ());
        else if (nAutoDeinstallLaunchType == 3)
      	  sCode.append (getAlwaysAutoLaunchDeinstallCode ());
        else if (nAutoDeinstallLaunchType == 4)
      	  sCode.append (getConditionalLaunchDeinstallCode());
      }
    }
    sCode.append(tabs());
    String argName = arg.getInternalName();
    // COMMAND arguments get no platform list. Other arguments are limited to the platforms found
    // both in the staged set and in the argument's own list; for example, staged 1,2,3 and
    // argument 2,3,4 give vArgPlats holding 2 and 3.
    if (!argName.equalsIgnoreCase("COMMAND"))
    {
      Vector vArgPlats = arg.getPlatforms();
      Vector vPlatsToStage = OiscuHelper.intArrtoVector(m_aiPlatsToStage);
      Vector vPlats = OiixVectorOps.intersect(vPlatsToStage,vArgPlats);
      if (vPlats != null)
      {
    	  int nPlats = vPlats.size();
    	  sCode.append("vArgPlats = new Vector(" + nPlats + "); \n");
    	  for (int j = 0; j < nPlats; j++)
    	  {
    		  sCode.append(tabs());
    		  sCode.append("vArgPlats.addElement(new Integer(" + ((Integer)vPlats.elementAt(j)).intValue()
    		                             + ")); \n");
    	  }
      }
      sCode.append(tabs());
      sCode.append("cae.setPlats(vArgPlats);\n"); 
    }

    // Filled in mode-constant order so that index j matches both the setter name below and
    // getInstallArgumentValue(arg, j).
    int[] aiInstallType = new int[MAX_INSTALL_TYPES];
    aiInstallType[0] = arg.getInteractiveInstall ();
    aiInstallType[2] = arg.getSilentInstall ();
    aiInstallType[1] = arg.getInteractiveDeinstall ();
    aiInstallType[3] = arg.getSilentDeinstall ();
    aiInstallType[4] = arg.getClone ();
    aiInstallType[5] = arg.getCluster ();

    String[] asSetterMethodNames = new String[MAX_INSTALL_TYPES];
    asSetterMethodNames[0] = "setInteractiveInstall";
    asSetterMethodNames[2] = "setSilentInstall";
    asSetterMethodNames[1] = "setInteractiveDeinstall";
    asSetterMethodNames[3] = "setSilentDeinstall";
    asSetterMethodNames[4] = "setClone";
    asSetterMethodNames[5] = "setAddNode";

    // argument types: 1 active, 2 conditionally active, otherwise inactive
    for (int j = 0; j < MAX_INSTALL_TYPES; j++)
    {
      // Code 1 turns the mode on, code 2 turns it on unless the mode's value is an OiscfObject,
      // and any other code turns it off; for example, silent-install code 2 with a plain string
      // value emits cae.setSilentInstall(true).
      if (aiInstallType[j] == 1)
      {
        sCode.append(tabs());
        sCode.append("cae." + asSetterMethodNames[j] + "(true); \n");
      }
      else if (aiInstallType[j] == 2)
      {
        if (getInstallArgumentValue(arg, j) instanceof OiscfObject)
        {
          sCode.append(tabs());
          sCode.append("cae." + asSetterMethodNames[j] + "(false); \n");
        }
        else
        {
          sCode.append(tabs());
          sCode.append("cae." + asSetterMethodNames[j] + "(true); \n");
        }
      }
      else
      {
        sCode.append(tabs());
        sCode.append("cae." + asSetterMethodNames[j] + "(false); \n");
      }

    }

    sCode.append(tabs());
    sCode.append("addArgument(cae); \n");
    sCode.append("\n");
  }

  String sRecSwitch = m_oPostInstallTool.getRecordModeSwitch();

  // When no record switch is given an empty switch is emitted; the value is the session's
  // record-mode response folder plus <config tool name>.rsp.
  if(m_oPostInstallTool.isRecordModeSpecified())
  {
    sCode.append(tabs());
    sCode.append("if(OiicPullSession.isRecordMode())\n");
    sCode.append(tabs() + "{\n");
    sCode.append(tabs()+tabs());
    sCode.append("cae = new OiisConfigArgElem(\"RECORD\");\n");
    sCode.append(tabs()+tabs());
    // no record mode switch given: use an empty switch
    if(sRecSwitch == null)
        sCode.append("cae.setSwitch(\"\");\n");
    else
        sCode.append("cae.setSwitch(\"" + sRecSwitch + "\");\n");
    sCode.append(tabs()+tabs());
    sCode.append("cae.setValue(m_compContext.getSession().getRecordModeResponseFileLocation()+\"/" + m_oPostInstallTool.getConfigToolName() + ".rsp\");\n");
    sCode.append(tabs()+tabs()+"addArgument(cae);\n");
    sCode.append(tabs()+"}\n");
  }
  return sCode.toString();
 }

  /**
   * Generates code to initialize the various flags indicating the modes supported by this tool
   * @return the initialize code
   */
  private String getInstallDeinstallTypeFlags()
  {
    // Interactive install is always enabled, and silent deinstall is enabled only when both
    // deinstall and silent mode are supported.
    StringBuffer sCode =
      new StringBuffer("");
    
    sCode.append(tabs());
    sCode.append("setInteractiveInstall(true);\n");
    sCode.append(tabs());
    sCode.append("setInteractiveDeInstall(" + m_oPostInstallTool.isDeinstallSupported () + ");\n");
    sCode.append(tabs());
    sCode.append("setSilentInstall(" + m_oPostInstallTool.isSilentModeSupported () + ");\n");
    sCode.append(tabs());
    sCode.append("setSilentDeInstall(" + (m_oPostInstallTool.isDeinstallSupported() && m_oPostInstallTool.isSilentModeSupported() ) + ");\n");
    
      sCode.append("\n");
      return sCode.toString();
  }
  
  private String getCloneTypeFlags()
  {
    StringBuffer sCode =
      new StringBuffer("");
    
    sCode.append(tabs());
    sCode.append("setClone(" + m_oPostInstallTool.isCloneModeSupported () + ");\n");
    sCode.append("\n");
      return sCode.toString();
  }  

  private String getClusterTypeFlags()
  {
    StringBuffer sCode =
      new StringBuffer("");
    
    sCode.append(tabs());
    sCode.append("setAddNode(" + m_oPostInstallTool.isClusterModeSupported () + ");\n");
    sCode.append("\n");
      return sCode.toString();
  }
  /*
   * Generates code to initialize the the tool type and corresponding commands/command/classname, etc.
   */
  private String getToolTypeInitialization() throws OiscuTextException
  {
    // Java tools get a class name, while other tools get one command per supported platform.
    StringBuffer sCode =
      new StringBuffer("");
    
    sCode.append(tabs());
    sCode.append("setToolJavaType(" + m_oPostInstallTool.isJavaTooltype() + ");\n");
    if (m_oPostInstallTool.isJavaTooltype ())
      sCode.append(getJavaCommand ());
    else
      sCode.append(getPlatformSpecificCommands ());
    sCode.append("\n");
    return sCode.toString();
  }
  /*
   * Generates code to initialize the the Java Class Name command for a java tool
   */
  private String getJavaCommand()
  {
    // For example, after stripQuotes, a\b\Tool.class becomes a/b/Tool; only a trailing .class is
    // removed.
    StringBuffer sCode =
      new StringBuffer("");  
    String sJavaClassName = m_oPostInstallTool.getJavaToolClassName ();
    sJavaClassName = OiscuHelper.stripQuotes (sJavaClassName);
    sJavaClassName = sJavaClassName.replace('\\','/').trim();
    if (sJavaClassName.endsWith(".class"))
    {
      sJavaClassName = sJavaClassName.substring(0, sJavaClassName.length () - ".class".length ());
    }

    sCode.append(tabs());
    sCode.append("setJavaToolClassName(\"" + sJavaClassName + "\");\n");
    return sCode.toString();
  }
  
  /**
   * Generates code to initialize the various platform specific commands
   * @return the initialize code.
   */
  private String getPlatformSpecificCommands() throws OiscuTextException
  {
    // Emits setSupportedPlatAndCommand for each platform that the tool supports and that is also
    // staged. Location and command are unquoted, switched to forward slashes, trimmed and then
    // joined with exactly one slash: location bin or bin/ with command run.sh both give
    // bin/run.sh, and an empty location leaves just the command. The joined text is wrapped in
    // OiisVariable.instantiate, so ${...} references resolve at run time.
    StringBuffer sCode =
      new StringBuffer("");
     
    Vector vToolPlatforms = m_oPostInstallTool.getSupportedPlats ();
    int[] aiToolPlatforms = OiscuHelper.vectorToIntArr (vToolPlatforms);
    aiToolPlatforms = OiscuHelper.getSubsetPlatforms (m_aiPlatsToStage, aiToolPlatforms);
    int nNumToolPlats = aiToolPlatforms.length;
    for (int i = 0; i < nNumToolPlats; i++)
    {
      String sCommandLocation =
        m_oPostInstallTool.getPlatformLocation (aiToolPlatforms[i]);
      if (sCommandLocation == null)
        sCommandLocation = "";
      sCommandLocation = OiscuHelper.stripQuotes (sCommandLocation);
      if(sCommandLocation!=null)
      {
        sCommandLocation =
          sCommandLocation.replace('\\',
                                   '/').trim();
      }
      else
      {
        sCommandLocation = "";
      }
      String sCommand =
        m_oPostInstallTool.getPlatformCommand (aiToolPlatforms[i]);
      if (sCommand == null)
        sCommand = "";
      // In non-empty commands, %name% references become ${name}, which also records those
      // variables for the aggregate parameters.
      if (sCommand.length() > 0)
        sCommand = instantiateString (sCommand);
      sCommand = OiscuHelper.stripQuotes (sCommand);
      sCommand =
        sCommand.replace('\\',
                         '/').trim();
      if (sCommandLocation.equals (""))
      {
        sCommandLocation = sCommand;
      }
      else if (sCommandLocation.endsWith("/"))
      {
        sCommandLocation = sCommandLocation + sCommand;
      }
      else
      {
        sCommandLocation = sCommandLocation + "/" + sCommand;
      }
      sCode.append(tabs());
      sCode.append(
              "setSupportedPlatAndCommand(new Integer(" +
              aiToolPlatforms[i] +
              "),OiisVariable.instantiate(\"" +
              sCommandLocation +
              "\",m_compContext));\n");
    }
    sCode.append("\n");
    return sCode.toString();
  }

  /**
   * Generates code to launch the POST Install Tool Dynamically
   * Conditions are calculated to see whether to launch tool or not
   */
  private String getConditionalLaunchCode()
  {
    // The generated code launches unless the auto-launch variable holds Boolean false; a null
    // variable or a null value both leave bAutoLaunch true. The variable name is spliced in as a
    // Java identifier, so it has to resolve inside the generated class.
    StringBuffer sCode =
        new StringBuffer("");
      
    OiscsVariable var = m_oPostInstallTool.getAutoLaunchVariable ();

    sCode.append(tabs());
    sCode.append("boolean bAutoLaunch = true;\n");
    
    sCode.append(tabs());
    sCode.append("if(" + var.getName () + " != null)\n");
    
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("Boolean oAutoLaunch = (Boolean)(" + var.getName () + ".getValue());\n");
    sCode.append(tabs());
    sCode.append("bAutoLaunch = (oAutoLaunch == null) ? true : oAutoLaunch.booleanValue();\n");
    sCode.append (insertCloseBrace());
    
    sCode.append(tabs());
    sCode.append("if(bAutoLaunch)");
    
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("setAutoLaunch(true);\n");
    sCode.append (insertCloseBrace());
    
    sCode.append(tabs());
    sCode.append("else");
    
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("setAutoLaunch(false);\n");
    sCode.append (insertCloseBrace());
    sCode.append(tabs());
    sCode.append("setAutoLaunchVariable(" + var.getName () + ");\n");
    sCode.append(tabs());
    sCode.append("setVisible(" + m_oPostInstallTool.isVisible () + ");\n");
    sCode.append(tabs());
    // A tool without silent mode is never marked required, whatever its own required flag says.
    if (!m_oPostInstallTool.isSilentModeSupported ())
      sCode.append("setRequired(false);\n");
    else
      sCode.append("setRequired(" + m_oPostInstallTool.isRequired () + ");\n");
      sCode.append("\n");

    return sCode.toString();
  }

  private String getNeverAutoLaunchCode()
  {
    // Tools that are never launched stay visible and are never required.
    StringBuffer sCode =
        new StringBuffer("");      
    sCode.append(tabs());
    sCode.append("setAutoLaunch(false);\n");
    sCode.append(tabs());
    sCode.append("setVisible(true);\n");
    sCode.append(tabs());
    sCode.append("setRequired(false);\n");
        return sCode.toString();
  }

  private String getAlwaysAutoLaunchCode()
  {
    StringBuffer sCode =
        new StringBuffer("");      
    sCode.append(tabs());
    sCode.append("setAutoLaunch(true);\n");
    sCode.append(tabs());
    sCode.append("setVisible(true);\n");
    sCode.append(tabs());
    if (!m_oPostInstallTool.isSilentModeSupported ())
      sCode.append("setRequired(false);\n");
    else
      sCode.append("setRequired(" + m_oPostInstallTool.isRequired () + ");\n");
    sCode.append("\n");
    return sCode.toString();	  
  }

  /**
   * Generates code that decides at deinstall time whether to launch the tool
   * @return the generated code
   */
  private String getConditionalLaunchDeinstallCode()
  {
    // Deinstall counterpart of getConditionalLaunchCode with the same null handling; the variable
    // is registered with setAutoLaunchDeinstallVariable only when it is non-null at run time.
    StringBuffer sCode =
        new StringBuffer("");      
    OiscsVariable var = m_oPostInstallTool.getAutoLaunchDeinstallVariable ();

    sCode.append(tabs());
    sCode.append("boolean bAutoLaunchDeinstall = true;\n");
    
    sCode.append(tabs());
    sCode.append("if(" + var.getName () + " != null)\n");
    sCode.append (insertOpenBrace());
    
    sCode.append(tabs());
    sCode.append("Boolean oAutoLaunchDeinstall = (Boolean)(" + var.getName () + ".getValue());\n");
    sCode.append(tabs());
    sCode.append("bAutoLaunchDeinstall = (oAutoLaunchDeinstall == null) ? ");
    sCode.append("true : oAutoLaunchDeinstall.booleanValue();\n");
    
    sCode.append (insertCloseBrace());
    
    sCode.append(tabs());
    sCode.append("if(bAutoLaunchDeinstall)");
    
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("setAutoLaunchForDeinstall(true);\n");
    sCode.append (insertCloseBrace());
    
    sCode.append(tabs());
    sCode.append("else");
    
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("setAutoLaunchForDeinstall(false);\n");
    sCode.append (insertCloseBrace());
    sCode.append(tabs());
    sCode.append("\n");
    
    sCode.append(tabs());
    sCode.append("if(" + var.getName () + " != null)\n");
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("setAutoLaunchDeinstallVariable(" + var.getName() + ");\n");
    sCode.append (insertCloseBrace());
    sCode.append(tabs());
    sCode.append("\n");
    return sCode.toString();
  }

  /**
   * Used for deinstall auto-launch code 5, and emits code that turns deinstall auto-launch off.
   */
  private String getAutoInstallLaunchCode()
  {
    StringBuffer sCode =
        new StringBuffer("");      
    sCode.append(tabs());
    sCode.append("setAutoLaunchForDeinstall(false);\n");
    sCode.append(tabs());
    return sCode.toString();
  }
  
  private String getAlwaysAutoLaunchDeinstallCode()
  {
    StringBuffer sCode =
        new StringBuffer("");      
    sCode.append(tabs());
    sCode.append("setAutoLaunchForDeinstall(true);\n");
    sCode.append(tabs());
    sCode.append("\n");
    return sCode.toString();
  }
  
  /**
   * Generates code intialize the arguments for a given install type.
   * @param nInstallType - the mode for which initialization is required.
   * @return the initialize code
   */
  private String getInstallInitialize(int nInstallType)
  {
	String methodName = getInitMethodName(nInstallType);
	StringBuffer sCode = new StringBuffer("");
	// Only known modes produce names containing Initialize, so the fallback errorMethod gets no
	// doc comment. For example, silentDeinstallInitialize yields "set the arguments for silent
	// deinstall mode". cloneInitialize yields "for clone mode" because Initialize does not contain
	// Install.
	if (methodName.indexOf("Initialize") != -1)
	{
    	String sCommentMode = "";
    	String sCommentInstall = "";

    	// get the mode
    	if (methodName.indexOf("silent") != -1)
            sCommentMode = "for silent ";
    	else if (methodName.indexOf("interactive") != -1)
            sCommentMode = "for interactive ";
    	else if(methodName.indexOf("addNode") != -1)
    			sCommentMode = "for addNode ";
        	else
                sCommentMode = "for clone ";
                                                                                                                             
    	// get the install mode
    	if (methodName.indexOf("Deinstall") != -1)
            sCommentInstall = "deinstall mode \n";
    	else if(methodName.indexOf("Install") != -1)
                sCommentInstall = "install mode \n";
        	else
            sCommentInstall = "mode \n";
		sCode.append(tabs());
		sCode.append("/**\n");
		sCode.append(tabs());
		sCode.append("* set the arguments "+ sCommentMode + sCommentInstall);
		sCode.append(tabs());
		sCode.append("*/\n");
	}
    sCode.append(tabs());
    sCode.append("public void " + methodName + " ()\n");
    sCode.append (insertOpenBrace());
    sCode.append(tabs());
    sCode.append("OiisConfigArgElem cae ;\n");
    sCode.append("\n");
    Vector vArguments = m_oPostInstallTool.getArguments();
    int nArgs = vArguments.size();

    // Argument statements collect in sArgCode, while expression-object code from
    // getStringizedValue goes straight into sCode; in the generated method those expression
    // objects are therefore declared before the statements that use them.
    StringBuffer sArgCode = new StringBuffer();

    for (int i = 0; i < nArgs; i++)
    {

      OiscsConfigArgElm arg = (OiscsConfigArgElm)vArguments.elementAt(i);
      // getInstallType returns -1 for an unknown mode, which matches neither branch below.
      int nType = getInstallType(arg, nInstallType);

      sArgCode.append(tabs());
      sArgCode.append("cae = getArgument(\"");
      sArgCode.append(arg.getInternalName());
      sArgCode.append("\");");
      sArgCode.append ("\n");

      Object value = this.getInstallArgumentValue (arg, nInstallType);
      // argument types: 1 active, 2 conditionally active
      if ((nType == 1))
      {
        sArgCode.append(tabs());
        sArgCode.append("cae.setValue(");
        Vector<String> sexprn = new Vector<String>(1);
        // When active, these four arguments get an empty string value instead of their configured
        // value.
        if(arg.getInternalName().equalsIgnoreCase("SILENT") || arg.getInternalName().equalsIgnoreCase("DEINSTALL") || arg.getInternalName().equalsIgnoreCase("CLONE") || arg.getInternalName().equalsIgnoreCase("ADDNODE"))
        {    
          sArgCode.append("\"\"");
        }
        else
        {
          sCode.append(getStringizedValue(value, sexprn));
          sArgCode.append(sexprn.elementAt(0));
        }
        sArgCode.append("); \n");
        sArgCode.append ("\n");
      }
      else if ((nType == 2))
      {
        if (value instanceof OiscfObject)
        {
          // Skipping here also skips setLogValue, so only the getArgument statement remains for
          // this argument.
          continue;
        }
        else // conditionally active
        {
          sArgCode.append(tabs());
          sArgCode.append("cae.setValue(");
          Vector<String> sexprn = new Vector<String>(1);
          sCode.append(getStringizedValue(value, sexprn));
          sArgCode.append(sexprn.elementAt(0));

          sArgCode.append("); \n");
          sArgCode.append ("\n");
        }
      }
      /**
       *  add logvalue to arguments so that the command can be
       *  logged 
       */
      sArgCode.append(tabs() + "cae.setLogValue(" +  OiscgExpCalcGenerator.getLogValue(value,m_oComponent) + ");\n");
      
      sArgCode.append("\n");


    }
    sCode.append(sArgCode);
    sCode.append (insertCloseBrace());
    sCode.append("\n");
    return sCode.toString();  
  }

  /**
   * Maps a mode constant to the argument's value for that mode, or to null for an unknown mode.
   */
  private Object getInstallArgumentValue(OiscsConfigArgElm arg, int nInstallType)
  {

    switch (nInstallType)
    {
      case INTERACTIVE_INSTALL :
        return arg.getInteractiveInstallValue ();
      case INTERACTIVE_DEINSTALL :
        return arg.getInteractiveDeinstallValue ();
      case SILENT_INSTALL :
        return arg.getSilentInstallValue ();
      case SILENT_DEINSTALL :
        return arg.getSilentDeinstallValue ();
      case CLONE :
          return arg.getCloneValue ();
      case CLUSTER :
              return arg.getClusterValue ();
    }

    return null;
  }
  
  /**
   * Returns the argument's activity code for the mode: 1 active, 2 conditionally active, anything
   * else inactive.
   */
  private int getInstallType(OiscsConfigArgElm arg, int nInstallType)
  {
    switch (nInstallType)
    {
      case INTERACTIVE_INSTALL :
        return arg.getInteractiveInstall ();
      case INTERACTIVE_DEINSTALL :
        return arg.getInteractiveDeinstall ();
      case SILENT_INSTALL :
        return arg.getSilentInstall ();
      case SILENT_DEINSTALL :
        return arg.getSilentDeinstall ();
      case CLONE :
          return arg.getClone ();
      case CLUSTER :
              return arg.getCluster ();
    }

    return -1; // error
  }

  /**
   * Names of the six per-mode methods emitted into the generated class.
   */
  private String getInitMethodName(int nType)
  {
    switch (nType)
    {
      case INTERACTIVE_INSTALL :
        return "interactiveInstallInitialize";
      case INTERACTIVE_DEINSTALL :
        return "interactiveDeinstallInitialize";
      case SILENT_INSTALL :
        return "silentInstallInitialize";
      case SILENT_DEINSTALL :
        return "silentDeinstallInitialize";
      case CLONE :
          return "cloneInitialize";    
      case CLUSTER :
              return "addNodeInitialize";    
    }
    return "errorMethod";
  }

  /**
   * Turns an expression into a ${var} template when it holds only string variables, string
   * literals and operators; operators are dropped and non-string variables skipped. For example,
   * literal "/dir/" followed by string variable X gives /dir/${X}. Any other item clears the
   * result and stops the scan, and an expression with no string variable gives an empty result.
   * Each string variable met is added to m_vConfigToolsVarList, even when the result ends up
   * empty.
   */
  private String getStringizedVariableName( Object val)
  {
    boolean bHasVar=false;
    if (val instanceof OiscuExpression)
    {
      Vector expVector =  ((OiscuExpression)val).getValue();
      StringBuffer sb= new StringBuffer("");
      for(int si=0;si<expVector.size();si++)
      {
        OiscfIAnalyzable item = (OiscfIAnalyzable)expVector.elementAt(si);
        if(item instanceof OiscsVariable)
        {
          OiscsVariable oVar = (OiscsVariable) item;
          // only string variables are substituted
          if(oVar.getType()==OiscsIdentifier.STRING)
          {
            sb.append("${" + ((OiscsVariable)item).getName() + "}");
            if(!(m_vConfigToolsVarList.contains((OiscsVariable)item)))
            {
              m_vConfigToolsVarList.addElement((OiscsVariable)item);
            }
            bHasVar=true;
          }
          continue;
        }
        else if(item instanceof OiscfOperator)
          continue;
        else if(item instanceof OiscfLocal)
        {
          Object value = ((OiscfLocal)item).getValue();
          if(value instanceof String)
          {
            sb.append(OiscuHelper.stripQuotes ((String) value));
            continue;
          }
        }
        // Reached for locals whose value is not a String and for any other item kind.
        sb = new StringBuffer("");
        break;
      }
      if( bHasVar)
        return sb.toString();
    } 
    return "";
  }

  /**
   * Returns Java code that builds an expression object (empty for non-expressions) and adds
   * exactly one Java expression text to sExp. That text is a string literal of the ${...} template
   * when one was found, else the expression object's toString for expressions, else the quoted
   * value with special characters replaced. Callers read sExp.elementAt(0) and place the returned
   * code ahead of it.
   */
  private String getStringizedValue(Object val, Vector<String> sExp)
  {
    boolean bAddedStringExp = false;

    String sExpVar = getStringizedVariableName(val);
    if(sExpVar.compareToIgnoreCase("") != 0)
    {
      sExp.addElement("\"" + sExpVar + "\".toString ()");
      bAddedStringExp = true;
    }
    StringBuffer sCode =
      new StringBuffer();

    if(val instanceof OiscuExpression )
    {
      OiscuExpression exp = (OiscuExpression)val;
      Vector<String> sexprn=new Vector<String>(1);

      // Expression code is generated even when the template was used, so its declarations still
      // appear in the generated method.
      sCode.append(new OiscgExpCalcGenerator(m_oComponent,m_oStager).generateExpressionObject(exp, sexprn));

      String sTemp = sexprn.elementAt(0);

      if(bAddedStringExp==false)
        sExp.addElement(sTemp + ".toString ()");

    }
    else if(bAddedStringExp==false)
    {
      sExp.addElement("\"" + OiscuHelper.replaceSpecialChars(val.toString()) + "\"");
    }

    return sCode.toString();
  }

  /**
   * Returns the imports required for the generated class
   */
  private String getImports()
  {
    // Covers the types named by the generated code, such as Vector and Logger in the members and
    // OiisConfigArgElem, OiisVariable and OiicPullSession in the emitted statements.
    StringBuffer sCode =
      new StringBuffer("");
    sCode.append("import java.util.Vector;\n");
    sCode.append("import java.util.logging.Logger;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisCompConstants;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisGenericConstant;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisPlatformSpecificConstant;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisConstantException;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisCompContext;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisConfigArgElem;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisPostInstallTool;\n");
    sCode.append("import oracle.sysman.oii.oiis.OiisVariable;\n");
    sCode.append("import oracle.sysman.oii.oiic.OiicPullSession;\n");
    return sCode.toString();
  }
  /*
   * Replaces %name% references to component variables with ${name};
   * "%%" is kept as it is.
   */
  public String instantiateString(String sText)
  {

    // Scans left to right: %% is copied unchanged and an unmatched % copies the rest of the text
    // as it is. %name% becomes ${name} when the component defines the variable, or the bare name
    // otherwise. For example, %HOME_DIR%/bin gives ${HOME_DIR}/bin when HOME_DIR is defined and
    // HOME_DIR/bin when it is not. Each variable found is added once to m_vConfigToolsVarList.
    StringBuffer sbOutput = new StringBuffer();
    char VAR_SEPARATOR = '%';
    int idx1 = -1, idx2 = -1;
    String sValue = null;

    for (int i=0; i<sText.length(); )
    {
      idx1 = sText.indexOf(VAR_SEPARATOR, i);
      if (idx1 == -1) // no start var sep
      {
        sbOutput.append(sText.substring(i, sText.length()));
        break;

      }
      else
      {
        // Checked before looking for a closing %, so 50%% stays 50%% instead of being read as an
        // empty name.
        if (idx1 + 1 < sText.length() && sText.charAt(idx1 + 1) == VAR_SEPARATOR)
        {
          sbOutput.append(sText.substring(i, idx1 + 2));
          i = idx1 + 2;
          continue;
        }
        sbOutput.append(sText.substring(i, idx1));
        idx2 = sText.indexOf(VAR_SEPARATOR, idx1 + 1);
        if (idx2 == -1) // no end var sep
        {
          sbOutput.append(sText.substring(idx1, sText.length()));

          break;
        }
        else
        {
          String sName = sText.substring(idx1 + 1, idx2);
          sValue = "";
          // The variable's own name is written out, not the text found between the % signs.
          OiscsVariable var = m_oComponent.getIdentifierManager().getVariable(sName);
          if (null != var)
          {
            sValue = "${" + var.getName() + "}";
            if(!(m_vConfigToolsVarList.contains(var)))
            {
              m_vConfigToolsVarList.addElement(var);
            }
          }
          else
          {
            sValue = sName;
          }
          sbOutput.append(sValue);
          i = idx2 + 1;
        }
      }
    }
    return sbOutput.toString();
  }

}
