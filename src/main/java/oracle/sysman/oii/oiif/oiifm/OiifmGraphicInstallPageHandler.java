/*
 * Drives the wizard dialog while install or add-node actions run, listening to both wizard actions
 * and progress-UI events. setupInstallProgress stores the actions-phase element and its progress
 * control and registers this handler with the dialog. It also shows the main frame if it is hidden
 * and leaves Stop as the only active button. setupAddNodeProgress does the same dialog setup but
 * stores nothing. onCancel and onExit suspend progress, onResume and onExitCancel resume it, and
 * the two confirm callbacks mark the phase as interrupted. Next and Back return false, so the
 * wizard never advances from here.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbProgressControl;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressUIListener;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwAddNodePhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifmGraphicInstallPageHandler implements OiifwWizActionListener, OiifrProgressUIListener

{
    private static final Logger _logger = Logger.getLogger(OiifmGraphicInstallPageHandler.class.getName());

    /**
     * The element and the progress control are set only by setupInstallProgress. onCancel,
     * onCancelConfirm, onResume and onExitConfirm all dereference them, so that setup call must
     * come first.
     */
    private OiifwActionsPhaseWCDE m_installStatus = null;
    private OiifmGraphicInterfaceManager m_interfaceManager = null;
    private OiifbProgressControl m_progressControl = null;
    /**
     * onHelp uses these two help keys: the first for a normal install, the second in add-node
     * mode.
     */
    private static final String m_helpKey = "OiicInstallActionsPhase";
    private static final String m_addNodeHelpKey = "S_OIIFW_ADDNODE_PROGRESS_WCDE";

    public OiifmGraphicInstallPageHandler(OiifmGraphicInterfaceManager interfaceManager)
    {
        m_interfaceManager = interfaceManager;
    }

    public void setupInstallProgress(OiifwActionsPhaseWCDE installStatus, int phases)
    {
        // set up the progress
        m_progressControl = installStatus.getProgressControl();
               
        m_installStatus = installStatus;

        OiicPullSession pullSession = (OiicPullSession) m_installStatus.getInstallSession();   
          
        OiifwWizDialog wd = m_interfaceManager.getWizardDialog();

        wd.addWizardActionListener(this);
        // When the main frame is hidden, the splash screen is hidden before the frame is shown. An
        // already visible frame is left as it is.
        if (!m_interfaceManager.getMainFrame().isVisible())
        {
            wd.hideSplashScr();
            m_interfaceManager.getMainFrame().show();
        }
              
        // Both the enabled state and the navigation state are set for each button, leaving Stop as
        // the only usable control during the actions phase.
        wd.setEnabledButton(OiifwWizDialog.NEXT, false);
        wd.setEnabledButton(OiifwWizDialog.BACK, false);
        wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS, false);
        wd.setEnabledButton(OiifwWizDialog.HELP, false);
        wd.setEnabledButton(OiifwWizDialog.EXIT, false);
        wd.setEnabledButton(OiifwWizDialog.STOP, true);
             
        wd.setNavButtonState(OiifwWizDialog.BACK, false);
        wd.setNavButtonState(OiifwWizDialog.NEXT, false);
        wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, false);
        wd.setNavButtonState(OiifwWizDialog.HELP, false);
        wd.setNavButtonState(OiifwWizDialog.EXIT, false);
        wd.setNavButtonState(OiifwWizDialog.STOP, true);        
        
        return;
    }

    public void onCancel()
    {
        m_progressControl.suspend();
    }

    public void onCancelConfirm(boolean cancelSession)
    {
        // Locking the phase's sync object means code that synchronizes on the same object sees the
        // interrupted flag, the exception and the cancel flag updated together. confirmCancel also
        // runs inside the lock.
        synchronized ( m_installStatus.getSynchObject() )
        {          
            m_installStatus.setInstallInterrupted( true );          
            m_installStatus.setInterruptedException(
                new OiifbEndIterateException( OiixResourceBundle.getString("S_USER_CANCEL_INS") ) );
            m_installStatus.setSessionCancelled( cancelSession );
            // The progress control is told whether the whole session is being cancelled, passed as
            // a Boolean.
            m_progressControl.confirmCancel( new Boolean( cancelSession ) );
        }/* end synchronization */
    }

    public void onResume()
    {
        m_progressControl.resume();
    }

    public void onViewSetup()
    {
    }

    /**
     * Returning false keeps the wizard on this page while actions run.
     */
    public boolean onNext()
    {
        return false;
    }

    public boolean onBack()
    {
        return false;
    }

    public void onHelp()
    {
        OiicSessionInterfaceManager interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
        OiicPullSession pullSession = (OiicPullSession) interfaceManager.getSession();
        
        // The help topic depends on the session mode: add-node sessions get the add-node progress
        // help.
        if ( pullSession.isAddNodeMode() == true)
        {
            OiixHelp.displayInstHelp(m_addNodeHelpKey);
        }
        else
        {
            OiixHelp.displayInstHelp(m_helpKey);
        }
        
    }

    public void onView(Vector vCompsList)
    {
    }

    /**
     * Only the dialog is set up here. The add-node element is not stored, so the callbacks that
     * use m_installStatus or m_progressControl still rely on setupInstallProgress.
     */
    public void setupAddNodeProgress(OiifwAddNodePhaseWCDE addNodeStatus, int totalPieces)
    {
        OiicSessionInterfaceManager interfaceManager = OiicSessionInterfaceManager.getInterfaceManager();
        OiicPullSession pullSession =
            (OiicPullSession) interfaceManager.getSession();

        OiifwWizDialog wd = m_interfaceManager.getWizardDialog();

        wd.addWizardActionListener(this);
        if (!m_interfaceManager.getMainFrame().isVisible())
        {
            wd.hideSplashScr();
            m_interfaceManager.getMainFrame().show();
        }

        wd.setEnabledButton(OiifwWizDialog.STOP, true);
        wd.setEnabledButton(OiifwWizDialog.NEXT, false);
        wd.setEnabledButton(OiifwWizDialog.BACK, false);
        wd.setEnabledButton(OiifwWizDialog.INSTALLED_PRODUCTS, false);
        wd.setEnabledButton(OiifwWizDialog.HELP, false);
        wd.setEnabledButton(OiifwWizDialog.EXIT, false);

        wd.setNavButtonState(OiifwWizDialog.STOP, true);
        wd.setNavButtonState(OiifwWizDialog.BACK, false);
        wd.setNavButtonState(OiifwWizDialog.NEXT, false);
        wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, false);
        wd.setNavButtonState(OiifwWizDialog.HELP, false);
        wd.setNavButtonState(OiifwWizDialog.EXIT, false);
    }

	public void onExit()
	{
		// Exit is handled like cancel: progress is suspended until the exit is confirmed or
		// cancelled.
		onCancel();
	}

	public void onExitConfirm()
	{
		// Unlike onCancelConfirm, this takes no lock, wraps a user-end exception, and neither sets
		// the session-cancelled flag nor calls confirmCancel.
		m_installStatus.setInstallInterrupted(true);
		m_installStatus.setInterruptedException(new OiifbEndIterateException(new OiifbUserEndException()));
	}

	public void onExitCancel()
	{
		// Resumes the progress that onExit suspended.
		onResume();
	}	
}/* end class */
