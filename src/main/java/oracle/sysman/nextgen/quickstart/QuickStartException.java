/*
 * Checked exception with a message, a cause, or both.
 */
package oracle.sysman.nextgen.quickstart;

/**
 * A failure of a quick-start template run.
 */
public class QuickStartException extends Exception
{
  public QuickStartException(String sMsg)
  {
    super(sMsg);
  }

  public QuickStartException(Throwable t)
  {
    // A lone cause lends its message; a null cause leaves both null.
    super(t == null ? null : t.getMessage(), t);
  }

  public QuickStartException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
