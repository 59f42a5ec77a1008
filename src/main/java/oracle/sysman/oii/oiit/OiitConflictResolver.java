package oracle.sysman.oii.oiit;

/**
 * Decides what a locker does when the lock it wants is held by another process.
 */
public interface OiitConflictResolver
{
  /**
   * Called each time the wanted lock is found held.
   *
   * @param sAreaRoot the locked area
   * @param nAttempt  the number of attempts made so far, starting at 1
   * @return true to wait and try again, false to give up
   */
  boolean shouldRetry(String sAreaRoot, int nAttempt);

  /**
   * Milliseconds to wait before the next attempt.
   */
  long getRetryInterval();
}
