package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.FileLockService;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.helpers.ComponentHelper;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiit.OiitConflictResolver;
import oracle.sysman.oii.oiit.OiitDefaultConflictResolver;
import oracle.sysman.oii.oiit.OiitLockHeartbeat;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiit.OiitTargetLocker;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixJarModifier;
import oracle.sysman.oii.oiix.OiixJarModifierPool;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * Base for one target area rooted at a canonical directory. It does two jobs: it holds the
 * inventory lock in one of two modes, and it generates relative locations for components, install
 * jars, scripts, data files and libraries.
 */
public abstract class OiiiTargetAreaControl {

    private static final Logger _logger = Logger.getLogger(OiiiTargetAreaControl.class.getName());
    private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");
    /**
     * The lock mode is fixed once per JVM. File-lock-service mode is used unless the
     * noFileLockService system property is true. Otherwise the heartbeat locker is used, and every
     * instance follows the same branch.
     */
    private static final boolean _useFileLockService = !Boolean.getBoolean("noFileLockService");

    public static final String COMPONENTS_LOC       = "Components";
    public static final String PATCHES_LOC          = "Patches";
    public static final String PATCHSETS_LOC        = "PatchSets";
    public static final String DATAFILES_LOC        = "DataFiles";
    public static final String EXPANDED_LOC         = "Expanded";
    public static final String DISK_LOC             = "Disk";
    /**
     * Evaluated once at class load. getDefaultDiskLocation uses it in place of DiskN when the
     * stage is a comp archive stage.
     */
    public static final String ARCHIVE_LOC             = ComponentHelper.getInstallDir();
    public static final String STAGE_LOC              = "stage";
    public static final String SCRIPTS_DIR          = "Scripts";
    public static final String[] LIBS_LOC           = new String[] { "Actions", "Queries", "Dialogs" };
    /**
     * These are slot indexes into the array returned by genCompLocations. STAGE_LOCATIONS_COUNT
     * sizes that array, so it must stay one above the highest slot index.
     */
    public static final int STAGE_COMP_INSTALL_LOC      = 0;
    public static final int STAGE_INSTALL_JAR_NAME      = 1;
    public static final int STAGE_COMP_PACKAGE_NAME     = 2;
    public static final int STAGE_COMP_SCRIPT_LOC       = 3;
    public static final int STAGE_COMP_DATAFILES_LOC    = 4;
    public static final int STAGE_COMP_GROUPS_LOC       = 5;
    public static final int STAGE_COMP_EXPANDED_LOC     = 6;
    public static final int STAGE_COMP_SCRIPTS_BASE     = 7;
    public static final int STAGE_COMP_DISK_NUM_STRING  = 8;
    public static final int STAGE_LOCATIONS_COUNT       = 9;
    public static final String INSTALL_JAR_PREFIX   = "install";

    protected OiiiAreaInventory m_areaInv;

    // Root of the Target Area
    private String m_areaRoot;
    /**
     * Heartbeat mode only. A non-null m_lockHb means the writer lock is held, and a non-null
     * m_readHb means the reader lock is held. m_lockState is expected to agree with them, and a
     * mismatch is only logged.
     */
    private volatile OiitLockHeartbeat m_lockHb;
    private volatile OiitLockHeartbeat m_readHb;

    /* States of m_lockState */
    public static final int READ_LOCK     = 0;
    public static final int WRITE_LOCK    = 1;
    public static final int NO_LOCK       = 2;

    // Timings
    private long _startReaderGrab = 0;
    private long _startWriterGrab = 0;
    private long _totalMillis = 0; // For reader and writer hold times

    // m_lockState can be READ_LOCK, WRITE_LOCK, or NO_LOCK.
    private volatile int m_lockState = NO_LOCK;

    // File lock stuff
    protected final String LOCKS_DIR = "locks";
    protected final String LOCK_FILENAME = "inventory.lock";

    /**
     * This is <canonical root>/locks/inventory.lock. Because it is built from the canonical root,
     * instances given different spellings of one directory share the same lock file.
     */
    protected final File m_lockfile;

    /**
     * These are passed to FileLockService's limited-wait calls. They can be overridden by
     * oracle.installer.attempts and oracle.installer.waitTime (milliseconds).
     */
    private static final int DEFAULT_WAIT_TIME = 5000; // milliseconds
    private int m_waitTime = DEFAULT_WAIT_TIME;
    private static final int DEFAULT_ATTEMPTS  = 10;
    private int m_attempts = DEFAULT_ATTEMPTS;

    /**
     * Static, so the disk usage report is printed for the first instance in the JVM only.
     */
    private static int m_nDiskUsageLogEntries = 0;
    public static final String COMPS_XML_FILENAME        = "comps.xml";          //Component Info filename
    public static final String PRODUCTS_XML_FILENAME     = "products.xml";       //Products to Component map filename
    public static final String REL_NOTES_XML_FILENAME    = "releaseNotes.xml";   //Release Notes Information filename
    public static final String LIBS_XML_FILENAME         = "libs.xml";           //Library Information filename
    public static final String SHIPHOMEINFO_PROPERTIES_FILENAME = "shiphomeinfo.properties"; //Ship home configuration information filename
    public static final String CONFIG_XML_FILENAME       = "config.xml";         //Top level install configuration information filename
    public static final String CONFIG_OUI_VAR_XML_FILENAME = "OuiConfigVariables.xml";
    public static final String TL_UA_FILENAME            = "TopLevel_UserAction.properties";
    public static final String INSTANTIATE_XML_FILENAME  = "instantiate.xml";
    public static final String SHINFO_XML_FILENAME       = "shiphomeproperties.xml"; //Ship home configuration information filename
    public static final String OHINFO_XML_FILENAME       = "oraclehomeproperties.xml"; // Oracle home information filename
    public static final String CHINFO_XML_FILENAME       = "compositehomeproperties.xml"; // Composite home information filename
    public static final String WINACTIONS_XML_FILENAME   = "desktopactions.xml";


