package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.gdr.deinstallation.DeInstaller;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.IOException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicAdditionalUtilityWCDE;
import oracle.sysman.oii.oiic.OiicConfigInitializeWCCE;
import oracle.sysman.oii.oiic.OiicDeinstallSession;
import oracle.sysman.oii.oiic.OiicDelSession;
import oracle.sysman.oii.oiic.OiicInstSaveInvWCCE;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicInstallTimeSession;
import oracle.sysman.oii.oiic.OiicNextGenCloneAPISession;
import oracle.sysman.oii.oiic.OiicNextGenDeinstallAPISession;
import oracle.sysman.oii.oiic.OiicNextGenInstallAPISession;
import oracle.sysman.oii.oiic.OiicNextGenPatchAPISession;
import oracle.sysman.oii.oiic.OiicNextGenPostInstallScriptWCCE;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiic.OiicSessionPlan;
import oracle.sysman.oii.oiif.oiifb.OiifbCondIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiio.oiiol.OiiolActionLogEntry;
import oracle.sysman.oii.oiio.oiiol.OiiolLogManipulator;
import oracle.sysman.oii.oiix.OiixInstallUtil;

/**
 * Wizard operation that builds and runs the ordered install-time steps for a session, such as
 * library update, deinstall, install, home setup, post-install script, inventory save and cluster
 * steps. initialize must run before doOperation.
 */
public class OiifwActionsPhaseWCDE implements OiifbWizOperation
{
    private static final Logger _logger = Logger.getLogger(OiifwActionsPhaseWCDE.class.getName());

    public static final int DEFAULT_ACTION_SIZE = 10;
    /**
     * Only addActionSize, getActionSize and setActionSize use this; initialize passes
     * DEFAULT_ACTION_SIZE to the session plan instead.
     */
    private static int s_iActionSize = 10;

    /** Indication for Deinstall phase. */
    public static final int DEINSTALL = 0;
    /** Indication for first phase. */
    public static final int PHASE_1 = 1;
    /** Indication for link phase. */
    public static final int PHASE_LINK = 2;
    /** Indication for the phase that runs after linking. */
    public static final int PHASE_POSTLINK = 4;
    /** Indication for second install phase. */
    public static final int PHASE_2 = 8;
    /** Indication for Language addon phase. */
    public static final int PHASE_LANGADDON = 16;
    /** Indication for Fastcopy deinstall phase. */
    public static final int FASTCOPY_DEINSTALLS = 32;
    public static final int STRINGSUBS = 64;

    /** Indication for post feature install phase. */
    public static final int POSTFEATUREINSTALL = 128;

    /**
     * Static, so each initialize call replaces the list seen by every instance.
     */
    public static Vector s_installList = null;

    public static Vector s_vDeinstallCompList = null;

    private int m_phases = 0;

    private int m_iLastPhase = 0;

    /**
     * Flag to indicate if a link phase is needed for this session.
     */
    private boolean m_bNeedLinkPhase = true;

    private OiicInstallTimeSession m_instSession;

    private OiicSessionPlan m_sessionPlan;

    private int m_currentPhase = -1;

    private long m_lStartTime = 0;

    private boolean m_bInstallInterrupted = false;

    private OiifbEndIterateException m_interruptedException = null;

    private boolean m_bSessionCancelled = false;

    private OiifbProgressControl m_progressControl;

    private OiifbCondIterator m_actionsPhaseIterator;

    private Object m_synchObject;

    /**
     * Log used to record the deinstall information.
     */
    private OiiolLogManipulator m_deinstLog;

    private long m_lTotalProgressBytes;
    
    public OiifwActionsPhaseWCDE(OiicInstallTimeSession instSession)
    {
        m_instSession = instSession;
        // Computing the link flag may record the nolink option as false, so construction has that
        // side effect.
        m_sessionPlan = instSession.getSessionPlan();

        // first determine if a link phase is needed?
        m_bNeedLinkPhase = isLinkPhaseNeeded();

        // Progress control used by the scripts
        m_progressControl = new OiifbProgressControl();
    }

    /**
     *  Gets the associated install session.
     *
     *  @return the associated install session.
     */
    public OiicInstallTimeSession getInstallSession()
    {
        return m_instSession;
    }

