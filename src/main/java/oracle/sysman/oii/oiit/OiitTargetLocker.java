/*
 * Coordinates readers and one writer of an area across processes through files in the area's locks
 * directory, each kept alive by an OiitLockHeartbeat. Each acquiring method returns the heartbeat
 * of the lock now held, which the caller later releases. Upgrade and downgrade release the lock
 * passed in only after the new one is held, so a successful caller is never without a lock. All
 * waiting goes through waitWhile and the resolver.
 */
package oracle.sysman.oii.oiit;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.logging.Logger;

/**
 * Reader/writer locks on a target area (inventory or stage) between processes, kept as files in
 * the area's "locks" directory: "writer.lock" for the single writer and "reader_<id>.lock" for
 * each reader. Each lock file is kept current by an OiitLockHeartbeat; a file not renewed for a
 * while is stale and ignored. When the wanted lock is held, the conflict resolver decides whether
 * to wait and retry.
 */
public class OiitTargetLocker
{
  private static final Logger _logger = Logger.getLogger(OiitTargetLocker.class.getName());

  private static final String LOCKS_DIR = "locks";
  private static final String WRITER_FILE = "writer.lock";
  private static final String READER_PREFIX = "reader_";
  private static final String LOCK_SUFFIX = ".lock";

  /**
   * Per-JVM counter for reader file names, guarded by the class lock of newOwnerId.
   */
  private static int s_nSeq = 0;

  private final String m_sAreaRoot;
  private final File m_locksDir;
  private final OiitConflictResolver m_resolver;

  public OiitTargetLocker(String sAreaRoot, OiitConflictResolver resolver)
  {
    m_sAreaRoot = sAreaRoot;
    m_locksDir = new File(sAreaRoot, LOCKS_DIR);
    m_resolver = (resolver == null) ? new OiitDefaultConflictResolver() : resolver;
  }

  /**
   * True when a live writer lock file of the heartbeat scheme is in the area.
   */
  public static boolean isLegacyWriterCurrent(String sAreaRoot)
  {
    return OiitLockHeartbeat.isCurrent(new File(new File(sAreaRoot, LOCKS_DIR), WRITER_FILE));
  }

  private static synchronized String newOwnerId()
  {
    // A runtime name such as 1234@node becomes 1234_node, so the first reader file of that JVM is
    // reader_1234_node_1.lock; the counter keeps several readers in one JVM apart.
    String sPid = ManagementFactory.getRuntimeMXBean().getName().replaceAll("[^A-Za-z0-9]", "_");
    return sPid + "_" + (++s_nSeq);
  }

  private File writerFile()
  {
    return new File(m_locksDir, WRITER_FILE);
  }

  private File newReaderFile()
  {
    return new File(m_locksDir, READER_PREFIX + newOwnerId() + LOCK_SUFFIX);
  }

  /**
   * True when another live reader than the one in oExclude holds the area.
   */
  private boolean otherReadersCurrent(File oExclude)
  {
    // A missing locks directory gives null and so no readers; the writer file never matches the
    // reader prefix, and the caller's own reader file is skipped so an upgrading reader does not
    // wait on itself.
    File[] files = m_locksDir.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
    {
      File f = files[i];
      if (f.getName().startsWith(READER_PREFIX) && !f.equals(oExclude) &&
          OiitLockHeartbeat.isCurrent(f))
        return true;
    }
    return false;
  }

