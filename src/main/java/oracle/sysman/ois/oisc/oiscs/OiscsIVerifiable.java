/*
 * Checks a part of a component for the given platforms and reports its messages to a listener.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;

/**
 * A part of a component that can check itself for the platforms given,
 * reporting to the listener and counting errors (aiFdbk[0]) and warnings
 * (aiFdbk[1]).
 */
public interface OiscsIVerifiable
{
  /**
   * aiFdbk needs at least two slots; the thread status lets a long check be stopped.
   */
  public void verify(Object oHint, int[] plats, OiscgIMessageListener ml, int[] aiFdbk,
                     OiscmThreadStatus oThreadStatus) throws OiscmAbortException;
}
