/*
 * A checked exception with a message and an optional cause; getErrorMessage returns exactly what
 * getMessage returns.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when the home's registry entries cannot be written.
 */
public class OiipgRegistryException extends Exception
{
  public OiipgRegistryException(String sMsg)
  {
    super(sMsg);
  }

  public OiipgRegistryException(String sMsg, Throwable cause)
  {
    super(sMsg, cause);
  }

  /**
   * The message shown to the user.
   */
  public String getErrorMessage()
  {
    return getMessage();
  }
}
