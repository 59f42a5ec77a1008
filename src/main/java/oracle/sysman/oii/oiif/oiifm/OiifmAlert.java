package oracle.sysman.oii.oiif.oiifm;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.share.nls.StringUtils;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Static helpers that log an alert, show it through the session interface manager, and then log
 * which button the user picked.
 */
public class OiifmAlert
{
    private static final Logger _logger = Logger.getLogger(OiifmAlert.class.getName());

    /**
     * Severity values. Anything other than WARNING is logged and prefixed as an error.
     */
    public static final int WARNING = 10;
    public static final int ERROR = 20;

    public static final int TYPE_CAUTION = 30;
    public static final int TYPE_NOTE = 40;
    public static final int TYPE_STOP = 50;
    public static final int TYPE_MISC = 60;

    /**
     * YES, NO, CANCEL and HELP are distinct powers of two. BUTTON_USER is zero.
     */
    public static final int BUTTON_YES = 1;
    public static final int BUTTON_NO = 2;
    public static final int BUTTON_CANCEL = 4;
    public static final int BUTTON_HELP = 8;
    public static final int BUTTON_USER = 0;

    /**
     * Joins a resource ID number to its message in displayError, so "1234" and "Failed" become
     * "1234:Failed".
     */
    public static final String RESIDCONSTANT_MESSAGE_SEPARATOR =
        ":";

    /**
     * This is captured once, when the class is initialized. Every displayAlert call goes through
     * this same instance.
     */
    private static OiicSessionInterfaceManager m_oInterfaceManager =
        OiicSessionInterfaceManager.getInterfaceManager();

    /**
     * Constructs an alert message suitable for logging based on the
     * alert type and the messages specified. 
     * 
     * @param alertType     Alert type
     * @param sMsg          Message
     */
    public static String formatAlertMessageForLog( int  alertType,
                                                   String sMsg )
    {
        // Any value other than WARNING gets the error prefix, including the TYPE_* values.
        String logPrefix = OiixResourceBundle.getString("S_LOG_ALERT_ERROR");     
        if (alertType == WARNING) 
            logPrefix = OiixResourceBundle.getString("S_LOG_ALERT_WARNING");     

        // A null sMsg still yields a string, with "null" after the prefix.
        String sFinalText = logPrefix + sMsg;

        return sFinalText;
    }

    /**
     * Gets a string describing what user choice was
     * 
     * @param result		int
     */
    private static String formatAlertResult( int result )
    {
        // Builds the prefix followed by the label. BUTTON_YES logs both the Yes and OK labels
        // because displayError uses BUTTON_YES as its OK button.
        String resultStr = OiixResourceBundle.getString("S_LOG_USER_SEL");
        switch ( result )
        {
        case BUTTON_YES:
            resultStr += OiixResourceBundle.getString("S_YES_BUTTON");
            resultStr += "/" + OiixResourceBundle.getString("S_OK_BUTTON");
            break;
        case BUTTON_NO:
            resultStr += OiixResourceBundle.getString("S_NO_BUTTON");
            break;
        case BUTTON_CANCEL:
            resultStr += OiixResourceBundle.getString("S_CANCEL_BUTTON");
            break;
        case BUTTON_HELP:
            resultStr += OiixResourceBundle.getString("S_HELP_BUTTON");
            break;       
        case BUTTON_USER:
            resultStr += OiixResourceBundle.getString("S_LOG_CUSTOM_BUTTON");
            break;       
        default:
            resultStr += OiixResourceBundle.getString("S_LOG_UNKNOWN");
        }
        
        // Mnemonic markers are stripped once, from the whole assembled string rather than from
        // each label.
        resultStr = StringUtils.stripMnemonic(resultStr);

        return resultStr;
    }
    
    /**
     * Displays an alert to the user.
     * 
     * @param title			title of the alert dialog
     * @param msg			message string
     * @param iconType		icon to use
     * @param buttonType	buttons to use
     * @param defaultButton	default button to have focus
     * @return the button that the user clicked
     */
    public static int displayAlert( String title, String msg,
                                    int iconType, int buttonType, int defaultButton )
    {
        // Severity defaults to ERROR, so this overload always logs at SEVERE.
        return displayAlert( title, msg, iconType, buttonType,
                                       defaultButton, ERROR );
    }/* end method */


