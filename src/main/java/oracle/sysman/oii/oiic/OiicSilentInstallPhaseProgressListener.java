/*
 * Writes the progress of a windowless session to the console, one line per ten percent of work
 * done, and optionally a line as each install phase starts and ends. Progress comes either as
 * bytes against a total or as percentages added, and both paths go through setPercent, which holds
 * the only written-step state. Starting any phase ends the interview mode, in which progress is
 * counted but not written. Finishing the phase given as the last one forces the 100% line.
 */
package oracle.sysman.oii.oiic;

import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;

/**
 * The progress of a session without windows: the phases begun and ended, and the part of the
 * work done in steps of ten percent, are written to the console (and the log).
 */
public class OiicSilentInstallPhaseProgressListener implements OiifrProgressActionListener
{
   private boolean m_bShowPhases;
   private int m_iPhases;
   private int m_iLastPhase;
   private boolean m_bIvwPhase;
   private long m_lTotalBytes;
   private long m_lDoneBytes;
   /**
    * Percent reached so far, including while the interview runs.
    */
   private int m_iPercent;
   /**
    * Highest ten-percent step already written. It never goes down, so a lower step is never
    * written again, even after setTotalBytes restarts the count.
    */
   private int m_iShownPercent;

   /** A listener of the interview (no phases shown). */
   public OiicSilentInstallPhaseProgressListener()
   {
      // With no phases given (0), every phase passes the filter in onStartPhase and onDonePhase,
      // but nothing is written because showing phases is off.
      this(false, 0, 0);
   }

   /**
    * @param bShowPhases whether the phases begun and ended are written
    * @param iPhases the phases of the install (OiifrProgressPhases bits)
    * @param iLastPhase the last of them
    */
   public OiicSilentInstallPhaseProgressListener(boolean bShowPhases, int iPhases, int iLastPhase)
   {
      m_bShowPhases = bShowPhases;
      m_iPhases = iPhases;
      m_iLastPhase = iLastPhase;
   }

   /** Whether the listener follows the interview, whose progress is not written. */
   public void setIvwPhase(boolean bIvwPhase)
   {
      m_bIvwPhase = bIvwPhase;
   }

   public void setStatus(String sStatus)
   {
      if (sStatus != null && sStatus.length() > 0)
         OiiolTextLogger.appendText(sStatus);
   }

   public void setTitle(String sTitle)
   {
      setStatus(sTitle);
   }

   public synchronized void setTotalBytes(long lBytes)
   {
      m_lTotalBytes = lBytes;
      m_lDoneBytes = 0;
   }

   public synchronized void addBytes(int nBytes)
   {
      m_lDoneBytes += nBytes;
      // With no total set, bytes are only counted. Example: a total of 2000 and 450 done gives
      // 450*100/2000 = 22, written as the 20% step. The cap keeps the value at 100 when more bytes
      // arrive than the total.
      if (m_lTotalBytes > 0)
         setPercent((int)Math.min(100, m_lDoneBytes * 100 / m_lTotalBytes));
   }

   public synchronized void removeBytes(int nBytes)
   {
      // Stops the count going below zero; the percent already reached is left as it is.
      m_lDoneBytes = Math.max(0, m_lDoneBytes - nBytes);
   }

   public synchronized void addPercentage(int nPercent)
   {
      setPercent(Math.min(100, m_iPercent + nPercent));
   }

   private void setPercent(int iPercent)
   {
      m_iPercent = iPercent;
      // During the interview the percent is kept, so later additions build on it, but nothing is
      // written.
      if (m_bIvwPhase)
         return;
      // Rounds down to a multiple of ten: 37 becomes 30. Because the shown step starts at 0, a 0%
      // line is never written.
      int iStep = iPercent / 10 * 10;
      if (iStep > m_iShownPercent)
      {
         m_iShownPercent = iStep;
         OiiolTextLogger.writeMessageToConsole(".................................................   " + iStep + "% Done.");
      }
   }

   public void onDoneProgress()
   {
      setPercent(100);
   }

   public void onCurrentComponent(String sComp)
   {
      OiiolTextLogger.appendText(sComp);
   }

   public void onStartDeinstall()
   {
      onStartPhase(OiifrProgressPhases.DEINSTALL);
   }

   public void onDoneDeinstall()
   {
      onDonePhase(OiifrProgressPhases.DEINSTALL);
   }

   public void onStartPhase(int nPhase)
   {
      // Any phase start leaves interview mode, so progress after this point is written.
      m_bIvwPhase = false;
      // A phase set of 0 means every phase is shown; otherwise only phases whose bit is in the
      // set.
      if (m_bShowPhases && (m_iPhases == 0 || (m_iPhases & nPhase) != 0))
         OiiolTextLogger.writeMessageToConsole(OiifrProgressPhases.getPhaseInProgressString(nPhase));
   }

   public void onDonePhase(int nPhase)
   {
      if (m_bShowPhases && (m_iPhases == 0 || (m_iPhases & nPhase) != 0))
         OiiolTextLogger.writeMessageToConsole(OiifrProgressPhases.getPhaseDoneString(nPhase));
      // Ending the last phase writes 100% if that step has not been written yet.
      if (nPhase == m_iLastPhase)
         onDoneProgress();
   }

   public void onSuspend()
   {
   }

   public void onResume()
   {
   }

   public boolean isNewProgressUsed()
   {
      return false;
   }
}
