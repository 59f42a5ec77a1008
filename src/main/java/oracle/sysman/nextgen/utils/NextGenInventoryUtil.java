package oracle.sysman.nextgen.utils;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.ini.OraparamIni;
import com.oracle.cie.nextgen.common.inventory.InventoryUtils;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.impl.InstallerBase;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryException;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiip.oiipg.OiipgPathException;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Wrapper for dealing with the complexities in accessing the inventory.
 */
public class NextGenInventoryUtil
{
    private static final Logger _logger = Logger.getLogger(NextGenInventoryUtil.class.getName());

    /**
     * Concurrency control is on unless the system property "noncc" is set to "true"
     * (Boolean.getBoolean ignores case). It is read once at class load, so setting it later has no
     * effect.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

    /**
     * Constant for the central inventory directory.
     */
    public static final String DEFAULT_INVENTORY = "oraInventory";
    public static final String DEFAULT_INVENTORY_WINDOWS = "Inventory";
    /**
     * Built once at class load. If SystemDrive is not set, System.getenv returns null and string
     * concatenation turns it into the text "null", giving "null\Program Files\Oracle\Inventory".
     */
    public static final String DEFAULT_INVENTORY_WINDOWS_FULLPATH = System.getenv("SystemDrive") + "\\Program Files\\Oracle\\" + DEFAULT_INVENTORY_WINDOWS;

    /**
     * Return the mappings of the registered home names to the absolute path for all homes in
     * inventoryLoc.
     * 
     * @return mappings of the registered home names to absolute path.
     * @throws NextGenInstallerException if failed to get mappings
     */
    public static Map<String, String> getOracleHomes(String inventoryLoc) throws NextGenInstallerException {
        Map<String, String> retVal = new HashMap<String, String>(0);

        OiiiInstallInventory inventory = NextGenInventoryUtil.getInventory(inventoryLoc);
        if (null != inventory) {
            Vector<OiiiOracleHomeInfo> homes = inventory.getHomes();
            if (!Util.isEmpty(homes)) {
                for (OiiiOracleHomeInfo home : homes) {
                    retVal.put(home.getName(), home.getLocation());
                }
            }
        }
        return retVal;
    }

    /**
     * Returns all homes in central inventory
     * 
     * @throws NextGenInstallerException
     * @return Map of homes
     */
    public static Map<String, OiiiOracleHomeInfo> getHomes() throws NextGenInstallerException {
        return getHomes(null);
    }

    /**
     * Returns all homes
     * 
     * @param inventoryLoc inventory location
     * @throws NextGenInstallerException
     * @return Map of homes
     */
    public static Map<String, OiiiOracleHomeInfo> getHomes(String inventoryLoc) throws NextGenInstallerException {
        Map<String, OiiiOracleHomeInfo> retVal = new HashMap<String, OiiiOracleHomeInfo>(0);

        OiiiInstallInventory inventory = NextGenInventoryUtil.getInventory(inventoryLoc);
        if (null != inventory) {
            Vector<OiiiOracleHomeInfo> homes = inventory.getHomes();
            if (!Util.isEmpty(homes)) {
                for (OiiiOracleHomeInfo home : homes) {
                    retVal.put(home.getName(), home);
                }
            }
        }
        return retVal;
    }

