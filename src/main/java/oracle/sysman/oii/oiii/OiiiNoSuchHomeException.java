/*
 * Reports a home missing from the inventory, with the caller's message.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when an Oracle home is not in the inventory.
 */
public class OiiiNoSuchHomeException extends Exception
{
  public OiiiNoSuchHomeException(String sMsg)
  {
    super(sMsg);
  }
}
