/*
 * Forward-only. It runs the dependency engine against the stage inventory, with null as the
 * install inventory, through the same build, mode apply and calculation order as the install step.
 * It then replaces the session plan with the selection and the engine's components as additions.
 * No top level list and no removals are recorded.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;

/**
 * The staging counterpart of OiifwDepSetPlanWCCE: the components the chosen
 * top level components bring are planned for the stage, whatever a home has.
 */
public class OiifwStgDepSetPlanWCCE implements OiifbWizOperation
{
  private OiicSessionContext m_context;

  public OiifwStgDepSetPlanWCCE(OiicSessionContext context)
  {
    m_context = context;
  }

  public void initialize()
  {
  }

  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (isBack)
      return 1;
    OiicPullSession session = m_context.getSession();
    // The selection is used as it is, with no fallback to a single selected component, so a null
    // or empty selection goes straight to the engine and the plan.
    OiiiCompInstallID[] tl = session.getSelTopLevelCompIDs();
    OiiodDepEngine engine = session.getDepEngine();
    try
    {
      engine.setInventories(session.getSourceAccess().getStageInventory(), null);
      engine.setCurrentTLIDs(tl);
      engine.depBuild();
      engine.depModeApply(true);
      engine.calcCompsToInstall();
    }
    catch (Exception e)
    {
      // Engine failures end the iteration before the plan is touched.
      throw new OiifbEndIterateException(e);
    }
    OiicSessionPlan plan = session.getSessionPlan();
    // Clearing first keeps a repeated forward pass from adding the same components again.
    plan.clearPlan();
    plan.setSelectedComps(tl);
    Vector comps = engine.getCompsToInstall();
    for (int i = 0; i < comps.size(); i++)
      plan.addAddition((OiiiCompInstallID)comps.elementAt(i), null);
    return 0;
  }

  public void dispose()
  {
  }
}
