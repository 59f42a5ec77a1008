/*
 * Wraps one prerequisite check as a table row. It keeps the row's status, the status saved before
 * the last change, and whether the row may be selected. The status drives the column texts and
 * decides whether the user still has to verify the row. setStatus writes the verified state
 * through to the check's result.
 */
package oracle.sysman.oip.oipf.oipfg;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;

/**
 * What a row of the prerequisite table shows for one check. Status codes: 0 not run yet,
 * 1 running, 2 succeeded, 3 failed, 4 not executed, 5 verified by the user, 6 warning (an
 * optional check failed). Marking a row verified (status 5) marks the check's result verified.
 */
public class OipfgPrereqDisplayData
{
  private static final String RES = "oracle.sysman.oip.oipf.oipfg.resources.OipfgRuntimeRes";

  /**
   * Matched by identity in isMatch, so two checks with equal fields stay separate rows.
   */
  private OipcpPrerequisiteCheck m_oCheck;
  private int m_iStatus = 0;
  private int m_iPreviousStatus = 0;
  private boolean m_bSelectionEnabled = false;

  public OipfgPrereqDisplayData(OipcpPrerequisiteCheck oCheck)
  {
    m_oCheck = oCheck;
  }

  public boolean isMatch(OipcpPrerequisiteCheck oCheck)
  {
    return m_oCheck == oCheck;
  }

  public String getTitle()
  {
    return m_oCheck.getTitle();
  }

  public int getStatus()
  {
    return m_iStatus;
  }

  public void setStatus(int iStatus)
  {
    m_iStatus = iStatus;
    OipcpPrerequisiteResult oResult = m_oCheck.getResult();
    if (oResult != null)
      oResult.setUserVerified(iStatus == 5);
  }

  public int getPreviousStatus()
  {
    return m_iPreviousStatus;
  }

  public void savePreviousStatus()
  {
    m_iPreviousStatus = m_iStatus;
  }

  public void restorePreviousStatus()
  {
    // Goes through setStatus so the result's verified flag follows the restored status.
    setStatus(m_iPreviousStatus);
  }

  public boolean isUserVerified()
  {
    return m_iStatus == 5;
  }

  /** A failed required check or a check that was not executed waits for the user. */
  public boolean requiresUserVerification()
  {
    return m_iStatus == 3 || m_iStatus == 4;
  }

  public boolean isSelectionEnabled()
  {
    return m_bSelectionEnabled;
  }

  public void setSelectionEnabled(boolean bEnabled)
  {
    m_bSelectionEnabled = bEnabled;
  }

  /** The formatted result of the check, "" before it has run. */
  public String getResultText()
  {
    OipcpPrerequisiteResult oResult = m_oCheck.getResult();
    return oResult == null ? "" : oResult.getFormattedResultText() + System.getProperty("line.separator", "\n");
  }

  public String getErrorText()
  {
    return m_oCheck.getErrorText();
  }

  /**
   * Text of a table column: "Title", "Status" or "ExecMode"; "" for any other name.
   */
  public String getProperty(String sName)
  {
    if ("Title".equals(sName))
      return getTitle();
    if ("Status".equals(sName))
      return OiixResourceBundle.getString(RES, "OIPFG010" + (m_iStatus >= 0 && m_iStatus <= 6 ? m_iStatus : 0));
    if ("ExecMode".equals(sName))
      return OiixResourceBundle.getString(RES, m_oCheck.getExecutionMode() == 1 ? "OIPFG0118" : "OIPFG0117");
    return "";
  }
}
