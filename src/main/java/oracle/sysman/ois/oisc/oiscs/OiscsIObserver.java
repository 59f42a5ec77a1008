/*
 * Lets an object follow the parts it refers to and refuse their changes; the container it returns
 * is what gets registered with those parts.
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;

/**
 * Watches parts of a component it refers to (variables, file groups,
 * libraries ...): it is told before one of them changes and can refuse the
 * change. Its container stands for it among the observers.
 */
public interface OiscsIObserver
{
  /** Told before property propname of an observed object changes from old to newValue; throws to refuse. */
  public void propertyChanging(int propname, Object old, Object newValue) throws OiscuCantChngPropExcpn;

  /** Registers (bAdd) or unregisters as observer of what it refers to in the component. */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd);

  /** The properties it wants to hear about. */
  public int[] getObservedList();

  /** True when it belongs to another component. */
  public boolean isExternal();

  public OiscsLWContainer getLWContainer();

  /**
   * Brings an already made container up to date with this observer, such as its current name.
   */
  public void updateLWContainer(OiscsLWContainer oLWContainer);
}
