// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.ext.progress;

/** A phase of an operation with its current status. */
public class OperationPhase extends Phase
{
  private final String m_sName;
  private Status m_oStatus = Status.NOT_STARTED;

  public OperationPhase(String sName)
  {
    m_sName = sName;
  }

  public void setStatus(Status oStatus)
  {
    m_oStatus = oStatus;
  }
}
