/*
 * Checked exception for patch, rollback and library operations.
 */
package oracle.sysman.nextgen;

/**
 * A failure of patching a home through the patch tool.
 */
public class NextGenPatchingException extends Exception
{
  public NextGenPatchingException(String sMsg)
  {
    super(sMsg);
  }

  public NextGenPatchingException(Throwable t)
  {
    // Takes the message of the cause, or none when the cause is null.
    super(t == null ? null : t.getMessage(), t);
  }

  public NextGenPatchingException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