    /**
     *  Indicates if the install has been interrupted.
     *
     *  @return true if the install has been interrupted; false otherwise.
     */
    public boolean isInstallInterrupted()
    {
        return m_bInstallInterrupted;
    }

    /**
     *  Sets the indicator for the interruption state of the current install.
     *
     *  @param bInterrupted true if the current action sequence is interrupted;
     *  false otherwise.
     */
    public void setInstallInterrupted(boolean bInterrupted)
    {
        m_bInstallInterrupted = bInterrupted;
    }

    /**
     *  Indicates if the session has been cancelled.
     *
     *  @return true if the session has been cancelled; false otherwise.
     */
    public boolean isSessionCancelled()
    {
        return m_bSessionCancelled;
    }

    /**
     *  Sets the indicator for the cancellation state of the current session.
     *
     *  @param bSessionCancelled true if the current session is cancelled;
     *  false otherwise.
     */
    public void setSessionCancelled(boolean bSessionCancelled)
    {
        m_bSessionCancelled = bSessionCancelled;
    }

    /**
     *  Gets the exception that was used to interrupt the install.
     *
     *  @return the exception used to interrupt the install; null if nothing
     *  has been set.
     */
    public OiifbEndIterateException getInterruptedException()
    {
        return m_interruptedException;
    }

    /**
     *  Sets the exception that was used to interrupt the install.
     *
     *  @param  ex The exception.
     */
    public void setInterruptedException(OiifbEndIterateException ex)
    {
        m_interruptedException = ex;
    }

    /** Gets the Progress control used by the scripts
     *
     *@return the Progress control used by the scripts.
     */
    public OiifbProgressControl getProgressControl()
    {
        return m_progressControl;
    }

   /**
     *  Set the deinstall log.
     *
     *  @param oDeinstLog deinstall log.
     */
    public void setDeinstallLog(OiiolLogManipulator oDeinstLog)
    {
        m_deinstLog = oDeinstLog;
    }

    /**
     *  Get the deinstall log.
     *
     *  @return The deinstall log.
     */
    public OiiolLogManipulator getDeinstallLog()
    {
        return m_deinstLog;
    }

    /**
     *  Add the log entry to the deinstall log.
     *
     *  @param cid the component installation/deinstall reference.
     *
     *  @param ale the log entry associated with the component install entry.
     */
    public void addLogEntry(OiiiCompInstallID cid,
                            OiiolActionLogEntry ale) throws IOException
    {
        // setDeinstallLog must have been called first.
        m_deinstLog.addEntry(ale);
    }


