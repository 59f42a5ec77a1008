package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

/**
 * Base of the managers of a component's parts (identifiers, flows): they
 * know the component they work for.
 */
public abstract class OiscsObjectManager implements Serializable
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

  public OiscsInstallComponent getComponent()
  {
    return m_oComponent;
  }
}
