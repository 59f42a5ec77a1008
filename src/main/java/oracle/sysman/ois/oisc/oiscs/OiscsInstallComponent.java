package oracle.sysman.ois.oisc.oiscs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiConfigToolID;
import oracle.sysman.oii.oiii.OiiiStageArchiveInfo;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfOperator;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscg.OiscgReadBack;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuEnumException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuISLVizer;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuTimeLogger;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapBuilder;
import oracle.sysman.ois.oisc.oiscx.OiscxFileMapReader;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * Install component. It holds the identifier, flow and config tool managers, the filemap, the
 * dependencies and the catalog. For text components these are read lazily, and each part's load
 * state is kept in its own field.
 */
public class OiscsInstallComponent
  extends OiscsInstallUnit
  implements OiscsICopiable
{
  private static final long serialVersionUID = 1L;

  /**
   *  Identifier Manager
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscsIdentifierManager m_oIdentifierManager;

  /**
   *  The file map for the component
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscsFileMap m_oFileMap;

  /**
   *  The location of the file map for this component
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */

  protected String m_sFileMapLocation = ".";

  /**
   * Set by setFilemapLocation. It decides whether MapLocation is written to the text component.
   */
  protected boolean m_bFileMapLocationSpecified = false;

  /**
   *  The reader instance to read the xml file map
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscxFileMapReader m_oFileMapReader = null;

  /**
   *  The builder instance to generate the tree defining the filemap
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscxFileMapBuilder m_oMapBuilder = null;

  /**
   *  Text filemap load state: 0 not loaded, 1 loaded, -1 error
   */
  protected transient int m_iTextFileMapLoaded = 0;

  protected transient int m_iXMLFileMapLoaded = 0;

  /**
   * Load flag for binary and imported filemaps. Text units read m_iTextFileMapLoaded instead.
   * Being transient, it is not carried through serialization.
   */
  protected transient boolean m_bFileMapLoaded = false;

  /**
   * Starts true and becomes false after a text XML parse or an offload.
   */
  protected transient boolean m_bFileMapLoadedFromBinary = true;

  /**
   *  Dependencies of the component
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscsDependencies m_oDependencies = null;

  /**
   * Consulted only for non-text units. offloadObjects resets it to false.
   */
  protected transient boolean m_bDependenciesLoaded = true;

  /**
   *  Text dependencies load state: 0 not loaded, 1 loaded, -1 error
   */
  protected transient int m_iTextDependenciesLoaded = 0;

  /**
   *  Text catalog load state: 0 not loaded, 1 loaded, -1 error
   */
  protected transient int m_iTextCatalogLoaded = 0;

  /**
   *  Flow managers- Flow, plus libs specific information
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscsFlowManager m_oFlowManager;

  /**
   *  Config tool manager
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscsConfigToolsManager m_oConfigToolManager;

  /**
   *  Component archive information, if any
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected transient OiiiStageArchiveInfo m_oStageArchiveInfo;

  /**
   *  Catalog entries, libraries and patchsets
   * 
   * @clientCardinality    1  
   * @supplierCardinality    1  
   */
  protected OiscfComponentCatalog m_oCatalog;

  /**
   * Binary catalog flag. Text units use m_iTextCatalogLoaded instead.
   */
  protected transient boolean m_bCatalogLoaded = false;

  protected transient boolean m_bCreatedInstallTypeHelp = false;

  /**
   *  Extensions of the text component files
   */
  protected final String s_asExtns[] = compFileExtensions();

  /**
   * Used only while the component is not imported.
   */
  protected boolean m_bClonable = true;

  /**
   * Inverted flag: true means the clonable property was not specified. It is read through
   * isClonableSpecified.
   */
  protected boolean m_bIsClonableUnspecified = false;

  protected boolean m_bLibSectionsOptional = true;

  /**
   * One-way flag, set only by markAsDummy.
   */
  private boolean isDummyComponent = false;

  /**
   *  Constructor for the OiscsInstallComponent object
   */
  public OiscsInstallComponent()
  {
    // Non-text editor component with no text manager.
    this(false, null);
  }

  /**
   * Returns a new array on each call. Each instance keeps its own copy in s_asExtns.
   */
  private static String[] compFileExtensions()
  {
    String retVal[] =
    {".var", ".ivw", ".ip1", ".lkp", ".ip2", ".xml"}
    ;
    return retVal;
  }

  /**
   *  Used to construct a component for the Component editor.
   * 
   * @param bText
   *            true if the component is a text component
   * @param oTextManager
   *            the text manager of the component
   */
  public OiscsInstallComponent(boolean bText, OiscxTextManager oTextManager)
  {
    // Editor component at location ".". The specified flags are cleared so generateProperties
    // leaves those lines out. Clonable is marked specified, so "Clonable=" is always written.
    this(".", true, bText, oTextManager);
    setIsReplRangeSpecified(false);
    setIsRelLevelSpecified(false);
    setIsLanguageSpecified(false);
    setIsDescriptionSpecified(false);
    setIsTopLevelSpecified(false);
    setIsOracleHomeSpecified(false);
    setIsClonableSpecified(true);

    setDefaultValues();

    // Initialize the component catalog.
    if (m_oCatalog == null)
    {
      // Only runs when no catalog exists yet at this point.
      m_oCatalog = new OiscfComponentCatalog();
      m_oCatalog.setBackRef(this);
      m_bCatalogLoaded = true;
    }
  }

  /**
   *  Constructor for the OiscsInstallComponent object
   * 
   * @param sLocation
   *            location of the component
   * @param bAddDescription
   *            passed on to the install unit and the contents
   */
  public OiscsInstallComponent(String sLocation, boolean bAddDescription)
  {
    this(sLocation, bAddDescription, false, null);
  }

  /**
   *  Constructor for the OiscsInstallComponent object
   * 
   * @param sLocation
   *            location of the component
   * @param bAddDescription
   *            passed on to the install unit and the contents
   * @param bText
   *            true if the component is a text component
   * @param oTextManager
   *            the text manager of the component
   */
  public OiscsInstallComponent(String sLocation, boolean bAddDescription,
    boolean bText, OiscxTextManager oTextManager)
  {
    // The builder is created before the reader, because the reader wraps it. loadFileMap parses
    // with the reader and takes the result from the builder.
    super(sLocation, bAddDescription, oTextManager);

    // Set the file map location
    m_sFileMapLocation = ".";

    m_oMapBuilder = new OiscxFileMapBuilder(this);
    m_oFileMapReader = new OiscxFileMapReader(m_oMapBuilder);

    setTextInstallUnit(bText);

    initContents(bAddDescription, bText);
  }

  /**
   *  Constructor for the OiscsInstallComponent object
   * 
   * @param sLocation
   *            location of the component
   */
  public OiscsInstallComponent(String sLocation)
  {
    this(sLocation, true);
  }

  /**
   *  Constructor for the OiscsInstallComponent object
   * 
   * @param sLocation
   *            location of the component
   * @param sUnused
   *            not used
   */
  public OiscsInstallComponent(String sLocation, String sUnused)
  {
    this(sLocation);
  }

  /**
   *  Creates a component from the properties of a staged component.
   * 
   * @param oicp
   *            the component properties
   * @param sStagedLoc
   *            the staged location
   * @param oScie
   *            the component inventory entry
   * @exception OiscuCantModifyObjectExcpn
   */
  public OiscsInstallComponent(OiisCompProperties oicp, String sStagedLoc,
    OiiiStageCompInvEntry oScie)
      throws OiscuCantModifyObjectExcpn
  {
    super(oicp, sStagedLoc, oScie);

    // The clonable flag comes from the staged inventory entry.
    m_bClonable = oScie.isClonable();

    m_oCatalog = new OiscfComponentCatalog();
    m_oCatalog.setBackRef(this);
    m_bCatalogLoaded = true;

    // If there are suppressed config Tools, create info object
    // for each and add it to the config tool manager object
    Vector vConfigTools = new Vector();
    // Each suppressed config tool ID is wrapped in a dependee info object. The list is set only
    // when it is not empty. An OiscuTextException leaves it unset and the component is still
    // built.
    Vector vConfigToolsToSuppress = oicp.getConfigToolsToSuppress();
    try
    {
      for (int i = 0; i < vConfigToolsToSuppress.size(); i++)
      {
        OiscsDependeeInfoObject oDepInfo =
          new OiscsDependeeInfoObject(((OiiiConfigToolID) vConfigToolsToSuppress
            .elementAt(i)));
        vConfigTools.addElement(oDepInfo);

      }
      if (vConfigTools.size() > 0)
        m_oConfigToolManager
          .setConfigToolsToSuppress(OiscuHelper
            .convertVectortoUniqueVector(
              vConfigTools,
              "oracle.sysman.ois.oisc.oiscs.OiscsDependeeInfoObject"));
    }
    catch (OiscuTextException e)
    {
      System.err.println("Error: OiscuTextException caught. Unable to display the suppressed Config Tools information. Other services are available");
    }
  }

  /**
   *  Constructor for the OiscsInstallComponent object
   * 
   * @param oComp
   *            the component whose contents are taken over
   */
  public OiscsInstallComponent(OiscsComponent oComp)
  {
    // Copy constructor. The managers are created already loaded and then filled from oComp.
    super(oComp);

    // Used for copy create's
    initAllManagers(true);

    setIdentifierManager(oComp);
    m_oIdentifierManager.setAllObjectsLoaded(true);

    setConfigToolManager(oComp);
    m_oConfigToolManager.setAllObjectsLoaded(true);
    setFlowManager(oComp);
    m_oFlowManager.setAllObjectsLoaded(true);

    // The dependencies and filemap returned by oComp are re-pointed to this component. The catalog
    // below is always a new, empty one.
    m_oDependencies = oComp.getDependencies();
    m_oDependencies.setComponent(this);

    m_oFileMap = oComp.getFileMap();
    m_oFileMap.setBackRef(this);
    m_bFileMapLoaded = true;

    m_oCatalog = new OiscfComponentCatalog();
    m_oCatalog.setBackRef(this);
    m_bCatalogLoaded = true;
  }

  /**
   *  Creates a component from its properties without initializing the
   *  managers' objects.
   * 
   * @param oProps
   */
  public OiscsInstallComponent(OiscsCompProperties oProps)
  {
    this(oProps, false);
  }

  /**
   *  Constructor for the OiscsInstallComponent object
   * 
   * @param oProps
   *            the component properties
   * @param bInitialize
   *            passed on to the managers as their loaded state
   */
  public OiscsInstallComponent(OiscsCompProperties oProps,
    boolean bInitialize)
  {
    // bInitialize becomes the loaded state of the managers and of the identifier table.
    super(oProps);

    initAllManagers(bInitialize);
    m_oDependencies = oProps.getDependencies();

    Hashtable oIdentifiersTable = oProps.getIdentifiersTable(this);
    m_oIdentifierManager.setIdentifiers(oIdentifiersTable, bInitialize);

    // Set the Config Tools to be suppressed
    OiscuUniqueVector oConfigToolsToSuppress =
      oProps.getConfigToolsToSuppress();
    m_oConfigToolManager.setConfigToolsToSuppress(oConfigToolsToSuppress);

    // Re-hook the component to the components(form model) lightweight wrapper
    if (m_vObserverList != null)
    {
      // Lightweight observers already attached are re-pointed to this component.
      int nObserverList = m_vObserverList.size();
      for (int i = 0; i < nObserverList; i++)
      {
        OiscsLWContainer obsr = (OiscsLWContainer) m_vObserverList.elementAt(i);
        obsr.setComponent(this);
      }
    }
  }

  /**
   *  Returns if the component is clonable(relocatable) or can only be used on
   *  its own host
   * 
   * @return
   */
  public boolean isClonable()
  {
    // For an imported component with an inventory entry, the entry's value wins over m_bClonable.
    if (m_bImported && m_oStageCompInvEntry != null)
    {
      return m_oStageCompInvEntry.isClonable();
    }

    return m_bClonable;
  }

  /**
   *  Allows to set if a component can be relocated or not.
   * 
   * @param bClonable
   */
  /* If flag is set to false, the component can be used only on the host on which it was installed. */
  /*  If flag is set to true, the component can be relocated to other host and be used there. */
  public void setClonable(boolean bClonable)
  {
    // An imported component writes through to its stage inventory entry, registers no change and
    // leaves the specified flag as it was. Otherwise nothing happens unless the value differs.
    // Setting the same value does not mark the flag as specified.
    if (m_bImported)
    {
      if (m_oStageCompInvEntry != null)
      {
        m_oStageCompInvEntry.setClonable(bClonable);
      }
    }
    else if (m_bClonable != bClonable)
    {
      m_bClonable = bClonable;
      setIsClonableSpecified(true);

      try
      {
        m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   *  Set the relocatable property while is loading the component.
   * 
   * @param bClonable
   * @param bFlagSpecified
   */
  public void setClonable(boolean bClonable, boolean bFlagSpecified)
  {
    // The specified flag is set after the one-argument setter, so bFlagSpecified overrides the
    // true that setter may have set during loading.
    setClonable(bClonable);
    setIsClonableSpecified(bFlagSpecified);
  }

  /**
   *  True if relocatable was specified in the component
   * 
   * @return
   */
  public boolean isClonableSpecified()
  {
    return (!m_bIsClonableUnspecified);
  }

  /**
   *  Sets whether the relocatable property was specified.
   * 
   * @param bFlag
   */
  public void setIsClonableSpecified(boolean bFlag)
  {
    // Stored inverted, so the default false on m_bIsClonableUnspecified means "specified".
    m_bIsClonableUnspecified = (!bFlag);
  }

  /**
   *  Returns the absolute location of the filemap xml file
   * 
   * @return    The string representing the location of the filemap
   */
  public String getFileMapAbsLocation()
  {
    // Resolution against the text component file. For text "/a/b/comp.prp": map location "." gives
    // "/a/b/comp.prp.map.xml", the relative "maps" gives "/a/b/maps/comp.prp.map.xml", and the
    // absolute "/x" gives "/x/comp.prp.map.xml".
    String sFileMapLoc = getFilemapLocation();

    String sTextLoc = getTextLocation();
    // Get just the file name with extension
    String sFileName = OiscuHelper.extractFilename(sTextLoc);

    // If a path helper throws, whatever sFileMapLoc holds at that moment is used, with the suffix
    // still added.
    try
    {
      // If the filemap location is the default location
      // then it means that the filemap resides along with the
      // text component
      if (sFileMapLoc.equals("."))
        sFileMapLoc = sTextLoc;
      // Else if the filemap location is relative handle that case as well
      else if (OiscuHelper.isRelativePath(sFileMapLoc, false))
      {
        // Get only the component file path w/o the
        // file name
        sTextLoc = OiscuHelper.extractFilePath(sTextLoc);
        // Concat the relative path
        sFileMapLoc = OiixPathOps.concatPath(sTextLoc, sFileMapLoc);
        // concat the file name to the path
        sFileMapLoc = OiixPathOps.concatPath(sFileMapLoc, sFileName);
      }
      else
      {
        // Just add the file name
        sFileMapLoc = OiixPathOps.concatPath(sFileMapLoc, sFileName);
      }
    }
    catch (Exception e)
    {}

    // The suffix is added only when missing, so a location that already ends in ".map.xml" is kept
    // as it is.
    if (!sFileMapLoc.endsWith(".map.xml"))
      sFileMapLoc = sFileMapLoc + ".map.xml";

    return (sFileMapLoc);
  }

  /**
   *  Sets the path where the filemap will reside.
   * 
   * @param sLoc
   *            The new filemap location
   */
  public void setFilemapLocation(String sLoc)
  {
    if (m_sFileMapLocation != sLoc)
    {
      m_sFileMapLocation = sLoc;
      setFilemapLocationSpecified(true);

      try
      {
        m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES, OiscsComponentChangeManager.MODIFIED);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   *  Returns the filemap location
   * 
   * @return    The filemap location
   */
  public String getFilemapLocation()
  {
    return (m_sFileMapLocation);
  }

  /**
   *  Recalculates a default or relative filemap location against the
   *  component's directory.
   * 
   * @param sNewCompLocation
   *            the new location of the component
   */
  public void recalculateFilemapLocation(String sNewCompLocation)
  {
    // Only the default "." or a relative map location is rebased. An absolute one is left
    // unchanged. If the relative check throws, bRelative stays false and only "." is rebased.
    String currLoc = getLocation();
    String currFilemapLoc = getFilemapLocation();
    boolean bRelative = false;
    try
    {
      bRelative = OiscuHelper.isRelativePath(currFilemapLoc, false);
    }
    catch (OiscuTextException textExcpn)
    {}

    if (currFilemapLoc.equals(".") || bRelative)
    {
      // The current component location's directory is used; sNewCompLocation counts only when that
      // directory is empty. For current "/old/comp.cmp" and map "maps", the result is "/old" +
      // File.separator + "maps". For map ".", it is "/old".
      currLoc = OiscuHelper.extractFilePath(currLoc);

      // If the component location has no directory, use the
      // directory of the new component location
      if (currLoc.length() == 0)
        currLoc = OiscuHelper.extractFilePath(sNewCompLocation);

      String sNewMapLoc = currLoc;

      if (!currFilemapLoc.equals("."))
        sNewMapLoc = currLoc + File.separator + currFilemapLoc;
      else
        sNewMapLoc = currLoc;

      // setFilemapLocation also marks the location as specified and registers a change, so a
      // rebased location is written out as MapLocation.
      setFilemapLocation(sNewMapLoc);
    }
  }

  /**
   *  Set to TRUE when the file map location is being loaded from an initial
   *  property
   * 
   * @param bFlag
   *            The new filemapLocationSpecified value
   */
  public void setFilemapLocationSpecified(boolean bFlag)
  {
    m_bFileMapLocationSpecified = bFlag;
  }

  /**
   *  Check if the process of load FileLocation property was completed.
   * 
   * @return    The filemapLocationSpecified value
   */
  public boolean isFilemapLocationSpecified()
  {
    return m_bFileMapLocationSpecified;
  }


  /**
   *  Returns the extensions of the text component files
   * 
   * @return    The textExtensions value
   */
  @Override
  protected String[] getTextExtensions()
  {
    // Returns the instance's array itself, so changes by a caller affect this component.
    return s_asExtns;
  }

  /**
   *  Sets whether the library sections of the component are optional when
   *  saving
   */
  public void setSaveLibSections(boolean save)
  {
    m_bLibSectionsOptional = save;
  }

  /**
   *  Gets SaveLibSections attribute of the OiscsInstallComponent object
   * 
   * @return    The saveLibSections value
   */
  public boolean getSaveLibSections()
  {
    return m_bLibSectionsOptional;
  }


  /**
   *  Sets the StageArchiveInfo attribute of the OiscsInstallComponent object
   * 
   * @param oStageArchiveInfo
   *            The new stageArchiveInfo value
   */
  public void setStageArchiveInfo(OiiiStageArchiveInfo oStageArchiveInfo)
  {
    // Ignored unless the component is imported.
    if (m_bImported)
      m_oStageArchiveInfo = oStageArchiveInfo;
  }

  /**
   *  Gets the StageArchiveInfo attribute of the OiscsInstallComponent object
   * 
   * @return    The stageArchiveInfo value
   */
  public OiiiStageArchiveInfo getStageArchiveInfo()
  {
    return m_oStageArchiveInfo;
  }

  /**
   *  Fills the identifier manager with the identifiers and installer
   *  variables of the given component
   */
  public void setIdentifierManager(OiscsComponent oComp)
  {
    // Identifiers and installer variables share one table keyed by name, so an installer variable
    // overwrites an identifier with the same name. Hashtable rejects null keys and values, so each
    // entry needs a name and a lightweight identifier.
    Hashtable oIdentifiersTable = new Hashtable();

    OiscuUniqueVector vars = oComp.getIdentifiers();
    if (vars != null)
    {
      int isize = vars.size();
      for (int i = 0; i < isize; i++)
      {
        OiscsIdentifier oIdent = (OiscsIdentifier) (vars.elementAt(i));
        oIdent.setBackRef(this);
        oIdent.setPatchBaseIdentifierType(-1);
        String sKey = oIdent.getName();
        OiscsLWIdentifier oID = oIdent.getLWIdentifier();
        oIdentifiersTable.put(sKey, oID);
      }
    }

    // Add the installer variables
    OiscuUniqueVector sysVars = oComp.getSysVariables();
    if (sysVars != null)
    {
      int nInstallerVariables = sysVars.size();
      for (int i = 0; i < nInstallerVariables; i++)
      {
        OiscsIdentifier oIdent = (OiscsIdentifier) (sysVars.elementAt(i));
        oIdent.setBackRef(this);
        oIdent.setPatchBaseIdentifierType(-1);

        OiscsLWIdentifier oID = oIdent.getLWIdentifier();
        String sKey = oIdent.getName();
        oIdentifiersTable.put(sKey, oID);
      }
    }
    // The table is handed over as fully loaded.
    m_oIdentifierManager.setIdentifiers(oIdentifiersTable, true);
  }

  /**
   *  Copies the flows and library dependencies of the given component into
   *  the flow manager
   * 
   * @param oComp
   */
  public void setFlowManager(OiscsComponent oComp)
  {
    // A null flow on oComp leaves the manager's current flow in place. Library dependencies below
    // are passed for slots 0 to 2 even when they are null.
    OiscuFlow oFlow = oComp.getDialogs();
    if (oFlow != null)
    {
      m_oFlowManager.setDialogs(oFlow);
    }
    oFlow = oComp.getInstallPhaseI();
    if (oFlow != null)
    {
      m_oFlowManager.setInstallPhaseI(oFlow);
    }
    oFlow = oComp.getInstallPhaseII();
    if (oFlow != null)
    {
      m_oFlowManager.setInstallPhaseII(oFlow);
    }
    oFlow = oComp.getLinkPhase();
    if (oFlow != null)
    {
      m_oFlowManager.setLinkPhase(oFlow);
    }

    Vector libDeps[] = new Vector[3];
    libDeps[0] =
      oComp.getLibraryDependencies(0);
    libDeps[2] =
      oComp.getLibraryDependencies(2);
    libDeps[1] =
      oComp.getLibraryDependencies(1);
    m_oFlowManager.setLibraryDependencies(libDeps[0],
      0);
    m_oFlowManager.setLibraryDependencies(libDeps[2], 2);
    m_oFlowManager.setLibraryDependencies(libDeps[1], 1);

    // Re-hook the blocks within the flow to this component
    m_oFlowManager.setupBackRefs();
  }

  /**
   *  Copies the config tools of the given component into the config tool
   *  manager
   * 
   * @param oComp
   */
  public void setConfigToolManager(OiscsComponent oComp)
  {
    OiscuUniqueVector ouvCTs = oComp.getConfigTools();

    m_oConfigToolManager.setConfigToolsToSuppress(oComp
      .getUVConfigToolsToSuppress());
    m_oConfigToolManager.setConfigTools(oComp.getConfigTools());
    int iSize = (ouvCTs != null) ? ouvCTs.size() : 0;
    if (ouvCTs != null && iSize > 0)
    {
      for (int i = 0; i < iSize; i++)
      {
        OiscsConfigToolDetails oct = (OiscsConfigToolDetails) ouvCTs
          .elementAt(i);
        // Null config tool entries are skipped.
        if (oct != null)
        {
          oct.setBackRef(this);
        }
      }
    }
  }

  /**
   *  Returns an empty component
   * 
   * @return
   */
  public static OiscsInstallComponent createEmptyComponent()
  {
    // Non-text component without a description. Its dependencies are replaced and the change is
    // registered.
    OiscsInstallComponent oComp = new OiscsInstallComponent(".", false);

    OiscsDependencies oDeps = new OiscsDependencies(oComp, false);
    oComp.setDependencies(oDeps);

    return oComp;
  }

  /**
   *  Instantiates all the different managers for the component
   * 
   * @param bAllObjectsLoaded
   */
  protected void initAllManagers(boolean bAllObjectsLoaded)
  {
    m_oIdentifierManager = new OiscsIdentifierManager(this, bAllObjectsLoaded);
    m_oConfigToolManager =
      new OiscsConfigToolsManager(this, bAllObjectsLoaded);
    m_oFlowManager = new OiscsFlowManager(this, bAllObjectsLoaded);
  }

  /**
   *  Creates the managers, filemap and catalog after a read back
   */
  @Override
  protected void initContentsReadBack()
  {
    // After a read back, the managers are recreated as loaded and the filemap is replaced by a new
    // one built with null. That filemap gets no back reference here, and m_bFileMapLoaded is not
    // changed.
    super.initContentsReadBack();

    m_oIdentifierManager = new OiscsIdentifierManager(this, true);
    m_oFlowManager = new OiscsFlowManager(this, true);
    m_oConfigToolManager = new OiscsConfigToolsManager(this, true);
    try
    {
      m_oFileMap = new OiscsFileMap(null);
    }
    catch (OiscuCannotAddException e)
    {
      OiscuDebug.log(e);
    }

    // A catalog that already exists is kept.
    if (m_oCatalog == null)
    {
      m_oCatalog = new OiscfComponentCatalog();
      m_oCatalog.setBackRef(this);
      m_bCatalogLoaded = true;
    }

  }

  /**
   *  Initializes the contents of a text component
   */
  protected void initContents()
  {
    initContents(true, true);
  }

  /**
   *  Creates the filemap, managers, dependencies and catalog
   * 
   * @param bAddDescription
   * @param bText
   *            true if the component is a text component
   */
  protected void initContents(boolean bAddDescription, boolean bText)
  {
    // For text units, the filemap, dependencies and flows start as not loaded and are read lazily.
    // Binary units start with them marked as loaded.
    m_oFileMap = new OiscsFileMap();
    m_oFileMap.setBackRef(this);
    m_bFileMapLoaded = (!bText);

    // An existing identifier manager is kept, because setDescription can create it earlier and add
    // the description constant to it.
    if (m_oIdentifierManager == null)
      m_oIdentifierManager = new OiscsIdentifierManager(this, true);

    m_oDependencies = new OiscsDependencies(this, (!bText));
    m_oFlowManager = new OiscsFlowManager(this, (!bText));
    m_oConfigToolManager = new OiscsConfigToolsManager(this, true);

    if (m_oCatalog == null)
    {
      m_oCatalog = new OiscfComponentCatalog();
      m_oCatalog.setBackRef(this);
      m_bCatalogLoaded = true;
    }

    // Create the installer variables
    try
    {
      // The installer-variable change is registered only if the update succeeds. Failures are
      // logged and construction continues.
      m_oIdentifierManager.updateInstallerVariables(this);
      try
      {
        m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.INSTALLER_VARIABLES, OiscsComponentChangeManager.MODIFIED);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
    }
    catch (OiscuEnumException e)
    {
      OiscuDebug.log(e);
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      OiscuDebug.log(e);
    }
  }

  /**
   *  Returns the name of the component
   * 
   * @return    the name
   */
  @Override
  public String toString()
  {
    return (getName());
  }

  /**
   *  Returns if the component catalog has been loaded and may be obtained with
   *  getComponentCatalog
   * 
   * @return
   * @see #getComponentCatalog
   */
  public boolean isLibCatalogLoaded()
  {
    // For text units only state 1 counts as loaded; an error (-1) counts as not loaded.
    if (isTextInstallUnit())
    {
      if (m_iTextCatalogLoaded == 1)
        return true;

      return false;
    }

    return m_bCatalogLoaded;
  }

  /**
   *  Returns true if loading the text catalog failed
   * 
   * @return
   */
  public boolean isErrorInLibCatalog()
  {
    if (isTextInstallUnit())
    {
      if (m_iTextCatalogLoaded == -1)
        return true;
      return false;
    }
    return false;
  }

  /**
   *  Loads the component catalog from the text files or the binary component
   * 
   * @param bIgnoreTextCatalog
   */
  public void loadComponentCatalog(boolean bIgnoreTextCatalog)
  {
    if (m_oCatalog == null)
    {
      m_oCatalog = new OiscfComponentCatalog();
      m_oCatalog.setBackRef(this);
    }

    // With bIgnoreTextCatalog true, a text unit falls through, but the binary branch below
    // requires a non-text unit. Nothing is loaded then, beyond creating an empty catalog when none
    // exists.
    if (isTextInstallUnit() && !bIgnoreTextCatalog)
    {
      if (m_iTextCatalogLoaded == 0)
      {
        try
        {
          // The state is set to 1 before reading. The listed exceptions turn it into -1. Either
          // way a text catalog is read at most once, because only state 0 enters this block. Other
          // runtime exceptions propagate and leave the state at 1.
          m_iTextCatalogLoaded = 1;
          m_oTextManager.getComponentCatalog(this);

        }
        catch (OiscuFatalException e)
        {
          m_iTextCatalogLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscmAbortException e)
        {
          m_iTextCatalogLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscuParseException e)
        {
          m_iTextCatalogLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (oracle.sysman.ois.oisc.oiscx.ParseException e)
        {
          m_iTextCatalogLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (FileNotFoundException e )
        {
          m_iTextCatalogLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
      }
      return;
    }

    try
    {

      if (!isTextInstallUnit() && !m_bCatalogLoaded)
      {
        // On failure the exception is only logged and m_bCatalogLoaded stays false, so the next
        // call tries again. A null result fails at setBackRef and is logged the same way.
        m_oCatalog = (OiscfComponentCatalog) OiscsComponentFileManager
          .loadObject(this, m_sLocation, 13);
        m_oCatalog.setBackRef(this);
        m_bCatalogLoaded = true;
      }
    }
    catch (Exception e)
    {
      OiscuDebug.log("Exception loading Comp Catalog " + e.getMessage());
    }
  }

  /**
   *  Gets the ComponentCatalog attribute, loading it if needed
   * 
   * @return    The componentCatalog value
   */
  public OiscfComponentCatalog getComponentCatalog()
  {
    return getComponentCatalog(false);
  }

  /**
   *  Returns the catalog, loading it first if it is not loaded and the
   *  component is not imported
   * 
   * @param bIgnoreTextCatalog
   *            true to skip loading from the text catalog
   * @return    The componentCatalog value
   */
  public OiscfComponentCatalog getComponentCatalog(boolean bIgnoreTextCatalog)
  {
    // See if it has been previously loaded
    if (!isLibCatalogLoaded() && !m_bImported)
    {
      // Imported components are never loaded here; the current catalog, possibly null, is
      // returned.
      loadComponentCatalog(bIgnoreTextCatalog);
    }
    return m_oCatalog;
  }

  /**
   *  Sets the catalog for the component. Sets the back reference
   * 
   * @param oCatalog
   *            The new catalog value
   */
  public void setCatalog(OiscfComponentCatalog oCatalog)
  {
    // A null catalog throws at setBackRef.
    m_oCatalog = oCatalog;
    m_oCatalog.setBackRef(this);
    m_bCatalogLoaded = true;
  }

  @Override
  public boolean equals(Object oComp) 
  {
    // Only instances of this class can be equal; the rest is decided by the superclass.
    if (!(oComp instanceof OiscsInstallComponent))
      return false;
    
    return super.equals(oComp);
  }

  /**
   *  Sets the internal name and updates PROD_HOME with it
   * 
   * @param sName
   *            the new internal name
   * @exception OiscuTextException
   */
  @Override
  public void setInternalName(String sName) throws OiscuTextException
  {
    // The observer is removed before the rename and registered again afterwards, also when the
    // rename throws, so registration never stays off.
    String sOldInternalName = getInternalName();
    // DeRegister observer
    registerObserver(this, false);
    try
    {
      super.setInternalName(sName);
    }
    catch (OiscuTextException e)
    {
      // Re-register observer
      registerObserver(this, true);
      throw (e);
    }
    m_oLWContainer = getLWContainer();
    m_oLWContainer.setName(getInternalName());

    // Re-register observer
    registerObserver(this, true);

    // PROD_HOME is rewritten only when a non-empty internal name existed before, so naming a
    // component for the first time leaves it alone.
    if ((sOldInternalName != null) && (sOldInternalName.length() > 0))
      changeInternalNameInProdHome(sName);
  }

  /**
   *  Updates PROD_HOME with the new internal name
   * 
   * @param newInternalName
   */
  public void changeInternalNameInProdHome(String newInternalName)
  {
     m_oIdentifierManager.changeInternalNameInProdHome(newInternalName);
  }

  /**
   *  Returns the prefix of the name constant
   * 
   * @return    the prefix
   */
  @Override
  public String getNameConstantPrefix()
  {
    return "COMPONENT_NAME";
  }

  /**
   *  Sets the name in all locales
   * 
   * @param sName
   *            The new name value
   * @exception OiscuTextException
   */
  @Override
  public void setName(String sName) throws OiscuTextException
  {
    // Validate
    validateName(sName);
    // Validation throws before any state changes. The first call creates the name constant and
    // registers it. Later calls register a change only when the value differs.
    if (m_oTranslatableName == null)
    {
      try
      {
        m_oTranslatableName =
          new OiscsConstant(getNameConstantPrefix(), sName, false, true, this);
      }
      catch (OiscuTextException e)
      {
        throw e;
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        // OiscuCantModifyObjectExcpn is reported as an OiscuTextException with the S_NAME_INVALID
        // key.
        throw new OiscuTextException("S_NAME_INVALID");
      }

      // Setup Back refs :
      try
      {
        m_oIdentifierManager.addIdentifier(m_oTranslatableName);
        m_oLWContainer = getLWContainer();
        m_oTranslatableName.addObserver(m_oLWContainer);
        try
        {
          m_oComponentChangeManager.registerChange(
            OiscsComponentChangeManager.COMP_PROPERTIES,
            OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }
      }
      catch (OiscuCannotAddException e)
      {
        // If the constant cannot be added to the manager, it stays assigned as the name and the
        // failure is only logged.
        OiscuDebug.log("Unable to add constant for component!!" + e.getMessage());
      }
    }
    else if (!m_oTranslatableName.getValue().equals(sName))
    {
      m_oTranslatableName.setValue(sName);
      try
      {
        m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES,
          OiscsComponentChangeManager.MODIFIED);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   *  Creates the top level help of the component
   */
  public void createComponentHelp()
  {
    // Replaces any existing component help.
    m_oCompHelp = new OiscuHelpEntity("CompTopLevelHelp");
  }

  /**
   *  Updates the platform information of the help entities
   */
  @Override
  protected void updateHelpEntities()
  {
    super.updateHelpEntities();
    // Do Dependency Help
    if (m_oDependencies != null)
    {
      OiscuHelpEntity oHelp = m_oDependencies.getHelp();
      if (oHelp != null)
        oHelp.updatePlatformInfo(this);
    }

    // Do Dialog Help
    if (
        (!isTextInstallUnit())
        ||
        (
         (isTextInstallUnit()) && (m_oFlowManager.isDialogsLoaded())
        )
       )
    {
      // Dialog help is updated for binary units always, and for text units only when their dialogs
      // are already loaded.
      Vector vDialogs = OiscuHelper.getBlocksUsed(m_oFlowManager.getDialogs(),
                                                  2);
      if (vDialogs != null)
      {
        int nDlgs = vDialogs.size();
        for (int i = 0; i < nDlgs; i++)
        {
          OiscfDialogWrapper oDlg = (OiscfDialogWrapper) vDialogs
            .elementAt(i);
          if (oDlg != null)
          {
            OiscuHelpEntity oHelp = oDlg.getHelp();
            if (oHelp != null)
              oHelp.updatePlatformInfo(this);
          }
        }
      }
    }
  }

  /**
   *  Sets a description in all locales
   * 
   * @param sDescription
   *            The new description value
   * @exception OiscuTextException
   */
  @Override
  public void setDescription(String sDescription) throws OiscuTextException
  {

    // Strip of the line box-characters
    sDescription = OiscuHelper.clearBoxChars(sDescription);
    // Validate
    validateDescription(sDescription);

    // Created on demand, because a description can be set before initContents has run.
    if (m_oIdentifierManager == null)
      m_oIdentifierManager = new OiscsIdentifierManager(this, true);
    if (m_oTranslatableDesc == null)
    {

      try
      {
        m_oTranslatableDesc = new OiscsConstant(getDescConstantPrefix(),
          sDescription, true, true, this);
      }
      catch (OiscuTextException e)
      {
        throw e;
      }
      catch (OiscuCantModifyObjectExcpn e)
      {
        throw new OiscuTextException("S_NAME_INVALID");
      }

      // Setup Back refs :
      try
      {
        m_oIdentifierManager.addIdentifier(m_oTranslatableDesc);
        m_oLWContainer = getLWContainer();
        m_oTranslatableDesc.addObserver(m_oLWContainer);
        try
        {
          m_oComponentChangeManager.registerChange(
            OiscsComponentChangeManager.COMP_PROPERTIES,
            OiscsComponentChangeManager.MODIFIED);
        }
        catch (OiscuTextException e)
        {
          OiscuDebug.log(e);
        }

      }
      catch (OiscuCannotAddException e)
      {
        OiscuDebug.log("Unable to add constant!! " + e.getMessage());
      }
    }
    else if (!m_oTranslatableDesc.getValue().equals(sDescription))
    {
      m_oTranslatableDesc.setValue(sDescription);
      // The specified flag is set only when an existing value changes, not when the constant is
      // first created.
      setIsDescriptionSpecified(true);
      try
      {
        m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.COMP_PROPERTIES,
          OiscsComponentChangeManager.MODIFIED);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
    }
  }

  /**
   *  Returns the prefix of the description constant
   * 
   * @return    the prefix
   */
  @Override
  public String getDescConstantPrefix()
  {
    return "COMPONENT_DESC";
  }

  /**
   *  Returns the description, or null if it is not set
   * 
   * @return    The description value
   */
  @Override
  public String getDescription()
  {
    if (m_oTranslatableDesc != null)
      return m_oTranslatableDesc.getValue();

    return null;
  }

  /**
   *  Gives the size of the component's filemap, loading the filemap if needed
   * 
   * @return    The size value
   */
  @Override
  public int getSize()
  {
    // The check is on m_bFileMapLoaded, not isFilemapLoaded. A text unit sets that flag before
    // parsing, so a failed text load is not retried here.
    if (!m_bFileMapLoaded)
      loadFileMap();

    return ((int) m_oFileMap.size());
  }

  /**
   *  Sets the filemap and its back reference
   * 
   * @param oFileMap
   */
  public void setFileMap(OiscsFileMap oFileMap)
  {
    // Marks the filemap as loaded and registers the change. A null filemap throws at setBackRef.
    m_oFileMap = oFileMap;
    m_oFileMap.setBackRef(this);
    m_bFileMapLoaded = true;
    try
    {
      m_oComponentChangeManager.registerChange(
        OiscsComponentChangeManager.FILE_MAP,
        OiscsComponentChangeManager.MODIFIED);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
  }

  /**
   *  Loads the file map either from a file or from the archive file
   */
  public void loadFileMap()
  {
    // Imported components take their filemap from the stage archive, never from text or binary
    // files.
    if (isImported())
    {
      importFileMap();
      return;
    }
    loadFileMap(false);
  }

  /**
   *  Loads the filemap from the text filemap file or the binary component
   * 
   * @param bIgnoreTextFilemap
   */
  public void loadFileMap(boolean bIgnoreTextFilemap)
  {
    if (m_oFileMap == null)
    {

      m_oFileMap = new OiscsFileMap();
      m_oFileMap.setBackRef(this);
    }

    if (isTextInstallUnit() && !bIgnoreTextFilemap)
    {
      if (m_iTextFileMapLoaded == 0)
      {
        try
        {
          // The state becomes 1 and the loaded flag true before the parse. An OiscuFatalException
          // turns the state into -1. An OiscuTextException leaves it at 1 with the previous, empty
          // filemap in place. In both cases the load is not tried again, because only state 0
          // enters here.
          m_iTextFileMapLoaded = 1;
          m_bFileMapLoaded = true;
          // Get the Filemap location
          String sFileMapLoc = getFilemapLocation();
          String sTextLoc = getTextLocation();
          // Get just the file name with extension
          String sFileName = OiscuHelper.extractFilename(sTextLoc);

          // If the filemap location is the default location
          // then it means that the filemap resides along with the
          // text component
          if (sFileMapLoc.equals("."))
            sFileMapLoc = sTextLoc;
          else
            // Else if the filemap location is relative handle that case as well
          if (OiscuHelper.isRelativePath(sFileMapLoc, false))
          {
            // Get only the component file path w/o the
            // file name
            sTextLoc = OiscuHelper.extractFilePath(sTextLoc);
            // Concat the relative path
            sFileMapLoc = OiixPathOps.concatPath(sTextLoc, sFileMapLoc);
            // concat the file name to the path
            sFileMapLoc = OiixPathOps.concatPath(sFileMapLoc, sFileName);
          }
          else
          {
            // Just add the file name
            sFileMapLoc = OiixPathOps.concatPath(sFileMapLoc, sFileName);
          }

          // The resolved path goes to the reader without the ".map.xml" suffix that
          // getFileMapAbsLocation adds. For text "/a/b/comp.prp" and map location "maps", the
          // reader gets "/a/b/maps/comp.prp".
          // A text filemap (<component>.map) next to the component is read by the text manager.
          OiscsFileMap oTextMap = new java.io.File(getTextLocation() + ".map").isFile() ? m_oTextManager.getFileMap(this) : null;
          if (oTextMap == null)
          m_oFileMapReader.parse(null, sFileMapLoc);

          // The parsed filemap replaces the current one. The builder was created with this
          // component as its argument.
          m_oFileMap = oTextMap != null ? oTextMap : m_oMapBuilder.getFileMap();
          m_bFileMapLoadedFromBinary = false;

        }
        catch (OiscuFatalException e)
        {
          m_iTextFileMapLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscuTextException textExcpn)
        {
        }
        catch (Exception e)
        {
          m_iTextFileMapLoaded = -1;
          OiscuDebug.log(e.getMessage());
        }
      }
      return;
    }

    try
    {

      // Binary load. On failure, m_bFileMapLoaded stays false, so the next access tries again.
      if (!isTextInstallUnit() && !m_bFileMapLoaded)
      {
        m_oFileMap = (OiscsFileMap) OiscsComponentFileManager.loadObject(this,
          m_sLocation, 1);
        m_oFileMap.setBackRef(this);
        m_bFileMapLoaded = true;
      }
    }
    catch (Exception e)
    {
      OiscuDebug.log("Exception loading filemap " + e.getMessage());
    }
  }

  /**
   * Starts true and turns false only after a text XML parse or an offload, so true does not prove
   * that a binary load took place.
   */
  public boolean isFilemapLoadedFromBinary() 
  {
    return m_bFileMapLoadedFromBinary;
  }
  
  /**
   *  Imports the filemap from the stage archive
   */
  public void importFileMap()
  {
    // Only imports the filemap
    try
    {

      // The staged filemap is read on every call. It is merged only when the filemap is not yet
      // loaded, so repeat calls do not import twice. Any exception is logged and the load flag
      // stays unchanged.
      OiisFileMap oStagedFileMap = OiscgReadBack.getFileMap(
        m_oStageCompInvEntry,
        m_sStagedLocation);

      // Convert platforms to vector
      OiscuUniqueVector vPlats =
        new OiscuUniqueVector("java.lang.Integer");
      // Platforms are boxed into an Integer unique vector, as importFileMap expects. A null
      // platform array gives an empty vector.
      if (m_oPlatforms != null)
      {
        int iLen = m_oPlatforms.length;
        for (int i = 0; i < iLen; i++)
        {
          vPlats.addElement(new Integer(m_oPlatforms[i]));
        }
      }

      if (!m_bFileMapLoaded)
        m_oFileMap.importFileMap(oStagedFileMap, getLanguages(), vPlats);
      m_oFileMap.setBackRef(this);
      m_bFileMapLoaded = true;
    }
    catch (Exception e)
    {
      OiscuDebug.log("Exception loading filemap " + e.getMessage());
    }
  }

  /**
   *  Gets the filemap object, loading it if needed
   * 
   * @return    The fileMap value
   */
  public OiscsFileMap getFileMap()
  {
    return getFileMap(false);
  }

  /**
   *  Gets the filemap object after loading it.
   * 
   * @param bIgnoreTextFilemap
   *            true to skip loading from the text filemap
   * @return    The fileMap value
   */
  public OiscsFileMap getFileMap(boolean bIgnoreTextFilemap)
  {
    // For text units, a failed load (state -1) counts as not loaded, so loadFileMap runs again. It
    // returns at once because the state is not 0. The object already held is then returned.
    if (!isFilemapLoaded())
    {
      if (isImported())
        importFileMap();
      else
        loadFileMap(bIgnoreTextFilemap);
    }
    return m_oFileMap;
  }



  /**
   *  Returns if the filemap has been loaded.
   * 
   * @return
   */
  public boolean isFilemapLoaded()
  {
    if (!isTextInstallUnit())
      return m_bFileMapLoaded;

    if (m_iTextFileMapLoaded == 1)
      return true;
    else
      return false;
  }

  /**
   *  Marks an error as having happened while loading the filemap.
   * 
   * @param bError
   */
  public void setErrorinFilemap(boolean bError)
  {
    // Sets the text filemap state to -1.
    m_iTextFileMapLoaded = -1;
  }

  /**
   *  Returns true if loading the text filemap failed
   * 
   * @return
   */
  public boolean isErrorInFilemap()
  {
    if (!isTextInstallUnit())
      return false;

    if (m_iTextFileMapLoaded == -1)
      return true;
    else
      return false;
  }

  /**
   *  Returns an object of type ISLVizer
   * 
   * @return
   * @see OiscuISLVizer
   */
  public OiscuISLVizer getSLVizer()
  {
    if (!m_bFileMapLoaded)
      loadFileMap();

    return m_oFileMap;
  }

  /**
   *  Returns true if the help has been loaded
   * 
   * @return
   */
  public boolean isHelpLoaded()
  {
    // Binary units always report help as loaded and never report an error.
    if (!isTextInstallUnit())
      return true;

    return (m_oTextManager.isHelpLoaded());
  }

  /**
   *  Returns true if loading the help failed
   * 
   * @return
   */
  public boolean isErrorInHelp()
  {
    if (!isTextInstallUnit())
      return false;

    return (m_oTextManager.isErrorInHelp());
  }

  /**
   *  Returns true if the dependencies have been loaded
   * 
   * @return
   */
  public boolean isDependenciesLoaded()
  {
    if (!isTextInstallUnit())
      return m_bDependenciesLoaded;

    if (m_iTextDependenciesLoaded == 1)
      return true;
    else
      return false;
  }

  /**
   *  Returns true if loading the text dependencies failed
   * 
   * @return
   */
  public boolean isErrorInDependencies()
  {
    if (!isTextInstallUnit())
      return false;

    if (m_iTextDependenciesLoaded == -1)
      return true;
    else
      return false;
  }

  /**
   *  Sets the dependencies and registers the change
   * 
   * @param oDependencies
   */
  public void setDependencies(OiscsDependencies oDependencies)
  {
    m_oDependencies = oDependencies;
    try
    {
      m_oComponentChangeManager.registerChange(
        OiscsComponentChangeManager.DEPENDENCIES,
        OiscsComponentChangeManager.MODIFIED);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
  }

  /**
   *  Gets the dependencies object
   * 
   * @return    The dependencies value
   */
  public OiscsDependencies getDependencies()
  {
    return getDependencies(false);
  }

  /**
   *  Gets the dependencies for the component. Loads the values from the text
   *  file if not ignored and not loaded yet.
   * 
   * @param bIgnoreTextDependency
   * @return
   */
  public OiscsDependencies getDependencies(boolean bIgnoreTextDependency)
  {
    // The back reference of the dependencies is filled in on first access when it is missing.
    if ((m_oDependencies != null) && (m_oDependencies.getComponent() == null))
    {
      m_oDependencies.setComponent(this);
    }

    // bIgnoreTextDependency skips the text read. The object held in memory is returned as it is.
    if (isTextInstallUnit() && !bIgnoreTextDependency)
    {
      if (m_iTextDependenciesLoaded == 0)
      {
        try
        {
          OiscxTextManager.getDependencies(this);
          // Unlike the catalog and the filemap, the state becomes 1 only after a successful read.
          // Each failure sets -1 and calls updateObjectsOnError, and the read is not repeated
          // after that.
          m_iTextDependenciesLoaded = 1;
        }
        catch (OiscuFatalException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscxTextManager.updateObjectsOnError(
            11,
            this);
          OiscuDebug.log(e.getMessage());
        }
        catch (FileNotFoundException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscxTextManager.updateObjectsOnError(
            11,
            this);
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscmAbortException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscxTextManager.updateObjectsOnError(
            11,
            this);
          OiscuDebug.log(e.getMessage());
        }
        catch (OiscuParseException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscxTextManager.updateObjectsOnError(
            11,
            this);
          OiscuDebug.log(e.getMessage());
        }
        catch (oracle.sysman.ois.oisc.oiscx.ParseException e)
        {
          m_iTextDependenciesLoaded = -1;
          OiscxTextManager.updateObjectsOnError(
            11,
            this);
          OiscuDebug.log(e.getMessage());
        }
      }
    }
    return m_oDependencies;
  }

  /**
   *  Sets the platform specific install type help files on the dependencies
   */
  private void updateInstallTypeHelp()
  {
    OiscxTextManager otm = getTextManager();
    Hashtable hITHelp = otm.getHelp("InstallType_Help");

    // Pick up platform specific files and associate with the mode.
    if (hITHelp != null)
    {
      Enumeration eValues = hITHelp.elements();
      Enumeration eValKeys = hITHelp.keys();
      if (eValues != null && eValKeys != null)
      {
        String szFile, sPlat;
        while (eValues.hasMoreElements() && eValKeys.hasMoreElements())
        {
          sPlat = (String) eValKeys.nextElement();
          Vector vPlats = null;
          int nSize = 0;
          try
          {
            vPlats = OiscuHelper.getPlatformsfromShortNames(sPlat, this);
            nSize = vPlats.size();
          }
          catch (OiscuTextException e)
          {
            OiscuDebug.log("Error while reading platform specific Help for InstallType_Help");
          }
          szFile = (String) eValues.nextElement();
          szFile = OiscuHelper.stripQuotes(szFile);
          for (int i = 0; i < nSize; i++)
          {
            try
            {
              int platID = ((Integer) vPlats.elementAt(i)).intValue();
              m_oDependencies.setHelpFileFor(platID, szFile);
            }
            catch (OiscuTextException e)
            {
              OiscuDebug.log("Error while setting platform specific Help for InstallType_Help");
            }
          }
        }
      }
    }
  }

  /**
   *  Verifies the flows, identifiers, config tools and help of the component
   * 
   * @param o
   *            a Vector holding the full stage flag and the incremental
   *            stage options, or any other object
   * @param plats
   *            the platforms to verify
   * @param ml
   *            the message listener
   * @param aiFdbk
   *            the feedback counters
   * @param oThreadStatus
   *            the thread status
   * @exception OiscmAbortException
   */
  @Override
  public void verify(Object o, int[] plats, OiscgIMessageListener ml,
    int[] aiFdbk, OiscmThreadStatus oThreadStatus)
      throws OiscmAbortException
  {
    super.verify(o, plats, ml, aiFdbk, oThreadStatus);

    // Checked between the verification steps. verify declares OiscmAbortException for it.
    oThreadStatus.canContinue();

    // Requested platforms are narrowed to this component's platforms. Only the help checks use the
    // narrowed list; the managers get plats as given.
    int[] platsToVerify =
      OiscuHelper.filterIntArr(plats, getPlatforms());

    // Is this a full stage ?
    boolean bFullStage = true;
    OiscsIncrStageOptHolder oAttribs = null;
    int iPreviousErrors = -1;

    // When o is a Vector, element 1 must be a Boolean (the full-stage flag) and element 2 an
    // OiscsIncrStageOptHolder, or the casts throw. Any other o means a full stage with no
    // incremental options.
    if (o instanceof Vector)
    {
      Vector v = (Vector) o;
      bFullStage = ((Boolean) v.elementAt(1)).booleanValue();
      oAttribs = (OiscsIncrStageOptHolder) v.elementAt(2);
    }

    OiscsFileMap oFileMap = null;

    iPreviousErrors = 0;

    // Verify the dialog flow and library dependencies.
    try
    {
      // Flows and library dependencies are verified only on a full stage, when option 102 is
      // enabled in the incremental options, or when property 102 is recorded as changed.
      if (
          bFullStage 
          || 
          (oAttribs != null && oAttribs
            .isEnabled(OiscsIncrStageOptHolder.INSTALL_FLOW))
          || 
          (
          m_oComponentChangeManager.isPropertyChanged(
                                                      OiscsComponentChangeManager.PROP_INSTALL_FLOW,
                                                      OiscsComponentChangeManager.MODIFIED))
         )
      {
        OiscuTimeLogger.getTimeLogger().logTime(
          this,
          OiscuTimeLogger.VERIFY_FLOW,
          OiscuTimeLogger.START);

        m_oFlowManager.verify(o, plats, ml, aiFdbk, oThreadStatus);

        OiscuTimeLogger.getTimeLogger().logTime(
          this,
          OiscuTimeLogger.VERIFY_FLOW,
          OiscuTimeLogger.STOP);

      }
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }


    // Verify the variables and constants.
    try
    {
     oThreadStatus.canContinue();
     // Save the unsaved-change bits and set them back after verifying
     // the identifiers.
     OiscsComponentChangeManager oComponentChangeManager = 
     			       getComponentChangeManager();
     // Snapshot of the unsaved-change bits before the identifiers are verified. They are put back
     // afterwards, so any change that identifier verification registers does not stay in the save
     // status.
     BitSet oSaveBits = 
     		   (BitSet)oComponentChangeManager.
     		      getCurrentUnsavedChanges().clone();    
      
     OiscuTimeLogger.getTimeLogger().logTime(
         this,
         OiscuTimeLogger.VERIFY_VAR_CONST,
         OiscuTimeLogger.START);
      
      m_oIdentifierManager.verify(o, plats, ml, aiFdbk, oThreadStatus);

      // Set the bits back.
      oComponentChangeManager.setSaveStatusBits(oSaveBits);
      
      OiscuTimeLogger.getTimeLogger().logTime(
          this,
          OiscuTimeLogger.VERIFY_VAR_CONST,
          OiscuTimeLogger.STOP);
      
    }
    catch (Exception e)
    {
      OiscuDebug.log("Exception in OiscsInstallComponent.verify " +
    		         e.getMessage());
    }

    // iPreviousErrors is 0, so this is true whenever aiFdbk[0] is nonzero at this point. That
    // includes counts from super.verify, from the flow check and from earlier callers. Any such
    // count skips the variable-initialization check below.
    boolean bErrorsInVars = (iPreviousErrors < aiFdbk[0]);

    oThreadStatus.canContinue();

    // Verify the config tools.
    OiscuTimeLogger.getTimeLogger().logTime(
      this,
      OiscuTimeLogger.VERIFY_CONFIG_TOOL,
      OiscuTimeLogger.START);

    m_oConfigToolManager.verify(o, plats, ml, aiFdbk, oThreadStatus);

    OiscuTimeLogger.getTimeLogger().logTime(
      this,
      OiscuTimeLogger.VERIFY_CONFIG_TOOL,
      OiscuTimeLogger.STOP);

    oThreadStatus.canContinue();
    // Check variable initialization only if the variables have no errors
    if (!bErrorsInVars)
    {
      ml.displayProgressMessage(OisrbResourceLoader
        .getString("S_VERIFYING_VARIABLE_INITIALIZATION"));
        
      OiscsVarVerifier flowVerifier = new OiscsVarVerifier(this);
      Vector sMsgs = flowVerifier.verify();
      if (sMsgs != null)
      {
        int iMsgCount = sMsgs.size();
        for (int i = 0; i < iMsgCount; i++)
        {
          OiscuErrorInformation err = (OiscuErrorInformation) sMsgs
            .elementAt(i);
          OiscuHelper.logError(err, ml, aiFdbk);
        }
      }
    }
    else
    {
      OiscuDebug.log("Cannot verify whether all variables are" +
    		   		 " initialized before use since there are errors in the variables");
    }


    oThreadStatus.canContinue();
    // if help files are not loaded, then error
    ml.displayProgressMessage(OisrbResourceLoader.getString("S_VERIFYING_HELP"));

    if (isErrorInHelp())
    {
      Object[] info = new Object[1];
      info[0] = "Help";
      String sErr = MessageFormat.format(OisrbResourceLoader
        .getString("S_TEXT_FATAL_ERROR_OCCURRED"),
        info);
      OiscuErrorInformation oInfo =
        new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sErr);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
    }

    OiscuHelpEntity oCompHelp = getHelp();
    // getSLVizer loads the filemap if needed, so verifying help can trigger a filemap load.
    oCompHelp.verify(getSLVizer(), platsToVerify, ml, aiFdbk, oThreadStatus);
    oThreadStatus.canContinue();

    if (m_oDependencies != null)
      m_oDependencies.getHelp().verify(
        getSLVizer(),
        platsToVerify,
        ml,
        aiFdbk,
        oThreadStatus);
  }

  /**
   *  Verifies only the component dependencies, for all platforms.
   * 
   * @param openComps
   * @param ml
   * @param aiFdbk
   * @param oThreadStatus
   * @exception OiscmAbortException
   */
  public void verifyDependencies(OiscuUniqueVector openComps,
    OiscgIMessageListener ml, int[] aiFdbk,
    OiscmThreadStatus oThreadStatus)
      throws OiscmAbortException
  {
    verifyDependencies(openComps, null, ml, aiFdbk, oThreadStatus);
  }

  /**
   *  Verifies the dependencies for the selected platforms
   * 
   * @param openComps
   *            the open components
   * @param aiSelectedPlats
   *            the selected platforms
   * @param ml
   *            the message listener
   * @param aiFdbk
   *            the feedback counters
   * @param oThreadStatus
   *            the thread status
   * @exception OiscmAbortException
   */
  public void verifyDependencies(OiscuUniqueVector openComps,
    int[] aiSelectedPlats, OiscgIMessageListener ml, int[] aiFdbk,
    OiscmThreadStatus oThreadStatus)
      throws OiscmAbortException
  {
    // A failed text dependency load is reported as a single fatal error and the rules are not
    // checked.
    if (isErrorInDependencies())
    {
      Object[] info = new Object[1];
      info[0] = "Dependencies";
      String sErr = MessageFormat.format(OisrbResourceLoader
        .getString("S_TEXT_FATAL_ERROR_OCCURRED"),
        info);
      OiscuErrorInformation oInfo =
        new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sErr);
      OiscuHelper.logError(oInfo, ml, aiFdbk);
      return;
    }

    // aiSelectedPlats may be null; the two-argument overload passes null to check all platforms.
    if (m_oDependencies != null)
      m_oDependencies.verify(openComps, aiSelectedPlats, ml, aiFdbk,
        oThreadStatus);
  }

  /**
   *  Nothing to clean up for a component.
   */
  @Override
  public void cleanup()
  {}

  /**
   *  Sets up or resets the observers of the component's objects
   * 
   * @param bSetReset
   *            true to register, false to deregister
   */
  public void setupObservers(boolean bSetReset)
  {
    // Registers or removes observers on the identifiers, flows, file groups, config tools,
    // dependency rules and modes, then on the component itself. The filemap must not be null.
    m_oIdentifierManager.setupObservers(bSetReset);
    m_oFlowManager.setupObservers(bSetReset);

    // Do the filemap
    OiscuUniqueVector fgrps = m_oFileMap.getGroups();
    if (fgrps != null)
    {
      for (int i = 0; i < fgrps.size(); i++)
      {
        OiscsFileGroup g = (OiscsFileGroup) (fgrps.elementAt(i));
        g.registerObserver(this, bSetReset);
      }
    }

    m_oConfigToolManager.setupObservers(bSetReset);

    // Do Dependencies
    if (m_oDependencies != null)
    {
      int rN = m_oDependencies.getDepRulesSize();
      for (int i = 0; i < rN; i++)
      {
        OiscsDepRule r = m_oDependencies.getDepRuleAt(i);
        r.registerObserver(this, bSetReset);
      }
      int iN = m_oDependencies.getDepModesSize();
      for (int i = 0; i < iN; i++)
      {
        OiscsDepMode r = m_oDependencies.getDepModeAt(i);
        r.registerObserver(this, bSetReset);
      }
    }

    // This sets up the observer containers in all the observed
    // models.
    registerObserver(this, bSetReset);
  }

  /**
   *  Reads and returns a component.
   * 
   * @param sComponentJar
   *            the component file
   * @return    the component
   * @exception ClassNotFoundException
   * @exception IOException
   */
  public static OiscsInstallComponent readText(String sComponentJar)
      throws ClassNotFoundException, IOException
  {
    return read(sComponentJar);
  }

  /**
   *  Reads and returns a component.
   * 
   * @param sComponentJar
   *            the component file
   * @return    the component
   * @exception ClassNotFoundException
   * @exception IOException
   */
  public static OiscsInstallComponent readBinary(String sComponentJar)
      throws ClassNotFoundException, IOException
  {
    OiscsInstallComponent oComp = read(sComponentJar);

    return oComp;
  }

  /**
   *  Reads and returns a component, or null if the file holds no component.
   * 
   * @param sComponentJar
   *            the component file
   * @return    the component
   * @exception ClassNotFoundException
   * @exception IOException
   */
  public static OiscsInstallComponent read(String sComponentJar)
      throws ClassNotFoundException, IOException
  {
    OiscsInstallComponent oComp;

    try
    {
      OiscsInstallUnit oInstallUnit =
        OiscsComponentFileManager.loadInstallUnit(sComponentJar,
          1);

      // Returns null when nothing was loaded or the unit is not a component. An OiscuTextException
      // comes out as an IOException carrying only its message.
      if (oInstallUnit == null)
        return null;

      if (oInstallUnit.isComponent())
        oComp = (OiscsInstallComponent) oInstallUnit;
      else
      {
        OiscuDebug.log("Read object of type "
          + oInstallUnit.getInstallUnitType()
          + " expecting type OiscsInstallComponent\n");
        return null;
      }
    }
    catch (OiscuTextException e)
    {
      throw new IOException(e.getMessage());
    }
    // The component ID is computed only after a successful read.
    oComp.computeCompID();

    return oComp;
  }

  /**
   *  Returns default name for dependencies for this component. If null or
   *  empty is passed, the default prefix "OCPDependency" is used.
   * 
   * @param prefix
   *            the name prefix
   * @return    The defaultDependencyName value
   */
  public String getDefaultDependencyName(String prefix)
  {
    String sPrefix;
    long lSuffix = 1;

    if (prefix == null || prefix.equals(""))
      sPrefix = new String("OCPDependency");
    else
      sPrefix = prefix;

    // Without dependencies the bare prefix is returned, with no suffix. A rule that cannot be
    // added is skipped.
    if (m_oDependencies == null)
      return sPrefix;

    OiscuUniqueVector oDepRules =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepRule");

    for (int i = 0; i < m_oDependencies.getDepRulesSize(); i++)
    {
      try
      {
        oDepRules.addElement(m_oDependencies.getDepRuleAt(i));
      }
      catch (OiscuCannotAddException e)
      {}
    }

    lSuffix = OiscuHelper.getDefaultSuffix(oDepRules, sPrefix, lSuffix);

    // A suffix of 0 means the bare prefix. With a null prefix and a suffix of 3, the result is
    // "OCPDependency3".
    if (lSuffix == 0)
      return sPrefix;
    else
      return (sPrefix + lSuffix);
  }

  /**
   *  Returns default name for install types. If null or empty is passed, the
   *  default prefix "OCPInstallType" is used.
   * 
   * @param prefix
   *            the name prefix
   * @return    The defaultInstallTypeName value
   */
  public String getDefaultInstallTypeName(String prefix)
  {
    String sPrefix;
    long lSuffix = 1;
    int depModeSize = 0;

    if (prefix == null || prefix.equals(""))
      sPrefix = new String("OCPInstallType");
    else
      sPrefix = prefix;

    // Unlike getDefaultDependencyName, missing dependencies still go through the suffix search,
    // with an empty list.
    if (m_oDependencies != null)
      depModeSize = m_oDependencies.getDepModesSize();

    OiscuUniqueVector oDepModes =
      new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsDepMode");

    for (int i = 0; i < depModeSize; i++)
    {
      try
      {
        oDepModes.addElement(m_oDependencies.getDepModeAt(i));
      }
      catch (OiscuCannotAddException e)
      {}
    }

    lSuffix = OiscuHelper.getDefaultSuffix(oDepModes, sPrefix, lSuffix);

    if (lSuffix == 0)
      return sPrefix;
    else
      return (sPrefix + lSuffix);
  }

  /**
   *  Returns default name for a file group.
   * 
   * @param prefix
   *            the name prefix
   * @return    The defaultFileGroupName value
   */
  public String getDefaultFileGroupName(String prefix)
  {
    return getDefaultFileGroupName(prefix, false, null);
  }

  /**
   *  Returns default name for a file group.
   * 
   * @param prefix
   *            the name prefix
   * @param bLoading
   *            true if the filemap is being loaded
   * @param map
   *            the filemap to use, or null for the component's filemap
   * @return    The defaultFileGroupName value
   */
  public String getDefaultFileGroupName(String prefix, boolean bLoading,
    OiscsFileMap map)
  {
    String sPrefix;
    long lSuffix = 1;

    if (prefix == null || prefix.equals(""))
      sPrefix = new String("filegroup");
    else
      sPrefix = prefix;

    // Ensure filemap is loaded
    if (!m_bFileMapLoaded && !bLoading)
      loadFileMap();
    // Loads the filemap first unless the caller is still loading it. A map that is passed in takes
    // the place of the component's own.
    OiscsFileMap oMap = map;
    if (oMap == null)
      oMap = m_oFileMap;
    lSuffix = OiscuHelper.getDefaultSuffix(oMap.getGroups(), sPrefix, lSuffix);
    if (lSuffix == 0)
      return sPrefix;
    else
      return (sPrefix + lSuffix);
  }

  /**
   *  Returns the next free suffix for the prefix among the display names of
   *  the list
   * 
   * @param list
   * @param prefix
   * @param start
   * @return    the suffix
   */
  public long getDefaultSuffix(OiscuUniqueVector list, String prefix,
    long start)
  {
    long suffix = start;

    // An empty or null list returns start unchanged. Otherwise getNextSuffix is applied to each
    // display name in turn. Elements must be OiscfIVisible.
    if (list == null || list.size() == 0)
    {
      return suffix;
    }

    for (int i = 0; i < list.size(); i++)
    {
      suffix = getNextSuffix(((OiscfIVisible) (list.elementAt(i)))
        .getDisplayName(), prefix, suffix);
    }

    return suffix;
  }

  /**
   *  Checks whether a group, identifier or file may be deleted.
   * 
   * @param propname
   *            the property
   * @param old
   *            the old value
   * @param newValue
   *            the new value
   * @exception OiscuCantChngPropExcpn
   */
  @Override
  public void propertyChanging(int propname, Object old, Object newValue)
      throws OiscuCantChngPropExcpn
  {
    // 299 deletes a group, 699 an identifier, 799 a file. Other properties always pass.
    switch (propname)
    {
    // File group deleted
      case 299 :

        try
        {
          deleteGroup((OiscsFileGroup) old);
        }
        catch (OiscuNoSuchObjectException e)
        {
          throw new OiscuCantChngPropExcpn(e.getMessage());
        }
        catch (OiscuTextException e)
        {
          throw new OiscuCantChngPropExcpn(e.getMessage());
        }
        break;

      case 699 :
        // Checks whether the identifier can be deleted.
        deleteIdentifier((OiscsIdentifier) old);
        break;

      case 799 :
        try
        {
          // The file to delete is taken from newValue.
          deleteFile((OiscsFile)newValue);
        }
        catch (OiscuCantModifyObjectExcpn e)
        {
          throw new OiscuCantChngPropExcpn(e.getMessage());
        }
        break;

      default :
        break;
    }
  }

  /**
   *  Registers(if bAdd is true) or De-registers(if bAdd is false) the component
   *  and the objects it contains, as an observer for the filemap.
   * 
   * @param oComp
   *            the component
   * @param bAdd
   *            true to register, false to deregister
   */
  @Override
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
    // A second registration first removes the observers added by the earlier one, so the
    // lightweight container is not added twice to the same group.
    if (m_bRegistered && bAdd)
      registerObserver(oComp, false);

    m_oLWContainer = getLWContainer();

    boolean bTextComp = oComp.isTextInstallUnit();
    // Filemap groups of a text unit are touched only once its filemap is loaded, because
    // getFileMap would otherwise start loading it.
    if (!bTextComp || (bTextComp && oComp.isFilemapLoaded()))
    {
      OiscsFileMap map = oComp.getFileMap();
      OiscuUniqueVector grps = map.getGroups();
      if (grps != null)
      {
        if (bAdd)
        {
          for (int i = 0; i < grps.size(); i++)
          {
            ((OiscsIObservable) (grps.elementAt(i))).addObserver(m_oLWContainer);
    
          }
        }
        else
        {
          for (int i = 0; i < grps.size(); i++)
          {
            ((OiscsIObservable) (grps.elementAt(i)))
              .removeObserver(m_oLWContainer);
          }
        }
      }
    }

    // The identifier manager registers the component only for binary units, or for text units
    // whose component variables are loaded.
    if (
        (!bTextComp)
        || (bTextComp && m_oIdentifierManager.isCompVariablesLoaded()))
    {
      m_oIdentifierManager.registerComponentAsObserver(bAdd);
    }
    m_bRegistered = bAdd;
  }

  /**
   *  Returns the lightweight container for the component
   * 
   * @return    The lWContainer value
   */
  @Override
  public OiscsLWContainer getLWContainer()
  {
    // Created once and cached. It is named after the internal name at creation, and
    // setInternalName renames it later.
    if (m_oLWContainer != null)
      return m_oLWContainer;

    String sName = getInternalName();
    int iContainerType = 7;

    m_oLWContainer = new OiscsLWContainer(sName, iContainerType, this);

    return m_oLWContainer;
  }

  /**
   *  Checks whether the file can be deleted
   * 
   * @param f
   *            the file
   * @exception OiscuCantModifyObjectExcpn
   */
  protected void deleteFile(OiscsFile f) throws OiscuCantModifyObjectExcpn
  {
    try
    {
      f.canDelete();
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      Vector errs = e.getErrors();
      if (errs != null)
      {
        for (int i = 0; i < errs.size(); i++)
        {
          OiscuErrorInformation errinfo = (OiscuErrorInformation) errs
            .elementAt(i);
          OiscsIObserver obs = errinfo.getObserver();
          // Only a blocking observer whose container type is 10 stops the deletion. Other errors
          // are printed in debug mode only. A null error list allows the deletion.
          if (obs.getLWContainer().getContainerType() == 10)
          {
            throw (e);
          }
          else
          {
            if (OiscuDebug.s_debug)
              OiscuDebug.print(errinfo.getError());
          }
        }
      }
    }

  }

  /**
   *  Removes the config tools that use the group and deletes its copy
   *  actions
   * 
   * @param g
   *            the file group
   * @exception OiscuNoSuchObjectException
   * @exception OiscuTextException
   */
  protected void deleteGroup(OiscsFileGroup g)
      throws OiscuNoSuchObjectException, OiscuTextException
  {
    try
    {
      g.canDelete();
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      Vector errs = e.getErrors();
      if (errs != null)
      {
        for (int i = 0; i < errs.size(); i++)
        {
          OiscuErrorInformation errinfo = (OiscuErrorInformation) errs
            .elementAt(i);
          OiscsIObserver obs = errinfo.getObserver();
          // Config tools that use the group are unhooked and removed, so the group deletion always
          // goes ahead. Its copy actions are then deleted by their resource names.
          if (obs instanceof OiscsConfigToolDetails)
          {
            obs.registerObserver(this, false);
            m_oConfigToolManager
              .removeConfigTool((OiscsConfigToolDetails) obs);
          }
          else
          {
            if (OiscuDebug.s_debug)
              OiscuDebug.print(errinfo.getError());
          }
        }
      }
    }
    
    // There are 2 actions for a file group - 
    // 1. Copy files action
    // 1a. Copy dll action
    String[] actions = new String[2];
    actions[0] = OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1");
    actions[1] = OisrbResourceLoader
      .getString("S_ACATALOG_COPY_DLL_ACTION_NAME");
    
    m_oFlowManager.deleteCopyGroupAction(actions, g.getDisplayName(), true);
  }

  /**
   *  Removes the config tools that use the language group and deletes its
   *  copy action
   * 
   * @param lg
   *            the language group
   * @exception OiscuNoSuchObjectException
   * @exception OiscuTextException
   */
  protected void deleteLangGroup(OiscsLanguageGroup lg)
      throws OiscuNoSuchObjectException, OiscuTextException
  {
    try
    {
      lg.canDelete();
    }
    catch (OiscuCantModifyObjectExcpn e)
    {
      Vector errs = e.getErrors();
      if (errs != null)
      {
        for (int i = 0; i < errs.size(); i++)
        {
          OiscuErrorInformation errinfo = (OiscuErrorInformation) errs
            .elementAt(i);
          OiscsIObserver obs = errinfo.getObserver();
          if (obs instanceof OiscsConfigToolDetails)
          {
            obs.registerObserver(this, false);
            m_oConfigToolManager
              .removeConfigTool((OiscsConfigToolDetails) obs);
          }
          else
          {
            if (OiscuDebug.s_debug)
              OiscuDebug.print(errinfo.getError());
          }
        }
      }
    }
    // Only the copy action for language groups is removed here.
    m_oFlowManager.deleteCopyGroupAction(OisrbResourceLoader
      .getString("S_ACATALOG_ACTION_NAME2"), lg.getDisplayName());
  }

  /**
   *  Refuses to delete the name and description constants
   * 
   * @param v
   *            the identifier
   * @exception OiscuCantChngPropExcpn
   */
  protected void deleteIdentifier(OiscsIdentifier v)
      throws OiscuCantChngPropExcpn
  {
    // Only the name and description constants are protected; any other identifier may be deleted.
    if (v != m_oTranslatableName && v != m_oTranslatableDesc)
      return;

    throw new OiscuCantChngPropExcpn(OisrbResourceLoader
      .getString("S_CONSTANT_BEING_REFERENCED"));
  }

  /**
   *  Makes a copy of this component and returns it.
   * 
   * @param oComp
   * @param vNameTables
   * @param vMLs
   * @param oThreadStatus
   * @return
   */
  @Override
  public OiscsICopiable createCopy(OiscsInstallComponent oComp,
    Vector vNameTables, Vector vMLs, OiscmThreadStatus oThreadStatus)
      throws OiscmAbortException
  {

    // The copy starts as a non-text, empty component with fresh dependencies. Every part below is
    // copied into it.
    OiscsInstallComponent oCompCopy = createEmptyComponent();

    // Do the rest of the contents
    super.createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);

    // Identifiers must be copied before the lookups below, because the name and description
    // constants are fetched from the copy's identifier manager.
    m_oIdentifierManager.createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);

    // Element 5 of vNameTables maps each constant's name to its name in the copy. It must hold
    // entries for both the name and the description constant. Both constants must be set on this
    // component.
    Hashtable oConstTable = (Hashtable) vNameTables.elementAt(5);
    // Check the name for component name
    String sNewName = (String) oConstTable.get(m_oTranslatableName.getName());
    oCompCopy.m_oTranslatableName = (OiscsConstant) oCompCopy
      .getIdentifierManager()
      .getIdentifier(sNewName);

    // Check the name for description
    sNewName = (String) oConstTable.get(m_oTranslatableDesc.getName());
    oCompCopy.m_oTranslatableDesc = (OiscsConstant) oCompCopy
      .getIdentifierManager()
      .getIdentifier(sNewName);

    m_oFlowManager.createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);
    m_oConfigToolManager.createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);

    // The source filemap is fetched through getFileMap, so an unloaded filemap is loaded before
    // copying. setFileMap on the copy registers a change.
    if (m_oFileMap != null)
    {
      // Always pass the current filemap
      OiscsFileMap oFM = (OiscsFileMap) getFileMap().createCopy(
        oCompCopy,
        vNameTables,
        vMLs, oThreadStatus);
      if (oFM != null)
        oCompCopy.setFileMap(oFM);
    }

    if (m_oDependencies != null)
    {
      OiscsDependencies oDepsCopy = (OiscsDependencies) m_oDependencies
        .createCopy(oCompCopy, vNameTables, vMLs, oThreadStatus);
      if (oDepsCopy != null)
        oCompCopy.setDependencies(oDepsCopy);
    }

    return oCompCopy;
  }

  /**
   *  Gets the file group with the given name, or null if there is none
   * 
   * @param sName
   *            the group name
   * @return    The fileGroup value
   */
  public Object getFileGroup(String sName)
  {
    // Returns null when the group is missing; the lookup failure is only logged.
    if (!m_bFileMapLoaded)
      loadFileMap();

    if (m_oFileMap != null)
    {
      try
      {
        return m_oFileMap.getGroup(sName);
      }
      catch (OiscuNoSuchObjectException e)
      {
        OiscuDebug.log("Filegroup not found "
          + e.getMessage());
      }
    }
    return null;
  }


  /**
   *  Initializes PROD_HOME from the given location if it has no calculation
   * 
   * @param sLocation
   */
  public void checkIfProdHomeInitalized(String sLocation)
  {
    // Initialize the value of prod home
    OiscsVariable var = m_oIdentifierManager
      .getInstallerVariable("PROD_HOME");
    // shouldInitProdHome is true when the calculation already has a block. PROD_HOME is therefore
    // initialized only when its calculation is empty, and an existing calculation is kept.
    if (!shouldInitProdHome(var.getCalcMethod()))
      initProdHomeForOh(var, sLocation);
  }

  /**
   *  Initializes PROD_HOME from the internal name if it has no calculation
   */
  public void checkIfProdHomeInitalized()
  {
    // Initialize the value of prod home
    OiscsVariable var = m_oIdentifierManager
      .getInstallerVariable("PROD_HOME");
    if (!shouldInitProdHome(var.getCalcMethod()))
      initProdHomeForOh(var);
  }

  /**
   *  Initializes PROD_HOME relative to the given variable if it has no
   *  calculation
   */
  public void checkIfNOHProdHomeInitalized(String sVarName)
  {
    // Initialize the value of prod home
    OiscsVariable var = m_oIdentifierManager
      .getInstallerVariable("PROD_HOME");
    if (!shouldInitProdHome(var.getCalcMethod()))
      initProdHomeNOH(var, sVarName);
  }

  /**
   *  Sets PROD_HOME to the given variable plus the internal name
   * 
   * @param var
   *            the PROD_HOME variable
   * @param sVarName
   *            the name of the base variable
   */
  protected void initProdHomeNOH(OiscsVariable var,
    String sVarName)
  {
    OiscuFlow oFlow = new OiscuFlow();
    OiscuExpression exp;

    exp = getInitProdHomeValueNOH(validateNameForFileNameInCodeGeneration(
      getInternalName()),
      sVarName);
    String szProdHome =
      getInitProdHomeValueStringNOH(
        validateNameForFileNameInCodeGeneration(getInternalName()),
        sVarName);

    OiscuReturnBlock ret = new OiscuReturnBlock("Prod Home", exp);

    // Insert the item in the flow
    try
    {
      oFlow.insertBlock(ret, false, null);
    }
    catch (OiscuTextException text)
    {
      OiscuDebug.log("Exception while initalizing value of PROD_HOME");
    }

    // Set it as the initialization routine of PROD_HOME
    var.setCalcMethod(oFlow);
    // The calculation text is stored beside the flow. The validation method is reset to an empty
    // flow. If the block insert failed, the empty flow is still installed.
    var.setCalculationText(szProdHome);
    var.setValidationMethod(new OiscuFlow());
  }


  /**
   *  Builds the expression: variable + "/location"
   * 
   * @param location
   * @param sVarName
   * @return    the expression
   */
  public OiscuExpression getInitProdHomeValueNOH(String location,
    String sVarName)
  {
    // The expression has three items: the base variable, operator 1 and the quoted "/location"
    // local. changeProdHome relies on this layout when it inserts at index 2.
    OiscuExpression exp = new OiscuExpression();
    exp.addItem(m_oIdentifierManager.getInstallerVariable(sVarName));
    exp.addItem(new OiscfOperator(1));

    // Local operator
    OiscfLocal loc = new OiscfLocal();
    loc.setType(OiscpALParser.TYPE_STRING, 1);
    loc.setValue(OiscuHelper.padWithQuotes("/" + location));
    exp.addItem(loc);

    exp.setType(OiscpALParser.TYPE_STRING);

    return (exp);
  }


  /**
   *  Builds the calculation text for PROD_HOME relative to
   *  INVENTORY_LOCATION or APPLTOP
   * 
   * @param location
   * @param sVarName
   * @return    the calculation text
   */
  public String getInitProdHomeValueStringNOH(String location,
    String sVarName)
  {
    String szProdHome = new String();
    // Only INVENTORY_LOCATION is matched by name; every other variable name produces the APPLTOP
    // text. For location "foo" and INVENTORY_LOCATION, the text is "return INVENTORY_LOCATION + "
    // followed by padWithQuotes("/foo") and " ;".
    if (sVarName.equals("INVENTORY_LOCATION"))
      szProdHome = szProdHome + "return INVENTORY_LOCATION + ";
    else
      szProdHome = szProdHome + "return APPLTOP + ";
    szProdHome = szProdHome + OiscuHelper.padWithQuotes("/" + location);
    szProdHome = szProdHome + " ;";

    return szProdHome;
  }

  /**
   *  Returns true if the given flow already has a block.
   */
  public boolean shouldInitProdHome(OiscuFlow flow)
  {
    // Returns true when the flow has at least one block. Callers initialize PROD_HOME only on
    // false.
    OiscuIterator iter = new OiscuIterator(flow);
    return (iter.getFirstBlock() != null);
  }

  /**
   *  Builds the expression: ORACLE_HOME + "/location"
   * 
   * @param location
   * @return    the expression
   */
  public OiscuExpression getInitProdHomeValue(
    String location)
  {
    OiscuExpression exp = new OiscuExpression();
    exp.addItem(m_oIdentifierManager
      .getInstallerVariable("ORACLE_HOME"));
    exp.addItem(new OiscfOperator(1));

    // Local operator
    OiscfLocal loc = new OiscfLocal();
    loc.setType(OiscpALParser.TYPE_STRING, 1);
    loc.setValue(OiscuHelper.padWithQuotes("/" + location));
    exp.addItem(loc);

    exp.setType(OiscpALParser.TYPE_STRING);

    return (exp);
  }

  /**
   *  Builds the calculation text for PROD_HOME relative to ORACLE_HOME
   * 
   * @param location
   * @return    the calculation text
   */
  public String getInitProdHomeValueString(String location)
  {
    // For location "foo", the result is "return ORACLE_HOME + " followed by padWithQuotes("/foo")
    // and " ;". It mirrors the expression built by getInitProdHomeValue.
    String szProdHome = new String();
    szProdHome = szProdHome
      + "return ORACLE_HOME + ";
    szProdHome = szProdHome + OiscuHelper.padWithQuotes("/" + location);
    szProdHome = szProdHome + " ;";

    return szProdHome;
  }

  /**
   *  Sets PROD_HOME to ORACLE_HOME plus the internal name
   * 
   * @param var
   *            the PROD_HOME variable
   */
  protected void initProdHomeForOh(OiscsVariable var)
  {
    OiscuFlow oFlow = new OiscuFlow();
    OiscuExpression exp;

    // The internal name could have illegal characters.
    // We need to get a valid equivalent to use in code generation.
    exp = getInitProdHomeValue(validateNameForFileNameInCodeGeneration(
      getInternalName()));
    String szProdHome =
      getInitProdHomeValueString(
        validateNameForFileNameInCodeGeneration(getInternalName()));

    OiscuReturnBlock ret = new OiscuReturnBlock("Prod Home", exp);

    // Insert the item in the flow
    try
    {
      oFlow.insertBlock(ret, false, null);
    }
    catch (OiscuTextException text)
    {
      OiscuDebug.log("Exception while initalizing value of PROD_HOME");
    }

    // Set it as the initialization routine of PROD_HOME
    var.setCalcMethod(oFlow);
    var.setCalculationText(szProdHome);
    var.setValidationMethod(new OiscuFlow());
  }

  /**
   *  Sets PROD_HOME to ORACLE_HOME plus the given location
   * 
   * @param var
   *            the PROD_HOME variable
   * @param sLocation
   *            the location below ORACLE_HOME
   */
  protected void initProdHomeForOh(OiscsVariable var,
    String sLocation)
  {
    OiscuFlow oFlow = new OiscuFlow();
    OiscuExpression exp;

    exp = getInitProdHomeValue(sLocation);
    String szProdHome = getInitProdHomeValueString(sLocation);

    OiscuReturnBlock ret = new OiscuReturnBlock("Prod Home", exp);

    // Insert the item in the flow
    try
    {
      oFlow.insertBlock(ret, false, null);
    }
    catch (OiscuTextException text)
    {
      OiscuDebug.log("Exception while initalizing value of PROD_HOME");
    }

    // Set it as the initialization routine of PROD_HOME
    var.setCalcMethod(oFlow);
    var.setCalculationText(szProdHome);
    var.setValidationMethod(new OiscuFlow());
  }

  /**
   *  Inserts the internal name as directory into the PROD_HOME calculation
   * 
   * @param var
   *            the PROD_HOME variable
   */
  public void changeProdHome(OiscsVariable var)
  {
    // Get the calculation method
    OiscuFlow oFlow = var.getCalcMethod();
    if (oFlow != null)
    {
      // Find the first return statement in it.
      // That will be the one that should have the OH in it.
      OiscfIBlock item = oFlow.getFirstBlock();
      if (item != null)
      {
        if (item instanceof OiscuReturnBlock)
        {
          OiscuReturnBlock ret = (OiscuReturnBlock) item;
          OiscuExpression exp = ret.getExpression();

          // The InternalName could have illegal characters.
          // We need to get a valid equivalent to use in code generation.
          // The third item is the directory name
          OiscfLocal loc = new OiscfLocal();
          loc.setType(OiscpALParser.TYPE_STRING, 1);
          loc.setValue(OiscuHelper.padWithQuotes("/" +
        		  validateNameForFileNameInCodeGeneration(getInternalName())));
          // Only the expression of the first block is changed, and only when that block is a
          // return block. The calculation text stored on the variable is not touched.
          exp.insertAt(loc, 2);
          try 
          {
            m_oComponentChangeManager.registerChange(OiscsComponentChangeManager.INSTALLER_VARIABLES, OiscsComponentChangeManager.MODIFIED);
          }
          catch (OiscuTextException e) 
          {
            OiscuDebug.log(e);
          }
        }
      }
    }
  }

  /**
   *  Returns the flow manager object
   * 
   * @return    The flowManager value
   */
  public OiscsFlowManager getFlowManager()
  {
    return (m_oFlowManager);
  }

  /**
   *  Returns the identifier manager object
   * 
   * @return    The identifierManager value
   */
  public OiscsIdentifierManager getIdentifierManager()
  {
    return (m_oIdentifierManager);
  }

  /**
   *  Returns the config tool manager object
   * 
   * @return    The configToolManager value
   */
  public OiscsConfigToolsManager getConfigToolManager()
  {
    return (m_oConfigToolManager);
  }

  /**
   *  Returns the next free suffix for the prefix among the block names of
   *  the flow
   * 
   * @param flow
   * @param prefix
   * @param start
   * @return    the suffix
   */
  public long getDefaultSuffix(OiscuFlow flow, String prefix,
    long start)
  {
    // Same fold as the list variant, over the block names of the flow in iteration order.
    long suffix = start;

    OiscuIterator iter = new OiscuIterator(flow);
    OiscfIBlock oib;
    for (oib = iter.getFirstBlock(); oib != null; oib = iter.getNextBlock())
    {
      suffix = getNextSuffix(oib.getBlockName(), prefix, suffix);
    }

    return suffix;
  }

  /**
   *  Returns the properties of this component
   * 
   * @return    the properties
   */
  public OiscsCompProperties getCompProperties()
  {
    return (new OiscsCompProperties(this));
  }

  /**
   *  Gives the file extension for a component or a patch
   * 
   * @return    The fileNameExtension value
   */
  @Override
  public String getFileNameExtension()
  {
    // Component takes precedence over patch. Anything else also gets ".cmp".
    if (isComponent())
      return (".cmp");
    else if (isPatch())
    {
      return (".pat");
    }

    return (".cmp");
  }

  /**
   *  Gives the file extension of the text component
   * 
   * @return    the extension
   */
  public String getFileNameExtensionText()
  {
    return (".prp");
  }

  /**
   *  Gives the binary file name for a component. Patches get the version in
   *  the name.
   * 
   * @return    The defualtFileNameBinary value
   */
  @Override
  public String getDefualtFileNameBinary()
  {
    // Patch names carry the version: internal name "abc" with version "1.0" gives "abc_1.0.pat".
    if (isComponent())
      return (getInternalName() + getFileNameExtension());

    if (isPatch())
    {
      return (getInternalName() + "_" + getVersion().toString()
        + getFileNameExtension());
    }

    return (getInternalName() + getFileNameExtension());
  }

  /**
   *  Gets the defualtFileNameText attribute of the OiscsInstallComponent object
   * 
   * @return    The defualtFileNameText value
   */
  @Override
  public String getDefualtFileNameText()
  {
    // Text file names follow the same rule with ".prp": "abc_1.0.prp" for that patch.
    if (isComponent())
      return (getInternalName() + getFileNameExtensionText());

    if (isPatch())
    {
      return (getInternalName() + "_" + getVersion().toString()
        + getFileNameExtensionText());
    }

    return (getInternalName() + getFileNameExtensionText());
  }

  /**
   *  Gives the file name for a component. Patches get the version in the
   *  name.
   * 
   * @return    The defaultFileName value
   */
  @Override
  public String getDefaultFileName()
  {
    if (isComponent())
      return (getInternalName() + getFileNameExtension());

    if (isPatch())
    {
      return (getInternalName() + "_" + getVersion().toString()
        + getFileNameExtension());
    }

    return (getInternalName() + getFileNameExtension());
  }

  /**
   *  Forces a load of the objects of the given types.
   * 
   * @param aiObjTypes
   */
  @Override
  void ensureObjectsLoaded(int aiObjTypes[])
  {
    if (aiObjTypes == null)
      return;
    // Temporarily swap in the previous save location while loading
    if (getPreviousSaveLocation() != null)
    {
      // While loading, m_sLocation and m_sPrevLocation are swapped, so the loaders read from the
      // previous save location. The same swap after the loop restores them.
      String sTemp = m_sPrevLocation;
      m_sPrevLocation = m_sLocation;
      m_sLocation = sTemp;
    }

    // Type 0 loads both the catalog and the filemap. Types not listed, such as 2, are ignored.
    for (int i = 0; i < aiObjTypes.length; i++)
    {
      switch (aiObjTypes[i])
      {
        case 0 :
          getComponentCatalog();
          getFileMap();
          break;
        case 1 :
          getDependencies();
          break;
        case 3 :
          m_oIdentifierManager.getConstants();
          m_oIdentifierManager.getVariables();
          m_oIdentifierManager.loadCompVariables();
          break;
        case 4 :
          m_oFlowManager.getDialogs();
          break;
        case 5 :
          m_oFlowManager.getInstallPhaseI();
          break;
        case 6 :
          m_oFlowManager.getLinkPhase();
          break;
        case 7 :
          m_oFlowManager.getInstallPhaseII();
          break;
        case 8 :
          m_oConfigToolManager.getConfigTools();
          break;
        default :
          break;
      }
    }
    if (getPreviousSaveLocation() != null)
    {
      String sTemp = m_sPrevLocation;
      m_sPrevLocation = m_sLocation;
      m_sLocation = sTemp;
    }
  }

  /**
   *  Writes the general section of the text component
   * 
   * @param pw
   *            the writer
   */
  @Override
  public void generateGeneralProperties(PrintWriter pw)
  {
    pw.println("[GENERAL]");
    String sOSPVersion = "OSPVersion="
      + OiscsOSPVersion.getOSPMinTextVersion();
    pw.println(sOSPVersion);
    String sTypeString = "Type=component";
    pw.println(sTypeString);
  }

  /**
   *  Generates text properties of the component to the writer given as an
   *  argument
   * 
   * @param pw
   */
  @Override
  public void generateProperties(PrintWriter pw)
  {
    pw.println("[PROPERTIES]");
    // name
    String sWriteAsText = "Name=" + OiscuHelper
      .getTextString(
      getNameWithMnemonics());

    pw.println(sWriteAsText);
    // internal name
    sWriteAsText = "InternalName=" + getInternalName();
    pw.println(sWriteAsText);
    // Version -
    sWriteAsText = "Version=";
    String sVer = getVersion();
    // An empty or null version is written as a pair of double quotes.
    if (sVer == null || sVer.length() == 0)
      sVer = "\"\"";
    sWriteAsText += sVer;
    pw.println(sWriteAsText);
    // Platforms
    sWriteAsText = "Platforms=" +
                       OiscuHelper
    		             .getPlatformsShortNamesinBraces(
    		OiscuHelper.intArrtoVector(
    		    m_oPlatforms),
                             null);
    pw.println(sWriteAsText);

    if (isLanguageSpecified())
    {
      if (m_oLanguages.size() == 0)
      {}

      sWriteAsText = "Languages=" + OiscuHelper
        .getLanguagesShortNamesinBraces(m_oLanguages, null);
      pw.println(sWriteAsText);
    }

    // Description
    if (isDescriptionSpecified())
    {
      String sDescText = OiscuHelper.getTextString(getDescription());
      // On platforms whose line separator is not "\n", separators in the description are replaced
      // before the value is quoted.
      if (!System.getProperty("line.separator").equals("\n"))
      {
        sDescText = OiscuHelper.replaceLineSeparator(sDescText);
        sWriteAsText = "Description=" + OiscuHelper
          .padWithQuotesIfNewLineFound(sDescText);
      }
      else
      {
        sWriteAsText = "Description=" + OiscuHelper
          .padWithQuotesIfNewLineFound(
          OiscuHelper
            .getTextString(
            getDescription()));
      }
      pw.println(sWriteAsText);
    }

    // Replace Range - if specified
    if (isReplRangeSpecified())
    {
      sWriteAsText = "ReplaceRange=";
      String sReplVerString = m_oVersion.getReplaceVersionString();
      // The empty replace version is written as firstRelease. The localized strings for all, none
      // and first release map back to fixed keywords.
      if (sReplVerString == null || sReplVerString.length() == 0)
        sReplVerString = OisrbResourceLoader.getString("S_FIRST_RELEASE");
      if (sReplVerString.equals(OisrbResourceLoader
        .getString("S_REPLACEVERSION_ALL")))
        sWriteAsText += "replaceAll";
      else if (sReplVerString.equals(OisrbResourceLoader
        .getString("S_REPLACEVERSION_NONE")))
        sWriteAsText += "noReplace";
      else if (sReplVerString.equals(OisrbResourceLoader
        .getString("S_FIRST_RELEASE")))
        sWriteAsText += "firstRelease";
      else
        sWriteAsText += sReplVerString;

      pw.println(sWriteAsText);
    }
    // Release Level - if specified.
    if (isRelLevelSpecified())
    {
      String sRelLevel = m_oVersion.getReleaseString();
      // An unset release level is written as Production.
      if (sRelLevel == null || sRelLevel.length() == 0)
        sRelLevel = "Production"; // default
      sWriteAsText = "ReleaseType=" + sRelLevel;
      pw.println(sWriteAsText);
    }

    // Home type
    sWriteAsText = "HomeType=";
    // Independent takes precedence over Appltop. OHType is written only for an Oracle home.
    if (m_bNoOH)
    {
      sWriteAsText += "Independent";
      pw.println(sWriteAsText);
    }
    // Appl top.
    else if (m_bApplTopH)
    {
      sWriteAsText += "Appltop";
      pw.println(sWriteAsText);
    }
    else
    {
      sWriteAsText += "OracleHome";

      pw.println(sWriteAsText);
      // If we have an OH type -- write it
      if (m_bOHTpeSpecified)
      {
        sWriteAsText = "OHType=";
        if (m_bSingleOH)
          sWriteAsText += "SOH";
        else
          // default
          sWriteAsText += "MOH";
        pw.println(sWriteAsText);
      }
      else if (m_bSingleOH)
      { // Generate only if set explicitly
        // When the OH type was not specified, OHType is still written for a single Oracle home.
        // MOH is written only when specified.
        sWriteAsText = "OHType=";
        if (m_bSingleOH)
          sWriteAsText += "SOH";
        pw.println(sWriteAsText);
      }
    }

    if (isTopLevelSpecified())
    {
      sWriteAsText = "TopLevel=";
      if (m_bTopLevel)
        sWriteAsText += "True";
      else
        sWriteAsText += "False ";
      pw.println(sWriteAsText);

    }
    
    if (isClonableSpecified())
    {
      sWriteAsText = "Clonable=";
      // isClonable is used, so an imported component writes the value held in its inventory entry.
      if (isClonable())
        sWriteAsText += "True";
      else
        sWriteAsText += "False ";
      pw.println(sWriteAsText);

    }
    	
    // MapLocation
    generateFilemapLocation(pw);
  }

  /**
   *  Writes the filemap location if it was specified
   * 
   * @param pw
   *            the writer
   */
  protected void generateFilemapLocation(PrintWriter pw)
  {
    // MapLocation
    if (isFilemapLocationSpecified())
    {
      // MapLocation is written only once the location has been specified, for example through
      // setFilemapLocation.
      String sText = "MapLocation=" + getFilemapLocation();
      pw.println(sText);
    }
  }

  /**
   *  Offloads the contained objects and resets the load state
   */
  @Override
  public void offloadObjects()
  {
    // Releases the loaded contents and resets the load states so that they are read again on the
    // next access. The identifier manager is offloaded but kept.
    super.offloadObjects();

    if (m_vObserverList != null)
      m_vObserverList.removeAllElements();

    if (m_oCatalog != null)
      m_oCatalog.offloadObjects();
    if (m_oFileMap != null)
      m_oFileMap.offloadObjects();
    if (m_oIdentifierManager != null)
      m_oIdentifierManager.offloadObjects();
    if (m_oConfigToolManager != null)
      m_oConfigToolManager.offloadObjects();
    if (m_oFlowManager != null)
      m_oFlowManager.offloadObjects();
    // The change manager's back reference is cleared before the field is dropped.
    if (m_oComponentChangeManager != null)
      m_oComponentChangeManager.setBackRef(null);

    m_vObserverList = null;

    m_oCatalog = null;
    m_oFileMap = null;
    m_oConfigToolManager = null;
    m_oFlowManager = null;
    m_oDependencies = null;
    m_oComponentChangeManager = null;
    m_oCompHelp = null;

    m_iTextFileMapLoaded = 0;
    m_bFileMapLoaded = false;
    m_bFileMapLoadedFromBinary = false;
    m_iTextDependenciesLoaded = 0;
    m_bDependenciesLoaded = false;
    m_bCatalogLoaded = false;
    m_iTextCatalogLoaded = 0;
  }

  public boolean isDummyComponent()
  {
    return isDummyComponent;
  }
  
  public void markAsDummy()
  {
    // There is no way to clear this flag.
    isDummyComponent = true;
  }
  
}
