/*
 * Three phases with distinct power-of-two values, so any combination ORs into one int, e.g. COPY
 * with SETUP gives 5.
 */
package oracle.sysman.nextgen.enums;

/** The phases of an installation an execute call runs; the values are bits of a mask. */
public enum InstallPhaseType
{
  INSTALL_COPY(1),
  INSTALL_LINK(2),
  INSTALL_SETUP(4);

  private final int m_iValue;

  InstallPhaseType(int iValue)
  {
    m_iValue = iValue;
  }

  public int getValue()
  {
    return m_iValue;
  }
}
