/*
 * Notified when a component gains unsaved changes and when it is saved.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * Told when a component gets changes not saved yet, and when it is saved.
 */
public interface OiscsICompChangeListener
{
  public void setComponentDirty();

  public void setComponentClean();
}
