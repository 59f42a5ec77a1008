/*
 * Checked exception raised by configuration setters.
 */
package oracle.sysman.nextgen;

/**
 * A wrong value given to the next-gen installer configuration.
 */
public class NextGenOUIException extends Exception
{
  public NextGenOUIException(String sMsg)
  {
    super(sMsg);
  }

  public NextGenOUIException(Throwable t)
  {
    // Takes the message of the cause, or none for a null cause.
    super(t == null ? null : t.getMessage(), t);
  }

  public NextGenOUIException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
