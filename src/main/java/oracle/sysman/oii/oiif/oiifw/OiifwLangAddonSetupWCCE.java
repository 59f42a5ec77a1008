/*
 * Forward-only. It looks ORACLE_HOME up by location in the install inventory and reads the top
 * level components registered under that home's index. It writes them into the ToplevelComps and
 * ToplevelComp variables, which later steps read as the selection. Going back leaves both
 * variables unchanged.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiis.OiisVariable;

/**
 * Prepares adding languages to a home: the home must be in the inventory,
 * and its top level products become the selection the languages are added
 * to.
 */
public class OiifwLangAddonSetupWCCE implements OiifbCondWizOperation
{
  private OiicSessionContext m_context;
  private int m_nextInd;

  public OiifwLangAddonSetupWCCE(OiicSessionContext context, int nextInd)
  {
    m_context = context;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    OiicPullSession session = m_context.getSession();
    Object home = m_context.getVarValue("ORACLE_HOME");
    // A null ORACLE_HOME skips the lookup and gets the same error as a home that is not found.
    OiiiOracleHomeInfo info = (home == null) ? null
      : session.getInstallAreaControl().getInstallInventory().getHomeWithLocation(home.toString());
    if (info == null)
      throw new OiifbEndIterateException("The home " + home + " is not in the inventory.");
    Vector<OiiiCompInstallID> tl =
      session.getInstallAreaControl().getInstallInventory().getTopLevelComps(info.getIndex());
    OiisVariable v = m_context.getVariable("ToplevelComps");
    // A variable the context lacks is skipped; ToplevelComps gets the whole list as an array, in
    // the order the inventory returned it.
    if (v != null)
      v.setValueWithoutValidation(tl.toArray(new OiiiCompInstallID[tl.size()]));
    OiisVariable v1 = m_context.getVariable("ToplevelComp");
    // ToplevelComp gets only the first component and keeps its old value when the home has none.
    if (v1 != null && !tl.isEmpty())
      v1.setValueWithoutValidation(tl.elementAt(0));
    return 0;
  }

  public int getNext()
  {
    return m_nextInd;
  }

  public void dispose()
  {
  }
}
