/*
 * Holds one prerequisite check: what the rules engine needs to run it (rule set, rule, reference
 * file), its display texts, and the result attached after it runs. A reader builds the check with
 * the package-private constructor and fills the texts in a separate setTexts step, so the text
 * getters fall back when that step never ran. Callers attach the outcome with setResult, and the
 * display and progress classes read it back through getResult.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * One prerequisite check as read from an input file: the rule that runs it, its texts, whether
 * it is required and whether it is automatic (mode 0) or manual (mode 1), and its result once
 * run.
 */
public class OipcpPrerequisiteCheck
{
  private String m_sName;
  private String m_sTitle;
  private String m_sDescription;
  private String m_sErrorText;
  private String m_sRuleSet;
  private String m_sRule;
  private String m_sRefFile;
  private boolean m_bRequired;
  /**
   * OipfgPrereqDisplayData picks its execution-mode text by comparing with 1 only, so any value
   * other than 1 is shown like 0.
   */
  private int m_iExecutionMode;
  private String m_sSourceFile;
  private String m_sSetName;
  /**
   * Stays null until setResult is called; callers use this to tell a check that has not run from
   * one that has.
   */
  private OipcpPrerequisiteResult m_oResult = null;

  OipcpPrerequisiteCheck(String sName, String sRuleSet, String sRule, String sRefFile, boolean bRequired,
                         int iExecutionMode, String sSourceFile, String sSetName)
  {
    m_sName = sName;
    m_sRuleSet = sRuleSet;
    m_sRule = sRule;
    m_sRefFile = sRefFile;
    m_bRequired = bRequired;
    m_iExecutionMode = iExecutionMode;
    m_sSourceFile = sSourceFile;
    m_sSetName = sSetName;
  }

  void setTexts(String sTitle, String sDescription, String sErrorText)
  {
    m_sTitle = sTitle;
    m_sDescription = sDescription;
    m_sErrorText = sErrorText;
  }

  public String getName()
  {
    return m_sName;
  }

  /** @return the title, or the name when the check has no title */
  public String getTitle()
  {
    return m_sTitle == null ? m_sName : m_sTitle;
  }

  public String getDescription()
  {
    // Null is mapped to "" so callers can append or measure the text without a null check.
    return m_sDescription == null ? "" : m_sDescription;
  }

  /** @return the text shown when the check does not pass ("" when none) */
  public String getErrorText()
  {
    return m_sErrorText == null ? "" : m_sErrorText;
  }

  public String getRuleSet()
  {
    return m_sRuleSet;
  }

  public String getRule()
  {
    return m_sRule;
  }

  public String getRefFile()
  {
    return m_sRefFile;
  }

  public boolean isRequired()
  {
    return m_bRequired;
  }

  /** @return 0 for an automatic check, 1 for a manual one */
  public int getExecutionMode()
  {
    return m_iExecutionMode;
  }

  /** @return the input file the check was read from */
  public String getSourceFile()
  {
    return m_sSourceFile;
  }

  /** @return the prerequisite set the check belongs to */
  public String getSetName()
  {
    return m_sSetName;
  }

  /** @return the result, or null before the check has run */
  public OipcpPrerequisiteResult getResult()
  {
    return m_oResult;
  }

  /**
   * Replaces any earlier result; passing null returns the check to the not-run state seen by
   * getResult and by the display rows.
   */
  public void setResult(OipcpPrerequisiteResult oResult)
  {
    m_oResult = oResult;
  }

  public String toString()
  {
    // Rendering the check as a string therefore shows the title, or the name when no title was
    // set.
    return getTitle();
  }
}
