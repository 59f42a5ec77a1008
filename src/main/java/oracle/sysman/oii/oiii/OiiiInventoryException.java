/*
 * A checked exception that carries an integer error type alongside its message, so callers can
 * branch on getErrorType instead of parsing the text.
 */
package oracle.sysman.oii.oiii;

/**
 * An inventory failure with an error type: 1 the inventory cannot be created, 2 its location
 * cannot be recovered, 4 the inventory content is not as expected.
 */
public class OiiiInventoryException extends Exception
{
  private int m_nErrorType;

  public OiiiInventoryException(String sMsg, int nErrorType)
  {
    super(sMsg);
    m_nErrorType = nErrorType;
  }

  public int getErrorType()
  {
    return m_nErrorType;
  }
}
