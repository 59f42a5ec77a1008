/*
 * Wizard operation that builds the session plan for a clone from the install inventory of the
 * session's current home. It clears the plan and makes the home's top-level components both the
 * selection and the top-level list. Unless the installer runs as next gen, it also adds every
 * inventory component of the home as an addition together with its entry. Going back returns 1 and
 * touches nothing; going forward returns 0.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Plans a clone: the home's files are there already, so every component the
 * home's inventory lists is planned (to be registered and configured again)
 * and its top level components are the selection.
 */
public class OiifwCloneDepCalcWCCE implements OiifbCondWizOperation
{
  private OiicSessionContext m_context;
  private int m_nextInd;

  public OiifwCloneDepCalcWCCE(OiicSessionContext context, int nextInd)
  {
    m_context = context;
    m_nextInd = nextInd;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack)
  {
    if (isBack)
      return 1;
    OiicPullSession session = m_context.getSession();
    // The index of the current home. It selects the home's entries in both the top-level and
    // all-components lookups.
    int oh = session.getOHIndex();
    OiiiInstallInventory inv = session.getInstallAreaControl().getInstallInventory();
    OiicSessionPlan plan = session.getSessionPlan();
    // Cleared first, so no selection or additions from an earlier pass through this step survive.
    plan.clearPlan();
    Vector<OiiiCompInstallID> tl = inv.getTopLevelComps(oh);
    // Copied into an array because setSelectedComps takes one. The same array feeds the top-level
    // list in the loop below.
    OiiiCompInstallID[] tla = tl.toArray(new OiiiCompInstallID[tl.size()]);
    plan.setSelectedComps(tla);
    for (int i = 0; i < tla.length; i++)
      plan.addToTopLevelList(tla[i]);
    // a next generation clone's install phase plans the components of the home's registry itself
    for (Enumeration e = inv.getAllComps(oh); !OiixNextGenUtil.isNextGen() && e.hasMoreElements();)
      {
        // Every component of the home, not only the top-level ones, is added under its install ID.
        // The next-gen check sits in the loop condition, so under next gen no entry is read.
        OiiiCompInvEntry ce = (OiiiCompInvEntry)e.nextElement();
        plan.addAddition(ce.getCompInstallID(), ce);
      }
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
