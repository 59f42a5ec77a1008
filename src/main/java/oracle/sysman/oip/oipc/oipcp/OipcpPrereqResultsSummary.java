/*
 * Keeps six Vectors of checks by outcome, each kept free of duplicates by add. The add methods,
 * the counts and resetForRetry synchronize on the summary. The list getters do not, and they
 * return the live Vectors, so callers see later changes, and changes made through them bypass the
 * duplicate test.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.util.Vector;

/**
 * Results summary filled by the checker after each check. A check is held at most once in each
 * list.
 */
public class OipcpPrereqResultsSummary implements OipcpIPrereqResultsSummary
{
  private Vector<OipcpPrerequisiteCheck> m_vSuccessful = new Vector<OipcpPrerequisiteCheck>();
  private Vector<OipcpPrerequisiteCheck> m_vFailed = new Vector<OipcpPrerequisiteCheck>();
  private Vector<OipcpPrerequisiteCheck> m_vWarnings = new Vector<OipcpPrerequisiteCheck>();
  private Vector<OipcpPrerequisiteCheck> m_vUserVerify = new Vector<OipcpPrerequisiteCheck>();
  private Vector<OipcpPrerequisiteCheck> m_vRetry = new Vector<OipcpPrerequisiteCheck>();
  private Vector<OipcpPrerequisiteCheck> m_vAll = new Vector<OipcpPrerequisiteCheck>();

  private static void add(Vector<OipcpPrerequisiteCheck> v, OipcpPrerequisiteCheck oCheck)
  {
    // contains makes each add linear in the list length; adding the same check twice leaves a
    // single entry.
    if (!v.contains(oCheck))
      v.add(oCheck);
  }

  public synchronized void addToSuccessfulChecks(OipcpPrerequisiteCheck oCheck)
  {
    add(m_vSuccessful, oCheck);
  }

  public synchronized void addToFailedChecks(OipcpPrerequisiteCheck oCheck)
  {
    add(m_vFailed, oCheck);
  }

  public synchronized void addToWarnings(OipcpPrerequisiteCheck oCheck)
  {
    add(m_vWarnings, oCheck);
  }

  public synchronized void addToUserVerifyList(OipcpPrerequisiteCheck oCheck)
  {
    add(m_vUserVerify, oCheck);
  }

  public synchronized void addToRetryList(OipcpPrerequisiteCheck oCheck)
  {
    add(m_vRetry, oCheck);
  }

  public synchronized void addToAllChecks(OipcpPrerequisiteCheck oCheck)
  {
    add(m_vAll, oCheck);
  }

  /**
   * Before a retry: the checks to retry leave every list (they are counted again when they have
   * run); the checks that passed stay.
   */
  public synchronized void resetForRetry()
  {
    // Removing from the other lists while iterating m_vRetry is fine because m_vRetry itself
    // changes only after the loop.
    for (OipcpPrerequisiteCheck oCheck : m_vRetry)
    {
      m_vSuccessful.remove(oCheck);
      m_vFailed.remove(oCheck);
      m_vWarnings.remove(oCheck);
      m_vUserVerify.remove(oCheck);
      // Removing from m_vAll too lets the rerun add the check back once without a duplicate. For
      // example, with A passed and B failed and retried, after the reset successful holds [A],
      // failed is empty and all holds [A].
      m_vAll.remove(oCheck);
    }
    // Checks that passed were never in the retry list, so they stay in their lists and in the
    // counts.
    m_vRetry.clear();
  }

  public synchronized int getFailedCount()
  {
    return m_vFailed.size();
  }

  public synchronized int getWarningsCount()
  {
    return m_vWarnings.size();
  }

  public synchronized int getUserVerifyCount()
  {
    return m_vUserVerify.size();
  }

  public Vector<OipcpPrerequisiteCheck> getFailedChecks()
  {
    // The returned Vector is the live list, which later adds and resetForRetry change in place.
    return m_vFailed;
  }

  public Vector<OipcpPrerequisiteCheck> getChecksToVerify()
  {
    return m_vUserVerify;
  }

  public Vector<OipcpPrerequisiteCheck> getChecksToRetry()
  {
    return m_vRetry;
  }

  public Vector<OipcpPrerequisiteCheck> getAllPrereqChecks()
  {
    return m_vAll;
  }
}
