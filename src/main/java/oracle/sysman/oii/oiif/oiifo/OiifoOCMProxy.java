/*
 * Holds the configuration manager's connection settings in a map keyed by variable name, edits
 * them in a modal dialog when a frame is given, and tests them through OiixOCMValidation.
 * setProxyVarMap copies the map in, the dialog's OK button edits it, and getProxyVarMap and the
 * getters read it back. Each validate method reads the map at call time, so values must be set
 * before validating. Validation errors are logged and, when an alert handler is set, shown to the
 * user.
 */
package oracle.sysman.oii.oiif.oiifo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiix.OiixOCMException;
import oracle.sysman.oii.oiix.OiixOCMValidation;

/**
 * The connection dialog of the configuration manager page: proxy host,
 * port, user and password, or a repeater's address, or "decline security
 * updates". Without a frame (silent mode) it only holds and checks the
 * values it is given.
 */
public class OiifoOCMProxy implements OiifoIOCMProxy
{
  private static final Logger _logger = Logger.getLogger(OiifoOCMProxy.class.getName());

  /**
   * A null parent means silent mode, in which doModal shows nothing.
   */
  private JFrame m_parent;
  private OiixOCMValidation m_validation;
  private HashMap m_varMap = new HashMap();
  private OiifoIOCMAlert m_alert;
  private boolean m_bCancelled = false;

  public OiifoOCMProxy(JFrame parent, OiixOCMValidation validation)
  {
    m_parent = parent;
    // A null validator is replaced by a new default one.
    m_validation = (validation == null) ? new OiixOCMValidation() : validation;
  }

  public void setProxyVarMap(HashMap varMap)
  {
    // Stores a copy, so later changes to the caller's map are not seen; null gives an empty map.
    m_varMap = (varMap == null) ? new HashMap() : new HashMap(varMap);
  }

  public HashMap getProxyVarMap()
  {
    // Returns the stored map itself, so changes the caller makes to it are seen by the getters and
    // validate methods.
    return m_varMap;
  }

  public void setAlertHandler(OiifoIOCMAlert handler)
  {
    m_alert = handler;
  }

  private String str(String sKey)
  {
    // Any value is read through toString, and a missing key gives null.
    Object o = m_varMap.get(sKey);
    return (o == null) ? null : o.toString();
  }

  public String getProxyServer()
  {
    return str("PROXY_HOST");
  }

  public String getRepeaterURL()
  {
    return str("COLLECTOR_SUPPORTHUB_URL");
  }

  /**
   * A PROXY_PORT that is missing, blank or not a number, such as "80a", gives
   * OiixOCMValidation.INVALID_PORT instead of an exception; " 80 " gives 80.
   */
  private int getPort()
  {
    try
    {
      return Integer.parseInt(str("PROXY_PORT").trim());
    }
    catch (Exception e)
    {
      return OiixOCMValidation.INVALID_PORT;
    }
  }

  public boolean declineSecurityUpdatesInProxy()
  {
    Object o = m_varMap.get("DECLINE_SECURITY_UPDATES");
    // A Boolean is taken as it is; anything else, null included, counts as true only for the text
    // "true" in any case, so a missing key means false.
    return (o instanceof Boolean) ? ((Boolean)o).booleanValue() : Boolean.parseBoolean(String.valueOf(o));
  }

  public boolean isProxyCancelled()
  {
    return m_bCancelled;
  }

  /**
   * Logs the message, shows it as a one-button error alert when a handler is set, and always
   * answers false so the validate methods can return it directly.
   */
  private boolean failed(OiixOCMException e)
  {
    _logger.info(e.getMessage());
    if (m_alert != null)
      m_alert.showAlert("Error", e.getMessage(), OiifmAlert.TYPE_STOP, OiifmAlert.BUTTON_YES, OiifmAlert.BUTTON_YES, OiifmAlert.ERROR);
    return false;
  }

