/*
 * Holds one actual value, its expected value and the outcome of comparing them. OipcrResult
 * combines the outcomes, and OipcpPrerequisiteResult joins the values.
 */
package oracle.sysman.oip.oipc.oipcr;

/**
 * One compared value of a rule: what was found, what was expected, and the outcome.
 */
public class OipcrResultDetails
{
  private String m_sActualValue;
  private String m_sExpectedValue;
  /**
   * May be null; OipcrResult then counts the detail as not executed.
   */
  private OipcrIResult m_oResult;

  public OipcrResultDetails(String sActualValue, String sExpectedValue, OipcrIResult oResult)
  {
    m_sActualValue = sActualValue;
    m_sExpectedValue = sExpectedValue;
    m_oResult = oResult;
  }

  public String getActualValue()
  {
    return m_sActualValue;
  }

  public String getExpectedValue()
  {
    return m_sExpectedValue;
  }

  public OipcrIResult getResult()
  {
    return m_oResult;
  }
}
