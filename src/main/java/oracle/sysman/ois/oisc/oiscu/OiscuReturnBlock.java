/*
 * Represents a return statement of the action language as a flow block that holds a block name and
 * the expression whose value the statement gives. Its processed data is valid from construction,
 * so validate never has to parse it. Text comes from the OiscuTextBlock base when set; otherwise
 * OiscpTokenizer writes it from the block. clone copies the expression with the expression's own
 * clone, while createCopy rebuilds it through the expression's createCopy for another component.
 * Equality looks only at the expression, and every instance hashes to 12.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;

/**
 * A return statement of code (block type 12): ends the code giving the
 * value of its expression.
 */
public class OiscuReturnBlock extends OiscuTextBlock implements OiscfIBlock, OiscsICopiable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  /**
   * Only getBlockName and toString report the name; it takes no part in equals.
   */
  private String m_sName;
  private OiscuExpression m_oExpression;

  public OiscuReturnBlock(String sName)
  {
    // The one-argument form starts with a fresh OiscuExpression, so the expression is not null
    // until setExpression or the two-argument constructor gives null.
    this(sName, new OiscuExpression());
  }

  public OiscuReturnBlock(String sName, OiscuExpression oExpression)
  {
    m_sName = sName;
    m_oExpression = oExpression;
    setProcessedDataValid(true);
  }

  /** The processed data is the block itself; there is nothing to parse. */
  public void compile()
  {
    // compile only sets the flag again; validate calls it when invalidate cleared the flag, or
    // after deserialization, since the base keeps the flag transient.
    setProcessedDataValid(true);
  }

  /** The statement as written in the code; built from the block when it was not parsed from text. */
  public String getTextData()
  {
    String s = super.getTextData();
    // An empty base text means the block was not parsed from text (setTextData stores null as
    // empty), so the statement string is generated on every call and never stored.
    if (s == null || s.length() == 0)
      s = new oracle.sysman.ois.oisc.oiscp.OiscpTokenizer().getStatementString(this);
    return s;
  }

  public OiscuExpression getExpression()
  {
    return m_oExpression;
  }

  public void setExpression(OiscuExpression oExpression)
  {
    m_oExpression = oExpression;
  }

  public int getBlockType()
  {
    return 12;
  }

  public String getBlockName()
  {
    return m_sName;
  }

  public Object clone()
  {
    OiscuReturnBlock oNew = (OiscuReturnBlock)super.clone();
    // super.clone is shallow, so the expression is cloned here to keep the copy's expression apart
    // from this one; the name string is shared.
    oNew.m_oExpression = m_oExpression == null ? null : (OiscuExpression)m_oExpression.clone();
    return oNew;
  }

  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // Uses super.clone rather than this.clone, so the expression is not cloned and then thrown
    // away; the copy's expression comes from createCopy with the given component, name tables and
    // lists, and an OiscmAbortException from it means no copy is returned.
    OiscuReturnBlock oNew = (OiscuReturnBlock)super.clone();
    oNew.m_oExpression = m_oExpression == null ? null
        : (OiscuExpression)m_oExpression.createCopy(oComp, vNameTables, vMLs, oThreadStatus);
    return oNew;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscuReturnBlock))
      return false;
    OiscuExpression e = ((OiscuReturnBlock)o).m_oExpression;
    // Two return blocks with different names but equal expressions, or both null, are equal.
    return m_oExpression == null ? e == null : m_oExpression.equals(e);
  }

  public int hashCode()
  {
    // A constant keeps equal blocks hashing alike even though equals ignores the name and
    // setExpression can change the expression; all return blocks share one hash bucket.
    return 12;
  }

  public String toString()
  {
    return m_sName;
  }
}
