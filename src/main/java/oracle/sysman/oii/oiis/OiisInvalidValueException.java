/*
 * Checked exception that carries only a message about the rejected text.
 */
package oracle.sysman.oii.oiis;

/**
 * Thrown by an OiisValueValidator when a text value cannot be turned into a variable value.
 */
public class OiisInvalidValueException extends Exception
{
  public OiisInvalidValueException(String sMessage)
  {
    super(sMessage);
  }
}
