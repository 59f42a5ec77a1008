/*
 * Turns operator codes into their text and back, using one table indexed by code.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;

/**
 * An operator or punctuation of an expression, by its code:
 * 1 +, 2 -, 3 *, 4 /, 5 %, 6 ==, 7 !=, 8 &lt;, 9 &gt;, 10 !, 11 &amp;&amp;, 12 ||,
 * 13 &lt;=, 14 &gt;=, 15 (, 16 ), 17 =, 18 ., 19 {, 20 ,, 21 }.
 */
public class OiscfOperator implements OiscfIAnalyzable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  /**
   * Index 0 is an empty slot so that codes start at 1; each code's text sits at its own index, so
   * the order of this table fixes every code.
   */
  private static final String[] S_OPERATORS = {
    "", "+", "-", "*", "/", "%", "==", "!=", "<", ">", "!", "&&", "||", "<=", ">=",
    "(", ")", "=", ".", "{", ",", "}"
  };

  private int m_iOperator;

  public OiscfOperator(int iOperator)
  {
    m_iOperator = iOperator;
  }

  /** The code of the operator with the given text, or -1. */
  public static int getOperatorCode(String sText)
  {
    // Starting at 1 keeps empty text from mapping to code 0; for example "<=" yields 13.
    for (int i = 1; i < S_OPERATORS.length; i++)
      if (S_OPERATORS[i].equals(sText))
        return i;
    return -1;
  }

  public int getOperator()
  {
    return m_iOperator;
  }

  public String getDisplayString()
  {
    // Codes outside 1 to 21 print as empty text instead of failing.
    return (m_iOperator > 0 && m_iOperator < S_OPERATORS.length) ? S_OPERATORS[m_iOperator] : "";
  }

  public Object clone()
  {
    return new OiscfOperator(m_iOperator);
  }

  public boolean equals(Object o)
  {
    return o instanceof OiscfOperator && ((OiscfOperator)o).m_iOperator == m_iOperator;
  }

  public int hashCode()
  {
    return m_iOperator;
  }

  public String toString()
  {
    return getDisplayString();
  }
}