    protected OiiiTargetAreaControl( String areaRoot )
    {
        // An empty root would resolve every relative location against an unspecified directory, so
        // it is refused up front.
        if ( StringUtil.isNullOrEmpty( areaRoot ) ) {
            throw new IllegalArgumentException( "areaRoot must be non-null, non-empty" );
        }

        // Use the canonical form of the area root
        m_areaRoot = Util.getCanonicalPath( areaRoot );
        m_areaInv = null;
        m_lockHb = null;
        m_readHb = null;
        m_lockState = NO_LOCK;

        // Built from m_areaRoot after canonicalisation so the lock path is the same for every
        // alias of the root.
        m_lockfile = new File( new File( m_areaRoot, LOCKS_DIR), LOCK_FILENAME );
        // The overrides are read only in file-lock mode, because the heartbeat locker never uses
        // the attempt and wait settings.
        if (_useFileLockService) {
            String attempts = System.getProperty("oracle.installer.attempts");
            if (!StringUtil.isNullOrEmpty(attempts)) {
                try {
                    // Any parsable int is taken as is, including zero or negative values.
                    // Unparsable text leaves the default and logs a warning.
                    m_attempts = Integer.parseInt(attempts);
                } catch(NumberFormatException e) {
                    _logger.warning("Ignoring oracle.installer.attempts");
                }
            }

            String waitTime = System.getProperty("oracle.installer.waitTime");
            if (!StringUtil.isNullOrEmpty(waitTime)) {
                try {
                    m_waitTime = Integer.parseInt(waitTime);
                } catch (NumberFormatException e) {
                    _logger.warning("Ignoring oracle.installer.waitTime");
                }
            }
        }
        if (OiiolTextLogger.PRINT_MEMORY) {
            OiiolTextLogger.printMemory("Initial access to target area " + m_areaRoot, System.currentTimeMillis());
        }
        if (OiiolTextLogger.PRINT_DISKUSAGE && m_nDiskUsageLogEntries == 0) {
            OiiolTextLogger.printDiskUsage("OiiiTargetAreaControl", System.currentTimeMillis());
            m_nDiskUsageLogEntries = 1;
        }

        _logger.finest("OiiiTargetAreaControl this=" + this
                        + " m_areaRoot=" + m_areaRoot);
    }

    /**
     * Grab the writer lock
     *
     * @exception OiitTargetLockNotAvailableException The writer lock
     * is held by another process.
     * @exception IOException The writer lock cannot be acquired for
     * some other reason.
     */
    public void grabWriterLock() throws OiitTargetLockNotAvailableException, IOException
    {
        // Every public lock call goes through the synchronized _manageLocks, so lock-state
        // transitions on one instance never interleave.
        _manageLocks( true /* grab */, false /* !reader */, false);
    }

    public void grabWriterLock(boolean bMonitor)
        throws OiitTargetLockNotAvailableException, IOException
    {
        _manageLocks( true /* grab */, false /* !reader */, bMonitor);
    }


