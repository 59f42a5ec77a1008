/*
 * Shows a Swing panel that collects a support username (email), a password and a "receive security
 * updates" checkbox, and checks those values before they are saved to a map of OCM settings.
 * Values live in two places: in the panel's child components in UI mode, reached by component
 * index, and in ocmVarMap otherwise. copyUIValuesToMap and copyMapValuesToUI move values between
 * the two. getUIComponent must run first in UI mode, because it builds the panel and turns on
 * isUIMode. validateInputs checks the email, then the connection (falling back to an
 * OiifoIOCMProxy handler or an agent-home repeater), then the credentials, and leaves the results
 * in the map. In silent mode, showAlert prints each message and answers by itself instead of
 * opening a dialog.
 */
package oracle.sysman.oii.oiif.oiifo;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.bali.ewt.util.WindowUtils;
import oracle.sysman.oii.oiif.oiifj.OiifjAlertHandler;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiif.oiifm.OiifmMnemonicOps;
import oracle.sysman.oii.oiix.OiixOCMException;
import oracle.sysman.oii.oiix.OiixOCMNetworkException;
import oracle.sysman.oii.oiix.OiixOCMValidation;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 *  UI that would get the information required for configuring Oracle
 *  Configuration Manager.
 *
 */

public class OiifoOCMUI
  implements OiifoIOCMUI, ActionListener, ItemListener,
             OiifoIOCMAlert, KeyListener, MouseMotionListener
{
  /**
   * Title for the error alerts raised during validation, read once from the runtime resource
   * bundle.
   */
  private String          sErrorTitle =
    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                 "S_ERROR");
  private Font            font;
  /**
   * Working settings map with keys such as MYORACLESUPPORT_USERNAME, MYORACLESUPPORT_PASSWORD,
   * SECURITY_UPDATES_VIA_MYORACLESUPPORT and DECLINE_SECURITY_UPDATES. The accessors read it when
   * not in UI mode, and validateInputs replaces it with a fresh map on every call.
   */
  private HashMap        ocmVarMap;
  private boolean         bProxyDialogShown    = false;
  /**
   * Becomes true once validateConnection succeeds, after which later validateInputs calls skip the
   * connection check.
   */
  private boolean         bProxyConnAvbl       = false;
  /** flag to test whether proxy cancel button is clicked.*/
  private boolean            cancelProxy          = false;
  /**
   * Copy of the proxy handler's decline answer; it is written into DECLINE_SECURITY_UPDATES when
   * the proxy step declines updates.
   */
  private boolean            checkBoxSelected     = false;
  private boolean            isNoConnection       = false;
  /**
   * Chooses whether the accessors read the panel components (true) or ocmVarMap (false).
   * getUIComponent sets it to true, and validateInputs sets it to the opposite of the silent flag.
   */
  private boolean            isUIMode             = false;
  private boolean         declineSecurityUpdates = false;
  private boolean         bSilentMode           = false;
  private JCheckBox        cb_useMetalinkPwd       = null;
  private JTextField        tf_email               = null;
  private JTextField        tf_metapwd             = null;
  private JPanel          ocmUIPanel;
  private JPanel          lblContainer;
  private JPanel          emailNotePanel;
  private GridBagLayout   gridBag;
  private GridBagConstraints  gbc;
  private OiixOCMValidation   ocmValidation      = new OiixOCMValidation();
  private OiifoIOCMAlert        alertHandler;
  private OiifoIOCMProgressListener               listener;
  private OiifoIOCMProxy         oProxy               = null;
  private AccessFocusLabel cs_desc;
  /**
   * Credential attempts left in UI mode; validateInputs counts it down on each failed credential
   * test, and resetCount puts it back to 3.
   */
  private int             nAttempts             = 3;
  /**
   * Child indices into ocmUIPanel, used by the accessors to find the fields; createUI reassigns
   * them to match the order in which it adds components, giving email 2, checkbox 4, password
   * label 5 and password field 6.
   */
  private int             EMAIL_FIELD           = 2;
  private int             PWD_FIELD             = 7;
  private int             CHECK_FIELD           = 6; // field for the checkbox
  private int             PWD_LBL_FIELD;        

  public OiifoOCMUI()
  {
  }

  /**
   * Takes the validator used for email format, connection and credential checks instead of
   * creating a default one.
   */
  public OiifoOCMUI(OiixOCMValidation oOCMValidation)
  {
    ocmValidation = oOCMValidation;
  }

  /* main method for easy testing of the UI component */
  public static void main(String[] args)
  {
    // Test harness: puts the panel in a frame and adds a button that runs validateInputs in UI
    // mode, then prints every entry of the resulting map.
    System.setProperty("ORACLE_HOME", "/scratch/orabase");
    final OiifoOCMUI oiifoOCMUI = new OiifoOCMUI();
    JFrame testFrame = new JFrame();
    testFrame.setSize(450, 250);
    testFrame.setLayout(new FlowLayout());
    testFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    testFrame.add(oiifoOCMUI.getUIComponent());
    JButton btn = new JButton("validate");
    btn.addActionListener(new ActionListener()
        {
          @Override
           public void actionPerformed(ActionEvent e)
          {
            oiifoOCMUI.validateInputs(oiifoOCMUI.getOCMUIVarMap(), false);
            HashMap updatedMap = oiifoOCMUI.getOCMUIVarMap();
            if (updatedMap != null)
            {
              for (Object key: updatedMap.keySet())
              {
                System.out.println("KEY =  " + key + " VALUE = " + updatedMap.get(key));
              }
            }

          }
        }); //anonymous inner class
    testFrame.add(btn);
    testFrame.show();    
  }

  /**
   * Builds the components on every call and then switches the accessors to read the panel, so the
   * panel must be fetched before the UI-mode getters and setters are used.
   */
  @Override
   public JPanel getUIComponent()
  {
    createUI();
    isUIMode = true;
    return ocmUIPanel;
  }

  /**
   * Does nothing outside UI mode; the same holds for the other setters that write to panel
   * components.
   */
  @Override
   public void setMetalinkUsername(String sName)
  {
    if (isUIMode)
    {
      ((JTextField) ocmUIPanel.getComponent(EMAIL_FIELD)).setText(sName);
    }
  }

  @Override
   public void setMetalinkPassword(String sPwd)
  {
    if (isUIMode)
    {
      ((JTextField) ocmUIPanel.getComponent(PWD_FIELD)).setText(sPwd);
    }
  }

  /**
   * In UI mode the value comes from the component at EMAIL_FIELD; otherwise it comes from the map,
   * giving null when the map is null or empty.
   */
  @Override
   public String getMetalinkUsername()
  {
    if (isUIMode)
    {
      return (((JTextField) ocmUIPanel.getComponent(EMAIL_FIELD)).getText());
    }
    else
    {
      if (null != ocmVarMap && !ocmVarMap.isEmpty())
      {
        return ((String)ocmVarMap.get("MYORACLESUPPORT_USERNAME"));
      }
    }
    return null;
  }
  
  @Override
   public String getMetalinkPassword()
  {
    if (isUIMode)
    {
      return (((JTextField) ocmUIPanel.getComponent(PWD_FIELD)).getText());
    }
    else
    {
      if (null != ocmVarMap && !ocmVarMap.isEmpty())
      {
        return ((String)ocmVarMap.get("MYORACLESUPPORT_PASSWORD"));
      }
    }
    return null;
  }

  /**
   * Hands out the live password field, or null when no panel is in use.
   */
  @Override
   public JTextField getMetalinkPasswordReference()
  {
    if (isUIMode)
    {
      return (JTextField) ocmUIPanel.getComponent(PWD_FIELD);
    }
    return null;
  }


  @Override
   public JTextField getMetalinkUsernameReference()
  {
    if (isUIMode)
    {
      return  (JTextField) ocmUIPanel.getComponent(EMAIL_FIELD);
    }
    return null;
  }


  @Override
   public void setSecurityUpdatesViaMetalink(boolean bSecUpdates)
  {
    if (isUIMode)
    {
      ((JCheckBox) ocmUIPanel.getComponent(CHECK_FIELD)).setSelected(bSecUpdates);
    }
  }

  /**
   * Outside UI mode, a missing map or a missing flag entry reads as false.
   */
  @Override
   public boolean isSecurityUpdatesViaMetalink()
  {
    if (isUIMode)
    {
      return (((JCheckBox) ocmUIPanel.getComponent(CHECK_FIELD)).isSelected());
    }
    else
    {
      if (null != ocmVarMap && !ocmVarMap.isEmpty())
      {
        if (null != ocmVarMap.get("SECURITY_UPDATES_VIA_MYORACLESUPPORT"))
        {
          return ((Boolean)ocmVarMap.get("SECURITY_UPDATES_VIA_MYORACLESUPPORT")).booleanValue();
        }
      }
    }
    return false;
  }

  /**
   * Refreshes the map from the current values before returning it. Outside UI mode the getters
   * read the map itself, so the refresh rewrites the same values along with the decline flags.
   */
  @Override
   public HashMap getOCMUIVarMap()
  {
    copyUIValuesToMap();
    return ocmVarMap;
  }

  /**
   * Keeps the caller's map as the working map, then pushes its values into the fields; the push
   * only takes effect in UI mode.
   */
  @Override
   public void setOCMUIVarMap(HashMap varMap)
  {
    ocmVarMap = varMap;
    copyMapValuesToUI();
  }

  /**
   * Returns true when the email is valid, or when security updates end up declined because the
   * email is empty. Returns false when the email is rejected or the user does not accept
   * declining.
   */
  private boolean validateEmail()
  {
    boolean result = false;
    // Clears the decline flag first, so a value left over from an earlier run cannot affect this
    // check.
    setDeclineSecurityUpdates(false);
    if (StringUtil.isNullOrEmpty(getMetalinkUsername(), true))
    {
      String  sMsg = OiixResourceBundle.getString("S_OCM_EMAIL_NOT_PROVIDED_FOR_SEC_ISSUES") +
                     "\n\n" +
                     OiixResourceBundle.getString("S_OCM_SEC_UPDATES_QUESTION");
      // Outside UI mode, a DECLINE_SECURITY_UPDATES entry in the map decides the case without
      // asking the user. If the entry is false, only the alert text changes.
      if (!isUIMode &&
              null != ocmVarMap &&
              !ocmVarMap.isEmpty())
      {
        if (null != ocmVarMap.get("DECLINE_SECURITY_UPDATES"))
        {
          setDeclineSecurityUpdates(((Boolean)ocmVarMap.get("DECLINE_SECURITY_UPDATES")).booleanValue());
        }
        // The setters below have no effect outside UI mode, so in that case only the decline flag
        // and the result change.
        if (isDeclineSecurityUpdates())
        {
          // updates declined: reset the credentials
          setSecurityUpdatesViaMetalink(false);
          setMetalinkPassword("");
          setMetalinkUsername("");
          result = true;
          return result;
        }
        else
        {
          sMsg = OiixResourceBundle.getString("S_OCM_EMAIL_NOT_SPECIFIED");
        }
      }
      // In silent mode, showAlert answers by itself: BUTTON_NO when the choices include both the
      // yes and no bits, otherwise BUTTON_YES.
      int selectedButton = getAlertHandler().showAlert(OiixResourceBundle.getString("S_OCM_EMAIL_NOT_SPECIFIED"),
                                                sMsg,
                                               OiifmAlert.TYPE_STOP,
                                               3,
                                               OiifmAlert.BUTTON_YES,
                                               OiifmAlert.WARNING);
      // Accepting means declining updates: the password is cleared and the empty email stays as it
      // is.
      if (selectedButton == OiifmAlert.BUTTON_YES)
      {
        setDeclineSecurityUpdates(true);
        setSecurityUpdatesViaMetalink(false);
        setMetalinkPassword(""); 
        result = true;
      }
    }
    else
    {
      // A non-empty email is checked by the validator; on OiixOCMException an error is shown and
      // the result stays false.
      try
      {
        result = ocmValidation.isEmailValid(getMetalinkUsername().trim());
      }
      catch (OiixOCMException e)
      {

       getAlertHandler().showAlert(sErrorTitle,
                                   e.getMessage(),
                                   OiifmAlert.TYPE_STOP,
                                   OiifmAlert.BUTTON_YES,
                                   OiifmAlert.BUTTON_YES,
                                   OiifmAlert.ERROR);

      }
    }
    return result;
  }

  /**
   * Passes the current settings and alert handler to the proxy handler. In UI mode it shows its
   * modal dialog; in silent mode it checks the given settings directly. Either way, it ends by
   * copying the proxy values into ocmVarMap.
   */
  private void showProxyDialog()
  {
      oProxy.setProxyVarMap(getOCMUIVarMap());
      oProxy.setAlertHandler(getAlertHandler());
      bProxyDialogShown = true;
      if (!bSilentMode)
      {
      oProxy.doModal();
      cancelProxy = oProxy.isProxyCancelled();
      }
      else
      {
        // silent mode: validate the given repeater/proxy settings
        // unless the connection was declined
        isNoConnection = oProxy.declineSecurityUpdatesInProxy();
        // Both flags take the proxy handler's decline answer before any check, so a declined
        // connection skips all repeater and proxy checks.
        checkBoxSelected = oProxy.declineSecurityUpdatesInProxy();
        boolean validate = false;
        if (!isNoConnection)
        {
          // Checks in priority order: repeater with proxy, repeater alone, proxy alone, then a
          // repeater taken from the agent home. For example, a repeater URL with an empty proxy
          // server goes to validateRepeater.
          if (!StringUtil.isNullOrEmpty(oProxy.getRepeaterURL(), true))
          {
            if (!StringUtil.isNullOrEmpty(oProxy.getProxyServer(), true))
            {
              validate = oProxy.validateRepeaterWithProxy();
            }
            else
            {
              validate = oProxy.validateRepeater();
            }
          }
          else if (!StringUtil.isNullOrEmpty(oProxy.getProxyServer(), true))
          {
            validate = oProxy.validateProxy();
          }
          else
          {
            Map rptrVarMap = ocmValidation.setRepeaterFromAgentHome();
            if (null == rptrVarMap)
            {
              validate = false;
            }
            else
            {
              oProxy.setProxyVarMap((HashMap)rptrVarMap);
              validate = true;  
            }
          }
        }
        // If the check fails, the proxy map is replaced by one whose connection keys are null but
        // which keeps the decline answer, so stale connection values are not merged into the main
        // map.
        if (!validate)
        {
          HashMap proxyMap = new HashMap();
          proxyMap.put("COLLECTOR_SUPPORTHUB_URL", null);
          proxyMap.put("PROXY_HOST", null);
          proxyMap.put("PROXY_PORT", null);
          proxyMap.put("PROXY_USER", null);
          proxyMap.put("PROXY_PWD", null);
          proxyMap.put("DECLINE_SECURITY_UPDATES",new Boolean(oProxy.declineSecurityUpdatesInProxy()));
          oProxy.setProxyVarMap(proxyMap);
        }               
      }
      // Recomputed after either path, so the flags also reflect what the user chose in the dialog.
      // putAll lets the proxy values overwrite matching keys in ocmVarMap.
      isNoConnection = oProxy.declineSecurityUpdatesInProxy();
      checkBoxSelected = oProxy.declineSecurityUpdatesInProxy();
      // copy the values from dialog to the main map.
      ocmVarMap.putAll(oProxy.getProxyVarMap());      
  }

  public OiifoIOCMProgressListener getListener()
  {
    return listener;
  }
  @Override
   public void setProgressListener(OiifoIOCMProgressListener listener)
  {
    this.listener = listener;
  }

  /**
   * Returns true when a direct connection exists. Otherwise it returns true when, in UI mode, an
   * agent-home repeater is found and merged, or when the proxy step is not cancelled. In silent
   * mode it returns false when no proxy server or repeater is set and the connection was not
   * declined.
   */
  private boolean validateConnection()
  {
    bProxyDialogShown = false;
    boolean directConnection = ocmValidation.isDirectConnectionAvailable();
    if (!directConnection)
    {
      // Proxy is required for making connection
      // to the internet..
      Map rptrVarMap;
      // if agent home is set in the
      // environment, then get the agent repeater
      if (!bSilentMode && (rptrVarMap = ocmValidation.setRepeaterFromAgentHome()) != null)
      {
        ocmVarMap.putAll(rptrVarMap);
      }
      else
      {
        // The proxy handler is created once and reused. In UI mode it is parented to the panel's
        // frame; in silent mode it has no parent because no window exists.
        if (null == oProxy)
        {
            
          if(!bSilentMode)
          {
            oProxy =
              new OiifoOCMProxy((JFrame) WindowUtils.parentFrame(ocmUIPanel), // Modal in the centre of the current window
                                ocmValidation);
          }
          else
          {
            oProxy = new OiifoOCMProxy(null, ocmValidation);
          }
        }
       
        showProxyDialog();
        if (cancelProxy)
        {
          return false;
        }
        else if (bSilentMode)
        {
          // These are null checks, not empty checks, so an empty string returned by the handler
          // counts as configured.
          if (null == oProxy.getProxyServer() &&
                  null == oProxy.getRepeaterURL() &&
                  !isNoConnection)
          {
            return false;
          }
          else
          {
            return true;
          }
        }
      }
    }
    return true;
  }

  private void resetMap()
  {
    ocmVarMap = new HashMap();
  }

  /**
   * Main entry point: merges the given values and decides whether they can be accepted. Each check
   * can end the method early, and the map it leaves behind depends on which check ended it.
   */
  @Override
   public boolean validateInputs(HashMap varMap, boolean isSilentMode)
  {
    bSilentMode = isSilentMode;
    isUIMode = !bSilentMode;
    bProxyDialogShown = false;
    resetMap();
    // The caller's map is copied into a fresh map, so later puts do not change the caller's map.
    ocmVarMap.putAll(varMap);
    // Proxy settings kept from an earlier round are merged back, so a repeated validation does not
    // lose them.
    if (null != oProxy && null != oProxy.getProxyVarMap() &&
        !oProxy.getProxyVarMap().isEmpty())
    {
      ocmVarMap.putAll(oProxy.getProxyVarMap());
    }
    //If user wants to just configure from response file
    //then just return true and merge map also not necesssary.
    Object sResponseFile = ocmVarMap.get("COLLECTOR_RESPONSE_FILE");
    // With a collector response file, or with an upgrade marker present, no email, connection or
    // credential checks are done.
    if (!StringUtil.isNullOrEmpty((String)sResponseFile, true))
    {
      return true;
    }
    Object sUpgrade = ocmVarMap.get("COLLECTOR_UPGRADE");
    if (null != sUpgrade)
    {
      // no validation for an upgrade
      return true;
    }
    boolean emailValidation = validateEmail();
    if (!emailValidation)
    {
      // After a rejected email the working map is emptied; only when updates were declined does it
      // get the decline and ignore-configuration markers.
      resetMap();
      if (isDeclineSecurityUpdates())
      {
        ocmVarMap.put("DECLINE_SECURITY_UPDATES",
                      new Boolean(true));
        ocmVarMap.put("COLLECTOR_IGNORE_CONFIGURATION","true");
      }
      return false;
    }
    // in silent mode take the decline flag from the given values.
    if (isSilentMode && null != ocmVarMap &&
        !ocmVarMap.isEmpty() &&
        ocmVarMap.containsKey("DECLINE_SECURITY_UPDATES"))
    {
      setDeclineSecurityUpdates(((Boolean)ocmVarMap.get("DECLINE_SECURITY_UPDATES")).booleanValue());
    }
    else
    {
      ocmVarMap.put("DECLINE_SECURITY_UPDATES", new Boolean(isDeclineSecurityUpdates()));
    }
    if (isUIMode)
    {
      copyUIValuesToMap();
    }        
    // An empty email with updates declined is accepted without any connection or credential test.
    if(StringUtil.isNullOrEmpty(getMetalinkUsername(), true) && isDeclineSecurityUpdates())
    {
      return true;
    }
    // A non-empty password turns on security updates even when the checkbox or flag was off.
    if (!isSecurityUpdatesViaMetalink() &&
            !StringUtil.isNullOrEmpty(getMetalinkPassword(), true))
    {
      setSecurityUpdatesViaMetalink(true);
      ocmVarMap.put("SECURITY_UPDATES_VIA_MYORACLESUPPORT",
                    new Boolean(true));
    }
    // security updates requested but no password given..
    if (isSecurityUpdatesViaMetalink() &&
            StringUtil.isNullOrEmpty(getMetalinkPassword(), true))
    {
      getAlertHandler().showAlert(sErrorTitle,
                                  OiixResourceBundle.getString("S_OCM_PASSWORD_EMPTY_UI"),
                                  OiifmAlert.TYPE_STOP,
                                  OiifmAlert.BUTTON_YES,
                                  OiifmAlert.BUTTON_YES,
                                  OiifmAlert.ERROR);
      // The map is emptied so that no partial settings remain after this failure.
      resetMap();
      return false;
    }

    // The connection check runs until it succeeds once, and only while attempts remain. After it
    // succeeds, bProxyConnAvbl skips it on later calls.
    if ((nAttempts > 0) && !bProxyConnAvbl)
    {
      boolean connValidation = validateConnection();
      // connection fails - then return
      // else proceed
      if (!connValidation)
      {
        bProxyConnAvbl = false;
        return false;
      }
      bProxyConnAvbl = true;
    }
    
    // check for decline security updates..
    if(null != oProxy && oProxy.declineSecurityUpdatesInProxy())
    {
      ocmVarMap.put("DECLINE_SECURITY_UPDATES",new Boolean(checkBoxSelected));
      return true;
    }
    boolean metaLinkConnection = true;
    // The credentials are tested only when updates are requested and a connection has been
    // confirmed.
    if (isSecurityUpdatesViaMetalink() && bProxyConnAvbl)
    {
      String pwd = getMetalinkPassword();
      if (StringUtil.isNullOrEmpty(pwd, true))
      {
        getAlertHandler().showAlert(sErrorTitle,
                                    OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                 "S_OCM_PASSWORD_EMPTY_UI"),
                                    OiifmAlert.TYPE_STOP,
                                    OiifmAlert.BUTTON_YES,
                                    OiifmAlert.BUTTON_YES,
                                    OiifmAlert.ERROR);
        metaLinkConnection = false;
      }
      else
      {
        String errMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                     "S_OCM_INVALID_METALINK_CREDENTIALS");
        String metaLinkConnectionMsg = "";
        try
        {
          // A network failure is treated as declining: an alert is shown, the credentials and
          // update flags are cleared in both the map and the fields, and validation succeeds. Any
          // other OiixOCMException counts as rejected credentials, and its message replaces the
          // default text.
          metaLinkConnection =
            ocmValidation.testMetaLinkconnection(getMetalinkUsername(),
                                                 getMetalinkPassword());
        }
        catch(OiixOCMNetworkException e)
        {
            metaLinkConnectionMsg = e.getMessage();
            metaLinkConnection = true;
            errMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                  "S_OCM_SERVER_CONNECTION_FAILED");
            getAlertHandler().showAlert(sErrorTitle,
                                  errMsg,
                                  OiifmAlert.TYPE_STOP,
                                  OiifmAlert.BUTTON_YES,
                                  OiifmAlert.BUTTON_YES,
                                  OiifmAlert.ERROR);
            ocmVarMap.put("DECLINE_SECURITY_UPDATES",
                          new Boolean(true));
            ocmVarMap.put("MYORACLESUPPORT_USERNAME", "");
            ocmVarMap.put("MYORACLESUPPORT_PASSWORD", "");
            ocmVarMap.put("SECURITY_UPDATES_VIA_MYORACLESUPPORT",
                          new Boolean(false));
            setDeclineSecurityUpdates(true);
            setSecurityUpdatesViaMetalink(false);
            setMetalinkPassword("");
            setMetalinkUsername("");
            return true;
        }
        catch (OiixOCMException e)
        {
          metaLinkConnectionMsg = e.getMessage();
          metaLinkConnection = false;
        }
        if(!StringUtil.isNullOrEmpty(metaLinkConnectionMsg, true))
        {
          errMsg = metaLinkConnectionMsg;
        }
        // Rejected credentials fail right away in silent mode. In UI mode the attempts count down:
        // starting from 3, the first failure leaves 2 and returns false with a message showing 2
        // attempts left. The third failure reaches 0, clears the password and the update flag, and
        // returns true after the alert.
        if (!metaLinkConnection)
        {
          if (isSilentMode)
          {
            getAlertHandler().showAlert(sErrorTitle,
                                        errMsg,
                                        OiifmAlert.TYPE_STOP,
                                        OiifmAlert.BUTTON_YES,
                                        OiifmAlert.BUTTON_YES,
                                        OiifmAlert.ERROR);
            return false;
          }
          else if (nAttempts > 0)
          {
            nAttempts--;
            errMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                  "S_OCM_INVALID_METALINK_CREDENTIALS")
                + "\n"
                + OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                               "S_OCM_CONNECTION_ATTEMPTS", new
                                               Object[]
                                               {Integer.toString(nAttempts)});
          }

          if (nAttempts == 0)
          {
            errMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                         "S_OCM_FAILED_CONNECTION_ATTEMPT");
            setMetalinkPassword("");
            if (null != ocmVarMap &&
                !ocmVarMap.isEmpty() &&
                ocmVarMap.containsKey("MYORACLESUPPORT_PASSWORD"))
            {
              ocmVarMap.put("MYORACLESUPPORT_PASSWORD", "");
              ocmVarMap.put("SECURITY_UPDATES_VIA_MYORACLESUPPORT",
                            new Boolean(false));
            }
            metaLinkConnection = true;
          }
          if (nAttempts > 0)
          {
            getAlertHandler().showAlert(sErrorTitle,
                                        errMsg,
                                        OiifmAlert.TYPE_STOP,
                                        OiifmAlert.BUTTON_YES,
                                        OiifmAlert.BUTTON_YES,
                                        OiifmAlert.ERROR);
            return false;
          }
          else
          {
            getAlertHandler().showAlert(sErrorTitle,
                                        errMsg,
                                        OiifmAlert.TYPE_STOP,
                                        OiifmAlert.BUTTON_YES,
                                        OiifmAlert.BUTTON_YES,
                                        OiifmAlert.ERROR);
            return true;
          }
        }
      }
    }

    // Reached when no credential test was needed or the test passed.
    return emailValidation && metaLinkConnection;
  }

  @Override
   public void resetCount()
  {
    nAttempts = 3;
  }

  /**
   * A password without an explicit update flag turns updates on. The decline flag is read even
   * when the fields cannot be set because the UI is not in use.
   */
  private void copyMapValuesToUI()
  {
    if (null != ocmVarMap && !ocmVarMap.isEmpty())
    {
      setMetalinkUsername((String)ocmVarMap.get("MYORACLESUPPORT_USERNAME"));
      setMetalinkPassword((String)ocmVarMap.get("MYORACLESUPPORT_PASSWORD"));
      if (null != ocmVarMap.get("SECURITY_UPDATES_VIA_MYORACLESUPPORT"))
      {
        setSecurityUpdatesViaMetalink(((Boolean)ocmVarMap.get("SECURITY_UPDATES_VIA_MYORACLESUPPORT")).booleanValue());
      }
      else if (null != ocmVarMap.get("MYORACLESUPPORT_PASSWORD"))
      {
        setSecurityUpdatesViaMetalink(true);
      }
      if (null != ocmVarMap.get("DECLINE_SECURITY_UPDATES"))
      {
        setDeclineSecurityUpdates(((Boolean)ocmVarMap.get("DECLINE_SECURITY_UPDATES")).booleanValue());
      }
    }
  }

  /**
   * Creates the map if needed, then writes the current values under the standard keys; a decline
   * given in the proxy step overrides the local decline flag.
   */
  private void copyUIValuesToMap()
  {
    if (null == ocmVarMap)
    {
      ocmVarMap = new HashMap();
    }
    ocmVarMap.put("MYORACLESUPPORT_USERNAME", getMetalinkUsername());
    ocmVarMap.put("MYORACLESUPPORT_PASSWORD", getMetalinkPassword());
    ocmVarMap.put("SECURITY_UPDATES_VIA_MYORACLESUPPORT",
                  new Boolean(isSecurityUpdatesViaMetalink()));
    ocmVarMap.put("DECLINE_SECURITY_UPDATES", new Boolean(isDeclineSecurityUpdates()));
    // in case the user selected decline security
    // to be checked from the proxy UI.
    if(null != oProxy && oProxy.declineSecurityUpdatesInProxy())
    {
      ocmVarMap.put("DECLINE_SECURITY_UPDATES",new Boolean(oProxy.declineSecurityUpdatesInProxy()));
    }
  }

  /**
   * Lays out a GridBag panel in six rows: the description link, the email label and field, the
   * email tip, the checkbox, the password label and field, and a glue component. The order of the
   * add calls defines the index constants that the accessors use.
   */
  private void createUI()
  {
    if (null == ocmUIPanel)
    {
      ocmUIPanel = new JPanel();
    }
    if (null == lblContainer)
    {
      lblContainer = new JPanel();
    }
    if (null == emailNotePanel)
    {
      emailNotePanel = new JPanel();
    }
    // GridBagLayout layout - for the entire panel.
    gridBag = new GridBagLayout();
    gbc = new GridBagConstraints();
    ocmUIPanel.setLayout(gridBag);
    ocmUIPanel.setOpaque(false);
    String desc =
      OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                       "S_CM_PROVIDE_EMAIL_ADDRESS_WITH_LINK");
    // The description is HTML text that works as a link: a mouse click, Enter, or Alt plus the
    // hotkey opens the support policy page. The mouse-motion listener shows a hand cursor over the
    // link text.
    cs_desc = new AccessFocusLabel("<html>" + desc + "</html>");
    cs_desc.setLabelAccessAndFocus(true, "<html>" + desc + "</html>", desc);
    cs_desc.addKeyListener(this);
    cs_desc.addMouseMotionListener(this);
    cs_desc.setLabelFor(cs_desc);
    cs_desc.addMouseListener(new MouseAdapter()
        {
          @Override
          public void mouseClicked(MouseEvent evt)
        {
          launchBrowser();
        }
        });
    lblContainer.setLayout(new GridLayout(1, 0));
    lblContainer.add(cs_desc);
    // Shows keyboard focus by drawing a line border on the surrounding container, since the label
    // itself draws no focus indicator.
    cs_desc.addFocusListener(new FocusListener()
        {
          @Override
           public void focusGained(FocusEvent e)
        {
          lblContainer.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Button.focus")));
          e.getComponent().repaint();
        }

          @Override
           public void  focusLost(FocusEvent e)
        {
          lblContainer.setBorder(BorderFactory.createEmptyBorder());
          e.getComponent().repaint();
        }
        });
    OiifmMnemonicOps.processMnemonic(cs_desc);
    // The panel is its own alert handler until a caller installs a different one.
    setAlertHandler(this);
    /** label for email. */
    String email =
      OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                   "S_OCM_EMAIL_ADDRESS");
    final JLabel        lbl_email   = new JLabel(email);
    OiifmMnemonicOps.processMnemonic(lbl_email);
    
    tf_email    = new JTextField();
    lbl_email.setLabelFor(tf_email);
    tf_email.setSize(30, 10);
    String emailNote =
      OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                   "S_OCM_EMAIL_TIP");
    AccessFocusLabel lbl_emailNote = new AccessFocusLabel("<html>" + emailNote + "</html>");
    lbl_emailNote.setLabelAccessAndFocus(true, emailNote, emailNote);
    font = new Font(lbl_emailNote.getFont().getFontName(), Font.PLAIN, 10);
    lbl_emailNote.setFont(font);
    emailNotePanel.setLayout(new GridLayout(1, 0));
    emailNotePanel.add(lbl_emailNote);
    lbl_emailNote.addKeyListener(this);
    lbl_emailNote.addFocusListener(new FocusListener()
        {
          @Override
          public void focusGained(FocusEvent e)
        {
          emailNotePanel.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Button.focus")));
          e.getComponent().repaint();
        }

          @Override
          public void  focusLost(FocusEvent e)
        {
          emailNotePanel.setBorder(BorderFactory.createEmptyBorder());
          e.getComponent().repaint();
        }
        });
    /** checkbox for security options. */
    String sYes = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                              "S_OCM_RECEIVE_SECURITY_UPDATES");
     // The checkbox starts selected, so the password field starts enabled; the item listener keeps
     // the two in step afterwards.
     cb_useMetalinkPwd = new JCheckBox(sYes, true);
    OiifmMnemonicOps.processMnemonic(cb_useMetalinkPwd);
    cb_useMetalinkPwd.setOpaque(false);
    cb_useMetalinkPwd.setBackground(lbl_email.getBackground());
    cb_useMetalinkPwd.addItemListener(this);
    /** label for MetaLink Password. */
    String sMetalinkPwd =
      OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                   "S_OCM_PASSWORD");
    final JLabel        lbl_metapwd   = new JLabel(sMetalinkPwd);
    OiifmMnemonicOps.processMnemonic(lbl_metapwd);
    // JPasswordField is a JTextField, so the JTextField casts in the accessors work on this field.
    tf_metapwd    = new JPasswordField();
    lbl_metapwd.setLabelFor(tf_metapwd);
    tf_metapwd.setEnabled(true);
    tf_metapwd.setSize(50, 10);
    
    int posx = 0;
    int posy = 0;
    int count = 0;
    int endRow = 1;
    CHECK_FIELD = 6;
    // description label container
    gbc = new GridBagConstraints(posx, posy, count, endRow, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                                 GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                                 0);
    gridBag.setConstraints(lblContainer, gbc);
    ocmUIPanel.add(lblContainer);
    
    //label for email
    posx = 0;
    posy = 1;
    count = 2;
    endRow = 1;
    gbc = new GridBagConstraints(posx, posy, count, endRow, 0.0, 0.0,
                            GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0);
    gridBag.setConstraints(lbl_email, gbc);
    ocmUIPanel.add(lbl_email);
    
    // email text feild.
    count = 0;
    posx = 3;
    gbc = new GridBagConstraints(posx, posy, count, endRow, 1.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 185), 0,
                            0);
    gridBag.setConstraints(tf_email, gbc);
    ocmUIPanel.add(tf_email);

    // The email field is the third child added, after the description container and the email
    // label, so its index is 2.
    EMAIL_FIELD = 2;
    // Email Note panel containing a label for displaying email advisory
    posy = 2;
    // The tip takes the email field's column 3 on the next row, so it sits under the field.
    gbc = new GridBagConstraints(posx, posy, count, endRow, 0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 20), 0,
                            0);
    gridBag.setConstraints(emailNotePanel, gbc);
    ocmUIPanel.add(emailNotePanel);
    
    //generate the checkbox component
   posx = 0;
   posy = 3;
   count = 0;
    gbc = new GridBagConstraints(posx, posy,count, endRow, 0.0, 0.0,
                            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0);
    gridBag.setConstraints(cb_useMetalinkPwd, gbc);
    ocmUIPanel.add(cb_useMetalinkPwd);
    // The checkbox is the fifth child added, which gives index 4.
    CHECK_FIELD = 4;
    
    //label for password
    posy = 4;
    count = 2;
    gbc = new GridBagConstraints(posx, posy, count, endRow, 0.0, 0.0, GridBagConstraints.LINE_START,
                            GridBagConstraints.NONE, new Insets(10, 15, 0, 0), 0, 0);
    gridBag.setConstraints(lbl_metapwd, gbc);
    ocmUIPanel.add(lbl_metapwd);
    PWD_LBL_FIELD = 5;
    
    // pwd text field
    count = 0;
    posx = 3;
    gbc = new GridBagConstraints(posx, posy, count, endRow, 1.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 185), 0,
                            0);
    gridBag.setConstraints(tf_metapwd, gbc);
    ocmUIPanel.add(tf_metapwd);
    // The password field is the seventh child added, after its label at index 5, which gives index
    // 6.
    PWD_FIELD = 6;
    // end of ui.
    // generate glue..
    Component glue = Box.createGlue();
    posx = 0;
    posy = 5;
    // The glue fills the remaining rows with weights of 1.0, pushing the form to the top-left of
    // the panel.
    endRow = GridBagConstraints.REMAINDER;
    count = 0;
    gbc =
      new GridBagConstraints(posx, posy, count, endRow, 1.0, 1.0, GridBagConstraints.CENTER,
                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    gridBag.setConstraints(glue, gbc);
    ocmUIPanel.add(glue);
  }

  /**
   * Method to ensure that the password field is enabled only if Metalink 
   * Password is checked.
   */
  @Override
   public void itemStateChanged(ItemEvent e)
  {
    if (e.getSource() == (JCheckBox) ocmUIPanel.getComponent(CHECK_FIELD))
    {
      ((JTextField) ocmUIPanel.getComponent(PWD_FIELD)).setEnabled(((JCheckBox) ocmUIPanel.getComponent(CHECK_FIELD)).isSelected());
      ((JLabel) ocmUIPanel.getComponent(PWD_LBL_FIELD)).setEnabled(((JCheckBox) ocmUIPanel.getComponent(CHECK_FIELD)).isSelected());
      // Clearing the password when the box is unchecked keeps an old password from being copied
      // into the map.
      if (!((JCheckBox) ocmUIPanel.getComponent(CHECK_FIELD)).isSelected())
      {
        setMetalinkPassword("");
      }
    }
  }

  /**
   * Moves keyboard focus to the component that fired the action.
   */
  @Override
   public void actionPerformed(final ActionEvent event)
  {
    Object source = event.getSource();
    if (source == tf_email)
    {
      if (!StringUtil.isNullOrEmpty(tf_email.getText(), true))
      {
      }
    }
    if(source instanceof Component)
    {
      ((Component)source).requestFocus();
    }
  }

  /**
   *
   * @param aHandler  OiifoIOCMAlert.
   */
  @Override
   public void setAlertHandler(OiifoIOCMAlert aHandler)
  {
    alertHandler = aHandler;
  }

  public OiifoIOCMAlert getAlertHandler()
  {
    return alertHandler;
  }

  /**
   * In silent mode the message is printed and an answer is returned without a dialog. Otherwise a
   * modal alert opens over the panel's frame and returns the button the user chose.
   */
  @Override
   public int showAlert(String title, String message, int alertType,
                        int userChoices, int defaultChoice, int severity)
  {
    if (bSilentMode)
    {
      System.out.println(message);
      // when both choices are offered, answer with 2 in silent mode
      if (((userChoices & OiifmAlert.BUTTON_NO) ==
           OiifmAlert.BUTTON_NO) &&
          ((userChoices & OiifmAlert.BUTTON_YES) ==
           OiifmAlert.BUTTON_YES))
      {
        return OiifmAlert.BUTTON_NO;
      }
      else
      {
        return OiifmAlert.BUTTON_YES;
      }
    }
    int retValue =
      new OiifjAlertHandler(WindowUtils.parentFrame(ocmUIPanel),
                            true).displayAlert(title, message, alertType,
                                               userChoices, defaultChoice,
                                                 severity);
    return retValue;
  }

  public void setDeclineSecurityUpdates(boolean declineSecurityUpdates)
  {
    this.declineSecurityUpdates = declineSecurityUpdates;
  }

  public boolean isDeclineSecurityUpdates()
  {
    return declineSecurityUpdates;
  }

  @Override
   public void setProxyHandler(OiifoIOCMProxy iProxy)
  {
    oProxy = iProxy;
  }

  @Override
   public void keyTyped(KeyEvent e)
  {
  }

  @Override
   public void keyPressed(KeyEvent e)
  {
  }

  /**
   * Enter, or Alt plus the hotkey, on a label that has this listener opens the policy page. The
   * hotkey is V by default and L when the default locale is Italian.
   */
  @Override
   public void keyReleased(KeyEvent e)
  {
    int viewDetailsHotKey = KeyEvent.VK_V;//Default en locale
    if (Locale.getDefault() == Locale.ITALIAN)
    {
      viewDetailsHotKey = KeyEvent.VK_L;
    }
    if (e.getKeyCode() == KeyEvent.VK_ENTER ||
        ((e.getModifiers() & KeyEvent.ALT_MASK) != 0 && e.getKeyCode() ==
         viewDetailsHotKey))
    {
      launchBrowser();
    }
  }

  @Override
   public void mouseDragged(MouseEvent e)
  {
  }

  /**
   * Shows a hand cursor only while the pointer is over the area that getTextRectangle computes for
   * the link text.
   */
  @Override
   public void mouseMoved(MouseEvent e)
  {
    if (getTextRectangle().contains(e.getPoint()))
    {
      cs_desc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
    else
    {
      cs_desc.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Computes where the link text is painted inside the description label. It subtracts the label's
   * insets from its size and lets layoutCompoundLabel place the text using the label's alignment
   * and text position settings. Returns null when the text resource is missing or the label has no
   * Graphics yet.
   */
  private Rectangle getTextRectangle()
  {
    //Get the text of the label
    String text = OiixResourceBundle.getString("S_OCM_VIEW_DETAILS_TEXT");
    if (text == null)
    {
      return null;
    }
    //Simulate layoutCompoundLabel method to calculate paintTextR
    //rectangle region occupied by text by call to layoutCompoundLabel method
    Rectangle paintIconR = new Rectangle();
    Rectangle paintTextR = new Rectangle();
    Rectangle paintViewR = new Rectangle();
    Insets paintViewInsets = new Insets(0, 0, 0, 0);
    //Figure out insets used by label
    paintViewInsets = cs_desc.getInsets(paintViewInsets);
    paintViewR.x = paintViewInsets.left;
    paintViewR.y = paintViewInsets.top;
    paintViewR.width = cs_desc.getWidth() -
        (paintViewInsets.left + paintViewInsets.right);
    paintViewR.height = cs_desc.getHeight() -
        (paintViewInsets.top + paintViewInsets.bottom);
    Graphics g = cs_desc.getGraphics();
    if (g == null)
    {
      return null;
    }
    SwingUtilities.layoutCompoundLabel(cs_desc, g.getFontMetrics(), text, null,
                                       cs_desc.getVerticalAlignment(),
                                       cs_desc.getHorizontalAlignment(),
                                       cs_desc.getVerticalTextPosition(),
                                       cs_desc.getHorizontalTextPosition(),
                                       paintViewR, paintIconR, paintTextR,
                                       cs_desc.getIconTextGap());
    //paintTextR is the rectangle region occupied by the text on the label
    return paintTextR;

  }

  /**
   * Reads the policy location from the oraparam profile, using a built-in default when it is
   * absent, and opens it with the validator's openURL. Any exception shows a browser error alert
   * instead of being passed on.
   */
  private void launchBrowser()
  {
    try
    {
      
      String sFileName =
        DefaultOraparamIni.getOraparamProfileString("SUPPORT_POLICY_LOCATION",
                                                    "http://www.oracle.com/support/policies.html");
      OiixOCMValidation ocmValidation = new OiixOCMValidation();
      ocmValidation.openURL(sFileName);
    }
    catch (Exception ex)
    {
      getAlertHandler().showAlert(OiixResourceBundle.getString("S_OCM_BROWSER_ERROR_TITLE"),
                                  OiixResourceBundle.getString("S_OCM_POLICY_LAUNCH_ERROR",
                                                               new Object[] {OiixResourceBundle.getString("S_OCM_POLICY_LOCATION")}),
                                  OiifmAlert.TYPE_STOP,
                                  OiifmAlert.BUTTON_YES,
                                  OiifmAlert.BUTTON_YES,
                                  OiifmAlert.ERROR);
    }
  }
}