  public boolean validateProxy()
  {
    try
    {
      // User and password are null here when they were left blank in the dialog.
      return m_validation.testInstallProxyConnection(getProxyServer(), getPort(),
                                                     str("PROXY_USER"), str("PROXY_PWD"));
    }
    catch (OiixOCMException e)
    {
      return failed(e);
    }
  }

  public boolean validateRepeater()
  {
    try
    {
      return m_validation.testRepeaterConnection(getRepeaterURL());
    }
    catch (OiixOCMException e)
    {
      return failed(e);
    }
  }

  public boolean validateRepeaterWithProxy()
  {
    try
    {
      return m_validation.testRepeaterConnectionWithProxy(getRepeaterURL(), getProxyServer(), getPort(),
                                                          str("PROXY_USER"), str("PROXY_PWD"));
    }
    catch (OiixOCMException e)
    {
      return failed(e);
    }
  }

  /** shows the dialog (modal) and keeps what the user entered; nothing without a frame */
  public void doModal()
  {
    // The cancel flag is reset on every call, also in silent mode, so isProxyCancelled reports the
    // last call only.
    m_bCancelled = false;
    if (m_parent == null)
      return;
    final JDialog dlg = new JDialog(m_parent, "Specify Connection Details", true);
    final JTextField host = new JTextField(str("PROXY_HOST") == null ? "" : str("PROXY_HOST"), 20);
    final JTextField port = new JTextField(str("PROXY_PORT") == null ? "" : str("PROXY_PORT"), 6);
    final JTextField user = new JTextField(str("PROXY_USER") == null ? "" : str("PROXY_USER"), 20);
    // The password field starts empty, unlike the others, and OK stores whatever is in it, so
    // pressing OK without retyping sets PROXY_PWD to null.
    final JPasswordField pwd = new JPasswordField(20);
    final JTextField rptr = new JTextField(getRepeaterURL() == null ? "" : getRepeaterURL(), 30);
    final JCheckBox decline = new JCheckBox("I want to remain uninformed of critical security issues",
                                            declineSecurityUpdatesInProxy());
    JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
    form.add(new JLabel("Proxy Server:"));
    form.add(host);
    form.add(new JLabel("Port:"));
    form.add(port);
    form.add(new JLabel("Proxy Username:"));
    form.add(user);
    form.add(new JLabel("Proxy Password:"));
    form.add(pwd);
    form.add(new JLabel("Repeater URL:"));
    form.add(rptr);
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ok.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // OK writes every field back, with blanks as null and the checkbox as a Boolean; Cancel
        // only sets the flag and leaves the map unchanged.
        m_varMap.put("PROXY_HOST", blankToNull(host.getText()));
        m_varMap.put("PROXY_PORT", blankToNull(port.getText()));
        m_varMap.put("PROXY_USER", blankToNull(user.getText()));
        m_varMap.put("PROXY_PWD", blankToNull(new String(pwd.getPassword())));
        m_varMap.put("COLLECTOR_SUPPORTHUB_URL", blankToNull(rptr.getText()));
        m_varMap.put("DECLINE_SECURITY_UPDATES", Boolean.valueOf(decline.isSelected()));
        dlg.dispose();
      }
    });
    cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_bCancelled = true;
        dlg.dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    dlg.getContentPane().setLayout(new BorderLayout(5, 5));
    dlg.getContentPane().add(form, BorderLayout.NORTH);
    dlg.getContentPane().add(decline, BorderLayout.CENTER);
    dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
    dlg.pack();
    dlg.setLocationRelativeTo(m_parent);
    // The dialog is modal, so this call returns only after OK, Cancel or closing the window;
    // closing leaves the map unchanged and the cancel flag false.
    dlg.setVisible(true);
  }

  private static String blankToNull(String s)
  {
    // Trims the text, and empty or all-space text gives null: "  " gives null and " host " gives
    // "host".
    return (s == null || s.trim().length() == 0) ? null : s.trim();
  }
}
