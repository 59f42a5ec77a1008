/*
 * An IOException for inventory read failures that can carry the parser exception that caused it as
 * its cause.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when an inventory file cannot be read or parsed.
 */
public class OiiiInstallInventoryReadException extends java.io.IOException
{
  public OiiiInstallInventoryReadException(String sMsg)
  {
    super(sMsg);
  }

  public OiiiInstallInventoryReadException(Exception cause, String sMsg)
  {
    super(sMsg, cause);
  }
}
