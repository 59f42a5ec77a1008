/*
 * An event sent to stage status listeners, carrying a phase id, a success flag that defaults to
 * true, and two counts that default to zero. The three constructors chain, so each one sets only
 * what it adds, and none of the fields can change after construction.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.util.EventObject;

/**
 * A phase of a verify / stage run. The source is the install unit (or its wrapper) the event is
 * about, or a phase name such as "STAGE_OVER". Ids: 0 verification beginning, 10 verifying a unit,
 * 20 unit verified, 70 verification over, 80 verification aborted, 90 stage beginning, 100 staging a
 * unit, 110 unit staged, 160 stage over, 170 stage aborted.
 */
public class OiscgStageStatusEvent extends EventObject
{
  private int m_iID;
  /**
   * True unless the sender passes false for the phase.
   */
  private boolean m_bStatus = true;
  private int m_nErrors = 0;
  private int m_nWarnings = 0;

  public OiscgStageStatusEvent(Object oSource, int iID)
  {
    super(oSource);
    m_iID = iID;
  }

  public OiscgStageStatusEvent(Object oSource, int iID, boolean bStatus)
  {
    this(oSource, iID);
    m_bStatus = bStatus;
  }

  /**
   * The two counts are what the sender counted for the phase: the controllers pass the number of
   * units that succeeded, then the number that failed.
   */
  public OiscgStageStatusEvent(Object oSource, int iID, boolean bStatus, int nErrors, int nWarnings)
  {
    this(oSource, iID, bStatus);
    m_nErrors = nErrors;
    m_nWarnings = nWarnings;
  }

  public int getID()
  {
    return m_iID;
  }

  public boolean getStatus()
  {
    return m_bStatus;
  }

  /**
   * Returns the first count given to the five-argument constructor, or 0 if another constructor
   * was used.
   */
  public int getNumErrors()
  {
    return m_nErrors;
  }

  public int getNumWarnings()
  {
    return m_nWarnings;
  }
}
