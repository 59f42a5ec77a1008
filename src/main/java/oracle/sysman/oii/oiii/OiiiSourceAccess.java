/*
 * Opens a stage for reading and copies its files to local paths. The constructor normalizes the
 * inventory path and takes its parent as the stage directory. It can take a reader lock on that
 * directory, and for this exact class it reads the inventory at once, while subclasses read it
 * lazily through getStageInventory. Each fetch method looks up a component or library entry in the
 * inventory, builds a path from the entry's location, and copies the file through
 * getLocalCopyToDest. When a lock was taken, dispose must be called to release it.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiit.OiitDefaultConflictResolver;
import oracle.sysman.oii.oiit.OiitLockHeartbeat;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiit.OiitTargetLocker;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * Read access to a source stage: the stage inventory (read when the access is opened) and
 * copies of the staged files (component definition jars, data files, libraries) to local
 * destinations. Paths in the inventory are relative to the stage directory, the directory of
 * the stage inventory file.
 */
public class OiiiSourceAccess
{
  private static final Logger _logger = Logger.getLogger(OiiiSourceAccess.class.getName());

  /**
   * Parent directory of m_sInvLoc; stagePath joins relative staged paths to it.
   */
  protected String m_stgLoc;                  // stage directory
  /**
   * Created on the first loadStageInventory and reused after that; dispose sets it to null, so the
   * next load builds a new loader.
   */
  protected OiiiStageInvLoader m_stgLoader;
  private String m_sInvLoc;                   // stage inventory file
  /**
   * Target directory of fetchToTemp; never null after construction, because the system temp
   * directory is used when none is given.
   */
  private String m_sTempLoc;
  private boolean m_bRetainPerm;
  /**
   * Kept so that getStageInventory can pass it again when it reloads after disposeStageInventory.
   */
  private OiixProgressListener m_listener;
  private OiiiStageInventory m_stageInv;
  /**
   * Non-null only while the reader lock taken in the constructor is held; dispose releases it and
   * clears it.
   */
  private OiitLockHeartbeat m_lock;

  public OiiiSourceAccess(String sInvLoc, String sTempLoc)
    throws IOException, OiitTargetLockNotAvailableException
  {
    this(sInvLoc, sTempLoc, true);
  }

  public OiiiSourceAccess(String sInvLoc, String sTempLoc, boolean bRetainPerm)
    throws IOException, OiitTargetLockNotAvailableException
  {
    this(sInvLoc, sTempLoc, bRetainPerm, null, false, false, false);
  }

  public OiiiSourceAccess(String sInvLoc, String sTempLoc, OiixProgressListener l,
                          boolean bRetainPerm)
    throws IOException, OiitTargetLockNotAvailableException
  {
    this(sInvLoc, sTempLoc, bRetainPerm, l, false, false, false);
  }

  /**
   * @param sInvLoc       the stage inventory file, or the stage directory
   * @param sTempLoc      scratch directory for fetched files (the system temp dir when null)
   * @param bRetainPerm   keep file permissions and times when copying
   * @param l             progress listener for reading the inventory, may be null
   * @param bKeepJarsOpen not used by this access, which copies files directly
   * @param bLockSource   hold a reader lock on the stage while the access is open
   * @param bSecure       not used by this access
   */
  public OiiiSourceAccess(String sInvLoc, String sTempLoc, boolean bRetainPerm,
                          OiixProgressListener l, boolean bKeepJarsOpen, boolean bLockSource,
                          boolean bSecure)
    throws IOException, OiitTargetLockNotAvailableException
  {
    String s = OiixPathOps.getStandardForm(sInvLoc);
    // A directory gets the inventory file name appended, so /stage/Disk1 becomes that directory
    // joined with PRODUCTS_XML_FILENAME, and the stage directory is /stage/Disk1 again. HTTP
    // locations skip the directory test because File cannot check a URL.
    if (!isHttp(s) && new File(s).isDirectory())
      s = OiixPathOps.concatPath(s, OiiiTargetAreaControl.PRODUCTS_XML_FILENAME);
    m_sInvLoc = s;
    m_stgLoc = OiixPathOps.getParentDir(s);
    m_sTempLoc = (sTempLoc == null) ? System.getProperty("java.io.tmpdir") : sTempLoc;
    m_bRetainPerm = bRetainPerm;
    m_listener = l;
    // No lock is taken for an HTTP stage, so m_lock stays null there and dispose has nothing to
    // release. If the lock cannot be had, the constructor throws before the inventory is read.
    if (bLockSource && !isHttp(s))
      m_lock = new OiitTargetLocker(m_stgLoc, new OiitDefaultConflictResolver()).getReaderLock();
    // A subclass reads its inventory on first use, once its own fields are set.
    if (getClass() == OiiiSourceAccess.class)
      m_stageInv = loadStageInventory(m_stgLoc, l);
  }

