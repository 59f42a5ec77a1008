/*
 * Checked exception that carries only a message, raised for a version or build number that cannot
 * be used.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when a version or build number cannot be used.
 */
public class OiiiVersionFormatException extends Exception
{
  public OiiiVersionFormatException(String sMsg)
  {
    super(sMsg);
  }
}