    /**
     * Obtain the current installInventory for the installed Oracle Homes.
     * <p>
     * By default it will use {@link OiiiInstallAreaControl} to retrieve the
     * {@link OiiiInstallInventory}. If the noncc property is specified it will create a
     * OiicStandardInventorySession object and use it to initialize the inventory, unless an
     * install area control for the same location already exists.
     * 
     * @return installInventory The OiiiInstallInventory object for this installed Oracle Home.
     * @throws NextGenInstallerException if we failed to parse the central inventory for any reason.
     */
    protected static OiiiInstallInventory getInventory(String inventoryLoc) throws NextGenInstallerException {

        InstallerBase.setCoreOuiLoc();

        if (_nextgenConcurrencyControl) {
            try {
                OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstance(inventoryLoc);
                // Publishes the resolved root under the same property that getInventoryLocation()
                // falls back to, so later location lookups agree with the inventory returned here.
                System.setProperty("oracle.installer.custom_inventory", iac.getAreaRoot());
                return iac.getInstallInventory();
            } catch (IOException ioe) {
                throw new NextGenInstallerException(ioe);
            }
        } else {

            try {
                // A null location is resolved through getInventoryLocation(). This throws if a
                // non-blank location is not writable, and that surfaces to callers as
                // NextGenInstallerException.
                inventoryLoc = checkInventoryLocation(inventoryLoc);
            } catch (OiifbEndIterateException oee) {
                throw new NextGenInstallerException(oee);
            }

            OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();

            // we already have an IAC so we return its inventory
            if (iac != null && Util.equals(iac.getAreaRoot(), inventoryLoc, true)) {
                return iac.getInstallInventory();
            }

            // over-ride the inventory location. This will be used in the inventory session
            if (inventoryLoc != null) {
                System.setProperty("oracle.installer.custom_inventory", inventoryLoc);
            }

            // initSession failures of any type are wrapped. A location that is still null leaves
            // the custom_inventory property as it was, and the session uses whatever that property
            // already holds.
            OiicStandardInventorySession session = new OiicStandardInventorySession("NGOUI", OiicInstVersion.getInstallerVersion().getVerString());
            try {
                session.initSession(OiiiInstallAreaControl.ACCESSLEVEL_READ);
            } catch (Exception e) {
                throw new NextGenInstallerException(e);
            }
            return session.getInstallAreaControl().getInstallInventory();
        }
    }

    /**
     * Obtain the Central Inventory for the installed Oracle Homes, taken from the system
     * properties or, if none is set, from the inventory pointer file.
     * 
     * @see OiipgPropertyLoader#setPropertyLoader(java.io.InputStream)
     * @return trimmed inventory path, or null if none could be determined
     */
    public static String getInventoryLocation() {

        // Precedence is the explicit inventory_location property, then custom_inventory (also set
        // by getInventory), then the inventory pointer file. Blank values count as unset at each
        // step.
        String invLoc = System.getProperty("oracle.installer.inventory_location");
        if (Util.isNullOrBlank(invLoc, true)) {
            invLoc = System.getProperty("oracle.installer.custom_inventory");
        }

        if (Util.isNullOrBlank(invLoc, true)) {
            InstallerBase.setCoreOuiLoc();
            try {
                invLoc = OiipgPropertyLoader.getLocationFileLoc();
            } catch (IOException ioe) {
                invLoc = null;
            }
        }

        // Only a non-blank result is trimmed and checked. A blank or null result is returned
        // unchanged. Unlike checkInventoryLocation, lack of write permission here only logs a
        // warning and never fails.
        if (!Util.isNullOrBlank(invLoc, true)) {
            invLoc = invLoc.trim();
            try {
                // check if we have write permissions that is all we need checked
                OiipgFileSystem.checkWritablePath(invLoc);
            } catch (OiipgPathException pge) {
                // write permission error is treated as a warning
                _logger.warning("no write permission for selected Central Inventory location");
            }
        }

        _logger.fine("invLoc: " + invLoc);
        return invLoc;
    }

    /**
     * Checks that the Central Inventory location is writable. If no location is passed, the one
     * returned by {@link #getInventoryLocation()} is used.
     * 
     * @param invLoc inventory location, or null to use the current one
     * @return the checked inventory location
     * @throws OiifbEndIterateException if the location is not writable
     */
    public static String checkInventoryLocation(String invLoc) throws OiifbEndIterateException {

        // Only null triggers the lookup. A blank location passed in is returned as is, without any
        // write check.
        if (invLoc == null) {
            invLoc = getInventoryLocation();
        }

        if (!Util.isNullOrBlank(invLoc, true)) {
            try {
                // check if we have write permissions that is all we need checked
                OiipgFileSystem.checkWritablePath(invLoc);
            } catch (OiipgPathException pge) {

                // invalid path: remove what is there
                if (pge.getLevel() == OiipgPathException.INVALID_PATH) {
                    // java.io.File.delete removes only a file or an empty directory; its result is
                    // ignored. The exception below is thrown either way.
                    File f = new File(invLoc);
                    f.delete();
                }

                // write permission error is treated as failure
                _logger.warning("Central Inventory location " + invLoc + " is not writable");
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_LOC_INVALID_ERR");
                throw new OiifbEndIterateException(sMsg);
            }
        }

        return invLoc;
    }