    /**
     * Runs only under _manageLocks' monitor. Grabbing an already held writer lock is a no-op, and
     * there is no hold count, so a single release drops it.
     */
    private void _grabWriterLock(boolean bMonitor) throws OiitTargetLockNotAvailableException, IOException
    {
        debug( "grabWriterLock", true );

        if (_useFileLockService) {
            // This check runs on every call, even when this instance already holds WRITE_LOCK.
            // Finding a legacy writer fails the call without changing m_lockState.
            if (OiitTargetLocker.isLegacyWriterCurrent(m_areaRoot)) {
                _logger.warning("@ncc: Detected legacy lock");
                throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD, m_areaRoot);
            }
            if (m_lockState == NO_LOCK) {
                // Reached only from NO_LOCK. If the lock isn't obtained within the limited wait,
                // the call throws and the state stays NO_LOCK.
                if (FileLockService.getFileLockWithLimitedWait(m_lockfile, m_attempts, m_waitTime)) {
                    m_lockState = WRITE_LOCK;
                } else {
                    throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD, m_areaRoot);
                }
            }
            else if (m_lockState == READ_LOCK) {
                _logger.fine("About to release existing shared lock in order to try to get an exclusive lock");
                // The upgrade is not atomic. The shared lock is dropped before the exclusive lock
                // is requested, so another process can take the lock in between. If this release
                // throws, the IOException propagates and the state still reads READ_LOCK.
                FileLockService.releaseFileLock(m_lockfile);

                // Pretend that we have released the lock before acting so we won't
                // get confused from this point forward.
                m_lockState = NO_LOCK;

                _logger.fine("Released existing shared lock before attempting to get an exclusive lock");
                // If the exclusive lock is refused but the shared lock is regained below, the
                // method returns normally with m_lockState at READ_LOCK. Callers that need the
                // writer lock must check getLockState(). The call throws only when both attempts
                // fail.
                if (FileLockService.getFileLockWithLimitedWait(m_lockfile, m_attempts, m_waitTime)) {
                    m_lockState = WRITE_LOCK;
                } else {
                    // Get back the shared lock else we're holding no lock
                    if (FileLockService.getSharedLock(m_lockfile)) {
                        m_lockState = READ_LOCK;
                    } else {
                        _logger.warning("Lost the shared lock; no lock now");
                        m_lockState = NO_LOCK;
                        throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD, m_areaRoot );
                    }
                }
            }
            else if (m_lockState == WRITE_LOCK) {
                _logger.fine("grabWriterLock: shared lock already held by this JVM");
            }

            debug( "grabWriterLock", false );
            return;
        }

        // In heartbeat mode, a non-null writer heartbeat alone means the writer lock is already
        // held.
        if (m_lockHb != null) {
            if (m_lockState != WRITE_LOCK) logInternalInconsistency();
            // Already holding writer lock
            _logger.fine("grabWriterLock: writer lock already held by this JVM");
        }
        else {
            try {
                // Upgrade any held reader lock to a writer lock
                OiitConflictResolver cl = new OiitDefaultConflictResolver();
                OiitTargetLocker tl = new OiitTargetLocker( m_areaRoot, cl );
                // m_readHb may be null here, in which case no reader lock is held before the
                // upgrade. The finally block clears m_readHb even when the upgrade throws. In that
                // case m_lockState keeps its previous value.
                m_lockHb = tl.upgradeToWriterLock( m_readHb, false );
                m_lockState = WRITE_LOCK;
            }
            finally {
                m_readHb = null;
            }
        }

        debug( "grabWriterLock", false );
    }

    /**
     * Release writer lock
     *
     */
    public void releaseWriterLock()
    {
        try
        {
            // Release never throws to callers. Any failure is only logged.
            _manageLocks( false /* release */, false /* !reader */, false );
        }
        catch (Exception e)
        {
            _logger.warning("Unexpected " + e.getMessage());
        }
    }

    /**
     * The modes differ here. File-lock mode drops straight to NO_LOCK. Heartbeat mode downgrades
     * to a reader lock, so a full release there also needs releaseReaderLock().
     */
    private void _releaseWriterLock()
    {
        debug( "releaseWriterLock", true );

        if (_useFileLockService) {
            if (m_lockState == WRITE_LOCK) {
                try {
                    FileLockService.releaseFileLock(m_lockfile);
                } catch (IOException e) {
                    _logger.warning("Unexpected " + e.getMessage());
                }
                // The state becomes NO_LOCK even when releasing the file lock failed.
                m_lockState = NO_LOCK;
            } else {
                _logger.fine("releaseWriterLock: no writer lock is currently held by this JVM");
            }

            debug("releaseWriterLock", false);
            return;
        }

        if (m_lockHb != null) {
            if (m_lockState != WRITE_LOCK) logInternalInconsistency();
            try {
                OiitConflictResolver cl = new OiitDefaultConflictResolver();
                OiitTargetLocker tl = new OiitTargetLocker( m_areaRoot, cl );
                // If the downgrade fails, both heartbeats are null afterwards and the state is
                // NO_LOCK.
                m_readHb = tl.downgradeToReaderLock( m_lockHb );
                m_lockHb = null;
                m_lockState = READ_LOCK;
            }
            catch (Exception e) {
                // Downgrade failed; treat as holding no lock at all.
                m_lockHb = null;
                m_lockState = NO_LOCK;
            }
        }
        else {
            _logger.fine("releaseWriterLock: no writer lock is currently held by this JVM");
        }

        debug( "releaseWriterLock", false );
    }

    /**
     * Grab the reader lock
     *
     * @exception OiitTargetLockNotAvailableException the reader lock
     * cannot be acquired
     * @exception IOException the reader lock cannot be acquired
     * for some other reason
     */
    public void grabReaderLock() throws OiitTargetLockNotAvailableException, IOException
    {
        _manageLocks( true /* grab */, true /* reader */, false );
    }

    /**
     * Runs only under _manageLocks' monitor. Any lock already held, reader or writer, satisfies a
     * reader request. A held writer lock is never downgraded by this call.
     */
    private void _grabReaderLock() throws OiitTargetLockNotAvailableException, IOException
    {
        debug( "grabReaderLock", true );

        if (_useFileLockService) {
            // Same legacy-writer check as the writer path. It fails without touching m_lockState.
            if (OiitTargetLocker.isLegacyWriterCurrent(m_areaRoot)) {
                _logger.warning("Detected legacy lock");
                throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD, m_areaRoot);
            }

            if (m_lockState == NO_LOCK) {
                if (FileLockService.getSharedLockWithLimitedWait(m_lockfile, m_attempts, m_waitTime)) {
                    m_lockState = READ_LOCK;
                } else {
                    _logger.warning("getSharedLockWithLimitedWait failed, m_attempts=" + m_attempts + " m_waitTime=" + m_waitTime);
                    throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD, m_areaRoot);
                }
            } else {
                // A second grab is not counted, so a single releaseReaderLock() ends the shared
                // hold.
                _logger.fine("grabReaderLock: already locked: m_lockState="
                             + m_lockState
                             + " m_areaRoot="
                             + m_areaRoot);
            }

            debug("grabReaderLock", false);
            return;
        }

        if (m_lockHb != null) {
            if (m_lockState != WRITE_LOCK) logInternalInconsistency();
            // Already holding writer lock
            _logger.fine("grabReaderLock: writer lock already held by this JVM");
        }
        else if (m_readHb != null) {
            if (m_lockState != READ_LOCK) logInternalInconsistency();
            // Already holding reader lock
            _logger.fine("grabReaderLock: reader lock already held by this JVM");
        }
        else {
            if (m_lockState != NO_LOCK) logInternalInconsistency();
            OiitConflictResolver cl = new OiitDefaultConflictResolver();
            OiitTargetLocker tl = new OiitTargetLocker( m_areaRoot, cl );
            // If getReaderLock throws, the state and heartbeats stay at NO_LOCK and null.
            m_readHb = tl.getReaderLock();
            m_lockState = READ_LOCK;
        }

        debug( "grabReaderLock", false );
    }

    /**
     * Release reader lock
     */
    public void releaseReaderLock()
    {
        try {
            _manageLocks( false, true, false );
        }
        catch (Exception e) {
            _logger.warning("Unexpected exception: " + e.getMessage());
        }
    }

    /**
     * In file-lock mode this acts only from READ_LOCK. Under WRITE_LOCK it does nothing, and the
     * writer must be released through releaseWriterLock(). The state becomes NO_LOCK even if the
     * release reports an IOException.
     */
    private void _releaseReaderLock()
    {
        debug( "releaseReaderLock", true );

        if (_useFileLockService) {
            if (m_lockState == READ_LOCK) {
                try {
                    FileLockService.releaseFileLock(m_lockfile);
                } catch (IOException e) {
                        _logger.warning(e.getMessage());
                }
                m_lockState = NO_LOCK;
            }
            debug("releaseReaderLock", false);
            return;
        }

        // Heartbeat mode releases only a reader heartbeat. A held writer heartbeat is left
        // untouched.
        if (m_readHb != null) {
            if (m_lockState != READ_LOCK) logInternalInconsistency();
            m_readHb.releaseLock();
            m_readHb = null;
            m_lockState = NO_LOCK;
        }

        debug( "releaseReaderLock", false );
    }

    /**
     * Dispatches to the lock grab/release helpers.
     *
     * @param grab true if grabbing lock, false if releasing
     * @param reader true for the reader, false for the writer
     */
    private synchronized void _manageLocks( boolean grab, boolean reader, boolean bMonitor )
        throws OiitTargetLockNotAvailableException, IOException
    {
        if ( _debug ) {
            Throwable t = new Throwable();
            String trace = StringUtil.getStackTrace( t );
            _logger.finest( trace );
        }

        if ( grab ) {
            if ( reader ) {
                _grabReaderLock();
            }
            else {
                _grabWriterLock(bMonitor);
            }
        }
        else {
            if ( reader ) {
                _releaseReaderLock();
            }
            else {
                _releaseWriterLock();
            }
        }
    }

    /**
     * Always returns null.
     */
    public ResourceBundle getResourceBundle( OiiiCompInvEntry ie, Locale loc )
    {
        // Returns null for every entry and locale, so callers must handle a null bundle.
        return null;
    }

    /**
     * @see #getResourceBundle( OiiiCompInvEntry, Locale )
     */
    public ResourceBundle getResourceBundle( OiiiCompInvEntry ie )
    {
        return getResourceBundle( ie, null );
    }

    /**
     * Set new inventory
     *
     * @param areaInv the area inventory
     */
    protected void setAreaInventory( OiiiAreaInventory areaInv )
    {
        m_areaInv = areaInv;
    }

    /**
     * Returns the area inventory
     *
     * @return the area inventory
     */
    public OiiiAreaInventory getAreaInventory()
    {
        return m_areaInv;
    }

    /**
     * Returns the root area location
     *
     * @return root area
     */
    public String getAreaRoot()
    {
        return m_areaRoot;
    }

    /**
     * genFileSysLoc
     * @param relLoc The relative location of file we want the absolute file system location for
     * @return The absolute file system location - always in the directory of the install area
     */
    public String genFileSysLoc( String relLoc )
    {
        // Always relative to the area root, unlike genLogLoc and genLibLoc, which honour system
        // properties.
        return OiixPathOps.concatPath( m_areaRoot, relLoc );
    }

    /**
     * genLogLoc
     * @param relLoc The relative location of log file we want the absolute file system location for
     * @return The absolute file system location - using the oracle.installer.log_loc property,
     * and defaulting to the the inventory root if not set ...this property should be used for the
     * logs and traces ONLY
     */
    public String genLogLoc( String relLoc )
    {
        String logLoc = null;
        Properties pp = System.getProperties();

        // The property is read on every call, so a change takes effect on the next call. When it
        // is unset, the area root is used.
        logLoc =  pp.getProperty("oracle.installer.log_loc", m_areaRoot);

        return OiixPathOps.concatPath( logLoc, relLoc );
    }

    /**
     * genLibLoc - TL lib location
     * @param relLoc The relative location of file we want the absolute file system location for
     * @return The absolute file system location - using the oracle.installer.lib_loc property,
     * and defaulting to the the inventory root if not set ...this property should be used for the
     * libs ONLY
     */
    public String genLibLoc( String relLoc )
    {
        String libLoc = null;
        Properties pp = System.getProperties();

        // The property is read on every call. genLibLocation probes and creates library
        // directories under this location, not under the area root.
        libLoc =  pp.getProperty("oracle.installer.lib_loc", m_areaRoot);

        return OiixPathOps.concatPath( libLoc, relLoc );
    }

    /**
     * cleanUpInvDir - Remove any compInst locations on disk that are not
     * referenced by the inventory
     */
    public void cleanUpInvDir()
    {
        cleanUpInvDir(true);
    }

    public void cleanUpInvDir(boolean bCleanComps)
    {
        // The map is built from the current m_areaInv, so cleanup keeps exactly what that
        // inventory references at this moment.
        OiiiTargetAreaMap tam = new OiiiTargetAreaMap();
        tam.setStageLoc( m_areaRoot );
        // create target area map from ARINV
        tam.buildInternal(m_areaInv, bCleanComps);

        if (bCleanComps)
        {

        //remove diskN directories per components on disk that are not in oraInst.xml
            tam.removeExtraCompDirs( genLogLoc(""));

        //remove install*jar files per components that are not refereced in oraInst.xml
            tam.removeExtraInstallDefnJars();

        //remove Lib directories per libs on disk that are not in oraInst.xml
            tam.removeExtraLibDirs( genLibLoc("") );

            //remove component dirs on disks 2..N that do not appear in inventory
            int nDisk = getTotalDisks(m_areaInv);

            // Disk 1 is covered by the removeExtraCompDirs call above. getTotalDisks returns -1
            // for a non-stage inventory or an empty one, so this loop then runs zero times.
            for(int i=2; i<= nDisk; i++)
            {
                // For i above 1 this goes two levels up from the root into Disk<i>/stage/, or into
                // the archive dir on a comp archive stage. Example: root a/Disk1/stage with i = 2
                // gives a/Disk1/stage/../../Disk2/stage/.
                String sDiskLoc = OiiiTargetAreaControl.getDefaultDiskLocation(m_areaRoot, i);

                tam.removeExtraCompDirs(sDiskLoc);
            }

            //remove Scripts dirs
            tam.removeScriptsDirs( OiixPathOps.concatPath(m_areaRoot,SCRIPTS_DIR) );
        }

    }


    /**
     * genLocation - Support for hierarchic names, used by the gen*Location() methods
     * that build parts of file paths from component or library names.
     */
    private static String genLocation(String hierName)
    {
        // Currently returns the name unchanged. Every library and component path is built through
        // it, so hierarchical-name handling belongs here.
        return hierName;
    }

    /**
     * genCompInstallLocation - generate a core metadata component install location
     * @param cid instance of OiiiCompInstallID defining the component/version/type of this entry
     * @exception IOException required in case we have to create a directory on disk, and the creation fails
     * @return unique relative location for component installation
     */
    public String genCompInstallLocation( OiiiCompInstallID cid ) throws IOException
    {
        // An empty platform list, passed on to the platform-aware overload, which also creates the
        // directory.
        Vector platforms = new Vector();
        return genCompInstallLocation(cid,platforms);
    }

    /**
     * genSeparateLoc - Determine whether a separate install location is required based on this and
     * other install IDs.
     * @param cie The entry we're testing
     * @param platforms A vector of platforms of the new entrty, to test against cie
     * @return true if cie is a stage entry with a different set of platforms to the input, false otherwise
     */
    protected boolean genSeparateLoc(OiiiCompInvEntry cie, Vector platforms)
    {
        // Only stage entries can require a separate location
        if ( cie instanceof OiiiStageCompInvEntry ) {
            // Only stage entries can force a separate location. For them, a separate location is
            // needed exactly when vectorSubset(existPlats, platforms) is false. Entries of any
            // other kind always share.
            Vector existPlats = ((OiiiStageCompInvEntry)cie).getPlatforms();
            if (!(OiixVectorOps.vectorSubset(existPlats, platforms)))
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * genCompLocations - generate a comp install location, jar name, Scripts Package, and script location
     * @param cid instance of OiiiCompInstallID defining the component/version/type of this entry
     * @exception IOException required in case we have to create a directory on disk, and the creation fails
     * @return unique relative location for component installation, jar name, Scripts Package & Script Location
     */
    public String[] genCompLocations( OiiiCompInstallID cid, Vector plats) throws IOException
    {
        // The result is indexed by the STAGE_* constants. A matching entry's location is reused,
        // and so is its jar when it names one, with no entry-count check on that jar. Otherwise a
        // new numbered directory is created on disk, and a jar with room is chosen.
        String compInstallLoc = null;
        String jarName = null;
        int diskNum;

        // Find a matching entry, collecting the directory indexes already used
        // and the jars which cannot be used.
        Vector usedDirs = new Vector(5);
        Hashtable unUsableJars = new Hashtable(5);
        // Assumes a stage inventory. A matching entry that is not an OiiiStageCompInvEntry makes
        // this cast throw ClassCastException.
        OiiiStageCompInvEntry cie = (OiiiStageCompInvEntry)findMatchingEntry(cid, plats, usedDirs, unUsableJars);

        if (cie != null)
        {
            if (cie.getJarName() != null)
            {
                jarName = cie.getJarName();
            }
            compInstallLoc = cie.getLocation();
        }
        else
        {
            // There's no matching component, we need to create a new dir.
            compInstallLoc = getNextAvailableCompLoc(cid, usedDirs);
        }

        // Failed to find a jar for the component, we need to create one
        if (jarName == null)
        {
            // unUsableJars already holds the jars of entries seen before a match, or of all
            // entries when nothing matched. The callee adds more to it.
            jarName = getNextAvailableInstallJarName(cid, unUsableJars);
        }

        String[] retLocs = new String[STAGE_LOCATIONS_COUNT];

        retLocs[STAGE_COMP_INSTALL_LOC] = compInstallLoc;
        retLocs[STAGE_INSTALL_JAR_NAME] = jarName;
        retLocs[STAGE_COMP_PACKAGE_NAME] = genPackageName(cid);
        // The script folder comes from the jar's run count. Example: install2.jar with package
        // Components.foo.v1_0 gives Scripts/2/Components/foo/v1_0.
        retLocs[STAGE_COMP_SCRIPT_LOC] = genScriptLocation(jarName,retLocs[STAGE_COMP_PACKAGE_NAME]);

        //Find appropriate Disk No
        diskNum = getDiskNumber(cid, plats);

        // Disk 1 gives <comp loc>DataFiles/ with no prefix. Disk 2 and above add a prefix that
        // climbs two levels and enters Disk<n>/stage/.
        retLocs[STAGE_COMP_DATAFILES_LOC] = genDataFilesLocation(compInstallLoc,diskNum);
        retLocs[STAGE_COMP_GROUPS_LOC]    = genGroupsLocation(compInstallLoc);
        retLocs[STAGE_COMP_EXPANDED_LOC]  = genExpandedDataFilesLocation(compInstallLoc,diskNum);
        retLocs[STAGE_COMP_SCRIPTS_BASE]  = genScriptBase(jarName);
        retLocs[STAGE_COMP_DISK_NUM_STRING] = Integer.toString(diskNum);

        return retLocs;
    }


    private String getNextAvailableCompLoc(OiiiCompInstallID cid, Vector usedDirs) throws IOException
    {
       return getCompLocation(cid, usedDirs, true);
    }

    /**
     * In the classic layout, number 0 means the unnumbered base directory. Otherwise N/ is
     * appended for the first N that is not in usedDirs and whose directory doesn't exist. Example:
     * usedDirs {1,2} with Components/foo/1.0/ present gives Components/foo/1.0/3/ when that is
     * absent. The next-gen layout uses the suffix as is, with no existence check.
     */
    private String getCompLocation(OiiiCompInstallID cid, Vector usedDirs, boolean createDir) throws IOException
    {
        File dirFile;
        int num;
        String compLoc = getComponentSuffix(cid);

        if (!OiixNextGenUtil.isNextGen()) {
            // find a dir number that isn't in currently used set
            num = 0;
            while ( true ) {
                if ( !usedDirs.contains( new Integer( num ) ) ) {
                    compLoc = getComponentSuffix(cid) + ( ( num > 0 ) ? ( num + "/" ) : "" );
                    dirFile = new File( OiixPathOps.getNativeForm( OiixPathOps.concatPath( m_areaRoot, compLoc ) ) );
                    if ( !dirFile.exists() ) {
                        break;
                    }
                }
                num += 1;
            }
        } else {
            // Next-gen layout: use the component suffix directly as the directory.
            dirFile = new File( OiixPathOps.getNativeForm( OiixPathOps.concatPath( m_areaRoot, compLoc ) ) );
        }
        if (createDir) {
            OiixFileOps.mkdirs(dirFile);
        }
        // mkdirs is judged by existence afterwards, so a directory created concurrently also
        // counts as success.
        if (createDir && !dirFile.exists()) {
            String[] msgArr = new String[1];
            msgArr[0] = dirFile.getPath();
            throw (new IOException(MessageFormat.format(OiixResourceBundle.getString("S_ERROR_CREAT_DIR"),msgArr)) );
        }
        return compLoc;
    }

    /**
     * Example: type 1, name foo, version 1.0 gives Components/foo/1.0/. Unknown types put a
     * literal Error segment in the path.
     */
    public static String getComponentSuffix(OiiiCompInstallID cid) {
        return getCollectionDir(cid.getCompType()) + '/' + genLocation(cid.getName()) + '/'+ cid.getVersion().toString()+ '/';
    }

    /**
     * Keys and values are both jar names. The table is empty when the inventory is not a stage
     * inventory.
     */
    public Hashtable getAllInstallJarNames() {
        Hashtable usedJars = new Hashtable(5);
        if (m_areaInv instanceof OiiiStageInventory) {
            OiiiStageInventory stageInv = (OiiiStageInventory)m_areaInv;
            Enumeration en = stageInv.getAllComps(0);
            while (en.hasMoreElements()) {
                OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry) en.nextElement();
                String jarName = scie.getJarName();
                if (jarName != null) {
                    usedJars.put(jarName, jarName);
                }
            }
        }

        return usedJars;
    }

    /**
     * The first pass takes the first pooled jar whose file name starts with install and has fewer
     * than 2000 entries. Every other pooled jar it inspects is added to the caller's unusableJars
     * table.
     */
    private String getNextAvailableInstallJarName(OiiiCompInstallID cid, Hashtable unusableJars) throws IOException {
        String installJar = null;

        //
        // Find a suitable install*****.jar. Get in the set of installxxxx jars and pick one that has enough
        // space.
        //
        OiixJarModifierPool p = OiixJarModifierPool.getJarModifierPool();
        Hashtable usedJars = getAllInstallJarNames();
        Enumeration en = p.getJarModifiers();
        while (en.hasMoreElements()) {
            OiixJarModifier jm = (OiixJarModifier)en.nextElement();
            // Jars are matched by file name only, so same-named jars in different directories are
            // treated as one.
            String sJarStdPath = OiixPathOps.getStandardForm(jm.getJarName());
            String jarName = OiixPathOps.getFileName(sJarStdPath);
            if (unusableJars.containsKey(jarName)) {
                continue;
            }
            if (jarName.startsWith(INSTALL_JAR_PREFIX) && jm.getEntryCount() < 2000) {
                 installJar = jarName;
                 break;
            } else {
                unusableJars.put(jarName,  jarName);
            }
        }
        // The second pass tries install.jar, install1.jar, install2.jar and so on, or
        // per-component names on a comp archive stage. It accepts a name that is not unusable and
        // is either already in the inventory with fewer than 2000 entries or not yet on disk.
        if (installJar == null) {
            // Need to create a new jar; comp archive stages use per-component jar names
            int runCount = 0;
            while (true) {
                if (OiixNextGenUtil.isCompArchiveStage()) {
                    installJar = getComponentSuffix(cid)+OiixNextGenUtil.getComponentInstallJarName(cid.getName(), runCount);
                } else {
                    // Run count 0 gives install.jar, with no digit. extractRunCount maps that name
                    // back to 0.
                    installJar = INSTALL_JAR_PREFIX + ((runCount > 0) ? runCount + "" : "") + ".jar";
                }
                String installJarPath = OiixPathOps.concatPath(m_areaRoot, installJar);

                if (!unusableJars.containsKey(installJar)) {
                    File f = new File(installJarPath);
                    if (usedJars.containsKey(installJar)) {
                        OiixJarModifier jm = p.get(installJarPath);
                        if (jm.getEntryCount() < 2000)
                            break;
                    } else if (!f.exists()) {
                        break;
                    }
                }
                runCount++;
            }
        }
        return installJar;
    }

    /**
     * Dots in the version become underscores so the version forms a single package segment.
     * Example: type 1, name foo, version 1.0.2 gives Components.foo.v1_0_2.
     */
    public static String genPackageName(OiiiCompInstallID cid)
    {
        String compName = cid.getName();
        String versionString = cid.getVersion().toString();
        versionString = versionString.replace( '.', '_' );
        return getCollectionDir(cid.getCompType()) + "." + compName + ".v" + versionString;
    }

    public static String genPackageNameDir(OiiiCompInstallID cid)
    {
        String packageName = genPackageName(cid);
        // Example: Components.foo.v1_0_2 becomes Components/foo/v1_0_2. A dot inside the component
        // name also becomes a separator.
        return packageName.replace( '.', '/' );
    }

    public String genScriptLocation(String installJarName, String packageName)
    {
        int runCount = extractRunCount(installJarName);

        String compPath = packageName.replace('.','/');
        String scriptLoc = SCRIPTS_DIR+"/"+runCount+"/"+compPath;

        return scriptLoc;
    }

    private String genScriptBase(String installJarName)
    {
        int runCount = extractRunCount(installJarName);

        return SCRIPTS_DIR+"/"+runCount;
    }

    /**
     * Parses the text between the first seven characters ("install") and the last dot. Non-numeric
     * text there falls back to 0 with a logged warning. Examples: install.jar gives 0,
     * install12.jar gives 12.
     */
    private int extractRunCount(String installJarName)
    {
        int runCount = -1;

        // Extract the digits that lie between "install" and ".jar" and validate.
        int i = installJarName.lastIndexOf('.');
        String strNum = installJarName.substring(INSTALL_JAR_PREFIX.length(), i);
        try {
            runCount = Integer.parseInt(strNum);
        } catch (NumberFormatException e) {
            _logger.warning(StringUtil.getStackTrace(e));
            // Fall back to run 0
            runCount = 0;
        }

        return runCount;
    }


    /**
     * genScriptLocation - generate a script location
     * @param cid instance of OiiiCompInstallID defining the component/version/type of this entry
     * @exception IOException required in case we have to create a directory on disk, and the creation fails
     * @return unique relative location for component scripts
     */
    public String genScriptLocation( OiiiCompInstallID cid, Vector platforms ) throws IOException
    {
        String installJarName = genInstallJarName(cid, platforms);

        // Extract the digits that lie between "install" and ".jar" and validate.
        int runCount = -1;
        int i = installJarName.lastIndexOf('.');
        String strNum = installJarName.substring(INSTALL_JAR_PREFIX.length(), i);
        try {
            runCount = Integer.parseInt(strNum);
        } catch (NumberFormatException e) {
            _logger.warning(StringUtil.getStackTrace(e));
            // Fall back to run 0
            runCount = 0;
        }

        String compPath = genPackageName(cid).replace('.','/');
        // Example: install2.jar for Components.foo.v1_0 gives Scripts2/Components/foo/v1_0.
        String scriptLoc = SCRIPTS_DIR+runCount+"/"+compPath;

        return scriptLoc;
    }

    /**
     * private method, generate the install jar name for a component
     */
    private String genInstallJarName(OiiiCompInstallID cid, Vector platforms) throws IOException
    {
        Vector usedDirs = new Vector();
        Hashtable unUsableJars = new Hashtable();
        OiixJarModifierPool p = OiixJarModifierPool.getJarModifierPool();

        OiiiStageCompInvEntry cie = (OiiiStageCompInvEntry)findMatchingEntry(cid, platforms, usedDirs, unUsableJars);

        // If there's already a matching entry with an install jar that has room, use that.
        if (cie != null) {
            String jarName = cie.getJarName();
            if (jarName != null) {
                String jarPath = m_areaRoot+"/"+jarName;
                OiixJarModifier ip = p.get(jarPath);
                if (ip.getEntryCount() < 2000) {
                    return jarName;
                }
            }
        }

        //
        // Find a free installxxxx.jar - get in the set of installxxxx jars and pick one that has enough space
        String installJar = "";
        String installJarPrefix = "install";
        String installJarPath = installJar;
        int runCount = 0;
        while (true) {
            installJar = installJarPrefix + runCount + ".jar";
            installJarPath = m_areaRoot+"/"+installJar;
            File f;
            if (p.containsJar(installJarPath) || !(f = new File(installJarPath)).exists()) {
                // attempt to get the jar - actually creates if necessary.
                OiixJarModifier ip = p.get(installJarPath);
                if (ip.getEntryCount() < 2000) {
                    return installJar;
                }
            }
            runCount++;
        }
    }


    /**
     * @return the last entry matching cid whose platforms do not require a separate location,
     * or null; also collects used directory numbers and unusable jars
     */
    private OiiiCompInvEntry findMatchingEntry(OiiiCompInstallID cid, Vector platforms, Vector usedDirs, Hashtable unUsableJars)
    {
        // The last matching entry wins. Unusable jars are collected only from entries before the
        // first match. Used directory numbers are collected from every entry. Zero and non-numeric
        // directory names are not recorded, so the unnumbered base directory is never reserved
        // here.
        OiiiCompInvEntry matchingEntry = null;
        Vector compEntries = m_areaInv.getCompInvEntries( cid.getName(), cid.getVersion(), 0);
        Enumeration entries = compEntries.elements();
        while ( entries.hasMoreElements() ) {
            OiiiCompInvEntry cie = ( OiiiCompInvEntry )entries.nextElement();
            String location = cie.getLocation();

            if ( ( cie.getCompInstallID().equals( cid ) ) && ( !genSeparateLoc( cie, platforms ) ) ) {
                matchingEntry = cie;
            }

            if (matchingEntry == null && (cie instanceof OiiiStageCompInvEntry)) {
                String jarName = ((OiiiStageCompInvEntry)cie).getJarName();
                if (jarName != null) {
                    unUsableJars.put(jarName, jarName);
                }
            }

            String dir = OiixPathOps.getFileName( OiixPathOps.getParentDir( location ) );
            int dirNum;
            try {
                dirNum = Integer.parseInt(dir);
            } catch (NumberFormatException nfe) {
                dirNum = 0;
            }

            if ( dirNum != 0) {
                usedDirs.addElement( new Integer( dirNum ) );
            }
        }
        return matchingEntry;
    }

    /**
     * genCompInstallLocation - calls the version of this method that handles platform-specific
     * locations (suitable for the stage), saying we do want to generate the dirs on disk
     */
    public String genCompInstallLocation( OiiiCompInstallID cid, Vector platforms ) throws IOException
    {
        return genCompInstallLocation(cid, platforms, true);
    }

    /**
     * genCompInstallLocation - generate a comp install location
     * @param cid instance of OiiiCompInstallID defining the component/version/type of this entry
     * @param platforms vector of platforms
     * @param bCreateDirs whether to create the dirs on disk
     * @exception IOException required in case we have to create a directory on disk, and the creation fails
     * @return unique relative location for component installation
     */
    public String genCompInstallLocation( OiiiCompInstallID cid, Vector platforms, boolean bCreateDirs ) throws IOException
    {
        // Unlike findMatchingEntry, the first matching entry is returned. When bCreateDirs is
        // false, the classic layout still probes the disk for a free number but creates nothing.
        String compName = cid.getName();
        OiiiVersion version = cid.getVersion();
        Vector compEntries = m_areaInv.getCompInvEntries( compName, version, 0);
        Vector usedDirs = new Vector();
        Enumeration entries = compEntries.elements();
        while ( entries.hasMoreElements() ) {
            OiiiCompInvEntry cie = ( OiiiCompInvEntry )entries.nextElement();
            String location = cie.getLocation();
            if ( ( cie.getCompInstallID().equals( cid ) ) && ( genSeparateLoc( cie, platforms ) == false ) ) {
                return location;
            }
            String dir = OiixPathOps.getFileName( OiixPathOps.getParentDir( location ) );
            int dirNum;
            try {
                dirNum = Integer.parseInt(dir);
                _logger.finest( "Dir = " + dir + ", dirNum = " + dirNum );
            } catch (NumberFormatException nfe) {
                dirNum = 0;
            }
            if ( dirNum != 0 ) {
                usedDirs.addElement( new Integer( dirNum ) );
            }
        }
        return getCompLocation(cid, usedDirs, bCreateDirs);
    }

    /**
     * Only type codes 1, 2 and 4 map to a collection directory. Any other code yields the literal
     * string "Error", which then becomes a path segment.
     */
    protected static String getCollectionDir(int cidType)
    {
        switch (cidType) {
            case 1:
                return COMPONENTS_LOC;
            case 2:
                return PATCHES_LOC;
            case 4:
                return PATCHSETS_LOC;
            default:
                return "Error";
        }
    }

    /**
     * genGroupsLocation - return a string that contains relative path of the Groups
     * directory of a component
     *
     * @param sCompInsLocation the component install location
    * @return the groups directory for component install directory
     */
    public static String genGroupsLocation( String sCompInsLocation )
    {
        // Directorify
        String result = OiixPathOps.getStandardForm( sCompInsLocation );
        // This is the DataFiles directory under the component location with no disk prefix, unlike
        // genDataFilesLocation.
        result = OiixPathOps.directorify(result);
        return result + DATAFILES_LOC + "/";
    }

    /**
     * The default disk location for a component install location
     * @param pjarLocation The jar location for those package layouts
     * @param nDisk the disk number
     * @return the default location for a component for a given disk (of form diskN/stage, or the archive dir)
     */
    public static String getDefaultDiskLocation(String pjarLocation, int nDisk)
    {
        // A disk number of 1 or less, including 0 and -1, returns the standardised input
        // unchanged.
        String sJarLocation = OiixPathOps.getStandardForm(pjarLocation);

        //Disk1 data set are located relative to jars

        if( nDisk > 1 )
        {
            sJarLocation = OiixPathOps.concatPath(sJarLocation, "../../") //go 2 levels up to root of location.
                               + ( OiixNextGenUtil.isCompArchiveStage() ? ARCHIVE_LOC :   (DISK_LOC + nDisk) ) //add diskN dir
                               + '/' + STAGE_LOC +'/';    //add stage dir
        }

        return sJarLocation;
    }

    /**
     * genDataFilesLocation - return a string that contains relative path of the DataFiles
     * directory of a component
     * @param sCompInsLocation - the component install location
     * @param nDisk - the disk number
     * @return the DataFiles directory for component install directory
     */
    public static String genDataFilesLocation( String sCompInsLocation, int nDisk )
    {
        // Directorify
        return getDefaultDiskLocation("",nDisk)
                + OiixPathOps.directorify(sCompInsLocation)
                + DATAFILES_LOC
                + "/";
    }

    /**
     * genExpandedDataFilesLocation - return a string that contains relative path of the
     * Expanded DataFiles location of a component This is where the expanded DataFiles
     * live.
     *
     * @param sCompInsLocation the component install location
     * @param nDisk - the disk number
     * @return the Expanded DataFiles directory for component install directory
     */
    public static String genExpandedDataFilesLocation( String sCompInsLocation, int nDisk )
    {
        // Return
        return genDataFilesLocation( sCompInsLocation, nDisk ) + EXPANDED_LOC + '/';
    }

    /**
     * Prefers <root>/Disk1/stage/, or the root itself on a comp archive stage. It falls back to
     * the root only when products.xml exists there. If neither location holds products.xml, the
     * preferred path is returned anyway. A relative sCompRoot is resolved by File against the
     * working directory.
     */
    public static String genStageLocation(String sCompRoot)
    {
         String sCompRootLocation = OiixPathOps.getStandardForm(sCompRoot);

         //Directorify
         sCompRootLocation = OiixPathOps.directorify(sCompRootLocation);

         //Do not use Disk1/stage for next gen format
         String sLocation = sCompRootLocation + (OiixNextGenUtil.isCompArchiveStage() ? "" : "Disk1/stage/" );

         // Check the products.xml file
         // if we find the products.xml at stage location, use that location
         // else fall back to the root location if products.xml is there.
         String sProdJar = sLocation + PRODUCTS_XML_FILENAME;
         File f = new File( sProdJar );
         if ( !f.exists() )
         {
             sProdJar = sCompRootLocation + PRODUCTS_XML_FILENAME;
             f = new File( sProdJar );

             if ( f.exists() )
             {
                 sLocation = sCompRootLocation;
             }
         }

         return sLocation;
     }

    /**
     * Get the total number of disks
     * @param areaInv Area Inventory.
     * @return highest disk number used by a stage component, or -1 if none
     */
    public static int getTotalDisks(OiiiAreaInventory areaInv)
    {
        // Returns the highest disk number among stage components. Returns -1 for a non-stage
        // inventory or one with no components. Every component is assumed to be a stage entry.
        int nDisk = -1;
        if ( areaInv instanceof OiiiStageInventory )
        {
            Vector vAllComps = areaInv.getAllCompsVect(0);
            int nSize = vAllComps.size();
            for( int i=0; i<nSize; i++ )
            {
                OiiiStageCompInvEntry oComp = (OiiiStageCompInvEntry)vAllComps.elementAt(i);
                if( oComp.getDiskNumber() > nDisk )
                {
                    nDisk = oComp.getDiskNumber();
                }
            }
        }
        return nDisk;
    }

    /**
     * Find out the correct DiskNumber given ID and plat
     * @return number of disk, or -1 if the area is not a stage.
     */
    public int getDiskNumber(OiiiCompInstallID cid, Vector plat)
    {
        // Uses the first entry that equals cid by equalsWithPlatInt and shares a platform with
        // plat. Failing that it uses the highest disk in the area, and failing that disk 1. A
        // non-stage area always gets -1.
        int nDisk = -1;
        if ( m_areaInv instanceof OiiiStageInventory )
        {
            String compName = cid.getName();
            OiiiVersion version = cid.getVersion();
            Vector compEntries = m_areaInv.getCompInvEntries( compName, version, 0);
            int nComps = compEntries.size();
            for( int i=0; i<nComps; i++ )
            {
                OiiiCompInvEntry oComp = (OiiiCompInvEntry)compEntries.elementAt(i);
                if ( ( oComp.getCompInstallID().equalsWithPlatInt( cid ) )  && ( ( OiixVectorOps.checkIntersection( oComp.getPlatforms(), plat) ) ) )
                {
                    nDisk = ((OiiiStageCompInvEntry)oComp).getDiskNumber();
                    break;
                }
            }

            if( nDisk == -1  ) {  //could not find the comp with an intersecting platform, so use the highest disk
                nDisk = getTotalDisks(m_areaInv);
            }

            if( nDisk == -1 ) {
                nDisk = 1; //default is disk1
            }

            return nDisk;
        }

        return nDisk;
    }

    /**
     * genLibLocation - generate a library install location - return a relative path
     * @param lid instance of OiiiLibraryID defining the library/version
     * @param libType Library Info Type is Actions(0), Queries(1), or Dialogs(2)
     * @exception IOException required in case we have to create a directory on disk, and the creation fails
     * @return unique relative location for component installation
     */
    public String genLibLocation( OiiiLibraryID lid, int libType ) throws IOException
    {
        // libType indexes LIBS_LOC, so it must be 0, 1 or 2. A known library returns the parent
        // directory of its recorded location. A new one starts one above the highest existing
        // number and skips numbers whose directory already exists under the lib location. Example:
        // existing dirs 1 and 3 with Actions/foo/1.0/4/ present gives Actions/foo/1.0/5/.
        int num;
        Vector libEntries;
        String retLoc;
        File dirFile;

        // See whether I already know this library
        OiiiLibInvEntry lEntry = m_areaInv.getLibInvEntry(lid, libType);

        if (lEntry != null)
        {
            return OiixPathOps.getParentDir(lEntry.getLocation());
        }
        else
        {
            String libName = lid.getName();
            OiiiVersion version = lid.getVersion();

            libEntries = m_areaInv.getLibInvEntries( libName, version, libType );
            // find a dir number that isn't in currently used set
            num = genLibDirNum(libEntries);
            String initLoc = LIBS_LOC[libType] + '/' + genLocation(libName) + '/' + version.toString() + '/';
            while ( true ) {
                retLoc = initLoc + num + '/';
                dirFile = new File( OiixPathOps.getNativeForm( genLibLoc( retLoc ) ) );
                if ( !dirFile.exists() ) {
                    break;
                }
                else {
                    num += 1;
                }
            }

            OiixFileOps.mkdirs(dirFile);
            if (!dirFile.exists()) {
                String[] msgArr = new String[1];
                msgArr[0] = dirFile.getPath();
                throw (new IOException(MessageFormat.format(OiixResourceBundle.getString("S_ERROR_CREAT_DIR"),msgArr)) );
            }
            return retLoc;
        }
    }

    /**
     * Reads the last path element of each location. Non-numeric elements count as 0. The result is
     * always at least 1, and an empty list gives 1.
     */
    private int genLibDirNum(Vector libEntries)
    {
        int num = 0;
        // using the libEntries loop through and find the highest dir number
        Enumeration entries = libEntries.elements();
        while ( entries.hasMoreElements() ) {
            OiiiLibInvEntry lie = ( OiiiLibInvEntry )entries.nextElement();
            String location = lie.getLocation();
            String dir = OiixPathOps.getFileName(location);
            int dirNum;
            try {
                dirNum = Integer.parseInt(dir);
            } catch (NumberFormatException nfe) {
                dirNum = 0;
            }
            if ( num < dirNum ) {
                num = dirNum;
            }
        }
        num += 1;
        return num;
    }

    /* ---------------------------------------------------------------------
     * Private methods
     */

    private void debug( String operation, boolean entering )
    {
        if ( _debug ) {
            String trailer = entering ? "" : " return";
            _logger.finest( "@ncc: " + operation + trailer
                            + ", this=" + this
                            + " m_lockState=" + m_lockState
                            + " m_lockHb=" + m_lockHb
                            + " m_readHb=" + m_readHb
                            + " root=" + m_areaRoot
                            );
        }
        // A grab starts a timer only if none is running, so repeated grabs time from the first
        // one. A writer grab closes any open reader timing, because taking the writer lock ends
        // the shared hold.
        if (OiiolTextLogger.PRINT_TIME && !entering) {
            long current = System.currentTimeMillis();
            if (operation.equals("grabReaderLock")) {
                if (_startReaderGrab == 0) {
                    _startReaderGrab = current;
                }
            } else if (operation.equals("releaseReaderLock")) {
                if (_startReaderGrab != 0) {
                    long elapsed = current - _startReaderGrab;
                    OiiolTextLogger.printTimeMsg("Central inventory shared lock hold", elapsed, current);
                    _totalMillis += elapsed;
                    OiiolTextLogger.printTimeMsg("Central inventory cumulative lock hold", _totalMillis, current);
                    _startReaderGrab = 0;
                }
            } else if (operation.equals("grabWriterLock")) {
                if (_startReaderGrab != 0) {
                    long elapsed = current - _startReaderGrab;
                    OiiolTextLogger.printTimeMsg("Central inventory shared lock hold, implicitly released", elapsed, current);
                    _totalMillis += elapsed;
                    OiiolTextLogger.printTimeMsg("Central inventory cumulative lock hold", _totalMillis, current);
                    _startReaderGrab = 0;
                }
                if (_startWriterGrab == 0) {
                    _startWriterGrab = current;
                }
            } else if (operation.equals("releaseWriterLock")) {
                if (_startWriterGrab != 0) {
                    long elapsed = current - _startWriterGrab;
                    OiiolTextLogger.printTimeMsg("Central inventory exclusive lock hold", elapsed, current);
                    _totalMillis += elapsed;
                    OiiolTextLogger.printTimeMsg("Central inventory cumulative lock hold", _totalMillis, current);
                    _startWriterGrab = 0;
                }
            }
        }
    }

    /**
     * Only logs. The state is not corrected, and the caller carries on.
     */
    private void logInternalInconsistency()
    {
        _logger.severe("internal inconsistency: m_lockHb=" + m_lockHb
                       + " m_readHb=" + m_readHb
                       + " m_lockState=" + m_lockState
                       );

        if (_debug) {
            Throwable t = new Throwable();
            _logger.finest( StringUtil.getStackTrace( t ) );
        }
    }

    /**
     * Synchronised with _manageLocks, so an in-progress upgrade is never reported as unlocked.
     */
    public synchronized boolean isLocked()
    {
        _logger.finest( "@ncc: isLocked: m_lockState=" + m_lockState );

        return m_lockState == READ_LOCK || m_lockState == WRITE_LOCK;
    }

    public synchronized int getLockState()
    {
        _logger.finest( "@ncc: getLockState=" + m_lockState );

        return m_lockState;
    }
}
