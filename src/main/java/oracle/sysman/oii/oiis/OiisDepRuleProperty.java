/*
 * Ties one dependency rule, through its internal name, to the dependee selections of one install
 * type. OiisDepMode finds the property by that name, and checkErrorInSelections counts the
 * selected flags of its entries. getDepRuleComp finds the entry of one component.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * How a dependency rule applies in one install type: the selection of each dependee
 * (OiisDepRuleComp), whether the user is asked, and whether the rule is shown expanded.
 */
public class OiisDepRuleProperty implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String  m_sRuleName;
  /**
   * Set through setRuleID; the lookups in OiisDepMode match by rule name instead.
   */
  private int     m_nRuleID;
  private boolean m_bAsk;
  private boolean m_bOpen;
  private Vector  m_vDepRuleComps;

  /**
   * @param sRuleName the internal name of the rule
   * @param bAsk whether the user chooses the dependees
   * @param vDepRuleComps the dependees (OiisDepRuleComp)
   */
  public OiisDepRuleProperty(String sRuleName, boolean bAsk, Vector vDepRuleComps)
  {
    m_sRuleName = sRuleName;
    m_bAsk = bAsk;
    // A null list becomes an empty one so the loops over it need no null check.
    m_vDepRuleComps = (vDepRuleComps == null) ? new Vector() : vDepRuleComps;
  }

  public String getRuleName()              { return m_sRuleName; }
  public void setRuleName(String s)        { m_sRuleName = s; }
  public void setRuleID(int n)             { m_nRuleID = n; }
  public boolean shouldAsk()               { return m_bAsk; }
  public void setAsk(boolean b)            { m_bAsk = b; }
  public boolean isOpen()                  { return m_bOpen; }
  public void setOpen(boolean b)           { m_bOpen = b; }
  public Vector getDepRuleComps()          { return m_vDepRuleComps; }

  /**
   * @return the entry of the dependee, or null when the rule has none
   */
  public OiisDepRuleComp getDepRuleComp(OiiiCompInstallID cid)
  {
    for (int i = 0; i < m_vDepRuleComps.size(); i++)
    {
      OiisDepRuleComp oComp = (OiisDepRuleComp) m_vDepRuleComps.elementAt(i);
      // Entries without a component are skipped; otherwise the first entry whose ID equals cid is
      // returned.
      if (oComp.getComp() != null && oComp.getComp().equals(cid))
        return oComp;
    }
    return null;
  }
}
