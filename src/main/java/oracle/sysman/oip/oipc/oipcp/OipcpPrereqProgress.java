/*
 * Stores the checker it is registered with so that subclasses can reach the concrete checker.
 * Subclasses supply initialize, waitForSessionEnd and callPaintRemoteUI, and still receive events
 * through onPrereqEvent.
 */
package oracle.sysman.oip.oipc.oipcp;

import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;

/**
 * Base of the progress displays of a prerequisite session (graphical, silent). As a listener it
 * gets the checker when added to it.
 */
public abstract class OipcpPrereqProgress implements OipcpIPrereqListener
{
  private OipcpIPrereqChecker m_oChecker = null;
  private int m_iGUIMode = 0;

  public void registerChecker(OipcpIPrereqChecker oChecker)
  {
    m_oChecker = oChecker;
  }

  /** @return the checker this display listens to, or null before it is registered */
  public OipcpPrereqChecker getPrereqCheckerObj()
  {
    // The cast throws ClassCastException if the registered checker is any other
    // OipcpIPrereqChecker implementation.
    return (OipcpPrereqChecker) m_oChecker;
  }

  public int getGUIMode()
  {
    return m_iGUIMode;
  }

  /** Prepares the display; called before the checks run. */
  public abstract void initialize(OipcuPrereqProps oProps);

  /** Returns once the user (or the display) is done with the session. */
  public abstract void waitForSessionEnd();

  /** Shows the results of the remote nodes once they are in. */
  public abstract void callPaintRemoteUI();
}
