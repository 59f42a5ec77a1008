/*
 * Holds a component's constants in a table keyed by name and shares one resource bundle among
 * them. A bundle set later is pushed to every constant already added, and constants added
 * afterwards receive it too.
 */
package oracle.sysman.oii.oiis;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * The constants of a component, by name.
 */
public class OiisCompConstants
{
  private Hashtable      m_htConstants;
  private ResourceBundle m_oBundle;

  public OiisCompConstants(int iSize)
  {
    // A negative size would make Hashtable throw, so the size is raised to at least 1.
    m_htConstants = new Hashtable(Math.max(iSize, 1));
  }

  /**
   * Adds a constant; translatable values come from the bundle set with setResourceBundle.
   */
  public void addConstant(OiisGenericConstant oConst)
  {
    oConst.setResourceBundle(m_oBundle);
    // A constant with the same name replaces the earlier one.
    m_htConstants.put(oConst.getName(), oConst);
  }

  /**
   * @return the constant of that name, or null when the component has none
   */
  public OiisGenericConstant getConstant(String sName)
  {
    return (OiisGenericConstant) m_htConstants.get(sName);
  }

  public Enumeration getConstants()
  {
    return m_htConstants.elements();
  }

  public int size()
  {
    return m_htConstants.size();
  }

  /**
   * The component's resource bundle, used for the values of translatable constants.
   */
  public void setResourceBundle(ResourceBundle oBundle)
  {
    m_oBundle = oBundle;
    for (Enumeration e = m_htConstants.elements(); e.hasMoreElements(); )
      ((OiisGenericConstant) e.nextElement()).setResourceBundle(oBundle);
  }
}
