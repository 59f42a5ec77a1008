/*
 * Runs the last wizard page of a graphical install session, on top of the shared graphical page
 * handler. processWizardPage caches the end-session element, its variable owner, the session and
 * the post-actions phase. onNext, onExitConfirm and setDialogProperties read those fields, so it
 * must run first. onViewSetup puts the installer's backup property values into the system
 * properties and keeps the values they replaced in a static Properties. onView restores those
 * values after the superclass view has run, then empties the store. setDialogProperties sets
 * button state and default focus before passing control to the superclass.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicConfigContext;
import oracle.sysman.oii.oiic.OiicInstPostActionsPhase;
import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifw.OiifwInstEndSessionWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;

public class OiifmGraphicInstEndPageHandler extends
        OiifmGraphicPageHandler 
{
    private static final Logger _logger = Logger.getLogger(OiifmGraphicInstEndPageHandler.class.getName());

    private OiifwInstEndSessionWCDE m_instEndWCDE = null;
    private OiisVariableOwner m_vo = null;
    private OiicPullSession m_session = null;
    private OiicInstPostActionsPhase m_phase = null;
    /**
     * Nothing in this class assigns this flag, so it stays false. setDialogProperties therefore
     * disables Next and gives default focus to Exit.
     */
    private boolean m_bNextButtonEnabled = false;

    public OiifmGraphicInstEndPageHandler(OiifmGraphicInterfaceManager oInterfaceMgr)
    {
        super(oInterfaceMgr);
    }
    
  
    public int processWizardPage(OiifbWizChainDlgElem wizElem, boolean isBack) throws OiifbEndIterateException 
    {
        this.m_instEndWCDE = (OiifwInstEndSessionWCDE)wizElem;
        this.m_vo = this.m_instEndWCDE.getVarOwner();
        this.m_session = this.m_vo.getSession();
        this.m_phase = this.m_instEndWCDE.getPostActionPhase();
        return super.processWizardPage(wizElem, isBack);
    }

    public boolean onNext() throws OiifbCancelException
    {
        boolean bRet = super.onNext();
        // The wizard's first panel is cleared only when the superclass accepted the Next step.
        if ( bRet )
            m_session.getWizardDialog().setFirstPanel( null );
        
        return bRet;
    }

    public void onExitConfirm()
    {
        boolean bSuccess = this.m_instEndWCDE.isInstallSuccess();
        Vector vToolNames = this.m_instEndWCDE.getToolNames();
        
        // When reboot information is set, the method logs and returns early. This skips the config
        // log write, the XML save and the superclass exit handling.
        if ( m_session.isRebootInfoSet() )
        {
            _logger.info( "System needs to be restarted ...");
            
            return;
        }
        
        // Config results are saved only in an interactive run that succeeded and has at least one
        // tool name. Silent, failed or tool-less sessions go straight to the superclass exit
        // handling.
        if ( !OiicPullSession.isSilentMode() && bSuccess && vToolNames != null && vToolNames.size() > 0 )
        {
            OiicConfigContext cfgCtx = OiicInstaller.getConfigContext();
            Vector exitPlugIns = cfgCtx.getExitOnlyPlugInList();
            if ( exitPlugIns != null )
                {
                // The exit-only plug-in list is read a second time here. Its size only decides
                // whether an extra log line is written, which happens when it holds exactly one
                // entry.
                int sz = cfgCtx.getExitOnlyPlugInList().size();
                if ( sz == 1 )
                {
                    _logger.info( "executing the single exit-only tool" );
                }
            }
            // The config log is written before the config tools XML is saved to the nodes.
            m_phase.writeConfigLog();
            m_phase.saveConfigToolsXMLToNodes();
        }
        super.onExitConfirm();
    }
    
    /**
     * The field is static, so all instances share one store of replaced values between onViewSetup
     * and onView.
     */
    private static Properties s_instProps = new Properties(); 
    
    public void onViewSetup() 
    {
        if (!OiicInstaller.getAltInstallProps()) {
            OiicInstaller o_oiicInstaller = OiicInstaller.getOiicInstallerInstance();
            Properties backup = o_oiicInstaller.getBackupProps();
            Properties sysProps = System.getProperties();
                    
            Enumeration propNames = backup.propertyNames();
            while (propNames.hasMoreElements()) {
                String propName = (String)propNames.nextElement();
                // The current system value is recorded before it is overwritten, so onView can put
                // it back.
                s_instProps.put(propName, System.getProperty(propName));
                String propVal = backup.getProperty(propName);
                sysProps.put(propName, propVal);
                _logger.fine("Set " + propName + " to " + propVal);
            }
        }
    }

    public void onView(Vector vDeinstallIds) {
        super.onView(vDeinstallIds);
        // Restore the system properties saved in onViewSetup.
        if (!OiicInstaller.getAltInstallProps()) {
            Properties sysProps = System.getProperties();
            Enumeration propNames = s_instProps.propertyNames();
            while (propNames.hasMoreElements()) {
                String propName = (String)propNames.nextElement();
                String propVal = s_instProps.getProperty(propName);
                sysProps.put(propName, propVal);
                _logger.fine("Set " + propName + " to " + propVal);
            }
            // Clearing the store makes a later onViewSetup start with no leftover entries.
            s_instProps.clear();
        }
    }
    
    public boolean onBack()
    {
        return super.onBack();
    }
    
    protected void setDialogProperties(OiisVariableOwner oVarOwner,
            Vector vInElems, Vector vInOutElems) 
    {
        oracle.sysman.oii.oiii.OiiiCompInstallID[] vSelectedCompIds = m_session.getSelTopLevelCompIDs();
        OiisVariable oVar = 
            m_vo.getVariable("SHOW_END_OF_INSTALL_MSGS");
        // The SHOW_END_OF_INSTALL_MSGS variable must hold a Boolean, or this cast fails.
        Boolean bVal = (Boolean) oVar.getValue();
        String msg = null;
        if (bVal.booleanValue()) {
            msg = m_session.getEndOfInstallMessages();
        }
        m_wd.disableButtons();
        m_wd.setNavButtonState(OiifwWizDialog.NEXT, this.m_bNextButtonEnabled);
        setDefaultFocusBearingButton( this.m_bNextButtonEnabled ? OiifwWizDialog.NEXT : OiifwWizDialog.EXIT );
        m_wd.setNavButtonState(OiifwWizDialog.INSTALLED_PRODUCTS, true);
        // Back is enabled only when the end-session element reports AL tools.
        m_wd.setNavButtonState(OiifwWizDialog.BACK, m_instEndWCDE.hasALTools());
        m_wd.setViewOnly(false);
        super.setDialogProperties(oVarOwner, vInElems, vInOutElems);
    }
}
