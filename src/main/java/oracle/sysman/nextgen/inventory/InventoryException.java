/*
 * Checked exception with a message, a cause, or both.
 */
package oracle.sysman.nextgen.inventory;

/**
 * Homes of the central inventory that cannot be reconciled.
 */
public class InventoryException extends Exception
{
  public InventoryException(String sMsg)
  {
    super(sMsg);
  }

  public InventoryException(Throwable t)
  {
    // With only a cause, its message becomes this one's; a null cause leaves both null.
    super(t == null ? null : t.getMessage(), t);
  }

  public InventoryException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
