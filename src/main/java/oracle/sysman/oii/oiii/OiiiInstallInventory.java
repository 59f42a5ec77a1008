package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.inventory.InventoryException;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.xml.parser.v2.XMLElement;
import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.DummyHome;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.DistributionInfo;
import com.oracle.cie.gdr.dao.rgy.FeatureInfo;
import com.oracle.cie.gdr.dao.rgy.PatchInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.UtilityOps;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import oracle.sysman.nextgen.utils.CloneVariables;
import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgCFSDriveCheck;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgDetectCluster;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteFileOperationException;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixException;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.sysman.oix.oixs.OixsXMLizable;
import org.w3c.dom.NodeList;

public class OiiiInstallInventory extends OiiiAreaInventory {
    private static final Logger _logger = Logger.getLogger(OiiiInstallInventory.class.getName());
    /**
     * Boolean.getBoolean is true only for a property value of "true", in any case. Next-gen
     * concurrency control is therefore on unless -Dnoncc=true is given.
     */
    private final static boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");
    /**
     * When set, each read and save logs the caller's stack trace at finest.
     */
    private final static boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");

    private int m_nHomeType = OiiiOracleHomeInfo.S_ORACLE_HOME;

    /**
     * These lists are replaced, not just cleared, on a read failure. volatile makes the new
     * reference visible to other threads.
     */
    private volatile Vector<OiiiOracleHomeInfo> _oracleHomes = new Vector<OiiiOracleHomeInfo>();
    private Vector<OiiiOracleHomeInfo> _compositeOracleHomes = new Vector<OiiiOracleHomeInfo>();
    private volatile Vector<OiiiOracleHomeInfo> _removedHomes = new Vector<OiiiOracleHomeInfo>();
    private Vector<OiiiOracleHomeInfo> _removedCompositeOracleHomes = new Vector<OiiiOracleHomeInfo>();

    private boolean m_bAutoLoad = true;

    private int m_nPlatform = OiixPlatform.getCurrentPlatform();

    private XMLElement m_xmlInvUnknownElement;
    private XMLElement m_xmlHLUnknownElement;

    public static final String INDEPENDENT_PRODUCTS = "Independent Products";

    private int _highestHomeIndex;

    private OiiiOracleHomeInfo _crsHome = null;

    public static final String DEFAULT_HOME_LOCATION = "OraPlaceHolderDummyHome";
    public static final String DEFAULT_HOME_NAME = "OUIPlaceHolderDummyHome";

    private Set<Patch> removedPatches;

    private File _inventoryFile = null;
    /**
     * -1 means no inventory file has been seen yet. readHomesNCC compares the file's lastModified
     * against this value.
     */
    private volatile long _inventoryFileTimeStamp = -1L;

    /**
     ** Default constructor.
     **/

    public OiiiInstallInventory() {
        // Only the legacy mode can use this constructor. The next-gen mode needs an area control
        // to locate inventory.xml.
        if (_nextgenConcurrencyControl) {
            throw new IllegalStateException("OiiiInstallInventory() not supported");
        }
        return;
    } // end default constructor

    public OiiiInstallInventory(OiiiInstallAreaControl iac) {
        if (iac == null) {
            throw new IllegalArgumentException("iac==null");
        }
        m_areaControl = iac;
        // Resolves to <areaRoot>/ContentsXML/inventory.xml. Its timestamp drives reloads and
        // saves.
        _inventoryFile =
            new File(new File(iac.getAreaRoot(), "ContentsXML"), "inventory.xml");
    }

    /**
     * Returns the first unused "<path>_<n>" with n starting at 1. If "X_1" is taken, this gives
     * "X_2". It always ends, because the home list is finite.
     */
    private String getRunningCountForPath(String sPath, Vector<OiiiOracleHomeInfo> homes) {
        int count = 1;
        String homeLoc = null;
        while (true) {
            homeLoc = sPath + "_" + count;
            OiiiOracleHomeInfo ohi = getHomeWithLocation(homeLoc, homes);

            if (ohi == null) {
                break;
            }
            count++;
        }
        return homeLoc;
    }

    /**
     * Same as the path variant but with no underscore. The first free name gives
     * "OUIPlaceHolderDummyHome1".
     */
    private String getRunningCountForName(String sName, Vector<OiiiOracleHomeInfo> homes) {
        int count = 1;
        String homeName = null;
        while (true) {
            homeName = sName + count;
            OiiiOracleHomeInfo ohi = getHomeWithName(homeName, homes);

            if (ohi == null) {
                break;
            }
            count++;
        }
        return homeName;
    }

    public boolean fillInventoryHoles() {
        boolean addedDummyHomes;
        // Same monitor as saveInventory, so filling holes and saving do not interleave.
        synchronized (this) {
            Vector<OiiiOracleHomeInfo> homes = getAllHomes();
            addedDummyHomes = fillInventoryHoles(homes);
            if (addedDummyHomes) {
                updateHomeLists(homes);
            }
        }
        return addedDummyHomes;
    }

