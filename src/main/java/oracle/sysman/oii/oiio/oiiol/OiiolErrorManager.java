/*
 * Adds a sticky flag to java.util.logging's error manager: error sets it, getErr reads it and
 * setErr clears it once reported.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.util.logging.ErrorManager;

/**
 * Error manager of the installer's log handlers: it notes that writing a
 * record failed, so the installer can tell the user once.
 */
public class OiiolErrorManager extends ErrorManager
{
  private boolean m_bErr = false;

  public synchronized void error(String sMsg, Exception ex, int code)
  {
    m_bErr = true;
    // The base class reports only its first error to System.err.
    super.error(sMsg, ex, code);
  }

  public synchronized boolean getErr()
  {
    return m_bErr;
  }

  public synchronized void setErr(boolean bErr)
  {
    m_bErr = bErr;
  }
}