    /**
     *  Initializes. Required as the part of the OiifbWizOperation interface.
     *
     */
    public void initialize() throws OiifbEndIterateException
    {
        // not to keep the component package references.
        if ( m_instSession instanceof OiicInstallSession)
            ((OiicInstallSession)m_instSession).disposeUnusedUIObjects();
        
        // Steps run in the order they are added here; the iterator built at the end walks this
        // vector.
        Vector<OiifbWizOperation> vInstallPhaseElements =
            new Vector<OiifbWizOperation>(5, 2);
        s_installList = m_sessionPlan.getSuccessfulAdditions(
            DEFAULT_ACTION_SIZE);
        int installCount = s_installList.size();

        if (m_instSession.isInstallMode())
        {
            // Install mode requires an OiicNextGenInstallAPISession, and its component total
            // replaces the size of the additions list. In the other branch, patch mode overrides
            // clone mode when both hold.
            installCount = ((OiicNextGenInstallAPISession)m_instSession).getTotalComps();
        }
        else
        {
            if (m_instSession.isCloneMode())
            {
                installCount = ((OiicNextGenCloneAPISession) m_instSession).getTotalComps();
            }
            
            if (m_instSession.isPatchMode()) 
            {
                installCount = ((OiicNextGenPatchAPISession) m_instSession)
                        .getTotalComps();
            }
        }

        // Counts the steps added so far; OiifwClusterCopyWCCE receives the value as its own
        // 1-based position.
        int nWizIndex = 0;

        if (installCount > 0)
        {
            OiifwUpdateLibrariesWCCE libsWCCE =
                new OiifwUpdateLibrariesWCCE(this);
            vInstallPhaseElements.addElement(libsWCCE);
            ++nWizIndex;
        }

        long lDeinstallBytes = 0;
        OiifwDeinstallPhaseWCCE deinstallWCCE = null;
        List homesToRemove = null;

        boolean isLangAddOn = OiicPullSession.isLangAddonMode();
        boolean isClone = OiixInstallUtil.isOptionSet("oracle.installer.clone");
        // The cluster phase needs a non-empty REMOTE_NODES value and is never used for clone.
        boolean bClusterPhaseNeeded = isClusterPhaseNeeded() ? !isClone : false;
        long lInstallBytes = 0;

        if (!isLangAddOn)
        {
            s_vDeinstallCompList = m_sessionPlan.getRemoves(DEFAULT_ACTION_SIZE);
            Vector deinstallOneOffList = m_sessionPlan.getOneoffRemoves();
            homesToRemove = m_sessionPlan.getHomesToRemove();
            // Starts as the count of components to remove; it is replaced below when an install
            // phase also runs.
            lDeinstallBytes = s_vDeinstallCompList.size();

            if (_logger.isLoggable(Level.FINEST))
            {
                _logger.finest("s_vDeinstallCompList="+(s_vDeinstallCompList == null ? "null" : s_vDeinstallCompList.size()));
                _logger.finest("deinstallOneOffList="+(deinstallOneOffList == null ? "null" : deinstallOneOffList.size()));
                _logger.finest("homesToRemove="+(homesToRemove == null ? "null" : homesToRemove.size()));
            }

            if (!Util.isEmpty(s_vDeinstallCompList) ||
                !Util.isEmpty(deinstallOneOffList)  ||
                !Util.isEmpty(homesToRemove))
            {
                ++nWizIndex;

                // Any removal requires the session to be an OiicNextGenDeinstallAPISession.
                DeInstaller deInstaller = ((OiicNextGenDeinstallAPISession)m_instSession).getDeinstaller();

                deinstallWCCE = new OiifwNextGenDeinstallPhaseWCCE(this, deInstaller);

                vInstallPhaseElements.addElement(deinstallWCCE);
                // PHASE_1 has the same value, 1, as OiifrProgressPhases.DEINSTALL, and the check
                // after the install bytes relies on that.
                m_phases |= PHASE_1;
                m_iLastPhase = PHASE_1;
            }
        }

        OiifwInstallPhaseWCCE installWCCE = null;
        if (installCount >0)
        {
            ++nWizIndex;
            installWCCE = new OiifwInstallPhaseWCCE(this);
            vInstallPhaseElements.addElement(installWCCE);
            // Install always brings the install, second install and inventory-save phases, and
            // brings LINK only when a link phase is needed.
            m_phases |= (OiifrProgressPhases.INSTALL | OiifrProgressPhases.INSTALLPHASE2
                         | OiifrProgressPhases.SAVE_INVENTORY);
            if (m_bNeedLinkPhase)
            {
                m_phases |= OiifrProgressPhases.LINK;
            }
            m_iLastPhase = OiifrProgressPhases.INSTALLPHASE2;

            // Skip for Clone mode
            if (!m_instSession.isCloneMode())
            {
                // compute the progress information before the
                // session interface manager sets up the progress.
                installWCCE.computeInstallProgressBytes(s_installList,
                                                        bClusterPhaseNeeded);
                lInstallBytes = installWCCE.getInstallProgressBytes();
            }

            // Clone mode adds 0 here. The total must be complete before doOperation hands it to
            // the progress listener.
            m_lTotalProgressBytes += lInstallBytes;

            if (bClusterPhaseNeeded)
            {
                m_phases |= OiifrProgressPhases.CLUSTER;
                m_iLastPhase = OiifrProgressPhases.CLUSTER;
            }
            if (!isLangAddOn && (m_phases & OiifrProgressPhases.DEINSTALL) > 0)
            {
              // A removal is weighted at 30% of an install. For example, 10 removals and 7
              // installs give deinstallCount 3 and nInstallPercent 700 / 10 = 70. Then 1000
              // install bytes give 1000 / 70 * 30 = 420 deinstall bytes, because the integer
              // division is done first.
              int deinstallCount = (int)Math.max(1, s_vDeinstallCompList.size() * 0.3);
              int nInstallPercent = Math.max(1, installCount * 100 / (deinstallCount + installCount));

              lDeinstallBytes =
                  lInstallBytes / nInstallPercent * (100 - nInstallPercent);
            }
        }

        if (!isLangAddOn && deinstallWCCE != null)
        {
            deinstallWCCE.setDeinstallProgressBytes(lDeinstallBytes);
            m_lTotalProgressBytes += lDeinstallBytes;
        }

        // Remote home setup runs only for pull sessions outside language add-on and clone.
        if ((m_instSession instanceof OiicPullSession) && !isLangAddOn && !isClone)
        {
            vInstallPhaseElements.addElement(new OiifwRemoteHomeSetupWCCE(m_instSession.getSessionContext()));
            ++nWizIndex;
        }

        OiicSessionContext sessionContext = m_instSession.getSessionContext();
        String script = DefaultOraparamIni.getOraparamProfileString("POST_INSTALL_SCRIPT", null);
        // A null or empty POST_INSTALL_SCRIPT entry adds no step.
        if(script != null && !"".equals(script))
        {
        	++nWizIndex;
        	m_phases |= OiifrProgressPhases.POSTINSTALL_PHASE;
        	m_iLastPhase = OiifrProgressPhases.POSTINSTALL_PHASE;
        	vInstallPhaseElements.add(new OiicNextGenPostInstallScriptWCCE());
        }

        // Pull sessions save inventory, then run utilities, config initialization and the cluster
        // steps; other sessions take the branch below.
        if (m_instSession instanceof OiicPullSession)
        {
            ++nWizIndex;
            vInstallPhaseElements.addElement(new OiicInstSaveInvWCCE(
                                                 sessionContext, this));
 
            ++nWizIndex;
            vInstallPhaseElements.addElement(
                new OiicAdditionalUtilityWCDE((OiicPullSession)m_instSession));
 
            ++nWizIndex;
            vInstallPhaseElements.addElement(new OiicConfigInitializeWCCE(
                                                 (OiicPullSession)m_instSession));
 
            if (!OiixInstallUtil.isOptionSet("oracle.installer.nocopy") &&
                !isClone)
            {
                ++nWizIndex;
                OiifwClusterCopyWCCE oClusterCopyWCCE =
                    new OiifwClusterCopyWCCE(sessionContext, nWizIndex, false);
                if (installWCCE != null)
                {
                  // The cluster range exists only when an install phase was built.
                  oClusterCopyWCCE.setProgressRange(installWCCE.getClusterRange());
                }
                oClusterCopyWCCE.setLocalInstallStartTime(
                    System.currentTimeMillis());
                vInstallPhaseElements.addElement(oClusterCopyWCCE);
            }
  
            if (OiixInstallUtil.isWindows() && !isLangAddOn && !isClone)
            {
                ++nWizIndex;
                OiifwClusterRemoteOpsWCCE oClusterRemotOps =
                    new OiifwClusterRemoteOpsWCCE(this);
                vInstallPhaseElements.addElement(oClusterRemotOps);
            }
 
            if(!isClone)
            {
                ++nWizIndex;
                vInstallPhaseElements.addElement(new OiifwClusterSaveInventoryWCCE((OiicPullSession)m_instSession, -1));
            }
        }
        else
        {
            if (OiixInstallUtil.isWindows() && !isClone)
            {
                ++nWizIndex;
                vInstallPhaseElements.addElement(new OiifwClusterRemoteOpsWCCE(this));
            }
            if (OiixInstallUtil.isOptionSet("oracle.installer.copy") &&
                !isClone)
            {
                ++nWizIndex;
                // Casts the session to OiicDeinstallSession, so the copy option requires that
                // session type here.
                vInstallPhaseElements.addElement(
                    new OiifwClusterCopyWCCE(sessionContext,
                                             nWizIndex,
                                             true,
                                             (OiicDeinstallSession)
                                             m_instSession));
            }

            ++nWizIndex;
            vInstallPhaseElements.addElement(new OiicInstSaveInvWCCE(
                                                 sessionContext, this));

            ++nWizIndex;

            // removing the homes is the last operation
            if (!Util.isEmpty(homesToRemove))
            {
                vInstallPhaseElements.addElement(new OiifwRemoveHomesWCCE((OiicDelSession)m_instSession, -1));
            }
        }

        m_actionsPhaseIterator = new OiifbCondIterator(vInstallPhaseElements);
    }

