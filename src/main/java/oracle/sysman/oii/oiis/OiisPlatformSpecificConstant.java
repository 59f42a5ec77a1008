/*
 * Stores one converted value per platform ID and resolves a value through the inherited lookup,
 * keyed by a name formed from the constant's name and the platform.
 */
package oracle.sysman.oii.oiis;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * A constant whose value depends on the platform; one value per platform ID.
 */
public class OiisPlatformSpecificConstant extends OiisGenericConstant
{
  private Hashtable m_htValues = new Hashtable();

  public OiisPlatformSpecificConstant(String sName, int iType, boolean bTranslatable)
  {
    super(sName, iType, null, bTranslatable);
  }

  /**
   * The resource key of the constant's value on a platform: the name, "_" and the platform ID.
   */
  public static String formDefaultName(String sName, int iPlatform)
  {
    return sName + "_" + iPlatform;
  }

  public void setValue(int iPlatform, Object oValue)
  {
    // Values are converted to the constant's type when stored, so reads return the converted form.
    // A later value for the same platform replaces the earlier one.
    m_htValues.put(Integer.valueOf(iPlatform), OiisDataTypes.convert(oValue, m_iType));
  }

  /**
   * @return the IDs (Integer) of the platforms the constant has a value for
   */
  public Enumeration getPlatformIDs()
  {
    return m_htValues.keys();
  }

  /**
   * The value on a platform; null when the constant has none there.
   */
  public Object getValue(int iPlatform)
  {
    // The stored value goes to lookup together with the resource key. For a constant named TOOL on
    // platform 7, the key is TOOL_7.
    return lookup(formDefaultName(m_sName, iPlatform), m_htValues.get(Integer.valueOf(iPlatform)));
  }

  /**
   * The value on the platform the installer runs on.
   */
  public Object getValue()
  {
    return getValue(OiixPlatform.getCurrentPlatform());
  }
}
