/*
 * Reports a failed lock with a reason code and the area root, or wraps another exception, in which
 * case the reason stays 0 and the root null.
 */
package oracle.sysman.oii.oiit;

/**
 * Thrown when a lock on a target area (inventory, stage) cannot be taken.
 */
public class OiitTargetLockNotAvailableException extends Exception
{
  /** The lock is held by another session. */
  public static final int LOCK_HELD = 6;

  private int m_nReason;
  private String m_sAreaRoot;

  public OiitTargetLockNotAvailableException(int nReason, String sAreaRoot)
  {
    // For example, reason LOCK_HELD on /inv gives: Unable to get a lock on the area /inv (reason
    // 6).
    super("Unable to get a lock on the area " + sAreaRoot + " (reason " + nReason + ").");
    m_nReason = nReason;
    m_sAreaRoot = sAreaRoot;
  }

  public OiitTargetLockNotAvailableException(Exception cause)
  {
    super(cause.getMessage(), cause);
  }

  public int getReason()
  {
    return m_nReason;
  }

  public String getAreaRoot()
  {
    return m_sAreaRoot;
  }
}
