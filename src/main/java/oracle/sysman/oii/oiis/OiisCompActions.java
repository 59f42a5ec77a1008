/*
 * Runs a component's install actions. Subclass phase hooks call doAction, which filters by
 * platform and by clone or install mode, loads the action through the install-time session's
 * action library loader, and records it in the deinstall log. The installation must be set with
 * setCompInstallation before doAction, because the session, the jar location and the install ID
 * all come from it. Without an installation there is no session, so a run action fails with
 * NoSession. OiisCompContext.doQuery reuses the same platform rule through isForCurrentPlatform.
 */
package oracle.sysman.oii.oiis;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilAction;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolActionLogEntry;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * The actions of a component for each install phase (phase 1, link phase, phase 2), each as
 * pre, main and post state change actions. A component's generated CompActions overrides the
 * phases it has actions for and runs them through doAction; this plain class, used for
 * components without actions, runs none.
 */
public class OiisCompActions
{
  private static final Logger _logger = Logger.getLogger(OiisCompActions.class.getName());

  /** The installation these actions belong to. */
  protected OiisCompInstallation m_myCompInstall;

  private OiixProgressListener m_oListener;

  public OiisCompActions()
  {
  }

  public void setCompInstallation(OiisCompInstallation oCompInstall)
  {
    m_myCompInstall = oCompInstall;
  }

  /**
   * The listener told of each action run; may be null.
   */
  public void setCallBack(OiixProgressListener oListener)
  {
    m_oListener = oListener;
  }

  public void preStateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void postStateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void preStateChangePhaseLinkActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void stateChangePhaseLinkActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void postStateChangePhaseLinkActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void preStateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void stateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  public void postStateChangePhase2Actions() throws OiifbCancelException, OiilActionException, OiisVarSettingException
  {
  }

  /**
   * Makes sure the disk holding the component's files is at hand; cancels when the component's
   * install jar cannot be found.
   */
  public void ensureValidDisk(int nDisk) throws OiifbCancelException
  {
    // A null installation or a null jar location means the scripts come from the class path, so
    // there is no disk to check and nothing is cancelled.
    String sJar = (m_myCompInstall == null) ? null : m_myCompInstall.m_sJarLoc;
    // nDisk appears only in the message; the check looks at the jar file alone.
    if (sJar != null && !new File(sJar).exists())
      throw new OiifbCancelException("Disk " + nDisk + " holding " + sJar + " is not available", true);
  }

  /**
   * Runs an action of an action library. The action is skipped when the library is not used on
   * the platform the installer runs on, and, in a clone session, when it is not a clone action
   * (else when it is not an install action). A failure is passed on, unless a handler for the
   * failure's name lets the install continue. An action run, or one to undo at deinstall, is
   * recorded in the session's deinstall log.
   *
   * @param lid the library and the platforms it is used on
   * @param sActionName the action's name in the library
   * @param vInputs the action's inputs (OiilActionInputElement)
   * @param aoHandlers handlers of the action's named failures; entries may be null
   * @param bInstall whether the action runs at install
   * @param bDeinstall whether the action is undone at deinstall
   * @param bClone whether the action runs at clone
   */
  public void doAction(OiiiLibraryID lid, String sActionName, Vector vInputs, OiilExceptionHandler[] aoHandlers,
                       boolean bInstall, boolean bDeinstall, boolean bClone)
    throws OiifbCancelException, OiilActionException
  {
    // The platform check comes first, so an action for another platform is not run, not shown to
    // the listener and not logged for deinstall.
    if (!isForCurrentPlatform(lid))
    {
      _logger.finest("Action " + sActionName + " of " + lid + " is not used on this platform");
      return;
    }
    OiicPullSession session = (m_myCompInstall == null) ? null : m_myCompInstall.getSession();
    // Without an installation or a session the mode counts as install, so bInstall decides.
    boolean bCloneMode = session != null && session.isCloneMode();
    // Example: in a clone session with bInstall true and bClone false, the action is not run. If
    // bDeinstall is true it is still logged, marked as not installed.
    boolean bRun = bCloneMode ? bClone : bInstall;
    // Stays null when the action is not run; logForDeinstall then records an empty vector of log
    // objects.
    Vector vLogObjects = null;
    if (bRun)
    {
      // The action is logged and announced before it is loaded, so a failed load still shows in
      // the install log.
      toLog(lid, sActionName, vInputs);
      if (m_oListener != null)
        m_oListener.setStatus(sActionName);
      try
      {
        OiilAction oAction = loadAction(session, lid, sActionName);
        // A missing action goes through the same handler lookup as a failing one, under the name
        // ActionNotFound.
        if (oAction == null)
          throw new OiilActionException("ActionNotFound", "No action " + sActionName + " in " + lid);
        vLogObjects = oAction.installAction(vInputs);
      }
      catch (OiilActionException e)
      {
        // When no handler matches, or the matching handler is not set to continue, the exception
        // propagates and nothing is recorded for deinstall.
        if (!canContinue(e.getExceptionName(), aoHandlers))
          throw e;
        _logger.warning("Action " + sActionName + " failed and is ignored: " + e.getMessage());
        // An ignored failure returns before the deinstall entry is made, so a failed action is
        // never recorded for undo, even with bDeinstall true.
        return;
      }
    }
    // An action that is neither run nor marked for deinstall leaves no entry at all.
    if (bRun || bDeinstall)
      logForDeinstall(session, lid, sActionName, vInputs, vLogObjects, bRun, bDeinstall);
  }

