/*
 * Runs the removal of components as a wizard operation: a conditional iterator is built lazily
 * from getIterElements, and startInstall drives an actions phase that reports to the removal
 * window's progress listener when a window was given. The inventory is reached through the shared
 * install area control, opened by setAreaControls or fetched lazily. Action library loaders are
 * cached per library and home until dispose or clearAllLibLoaders. The session never supplies a
 * source, stage area, component installation or patch set installation, and every mode query
 * except the silent one answers false. Success stays true until a failed actions phase clears it.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifj.OiifjRemoveDlg;
import oracle.sysman.oii.oiif.oiifm.OiifmGraphicInterfaceManager;
import oracle.sysman.oii.oiif.oiifm.OiifmMainFrame;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiCompInvEntry;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallInventory;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisPatchSetInstallation;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * A session that removes what its plan lists (components from homes, or from a stage). It
 * reads no stage: what it removes comes from the inventory, and so do the action libraries
 * that undo the actions of the components. The window of the removal shows its progress when
 * there is one.
 */
public class OiicDelSession implements OiifbWizOperation, OiicInstallTimeSession
{
   private static final Logger _logger = Logger.getLogger(OiicDelSession.class.getName());

   /** The progress window of the removal; null when the removal runs without one. */
   protected OiifjRemoveDlg m_remDlg;
   /**
    * Created with the session and never replaced here, so getSessionContext and getContext both
    * return this same non-null object.
    */
   protected OiicSessionContext m_sessionContext = new OiicSessionContext();
   /**
    * Replaceable through setSessionPlan; dispose calls dispose on whatever plan is set at that
    * time, skipping null.
    */
   protected OiicSessionPlan m_sessionPlan = new OiicSessionPlan();
   /**
    * Built on the first initialize or doOperation and dropped by dispose, so a later doOperation
    * builds a fresh iterator.
    */
   protected OiifbWizIterator m_iter;

   /**
    * Cached reference to the shared install area control; null until setAreaControls or
    * getInstallAreaControl finds one.
    */
   private OiiiInstallAreaControl m_installAreaControl;
   /**
    * Loaders keyed by the library ID text, a colon and the home index, so the same library for
    * home 2 ends in ":2" and for home -1 ends in ":-1".
    */
   private Hashtable m_htLibLoaders = new Hashtable();
   /**
    * Set by startInstall before it runs the phase, so the phase can be reached through
    * getActionsPhaseWCDE while it runs.
    */
   private OiifwActionsPhaseWCDE m_actionsPhase;
   /**
    * When null, getProgressListener falls back to the listener of the interface manager.
    */
   private OiixProgressListener m_progressListener;
   /**
    * -1 until setOHIndex is called; getStgCompName looks names up in this home.
    */
   private int m_iOHIndex = -1;
   /**
    * Starts true; only setSuccessfullInstallation changes it, which startInstall does when the
    * phase ends with OiifbEndIterateException.
    */
   private boolean m_bSuccessful = true;

   public OiicDelSession()
   {
   }

   public OiicDelSession(OiifjRemoveDlg remDlg)
   {
      // A null window behaves like the no-argument constructor: startInstall then keeps whatever
      // progress listener is already set.
      m_remDlg = remDlg;
   }

   // ------------------------------------------------------------ steps

   /** The steps of the session, in order. */
   public Vector getIterElements()
   {
      // No steps, so the iterator that initialize builds from this list is empty; the actions
      // phase is run by startInstall, not by the iterator.
      return new Vector();
   }

   public void initialize()
   {
      // Builds the iterator only once; a second call keeps the existing one and its position.
      if (m_iter == null)
         m_iter = new OiifbCondIterator(getIterElements());
   }

   public int doOperation(boolean isBack) throws OiifbEndIterateException
   {
      // Lets callers skip initialize, because the iterator is built on first use.
      if (m_iter == null)
         initialize();
      // Both the result and any OiifbEndIterateException come from the iterator.
      return m_iter.iterate(isBack);
   }

   public void dispose()
   {
      if (m_iter != null)
         m_iter.dispose();
      // Cleared even when it was already null, so the session can be initialized again afterwards.
      m_iter = null;
      // Empties the loader cache, so later getActionLibLoader calls load again.
      clearAllLibLoaders();
      if (m_sessionPlan != null)
         m_sessionPlan.dispose();
   }

