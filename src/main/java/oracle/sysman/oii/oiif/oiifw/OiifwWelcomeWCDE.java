/*
 * Welcome page element of the install wizard. initialize decides whether the page is shown. It is
 * never shown in silent mode; otherwise it is shown when the oracle.installer.welcome property is
 * anything but "false" and SHOW_WELCOME_PAGE is enabled, or when oracle.installer.deinstall is
 * true. When it is shown in an install session, initialize also loads the ship home properties
 * file found next to FROM_LOCATION and resolves the session's access path against that directory.
 * The decision is kept in m_bShow and reported by canShowWCDE, and getNext always returns the
 * index given to the constructor.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.io.File;
import java.util.Vector;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionContext;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfoXMLReader;
import oracle.sysman.oii.oiii.OiiiStageXMLReader;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwWelcomeWCDE extends OiifbWizChainDlgElem
{
    /**
     * Cleared by initialize when the page must not show; read by canShowWCDE.
     */
    private boolean m_bShow = true;

    public static final String s_panelClass = "oracle.sysman.oii.oiif.oiifp.OiifpWizIntroPanel";
    private int m_nextInd = 0;

    private OiisVariableOwner m_oVarOwner = null;

    public OiifwWelcomeWCDE(OiisVariableOwner vo, int nextInd)
    {
        super(vo);
        // Same class name as s_panelClass.
        setWizPanelClassName("oracle.sysman.oii.oiif.oiifp.OiifpWizIntroPanel");
        setHelpKey("OiifwWelcomeWCDE");
        // Marks this element as the welcome page among the install session's page indices.
        m_wizardPageID = OiicInstallSession.WELCOME_IND;
        m_nextInd = nextInd;
        m_oVarOwner = vo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem#dispose()
     */
    @Override
    public void dispose()
    {}

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainElement#initialize()
     */
    @Override
    public void initialize() throws OiifbEndIterateException
    {
        // The parent initialization runs before the show decision.
        super.initialize();
        
        // Precedence groups this as: not silent AND ((welcome property not "false" AND page
        // enabled) OR deinstall). Example: with the welcome property unset (it defaults to
        // "false") and deinstall true, the page still shows. The compare is case-sensitive, so
        // "FALSE" counts as enabled.
        if (!OiicPullSession.isSilentMode() && (!System.getProperty("oracle.installer.welcome", "false").equals("false")
                && OiicSessionContext.isDlgToBeShown("SHOW_WELCOME_PAGE")
                || Boolean.getBoolean("oracle.installer.deinstall")))
        {
            // Ship home setup happens only for install sessions that have a variable owner; other
            // sessions just show the page.
            if (OiicPullSession.getSessionType() == OiicPullSession.INSTALL_SESSION && m_oVarOwner != null)
            {
                OiisVariable oFromLoc = m_oVarOwner.getVariable("FROM_LOCATION");
                
                if (m_oVarOwner.getSession() instanceof OiicInstallSession) 
                {
                    OiicInstallSession oInstSession = (OiicInstallSession) m_oVarOwner.getSession();

                    String sPath = "";
                    File fShipHomeFile = null;
        
                    if (oFromLoc != null && oFromLoc.getValue() != null)
                    {
                        String sFromLoc = OiixPathOps.getStandardForm(oFromLoc.getValue().toString());
                        // The properties file name comes from the directory holding the
                        // FROM_LOCATION file, not from FROM_LOCATION itself.
                        String sParDir = OiixPathOps.getParentDir(sFromLoc);
                        sPath = OiiiStageXMLReader.getSHPropsFileName(sParDir);
                        fShipHomeFile = new File(sPath);
        
                        // If the properties file is absent, the home properties and the access
                        // path are left unchanged.
                        if (fShipHomeFile.exists())
                        {
                            OiiiOracleHomeInfoXMLReader OHInfoReader = OiiiOracleHomeInfoXMLReader.getOHInfoXMLReader();
                            OHInfoReader.updateHomeProperties(null, sPath);
                            if (oInstSession != null && oInstSession.getAccessFullPath() != null)
                            {
                                // The stored access path is joined to the stage directory. If the
                                // joined file exists it becomes the full access path; otherwise
                                // the access path is cleared to null.
                                String sAccessPath = sParDir + File.separator + oInstSession.getAccessFullPath();
                                File fAccessFile = new File(sAccessPath);
                                if (fAccessFile.exists())
                                {
                                    oInstSession.setAccessFullPath(sAccessPath);
                                }
                                else
                                {
                                    oInstSession.setAccessFullPath(null);
                                }
                            }
                        }
        
                    }
                }
            }
        }
        else
        {
            // Only this branch hides the page; in every other case m_bShow stays true.
            m_bShow = false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainElement#getDisplayName()
     */
    @Override
    public String getDisplayName()
    {
        return OiixResourceBundle.getString("S_WELCOME");
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainElement#doOperation()
     */
    @Override
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
        return super.doOperation(isBack);
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#onBack()
     */
    @Override
    public boolean onBack()
    {
        // Always false, while onNext always returns true.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#onNext()
     */
    @Override
    public boolean onNext()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#onView()
     */
    @Override
    public void onView(Vector vCompsList)
    {}

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#onExit()
     */
    @Override
    public void onExit()
    {}

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#onExitConfirm()
     */
    @Override
    public void onExitConfirm()
    {}

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#onExitCancel()
     */
    @Override
    public void onExitCancel()
    {}

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElem#getNext()
     */
    @Override
    public int getNext()
    {
        return m_nextInd;
    }

    @Override
    public boolean canShowWCDE()
    {
        // True until initialize decides not to show the page.
        return m_bShow;
    }
}
