/*
 * Builds a plan of staged component entries to remove and runs it through a stage actions phase.
 * The two-argument computeDestagingPlan picks stage inventory entries for the given component IDs
 * whose platforms overlap the requested ones. It hands them to the one-argument overload, which
 * expands them through a stage dependency graph and records each result as a removal in a new
 * session plan set on this session. executeDestagingPlan and startInstall both run an
 * OiicStageActionsPhase. Call the progress setters before executeDestagingPlan, because it passes
 * their current values to the phase.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifj.OiifjRemoveDlg;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiio.oiiod.OiiodStageDepGraph;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * This class represents a session that removes staged components.
 *
 */
public class OiicDestageSession extends OiicDelSession implements OiicStageTimeSession
{
   private static final Logger _logger = Logger.getLogger(OiicDestageSession.class.getName());


   // The (sub)phase which actually performs the removal
   OiicStageActionsPhase m_actionsPhase = null;

   /**
    * Starts as the globally registered inventory area control, cast to a stage area control, so a
    * registered control of another type throws ClassCastException when the session is created.
    */
   OiiiStageAreaControl m_stageAreaControl = (OiiiStageAreaControl)
                               OiiiInstallAreaControl.getInventoryAreaControl();

      // the staging progress listener
   private OiicStagingProgressListener m_stgProgListener;

   // the progress control
   private OiifbProgressControl m_progCtrl;

   public OiicDestageSession(OiifjRemoveDlg remDlg)
   {
      super(remDlg);
   }

   /**
    * Sets the staging progress listener.
    */
   public void setStagingProgressListener(OiicStagingProgressListener lstnr)
   {
      m_stgProgListener = lstnr;
   }

   /**
    * Sets the progress control.
    */
   public void setProgressControl(OiifbProgressControl progCtrl)
   {
      m_progCtrl = progCtrl;
   }

   /**
    * Returns a constant false, so this session never reports silent mode.
    */
   public boolean isSilentMode()
   {
      return false;
   }

   /**
    * Sets the stage area control and registers it as the inventory area control.
    */
   public void setStageAreaControl(OiiiStageAreaControl stageAreaControl)
   {
      // The field is set before the global registration so that getStageAreaControl and the global
      // inventory area control refer to the same control.
      m_stageAreaControl = stageAreaControl;
      OiiiInstallAreaControl.setInventoryAreaControl(m_stageAreaControl);
   }

   /************************************************************************
    *
    * Handling of destaging plan when comp IDs and plats are given.
    *
    ************************************************************************/
   public OiicSessionPlan computeDestagingPlan(Vector compIDs, Vector plats)
                                                    throws IOException
   {
      // Entries come from whichever stage area control is current, so setStageAreaControl must run
      // first if a non-default area is wanted.
      OiiiStageInventory stgInv = getStageAreaControl().getStageInventory();
      Vector matchEntries = new Vector();

      int numCIDs = compIDs.size();
      for(int i = 0; i < numCIDs; ++i)
      {
         OiiiCompInstallID cid = (OiiiCompInstallID) compIDs.elementAt(i);
         Vector invEntries = stgInv.getCompInvEntries(cid, false);

         // Add entries that match on at least one platform
         int numEnts = invEntries.size();
         for(int j = 0; j < numEnts; ++j)
         {
            OiiiStageCompInvEntry scie =
                      (OiiiStageCompInvEntry) invEntries.elementAt(j);

            // Example: an entry on platforms [a, b] with plats [b] intersects on b and is kept.
            // With an empty plats vector, only type 4 entries pass. Entries are not deduplicated,
            // so an entry returned for two IDs is added twice.
            int compType = scie.getCompInstallID().getCompType();

            // Intersect platforms; components of type 4 are always considered
            if (compType == 4 ||
                     ! OiixVectorOps.intersect(scie.getPlatforms(), plats).isEmpty())
               matchEntries.addElement(scie);
         }
      }

      return computeDestagingPlan(matchEntries);
   }


   /************************************************************************
    *
    * Handling of destaging plan when investory entries are given.
    *
    ************************************************************************/
   public OiicSessionPlan computeDestagingPlan(Vector invEntries)
                                                       throws IOException
   {
      // A fresh plan replaces any earlier plan on the session before it is filled.
      OiicSessionPlan sessionPlan = new OiicSessionPlan();
      setSessionPlan(sessionPlan);

      sessionPlan.clearPlan();

      OiiodStageDepGraph dGraph = new OiiodStageDepGraph();
      // The graph is built from the same stage area control, so dependencies are resolved against
      // the same stage area the entries came from.
      dGraph.init( getStageAreaControl());

      // Compute the entries to destage from the dependency graph
      Vector remEntries = dGraph.getDestageEntries(invEntries);
      int numRems = remEntries.size();
      for(int i = 0; i < numRems; ++i)
      {
         OiiiStageCompInvEntry remEntry =(OiiiStageCompInvEntry)remEntries.elementAt(i);
         OiicStagingPlanInfo stgPlanInfo = new OiicStagingPlanInfo(remEntry);
         // Vector.clone gives the plan its own list object, so later edits to the plan's platforms
         // do not change the entry's Vector.
         stgPlanInfo.setPlatforms((Vector)remEntry.getPlatforms().clone());

         OiiiCompInstallID cid = remEntry.getCompInstallID();
         // Goes to standard output rather than the class logger.
         System.out.println("Adding removal : " + stgPlanInfo);
         sessionPlan.addRemoval(cid, stgPlanInfo);
      }

      return sessionPlan;
   }


   /************************************************************************
    *
    * Executes the destaging plan.
    *
    ************************************************************************/
   public void executeDestagingPlan() throws OiifbEndIterateException
   {
      // Unlike startInstall, no removal dialog is given. A listener or progress control that was
      // never set is passed as null.
      OiicStageActionsPhase actionsPhase =
               new OiicStageActionsPhase(this, null);
      actionsPhase.setStagingProgressListener(m_stgProgListener);
      actionsPhase.setProgressControl(m_progCtrl);
      actionsPhase.doOperation(false);
   }


   /**
    *
    * Start the removal by running the stage actions phase
    *
    */
   public void startInstall()
   {
      _logger.finest("In startInstall");

      // The phase is kept in m_actionsPhase and run through doOperationInner. No progress listener
      // or control is attached on this path.
      m_actionsPhase = new OiicStageActionsPhase(this, m_remDlg);
      m_actionsPhase.doOperationInner();
   }

  /**
   * Overrides.
   */
  public OiiiStageAreaControl getStageAreaControl()
  {
    return m_stageAreaControl;
  }

  public OiiiSourceAccess getSourceAccess()
  {
     // Destaging reads nothing from a source, so callers always get null here.
     return null;
  }
}
