/*
 * Represents one value-bearing item of action code: a declared local in a flow, or a name
 * reference or literal inside an expression. Its data type and object type together decide how
 * getValueText writes it back as source. equals, hashCode and toString all build on that text or
 * on the name. clone and createCopy duplicate expressions and string lists so that copies do not
 * share them.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;

/**
 * A local variable of code or a literal value. In a flow it is the
 * declaration of a local (block type 10: name, data type, initial value).
 * In an expression it is, by its object type, a reference to a local by
 * name (0) or a literal (1); object type 3 is written as its value's text.
 * Data types: 1 string, 2 number, 3 boolean, 4 string list.
 */
public class OiscfLocal extends OiscuTextBlock implements OiscfIBlock, OiscfIAnalyzable, OiscsICopiable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sName;
  private int m_iType;
  private int m_iObjectType;
  private Object m_oValue;
  public OiscfLocal()
  {
    // The local is built from fields rather than parsed, so the processed data is valid from the
    // start.
    setProcessedDataValid(true);
  }

  /** The processed data is the local itself; there is nothing to parse. */
  public void compile()
  {
    setProcessedDataValid(true);
  }

  /** The statement as written in the code; built from the local when it was not parsed from text. */
  public String getTextData()
  {
    String s = super.getTextData();
    if (s == null || s.length() == 0)
      s = new OiscpTokenizer().getStatementString(this);
    return s;
  }

  public String getName()
  {
    return m_sName;
  }

  public void setName(String sName)
  {
    m_sName = sName;
  }

  /** The data type: 1 string, 2 number, 3 boolean, 4 string list. */
  public int getType()
  {
    return m_iType;
  }

  /** The object type: 0 a local by name, 1 a literal, 3 a value written as it is. */
  public int getObjectType()
  {
    return m_iObjectType;
  }

  /**
   * Data type and object type are set together, since getValueText and equals read them as a pair.
   */
  public void setType(int iType, int iObjectType)
  {
    m_iType = iType;
    m_iObjectType = iObjectType;
  }

  /** The literal, or the initial value (an OiscuExpression) of a declared local. */
  public Object getValue()
  {
    return m_oValue;
  }

  public void setValue(Object oValue)
  {
    m_oValue = oValue;
  }

  public int getBlockType()
  {
    return 10;
  }

  public String getBlockName()
  {
    return m_sName;
  }

  public Object clone()
  {
    OiscfLocal o = (OiscfLocal)super.clone();
    // Expressions and string lists are cloned so the copy does not share them; any other value is
    // reused as it is.
    if (m_oValue instanceof OiscuExpression)
      o.m_oValue = ((OiscuExpression)m_oValue).clone();
    else if (m_oValue instanceof String[])
      o.m_oValue = ((String[])m_oValue).clone();
    else
      o.m_oValue = m_oValue;
    return o;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // Starts from clone, then replaces the cloned expression with one copied for the target
    // component and its name tables.
    OiscfLocal o = (OiscfLocal)clone();
    if (m_oValue instanceof OiscuExpression)
      o.m_oValue = ((OiscuExpression)m_oValue).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    return o;
  }

  /** The literal as the action language writes it ("text", 12, true, {"a", "b"}) or the local's name. */
  public String getValueText()
  {
    // A name reference prints its name whatever value it holds.
    if (m_iObjectType == 0)
      return m_sName;
    Object v = m_oValue;
    // A missing value prints as an empty quoted string for the string type and as empty text for
    // every other type.
    if (v == null)
      return m_iType == 1 ? "\"\"" : "";
    if (v instanceof String)
    {
      String s = (String)v;
      // Only literals that are neither number nor boolean get quotes, and only when they are not
      // already quoted: the literal string abc becomes "abc", while a number literal stored as the
      // string 12 stays 12.
      if (m_iObjectType == 1 && m_iType != 2 && m_iType != 3
          && !(s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")))
        return "\"" + s + "\"";
      return s;
    }
    // A string list is written in braces with each element quoted, so the elements a and b give
    // {"a", "b"}.
    if (v instanceof String[])
    {
      String[] as = (String[])v;
      StringBuffer sb = new StringBuffer("{");
      for (int i = 0; i < as.length; i++)
      {
        if (i > 0)
          sb.append(", ");
        sb.append('"').append(as[i]).append('"');
      }
      return sb.append('}').toString();
    }
    // Any other value, such as an expression, prints through its own toString.
    return v.toString();
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscfLocal))
      return false;
    OiscfLocal l = (OiscfLocal)o;
    // Two name references are compared by name with case ignored; every other pair must agree on
    // both types and on the written text.
    if (m_iObjectType == 0 && l.m_iObjectType == 0 && m_sName != null)
      return m_sName.equalsIgnoreCase(l.m_sName);
    return m_iType == l.m_iType && m_iObjectType == l.m_iObjectType && getValueText().equals(l.getValueText());
  }

  public int hashCode()
  {
    // The name is lowercased so that names equal apart from case hash alike; without a name, the
    // data type serves as the hash.
    return m_sName == null ? m_iType : m_sName.toLowerCase().hashCode();
  }

  public String toString()
  {
    return getValueText();
  }
}
