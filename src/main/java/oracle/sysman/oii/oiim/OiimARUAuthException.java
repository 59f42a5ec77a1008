/*
 * Checked exception that carries only the message about refused credentials.
 */
package oracle.sysman.oii.oiim;

/**
 * Raised when the update server refuses the credentials.
 */
public class OiimARUAuthException extends Exception
{
  public OiimARUAuthException(String sMsg)
  {
    super(sMsg);
  }
}
