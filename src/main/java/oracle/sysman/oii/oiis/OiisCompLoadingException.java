/*
 * Checked exception for component loading failures, carrying a message and optionally the
 * underlying cause that led to it.
 */
package oracle.sysman.oii.oiis;

/**
 * Thrown when a component's installation (its jar, context or actions) cannot be loaded.
 */
public class OiisCompLoadingException extends Exception
{
  public OiisCompLoadingException(String sMessage)
  {
    super(sMessage);
  }

  public OiisCompLoadingException(String sMessage, Throwable oCause)
  {
    super(sMessage, oCause);
  }
}
