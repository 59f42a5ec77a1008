/*
 * Five states from CLEAN down to DONE; each is-method tests identity with a single constant, so a
 * state answers true to exactly one of them.
 */
package oracle.sysman.nextgen.enums;

/**
 * The states of the next-gen installer API, in the order they follow one another. Each value is
 * half the one before, so the state after a state is its value shifted right by one.
 */
public enum InstallStateType
{
  CLEAN(16),
  INIT_ENGINE(8),
  INIT_SESSION(4),
  READY(2),
  /**
   * Shifting DONE's 1 right gives 0, which matches no state, so DONE has no successor.
   */
  DONE(1);

  private final int m_iValue;

  InstallStateType(int iValue)
  {
    m_iValue = iValue;
  }

  public int getValue()
  {
    return m_iValue;
  }

  public boolean isClean()
  {
    return this == CLEAN;
  }

  public boolean isEngineInitialized()
  {
    return this == INIT_ENGINE;
  }

  public boolean isSessionCreated()
  {
    return this == INIT_SESSION;
  }

  public boolean isReady()
  {
    return this == READY;
  }

  public boolean isDone()
  {
    return this == DONE;
  }
}
