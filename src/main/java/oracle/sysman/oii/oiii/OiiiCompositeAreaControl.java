/*
 * Keeps one process-wide control over an install inventory area and builds every path to the
 * inventory files under it. A static initAreaControl creates the instance and publishes it in both
 * static fields. It then loads the Oracle homes in partial mode, builds the file map and gives
 * names to homes that have none. Path methods treat home index 0 as the central inventory under
 * the area root, and any other index as the "inventory" folder inside that home's location. Saving
 * needs read-write access: it drops removed homes, writes the inventory, notifies an optional
 * environment updater and clears each home's dirty flag. Helpers also number language add-on logs,
 * clean a home's inventory files and check preconditions for creating an inventory.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgBootstrap;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixResourceVariants;

/**
 * Only initAreaControl creates instances, through the private constructor, so a session has at
 * most the one instance held in s_instAreaControl.
 */
public class OiiiCompositeAreaControl extends OiiiTargetAreaControl
{
  private static final Logger _logger = Logger.getLogger(OiiiCompositeAreaControl.class.getName());

  public static final String PLATFORM_FILE_NAME      = "install.platform";
  public static final String SECTION_NAME            = "Platform";
  public static final String VARIABLE_NAME    = "ID";

  /**
   * 1024*100 is 102400 bytes; the platform limit below is 1024 bytes.
   */
  public static final int INV_FILE_SIZE       = 1024*100; // 100 kilo-bytes
  public static final int INV_PLATFORM_FILE_SIZE      = 1024*1; // 1 kilo-byte


  /**
   * Written only through setInventoryAreaControl. initAreaControl sets it to the same instance as
   * s_instAreaControl, or to null when loading failed with an IOException.
   */
  protected static OiiiTargetAreaControl s_invAreaControl = null;

  public static final String  RESOURCES_DIR = "resources";
  public static final String  INVENTORY_DIR  = "inventory";
  public static final String INVENTORY_BACKUP_DIR = "backup";
  public static final String  XML_INSTALLLOG_FILENAME = "installlog.xml";
  public static final String  XML_INVENTORY_FILENAME = "inventory.xml";
  public static final String  XML_CONTENTS_DIR = "ContentsXML";
  public static final String  XML_MAKE_DIR = "make";
  public static final String  XML_COMPS_FILENAME = "comps.xml";
  public static final String  XML_COMPS_NEW_FILENAME = "comps.new.xml";
  public static final String  XML_COMPS_BACKUP_FILENAME = "comps.xml.bak";

  static final String  XML_LIBS_FILENAME = "libs.xml";
  public static final String  XML_OHINFO_FILENAME = "oraclehomeproperties.xml";
  private static final String XML_ACTIONS_DIR = "Actions";
  private static final String XML_DIALOGS_DIR = "Dialogs";
  private static final String XML_QUERIES_DIR = "Queries";
  public static final String XML_COMPCONTEXT_FILENAME = "context.xml";
  public static final String XML_CONFIGLOG_FILENAME = "configlog.xml";
  public static final String XML_CONFIGTOOLS_FILENAME = "configtools.xml";
  public static final String XML_HOME_CENTRAL_INVENTORY = "central_inventory";
  public static final String XML_IP1_INSTALL_LOG_FILENAME = "installIP1Log.xml";
  public static final String XML_IP2_INSTALL_LOG_FILENAME = "installIP2Log.xml";
  public static final String XML_LINK_INSTALL_LOG_FILENAME = "installLinkLog.xml";
  public static final String XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX = "installLangAddonLog";
  public static final char   XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR = '_';
  public static final String OH_LOG_DIR = "cfgtoollogs";
  public static final String CFGFW_LOG_DIR = "cfgfw";
 
  static final String XML_COMPONENTS_DIR = "Components";
  static final String XML_PATCHES_DIR = "Patches";
  static final String XML_PATCHSETS_DIR = "PatchSets";
  static final String ONEOFFS_BINARY_FILENAME = "oneoffs";
  static final String ONEOFFS_BINARY_EXT = ".oo";
  static final String XML_ONEOFFS_DIR = "oneoffs";

  public static final String SCRIPTS_DIR       = "Scripts";
  static final String PREREQS_DIR       = "prereqs";
  static final String TEMPLATES_DIR       = "Templates";
  static final String  REMOVED_FILES_DIR = "RemovedFiles";

  private static final String ROOTSH_FILENAME     = "root.sh";
  private static final String ORAINST_FILENAME     = "oraInst.loc";
  private static final String GLOBALCONTEXT_FILENAME     = "install/chainedInstall/globalcontext.xml";

  /**
   * Evaluates to "inventory/ContentsXML/ConfigXML/", relative to a home or area root.
   */
  private static final String CONFIG_XML_DIR_RLT_PATH = INVENTORY_DIR+"/"+XML_CONTENTS_DIR+"/ConfigXML/";
  private static final String OUI_CONFIG_VARIABLES_XML_FILE_NAME = "OuiConfigVariables";

  private static final String ADD_LANGUAGE_AGGREGATE_NAME = "AddLanguage";
  private static final String ENV_VARS_PROPERTIES_FILENAME ="envVars.properties";

  private static final String ENV_VARS_PROPERTIES_FILE_RLT_LOC = "install/";

  /**
   * saveInstallInventory compares levels with "<", so READ (0) ranks below READWRITE (1) and
   * blocks writing.
   */
  public static final int ACCESSLEVEL_READ = 0;
  public static final int ACCESSLEVEL_READWRITE = 1;

  /**
   * Stays READWRITE unless setAccessLevel, called only from initAreaControl, changes it.
   */
  private int m_nAccessLevel = ACCESSLEVEL_READWRITE;
  private static OiiiCompositeAreaControl s_instAreaControl= null;

  /**
   * Optional. When set, it is called after each successful write in saveInstallInventory with the
   * saved inventory.
   */
  private transient OiiiInventoryEnvUpdater m_invEnvUpdater = null;
  /**
   * Null until initFileMapInventory runs with a loaded inventory. The referencer, entry and
   * loadFiles methods dereference it directly, so they require initAreaControl to have completed.
   */
  private OiiiFileMapInventory m_fileMapInv = null;
  private OiiiSourceStageProvider m_sourceStageProvider = null;
  /**
   * Only stored and returned here; nothing in this class branches on it.
   */
  private boolean               m_bDeinstallMode = false;

  private OiiiCompositeAreaControl(String installRoot)
    throws IOException
  {
    super(installRoot);
  }//ctor()

  /**
   * loadPartialInstallInv has already attached the inventory before reading homes. This sets it
   * again for a non-null result.
   */
  public void loadInstallInventory()
    throws IOException
  {
    OiiiCompositeHomeInventory installInv = initInstallInv();
    if (installInv != null)
    {
      this.setAreaInventory(installInv);
    }//if
  }//loadInstallInventory()

  /**
   * The inventory is attached to this control before readHomes runs. Any call the inventory makes
   * back into this control while reading therefore already finds it through getInstallInventory.
   * initPartialLoad then receives the number of homes that were read.
   */
  private OiiiCompositeHomeInventory loadPartialInstallInv()
    throws IOException
  {
    OiiiCompositeHomeInventory inv = new OiiiCompositeHomeInventory(this);

    setAreaInventory(inv);

    inv.readHomes();

    inv.initPartialLoad(inv.getHomes().size());

    return inv;
  }//loadPartialInstallInv()