    /**
     * Rebuilds _highestHomeIndex from homes and adds a removed dummy entry for every index from 1
     * up to it that has no home. Index 0 is never filled. With indexes 1, 2 and 5, dummies are
     * added for 3 and 4. The passed vector is changed in place. An empty or null list adds
     * nothing.
     */
    public boolean fillInventoryHoles(Vector<OiiiOracleHomeInfo> homes) {
        _highestHomeIndex = 0;
        boolean dummyEntriesAdded = false;
        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home: homes) {
                if (home.getIndex() > _highestHomeIndex) {
                    _highestHomeIndex = home.getIndex();
                }
            }
        }

        // Every missing home index gets a removed placeholder entry
        for (int i = 1; i <= _highestHomeIndex; i++) {
            if (!isHomePresent(i, homes)) {
                OiipgFileSystem fs = new OiipgFileSystem();
                String loc = fs.getDefHomeLocation(DEFAULT_HOME_LOCATION);

                loc = getRunningCountForPath(loc, homes);
                String name = DEFAULT_HOME_NAME;
                name = getRunningCountForName(name, homes);

                OiiiOracleHomeInfo newEntry = new OiiiOracleHomeInfo(i, loc, name, m_nHomeType, true);
                newEntry.setRemoved(true);
                newEntry.updateDirtyFlags(11819L);
                newEntry.setDummyHome(true);
                newEntry.setRemovedInThisSession(true);
                // The entry is added inside the loop, so the next hole's running count sees it.
                // The first dummy gets suffix 1 and the second gets 2.
                homes.addElement(newEntry);

                dummyEntriesAdded = true;
            }
        }
        return dummyEntriesAdded;
    }


    /**
     ** Reads the homes listed in the central inventory.
     ** @exception IOException
     **/
    public void readHomes() throws IOException {
        // Legacy path only. Next-gen mode reads through readHomesNCC.
        if (_nextgenConcurrencyControl) {
            throw new IllegalStateException("readHomes() not supported");
        }
        if (_debug) {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        _logger.fine("@ncc: readHomes");
        OiiiInstallInventoryReader reader = OiiiReaderFactory.getInstallInvReader();
        try {
            Vector<OiiiOracleHomeInfo> vHomes = reader.readHomes();
            updateHomeLists(vHomes);
            updateOracleHomesProperties();
        } catch (OiiiInstallInventoryReadException e) {
            throw e;
        } catch (IOException e) {
            _oracleHomes = new Vector<OiiiOracleHomeInfo>();
            _compositeOracleHomes = new Vector<OiiiOracleHomeInfo>();
            _logger.warning("Assume clean machine: " + e.toString());
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                      "S_LOG_INV_READ_HOMELIST_ERROR"));
        }
        return;
    } // end readHomes

    Vector<OiiiOracleHomeInfo> readHomesNCC(boolean grab) throws IOException {
        if (!_nextgenConcurrencyControl) {
            throw new IllegalStateException("readHomesNCC() not supported");
        }
        if (_debug) {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        Vector<OiiiOracleHomeInfo> prev = getAllOUIHomes();
        _logger.fine("@ncc: readHomesNCC prev.size=" + prev.size() + " _oracleHomes.size=" + _oracleHomes.size()
                     + " _removedHomes.size=" + _removedHomes.size());

        long lastModified = _inventoryFile.lastModified();
        _logger.finest("lastModified=" + lastModified + " _inventoryFileTimeStamp=" + _inventoryFileTimeStamp + " diff="
                       + (_inventoryFileTimeStamp - lastModified));
        // Skip the read when the file on disk is no newer than the last one seen. The current
        // homes are returned unchanged.
        if (lastModified <= _inventoryFileTimeStamp) {
            _logger.fine("@ncc: Omitting read of " + _inventoryFile);
            return prev;
        }

        OiiiInstallAreaControl iac = (OiiiInstallAreaControl)m_areaControl;
        boolean grabbedLock = false;
        if (grab) {
            // Take the reader lock only when asked and when it is not already held. grabbedLock
            // records ownership, so the finally block releases only a lock this call took. A lock
            // failure is thrown before the try, so it is never treated as a clean machine.
            if (!iac.isLocked()) {
                try {
                    iac.grabReaderLock();
                    grabbedLock = true;
                } catch (Exception e) {
    	            _logger.severe("Failed to lock Central Inventory: " + e.toString());
    	            throw new IOException(e);
    	        }
            }
        }
        try {
            if (_inventoryFile.exists()) {
                // The stamp is taken before the read. A write that lands during the read leaves
                // the file newer than the stamp, so the next reload reads again. A missing file
                // resets the stamp to -1, and lastModified() returns 0 for it, so every later call
                // tries again.
                _inventoryFileTimeStamp = _inventoryFile.lastModified();
            } else {
                _inventoryFileTimeStamp = -1L;
            }
            OiiiInstallInventoryReader reader = OiiiReaderFactory.getInstallInvReader();
            Vector<OiiiOracleHomeInfo> homes = reader.readHomes(iac);
            homes = reconcileNCC(prev, homes);
            updateHomeLists(homes);
            fillInventoryHoles();
            updateOracleHomesProperties();
        } catch (InventoryException e) {
            _logger.warning(e.getMessage());
            throw new IOException(e);
        } catch (OiiiInstallInventoryReadException e) {
            // Read failures are rethrown here rather than falling into the clean-machine branch
            // below.
            throw e;
        } catch (IOException e) {
            // Any other I/O failure is taken to mean no inventory exists. Only the active home
            // lists are replaced with empty ones.
            _oracleHomes = new Vector<OiiiOracleHomeInfo>();
            _compositeOracleHomes = new Vector<OiiiOracleHomeInfo>();
            _logger.warning("Assume clean machine: " + e.toString());
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                      "S_LOG_INV_READ_HOMELIST_ERROR"));
        } finally {
            if (grabbedLock) {
                iac.releaseReaderLock();
            }
        }
        _logger.finer("_oracleHomes.size=" + _oracleHomes.size());
        // This returns prev, the homes held before this reload, not the list that was just read.
        return prev;
    } // readHomesNCC

    // Rereads the central inventory if it changed on disk.
    public void reloadInstallInventory() throws IOException {
        if (!_nextgenConcurrencyControl) {
            throw new IllegalStateException("reloadInstallInventory() not supported");
        }
        _logger.fine("@ncc: reloadInstallInventory");
        // Passes false, so this call takes no lock of its own.
        readHomesNCC(false);
    }

    /**
     ** Calls updateOracleHomeProperties() for each home in _oracleHomes in turn,
     ** clearing their dirty flags.
     **/
    private void updateOracleHomesProperties() {
        if (!Util.isEmpty(_oracleHomes)) {
            for (OiiiOracleHomeInfo home: _oracleHomes) {
                updateOracleHomeProperties(home);
            }
        }
    }

    /**
     ** Updates properties of a specified Oracle home from its properties file.
     **
     ** @param home the information to update
     **/
    private void updateOracleHomeProperties(OiiiOracleHomeInfo home) {
        OiiiOracleHomeInfoXMLReader oracleHomeInfoReader = OiiiOracleHomeInfoXMLReader.getOHInfoXMLReader();
        String sFileName = OiiiInstallAreaControl.getOHPropertiesFileLoc(home.getLocation());
        oracleHomeInfoReader.updateHomeProperties(home, sFileName);

        // File was just read, so nothing is dirty in this home.
        home.setDirtyFlags(0L);
    }

    /**
     ** Updates the set of properties of each composite home
     **/

    public void updateCompositeHomeProperties() {
        if (!Util.isEmpty(_compositeOracleHomes)) {
            for (OiiiOracleHomeInfo home: _compositeOracleHomes) {
                updateCompositeHomeProperties(home);
            }
        }
    }

    // Stub: composite homes are not supported.
    public void updateCompositeHomeProperties(OiiiOracleHomeInfo home) {
    }

    /**
     * Every home goes into exactly one of the four lists, chosen by its removed and composite
     * state. The vector passed in is not kept.
     */
    protected void updateHomeLists(Vector<OiiiOracleHomeInfo> homes) {
        _oracleHomes.clear();
        _compositeOracleHomes.clear();
        _removedHomes.clear();
        _removedCompositeOracleHomes.clear();
        _highestHomeIndex = 0;

        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home: homes) {
                if (home.isRemoved()) {
                    if (!home.isCompositeHome()) {
                        _removedHomes.addElement(home);
                    } else {
                        _removedCompositeOracleHomes.addElement(home);
                    }
                } else {
                    if (home.isCompositeHome()) {
                        _compositeOracleHomes.addElement(home);
                    } else {
                        _oracleHomes.addElement(home);
                    }
                }

                if (home.getIndex() > _highestHomeIndex) {
                    _highestHomeIndex = home.getIndex();
                }

                // Dummy entries keep the dirty flags set in fillInventoryHoles, so the rebuild
                // does not hide them from the next save.
                if (!home.isDummyHome()) {
                    home.setDirtyFlags(0L);
                }
            }
        }
    }

    /**
     ** This method updates Oracle home information
     ** @param
     **        Oracle home entry properties
     ** @return
     **        void
     **/
    public void updateInventory(OiiiOracleHomeInfo oInfo, String sName, String sLoc, int nHomeType) {
        oInfo.setName(sName);
        oInfo.setLocation(sLoc);
        oInfo.setHomeType(nHomeType);
    } // end updateInventory

    /**
     * A null entry is returned unchanged. The node list is cleared to an empty array, not to null.
     */
    private OiiiOracleHomeInfo unsetOptionalOhProps(OiiiOracleHomeInfo ohi) {
        if (ohi != null) {
            ohi.setCRSHome(false);
            ohi.setNodeList(new String[0]);
            ohi.setLocalNode(null);
        }
        return ohi;
    }

    public boolean isCentralInvDirty() {
        boolean result = isDirty(getAllOUIHomes());
        _logger.finest("@ncc: isCentralInvDirty=" + result);
        return result;
    }

    /**
     ** Returns the dirty status of the passed set of homes.
     **
     ** @param homes set of homes
     **
     ** @return boolean true if any of the homes is dirty (see OiiiOracleHomeInfo.isHomeInCIDirty)
     **/
    private boolean isDirty(Vector<OiiiOracleHomeInfo> homes) {
        boolean result = false;

        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home: homes) {
                if (home.isHomeInCIDirty()) {
                    _logger.finer("@ncc: Dirty flags for home:" + home.getLocation() + ": " + home.getDirtyFlagsStr());
                    result = true;
                    // Stops at the first dirty home, so only that home's flags are logged.
                    break;
                }
            }
        }
        return result;
    }

    /**
     ** This is the primary API that is called to save the inventory.
     ** It typically follows a read, modify and commit cycle.
     **
     ** The method will update the ohproperties.xml, and central inventory
     ** files if these are dirty.
     **
     ** @param nothing
     **
     ** @throws IOException upon write errors
     **/
    public synchronized void saveInventory() throws IOException, OiifbCancelException {
        if (_nextgenConcurrencyControl) {
        }
        if (_debug) {
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        }
        _logger.fine("@ncc: saveInventory");

        // Write the central inventory only if it is dirty.
        if (isCentralInvDirty()) {
            // Back up the central inventory before overwriting it, unless the option suppresses
            // the backup.
            if (!OiixInstallUtil.isOptionSet("oracle.installer.nobackupInventory")) {
                // backup Central Inventory before write
                backupCentralInventory();
            }

            // Write the central inventory back out to disk
            OiiiInstallInventoryWriter xmlInvWriter = OiiiWriterFactory.getInstallInventoryWriter();
            // The next-gen writer takes the area control explicitly.
            if (_nextgenConcurrencyControl) {
                xmlInvWriter.writeHomes((OiiiInstallAreaControl)getAreaControl());
            } else {
                xmlInvWriter.writeHomes();
            }
            // Sets permissions for the directories of the inventory location (UNIX only).
            setCentralInventoryPermissions();
            // Set the mtime to now and then read it back instead of storing currentMillis, so the
            // stored stamp matches what the file system reports (it may round). readHomesNCC then
            // does not treat this process's own write as a change made elsewhere.
            long currentMillis = System.currentTimeMillis();
            _inventoryFile.setLastModified(currentMillis);
            _logger.finest("setLastModified=" + currentMillis);
            _inventoryFileTimeStamp = _inventoryFile.lastModified();
            _logger.finest("_inventoryFileTimeStamp=" + _inventoryFileTimeStamp);
        } else {
            _logger.fine("@ncc: Central Inventory is not dirty; omitting save");
        }

        // The per-home saves run whether or not the central inventory was dirty.
        Vector<OiiiOracleHomeInfo> homes = getAllOUIHomes();

        // update ohproperties.xml files
        if (!OiixInstallUtil.isOptionSet("oracle.installer.skipInventoryUpdate")) {
            saveOHPropXML(homes);
        }
        saveInventoryLocal(homes);

        // Resets permissions of ContentsXML and its files (UNIX only);
        // others get no access.
        resetInventoryXMLandPropPermissions();

        // Log inventory
        logInvToLogFile();

        // Clear the dirty state of the saved homes.
        Iterator iterator = _oracleHomes.iterator();
        while(iterator.hasNext()) {
            OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)iterator.next();
            home.setDirty(false);
            if (_nextgenConcurrencyControl) {
                home.setDirtyFlags(0L);
            }
        }
    }

    /**
     * Performs only the per-home part of saveInventory. It does not write the central inventory
     * and does not set permissions.
     */
    public void saveInventoryDelayedNCC(Vector<OiiiOracleHomeInfo> savedHomes) throws IOException, OiifbCancelException {
        if (!_nextgenConcurrencyControl) {
            throw new IllegalStateException("saveInventoryDelayedNCC() not supported");
        }
        _logger.fine("@ncc: saveInventoryDelayedNCC");

        // update ohproperties.xml files
        if (!OiixInstallUtil.isOptionSet("oracle.installer.skipInventoryUpdate")) {
            saveOHPropXML(savedHomes);
        }
        saveInventoryLocal(savedHomes);
    }

    /**
     ** Updates ohproperties.xml within Vector homes that need updating.
     **
     ** @param Vector set of homes to process
     **
     ** @throws OiifbCancelException upon cancel Rollback
     **/
    private void saveOHPropXML(Vector<OiiiOracleHomeInfo> homes) throws OiifbCancelException {
        if (doNotUpdateOHPropXML()) {
            return;
        }

        for (OiiiOracleHomeInfo home: homes) {
            if (home.isCompositeHome()) {
                _logger.warning("Composite homes are not supported; skipping update");
                continue;
            }
            // An I/O failure on one home is logged and the loop goes on. A cancel exception stops
            // the loop and propagates.
            if (isOHPropXMLSaveRequired(home)) {
                try {
                    saveOHPropXML(home);
                } catch (IOException ie) {
                    String sMsg = "Problem saving oraclehomeproperties.xml";
                    if (ie.getMessage() != null) {
                        sMsg = sMsg + ": " + ie.getMessage();
                    }
                    _logger.warning(sMsg);
                }
            }
        }
    }

    /**
     ** Tests if ohproperties.xml updates are disabled: either both the
     ** "remoteInvocation" and "cfs" options are set, or
     ** DO_NOT_UPDATE_ORACLE_HOME_PROPERTIES is set UNLESS
     ** both the "local" and "cfs" options are simultaneously set.
     ** The set of options is as follows:
     **		- oracle.installer.cfs (for Cluster File System Installs)
     **		- oracle.installer.local (for a Local DB Home)
     **          - DO_NOT_UPDATE_ORACLE_HOME_PROPERTIES (if set, disables ohproperties.xml updates)
     **          - oracle.installer.remoteInvocation (for Remote Invocation support)
     **
     ** @param nothing
     **
     ** @return true if update is not be to be performed
     **/
    private boolean doNotUpdateOHPropXML() {
        // && binds tighter than ||. The result is true when remoteInvocation and cfs are both set,
        // or when DO_NOT_UPDATE_ORACLE_HOME_PROPERTIES is set and local and cfs are not both set.
        return OiixInstallUtil.isOptionSet("oracle.installer.remoteInvocation") &&
               OiixInstallUtil.isOptionSet("oracle.installer.cfs") ||
               (OiixInstallUtil.isOptionSet("DO_NOT_UPDATE_ORACLE_HOME_PROPERTIES") &&
                (!OiixInstallUtil.isOptionSet("oracle.installer.local") ||
                 !OiixInstallUtil.isOptionSet("oracle.installer.cfs")));
    }

    /**
     ** Sets permissions to default mode.
     **
     ** @param ohLoc location of home
     **
     **/
    private void setHomeInventoryPermissions(String ohLoc) {
        // Unix only. A chmod failure is logged, not thrown.
        if (OiixInstallUtil.isUnix()) {
            // Lock the <home>/inventory folder against others.
            String ohInvLoc = OiixPathOps.concatPath(ohLoc, "inventory");
            if (Util.isFileExists(ohInvLoc)) {
                try {
                    //set permissions to 'o-rwx'
                    OiipuUnixOps.chmodRecursive(ohInvLoc, "o-rwx");
                } catch (OiilNativeException e) {
                    _logger.warning("recursive chmod failed: ohInvLoc=" + ohInvLoc
                                    + " mode=o-rwx");
                }
            }
        }
    }

    /**
     ** Sets permissions for Central Inventory.
     **
     ** @param none
     **
     **/
    private void setCentralInventoryPermissions() {
        // Set permissions of <InstallAreaLoc> to 0770
        // Set logs to 0770
        // Set ContentsXML R/W for ug, none for o
        // Set locks R/W for ug, none for o
        // Set backup to 0770
        // Finally set <InstallAreaLoc> recursively to ug+r,o-rwx
        if (OiixInstallUtil.isUnix()) {
            String invLoc = getAreaControl().getAreaRoot();
            if (Util.isFileExists(invLoc)) {
                // <InstallAreaLoc>
                String target = invLoc;
                try {
                    //set permission to 0770
                    OiipuUnixOps.chmod(target, 504);
                } catch (OiilNativeException e) {
                    _logger.fine("chmod 0770 " + target + " failed");
                }

                // <InstallAreaLoc>/logs
                target = invLoc + File.separator + "logs";
                if (!Util.isFileExists(target)) {
                    // The result of mkdirs is not checked. If it fails, the chmod below fails and
                    // is logged at fine.
                    new File(target).mkdirs();
                }
                try {
                    //set permission to 0770
                    OiipuUnixOps.chmod(target, 504);
                } catch (OiilNativeException e) {
                    _logger.fine("chmod 0770 " + target + " failed");
                }


                // <InstallAreaLoc>/ContentsXML
                target = invLoc + File.separator + "ContentsXML";
                if (!Util.isFileExists(target)) {
                    new File(target).mkdirs();
                }
                try {
                    //set permission to 'ug+rw,o-rwx'
                    OiipuUnixOps.chmodRecursive(target, "ug+rw,o-rwx");
                } catch (OiilNativeException e) {
                    _logger.fine("chmod -R ug+rw,o-rwx " + target + " failed");
                }

                // <InstallAreaLoc>/locks
                target = invLoc + File.separator + "locks";
                if (!Util.isFileExists(target)) {
                    new File(target).mkdirs();
                }
                try {
                    //set permission to 'ug+rw,o-rwx'
                    OiipuUnixOps.chmodRecursive(target, "ug+rw,o-rwx");
                } catch (OiilNativeException e) {
                    _logger.fine("chmod -R ug+rw,o-rwx " + target + " failed");
                }

                // <InstallAreaLoc>/backup
                target = invLoc + File.separator + "backup";
                if (!Util.isFileExists(target)) {
                    new File(target).mkdirs();
                }

                try {
                    //set permission to 0770
                    OiipuUnixOps.chmod(target, 504);
                } catch (OiilNativeException e) {
                    _logger.fine("chmod 0770 " + target + " failed");
                }

                // This runs last so it covers the subdirectories created above. "+r" only adds
                // bits, so the rw granted earlier stays.
                target = invLoc;
                try {
                    //set permission to 'ug+r,o-rwx'
                    OiipuUnixOps.chmodRecursive(target, "ug+r,o-rwx");
                } catch (OiilNativeException e) {
                    _logger.fine("chmod -R ug+r,o-rwx failed: target=" + target);
                }
            }
        }
    }

    private void resetInventoryXMLandPropPermissions() {
        if (OiixInstallUtil.isUnix()) {
            String invLoc = getAreaControl().getAreaRoot();
            // <InstallAreaLoc>/ContentsXML
            String XMLpath = invLoc + File.separator + "ContentsXML";
            if (Util.isFileExists(XMLpath)) {
                try {
                    //set permission to 0770
                    OiipuUnixOps.chmod(XMLpath, 504);
                    // <InstallAreaLoc>/ContentsXML/*
                    OiipuUnixOps.chmodRecursive(XMLpath, "ug+rw,o-rwx");
                } catch (OiilNativeException e) {
                    _logger.warning("chmod failed: path=" + XMLpath);
                }
            }
        }
    }


 /**
  * <b>Action</b>: Writes the changes to the central inventories (Oracle Homes) and
  *          to the "comps.xml" files for all the Oracle Homes that changed during
  *          the current session.
  *
  * @exception IOException
  *            Thrown when an unexpected I/O exception occurs attempting to
  *            to read Oracle Home information or to install a component.
  *
  */
  public void saveInventoryLocal(final Vector<OiiiOracleHomeInfo> homes) throws IOException, OiifbCancelException
  {  
    if( _debug )
    {
      _logger.finest(StringUtil.getStackTrace(new Throwable()));
    }
    _logger.fine("@ncc: saveInventoryLocal"); //$NON-NLS-1$
    // setup
    OiiiInstallAreaControl iac        = (OiiiInstallAreaControl) getAreaControl();
    
    checkInternalConsistency( iac, this );
    OiiiInstallInventoryWriter xmlWriter     = OiiiWriterFactory.getInstallInventoryWriter();
    final boolean isAttachHome = OiixInstallUtil.isAttachHomeMode() ;
    final boolean isDetachHome = OiixInstallUtil.isOptionSet("oracle.installer.detachHome"); //$NON-NLS-1$
    final boolean isInstallerUpdateMode = OiixInstallUtil.isInstallerUpdateMode() ;

    _logger.info( "Updating the Oracle Home inventory." ); //$NON-NLS-1$
    for( OiiiOracleHomeInfo home : homes ) {
      final int index = home.getIndex();
      _logger.finest("Considering home=" + home.toString()); //$NON-NLS-1$
      _logger.finest("isDirty=" + home.isDirty() + " flags=" + home.getDirtyFlagsStr());  //$NON-NLS-1$//$NON-NLS-2$
      /*If the home was deleted in this session,
       * we don't need to store any information here.
       * just clean it up and we're good to go.
       */
      if (home.isRemovedInThisSession()) {
        // A failed cleanup of a removed home is only logged, and the loop goes on to the next
        // home.
        try {
          iac.cleanupHomeDir(home);
        } catch (Exception e) {
          _logger.finest(StringUtil.getStackTrace(e));
          String sMsg = OiixResourceBundle
              .getString(
                  "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_CLEANUP_HOME", new String[] { home.getLocation(), e.getMessage() }); //$NON-NLS-1$ //$NON-NLS-2$

          _logger.info( sMsg );
        }
        continue;
      }
      if( ! home.isDirty() ) {
        continue;
      }
      iac.writeOHInvLoc( home.getLocation() );

      if (home.isHomeInvDirty() || !isAttachHome) { 
        // if the inv. has changed or, if not attaching, save a new copy always.
        if (!OiixInstallUtil.isOptionSet("oracle.installer.nobackupInventory")) { //$NON-NLS-1$
          backupHomeInventory(home);
        }
        
        // A composite home is backed up, but its comps, libs, config, clone variables and
        // permissions are not written.
        if(home.isCompositeHome())
        	continue;
      }
      else { 
        // we're in attach home mode and the home inventory did not change
        continue;
      }
      final String ohLoc =  home.getLocation();
      _logger.info("Saving comps.xml for " + ohLoc); //$NON-NLS-1$
      final String sCompsFileLoc = iac.getXMLCompsFileLoc( index );
      
      // In installer update mode no comps directory is created, and libs and config are not
      // written either.
      if (isInstallerUpdateMode == false) {
        OiixFileOps.createDirForDest( OiixPathOps.getNativeForm( OiixPathOps.getParentDir(sCompsFileLoc)));
        
      }

        // save jars used during current install operation to store it in
        // install definition
        try {
          // A failure here is only logged, so comps.xml is still written.
          saveHomeStageInventory(index, System
              .getProperty("oracle.installer.scratchPath")); //$NON-NLS-1$
        } catch (Exception e) {
          logError(e, home.getLocation(), "S_LOG_ERR_SAVE_HOME_STAGE");
        }
        
        
       // Duplicates are removed before the writer runs, so each install ID is written to comps.xml
       // only once.
       removeDuplicateEntries(index);
        
      // In detach mode comps and libs are not written, but config, clone variables and permissions
      // still are.
      if (!isDetachHome) {
        xmlWriter.writeComps( index, iac );
        if (isInstallerUpdateMode == false) {
          xmlWriter.writeLibs( index, iac );
        }
      }

      // Update config.xml properties for the Oracle Home, if required
      try
      {
        if (isInstallerUpdateMode == false) {
          saveConfigInfo( index );
        }
      }
      catch(Throwable th)
      {
        logError(th, ohLoc, "S_LOG_ERR_SAVE_CONFIG") ; //$NON-NLS-1$
      }

      try
      {
        // This takes no home argument and runs once for each home that is saved.
        CloneVariables.writeCloneVariableFile();
      }
      catch(Exception ex)
      {
        logError(ex, ohLoc, "S_LOG_ERR_SAVE_CLONE_INFO"); //$NON-NLS-1$
      }
      
      // Update permissions of files
      setHomeInventoryPermissions( ohLoc );
    }
  }

  /**
   * logs the exception for the home that we finished processing,
   * returns when logging is done
   * @param e exception that was encountered.
   * @param home home in which the error occurred.
   * @param key resource key of the message to log.
   */
  private void logError(final Throwable e, final String home, final String key) {
    _logger.finest(StringUtil.getStackTrace(e));
    _logger.info(e.getMessage());
    final String sMsg = OiixResourceBundle
        .getString(
            "oracle.sysman.oii.oiir.OiirRuntimeRes", key, new Object[] { home });
    _logger.info(sMsg);
  }
  
  
  /**
   * removes any duplicate bug list from the passed oneoffentrys.
   * @param oneOffs one off entires that may have duplicates.
   */
  private void removeDuplicateBugListFromOneOffs(final Vector<OiiiOneoffInvEntry> oneOffs) {
    // An empty or null list is left as it is. Otherwise each one-off's bug list is made unique in
    // place.
    if (Util.isEmpty(oneOffs)) {
      return; //nothing to do here.
    }
    for (OiiiOneoffInvEntry oneOff : oneOffs) {
      final Vector<String> bugList = oneOff.getBugs();
      createUniqueBugList(bugList);
      oneOff.setBugList(bugList);
    }
  }

  /**
   * takes the bugList passed and makes it unique.
   * @param bugList list that may have duplicates.
   */
  private void createUniqueBugList(final Vector<String> bugList) {
    if (Util.isEmpty(bugList)) { // nothing to do
      return;
    }
    final Vector<String> tmp = new Vector<String>();
    for (int i = 0; i < bugList.size(); i++) {
      final String bugNo = bugList.elementAt(i);
      // Removing at i shifts the next element into slot i, so i is stepped back to examine it. The
      // first copy is kept: [A, B, A, C] becomes [A, B, C]. The vector passed in is changed in
      // place.
      if (tmp.indexOf(bugNo) == -1) {
        tmp.add(bugNo);
      } else {
        bugList.remove(i);
        i--;
      }
    }
  }

  /**
   * removes duplicate oneoffs from the incoming list.
   * @param oneOffs list that may have duplicates.
   */
  private void removeDuplicateOneOffs(final Vector<OiiiOneoffInvEntry> oneOffs) {
    if (Util.isEmpty(oneOffs)) {
      return;
    }
    final Vector<String> filtered = new Vector<String>();
    for (int i = 0; i < oneOffs.size(); i++) {
      final OiiiOneoffInvEntry invEntry = oneOffs.elementAt(i);
      final String oneOffId = invEntry.getID().getID();
      String uniqueID = invEntry.getUniqID();
      if (uniqueID == null) {
        uniqueID = ""; //$NON-NLS-1$
      }
      // Two one-offs are duplicates only if ID, language list and unique ID all match. A null
      // unique ID was set to an empty string above, so the key never holds the text "null" for it.
      final String oneOffKey = oneOffId + ":" + OiixLanguage.vectToStr(invEntry.getLangs()) + ":" + uniqueID; //$NON-NLS-1$ //$NON-NLS-2$
      if (filtered.indexOf(oneOffKey) == -1) {
        filtered.add(oneOffKey);
      } else {
        // The first entry with a given key is kept, and later ones are removed in place. The step
        // back of i keeps the element that moves into slot i from being skipped.
        oneOffs.remove(i);
        i--;
      }
    }
  }

  private void removeDuplicateEntries(final int homeIndex) {
    final OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    Vector<OiiiCompInvEntry> comps = oihi.getCompsVect();
    if (null == comps) {
      comps = new Vector<OiiiCompInvEntry>(0);
    }
    final Vector<OiiiCompInstallID> duplicates = new Vector<OiiiCompInstallID>();
    for (int i = 0; i < comps.size(); i++) {
      final OiiiCompInvEntry invEntry = comps.elementAt(i);
      final OiiiCompInstallID cid = invEntry.getCompInstallID();
      // This vector holds every install ID seen so far, and it is compared with equals(). Only the
      // first entry for each ID stays in comps.
      if (duplicates.indexOf(cid) == -1) {
        duplicates.add(cid);
      } else {
        comps.remove(i);
        i--;
      }
    }
    // The vector is always set back, so a null list becomes an empty one.
    oihi.setCompsVect(comps);
  }

 /**
  * <b>Action:</b> Copies the inventory for the "oracleHome"  to remote nodes
  * @param oracleHome  Oracle Home for which the inventory has to be
  *                                         propagated.
  * @param nodeList   List of nodes (includes this node) in the cluster.
  * 
  * @exception OiiiClusterException
  *                  An unexpected cluster operation exception occurs
  * 
  */
 public void propagateInventoryToNodes(final String oracleHome,
     final String[] nodeList)
     throws OiiiClusterException {
   // 1. Check if the nodelist is empty, if yes, then return
   if (Util.isEmpty(nodeList)) {
     return;
   }

   final Vector<OiiiOracleHomeInfo> homes = getHomes();
   if (Util.isEmpty(homes)) {
     return;
   }

   for (OiiiOracleHomeInfo home: homes) {
     if (home == null) {
       continue;
     }

     // Only the first home with this location is checked, because of the break below. If no home
     // matches, propagation goes ahead without a node list check.
     if (Util.equals(oracleHome, home.getLocation(), true)) {
       if (!doNodeListsMatch(home.getNodeList(), nodeList)) {
         final String sErr = OiixResourceBundle
             .getString(
                 "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CLUSTER_INVPROP_NODELIST_MSG"); //$NON-NLS-1$ //$NON-NLS-2$
         // A node list mismatch is the only case that throws OiiiClusterException. Transfer
         // failures below are logged and the method returns normally.
         throw new OiiiClusterException(sErr);
       }
       break;
     }
   }

   // If we come till here, it means the nodelist matches.
   // Now propagate the inventory to all the nodes in the cluster
   final OiipgDetectCluster detectCluster = OiipgDetectCluster
       .getDetectCluster();
   // The remote list leaves out this node, so a single-node cluster ends here.
   final Vector vNodeList = detectCluster.getRemoteNodes(nodeList);
   final String[] remoteNodes = OiixVectorOps.vect2StrArr(vNodeList);

   if (Util.isEmpty(remoteNodes)) // if this node is the only node in the
     // cluster
   {
     return;
   }

   System.out.println("The length of remoteNodeListArr is "
       + remoteNodes.length);
   System.out.println("The remote nodes are:" + Util.getString(remoteNodes));

   // Else, propagate the inventory to remote nodes
   final OiiiInstallAreaControl iac = (OiiiInstallAreaControl) m_areaControl;
   try {
     String homeLoc = OiixPathOps.getNativeForm(OiixPathOps
         .directorify(oracleHome));

     // Check if the Oracle Home is on CFS or not
     final OiipgCFSDriveCheck cfsDriveCheck = OiipgCFSDriveCheck
         .getCFSDriveChecker();
     boolean isCFSDrive = cfsDriveCheck.isDriveOnCFS(homeLoc);

     // Transfer the inventory of Oracle Home to remote nodes only if
     // the Oracle Home is not on CFS
     if (!isCFSDrive) {

       final String invDir = iac.getOHInventoryLoc(homeLoc);

       OiipgClusterOps.transferDirToNodes(remoteNodes, invDir, null);
     }

     String centralInventory = OiixPathOps.getNativeForm(OiixPathOps
         .directorify(m_areaControl.getAreaRoot()));

     // Transfer central inventory only if it is not on CFS
     isCFSDrive = cfsDriveCheck.isDriveOnCFS(centralInventory);

     if (!isCFSDrive) {
       OiipgClusterOps.transferDirToNodes(remoteNodes, centralInventory,
           null);
     }
   } catch (OiipgRemoteFileOperationException se) {
     _logger.finest(StringUtil.getStackTrace(se));
     _logger.info(se.getErrorMessage());
     return;
   } catch (OiipgRemoteOpsException se) {
     _logger.finest(StringUtil.getStackTrace(se));
     _logger.info(se.getErrorMessage());
     return;
   }
 }
  
  
  /**
   * Returns true if the incoming home's properties should be saved to 
   * oraclehomeproperties.xml and false otherwise.
   * */
  private boolean isOHPropXMLSaveRequired(final OiiiOracleHomeInfo home) {
    boolean saveReqd;
    // A save is needed only for a home whose own inventory changed and that is not removed, either
    // in this session or before.
    if (!home.isHomeInvDirty())
      saveReqd = false;
    else if (home.isRemovedInThisSession()) {
      saveReqd = false;
    }
    else if(home.isRemoved())
    {
      saveReqd = false;
    }
    else
      saveReqd = true;
    // The file existence check is done only for this log line, and only when FINER is on.
    if(_logger.isLoggable(Level.FINER))
    {
      final String ohLoc = home.getLocation();
      final boolean exists = new File(OiiiInstallAreaControl.getOHPropertiesFileLoc(ohLoc)).exists();
      _logger.finer("oraclehomeproperties.xml loc:" + ohLoc + " flags:" + home.getDirtyFlagsStr() + " isRemovedInThisSession:" + home.isRemovedInThisSession() +  " isRemoved:" + home.isRemoved() + " exists:" + exists + " saveReqd:" + saveReqd); //$NON-NLS-1$ //$NON-NLS-2$
    }
    return saveReqd;
  }

  private void saveOHPropXML(final OiiiOracleHomeInfo newHome) throws IOException, OiifbCancelException {
    final String xmlFile = OiiiInstallAreaControl.getOHPropertiesFileLoc(newHome
        .getLocation());
     try
     {
       
       // The GUID of the in-memory home with the same location replaces the new home's GUID before
       // the properties are written.
       OiiiOracleHomeInfo inMemoryHome = getHomeWithLocation(newHome.getLocation(),this.getAllHomes());
         _logger.finer("GUID:In-memory home :" + inMemoryHome + "in-Memory Home GUID value :" + inMemoryHome.getGUID()); //$NON-NLS-1$ //$NON-NLS-2$
         newHome.setGUID(inMemoryHome.getGUID());
     }
     catch(Exception ex)
     {
     // No in-memory home to take the GUID from; keep the new home's own GUID.
     }
     final OiiiOracleHomeInfoWriter oOHInfoWriter = OiiiOracleHomeInfoWriter.getOracleHomeInfoWriter(newHome,xmlFile);
     oOHInfoWriter.updateHomeProperties();
  }

  
  /** populates cross reference pointers for comps or libs Install Inventory vector
   * 
   */
  @Override
  protected void setupRefsForVect(final int ohIndex)
  {
    Vector<OiiiCompInvEntry> entries = this.getAllCompsVect (ohIndex);
    for(final OiiiCompInvEntry icie: entries)
    {
       if(icie instanceof OiiiInstallPatchInvEntry)
       {
         final OiiiInstallPatchInvEntry ipie = (OiiiInstallPatchInvEntry)icie;
         OiiiCompInstallID baseID = ipie.getBaseID();
         final OiiiInstallCompInvEntry bcie = (OiiiInstallCompInvEntry)getCompInvEntry(baseID, ohIndex);
         if(bcie != null)
         {
           ipie.setBaseInvEntry(bcie);
           bcie.setPatchInvEntry(ipie);
         }
       }
       else if(icie instanceof OiiiInstallPatchSetInvEntry)
       {
         final OiiiInstallPatchSetInvEntry ipsie = (OiiiInstallPatchSetInvEntry)icie;
         final Vector patches = ipsie.getPatches();
         final int iSize = (patches!=null)?patches.size():0;
         for(int j=0;j<iSize;j++)
         {
           final OiiiPatchInstallID pid = (OiiiPatchInstallID)patches.elementAt(j);
           int patchHomeIndex = ohIndex;
           // Patches marked as NOH components are looked up in home index 0, not in the patch
           // set's home.
           if(pid.isNOHComp())
           {
             patchHomeIndex = 0;
           }
           final OiiiInstallPatchInvEntry patchEntry = (OiiiInstallPatchInvEntry) getCompInvEntry(pid, patchHomeIndex);
           if( patchEntry != null )
           {
             final OiiiPatchSetInstallID psid = (OiiiPatchSetInstallID)ipsie.getCompInstallID();
             // The patch is linked to its patch set together with the patch set's home index,
             // which can differ from the home the patch was found in.
             patchEntry.setPSetIDOH(psid, ohIndex);
           }
         }
       }
    }
    //now oneoffs also
    final Vector vOneoffs = this.getAllOneoffInvEntries(ohIndex);
    final int iSize = (vOneoffs != null)?vOneoffs.size():0;
    for( int k=0; k<iSize; k++ )
    {
      final OiiiInstallOneoffInvEntry ooEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(k);
      final Vector baseComps = ooEntry.getBaseComps();
      final int bcSize = (baseComps!=null)?baseComps.size():0;
      for( int j=0; j<bcSize;j++ )
      {
        final OiiiCompIdOhPair oPair = (OiiiCompIdOhPair)baseComps.elementAt(j);
        // Each base component pair is given the one-off's home index before the lookup,
        // overwriting any index it had.
        oPair.setOHIndex(ohIndex);
        final OiiiInstallCompInvEntry bcEntry = (OiiiInstallCompInvEntry)this.getCompatCompEntry(oPair.getCompID(),ohIndex);
        if( bcEntry != null )
        {
          bcEntry.addOneoff(ooEntry);
        }
      }
    }
  }
  
  /**
   * Retrieve the component information of the specified home. Also
   * stores the information read so that the home is only read once
   *
   * @param homeIndex
   *            the index of the home whose information should be
   *            retrieved
   *
   */
  @Override
  protected Vector<OiiiCompInvEntry> getCompOHListElement( int homeIndex )
  {
    // Check to see if the inventory has already been loaded
    Vector<OiiiCompInvEntry> vComps = null;
    // An index beyond the loaded list counts as not loaded, so auto-load then reads it.
    try {
      vComps = super.getCompOHListElement( homeIndex );
    }
    catch( ArrayIndexOutOfBoundsException ex )
    {};
    // With auto-load off, a home that is not loaded gives null.
    if( vComps == null && m_bAutoLoad)
    {
      // If not, do it here
      try
      {
        final OiiiInstallAreaControl iac      =
          getInstallAreaControl();
        checkInternalConsistency(iac,this);
        final OiiiInstallInventoryReader reader = 
          OiiiReaderFactory.getInstallInvReader();

        final OiiiInvHomeInfo oihi = reader.readComps( iac,
                                        homeIndex);
        vComps = oihi.getCompsVect();
        // The home info is stored before setupRefsForVect, which looks the entries up by home
        // index.
        this.setInvHomeInfo( homeIndex, oihi );
        setupRefsForVect(homeIndex);
        
        final int size = (vComps!=null)?vComps.size():0;
        for( int i=0; i<size; i++ )
        {
          final OiiiInstallCompInvEntry ice =
            (OiiiInstallCompInvEntry)vComps.elementAt(i);
          ice.setAreaControl( iac );
          ice.setOHIndex( homeIndex );
        }

        correctOneoffInventoryEntries(oihi);
      }
      catch( IOException e )
      {
        _logger.finest( StringUtil.getStackTrace(e) );
        String sMsg = OiixResourceBundle.
                         getString( "oracle.sysman.oii.oiir.OiirRuntimeRes", //$NON-NLS-1$
                                    "S_LOG_INV_READ_HOME_ERROR", new String[]{getHomeLocation(homeIndex)}); //$NON-NLS-1$
        _logger.info( sMsg);
      }

    }
    return vComps;
  }


  //If no one-off entry carries an installer version, reloads the one-off files
  //and stamps the current installer version and inventory location on the entries
  private void correctOneoffInventoryEntries(final OiiiInvHomeInfo oihi)
  {
    final Vector<OiiiInstallOneoffInvEntry> oneOffs = oihi.getOneoffsVect();
    if(Util.isEmpty(oneOffs))
    {
      return;
    }
    final Vector<OiiiOneoffFile> oneOffFiles = new Vector<OiiiOneoffFile>( 5,5 );
    final int homeIndex = oihi.getHomeIndex();

    // If any one-off carries an installer version, the loop stops and no entry is stamped or
    // reloaded.
    boolean instVerSpecified = false;
    for(final OiiiInstallOneoffInvEntry oneOff: oneOffs)
    {
      final OiiiVersion oVer = oneOff.getInstallerVersion();
      if( oVer != null )
      {
        instVerSpecified = true;
        break; //nothing to do here.
      }
      final Vector<OiiiOneoffFile> files = oneOff.getInvFilesList();
      if( ! Util.isEmpty(files) )
      {
        for(final OiiiOneoffFile file: files)
        {
          // Files shared by several one-offs are collected once, so each is loaded only once.
          if( ! oneOffFiles.contains(file) )
          {
            oneOffFiles.addElement( file );
          }
        }
      }
      oneOff.setInvFilesList( new Vector<OiiiOneoffFile>() );
    }
    if( instVerSpecified )
      return;

    final OiiiInstallAreaControl iac = this.getInstallAreaControl();
    try
    {
      if (!Util.isEmpty(oneOffs)) {
        for (OiiiOneoffFile oneOffFile : oneOffFiles) {
          String homeLocation = null;
          // Home index 0 uses the inventory location for that home rather than a home location.
          if (homeIndex == 0)
            homeLocation = iac.getInventoryLocForHome(0);
          else
            homeLocation = getHomeLocation(homeIndex);

          String parentPath = oneOffFile.getParentPath();

          if (oneOffFile.isCompositeFile()) {
            iac.loadFiles(homeLocation, parentPath,
                oneOffFile.getChildFile());
          } else {
            iac.loadFiles(homeLocation, parentPath);
          }

          // A relative parent path is loaded twice: once as given, then resolved against the home
          // location.
          if (!OiiiFileMapEntry.pathStartsFromRoot(parentPath)) {
            parentPath = OiixPathOps.concatPath(homeLocation, parentPath);
            if (oneOffFile.isCompositeFile()) {
              iac.loadFiles(homeLocation, parentPath,
                  oneOffFile.getChildFile());
            } else {
              iac.loadFiles(homeLocation, parentPath);
            }
          }
        }
      }
    }
    catch(Exception ex)
    {
      _logger.finest(StringUtil.getStackTrace(ex));
    }

    final OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
    // The home is marked dirty so the stamped entries are written on the next save.
    if (oInfo != null)
      oInfo.setDirty(true);
    
    final OiiiVersion instVer = OiicInstVersion.getInstallerVersion();
    for(OiiiInstallOneoffInvEntry oneOff: oneOffs)
    {
      oneOff.setInstallerVersion( instVer );
      oneOff.setXmlInventoryLocation( iac.getXMLOneoffFullLoc(oneOff.getID()) );
    }
  }

  public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome(final OiiiCompInstallID cid, final int nPlatform,final boolean bIgnoreRemovedHomes)
  {
    // Removed homes are skipped. Within each home a replacing component wins over a compatible
    // one, and homes are searched in index order. Returns null if nothing is found.
    if(bIgnoreRemovedHomes)
    {
      final int nSize = super.getCompOHsList().size();
      OiiiCompIdOhPair oOhId = null;
      for(int ohIndex=0;ohIndex<nSize;ohIndex++)
      {
        final OiiiOracleHomeInfo ohi = this.getHomeInfo(ohIndex);
        if( ohi != null && !ohi.isRemoved() )
        {
          Vector vComps = this.getReplaceCompEntries(cid, ohIndex, nPlatform);
          if( vComps.size() > 0 )
          {
            final OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
            oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(),ohIndex);
            return oOhId;
          }
          vComps = this.getCompatCompEntries2(cid, ohIndex);
          if( vComps.size() > 0 )
          {
            final OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
            oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(),ohIndex);
            return oOhId;
          }
        }
      }
      return oOhId;
    }
    else
    {
      return super.getCompatCompInvEntryInAnyHome( cid, nPlatform);
    }
  }
  
  
  @Override
  protected OiiiInvHomeInfo getCompOHListInfo( int ohIndex )
  {
    try
    {
      // The home is loaded on first access. Any exception, including one from loading, gives null.
      OiiiInvHomeInfo oihi =  super.getCompOHListInfo( ohIndex );
      if( oihi == null )
      {
        getCompOHListElement( ohIndex );
        oihi = super.getCompOHListInfo( ohIndex );
      }
      return oihi;
    }
    catch( Exception e )
    {
      return null;
    }
  }
  
  
  public  void saveHomeStageInventory(final int homeIndex,
      final String jarLoc) throws IOException, OiifbCancelException {
    updateInstallDefinition(homeIndex, jarLoc);
    copyInstallProperties(homeIndex);
    // In deinstall mode the install definition jars are cleaned up after the definition is
    // updated.
    if (getInstallAreaControl().isDeinstallMode()) {
      cleanupInstallDefnJars(homeIndex);
    }
  }
  
  private void copyInstallProperties(final int homeIndex) {
    try {
      final String tmpLoc = System.getProperty("oracle.installer.scratchPath"); //$NON-NLS-1$
      // Without a scratch path, or with no shprops file set, nothing is copied.
      if(tmpLoc != null){
        final OiiiInstallAreaControl iac = (OiiiInstallAreaControl) getAreaControl();
        final String destdir = iac.getScriptsLoc(homeIndex);
        String filename = System.getProperty("oracle.installer.shprops"); //$NON-NLS-1$
        if(StringUtil.isNullOrEmpty(filename) == false){
          String destFile = OiixPathOps.getFileName(filename);
          destFile = OiixPathOps.concatPath(destdir, destFile);
          OiixFileOps.copyFile(filename, destFile, true, true);
          _logger.finer("copy "+filename+" to "+ destFile);
        }
      }
    } catch (Exception err) {
      // A copy failure is only logged at FINER and does not stop the save.
      _logger.finer(err.getMessage());
    }
  }

  
  private void updateInstallDefinition(final int homeIndex, final String jarLoc) throws IOException, OiifbCancelException {
    final OiiiInstallAreaControl iac = (OiiiInstallAreaControl) getAreaControl();
    // One table is shared by all components of the home while their jars are copied.
    final Hashtable<String, String> htJars = new Hashtable<String, String>();
    final Vector<OiiiCompInvEntry> comps = getAllCompsVect(homeIndex);
    if (!Util.isEmpty(comps)) {
      for (OiiiCompInvEntry comp : comps) {
        // Only components not yet marked installed have their install jar copied.
        if (!comp.isInstalled()) {
          copyInstallJar(homeIndex, jarLoc, iac, htJars, comp);
        }
      }
    }
  }

  /*
  * This class keeps the live, composite and removed Oracle Home entries of the install inventory.
  * Removed entries are kept so their index can be reused when a home with the same name or location
  * is added again.
  */

  /**
   * htJars maps a source jar name to the name it was copied under in the home's scripts area.
   * Components that share a jar therefore cause a single copy and all point at the same copied
   * name.
   */
  private void copyInstallJar(int homeIndex, String jarLoc, OiiiInstallAreaControl iac, Hashtable<String, String> htJars, OiiiCompInvEntry comp) throws IOException, OiifbCancelException
  {
    String jarName = comp.getJarName();
    String jarHomeName = htJars.get(jarName);
    if (jarHomeName == null)
    {
      String tmpLoc = jarLoc;
      tmpLoc = OiixPathOps.concatPath(tmpLoc, jarName);
      tmpLoc = OiixPathOps.getNativeForm(tmpLoc);
      jarHomeName = iac.getAvailableInstallJarName(homeIndex, 1);
      String jarHomeLoc = OiixPathOps.getNativeForm(
        OiixPathOps.concatPath(iac.getScriptsLoc(homeIndex), jarHomeName));

      OiixFileOps.copyFile(tmpLoc, jarHomeLoc, true, true);
      htJars.put(jarName, jarHomeName);
    }
    // The component is always switched to the name used in the home, whether the jar was copied
    // now or earlier.
    comp.setJarName(jarHomeName);
  }

  private void cleanupInstallDefnJars(int homeIndex)
  {
    OiiiInstallAreaControl iac = (OiiiInstallAreaControl) getAreaControl();
    OiiiTargetAreaMap areaMap = new OiiiTargetAreaMap();
    areaMap.setStageLoc(iac.getScriptsLoc(homeIndex));
    areaMap.buildInternalHomeStage(getAllCompsVect(homeIndex));
    areaMap.removeExtraInstallDefnJars();
  }

  /*****************************************************
   * For   Unknown Tags for Inst Area                  *
   ****************************************************/

  /**
   * Get Table of the Comp entries 
  * @param ohIndex Oracle Home index in inventory
  * @return Table of the Comp entries
   */
  @Override
  public Hashtable getCompOHUnknownElementsTable(int ohIndex)
  {
    return super.getCompOHUnknownElementsTable(ohIndex);
  }

  /**
  * Set all components entries Table of unknown Element
  * @param ohInd Oracle Home index in inventory
  * @param tagstable Table of unknown Element
  */
  @Override
  public void setAllCompsUnknownElementsTable(int ohInd, Hashtable tagstable)
  {
    super.setAllCompsUnknownElementsTable(ohInd, tagstable);
  }

  @Override
  public void setAllCompsUnknownLibElementsTable(int ohInd, Hashtable tagstable)
  {
    super.setAllCompsUnknownLibElementsTable(ohInd, tagstable);
  }

  @Override
  public Hashtable getCompOHUnknownLibElementsTable(int ohIndex)
  {
     return super.getCompOHUnknownLibElementsTable(ohIndex);
  }


  /*****************************************************
   * For   Libraries Information                       *
   ****************************************************/

  /**
   * This method is used to retrieve the libraries information corresponding to the homeIndex.
   * If the library information hasn't been loaded on the home yet,
   * then it loads the library information on to the home specified and returns libraries information.
   * @param homeIndex OracleHome Index
   * @return OiiiLibrariesInfo object
   */
  OiiiLibrariesInfo getLibsInfo(int homeIndex)
  {
    OiiiLibrariesInfo libsInfo= null;
    OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    if(oihi != null)
    {
      libsInfo = oihi.getLibsInfo();
    }
    if(libsInfo == null)
    {
      libsInfo = loadLibsInfo(homeIndex);
    }
    return libsInfo;
  }

  /**
   * This method loads the libraries information onto the homeIndex specified.
   * @param homeIndex OracleHome Index
   * @return OiiiLibrariesInfo object
   */
  private OiiiLibrariesInfo loadLibsInfo(int homeIndex)
  {
    OiiiInstallInventoryReader reader = OiiiReaderFactory.getInstallInvReader();
    OiiiLibrariesInfo libsInfo = null;
    Vector[] libs = null;
    try
    {
      OiiiInstallAreaControl iac = getInstallAreaControl();
      // This consistency check runs before the read, so a failure here is not turned into an empty
      // result by the IOException handler below.
      checkInternalConsistency(iac, this);
      libs = reader.readLibs(iac, homeIndex);
      libsInfo = new OiiiLibrariesInfo(libs);
    }
    catch(IOException e) //libraries information could not be read
    {
      libsInfo = new OiiiLibrariesInfo();
    }
    // On a read failure an empty info is stored instead, so callers never receive null.
    setAllCompsLibsInfo(homeIndex, libsInfo);//sets the libraries' info corresponding to the homeIndex
    return libsInfo;
  }

  /**
   * This method returns a compatible (however the compatibility is defined) entry in the vector for the libraryID
   * Here the compatibility check is made with respect to the current Version of OUI.
   * @param lid Library ID
   * @param libType Library Type
   * @param homeIndex Oracle home index
   * @return OiiiLibInvEntry object
   */
  public OiiiLibInvEntry getCompatLibInvEntry(OiiiLibraryID lid, int libType, int homeIndex)
  {
    OiiiLibrariesInfo libsInfo = getLibsInfo(homeIndex);//loads and gets the libraries' information
    Vector vLibs = libsInfo.getLibrariesOfType(libType);
    return getCompatibleLibEntry(vLibs, lid, OiicInstVersion.getInstallerVersion());
  }

  /**
  * Adds the libraries found at the location specified to the Oracle Home at the specified path
  * @param sLibLoc Library location
  * @param sHomePath Path of Oracle Home where the libraries would be added
  * @param bRecurse whether to search the library location recursively
  * @exception IOException if no home exists at the given path, or the update fails
  * @return ArrayList returned by the library updater
   */
  public ArrayList addLibrariesToHome(String sLibLoc,  String sHomePath, boolean bRecurse) throws IOException
  {
    OiiiOracleHomeInfo ohi = getHomeWithLocation(sHomePath);
    if(ohi!= null)
    {
      return addLibrariesToHome(sLibLoc, ohi.getIndex(), bRecurse);
    }
    else
    {
      throw new IOException(OiixResourceBundle.getString(
                                          "oracle.sysman.oii.oiir.OiirRuntimeRes", 
                                          "S_INCORRECT_HOME_SPECIFIED_FOR_LIBS",
                                          new Object[] {sHomePath}));
    }
  }


  /**
  * Adds the libraries found at the location specified to the Oracle Home with the specified index
  * @param sLibLoc Library location
  * @param homeIndex Oracle Home index where the libraries would be added
  * @param bRecurse whether to search the library location recursively
  * @exception IOException Input-Output exception
  * @return ArrayList returned by the library updater
   */
  public ArrayList addLibrariesToHome(String sLibLoc, int  homeIndex, boolean bRecurse) throws IOException
  {
    OiiiLibraryUpdater oLibUpdater= new OiiiLibraryUpdater(getInstallAreaControl(), homeIndex);
    return oLibUpdater.addLibrariesToInv(new File(sLibLoc), bRecurse);
  }

  /**
   * Adds a library entry of the given type to the libraries of the given home and marks the home dirty.
   * @param entry OiiiLibInvEntry object
   * @param libType Library Type
   * @param homeIndex Oracle home index
   */
  public void addLibInvEntry(OiiiLibInvEntry entry, int libType, int homeIndex)
  {
    OiiiLibrariesInfo libsInfo = getLibsInfo(homeIndex);
    libsInfo.addLibInvEntry(entry, libType);

    //setting dirty flag
    if(homeIndex != 0)
    {
    OiiiOracleHomeInfo ohi = getHomeInfo(homeIndex);
    if(ohi != null)
    {
      ohi.setDirty(true);
    }
  }
  }


  /***********************************************************
   * For   Oracle Homes                                      *
   **********************************************************/

  /**
  * updates the home lists of the InstallInventory from the set of CompositeHomes provided.
  * The Updated homes could be marked as added in current session or not. When they are marked added in current
  * session they get new indexes after _highestHomeIndex, else _highestHomeIndex is raised to their existing index.
  * @param homes Vector of OiiiOracleHomeInfo objects to be updated. These objects would be added to
  * _oracleHomes or _removedHomes of the calling OiiiInstallInventory instance based on the
  * isRemovedFlag associated with the Home
  * @param compHome Composite Oracle Home which refers to the oracle homes to be updated
  * @param markAsAddedInCI whether the homes are marked as added in the current session
  */
  public void updateHomeListsFromCompositeHomes(Vector<OiiiOracleHomeInfo> homes,
                                                       String compHome,
                                                       boolean markAsAddedInCI)
  {
      // This method is rejected unless concurrency control is turned off with the system property
      // "noncc".
      if (_nextgenConcurrencyControl) throw new IllegalStateException("updateHomeListsFromCompositeHomes() not supported");
      if(Util.isEmpty(homes)) return;

      //Now update the home information into _oracleHomes or _removedHomes accordingly
      for(OiiiOracleHomeInfo home : homes)
      {
          home.addRefCompositeHome(compHome);
          if(home.isRemoved())
          {
              if( !home.isCompositeHome())
              {
                  // A removed home is only recorded if its index appears in neither list. The
                  // check uses the index the home had before any renumbering below.
                  if( !isHomePresent(home.getIndex(), _removedHomes)
                      && !isHomePresent(home.getIndex(), _oracleHomes))
                  {
                      _removedHomes.addElement(home);
                  }
              }
              else
              {
                  // Composite entries are appended without any duplicate check.
                  _removedCompositeOracleHomes.addElement(home);
              }
          }
          else
          {
              if(home.isCompositeHome())
              {
                  _compositeOracleHomes.addElement(home);
              }
              else
              {
                  if( !isHomePresent(home.getIndex(), _oracleHomes) )
                  {
                      _oracleHomes.addElement(home);
                  }
              }
          }
          // Homes that are not newly added keep their own index, and the highest index is raised
          // to cover them. Newly added homes are renumbered after it instead. For example, if the
          // highest index is 3 and two homes are added, they become 4 and 5.
          if (!markAsAddedInCI)
          {
              if(home.getIndex() > (_highestHomeIndex) )
              {
                  _highestHomeIndex = home.getIndex() ;
              }
          }

          if(markAsAddedInCI)
          {
              _highestHomeIndex++;
              home.setIndex(_highestHomeIndex);
          }
          if(!home.isDummyHome())
          {
              if (markAsAddedInCI)
              {
                home.setDirtyFlags(2048L);
                home.setDirty(true);
              }
              else
              {
                // Entries loaded as they are start out clean.
                home.setDirtyFlags(0L);
              }
          }
      }
  }


  /**
   * This method adds a new entry with a default name to the InstallInventory for the Oracle Home
   * installed at the given location
   * @param location Oracle Home Location
   * @param iType Oracle Home type
   * @exception IOException Throws exception if there is any other home with the same name or location
   * @return homeIndex Index of the newly created Oracle Home
   */
  public int addNewHome(String location, int iType) throws IOException {
      // An empty name makes addHome compute a default name.
      return addHome("",location,iType).getIndex();
  }

  /*
   * Adds a home without a composite home.
   */
  public OiiiOracleHomeInfo addHome(String name, String ohLoc, int iType) throws IOException  {
      return addHome(name,ohLoc, iType, null, null);
  }

  /**
   * This method adds a new entry to the InstallInventory for the Oracle Home named name and
   * installed at location ohLoc, of type Base/Composite
   * @param name Oracle Home name
   * @param ohLoc Oracle Home Location
   * @param iType Oracle Home type
   * @param compositeHome not supported, ignored
   * @param compositeHomeType not supported, ignored
   * @exception IOException Throws exception if there is any other home with the same name or location
   * @return the added or reused Oracle Home
   */
  public OiiiOracleHomeInfo addHome(String name, String ohLoc, int iType, String compositeHome, String compositeHomeType) throws IOException {
      if(_debug) _logger.finest(StringUtil.getStackTrace(new Throwable()));
      _logger.fine("@ncc: addHome name="+name+" ohLoc="+ohLoc);
      // Composite arguments are logged and discarded, so a home added here never refers to a
      // composite home.
      if (compositeHome != null || compositeHomeType != null) {
          _logger.severe("Composite homes are not supported: compositeHome="+compositeHome+", compositeHomeType="+compositeHomeType);
          compositeHome = null;
          compositeHomeType = null;
      }
      if (StringUtil.isNullOrEmpty(name)) {
          name = getDefaultHomeName(null);
          _logger.fine("Calculated default home name: "+name);
      }
      // Check for existing homes
      boolean force = OiixInstallUtil.isOptionSet("oracle.installer.force");
      OiiiOracleHomeInfo newHome;
      // This list includes removed entries, so the name and location checks below can find a
      // removed home to reuse.
      Vector<OiiiOracleHomeInfo> vAllHomes = getAllHomes(); // Include removed homes

      // Check for home with same location
      OiiiOracleHomeInfo sameLocHome = getHomeWithLocation(ohLoc, vAllHomes); // may be null
      // A removed entry with the same location is not a conflict. It falls through and is reused
      // below. A live one is either returned as is under force or rejected.
      if (sameLocHome!=null && !sameLocHome.isRemoved()) {
          if (force) {
              _logger.fine("Using existing HOME entry with same location because -force is specified");
              String oname = sameLocHome.getName();
              if (!oname.equalsIgnoreCase(name)) {
                  _logger.warning("Overwriting existing HOME entry's name " + oname + " with new name " + name);
                  sameLocHome.setName(name);
              }
              // The entry is returned before it is appended to _oracleHomes and before its dirty
              // flags are updated. It is already in that list and keeps its index and type; only
              // its name may change.
              return sameLocHome; // enough, get out of here
          }
          else {
              int iHomeType = sameLocHome.getHomeType();
              String[] sArgs = {OiiiOracleHomeInfo.getHomeTypeString(iType), ohLoc, OiiiOracleHomeInfo.getHomeTypeString(iHomeType)};
              String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_EXISTS", sArgs);
              _logger.warning(sMsg);
              OiiolTextLogger.writeMessageToConsole(sMsg);
              throw new IOException(sMsg);
          }
      }

      // Check for home with same name
      OiiiOracleHomeInfo sameNameHome = getHomeWithName(name, vAllHomes);
      if (sameNameHome!=null && !sameNameHome.isRemoved()) {
          if (force) {
              String oname = name;
              // Under force, a clashing live name is swapped for a fresh default name. Clearing
              // sameNameHome means the live entry is never reused, so the new home gets its own
              // index.
              name = getDefaultHomeName(null); // custom name, prefix not used
              sameNameHome = null; // name changed, we don't want to reuse this home
              String[] sArgs = {oname, name};
              String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_RESETTING_HOME_NAME", sArgs);
              _logger.warning(sMsg);
              OiiolTextLogger.writeMessageToConsole(sMsg);
          }
          else {
              int iHomeType = sameNameHome.getHomeType();
              String[] sArgs = {OiiiOracleHomeInfo.getHomeTypeString(OiiiOracleHomeInfo.S_ORACLE_HOME), name, OiiiOracleHomeInfo.getHomeTypeString(iHomeType)};
              String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOME_NAME_EXISTS", sArgs);
              _logger.warning(sMsg);
              OiiolTextLogger.writeMessageToConsole(sMsg);
              throw new IOException(sMsg);
          }
      }

      // Check if there are two separate non-removed homes
      if (sameNameHome!=null && sameLocHome!=null && !sameNameHome.isRemoved() && !sameLocHome.isRemoved() && sameNameHome != sameLocHome) {
          String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_CONFLICTING_HOMES", new String[]{name, ohLoc});
          _logger.warning(sMsg);
          OiiolTextLogger.writeMessageToConsole(sMsg);
          throw new IOException(sMsg);
      }

      // Set new home variable
      newHome = sameLocHome != null ? sameLocHome : sameNameHome;
      if (newHome!=null) { // reuse
          if (sameLocHome == null) {
              // Only the name matched, so the location differs. A new object is built with the
              // removed entry's index, and the old entry leaves _removedHomes so the index is not
              // listed twice.
              newHome = new OiiiOracleHomeInfo(sameNameHome.getIndex(), ohLoc, name, iType);
              _removedHomes.removeElement(sameNameHome);
          }
          else { // sameLocHome is already present
              newHome.setName(name);
              newHome.setLocation(ohLoc);
              newHome.setHomeType(iType);
              _removedHomes.removeElement(sameLocHome);
          }
          // A revived entry is marked as not yet stored, so the entry it now holds is treated as
          // new when the inventory is written.
          if (newHome.isRemoved())
              newHome.setStoredInInv(false);
          newHome.setRemoved(false);
          _logger.finest("Reusing an already existing home : OiiiOracleHomeInfo:"+newHome.toString());
      }
      else { // no existing home entry, create a new one
          // A new home takes the next index after the highest one seen. For example, if the
          // highest index is 5, the new home gets 6.
          _highestHomeIndex++;
          newHome = new OiiiOracleHomeInfo(_highestHomeIndex, ohLoc, name, iType);
          _logger.finest("Create a new OiiiOracleHomeInfo object:"+newHome.toString());
      }

      if (compositeHome!=null) //sets the composite home entry for the new home
      {
        newHome.addRefCompositeHome(compositeHome);
      }

      updateOracleHomeProperties(newHome);

      _logger.finest("Updated OiiiOracleHomeInfo from oraclehomeproperties.xml:" + newHome.toString());

      // Every path that reaches here appends the entry to the live list, including revived removed
      // entries, which were taken out of _removedHomes above.
      _oracleHomes.addElement(newHome);
      // This is the same flag value that updateHomeListsFromCompositeHomes sets on homes marked as
      // added in the current session.
      newHome.updateDirtyFlags(2048L);
      return newHome;
  }


  /* private methods to handle removal of libraries structures */

  /**
   * This method removes home with specified index from the inventory
   * @param homeIndex Oracle home index
   * @return boolean Return type
   */
  private boolean removeHome(int homeIndex)
  {
    boolean removed = false;

    if (!Util.isEmpty(_oracleHomes))
    {
        Iterator iterator = _oracleHomes.iterator();
        OiiiOracleHomeInfo home;
        for (; iterator.hasNext(); )
        {
            home = (OiiiOracleHomeInfo)iterator.next();
            if(home.getIndex() == homeIndex)
            {
                // The element is removed while iterating, so the loop must break at once and never
                // touch the iterator again.
                _oracleHomes.removeElement(home);
                removed = true;
                break;
            }
        }
    }

    // Component and library data for the index are disposed of even if no live home had that
    // index.
    disposeCompsList(homeIndex);
    disposeLibsInfo(homeIndex);

    return removed;
  }


  /**
   * This method returns all Oracle Homes available in the Install Inventory.
   * These homes are the ones that are not removed from Install Inventory.
   * @return A Vector of OiiiOracleHomeInfo
   */
  public Vector<OiiiOracleHomeInfo> getHomes()
  {
    return _oracleHomes;
  }

  public Vector<OiiiOracleHomeInfo> getCompositeHomes()
  {
      return OiixVectorOps.concat(_compositeOracleHomes,_removedCompositeOracleHomes);
  }

  public OiiiOracleHomeInfo getCRSHomeInfo() {
      _logger.warning("getCRSHomeInfo() not supported");
      return null;
  }

  /**
   * Get All Removed Oracle Homes.
   * These homes are the ones that are removed from Install Inventory.
   * @return A Vector of OiiiOracleHomeInfo
   */
  Vector<OiiiOracleHomeInfo> getRemovedHomes()
  {
    return _removedHomes;
  }

  Vector<OiiiOracleHomeInfo> getRemovedCompositeOracleHomes()
  {
    return _removedCompositeOracleHomes;
  }

  /**
  * Returns all the Oracle Home entries available in the Install Inventory - It includes removed home entries
   * as well.
  * @return A Vector of OiiiOracleHomeInfo
   */
  Vector<OiiiOracleHomeInfo> getAllOUIHomes()
  {
      return OiixVectorOps.concat(_oracleHomes, _removedHomes);
  }

  /**
  * Returns all OiiiOracleHomeInfo objects set on OiiiInstallInventory,
  * including removed home entries.
  * @return OiiiOracleHomeInfo objects set on this OiiiInstallInventory
  */
  Vector<OiiiOracleHomeInfo> getAllHomes()
  {
      return getAllOUIHomes();
  }

  /**
  * Returns all Oracle Homes of a particular home type
  * @return oracleHomes (Vector of homes)
  * @param iType - home type
   */
  public Vector<OiiiOracleHomeInfo> getHomes(int iType)
  {
      // Composite home type (4) is searched in _compositeOracleHomes
      int size = (iType==OiiiOracleHomeInfo.S_COMPOSITE_HOME)?_compositeOracleHomes.size():_oracleHomes.size();
      Vector<OiiiOracleHomeInfo> homes = new Vector<OiiiOracleHomeInfo>(size);
      // Iterating over an array copy means later changes to the live vector cannot disturb this
      // loop.
      OiiiOracleHomeInfo[] aoHomes = new OiiiOracleHomeInfo[size];
      // Composite homes (type 4) are only searched in the composite list. Every other type is only
      // searched in the live home list, never in removed entries.
      if (iType==OiiiOracleHomeInfo.S_COMPOSITE_HOME) _compositeOracleHomes.copyInto(aoHomes);
      else _oracleHomes.copyInto(aoHomes);
      for (OiiiOracleHomeInfo home : aoHomes) {
          if (home.getHomeType() == iType)
          {
              homes.addElement(home);
          }
      }
      return homes;
  }

  void setHomes(Vector<OiiiOracleHomeInfo> homes)
  {
    // This replaces the list object itself. The field is volatile so other threads see the new
    // list.
    _oracleHomes = homes;
  }


  /**
  * This API adds the desired languages to the languages of the given components.
   * @param comps Vector of comps
  * @param langs Vector of langs
  * @param ohIndex OracleHome Index in inventory
   * @exception OiixException if a language is not supported
   */
  public void setLanguagesForComponents(Vector<OiiiInstallCompInvEntry> comps,  Vector langs , int ohIndex) throws
      OiixException {
      Locale[] supportedLanguages = OiixLanguage.getLanguages();
      Vector supportedLangs = OiixVectorOps.arrayToVect(supportedLanguages);
      int langSize = (langs == null) ? 0 : langs.size();
      // Every language is checked before any component changes. One unsupported language therefore
      // leaves all components untouched, and a null language list counts as empty.
      for (int i = 0; i < langSize; i++) {
          Locale lang = (Locale)langs.elementAt(i);
          if (supportedLangs.indexOf(lang) == -1) {
              throw new OiixException("Language is not supported" + lang);
          }
      }
      // Set the appropriate languages
      Vector compsInfo = getCompOHListElement(ohIndex);
      if (!(Util.isEmpty(comps))) {
          for (OiiiInstallCompInvEntry comp : comps) {
              Vector langsPresent = comp.getLanguages();
              // The new languages are merged into the existing set by union, so languages already
              // present are not added twice.
              Vector newLanguageSet = OiixVectorOps.union(langsPresent, langs);
              comp.setLanguages(newLanguageSet);
              //Reflecting the updated information of the comp in compsInfo
              int index = compsInfo.indexOf(comp);
              if(index != -1)
              {
                compsInfo.setElementAt(comp, index);
              }
          }
      }
      if (ohIndex != 0) {
          OiiiOracleHomeInfo oohi = getHomeInfo(ohIndex);
          //setting dirty flag
          oohi.setDirty(true);
      }
  }




  /**
  * This API removes the desired languages from the languages of the given components.
  * @param comps Vector
  * @param langs Vector
  * @param ohIndex int
   * @exception OiixException if a language to remove is not present on a component
   */
  public void removeLanguagesForComponents(Vector<OiiiInstallCompInvEntry> comps,  Vector langs , int ohIndex) throws
      OiixException {
      // Set the appropriate languages
      Vector compsInfo = getCompOHListElement(ohIndex);
      // Components handled before the one that fails keep their reduced language set. Removal is
      // not all-or-nothing.
      for (OiiiInstallCompInvEntry comp : comps) {
          Vector langsPresent = comp.getLanguages();
          // The languages to remove must all be present on the component. Otherwise the missing
          // ones are reported.
          boolean isLangRemovedSubset = OiixVectorOps.vectorSubset(langs, langsPresent);
          if (isLangRemovedSubset) {
              Vector newLanguageSet = OiixVectorOps.subtract(langsPresent, langs);
              comp.setLanguages(newLanguageSet);
              //Reflecting the updated information of the comp in compsInfo
              int index = compsInfo.indexOf(comp);
              if(index != -1)
              {
                compsInfo.setElementAt(comp, index);
              }

          }
          else {
              // Fill up languages not present
              Vector languagesNotPresent = OiixVectorOps.subtract(langs, langsPresent);
              throw new OiixException("Language is not supported" +
                                             OiixLanguage.vectToStr(languagesNotPresent));
          }
      }

      if (ohIndex != 0) {
          OiiiOracleHomeInfo oohi = getHomeInfo(ohIndex);
          //setting dirty flag
          oohi.setDirty(true);
      }
  }
  void setCompositeHomes(Vector <OiiiOracleHomeInfo> homes) { _compositeOracleHomes = homes;}

  public String getOracleHomeLocation(int nOhIndex)
  {
      return getHomeLocation(nOhIndex);
  }

  public String getHomeLocation(int nOhIndex)
  {
      int nIndex;
      Integer oHomeIndex = new Integer(nOhIndex);
      nIndex = OiixVectorOps.vectIndexOf(_oracleHomes, oHomeIndex);
      // Live homes are searched first, then removed ones. The result is null only if the index is
      // in neither list.
      if(nIndex != -1)
      {
          OiiiOracleHomeInfo ohinfo = _oracleHomes.elementAt(nIndex);
          return ohinfo.getLocation();
      }
      else
      {
          nIndex = OiixVectorOps.vectIndexOf(_removedHomes, oHomeIndex);
          if(nIndex != -1)
          {
              OiiiOracleHomeInfo ohinfo = _removedHomes.elementAt(nIndex);
              return ohinfo.getLocation();
          }
      }
      return null;
  }

  public OiiiOracleHomeInfo getHomeInfo(int homeIndex)
  {
      return getHomeInfo(homeIndex, _oracleHomes);
  }

  public boolean isHomePresent(int homeIndex, Vector<OiiiOracleHomeInfo> homes)
  {
    if( !Util.isEmpty(homes))
    {
        for (OiiiOracleHomeInfo home : homes) {
            if(home.getIndex() == homeIndex)
            {
                return true;
            }
        }
    }
    return false;
  }

  public OiiiOracleHomeInfo getHomeInfo(int homeIndex, Vector<OiiiOracleHomeInfo> homes)
  {
    if( !(Util.isEmpty(homes)))
    {
        for (OiiiOracleHomeInfo home : homes) {
          if(home.getIndex() == homeIndex)
          {
            return home;
          }
        }
    }
    return null;
  }

  public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID cid,int ohIndex)
  {
    return (OiiiInstallCompInvEntry)getCompInvEntry(cid,ohIndex);
  }

  public OiiiInstallCompInvEntry getInstallCompInvEntry(OiiiCompInstallID cid)
  {
    // Index 0 is used when no home is given.
    return getInstallCompInvEntry(cid, 0);
  }

    /**
  * Marks the home of the given component dirty and, unless the component is an Oracle Home
  * component, also the homes of its referencers and dependees.
  */
  public void setModifiedHomesDirty(OiiiInstallCompInvEntry icie, int deinstOhIndex)
  {
      OiiiCompInstallID deinstallID = icie.getCompInstallID();
      int nCompHomeIndex  = OiixVectorOps.vectIndexOf( _oracleHomes, new Integer(deinstOhIndex) );
      //1. mark the originating home is dirty
      if (nCompHomeIndex != -1)
      {
        OiiiOracleHomeInfo ohi = _oracleHomes.elementAt(nCompHomeIndex);
        ohi.setDirty(true);
      }

      //2. mark all referencing homes and all dependee homes dirty
      if( !deinstallID.isOracleHomeComp())
      {
        Vector referencers = icie.getReferencers();
        Vector dependees = icie.getDependees();
        Vector[] vDirtyComps = new Vector[] {referencers, dependees};

        for(int j = 0; j < 2; j++)
        {
            Vector vList = vDirtyComps[j];

            int iSize = (vList != null ? vList.size() : 0);
            for (int i = 0; i < iSize; i++)
            {
              OiiiCompIdOhPair refIdOh = (OiiiCompIdOhPair)vList.elementAt(i);
              int ohIndex =   refIdOh.getOHIndex();
              // The originating home was already marked, so pairs in that home are skipped. Homes
              // not in the live list are also ignored.
              if( ohIndex != deinstOhIndex )
              {
                int idx  = OiixVectorOps.vectIndexOf(_oracleHomes, new Integer(ohIndex));
                if (idx != -1)
                {
                  OiiiOracleHomeInfo ohi = _oracleHomes.elementAt(idx);
                  //setting dirty flag
                  ohi.setDirty(true);
                }
              }
            }
        }
      }
  }


  public void initPartialLoad(int nOhSize)
  {
    //clear the per-home component lists and reserve nOhSize + 1 empty slots
    Vector compOHsList = getCompOHsList();
    compOHsList.removeAllElements();
    // There is one slot per index from 0 to nOhSize, all null. For example, nOhSize 3 gives 4
    // slots.
    compOHsList.setSize(nOhSize + 1);
  }

  public int getPlatform(){
    return m_nPlatform;
  }

    public List<OiiiOracleHomeInfo> getAllWinHomes() {
        throw new IllegalStateException("getAllWinHomes() not supported");
    }

  /*
  *   This class implements an inventory for the Install area.
  */

    
        /**
   *  logInvToLogFile function logs the Install area inventory: the independent
   *   products and, for each changed home, its components and oneoffs.
   */
  public void logInvToLogFile()
  {
    StringBuffer tmpBuff = new StringBuffer();
    String ls = System.getProperty("line.separator");
    
    String invLoc = getAreaControl().getAreaRoot();
    tmpBuff.append( OiixResourceBundle.getString(
      "oracle.sysman.oii.oiir.OiirRuntimeRes", 
      "S_TL_CUR_CENTRAL_INVENTORY", 
      new String[]{ invLoc } ) );
    
    // Index 0 holds the independent products, which are listed before any home.
    Vector<OiiiCompInvEntry> indProds = getAllCompsVect(0);
    
    if ( !Util.isEmpty(indProds) )
    {
      tmpBuff.append(ls).append(
              OiixResourceBundle.getString(
                  "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_IND_PRODS") );
      
      for (OiiiCompInvEntry comp : indProds)
      {
        tmpBuff.append(ls).append("\t\t").append(comp.getFullDisplayName());
      }
    }
    
    Vector<OiiiOracleHomeInfo> homes = getHomes();
    if ( !Util.isEmpty(homes) )
    {
      for (OiiiOracleHomeInfo home : homes)
      {
        
        String displayName = home.getName();
        String ohLoc = home.getLocation();
        int ohIndex = home.getIndex();
        
        if (StringUtil.isNullOrEmpty(displayName, true))
        {
          displayName = "null";
        }
        tmpBuff.append(ls).append("\t")
                .append(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_OHOME"))
                .append(displayName);
        tmpBuff.append(" LOC=").append(ohLoc);
        tmpBuff.append(" IDX=").append( ohIndex);
        // A home that is not dirty gets only a marker line, without its components or oneoffs.
        if ( !home.isDirty() )
        {
          tmpBuff.append(ls).append("\t\t").append(
                 OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_OH_NOT_CHANGED") );
          continue; 
        }
        Vector<OiiiCompInvEntry> comps = getAllCompsVect(ohIndex);
        if ( !Util.isEmpty(comps))
        {
          for ( OiiiCompInvEntry comp : comps)
          {
            tmpBuff.append(ls).append("\t\t").append(comp.getFullDisplayName());
          }
        }
        
        // A failure while reading oneoffs is logged at finest and does not stop the remaining
        // homes from being logged.
        try {
          Vector vOneoffs = getAllOneoffInvEntries(ohIndex);
          if ( !Util.isEmpty(vOneoffs))
          {
            for ( int k = 0; k < vOneoffs.size(); k++)
            {
              OiiiInstallOneoffInvEntry oOneoff =
                      (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(k);
              tmpBuff.append(ls).append("\t\t")
                      .append(oOneoff.getDisplayString());
            }
          }
          
        }catch (Exception oe) {
          _logger.finest(oe.getMessage());
        }
      }
    }
    
    // The whole inventory goes out as a single info message.
    _logger.info(new String(tmpBuff));
  }

    /**
    * Attaches a specified Oracle Home to the inventory.
    * @throws OiiiMissingDependeeException if a dependent component cannot be loaded. If thrown, the Oracle Home is not attached.
    * @throws IOException
    * @see #attachHomeEx(String, String, int, int[])
    **/
    public void attachHome( String sName,
                            String sLoc,
                            int    homeType,
                            int[]  depIdxs)
                            throws OiiiMissingDependeeException, IOException
    {
      attachHome(sName,sLoc, homeType, depIdxs, null, false);
    }
    
    /**
    * Attaches a specified Oracle Home to the inventory and sets its node list
    * (if given) and CRS flag.
    * @throws OiiiMissingDependeeException if a dependent component cannot be loaded. If thrown, the Oracle Home is not attached.
    * @throws IOException
    * @see #attachHomeEx(String, String, int, int[])
    **/
    public void attachHome( String     sName,
                            String     sLoc,
                            int        homeType,
                            int[]      depIdxs,
                            String[]   nodeList,
                            boolean    mbCRS)
                            throws OiiiMissingDependeeException, IOException
    {
        OiiiOracleHomeInfo homeInfo = null;
        try
        {
            // The composite-home arguments are always null on this path. An
            // OiiiMultipleSOHException is only logged, so the caller sees no error, and the node
            // list and CRS flag are then left unset.
            homeInfo = attachHomeEx(sName, sLoc, homeType, depIdxs, null, null);
            if(!Util.isEmpty(nodeList))
                homeInfo.setNodeList(nodeList);
            homeInfo.setCRSHome(mbCRS);
        }   
        catch(OiiiMultipleSOHException e)
        {
            _logger.info(e.getMessage());
        }
    }
    
    public OiiiOracleHomeInfo attachHomeEx(String sName,
                                             String sLoc,
                                             int homeType,
                                             int[] depIdxs)
                                             throws OiiiMissingDependeeException,
                                             IOException, OiiiMultipleSOHException {
      return attachHomeEx(sName, sLoc, homeType, depIdxs, null, null);
    }

    /**
    * Attaches a specified Oracle Home to the inventory.
    * @throws OiiiMissingDependeeException if a dependent component cannot be loaded. If thrown, the Oracle Home is not attached.
    * @throws OiiiMultipleSOHException if SOH is already present in the inventory. If thrown, this oracle home is not attached to the inventory.
    * @throws IOException
    **/
    public OiiiOracleHomeInfo attachHomeEx( String sName,
                                         String sLoc,
                                         int    homeType,
                                         int[]  depIdxs, 
                                         String compositeHome, 
                                         String compositeHomeType)
                                         throws OiiiMissingDependeeException, IOException, OiiiMultipleSOHException
    {
      // A null or empty name skips the name check.
      if ( (!StringUtil.isNullOrEmpty(sName) ) &&
            !OiiiInventoryHelper.isValidHomeName(sName) )
      {
        String type = OiiiOracleHomeInfo.getHomeTypeString(OiiiOracleHomeInfo.S_ORACLE_HOME);
        String[] args    = {sName,type};
        String   msg     = OiixResourceBundle.getString(
          "oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_BAD_HOME_NAME", args);
        throw new IOException(msg);
      }
      
      OiiiOracleHomeInfo homeInfo = addHome(sName, sLoc, homeType, 
                                    compositeHome, compositeHomeType);
      
      homeInfo.setDirty(true);
      int homeIndex = homeInfo.getIndex();
      disposeCompsList(homeIndex);
      
      Vector vComps  = getAllCompsVect(homeIndex);
      int    iSize   = (vComps!=null) ? vComps.size() : 0;
      // Index 0 of this array is the new home itself, so a dependee is looked for there before any
      // dependency home; for homeIndex 3 and depIdxs {1, 2} the search order is 3, 1, 2. depIdxs
      // must not be null, and an empty array means only the home itself is searched.
      int[] fullDepIdxs = new int[depIdxs.length+1];
      fullDepIdxs[0] = homeIndex;
      
      System.arraycopy(depIdxs, 0, fullDepIdxs, 1, depIdxs.length);
      // step through components and update their dependencies
      try {
        for (int i=0; i<iSize; i++)
        {
          OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)vComps.elementAt(i);
          updateCompDependencies(invEntry, homeIndex, fullDepIdxs);
        }
      } catch ( OiiiMissingDependeeException e){
             // rollBack gets the caller's depIdxs, not fullDepIdxs. The home is removed and the
             // lists of the dependency homes and of index 0 are disposed, since the dependency
             // pass may already have added referencers to entries in those homes.
             rollBack(sName, depIdxs, homeIndex);
             throw e;
      }
      try
      {
          // The SOH check runs only outside NextGen. On failure the same cleanup as rollBack is
          // done, but without the warning message.
          if(!OiixNextGenUtil.isNextGen()){
              checkSOHInstalls(homeInfo);
          }
      }
      catch (OiiiMultipleSOHException e)
      {
          removeHome(homeIndex);
          for (int i=0; i<depIdxs.length; i++)
          {
             disposeCompsList(depIdxs[i]);
          }
          disposeCompsList(0);
          throw e;
      }
      
      return homeInfo;
    }
    
    private void rollBack(String sName, int[] depIdxs, int homeIndex)
    {
            removeHome(homeIndex);
            for (int i=0; i<depIdxs.length; i++)
            {
               disposeCompsList(depIdxs[i]);
            }
            disposeCompsList(0);

            String sMsg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_ORACLE_HOME_NOT_ATTACHED_DEPENDENCY_MISSING_ERROR",
                    new Object[]{sName});
            _logger.warning(sMsg);
            
    }
    
    public boolean isUpgradeOHScenario(String homeLoc)
    {
        //check if a reinstall session.
        boolean reinstall = OiixInstallUtil.isOptionSet(
                "oracle.installer.reinstallsession");
        // A reinstall session always counts as an upgrade. Otherwise only a known home that was
        // not created in this session counts, and an unknown location does not.
        if(reinstall)
        {
            return true;
        }
        
        OiiiOracleHomeInfo ohi = getHomeWithLocation(homeLoc);
        if(ohi != null) 
        {
            if(ohi.wasCreatedInThisSession())
            {
                return false; // home was created in this session
            }
            else 
            {
                return true;
            }
        }
        return false;
    }
    
    private void checkSOHInstalls(OiiiOracleHomeInfo homeInfo) throws OiiiMultipleSOHException
    {
        if(homeInfo == null) return;
        int homeIndex = homeInfo.getIndex();
        int iPlat = OiixPlatform.getCurrentPlatform();
        List<OiiiCompInstallID> comps = getTopLevelComps(homeIndex, iPlat);
        if(Util.isEmpty(comps))
            return;
        
        for(OiiiCompInstallID comp: comps)
        {
            OiiiCompInvEntry cie  = getCompInvEntry(comp, homeIndex);                        
            // Only components of home type 1 are checked. A compatible entry found in another
            // home, other than index 0, fails the attach with OUI-27005.
            if(comp.getHomeType() == 1)
            {
                OiiiCompIdOhPair oOhId = getCompatCompInvEntryInAnyHome(comp, iPlat);
                if(oOhId == null) continue;
                int nOhIndex = oOhId.getOHIndex();                        
                if (nOhIndex != homeIndex && nOhIndex != 0)
                {
                    Object[] obj = new Object[] {cie.getFullDisplayName(), getHomeLocation(nOhIndex)};
                    String sError = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-27005", obj);
                    _logger.warning(sError);
                    OiiolTextLogger.writeMessageToConsole(sError);
                    throw new OiiiMultipleSOHException("OUI-27005", sError);
                }
            }
        }
    }
    
    /**
   * @param invEntry
   * @param homeIndex
   * @param depIdxs
   * @throws OiiiMissingDependeeException
   */
  private void updateCompDependencies(OiiiInstallCompInvEntry invEntry,
                                      int homeIndex, int[] depIdxs)
                                      throws OiiiMissingDependeeException
  {
    // step through dependencies and create dual references
    OiiiCompInstallID cid         = invEntry.getCompInstallID();
    Vector<OiiiCompIdOhPair> vDependees = invEntry.getDependees();
    OiiiCompIdOhPair  dep  = null;
    if (!Util.isEmpty(vDependees) )
    {  
      for( OiiiCompIdOhPair depAux : vDependees )
      {
        dep = depAux;
        OiiiCompInstallID         depcid      = dep.getCompID();
        OiiiInstallCompInvEntry depInvEntry = null;
        // The first home in depIdxs holding a compatible entry wins and the search stops there. If
        // no home matches, depInvEntry is still null after the loop and the whole attach fails.
        for (int j=0; j < depIdxs.length; j++)
        {
          depInvEntry = (OiiiInstallCompInvEntry)getCompatCompEntry(depcid, depIdxs[j]);
          if (depInvEntry ==null) {
            continue;
          }
          OiiiCompIdOhPair refIdOh = new OiiiCompIdOhPair(cid, homeIndex);
          refIdOh.setDepType( dep.getDepType());
          refIdOh.setDepGroup( dep.getDepGroup());
          depInvEntry.addReferencer(refIdOh);
          // A dependee that is an NOH component is recorded against index 0. Any other dependee is
          // recorded against the home where it was found, and that home is marked dirty so its new
          // referencer is written out.
          if (depcid.isNOHComp())
          {
            dep.setOHIndex(0);
          }
          else 
          {
            dep.setOHIndex(depIdxs[j]);
            OiiiOracleHomeInfo homeInfo = getHomeInfo(depIdxs[j]);
            homeInfo.setDirty(true);
          }
          break;
        } 
        if (depInvEntry ==null)
          throw new OiiiMissingDependeeException( invEntry, dep);       
       }  
    }
    
    // throw away current reference list and re-add the referencers
    // that are present in this home
    
    Vector<OiiiCompIdOhPair> vReferencers =  invEntry.getReferencers();
    if (Util.isEmpty(vReferencers) ) {
      return;
    }
    // The old list is swapped out before the loop, so the loop iterates the old list while
    // addReferencer fills the new one. Only referencers whose component exists in this home
    // survive, each re-pointed at homeIndex.
    Vector<OiiiCompIdOhPair> newRefs = new Vector<OiiiCompIdOhPair>(vReferencers.size());
    invEntry.setReferencers(newRefs);
    for (OiiiCompIdOhPair refIdOh: vReferencers)
    {
      OiiiCompInstallID refcid = refIdOh.getCompID();
      OiiiInstallCompInvEntry refInvEntry = (OiiiInstallCompInvEntry)getCompInvEntry(refcid, homeIndex);      

      if (refInvEntry != null) // matches an instance in our home
      {
        
        refIdOh.setOHIndex(homeIndex);
        invEntry.addReferencer(refIdOh);
      }
      // else, whatever this component is, it's not currently here, so
      // forget it.
    }
    return;
  }

  /**
   * Removes the home using Oracle Home Info object
   * @param homeInfo
   * @throws OiiiInventoryUpdateException if the home still has components
   */
   public boolean removeHome(OiiiOracleHomeInfo homeInfo)
          throws OiiiInventoryUpdateException {
      return removeHomeForce(homeInfo, false);
   }
   
   
   /*
     * calls removeHomeForce with the given force flag and then marks whether
     * the home was removed in this session.
     */
    public boolean removeHomeForce(OiiiOracleHomeInfo homeInfo, boolean force,
                                   boolean removeHomeInventory) throws OiiiInventoryUpdateException {
        // After the removal, the flag set by the two-argument call is overwritten with
        // removeHomeInventory, so passing false clears it.
        boolean bRet = removeHomeForce(homeInfo, force);
        homeInfo.setRemovedInThisSession(removeHomeInventory);
        return bRet;
    }
    
    /**
     *  Tries to remove the Oracle Home Completely by Trying to detach the Home.
     * When force is set to true, the home is removed even if it still has
     * components, and its component list is emptied.
     * @param homeInfo
     * @param force
     * @throws OiiiInventoryUpdateException if force is false and the home still has components
     */
    public boolean removeHomeForce(OiiiOracleHomeInfo homeInfo,
      boolean force)
      throws OiiiInventoryUpdateException  {
      
      boolean bRet = false;
      
      // Without force, a home that still has components is refused before anything is changed.
      if(!force) {
        Vector<OiiiCompInvEntry> comps = getAllCompsVect(homeInfo.getIndex());
        if (!Util.isEmpty(comps))  {
          String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERR_HOME_NOT_EMPTY");
          throw new OiiiInventoryUpdateException(sMsg);
        }
      }
      _logger.info("Detaching the home");
      try {
          // try to detach the Home
          bRet =   detachHome(homeInfo);
      } catch (IOException e) {
           _logger.warning("Detach Home (" + homeInfo.getName() + " at " + homeInfo.getLocation()
               + ") failed.  Either home does not exist or has references: "
               + e.getMessage());
      }
      homeInfo.setRemovedInThisSession(true);
      if(force) {
        _logger.info(
        "Removed the home by force, so setting the Comps vector to empty, to ensure that the inventory is updated with correct information");
        // make sure that the inventory is written with an empty
        // component section when force is true
        setAllCompsVect(homeInfo.getIndex(), new Vector<OiiiCompInvEntry>());
        homeInfo.setDirty(true);
      }
      return bRet;
    }

  /**
   * Detaches the specified Oracle Home from the inventory.
   */
  public boolean detachHome( OiiiOracleHomeInfo homeInfo )
    throws IOException
  {
    if ( homeInfo == null )
      throw new IllegalArgumentException("homeInfo==null");
    
    synchronized(this) {
      if (_debug) {
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
      }
      
      String ohLoc = homeInfo.getLocation();
      
      _logger.fine("@ncc: detachHome " + ohLoc);
       
      // The home is found by location, not by identity. A different object with the same location
      // is still detached, and only the cached object is updated.
      OiiiOracleHomeInfo ohi = getHomeWithLocation(ohLoc, _oracleHomes);    // find by location
      if(ohi != homeInfo)
      {
          _logger.fine("Specified home object different from cached home");
          _logger.fine("Specified home:" + homeInfo.toString());
          _logger.fine("Cached home:" + ohi);
      }
      if ( ohi != null )   {
        int idx = OiixVectorOps.vectIndexOf( _oracleHomes, ohi );
        
        _logger.finest("idx=" + idx + " ohi.getIndex=" + ohi.getIndex());
        
        boolean allDepHomes = OiixInstallUtil.isOptionSet("oracle.installer.allDepHomes");
        
        // With the allDepHomes option, homes that depend on this one lose that link. Without it,
        // any such home blocks the detach with an IOException.
        if( allDepHomes ) {
          removeRefHomes(ohi);
        }
        else {
          if ( !Util.isEmpty(ohi.getRefHomeList()) )
            throw new IOException("This home " + ohLoc
              + " cannot be detached or deinstalled as it contains references to other homes");
        }
        // A home's ref list names the homes that depend on it, and its dep list names the homes it
        // depends on (see updateHomeDeps). Both sides of each link are cleared here before the
        // home leaves _oracleHomes.
        removeDepHomes(ohi);
        _oracleHomes.removeElementAt(idx);     // remove
        String refCompositeHome = ohi.getRefCompositeHome();
        if(refCompositeHome != null ) {
          _logger.severe("Composite homes are not supported");
          Vector<OiiiOracleHomeInfo> homesInCompHome = (Vector)getHomesInCompositeHome(refCompositeHome);
          int noOfHomes = (homesInCompHome != null) ? homesInCompHome.size() : 0;
          if( noOfHomes == 1 ) {
             OiiiOracleHomeInfo compHomeInfo = getCompositeHomeWithLocation(refCompositeHome);
             detachCompositeHome(compHomeInfo);
          }
        }
        _removedHomes.addElement(ohi);         // add to removed vector
        ohi.setRemoved(true);
        ohi.updateDirtyFlags( 1024L );
        unsetOptionalOhProps(ohi);
      }
      else
      {
          _logger.warning("Home not in _oracleHomes: " + homeInfo.toString());
          log(_oracleHomes);
          
          int idx2 = OiixVectorOps.vectIndexOf( _removedHomes, homeInfo );    // find in removed
          _logger.warning("idx2=" + idx2);
      }
      // False means the location was not in _oracleHomes and nothing was changed; the warnings
      // only record whether the object already sits in _removedHomes.
      return (ohi != null);
    }
  }
  
  private static void log(Vector<OiiiOracleHomeInfo> homes)
  {
      if(_logger.isLoggable(Level.FINEST))
      {
          String ls = System.getProperty("line.separator");
          StringBuffer sb = new StringBuffer();
          for(OiiiOracleHomeInfo ohi : homes)
          {
              sb.append(ohi.toString()).append(ls);              
          }
          _logger.finest("Homes: " + sb.toString() );
      }
  }
  
  
  /**
   * Removes references to other homes
   * 
   * @param ohi 
   */
  private void removeRefHomes(OiiiOracleHomeInfo ohi)
  {
     // The list is copied because removeRefHome changes the list being walked. Every listed
     // location is expected to be a home in _oracleHomes.
     Vector<String> refHomes
      = new Vector<String>(ohi.getRefHomeList());
     if(!Util.isEmpty(refHomes))
     {
        for(String homeLoc:refHomes)
        {
          OiiiOracleHomeInfo refHome = getHomeWithLocation(homeLoc);

          ohi.removeRefHome(homeLoc); // remove Home dependencies

          // change dependency back to the referenced home               
          int idxDep = OiixVectorOps.vectIndexOf(_oracleHomes, refHome);
          refHome = _oracleHomes.elementAt(idxDep);
          refHome.removeDepHome(ohi.getLocation());
          _oracleHomes.setElementAt(refHome, idxDep);
        }
     }        
  }

  /**
   * Removes dependencies on other homes
   * 
   * @param ohi 
   */
  private void removeDepHomes(OiiiOracleHomeInfo ohi)
  {
     // Copied for the same reason as in removeRefHomes; each location is expected to be in
     // _oracleHomes.
     Vector<String> depHomes
      = new Vector<String>(ohi.getDepHomeList());
     if(!Util.isEmpty(depHomes)) 
     {
        for(String homeLoc:depHomes)
        {
          OiiiOracleHomeInfo depHome = getHomeWithLocation(homeLoc);

          ohi.removeDepHome(homeLoc); // remove Home dependencies

          // change dependency back to the dependent home               
          int idxDep = OiixVectorOps.vectIndexOf(_oracleHomes, depHome);
          depHome = _oracleHomes.elementAt(idxDep);
          depHome.removeRefHome(ohi.getLocation());
          _oracleHomes.setElementAt(depHome, idxDep);
        }
     }        
  }

  public boolean detachCompositeHome( OiiiOracleHomeInfo homeInfo )
    throws IOException
  {
     // With concurrency control on, which is the default, composite homes are never detached and
     // false is returned.
     if ( _nextgenConcurrencyControl ) {
      _logger.warning("Composite homes are not supported, cannot be detached");
      return(false);
    }
          
    int idx = OiixVectorOps.vectIndexOf( _compositeOracleHomes, homeInfo );
    if( idx != -1 )
    {
      OiiiOracleHomeInfo ohi = _compositeOracleHomes.elementAt( idx );   // find
      _compositeOracleHomes.removeElementAt(idx);
      _removedCompositeOracleHomes.addElement(ohi);
      ohi.setRemoved(true);
      ohi.updateDirtyFlags( 1024L );
      unsetOptionalOhProps(ohi);
   }
   return ( idx != -1 );
  }

  /**
   * Records that the home at refHome depends on the home at depHome
   * @param refHome
   * @param depHome
   * @return true if both the referencing and the dependent home exist
   */
  public boolean updateHomeDeps( String refHome, String depHome )
  {
    OiiiOracleHomeInfo ohiRef = getHomeWithLocation(refHome);
    OiiiOracleHomeInfo ohiDep = getHomeWithLocation(depHome);               
    int idxRef, idxDep;
    // where is this home?
    idxRef = OiixVectorOps.vectIndexOf(_oracleHomes, ohiRef);
    idxDep = OiixVectorOps.vectIndexOf(_oracleHomes, ohiDep);

    if((idxRef != -1) && (idxDep != -1))
    {
      ohiRef = _oracleHomes.elementAt(idxRef);   
      ohiDep = _oracleHomes.elementAt(idxDep);           
      // Both sides of the link are written together: the referencing home lists depHome as a
      // dependency, and the dependent home lists refHome as a referencer. If either location is
      // unknown, nothing changes and false is returned.
      ohiRef.addDepHome(ohiDep.getLocation());
      ohiDep.addRefHome(ohiRef.getLocation());
      ohiRef.updateDirtyFlags( 8192L );
      ohiDep.updateDirtyFlags( 8192L );
      _oracleHomes.setElementAt(ohiRef, idxRef);   // update in Vector
      _oracleHomes.setElementAt(ohiDep, idxDep);           
    }
    
    return( (idxRef != -1) && (idxDep != -1) );
  }   
  
  /**
   * Returns the dependees in other homes of the components in the given homeIndex
   * 
   * @param homeIndex
   * @return list containing the external dependees
   */
  List getExternalDependees(int homeIndex)
  {
    Enumeration    enumComps =  getAllComps(homeIndex);
    ArrayList alExtDeps = new ArrayList();
    while ( enumComps.hasMoreElements() )
    {
      OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)enumComps.nextElement();
      Vector  vDeps = invEntry.getDependees();
      if ((vDeps==null) || vDeps.isEmpty() ) {
        continue;
      }
      Enumeration enumDeps = vDeps.elements();

      while (enumDeps.hasMoreElements())
      {
        OiiiCompIdOhPair depIdOh = (OiiiCompIdOhPair)enumDeps.nextElement();
        int depOhIdx = depIdOh.getOHIndex();
        
        // Dependees recorded against any other index are returned, including those at index 0.
        if (depOhIdx != homeIndex) 
          alExtDeps.add(depIdOh);
      }
    }
    return alExtDeps;   
  }

    public long getTotalHomeSize(String sHomeLoc)
      throws OiiiNoSuchHomeException, OiiiInstallInventoryReadException
    {
        OiiiOracleHomeInfo homeInfo     = getHomeWithLocation(sHomeLoc);
        // The location must be a known home and an existing directory on disk. The size is the sum
        // of the sizes of all components in that home.
        if((homeInfo == null ) || (! (new File(sHomeLoc)).exists() ) 
               || (! (new File(sHomeLoc)).isDirectory() ))
        {
            String sMsg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_HOME_LOC_NOT_FOUND", new Object[]{sHomeLoc}); 
            throw new OiiiNoSuchHomeException(sMsg); 
        }
        else
        {
            long lSize = 0;
            Enumeration comps = getAllComps(homeInfo.getIndex());            
            while(comps.hasMoreElements())
            {
                OiiiInstallCompInvEntry invEntry = (OiiiInstallCompInvEntry)comps.nextElement();
                lSize += invEntry.getFileSizeInfoEx().getSizeEx();
            }
            _logger.finest("sHomeLoc="+sHomeLoc+" lSize="+lSize+" homeInfo="+homeInfo);
            return lSize;
        } 
    }

  /*
  * Install-area inventory. It holds the Oracle homes and composite homes and builds and registers
  * oneoff and mini-patchset entries in memory. Registered entries only change in-memory lists and
  * dirty flags.
  */


    /*
     * Find out the size of ALL of the COMPONENTs in a home, given a pathname
     */
    public long getSizeOfComponentsInHome(String sHomeLoc)
        throws OiiiNoSuchHomeException, OiiiInstallInventoryReadException {
        // First find its home
        OiiiOracleHomeInfo homeInfo = getHomeWithLocation(sHomeLoc);

        File fHomeLoc = new File(sHomeLoc);

        // A missing directory and a location with no registered home both lead to the not-found
        // exception. An existing home with no matching components returns 0.
        if (fHomeLoc.exists() && fHomeLoc.isDirectory() && homeInfo != null) {
            long   lSize = 0;
            OiiiInstallCompInvEntry icie;
            for (Enumeration enumComps = getAllComps(homeInfo.getIndex()); enumComps.hasMoreElements(); ) {
                icie = (OiiiInstallCompInvEntry) (enumComps.nextElement());

                // Only components whose comp type is 1 add to the total; all others are ignored.
                if (icie.getCompInstallID().getCompType() == 1) {
                    lSize += (icie.getFileSizeInfoEx()).getSizeEx();
                }
            }

            _logger.finest("sHomeLoc=" + sHomeLoc + " lSize=" + lSize + " homeInfo=" + homeInfo);
            return lSize;
        } else {
            // S_HOME_LOC_NOT_FOUND
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                       "S_HOME_LOC_NOT_FOUND", new Object[] { sHomeLoc });
            throw new OiiiNoSuchHomeException(sMsg);
        }
    }

    public void disposeCompsList(int homeIndex) {
        // Replaces the home's component vector with null. Callers reading that home's components
        // afterwards see no list.
        setAllCompsVect(homeIndex, null);
    }

    private void disposeLibsInfo(int homeIndex) {
    }

    /*
     * Return the home from the vector _oracleHomes with the matching sHomeLoc
     */
    public OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc) {
        return getHomeWithLocation(sHomeLoc, _oracleHomes);
    }
    
    /*
     * Return the home of the given home type with the matching sHomeLoc
     */
    public OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc, int iHomeType) {
        // Lookup is restricted to homes of the given type, with the same canonical path rule.
        Vector<OiiiOracleHomeInfo> vHomes = getHomes(iHomeType);
        return getHomeWithLocation(sHomeLoc, vHomes);
    }

    private OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc, Vector<OiiiOracleHomeInfo> vHomes) {
        OiiiOracleHomeInfo homeInfo = null;

        // A null or empty location skips the scan and yields null.
        if (!StringUtil.isNullOrEmpty(sHomeLoc)) {
            // Both the argument and each stored location are canonicalized before the
            // case-sensitive compare. Different spellings of the same directory therefore still
            // match. The reassignment also makes the log below show the canonical form.
            sHomeLoc = Util.getCanonicalPath(sHomeLoc);

            for (OiiiOracleHomeInfo ohi : vHomes) {
                if (sHomeLoc.equals(Util.getCanonicalPath(ohi.getLocation()))) {
                    homeInfo = ohi;
                    break;
                }
            }
        }

        // Logs the canonical location and the area root, whether or not a home was found.
        _logger.finest("getHomeWithLocation: sHomeLoc=" + sHomeLoc + " vHomes.size=" + vHomes.size() + " invLoc=" +
                       getAreaControl().getAreaRoot() + " homeInfo=" + homeInfo);
        return homeInfo;
    }

    /*
     * Return the composite home from the vector _compositeOracleHomes with the matching sCompositeHomeLoc
     */
    public OiiiOracleHomeInfo getCompositeHomeWithLocation(String sCompositeHomeLoc) {
        return getCompositeHomeWithLocation(sCompositeHomeLoc, _compositeOracleHomes);
    }

    private OiiiOracleHomeInfo getCompositeHomeWithLocation(String sHomeLoc, Vector<OiiiOracleHomeInfo> vHomes) {
        OiiiOracleHomeInfo homeInfo = null;
        // getCompOHIndex reports no match as -1, which is mapped to a null result.
        int                homeIndex = OiiiOracleHomeInfo.getCompOHIndex(vHomes, sHomeLoc);

        // The index is taken from the same vector, so elementAt stays in range.
        if (homeIndex != -1) homeInfo = vHomes.elementAt(homeIndex);

        return homeInfo;
    }

    /**
     * @param sCompHomeLoc
     * @return always null; no composite area control is looked up
     */
    public OiiiCompositeAreaControl getCompositeAreaControl(String sCompHomeLoc) {
        return null;
    }

    public List getHomesInCompositeHome(String sCompHomeLoc) {
        OiiiCompositeAreaControl cac = getCompositeAreaControl(sCompHomeLoc);
        // getCompositeAreaControl here always returns null, so this returns null unless that
        // method is overridden.
        if (cac == null) return null;
        OiiiCompositeHomeInventory cinv = cac.getInstallInventory(); 
        return cinv.getHomes();
    }

    /**
     * Get the default home name prefix. This defaults to 'OraHome'. There is a possible
     * override: the OraParam.ini file can set the default prefix, using the DEFAULT_HOME_NAME
     * keyword. Thus, it goes like this: <ol>
     * <li>Check OraParam.ini for the DEFAULT_HOME_NAME profile. If this exists, it is the prefix.</li>
     * <li>Set the prefix to 'OraHome'. </li>
     * </ol>
     *
     * @return String representing the prefix to use when creating the default oracle home name.
     */
    public static String getDefaultHomeNamePrefix(String defPrefix) {
        String prefix = DefaultOraparamIni.getOraparamProfileString("DEFAULT_HOME_NAME",
                                                                    defPrefix);

        // If neither the ini nor the caller supplies a usable prefix, the fixed prefix is used.
        if (StringUtil.isNullOrEmpty(prefix, true)) {
            prefix = "OraHome";
        }
        return prefix;
    }

    /**
     * Get the default user name for a Home. Call this before creating a home, to determine the
     * default (suggested) name for the user. The algorithm is
     * <pre>
     * <code>idx = 1
     * bNameExists = true
     * While (bNameExists)
     *   tmpName = namePrefix + idx
     *   bNameExists = isHomeWithName(tmpName)
     *   if (bNameExists)
     *     idx ++;
     * Return namePrefix + idx</code>
     * </pre>
     *
     * @param prefix
     *            prefix to use when the DEFAULT_HOME_NAME keyword is not set.
     * @return the default home name
     */
    public String getDefaultHomeName(String prefix) {
        // check if the Central Inventory is locked (this should be done before the function).
        if (!getAreaControl().isLocked()) {
            _logger.severe("getDefaultHomeName: central inventory is not locked");
        }

        // The ini DEFAULT_HOME_NAME value takes precedence over the argument. The argument only
        // serves as the ini lookup's default.
        prefix = getDefaultHomeNamePrefix(prefix);

        int     idx        = 1;
        boolean bNameExists = true; // need at least one iteration

        // The first free suffix from 1 upward is taken, so gaps are reused. For example, with
        // OraHome1 free and OraHome2 taken, the result is OraHome1; with 1 and 2 taken, it is
        // OraHome3. Matching is case-insensitive, so "orahome1" also blocks OraHome1.
        while (bNameExists) {
            String tmp = prefix + idx;
            bNameExists = (getHomeWithName(tmp) != null);
            if (bNameExists) idx++;
        }

        return prefix + idx;
    }

    /**
     * Return the OiiiOracleHomeInfo object with the matching sHomeName. Note: the home name is NOT
     * case-sensitive.
     *
     * @param sHomeName
     *            to match
     * @return the OiiiOracleHomeInfo object with the matching sHomeName
     */
    public OiiiOracleHomeInfo getHomeWithName(String sHomeName) {
        return getHomeWithName(sHomeName, _oracleHomes);
    }

    private OiiiOracleHomeInfo getHomeWithName(String homeName, Vector<OiiiOracleHomeInfo> homes) {
        // An empty name is rejected the same way as null, despite the message text.
        if (StringUtil.isNullOrEmpty(homeName)) throw new IllegalArgumentException("homeName==null");
        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home : homes) {
                // Case-insensitive; the first matching home in vector order wins.
                if (homeName.equalsIgnoreCase(home.getName())) return home;
            }
        }
        return null;
    }

    /*
     * Return the OiiiOracleHomeInfo object with the specified compositeHomeTypeName from the vector _compositeOracleHomes
     */
    public OiiiOracleHomeInfo getCompositeHomeWithTypeName(String sHomeTypeName) {
        return getCompositeHomeWithTypeName(sHomeTypeName, _compositeOracleHomes);
    }

    private OiiiOracleHomeInfo getCompositeHomeWithTypeName(String homeTypeName, Vector<OiiiOracleHomeInfo> homes) {
        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home : homes) {
                // The first composite home in vector order whose type name matches is returned.
                if (Util.equals(homeTypeName, home.getCompositeHomeTypeName(), false)) return home;
            }
        }
        return null;
    }

    void setXMLHLUnknownElement(XMLElement xmlHLUnknownElement) {
        this.m_xmlHLUnknownElement = xmlHLUnknownElement;
    }

    void setXMLInvUnknownElement(XMLElement xmlInvUnknownElement) {
        this.m_xmlInvUnknownElement = xmlInvUnknownElement;
    }

    XMLElement getXMLInvUnknownElement() {
        return this.m_xmlInvUnknownElement;
    }

    XMLElement getXMLHLUnknownElement() {
        return this.m_xmlHLUnknownElement;
    }

    private OiiiInstallAreaControl getInstallAreaControl(){
        return (OiiiInstallAreaControl)getAreaControl();
    }

    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                     String homeName) throws OiiiOneoffException {
        
        // All mini-patchset entry points refuse to run in NextGen mode; oneoff methods have no
        // such guard.
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        Vector<String> filesToPatch = new Vector<String>();

        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }
    
    /**
     * @param id OPatch Id
     * @param bugFixes vector of bugs fixed
     * @param bRollback a flag
     * @param homeIndex index of the home
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                     int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        
        return createMiniPatchsetInvEntry(id, bugFixes, new Vector(), bRollback, homeIndex);
    }

    /**
     * Create a new OiiiInstallOneoffInvEntry object encapsulating the given parameters and returns it to the caller.
     * Nothing is added in the OPatch Install Inventorys.
     *
     * @param id
     *            The Oneoff patch-id to be added
     * @param bugFixes
     *            Vector containing the list of bug-fixes associated to this patch-id.
     * @param bRollback
     *            boolean indicating the rollback capability of this patch-id
     * @param homeName
     *            HomeName into which this patch-id is to be added.
     * @return OiiiInstallOneoffInvEntry created on the fly.
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                          String homeName) throws OiiiOneoffException {
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        // No files are listed for the new entry.
        Vector<String> filesToPatch = new Vector<String>();

        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }

    /**
     * @param id OPatch Id
     * @param bugFixes vector of bugs fixed
     * @param bRollback a flag
     * @param homeIndex index of the home
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                          int homeIndex) throws OiiiOneoffException {
        return createOneoffInvEntry(id, bugFixes, new Vector(), bRollback, homeIndex);
    }

    /**
     * @param id OPatch Id
     * @param bugFixes vector of bugs fixed
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeName name of the home
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, String homeName) throws OiiiOneoffException {
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }



    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param filesToPatch vector of Files patched
     * @param bRollback a flag
     * @param homeIndex index of the home
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, int homeIndex) throws OiiiOneoffException {
        // Passes an empty languages vector, not null. This is distinct from the null "all
        // languages" case described on the overload below.
        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, new Vector(), homeIndex);
    }
    
    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */    
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, int homeIndex) throws OiiiOneoffException {
        // Supplies a null unique ID, which becomes part of the duplicate key.
        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, langs, null, homeIndex);
    }

    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @param uniqID unique ID of the patch
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, String uniqID, int homeIndex) throws OiiiOneoffException {
        OiiiInstallOneoffInvEntry retEntry = null;
        // Only a lookup is done here. The returned entry is not added to any inventory list until
        // addOneoffInvEntry is called.
        retEntry = getOneoffInvEntry(id, langs, uniqID, homeIndex);
        
        if (retEntry != null) {
            // Index 0 has no home name lookup; it is labelled Independent Products in the
            // duplicate error.
            String homeName = (homeIndex == 0) ? 
                    "Independent Products" : (this.getHomeInfo(homeIndex)).getName();
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
        }

        retEntry = new OiiiInstallOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex, "");
        retEntry.setLangs(langs);
        retEntry.setUniqID(uniqID);
        // Called after languages and unique ID are set, so getPatch receives the entry with those
        // fields filled in.
        retEntry.setPatch(OiixNextGenUtil.getPatch(retEntry));
        return retEntry;
    }
    
    /**
     * This method adds the new OiiiOneoffInvEntry to in the memory of installationInventory object
     * Note that individual entries of the patch are not added into the oracle's inventory
     * directly. The commit method should done after these entries are added.
     *
     * @param oneoffInvEntry
     *            is the new Oneoff patch-id to be added into the inventory
     * @param homeName
     *            HomeName into which this patch-id is to be added.
     * @exception OiiiOneoffException
     *                Thrown when duplicate entries found in the given ID & Home. The duplicate is checked
     *                based on <PATCH-ID+LANGUAGES+UNIQUE-ID>.
     */
    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry, String homeName)
            throws OiiiOneoffException {
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        this.addOneoffInvEntry(oneoffInvEntry, homeIndex);
    }

    /**
     * This method adds the new OiiiOneoffInvEntry to in the memory of installationInventory object
     * Note that individual entries of the patch are not added into the oracle's inventory
     * directly. The commit method should done after these entries are added.
     *
     * @param oneoffInvEntry
     *            is the new Oneoff patch-id to be added into the inventory
     * @param homeIndex
     *            index of the home into which this patch-id is to be added.
     * @exception OiiiOneoffException
     *                Thrown when duplicate entries found in the given ID & Home. The duplicate is checked
     *                based on <PATCH-ID+LANGUAGES+UNIQUE-ID>.
     */
    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry, int homeIndex)
            throws OiiiOneoffException {
        // The home list is fetched up front and reused below for both the oneoff vector and
        // nothing else.
        OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
        // Check whether the given patch-id is already present for some reason.
        String id = oneoffInvEntry.getID().getID();
        Vector langs = oneoffInvEntry.getLangs();
        String uniqID = oneoffInvEntry.getUniqID();

        // Considering homeIndex==0 is the value corresponding to "Independent Products"
        String homeName = null;
        
        // Index 0 never goes through getHomeInfo. It gets a fixed label used only in error
        // messages.
        if (homeIndex == 0) { // Independent Products
            homeName = "Independent Products";
        } else {
            OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
            homeName = oInfo.getName();
        }

        // Duplicates are keyed on patch id plus languages plus unique ID within this home. The
        // same id with a different language set or unique ID is accepted.
        OiiiInstallOneoffInvEntry oEntry = getOneoffInvEntry(id, langs, uniqID, homeIndex);

        if (oEntry != null) {
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
        }

        // Home matching is complete; Time to add this oneoff entry
        Vector vOneoffs = oihi.getOneoffsVect();
        // Patch is resolved from the entry as given, after the duplicate check, and the entry is
        // then appended to this home's oneoff vector. The supersede checks below run after the
        // append.
        oneoffInvEntry.setPatch(OiixNextGenUtil.getPatch(oneoffInvEntry));
        vOneoffs.addElement(oneoffInvEntry);

        // do this only if supersedeVect has something
        Vector vSupersedeList = oneoffInvEntry.getSupersededOneOffsList();

        // Loop thru the supersede list and get the supersede element
        // and validate whether or not it exists in the installed inventory.
        if ((vSupersedeList != null) && (vSupersedeList.size() > 0)) {
            for (int i = 0; i < vSupersedeList.size(); i++) {
                OiiiInstallOneoffInvEntry ssOneOff = (OiiiInstallOneoffInvEntry) vSupersedeList.elementAt(i);

                String ssid = ssOneOff.getID().toString();
                Vector sslangs = ssOneOff.getLangs();
                String ssuniqid = ssOneOff.getUniqID();
                OiiiInstallOneoffInvEntry ssEntry =
                    getOneoffInvEntry(ssid, sslangs, ssuniqid, homeIndex);

                // Every superseded oneoff must already be recorded in the same home, matched on
                // id, languages and unique ID. Otherwise the add fails at that item.
                if (null == ssEntry) {
                    Object[] args = { ssid, id };

                    vOneoffs.removeElement(oneoffInvEntry);
                    throw new OiiiOneoffException("S_ONEOFF_SUPERESEDED_PATCH_NOT_IN_INVENTORY", args);
                } else {
                    // check if there is an empty superset list
                    if (null == ssEntry.getSupersededByOneOffsList())
                        ssEntry.setSupersededByOneOffsList(new Vector<>());

                    // The superseded-by list is created on first use. The new entry is appended
                    // only if not already present, so repeated adds do not list it twice.
                    OiiiInstallOneoffInvEntry ie =
                        isOneOffInvEntryPresent(ssEntry.getSupersededByOneOffsList(), oneoffInvEntry);

                    if (ie == null) {
                        // add to the super set list
                        ssEntry.getSupersededByOneOffsList().add(oneoffInvEntry);
                    }
                }
            }
        }

        // Set the dirty flag of the OraclHomeInfo only for non-cross-category patches
        if (homeIndex != 0) // ie. its not independent products
        {
            OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
            oohi.setDirty(true);
        }
    }
    
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, String homeName)
                                                          throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // Resolves the name to an index, then follows the index overload's duplicate check.
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }

    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // Passes an empty, not null, languages vector.
        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, new Vector(), homeIndex);
    }
    
    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */    
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // Supplies a null unique ID for the duplicate check and the new entry.
        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, langs, null, homeIndex);
    }

    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @param uniqID unique ID of the patch
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, String uniqID, 
                                                          int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        
        OiiiInstallMiniPatchsetInvEntry retEntry = null;
        // Same duplicate key as oneoffs: id, languages and unique ID within this home.
        retEntry = getMiniPatchsetInvEntry(id, langs, uniqID, homeIndex);
        
        if (retEntry != null) {
            String homeName = (homeIndex == 0) ? 
                    "Independent Products" : (this.getHomeInfo(homeIndex)).getName();
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_MINIPATCHSET_DUPLICATE_ENTRY_IN_HOME", args);
        }

        retEntry = new OiiiInstallMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex, "");
        retEntry.setLangs(langs);
        retEntry.setUniqID(uniqID);
        return retEntry;
    }
    
    public OiiiInstallMiniPatchsetInvEntry addMiniPatchsetInvEntry(OiiiMiniPatchsetInvEntry MiniPatchsetInvEntry, String homeName)
        throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // The name is resolved to an index first; all checks happen in the index overload.
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        return this.addMiniPatchsetInvEntry(MiniPatchsetInvEntry, homeIndex);
    }
    
    public OiiiInstallMiniPatchsetInvEntry addMiniPatchsetInvEntry(OiiiMiniPatchsetInvEntry MiniPatchsetInvEntry, int homeIndex) 
        throws OiiiOneoffException {    
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        
        // Reused below both for the installed component check and for appending the mini-patchset.
        OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
        
        // Check whether the given patch-id is already present for some reason.
        String id = MiniPatchsetInvEntry.getID().getID();
        Vector langs = MiniPatchsetInvEntry.getLangs();
        String uniqID = MiniPatchsetInvEntry.getUniqID();

        // Considering homeIndex==0 is the value corresponding to "Independent Products"
        String homeName = null;
        
        if (homeIndex == 0) { // Independent Products
            homeName = "Independent Products";
        } else {
            OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
            homeName = oInfo.getName();
        }

        OiiiInstallMiniPatchsetInvEntry oEntry = getMiniPatchsetInvEntry(id, langs, uniqID, homeIndex);

        if (oEntry != null) {
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_MINIPATCHSET_DUPLICATE_ENTRY_IN_HOME", args);
        }        
                
        //check base components depends installed in home
        Vector compsVect = oihi.getCompsVect();
        // With no component vector for the home, the base-component check is skipped entirely, not
        // failed.
        if(compsVect != null){
            // A null base-component list counts as zero entries, so nothing is checked.
            int kSize = MiniPatchsetInvEntry.getBaseComps()!= null ? 
                    MiniPatchsetInvEntry.getBaseComps().size():0;
            for(int k=0; k<kSize; k++){
                OiiiCompIdVerPair cIdVerPair = 
                (OiiiCompIdVerPair) MiniPatchsetInvEntry.getBaseComps().elementAt(k);
                String baseCompName = cIdVerPair.getCompIdOhPair().getCompID().getName();
                OiiiVersion baseCompVersion = cIdVerPair.getFromVersion();
                
                //check any comp installed with higer version?
                for(int i=0; i< compsVect.size(); i++){
                    OiiiInstallCompInvEntry icie = 
                    (OiiiInstallCompInvEntry)compsVect.get(i);
                    OiiiCompInstallID cid = icie.getCompInstallID();
                    OiiiVersion compVer = cid.getVersion();                  
                    String compName = cid.getName();   
                    // The match is on component name only. An installed version equal to the base
                    // from-version is allowed; only a strictly later one rejects the
                    // mini-patchset. For example, a from-version of 2 blocks an installed 3 but
                    // not an installed 2.
                    if(baseCompName.equals(compName) &&
                       compVer.laterThan(baseCompVersion)){                    
                        Object[] args = { id, compName, compVer,homeName };
                        throw new OiiiOneoffException("S_MINIPATCHSET_HIGHER_VERSION_BASE_COMP_EXIST", args);
                    }
                }
            }            
        }
        
        Vector vSupersedeList = MiniPatchsetInvEntry.getSupersededOneOffsList();
        
        if ((vSupersedeList != null) && (vSupersedeList.size() > 0)) {
            for (int i = 0; i < vSupersedeList.size(); i++) {
                OiiiInstallMiniPatchsetInvEntry ssMiniPS = (OiiiInstallMiniPatchsetInvEntry) vSupersedeList.elementAt(i);
                String ssid = ssMiniPS.getID().toString();
                Vector sslangs = ssMiniPS.getLangs();
                String ssuniqid = ssMiniPS.getUniqID();
                OiiiInstallMiniPatchsetInvEntry ssEntry =
                    getMiniPatchsetInvEntry(ssid, sslangs, ssuniqid, homeIndex);

                // Every superseded mini-patchset must already be recorded in the same home,
                // matched on id, languages and unique ID.
                if (null == ssEntry) {
                    Object[] args = { ssid, id };
                    throw new OiiiOneoffException("S_ONEOFF_SUPERESEDED_PATCH_NOT_IN_INVENTORY", args);
                } else {
                    // check if there is an empty superset list
                    if (null == ssEntry.getSupersededByOneOffsList())
                        ssEntry.setSupersededByOneOffsList(new Vector<>());

                    // Mini-patchsets share the superseded-by list used for oneoffs, and are
                    // appended only if not already present.
                    OiiiInstallMiniPatchsetInvEntry ie =
                        (OiiiInstallMiniPatchsetInvEntry)isMiniPatchsetInvEntryPresent(ssEntry.getSupersededByOneOffsList(), 
                                                                                        MiniPatchsetInvEntry);

                    if (ie == null) {
                        // add to the super set list
                        ssEntry.getSupersededByOneOffsList().add(MiniPatchsetInvEntry);
                    }
                }
            }
        }
        
        // Home matching is complete; Time to add this MiniPatchset entry        
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();        
        // The home's mini-patchset vector is appended only once the duplicate, base-component and
        // supersede checks have all passed. Superseded-by lists of earlier supersede items may
        // already have been extended if a later item threw.
        vMiniPatchsets.addElement(MiniPatchsetInvEntry);

        // Set the dirty flag of the OraclHomeInfo only for non-cross-category patches
        if (homeIndex != 0) // ie. its not independent products
        {
            OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
            oohi.setDirty(true);
        }
        // Whenever this line is reached, oEntry is the result of the duplicate lookup, and a
        // non-null result already threw above.
        return oEntry;
    }

  /*
  * Inventory of installed components, one-offs and mini patchsets per home. Home index 0 holds the
  * independent products and has no Oracle home info, so it is never marked dirty.
  */


    // given a component name and a version, this function
    // replaces the version of the component with the new
    // version in components dep rules
    public boolean updateCompVersion(String compName,
            OiiiVersion version,
            int homeIndex) {
        boolean versionChanged = false;
        String homeName = null;
        if(homeIndex == 0) {
            homeName = "Independent Products";
        }
        else {
            OiiiOracleHomeInfo oInfo = getHomeInfo(homeIndex);
            homeName = oInfo.getName();
        }
        // Every entry with this name is updated, not just the first. The return value reflects
        // only these entries, not the dependency rules below.
        Vector comps = getCompOHListElement(homeIndex);
        for(int i = 0;i < comps.size();i++) {
            OiiiCompInvEntry ocie = (OiiiCompInvEntry) comps.get(i);
            OiiiCompInstallID cid = ocie.getCompInstallID();
            if(cid.getName().equals(compName)) {
                cid.setVersion(version);
                versionChanged = true;
            }
        }
        // we'll process the dep rules of each component
        // here now.
        for(int k = 0;k < comps.size();k++) {
            OiiiCompInvEntry ocie = (OiiiCompInvEntry) comps.get(k);
            OiisDeps deps = ocie.getDeps();
            if(deps != null) {
                // process this component,
                Vector depRules = deps.getDepRules();

                // Dependency rules that reference compName are updated even when no component of
                // that name exists in this home.
                for(int i = 0;i < depRules.size();i++) {
                    OiisDepRule rule = (OiisDepRule) depRules.elementAt(i);
                    Vector vDepComps = rule.getDepCompIds();
                    for(int j = 0;j < vDepComps.size();j++) {
                        OiiiCompInstallID cid = (OiiiCompInstallID) vDepComps.elementAt(j);
                        if(cid.getName().equals(compName)) {
                            cid.setVersion(version);
                            vDepComps.setElementAt(cid,j);
                        }
                    }
                }
            }
        }
        // Only numbered homes have home info to flag; changes to home 0 are not marked dirty.
        if(homeIndex != 0) {
            OiiiOracleHomeInfo oohi = getHomeInfo(homeIndex);
            oohi.setDirty(true);
        }
        return versionChanged;
    }

    /**
     * *
     * public interface for getting the installed Mini patch set entry.
     * @param id              mini patchset ID
     * @throws  OiiiOneoffException  if error
     */
    public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id)
            throws OiiiOneoffException {
        // Under NextGen this throws an unchecked exception, not OiiiOneoffException.
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        OiiiInstallMiniPatchsetInvEntry oEntry = null;
        Vector vHomes = getHomes();
        int iSize = vHomes != null ? vHomes.size() : 0;
        // Homes are searched in the order getHomes returns them and the first match wins; home 0
        // is searched only if no numbered home has the entry.
        for(int i = 0;i < iSize;i++) {
            OiiiOracleHomeInfo oInfo = (OiiiOracleHomeInfo) vHomes.elementAt(i);
            oEntry = getMiniPatchsetInvEntry(id,oInfo.getIndex());
            if(oEntry != null) {
                break;
            }
        }
        if(oEntry == null) {
            oEntry = getMiniPatchsetInvEntry(id,0);
        }
        return (oEntry);
    }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id)
            throws OiiiOneoffException {

        OiiiInstallOneoffInvEntry oEntry = null;
        Vector vHomes = getHomes();
        int iSize = vHomes != null ? vHomes.size() : 0;
        // Homes are searched in the order getHomes returns them and the first match wins; home 0
        // is searched only if no numbered home has the entry.
        for(int i = 0;i < iSize;i++) {
            OiiiOracleHomeInfo oInfo = (OiiiOracleHomeInfo) vHomes.elementAt(i);
            oEntry = getOneoffInvEntry(id,oInfo.getIndex());
            if(oEntry != null) {
                break;
            }
        }
        if(oEntry == null) {
            oEntry = getOneoffInvEntry(id,0);
        }
        return (oEntry);
    }

    public void removeMiniPatchsetInvEntry(OiiiInstallMiniPatchsetInvEntry MiniPatchsetInvEntry)
            throws OiiiOneoffException {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        // A null entry is reported with the not-present message key but no arguments.
        if(MiniPatchsetInvEntry == null) {
            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME");
        }
        int homeIndex = MiniPatchsetInvEntry.getHomeIndex();
        if(homeIndex != 0) {
            OiiiOracleHomeInfo oInfo = getHomeInfo(homeIndex);
            if(oInfo == null) {
                Object[] args = { MiniPatchsetInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_WITH_INVALID_HOME",
                        args);
            }
        }
        OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
        // A null or empty list means the entry cannot be present, so it takes the else branch and
        // throws.
        if(vMiniPatchsets != null && vMiniPatchsets.size() != 0) {
            if(!vMiniPatchsets.contains(MiniPatchsetInvEntry)) {
                Object[] args = { MiniPatchsetInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME",
                        args);
            }
            // check whether any other components are patched
            // based on this miniPatchsetInventory entry
            Vector compsList = MiniPatchsetInvEntry.getBaseComps();
            int nBaseComps = (compsList != null) ? compsList.size() : 0;
            // The single-argument overload leaves out superseded one-offs, so only one-offs still
            // in effect can block this removal.
            Vector vOneoffs = getAllOneoffInvEntries(homeIndex);
            int nOneoffs = (vOneoffs != null) ? vOneoffs.size() : 0;
            for(int k = 0;k < nBaseComps;k++) {
                OiiiCompIdVerPair cIdVerPair =
                        (OiiiCompIdVerPair) compsList.elementAt(k);
                OiiiCompInstallID cid = cIdVerPair.getCompIdOhPair().getCompID();
                for(int l = 0;l < nOneoffs;l++) {
                    OiiiInstallOneoffInvEntry oneOffInvEntry =
                            (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(l);
                    boolean isPatched =
                            oneOffInvEntry.isComponentPatched(cid.getName(),cIdVerPair.getToVersion().toString());
                    if(isPatched) {
                        // When the to and from versions are equal, this mini patchset did not
                        // change the component's version, so a one-off on that version does not
                        // depend on it.
                        if(!(cIdVerPair.getToVersion().equals(cIdVerPair.getFromVersion()))) {
                            Object[] args =
                            { MiniPatchsetInvEntry.getID().getID(),oneOffInvEntry.getID() };
                            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_PATCHED",
                                    args);
                        }
                    }
                }
            }
            // Now that it's not patched...remove it from our inventory
            vMiniPatchsets.remove(MiniPatchsetInvEntry);
            Vector vSupersedeList = MiniPatchsetInvEntry.getSupersededOneOffsList();
            if(vSupersedeList != null && vSupersedeList.size() > 0) {
                for(int i = 0;i < vSupersedeList.size();i++) {
                    OiiiInstallMiniPatchsetInvEntry ssOneOff =
                            (OiiiInstallMiniPatchsetInvEntry) vSupersedeList.elementAt(i);
                    String ssid = ssOneOff.getID().toString();
                    Vector sslangs = ssOneOff.getLangs();
                    String ssuniqid = ssOneOff.getUniqID();
                    // The superseded entry is resolved by ID, languages and unique ID within the
                    // same home, so the live inventory entry is the one edited.
                    OiiiInstallMiniPatchsetInvEntry ssEntry =
                            getMiniPatchsetInvEntry(ssid,sslangs,ssuniqid,homeIndex);
                    // we got the supersede list...remove supersededbylist...
                    // if there is recursive dependencies
                    // we don't have to keep looking
                    if(null == ssEntry) {
                        // A superseded entry that cannot be found in this home ends the method
                        // here. The entry itself is already removed, but later superseded entries
                        // are not unlinked and the home is not marked dirty.
                        return;
                    }
                    if(null != ssEntry.getSupersededByOneOffsList()) {
                        OiiiInstallMiniPatchsetInvEntry ie =
                                (OiiiInstallMiniPatchsetInvEntry) isMiniPatchsetInvEntryPresent(ssEntry.getSupersededByOneOffsList(),
                                        MiniPatchsetInvEntry);
                        if(ie != null) {
                            ssEntry.getSupersededByOneOffsList().remove(ie);
                        }
                    }
                }
            }
            if(homeIndex != 0) {
                OiiiOracleHomeInfo oohi = getHomeInfo(homeIndex);
                oohi.setDirty(true);
            }
        }
        else {
            Object[] args = { MiniPatchsetInvEntry.getID().getID() };
            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME",
                    args);
        }
    }

    /**
     * Function to remove one off from Inventory.
     */
    public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry)
            throws OiiiOneoffException {

        int homeIndex = oneoffInvEntry.getHomeIndex();
        if(homeIndex != 0) {
            OiiiOracleHomeInfo oInfo = getHomeInfo(homeIndex);
            if(oInfo == null) {
                Object[] args = { oneoffInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_ONEOFF_ENTRY_WITH_INVALID_HOME",
                        args);
            }
        }
        OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
        Vector vOneoffs = oihi.getOneoffsVect();
        if(vOneoffs != null && vOneoffs.size() != 0) {
            if(!vOneoffs.contains(oneoffInvEntry)) {
                Object[] args = { oneoffInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME",
                        args);
            }

            vOneoffs.remove(oneoffInvEntry);
            Vector vSupersedeList = oneoffInvEntry.getSupersededOneOffsList();
            if(vSupersedeList != null && vSupersedeList.size() > 0) {
                for(int i = 0;i < vSupersedeList.size();i++) {
                    OiiiInstallOneoffInvEntry ssOneOff =
                            (OiiiInstallOneoffInvEntry) vSupersedeList.elementAt(i);
                    String ssid = ssOneOff.getID().toString();
                    Vector sslangs = ssOneOff.getLangs();
                    String ssuniqid = ssOneOff.getUniqID();
                    OiiiInstallOneoffInvEntry ssEntry =
                            getOneoffInvEntry(ssid,sslangs,ssuniqid,homeIndex);
                    // we got the supersede list...remove supersededbylist...
                    // if there is recursive dependencies
                    // we don't have to keep looking
                    if(null == ssEntry) {
                        return;
                    }
                    if(null != ssEntry.getSupersededByOneOffsList()) {
                        OiiiInstallOneoffInvEntry ie =
                                isOneOffInvEntryPresent(ssEntry.getSupersededByOneOffsList(),
                                        oneoffInvEntry);
                        if(ie != null) {
                            ssEntry.getSupersededByOneOffsList().remove(ie);
                        }
                    }
                }
            }
            if(homeIndex != 0) {
                OiiiOracleHomeInfo oohi = getHomeInfo(homeIndex);
                oohi.setDirty(true);
            }
        }
        else {
            Object[] args = { oneoffInvEntry.getID().getID() };
            throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME",
                    args);
        }
    }

    /**
     * Returns the list's own element that shares ie's primary key, not ie itself; null if the list
     * is null or nothing matches.
     */
    public OiiiInstallOneoffInvEntry isOneOffInvEntryPresent(Vector oneoffs,
            OiiiInstallOneoffInvEntry ie) {

        if(oneoffs != null) {
            for(int i = 0;i < oneoffs.size();i++) {
                OiiiInstallOneoffInvEntry oneOffInvEntry =
                        (OiiiInstallOneoffInvEntry) oneoffs.elementAt(i);
                if(oneOffInvEntry.primaryKeyMatches(ie)) {
                    return oneOffInvEntry;
                }
            }
        }
        return null;
    }

    /** Function to check if a mini patchset is contained in a vector,
     * matching on its primary key.
     */
    public OiiiMiniPatchsetInvEntry isMiniPatchsetInvEntryPresent(Vector minips,
            OiiiMiniPatchsetInvEntry ie) {

        // The NextGen check also applies when this is called from removeMiniPatchsetInvEntry.
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        if(minips != null) {
            for(int i = 0;i < minips.size();i++) {
                OiiiMiniPatchsetInvEntry minipsInvEntry =
                        (OiiiMiniPatchsetInvEntry) minips.elementAt(i);
                if(minipsInvEntry.primaryKeyMatches(ie)) {
                    return minipsInvEntry;
                }
            }
        }
        return null;
    }

    /**
     * Function to get all the mini patchset entries of the named ORACLE_HOME.
     */
    public Vector getAllMiniPatchsetInvEntries(String homeName) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        int homeIndex = 0;
        try {
            // Any failure to resolve the home name returns null, so callers cannot tell an unknown
            // home from one with no entries.
            homeIndex = getOneoffHomeIndex(homeName);
        }

        catch (Exception e) {

            return null;
        }
        return getAllMiniPatchsetInvEntries(homeIndex);
    }

    /**
     * Function to get all the one off entries of the named ORACLE_HOME.
     */
    public Vector getAllOneoffInvEntries(String homeName) {

        // Any failure to resolve the home name returns null, so callers cannot tell an unknown
        // home from one with no entries.
        int homeIndex = 0;
        try {
            homeIndex = getOneoffHomeIndex(homeName);
        }

        catch (Exception e) {

            return null;
        }
        return getAllOneoffInvEntries(homeIndex);
    }

    public Vector getAllMiniPatchsetInvEntries(OiiiOracleHomeInfo oohi) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        if(oohi == null) {
            return null;
        }
        return getAllMiniPatchsetInvEntries(oohi.getIndex());
    }

    /**
     * Function to get all the one off entries of the given ORACLE_HOME.
     */
    public Vector getAllOneoffInvEntries(OiiiOracleHomeInfo oohi) {

        if(oohi == null) {
            return null;
        }
        return getAllOneoffInvEntries(oohi.getIndex());
    }

    /**
     * Function to get all the mini patchset inventory entries.
     */
    public Vector getAllMiniPatchsetInvEntries(int homeIndex) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        // By default, entries superseded by another entry are left out.
        return getAllMiniPatchsetInvEntries(homeIndex,true);
    }

    public Vector getAllMiniPatchsetInvEntries(int homeIndex,
            boolean bIgnoreSuperseded) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        OiiiInvHomeInfo oihi = null;
        try {
            oihi = getCompOHListInfo(homeIndex);
            if(oihi == null) {
                return null;
            }
        }

        catch (Exception e) {
            _logger.fine(e.toString());
            return null;
        }
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
        if(bIgnoreSuperseded) {
            // Vector.clone is shallow: filtering the copy leaves the inventory list untouched, but
            // the entries are still the live inventory objects.
            Vector vMiniPatchsetsSS = (Vector) vMiniPatchsets.clone();
            int i = 0;
            while (i < vMiniPatchsetsSS.size()) {
                OiiiInstallMiniPatchsetInvEntry oOneoffEntry =
                        (OiiiInstallMiniPatchsetInvEntry) vMiniPatchsetsSS.elementAt(i);
                Vector vSupersededList = oOneoffEntry.getSupersededByOneOffsList();
                if(vSupersededList != null && vSupersededList.size() > 0) {
                    // The index is not advanced after a removal because later elements shift left
                    // into slot i.
                    vMiniPatchsetsSS.remove(i);
                }
                else {
                    i++;
                }
            }
            return vMiniPatchsetsSS;
        }
        // Without filtering, the caller gets the inventory's own vector, so changes to it change
        // the inventory.
        return vMiniPatchsets;
    }

    /**
     * Function to get all the one off entries of an ORACLE_HOME without the superseded oneoffs
     */
    public Vector getAllOneoffInvEntries(int homeIndex) {
        // By default, entries superseded by another entry are left out.
        return getAllOneoffInvEntries(homeIndex,true);
    }

    public Vector getAllOneoffInvEntries(int homeIndex,
            boolean bIgnoreSuperseded) {

        OiiiInvHomeInfo oihi = null;
        try {
            oihi = getCompOHListInfo(homeIndex);
            if(oihi == null) {
                return null;
            }
        }

        catch (Exception e) {
            _logger.fine(e.toString());
            return null;
        }
        Vector vOneoffs = oihi.getOneoffsVect();
        if(bIgnoreSuperseded) {
            Vector vOneoffsSS = (Vector) vOneoffs.clone();
            int i = 0;
            while (i < vOneoffsSS.size()) {
                OiiiInstallOneoffInvEntry oOneoffEntry =
                        (OiiiInstallOneoffInvEntry) vOneoffsSS.elementAt(i);
                Vector vSupersededList = oOneoffEntry.getSupersededByOneOffsList();
                if(vSupersededList != null && vSupersededList.size() > 0) {
                    vOneoffsSS.remove(i);
                }
                else {
                    i++;
                }
            }
            return vOneoffsSS;
        }
        return vOneoffs;
    }

    /**
     *
     * Is the named component in a PatchSet Update. Not supported in NextGen.
     */
    public boolean isComponentInPatchSetUpdate(String compName,
            int oracleHomeIndex) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported in this version of NextGen");
        }

        Vector rawInstalledProducts = getAllCompsVect(oracleHomeIndex);
        for(int i = 0;i < rawInstalledProducts.size();i++) {
            OiiiInstallCompInvEntry instCompInvEntry =
                    (OiiiInstallCompInvEntry) rawInstalledProducts.get(i);
            // The component counts only if it has no patch set entry and at least one mini
            // patchset; the first such entry returns true.
            if((instCompInvEntry.getCompInstallID().getName()).equals(compName) &&
                    (instCompInvEntry.getPatchInvEntry() == null) &&
                    (instCompInvEntry.getMiniPatchsetsList().size() != 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function to see whether any of the files in the given vector of files to be patched
     * are already patched in any one off entry.
     * @param filesToPatch   vector of OiiiFileMapFileEntry
     * @param oneoffConflicts vector of OiiiOneoffInstallID of conflicting one offs
     */
    public boolean filesHaveConflicts(String homeName,
            Vector filesToPatch,
            Vector oneoffConflicts) {
        boolean bRet = false;
        int homeIndex = -1;
        try {
            homeIndex = getOneoffHomeIndex(homeName);
        }

        catch (Exception e) {
            // An unknown home gives false and leaves oneoffConflicts untouched.
            return bRet;
        }
        String sHomePath = null;
        if(homeIndex == 0) {
            // Home 0 is keyed in the file map by its inventory location rather than a home
            // location.
            sHomePath = getInstallAreaControl().getInventoryLocForHome(0);
        }
        else {
            sHomePath = getHomeLocation(homeIndex); // need a path for this
        }
        int iSize = filesToPatch != null ? filesToPatch.size() : 0;
        for(int i = 0;i < iSize;i++) {
            OiiiFileMapFileEntry oFileEntry =
                    (OiiiFileMapFileEntry) filesToPatch.elementAt(i);
            // first check for file representation in file map, to see if
            // this file has a owner file with sub-file to be checked.

            String sOwnerFile = oFileEntry.getOwnerFileName();
            String sFile = oFileEntry.getFileName();
            OiiiFileMapFileEntry oOwnerEntry = null;
            OiiiFileMapFileEntry oEntry = null;

            if(sOwnerFile != null) {
                oOwnerEntry =
                        getInstallAreaControl().getFileMapFileEntry(sHomePath,sOwnerFile);
            }

            // A file with an owner is first looked up as a sub-file of the owner's entry.
            if(oOwnerEntry != null) {
                oEntry = oOwnerEntry.getFileEntry(sFile);
                // If the file name is full path, above call would not return the
                // proper entry. To be sure, make a direct call to getFileMapFileEntry
                // if filename is full path

                if(oEntry == null &&
                        OiiiFileMapEntry.pathStartsFromRoot(sFile)) {
                    // Full paths are not found as sub-files of the owner entry, so they fall back
                    // to a direct file map lookup.
                    oEntry =
                            getInstallAreaControl().getFileMapFileEntry(sHomePath,sFile);
                }
            }
            else {
                oEntry = getInstallAreaControl().getFileMapFileEntry(sHomePath,sFile);
            }
            // TODO: if a sub-file was found in the OWNER file, do we even
            // care whether the OWNER file is part of a one-off?
            //
            if(oEntry != null) {
                Vector vOneoffRefs = oEntry.getReferencerOneoffs();
                int nSize = vOneoffRefs != null ? vOneoffRefs.size() : 0;
                if(nSize > 0) {
                    // The result is true for any referencing one-off, even one already listed in
                    // oneoffConflicts.
                    bRet = true;
                    for(int k = 0;k < nSize;k++) {
                        OiiiOneoffInstallID oneoffID =
                                (OiiiOneoffInstallID) vOneoffRefs.elementAt(k);
                        // oneoffConflicts must be non-null once a conflict is found; it is
                        // appended to, never cleared, and duplicates are skipped by equals.
                        if(!oneoffConflicts.contains(oneoffID)) {
                            oneoffConflicts.addElement(oneoffID);
                        }
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Function to see whether any of the bugfixes in the vector of bugs
     * are already patched in any one off entry.
     * @param bugFixes   vector of bug fixes
     * @param oneoffConflicts vector of OiiiOneoffInstallID of conflicting one offs
     */
    public boolean anyBugsPatched(String homeName,
            Vector bugFixes,
            Vector oneoffConflicts) {
        boolean bRet = false;

        // Superseded one-offs are left out, and an unknown home or null list gives false.
        Vector vOneoffs = getAllOneoffInvEntries(homeName);
        int iSize = (vOneoffs != null) ? vOneoffs.size() : 0;
        for(int i = 0;i < iSize;i++) {

            OiiiInstallOneoffInvEntry oEntry =
                    (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(i);
            if(oEntry.anyBugsPatched(bugFixes)) {
                bRet = true;
                if(!oneoffConflicts.contains(oEntry.getID())) {
                    oneoffConflicts.addElement(oEntry.getID());
                }
            }
        }
        return bRet;
    }

    /**
     * Function to check if the oneoff patch to be applied is a superset
     * of all of the patches currently in the inventory; the IDs of those
     * it is not a superset of are collected in oneoffSupersets
     */
    public boolean isBugsSuperset(String homeName,
            Vector bugFixes,
            Vector oneoffSupersets) {
        // Starts true, so an unknown home or a home with no one-offs returns true. Each one-off
        // failing the check adds its ID once to oneoffSupersets.
        boolean bRet = true;
        Vector vOneoffs = getAllOneoffInvEntries(homeName);
        int iSize = (vOneoffs != null) ? vOneoffs.size() : 0;
        for(int i = 0;i < iSize;i++) {
            OiiiInstallOneoffInvEntry oEntry =
                    (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(i);
            if(!oEntry.isBugsSuperset(bugFixes)) {
                bRet = false;
                if(!oneoffSupersets.contains(oEntry.getID())) {
                    oneoffSupersets.addElement(oEntry.getID());
                }
            }
        }
        return bRet;
    }

    /**
     * Function to see whether any of the given bug fixes
     * conflict with any one off entry.
     * @param bugFixes   vector of bug fixes
     * @param oneoffConflicts vector of OiiiOneoffInstallID of conflicting one offs
     */
    public boolean bugsHaveConflicts(String homeName,
            Vector bugFixes,
            Vector oneoffConflicts) {
        boolean bRet = false;

        // Superseded one-offs are left out; conflicting IDs are appended once each without
        // clearing the vector.
        Vector vOneoffs = getAllOneoffInvEntries(homeName);
        int iSize = (vOneoffs != null) ? vOneoffs.size() : 0;
        for(int i = 0;i < iSize;i++) {
            OiiiInstallOneoffInvEntry oEntry =
                    (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(i);
            if(oEntry.bugsHaveConflicts(bugFixes)) {
                bRet = true;
                if(!oneoffConflicts.contains(oEntry.getID())) {
                    oneoffConflicts.addElement(oEntry.getID());
                }
            }

        }
        return bRet;
    }

    /**
     * public interface for getting the installed Mini patch set entry
     * based on the mini patchset id. Todo : Should handle case where one mini patchset is
     *                                       present in more than 1 home.
     * @param id              mini patchset ID
     * @param homeName        ORACLE_HOME name
     * @return   installed mini patchset entry
     * @throws  OiiiOneoffException  if error
     */
    public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id,
            String homeName)
            throws OiiiOneoffException {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        // Unlike the Vector-returning name lookups, a failure to resolve the home name propagates
        // to the caller.
        int homeIndex = getOneoffHomeIndex(homeName);
        return getMiniPatchsetInvEntry(id,homeIndex);
    }

  /*
  * Install-area inventory of the one-offs and mini patchsets of each home. Lookups take a home
  * index, or a home name that getOneoffHomeIndex turns into an index. Mini patchset methods throw
  * UnsupportedOperationException in NextGen mode.
  */



  /**
   * Finds the mini patchset with this id whose language set and unique id both match. Returns null
   * when none matches.
   */
  public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id, Vector langs, String uniqID, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    OiiiInstallMiniPatchsetInvEntry retEntry = null;
    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      // The OiiiOneoffException thrown just above is caught here too. Since oihi is then null,
      // every failure, including one from getCompOHListInfo, ends as the same OiiiOneoffException,
      // with the cause logged only at fine. The other lookups follow the same pattern.
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);

    //check for null and set to empty
    if (uniqID == null) {
      uniqID = "";
    }
    //create a string representing languages and uniqueID
    String refMiniPSKey = OiixLanguage.vectToStr(langs) +":"+uniqID;

    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))){
        String uniqueID = oEntry.getUniqID();
        if (uniqueID == null){
          uniqueID = "";
        }
        //create a string representing languages and uniqueID
        String MiniPSKey = OiixLanguage.vectToStr(oEntry.getLangs()) +":"+uniqueID;
        if(MiniPSKey.equals(refMiniPSKey)){
          retEntry = oEntry;
          return retEntry;
        }
      }
    }
    return retEntry;
  }

  /**
   * Searches in vector order for the first mini patchset with this id and an empty language list.
   * The search ends with null at the first matching entry whose language string contains "en", or
   * when nothing matches.
   */
  public  OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    OiiiInstallMiniPatchsetInvEntry retEntry = null;
    try {
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_MINIPATCHSET_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        Vector languages = oEntry.getLangs();
        //return the first entry without languages; stop at an English entry
        if (languages.size() == 0){
          retEntry = oEntry;  //language vector is empty so return as we have the base patch
          return retEntry;
        }
        //check if the languages of this entry include english (en)
        String lang = OiixLanguage.vectToStr(oEntry.getLangs());
        if (lang.indexOf("en") != -1){
          return retEntry;
        }
      }
    }
    return retEntry;
  }

  public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, String homeName) throws OiiiOneoffException {
    int homeIndex = getOneoffHomeIndex(homeName);
    return getOneoffInvEntry(id, homeIndex);
  }

  /**
   * Same search as for mini patchsets, over one-offs, and allowed in NextGen mode.
   */
  public  OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    OiiiInstallOneoffInvEntry retEntry = null;
    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        Vector languages = oEntry.getLangs();
        //return the first entry without languages; stop at an English entry
        if (languages.size() == 0){
          retEntry = oEntry;  //language vector is empty so return as we have the base patch
          return retEntry;
        }
        //check if the languages of this entry include english (en)
        String lang = OiixLanguage.vectToStr(oEntry.getLangs());
        if (lang.indexOf("en") != -1){
          return retEntry;
        }
      }
    }
    return retEntry;
  }

  /**
   * Finds the one-off with this id whose language set and unique id both match; a null uniqID
   * matches a null or empty unique id. Returns null when none matches.
   */
  public  OiiiInstallOneoffInvEntry getOneoffInvEntry(String id, Vector langs, String uniqID, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    OiiiInstallOneoffInvEntry retEntry = null;
    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);

    //check for null and set to empty
    if (uniqID == null) {
      uniqID = "";
    }
    //create a string representing languages and uniqueID
    String refOneoffKey = OiixLanguage.vectToStr(langs) +":" +uniqID;

    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))){

        String uniqueID = oEntry.getUniqID();
        if(uniqueID == null){
          uniqueID = "";
        }
        //create a string representing languages and uniqueID
        String oneOffKey = OiixLanguage.vectToStr(oEntry.getLangs()) + ":" + uniqueID;
        //check if string of this entry is equal to the one that we are referring to
        //return if equal
        if(oneOffKey.equals(refOneoffKey)){
          retEntry = oEntry;
          return retEntry;
        }
      }
    }
    return retEntry;
  }


  public Vector getTranslationPatches(String id, String homeName) throws OiiiOneoffException {
    int homeIndex = getOneoffHomeIndex(homeName);
    return getTranslationPatches(id, homeIndex);
  }

  /**
   * Returns every one-off with this id, one per distinct language set; the first in vector order
   * wins. Returns an empty vector when none matches.
   */
  public Vector getTranslationPatches(String id, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    Vector vTranslationPatches = new Vector();
    HashMap oneOffKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String oneOffKey = id.toString() + ":" + OiixLanguage.vectToStr(oEntry.getLangs());
        if (oneOffKeys.get(oneOffKey) == null) {
          vTranslationPatches.add(oEntry);
          oneOffKeys.put(oneOffKey, id);
        }
      }
    }
    return vTranslationPatches;
  }

  public Vector getRereleasePatches(String id, String homeName) throws OiiiOneoffException {
    int homeIndex = getOneoffHomeIndex(homeName);
    return getRereleasePatches(id, homeIndex);
  }

  /**
   * Returns every one-off with this id, one per distinct unique id, where null and empty count as
   * the same id. The first in vector order wins.
   */
  public Vector getRereleasePatches(String id, int homeIndex) throws OiiiOneoffException {
    OiiiInvHomeInfo oihi = null;
    Vector vRereleasePatches = new Vector();
    HashMap oneOffKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vOneoffs  = oihi.getOneoffsVect();
    int    iSize  = ((vOneoffs != null) ? vOneoffs.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallOneoffInvEntry oEntry = (OiiiInstallOneoffInvEntry)vOneoffs.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String uniqID = oEntry.getUniqID();
        if (uniqID == null) {
          uniqID = "";
        }
        String oneOffKey = id.toString() + ":" + uniqID;
        if (oneOffKeys.get(oneOffKey) == null) {
          vRereleasePatches.add(oEntry);
          oneOffKeys.put(oneOffKey, id);
        }
      }
    }
    return vRereleasePatches;
  }

  public Vector getTranslationMiniPatchsets(String id, String homeName) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    int homeIndex = getOneoffHomeIndex(homeName);
    return getTranslationMiniPatchsets(id, homeIndex);
  }

  /**
   * Mini patchset form of getTranslationPatches: one entry per distinct language set.
   */
  public Vector getTranslationMiniPatchsets(String id, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    Vector vTranslationPatches = new Vector();
    HashMap MiniPSKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String MiniPSKey = id.toString() + ":" + OiixLanguage.vectToStr(oEntry.getLangs());
        if (MiniPSKeys.get(MiniPSKey) == null) {
          vTranslationPatches.add(oEntry);
          MiniPSKeys.put(MiniPSKey, id);
        }
      }
    }
    return vTranslationPatches;
  }

  public Vector getRereleaseMiniPatchsets(String id, String homeName) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    int homeIndex = getOneoffHomeIndex(homeName);
    return getRereleaseMiniPatchsets(id,homeIndex);
  }

  /**
   * Mini patchset form of getRereleasePatches: one entry per distinct unique id.
   */
  public Vector getRereleaseMiniPatchsets(String id, int homeIndex) throws OiiiOneoffException {
    if (OiixNextGenUtil.isNextGen()) {
      throw new UnsupportedOperationException("This operation is not supported.");
    }
    OiiiInvHomeInfo oihi = null;
    Vector vRereleasePatches = new Vector();
    HashMap MiniPSKeys = new HashMap();

    try {
      // get Component on list
      oihi = getCompOHListInfo(homeIndex);
      if (oihi == null) {
        throw (new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED")));
      }
    }
    catch (Exception e) {
      _logger.fine(e.toString());
      if (oihi == null) {
        throw new OiiiOneoffException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ONEOFF_COMPS_NOT_LOADED"));
      }
    }

    Vector vMiniPatchsets  = oihi.getMiniPatchsetsVect();
    int    iSize  = ((vMiniPatchsets != null) ? vMiniPatchsets.size() : 0);
    for (int i = 0; i < iSize; i++) {
      OiiiInstallMiniPatchsetInvEntry oEntry = (OiiiInstallMiniPatchsetInvEntry)vMiniPatchsets.elementAt(i);
      OiiiOneoffInstallID oID = oEntry.getID();
      if ((id.equals(oID.getID()))) {
        String uniqID = oEntry.getUniqID();
        if (uniqID == null) {
          uniqID = "";
        }
        String MiniPSKey = id.toString() + ":" + uniqID;
        if (MiniPSKeys.get(MiniPSKey) == null) {
          vRereleasePatches.add(oEntry);
          MiniPSKeys.put(MiniPSKey, id);
        }
      }
    }
    return vRereleasePatches;
  }

  void writeMiniPatchsets(int homeIndex, PrintWriter pWriter, boolean bHeader) throws IOException {

  }

  /**
   * In NextGen mode pWriter and bHeader are not used. Patch files are written and the home
   * registry is updated instead, and any failure is only logged at finest, so the caller is not
   * told.
   */
  void writeOneoffs(int homeIndex, PrintWriter pWriter, boolean bHeader) throws IOException {
    if (OiixNextGenUtil.isNextGen()) {
      try {
        // Must run before updateRegistry, because it fills removedPatches and updateRegistry reads
        // it. If it throws, updateRegistry is skipped.
        savePatchesMetadata(homeIndex);
        updateRegistry(homeIndex);
      }
      catch (Exception exception) {
        _logger.finest(StringUtil.getStackTrace(exception));
      }
    }
    else {
      if (bHeader) {
        pWriter.println(OixsXMLOps.createXMLDirective(true));
        pWriter.println(OixsXMLOps.getStandardHeader());
      }
      // Done with header

      Vector vOneoffs  = getCompOHListInfo(homeIndex).getOneoffsVect();
      // Children of a stored ONEOFF_LIST element are written back before the one-offs, so they
      // survive a rewrite of the list.
      Hashtable hTags = getCompOHUnknownElementsTable(homeIndex);
      XMLElement elOneoffList = (XMLElement)hTags.get("ONEOFF_LIST");
      // With no stored list, an empty element is used, so only the start tag is written here.
      if (elOneoffList == null) elOneoffList = new XMLElement("ONEOFF_LIST");
      String sCurrentTag = OixsXMLOps.getStartTag(elOneoffList);
      pWriter.println(sCurrentTag);
      NodeList nl = elOneoffList.getChildNodes();
      int len = (nl != null ? nl.getLength() : 0);
      XMLElement el;
      for (int i=0; i < len; i++) {
        el = (XMLElement)nl.item(i);
        el.print(pWriter);
      }

      // Duplicates are dropped from the home's own one-off vector before nCount is taken, so the
      // loop writes the trimmed list and the vector stays trimmed.
      removeDuplicateOneOffs(vOneoffs);
      removeDuplicateBugListFromOneOffs(vOneoffs);
      int nCount = (vOneoffs != null ? vOneoffs.size() : 0);
      for (int i=0; i < nCount; i++) {
        OiiiOneoffInvEntry invEntry = (OiiiOneoffInvEntry)vOneoffs.elementAt(i);
        // Every one-off entry must implement OixsXMLizable, or this cast fails.
        OixsXMLizable comp = (OixsXMLizable)vOneoffs.elementAt(i);
        comp.writeXML(pWriter);
      }
      // The closing tag is written literally and must match the element name used for the start
      // tag.
      pWriter.println("</ONEOFF_LIST>");
    }
  }

  /**
   * Must follow savePatchesMetadata for the same home, which sets removedPatches. In installer
   * update mode the registry comes from DummyHome and is handed back with setRegistry; otherwise
   * it is locked here and unlocked at the end.
   */
  private void updateRegistry(int homeIndex) throws IOException, DataHandlerException, GdrException {
    // get home/registry
    File homeDir = new File(getHomeLocation(homeIndex));
    Home home = Home.getHome(homeDir);
    Registry registry = null;
    if (OiixInstallUtil.isInstallerUpdateMode()) {
      registry = DummyHome.getInstance().getRegistry(homeDir);
    }
    else {
      registry = home.lockRegistry();
    }
    try {
    List<DistributionInfo> dInfos = registry.getDistributions();

    // get one-offs
    OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    Vector<OiiiInstallOneoffInvEntry> oneoffs = oihi.getOneoffsVect();
    Patch patch = null;
    // update one-offs
    for (DistributionInfo distInfo : dInfos) {
      for (FeatureInfo ftrInfo : distInfo.getFeatures()) {
        for (ComponentInfo compInfo : ftrInfo.getComponents()) {
          for (OiiiInstallOneoffInvEntry oneoff : oneoffs) {
            patch = oneoff.getPatch();
            // A one-off applies to a component when its component list holds a reference with the
            // same name and version.
            if (patch.getComponents().contains(new ComponentReference(compInfo.getName(),compInfo.getVersion()))) {
              // Removing before adding makes the one-off replace an equal patch already on the
              // component instead of being added twice.
              compInfo.removePatches(Arrays.asList(new Patch[]{patch}));
              compInfo.addPatch(patch);
              oneoff.setTimestamp(patch.getInstallDate().getTime());
            }
          }
          // drop the patches that are no longer among the one-offs
          for (PatchInfo patchInfo : compInfo.getPatches()) {
            // Takes every patch left in removedPatches off the component, whether or not it was on
            // it.
            compInfo.removePatches(new ArrayList<>(removedPatches));
          }
        }
      }
    }

    // save registry
    if (OiixInstallUtil.isInstallerUpdateMode()) {
      DummyHome.getInstance().setRegistry(homeDir,registry);
    }
    }
    finally {
      if (!OiixInstallUtil.isInstallerUpdateMode()) {
        home.unlockRegistry();
      }
    }
  }

  /**
   * Writes each one-off's patch into the inventory's patches directory, or into DummyHome in
   * installer update mode. It then deletes the files of inventory patches that are no longer
   * one-offs and leaves those patches in removedPatches for updateRegistry.
   */
  private void savePatchesMetadata(int homeIndex) throws IOException, DataHandlerException, GdrException {
    File homeDir = new File(getHomeLocation(homeIndex));
    Home home = Home.getHome(homeDir);
    File patchesDir = new File(home.getInventoryDirectory(),"patches");

    File patchFile = null;
    OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
    Vector<OiiiInstallOneoffInvEntry> oneoffs = oihi.getOneoffsVect();

    // Start from all patches in the inventory; the kept one-offs are taken out below.
    removedPatches = PatchHelper.getInstance().getPatches(home.getInventoryDirectory());

    for (OiiiInstallOneoffInvEntry oneoff : oneoffs) {
      if (OiixInstallUtil.isInstallerUpdateMode()) {
        DummyHome.getInstance().savePatch(homeDir,oneoff.getPatch());
      }
      else {
        // create patch file
        patchFile = new File(patchesDir,PatchHelper.getInstance().getPatchFileName(oneoff.getPatch()));
        PatchHelper.getInstance().save(oneoff.getPatch(),patchFile);
      }
      // Relies on Patch equality. A one-off whose patch is not equal to the loaded one leaves that
      // entry in the set, and the loop below deletes the file named for it.
      removedPatches.remove(oneoff.getPatch());
    }
    
    // Delete the files of the patches that are no longer among the one-offs.
    for(Patch patch : removedPatches) {
      // In installer update mode nothing was written to patchesDir above, but leftover files are
      // still deleted from it.
      File removedPatch = new File(patchesDir,PatchHelper.getInstance().getPatchFileName(patch));
      removedPatch.delete();
    }
  }


    // Gets one-off home index from Home Name.
    private int getOneoffHomeIndex(String homeName) throws OiiiOneoffException {
        int homeIndex = -1;

        // "Independent Products" maps to index 0 in any letter case, without a home lookup.
        if (homeName.equalsIgnoreCase("Independent Products"))
            homeIndex = 0;
        else {
            OiiiOracleHomeInfo oohi = getHomeWithName(homeName);
            if (oohi != null)
                homeIndex = oohi.getIndex();
        }

        // An unknown name throws rather than returning -1.
        if (homeIndex == -1) {
            Object args[] = { homeName };
            throw new OiiiOneoffException("S_ONEOFF_INVALID_HOME", args);
        }

        return homeIndex;
    }


    private void saveConfigInfo(int homeIndex) throws IOException {
        OiiiInstallAreaControl iac = getInstallAreaControl();

        // Throws IllegalStateException if iac is null, has no install inventory or, with
        // concurrency control, holds a different inventory than this one. So nothing is written
        // for a mismatched inventory.
        OiiiInstallInventory.checkInternalConsistency(iac, this);

        String sFileLoc = iac.getXMLConfigFileLoc(homeIndex);

        OiiiConfigXMLWriter writer = OiiiConfigXMLWriter.getWriter();
        writer.writeXML(getAllCompsVect(homeIndex), sFileLoc);
    }

    public String getFullHostName(int nHomeIndex) {
        // The value comes from the clone variable, so every home index gives the same host name.
        return CloneVariables.getValue("ORACLE_HOSTNAME");
    }

    /**
     * This method checks if a list of nodes can be some subset of a majorProd NodeList, which is a
     * Vector w/ elements of type Vector<String>. XXX: The matching of a majorProd node list w/ the
     * subset node list provided is logic heavy and the matching algo may need to be finessed later!
     *
     * @param vNodes - list of nodes allowed such that majorProds is a projection of vNodes
     * @param nodeList - nodeList to match, provided by the caller (typically from the interview panels)
     * @return true - if our algorithm matches; false otherwise
     *
     * Note; above node list matching is done bcoz, example $OH1 would have both Major 10g Product and Patchsets
     * patchset can be corresponding to a subset of nodes of majorProd -- in general, sub-set node lists are permitted!
     */
    private boolean doNodeListsMatch(Vector vNodes, String[] nodeList) {
        boolean bMatch = false;

        // get sizes of node vectors to match
        int iNodesVSize = 0;

        iNodesVSize = (vNodes != null) ? vNodes.size() : 0;
        // Empty lists never match. nodeList is read only when vNodes is not empty. The size test
        // is a shortcut: a larger list can't be a subset of a smaller one.
        if ((iNodesVSize > 0) && (nodeList.length > 0)) {
            if (iNodesVSize >= nodeList.length) {
                Vector vNodeList = OiixVectorOps.strArr2Vect(nodeList);
                // Assuming nodeList is a subset of vNodes first compare sizes and then ensure Vector<String> vNodeList is a subset of vNodes...
                bMatch = OiixVectorOps.vectorSubset(vNodeList, vNodes);
            }
        }
        return bMatch;
    }

    /**
     * A way transparently add additional data to this object (e.g. if an
     * additional file exists in the OH) before it written out.
     * @param homeIndex home index
     */
    public void saveExtFiles(int homeIndex) {
        // Noop by default
    }

    /**
     * <p>
     * Read all the properties files in the oracle home scripts location whose
     * names start with the name of a top level component. Collect the
     * properties defined in them and set them as the home properties.
     *
     * @param homeInfo the information about the OH
     */
    public void setOHProperties (OiiiOracleHomeInfo homeInfo) {

        int nOhIndex = homeInfo.getIndex ();
        String filename = null;
        String dir = null;
        int nPropFiles, nTLComps;
        Vector files = null;
        Vector compIdsVect = null;
        Properties homeProperties = new Properties ();
        Properties tmpProps;

        dir = (((OiiiInstallAreaControl)(getAreaControl ())).getScriptsLoc (nOhIndex));

        //check if the scripts directory is valid
        if ( dir != null ) {
            // Only files whose names start with a top-level component name are read. A property
            // set in more than one file takes the value from the last file read.
            files = OiixFileOps.searchFiles (dir, ".properties");
            nPropFiles = files.size ();
            compIdsVect = getTopLevelComps (nOhIndex);
            nTLComps = compIdsVect.size ();
            for (int k = 0; k < nPropFiles; k++) {
                filename = (String) files.elementAt (k);
                for (int l = 0; l < nTLComps; l++) {
                    OiiiCompInstallID ci = (OiiiCompInstallID) compIdsVect.elementAt (l);
                    String sTLName = ci.getName ();
                    if (filename.indexOf (sTLName) == 0) {
                        filename = OiixPathOps.getNativeForm (OiixPathOps.concatPath (OiixPathOps.getStandardForm (dir), filename));
                        tmpProps = new Properties ();
                        try {
                            FileInputStream fs = new FileInputStream (filename);
                            tmpProps.load (fs);
                            fs.close();
                        } catch (IOException error) {
                            // A read failure is logged at FINER only and does not stop the merge
                            // of the other files.
                            _logger.finer (error.toString ());
                        }

                        Enumeration propNames = tmpProps.propertyNames ();
                        String propName = null;
                        while (propNames.hasMoreElements ()) {
                            propName = (String) propNames.nextElement ();
                            homeProperties.put (propName, tmpProps.get (propName));
                        }
                    }
                }
            }

            // If there is no scripts directory, the home properties are left as they were.
            homeInfo.setHomeProperties (homeProperties);
        }
    }

    /**
     * Decides whether component based deinstall is allowed, based on the
     * "oracle.installer.nocompsDeinstall" option or, if canSetOHProp is set,
     * on the home property of the same name.
     *
     * Returns false if "nocompsDeinstall" is set to true, otherwise true.
     */
    public boolean allowCompsDeinstall (OiiiOracleHomeInfo homeInfo, boolean canSetOHProp) {

        boolean noCompsDeinstall = OiixInstallUtil.isOptionSet("oracle.installer.nocompsDeinstall");

        // When the home has properties, its own value replaces the global option entirely. A
        // missing property parses as false, so deinstall is then allowed.
        if (canSetOHProp == true)
        {
            Properties homeProps = homeInfo.getHomeProperties ();
            if (homeProps != null) {
                String val = homeProps.getProperty ("oracle.installer.nocompsDeinstall");
                noCompsDeinstall = Boolean.parseBoolean (val);
            }
        }
        return !noCompsDeinstall;
    }

    // Gets the id of a component entry that can be replaced if one exists. If none
    // exists, then returns the id of a compatible component entry (if one exists).
    @Override
    public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome(OiiiCompInstallID cid,
                                                            int nPlatform)
    {
        Vector vCompOHsList = getCompOHsList();
        int nSize = vCompOHsList.size();
        OiiiCompIdOhPair oOhId = null;
        // Homes are searched in index order, and homes without a location are skipped. The first
        // home with a replaceable entry wins, and within a home a replaceable entry is preferred
        // over a compatible one. Returns null if no home has either.
        for (int ohIndex = 0; ohIndex<nSize; ohIndex++)
        {
            String sLocation = getHomeLocation(ohIndex);
            if (sLocation != null)
            {
                //Search for if installed version of a component replace the current version
                //Check for replaceable components in this OH
                Vector vComps = getReplaceCompEntries(cid,ohIndex, nPlatform);

                if (vComps.size() > 0)
                {
                    OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
                    oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
                    break;
                }

                //Search for the component being replaced in present OH
                vComps = getCompatCompEntries2(cid,ohIndex);

                if (vComps.size() > 0)
                {
                    OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
                    oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
                    break;
                }
             }
         }
         return oOhId;
    }

    // Returns the latest installed entry of the given name within the version range.
    public OiiiCompInvEntry getInstalledInvEntry(String name,
                                                 OiiiVersion startVer,
                                                 OiiiVersion endVer,
                                                 boolean bCompatible, int idx)
    {

        OiiiCompInvEntry oCompInvEntry = null; // default - not found

        // An index of -1 always yields null.
        if (idx != -1)
        {
            List compEntries = getCompInvEntries(name, idx);

            if (compEntries.size() > 0)
            {
               int nSize = compEntries.size();
               for (int i = 0; i < nSize; i++)
               {
                   OiiiCompInvEntry cie = (OiiiCompInvEntry)compEntries.get(i);

                   OiiiCompInstallID id  = cie.getCompInstallID();

                   // Only component types 1 and 2 are considered; other entries are skipped.
                   if (id.getCompType() == 1 ||
                       id.getCompType() == 2)
                   {
                       OiiiVersion cieVersion    = cie.getVersion();
                       OiiiVersion cieReplVer    = cie.getCompInstallID().getReplaceVersion();

                       // Equal versions also pass, so among entries with the same highest version
                       // the last one in the list is returned.
                       if (isCompatible(startVer, endVer, bCompatible, cieVersion, cieReplVer) && isVersionCompatible(oCompInvEntry, cieVersion) )
                       {
                           oCompInvEntry = cie;
                       }
                   }
               }
           }
       }

       return oCompInvEntry;
    }


    private boolean isVersionCompatible(OiiiCompInvEntry oCompInvEntry, OiiiVersion cieVersion)
    {
        return oCompInvEntry == null || cieVersion.equals(oCompInvEntry.getVersion()) || cieVersion.laterThan(oCompInvEntry.getVersion()) ;
    }


    /**
     * Both bounds are inclusive and null means unbounded. The lower bound is tested against the
     * entry version. The upper bound is tested against the replace version when bCompatible is
     * set, otherwise against the entry version. Example: start 10.1, end 10.2, entry 10.1.5, not
     * bCompatible: 10.1.5 is later than 10.1 and 10.2 is later than 10.1.5, so it passes.
     */
    private boolean isCompatible(OiiiVersion startVer,
                                 OiiiVersion endVer,
                                 boolean bCompatible,
                                 OiiiVersion cieVersion, OiiiVersion cieReplVer)
    {
        return (startVer == null || cieVersion.equals(startVer) || cieVersion.laterThan(startVer))
               &&
               (endVer == null ||
                (bCompatible && (endVer.equals(cieReplVer) || endVer.laterThan(cieReplVer))
                 || (!bCompatible && (endVer.equals(cieVersion) || endVer.laterThan(cieVersion)))));

    }

    public OiiiCompInvEntry getInstalledInvEntry(String name,
                                                 OiiiVersion startVer,
                                                 OiiiVersion endVer,
                                                 boolean bCompatible, String sOhLoc)
    {
      	OiiiOracleHomeInfo ohi = getHomeWithLocation(sOhLoc);

		// An unknown location yields null rather than an exception.
		return ohi == null ? null : getInstalledInvEntry(name, startVer, endVer, bCompatible, ohi.getIndex());
    }


    // Backup central inventory. This method takes a backup of the ContentsXML
    // dir under the inventory location into a timestamped backup dir.
    private void backupCentralInventory() {
        OiiiInstallAreaControl iac = (OiiiInstallAreaControl)getAreaControl();
        if (iac == null) {
            _logger.warning("Unable to back up central inventory (no install area control)");
            return;
        }

        String invLoc = iac.getAreaRoot();

        String backupDir = invLoc + File.separator + "backup";
        String backupTimestampDir = backupDir + File.separator + UtilityOps.getSessionTimeStamp();

        try {
            // A false result, meaning no source or an existing backup, still goes on to the
            // permission change. Any failure is only logged, so the caller goes on without a
            // backup.
            boolean success = backup(invLoc, backupTimestampDir, "ContentsXML");

            if (success) {
                _logger.info("Saved a backup of central inventory at " + invLoc);
            }
            changeBackupPermission(backupTimestampDir);
        } catch (Exception e) {
            _logger.warning("Error while taking backup of central inventory at " + invLoc + ": " +
                            e.getMessage());
        }

    }

    // Backup home inventory. This method takes a backup of the ContentsXML,
    // Scripts and Clone dirs under the home inventory location into a
    // timestamped backup dir.
    private void backupHomeInventory(OiiiOracleHomeInfo ohInfo) throws OiifbCancelException {

        _logger.info("Saving a backup of inventory for home:" + ohInfo.getLocation());

        final String ohInvLoc;
        // With concurrency control the location comes from the home info itself; without it, from
        // the shared install area control by index.
        if (_nextgenConcurrencyControl) {
            ohInvLoc = OiiiInstallAreaControl.getInventoryLocForHome(ohInfo);
        } else {
            OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
            ohInvLoc = iac.getInventoryLocForHome(ohInfo.getIndex());
        }

        String backupDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(ohInvLoc, "backup"));
        String backupTimestampDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupDir,
                                                                                     UtilityOps.getSessionTimeStamp()));
        try {
            backup(ohInvLoc, backupTimestampDir, "ContentsXML");
            backup(ohInvLoc, backupTimestampDir, "Scripts");
            backup(ohInvLoc, backupTimestampDir, "Clone");
            changeBackupPermission(backupTimestampDir);
        } catch (OiifbCancelException e) {
            _logger.warning("Error while taking backup of home inventory: " +
                    ohInvLoc + ": " + e.getMessage());
            throw e;
        } catch (Exception e) {
            _logger.warning("Error while taking backup of home inventory: " +
                            ohInvLoc + ": " + e.getMessage());
        }
    }

    // create a back of dir if it exists.
    private boolean backup(String src, String dest,
                                  String dir) throws IOException, OiifbCancelException {

        String source = OiixPathOps.getNativeForm(OiixPathOps.concatPath(src,dir));
        File file = new File(source);
        if (file.exists()) {
            String destination = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dest,dir));
            _logger.fine("Inventory backup: " + destination);
            // All calls in one session use the same timestamp directory, so an existing
            // destination is never overwritten and the call returns false.
            if (new File(destination).exists()) {
                //backup already in progress, don't overwrite
                _logger.warning("Backup already in progress, omitting backup to " + destination);
                return false;
            } else if (file.isDirectory()) {
                OiixFileOps.copyDir(file, new File(destination));
            } else {
                OiixFileOps.copyFile(source, destination, true, false);
            }
            return true;
        }

        return false;
    }

    // Change the permission to group(-w) other(-rwx) so that
    // backup folder have only user (rwx) permission
    private void changeBackupPermission(String backupTimestampDir) {
        // Runs only on Unix and only if the backup directory exists. A chmod failure is logged and
        // not thrown.
        if(Util.isFileExists(backupTimestampDir) && OiixInstallUtil.isUnix()) {
            try {
                OiipuUnixOps.chmodRecursive(backupTimestampDir, "g-w,o-rwx");
            } catch (OiilNativeException e) {
                _logger.warning("recursive chmod failed: " +
                                "path=" + backupTimestampDir +
                                " mode=" + "g-w,o-rwx");
            }
        }
    }


    // Not implemented; these always return null.
    public Vector getAllCompsVect(int homeIndex, boolean bAddon) {
		return null;
	}

	public Vector getAllCompsVect(String homeLocation, boolean bAddon) {
		return null;
	}

	public Vector getAllCompsVect(OiiiOracleHomeInfo oohi, boolean bAddon) {
		return null;
	}

    /**
     * Allowed only when concurrency control is off.
     */
    public void setAreaControl(OiiiTargetAreaControl tac) {
        if (_nextgenConcurrencyControl)
            throw new IllegalStateException("setAreaControl() not supported");
        m_areaControl = tac;
    }

    public File getInventoryFile() {
        return _inventoryFile;
    }

    synchronized void deleteHomesFromRegistryNCC() {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("deleteHomesFromRegistry() not supported");

        // Registry entries exist only on Windows; elsewhere this does nothing.
        if (!OiixInstallUtil.isWindows())
            return;

        for (OiiiOracleHomeInfo info : _removedHomes) {
            if (info.isRemoved()) {
                try {
                    // Delete the oracle home from registry on windows
                    OiipgOracleHomes.removeHome(info.getLocation(), info.getName());
                } catch (OiilNativeException e) {
                    _logger.finest(StringUtil.getStackTrace(e));
                }
            }
        }


    }

    // Drops removed homes from the home list, removing them from the registry.
    void updateHomesNCC() {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("updateHomesNCC() not supported");

        synchronized (this) {
            Vector<OiiiOracleHomeInfo> homes = getAllOUIHomes();

            Vector<OiiiOracleHomeInfo> updatedHomes =
                new Vector<OiiiOracleHomeInfo>(homes.size());

            for (int i = 0; i < homes.size(); i++) {
                OiiiOracleHomeInfo homeInfo = homes.elementAt(i);

                try {
                    if (homeInfo.isRemoved())
                        OiipgOracleHomes.removeHome(homeInfo.getLocation(), homeInfo.getName());
                    else {
                        updatedHomes.add(homeInfo);
                    }
                } catch (OiilNativeException e) {
                    _logger.finest(e.getMessage());
                }
            }

            // The filtered list replaces the field in one assignment. A removed home is left out
            // even when its registry removal fails.
            _oracleHomes = updatedHomes;
        } // synchronized
    }

    /** Writes the homes to the central inventory if it is dirty, after backing it up. */
    public void saveInstallInventoryEarlyNCC()
        throws IOException, OiifbCancelException
    {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("saveInstallInventoryNCC() not supported");

        // The stack trace of a dummy Throwable shows which caller asked for the save.
        if (_debug)
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        _logger.fine("@ncc: saveInstallInventoryEarlyNCC");
        // A wrong mode is only logged; the save still goes ahead.
        if (!OiixInstallUtil.isInstallOrCloneMode() && !OiixInstallUtil.isDeinstallMode()) {
            _logger.severe("@ncc: saveInstallInventoryEarlyNCC, wrong mode");
        }

        // Nothing is written unless the central inventory is dirty. The backup comes first so it
        // holds the state before this write, and the Windows registry entries are removed before
        // the homes are written.
        if (isCentralInvDirty()) {

        if (! OiixInstallUtil.isOptionSet("oracle.installer.nobackupInventory")) {
            backupCentralInventory();
        }

        deleteHomesFromRegistryNCC();

        OiiiWriterFactory.getInstallInventoryWriter().writeHomes((OiiiInstallAreaControl)getAreaControl());
        setCentralInventoryPermissions();
        }
        logInvToLogFile();
    }


    /**
     * Merges the homes cached by this session (prevVec) into the homes just read from the central
     * inventory (newVec), keyed by canonical location so that two spellings of one path count as
     * the same home. Every conflict is counted and logged before a single InventoryException is
     * thrown, so the log shows all of them at once. The result follows HashMap order, not the
     * order of either input.
     */
    private Vector<OiiiOracleHomeInfo> reconcileNCC(Vector<OiiiOracleHomeInfo> prevVec,
                                                    Vector<OiiiOracleHomeInfo> newVec)
        throws InventoryException
    {
        if (! _nextgenConcurrencyControl)
            throw new IllegalStateException("reconcileNCC() not supported");

        _logger.fine("@ncc: reconcileNCC");
        int err = 0;
        HashMap<String, OiiiOracleHomeInfo> newMap =
            new HashMap<String, OiiiOracleHomeInfo>(newVec.size());

        for (OiiiOracleHomeInfo newHome : newVec) {
            String ohLoc = newHome.getLocation();

            // A new home without a location is dropped with a log entry but does not count as an
            // error, unlike a cached home without one.
            if (StringUtil.isNullOrEmpty(ohLoc)) {
                _logger.severe("No location for home: " + newHome.toString());
                continue;
            }
            ohLoc = Util.getCanonicalPath(ohLoc);
            // A later home in newVec with the same canonical path replaces an earlier one.
            newMap.put(ohLoc, newHome);
        }

        for (OiiiOracleHomeInfo prevHome : prevVec) {
            if (_logger.isLoggable(Level.FINEST))
                _logger.finest("Considering cached home: " + prevHome.toString() +
                               " dirty:" +  prevHome.isDirty() +
                               " flags:" + prevHome.getDirtyFlagsStr());

            String prevLoc = prevHome.getLocation();
            if (StringUtil.isNullOrEmpty(prevLoc)) {
                // No home location. Exclude this home from the result
                _logger.severe("@ncc: Ignoring cached home with no location: " + prevHome.toString());
                err++;
            } else {
                prevLoc = Util.getCanonicalPath(prevLoc);

                OiiiOracleHomeInfo newHome = newMap.get(prevLoc);
                // A cached home that was added is merged only if the central inventory does not
                // already hold its location; otherwise that is an error.
                if (prevHome.isAddedSinceLastUpdate()) {
                    if (newHome != null) {
                        // Means that this home is cached from a session which
                        // created the home but didn't release the inventory.
                        String msg = "@ncc: Cached home " + prevLoc +
                                     " was added since last update " +
                                     "but is already present in current central inventory: " +
                                     newHome.toString();
                        _logger.severe(msg);
                        err++;
                    } else {
                        // This work should be merged so let's add it since it
                        // isn't already present.
                        newMap.put(prevLoc, prevHome);
                        _logger.finest("@ncc: Adding cached home to newMap");
                    }
                } else if (prevHome.isRemoved()) {
                    if (newHome != null &&  ! newHome.isRemoved()) {
                        String msg = null;
                        if (prevHome.isDirty()) {
                            // This indicates that the home installed from this
                            // session was modified (dirty) and had been removed
                            // from the inventory, but it is still there.
                            msg = "@ncc: Cached home " + prevLoc +
                                  " was modified (removed) but is present in " +
                                  "current central inventory: " + newHome.toString();
                            _logger.severe(msg);
                            err++;
                        } else {
                            // This indicates that the home removed from this
                            // session was unmodified and has been removed
                            // from the inventory, but it is still there.
                            msg = "@ncc: Cached home " + prevLoc +
                                  " was removed but is present in " +
                                  "current central inventory: " + newHome.toString();
                            _logger.warning(msg);
                        }
                    } else {
                        // Home was removed from this session and it is no
                        // longer in the current central inventory. Add it
                        // to the information to write out.
                        newMap.put(prevLoc, prevHome);
                        _logger.finest("@ncc: Adding cached home to newMap");
                    }
                } else if (newHome != null) {
                    if (prevHome.isDirty()) {
                        if (newHome.isRemoved()) {
                            String msg = "@ncc: Cached home " + prevLoc +
                                         " is dirty but has already been removed " +
                                         "in current central inventory: " + newHome.toString();
                            _logger.severe(msg);
                            err++;
                        } else {
                            newMap.put(prevLoc, prevHome);
                            _logger.finest("@ncc: Adding cached home to newMap");
                        }
                    } else {
                        _logger.finest("@ncc: Cached home already in newMap");
                    }
                } else {
                    if (prevHome.isDirty()) {
                        String msg = "@ncc: Cached home " + prevLoc +
                                     " is dirty but not present in current central inventory";
                        _logger.severe(msg);
                        err++;
                    } else {
                        // The cached home was unmodified and is no longer
                        // present in the current central inventory.
                        String msg = "@ncc: Cached home " + prevLoc +
                                     " is not present in current central inventory";
                        _logger.warning(msg);
                    }
                }
            }
        }

        if (err > 0) {
            String msg = "@ncc: can't reconcile; see log";
            _logger.severe(msg);
            throw new InventoryException(msg);
        }

        Vector<OiiiOracleHomeInfo> result = new Vector<OiiiOracleHomeInfo>(newMap.size());

        for (OiiiOracleHomeInfo info : newMap.values())
            result.add(info);

        return result;
    }


    @Override
    public void dispose() {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("dispose() not supported");

        super.dispose();
        // After dispose the home lists are null, so methods that iterate them must not be called
        // again. The timestamp goes back to -1.
        _oracleHomes = null;
        _removedHomes = null;
        _inventoryFileTimeStamp = -1L;

    }


    public static void checkInternalConsistency(OiiiInstallAreaControl iac,
                                                OiiiInstallInventory thisInstallInv)
    {
        if (iac == null) {
            _logger.severe(StringUtil.getStackTrace(new Throwable()));

            String msg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_NULL_IAC");

            _logger.severe(msg);
            throw new IllegalStateException(msg);
        }

        OiiiInstallInventory installInv = iac.getInstallInventory();
        if (installInv == null) {
            _logger.severe(StringUtil.getStackTrace(new Throwable()));

            String msg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_NULL_INSTALL_INV",
                new String[] { iac.getAreaRoot()});

            _logger.severe(msg);
            throw new IllegalStateException(msg);
        }

        // The identity check runs only with concurrency control and only when thisInstallInv is
        // not null, so passing null skips it.
        if (_nextgenConcurrencyControl) {
            if (thisInstallInv != null && installInv != thisInstallInv) {
                _logger.severe("thisInstallInv=" + thisInstallInv + " installInv=" + installInv +
                               " iac=" + iac);
                _logger.severe(StringUtil.getStackTrace(new Throwable()));

                String msg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_INTERNAL_ERROR");

                _logger.severe(msg);
                throw new IllegalStateException(msg);
            }
        }
    }

    public static void updateOracleHomeName(OiiiOracleHomeInfo ohi,
                                            OiisVariable         ohNameVar) {
        String newName = ohi.getName();
        String oldName = (String) ohNameVar.getValue();

        // The comparison ignores case, so a change only in case is not passed on.
        if (!newName.equalsIgnoreCase(oldName)) {
            _logger.finest("@ncc: setting ORACLE_HOME_NAME to " + newName +
                           ", was " + oldName);

            // The variable, the inputs and the object store are updated in that order. A failure
            // is logged, not thrown, and skips the steps after it.
            try {
                ohNameVar.setValue(newName, true);
                InputHandler.getInputs().setVariable("ORACLE_HOME_NAME", newName);
                OiixNextGenUtil.addUserVariablesToObjectStore();
            } catch (OiifbCancelException e) {
                _logger.warning(StringUtil.getStackTrace(e));
            } catch (OiisVarSettingException e) {
                _logger.warning(StringUtil.getStackTrace(e));
            }
        }
    }
}
