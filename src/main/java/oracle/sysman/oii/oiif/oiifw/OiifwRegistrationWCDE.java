package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiin.OiinNetOps;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixRegistrationComparator;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Wizard element for the registration panel.
 *     - getProductCode() is computed from a combination of the time stamp, the
 *       host name and the registration keyword. It is displayed to the end user
 *       in the registration panel.
 *     - getProductKey() uses the getProductCode() result to produce the
 *       registration key.
 * The validate() method later checks that the key entered by the user
 * equals the product key.
 */
public class OiifwRegistrationWCDE extends OiifbWizChainDlgElem
{
    /**
     * m_nextInd
     */
    private int             m_nextInd;
    
    /**
     * m_registrationKeyword
     */
    private String          m_registrationKeyword;
    
    /**
     * m_vo
     */
    private OiisVariableOwner m_vo;

    /**
     * m_sProductCode
     * holds the product code used in identifying this product for 
     * registration purposes
     */
    private String          m_sProductCode;

    /**
     * m_sProductKey -
     * holds the registration key computed from the product code
     */
    private String m_sProductKey;
    /**
     * s_panelClass
     * The string which contains the full qualified path to the 
     * java panel class. It is used by the wizard for the dynamic 
     * loading of the panel class.
     */
    public static final String s_panelClass = "oracle.sysman.oii.oiif.oiifp.OiifpRegistrationPanel";

    /**
     * constructor
     * @param vo
     * @param nextInd
     */
    public OiifwRegistrationWCDE(OiisVariableOwner vo, int nextInd)
    {
        super(vo);
        // Pairs the panel field RegistrationKeyword with the REGISTRATION_KEYWORD variable, which
        // initialize writes and validate reads.
        m_dlgInOutElems.addElement(new OiisDlgInOutElem(
                "RegistrationKeyword",
                "REGISTRATION_KEYWORD"));
        setHelpKey("OiifwRegistrationWCDE");
        setWizPanelClassName(s_panelClass);
        m_nextInd = nextInd;
        m_vo = vo;

    }

    /**
     * Get the address of the location where the Registration may take place
     * @return the registration URL
     */
    public String getRegistrationURL()
    {
        return DefaultOraparamIni.getRegistrationURL();
    }

    /**
     * Get the string in the Registration field
     * @return value of the REGISTRATION_KEYWORD variable
     */
    public String getRegistrationKeyword()
    {
        OiisVariable oVar = m_vo.getVariable("REGISTRATION_KEYWORD");
        // An empty string comes back when the variable is absent; a present variable with a null
        // value gives null.
        String sRegistrationKeyword = "";
        if (oVar != null)
        {
            sRegistrationKeyword = (String) oVar.getValue();
        }
        return sRegistrationKeyword;
    }


    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem#doOperation(boolean)
     */
    @Override
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
        return super.doOperation(isBack);
    }

    /**
     * DisplayName method
     * Get the eye-catcher of this panel
     * @return the string title
     */
    @Override
    public String getDisplayName()
    {
        //get the string from resource bundle and return
        String sTitle = OiixResourceBundle
                .getString("S_REGISTRATION_TITLE");
        return sTitle;
    }

    /**
     * Overrides initialize() method
     * Essentially we will override this method and set the registration Keyword to its existing value		
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElement
     * @throws OiifbEndIterateException
     */
    @Override
    public void initialize() throws OiifbEndIterateException
    {
        super.initialize();
        String sRegKey = null;
        // When registration is required, the expected key is computed and kept in
        // m_registrationKeyword, which validate compares against. So initialize must run before
        // validate in that mode.
        if (DefaultOraparamIni.isRegisterBeforeUse())
        {
            m_registrationKeyword = getProductKey();
            sRegKey = m_registrationKeyword;
        }
        else
        {
            // We set Registration keyword as a dummy one.
            sRegKey ="regKey";
        }

        // The variable gets either the computed key or the fixed string regKey. Any exception from
        // setValue, including one from a missing variable, is ignored.
        OiisVariable oVar = m_vo.getVariable("REGISTRATION_KEYWORD");
        if (sRegKey != null)
            try
            {
                oVar.setValue(sRegKey, false);
            }
            catch (Exception e)
            {
                //potential null pointer exception
            }
    }

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiif.oiifb.OiifbDlgElement#getNext()
     */
    @Override
    public int getNext()
    {
        return m_nextInd;
    }

    /**
     * validate method
     * this method is used to validate the keyword input into the text 
     * field of the registration panel against the computed product key.
     * If the two are matching then we return success, else we flag the
     * conflict in an OiifmAlert window (or stop in silent mode) and
     * return an error to the calling wizard.
     * @return boolean value
     * @throws OiifbCancelException 
     * @throws OiifbEndIterateException
     */
    @Override
    public boolean validate() throws OiifbCancelException, OiifbEndIterateException
    {
        // Without register-before-use every input is accepted.
        if (DefaultOraparamIni.isRegisterBeforeUse())
        {
            String sUserKey = "";
            OiisVariable oVar = m_vo.getVariable("REGISTRATION_KEYWORD");
            if (oVar != null)
            {
                sUserKey = (String) oVar.getValue();
            }
            // The comparison is exact and case-sensitive, and a null user value never matches.
            boolean bRet = m_registrationKeyword.equals(sUserKey);
            if (!bRet)
            {
                String[] args = { DefaultOraparamIni.getRegistrationURL() };
                String sErr = OiixResourceBundle.getString(
                        "S_REGISTRATION_ERROR", args);

                // If we are in silent mode stop the installation and report
                // failure.
                if (OiicPullSession.isSilentMode())
                {
                    // Silent mode has no dialog, so a mismatch ends the iteration with the error
                    // text naming the registration URL.
                    throw new OiifbEndIterateException(sErr);
                }
                else
                {
                    OiifmAlert.displayError(sErr);
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * This method checks if the session permits the display of registration dailog
     * @return
     */
    @Override
    protected boolean canShowWCDE()
    {
        // The panel is never shown in silent mode, even when registration is required.
        return DefaultOraparamIni.isRegisterBeforeUse() && !OiicPullSession.isSilentMode();
    }

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem#isPreConditionsSet()
     */
    @Override
    public boolean isPreConditionsSet()
    {
        return DefaultOraparamIni.isRegisterBeforeUse();
    }

    /**
     * This method computess/returns product code for this installation.
     * This is displayed to user which he then uses to generate key from support site
     * @return
     */
    public String getProductCode()
    {
        // The code is computed once per instance and cached, so it and the key derived from it
        // stay the same across calls.
        if (m_sProductCode == null)
        {
            String sKeyWord = DefaultOraparamIni.getRegistrationKeyword();
            String sHostName= OiinNetOps.getNetOps().getHostName();
            // If the timestamp property is unset, the literal time is used instead.
            String sTimeStamp = System.getProperties().getProperty("oracle.installer.timestamp", "time");
            String sKey1    = sHostName + "-" + sTimeStamp + "-" + sKeyWord;
            // Example: keyword K, host h1 and timestamp 42 give sKey1 h1-42-K, and a code of K_
            // followed by getKey(h1-42-K).
            m_sProductCode  =  sKeyWord + "_" + OiixRegistrationComparator.getKey(sKey1);
        }
        return m_sProductCode;
    }
    
    /**
     * This method returns product key which is the product code encoded once more
     * 
     * @return
     */
    private String getProductKey()
    {
        if (m_sProductKey == null)
        {
            // The key is derived from the full product code, including its keyword prefix.
            m_sProductKey = OiixRegistrationComparator.getKey(getProductCode());
        }
        return m_sProductKey;
    }
}