    /**
     * Obtain the Central Inventory for a particular Oracle Home passed as parameter. If no home is
     * passed, {@link #getInventoryLocation()} is used.
     * 
     * @param ohLoc absolute oracle home path
     * @return the inventory location of particular Oracle Home
     */
    public static String getInventoryLocation(String ohLoc) {
        if (!StringUtil.isNullOrEmpty(ohLoc)) {
            return getInventoryLocationForOracleHome(new File(ohLoc));
        } else {
            return getInventoryLocation();
        }
    }

    /**
     * Obtain the Central Inventory for a particular Oracle Home passed as parameter. We don't check
     * if any property is set like for the before method.
     * 
     * @param oracleHome absolute oracle home path
     * @return the inventory location of particular Oracle Home
     */
    public static String getInventoryLocationForOracleHome(File oracleHome) {

        String invLoc = null;
        boolean isUnix = OiixInstallUtil.isUnix();

        String invPtrLoc = null;
        // On Unix the pointer path is used even when the file does not exist. On other platforms
        // it is used only if present; otherwise null is passed and the loader falls back to its
        // own default.
        File f = InventoryUtils.getInvPtrFileForOracleHome(oracleHome.getAbsolutePath(), isUnix);
        if (isUnix || f.exists()) {
            invPtrLoc = f.getAbsolutePath();
        }

        try {
            // get the central inventory location based on the inventory pointer file for the Home
            invLoc = OiipgPropertyLoader.getLocationFileLoc(invPtrLoc);
        } catch (IOException ioe) {
            // Failure is logged, not thrown. Callers get null and must handle it;
            // isOracleHomeAttached treats null as not attached.
            _logger.severe("Can't determine central inventory location for Oracle Home " + oracleHome + ": " + ioe.getMessage());
        }

        if (invLoc != null) {
            invLoc = Util.getCanonicalPath(invLoc);
        }

        return invLoc;
    }

    /**
     * Computes the default inventory location to be used at install time based on the platform
     * <p>
     * The inventory location will be based on the ORACLE_BASE environment variable as follows: if
     * ORACLE_BASE is set: Unix: ORACLE_BASE/../oraInventory/ Windows: ORACLE_BASE/Inventory/
     * </p>
     * <p>
     * if ORACLE_BASE not set: Unix: /u0&lt;i&gt;/app/&lt;user&gt;/../oraInventory/ or
     * &lt;user home&gt;/oraInventory Windows: &lt;System Drive&gt;/Program Files/Oracle/Inventory
     * </p>
     * 
     * @return default inventory location for Windows or Unix Platforms; null for other platforms.
     */
    public static String getDefaultInventoryLocation() {
        String oracleBase = System.getenv("ORACLE_BASE");
        // A non-blank ORACLE_BASE takes priority over the platform defaults, and a blank one
        // counts as unset.
        if (!Util.isNullOrBlank(oracleBase, true)) {
            return getOracleBaseInventory(oracleBase);
        } else if (OiixInstallUtil.isWindows()) {
            return getDefaultWindowsInventoryLocation();
        } else if (OiixInstallUtil.isUnix()) {
            return getDefaultUnixInventoryLocation();
        } else {
            return null;
        }
    }

    /**
     * Returns the default inventory directory on Windows platform
     * 
     * @return default inventory location ("SystemDrive/Program Files/Oracle/Inventory")
     */
    private static String getDefaultWindowsInventoryLocation() {
        return DEFAULT_INVENTORY_WINDOWS_FULLPATH;
    }

