// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

/** A home's inventory could not be read, or lacks what was asked for. */
public class InventoryException extends Exception
{
  public InventoryException(String sMsg)
  {
    super(sMsg);
  }

  public InventoryException(Throwable t)
  {
    super(t == null ? null : t.getMessage(), t);
  }
}
