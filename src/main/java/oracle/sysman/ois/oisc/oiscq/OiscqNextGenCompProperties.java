/*
 * Builds the component properties from a component definition's values and keeps the definition
 * itself; the name serves as both the key and the internal name.
 */
package oracle.sysman.ois.oisc.oiscq;

import com.oracle.cie.gdr.dao.cpd.Component;

/**
 * A component of a next-gen stage, described by its component definition rather than a spec
 * entry; the key is the component's name.
 */
public class OiscqNextGenCompProperties extends OiscqCompProperties
{
  private Component m_oComponent;

  public OiscqNextGenCompProperties(String sLocation, String sName, String sVersion, String sPlatforms,
                                    Component oComponent)
  {
    super(sName, sLocation, sName, sVersion, sPlatforms);
    m_oComponent = oComponent;
  }

  public Component getComponent()
  {
    return m_oComponent;
  }
}