    /**
     * Returns the default inventory directory on Unix platform based on the environment
     * 
     * @return default inventory location ("/u0&lt;i&gt;/app/&lt;user&gt;/../oraInventory")
     */
    private static String getDefaultUnixInventoryLocation() {
        String base = getDefaultUnixBase();
        if (base != null) {
            // Goes one level up from the user's app directory, for example /u01/app/oracle becomes
            // /u01/app, so the result is /u01/app/oraInventory.
            base = OiixPathOps.concatPath(base, "..");
            base = OiixPathOps.getUnexpandedCanonicalPath(base);
        } else {
            // Without a writable /u0N/app/<user>, the inventory goes directly under the home
            // directory, for example /home/oracle/oraInventory.
            base = System.getProperty("user.home");
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_DEF_INV_USER_HOME_DIR"));
        }
        base = OiixPathOps.getStandardForm(base);
        // Gives the base a trailing separator so that plain concatenation with DEFAULT_INVENTORY
        // yields a child path.
        base = OiixPathOps.directorify(base);
        String invLoc = (base + DEFAULT_INVENTORY);
        _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_DEF_INV_LOCATION", new String[] {invLoc}));
        return invLoc;
    }

    /**
     * Returns the default inventory directory on the passed in oracleBase
     * 
     * @param oracleBase Oracle Base
     * @return inventory location based on Oracle Base (ORACLE_BASE/../oraInventory for unix,
     *         ORACLE_BASE/Inventory for windows)
     */
    private static String getOracleBaseInventory(String oracleBase) {
        String invLoc = null;

        oracleBase = OiixPathOps.getStandardForm(oracleBase);
        if (OiixInstallUtil.isWindows()) {
            invLoc = OiixPathOps.concatPath(oracleBase, DEFAULT_INVENTORY_WINDOWS);
        } else if (OiixInstallUtil.isUnix()) {
            // On Unix the inventory is a sibling of ORACLE_BASE, for example /opt/app/oracle
            // becomes /opt/app/oraInventory. On Windows it is a child, ORACLE_BASE\Inventory.
            invLoc = OiixPathOps.concatPath(oracleBase, "..");
            invLoc = OiixPathOps.getUnexpandedCanonicalPath(invLoc);
            invLoc = OiixPathOps.concatPath(invLoc, DEFAULT_INVENTORY);
        }
        return OiixPathOps.getNativeForm(invLoc);
    }

