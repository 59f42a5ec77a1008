/*
 * Callback contract with one notification per kind of edit; every call names the component first
 * and passes the affected item, or null, second.
 */
package oracle.sysman.ois.oisu.oisua;

import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;

/**
 * Told when an item (component, patch, rule, variable, block, ...) is added to, deleted from or
 * renamed in a component. The data is the item concerned, or null for the whole component.
 */
public interface OisuaPropertyChangeListener
{
  public void itemAdded(OiscsInstallComponent oComponent, Object data);

  public void itemDeleted(OiscsInstallComponent oComponent, Object data);

  public void labelChanged(OiscsInstallComponent oComponent, Object data);
}
