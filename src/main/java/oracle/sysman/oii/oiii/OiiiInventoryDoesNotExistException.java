/*
 * A checked exception for a missing inventory: the no-argument form supplies a fixed message, and
 * the other form takes the caller's text.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when the central inventory (or its pointer file) does not exist.
 */
public class OiiiInventoryDoesNotExistException extends Exception
{
  public OiiiInventoryDoesNotExistException()
  {
    super("The inventory does not exist.");
  }

  public OiiiInventoryDoesNotExistException(String sMsg)
  {
    super(sMsg);
  }
}
