/*
 * Declares PRE_REQUISITE as a Boolean variable defaulting to true, and carries the failure details
 * of the latest check beside its value.
 */
package oracle.sysman.oii.oiis;

/**
 * The PRE_REQUISITE variable of a component: a Boolean telling whether the component's
 * prerequisite check passed, with the failure kind and message of the last check.
 */
public class OiisPreRequisiteVar extends OiisVariable
{
  /** Failure kinds of a prerequisite check. */
  public static final int FAILURE_ERROR   = 1;
  public static final int FAILURE_WARNING = 2;
  public static final int FAILURE_NONE    = 3;

  /**
   * Until set, the failure is FAILURE_NONE with an empty message; the setters accept any int or
   * string without checking it.
   */
  private int    m_iFailureID = FAILURE_NONE;
  private String m_sFailureMessage = "";

  public OiisPreRequisiteVar(OiisVariableOwner oOwner)
  {
    super(oOwner, "PRE_REQUISITE", OiisDataTypes.BOOLEAN, Boolean.TRUE);
  }

  public int getFailureID()
  {
    return m_iFailureID;
  }

  public void setFailureID(int iFailureID)
  {
    m_iFailureID = iFailureID;
  }

  public String getFailureMessage()
  {
    return m_sFailureMessage;
  }

  public void setFailureMessage(String sMessage)
  {
    m_sFailureMessage = sMessage;
  }
}