    /**
     * Displays an alert to the user. 
     * 
     * @param title			title of the alert dialog
     * @param msg			message string
     * @param alertType		icon to use
     * @param userChoices	buttons to use
     * @param defaultButton	default button to have focus
     * @return the button that the user clicked
     */
    public static int displayAlert( String title, String msg,
                                    int alertType, int userChoices,
                                    int defaultButton, int severity )
    {
        // Delegates with bSelectable set to false.
        return OiifmAlert.displayAlert(title, msg, alertType, userChoices,
                                            defaultButton, severity, false);
    }

    
    /**
     * Displays an alert to the user. 
     * 
     * @param title			title of the alert dialog
     * @param msg			message string
     * @param logMsg		the message to be logged (can be different from title + msg)
     * @param alertType		icon to use
     * @param userChoices	buttons to use
     * @param defaultButton	default button to have focus
     * @return the button that the user clicked
     */
    public static int displayAlert( String title, String msg, String logMsg,
                                    int alertType, int userChoices,
                                    int defaultButton, int severity )
    {
        // Delegates with bSelectable set to false, keeping the separate log message.
        return OiifmAlert.displayAlert(title, msg, logMsg, alertType, userChoices,
                defaultButton, severity, false);
    }

    /**
     * Displays an alert to the user. 
     * 
     * @param title			title of the alert dialog
     * @param msg			message string
     * @param alertType		icon to use
     * @param userChoices	buttons to use
     * @param defaultButton	default button to have focus
     * @return the button that the user clicked
     */
    public static int displayAlert( String title, String msg,
                                    int alertType, int userChoices,
                                    int defaultButton, int severity,
                                    boolean bSelectable )
    {
        // A null logMsg makes the final overload log msg itself.
        return OiifmAlert.displayAlert(title, msg, null, alertType, userChoices,
                                            defaultButton, severity, bSelectable);
    }

    /**
     * Displays an alert to the user. 
     * 
     * @param title			title of the alert dialog
     * @param msg			message string
     * @param logMsg		the message to be logged (can be different from title + msg)
     * @param alertType		icon to use
     * @param userChoices	buttons to use
     * @param defaultButton	default button to have focus
     * @return the button that the user clicked
     */
    public static int displayAlert( String title, String msg, String logMsg,
                                    int alertType, int userChoices,
                                    int defaultButton, int severity,
                                    boolean bSelectable )
    {

        // A missing message means the caller did not format it properly;
        // log a stack trace so the caller can be tracked down.
        if ( msg == null )
            OiiolTextLogger.appendException( new Throwable(), Level.SEVERE );

        
        // Falls back to the displayed message. If both are null, null is what gets logged.
        if (logMsg == null)
            logMsg = msg;

        int result;

        // The message is logged before the dialog is shown, so it is recorded even if the display
        // blocks or throws.
        if ( severity == WARNING )
            _logger.warning( logMsg );
        else
            _logger.severe( logMsg );

        // The returned button value is logged at INFO and then passed back unchanged.
        result = m_oInterfaceManager.displayAlert( title, msg, alertType,
                                                   userChoices, defaultButton,
                                                   severity, bSelectable );

        String resultStr = OiifmAlert.formatAlertResult(result);
        
        _logger.info( resultStr );

        return result;
    }/* end method */

    
    /**
     * Displays an error message to the user.
     * 
     * @param msg		the message
     * @return the button that the user clicked
     */
    public static int displayError( String msg )
    {
        // The title comes from the S_ERROR resource.
        return( OiifmAlert.displayError( msg, OiixResourceBundle.getString("S_ERROR") ) );
    }/* end method */

    /**
     * Displays an error message to the user.
     * 
     * @param msg		the message
     * @param title		the alert box title
     * @return the button that the user clicked
     */
    public static int displayError( String msg, String title )
    {
        // Shows a single OK button that is also the default.
        return OiifmAlert.displayAlert( title, msg,
                                        TYPE_STOP, BUTTON_YES,
                                        BUTTON_YES /*OK*/, ERROR);
    }/* end method */

    /**
     * Displays an error message to the user.
     * 
     * @param msg				The error message.
     * @param title				The alert box title.
     * @param msgResourceIDNum	The resource ID number to prepend to the key message. 
     * This number is displayed as part of the overall error message.
     * @return the button that the user clicked
     */
    public static int displayError( String msg, String title,
                                    String msgResourceIDNum )
    {
        // prepend the resId number to the msg
        msg = msgResourceIDNum + RESIDCONSTANT_MESSAGE_SEPARATOR + msg;
    
        // msg already carries the ID here, so both the dialog and the log show the prefixed text.
        // A null ID gives "null:".
        return ( OiifmAlert.displayAlert( title, msg, TYPE_STOP,
                                          BUTTON_YES, BUTTON_YES /*OK*/, ERROR ) );
    }/* end method */

}/* end class */
