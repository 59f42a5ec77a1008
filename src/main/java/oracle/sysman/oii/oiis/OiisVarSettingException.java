/*
 * Carries, besides the message, the owner and the variable that refused the value, so a caller can
 * report which setting failed; OiisVariable fills in itself and its owner when it wraps a
 * conversion, validation or cancel failure.
 */
package oracle.sysman.oii.oiis;

/**
 * Thrown when a value cannot be set into a variable, usually because the owner's validation
 * rejected it.
 */
public class OiisVarSettingException extends Exception
{
  private OiisVariableOwner m_oOwner;
  private OiisVariable      m_oVariable;

  /**
   * @param oOwner the owner of the variable, may be null
   * @param oVariable the variable being set, may be null
   * @param sMessage the reason
   */
  public OiisVarSettingException(OiisVariableOwner oOwner, OiisVariable oVariable, String sMessage)
  {
    super(sMessage);
    m_oOwner = oOwner;
    m_oVariable = oVariable;
  }

  public OiisVariableOwner getOwner()
  {
    return m_oOwner;
  }

  public OiisVariable getVariable()
  {
    return m_oVariable;
  }
}