   /**
    * Runs the removal of the plan through the actions phase; the progress goes to the removal
    * window when there is one.
    */
   public void startInstall()
   {
      // The removal window's listener replaces any listener set earlier; without a window the
      // current one stays.
      if (m_remDlg != null)
         setProgressListener(m_remDlg.getProgressActionListener());
      OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
      // Recorded before initialize so the phase can be reached through getActionsPhaseWCDE while
      // it runs.
      setActionsPhaseWCDE(actionsPhase);
      try
      {
         actionsPhase.initialize();
         actionsPhase.doOperation(false);
      }
      catch (OiifbEndIterateException e)
      {
         // The exception is not rethrown; callers learn of the failure only through
         // isSuccessfullInstallation.
         _logger.warning("The removal ended: " + e.getMessage());
         setSuccessfullInstallation(false);
      }
      finally
      {
         // Runs on success and on failure; runtime exceptions other than OiifbEndIterateException
         // still propagate after it.
         actionsPhase.dispose();
      }
   }

   // ------------------------------------------------------------ variables and plan

   public OiicSessionContext getSessionContext()
   {
      return m_sessionContext;
   }

   /**
    * Returns the same object as getSessionContext.
    */
   public OiicSessionContext getContext()
   {
      return m_sessionContext;
   }

   public OiicSessionPlan getSessionPlan()
   {
      return m_sessionPlan;
   }

   public void setSessionPlan(OiicSessionPlan plan)
   {
      m_sessionPlan = plan;
   }

   /** The messages shown at the end; a removal has none. */
   public String getEndOfInstallMessages()
   {
      // Empty string, never null.
      return "";
   }

   // ------------------------------------------------------------ modes

   /** Whether the session runs without asking (oracle.installer.silent). */
   public boolean isSilentMode()
   {
      return OiixInstallUtil.isSilent();
   }

   public boolean inRollbackMode()
   {
      return false;
   }

   public boolean isPatchMode()
   {
      return false;
   }

   public boolean isInstallMode()
   {
      return false;
   }

   public boolean isDeinstallMode()
   {
      return false;
   }

   public boolean isCloneMode()
   {
      return false;
   }

   public boolean isAddNodeMode()
   {
      return false;
   }

   // ------------------------------------------------------------ inventory

   /** Opens the inventory at the location (the one of the installer when null). */
   public void setAreaControls(String sInvLoc) throws OiifbEndIterateException
   {
      // A null location falls back to the installer's inventory location, which may itself be
      // null.
      String sLoc = sInvLoc != null ? sInvLoc : OiixInstallUtil.getInventoryLocation();
      try
      {
         // The shared control is created only once. If one already exists the given location is
         // not used and the existing control is kept. With no location at all nothing is created,
         // and the cached reference may stay null.
         if (OiiiInstallAreaControl.getInstallAreaControl() == null && sLoc != null)
            OiiiInstallAreaControl.initAreaControl(sLoc);
         m_installAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
      }
      catch (IOException e)
      {
         // Wrapped so that an unreadable inventory ends the iteration instead of surfacing as
         // IOException.
         throw new OiifbEndIterateException(e);
      }
   }

   public OiiiInstallAreaControl getInstallAreaControl()
   {
      // Fills the cache lazily, so a shared control created after this session started is still
      // picked up.
      if (m_installAreaControl == null)
         m_installAreaControl = OiiiInstallAreaControl.getInstallAreaControl();
      return m_installAreaControl;
   }

   public OiiiInstallInventory getInstallInventory()
   {
      OiiiInstallAreaControl iac = getInstallAreaControl();
      // Null when no area control exists yet.
      return iac == null ? null : iac.getInstallInventory();
   }

   public OiiiTargetAreaControl getTargetAreaControl()
   {
      // The install area control is returned as the target area control.
      return getInstallAreaControl();
   }

   /** A removal reads no stage. */
   public OiiiSourceAccess getSourceAccess()
   {
      return null;
   }

   /** The stage the session removes from; none here. */
   public OiiiStageAreaControl getStageAreaControl()
   {
      return null;
   }

   public int getOHIndex()
   {
      return m_iOHIndex;
   }

   public void setOHIndex(int iIndex)
   {
      m_iOHIndex = iIndex;
   }

   public int getAppltopIndex()
   {
      return -1;
   }

