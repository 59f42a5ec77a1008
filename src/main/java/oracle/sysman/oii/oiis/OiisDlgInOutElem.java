/*
 * Describes one dialog property that is filled from a named variable and written back to it, with
 * an optional default and a secret flag. The default may itself be a variable, in which case
 * getRefreshedDefaultValue reads its value at each call rather than once.
 */
package oracle.sysman.oii.oiis;

/**
 * An input and output of a wizard dialog: a dialog property shown with the value of a variable
 * (or a default) and written back into that variable when the user moves on.
 */
public class OiisDlgInOutElem
{
  private String  m_sProperty;
  private String  m_sVarName;
  private Object  m_oDefault;
  private boolean m_bSecure;

  public OiisDlgInOutElem(String sProperty, String sVarName)
  {
    // No default, and not secret.
    this(sProperty, sVarName, null, false);
  }

  public OiisDlgInOutElem(String sProperty, String sVarName, Object oDefault)
  {
    this(sProperty, sVarName, oDefault, false);
  }

  /**
   * @param bSecure whether the default is secret (from a secure variable)
   */
  public OiisDlgInOutElem(String sProperty, String sVarName, Object oDefault, boolean bSecure)
  {
    m_sProperty = sProperty;
    m_sVarName = sVarName;
    m_oDefault = oDefault;
    m_bSecure = bSecure;
  }

  public String getProperty()   { return m_sProperty; }
  public String getVarName()    { return m_sVarName; }
  public Object getDefaultVal() { return m_oDefault; }
  public boolean isSecure()     { return m_bSecure; }

  /**
   * The default as it is now: the current value when the default is a variable.
   */
  public Object getRefreshedDefaultValue()
  {
    // Any other default, including null, is returned as given.
    if (m_oDefault instanceof OiisVariable)
      return ((OiisVariable) m_oDefault).getValue();
    return m_oDefault;
  }
}
