/*
 * Runs the wizard chain that copies components from one stage into another. initialize builds a
 * linear chain once: locate and set up the source, open the target stage and take its write lock,
 * choose components and their dependencies, show a summary, run the staging actions, save the
 * target's inventory and exit. The target stage control is set by the private target step and read
 * by the staging phase through getStageAreaControl. Stagings of source components are cached by
 * install ID, so each component is prepared once per session. dispose releases the cache and the
 * target stage.
 */
package oracle.sysman.oii.oiic;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifw.OiifwSHLocWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwSummaryWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwTopLevelSelWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateShipHomeVarsWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisCompStaging;

/**
 * The session that copies components from a stage (FROM_LOCATION) into another stage
 * (STAGE_TO_LOCATION): the components chosen, with those they need, are staged one after the
 * other and the inventory of the target stage is written.
 */
public class OiicStageSession extends OiicPullSession implements OiicStageTimeSession
{
   private static final Logger _logger = Logger.getLogger(OiicStageSession.class.getName());

   /**
    * The opened target stage; null until the target step runs and again after dispose.
    */
   private OiiiStageAreaControl m_stageAreaControl;
   /**
    * Install ID to OiisCompStaging; written only under getCompStage's lock.
    */
   private Hashtable m_htCompStages = new Hashtable();

   public OiicStageSession()
   {
      super();
   }

   /** The steps run one after the other. */
   public void initialize()
   {
      // Builds the chain only on the first call; later calls keep the existing iterator and its
      // position.
      if (m_iter == null)
      {
         // Variables are set before the session mode and before any step is built from the
         // context.
         m_sessionContext.setVariables();
         setSessionMode(OiicInstaller.STAGE_SESSION);
         OiifbLinearIterator iter = new OiifbLinearIterator();
         iter.setElements(getIterElements());
         m_iter = iter;
      }
   }

   /**
    * Order matters: the target stage must be open before the staging actions run, and the
    * inventory is saved after them. The numbers passed match each element's place in the list,
    * counting from 1; the target step at place 4 takes none.
    */
   public Vector getIterElements()
   {
      Vector iterEls = new Vector();
      iterEls.addElement(new OiifwSHLocWCDE(m_sessionContext, 1));
      iterEls.addElement(new OiifwValidateShipHomeVarsWCCE(m_sessionContext, 2));
      iterEls.addElement(new OiicInstSHSetupWCCE(m_sessionContext, 3));
      iterEls.addElement(new StageTargetSetupWCCE());
      iterEls.addElement(new OiifwTopLevelSelWCDE(m_sessionContext, 5));
      iterEls.addElement(new OiicStgDepWizEngine(m_sessionContext, 6));
      iterEls.addElement(new OiifwSummaryWCDE(m_sessionContext, 7));
      iterEls.addElement(new OiicStageActionsPhase(this));
      iterEls.addElement(new OiicStgSaveInvWCCE(m_sessionContext));
      iterEls.addElement(new OiifwInstExitWCDE(m_sessionContext));
      return iterEls;
   }

   /** The stage the components go to. */
   public OiiiStageAreaControl getStageAreaControl()
   {
      return m_stageAreaControl;
   }

   /** The staging of a component of the source stage; made when first asked. */
   public synchronized OiisCompStaging getCompStage(OiiiStageCompInvEntry scie)
   {
      OiiiCompInstallID cid = scie.getCompInstallID();
      OiisCompStaging cs = (OiisCompStaging)m_htCompStages.get(cid);
      // A later call for the same install ID returns this same object, even if the source access
      // has changed since.
      if (cs == null)
      {
         // With no source access, the jar location is looked up with a null root.
         String sRoot = getSourceAccess() == null ? null : getSourceAccess().getSourceRoot();
         cs = new OiisCompStaging(scie, OiisCompInstallation.getCompJarLoc(scie, sRoot));
         m_htCompStages.put(cid, cs);
      }
      return cs;
   }

   public void dispose()
   {
      // The superclass is disposed first, then the cache is emptied and the target stage released;
      // afterwards getStageAreaControl returns null.
      super.dispose();
      m_htCompStages.clear();
      if (m_stageAreaControl != null)
         m_stageAreaControl.dispose();
      m_stageAreaControl = null;
   }

   /** Opens the target stage (STAGE_TO_LOCATION) and takes its write lock. */
   private class StageTargetSetupWCCE implements OiifbWizOperation
   {
      public void initialize()
      {
      }

      public int doOperation(boolean isBack) throws OiifbEndIterateException
      {
         // Going back returns 1 and leaves the opened target stage and its lock as they are.
         if (isBack)
            return 1;
         Object oLoc = m_sessionContext.getVarValue(OiicSessionContextConstants.STAGE_TO_LOCATION);
         // A missing or empty target location ends the whole walk instead of going on without a
         // target.
         if (oLoc == null || oLoc.toString().length() == 0)
            throw new OiifbEndIterateException("Required parameter was not set: "
                                               + OiicSessionContextConstants.STAGE_TO_LOCATION);
         try
         {
            // When the step runs again, the earlier control is disposed before the new one is
            // opened.
            if (m_stageAreaControl != null)
               m_stageAreaControl.dispose();
            m_stageAreaControl = new OiiiStageAreaControl(oLoc.toString(), getProgressListener());
            // A failure to open the stage or to take its lock ends the walk, wrapped in
            // OiifbEndIterateException.
            m_stageAreaControl.grabWriterLock();
         }
         catch (Exception e)
         {
            throw new OiifbEndIterateException(e);
         }
         _logger.info("Staging into " + oLoc);
         return 0;
      }

      public void dispose()
      {
      }
   }
}
