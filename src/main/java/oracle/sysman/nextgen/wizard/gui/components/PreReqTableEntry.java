/*
 * Mutable row state for the prerequisite table: a fixed title and a status text drawn from the
 * constants below.
 */
package oracle.sysman.nextgen.wizard.gui.components;

/** A row of the prerequisite checks table: the check's title and its status text. */
public class PreReqTableEntry
{
  /**
   * Empty text, so a row that has not started shows a blank status cell.
   */
  public static final String NOT_STARTED = "";
  public static final String IN_PROGRESS = "In Progress";
  public static final String SUCCEEDED = "Succeeded";
  public static final String FAILED = "Failed";
  public static final String SKIPPED = "Skipped";

  private final String m_sTitle;
  private String m_sStatus = NOT_STARTED;

  public PreReqTableEntry(String sTitle)
  {
    m_sTitle = sTitle;
  }

  public String getTitle()
  {
    return m_sTitle;
  }

  public String getStatus()
  {
    return m_sStatus;
  }

  public void setStatus(String s)
  {
    m_sStatus = s;
  }

  public boolean isFailed()
  {
    // Compares by text, so only a status equal to FAILED counts as a failure.
    return FAILED.equals(m_sStatus);
  }
}
