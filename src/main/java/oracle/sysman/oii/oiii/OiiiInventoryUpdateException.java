/*
 * A checked exception that only carries a message about a failed inventory update.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when the central inventory cannot be updated.
 */
public class OiiiInventoryUpdateException extends Exception
{
  public OiiiInventoryUpdateException(String sMsg)
  {
    super(sMsg);
  }
}
