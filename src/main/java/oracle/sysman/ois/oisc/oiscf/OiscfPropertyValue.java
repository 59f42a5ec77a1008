/*
 * Carries one argument slot of a library call: its display and internal names, the value and its
 * kind, the data type, flags, and the platforms it applies to. setValue keeps the kind in step
 * with the value's class, while setType checks a kind that is given directly. copyFrom is the
 * shared path for clone, which keeps the names, and for createCopy, which then copies expressions
 * and handlers again for a target component. Identity is the internal name, with case ignored.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * An argument of an action, dialog, query or function (or an exception
 * handler of an action): its name, what kind of value it holds (-1 not
 * given, 0 a literal, 1 an identifier, 2 an expression, 3 an exception
 * handler), the data type of the value (1 string, 2 number, 3 boolean,
 * 4 string list) and the value. Dialog arguments written back to a
 * variable (in/out) also have a default value shown first.
 */
public class OiscfPropertyValue implements OiscsICopiable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sProperty;
  private String m_sInternalName;
  private String m_sDescription = "";
  /**
   * Both values start as placeholders, which matches the starting kind -1 in m_iType.
   */
  private Object m_oValue = new OiscfObject();
  private Object m_oDefaultValue = new OiscfObject();
  private int m_iType = -1;
  /**
   * The data type defaults to string (1).
   */
  private int m_iValueType = 1;
  private boolean m_bOptional = false;
  private boolean m_bImplicit = false;
  private boolean m_bInOut = false;
  /**
   * Holds Integer platform IDs; null or empty means the argument applies on every platform.
   */
  private Vector m_vPlatforms;

  public OiscfPropertyValue(String sProperty)
  {
    m_sProperty = sProperty;
    // The internal name starts equal to the display name until setInternalName changes it; equals
    // and hashCode use only the internal name.
    m_sInternalName = sProperty;
  }

  public OiscfPropertyValue(String sProperty, boolean bOptional)
  {
    this(sProperty);
    m_bOptional = bOptional;
  }

  public OiscfPropertyValue(String sProperty, Object oValue, int iType)
  {
    this(sProperty);
    m_oValue = oValue;
    // The kind is stored as given: it is neither derived from the value nor range-checked, unlike
    // in setValue and setType.
    m_iType = iType;
  }

  /** The display name of the argument. */
  public String getProperty()
  {
    return m_sProperty;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  public void setInternalName(String sName)
  {
    m_sInternalName = sName;
  }

  public String getDescription()
  {
    return m_sDescription;
  }

  public void setDescription(String s)
  {
    m_sDescription = s;
  }

  public Object getValue()
  {
    return m_oValue;
  }

  /**
   * Sets the value; the kind follows it for a placeholder (-1), an
   * identifier (1), an expression (2) and a literal (0).
   */
  public void setValue(Object oValue)
  {
    m_oValue = oValue;
    // A null value, or a value of any other class, is stored but keeps the previous kind;
    // setValue("x") sets 0 and setValue(new OiscfObject()) sets -1.
    if (oValue instanceof OiscfObject)
      m_iType = -1;
    else if (oValue instanceof OiscuExpression)
      m_iType = 2;
    else if (oValue instanceof OiscsIdentifier)
      m_iType = 1;
    else if (oValue instanceof String || oValue instanceof Integer || oValue instanceof Boolean
             || oValue instanceof String[])
      m_iType = 0;
    else if (oValue instanceof OiscfExcpnHndlrWrapper)
      m_iType = 3;
  }

  /** The value shown first for an in/out dialog argument (an expression, or a placeholder). */
  public Object getDefaultValue()
  {
    return m_oDefaultValue;
  }

  public void setDefaultValue(Object oValue)
  {
    // A null default becomes a placeholder, so getDefaultValue never returns null because of this
    // setter.
    m_oDefaultValue = oValue == null ? new OiscfObject() : oValue;
  }

  public int getType()
  {
    return m_iType;
  }

  public void setType(int iType) throws OiscuTextException
  {
    // Only -1 to 3 are accepted; a kind of 4 throws, with the property name and "4" as the message
    // arguments.
    if (iType < -1 || iType > 3)
      throw new OiscuTextException("S_INVALID_ARGUMENT_TYPE", new Object[] {m_sProperty, String.valueOf(iType)});
    m_iType = iType;
  }

  public int getValueType()
  {
    return m_iValueType;
  }

  public void setValueType(int iValueType)
  {
    m_iValueType = iValueType;
  }

  public boolean isOptional()
  {
    return m_bOptional;
  }

  public void setOptional(boolean b)
  {
    m_bOptional = b;
  }

  public boolean isImplicit()
  {
    return m_bImplicit;
  }

  public void setImplicit(boolean b)
  {
    m_bImplicit = b;
  }

  public boolean getInOut()
  {
    return m_bInOut;
  }

  public void setInOut(Boolean b)
  {
    // A null Boolean counts as false.
    m_bInOut = b != null && b.booleanValue();
  }

  /** The platforms the argument applies to (every platform when it is not restricted). */
  public int[] getPlatforms()
  {
    // With no restriction, the full platform list from OiscsPlatform is returned; otherwise each
    // stored Integer is unboxed in order, so the vector must hold only Integers.
    if (m_vPlatforms == null || m_vPlatforms.size() == 0)
      return oracle.sysman.ois.oisc.oiscs.OiscsPlatform.getPlatforms();
    int[] ai = new int[m_vPlatforms.size()];
    for (int i = 0; i < ai.length; i++)
      ai[i] = ((Integer)m_vPlatforms.elementAt(i)).intValue();
    return ai;
  }

  /** The platforms (Integer IDs) the argument is restricted to; null or empty: all. */
  public Vector getPlatformsVector()
  {
    return m_vPlatforms;
  }

  public void setPlatforms(Vector vPlatforms)
  {
    m_vPlatforms = vPlatforms;
  }

  public boolean isArgumentSupportedOnPlatform(int iPlatform)
  {
    // Returns true for every platform when the argument is unrestricted, otherwise only for the
    // listed IDs.
    return m_vPlatforms == null || m_vPlatforms.size() == 0 || m_vPlatforms.contains(Integer.valueOf(iPlatform));
  }

  /** Takes the value, its kinds and the flags of the other argument; the names stay. */
  public void copyFrom(OiscfPropertyValue opv)
  {
    // The names stay and everything else is overwritten; values go through copyValue and the
    // platform vector is cloned, so later additions to either argument's vector do not reach the
    // other.
    m_oValue = copyValue(opv.m_oValue);
    m_oDefaultValue = copyValue(opv.m_oDefaultValue);
    m_iType = opv.m_iType;
    m_iValueType = opv.m_iValueType;
    m_bOptional = opv.m_bOptional;
    m_bImplicit = opv.m_bImplicit;
    m_bInOut = opv.m_bInOut;
    m_sDescription = opv.m_sDescription;
    m_vPlatforms = opv.m_vPlatforms == null ? null : (Vector)opv.m_vPlatforms.clone();
  }

  /**
   * Expressions, handlers, placeholders and string lists get their own clones; strings, numbers,
   * booleans, identifiers and null are passed through as they are.
   */
  private static Object copyValue(Object o)
  {
    if (o instanceof OiscuExpression)
      return ((OiscuExpression)o).clone();
    if (o instanceof OiscfExcpnHndlrWrapper)
      return ((OiscfExcpnHndlrWrapper)o).clone();
    if (o instanceof OiscfObject)
      return ((OiscfObject)o).clone();
    if (o instanceof String[])
      return ((String[])o).clone();
    return o;
  }

  public Object clone()
  {
    // The names are set here because copyFrom leaves them alone; it then supplies every other
    // field.
    OiscfPropertyValue opv = new OiscfPropertyValue(m_sProperty);
    opv.m_sInternalName = m_sInternalName;
    opv.copyFrom(this);
    return opv;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    OiscfPropertyValue opv = (OiscfPropertyValue)clone();
    // Replaces the clones made by clone with copies for the target component: the value and the
    // default when they are expressions, and the value when it is a handler.
    if (m_oValue instanceof OiscuExpression)
      opv.m_oValue = ((OiscuExpression)m_oValue).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    if (m_oDefaultValue instanceof OiscuExpression)
      opv.m_oDefaultValue = ((OiscuExpression)m_oDefaultValue).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    if (m_oValue instanceof OiscfExcpnHndlrWrapper)
      opv.m_oValue = ((OiscfExcpnHndlrWrapper)m_oValue).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    return opv;
  }

  /** Arguments are the same when their names are (case ignored). */
  public boolean equals(Object o)
  {
    if (!(o instanceof OiscfPropertyValue))
      return false;
    // Only the internal name is compared, so two slots for the same argument with different values
    // or display names are equal.
    String s = ((OiscfPropertyValue)o).m_sInternalName;
    return m_sInternalName == null ? s == null : m_sInternalName.equalsIgnoreCase(s);
  }

  public int hashCode()
  {
    // The name is lowercased to agree with the case-ignoring equals.
    return m_sInternalName == null ? 0 : m_sInternalName.toLowerCase().hashCode();
  }

  public String toString()
  {
    // Prints the display name, "=" and the value's text, for example ReturnType=null for a
    // placeholder return type.
    return m_sProperty + "=" + m_oValue;
  }
}
