// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util.logging;

/** Where log records go: type CONSOLE, or type DIRECTORY with the log directory as name. */
public class Destination
{
  public static final int CONSOLE = 0;
  public static final int DIRECTORY = 1;

  private final int m_iType;
  private final String m_sName;

  public Destination(int iType, String sName)
  {
    m_iType = iType;
    m_sName = sName;
  }

  public int getDestType()
  {
    return m_iType;
  }

  public String getDestName()
  {
    return m_sName;
  }
}
