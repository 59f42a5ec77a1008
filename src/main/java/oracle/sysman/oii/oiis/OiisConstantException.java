/*
 * Reports, as a checked exception with only a message, that a component constant is missing or has
 * no value for the platform asked for.
 */
package oracle.sysman.oii.oiis;

/**
 * Thrown when a component constant is missing or has no value on the platform asked for.
 */
public class OiisConstantException extends Exception
{
  public OiisConstantException(String sMessage)
  {
    super(sMessage);
  }
}
