/*
 * A checked exception that carries only a message, with no cause.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when a cluster operation on the inventory fails.
 */
public class OiiiClusterException extends Exception
{
  public OiiiClusterException(String sMsg)
  {
    super(sMsg);
  }
}
