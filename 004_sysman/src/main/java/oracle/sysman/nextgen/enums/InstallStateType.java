package oracle.sysman.nextgen.enums;

/**
 * The states of the next-gen installer API, in the order they follow one another. Each value is
 * twice the one before, so the state before a state is its value shifted right by one.
 */
public enum InstallStateType
{
  CLEAN(1),
  INIT_ENGINE(2),
  INIT_SESSION(4),
  READY(8),
  DONE(16);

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
