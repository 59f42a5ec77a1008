/*
 * Holds a typed constant whose value is converted to its type when the constant is made and, for a
 * translatable constant, is looked up again in the bundle each time it is read. Reads go through
 * lookup with the key from formDefaultName and fall back to the stored value when there is no
 * bundle or no entry.
 */
package oracle.sysman.oii.oiis;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A named constant of a component. A translatable constant takes its value from the component's
 * resource bundle, under the key formDefaultName(name); the value given here is its fallback.
 */
public class OiisGenericConstant
{
  protected String         m_sName;
  protected int            m_iType;
  protected Object         m_oValue;
  protected boolean        m_bTranslatable;
  protected ResourceBundle m_oBundle;

  /**
   * @param iType one of OiisDataTypes STRING, NUMBER, BOOLEAN, STRINGLIST
   */
  public OiisGenericConstant(String sName, int iType, Object oValue, boolean bTranslatable)
  {
    m_sName = sName;
    m_iType = iType;
    // Converted once here, while a bundle value is converted on every read in lookup.
    m_oValue = OiisDataTypes.convert(oValue, iType);
    m_bTranslatable = bTranslatable;
  }

  /**
   * The resource key of a platform independent constant: the name followed by "_ALL".
   */
  public static String formDefaultName(String sName)
  {
    // For example, TITLE gives the key TITLE_ALL.
    return sName + "_ALL";
  }

  public String getName()
  {
    return m_sName;
  }

  public int getType()
  {
    return m_iType;
  }

  public boolean isTranslatable()
  {
    return m_bTranslatable;
  }

  /**
   * The bundle translatable values are read from.
   */
  public void setResourceBundle(ResourceBundle oBundle)
  {
    m_oBundle = oBundle;
  }

  public Object getValue()
  {
    return lookup(formDefaultName(m_sName), m_oValue);
  }

  /**
   * A platform independent constant has the same value on every platform.
   */
  public Object getValue(int iPlatform)
  {
    // The platform is ignored.
    return getValue();
  }

  public String toString()
  {
    // Lets a constant print as its name.
    return m_sName;
  }

  /**
   * The bundle's value under the key for a translatable constant, else the given value.
   */
  protected Object lookup(String sKey, Object oDefault)
  {
    // Only MissingResourceException falls back to the stored value; any other failure from the
    // bundle or the conversion goes to the caller.
    if (m_bTranslatable && m_oBundle != null)
    {
      try
      {
        return OiisDataTypes.convert(m_oBundle.getObject(sKey), m_iType);
      }
      catch (MissingResourceException e)
      {
        // not translated: the value given applies
      }
    }
    return oDefault;
  }
}
