/*
 * Clones a home whose files are already in place: it registers the home in the inventory, plans
 * its components again and runs their clone actions and configuration. initSession marks the
 * session as a clone. setupAccessObjects chooses where the component data comes from.
 * getActionLibLoader reads action libraries from the home's inventory copy and falls back to the
 * base loader. getIterElements fixes the order of the steps. The nested step registers the home
 * and sets the session's home index before the later steps use it.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.IOException;

import java.util.Vector;
import java.util.logging.Logger;

import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.utils.GdrException;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwCloneDepCalcWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwClusterSessionVarWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwValidateOraHomeVarsWCCE;
import oracle.sysman.oii.oiii.OiiNextGenSourceAccess;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisCompLoadingException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * The session that clones a home: its files are in place already (copied from another home);
 * the home is put into the inventory, its components are planned again and their clone
 * actions and configuration run.
 */
public class OiicCloneSession extends OiicInstallSession
{
   private static final Logger _logger = Logger.getLogger(OiicCloneSession.class.getName());

   public OiicCloneSession() throws OiifbEndIterateException
   {
      super();
   }

   public void initSession() throws OiifbEndIterateException
   {
      super.initSession();
      // This runs after the base initialisation, so the clone mode overwrites any mode the base
      // set.
      setSessionMode(OiicInstaller.CLONE_SESSION);
   }

   public boolean isCloneMode()
   {
      return true;
   }

   public boolean isInstallMode()
   {
      return false;
   }

   /**
    * A clone reads no stage unless FROM_LOCATION names one: the components come from the home
    * (a next generation home is then the source itself, through its inventory).
    */
   public void setupAccessObjects()
      throws IOException, ClassNotFoundException, OiisCompLoadingException, OiitTargetLockNotAvailableException
   {
      // A non-empty FROM_LOCATION means a stage is named, and the base access setup is used.
      // Otherwise a next generation home becomes the source through its own inventory directory.
      // Any other home gets no source access from this method.
      String sFrom = getFromLocation();
      Object oHome = m_sessionContext.getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
      if (sFrom != null && sFrom.length() > 0)
         super.setupAccessObjects();
      else if (oHome != null && OiixNextGenUtil.isNextGenOracleHome(new File(oHome.toString())))
      {
         try
         {
            Home home = Home.getHome(new File(oHome.toString()));
            setSourceAccess(new OiiNextGenSourceAccess(home.getInventoryDirectory().getPath(), getScratchPath(), true,
                                                       getProgressListener(), false, false, false, home));
         }
         catch (GdrException e)
         {
            // The library's exception is wrapped in an IOException that keeps the cause, so
            // callers only handle the declared exception types.
            throw new IOException(e.getMessage(), e);
         }
      }
   }

