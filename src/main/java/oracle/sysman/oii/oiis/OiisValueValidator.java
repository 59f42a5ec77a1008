package oracle.sysman.oii.oiis;

/**
 * Turns the text form of a variable value (as written in a response file) into a value object.
 */
public interface OiisValueValidator
{
  /**
   * @param sName the variable name
   * @param sValue the text of the value
   * @param oHint a caller specific hint, may be null
   * @return the value object, may be null
   */
  Object validateValue(String sName, String sValue, Object oHint) throws OiisInvalidValueException;
}
