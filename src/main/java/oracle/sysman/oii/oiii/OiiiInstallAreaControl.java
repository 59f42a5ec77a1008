package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inventory.InventoryUtils;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixJarClassLoader;
import oracle.sysman.oii.oiix.OiixJarResourceBundle;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixResourceVariants;

/**
 * Control for the central inventory area: path helpers for homes, components and logs, plus the
 * lifecycle of the per-location controls. The mode is fixed once from the "noncc" system property.
 * With concurrency control (the default), controls come from getInstance and are kept per
 * location. With -Dnoncc=true, a single control is set by initAreaControl or
 * setInstallAreaControl. Methods meant only for the other mode throw IllegalStateException.
 */
public class
        OiiiInstallAreaControl extends OiiiTargetAreaControl
{
    private static final String JAR = ".jar";
    private static final  String INSTALL = "install";
    /**
     * Logger.
     */
    private static final Logger _logger = Logger.getLogger(OiiiInstallAreaControl.class.getName());
    /**
     * Concurrency control enabled for Next Gen Inventory?
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
    /**
     * Generate verbose debugging of concurrency changes?
     */
    private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");

    //Flag to print Bootstrap message
	public static boolean printFlag = true;
	
	public static final String PLATFORM_FILE_NAME = "install.platform";

	public static final String SECTION_NAME = "Platform";

	public static final String VARIABLE_NAME = "ID";

	/**
         * ************************************************************************
         * START OF INVENTORY FILE RELATED FILE AND DIR NAME CONSTANTS
         * ************************************************************************
     */
    /**
     * Central Inventory file size
     */

	public static final int INV_FILE_SIZE = 1024 * 100;
	/**
     * Platform file size
     */

        public static final int INV_PLATFORM_FILE_SIZE = 1024;

	/*
         * START FILE/DIR NAMES FOR HOMEDIR FILES AND DIRS
         */
	/**
     * Install inventory file
     */

	public static final String INSTALL_INV_FILENAME =

                "install.inventory";
	/**
     * Oracle Homes list file
     */
	public static final String OHOME_FILENAME = "OracleHomesList";
	/**
     * Components list file
     */
	public static final String COMPS_LIST_FILENAME = "CompsList";
	/**
     * PatchSets list file
     */
	public static final String PATCHES_LIST_FILENAME = "PatchesList";
	/**
     * Libraries list file
     */
	public static final String LIBS_FILENAME = "LibsList";
	/**
     * Install log file
     */
	public static final String INSTALLOG_FILENAME = "install.log";
	/**
     * Config log file
     */
	public static final String CONFIGLOG_FILENAME = "config.log";
	/**
     * Resources directory
     */

	public static final String RESOURCES_DIR = "resources";
	/**
     * LOGS directory
     */
	public static final String LOGS_DIR = "logs";
	/**
     * Locks directory
     */
	public static final String LOCKS_DIR = "locks";
	/**
     * Cluster directory
     */
	private static final String CLUSTER_DIR = "cluster";

	/*
         * END FILE & DIR NAMES FOR HOME DIR
         */
	/*
         * START FILE & DIR NAMES FOR INVENTORY DIR
         */
	/**
     * Inventory directory
     */

	public static final String INVENTORY_DIR = "inventory";
	/**
     * Inventory backup directory
     */
	public static final String INVENTORY_BACKUP_DIR = "backup";

	/*
         * START FILE & DIR NAMES FOR ContentsXML DIR
         */
	/**
     * Name of the XML Install Log file to which we write all the logs
     * encountered during installation.
     */

	public static final String XML_INSTALLLOG_FILENAME =
            "installlog.xml";
	/**
     * Name of the XML Inventory file
     */

	public static final String XML_INVENTORY_FILENAME =
            "inventory.xml";
	/**
     * Name of the ContentsXML directory
     */
	public static final String XML_CONTENTS_DIR = "ContentsXML";
	/**
     * Name of the Make directory
     */
	public static final String XML_MAKE_DIR = "make";
	/**
     * Oracle home components
     */

	public static final String XML_COMPS_FILENAME = "comps.xml";
	public static final String XML_COMPS_NEW_FILENAME =
            "comps.new.xml";
	public static final String XML_COMPS_BACKUP_FILENAME =
            "comps.xml.bak";
	/**
     * Oracle home libraries
     */

	static final String XML_LIBS_FILENAME = "libs.xml";
	/**
     * Oracle Home info
     */

	public static final String XML_OHINFO_FILENAME =
            "oraclehomeproperties.xml";

	/*
         * END FILE & DIR NAMES FOR CONTENTSXML DIR
         */
	/*
         * START FILE & DIR NAMES FOR COMPONENT DIR
         */

	/**
     * Actions directory
     */
	private static final String XML_ACTIONS_DIR = "Actions";
	/**
     * Dialogs directory
     */
	private static final String XML_DIALOGS_DIR = "Dialogs";
	/**
     * Queries directory
     */
	private static final String XML_QUERIES_DIR = "Queries";
	/**
     * Context file
     */
	public static final String XML_COMPCONTEXT_FILENAME =
            "context.xml";
	/**
     * config log file
     */
	public static final String XML_CONFIGLOG_FILENAME = "configlog.xml";
	/**
     * config tools file
     */
	public static final String XML_CONFIGTOOLS_FILENAME =
            "configtools.xml";

	/**
	 * install ID for Central Inventory
	 */
	public static final String XML_HOME_CENTRAL_INVENTORY = "central_inventory";

	/**
	 * XML IP1 installation log file.
	 */
	public static final String XML_IP1_INSTALL_LOG_FILENAME = "installIP1Log.xml";

	/**
	 * XML IP2 installation log file.
	 */
	public static final String XML_IP2_INSTALL_LOG_FILENAME = "installIP2Log.xml";

	/**
	 * XML Link installation log file.
	 */
	public static final String XML_LINK_INSTALL_LOG_FILENAME = "installLinkLog.xml";

	/**
	 * For multiple installations of language addon to the same ORACLE_HOME there can be multiple
	 * XML log files matching the pattern installLangAddonLog_1.xml, installLangAddonLog_2.xml... etc.
	 */
	public static final String XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX = "installLangAddonLog";

	/**
	 * For multiple installations of language addon to the same ORACLE_HOME there can be multiple
	 * XML log files matching the pattern installLangAddonLog_1.xml, installLangAddonLog_2.xml... etc.
	 */
	public static final char XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR = '_';

	/**
	 * We keep the config tool logs an internal directory under the OUI homes "Logs" directory.
	 * This is the name of that directory.
	 */
	public static final String OH_LOG_DIR = "cfgtoollogs";

	/**
	 * This is the name of the configuration framework specific log
	 * directory we have in each of the OH/logs directory.
	 */
	public static final String CFGFW_LOG_DIR = "cfgfw";

	/*
         * END FILE & DIR NAMES FOR COMPONENT DIR
         */
	/*
         * START FILE NAMES FOR SCRIPTS, PREREQS DIR
         */
	/**
     * Components directory
     */
	static final String XML_COMPONENTS_DIR = "Components";
	/**
     * Patches directory
     */
	static final String XML_PATCHES_DIR = "Patches";
	/**
     * PatchSets directory
     */

	static final String XML_PATCHSETS_DIR = "PatchSets";
	/**
     * Oneoffs directory
     */
	static final String XML_ONEOFFS_DIR = "oneoffs";
	/**
     * Scripts directory
     */
	public static final String SCRIPTS_DIR = "Scripts";
	/**
     * Prereqs directory
     */
	static final String PREREQS_DIR = "prereqs";
	/**
     * Templates directory
     */
	static final String TEMPLATES_DIR = "Templates";
	/**
	 * RemovedFiles directory
	 */
	static final String REMOVED_FILES_DIR = "RemovedFiles";
	public static final String CLONE_DIR = "Clone";

	/*
         * END FILE NAMES FOR SCRIPTS, PREREQS DIR
         */
	/*
         * END FILE & DIR NAMES FOR INVENTORY DIR
        */

	/*
         * ************************************************************************
         * END OF INVENTORY FILE RELATED FILE AND DIR NAME CONSTANTS
         * ************************************************************************
     */
	/**
     * Root SH filename
     */
	private static final String ROOTSH_FILENAME = "root.sh";

	/**
     * OraInst filename
     */
	public static final String ORAINST_FILENAME = "oraInst.loc";
    
   public static final String INV_LOC_FILENAME = "inv.loc";
	/**
     * globalcontext file
     */
	private static final String GLOBALCONTEXT_FILENAME =
            "install/chainedInstall/globalcontext.xml";

	/**
     * Location of the XML config files relative to the inventory dir
     */
	private static final String CONFIG_XML_DIR_RLT_PATH =
            "inventory/ContentsXML/ConfigXML/";

	/**
     * Name of the configuration descriptor XML file which contains the
     * same contents as the OuiConfigVariables.plg file
     */
	private static final String OUI_CONFIG_VARIABLES_XML_FILE_NAME =
            "OuiConfigVariables";
	/**
     * ADD_LANGUAGE_AGGREGATE_NAME
     */
	private static final String ADD_LANGUAGE_AGGREGATE_NAME =
            "AddLanguage";
	/**
     * ENV_VARS_PROPERTIES_FILENAME
     */
	private static final String ENV_VARS_PROPERTIES_FILENAME =
            "envVars.properties";
	/**
     * ENV_VARS_PROPERTIES_FILE_RLT_LOC
     */
	private static final String ENV_VARS_PROPERTIES_FILE_RLT_LOC =
            "install/";

	/**
	 * These three values are the only ones setAccessLevel accepts. accessLevelString names them
	 * READ, READWRITE and LOCKLESS, and anything else UNKNOWN.
	 */
	public static final int ACCESSLEVEL_READ = 0;
	public static final int ACCESSLEVEL_READWRITE = 1;
	public static final int ACCESSLEVEL_READ_LOCKLESS = 2;
	/**
	 * The default is LOCKLESS under concurrency control and READWRITE otherwise. Without
	 * concurrency control, initAreaControl replaces it with the requested level.
	 */
	private int m_nAccessLevel =
            _nextgenConcurrencyControl ? ACCESSLEVEL_READ_LOCKLESS :
            ACCESSLEVEL_READWRITE; // if _nextgenConcurrencyControl, default to lockless read, else default to read/write
	private static volatile OiiiInstallAreaControl s_instAreaControl = null;
	/**
	 * One control per area root. Entries are added by the constructor, removed after a failed load
	 * in createAreaControl, and dropped all at once by reset.
	 */
	private static HashMap<String, OiiiInstallAreaControl> _instances =
            new HashMap<String, OiiiInstallAreaControl>();
	private OiiiInventoryEnvUpdater m_invEnvUpdater = null;

	private OiiiFileMapInventory m_fileMapInv = null;
	private OiiiSourceStageProvider m_sourceStageProvider = null;
	private boolean m_bDeinstallMode = false;
	public static ArrayList<OiiiCompositeAreaControl> CompAreaControlList =
            new ArrayList<OiiiCompositeAreaControl>();

	/**
	 * Private: controls are created only by createAreaControl and initAreaControl. Each one
	 * registers itself in _instances under its area root.
	 */
	private
    OiiiInstallAreaControl(String sAreaLoc)
            throws IOException
    {
        super(sAreaLoc);
        String canonical = getAreaRoot();
        // A second control for the same root is allowed but logged, at severe level under
        // concurrency control. The put below replaces the earlier entry, so getInstance finds only
        // the newest control for that root.
        if (_instances.get(canonical) != null)
        {
            String msg = "OiiiInstallAreaControl exists already: " + canonical;
            if (_nextgenConcurrencyControl)
            {
                _logger.severe(msg);
            }
            else
            {
                _logger.fine(msg);
            }
            if (_debug)
            {
                _logger.finest(StringUtil.getStackTrace(new Throwable()));
            }
        }
        _instances.put(canonical, this);
	}

	private void loadInstallInventory()
            throws IOException
    {
        initialize();
	}
	
	   public void loadCompositeHomeInventory()
	               throws IOException
	   {
	       _logger.warning("Composite homes are not supported");
	   }
	   
	      public void loadCompositeHomeInventory(String compHomeLocation)
	                throws IOException
	      {
	          _logger.warning("loadCompositeHomeInventory() not supported");
	      }
	         
	      public static ArrayList<OiiiCompositeAreaControl> getCompAreaControlList()
	      {
	            // Always null; the list stored by setCompAreaControlList is not read here.
	            _logger.warning("getCompAreaControlList() not supported");
	            return null;
	      }

	      public static void setCompAreaControlList(ArrayList<OiiiCompositeAreaControl> p_compAreaControlList)
	      {
	          CompAreaControlList = p_compAreaControlList;
	      }
	      
	private OiiiInstallInventory
    initialize()
            throws IOException
    {
        OiiiInstallInventory inv = new OiiiInstallInventory(this);
        // m_areaInv is set before the homes are read, so if reading throws, this control still
        // holds the partly read inventory.
        m_areaInv = inv;
        if (_nextgenConcurrencyControl)
        {
            inv.readHomesNCC(true);
        }
        else
        {
            inv.readHomes();
        }
        // Partial loading is sized by the number of homes just read.
        inv.initPartialLoad(inv.getHomes().size());
        return inv;
	}

	/**
         * Get the oii file map inventory.
         * @return the oii file map inventory.
         */
	public OiiiFileMapInventory
    getFileMapInventory()
    {
        _logger.warning("getFileMapInventory() not supported");
        return null;
	}

	@Override
	public ResourceBundle
    getResourceBundle(OiiiCompInvEntry ce)
    {
        ResourceBundle rb = null;
        // Only install-area entries carry resources; anything else, including null, yields null. A
        // properties file in the inventory takes precedence over the bundle packed in the
        // component jar.
        if ((null != ce) && (ce instanceof OiiiInstallCompInvEntry))
        {
            OiiiInstallCompInvEntry ice = (OiiiInstallCompInvEntry)ce;
            //process the properties file if any in the component to load its resource bundle.
            rb = loadResourceBundleFromPropertiesFile(ice);
            //Process the Jar file if exists to load its resource bundle.
            if (null == rb)
            {
                rb = loadResourceBundleFromJar(ice);
            }
        }
        return rb;
	}
    
    private ResourceBundle loadResourceBundleFromPropertiesFile(OiiiInstallCompInvEntry ice)
    {
        String natResLoc = null;
        PropertyResourceBundle rb = null;
        FileInputStream is = null;
        String resourceBaseXML = null;
        String sXMLInvLoc = ice.getLocationInXMLInventory();
        // Without an XML inventory location there is no properties base path. With one, the base
        // is <home inventory>/<XML location>/resources/CompID, and each variant plus ".properties"
        // is appended to it.
        if (sXMLInvLoc != null)
        {
            //check updates/resources directory
            resourceBaseXML =
                    OiixPathOps.
                    concatPath(getInventoryLocForHome(ice.getOHIndex()),
                    sXMLInvLoc);
            resourceBaseXML =
                    OiixPathOps.concatPath(resourceBaseXML, RESOURCES_DIR);
            resourceBaseXML =
                    OiixPathOps.concatPath(resourceBaseXML, "CompID");
        }

        boolean foundResource = false;
        Set<String> vars = OiixResourceVariants.genResourceVariants();
        for (String variant : vars)
        {
            // The first variant whose file exists ends the search, even if loading that file then
            // fails and rb stays null.
            if (foundResource)
                break;
                        
            String resLoc = null;
            boolean bCheckXMLLoc = (resourceBaseXML != null);
            if (bCheckXMLLoc)
            {
                resLoc = resourceBaseXML + variant + ".properties";
                natResLoc = OiixPathOps.getNativeForm(resLoc);
                foundResource = Util.isFileExists(natResLoc);
                //try the next location.
                if (!foundResource)
                    continue;
            }

            // Each attempt closes its stream in finally. A load failure is logged and leaves rb
            // null.
            try
            {
                is = new FileInputStream(natResLoc);
                rb = new PropertyResourceBundle(is);
            }
            catch (Exception exp)
            {
                _logger.info("Cannot load resource for " + ice);
                //Exception can happen if Resources.properties file does not exist.
                _logger.finest(StringUtil.getStackTrace(exp));
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (Exception ignore)
                    {
                    }
                }
            }
        }
        return rb;
        
    }

    private ResourceBundle loadResourceBundleFromJar(OiiiInstallCompInvEntry ice)
    {
        OiixJarClassLoader jarloader = null;
        String jarFile = null;
        ResourceBundle rb = null;
        String inventoryDir = getInventoryLocForHome(ice.getOHIndex());
        OiisCompProperties oCompProps = ice.getCompProperties();
        // Without component properties, or without a non-empty inventory directory, no jar is
        // tried and null is returned.
        if ((null != oCompProps) && (null != inventoryDir) && (inventoryDir.length() != 0))
        {
            OiisCompJarInfo oCompJarInfo = oCompProps.getCompJarInfo();
            String installDefLoc = null;
            String resourceBundleClassName = null;
            String resourceClassName = null;
            _logger.info("### Inside loadResourceBundleFromJar method");
            if (oCompJarInfo != null)
            {
                resourceClassName = oCompJarInfo.getResourcesClass();
                resourceBundleClassName =
                        oCompJarInfo.getResourceBundleClass();
                installDefLoc = ice.getInstallDefnLoc();
            }
            _logger.info("### Component properties: resourceClassName = " +
                    resourceClassName + " resourceBundleClassName = " +
                    resourceBundleClassName + " Inventory-Dir = " +
                    inventoryDir + " . Jar-file Name = : " + ice.getJarName() +
                    " getInstallDefnLoc = " + ice.getInstallDefnLoc());
            if (null != installDefLoc)
            {
                // A leading "../" is stripped, and the rest is resolved under the home's inventory
                // directory. For example, "../Scripts" with inventory "/oh/inventory" gives
                // "/oh/inventory/Scripts", and the jar name is then appended.
                if (installDefLoc.startsWith("../"))
                {
                    if (installDefLoc.length() > 3)
                    {
                        jarFile =
                                OiixPathOps.concatPath(inventoryDir, installDefLoc.substring(3));
                    }
                }
                else
                {
                    jarFile =
                            OiixPathOps.concatPath(inventoryDir, installDefLoc);
                }
                jarFile =
                        OiixPathOps.concatPath(jarFile, ice.getJarName());
                _logger.info("### install<n>.jar file path = " + jarFile);
            }
            // The jar is opened only when the jar path and both class names are known; otherwise
            // the result is null.
            if (validateParams(jarFile, resourceBundleClassName,
                    resourceClassName))
            {
                try
                {
                    jarloader =
                            OiixJarClassLoader.createLoader(jarFile);
                    // The bundle is extracted for the default locale. Every failure, checked or
                    // unchecked, is logged at info level and yields null.
                    rb =
OiixJarResourceBundle.extractLanguageBundle(jarloader, resourceBundleClassName,
                                                               OiixLanguage.getDefaultLocale(),
                                                               resourceClassName);
                    if (rb != null && rb.getLocale() != null)
                    {
                        _logger.info("### Resource Bundle Language Loaded from JarFile : " +
                                rb.getLocale().getLanguage());
                    }
                }
                catch (IOException e)
                {
                    _logger.info(" IOException :" + e.getMessage());
                    // cannot open/read the JAR file - just return null resource bundle
                }
                catch (ClassNotFoundException e)
                {
                    _logger.info(" ClassNotFoundException :" + e.getMessage());
                    // something is wrong with the classes in the JAR file - just return null resource bundle
                }
                catch (InstantiationException e)
                {
                    _logger.info(" InstantiationException :" + e.getMessage());
                    // something is wrong with the classes in the JAR file - just return null resource bundle
                }
                catch (IllegalAccessException e)
                {
                    _logger.info(" IllegalAccessException :" + e.getMessage());
                    // something is wrong with the classes in the JAR file - just return null resource bundle
                }
                catch (Exception e)
                {
                    _logger.info(" Exception :" + e.getMessage());
                    // something is wrong with the classes in the JAR file - just return null resource bundle
                }
            }
        }
        else
        {
            return null;
        }
        return rb;
    }
	
	private boolean validateParams(String jarFile,
	                               String resourceBundleClassName,
	                               String resourceClassName)
	{
	    // True only when all three values are non-null and non-empty.
	    return ((null != jarFile) && (jarFile.length() >
	                    0) && (resourceBundleClassName != null) &&
	            (resourceBundleClassName.length() > 0) &&
	            (resourceClassName != null) && (resourceClassName.length() >
	                    0));
	}


	/**
         * Get the install inventory.
         * @return the install inventory.
         */
	public OiiiInstallInventory getInstallInventory()
    {
        // Returns the inventory assigned by initialize, cast to the install type.
        return (OiiiInstallInventory)getAreaInventory();
	}

	public static OiiiTargetAreaControl getInventoryAreaControl()
    {
        if (_nextgenConcurrencyControl)
        {
            _logger.severe("getInventoryAreaControl() is deprecated");
        }
        return getInstallAreaControl();
	}

	public void propagateInventoryToNodes(String oracleHome, String[] nodeList)
	        throws OiiiClusterException
	{
	    throw new IllegalStateException("propagateInventoryToNodes() not supported");
	}

	/**
         * Save the Install Inventory onto disk.
         * @throws java.io.IOException
         * @throws OiifbCancelException
         */
	public void saveInstallInventory()
        throws IOException, OiifbCancelException
    {
        if (_nextgenConcurrencyControl)
        {
            saveInstallInventoryNCC();
            return;
        }
        _logger.info("Saving the Central Inventory");
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        OiiiInstallInventory installInv = getInstallInventory();
        // enable write to inventory
        try
        {
            // Without concurrency control, saving requires the writer lock. Any failure to get it
            // is reported as an IOException and nothing is written. The lock is not released in
            // this method, and the access level stays READWRITE afterwards.
            grabWriterLock();
            m_nAccessLevel = ACCESSLEVEL_READWRITE;
        }
        catch (Exception e)
        {
            throw new IOException("Current access level does not allow writing to the central inventory");
        }
        
        // write updated inventory
        updateHomes(installInv);
        // updateHomes runs first, so homes marked removed are already out of the list when it is
        // written. The environment updater then sees the saved state.
        installInv.saveInventory();
        if (m_invEnvUpdater != null)
        {
            m_invEnvUpdater.updateEnv(installInv);
        }
}

	
	public void saveInstallInventory(String[] nodeList) throws IOException, OiifbCancelException {
	}

	public void saveInstallInventoryNCC()
        throws IOException, OiifbCancelException
    {
        if (!_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("saveCentralInventoryNCC() not supported");
        }
        // need to do read/update/write atomically with respect to other transactions
        _logger.info("Saving the Central Inventory");
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        
        OiiiInstallInventory installInv = getInstallInventory();
        // This method does not take the writer lock; it only releases it, in finally, whether the
        // save succeeds or throws. Every failure, checked or unchecked, reaches the caller as an
        // IOException wrapping the cause.
        try
        {
            // read updated inventory
            installInv.updateHomesNCC();
            installInv.saveInventory();
        }
        catch (Exception e)
        {
            String msg = StringUtil.getStackTrace(e);
            _logger.warning(msg);
            throw new IOException(e);
        }
        finally
        {
            releaseWriterLock();
        }
	}

	/**
         * Update the install inventory home list. Oracle Homes marked removed
         * are de-registered from the OracleHomesList file and dropped from
         * the list; all others are kept.
         * @param instInv Install inventory
         */
	private void
    updateHomes(OiiiInstallInventory instInv)
    {
        if (_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("updateHomes() not supported");
        }
        Vector<OiiiOracleHomeInfo> vHomes = instInv.getAllOUIHomes();
        // This Vector updatedHomes represent the Homes that need to be registered
        // in the OracleHomesList File on the host.
        Vector<OiiiOracleHomeInfo> updatedHomes = new Vector<OiiiOracleHomeInfo>(vHomes.
                                                   size());

        OiiiOracleHomeInfo homeInfo;
        // A home marked removed is dropped from the list even when de-registering it from
        // OracleHomesList fails; that native error is only logged at finest level. Kept homes stay
        // in their original order.
        for (int i = 0; i < vHomes.size(); i++)
        {
            homeInfo = vHomes.elementAt(i);
            try
            {
                // For those Oracle Home which are to be removed,  we don't recreate the file list.
                if (homeInfo.isRemoved())
                {
                    // De-register the OracleHome in OracleHomesList file
                    OiipgOracleHomes.removeHome(homeInfo.getLocation(), homeInfo.getName());
                }
                else
                {
                    updatedHomes.add(homeInfo);
                }
            }
            catch (OiilNativeException ne)
            {
                _logger.finest(StringUtil.getStackTrace(ne));
                // Eat the exception.
            }
        }
        // Set the list of Oracle Homes in OiiiInstall Inventory
        instInv.setHomes(updatedHomes);
	}

	/**
         * Sets the InventoryEnvUpdater to install inventory
         * @param invEnvUpdater The instance of OiiiInventoryEnvUpdater to set.
         */
	public void
    setInvEnvUpdater(OiiiInventoryEnvUpdater invEnvUpdater)
    {
        // Under concurrency control the updater is ignored; saveInstallInventoryNCC never calls
        // one.
        if (_nextgenConcurrencyControl)
        {
            return;
        }
        m_invEnvUpdater = invEnvUpdater;
	}

	/**
         * Gets the source stage inventory.
         * @return the source stage inventory.
         */
	OiiiStageInventory
    getSourceStageInventory()
    {
        OiiiStageInventory stageInv = null;
        if (m_sourceStageProvider != null)
        {
            stageInv = m_sourceStageProvider.getStageInventory();
        }
        return stageInv;
	}

	/**
         * Sets the source stage provider to the install area control
         * @param stageProvider The stage provider to set.
         */
	public void
    setSourceStageProvider(OiiiSourceStageProvider stageProvider)
    {
        m_sourceStageProvider = stageProvider;
	}

	/**
         * Get unique name for a new install jar.
         * @param nHomeIndex The index of the home into which the jar is to be
         * created.
         * @param nStartIndex Get the available install jar name starting from
         * this index.
         * @return a unique name for the new install jar.
         */
	String
    getAvailableInstallJarName(int nHomeIndex, int nStartIndex)
    {
        // Probes install<n>.jar in the home's Scripts directory from nStartIndex upward and
        // returns the first name that has no file. For example, with install1.jar and install2.jar
        // present and a start of 1, it returns "install3.jar". The name is only taken once the
        // caller actually creates that file.
        String scriptsLoc = getScriptsLoc(nHomeIndex);
        while (true)
        {
            String jarName = INSTALL + nStartIndex + JAR;
            String loc = OiixPathOps.concatPath(scriptsLoc, jarName);
            loc = OiixPathOps.getNativeForm(loc);
            if (!Util.isFileExists(loc))
            {
                return jarName;
            }
            ++nStartIndex;
        }
	}

	/**
         * Gets the install area control for internal use. With concurrency
         * control, failures are logged and null is returned.
         * @return the install area control.
         */
	public static OiiiInstallAreaControl
    getInstallAreaControlInternal()
    {
        // Under concurrency control failures are logged and null is returned instead of thrown;
        // this method does not assign the singleton itself.
        OiiiInstallAreaControl iac = null;
        if (_nextgenConcurrencyControl)
        {
            try
            {
                // install area control repository will create new instance
                // if one is not already available
                iac = getInstance();
            }
            catch (Exception e)
            {
                _logger.warning("getInstallAreaControlInternal: " + e.toString());
            }
        }
        else
        {
            iac = getInstallAreaControl();
        }
        return iac;
        
	}

	/**
         * Gets the install area control.
         * @return the install area control.
         */
	public static OiiiInstallAreaControl
    getInstallAreaControl()
    {
        if (_nextgenConcurrencyControl)
        {
            // install area control repository will create new instance
            // if one is not already available
            if (_debug)
            {
                _logger.finest(StringUtil.getStackTrace(new Throwable()));
            }
            OiiiInstallAreaControl iac = null;
            
            try
            {
                iac = getInstance();
            }
            catch (Exception e)
            {
                _logger.warning("getInstallAreaControl: " + e.toString());
            }
            
            // Under concurrency control every call resolves the instance again and overwrites the
            // singleton, even with null when getInstance failed. The warning fires whenever the
            // resolved control differs from the previous one.
            if (iac != s_instAreaControl)
            {
                _logger.warning("@ncc: Overwriting previous install area control: iac=" + iac +
                        " s_instAreaControl=" + s_instAreaControl);
            }
            
            s_instAreaControl = iac;
            return iac;
        }
        // Without concurrency control this is whatever initAreaControl or setInstallAreaControl
        // last stored, and null before either has run.
        return s_instAreaControl;
	}

	public static OiiiInstallAreaControl
    getInstance()
        throws IOException
    {
        String invLoc;
        try
        {
            invLoc = getInventoryLocation();
        }
        catch (OiiiInventoryDoesNotExistException e)
        {
            // A missing inventory is not an error here. A null location makes getInstance(String)
            // try the configured location again and then fall back to the default.
            invLoc = null;
        }
        return getInstance(invLoc);
	}

	/**
         * Get the instance of OiiiInstallAreaControl to represent a central
         * inventory.
         * @param invLoc - location of the central inventory. If null, the
         * default inventory location is used.
         * @return - the singleton instance of OiiiInstallAreaControl.
         * @throws IOException as required by readHomes.
         */
	public static OiiiInstallAreaControl
    getInstance(String invLoc)
    throws IOException
    {
        if (!_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("getInstance() not supported");
        }
        // don't create a new OiiiInstallAreaControl if we are asking for
        // current inventory location and we already have one
        OiiiInstallAreaControl iac = null;
        // The location is resolved in this order: the caller's location, then the configured one,
        // then the default. Only when all three are null or empty does the call fail.
        if (StringUtil.isNullOrEmpty(invLoc))
        {
            // caller asked for current inventory location
            try
            {
                invLoc = getInventoryLocation();
            }
            catch (OiiiInventoryDoesNotExistException e)
            {
            }
        }
        
        if (StringUtil.isNullOrEmpty(invLoc))
        {
            // fall back to the default inventory location
            invLoc = NextGenInventoryUtil.getDefaultInventoryLocation();
        }
        
        if (StringUtil.isNullOrEmpty(invLoc))
        {
            throw new IOException("can't determine Central Inventory location");
        }
        
        // Lookups use the canonical path, so different spellings of one directory share a single
        // control. The constructor keys its own entry by getAreaRoot(), and both keys must agree
        // for reuse to work.
        invLoc = Util.getCanonicalPath(invLoc);
        iac = _instances.get(invLoc);
        // An instance already registered for this location is reused. If the singleton pointed at
        // another control, it is switched to this one, so getInstallAreaControl follows the most
        // recent getInstance.
        if (iac != null)
        {
            if ((s_instAreaControl != null) && (iac != s_instAreaControl))
            {
                _logger.severe("@ncc: Existing OiiiInstallAreaControl (" +
                        s_instAreaControl.getAreaRoot() + ") does not " +
                        "represent the inventory at " + invLoc + "; " +
                        "overwriting existing singleton");
                _logger.finest(StringUtil.getStackTrace(new Throwable()));
                s_instAreaControl = iac;
            }
        }
        else
        {
            // there is no instance of OiiiInstallAreaControl for this location
            iac = createAreaControl(invLoc);
            s_instAreaControl = iac;
        }
        
        return iac;
	}

	private static OiiiInstallAreaControl
    createAreaControl(String invLoc)
            throws IOException
    {
        if (!_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("createAreaControl() not supported");
        }
        
        _logger.finest("createAreaControl: invLoc=" + invLoc);
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        
        if (StringUtil.isNullOrEmpty(invLoc))
        {
            throw new IllegalArgumentException("invLoc");
        }
        
        // create inventory.pointer file if not present
        try
        {
            // Failure to create the pointer file is only logged; the inventory directory itself is
            // still checked or created below.
            createInvPtrFile(invLoc, null);
        }
        catch (IOException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
        }
        catch (OiiiInventoryException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
        }
        
        // if the inventory location doesn't exist, create the directory
        File f = new File(invLoc);
        // An existing location must be a directory that is readable, writable and executable,
        // because the control reads, locks and writes files under it. Anything less fails with an
        // IOException instead of returning a half-usable control.
        if (f.exists())
        {
            // need to be able to lock it, decode it, etc.
            if (!f.isDirectory() || !f.canRead() || !f.canWrite() || !f.canExecute())
            {
                String msg =
                    OiixResourceBundle.getString("S_ERR_INV_LOC_NOT_READABLE",
                                                 new String[] {invLoc});
                _logger.severe(msg);
                throw new IOException(msg);
            }
        }
        else
        {
            // create the inventory location directory, give up on this location if that fails
            boolean mkdirOk = f.mkdirs();
            // A location that did not exist is created with all its parents; if mkdirs reports
            // failure, this location is abandoned with an IOException.
            if (!mkdirOk)
            {
                String msg =
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_INV_LOC_CREATE_ERR",
                                                 new String[] {invLoc});
                _logger.severe(msg);
                throw new IOException(msg);
            }
            _logger.finest("Created invLoc: " + invLoc);
        }
        OiiiInstallAreaControl result;
        // Construction and loading share the _instances lock. The constructor registers the new
        // control before the inventory is read, so on any failure the entry is removed again. A
        // later getInstance for the same location then starts over instead of reusing a
        // half-loaded control.
        synchronized (_instances)
        {
            result = new OiiiInstallAreaControl(invLoc);
            try
            {
                // The reader lock is held only while the inventory is read and its holes filled.
                // The finally block gives it up on success and failure alike, so a freshly created
                // control is returned holding no lock.
                result.grabReaderLock();
                // Load the central inventory from disk.
                result.loadInstallInventory();
                
                // fill holes in the inventory
                result.fillInventoryHoles();
            }
            catch (Exception e)
            {
                _logger.warning(StringUtil.getStackTrace(e));
                // caught exception during construction; delete instance
                _logger.finest("removing instance " + result.getAreaRoot());
                _instances.remove(result.getAreaRoot());
                throw new IOException(e);
            }
            finally
            {
                result.releaseReaderLock();
            }
        }
        
        return result;
	}

	/**
         * Sets the install area control.
         * @param instAreaControl The install area control
         */
	public static void
    setInstallAreaControl(OiiiInstallAreaControl instAreaControl)
    {
        if (_nextgenConcurrencyControl)
        {
            // Only for the mode without concurrency control; with it, the singleton is managed by
            // getInstance.
            throw new IllegalStateException("setInstallAreaControl() not supported");
        }
        if (s_instAreaControl != null)
        {
            _logger.finest("Overwriting existing OiiiInstallAreaControl (" +
                    s_instAreaControl.getAreaRoot() + ") with " + instAreaControl.getAreaRoot());
        }
        s_instAreaControl = instAreaControl;
	}

    /**
     * Release all currently-held locks, if any.
     */
    public synchronized void
    release()
    {
        // The writer lock is released before the reader lock.
        releaseWriterLock();
        releaseReaderLock();
    }

    /**
     * Release all currently-held locks, if any, and, in the next-gen world,
     * dispose and destroy all existing instances of OiiiInstallAreaControl.
     */
    public synchronized static void
    reset()
    {
        _logger.finest("@ncc: reset");
        if (_nextgenConcurrencyControl)
        {
            boolean found = false;
            // Every registered control gives up its locks and has its inventory disposed. The map
            // is then replaced, so later getInstance calls build fresh controls from disk.
            Iterator<OiiiInstallAreaControl> i = _instances.values().iterator();
            while (i.hasNext())
            {
                OiiiInstallAreaControl iac = i.next();
                if (iac != null)
                {
                    iac.release(); // releases writer and reader locks
                    if (iac.m_areaInv != null)
                    {
                        // dispose the inventory
                        iac.m_areaInv.dispose();
                        iac.m_areaInv = null;
                    }
                    if (iac == s_instAreaControl)
                    {
                        found = true;
                    }
                }
            }
            _instances = new HashMap<String, OiiiInstallAreaControl>();
            // The singleton may not be in the map, for example when a later constructor replaced
            // its entry for the same root. It is therefore released and disposed separately.
            if (!found && (s_instAreaControl != null))
            {
                _logger.warning("@ncc: found==false");
                s_instAreaControl.release();
                if (s_instAreaControl.m_areaInv != null)
                {
                    s_instAreaControl.m_areaInv.dispose();
                    s_instAreaControl.m_areaInv = null;
                }
            }
            s_instAreaControl = null;
            return;
        }
        // don't dispose a control that is participating in a transaction
        if ((s_instAreaControl != null) && s_instAreaControl.isLocked())
        {
            // Without concurrency control only the locks are released; the inventory is not
            // disposed and the singleton is simply dropped.
            _logger.warning("@ncc: disposing s_instAreaControl with outstanding locks");
            s_instAreaControl.release();
        }
        s_instAreaControl = null;
    }

    /**
     * Deprecated; use reset() instead.
     */
    public synchronized static void
    dispose()
    {
        // Unlike reset, this releases locks but neither disposes inventories nor clears
        // _instances, so getInstance keeps returning the same controls afterwards. Execution then
        // falls through to the common code below, which clears the singleton.
        if (_nextgenConcurrencyControl)
        {
            _logger.warning("@ncc: dispose() is deprecated");
            _logger.warning(StringUtil.getStackTrace(new Throwable()));
            boolean found = false;
            Iterator<OiiiInstallAreaControl> i = _instances.values().iterator();
            while (i.hasNext())
            {
                OiiiInstallAreaControl iac = i.next();
                if (iac != null)
                {
                    iac.release();
                    if (iac == s_instAreaControl)
                    {
                        found = true;
                    }
                }
            }
            if (!found && (s_instAreaControl != null))
            {
                _logger.warning("@ncc: found==false");
                s_instAreaControl.release();
            }
        }
        // don't dispose a control that is participating in a transaction
        if ((s_instAreaControl != null) && s_instAreaControl.isLocked())
        {
            _logger.warning("@ncc: disposing s_instAreaControl with outstanding locks");
            s_instAreaControl.release();
        }
        s_instAreaControl = null;
    }

    /**
     * Dispose the current instance of OiiiInstallAreaControl.
     * If we are doing concurrency control, release all currently-held locks
     * (if any) and then in addition destroy all existing instances of
     * OiiiInstallAreaControl AND the current instances of OiiiInstallInventory;
     * if we are not doing concurrency control, release all currently-held locks
     * (if any) and then null the current instance of OiiiInstallAreaControl.
     */
    public static void
    disposeInternal()
    {
        reset();
    }

	/**
         * Sets the access level of install inventory
         * @param nAccessLevel The access level of install inventory
         */
	private void
    setAccessLevel(int nAccessLevel)
    {
        if (_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("setAccessLevel() not supported");
        }
        // Any other value is rejected with IllegalArgumentException, and the current level is left
        // unchanged.
        if ((nAccessLevel == ACCESSLEVEL_READ) ||
            (nAccessLevel == ACCESSLEVEL_READWRITE) ||
            (nAccessLevel == ACCESSLEVEL_READ_LOCKLESS))
            m_nAccessLevel = nAccessLevel;
        else
            throw new IllegalArgumentException("Invalid access level: " +
                    nAccessLevel);
	}

	/**
         * Gets the access level of install inventory
         * @return the access level of install inventory
         */
	public int
    getAccessLevel()
    {
        int result = m_nAccessLevel;
        if (_nextgenConcurrencyControl)
        {
            _logger.warning("getAccessLevel() is deprecated");
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
            // compute the access level from the current lock state
            switch (getLockState())
            {
            // Under concurrency control the stored m_nAccessLevel is ignored. Lock state 0 reports
            // READ, 1 reports READWRITE, and any other value reports LOCKLESS.
            case READ_LOCK:
                result = ACCESSLEVEL_READ;
                break;
            case WRITE_LOCK:
                result = ACCESSLEVEL_READWRITE;
                break;
            default:
                result = ACCESSLEVEL_READ_LOCKLESS;
            }
        }
        _logger.fine("@ncc: getAccessLevel=" + result);
        return result;
	}

	/**
         * Checks if the current session is read only or not.
         * @return true if the current session is read only.
         */
	public boolean
    isReadOnlySession()
    {
        // Under concurrency control this throws; getAccessLevel derives the level from the lock
        // state instead.
        if (_nextgenConcurrencyControl)
        {
            throw new IllegalStateException("isReadOnlySession() not supported");
        }
        return m_nAccessLevel == ACCESSLEVEL_READ;
	}

	/**
         * Returns the location of the 'logs' directory under the inventory.
         * @return The location of the 'logs' directory under the inventory.
         */
	public String
    getLogsLoc()
    {
        return genLogLoc(LOGS_DIR);
	}

	/**
         * Gets the LOCKS_DIR
         * @return the LOCKS_DIR
         */
	public String
    getLocksDir()
    {
        return OiixPathOps.concatPath(getAreaRoot(), LOCKS_DIR);
	}

	public static void
    setInventoryAreaControl(OiiiTargetAreaControl invAreaCtrl)
    {
        _logger.severe("setInventoryAreaControl() not supported");
	}

	/**
         * Initializes the area control based on an access level read
         * @param nAccessLevel Access level read
         * @throws java.io.IOException
         * @throws OiiiInventoryDoesNotExistException
         */
	public static void
    initAreaControl(int nAccessLevel)
    throws IOException, OiiiInventoryDoesNotExistException
    {
        // Throws when neither a configured nor a default location exists, before either mode is
        // chosen.
        String invLoc = getInventoryLocation();
        // Under concurrency control the requested access level is ignored; the control comes from
        // getInstance for the resolved location.
        if (_nextgenConcurrencyControl)
        {
            s_instAreaControl = getInstance(invLoc);
            return;
        }
        initAreaControlWithAccessCheck(nAccessLevel, invLoc);
    }

	public static void
    initAreaControlWithAccessCheck(int nAccessLevel, String invLoc)
            throws OiiiInventoryDoesNotExistException,
            OiiiInstallInventoryReadException, IOException
    {
        // create inventory.pointer file if not present
        try
        {
            createInvPtrFile(invLoc, null);
        }
        catch (IOException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
        }
        catch (OiiiInventoryException e)
        {
            _logger.finest(StringUtil.getStackTrace(e));
        }

        // Do some sanity checking
        File oInvDir = new File(invLoc);

        // A missing inventory is an error only for READ; for the other levels initAreaControl
        // creates the directory.
        if (!oInvDir.exists() && (nAccessLevel == ACCESSLEVEL_READ))
        {
            throw new OiiiInventoryDoesNotExistException(OiixResourceBundle.getString("S_ERROR_INVENTORY_LOC_NOT_EXIST",
                                                                                      new String[] {invLoc}));
        }
        // take extra checking to make sure the read is in fact possible
        if (oInvDir.exists() &&
            (!oInvDir.canRead() || oInvDir.list() == null))
        {
            // File.list() returns null when the path is not a directory or cannot be listed. So an
            // existing but unreadable or non-directory location is rejected before any control is
            // built.
            String sMsg =
                OiixResourceBundle.getString("S_ERR_INV_LOC_NOT_READABLE",
                                             new String[] {invLoc});
            throw new OiiiInstallInventoryReadException(sMsg);
        }
        else
        {
            initAreaControl(invLoc, nAccessLevel);
        }
	}

	/**
	 * Gets the central inventory location, falling back to the default location.
	 *
	 * @return the inventory location
	 * @throws OiiiInventoryDoesNotExistException if no location can be determined
	 */
	private static String
    getInventoryLocation()
            throws OiiiInventoryDoesNotExistException
    {
        String invLoc = null;
        // check the configured inventory location
        invLoc = NextGenInventoryUtil.getInventoryLocation();
        // check the default location
        if (StringUtil.isNullOrEmpty(invLoc, true))
        {
            invLoc = NextGenInventoryUtil.getDefaultInventoryLocation();
        }
        // no location found, nothing to process
        if (StringUtil.isNullOrEmpty(invLoc, true))
        {
            _logger.severe(StringUtil.getStackTrace(new Throwable()));
            throw new OiiiInventoryDoesNotExistException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                                      "S_INV_LOC_NULL_ERR"));
        }
        return invLoc;
	}

	/**
         * Initializes the area control based on the InvLoc string file.
         * @param invLoc The invLoc string file.
         * @throws java.io.IOException
         */
	public static void
    initAreaControl(String invLoc)
    throws IOException
    {
        // Defaults to READWRITE.
        initAreaControl(invLoc, ACCESSLEVEL_READWRITE); // Default is readwrite
    }

	/**
         * Initializes the area control for the given inventory location and
         * loads the central inventory from disk.
         * @param invLoc The inventory location.
         * @param nAccessLevel The access level.
         * @throws java.io.IOException
         */
	public static synchronized void
    initAreaControl(String invLoc, int nAccessLevel)
    throws IOException
    {
        _logger.finest("@ncc: initAreaControl: invLoc=" + invLoc +
                " nAccessLevel=" + accessLevelString(nAccessLevel));
        if (_debug)
        {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        if (_nextgenConcurrencyControl)
        {
            s_instAreaControl = getInstance(invLoc);
            return;
        }
        
        if (s_instAreaControl != null)
        {
            String oInvLoc = s_instAreaControl.getAreaRoot();
            _logger.fine("@ncc: Overwriting existing install area control for " + oInvLoc +
                    " with new install area control for " + invLoc);
            // The previous control is replaced without disposing its inventory. Only its locks are
            // released, and only when it holds any.
            if (s_instAreaControl.isLocked())
            {
                _logger.severe("@ncc: Releasing locks for existing install area control");
                s_instAreaControl.release();
            }
        }
        
        File inFile = new File(invLoc);
        if (!inFile.exists())
        {
            // Create directory.
            OiixFileOps.mkdirs(inFile);
        }
        
        try
        {
            // A new control is always constructed here, even if _instances already has one for
            // this location; the constructor then logs the duplicate.
            s_instAreaControl = new OiiiInstallAreaControl(invLoc);
            //initialize the access level
            s_instAreaControl.setAccessLevel(nAccessLevel);
            _logger.finest("Install area Control created with access level  " +
                    nAccessLevel);
            // Load the central inventory from disk.
            s_instAreaControl.loadInstallInventory();
            //fill holes to prevent any install operation complaining of duplicate
            //ORACLE_HOME during deinstall prerequisite checks
            s_instAreaControl.fillInventoryHoles();
            // We use the inventory filename for debugging inventory.
            _logger.finest("Inventory contents: " +
                    s_instAreaControl.getInstallInventory());
        }
        catch (IOException e)
        {
            _logger.severe("Can't create or read Central Inventory: " + invLoc);
            // On a read failure the singleton is cleared, so callers see null instead of a control
            // with a half-loaded inventory.
            s_instAreaControl = null;
            throw e;
        }
	}

	/**
         * Update an Oracle Home's inventory pointer file so that it points at
         * this inventory location, unless detaching or deinstalling. No lock is
         * taken here.
         * @param sOHLoc Oracle Home location.
         */
	public void
    writeOHInvLoc(String sOHLoc)
    {
        // Ensure we do this only if we are not a detach home
        boolean isDetachHome = OiixInstallUtil.isOptionSet("oracle.installer.detachHome");
        boolean isDeinstall = OiixInstallUtil.isOptionSet("oracle.installer.deinstall");
        // Nothing is written while detaching a home or deinstalling; that case is only logged.
        if (!isDetachHome && !isDeinstall)
        {
            String sInvLoc = getAreaRoot();
            String group = null;
            boolean isUnix = OiixInstallUtil.isUnix();
            // On Unix the group comes from the inst_group property, falling back to the current
            // group when that property is unset or cannot be read. On other platforms the group
            // stays null.
            if (isUnix)
            {
                try
                {
                    Properties props = OiipgPropertyLoader.getUnixProps();
                    group = (String)props.get("inst_group");
                }
                catch (Exception e)
                {
                    _logger.finest(e.getMessage());
                }
                if (StringUtil.isNullOrEmpty(group))
                {
                    group = OiipgBootstrap.getCurrentGroupName();
                }
            }

            File f = InventoryUtils.getInvPtrFileForOracleHome(sOHLoc, isUnix);
            String ohInvPtrLoc = f.getAbsolutePath();
            // An existing pointer file that already names this inventory and group is left
            // untouched.
            if (OiipgBootstrap.checkInvPtrFile(sInvLoc, group, ohInvPtrLoc))
            {
               _logger.fine("Existing inventory pointer file " + ohInvPtrLoc +
                            " has same property values, therefore not updating it");
            }
            else
            {
                try
                {
                    if (f.exists())
                    {
                        _logger.fine("Overwriting existing inventory pointer file " +
                                     ohInvPtrLoc);
                    }
                    OiipgBootstrap.modifyOraInstLoc(sInvLoc, ohInvPtrLoc, group);
                }
                catch (IOException e)
                {
                    _logger.finest("Unable to write " + ohInvPtrLoc);
                    _logger.finest(e.getMessage());
                    // A failed write returns at once, so the attach-home root-script message below
                    // is not shown either.
                    return;
                }
            }

            boolean isAttachHome = OiixInstallUtil.isAttachHomeMode();
            if (isUnix && isAttachHome)
            {
                // during attachhome, tell the user to run the root script once
                // if the inventory pointer file is missing or unreadable
                String invPtrLoc = OiipgPropertyLoader.getUnixPtrFileLoc();
                // The message is shown only during attach-home on Unix, when the central pointer
                // file is missing or unreadable. printFlag is static and cleared before printing,
                // so the message appears at most once per process unless something sets the flag
                // back to true.
                if ((!Util.isFileExists(invPtrLoc) ||
                     (!(new File(invPtrLoc)).canRead())) && printFlag)
                {
                    printFlag = false;
                    String rootScriptLoc =
                        OiipgBootstrap.getRootScriptLoc(sInvLoc);
                    if (!StringUtil.isNullOrEmpty(rootScriptLoc, true))
                    {
                        String msg =
                            OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                         "S_BS_EXEC_ROOTSH_ATTACHHOME",
                                                         new String[] {rootScriptLoc});
                        // With setCustomNodelist set, the message goes only to the log, not to the
                        // console.
                        if (!OiixInstallUtil.isOptionSet("oracle.installer.setCustomNodelist"))
                        {
                            OiiolTextLogger.writeMessageToConsole(msg);
                        }
                        _logger.info(msg);
                    }
                }
            }
        }
        else
        {
            _logger.info("Not writing inventory pointer file for Oracle Home " +
                    sOHLoc + ": isDetachHome=" + isDetachHome + " isDeinstall=" +
                    isDeinstall);
        }
	}

	/**
         * Gets the XML component relative location
         * @param cid the oii comp install id.
         * @param homeIndex the home index.
         * @return the XML component relative location
         */
	public String
    getXMLCompRelativeLoc(OiiiCompInstallID cid, int homeIndex)
    {
        // sLoc = components/<compname>/<version>/
        return getXMLCollectionDir(cid.getCompType()) + '/' + cid.getName() +
            '/' + cid.getVersion() + '/';
	}

	/**
	 * For example, type 1, name "a" and version "1.0" give "Components/a/1.0/". Types other than
	 * 1, 2 and 4 throw.
	 */
	public static String
    getXMLCompRelativeLoc(OiiiCompInstallID cid)
    {
        // sLoc = components/<compname>/<version>/
        return getXMLCollectionDir(cid.getCompType()) + '/' + cid.getName() +
            '/' + cid.getVersion() + '/';
	}

	/**
         * Gets the XML Component full location
         * @param cid The oii comp install ID.
         * @param homeIndex the home index.
         * @return the XML Component full location
         */
	public String
    getXMLCompFullLoc(OiiiCompInstallID cid, int homeIndex)
    {
        String sLoc = getXMLCompRelativeLoc(cid, homeIndex);
        sLoc = OiixPathOps.concatPath(getInventoryLocForHome(homeIndex), sLoc);
        sLoc = OiixPathOps.directorify(sLoc);
        return OiixPathOps.getStandardForm(sLoc);
	}

	/**
         * Get the XML oneoffs location.
         * @param homeIndex The index of the home under which the oneoffs
         * location is to be looked up.
         * @return the XML oneoffs location.
         */
	public String
    getXMLOneoffsLoc(int homeIndex)
    {
        String sLoc = OiixPathOps.concatPath(getInventoryLocForHome(homeIndex),
                                             XML_ONEOFFS_DIR);
        sLoc = OiixPathOps.directorify(sLoc);
        return OiixPathOps.getStandardForm(sLoc);
	}

    /**
     * Gets the XMLInventory location for an oracle home
     * @param oracleHomeLoc - oracle home location
     */
        public String getOHInventoryLoc(String oracleHomeLoc) {
                String standardOHPath = OiixPathOps.getStandardForm(oracleHomeLoc);
                standardOHPath = OiixPathOps.directorify(standardOHPath);
                String invDir = OiixPathOps.concatPath(standardOHPath,INVENTORY_DIR);
                return OiixPathOps.getNativeForm(invDir);
        }

    /**
     * Gets the cluster location for an oracle home
     * @param oracleHomeLoc - oracle home location
     */
    public String getOHClusterLoc(String oracleHomeLoc) {
        String standardOHPath = OiixPathOps.getStandardForm(oracleHomeLoc);
        standardOHPath = OiixPathOps.directorify(standardOHPath);
        // Built with '/' separators, then converted to native form.
        String clusterDir = standardOHPath + INVENTORY_DIR + '/'+ CLUSTER_DIR;
        return OiixPathOps.getNativeForm(clusterDir);
    }


    /**
         * Gets the cluster location for an oracle home
         * @param nHomeIndex the index of the home.
         * @return the cluster directory location for an oracle home.
         */
	public String
    getOHClusterLoc(int nHomeIndex)
    {
        String sLoc = OiixPathOps.concatPath(getInventoryLocForHome(nHomeIndex),
                                             CLUSTER_DIR);
        sLoc = OiixPathOps.directorify(sLoc);
        return OiixPathOps.getStandardForm(sLoc);
	}

	/**
         * Gets the XML Oneoff Full location
         * @param oid the oid is the oii oneoff install id.
         * @param homeIndex the index of the home.
         * @return the XML Oneoff Full location
         */
	public String
    getXMLOneoffFullLoc(OiiiOneoffInstallID oid, int homeIndex)
    {
        return getXMLOneoffFullLoc(oid);
	}

	public String
    getXMLOneoffFullLoc(OiiiOneoffInstallID oid)
    {
        // The result is relative, "oneoffs/<id>/" in standard form; no inventory location is
        // prepended.
        String sLoc = XML_ONEOFFS_DIR;
        sLoc = OiixPathOps.concatPath(sLoc, oid.getID());
        sLoc = OiixPathOps.directorify(sLoc);
        return OiixPathOps.getStandardForm(sLoc);
	}

	/**
         * Gets the XML Library related location.
         * @param lid The library id.
         * @param nLibType The library type.
         * @param nHomeIndex the index of the home.
         * @return the XML Library related location.
         */
	public String
    getXMLLibRelativeLoc(OiiiLibraryID lid, int nLibType, int nHomeIndex)
    {
        // return dir#/libname/version/
        String sDir = "";

        switch (nLibType)
        {
        case OiiiLibType.ACTIONS: // action library
            sDir = XML_ACTIONS_DIR;
            break;
        case OiiiLibType.QUERIES: // query library
            sDir = XML_QUERIES_DIR;
            break;
        case OiiiLibType.DIALOGS: // dialog library
            sDir = XML_DIALOGS_DIR;
            break;
        default:
            throw new IllegalArgumentException("Unknown library type: " +
                    nLibType);
        }
        // For example, type 0, name "x" and version "2" give "Actions/x/2/".
        return sDir + '/' + lid.getName() + '/' + lid.getVersion() + '/';
	}

	/**
         * Gets the XML collection directory.
         * @param nCompType The component type.
         * @return the XML collection directory.
         */
	private static String
    getXMLCollectionDir(int nCompType)
    {
        // Only 1, 2 and 4 are accepted; any other type, 3 included, throws
        // IllegalArgumentException.
        switch (nCompType)
        {
        case 1: // standard component
            return XML_COMPONENTS_DIR;
        case 2: // patch
            return XML_PATCHES_DIR;
        case 4: // patchset
            return XML_PATCHSETS_DIR;
        }
        throw new IllegalArgumentException("Unknown component type: " +
                nCompType);
	}

	/**
         * Gets the inventory file location
         * @param invLoc Inventory location.
         * @return the inventory file location
         */
	public String
    getInventoryFileLoc(String invLoc)
    {
        // A null location selects this area's own inventory file.
        if (invLoc == null)
            return getInventoryFileLoc();
        String invFileLoc = OiixPathOps.getStandardForm(invLoc);
        invFileLoc = OiixPathOps.directorify(invFileLoc);
        return invFileLoc + XML_CONTENTS_DIR + '/' + XML_INVENTORY_FILENAME;
	}

	public String
    getInventoryFileLoc()
    {
        String sFileName = XML_INVENTORY_FILENAME;
        String sPath = getContentsDir(0);
        return OiixPathOps.concatPath(sPath, sFileName);
	}

	String
    getContentsDir(int nHomeIndex)
    {
        String sPath = "";
        // Index 0 means the central inventory's ContentsXML. Any other index is looked up in the
        // install inventory and resolved to <home>/inventory/ContentsXML/.
        if (nHomeIndex == 0)
            sPath = genFileSysLoc(XML_CONTENTS_DIR);
        else
        {
            OiiiInstallInventory installInv = getInstallInventory();
            sPath = installInv.getHomeLocation(nHomeIndex);
            sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
            sPath = OiixPathOps.concatPath(sPath, XML_CONTENTS_DIR);
            sPath = OiixPathOps.directorify(sPath);
        }
        return sPath;
	}

	public String
    getXMLCompsFileLoc(int homeIndex)
    {
        String sLoc = getContentsDir(homeIndex);
        sLoc = OiixPathOps.concatPath(sLoc, XML_COMPS_FILENAME);
        sLoc = OiixPathOps.getStandardForm(sLoc); // replacing '\' with '/', which works with 'new File(..)' API on windows.
        return sLoc;
	}

	public static String
    getXMLCompsFileLoc(String sHomeLoc)
    {
        // Unlike the index-based overload, the result is not converted to standard form.
        String sLoc = OiixPathOps.concatPath(sHomeLoc, INVENTORY_DIR);
        sLoc = OiixPathOps.concatPath(sLoc, XML_CONTENTS_DIR);
        sLoc = OiixPathOps.concatPath(sLoc, XML_COMPS_FILENAME);
        return sLoc;
	}

	public static String
    getConfigToolLogsLoc(String sHomeLoc)
    {
        throw new IllegalStateException("getConfigToolLogsLoc() not supported");
	}

	public static String
    getOHPropertiesFileLoc(String sHomeLoc)
    {
        return OiixPathOps.concatPath(getContentsDirForHome(sHomeLoc),
                                      XML_OHINFO_FILENAME);
	}

	public String
    getOHPropertiesFileLoc(int homeIndex)
    {
        String sLoc = getContentsDir(homeIndex);
        sLoc = OiixPathOps.concatPath(sLoc, XML_OHINFO_FILENAME);
        return OiixPathOps.getStandardForm(sLoc);
	}

	private static String
    getContentsDirForHome(String sHomeLoc)
    {
        String sContentsXMLLoc = null;
        sContentsXMLLoc = OiixPathOps.concatPath(sHomeLoc, INVENTORY_DIR);
        sContentsXMLLoc = OiixPathOps.concatPath(sContentsXMLLoc, XML_CONTENTS_DIR);
        return OiixPathOps.directorify(sContentsXMLLoc);
	}

        public static String
    getMakeDirForHome(String sHomeLoc) {
        String sMakeXMLLoc = OiixPathOps.concatPath(sHomeLoc, INVENTORY_DIR);
        sMakeXMLLoc = OiixPathOps.concatPath(sMakeXMLLoc, XML_MAKE_DIR);
        return OiixPathOps.directorify(sMakeXMLLoc);
    }

	public String
    getXMLLibsFileLoc(int homeIndex)
    {
        String sLoc = getContentsDir(homeIndex);
        sLoc = OiixPathOps.concatPath(sLoc, XML_LIBS_FILENAME);
        return OiixPathOps.getStandardForm(sLoc);
	}

	public String
    getScriptsLoc(int homeIndex)
    {
        return OiixPathOps.concatPath(getInventoryLocForHome(homeIndex),
                                      SCRIPTS_DIR);
	}

	public String
    getTemplatesLoc(int homeIndex)
    {
        return OiixPathOps.concatPath(getInventoryLocForHome(homeIndex),
                                      TEMPLATES_DIR);
	}

	String
    getStageInventoryFileLoc(int nHomeIndex)
    {
        return OiixPathOps.concatPath(getScriptsLoc(nHomeIndex),
                                      "products.xml");
	}

	public void
    setDeinstallMode(boolean bMode)
    {
        m_bDeinstallMode = bMode;
	}

	public boolean
    isDeinstallMode()
    {
        return m_bDeinstallMode;
	}

	public String
    getXMLLogLoc(int homeIndex, String compLoc, int nPhase)
    {
        String sFileName = null;

        // Phase 1 maps to the IP1 log, 2 to the link log and 8 to the IP2 log. Any other phase has
        // no log file, and the method returns null.
        switch (nPhase)
        {
        case OiifwActionsPhaseWCDE.PHASE_1:
            sFileName = XML_IP1_INSTALL_LOG_FILENAME;
            break;
        case OiifwActionsPhaseWCDE.PHASE_LINK:
            sFileName = XML_LINK_INSTALL_LOG_FILENAME;
            break;
        case OiifwActionsPhaseWCDE.PHASE_2:
            sFileName = XML_IP2_INSTALL_LOG_FILENAME;
            break;
        default:
            return null;
        }
        return getXMLInvFileLoc(homeIndex, compLoc, sFileName);
	}

	public String
    getLangAddonXMLLogLoc(int nHomeIndex, String sCompLoc)
    {
        String sFileName = null;
        
        String sPath = "";

        // Home index 0 resolves through the area's log location; other indexes use
        // <home>/inventory/<compLoc>.
        if (nHomeIndex == 0)
        {
            sPath = genLogLoc(sCompLoc);
        }
        else
        {
            OiiiInstallInventory installInv = getInstallInventory();
            sPath = installInv.getHomeLocation(nHomeIndex);
            sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
            sPath = OiixPathOps.concatPath(sPath, sCompLoc);
        }
        // The install log directory may already exist with some existing install log xml files.
        // Multiple installations for language addon can be done for the same lang addon component on the same
        // Oracle home. Hence for each one next sequential number has to be used to create a new log file.
        File installLogParentDir = new File(sPath);
        sFileName = getLogFileForLangAddonInstall(installLogParentDir);
            
        sPath = OiixPathOps.directorify(sPath);
        sPath = OiixPathOps.concatPath(sPath, sFileName);
        return sPath;
    }

        private String getLogFileForLangAddonInstall(File directoryLocation)
        {
                // now list all file names starting with "installLangAddonLog"
                // like installLangAddonLog_1.xml, installLangAddonLog_2.xml etc.
                // check with max of sequence value.
                // value needs be created would be that value plus 1.
                File[] allLogFiles = directoryLocation.listFiles();
                if (allLogFiles == null)
                {
                        // directory missing or unreadable: no earlier log files
                        allLogFiles = new File[0];
                }
                int maxSequence = 0;
                int currentSequence = 0;
                for (int i=0; i<allLogFiles.length; i++)
                {
                    String logFileName = allLogFiles[i].getName();
                    // Any name containing the prefix counts. The sequence is the text between the
                    // last '_' and the first '.', so "installLangAddonLog_12.xml" gives 12.
                    if (logFileName.indexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX) > -1)
                    {
                        // get the sequence number from the filename
                        String sequenceString = logFileName.substring(logFileName.lastIndexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR) + 1, logFileName.indexOf('.'));
                        try
                        {
                                // Integer.decode also accepts "0x" or "#" hex and treats a leading
                                // 0 as octal, so "_010" counts as 8. Names that do not parse are
                                // skipped.
                                currentSequence = Integer.decode(sequenceString).intValue();
                                if (currentSequence > maxSequence)
                                {
                                        maxSequence = currentSequence;
                                }
                        }
                        catch (NumberFormatException nfe)
                        {
                                // invalid log file system file name format. Carry on with others
                                _logger.finer("Invalid lang addon log file name encountered" + nfe.getMessage());
                        }
                    }
                }
                // now construct the new log file
                StringBuffer sfileName = new StringBuffer(XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX);
                sfileName.append(XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR);
                // With _1 and _3 present the new name is installLangAddonLog_4.xml. An empty,
                // missing or unreadable directory gives _1.
                sfileName.append(maxSequence + 1);
                sfileName.append(".xml");
                return sfileName.toString();
        }

    public String
    getXMLContextLoc(int homeIndex, String compLoc)
    {
        return getXMLInvFileLoc(homeIndex, compLoc, XML_COMPCONTEXT_FILENAME);
    }

	public String
    getXMLConfigLogLoc(int homeIndex, String compLoc)
    {
        return getXMLInvFileLoc(homeIndex, compLoc, XML_CONFIGLOG_FILENAME);
	}

	public String
    getXMLConfigToolsLoc(int homeIndex)
    {
        String contentDir = getContentsDir(homeIndex);
        return OiixPathOps.concatPath(contentDir, XML_CONFIGTOOLS_FILENAME);
    }

    public String getXMLConfigFileLoc(int homeIndex) {
        String sLoc = getContentsDir(homeIndex);
        sLoc = OiixPathOps.concatPath(sLoc,"config.xml");
        return OiixPathOps.getStandardForm(sLoc);
    }
	
	  
	private String
    getXMLInvFileLoc(int nHomeIndex, String sCompLoc, String sFileName)
    {
        String sPath;
        // For index 0, compLoc/fileName is handed to genLogLoc; other homes get
        // <home>/inventory/<compLoc>/<fileName>.
        if (nHomeIndex == 0)
        {
            sCompLoc = OiixPathOps.concatPath(sCompLoc, sFileName);
            sPath = genLogLoc(sCompLoc);
        }
        else
        {
            OiiiInstallInventory installInv = getInstallInventory();
            sPath = installInv.getHomeLocation(nHomeIndex);
            sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
            sPath = OiixPathOps.concatPath(sPath, sCompLoc);
            sPath = OiixPathOps.directorify(sPath);
            sPath = OiixPathOps.concatPath(sPath, sFileName);
        }
        return sPath;
	}

	public static String
    getInventoryLocForHome(OiiiOracleHomeInfo info)
    {
        return OiixPathOps.concatPath(info.getLocation(), INVENTORY_DIR);
	}

	public String
    getInventoryLocForHome(int homeIndex)
    {
        String sLoc;
        // Index 0 does not name a home. It falls back to this area's root with a warning instead
        // of failing.
        if (homeIndex == 0)
        {
            _logger.warning("homeIndex is 0; independent products not supported");
            if (_debug)
            {
                _logger.finest(StringUtil.getStackTrace(new Throwable()));
            }
            sLoc = getAreaRoot();
        }
        else
        {
            OiiiInstallInventory ii = getInstallInventory();
            sLoc = ii.getHomeLocation(homeIndex);
            sLoc = OiixPathOps.concatPath(sLoc, INVENTORY_DIR);
        }
        return sLoc;
	}

	// file registration is not supported; these only log a warning
	public OiiiFileMapFileEntry
    registerFile(String sHomePath, String sFilePath, OiiiCompInstallID cid)
    {
        _logger.warning("registerFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
        return null;
	}

	public OiiiFileMapFileEntry
    registerFile(String sHomePath, String sParentPath, String sChildPath,
                 OiiiCompInstallID cid)
    {
        _logger.warning("registerFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
        return null;
	}

	public OiiiFileMapFileEntry
    registerFile(String sHomePath, String sFilePath, OiiiOneoffInstallID oid)
            throws OiiiOneoffException
    {
        _logger.warning("registerFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
        return null;
	}

	public OiiiFileMapFileEntry
    registerFile(String sHomePath, String sParentPath, String sChildPath,
                 OiiiOneoffInstallID oid)
    throws OiiiOneoffException
    {
        _logger.warning("registerFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
        return null;
	}

	public void
    deregisterFile(String sHomePath, String sFilePath, OiiiCompInstallID cid)
    {
        _logger.warning("deregisterFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
	}

	public void
    deregisterFile(String sHomePath, String sFilePath, OiiiOneoffInstallID oid)
    {
        _logger.warning("deregisterFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
	}

	public void
    deregisterFile(String sHomePath, String sParentPath, String sChildPath,
                   OiiiCompInstallID cid)
    {
        _logger.warning("deregisterFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
	}

	public void
    deregisterFile(String sHomePath, String sParentPath, String sChildPath,
                   OiiiOneoffInstallID oid)
    {
        _logger.warning("deregisterFile() not supported");
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
	}

	// lookup of components or oneoffs referencing a file is not supported
	public Vector
    getReferencerComponentsForFile(String sHomePath, String sFilePath)
    {
        _logger.warning("getReferencerComponentsForFile() not supported");
        return null;
	}

	public Vector
    getReferencerOneoffsForFile(String sHomePath, String sFilePath)
    {
        _logger.warning("getReferencerOneoffsForFile() not supported");
        return null;
	}

	public Vector
    getReferencerComponentsForFile(String sHomePath, String sParentPath,
                                   String sChildPath)
    {
        _logger.warning("getReferencerComponentsForFile() not supported");
        return null;
	}

	public Vector
    getReferencerOneoffsForFile(String sHomePath, String sParentPath,
                                String sChildPath)
    {
        _logger.warning("getReferencerOneoffsForFile() not supported");
        return null;
	}

	/**
         * Remove the Oracle home directory from the file system
         * @param homeInfo The Oracle Home information to remove
         * @throws java.io.IOException
         */
	void
    cleanupHomeDir(OiiiOracleHomeInfo homeInfo)
            throws IOException
    {
        if (_nextgenConcurrencyControl)
        {
            // delete <home>/inventory, <home>/root.sh, <home>/oraInst.loc and the <home> directory.
            if (homeInfo.getIndex() == 0)
            {
                _logger.warning("Oracle Home with IDX=0 is not supported");
                return;
            }
            
            // delete the Oracle Home directory from the file system
            String homeLoc = homeInfo.getLocation();
            if (!Util.isFileExists(homeLoc))
                return;
            

            // The inventory tree is deleted first, then root.sh and oraInst.loc. The final delete
            // of the home succeeds only if nothing else is left in it, and every delete result is
            // ignored.
            String sInvLoc = new File(homeLoc, INVENTORY_DIR).getPath();
            _logger.finest("Deleting " + sInvLoc + " and its subdirectories");
            OiixFileOps.cleanupdelete(new File(sInvLoc));
            
            new File(homeLoc, "root.sh").delete();
            new File(homeLoc, "oraInst.loc").delete();
            
            new File(homeLoc).delete();
            return;
        }
        
        // Here the home is located by index through the install inventory, while the platform file
        // below uses homeInfo.getLocation().
        int nHomeIndex = homeInfo.getIndex();
        // get the location of the Oracle Home directory
        String homeLoc = getInstallInventory().getHomeLocation(nHomeIndex);
        if (!Util.isFileExists(homeLoc))
            return;
        else
        {
            String sInvLoc = getInventoryLocForHome(nHomeIndex);
            OiixFileOps.cleanupdelete(new File(sInvLoc));
            String sRootSHLoc = OiixPathOps.concatPath(homeLoc, ROOTSH_FILENAME);
            File fRootSH = new File(sRootSHLoc);
            fRootSH.delete();
            String sOraInstLoc =
                OiixPathOps.concatPath(homeLoc, ORAINST_FILENAME);
            File fOraInst = new File(sOraInstLoc);
            fOraInst.delete();
            String sGlobalContextLoc =
                OiixPathOps.concatPath(homeLoc, GLOBALCONTEXT_FILENAME);
            File fGlobalContext = new File(sGlobalContextLoc);
            fGlobalContext.delete();
            // clean up the parent till you arrive at the home directory.
            OiixFileOps.deleteParentDirs(sGlobalContextLoc);

            // Delete the platform file if exist
            String sPlatFileLoc = OiixPathOps.concatPath(homeInfo.getLocation()
                                                         , PLATFORM_FILE_NAME);
            File f = new File(sPlatFileLoc);
            // The home directory itself is deleted only when the platform file is absent or was
            // deleted. Like any File.delete on a directory, it succeeds only once the directory is
            // empty.
            if (!f.exists() || f.delete())
            {
                f = new File(homeInfo.getLocation());
                f.delete();
            }

        }
	}


	public OiiiFileMapFileEntry
    getFileMapFileEntry(String sHomePath, String sFilePath)
    {
        OiiiFileMap fileMap = (m_fileMapInv == null) ? null : m_fileMapInv.getFileMapForHome(sHomePath);
        OiiiFileMapFileEntry fileEntry = null;
        if (fileMap != null)
        {
            fileEntry = fileMap.getFileEntry(sFilePath);
        }
        return fileEntry;
	}

	public void
    loadFiles(String sHomePath, String sDirPath)
    {
        OiiiFileMap fileMap = (m_fileMapInv == null) ? null : m_fileMapInv.getFileMapForHome(sHomePath);
        if (fileMap != null)
        {
            fileMap.loadFileMapDir(sDirPath);
        }
	}

	public void
    loadFiles(String sHomePath, String sDirPath, String sChildFile)
    {
        OiiiFileMap fileMap = (m_fileMapInv == null) ? null : m_fileMapInv.getFileMapForHome(sHomePath);
        if (fileMap != null)
        {
            fileMap.loadFileMapDir(sDirPath, sChildFile);
        }
	}

	/**
         * This API take a directory as its argument and check for the write
         * permissions to that directory.
         * @param sLoc - Input directory.
         * @return boolean - True if we have write permissions else false
         */
	private static boolean
    hasWritePermissions(String sLoc)
    {
        try
        {
            // Any exception, not only a permission error, counts as not writable.
            OiipgFileSystem.checkWritablePath(sLoc);
        }
        catch (Exception ex)
        {
            return false;
        }
        return true;
	}

	/**
         * Create a fresh inventory location
         * @param sInvLoc    - Location of the inventory directory
         * @param sGroup -Group name of the inventory location
         * @throws OiiiInventoryException - Thrown if any error in inventory
         * creation
         * @throws java.io.IOException
         */
	public static void
    createInventory(String sInvLoc, String sGroup)
            throws OiiiInventoryException, IOException
    {
        if (_nextgenConcurrencyControl)
        {
            // Under concurrency control the call still proceeds after logging.
            _logger.severe("createInventory() is deprecated");
            _logger.warning(StringUtil.getStackTrace(new Throwable()));
        }
        // Delegate the task to inventory creation method
        createInvPtrFile(sInvLoc, sGroup);
	}

        /**
         * Create the inventory pointer file for this new inventory location
         * on a clean machine.
         * @param sInvLoc    - Location of the inventory directory
         * @param sGroup -Group name of the inventory location
         * @throws OiiiInventoryException - Thrown if any error in inventory pointer file creation
         * @throws java.io.IOException
         */
	private static void
    createInvPtrFile(String sInvLoc, String sGroup)
                 throws OiiiInventoryException, IOException
    {
        // only on a clean machine, and not if skipInventoryUpdate option is set.
        if (new OiipgBootstrap().isCleanMachine() &&
            !OiixInstallUtil.isOptionSet("oracle.installer.skipInventoryUpdate"))
        {
            // The whole body runs only on a clean machine with skipInventoryUpdate unset;
            // otherwise the method does nothing. A null location falls back to the default.
            if (sInvLoc == null)
                sInvLoc = getDefaultInventoryLocation();
            OiipgBootstrap pg = new OiipgBootstrap();

            // Cleanliness is checked again on a new bootstrap object, and failure raises code 1.
            // An unwritable location raises code 2.
            if (!pg.isCleanMachine())
            {
                // This is an invlocation call on an un-clean machine
                Object[] args = new Object[] {sInvLoc};
                String msg =
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_INV_CREATE_API_ERR",
                                                 args);
                throw new OiiiInventoryException(msg, 1);
            }
            if (!hasWritePermissions(sInvLoc))
            {
                Object[] args1 = new Object[] {sInvLoc};
                String msg =
                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                 "S_INV_LOC_RECOV_ERR",
                                                 args1);
                throw new OiiiInventoryException(msg, 2);
            }

            // Register the inventory with BootStrap
            pg.updateInventoryLoc(null, sInvLoc , sGroup);
        }
    }


    /**
     * Checks if the machine is clean or not.
     * @return true if the machine is clean
     */
    public static boolean
    isCleanMachine()
    {
        return (new OiipgBootstrap()).isCleanMachine();
    }
    //Returns the default inventory Location.
    private static String
    getDefaultInventoryLocation()
    {
        return NextGenInventoryUtil.getDefaultInventoryLocation();
    }


	/**
         * Gets the directory of Oracle Universal Installer configuration-related
         * xml relative to ORACLE_HOME
         * @return the directory of Oracle Universal Installer
         * configuration-related xml relative to ORACLE_HOME
         */
	public static String
    getConfigXMLDirRltPath()
    {
        return CONFIG_XML_DIR_RLT_PATH;
	}

	/**
         * Gets the name of the configuration descriptor XML file which contains
         * same contents as OuiConfigVariables.plg file
         * @return name of the configuration descriptor XML file
         */
	public static String
    getOuiConfigVariablesXMLFileName()
    {
        return OUI_CONFIG_VARIABLES_XML_FILE_NAME;
	}

	/**
         * Get the name of the xml file founded under Actions Directory - Containing
         * tasks to perform for addLanguage
         * based on user add/remove languages entries
         * @return name of the xml file founded under Actions Directory
         */
	public static String
    getAddLanguageAggregateName()
    {
        return ADD_LANGUAGE_AGGREGATE_NAME;
	}

	/**
	 * Get the name of the environment variables file.
	 * 
	 * @return name of the environment variables file
	 */
	public static String getEnvVarsPropertiesFileName()
	{
		return ENV_VARS_PROPERTIES_FILENAME;
	}
    
    /**
     * Get the relative location of the environment variables file.
     * 
     * @return relative location of the environment variables file relative
     *         to Oracle Home.
     */
    public static String getEnvVarsPropertiesFileRltLoc()
    {
        return ENV_VARS_PROPERTIES_FILE_RLT_LOC;
    }

    public static String getOraInstFileName()
    {
        return ORAINST_FILENAME;
    }

    private void fillInventoryHoles() {
        OiiiInstallInventory instInv = getInstallInventory();
        instInv.fillInventoryHoles();
    }
    
    /**
     * Get the string value of an access level,
     * to support logging the access level.
     * @param accessLevel
     * @return the name of the access level
     */
    public static String accessLevelString(int accessLevel)
    {
        switch (accessLevel)
        {
        case ACCESSLEVEL_READ:
            return "READ";
        case ACCESSLEVEL_READWRITE:
            return "READWRITE";
        case ACCESSLEVEL_READ_LOCKLESS:
            return "LOCKLESS";
        default:
            return "UNKNOWN";
        }
    }
    
}
