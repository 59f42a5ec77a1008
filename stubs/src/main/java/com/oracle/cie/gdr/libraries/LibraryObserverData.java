// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.libraries;

/** Told to the observer of library making: before or after one library. */
public class LibraryObserverData
{
  /** Before or after the library is made. */
  public enum State
  {
    BEFORE,
    AFTER;

    public boolean isBefore()
    {
      return this == BEFORE;
    }

    public boolean isAfter()
    {
      return this == AFTER;
    }
  }

  private final State m_oState;
  private final LibraryKey m_oKey;

  public LibraryObserverData(State oState, LibraryKey oKey)
  {
    m_oState = oState;
    m_oKey = oKey;
  }

  public State getState()
  {
    return m_oState;
  }

  public LibraryKey getLibraryKey()
  {
    return m_oKey;
  }
}
