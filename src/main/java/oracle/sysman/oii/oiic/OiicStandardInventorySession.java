package oracle.sysman.oii.oiic;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgPropertyLoader;
import oracle.sysman.oii.oiit.OiitConflictResolver;
import oracle.sysman.oii.oiit.OiitDefaultConflictResolver;
import oracle.sysman.oii.oiit.OiitLockHeartbeat;
import oracle.sysman.oii.oiit.OiitLockMonitor;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiit.OiitTargetLocker;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Inventory session with two locking modes chosen once per JVM: next-generation concurrency
 * control locks through the install area control, and the legacy mode uses OIIT locks and lock
 * monitors. Each initSession overload is valid only in one of the modes.
 */
public class OiicStandardInventorySession
  extends OiicInventorySession {
  
  private static final Logger _logger = Logger.getLogger(OiicStandardInventorySession.class.getName());
  
  // Setting the "noncc" system property disables the new concurrency control
  private static final boolean _nextgenConcurrencyControl = ! Boolean.getBoolean("noncc");
  
  // Debugging flag for new concurrency control.
  private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");
  
  //
  // Instance fields
  //   
  private OiitLockHeartbeat  m_lock= null;
  private OiiiInstallAreaControl  m_instAreaControl;
  
  // Log Types
  static final int DEFAULT_LOG = 0;
  static final int ALWAYS_LOG = 1;
  // Lock Types
  static final int DEFAULT_LOCK = 0;
  static final int ALWAYS_LOCK = 1;

  //
  // State fields
  //
  private int m_nLockType = DEFAULT_LOCK;
  private int m_nAccessLevel = 0;
  private boolean m_bUsingExistingIAC;
  
  
  /**
   * With the debug flag set, the stack of whoever creates the session is logged.
   */
  public OiicStandardInventorySession(String sAppID, String sAppVer) {
    super(sAppID, sAppVer);
    OiiolTextLogger.appendText("OiicStandardInventorySession(" + sAppID + ","+ sAppVer+")");
    if (_debug) {
      _logger.finest(StringUtil.getStackTrace(new Throwable()));
    }
  }
     
  public void initSession(int nAccessLevel)
   throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException {
    if (_nextgenConcurrencyControl) {
      _initSession(nAccessLevel, false, null);
    }
    else {
      initSession(nAccessLevel, false, DEFAULT_LOG, DEFAULT_LOCK);
    }
  }
  /**
   * initialize an inventory session with an install area control. This new API also guarantees
   * a lock on the central Inventory, based on the access level.
   * NEXTGEN methods  -  Availability of these methods is based on the mode in which OUI is running 
   * @param nAccessLevel: access level for this session read/write
   * @param iac: OiiiInstallAreaControl object associated with the session
   * @throws OiitTargetLockNotAvailableException  Exception thrown if a lock cannot be grabbed
   * @throws IOException Exception thrown when there is a problem opening the central inventory
   * @throws OiiiInventoryDoesNotExistException Exception thrown when the central inventory
   *         does not exist.
   * @throws IllegalStateException if the method is called when not in Nextgen Concurrency Control mode
   */
  public void initSession(int nAccessLevel,OiiiInstallAreaControl iac)
    throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException {
    // The given control is compared by identity with any control already held, so a second
    // initialization must pass the same object.
    if (_nextgenConcurrencyControl) {
       _initSession(nAccessLevel, false, iac);
    }
    else {
      throw new IllegalStateException("initSession(int,OiiiInstallAreaControl) not supported");
    }
  }
  
  /**
   * Initializes an inventory session with a central inventory. The log and lock arguments are
   * only used when running with legacy concurrency control.
   */
  public void initSession(int nAccessLevel, int iCreateLog, int iAcquireLocks)
    throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException {
    if (_nextgenConcurrencyControl) {
      _initSession(nAccessLevel, false, null);
    }
    else { 
      initSession(nAccessLevel, false, iCreateLog, iAcquireLocks);
    }
    return;
  }

 
  public void initSession(int nAccessLevel, boolean bWow64)
    throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException {
    if (_nextgenConcurrencyControl) {
      _initSession(nAccessLevel, bWow64, null);
    }
    else {
      initSession(nAccessLevel, bWow64, DEFAULT_LOG, DEFAULT_LOCK);
    }
  }
  
  /**
   * Legacy method to initialize session inventory session with a central inventory. This kind of session is valid only 
   * when we are running with legacy concurrency control.
   */
  public void initSession(int nAccessLevel, boolean bWow64, int iCreateLog, int iAquireLocks)
    throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException {
    if (_nextgenConcurrencyControl) {
      throw new IllegalStateException("initSession(int,boolean,int,int) not supported");
    }
    if (_debug) {
      _logger.finest(StringUtil.getStackTrace(new Throwable()));
     }
    // This runs before m_nAccessLevel is assigned below, so the cluster switch is based on the
    // previous level, which is 0 on a new session.
    updateProperties();

    // WOW64 is only available on Windows platforms
    if (bWow64 && (OiixPlatform.getCurrentPlatform() != 208 &&
                   OiixPlatform.getCurrentPlatform() != 233)) {
      throw new OiiiInventoryDoesNotExistException();
    }
    OiipgPropertyLoader.setWOW64(bWow64);

    m_nAccessLevel = nAccessLevel;

    // Reinitialize language as the language settings set might have changed
    Locale.setDefault(OiixLanguage.getDefaultLocale());
    // An existing control keeps its own access level, and m_bUsingExistingIAC stops endSession
    // from disposing a control this session did not create.
    m_instAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
    // Reuse an existing install area control if there is one
    if (m_instAreaControl != null) {
      m_bUsingExistingIAC = true;
	  _logger.finest("Using an existing InstallAreaControl for this Inventory Session with existing access level " +  m_instAreaControl.getAccessLevel());
    }	
    else { 
      OiiiInstallAreaControl.initAreaControl(nAccessLevel);
      _logger.finest("Creating a new Install area Control for this inventory session with new  access level " +  nAccessLevel);
      m_instAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
    }   
    
    // Level 2 takes no lock at all. Level 0 takes a lock monitor unless ALWAYS_LOCK is requested;
    // level 1 takes the writer lock.
    if(nAccessLevel < 2)
    {	
	  acquireLocks(nAccessLevel, iAquireLocks);
    }	
  }
  
	// New NCC Version for initSession
  private synchronized void _initSession(int nAccessLevel, boolean bWow64, OiiiInstallAreaControl iac)
    throws OiitTargetLockNotAvailableException, IOException, OiiiInventoryDoesNotExistException {

    if (! _nextgenConcurrencyControl) {
      throw new IllegalStateException("_initSession() not supported");
    }
    
    _logger.finest("_initSession: iac="+iac + " m_instAreaControl="+m_instAreaControl);
    
    if (_debug) {
      _logger.finest(StringUtil.getStackTrace(new Throwable()));
     }
     
    updateProperties();

    if (bWow64 && (OiixPlatform.getCurrentPlatform() != 208 &&
                   OiixPlatform.getCurrentPlatform() != 233)) {
      throw new OiiiInventoryDoesNotExistException();
    }
    OiipgPropertyLoader.setWOW64(bWow64);

    // A second call with a null control after a successful one always fails here, because null
    // never equals the control already held. A call with the same control and level does nothing.
    // A different level is logged, then the lock for the new level is taken.
    if (m_instAreaControl != null) {
      if (iac != m_instAreaControl) {
        String msg = "session was already initialized with a different Central Inventory";
        _logger.severe(msg);
        throw new IOException(msg);
      }
      if (nAccessLevel == m_nAccessLevel) {
        _logger.fine("session was already initialized with same Central Inventory and access level");
        return;
      }
      else { 
        String msg = "session was already initialized with the same Central Inventory but different access level: existing access level="+m_nAccessLevel +" new access level="+nAccessLevel;
        _logger.warning(msg);
        releaseLocks();
      }
    }
    // Reinitialize language as the language settings set might have changed
    Locale.setDefault(OiixLanguage.getDefaultLocale());
    
    // With no control given, one is looked up from the inventory location. An empty location and a
    // missing directory are both reported as a missing inventory.
    if (iac == null) { 
      String invLoc = NextGenInventoryUtil.getInventoryLocation();
      if (StringUtil.isNullOrEmpty(invLoc)) {
        throw new OiiiInventoryDoesNotExistException();
      }
      else if (! (new File(invLoc)).exists()) {
        String msg = OiixResourceBundle.getString("S_ERROR_INVENTORY_DOES_NOT_EXIST", new String[]{invLoc});
        throw new OiiiInventoryDoesNotExistException(msg);
      }
      else {
        try {
          iac = OiiiInstallAreaControl.getInstance(invLoc);
        }
       catch (IOException e) {
         _logger.warning(e.getMessage());
         if (_debug) {
           _logger.finest(StringUtil.getStackTrace(e));
         }
         // A failure to open the control is reported as a lock that is not available, not as an
         // I/O error.
         throw new OiitTargetLockNotAvailableException(e);
       }
      }
    }
    if (iac == null) {
        // S_NULL_IAC=Unexpected null InstallAreaControl object encountered
      String msg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NULL_IAC");
      _logger.severe(msg);
      if (_debug) {
        _logger.severe(StringUtil.getStackTrace(new Throwable()));
      }
      throw new IOException(msg);
    }
    OiiiInstallInventory installInv = iac.getInstallInventory();
    if (installInv == null) {
      // S_NULL_INSTALL_INV=Unexpected null InstallInventory object encountered from InstallAreaControl {0}
      String msg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NULL_INSTALL_INV", new String[]{iac.getAreaRoot()});
      _logger.severe(msg);
      if (_debug) {
        _logger.severe(StringUtil.getStackTrace(new Throwable()));
      }
      throw new IOException(msg);
    }
    // Level 1 takes the writer lock and level 0 the reader lock. Level 2 takes no lock and also
    // skips the reload below.
    if (nAccessLevel == OiiiInstallAreaControl.ACCESSLEVEL_READWRITE) {
      iac.grabWriterLock();
    }
    else if (nAccessLevel == OiiiInstallAreaControl.ACCESSLEVEL_READ) {
      iac.grabReaderLock();
    }
    
    if(nAccessLevel != OiiiInstallAreaControl.ACCESSLEVEL_READ_LOCKLESS) {
		installInv.reloadInstallInventory();
    }
    
    _logger.fine("finished initializing session: Central Inventory="+iac.getAreaRoot()+ " access level="+nAccessLevel);
    m_instAreaControl = iac;
    m_nAccessLevel = nAccessLevel;
  }

  /**
    *  Deprecated: checks whether another process holds a conflicting lock on the central inventory.
    */
  public boolean conflictingLocksDetected()
		throws IOException {
    _logger.warning("conflictingLocksDetected() is deprecated");
    if (_nextgenConcurrencyControl) {
      if (m_instAreaControl == null) {
        String msg = "conflictingLocksDetected: session has not been successfully initialized";
        _logger.warning(msg);
        return false;
      }
      boolean bLockDetected;

      // If the control already holds a lock, this reports no conflict without probing.
      if(m_instAreaControl.isLocked()) {
        bLockDetected = false;
      }
      else {
        try {
          // Specifying false for tryIntrinsicLockFirst to give the same behavior as legacy method which always gets OIIT lock
          m_instAreaControl.grabWriterLock(false);
          bLockDetected = false;
        }
        catch (Exception e) { // all exceptions indicate that the lock was held by someone else
          bLockDetected = true;
        }
        finally {
          m_instAreaControl.releaseWriterLock();  
        }
      }
      _logger.finest("@ncc: conflictingLocksDetected="+bLockDetected);
      return bLockDetected;
    }
    else {
      boolean bLockDetected;
      if (m_nAccessLevel != OiiiInstallAreaControl.ACCESSLEVEL_READ_LOCKLESS) {
        if (m_nAccessLevel != OiiiInstallAreaControl.ACCESSLEVEL_READ || 
            m_nLockType != DEFAULT_LOCK) {
          throw new IllegalStateException("conflictingLocksDetected cannot be called for read/write sessions");
        }
        
        // At level 0 with DEFAULT_LOCK, m_lock was set by acquireLocks from getWriterLockMonitor,
        // so the cast holds.
        bLockDetected = ((OiitLockMonitor)m_lock).isLockDetected();
      }
      else {
        // At level 2 no lock is held, so conflicts are probed by taking and then releasing a
        // read-level lock.
        try {
          acquireLocks(OiiiInstallAreaControl.ACCESSLEVEL_READ, DEFAULT_LOCK);
          bLockDetected = false;
          m_lock.releaseLock();
          m_lock = null;
        }
        catch (OiitTargetLockNotAvailableException ioe1) {
          bLockDetected = true;
        }
      }  
      _logger.finest("@ncc: conflictingLocksDetected="+bLockDetected);
      return bLockDetected;
    }
  }

  public void endSession() {
    _logger.finest("Ending the inventory Session ");
    if (_nextgenConcurrencyControl) {
      // releaseLocks picks the lock from m_nAccessLevel, so it must run before the level is reset.
      releaseLocks();
      dispose();
      m_instAreaControl = null; // Allow for some sloppy callers who continue to hold on to this session 
      // Invalidate session: 
      m_nAccessLevel = 0; // another benefit: allows caller to call initSession again

    }
    else {
        releaseLocks();
        // Only a control created by this session is disposed, because a reused one still belongs
        // to its creator.
        if (!m_bUsingExistingIAC) {
            _logger.finest("Disposing the install area control object");
            OiiiInstallAreaControl.dispose();
            m_instAreaControl = null;
        }
        dispose(); // InventorySession base class
    }
  }

  /**
  * Returns the install area control of this session.
  */
  public OiiiInstallAreaControl getInstallAreaControl() {
    return m_instAreaControl;
  }	

  //
  // Private utility methods
  //
 /**
  * acquireLocks
  * Interface to use locking manager for acquiring locks
  *
  * @param nAccessLevel              Read/Write/Limited
  * @param iLockType					    Default/Always
  * @return void
  *
  * Exceptions Possible
  * OiitTargetLockNotAvailableException
  * IOException
  */
  private void acquireLocks(int nAccessLevel, int iLockType)
    throws OiitTargetLockNotAvailableException, IOException {
    if (_nextgenConcurrencyControl) {
      throw new IllegalStateException("acquireLocks() not supported");
    }
    // m_nLockType is recorded only here. releaseLocks relies on it to release the writer lock, and
    // not m_lock, for ALWAYS_LOCK sessions.
    if (nAccessLevel == OiiiInstallAreaControl.ACCESSLEVEL_READWRITE || iLockType == ALWAYS_LOCK) {
    	m_instAreaControl.grabWriterLock();
    	m_nLockType = iLockType;
     }
     else {
        OiitConflictResolver cl = new OiitDefaultConflictResolver();
        OiitTargetLocker tl = new OiitTargetLocker(m_instAreaControl.getAreaRoot(), cl);
		m_lock = tl.getWriterLockMonitor();   
    }
  }

  /**
   * releaseLocks
   * Release lock that were acquired earlier
   *
   * @return void
   */
  private void releaseLocks() {

    // The lock released follows the access level. Level 2 and a null control release nothing, so
    // calling this twice or before initialization is harmless.
    if (_nextgenConcurrencyControl) {
      if (m_instAreaControl == null) {
        _logger.fine("m_instAreaControl is null, not releasing locks");
      }
      else if (m_nAccessLevel == OiiiInstallAreaControl.ACCESSLEVEL_READ) {
        m_instAreaControl.releaseReaderLock();
      }
      else if (m_nAccessLevel == OiiiInstallAreaControl.ACCESSLEVEL_READWRITE) { 
        m_instAreaControl.releaseWriterLock();
      }
    }
    else
    { 
      if (m_nAccessLevel != OiiiInstallAreaControl.ACCESSLEVEL_READ_LOCKLESS) {
        if (m_nAccessLevel == OiiiInstallAreaControl.ACCESSLEVEL_READWRITE || m_nLockType == ALWAYS_LOCK) {
          if (m_instAreaControl != null) {
            m_instAreaControl.releaseWriterLock();
          }
        }
        else {
          if (m_lock != null) {
            m_lock.releaseLock();
            m_lock = null;
          }
        }
      }
    }
  }

  /**
    * Sets the OUI location, library location and cluster switch system properties.
    */
  private void updateProperties() {
      String sOUILoc = System.getProperty("oracle.installer.oui_loc");
      // If oui_loc is unset or empty, a default is derived from this class's code location.
      // library_loc below is still built from the value read here.
      if (StringUtil.isNullOrEmpty(sOUILoc)) {
        computeDefaultOUILoc();
      }
      // An existing library_loc is kept. Otherwise it becomes <oui_loc>/lib/<platform directory>
      // in native form, for example "/u01/oui" gives "/u01/oui/lib/" followed by the platform
      // directory name.
      if (sOUILoc == null || System.getProperty("oracle.installer.library_loc") != null) {
        // nothing to do
      }
      else {
        String sLibraryLoc = OiixPathOps.concatPath(sOUILoc, "lib");
        sLibraryLoc = OiixPathOps.concatPath(sLibraryLoc,OiixPlatform.getCurrentPlatformDirectoryName());
        sLibraryLoc = OiixPathOps.getNativeForm(sLibraryLoc);
        System.setProperty("oracle.installer.library_loc", sLibraryLoc);
      }
      // The cluster switch is forced to "false" except at access level 1, where an existing
      // setting is kept and "true" is the default.
      String clusterSwitch = "false";
      if(m_nAccessLevel==OiiiInstallAreaControl.ACCESSLEVEL_READWRITE) {    
          clusterSwitch = System.getProperty("oracle.installer.clusterSwitch", "true");
      }
      System.setProperty( "oracle.installer.clusterSwitch", clusterSwitch);
  }
  private void computeDefaultOUILoc() {
    Class oClass = null;
    try {
      oClass = Class.forName("oracle.sysman.oii.oiic.OiicStandardInventorySession");
    }
    catch (ClassNotFoundException cnfe) {
      _logger.severe("Error occurred while trying to find class oracle.sysman.oii.oiic.OiicStandardInventorySession");
    }
    if (oClass != null) {
      // The parent is taken twice from the code source path, so "/a/b/c.jar" becomes "/a/b" and
      // then "/a", the OUI location.
      String sOUILoc = oClass.getProtectionDomain().getCodeSource().getLocation().getPath();
      if (! StringUtil.isNullOrEmpty(sOUILoc)) {
        sOUILoc = OiixPathOps.getNativeForm(OiixPathOps.getParentDir(sOUILoc));
        sOUILoc = OiixPathOps.getNativeForm(OiixPathOps.getParentDir(sOUILoc));
        System.setProperty("oracle.installer.oui_loc", sOUILoc);
      }
    }
  }
 
 
}
