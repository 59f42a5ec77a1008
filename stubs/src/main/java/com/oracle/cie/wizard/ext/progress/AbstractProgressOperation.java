// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.ext.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An operation that reports its progress: a percentage out of getLength() and the status of its
 * phases, to its listeners.
 */
public abstract class AbstractProgressOperation
{
  /** Told of the progress of an operation. */
  public interface Listener
  {
    void onProgress(int iPercent);

    void onPhase(Phase oPhase, Phase.Status oStatus);
  }

  private final List<Listener> m_oListeners = new CopyOnWriteArrayList<Listener>();

  /** The percentage of a finished operation. */
  public int getLength()
  {
    return 100;
  }

  protected void notifyListeners(int iPercent)
  {
    for (Listener l : m_oListeners)
      l.onProgress(iPercent);
  }

  protected void notifyListeners(Phase oPhase, Phase.Status oStatus)
  {
    if (oPhase instanceof OperationPhase)
      ((OperationPhase) oPhase).setStatus(oStatus);
    for (Listener l : m_oListeners)
      l.onPhase(oPhase, oStatus);
  }
}
