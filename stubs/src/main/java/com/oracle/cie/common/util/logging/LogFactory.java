// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util.logging;

/** Holds the root log destination; the log set-up of the installer names it. */
public class LogFactory
{
  private static final LogFactory s_oFactory = new LogFactory();

  private Destination m_oRoot = new Destination(Destination.CONSOLE, null);

  public static LogFactory getFactory()
  {
    return s_oFactory;
  }

  public synchronized Destination getRootDestination()
  {
    return m_oRoot;
  }

  public synchronized void setRootDestination(Destination oDest)
  {
    m_oRoot = oDest;
  }
}
