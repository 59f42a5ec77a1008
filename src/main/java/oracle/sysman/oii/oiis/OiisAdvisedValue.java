/*
 * Pairs a value with an advice flag; the one-argument constructor sets the flag, and toString
 * formats only the value through OiisDataTypes.
 */
package oracle.sysman.oii.oiis;

/**
 * A variable value together with its advice flag. An advised value is one given from outside
 * (response file, command line, user), so the installer need not ask for it again.
 */
public class OiisAdvisedValue
{
  private Object  m_oValue;
  private boolean m_bAdvice;

  public OiisAdvisedValue(Object oValue, boolean bAdvice)
  {
    m_oValue = oValue;
    m_bAdvice = bAdvice;
  }

  /**
   * An advised value: the advice flag is set.
   */
  public OiisAdvisedValue(Object oValue)
  {
    this(oValue, true);
  }

  public Object getValue()
  {
    return m_oValue;
  }

  public boolean getAdvice()
  {
    return m_bAdvice;
  }

  /**
   * The advice flag is left out of the text.
   */
  public String toString()
  {
    return OiisDataTypes.toString(m_oValue);
  }
}