    /**
     *  Performs the operation. Required as part of the OiifbWizOperation interface.
     *
     *  @param isBack if true, wizard is moving from a forward to a back panel;
     *   false if wizard is moving from a back to a forward panel.
     *
     *  @return the return code of the iteration.
     *
     *  @see OiifbWizOperation
     */
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
        // Cleared on every run, so an interruption from an earlier pass does not carry over.
        m_bInstallInterrupted = false;

        OiicSessionInterfaceManager interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();

        interfaceManager.setupInstallProgress(this, m_phases, m_iLastPhase);

        // Uses the totals from initialize; without initialize the iterator below is null.
        interfaceManager.getProgressListener().setTotalBytes(m_lTotalProgressBytes);

        m_lStartTime = System.currentTimeMillis();

        int retVal = m_actionsPhaseIterator.iterate(isBack);

        // Not reached when iterate throws OiifbEndIterateException.
        interfaceManager.getProgressListener().onDoneProgress();

        return retVal;
    }


    long getInstallStartTime()
    {
        // Stays 0 until doOperation has started.
        return m_lStartTime;
    }

    /**
     *  Gets the current install phase in progress.
     *
     *  @return the current install phase.
     */
    public int getCurrentPhase()
    {
        return m_currentPhase;
    }

    /**
     *  Sets the current install phase in progress.
     *
     *  @param phase the current install phase.
     */
    public void setCurrentPhase(int phase)
    {
        m_currentPhase = phase;
    }

    /**
     * Returns the action size increased by the given amount.
     */
    public static int addActionSize(int sz)
    {
        // Does not change the stored size.
        return s_iActionSize + sz;
    }

    public static int getActionSize()
    {
        return s_iActionSize;
    }

    public static void setActionSize(int actionSize)
    {
        s_iActionSize = actionSize;
    }

    public boolean needLinkPhase()
    {
        return m_bNeedLinkPhase;
    }
    
    private boolean isClusterPhaseNeeded()
    {
        // The REMOTE_NODES variable must hold a String array; an empty array means no cluster
        // phase.
        String [] asRemoteNodes = (String [])m_instSession.getSessionContext().getVarValue("REMOTE_NODES");
        return !Util.isEmpty(asRemoteNodes);
    }

    /**
     *  Indicates if the setup phase is needed.
     *
     *  @return true if setup phase is needed; false otherwise.
     */
    public boolean isSetupPhaseNeeded()
    {
        return !OiixInstallUtil.isOptionSet("oracle.installer.noSetup");
    }

    /**
     *  Indicates if the linking phase is needed?
     *
     *  @return true if linking phase is needed; false otherwise.
     */
    private boolean isLinkPhaseNeeded()
    {
        // default value is false
        boolean retVal = false;

        // never specified, then set it based on non-user set property
        if (System.getProperty("oracle.installer.nolink") == null)
        {
            // Records false only when the system property is absent, so the check below then
            // fails; a set property decides otherwise.
            OiixInstallUtil.setOption("oracle.installer.nolink", "false");
        }

        if (OiixInstallUtil.isOptionSet("oracle.installer.nolink"))
        {
            return retVal;
        }

        // Unix always does relink.
        if (OiixInstallUtil.isUnix())
        {
            // Without nolink set, only Unix links; other platforms return false.
            retVal = true;
        }

        return retVal;
    }

    /**
     *  Cleans up. Required as part of the OiifbWizOperation interface.
     *
     */
    public void dispose()
    {
        // Does nothing if initialize never ran.
        if (m_actionsPhaseIterator != null)
        {
            m_actionsPhaseIterator.dispose();
        }
    }

    /**
     *  Gets a common synch object so that multiple wizard actions
     *  can block until notification.
     *
     *  @return the common synch object.
     */
    public synchronized Object getSynchObject()
    {
        
        // The method is synchronized, so concurrent first calls still get one shared object.
        if (m_synchObject == null)
        {
            m_synchObject = new Object();
        }
        
        return m_synchObject;
    }
}
