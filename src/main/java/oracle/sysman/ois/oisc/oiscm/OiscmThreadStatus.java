/*
 * Two flags guarded by this object's monitor. suspendThread only sets a flag, so the worker pauses
 * at its next canContinue call, while resumeThread and stopThread change a flag and wake every
 * waiter. A stop outranks a suspend.
 */
package oracle.sysman.ois.oisc.oiscm;

/**
 * Run state of a long operation shared between the thread doing the work and
 * the one controlling it. The worker calls canContinue() at its check points:
 * it waits there while the operation is suspended and gets an
 * OiscmAbortException once the operation is stopped.
 */
public class OiscmThreadStatus
{
  private boolean m_bSuspended = false;
  private boolean m_bStopped = false;

  public synchronized void canContinue() throws OiscmAbortException
  {
    while (m_bSuspended && !m_bStopped)
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
        // An interrupt while paused counts as a stop, so the worker leaves with the abort
        // exception.
        m_bStopped = true;
      }
    }
    if (m_bStopped)
      throw new OiscmAbortException("S_STAGE_ABORTED");
  }

  public synchronized void suspendThread()
  {
    m_bSuspended = true;
  }

  public synchronized void resumeThread()
  {
    m_bSuspended = false;
    notifyAll();
  }

  public synchronized void stopThread()
  {
    m_bStopped = true;
    notifyAll();
  }

}
