/*
 * Lets parts of a component track their observers and consult them before changing or being
 * deleted.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;

/**
 * A part of a component others refer to: it tells its observers before it
 * changes or goes, and they may refuse.
 */
public interface OiscsIObservable
{
  public void addObserver(OiscsIObserver obs);

  public void removeObserver(OiscsIObserver obs);

  public void removeAllObservers();

  /**
   * Passes the property code and the new value to the observers; any one of them can veto the
   * change by throwing.
   */
  public void notifyObservers(int iPropertyName, Object newValue) throws OiscuCantModifyObjectExcpn;

  /** Asks the observers whether the object may be deleted; throws when one refuses. */
  public void canDelete() throws OiscuCantModifyObjectExcpn;

  public void delete() throws OiscuCantModifyObjectExcpn;

  public String getName();
}