    /**
     * Returns a default base directory on Unix systems based on the user, in the case where
     * ORACLE_BASE environment variable is not set
     */
    public static String getDefaultUnixBase() {
        if (OiixInstallUtil.isUnix()) {
            // Mount points /u01 through /u09 are tried in order. The first existing one whose
            // app/<user> directory passes the write check wins. Any failure moves on to the next,
            // and null means none qualified.
            for (int i = 1; i <= 9; i++) {
                String path = "/u0" + i;
                if (Util.isFileExists(path)) {
                    String testPath = path + File.separator + "app" + File.separator + System.getProperty("user.name");
                    try {
                        OiipgFileSystem.checkWritablePath(testPath);
                        _logger.finest("default UNIX base=" + testPath);
                        return testPath;
                    } catch (Exception e) {
                        // keep trying
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check to see if we can write to invLoc
     * 
     * @throws OiiiInventoryException if the invLoc is invalid in any way. The exception message
     *             reflects what is wrong with it
     * @return true if the invLoc is valid for setup
     */
    public static boolean validateInvLocForSetup(String invLoc) throws OiiiInventoryException {
        // This method never returns false. Every rejection is an OiiiInventoryException with code
        // 4, and the message tells the user what is wrong.
        if (Util.isNullOrBlank(invLoc, true)) {
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_LOC_NULL_ERR");
            throw new OiiiInventoryException(sMsg, 4);
        }

        // Trimmed so that surrounding whitespace does not produce a different directory.
        invLoc = invLoc.trim();
        File invLocFile = new File(invLoc);
        try {

            if (invLocFile.exists()) {
                if (!invLocFile.isDirectory()) {
                    String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_LOC_INVALID_ERR");
                    throw new OiiiInventoryException(sMsg, 4);
                }

                File contentsXML = new File(OiixPathOps.concatPath(invLoc, "ContentsXML"));
                boolean doNotUseExistingInventory = OiixInstallUtil
                        .isOptionSet("oracle.installer.nouseExistingInventory");
                // An existing inventory at the location is rejected only when the
                // nouseExistingInventory option is set; otherwise it is accepted for reuse.
                if (contentsXML.exists() && contentsXML.isDirectory() && doNotUseExistingInventory) {
                    String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                            "S_CLEAN_MACHINE_WITH_EXISTING_DEFAULT_CENTRAL_INVENTORY", new Object[] {invLoc, invLoc});
                    throw new OiiiInventoryException(sMsg, 4);
                }
            } else {
                // A location that does not exist yet must start with "/" or be an absolute path
                // for the platform before any directories are created for it.
                if (!invLoc.startsWith("/") && !invLocFile.isAbsolute()) {
                    String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_LOC_INVALID_ERR");
                    throw new OiiiInventoryException(sMsg, 4);
                }
                // try creating it
                if (!OiixFileOps.mkdirs(invLocFile)) {
                    String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_LOC_CREATE_ERR");
                    throw new OiiiInventoryException(sMsg, 4);
                }
            }
        } catch (SecurityException se) {
            // on unix the user continues unless mkdir fails
            if (!OiixInstallUtil.isUnix()) {
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_INV_LOC_PERM_ERR",
                        new String[] {invLoc});
                throw new OiiiInventoryException(sMsg, 4);
            }
        }

        return true;
    }

    /**
     * Returns default home name using the default prefix and appended with a number starting
     * with 1
     * 
     * @return default home name like prefix1, prefix2, etc
     */
    public static String getDefaultHomeName() {
        return getDefaultHomeName(null, null);
    }

    /**
     * Returns default home name using specified prefix and appending a number starting with 1 like
     * prefix1, prefix2, etc
     * 
     * @param defaultPrefix prefix to be used for default home name
     * @return default home name using specified prefix and appending a number starting with 1 like
     *         prefix1, prefix2, etc
     */
    public static String getDefaultHomeName(String defaultPrefix) {
        return getDefaultHomeName(defaultPrefix, null);
    }

    /**
     * Returns default home name using specified prefix and appending a number starting with 1 like
     * prefix1, prefix2, etc
     * 
     * @param defaultPrefix prefix to be used for default home name
     * @param inventoryLocation inventory location
     * @return default home name using specified prefix and appending a number starting with 1 like
     *         prefix1, prefix2, etc
     */
    public static String getDefaultHomeName(String defaultPrefix, String inventoryLocation) {
        // The writer lock is taken and the inventory reloaded so the name is chosen against the
        // current on-disk home list. Lock or reload failures are only logged, and the name is
        // still computed.
        if (_nextgenConcurrencyControl) {
            _logger.warning("@ncc: getDefaultHomeName() is acquiring a write lock");
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
            try {
                OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstance(inventoryLocation);
                iac.grabWriterLock();
                iac.getInstallInventory().reloadInstallInventory();
            } catch (Exception ex) {
                _logger.warning("@ncc: " + ex.getMessage());
            }
        }

        defaultPrefix = OiiiInstallInventory.getDefaultHomeNamePrefix(defaultPrefix);
        
        // find default homename index, starting from 1
        int index = 1;
        try {
            OiiiInstallInventory inv = getInventory(inventoryLocation);
            if (inv != null) {
                while (true) {
                    OiiiOracleHomeInfo home = inv.getHomeWithName(defaultPrefix + index);
                    if (home != null) {
                        index++;
                    } else {
                        break;
                    }
                }
            }
        } catch (NextGenInstallerException e) {
            // can be empty as well
            _logger.finest(e.getMessage());
        }

        return defaultPrefix + index;
    }

    /**
     * Returns the home for specified home location;
     * 
     * @param inventoryLocation inventory location
     * @param homeLocation home absolute path
     * @return OiiiOracleHomeInfo for location
     * @throws NextGenInstallerException on error
     */
    public static OiiiOracleHomeInfo getHome(String inventoryLocation, String homeLocation) throws NextGenInstallerException {
        OiiiInstallInventory inventory = NextGenInventoryUtil.getInventory(inventoryLocation);
        // An unreadable inventory is an error here. A home that is missing from a readable
        // inventory is reported as null, not as an exception.
        if (inventory == null) {
            throw new NextGenInstallerException("Unable to read inventory at " + inventoryLocation);
        }

        return inventory.getHomeWithLocation(homeLocation);
    }

    /**
     * Returns the OiiiOracleHomeInfo for specified location;
     * 
     * @param homeLocation home absolute path
     * @return OiiiOracleHomeInfo for the specified <code>homeLocation</code>, null if it cannot be
     *         found
     */
    public static OiiiOracleHomeInfo getHomeWithLocation(String homeLocation) {
        // Never throws. Blank input, a failure to read the default inventory, and an unknown
        // location all give null.
        if (StringUtil.isNullOrEmpty(homeLocation)) {
            return null;
        }

        OiiiInstallInventory inventory = null;
        try {
            inventory = NextGenInventoryUtil.getInventory(null);
        } catch (Exception e) {
            _logger.finest(e.getMessage());
            return null;
        }
        if (inventory == null) {
            return null;
        }
        return inventory.getHomeWithLocation(homeLocation);
    }

    /**
     * Returns the OiiiOracleHomeInfo for specified home name
     * 
     * @param homeName home name
     * @return OiiiOracleHomeInfo for the specified <code>homeName</code>, null if it cannot be
     *         found
     */
    public static OiiiOracleHomeInfo getHomeWithName(String homeName) {
        // Same contract as getHomeWithLocation: null on blank input, a read failure or an unknown
        // name.
        if (StringUtil.isNullOrEmpty(homeName)) {
            return null;
        }

        OiiiInstallInventory inventory = null;
        try {
            inventory = NextGenInventoryUtil.getInventory(null);
        } catch (Exception e) {
            _logger.finest(e.getMessage());
            return null;
        }
        if (inventory == null) {
            return null;
        }
        return inventory.getHomeWithName(homeName);
    }

    /**
     * Returns the oracle base for specified home location;
     * 
     * @param inventoryLocation inventory location
     * @param homeLocation home absolute path
     * @return oracle base for location
     * @throws NextGenInstallerException on error
     */
    public static String getOracleBase(String inventoryLocation, String homeLocation) throws NextGenInstallerException {
        OiiiOracleHomeInfo homeInfo = getHome(inventoryLocation, homeLocation);
        if (homeInfo == null) {
            // Throws when the home is not registered. A registered home without an ORACLE_BASE
            // property gives whatever the lookup returns for a missing key.
            throw new NextGenInstallerException("Unable to read home details at " + homeLocation);
        }
        return homeInfo.getAdditionalOracleHomeProperty("ORACLE_BASE");
    }

    /**
     * Returns the default home location;<br/>
     * logic to compute default is:
     * <ul>
     * <li>first checks in oraparam.ini => DEFAULT_HOME_LOCATION tag, returns value if exists</li>
     * <li>return C:/OraHome on Windows or /OraHome on Linux/Unix</li>
     * </ul>
     * 
     * @return default home location
     */
    public static String getDefaultHomeLocation() {
        return getDefaultHomeLocation(null);
    }

    /**
     * Returns the default home location;<br/>
     * logic to compute default is:
     * <ul>
     * <li>checks in oraparam.ini => DEFAULT_HOME_LOCATION tag, falling back to defaultLocation
     * (or the built-in default if defaultLocation is blank)</li>
     * <li>return C:/OraHome on Windows or /OraHome on Linux/Unix if still blank</li>
     * </ul>
     * 
     * @param defaultLocation fallback location if the tag is not set
     * @return default home location
     */
    public static String getDefaultHomeLocation(String defaultLocation) {
        // A blank fallback is replaced by the built-in default before the oraparam.ini lookup. The
        // hard-coded paths below apply only if the tag resolves to blank anyway.
        if (Util.isNullOrBlank(defaultLocation, true)) {
            defaultLocation = OraparamIni.DEFAULT_HOME_LOCATION_DEFAULT_VAL;
        }

        String location = DefaultOraparamIni.getOraparamProfileString("DEFAULT_HOME_LOCATION", defaultLocation);
        if (Util.isNullOrBlank(location, true)) {
            if (OiixInstallUtil.isWindows()) {
                location = "C:/OraHome";
            } else {
                location = "/OraHome";
            }
        }
        return location;
    }

    /**
     * Returns true if central inventory exists at given location
     * 
     * @param invLoc central inventory location
     * @return true if central inventory exists at given location
     */
    public static boolean centralInventoryExists(String invLoc) {
        // if invLoc is directory and ContentsXML subdirectory exists
        if (Util.isFileExists(invLoc, true)) {
            // Only an existing directory with a ContentsXML subdirectory counts as a central
            // inventory. An empty directory does not.
            File contentsXML = new File(OiixPathOps.concatPath(invLoc, "ContentsXML"));
            return (contentsXML.exists() && contentsXML.isDirectory());
        }

        return false;
    }

    /**
     * Returns true if central inventory is setup
     * 
     * @return true if central inventory is setup
     */
    public static boolean centralInventoryExists() {
        String invLoc = getInventoryLocation();
        if (StringUtil.isNullOrEmpty(invLoc, true)) {
            // When no location is configured, the platform default location is checked instead.
            invLoc = getDefaultInventoryLocation();
        }
        return centralInventoryExists(invLoc);
    }

    /**
     * Return true if this is a clean machine (no central inventory location available from the
     * inventory pointer file)
     * 
     * @return true if clean machine
     */
    public static boolean isCleanMachine() {
        boolean bRet = false;
        try {
            // Only the inventory pointer file is consulted; the inventory system properties are
            // ignored. An unreadable pointer file counts as a clean machine.
            String invLoc = OiipgPropertyLoader.getLocationFileLoc();
            bRet = StringUtil.isNullOrEmpty(invLoc);
        } catch (IOException e) {
            bRet = true;
        }

        _logger.finest("isCleanMachine: " + bRet);

        return bRet;
    }

    /**
     * Check if the {@code homeLoc} is attached to the inventory.
     * 
     * @param homeLoc absolute path to the home
     * @return {@code true} if attached
     */
    public static boolean isOracleHomeAttached(String homeLoc) {
        // Blank input is rejected with IllegalArgumentException rather than returning false.
        if (Util.isNullOrBlank(homeLoc, true)) {
            throw new IllegalArgumentException("homeLoc");
        }

        // Uses the home's own inventory pointer file, not the system properties, to decide which
        // inventory to check.
        String invLoc = NextGenInventoryUtil.getInventoryLocationForOracleHome(new File(homeLoc));
        return isOracleHomeAttached(homeLoc, invLoc);
    }

    /**
     * Check if the {@code homeLoc} is attached to invLoc. invLoc can be sourced using
     * {@link #getInventoryLocation(String)} or {@link #getInventoryLocationForOracleHome(File)}
     * 
     * @param homeLoc absolute path to the home
     * @param invLoc absolute path to the inventory
     * @return {@code true} if attached
     */
    public static boolean isOracleHomeAttached(String homeLoc, String invLoc) {
        boolean result = false;

        if (Util.isNullOrBlank(invLoc, true)) {
            _logger.warning("Can't determine inventory location for Oracle Home " + homeLoc);
        } else {
            try {
                OiiiOracleHomeInfo ohi = NextGenInventoryUtil.getHome(invLoc, homeLoc);
                if (ohi != null) {
                    // A home that is still listed but marked as removed counts as not attached.
                    // Any exception during the lookup also gives false.
                    result = !ohi.isRemoved();
                }
            } catch (Exception e) {
                // return false
            }
        }

        _logger.fine("isOracleHomeAttached(" + homeLoc + ")=" + result);
        return result;
    }

    /**
     * Returns the index of the passed in OracleHome name
     * 
     * @param homeName, Oracle Home name
     * @return integer index in the central inventory
     */
    public static int getHomeIndexWithName(String homeName) {
        // -1 means not found, and is also returned for blank input or an unreadable inventory.
        int result = -1;
        OiiiOracleHomeInfo ohi = NextGenInventoryUtil.getHomeWithName(homeName);
        if (ohi != null) {
            result = ohi.getIndex();
        }

        _logger.finer("getHomeIndexWithName=" + result + " homeName=" + homeName);
        return result;
    }

    /**
     * Returns the index of the passed in OracleHome location
     * 
     * @param homeLocation, Oracle Home location
     * @return integer index in the central inventory
     */
    public static int getHomeIndexWithLocation(String homeLocation) {
        // -1 means not found, and is also returned for blank input or an unreadable inventory.
        int result = -1;
        OiiiOracleHomeInfo ohi = NextGenInventoryUtil.getHomeWithLocation(homeLocation);
        if (ohi != null) {
            result = ohi.getIndex();
        }

        _logger.finer("getHomeIndexWithLocation=" + result + " homeLocation=" + homeLocation);
        return result;
    }
}
