/*
 * Collects checks into lists by outcome, plus a separate list of checks to run again. The add
 * methods fill the lists, the counts and getters read them, and resetForRetry takes the retry
 * checks out before they run again.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.util.Vector;

/**
 * The outcome of a prerequisite session: which checks passed, failed (required checks),
 * gave warnings (optional checks that failed) or need verifying by the user (not executed).
 */
public interface OipcpIPrereqResultsSummary
{
  public void addToSuccessfulChecks(OipcpPrerequisiteCheck oCheck);

  public void addToFailedChecks(OipcpPrerequisiteCheck oCheck);

  public void addToWarnings(OipcpPrerequisiteCheck oCheck);

  public void addToUserVerifyList(OipcpPrerequisiteCheck oCheck);

  public void addToRetryList(OipcpPrerequisiteCheck oCheck);

  public void addToAllChecks(OipcpPrerequisiteCheck oCheck);

  /** Takes the checks to retry out of the summary before they run again. */
  public void resetForRetry();

  public int getFailedCount();

  public int getWarningsCount();

  public int getUserVerifyCount();

  public Vector<OipcpPrerequisiteCheck> getFailedChecks();

  public Vector<OipcpPrerequisiteCheck> getChecksToVerify();

  public Vector<OipcpPrerequisiteCheck> getChecksToRetry();

  public Vector<OipcpPrerequisiteCheck> getAllPrereqChecks();
}
