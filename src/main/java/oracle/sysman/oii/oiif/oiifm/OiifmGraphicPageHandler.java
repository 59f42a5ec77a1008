package oracle.sysman.oii.oiif.oiifm;

import com.oracle.cie.common.util.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInterfaceManagerCreationError;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifw.OiifwWizActionListener;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiif.oiifw.OiifwWizardPageHandler;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisAdvisedValue;
import oracle.sysman.oii.oiis.OiisDlgInElem;
import oracle.sysman.oii.oiis.OiisDlgInOutElem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixHelp;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Page handler that displays wizard pages through the graphic interface
 * manager's wizard dialog and handles the wizard button actions for them.
 *
 */
public class OiifmGraphicPageHandler implements OiifwWizardPageHandler,
        OiifwWizActionListener
{

    private static final Logger _logger = Logger
            .getLogger(OiifmGraphicPageHandler.class.getName());

    protected OiifmGraphicInterfaceManager m_oGraphicInterfaceManager = null;

    protected OiifwWizDialog m_wd = null;

    protected OiifbWizChainDlgElem m_wizElem = null;
    
    // start time used for the PRINT_TIME debug timing

    private static long s_lStartTime = System.currentTimeMillis();

    private static String s_sTimeMsg = "StartUp";
    
    private int m_iDefaultFocusBearingButton = OiifwWizDialog.NEXT;
    
    /**
     * Needed to determine whether to use provided default values instead of from the OUI framework
     * or not
     */
    private static String DLG_IN_USEDEFAULTS = "UseDefaultValues";

    /**
     * The constructor
     *
     * @param oInterfaceMgr User interface manager
     */
    public OiifmGraphicPageHandler(OiifmGraphicInterfaceManager oInterfaceMgr)
    {
        
        if (null != oInterfaceMgr)
        {
            m_oGraphicInterfaceManager = oInterfaceMgr;
            m_wd = m_oGraphicInterfaceManager
                    .getWizardDialog();   
            
            // If no inventory tree thread was created and the first popup is done,
            // call onView() on the dialog before the page is shown.
            
            if (!m_wd.isPrepareInventoryTreeThreadCreated()
                    && m_wd.isFirstPopDone())
            {
                m_wd.onView();
                
            }
                           
            m_wd.disableButtons();           
        }
        else
            // error, object not created
            throw new OiicInterfaceManagerCreationError(OiixResourceBundle.getString("S_ERR_DISPLAY_NULL"));
    }

    /**
     * Implemented from the OiifwWizardPageHandler interface.
     *
     * @param wizElem Wizard dialog object
     * @param isBack True, if this page is reached by going back
     * @return 1 if the wizard should go back, 0 otherwise
     * @exception OiifbEndIterateException Thrown if we are ready to
     *            leave the iteration (on a FINISH button push, or validation
     *            failed for required wizard page)
     */
    @Override
    public int processWizardPage(OiifbWizChainDlgElem wizElem,
            boolean isBack) throws OiifbEndIterateException
    {
        // A null in-out list is treated as empty, so the backup and restore loops below simply do
        // nothing.
        Vector vInOutElems = wizElem.getInOutElems();
        if (null == vInOutElems)
            vInOutElems = new Vector();

        wizElem.getInElems();

        Vector vBackupValues = wizElem.getBackupValues();

        OiisVariableOwner oVarOwner = wizElem.getVarOwner();
        m_wizElem = wizElem;

        // Going back restores the values saved when this page was first passed going forward.
        // Going forward takes a fresh backup first, so a later Back can undo what this page sets.
        if (isBack)
        {
            restoreBackedupValues(oVarOwner, vInOutElems, vBackupValues);
            wizElem.doBackOperations();
        }
        else
            // forward operation
        {
            // backup the out variable values
            backupVariableValues(oVarOwner, vInOutElems, wizElem);
        }

        // The page is shown when returning to a page that was displayed before, or when the
        // element asks to be shown. Otherwise a forward pass validates without showing it, and a
        // failed validation is reported as Back.
        if ( (isBack && wizElem.isWCDEDisplayed()) || wizElem.showWCDE())
        {
            isBack = showWizardPage(wizElem);
        }
        else if (false == isBack) // if not back button: call validate
        {
            try
            {
                boolean bRetVal = m_wizElem.validate();

                if (false == bRetVal)
                    isBack = true;
            }

            catch (OiifbCancelException e)
            {
                // A cancel during silent validation ends the whole iteration rather than just this
                // page.
                _logger.warning(StringUtil.getStackTrace(e));

                throw new OiifbEndIterateException(e);
            }
        }

        // 1 = back, 0 = next
        return isBack ? 1 : 0;
    }

    /**
     * Show the wizard page. Calls dialog.doModal(), and based on the
     * status returned decides the <BACK/NEXT> operation. If the user
     * finishes, throws an OiifbEndIterateException wrapping an
     * OiifbUserEndException
     *
     * @param wizElem Wizard dialog element
     * @return True, if back was clicked
     * @exception OiifbEndIterateException Terminate iteration exception
     */
    @SuppressWarnings("boxing")
	boolean showWizardPage(OiifbWizChainDlgElem wizElem)
            throws OiifbEndIterateException
    {
        boolean isBack = false;

        wizElem.getInElems();

        wizElem.getInOutElems();

        wizElem.getVarOwner();
        // For all the WCDEs except OCMInfoWCDE the title is built from the
        // display name of the current dialog
        m_wd.addWizardActionListener(this);
        String sTitle;

        String[] sObj =
        { wizElem.getDisplayName() };
        // The display name is passed as the single argument of the S_APP_TITLE resource string.
        sTitle = OiixResourceBundle.getString("S_APP_TITLE", sObj);

        m_wd.setTitle(sTitle);
        
        // OCMInfoWCDE is handled specially here.
        if (wizElem.getName().equalsIgnoreCase("oracle.sysman.oii.oiif.oiifw.OiifwOCMInfoWCDE"))            
            // For OCMInfoWCDE the display name itself is used as the title.
            m_wd.setTitle(wizElem.getDisplayName());
     
        if (OiixDebug.PRINT_TIME)
        {
            long lCurTime = System.currentTimeMillis();
            OiixDebug.printTimeMsg(wizElem.getDisplayName(), lCurTime
                    - s_lStartTime);
            // Resetting the start time means the next page's printed time covers only that page.
            s_lStartTime = lCurTime;
        }

        // Buttons were disabled in the constructor and stay so until this point, just before the
        // modal loop.
        m_wd.restoreButtons();        
        m_wd.requestFocus();
        // The index is whatever the last handler call stored: 4 from the constructor default,
        // onNext and onBack, 1 from onView, 8 from onExitCancel.
        m_wd.setFocusToButton(m_iDefaultFocusBearingButton);
        try 
        {

            int retValue = m_wd.doModal();

            // 0 moves to the next page and 1 goes back. 3 ends the iteration as a user finish. Any
            // other code leaves isBack false, so it is treated as Next.
            switch (retValue)
            {
                case OiifwWizDialog.RESULT_NEXT:
                    isBack = false; // move to the next page
                    break;
                case OiifwWizDialog.RESULT_BACK:
                    isBack = true; // back clicked
                    break;
                case OiifwWizDialog.RESULT_EXIT:
                    // here we need to throw an OiifbEndIterateException with
                    // the OiifbUserEndException set in it
                    throw new OiifbEndIterateException(
                            new OiifbUserEndException());
                default:
                    break;
            }
        }
        catch (OiifbCancelException e)
        {
            _logger.warning(StringUtil.getStackTrace(e));

            throw new OiifbEndIterateException(e);
        }
		catch (Throwable e) {
			throw e;
		}

        return isBack;
    }


    /**
     * Restore the values for variables which are in OUT int this particular
     * wizdlgelem. The cancelling might involve simply unsetting the value,
     * if valueset was false, otherwise set with the previous value
     *
     * @param vInOutElems The out dlgelems for this wiz element
     * @param vBackupValues Backup value vector,
     *    collected when the user went forward first time
     */
    private void restoreBackedupValues(OiisVariableOwner oVarOwner,
            Vector vInOutElems, Vector vBackupValues)
    {
        int i = 0;
        Hashtable htTypeMap = new Hashtable();

        // The backup vector is read by position, so it must have been built from the same in-out
        // elements in the same order. A shorter vector makes elementAt throw.
        for (Enumeration e = vInOutElems.elements(); e.hasMoreElements();)
        {
            OiisDlgInOutElem elem = (OiisDlgInOutElem) e.nextElement();
            OiisVariable v = oVarOwner.getVariable(elem.getVarName());
            Object prevVal = null;

            // retrieve the previous value
            if ((prevVal = vBackupValues.elementAt(i)) != null)
            {
                // restore the previous object
                // since the value is now restored, we need to unadvise this
                // variable if it was invalidated
                boolean bOverrideAdvice = v.isInvalidatedValue();
                try
                {
                    v.setValue((OiisAdvisedValue) prevVal, false);
                    // We need to unadvise this variable now if it was
                    // previously invalidated
                    if (bOverrideAdvice)
                        v.setAdvice(false);
                }
                catch (Exception ex)
                {
                	if(OiicPullSession.isDebugMode())
                        _logger.warning(StringUtil.getStackTrace(ex));
                	OiiolTextLogger.appendText("Restoring the value without validation, for variable :" + v.getName());
                    v.setValueWithoutValidation(((OiisAdvisedValue) prevVal).getValue());
                    v.setAdvice(((OiisAdvisedValue) prevVal).getAdvice());
                    // We need to unadvise this variable now if it was
                    // previously invalidated
                    if (bOverrideAdvice)
                        v.setAdvice(false);
                }
            }
            else
            {
                v.unsetValue();
            }

            i++;
        }

    }

    /**
     * Saves the In and Out variables for this wiz dlg elem
     *
     * @param vInOutElems The out dlgelems for this wiz element
     * @param wizElem Wizard dialog elem
     */
    private void backupVariableValues(OiisVariableOwner oVarOwner,
            Vector vInOutElems, OiifbWizChainDlgElem wizElem)
    {

        // There is one entry per in-out element, in element order, with null for a variable that
        // had no value. restoreBackedupValues depends on this layout.
        Vector vBackupValues = new Vector();

        for (Enumeration e = vInOutElems.elements(); e.hasMoreElements();)
        {
            OiisDlgInOutElem elem = (OiisDlgInOutElem) e.nextElement();
            OiisVariable v = oVarOwner.getVariable(elem.getVarName());

            vBackupValues.addElement(v.isValueSet() ? new OiisAdvisedValue(v
                    .getValue(), v.getAdvice()) : null);
        }

        wizElem.setBackupValues(vBackupValues);
    }

    /**
     * Computes the display values of the inelements and inoutelems and
     * marks the default values of the wizard element as used.
     *
     *
     * @param vInElems Vector of inelems
     * @param vInOutElems Vector of inoutelem objects
     */
    @SuppressWarnings("boxing")
	protected void setDialogProperties(OiisVariableOwner oVarOwner,
            Vector vInElems, Vector vInOutElems)
    {
        boolean bDefValUsed = m_wizElem.isDefaultValuesUsed();
        boolean bUseDefaults = false;
        OiisDlgInElem oUseDefElem = null;

        OiisVariable v;

        boolean v_bException;

        // Step 1: display values of the inelements; find the use-defaults element
        Object dispVal = null;

        for (Enumeration e = vInElems.elements(); e.hasMoreElements();)
        {
            OiisDlgInElem elem = (OiisDlgInElem) e.nextElement();

            dispVal = null;

            // The UseDefaultValues element only carries a flag and is never treated as a display
            // value.
            if ( (elem.getProperty().equals(DLG_IN_USEDEFAULTS)))
                oUseDefElem = elem;
            else
            {
                if (elem.isVarProp())
                {
                    v = oVarOwner.getVariable(elem.getVarName());
                    dispVal = v.getValueForDisplay();
                }
                else
                    dispVal = elem.getObject();
            }
        }
        
        if(null != oUseDefElem)
        {
            Object useval = oUseDefElem.getObject();
            if (useval != null)
            {
                // Only a Boolean value counts; any other type leaves defaults off.
                if (useval instanceof Boolean)
                {
                    Boolean oVal = (Boolean) useval;
                    bUseDefaults = oVal.booleanValue();
                }
            }

            // Setting the flag forces defaults to be recomputed, even if they were already used
            // once.
            if(true == bUseDefaults)
            {
                bDefValUsed = false;
            }
        }        

        // Step 2: display values of the inout elements
        v_bException = false;

        Object calcVal = null;

        for (Enumeration e = vInOutElems.elements(); e.hasMoreElements();)
        {
            OiisDlgInOutElem elem = (OiisDlgInOutElem) e.nextElement();

            dispVal = null;

            if ( (bDefValUsed == false))
            {
                try
                {
                    // A refreshed default replaces the static one only while UseDefaultValues is
                    // set.
                    Object oRefreshDefVal = elem.getRefreshedDefaultValue();
                    if(bUseDefaults == true && oRefreshDefVal != null)
                    	dispVal = oRefreshDefVal;
                    else
                    	dispVal = elem.getDefaultVal();
                } catch (java.lang.RuntimeException re) {
                    dispVal = null;
                }
            }

            v = oVarOwner.getVariable(elem.getVarName());

            calcVal = v.getValueForDisplay();

            if (null == dispVal)
                dispVal = calcVal;
        }

        // Once marked, later calls skip defaults unless UseDefaultValues is set again.
        m_wizElem.setDefaultValuesUsed(true);
        return;
    }

    /**
     * Handle for clicking next. Calls setvariablevalues and then
     * validate.
     *
     * @return True, if can go to the next page
     * @exception OiifbCancelException Cancellation exception
     */
    @Override
    public boolean onNext() throws OiifbCancelException
    {

        setDefaultFocusBearingButton(OiifwWizDialog.NEXT);
        if (OiixDebug.PRINT_TIME)
            s_lStartTime = System.currentTimeMillis();

        boolean bRetVal = true;
        // step 1) collect data in the inout elems
        if (bRetVal)
            bRetVal = setVariableValues(false);

        if (bRetVal == false)
            return false;
        // step 2) validate
        try
        {
            bRetVal = m_wizElem.validate();
        }
        catch (Exception ex)
        {
            _logger.warning(StringUtil.getStackTrace(ex));

            // Any validation failure becomes a cancellation that carries the original message.
            throw new OiifbCancelException(ex.getMessage(), true);
        }

        return bRetVal;
    }

    /**
     * Hook for setting the values of ownerless out variables; no values
     * are set at present.
     *
     * @param isBack TRUE, if this is called within the context of onBack
     *   operation
     * @return True, if it is safe to go ahead and call validate
     * @exception OiifbCancelException Cancellation exception
     */
    private boolean setVariableValues(boolean isBack)
            throws OiifbCancelException
    {

        boolean bRetVal = true;

        Vector vInOutVars = m_wizElem.getInOutElems();
        // This returns true in every case. An empty or null in-out list only returns earlier.
        if ( (null == vInOutVars) || (0 == vInOutVars.size()))
            return true;

        return bRetVal;

    }

    /**
     * Handler for back operation. Calls setvariablevalues
     *
     * @return TRUE, operation returned success
     */
    @Override
    public boolean onBack()
    {
        setDefaultFocusBearingButton(OiifwWizDialog.NEXT);
        boolean bRetVal;

        try
        {
            bRetVal = setVariableValues(true);
        }
        catch (Exception ex)
        {
            _logger.warning(StringUtil.getStackTrace(ex));

            // A failure on Back keeps the user on the current page instead of propagating.
            return false;
        }

        return bRetVal;
    }

    /**
     * OnHelp: onHelp
     */
    @Override
    public void onHelp()
    {
        // Default impl.
        OiixHelp.displayHelp(m_wizElem.getHelpDetails());
    }

    /**
     * OnExit: onExit
     */
    @Override
    public void onExit()
    {
    }

    /**
     * onView
     */
    @Override
    public void onView(Vector vCompsList)
    {
        m_wizElem.onView(vCompsList);
        m_wd.restoreButtons();
        setDefaultFocusBearingButton(OiifwWizDialog.INSTALLED_PRODUCTS);
        m_wd.setFocusToButton(OiifwWizDialog.INSTALLED_PRODUCTS);
    }

    /**
     * onViewSetup
     */
    @Override
    public void onViewSetup()
    {
    }


    /**
     * onExitConfirm
     */
    @Override
    public void onExitConfirm()
    {
        OiisVariableOwner oVarOwner = m_wizElem.getVarOwner();
        OiicPullSession pullSess = oVarOwner.getSession();

        // Libraries and home data are cleaned up only when no install is running, so an install in
        // progress keeps its files.
        if(!pullSess.isInstallInProgress())
        {
            pullSess.clearAllLibLoaders();
            pullSess.deleteUnusedLibs();
            pullSess.deleteUnusedOHData(null);
        }
    }


    /**
     * onExitCancel
     */
    @Override
    public void onExitCancel()
    {
         // After the exit prompt is dismissed, buttons and focus return to the page, and later
         // pages keep focus index 8.
         m_wd.restoreButtons();
         setDefaultFocusBearingButton(OiifwWizDialog.EXIT);
         m_wd.setFocusToButton(OiifwWizDialog.EXIT);
    }



    /**
     * Disposes off any resources if needed
     */
    public void dispose()
    {
        if (null != m_wizElem)
        {
            m_wizElem.dispose();
            // Clearing the reference makes a second dispose call do nothing.
            m_wizElem = null;
        }
    }
    
    public void setDefaultFocusBearingButton(int p_iDefaultFocusBearingButton)
    {
        m_iDefaultFocusBearingButton = p_iDefaultFocusBearingButton;
    }
    
    public final int getDefaultFocusBearingButton()
    {
        return m_iDefaultFocusBearingButton;
    }
}
