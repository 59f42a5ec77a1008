/*
 * Base for managers that are serialized with their component and can be verified. It keeps the
 * owning component in a protected field that subclasses read directly. The no-argument constructor
 * leaves that field null until a subclass sets it.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

/**
 * Base of the managers of a component's parts (identifiers, flows): they
 * know the component they work for.
 */
public abstract class OiscsObjectManager implements Serializable, OiscsIVerifiable
{
  private static final long serialVersionUID = 1L;

  protected OiscsInstallComponent m_oComponent;

  protected OiscsObjectManager()
  {
  }

  protected OiscsObjectManager(OiscsInstallComponent oComponent)
  {
    m_oComponent = oComponent;
  }

  /** Marks the objects the manager keeps as loaded (or to be loaded when first asked for). */
  public abstract void setAllObjectsLoaded(boolean bLoaded);

  public OiscsInstallComponent getComponent()
  {
    return m_oComponent;
  }
}
