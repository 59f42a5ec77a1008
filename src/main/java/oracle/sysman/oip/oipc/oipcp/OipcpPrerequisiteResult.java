/*
 * Turns the outcome of a rule into the result stored on a prerequisite check, and formats it for
 * display. There are three constructors: one for checks that never ran, one for a rule that ran
 * (taking an OipcrIResult), and a package-private one for values read back from a results file.
 * Both the silent printer and the table rows format the result with getFormattedResultText. The
 * user-verified flag is the only state that changes after construction.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.util.List;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oip.oipc.oipcr.OipcrResultDetails;

/**
 * Result of one prerequisite check. Codes as in OipcrIResult: 1 = passed, 3 = not executed
 * (also manual and skipped checks), 7 = failed.
 */
public class OipcpPrerequisiteResult
{
  static final String RES = "oracle.sysman.oip.oipc.oipcp.resources.OipcpRuntimeRes";

  /**
   * Defaults to not executed, so the no-argument constructor yields a skipped result.
   */
  private int m_iResult = OipcrIResult.NOT_EXECUTED;
  private String m_sActualValue = null;
  private String m_sExpectedValue = null;
  private String m_sMessage = null;
  private boolean m_bUserVerified = false;

  /** A not-executed result, for manual checks and checks skipped by a stop. */
  public OipcpPrerequisiteResult()
  {
  }

  /** The result of a rule; several details give their values joined by "; ". */
  public OipcpPrerequisiteResult(OipcrIResult oResult)
  {
    m_iResult = oResult.getResult();
    List<OipcrResultDetails> oDetails = oResult.getResultDetails();
    if (oDetails != null)
    {
      for (OipcrResultDetails oDetail : oDetails)
      {
        // Details are folded in order: actual values "8", null, "9" give "8; 9". When no detail
        // has a value the field stays null, and the formatted text then leaves that line out.
        m_sActualValue = join(m_sActualValue, oDetail.getActualValue());
        m_sExpectedValue = join(m_sExpectedValue, oDetail.getExpectedValue());
      }
    }
    // Only the exception's message is kept; its type and stack are not carried into the result.
    if (oResult.getException() != null)
      m_sMessage = oResult.getException().getMessage();
  }

  /** A result read back from a results file. */
  OipcpPrerequisiteResult(int iResult, String sActualValue, String sExpectedValue, String sMessage,
                          boolean bUserVerified)
  {
    m_iResult = iResult;
    m_sActualValue = sActualValue;
    m_sExpectedValue = sExpectedValue;
    m_sMessage = sMessage;
    m_bUserVerified = bUserVerified;
  }

  private static String join(String a, String b)
  {
    if (b == null)
      return a;
    return a == null ? b : a + "; " + b;
  }

  public int getResult()
  {
    return m_iResult;
  }

  public boolean isSuccess()
  {
    return m_iResult == OipcrIResult.PASSED;
  }

  public boolean isFailed()
  {
    return m_iResult == OipcrIResult.FAILED;
  }

  public boolean isSkipped()
  {
    // True only for code 3. A code read back from a file that is none of 1, 3 or 7 makes
    // isSuccess, isFailed and isSkipped all false.
    return m_iResult == OipcrIResult.NOT_EXECUTED;
  }

  /** Whether the user has verified a check that did not pass by hand. */
  public boolean isUserVerified()
  {
    return m_bUserVerified;
  }

  public void setUserVerified(boolean bUserVerified)
  {
    m_bUserVerified = bUserVerified;
  }

  public String getActualValue()
  {
    return m_sActualValue;
  }

  public String getExpectedValue()
  {
    return m_sExpectedValue;
  }

  /** @return why the check was not executed, or null */
  public String getMessage()
  {
    return m_sMessage;
  }

  /** Name of the outcome: Passed, Failed or Not executed. */
  private String getResultName()
  {
    // Any code other than 1 or 7 falls through to the not-executed key.
    String sKey = isSuccess() ? "OIPCP0004" : (isFailed() ? "OIPCP0005" : "OIPCP0006");
    return OiixResourceBundle.getString(RES, sKey);
  }

  /**
   * The outcome with the expected and actual values and the reason, one per line.
   */
  public String getFormattedResultText()
  {
    String sNL = System.getProperty("line.separator", "\n");
    // The outcome line is always present. Each later line appears only when its value is not null,
    // so a passing result with no details is a single line.
    StringBuffer sb = new StringBuffer(OiixResourceBundle.getString(RES, "OIPCP0001", new String[] { getResultName() }));
    if (m_sExpectedValue != null)
      sb.append(sNL).append(OiixResourceBundle.getString(RES, "OIPCP0002", new String[] { m_sExpectedValue }));
    if (m_sActualValue != null)
      sb.append(sNL).append(OiixResourceBundle.getString(RES, "OIPCP0003", new String[] { m_sActualValue }));
    if (m_sMessage != null)
      sb.append(sNL).append(OiixResourceBundle.getString(RES, "OIPCP0007", new String[] { m_sMessage }));
    return sb.toString();
  }
}
