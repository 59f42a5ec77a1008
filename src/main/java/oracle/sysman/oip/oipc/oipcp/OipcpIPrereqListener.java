/*
 * Listeners are handed their checker through registerChecker when added, then receive each
 * OipcpPrereqEvent as it is raised.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * Receives the events of a prerequisite checker.
 */
public interface OipcpIPrereqListener
{
  /** Called by the checker when the listener is added to it. */
  public void registerChecker(OipcpIPrereqChecker oChecker);

  public void onPrereqEvent(OipcpPrereqEvent oEvent);
}
