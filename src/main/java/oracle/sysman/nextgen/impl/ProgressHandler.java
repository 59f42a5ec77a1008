/*
 * Receives progress callbacks and turns them into log records: status, phase and removal events at
 * info level, percent and component changes at fine level. Byte counts feed the percent, which
 * only ever rises and stops at 100.
 */
package oracle.sysman.nextgen.impl;

import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;

/** Follows the progress of a NextGenOUI run in the log: phases, components, percent done. */
public class ProgressHandler implements OiifrProgressActionListener
{
  private static final Logger _logger = Logger.getLogger(ProgressHandler.class.getName());

  /**
   * Byte total of the current run; while it is 0, added bytes change no percent.
   */
  private long m_lTotal;
  private long m_lDone;
  private int m_iPercent;

  public void setStatus(String sStatus)
  {
    _logger.info(sStatus);
  }

  public void setTotalBytes(long lTotal)
  {
    m_lTotal = lTotal;
    m_lDone = 0;
  }

  public void addBytes(int nBytes)
  {
    m_lDone += nBytes;
    // Passes only the gain over the percent already logged, e.g. 500 of 2000 bytes with 10% logged
    // passes 15, raising it to 25.
    if (m_lTotal > 0)
      addPercentage((int) (m_lDone * 100 / m_lTotal) - m_iPercent);
  }

  public void removeBytes(int nBytes)
  {
    // Clamped at 0; the logged percent stays where it is.
    m_lDone = Math.max(0, m_lDone - nBytes);
  }

  public void onDoneProgress()
  {
    _logger.info("Done");
  }

  public void addPercentage(int nPercent)
  {
    if (nPercent <= 0)
      return;
    m_iPercent = Math.min(100, m_iPercent + nPercent);
    _logger.fine(m_iPercent + "% done");
  }

  public void onCurrentComponent(String sComp)
  {
    _logger.fine("Working on " + sComp);
  }

  public void onStartDeinstall()
  {
    _logger.info("Removal started");
  }

  public void onDoneDeinstall()
  {
    _logger.info("Removal done");
  }

  public void onStartPhase(int nPhase)
  {
    _logger.info("Phase " + nPhase + " started");
  }

  public void onDonePhase(int nPhase)
  {
    _logger.info("Phase " + nPhase + " done");
  }

  public void onSuspend()
  {
    _logger.info("Suspended");
  }

  public void onResume()
  {
    _logger.info("Resumed");
  }

  public boolean isNewProgressUsed()
  {
    return true;
  }

  public void setTitle(String sTitle)
  {
    _logger.info(sTitle);
  }
}
