/*
 * Describes one input of a wizard dialog: the property to set, either a fixed value or the name of
 * a variable to read the value from, and whether the value is secret. The two shorter constructors
 * default to not secret, and the shortest one also to a fixed value.
 */
package oracle.sysman.oii.oiis;

/**
 * An input of a wizard dialog: a dialog property set either to a value or, for a variable
 * property, to the value of the named variable.
 */
public class OiisDlgInElem
{
  private String  m_sProperty;
  private boolean m_bVarProp;
  private Object  m_oObject;
  private boolean m_bSecure;

  /**
   * A property set to a value.
   */
  public OiisDlgInElem(String sProperty, Object oValue)
  {
    // A fixed, non-secret value.
    this(sProperty, false, oValue, false);
  }

  /**
   * @param bVarProp whether oValue is the name of the variable whose value the property takes
   */
  public OiisDlgInElem(String sProperty, boolean bVarProp, Object oValue)
  {
    this(sProperty, bVarProp, oValue, false);
  }

  /**
   * @param bSecure whether the value is secret (from a secure variable)
   */
  public OiisDlgInElem(String sProperty, boolean bVarProp, Object oValue, boolean bSecure)
  {
    m_sProperty = sProperty;
    m_bVarProp = bVarProp;
    m_oObject = oValue;
    m_bSecure = bSecure;
  }

  public String getProperty()  { return m_sProperty; }
  public boolean isVarProp()   { return m_bVarProp; }
  public Object getObject()    { return m_oObject; }
  public boolean isSecure()    { return m_bSecure; }

  /**
   * @return the variable name of a variable property, else null
   */
  public String getVarName()
  {
    // For a variable property the object must be a String, or this cast throws ClassCastException;
    // a fixed value gives null.
    return m_bVarProp ? (String) m_oObject : null;
  }
}
