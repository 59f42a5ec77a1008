/*
 * Answers the resolver questions from two system properties read when the instance is built.
 */
package oracle.sysman.oii.oiit;

/**
 * Retries a held lock a fixed number of times (system property oracle.installer.attempts,
 * default 10), waiting oracle.installer.waitTime milliseconds (default 1000) in between.
 */
public class OiitDefaultConflictResolver implements OiitConflictResolver
{
  private int m_nAttempts = Integer.getInteger("oracle.installer.attempts", 10).intValue();
  private long m_lWait = Integer.getInteger("oracle.installer.waitTime", 1000).longValue();

  public OiitDefaultConflictResolver()
  {
  }

  public boolean shouldRetry(String sAreaRoot, int nAttempt)
  {
    // A missing or non-numeric property gives the default. With 10, this answers true for attempts
    // 1 to 9, so at most nine waits of 1000 ms come before giving up.
    return nAttempt < m_nAttempts;
  }

  public long getRetryInterval()
  {
    return m_lWait;
  }
}