  /**
   * Records the action in the session's deinstall log, with the objects it logged, so a
   * deinstall can undo it.
   */
  private void logForDeinstall(OiicPullSession session, OiiiLibraryID lid, String sActionName, Vector vInputs,
                               Vector vLogObjects, boolean bInstalled, boolean bDeinstall)
  {
    OiifwActionsPhaseWCDE oPhase = (session == null) ? null : session.getActionsPhaseWCDE();
    // When the session has no actions phase or no deinstall log, nothing is written.
    if (oPhase == null || oPhase.getDeinstallLog() == null)
      return;
    try
    {
      // m_myCompInstall cannot be null here, because a non-null session only comes from it in
      // doAction.
      oPhase.addLogEntry(m_myCompInstall.getCompInstallID(),
                         new OiiolActionLogEntry(lid, sActionName, vInputs,
                                                 (vLogObjects == null) ? new Vector() : vLogObjects,
                                                 new Vector(), bInstalled, bDeinstall));
    }
    catch (IOException e)
    {
      // A write failure is only logged, so the install goes on without that deinstall entry.
      _logger.log(Level.WARNING, "Cannot log action " + sActionName + " for deinstall", e);
    }
  }

  /**
   * Writes the action and its inputs to the install log.
   */
  public static void toLog(OiiiLibraryID lid, String sActionName, Vector vInputs)
  {
    // Example: a library named ulib, action copy, with input elements src and dst gives the line
    // Action ulib.copy(src, dst).
    StringBuffer sb = new StringBuffer("Action ").append(lid.getName()).append('.').append(sActionName).append('(');
    // The null check sits in the loop condition, so null inputs give an empty argument list such
    // as Action ulib.copy().
    for (int i = 0; vInputs != null && i < vInputs.size(); i++)
    {
      Object oInput = vInputs.elementAt(i);
      if (i > 0)
        sb.append(", ");
      // Only input names go on the INFO line; inputs that are not OiilActionInputElement show
      // through String.valueOf.
      sb.append((oInput instanceof OiilActionInputElement) ? ((OiilActionInputElement) oInput).getName() : String.valueOf(oInput));
    }
    _logger.info(sb.append(')').toString());
    // Values are formatted only when FINEST is enabled, which keeps OiisDataTypes.toString off the
    // usual path. Inputs that are not elements are skipped here.
    if (_logger.isLoggable(Level.FINEST) && vInputs != null)
    {
      for (int i = 0; i < vInputs.size(); i++)
      {
        Object oInput = vInputs.elementAt(i);
        if (oInput instanceof OiilActionInputElement)
          _logger.finest("  " + ((OiilActionInputElement) oInput).getName() + " = "
                         + OiisDataTypes.toString(((OiilActionInputElement) oInput).getObject()));
      }
    }
  }

  /**
   * @return whether the library is used on the platform the installer runs on; a library without
   *         a platform list, or listing the all-platforms ID, is used on all
   */
  static boolean isForCurrentPlatform(OiiiLibraryID lid)
  {
    Vector vPlats = (lid == null) ? null : lid.getPlatforms();
    // A null library ID counts as an empty list and passes. A list holding only platform P passes
    // only when OiixPlatform.getCurrentPlatform returns P.
    if (vPlats == null || vPlats.isEmpty() || vPlats.contains(Integer.valueOf(OiisPlatIndexMapping.ALL_PLATFORMS)))
      return true;
    return vPlats.contains(Integer.valueOf(OiixPlatform.getCurrentPlatform()));
  }

  private OiilAction loadAction(OiicPullSession session, OiiiLibraryID lid, String sActionName)
    throws OiifbCancelException, OiilActionException
  {
    // Action libraries load only through an install-time session. Any other session, or none,
    // fails with NoSession, which a handler may still let pass.
    if (!(session instanceof OiicInstallTimeSession))
      throw new OiilActionException("NoSession", "No install session to load " + lid + " from");
    OiicInstallTimeSession itSession = (OiicInstallTimeSession) session;
    try
    {
      // The loader is keyed by the component install ID, the library and the session's home index;
      // the action is then taken for the current platform.
      OiisActionLibLoader oLoader = itSession.getActionLibLoader(m_myCompInstall.getCompInstallID(), lid, itSession.getOHIndex());
      return (oLoader == null) ? null : oLoader.getAction(sActionName, OiixPlatform.getCurrentPlatform());
    }
    catch (OiifbCancelException e)
    {
      // A cancel is rethrown unchanged, so it stops the install instead of being treated as an
      // action failure that a handler could ignore.
      throw e;
    }
    catch (Exception e)
    {
      // Other load errors become an OiilActionException named by the full exception class name,
      // for example java.io.IOException, which handlers match against.
      throw new OiilActionException(e.getClass().getName(), "Cannot load action " + sActionName + " of " + lid + ": " + e.getMessage());
    }
  }

  private static boolean canContinue(String sExceptionName, OiilExceptionHandler[] aoHandlers)
  {
    // The first non-null handler whose name matches decides; later handlers for the same name are
    // never consulted.
    for (int i = 0; aoHandlers != null && i < aoHandlers.length; i++)
    {
      if (aoHandlers[i] != null && aoHandlers[i].getExceptionName().equals(sExceptionName))
        return aoHandlers[i].isContinue();
    }
    // With no handlers or no match, the failure is not tolerated.
    return false;
  }
}
