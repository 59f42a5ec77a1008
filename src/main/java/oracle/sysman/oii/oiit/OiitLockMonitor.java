/*
 * Registers as a reader through the heartbeat and remembers, once seen, that the writer file was
 * current.
 */
package oracle.sysman.oii.oiit;

import java.io.File;

/**
 * A reader lock that also watches for writers: isLockDetected tells whether another process
 * held or took the writer lock since the monitor started.
 */
public class OiitLockMonitor extends OiitLockHeartbeat
{
  private final File m_writerFile;
  private boolean m_bDetected;

  OiitLockMonitor(File readerFile, File writerFile)
  {
    super(readerFile);
    m_writerFile = writerFile;
    m_bDetected = OiitLockHeartbeat.isCurrent(writerFile);
  }

  public boolean isLockDetected()
  {
    // Polls only at construction and at each call; once true it stays true, but a writer active
    // only between two calls is not seen.
    if (!m_bDetected)
      m_bDetected = OiitLockHeartbeat.isCurrent(m_writerFile);
    return m_bDetected;
  }
}