   public String getInstCompName(OiiiCompInstallID cid, int iOHIndex)
   {
      OiiiInstallInventory inv = getInstallInventory();
      // Looks the entry up in the given home. A missing inventory, a missing entry or an entry
      // without a name all fall back to the name held by cid.
      OiiiCompInvEntry cie = inv == null ? null : inv.getCompInvEntry(cid, iOHIndex);
      String s = cie == null ? null : cie.getName();
      return s == null ? cid.getName() : s;
   }

   public String getStgCompName(OiiiCompInstallID cid)
   {
      // Uses the home index set by setOHIndex (-1 when unset), since a removal has no stage to
      // take names from.
      return getInstCompName(cid, m_iOHIndex);
   }

   /** A removal installs nothing. */
   public OiisCompInstallation getCompInstall(OiiiCompInstallID cid)
   {
      return null;
   }

   public OiisPatchSetInstallation getPSetInstall(OiiiPatchSetInstallID psid)
   {
      return null;
   }

   // ------------------------------------------------------------ libraries

   /**
    * The loader of an action library of a home: the copy saved in the home's inventory at
    * install, else the one of the library area of the inventory.
    */
   public synchronized OiisActionLibLoader getActionLibLoader(OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException
   {
      // One loader per library and home: the same library asked for homes 0 and 1 is loaded twice,
      // under two keys.
      String sKey = lid + ":" + iOHIndex;
      OiisActionLibLoader loader = (OiisActionLibLoader)m_htLibLoaders.get(sKey);
      if (loader == null)
      {
         OiiiInstallInventory inv = getInstallInventory();
         // A negative home index or a missing inventory skips the home's own copy and goes
         // straight to the fallback.
         OiiiLibInvEntry lie = (inv == null || iOHIndex < 0) ? null
            : inv.getCompatLibInvEntry(lid, OiicPullSession.ACTION_LIB, iOHIndex);
         if (lie != null)
            loader = new OiisActionLibLoader(OiixPathOps.getNativeForm(OiixPathOps.concatPath(
               getInstallAreaControl().getInventoryLocForHome(iOHIndex), lie.getLocation())));
         else
            loader = (OiisActionLibLoader)OiicPullSession.loadLibrary(null, getInstallAreaControl(), null, lid,
                                                                      OiicPullSession.ACTION_LIB);
         // A null result is not cached, so the next call tries again.
         if (loader != null)
            m_htLibLoaders.put(sKey, loader);
      }
      return loader;
   }

   public OiisActionLibLoader getActionLibLoader(OiiiCompInstallID cid, OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException
   {
      // The component is ignored: a loader depends only on the library and the home.
      return getActionLibLoader(lid, iOHIndex);
   }

   public synchronized void clearAllLibLoaders()
   {
      // Synchronized like getActionLibLoader, so a clear cannot interleave with a load in
      // progress.
      m_htLibLoaders.clear();
   }

   // ------------------------------------------------------------ progress and result

   public OiixProgressListener getProgressListener()
   {
      // A listener set on the session wins over the one of the interface manager; with neither,
      // the result is null.
      if (m_progressListener != null)
         return m_progressListener;
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      return im == null ? null : im.getProgressListener();
   }

   public void setProgressListener(OiixProgressListener listener)
   {
      m_progressListener = listener;
   }

   public OiifwActionsPhaseWCDE getActionsPhaseWCDE()
   {
      return m_actionsPhase;
   }

   public void setActionsPhaseWCDE(OiifwActionsPhaseWCDE phase)
   {
      m_actionsPhase = phase;
   }

   public boolean isSuccessfullInstallation()
   {
      return m_bSuccessful;
   }

   public void setSuccessfullInstallation(boolean b)
   {
      m_bSuccessful = b;
   }

   public OiifmMainFrame getMainFrame()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      // Null unless an interface manager exists and is the graphical one.
      return (im instanceof OiifmGraphicInterfaceManager) ? ((OiifmGraphicInterfaceManager)im).getMainFrame() : null;
   }

   public OiifwWizDialog getWizardDialog()
   {
      OiicSessionInterfaceManager im = OiicSessionInterfaceManager.getInterfaceManager();
      // Follows the same rule as getMainFrame: null when the manager is absent or not graphical.
      return (im instanceof OiifmGraphicInterfaceManager) ? ((OiifmGraphicInterfaceManager)im).getWizardDialog() : null;
   }
}
