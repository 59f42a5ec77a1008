/*
 * A display-only page whose one input element, Summary, is rebuilt from current variable values
 * and the dependency engine on each request. Its lines are the source, then the home with its name
 * in parentheses. When the engine has components, a count follows with one indented name and
 * version line per component. The one-argument constructor passes -1 as the next index.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The summary shown before the install starts: the source, the home and the
 * products the install brings. Next starts the install.
 */
public class OiifwSummaryWCDE extends OiifbWizChainDlgElem implements OiifbCondWizOperation
{
  private int m_nextInd;
  private Vector m_vInElems = new Vector();

  public OiifwSummaryWCDE(OiisVariableOwner vo)
  {
    // Callers that give no next index get -1 from getNext.
    this(vo, -1);
  }

  public OiifwSummaryWCDE(OiisVariableOwner vo, int nextInd)
  {
    super(vo);
    setDisplayControlVariable("SHOW_SUMMARY_PAGE");
    setHelpKey("OiifwSummaryWCDE");
    m_nextInd = nextInd;
  }

  private String value(String sVar)
  {
    OiisVariable v = m_varOwner.getVariable(sVar);
    Object o = (v == null) ? null : v.getValue();
    // A missing variable and a null value both print as empty text, so the line still appears, for
    // example as "Source: " with nothing after it.
    return (o == null) ? "" : o.toString();
  }

  /** the text of the summary */
  public String getSummaryText()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Source: ").append(value("FROM_LOCATION")).append('\n');
    sb.append("Oracle Home: ").append(value("ORACLE_HOME"))
      .append(" (").append(value("ORACLE_HOME_NAME")).append(")\n");
    OiicPullSession session = m_varOwner.getSession();
    // Reads the engine's last computed list, so the summary shows what the latest planning step
    // left there; no session or no engine means no product section.
    Vector comps = (session == null || session.getDepEngine() == null) ? null
                   : session.getDepEngine().getCompsToInstall();
    // With no components the section is left out; two components give "New Installations (2
    // products):" and two lines, each indented by two spaces.
    if (comps != null && !comps.isEmpty())
    {
      sb.append("New Installations (").append(comps.size()).append(" products):\n");
      for (int i = 0; i < comps.size(); i++)
      {
        OiiiCompInstallID cid = (OiiiCompInstallID)comps.elementAt(i);
        sb.append("  ").append(cid.getName()).append(" ").append(cid.getVersion()).append('\n');
      }
    }
    return sb.toString();
  }

  public Vector getInElems()
  {
    // Cleared and refilled on each call, so the single Summary element reflects the values at that
    // moment.
    m_vInElems.clear();
    m_vInElems.addElement(new OiisDlgInElem("Summary", getSummaryText()));
    return m_vInElems;
  }

  public String getDisplayName()
  {
    return OiixResourceBundle.getString("S_SUMMARY");
  }

  public int getNext()
  {
    return m_nextInd;
  }
}
