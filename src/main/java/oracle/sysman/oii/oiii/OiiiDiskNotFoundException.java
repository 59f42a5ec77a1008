/*
 * Checked exception that carries only a message.
 */
package oracle.sysman.oii.oiii;

/**
 * Thrown when the disk holding a staged component cannot be found.
 */
public class OiiiDiskNotFoundException extends Exception
{
  public OiiiDiskNotFoundException(String sMsg)
  {
    super(sMsg);
  }
}
