/*
 * Holds one statement of flow code as a left side and a right-side expression, with the text
 * optional: when no text was parsed, getTextData has the tokenizer write the statement from the
 * two parts. The constructor marks the processed data valid because the parts are given directly,
 * so compile has nothing to derive. clone and createCopy both duplicate the right side. createCopy
 * first checks the thread status so a long copy can be stopped, then copies a copiable left side
 * for the target component.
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
 * An assignment or a call used as a statement in code (block type 11):
 * <code>lhs = rhs;</code> where the left side is a variable (OiscsVariable)
 * or a local (OiscfLocal), or just <code>rhs;</code> (no left side, or an
 * OiscfObject) when the value is not kept.
 */
public class OiscfCalcElem extends OiscuTextBlock implements OiscfIBlock, OiscfIAnalyzable, OiscsICopiable,
                                                            Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sName;
  private OiscfIAnalyzable m_oLhs;
  private OiscuExpression m_oRhs;

  public OiscfCalcElem(String sName, OiscfIAnalyzable oLhs, OiscuExpression oRhs)
  {
    m_sName = sName;
    m_oLhs = oLhs;
    // A null right side becomes an empty expression, so statements built here hand out an
    // expression rather than null from getRhs.
    m_oRhs = oRhs == null ? new OiscuExpression() : oRhs;
    setProcessedDataValid(true);
  }

  /** The processed data is the statement itself; there is nothing to parse. */
  public void compile()
  {
    setProcessedDataValid(true);
  }

  /** The variable or local assigned; null (or an OiscfObject) when the value is not kept. */
  public OiscfIAnalyzable getLhs()
  {
    return m_oLhs;
  }

  /** The value assigned (or the expression evaluated). */
  public OiscuExpression getRhs()
  {
    return m_oRhs;
  }

  /** The statement as written in the code; built from the processed data when it was not parsed. */
  public String getTextData()
  {
    String s = super.getTextData();
    if (s == null || s.length() == 0)
      s = new OiscpTokenizer().getStatementString(this);
    return s;
  }

  public int getBlockType()
  {
    return 11;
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
    OiscfCalcElem o = (OiscfCalcElem)super.clone();
    if (m_oRhs != null)
      o.m_oRhs = (OiscuExpression)m_oRhs.clone();
    // Only a local is cloned; other left sides, such as variables, are not duplicated by this
    // method.
    if (m_oLhs instanceof OiscfLocal)
      o.m_oLhs = (OiscfIAnalyzable)((OiscfLocal)m_oLhs).clone();
    return o;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // Checked before anything is copied, so a requested abort stops the copy before any part is
    // duplicated.
    if (oThreadStatus != null)
      oThreadStatus.canContinue();
    OiscfCalcElem o = (OiscfCalcElem)super.clone();
    if (m_oRhs != null)
      o.m_oRhs = (OiscuExpression)m_oRhs.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    // Identifiers are left as they are even when copiable, so the copy names the same item; other
    // copiable left sides, such as locals, are copied for the target component.
    if (m_oLhs instanceof OiscsICopiable && !(m_oLhs instanceof oracle.sysman.ois.oisc.oiscs.OiscsIdentifier))
      o.m_oLhs = (OiscfIAnalyzable)((OiscsICopiable)m_oLhs).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    return o;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscfCalcElem))
      return false;
    OiscfCalcElem c = (OiscfCalcElem)o;
    // The block name is not compared, so two statements with equal sides are equal whatever their
    // names.
    boolean bLhs = m_oLhs == null ? c.m_oLhs == null : m_oLhs.equals(c.m_oLhs);
    boolean bRhs = m_oRhs == null ? c.m_oRhs == null : m_oRhs.equals(c.m_oRhs);
    return bLhs && bRhs;
  }

  public int hashCode()
  {
    // A constant agrees with equals, which depends only on the sides; every statement lands in the
    // same hash bucket.
    return 11;
  }

  public String toString()
  {
    return getTextData().trim();
  }
}