  /**
   * Partial loading is the only path; there is no full-load branch.
   */
  private OiiiCompositeHomeInventory initInstallInv()
    throws IOException
  {
    _logger.finest("**** Partial loading ***");
    return loadPartialInstallInv();
  }//initInventory()

  /**
   * When no inventory is loaded, m_fileMapInv stays null. The file map is built from the home list
   * as it stands at this moment, together with the area root.
   */
  private void initFileMapInventory()
  {
    OiiiCompositeHomeInventory installInv = getInstallInventory();
    if(installInv != null)
    {
      m_fileMapInv = new OiiiFileMapInventory(installInv.getHomes(), this.getAreaRoot());
    }
  }//initFileMapInventory()

  public OiiiFileMapInventory getFileMapInventory()
  {
    return m_fileMapInv;
  }//getFileMapInventory()

  /**
   * Only install entries that have an XML inventory location get a bundle; everything else returns
   * null. The base is <inventory for the entry's home>/<location>/resources/CompID. Each variant
   * string from genResourceVariants is appended to it, followed by ".properties", and tried in the
   * set's iteration order.
   */
  public ResourceBundle getResourceBundle(OiiiCompInvEntry ce)
  {
    if (ce instanceof OiiiInstallCompInvEntry)
    {
      OiiiInstallCompInvEntry ice = (OiiiInstallCompInvEntry)ce;
      String resourceBaseXML = null;
      String sXMLInvLoc = ice.getLocationInXMLInventory();
      if (sXMLInvLoc != null)
      {
        resourceBaseXML = OiixPathOps.concatPath(getInventoryLocForHome(ice.getOHIndex()), sXMLInvLoc);
        resourceBaseXML = OiixPathOps.concatPath(resourceBaseXML, RESOURCES_DIR);
        resourceBaseXML = OiixPathOps.concatPath(resourceBaseXML, "CompID");
      }//if

      Set<String> vars = OiixResourceVariants.genResourceVariants();
      ResourceBundle rb = null;
      if (  resourceBaseXML != null )
      {
        for (String variant : vars)
        {
          String resLoc = resourceBaseXML + variant + ".properties";
          String natResLoc = OiixPathOps.getNativeForm(resLoc);
          if (Util.isFileExists(natResLoc))
          {
            try
            {
              FileInputStream is = new FileInputStream( natResLoc );
              rb = new PropertyResourceBundle( is );
              is.close();
            }
            catch (Exception exp)
            {
              _logger.warning("Cannot load resource for " + ice);
              _logger.finest(StringUtil.getStackTrace(exp));
            }//catch
            // Returns on the first variant file that exists. If loading it threw, the result is
            // null and the remaining variants are not tried.
            return rb;
          }//if
        }//for
      }//if
    }//if

    return null;
  }//getResourceBundle()

  public OiiiCompositeHomeInventory getInstallInventory()
  {
    return (OiiiCompositeHomeInventory)getAreaInventory();
  }//getInstallInventory()

  public static OiiiTargetAreaControl getInventoryAreaControl()
  {
    return s_invAreaControl;
  }//getInventoryAreaControl()
  
  /**
   * Does nothing when no inventory is loaded.
   */
  public void propagateInventoryToNodes(String oracleHome, String[] nodeList) throws OiiiClusterException
  {
    OiiiCompositeHomeInventory installInv = getInstallInventory();

    if (installInv != null)
    {
      installInv.propagateInventoryToNodes(oracleHome, nodeList);
    }
  }//propagateInventoryToNodes


  /**
   * Passes a null node list to the overload below.
   */
  public void saveInstallInventory()
    throws IOException, OiifbCancelException

  {
    saveInstallInventory( null );
  }//saveInstallInventory()

  /**
   * The order matters. The access check comes before any disk work, removed homes are pruned and
   * the inventory is written, then the updater, logging and dirty-flag reset follow, so flags
   * clear only after a write that did not throw.
   */
  public void saveInstallInventory(String[] nodeList)
    throws IOException, OiifbCancelException
  {
    _logger.info("Saving the install inventory which has the access of " + m_nAccessLevel);

    // Read-only sessions (level 0) fail here with an IOException and the inventory files stay
    // untouched.
    if ( m_nAccessLevel < ACCESSLEVEL_READWRITE )
    {
      IOException ioe = new IOException("Current access level does not allow writing to the inventory");
      throw ioe;
    }//if

    OiiiCompositeHomeInventory installInv = getInstallInventory();
    writeInstallInv(nodeList);

    if (m_invEnvUpdater != null)
    {
      m_invEnvUpdater.updateEnv(installInv);
    }//if

    // dump the inventory into the log file
    installInv.logInvToLogFile();

    // after saving, clear the dirty bits of all the Oracle homes
    Vector oracleHomes = installInv.getHomes();
    // A null home list gives a count of 0, so no flags are touched.
    int nSize = (oracleHomes != null) ? oracleHomes.size() : 0;
    for(int i=0; i<nSize; i++ )
    {
      OiiiOracleHomeInfo ohi = (OiiiOracleHomeInfo) oracleHomes.elementAt(i);
      ohi.setDirty(false);
    }//for
  }

  /**
   * Pruning runs before saveInventory so that the saved inventory no longer lists homes marked as
   * removed.
   */
  private void writeInstallInv(String[] nodeList )
    throws IOException, OiifbCancelException
  {
    OiiiCompositeHomeInventory verDepInstallInv = getInstallInventory();
    updateHomes( verDepInstallInv );
    verDepInstallInv.saveInventory();
    return;
  }//writeInstallInv()

