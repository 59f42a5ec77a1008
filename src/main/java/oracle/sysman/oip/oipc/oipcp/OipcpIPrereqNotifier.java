/*
 * The sending side of the events: notifyPrereqEvent takes a numeric event ID and its info object,
 * the two values an OipcpPrereqEvent holds.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * Sends prerequisite events to its listeners.
 */
public interface OipcpIPrereqNotifier
{
  public void addPrereqListener(OipcpIPrereqListener oListener);

  public void removePrereqListener(OipcpIPrereqListener oListener);

  public void notifyPrereqEvent(int nEventId, Object oEventInfo);
}
