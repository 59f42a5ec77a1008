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

    private int m_nHomeType = 0;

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
}