  /**
   * Walks getAllOUIHomes in order. Homes marked removed are unregistered through
   * OiipgOracleHomes.removeHome and left out; the rest are kept in their original order. If
   * removeHome throws OiilNativeException, the home is still left out, because the add happens
   * only in the else branch. setHomes then replaces the list.
   */
  private void updateHomes( OiiiCompositeHomeInventory instInv )
  {
    Vector vHomes = instInv.getAllOUIHomes();
    Vector vUpdatedHomes = new Vector(vHomes.size());
    for (int i = 0; i < vHomes.size(); i++)
    {
      OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo)vHomes.elementAt(i);

      try
      {
        if (homeInfo.isRemoved())
        {
          OiipgOracleHomes.removeHome(homeInfo.getLocation(), homeInfo.getName() );
        }
        else
        {
          vUpdatedHomes.add(homeInfo);
        }//else
      }//try
      catch (OiilNativeException ne)
      {
        _logger.finest(StringUtil.getStackTrace(ne));
      }//catch
    }//for
    instInv.setHomes(vUpdatedHomes);

  }//updateHomes()

  public void setInvEnvUpdater(OiiiInventoryEnvUpdater invEnvUpdater)
  {
    m_invEnvUpdater = invEnvUpdater;
  }//setInvEnvUpdater()

  /**
   * Returns null when no source stage provider has been set.
   */
  OiiiStageInventory getSourceStageInventory()
  {
    OiiiStageInventory stageInv = null;
    if (m_sourceStageProvider != null)
    {
      stageInv = m_sourceStageProvider.getStageInventory();
    }//if

    return stageInv;
  }//getSourceStageInventory()

  public void setSourceStageProvider(OiiiSourceStageProvider stageProvider)
  {
    m_sourceStageProvider = stageProvider;
  }//setSourceStageProvider()

  /**
   * Probes the home's Scripts folder for install<n>.jar, starting at startIndex, and returns the
   * first name that does not exist. It returns the bare file name, not the path. Example: with
   * startIndex 1, where install1.jar and install2.jar exist, it returns "install3.jar".
   */
  String getAvailableInstallJarName(int homeIndex, int startIndex)
  {
    String sScriptsLoc = getScriptsLoc(homeIndex);
    String sInstall = "install";
   
    String sDotJar = ".jar";
    String sRetVal = null;
    boolean bFound = false;

    int index = startIndex;
    while (!bFound)
    {
      String sCurName = sInstall + index + sDotJar;
      String sLoc = OiixPathOps.concatPath(sScriptsLoc, sCurName);
      sLoc = OiixPathOps.getNativeForm(sLoc);
      File f = new File(sLoc);
      if (f.exists())
      {
        index++;
      }//if
      else
      {
        sRetVal = sCurName;
        bFound = true;
      }//else
    }//while
    return sRetVal;
  }//getAvailableInstallJarName()

  public static OiiiCompositeAreaControl getInstallAreaControl()
  {
    return s_instAreaControl;
  }//getInstallAreaControl()

  /**
   * Clears only the install control. s_invAreaControl keeps whatever it last held.
   */
  public static void dispose()
  {
    s_instAreaControl = null;
  }//dispose()

  /**
   * Any value other than 0 or 1 throws IllegalArgumentException. Inside initAreaControl this
   * happens before s_instAreaControl is assigned; the outer catch logs it, so both static fields
   * keep their previous values.
   */
  private void setAccessLevel( int nAccessLevel )
  {
    if ( nAccessLevel != OiiiCompositeAreaControl.ACCESSLEVEL_READ
         && nAccessLevel != OiiiCompositeAreaControl.ACCESSLEVEL_READWRITE )
    {
      throw new IllegalArgumentException("Invalid access level: " + nAccessLevel );
    }//if

    m_nAccessLevel = nAccessLevel;
  }//setAccessLevel()

  public int getAccessLevel()
  {
    return m_nAccessLevel;
  }//getAccessLevel()

  public boolean isReadOnlySession()
  {
    // True only for ACCESSLEVEL_READ (0).
    return (getAccessLevel() == ACCESSLEVEL_READ);
  }//isReadOnlySession()
  //------------------------------------------------------------------------
  public static void setInventoryAreaControl(OiiiTargetAreaControl invAreaCtrl)
  {
    // Logs the area root of the new control, or "null" when it is cleared.
    _logger.finest("Setting inventory area control to "+(invAreaCtrl==null ? "null" : invAreaCtrl.getAreaRoot()));
    s_invAreaControl = invAreaCtrl;
  } // setInventoryAreaControl()

  public static void initAreaControl(int nAccessLevel)
    throws IOException, OiiiInventoryDoesNotExistException
  {
    // This overload only logs a severe message. It creates no control and leaves both static
    // fields unchanged.
    _logger.severe("OiiiCompositeAreaControl.initAreaControl() not supported");
  }//initAreaControl()


  /**Init the area control for the install session from the given inventory location,
   * with read-write access.
   * @param invLoc the inventory location
   */
  public static void initAreaControl(String invLoc)
    throws IOException
  {
    // Read-write access is the default for the single-argument form.
    initAreaControl(invLoc, ACCESSLEVEL_READWRITE);
  }//initAreaControl()

  /**Init the area control from the given inventory location with the given access level.
   * @param invLoc the inventory location
   */
  public static void initAreaControl(String invLoc, int nAccessLevel)
    throws IOException
  {
    // Does not create a missing inventory folder; use the three-argument form with true for that.
    initAreaControl(invLoc, nAccessLevel, false);
  }//initAreaControl()


  /**
   * Creates the control for invLoc and, when requested, creates the folder first. It sets the
   * access level, publishes the control, loads homes and builds the file map, then names unnamed
   * homes. Only OiiiInstallInventoryReadException escapes. Other IOExceptions and every other
   * exception are logged at finest level, so a caller cannot tell that setup failed except by
   * finding null from getInstallAreaControl.
   */
  public static void initAreaControl(String invLoc, int nAccessLevel, boolean bcreateDirectories)
    throws IOException
  {
      try
      {
          // 1. Create a new control using new parameters
          OiiiCompositeAreaControl retval = null;

          _logger.finest("In initAreaControl:: invLoc = " + invLoc);

          try
          {
              File inFile = new File(invLoc);

              if( bcreateDirectories && !inFile.exists() )
              {
                  OiixFileOps.mkdirs(inFile);
              }//if

              // The constructor can throw IOException, which the catch below turns into a null
              // control.
              retval = new OiiiCompositeAreaControl(invLoc);
              retval.setAccessLevel(nAccessLevel);

              _logger.finest("Install area Control created with access level  " + nAccessLevel);

              // The control is published before the inventory loads, so getInstallAreaControl
              // already returns it while loading runs. It is assigned again after the try with the
              // final result.
              s_instAreaControl = retval;
              retval.loadInstallInventory(); ///< loads the Oracle homes
              retval.initFileMapInventory();
          }//try
          catch (OiiiInstallInventoryReadException e)
          {
              // Read failures of the install inventory are rethrown to the caller; the outer catch
              // rethrows them as well.
              throw e;
          }//catch
          catch (IOException ioe)
          {
              // Any other IOException discards the new control. The assignments that follow then
              // set both static fields to null.
              _logger.finest(StringUtil.getStackTrace(ioe));
              retval = null;
          }//catch

          if (retval != null)
          {
              _logger.finest("Inventory contents:: " + retval.getInstallInventory());
          }

          setInventoryAreaControl(retval);

          s_instAreaControl = retval;
          // If loading failed, getInstallAreaControl() returns null here and this call throws
          // NullPointerException. The outer catch logs it and no names are assigned.
          if (getInstallAreaControl().getInstallInventory() != null)
          {
              assignOracleHomeNames();
          }//if
      }//try
      catch (OiiiInstallInventoryReadException e)
      {
          throw e;
      }//catch
      catch (Exception e)
      {
          // Swallowed after logging, so the method returns normally.
          _logger.finest(StringUtil.getStackTrace(e));
      }//catch
  }//initAreaControl()

  /**
   * Reads the names already registered on the machine. If that fails, homeNames stays null and no
   * name counts as taken. Each unnamed home gets ORACLE_HOME<n> from one counter shared across all
   * homes, which skips registered names. Example: with ORACLE_HOME1 registered, the first unnamed
   * home gets ORACLE_HOME2 and the second gets ORACLE_HOME3.
   */
  private static void assignOracleHomeNames()
  {
    String [] homeNames = null;
    try
    {
      homeNames = OiipgOracleHomes.getAllOracleHomeNames();
    }
    catch(OiilNativeException e){}
    catch(Exception e)
    {
      _logger.finest(StringUtil.getStackTrace(e));
    }

    int runningCount = 1;
    Vector homes = getInstallAreaControl().getInstallInventory().getHomes();

    int nSize = (homes != null) ? homes.size() : 0;
    for(int i=0; i<nSize; i++)
    {
      OiiiOracleHomeInfo homeInfo = (OiiiOracleHomeInfo)homes.elementAt(i);
      String name = homeInfo.getName();
      if(name == null || name.equals(""))
      {
        do
        {
          name = "ORACLE_HOME"+runningCount;
          runningCount++;
        }while(isDuplicateName(name, homeNames));

        homeInfo.setName(name);
      }//if
    }//for
  }//assignOracleHomeNames()

  /**
   * A null list means no duplicates. Matching ignores case, so "oracle_home2" blocks
   * "ORACLE_HOME2".
   */
  private static boolean isDuplicateName(String name, String [] homeNames)
  {
    if(homeNames == null)
    {
      return false;
    }
    for(int i=0; i<homeNames.length; i++)
    {
      if(homeNames[i].equalsIgnoreCase(name))
      {
        return true;
      }
    }

    return false;
  }
  public static void writeOHInvLoc( String sOHLoc )
  {
    // Only logs a warning; nothing is written.
    _logger.warning( "OiiiCompositeAreaControl.writeOHInvLoc() not supported");
  }//writeOHInvLoc()

  /**
   * Writes oraInst.loc in the home folder with the single property inventory_loc=sInvLoc,
   * replacing any existing file. Properties.save writes a date comment line first.
   */
  public static void writeOraInstLocFile(String sOHLoc, String sInvLoc)
    throws IOException
  {
    String fLoc = OiixPathOps.concatPath(sOHLoc, ORAINST_FILENAME);
    FileOutputStream fOut =  new FileOutputStream(fLoc);
     Properties propsout = new Properties();
    propsout.put("inventory_loc", sInvLoc);
    propsout.save(fOut, null);
    fOut.close();
  }//writeOraInstLocFile()

  /**
   * Builds <collection>/<name>/<version>/ with '/' separators. Example: type 1, name "a.b",
   * version "1.0" gives "Components/a.b/1.0/". An unknown type throws from getXMLCollectionDir.
   */
  public String getXMLCompRelativeLoc(OiiiCompInstallID cid, int homeIndex)
  {
    String sXMLLoc = null;

    sXMLLoc = getXMLCollectionDir(cid.getCompType()) + "/"
              + cid.getName() + "/" + cid.getVersion() + "/";

    return sXMLLoc;

  }//getXMLCompRelativeLoc()

  /**
   * Anchors the relative component path at the inventory for the home: the area root for index 0,
   * otherwise <home>/inventory. directorify guarantees a trailing separator before the path is
   * normalized.
   */
  public String getXMLCompFullLoc( OiiiCompInstallID cid, int homeIndex )
  {
    String sLoc = getXMLCompRelativeLoc( cid, homeIndex );
    sLoc = OiixPathOps.concatPath(getInventoryLocForHome(homeIndex), sLoc);
    sLoc = OiixPathOps.directorify(sLoc);
    return OiixPathOps.getStandardForm(sLoc);
  }//getXMLCompFullLoc()

  public String getXMLOneoffsLoc( int homeIndex )
  {
    String sLoc = null;

    // Index 0 places oneoffs under the area root; other homes place it under <home>/inventory.
    sLoc = OiixPathOps.concatPath(getInventoryLocForHome(homeIndex), XML_ONEOFFS_DIR);
    //just to be safe
    sLoc = OiixPathOps.directorify(sLoc);
    return OiixPathOps.getStandardForm(sLoc);
  }//getXMLOneoffsLoc()

  /**
   * Works from the path alone and does not need a loaded inventory. Example: "/h1" becomes
   * <h1>/inventory in native form.
   */
  public String getOHInventoryLoc( String homeLoc )
  {
    String standardOHPath = OiixPathOps.getStandardForm( homeLoc );
    standardOHPath = OiixPathOps.directorify( standardOHPath );

    String invDir = OiixPathOps.concatPath( standardOHPath, INVENTORY_DIR );

    return OiixPathOps.getNativeForm( invDir );
  }//getOHInventoryLoc()

  public String getXMLHomeLogsDir(int homeIndex)
  {
    // folder name across homes always inside the home
    String sLoc = getInstallInventory().getHomeLocation(homeIndex);
    sLoc = OiixPathOps.concatPath(sLoc,OH_LOG_DIR);
    sLoc = OiixPathOps.directorify(sLoc);
    return OiixPathOps.getStandardForm(sLoc);
  }

  /**
   * Returns a relative path, oneoffs/<id>/. Neither the home index nor any inventory root is
   * applied, so callers must anchor it themselves.
   */
  public String getXMLOneoffFullLoc( OiiiOneoffInstallID oid, int homeIndex )
  {
    String sLoc = XML_ONEOFFS_DIR;
    sLoc = OiixPathOps.concatPath(sLoc, oid.getID());
    sLoc = OiixPathOps.directorify(sLoc);
    return OiixPathOps.getStandardForm(sLoc);
  }//getXMLOneoffFullLoc()


  /**
   * Maps the library type to Actions, Queries or Dialogs and appends <name>/<version>/. Any other
   * type throws IllegalArgumentException.
   */
  public String getXMLLibRelativeLoc(OiiiLibraryID lid, int type, int homeIndex)
  {
    String sDir = "";
    switch (type)
    {
      case OiiiLibType.ACTIONS: // action
        sDir = XML_ACTIONS_DIR;
        break;

      case OiiiLibType.QUERIES: // query
        sDir = XML_QUERIES_DIR;
        break;

      case OiiiLibType.DIALOGS: // dialog
        sDir = XML_DIALOGS_DIR;
        break;

      default:
        throw new IllegalArgumentException( "Unknown library type: " + type );
    }//switch

    return sDir + "/" + lid.getName() + "/" + lid.getVersion() + "/";

  }//getXMLLibRelativeLoc()

  /**
   * Only types 1, 2 and 4 map to a folder; every other value throws IllegalArgumentException.
   */
  private String getXMLCollectionDir(int compType)
  {
    switch (compType)
    {
      case 1: // component
        return XML_COMPONENTS_DIR;

      case 2: // patch
        return XML_PATCHES_DIR;

      case 4: // patch set
        return XML_PATCHSETS_DIR;

      default:
        throw new IllegalArgumentException( "Unknown component type: " + compType );
    }//switch
  }//getXMLCollectionDir()

  /**
   * A null location falls back to this control's own inventory.xml. Otherwise the result is
   * <invLoc>/ContentsXML/inventory.xml; for example, "/inv" gives
   * "/inv/ContentsXML/inventory.xml".
   */
  public String getInventoryFileLoc(String invLoc)
  {
    if (invLoc == null)
    {
      return getInventoryFileLoc();
    }//if

    String invFileLoc = OiixPathOps.getStandardForm( invLoc );
    invFileLoc = OiixPathOps.directorify( invFileLoc );
    invFileLoc = invFileLoc + XML_CONTENTS_DIR
                            + '/' + XML_INVENTORY_FILENAME;
    return invFileLoc;
  }//getInventoryFileLoc()

  /**
   * Always uses home index 0, the central inventory's ContentsXML.
   */
  public String getInventoryFileLoc()
  {
    String sFileName = XML_INVENTORY_FILENAME;
    String sPath = getContentsDir( 0 );
    return OiixPathOps.concatPath(sPath, sFileName);
  }//getInventoryFileLoc()

  /**
   * Index 0 goes through the inherited genFileSysLoc. Any other index resolves to
   * <home>/inventory/ContentsXML/ with a trailing separator, which requires a loaded inventory.
   */
  String getContentsDir(int homeIndex)
  {
    String sPath = "";
    // index 0 is the central inventory
    if (homeIndex == 0)
    {
      sPath = genFileSysLoc(XML_CONTENTS_DIR);
    }//if
    else
    {
      OiiiCompositeHomeInventory installInv = getInstallInventory();
      sPath = installInv.getHomeLocation(homeIndex);
      sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
      sPath = OiixPathOps.concatPath(sPath, XML_CONTENTS_DIR);
      sPath = OiixPathOps.directorify(sPath);
    }//else

    return sPath;
  }//getContentsDir()

  public String getXMLCompsFileLoc(int homeIndex)
  {
    String sLoc = getContentsDir(homeIndex);
    sLoc = OiixPathOps.concatPath( sLoc, XML_COMPS_FILENAME );
    sLoc = OiixPathOps.getStandardForm(sLoc);

    return sLoc;
  }//getXMLCompsFileLoc()

  /**
   * Unlike the index-based form, it applies neither directorify nor standard-form conversion.
   */
  public static String getXMLCompsFileLoc(String sHomeLoc)
  {
      String sLoc = OiixPathOps.concatPath(sHomeLoc, INVENTORY_DIR);
      sLoc = OiixPathOps.concatPath(sLoc, XML_CONTENTS_DIR);
      sLoc = OiixPathOps.concatPath( sLoc, XML_COMPS_FILENAME );
      return sLoc;
 
  }


  /**
   * Resolves to <home>/cfgtoollogs/cfgfw.
   */
  public static String getConfigToolLogsLoc(String sHomeLoc)
  {
      String sConfigToolLogsLoc = OiixPathOps.concatPath(sHomeLoc, OH_LOG_DIR);
      String sCfggwLogsLoc = OiixPathOps.concatPath(sConfigToolLogsLoc, CFGFW_LOG_DIR);

      return sCfggwLogsLoc;

  }



  public static String getOHPropertiesFileLoc(String sHomeLoc)
  {
    // The static form works from a home path:
    // <home>/inventory/ContentsXML/oraclehomeproperties.xml.
    return OiixPathOps.concatPath(getContentsDirForHome(sHomeLoc), XML_OHINFO_FILENAME);
  }//getOHPropertiesFileLoc

  public String getOHPropertiesFileLoc(int homeIndex)
  {
      String sLoc = getContentsDir(homeIndex);
      sLoc = OiixPathOps.concatPath( sLoc, XML_OHINFO_FILENAME );
      sLoc = OiixPathOps.getStandardForm(sLoc);

      return sLoc;
  }//getOHPropertiesFileLoc

  public String getCHPropertiesFileLoc(int homeIndex)
  {
      // Builds exactly the same path as getOHPropertiesFileLoc(int).
      String sLoc = getContentsDir(homeIndex);
      sLoc = OiixPathOps.concatPath( sLoc, XML_OHINFO_FILENAME );
      sLoc = OiixPathOps.getStandardForm(sLoc);

      return sLoc;
  }//getCHPropertiesFileLoc
  
  /**
   * Shares its layout with the index-based getContentsDir for non-zero indexes, but needs no
   * loaded inventory.
   */
  private static String getContentsDirForHome(String sHomeLoc)
  {
    String sContentsXMLLoc = null;

    // contentsxml is always inside the inventory directory of an oracle home
      sContentsXMLLoc = OiixPathOps.concatPath(sHomeLoc, INVENTORY_DIR);
      sContentsXMLLoc = OiixPathOps.concatPath(sContentsXMLLoc, XML_CONTENTS_DIR);

    sContentsXMLLoc = OiixPathOps.directorify(sContentsXMLLoc);

    return sContentsXMLLoc;
  }//getContentsDirForHome()

  public static String getMakeDirForHome(String sHomeLoc)
  {
    String sMakeXMLLoc = null;

    // make is always inside the inventory directory of an oracle home
    sMakeXMLLoc = OiixPathOps.concatPath(sHomeLoc, INVENTORY_DIR);
    // Resolves to <home>/inventory/make/ with a trailing separator.
    sMakeXMLLoc = OiixPathOps.concatPath(sMakeXMLLoc, XML_MAKE_DIR);

    sMakeXMLLoc = OiixPathOps.directorify(sMakeXMLLoc);

    return sMakeXMLLoc;
  }//getMakeDirForHome

  public String getXMLLibsFileLoc(int homeIndex)
  {
    String sLoc = getContentsDir(homeIndex);
    sLoc = OiixPathOps.concatPath( sLoc, XML_LIBS_FILENAME );
    sLoc = OiixPathOps.getStandardForm(sLoc);

    return sLoc;

  }//getXMLLibsFileLoc()

  public String getPrereqsLoc( int homeIndex )
  {
    // This and the next three methods resolve under getInventoryLocForHome, so index 0 lands under
    // the area root and other indexes under <home>/inventory.
    return OiixPathOps.concatPath( getInventoryLocForHome(homeIndex), PREREQS_DIR );
  }//getPrereqsLoc()

  public String getScriptsLoc(int homeIndex)
  {
    return OiixPathOps.concatPath( getInventoryLocForHome(homeIndex), SCRIPTS_DIR );
  }//getScriptsLoc

  public String getTemplatesLoc(int homeIndex)
  {
      return OiixPathOps.concatPath( getInventoryLocForHome(homeIndex), TEMPLATES_DIR );
  }//getTemplatesLoc

  public String getRemovedFilesLoc(int homeIndex)
  {
      return OiixPathOps.concatPath( getInventoryLocForHome(homeIndex), REMOVED_FILES_DIR );
  }//getRemovedFilesLoc

  String getStageInventoryFileLoc( int homeIndex )
  {
    // products.xml inside the home's Scripts folder.
    return OiixPathOps.concatPath( getScriptsLoc( homeIndex ), "products.xml" );
  }//getStageInventoryFileLoc()

  public void setDeinstallMode( boolean mode )
  {
    m_bDeinstallMode = mode;
  }//setDeinstallMode()

  public boolean isDeinstallMode()
  {
    return m_bDeinstallMode;
  }//isDeinstallMode()
  
  public OiiiInstallInventoryReader getReaderForHome(int homeIndex)
  {
    // The home index has no effect; both reader methods return the shared XML reader.
    return OiiiInstallXMLReader.getReader();
  }//getReaderForHome

  public OiiiInstallInventoryReader getReaderForOracleHomes()
  {
    return OiiiInstallXMLReader.getReader();
  }//getReaderForOracleHomes()

  public String getXMLLogLoc(int homeIndex ,String compLoc)
  {
    return getXMLInvFileLoc(homeIndex , compLoc, XML_INSTALLLOG_FILENAME);
  }//getXMLLogLoc()

  public String getXMLLogLoc(int homeIndex, String compLoc, int phase)
  {
    String sFileName = null;
    // Selects the per-phase log name. Any phase other than the three listed leaves the file name
    // null and passes it on to getXMLInvFileLoc.
    switch(phase)
    {
      case OiifwActionsPhaseWCDE.PHASE_1: // prerelease install phase
        sFileName = XML_IP1_INSTALL_LOG_FILENAME;
        break;

      case OiifwActionsPhaseWCDE.PHASE_LINK: // linking phase
        sFileName = XML_LINK_INSTALL_LOG_FILENAME;
        break;

      case OiifwActionsPhaseWCDE.PHASE_2: // postrelease install phase
        sFileName = XML_IP2_INSTALL_LOG_FILENAME;
        break;

      default:
        break;
    }//switch

    return getXMLInvFileLoc(homeIndex, compLoc, sFileName);
  }//getXMLLogLoc()

  /*****************************************************************************************
  * Get the location for the log file for language addon install. This call,
  * checks if there any installLangAddonLog's already in the folder at compLoc
  * and returns a new log file name of the format installLangAddonLog_n,
  * where n is the sequence  number of the file.
  * @param sCompLoc the location in which to search for the Lang Addon Logs. This is
  *        usually the location of the aggregate for the language addon.
  * @param nHomeIndex the index of the Oracle home for which to find the language addon log(s)
  *****************************************************************************************/
  public String getLangAddonXMLLogLoc(int nHomeIndex, String sCompLoc)
  {
    String sFileName = null;
    String sPath = "";
    // Index 0 resolves compLoc through genLogLoc; any other index resolves it under
    // <home>/inventory.
    if (nHomeIndex == 0)
    {
      sPath = genLogLoc(sCompLoc);
    }//if
    else
    {
      OiiiCompositeHomeInventory installInv = getInstallInventory();
      sPath = installInv.getHomeLocation(nHomeIndex);
      sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
      sPath = OiixPathOps.concatPath(sPath, sCompLoc);
    }//else
    File installLogParentDir = new File(sPath);
    // The directory is scanned before the path is joined, so the new name follows the highest
    // sequence already present there.
    sFileName = getLogFileForLangAddonInstall(installLogParentDir);
    sPath = OiixPathOps.directorify(sPath);
    sPath = OiixPathOps.concatPath(sPath, sFileName);
    return sPath;
  }//getLangAddonXMLLogLoc

  /**
   * Looks at names that contain the prefix. The sequence is the text between the last '_' and the
   * first '.', parsed with Integer.decode; names that fail to parse are skipped. Example:
   * installLangAddonLog_1.xml and installLangAddonLog_3.xml give installLangAddonLog_4.xml. A
   * missing folder gives installLangAddonLog_1.xml.
   */
  private String getLogFileForLangAddonInstall(File directoryLocation)
  {
    File[] allLogFiles = directoryLocation.listFiles();
    if(allLogFiles == null)
    {
      // directory missing or unreadable: no earlier logs
      allLogFiles = new File[0];
    }
    int maxSequence = 0;
    int currentSequence = 0;
    for(int i=0;i<allLogFiles.length;i++)
    {
      String logFileName = allLogFiles[i].getName();
      if(logFileName.indexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX)>-1)
      {
        String sequenceString = logFileName.substring(logFileName.lastIndexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR)+1, logFileName.indexOf('.'));
        try
        {
          currentSequence = Integer.decode(sequenceString).intValue();
        }
        catch(NumberFormatException nfe)
        {
          _logger.finer("Invalid lang addon log file name encountered"+nfe.getMessage());
          continue;
        }
        if(currentSequence > maxSequence)
        {
          maxSequence = currentSequence;
        }
      }
    }
    return XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX+"_"+(maxSequence+1)+".xml";
  }//getLogFileForLangAddonInstall

  /**
   * Resolves the folder the same way as getLangAddonXMLLogLoc. It returns null when the folder
   * can't be listed or holds no matching log; otherwise it returns full paths in the comparator's
   * order.
   */
  public String[] getLangAddonXMLLogLocationsForDeinstall(int nHomeIndex, String sCompLoc)
  {
    String sPath = "";
    if (nHomeIndex == 0)
    {
      sPath = genLogLoc(sCompLoc);
    }//if
    else
    {
      OiiiCompositeHomeInventory installInv = getInstallInventory();
      sPath = installInv.getHomeLocation(nHomeIndex);
      sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
      sPath = OiixPathOps.concatPath(sPath, sCompLoc);
    }//else
    File installLogParentDir = new File(sPath);
    String[] fNames = getLangAddonLogFilesForDeinstall(installLogParentDir);
    String[] logFilesWithPath = null;
    if(fNames == null)
    {
      return null;
    }
    logFilesWithPath = new String[fNames.length];
    for(int i=0;i<logFilesWithPath.length;i++)
    {
      sPath = OiixPathOps.directorify(sPath);
      logFilesWithPath[i] = OiixPathOps.concatPath(sPath, fNames[i]);
    }
    return logFilesWithPath;
  }//getLangAddonXMLLogLocationsForDeinstall



  /**
   * Keeps only names containing the prefix and sorts them by descending sequence number. It
   * returns null both for an unreadable folder and when nothing matches. toArray allocates a
   * larger array when more than one name matches.
   */
  public String[] getLangAddonLogFilesForDeinstall(File directoryLocation)
  {
    File[] allLogFiles = directoryLocation.listFiles();
    if(allLogFiles == null)
    {
      return null;
    }
    int j=0;
    Vector langAddonLogFiles = new Vector();
    for(int i=0;i<allLogFiles.length;i++)
    {
      String logFileName = allLogFiles[i].getName();
      if(logFileName.indexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX)>-1)
      {
        langAddonLogFiles.add(logFileName);
      }
    }
    String[] langAddonLogFilesArray = null;
    if(langAddonLogFiles.size()>0)
    {
      String[] dummy = new String[1];
      langAddonLogFilesArray = (String[]) langAddonLogFiles.toArray(dummy);
      Arrays.sort(langAddonLogFilesArray, new LangAddonLogFileComparator());
    }

    return langAddonLogFilesArray;
  }//getLangAddonLogFilesForDeinstall

  public String getXMLContextLoc(int homeIndex ,String compLoc)
  {
    return getXMLInvFileLoc(homeIndex , compLoc, XML_COMPCONTEXT_FILENAME);
  }//getXMLContextLoc()

  public String getXMLConfigLogLoc(int homeIndex ,String compLoc)
  {
    return getXMLInvFileLoc(homeIndex , compLoc, XML_CONFIGLOG_FILENAME);
  }

  public String getXMLConfigToolsLoc(int homeIndex)
  {
    // Central or home ContentsXML, followed by configtools.xml.
    String contentDir = getContentsDir(homeIndex);
    return OiixPathOps.concatPath(contentDir, XML_CONFIGTOOLS_FILENAME);
  }

  public String getXMLConfigFileLoc(int homeIndex)
  {
      String sLoc = getContentsDir(homeIndex);
      sLoc = OiixPathOps.concatPath( sLoc, "config.xml" );
      sLoc = OiixPathOps.getStandardForm(sLoc);

      return sLoc;
  }

  /**
   * For index 0 the file name is joined to compLoc first, and the combined path is handed to
   * genLogLoc. For other indexes the result is <home>/inventory/<compLoc>/<fileName>.
   */
  private String getXMLInvFileLoc(int nHomeIndex , String sCompLoc, String sFileName)
  {
    String sPath = "";
    if (nHomeIndex == 0)
    {
      sCompLoc = OiixPathOps.concatPath(sCompLoc, sFileName);
      sPath = genLogLoc(sCompLoc);
    }//if
    else
    {
      OiiiCompositeHomeInventory installInv = getInstallInventory();
      sPath = installInv.getHomeLocation(nHomeIndex);
      sPath = OiixPathOps.concatPath(sPath, INVENTORY_DIR);
      sPath = OiixPathOps.concatPath(sPath, sCompLoc);
      sPath = OiixPathOps.directorify(sPath);
      sPath = OiixPathOps.concatPath(sPath, sFileName);
    }//else

    return sPath;
  }//getXMLInvFileLoc()

  /**
   * Index 0 is the area root itself. Any other index is <home location>/inventory, taken from the
   * loaded inventory. Most per-home paths in this class start from here.
   */
  public String getInventoryLocForHome(int homeIndex)
  {
    String sLoc = null;
    if (homeIndex == 0)
    {
      sLoc = getAreaRoot();
    }//if
    else
    {
      sLoc = getInstallInventory().getHomeLocation(homeIndex);
      sLoc = OiixPathOps.concatPath(sLoc, INVENTORY_DIR);
    }//else

    return sLoc;
  }//getInventoryLocForHome()

  /*****************************************************************************************
  * Stub methods for file map interaction.
  *****************************************************************************************/
  public OiiiFileMapFileEntry registerFile(String sHomePath, String sFilePath, OiiiCompInstallID cid)
  {
    return null;
  }//registerFile()

  public OiiiFileMapFileEntry registerFile(String sHomePath, String sParentPath, String sChildPath, OiiiCompInstallID cid)
  {
    return null;
  }//registerFile()

  public OiiiFileMapFileEntry registerFile(String sHomePath, String sFilePath, OiiiOneoffInstallID oid)
    throws OiiiOneoffException
  {
    return null;
  }//registerFile()

  public OiiiFileMapFileEntry registerFile(String sHomePath, String sParentPath, String sChildPath, OiiiOneoffInstallID oid)
    throws OiiiOneoffException
  {
    return null;
  }//registerFile()

  public void deregisterFile(String sHomePath, String sFilePath, OiiiCompInstallID cid)
  {
    return;
  }//deregisterFile()

  public void deregisterFile(String sHomePath, String sFilePath, OiiiOneoffInstallID oid)
  {
    return;
  }//deregisterFile()

  public void deregisterFile(String sHomePath, String sParentPath, String sChildPath, OiiiCompInstallID cid)
  {
    return;
  }//deregisterFile()

  public void deregisterFile(String sHomePath, String sParentPath, String sChildPath, OiiiOneoffInstallID oid)
  {
    return;
  }//deregisterFile()

  /**
   * Returns null when the home has no file map. When a map exists, sFilePath must have an entry,
   * because the entry is used without a null check.
   */
  public Vector getReferencerComponentsForFile(String sHomePath, String sFilePath)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    Vector vComps = null;
    if (fileMap != null)
    {
      OiiiFileMapFileEntry fileEntry = fileMap.getFileEntry(sFilePath);
      vComps = fileEntry.getReferencerComponents();
    }//if

    return vComps;
  }//getReferencerComponentsForFile()

  public Vector getReferencerOneoffsForFile(String sHomePath, String sFilePath)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    Vector vComps = null;
    if (fileMap != null)
    {
      OiiiFileMapFileEntry fileEntry = fileMap.getFileEntry(sFilePath);
      vComps = fileEntry.getReferencerOneoffs();
    }//if

    return vComps;
  }//getReferencerOneoffsForFile()


  /**
   * Finds the parent entry first and then the child inside it; both must exist when the home has a
   * file map.
   */
  public Vector getReferencerComponentsForFile(String sHomePath, String sParentPath, String sChildPath)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    Vector vComps = null;
    if (fileMap != null)
    {
      OiiiFileMapFileEntry parentEntry = fileMap.getFileEntry(sParentPath);
      OiiiFileMapFileEntry childEntry = parentEntry.getFileEntry(sChildPath);
      vComps = childEntry.getReferencerComponents();
    }//if

    return vComps;
  }//getReferencerComponentsForFile()

  public Vector getReferencerOneoffsForFile(String sHomePath, String sParentPath, String sChildPath)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    Vector vComps = null;
    if (fileMap != null)
    {
      OiiiFileMapFileEntry parentEntry = fileMap.getFileEntry(sParentPath);
      OiiiFileMapFileEntry childEntry = parentEntry.getFileEntry(sChildPath);
      vComps = childEntry.getReferencerOneoffs();
    }//if

    return vComps;
  }//getReferencerOneoffsForFile()


  /**
   * Does nothing if the home folder is gone. Otherwise it deletes the home's inventory folder,
   * cfgtoollogs, root.sh, oraInst.loc, globalcontext.xml and its parent folders, then
   * install.platform. The home folder is deleted last, and only if the platform file is absent or
   * was deleted. File.delete on a non-empty folder returns false, so the home folder remains while
   * it still holds other files.
   */
  void cleanupHomeDir( OiiiOracleHomeInfo homeInfo )
    throws IOException
  {
    int nHomeIndex = homeInfo.getIndex();
    String sHomeLoc = getInstallInventory().getHomeLocation(nHomeIndex);
    File ohFile = new File(sHomeLoc);
    if (!ohFile.exists())
    {
      return;
    }//if
    String sInvLoc = getInventoryLocForHome(nHomeIndex);
    OiixFileOps.cleanupdelete(new File(sInvLoc));

    String sCfgToolsLogDir = getXMLHomeLogsDir(nHomeIndex);
    OiixFileOps.cleanupdelete(new File(sCfgToolsLogDir));

    String sRootSHLoc = OiixPathOps.concatPath(sHomeLoc, ROOTSH_FILENAME);
    File fRootSH = new File(sRootSHLoc);
    fRootSH.delete();

    String sOraInstLoc = OiixPathOps.concatPath(sHomeLoc, ORAINST_FILENAME);
    File fOraInst = new File(sOraInstLoc);
    fOraInst.delete();

    String sGlobalContextLoc = OiixPathOps.concatPath(sHomeLoc,GLOBALCONTEXT_FILENAME);
    File fGlobalContext = new File(sGlobalContextLoc);
    fGlobalContext.delete();
    OiixFileOps.deleteParentDirs(sGlobalContextLoc);

    String sPlatFileLoc = OiixPathOps.concatPath(homeInfo.getLocation(), PLATFORM_FILE_NAME);
    File f = new File(sPlatFileLoc);

    if( !f.exists() || f.delete() )//file does not exist or was deleted
    {
      f = new File(homeInfo.getLocation());
      f.delete();
    }//if

  }//cleanupHomeDir()

  /**
   * Returns null when the home has no file map or the path has no entry.
   */
  public OiiiFileMapFileEntry getFileMapFileEntry(String sHomePath, String sFilePath)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    OiiiFileMapFileEntry fileEntry = null;

    if (fileMap != null)
    {
      fileEntry = fileMap.getFileEntry(sFilePath);
    }//if
    return fileEntry;
  }//getFileMapFileEntry()

  /**
   * Does nothing for a home without a file map.
   */
  public void loadFiles(String sHomePath, String sDirPath)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    if (fileMap != null)
    {
      fileMap.loadFileMapDir(sDirPath);
    }//if
  }//loadFiles()

  public void loadFiles(String sHomePath, String sDirPath, String sChildFile)
  {
    OiiiFileMap fileMap = m_fileMapInv.getFileMapForHome(sHomePath);
    if (fileMap != null)
    {
      fileMap.loadFileMapDir(sDirPath, sChildFile);
    }//if
  }//loadFiles()

  /**
   * Any exception from checkWritablePath counts as not writable.
   */
  private static boolean hasWritePermissions( String sLoc )
  {
     try
     {
       OiipgFileSystem.checkWritablePath( sLoc );
       return true;
     }//try

     catch( Exception ex )
     {
       return false;
     }//catch
  }//hasWritePermissions()

  /**
   * A null location falls back to the bootstrap default. It fails with code 1 if the machine
   * already has an inventory and with code 2 if the location is not writable. Only after both
   * checks does it record the location through updateInventoryLoc, with a null first argument.
   */
  public static void createInventory( String sInvLoc, String sGroup )
    throws OiiiInventoryException, IOException
  {
    if( sInvLoc == null )
    {
      sInvLoc = getDefaultInventoryLocation();
    }//if

    OiipgBootstrap pg = new OiipgBootstrap();

     // Inventory is already created
    if ( !pg.isCleanMachine() )
    {
      Object args[] = { sInvLoc };
      String sErrorString = OiixResourceBundle.getString("S_INV_CREATE_API_ERR", args );
      throw new OiiiInventoryException( sErrorString, 1 );
    }//if

    String errString = null;

    // Check for write permissions
    if( !hasWritePermissions( sInvLoc ) )
    {
      Object args[] = { sInvLoc };
      errString = OiixResourceBundle.getString( "S_INV_LOC_RECOV_ERR", args );
      throw new OiiiInventoryException( errString, 2 );
    }//if

    pg.updateInventoryLoc( null, sInvLoc, sGroup );
  }//createInventory()

  /**
   * Performs checks only and writes nothing. It fails with code 4 for a null location, code 1 when
   * the loaded inventory already has a composite home at sInvLoc, and code 2 when the location is
   * not writable.
   */
  public void createCompositeHomeInventory( String sInvLoc )
    throws OiiiInventoryException, IOException
  {
    if( sInvLoc == null )
    {
      Object args[] = { sInvLoc };
      String sErrorString = OiixResourceBundle.getString("S_INV_CREATE_API_ERR", args );
      throw new OiiiInventoryException( sErrorString, 4 );
    }//if

    OiiiCompositeHomeInventory instInv = getInstallInventory();
    OiiiOracleHomeInfo homeInfo = instInv.getCompositeHomeWithLocation(sInvLoc);

    // Inventory is already created
    if ( homeInfo != null )
    {
      Object args[] = { sInvLoc };
      String sErrorString = OiixResourceBundle.getString("S_INV_CREATE_API_ERR", args );
      throw new OiiiInventoryException( sErrorString, 1 );
    }//if

    String errString = null;

    // Check for write permissions
    if( !hasWritePermissions( sInvLoc ) )
    {
      Object args[] = { sInvLoc };
      errString = OiixResourceBundle.getString( "S_INV_LOC_RECOV_ERR", args );
      throw new OiiiInventoryException( errString, 2 );
    }//if
  }//createCompositeHomeInventory()

  public static boolean isCleanMachine()
  {
    // Each call asks a fresh bootstrap object; no result is cached.
    return new OiipgBootstrap().isCleanMachine();
  }//isCleanMachine()

  /**
   * Returns the bootstrap's default location, canonicalized without expansion where possible.
   */
  private static String getDefaultInventoryLocation()
  {
    String locationFileLoc = new OiipgBootstrap().getDefaultLocationFileLoc();
    try
    {
      locationFileLoc = OiixPathOps.getUnexpandedCanonicalPath( locationFileLoc );
    }//try
    catch( Exception e )
    {
      // keep the location as returned by the bootstrap
    }//catch

    return locationFileLoc;

  }//getDefaultInventoryLocation()

  public static String getConfigXMLDirRltPath() {
    return CONFIG_XML_DIR_RLT_PATH;
  }

  public static String getOuiConfigVariablesXMLFileName() {
    return OUI_CONFIG_VARIABLES_XML_FILE_NAME;
  }

  public static String getAddLanguageAggregateName() {
    return ADD_LANGUAGE_AGGREGATE_NAME;
  }

  public static String getEnvVarsPropertiesFileName() {
    return ENV_VARS_PROPERTIES_FILENAME;
  }

  public static String getEnvVarsPropertiesFileRltLoc() {
    return ENV_VARS_PROPERTIES_FILE_RLT_LOC;
  }

  /**
   * Orders lang add-on log names by descending numeric sequence, so the newest log comes first.
   * Names without the prefix, or with a sequence that Integer.decode rejects, throw
   * ClassCastException, which Arrays.sort passes to the caller.
   */
  private class LangAddonLogFileComparator implements Comparator{
    public int compare(Object o1, Object o2){
      String logFileName1 = (String)o1;
      String logFileName2 = (String)o2;

      String sequenceString1 = "";
      String sequenceString2 = "";
      int value1 = -3;
      int value2 = -4;

      if(logFileName1.indexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX)>-1)
        sequenceString1 = logFileName1.substring(logFileName1.lastIndexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR)+1, logFileName1.indexOf('.'));
      else
        throw new ClassCastException("Invalid log file name :"+logFileName1);

      if(logFileName2.indexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_PREFIX)>-1)
        sequenceString2 = logFileName2.substring(logFileName2.lastIndexOf(XML_LANGADDON_INSTALL_LOG_FILENAME_SEPARATOR)+1, logFileName2.indexOf('.'));
      else
        throw new ClassCastException("Invalid log file name"+logFileName2);

      try{
        value1 = Integer.decode(sequenceString1).intValue();
        value2 = Integer.decode(sequenceString2).intValue();
        // Example: sequences 10 and 2 give -1, so _10 sorts ahead of _2; comparing 2 with 10 gives
        // 1.
        return value1 > value2 ? -1 : (value1 == value2 ? 0 : 1);
      }catch(NumberFormatException nfe){
        throw new ClassCastException("Invalid sequence number in log file "+nfe.getMessage());
      }
    }
  }//end of LangAddonLogFileComparator


  /**
   * Empty entry point; running the class does nothing.
   */
  public static void main(String args[])
  {
  }//main
}//OiiiCompositeAreaControl
