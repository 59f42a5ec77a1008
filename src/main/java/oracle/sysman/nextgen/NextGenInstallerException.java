/*
 * Checked exception of the installer API.
 */
package oracle.sysman.nextgen;

/**
 * A failure of the next-gen installer API (state order, session, engine).
 */
public class NextGenInstallerException extends Exception
{
  public NextGenInstallerException(String sMsg)
  {
    super(sMsg);
  }

  public NextGenInstallerException(Throwable t)
  {
    // Takes the message of the cause, or no message when the cause is null.
    super(t == null ? null : t.getMessage(), t);
  }

  public NextGenInstallerException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
