/*
 * Wraps one parsed key's value with a declared type, the line of its key and whether it was set;
 * the parser fills it through the package-private setValue, and other callers use the public one.
 */
package oracle.sysman.ois.oisc.oiscx;

/**
 * The value of one key of a section of a component text file, with the line it was read from.
 * The value is a String for a single value and a Vector for a {list}; lists may hold lists.
 */
public class OiscxTextINIValue
{
  /** 0 a single value, 1 a list of values, 2 a list that may hold lists. */
  private int m_iType;
  private Object m_oValue;
  private int m_iLineNumber = -1;
  private boolean m_bSpecified = false;

  public OiscxTextINIValue(int iType)
  {
    m_iType = iType;
  }

  public int getType()
  {
    return m_iType;
  }

  public Object getValue()
  {
    return m_oValue;
  }

  /**
   * Marks the value as given but leaves the line number, so getErrorInfo still reports the last
   * parsed line, or nothing.
   */
  public void setValue(Object oValue)
  {
    m_oValue = oValue;
    m_bSpecified = true;
  }

  /** Set by the parser: the value and the line of its key. */
  void setValue(Object oValue, int iLine)
  {
    setValue(oValue);
    m_iLineNumber = iLine;
  }

  public int getLineNumber()
  {
    return m_iLineNumber;
  }

  /** True when the key was given in the file (or a value was set). */
  public boolean isSpecified()
  {
    return m_bSpecified;
  }

  /** Text appended to an error message about this value: where it was read. */
  public String getErrorInfo()
  {
    if (m_iLineNumber < 0)
      return "";
    return " (line " + m_iLineNumber + ")";
  }

  public String toString()
  {
    return m_oValue == null ? "" : m_oValue.toString();
  }
}
