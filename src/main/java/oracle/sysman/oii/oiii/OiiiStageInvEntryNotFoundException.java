/*
 * Checked exception that carries only a message, raised when a stage inventory entry is absent.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when a stage inventory entry cannot be found.
 */
public class OiiiStageInvEntryNotFoundException extends Exception
{
  public OiiiStageInvEntryNotFoundException(String sMsg)
  {
    super(sMsg);
  }
}
