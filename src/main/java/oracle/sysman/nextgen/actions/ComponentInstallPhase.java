/*
 * Base for installer phases run as wizard operations. doOperation tells the progress listener the
 * phase has started, sets the actions phase's current phase, runs performAction and then reports
 * the phase done. The default performAction walks the component entries: it resolves each through
 * the session, names it to the listener, logs the start and calls the subclass's
 * performComponentAction. Each component's outcome goes to handleException, which skips that
 * component on a cancel of the step only and otherwise ends the iteration. setPhase and
 * setCurrentProgressPhase should be called before doOperation, because the phase starts at -1 and
 * the progress phase at 0.
 */
package oracle.sysman.nextgen.actions;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Logger;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInstallCompInvEntry;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * A phase of a next-gen installation run by the actions phase: it tells the progress listener
 * when it starts and ends, and by default performs its action on each component being installed.
 * A failure stops the installation unless it only cancels the current step.
 */
public abstract class ComponentInstallPhase implements OiifbWizOperation
{
  private static final Logger _log = Logger.getLogger(ComponentInstallPhase.class.getName());

  protected final OiiiInstallAreaControl _installAreaControl;
  protected final Collection<OiiiInstallCompInvEntry> _icies;
  protected final OiifwActionsPhaseWCDE _actionsPhase;
  protected final OiifbProgressControl _progressControl;
  protected final OiifrProgressActionListener _progressListener;
  protected final OiicPullSession _session;
  /**
   * -1 until setPhase is called; this value is passed to the actions phase's setCurrentPhase.
   */
  private int _phase = -1;
  /**
   * The index given to the listener's start and done calls, kept apart from _phase.
   */
  private int _currentProgressPhase;

  public ComponentInstallPhase(OiiiInstallAreaControl installAreaControl, Collection<OiiiInstallCompInvEntry> icies,
                               OiifwActionsPhaseWCDE actionsPhase, OiifbProgressControl progressControl,
                               OiifrProgressActionListener progressListener)
  {
    _installAreaControl = installAreaControl;
    _icies = icies;
    _actionsPhase = actionsPhase;
    _progressControl = progressControl;
    _progressListener = progressListener;
    // Null when there is no actions phase; performAction then fails on its first component with a
    // runtime exception, which handleException turns into the end of the iteration.
    _session = (actionsPhase == null) ? null : (OiicPullSession) actionsPhase.getInstallSession();
  }

  public int getPhase()
  {
    return _phase;
  }

  public void setPhase(int phase)
  {
    _phase = phase;
  }

  public void setCurrentProgressPhase(int phase)
  {
    _currentProgressPhase = phase;
  }

  public void initialize() throws OiifbEndIterateException
  {
  }

  public void dispose()
  {
  }

  /** True when the phase has work on each component (performComponentAction). */
  public abstract boolean hasPerComponentActions();

  protected abstract String getPhaseString();

  protected abstract void performComponentAction(OiisCompInstallation ci, OiiiInstallCompInvEntry icie)
    throws OiifbCancelException, OiifbEndIterateException;

  /**
   * isBack is not used and the result is always 0.
   */
  public int doOperation(boolean isBack) throws OiifbEndIterateException
  {
    if (_progressListener != null)
      _progressListener.onStartPhase(_currentProgressPhase);
    if (_actionsPhase != null)
      _actionsPhase.setCurrentPhase(_phase);
    // If this throws, onDonePhase is not reached, so the listener sees a start without a done.
    performAction();
    if (_progressListener != null)
      _progressListener.onDonePhase(_currentProgressPhase);
    return 0;
  }

  /** The work of the phase: by default the component action on each component. */
  protected void performAction() throws OiifbEndIterateException
  {
    // A phase without per-component actions, or without entries, does nothing here unless it
    // overrides performAction.
    if (!hasPerComponentActions() || _icies == null)
      return;
    for (OiiiInstallCompInvEntry icie : _icies)
    {
      // Cleared for each component, so one component's failure is never reported again for the
      // next.
      Exception failure = null;
      try
      {
        OiisCompInstallation ci = _session.getCompInstall(icie.getCompInstallID());
        if (_progressListener != null)
          _progressListener.onCurrentComponent(icie.getFullDisplayName());
        logStartOfPhase(icie.getCompInstallID().toString());
        performComponentAction(ci, icie);
      }
      catch (OiifbCancelException | OiifbEndIterateException | RuntimeException e)
      {
        failure = e;
      }
      // Called for successes too (null returns true). The result is not used, so a step-only
      // cancel just moves on to the next component.
      handleException(failure);
    }
  }

  protected void logStartOfPhase(FeatureSet feature)
  {
    // A feature is logged as name_version, for example "core_1.0".
    logStartOfPhase(feature.getName() + "_" + feature.getVersion());
  }

  private void logStartOfPhase(String sWhat)
  {
    // The message comes from the runtime resource bundle, filled with the phase string and the
    // component id or feature.
    _log.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_TL_START_INSTALL_OF_COMPONENT",
                                           new String[] { getPhaseString(), sWhat }));
  }

  /**
   * Decides on a failure of a step: none (or one cancelling only that step) lets the phase go on
   * (false: that step is skipped); one ending the session, or any other failure, stops it.
   */
  protected boolean handleException(Exception e) throws OiifbEndIterateException
  {
    if (e == null)
      return true;
    // A cancel that does not cancel the session skips the step. A session cancel falls through and
    // ends up wrapped in OiifbEndIterateException.
    if (e instanceof OiifbCancelException && !((OiifbCancelException) e).isCancelSession())
      return false;
    // Rethrown unchanged and without logging, since it already means the iteration ends.
    if (e instanceof OiifbEndIterateException)
      throw (OiifbEndIterateException) e;
    // Any other failure is logged in full with its stack trace before it is wrapped.
    _log.severe(getPhaseString() + " failed: " + StringUtil.getStackTrace(e));
    throw new OiifbEndIterateException(e);
  }
}
