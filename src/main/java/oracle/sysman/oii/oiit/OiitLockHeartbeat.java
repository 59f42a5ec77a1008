/*
 * Represents a held lock as a file whose age proves liveness. The constructor starts a daemon
 * thread that stamps the file's modification time every BEAT_INTERVAL. isCurrent lets any process
 * judge a lock file by that time, and releaseLock ends the thread and removes the file.
 */
package oracle.sysman.oii.oiit;

import java.io.File;
import java.util.logging.Logger;

/**
 * A held lock: a file in the area's locks directory whose modification time a daemon thread
 * renews every beat, so other processes can tell a live lock from one left by a dead process.
 * releaseLock stops the beat and deletes the file.
 */
public class OiitLockHeartbeat
{
  private static final Logger _logger = Logger.getLogger(OiitLockHeartbeat.class.getName());

  /** Time between beats in milliseconds. */
  static final long BEAT_INTERVAL = 2000L;
  /** A lock file not renewed for this long is stale. */
  static final long STALE_AFTER = 3 * BEAT_INTERVAL;

  private final File m_lockFile;
  /**
   * volatile so that the beat thread sees the write made by releaseLock.
   */
  private volatile boolean m_bRunning = true;
  private Thread m_thread;

  OiitLockHeartbeat(File lockFile)
  {
    m_lockFile = lockFile;
    m_thread = new Thread("OiitLockHeartbeat " + lockFile.getName()) {
      public void run()
      {
        while (m_bRunning)
        {
          m_lockFile.setLastModified(System.currentTimeMillis());
          try {
            Thread.sleep(BEAT_INTERVAL);
          }
          catch (InterruptedException e) {
            return;
          }
        }
      }
    };
    // Daemon so that a held lock never keeps the JVM alive; after an exit without releaseLock, the
    // file simply stops being renewed and goes stale.
    m_thread.setDaemon(true);
    m_thread.start();
  }

  File getLockFile()
  {
    return m_lockFile;
  }

  /**
   * True when the file exists and was renewed lately.
   */
  static boolean isCurrent(File lockFile)
  {
    return lockFile.exists() &&
           System.currentTimeMillis() - lockFile.lastModified() < STALE_AFTER;
  }

  public void releaseLock()
  {
    m_bRunning = false;
    // The interrupt wakes the sleep, so the thread ends at once instead of after up to 2000 ms.
    m_thread.interrupt();
    if (m_lockFile.exists() && !m_lockFile.delete())
      _logger.warning("Could not delete lock file " + m_lockFile);
  }
}
