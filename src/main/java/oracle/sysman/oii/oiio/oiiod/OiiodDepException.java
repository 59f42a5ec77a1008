/*
 * Checked exception holding only a message, so every caller of code that throws it must catch or
 * declare it.
 */
package oracle.sysman.oii.oiio.oiiod;

/**
 * Raised when the dependencies of the components to install can't be met:
 * a dependee that is neither staged nor installed, or a cycle.
 */
public class OiiodDepException extends Exception
{
  public OiiodDepException(String sMsg)
  {
    super(sMsg);
  }
}
