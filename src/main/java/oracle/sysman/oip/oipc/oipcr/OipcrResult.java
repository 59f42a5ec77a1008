/*
 * Builds the outcome of a rule in one of three ways: as a shared constant, as a not-executed
 * result that carries its cause, or by combining per-value details.
 */
package oracle.sysman.oip.oipc.oipcr;

import java.util.List;

/**
 * Result of a rule. Built from details, it has failed when any detail failed, else was not
 * executed when any detail was not executed, else passed.
 */
public class OipcrResult implements OipcrIResult
{
  /**
   * Shared instances with no details and no exception; every caller that returns one gets the same
   * object.
   */
  public static final OipcrResult PASSED_RESULT = new OipcrResult(PASSED, null, null);
  public static final OipcrResult FAILED_RESULT = new OipcrResult(FAILED, null, null);
  public static final OipcrResult NOT_EXECUTED_RESULT = new OipcrResult(NOT_EXECUTED, null, null);

  private int m_iResult;
  private List<OipcrResultDetails> m_oDetails;
  private Throwable m_oException;

  private OipcrResult(int iResult, List<OipcrResultDetails> oDetails, Throwable oException)
  {
    m_iResult = iResult;
    m_oDetails = oDetails;
    m_oException = oException;
  }

  /**
   * The list must not be null, since the loop reads it directly; an empty list yields PASSED.
   * Details passed, not executed, passed give NOT_EXECUTED, and one failed detail anywhere gives
   * FAILED regardless of order.
   */
  public OipcrResult(List<OipcrResultDetails> oDetails)
  {
    m_oDetails = oDetails;
    m_iResult = PASSED;
    for (OipcrResultDetails oDetail : oDetails)
    {
      // A detail without a result counts as not executed.
      int iRes = oDetail.getResult() == null ? NOT_EXECUTED : oDetail.getResult().getResult();
      if (iRes == FAILED)
        m_iResult = FAILED;
      else if (iRes == NOT_EXECUTED && m_iResult != FAILED)
        m_iResult = NOT_EXECUTED;
    }
  }

  /**
   * A not-executed result that keeps the reason.
   */
  public static OipcrResult getNotExecutedResult(Throwable oException)
  {
    return new OipcrResult(NOT_EXECUTED, null, oException);
  }

  public int getResult()
  {
    return m_iResult;
  }

  public List<OipcrResultDetails> getResultDetails()
  {
    return m_oDetails;
  }

  public Throwable getException()
  {
    return m_oException;
  }
}
