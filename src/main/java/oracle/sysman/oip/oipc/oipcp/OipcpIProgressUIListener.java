/*
 * Commands that a progress display sends back to the checker it watches, the reverse direction of
 * the prerequisite events.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * Commands from a progress display to the running checker.
 */
public interface OipcpIProgressUIListener
{
  /** Stop the session: the remaining checks are skipped. */
  public void onPrereqStop();

  /** Run the checks to retry again. */
  public void onPrereqRetry();

  public void onPrereqContinue();

  public void onPrereqSuspend();
}