  /**
   * Waits, as the resolver allows, until the condition no longer holds.
   */
  private void waitWhile(java.util.function.BooleanSupplier held) throws OiitTargetLockNotAvailableException
  {
    int nAttempt = 0;
    while (held.getAsBoolean())
    {
      // Attempts count only checks that found the lock held, starting at 1; with the default
      // resolver, the condition is tested again after each of up to nine waits before the
      // exception.
      nAttempt++;
      if (!m_resolver.shouldRetry(m_sAreaRoot, nAttempt))
        throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD,
                                                      m_sAreaRoot);
      try {
        Thread.sleep(m_resolver.getRetryInterval());
      }
      catch (InterruptedException e) {
        // An interrupt during the wait ends it with the same lock-held failure.
        throw new OiitTargetLockNotAvailableException(OiitTargetLockNotAvailableException.LOCK_HELD,
                                                      m_sAreaRoot);
      }
    }
  }

  private File createLockFile(File f) throws IOException
  {
    if (!m_locksDir.isDirectory() && !m_locksDir.mkdirs())
      throw new IOException("Cannot create lock directory " + m_locksDir);
    // An existing file is accepted as well as a newly created one.
    if (!f.createNewFile() && !f.exists())
      throw new IOException("Cannot create lock file " + f);
    return f;
  }

  /**
   * Takes a reader lock once no live writer holds the area.
   */
  public OiitLockHeartbeat getReaderLock() throws OiitTargetLockNotAvailableException, IOException
  {
    final File writer = writerFile();
    while (true)
    {
      waitWhile(() -> OiitLockHeartbeat.isCurrent(writer));
      // Registers the reader before checking the writer again. A writer that appeared after the
      // wait makes this reader withdraw and start over, and a writer arriving later sees this
      // reader file in otherReadersCurrent.
      OiitLockHeartbeat hb = new OiitLockHeartbeat(createLockFile(newReaderFile()));
      if (!OiitLockHeartbeat.isCurrent(writer))
        return hb;
      hb.releaseLock();
    }
  }

  /**
   * Takes the writer lock once no other live reader or writer holds the area, then releases the
   * given reader lock (which may be null).
   */
  public OiitLockHeartbeat upgradeToWriterLock(OiitLockHeartbeat readHb, boolean bMonitor)
    throws OiitTargetLockNotAvailableException, IOException
  {
    final File writer = writerFile();
    final File own = (readHb == null) ? null : readHb.getLockFile();
    OiitLockHeartbeat hb = null;
    while (hb == null)
    {
      waitWhile(() -> OiitLockHeartbeat.isCurrent(writer));
      // A writer file left by a dead process no longer renews, so it is removed here and can be
      // taken again.
      if (writer.exists() && !OiitLockHeartbeat.isCurrent(writer))
        writer.delete();    // stale
      if (!m_locksDir.isDirectory() && !m_locksDir.mkdirs())
        throw new IOException("Cannot create lock directory " + m_locksDir);
      // createNewFile creates the file only if it is absent, so when another process wins, this
      // one loops and waits again.
      if (writer.createNewFile())
        hb = new OiitLockHeartbeat(writer);
    }
    try {
      // Holding the writer file already blocks new readers; now it waits for the existing ones,
      // and gives the writer file back if they stay too long.
      waitWhile(() -> otherReadersCurrent(own));
    }
    catch (OiitTargetLockNotAvailableException e) {
      hb.releaseLock();
      throw e;
    }
    // The caller's reader is released last, so the area stays locked for this caller throughout
    // the upgrade.
    if (readHb != null)
      readHb.releaseLock();
    _logger.fine("Writer lock taken on " + m_sAreaRoot);
    return hb;
  }

  /**
   * Turns a writer lock into a reader lock.
   */
  public OiitLockHeartbeat downgradeToReaderLock(OiitLockHeartbeat writerHb) throws IOException
  {
    // The reader file exists before the writer file goes, so no other writer can slip in between.
    OiitLockHeartbeat readHb = new OiitLockHeartbeat(createLockFile(newReaderFile()));
    if (writerHb != null)
      writerHb.releaseLock();
    return readHb;
  }

  /**
   * A reader lock that reports whether a writer is or becomes active.
   */
  public OiitLockMonitor getWriterLockMonitor() throws IOException
  {
    // Registers a reader file without waiting for the writer, so a monitor can be taken while a
    // writer is active.
    return new OiitLockMonitor(createLockFile(newReaderFile()), writerFile());
  }
}