  private static boolean isHttp(String s)
  {
    // Prefix test on the standard form of the path; every other path is treated as a local file.
    return s.startsWith("http:") || s.startsWith("https:");
  }

  /**
   * True when the stage is reached over HTTP.
   */
  public boolean isHttpStage()
  {
    return isHttp(m_sInvLoc);
  }

  /**
   * The stage directory.
   */
  public String getStageLocation()
  {
    return m_stgLoc;
  }

  /**
   * The stage directory; staged file paths are relative to it.
   */
  public String getSourceRoot()
  {
    return m_stgLoc;
  }

  /**
   * The stage directory of the given disk of a multi-disk stage (the stage directory for disk 1).
   *
   * @throws IOException when that directory is not there
   */
  public String getDiskSourceRoot(int nDisk) throws IOException
  {
    // Disk 1 gives the stage directory itself and other disks come from getDefaultDiskLocation.
    // The existence check is skipped for an HTTP stage because it cannot be tested locally.
    String sRoot = OiiiTargetAreaControl.getDefaultDiskLocation(m_stgLoc, nDisk);
    if (!isHttpStage() && !new File(OiixPathOps.getNativeForm(sRoot)).isDirectory())
      throw new IOException("Disk " + nDisk + " of the stage is not available at " + sRoot);
    return sRoot;
  }

  public String getTempLocation()
  {
    return m_sTempLoc;
  }

