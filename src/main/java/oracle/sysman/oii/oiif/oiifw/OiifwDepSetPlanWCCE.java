/*
 * Rebuilds the install plan on each forward pass. It settles the top level selection and passes
 * the stage and home inventories, with that selection, to the session's dependency engine. It then
 * runs build, mode apply and component calculation in that order. Finally it clears the session
 * plan and refills it with the selection, the engine's components as additions and its
 * one-off/home pairs as removals. Any engine failure ends the iteration before the plan is
 * touched.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiOneoffIdOhPair;
import oracle.sysman.oii.oiio.oiiod.OiiodDepEngine;

/**
 * Works out, with the dependency engine, which components the chosen top
 * level components and install types bring, and puts them (and the one-offs
 * their upgrade rolls back) into the session plan.
 */
public class OiifwDepSetPlanWCCE implements OiifbWizOperation
{
  private static final Logger _logger = Logger.getLogger(OiifwDepSetPlanWCCE.class.getName());

  private OiicSessionContext m_context;

  public OiifwDepSetPlanWCCE(OiicSessionContext context)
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
    OiiiCompInstallID[] tl = session.getSelTopLevelCompIDs();
    // Falls back to the single selected top level component when there is no array selection; with
    // neither, an empty array goes to both the engine and the plan.
    if (tl == null || tl.length == 0)
    {
      OiiiCompInstallID one = session.getSelTopLevelCompID();
      tl = (one == null) ? new OiiiCompInstallID[0] : new OiiiCompInstallID[] {one};
    }
    OiiodDepEngine engine = session.getDepEngine();
    // Any exception from the engine, checked or runtime, is wrapped in OiifbEndIterateException,
    // so the plan below is left exactly as it was.
    try
    {
      engine.setInventories(session.getSourceAccess().getStageInventory(),
                            session.getInstallAreaControl().getInstallInventory());
      engine.setCurrentTLIDs(tl);
      engine.depBuild();
      engine.depModeApply(true);
      engine.calcCompsToInstall();
    }
    catch (Exception e)
    {
      throw new OiifbEndIterateException(e);
    }
    OiicSessionPlan plan = session.getSessionPlan();
    // The plan is cleared first so that a repeated forward pass, after going back, does not keep
    // additions or removals from an earlier selection.
    plan.clearPlan();
    plan.setSelectedComps(tl);
    for (int i = 0; i < tl.length; i++)
      plan.addToTopLevelList(tl[i]);
    // Every component the engine computed becomes an addition, with a null second argument; the
    // casts assume the Vectors hold OiiiCompInstallID and OiiiOneoffIdOhPair elements.
    Vector comps = engine.getCompsToInstall();
    for (int i = 0; i < comps.size(); i++)
      plan.addAddition((OiiiCompInstallID)comps.elementAt(i), null);
    Vector oneoffs = engine.getOneoffIdOhsToDeinstall();
    for (int i = 0; i < oneoffs.size(); i++)
      plan.addRemoval((OiiiOneoffIdOhPair)oneoffs.elementAt(i));
    _logger.info("Components to install: " + comps);
    return 0;
  }

  public void dispose()
  {
  }
}
