/*
 * Checked exception for update lookups, downloads and queueing.
 */
package oracle.sysman.nextgen;

/**
 * A failure while looking for or getting automatic updates.
 */
public class NextGenAutoUpdatesException extends Exception
{
  public NextGenAutoUpdatesException(String sMsg)
  {
    super(sMsg);
  }

  public NextGenAutoUpdatesException(Throwable t)
  {
    // Takes the message of the cause, or none when the cause is null.
    super(t == null ? null : t.getMessage(), t);
  }

  public NextGenAutoUpdatesException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
