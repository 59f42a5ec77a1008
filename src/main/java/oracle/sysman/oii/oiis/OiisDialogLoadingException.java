/*
 * Reports, as a checked exception carrying only a message, that a dialog of a component's wizard
 * could not be loaded or filled.
 */
package oracle.sysman.oii.oiis;

/**
 * Thrown when a dialog of a component's wizard cannot be loaded or filled.
 */
public class OiisDialogLoadingException extends Exception
{
  public OiisDialogLoadingException(String sMessage)
  {
    super(sMessage);
  }
}