   /**
    * A clone has no stage: an action library is loaded from the copy the install saved in the
    * home's inventory, as a deinstall does.
    */
   public OiisActionLibLoader getActionLibLoader(OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException
   {
      OiiiInstallInventory inv = getInstallInventory();
      // With no open inventory, a negative home index, or no matching entry, the base loader is
      // used instead.
      OiiiLibInvEntry lie = (inv == null || iOHIndex < 0) ? null : inv.getCompatLibInvEntry(lid, ACTION_LIB, iOHIndex);
      if (lie == null)
         return super.getActionLibLoader(lid, iOHIndex);
      // The library path is the home's inventory location joined with the entry's relative
      // location, turned into native form.
      return new OiisActionLibLoader(OiixPathOps.getNativeForm(OiixPathOps.concatPath(
         getInstallAreaControl().getInventoryLocForHome(iOHIndex), lie.getLocation())));
   }

   public Vector getIterElements()
   {
      // Each step gets its own index from j. The location step gets 1 and the next four get 2, 3,
      // 4 and 5, in the order they are added.
      int j = 1;
      Vector iterEls = new Vector();
      iterEls.addElement(new OiifwInvLocWCCE(m_sessionContext, 1, 1));
      iterEls.addElement(new OiicInvSetupWCCE(m_sessionContext, ++j));
      iterEls.addElement(new OiifwCloneModeInvSetupWCCE(m_sessionContext, ++j));
      iterEls.addElement(new OiifwValidateOraHomeVarsWCCE(m_sessionContext, ++j));
      iterEls.addElement(new OiifwCloneDepCalcWCCE(m_sessionContext, ++j));
      // Order matters: the inventory is located and set up, the cloned home is registered and its
      // variables validated, and dependencies are calculated. Only then do component planning, the
      // cluster variable, actions, post-actions and exit run.
      iterEls.addElement(new OiicCompsWizEngine(this));
      iterEls.addElement(new OiifwClusterSessionVarWCCE(m_sessionContext));
      OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
      // The actions phase is registered with the session before it is added to the steps, so code
      // that looks it up through getActionsPhaseWCDE finds the same object that runs.
      setActionsPhaseWCDE(actionsPhase);
      iterEls.addElement(actionsPhase);
      iterEls.addElement(new OiicInstPostActionsPhase(this));
      iterEls.addElement(new OiifwInstExitWCDE(m_sessionContext));
      return iterEls;
   }

   /**
    * Puts the home being cloned (ORACLE_HOME, named ORACLE_HOME_NAME) into the inventory when it
    * is not there yet, and makes it the home of the session.
    */
   public static class OiifwCloneModeInvSetupWCCE implements OiifbCondWizOperation
   {
      private OiicSessionContext m_context;
      private int m_nextInd;

      public OiifwCloneModeInvSetupWCCE(OiicSessionContext context, int nextInd)
      {
         m_context = context;
         m_nextInd = nextInd;
      }

      public void initialize()
      {
      }

      /**
       * Going back returns 1 and changes nothing. Going forward requires an open inventory and a
       * non-empty ORACLE_HOME; if either is missing, the iteration ends.
       */
      public int doOperation(boolean isBack) throws OiifbEndIterateException
      {
         if (isBack)
            return 1;
         OiicPullSession session = m_context.getSession();
         OiiiInstallInventory inv = session == null ? null : session.getInstallInventory();
         String sHome = (String)m_context.getVarValue(OiicSessionContextConstants.ORACLE_HOME_VAR_NAME);
         if (inv == null || sHome == null || sHome.length() == 0)
            throw new OiifbEndIterateException("Required parameter was not set: ORACLE_HOME");
         String sName = (String)m_context.getVarValue(OiicSessionContextConstants.ORACLE_HOME_NAME_VAR_NAME);
         try
         {
            OiiiOracleHomeInfo oh = inv.getHomeWithLocation(sHome);
            // A home that is missing or marked removed is added again under ORACLE_HOME_NAME. An
            // existing live home is reused as it is.
            if (oh == null || oh.isRemoved())
            {
               oh = inv.addHome(sName, sHome, OiiiOracleHomeInfo.S_ORACLE_HOME);
               _logger.info("The home " + sHome + " is added to the inventory as " + oh.getName());
            }
            // Later steps work on the home this index points at, whether it was found or just
            // added.
            session.setOHIndex(oh.getIndex());
            if (sName == null || sName.length() == 0)
               m_context.setVarValue(OiicSessionContextConstants.ORACLE_HOME_NAME_VAR_NAME, oh.getName());
         }
         catch (IOException e)
         {
            // Every failure, checked or not, becomes an OiifbEndIterateException, so a failed
            // registration ends the iteration.
            throw new OiifbEndIterateException(e);
         }
         catch (Exception e)
         {
            throw new OiifbEndIterateException(e);
         }
         return 0;
      }

      public int getNext()
      {
         // The index passed in by the session's step list, 3 in the clone session.
         return m_nextInd;
      }

      public void dispose()
      {
      }
   }
}