  /**
   * Reads the stage inventory of the stage directory.
   */
  protected OiiiStageInventory loadStageInventory(String sStgLoc, OiixProgressListener l)
    throws IOException
  {
    // The loader is built once, from m_sInvLoc and this access, and it is kept for later reloads
    // until dispose clears it.
    if (m_stgLoader == null)
      m_stgLoader = new OiiiStageInvLoader(m_sInvLoc, l, this, null);
    try {
      return m_stgLoader.getStageInventory();
    }
    catch (ClassNotFoundException e) {
      // A class that is missing while the inventory is read reaches callers as an IOException that
      // carries only the message.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * The stage inventory; read again when it was disposed (null if that fails).
   */
  public OiiiStageInventory getStageInventory()
  {
    // Reads lazily after disposeStageInventory, or for a subclass that skipped the load in the
    // constructor. A failure is logged and null is returned, and because the field stays null the
    // next call tries again.
    if (m_stageInv == null)
    {
      try {
        m_stageInv = loadStageInventory(m_stgLoc, m_listener);
      }
      catch (IOException e) {
        _logger.warning("Cannot read the stage inventory " + m_sInvLoc + ": " + e.getMessage());
      }
    }
    return m_stageInv;
  }

  /**
   * Drops the stage inventory read so far.
   */
  public void disposeStageInventory()
  {
    m_stageInv = null;
    // The loader is disposed but still referenced, so a later getStageInventory reuses the same
    // loader object.
    if (m_stgLoader != null)
      m_stgLoader.disposeLoader();
  }

  /**
   * Drops the inventory and releases the lock on the stage.
   */
  public void dispose()
  {
    disposeStageInventory();
    // Cleared only after disposeStageInventory has used it, so any later load builds a fresh
    // loader.
    m_stgLoader = null;
    if (m_lock != null)
    {
      m_lock.releaseLock();
      m_lock = null;
    }
  }

  // ------------------------------------------------------------
  // copying
  // ------------------------------------------------------------

  private String stagePath(String sRelPath)
  {
    // An absolute path, such as a library location joined to its own stage, is used as given. A
    // relative one is joined to the stage directory, so Components/x/compIns.jar becomes that path
    // under the stage directory.
    File f = new File(sRelPath);
    if (f.isAbsolute())
      return sRelPath;
    return OiixPathOps.concatPath(m_stgLoc, sRelPath);
  }

  /**
   * Copies a file of the stage (path relative to the stage directory) to sDest.
   */
  public String getLocalCopyToDest(String sRelPath, String sDest) throws IOException, OiifbCancelException
  {
    // Every fetch method ends here, so all of them throw IOException for an HTTP stage, and the
    // methods that go through fetchToTemp return null instead.
    if (isHttpStage())
      throw new IOException("Files of an HTTP stage cannot be copied: " + sRelPath);
    File src = new File(OiixPathOps.getNativeForm(stagePath(sRelPath)));
    if (!src.isFile())
      throw new IOException("File not found in the stage: " + src.getPath());
    File dest = new File(OiixPathOps.getNativeForm(sDest));
    // Missing parent directories of the destination are created. The result of mkdirs is not
    // checked, so a failure only shows up as the IOException from the copy.
    File parent = dest.getParentFile();
    if (parent != null)
      parent.mkdirs();
    // REPLACE_EXISTING in both branches lets a fetch overwrite an earlier copy. COPY_ATTRIBUTES
    // additionally copies file attributes such as the modification time, as far as the file system
    // supports it.
    if (m_bRetainPerm)
      Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING,
                 StandardCopyOption.COPY_ATTRIBUTES);
    else
      Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return dest.getPath();
  }

  /**
   * The stage entry of the component for the platforms.
   */
  private OiiiStageCompInvEntry getEntry(OiiiCompInstallID cid, Vector vPlats) throws IOException
  {
    OiiiStageInventory inv = getStageInventory();
    OiiiStageCompInvEntry scie = null;
    if (inv != null)
    {
      // With no platforms given, the lookup uses the ID alone. If no exact entry is found,
      // getCompatCompEntry is tried with the arguments 0 and 0. An unreadable inventory and a
      // missing component end in the same IOException.
      scie = (vPlats == null || vPlats.size() == 0) ? inv.getStageCompInvEntry(cid)
                                                     : inv.getStageCompInvEntry(cid, vPlats);
      if (scie == null)
        scie = (OiiiStageCompInvEntry)inv.getCompatCompEntry(cid, 0, 0);
    }
    if (scie == null)
      throw new IOException("Component " + cid + " is not in the stage " + m_stgLoc);
    return scie;
  }

  private String fetchFromCompLoc(OiiiCompInstallID cid, Vector vPlats, String sFile, String sDest)
    throws IOException
  {
    OiiiStageCompInvEntry scie = getEntry(cid, vPlats);
    try {
      return getLocalCopyToDest(OiixPathOps.concatPath(scie.getLocation(), sFile), sDest);
    }
    catch (OiifbCancelException e) {
      // Cancellation is turned into an IOException, so the fetch methods that use this helper
      // declare only IOException.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Copies the component's definition jar (compIns.jar).
   */
  public String fetchCompInsJar(OiiiCompInstallID cid, Vector vPlats, String sDest) throws IOException
  {
    return fetchFromCompLoc(cid, vPlats, "compIns.jar", sDest);
  }

  /**
   * Copies the component's resource jar (resources/CompRes.jar).
   */
  public String fetchCompResJar(OiiiCompInstallID cid, Vector vPlats, String sDest) throws IOException
  {
    return fetchFromCompLoc(cid, vPlats, "resources/CompRes.jar", sDest);
  }

  /**
   * Copies the archive of a file group from the component's data files directory.
   */
  public String fetchCompFilesJar(OiiiCompInstallID cid, Vector vPlats, String sGroupJar, String sDest)
    throws IOException
  {
    OiiiStageCompInvEntry scie = getEntry(cid, vPlats);
    try {
      return getLocalCopyToDest(OiixPathOps.concatPath(scie.getGroupFilesLoc(), sGroupJar), sDest);
    }
    catch (OiifbCancelException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Copies one file of an expanded (not archived) file group.
   */
  public String fetchCompFileForExpandedGroup(OiiiCompInstallID cid, Vector vPlats, String sGroupRelLoc,
                                              String sFile, String sDest) throws IOException
  {
    OiiiStageCompInvEntry scie = getEntry(cid, vPlats);
    String sPath = OiixPathOps.concatPath(scie.getGroupFilesLoc(), OiiiTargetAreaControl.EXPANDED_LOC);
    // A null or "." group location means the files lie directly under the expanded directory.
    // Otherwise it is one more path segment, so "lib" gives groupFilesLoc, then EXPANDED_LOC, then
    // lib, then the file.
    if (sGroupRelLoc != null && !sGroupRelLoc.equals("."))
      sPath = OiixPathOps.concatPath(sPath, sGroupRelLoc);
    try {
      return getLocalCopyToDest(OiixPathOps.concatPath(sPath, sFile), sDest);
    }
    catch (OiifbCancelException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Copies the jar of a library of the given type.
   */
  public String fetchLibJar(OiiiLibraryID lid, String sDest, int nLibType) throws IOException
  {
    OiiiStageInventory inv = getStageInventory();
    OiiiLibInvEntry lie = (inv == null) ? null : inv.getCompatLibEntry(lid, nLibType);
    if (lie == null)
      throw new IOException("Library " + lid + " is not in the stage " + m_stgLoc);
    // a library read from one of several stages lies in that stage
    String sLoc = lie.getLocation();
    // Only a relative location is joined to the entry's own stage location. If that result is
    // still relative, stagePath then joins it to this stage directory.
    if (lie.getStageLocation() != null && !new File(sLoc).isAbsolute())
      sLoc = OiixPathOps.concatPath(lie.getStageLocation(), sLoc);
    try {
      return getLocalCopyToDest(sLoc, sDest);
    }
    catch (OiifbCancelException e) {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Copies any file of the stage.
   */
  public String fetchSourceFile(String sRelPath, String sDest) throws IOException, OiifbCancelException
  {
    return getLocalCopyToDest(sRelPath, sDest);
  }

  private String fetchToTemp(String sRelPath)
  {
    // Only the file name is kept in the destination, so two sources with the same file name land
    // on the same scratch path and the later copy replaces the earlier one.
    String sDest = OiixPathOps.concatPath(m_sTempLoc, OiixPathOps.getFileName(sRelPath));
    try {
      return getLocalCopyToDest(sRelPath, sDest);
    }
    catch (Exception e) {
      _logger.info("Source file not copied: " + sRelPath + ": " + e.getMessage());
      return null;
    }
  }

  /**
   * Copies the named ship home properties file to the scratch directory; null when it is not in
   * the stage.
   */
  public String fetchShiphomeProperties(String sName, String sPropFileName)
  {
    // The name is resolved against the stage directory unless it is an absolute path.
    return fetchToTemp(sPropFileName);
  }

  /**
   * Copies the file deletion list of the stage to the scratch directory.
   */
  public void fetchDeletionFile(String sDeletionFile)
  {
    String sLocal = fetchToTemp(sDeletionFile);
    // The property is set only after a successful copy, so it always names the local copy and
    // never the stage path.
    if (sLocal != null)
      System.setProperty("oracle.installer.deletionFileList", sLocal);
  }

  /**
   * Copies the ship home information properties of the stage to the scratch directory.
   */
  public void fetchSHInfoProps()
  {
    // The copy goes to the scratch directory under the file name of
    // SHIPHOMEINFO_PROPERTIES_FILENAME; a failure is only logged.
    fetchToTemp(OiiiTargetAreaControl.SHIPHOMEINFO_PROPERTIES_FILENAME);
  }

  /**
   * Copies the fast copy description of the stage to the scratch directory; null when there is
   * none.
   */
  public String fetchFastCopyXML()
  {
    return fetchToTemp("fastcopy.xml");
  }
}
