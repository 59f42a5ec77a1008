/*
 * Keeps one status string per unit of a run in static state shared by all callers. Every method is
 * synchronized on the class, so statuses can be set from one thread while copies are read from
 * another.
 */
package oracle.sysman.ois.oisu.oisur;

import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * The status of each unit of the running message verify / stage: pending, in progress,
 * succeeded or failed, in the order of the run's units.
 */
public class OisurCompStatusInfo
{
  public static final String m_sPending = OisruUIResourceLoader.getString("S_STATUS_PENDING");
  public static final String m_sInProgress = OisruUIResourceLoader.getString("S_STATUS_IN_PROGRESS");
  public static final String m_sSucceeded = OisruUIResourceLoader.getString("S_STATUS_SUCCEEDED");
  public static final String m_sFailed = OisruUIResourceLoader.getString("S_STATUS_FAILED");

  /**
   * Never null; it starts empty, so isRunning is false before any run.
   */
  private static String[] s_asStatus = new String[0];

  /** Starts a run of n units with the given statuses. */
  public static synchronized void CreateIntialStatus(int n, String[] asStatus)
  {
    s_asStatus = new String[n];
    for (int i = 0; i < n; i++)
      s_asStatus[i] = asStatus != null && i < asStatus.length ? asStatus[i] : m_sPending;
  }

  /** A copy of the statuses. */
  public static synchronized String[] getStatus()
  {
    return s_asStatus.clone();
  }

  public static synchronized void setStatus(String[] asStatus)
  {
    s_asStatus = asStatus == null ? new String[0] : asStatus.clone();
  }

  public static synchronized void setStatus(String sStatus, int iUnit)
  {
    // Indexes outside the current array are ignored rather than thrown.
    if (iUnit >= 0 && iUnit < s_asStatus.length)
      s_asStatus[iUnit] = sStatus;
  }

  /** True while a unit is in progress. */
  public static synchronized boolean isRunning()
  {
    // Compares with equals against the localized in-progress string.
    for (String s : s_asStatus)
      if (m_sInProgress.equals(s))
        return true;
    return false;
  }
}
