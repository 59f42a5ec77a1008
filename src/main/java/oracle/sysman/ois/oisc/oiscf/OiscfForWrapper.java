/*
 * Holds a for loop's variable and its start, end and step expressions, and lets the rest of the
 * flow read, print, compare and copy them. The header text comes from the parsed source when there
 * is any; otherwise the tokenizer rebuilds it from these fields. clone makes a copy with its own
 * parts within one component. createCopy instead copies the expressions for a target component,
 * using the name tables and lists passed in.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;

/**
 * A loop over a range in code (block type 6):
 * <code>for (i = start to end step inc) { ... }</code>. The loop variable is a
 * number local; the end is inclusive and a blank step counts as 1. In a flow
 * the loop takes a start and an end entry with its body between them.
 */
public class OiscfForWrapper extends OiscuTextBlock implements OiscfIBlock, OiscfIAnalyzable, OiscsICopiable,
                                                              Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sName;
  private OiscfLocal m_oForVar;
  private OiscuExpression m_oStartExp;
  private OiscuExpression m_oEndExp;
  private OiscuExpression m_oIncExp;

  public OiscfForWrapper(String sName, OiscfLocal oForVar, OiscuExpression oStart, OiscuExpression oEnd,
                         OiscuExpression oInc)
  {
    m_sName = sName;
    m_oForVar = oForVar;
    // Null expressions become empty ones, so clone, createCopy and equals can dereference all
    // three without checks; only the loop variable may stay null.
    m_oStartExp = oStart == null ? new OiscuExpression() : oStart;
    m_oEndExp = oEnd == null ? new OiscuExpression() : oEnd;
    m_oIncExp = oInc == null ? new OiscuExpression() : oInc;
    // The loop is built directly from its parts, so nothing is left to parse and the processed
    // data counts as valid from the start.
    setProcessedDataValid(true);
  }

  public void compile()
  {
    setProcessedDataValid(true);
  }

  /** The loop variable (a local referred to by name). */
  public OiscfLocal getForVar()
  {
    return m_oForVar;
  }

  public OiscuExpression getForStartExp()
  {
    return m_oStartExp;
  }

  public OiscuExpression getForEndExp()
  {
    return m_oEndExp;
  }

  /** The step; an empty expression means 1. */
  public OiscuExpression getForIncExp()
  {
    return m_oIncExp;
  }

  /** The start, end and step expressions. */
  public Vector getExpressions()
  {
    Vector v = new Vector(3);
    v.addElement(m_oStartExp);
    v.addElement(m_oEndExp);
    v.addElement(m_oIncExp);
    return v;
  }

  /** The loop header as written in the code. */
  public String getTextData()
  {
    String s = super.getTextData();
    if (s == null || s.length() == 0)
      s = new OiscpTokenizer().getStatementString(this);
    return s;
  }

  public int getBlockType()
  {
    return 6;
  }

  public String getBlockName()
  {
    return m_sName;
  }

  public void setBlockName(String sName)
  {
    m_sName = sName;
  }

  public Object clone()
  {
    // Replaces the loop variable and the three expressions on the copy with clones, so changing
    // the copy's parts leaves this loop's references untouched.
    OiscfForWrapper o = (OiscfForWrapper)super.clone();
    if (m_oForVar != null)
      o.m_oForVar = (OiscfLocal)m_oForVar.clone();
    o.m_oStartExp = (OiscuExpression)m_oStartExp.clone();
    o.m_oEndExp = (OiscuExpression)m_oEndExp.clone();
    o.m_oIncExp = (OiscuExpression)m_oIncExp.clone();
    return o;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // A null status skips the abort check, so copying can also run without a tracked thread.
    if (oThreadStatus != null)
      oThreadStatus.canContinue();
    OiscfForWrapper o = (OiscfForWrapper)super.clone();
    if (m_oForVar != null)
      o.m_oForVar = (OiscfLocal)m_oForVar.clone();
    o.m_oStartExp = (OiscuExpression)m_oStartExp.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    o.m_oEndExp = (OiscuExpression)m_oEndExp.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    o.m_oIncExp = (OiscuExpression)m_oIncExp.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    return o;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscfForWrapper))
      return false;
    OiscfForWrapper f = (OiscfForWrapper)o;
    // Compares the loop variable (both null counts as equal) and the three expressions; the block
    // name is not compared.
    boolean bVar = m_oForVar == null ? f.m_oForVar == null : m_oForVar.equals(f.m_oForVar);
    return bVar && m_oStartExp.equals(f.m_oStartExp) && m_oEndExp.equals(f.m_oEndExp)
      && m_oIncExp.equals(f.m_oIncExp);
  }

  public int hashCode()
  {
    // Returns the block type as a constant, which stays consistent with equals whatever the
    // variable and expressions hold.
    return 6;
  }

  public String toString()
  {
    return getTextData().trim();
  }
}
