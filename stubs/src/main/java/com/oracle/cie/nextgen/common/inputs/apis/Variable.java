// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.apis;

/** A named input value of the installer; a mandatory one must have a value before a session runs. */
public class Variable
{
  private final String m_sName;
  private Object m_oValue;
  private boolean m_bMandatory;
  private boolean m_bProduct;

  public Variable(String sName, Object oValue)
  {
    m_sName = sName;
    m_oValue = oValue;
  }

  public String getName()
  {
    return m_sName;
  }

  public Object getValue()
  {
    return m_oValue;
  }

  public void setValue(Object oValue)
  {
    m_oValue = oValue;
  }

  public boolean isMandatory()
  {
    return m_bMandatory;
  }

  public void setMandatory(boolean b)
  {
    m_bMandatory = b;
  }

  /** True for a variable defined by a product's variables file rather than by the installer. */
  public boolean isProductVariable()
  {
    return m_bProduct;
  }

  public void setProductVariable(boolean b)
  {
    m_bProduct = b;
  }

  public String toString()
  {
    return m_sName + "=" + m_oValue;
  }
}
