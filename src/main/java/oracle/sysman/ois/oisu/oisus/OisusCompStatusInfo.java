/*
 * A process-wide status store: a static array of status texts, one per unit, guarded by the class
 * lock. The texts are the resource strings below. An in-progress entry is only recognised when it
 * equals m_sInProgress.
 */
package oracle.sysman.ois.oisu.oisus;

import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurCompStatusInfo;

/**
 * The status of each unit of the running verify / stage: pending, in progress, succeeded or
 * failed, in the order of the run's units. A wizard may close once no unit is in progress.
 */
public class OisusCompStatusInfo
{
  public static final String m_sPending = OisruUIResourceLoader.getString("S_STATUS_PENDING");
  public static final String m_sInProgress = OisruUIResourceLoader.getString("S_STATUS_IN_PROGRESS");
  public static final String m_sSucceeded = OisruUIResourceLoader.getString("S_STATUS_SUCCEEDED");
  public static final String m_sFailed = OisruUIResourceLoader.getString("S_STATUS_FAILED");

  private static String[] s_asStatus = new String[0];

  public static synchronized void CreateIntialStatus(int n, String[] asStatus)
  {
    s_asStatus = new String[n];
    for (int i = 0; i < n; i++)
      s_asStatus[i] = asStatus != null && i < asStatus.length ? asStatus[i] : m_sPending;
  }

  public static synchronized String[] getStatus()
  {
    // Returns a copy, so callers cannot change the stored statuses.
    return s_asStatus.clone();
  }

  public static synchronized void setStatus(String[] asStatus)
  {
    s_asStatus = asStatus == null ? new String[0] : asStatus.clone();
  }

  public static synchronized void setStatus(String sStatus, int iUnit)
  {
    // An index outside the current array is ignored.
    if (iUnit >= 0 && iUnit < s_asStatus.length)
      s_asStatus[iUnit] = sStatus;
  }

  /** True when no unit of the verify / stage run is in progress. */
  public static synchronized boolean getDialogCanbeDisposed()
  {
    // An empty array, as before CreateIntialStatus is first called, counts as disposable.
    for (String s : s_asStatus)
      if (m_sInProgress.equals(s))
        return false;
    return true;
  }

  /** True when no unit of the message verify / stage run is in progress. */
  public static boolean getMesgWizDialogCanbeDisposed()
  {
    return !OisurCompStatusInfo.isRunning();
  }
}
