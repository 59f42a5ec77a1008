/*
 * A wizard page that gathers how the account is identified, either as a MOS username and password
 * or as an anonymous email, plus optional hub URL and proxy settings, and stores them as variables
 * in the shared Inputs object. configure must run before createUI, because createUI seeds every
 * field and every radio button or checkbox from _inputs. createUI builds the form and attaches
 * item listeners that enable, disable or hide field groups and clear stale validation messages.
 * okNext checks the fields, writes them back through setCredentials and passes the inputs to
 * OiixOCMValidation, placing any failure on the fields involved. okPrev only writes the values
 * back.
 */
package oracle.sysman.nextgen.wizard.gui.tasks;

import com.oracle.cie.common.ui.gui.GUIUtilities;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.wizard.gui.GUITaskContext;
import com.oracle.cie.wizard.gui.msgpanel.MessageType;
import com.oracle.cie.wizard.gui.tasks.AbstractGUITask;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import oracle.sysman.oii.oiix.OiixOCMValidation;
import oracle.sysman.oii.oiix.OiixOCMValidationException;

/**
 * Every widget field is assigned in createUI or createAdvancedPanel, so okNext, okPrev and the
 * helpers assume createUI has already run.
 */
@TaskDescription(name = "ocm_integration")
public class OCMIntegrationGUITask extends AbstractGUITask {

    /**
     * Both radio buttons join one ButtonGroup in createUI, so at most one is selected, and
     * createUI always selects one of them from the inputs.
     */
    private JRadioButton _useMOSradio;
    private JRadioButton _useAnonymousRadio;

    private JLabel _mosUsernameLbl;
    private JTextField _mosUsername;
    private JLabel _mosPasswordLbl;
    /**
     * Built as a JPasswordField but declared as JTextField, so getText is used on it to read the
     * password as a String.
     */
    private JTextField _mosPassword;

    private JLabel _anonymousEmailLbl;
    private JTextField _anonymousEmail;

    private JCheckBox _advancedCheckbox;
    /**
     * Holds the hub and proxy controls. The advanced checkbox only shows or hides this panel, so
     * the fields inside keep their values and their checkbox states while hidden.
     */
    private JPanel _advancedPanel;

    private JCheckBox _hubCheckbox;
    private JLabel _hubURLLbl;
    private JTextField _hubURL;

    private JCheckBox _proxyCheckbox;
    private JLabel _proxyServerLbl;
    private JTextField _proxyServer;
    private JLabel _proxyPortLbl;
    private JTextField _proxyPort;
    private JLabel _proxyUsernameLbl;
    private JTextField _proxyUsername;
    private JLabel _proxyPasswordLbl;
    private JTextField _proxyPassword;

    private OiixOCMValidation _ocmValidation;
    private Inputs _inputs;

    /**
     * Equal to 65535. okNext accepts a proxy port only in the range 1 to this value.
     */
    private static final int MAX_PORT_NUMBER = 0xffff;
    
    @Override
    public void configure(GUITaskContext context) throws TaskExecutionException {
        super.configure(context);
        // Both objects must exist before createUI runs, because createUI reads its initial values
        // from _inputs.
        _ocmValidation = new OiixOCMValidation();
        _inputs = InputHandler.getInputs();
    }

    public JComponent createUI() {
        JPanel panel = new JPanel(new GridBagLayout());

        // text panel
        JTextPane panelDesc = new JTextPane();
        Font font = UIManager.getFont("Label.font"); //$NON-NLS-1$
        HTMLEditorKit kit = (HTMLEditorKit) JTextPane.createEditorKitForContentType("text/html"); //$NON-NLS-1$
        HTMLDocument document = (HTMLDocument) kit.createDefaultDocument();
        StyleSheet styleSheet = document.getStyleSheet();
        // The body rule copies the size and family of the look-and-feel label font, so the HTML
        // description matches the other labels.
        styleSheet.addRule("body {font-size : " + font.getSize() + "; font-family :" + font.getFamily() + " ;}"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        kit.setStyleSheet(styleSheet);
        panelDesc.setEditorKit(kit);
        panelDesc.setEditable(false);
        panelDesc.setOpaque(false);
        // The kit is installed before the text is set, so the text is parsed as HTML with the rule
        // above.
        panelDesc.setText(_context.getI18nString(_namespace, "OCM.panel.description"));
        
        GridBagConstraints gbc = new GridBagConstraints();

        // description
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        // REMAINDER makes the description span both the label column and the field column.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.top = 16;
        gbc.insets.left = 10;
        gbc.insets.bottom = 0;
        gbc.insets.right = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(panelDesc, gbc);

        // MOS radio button
        _useMOSradio = new JRadioButton();
        _useMOSradio.setFont(_useMOSradio.getFont().deriveFont(Font.BOLD));
        GUIUtilities.configureButton(_useMOSradio, _context.getI18nString(_namespace, "OCM.mos.radio.desc"));
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.top = 6;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 10;
        gbc.insets.bottom = 0;
        gbc.insets.right = 10;
        panel.add(_useMOSradio, gbc);

        // MOS username
        _mosUsernameLbl = new JLabel(_context.getI18nString(_namespace, "OCM.mos.username.text"));
        _mosUsername = new JTextField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        // A left inset of 26, compared with 10 for the radio button, indents this row beneath its
        // radio button. The field in column 1 uses weightx 0.5 to absorb the extra width.
        gbc.insets.left = 26;
        gbc.insets.top = 6;
        gbc.insets.right = 8;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        panel.add(_mosUsernameLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 10;
        // The same variable also seeds _anonymousEmail below. The
        // SECURITY_UPDATES_VIA_MYORACLESUPPORT check near the end of this method blanks whichever
        // of the two fields does not apply.
        _mosUsername.setText(_inputs.getStringValue("MYORACLESUPPORT_USERNAME"));
        panel.add(_mosUsername, gbc);

        // MOS password
        _mosPasswordLbl = new JLabel(_context.getI18nString(_namespace, "OCM.mos.password.text"));
        _mosPassword = new JPasswordField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.insets.left = 26;
        gbc.insets.right = 8;
        panel.add(_mosPasswordLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 10;
        _mosPassword.setText(_inputs.getStringValue("MYORACLESUPPORT_PASSWORD"));
        panel.add(_mosPassword, gbc);
        
        // Anonymous radio button
        _useAnonymousRadio = new JRadioButton();
        _useAnonymousRadio.setFont(_useAnonymousRadio.getFont().deriveFont(Font.BOLD));
        GUIUtilities.configureButton(_useAnonymousRadio, _context.getI18nString(_namespace, "OCM.anonymous.radio.desc"));
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.top = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 10;
        gbc.insets.bottom = 0;
        gbc.insets.right = 10;
        panel.add(_useAnonymousRadio, gbc);

        // Anonymous email
        _anonymousEmailLbl = new JLabel(_context.getI18nString(_namespace, "OCM.anonymous.email.text"));
        _anonymousEmail = new JTextField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.insets.left = 26;
        gbc.insets.top = 6;
        gbc.insets.right = 8;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        panel.add(_anonymousEmailLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 10;
        // Seeded from the username variable, because setCredentials stores the anonymous email
        // under MYORACLESUPPORT_USERNAME.
        _anonymousEmail.setText(_inputs.getStringValue("MYORACLESUPPORT_USERNAME"));
        panel.add(_anonymousEmail, gbc);
        
        // Advanced checkbox
        _advancedCheckbox = new JCheckBox();
        _advancedCheckbox.setFont(_advancedCheckbox.getFont().deriveFont(Font.BOLD));
        GUIUtilities.configureButton(_advancedCheckbox, _context.getI18nString(_namespace, "OCM.advanced.checkbox.text"));
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.top = 10;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.left = 10;
        gbc.insets.bottom = 0;
        gbc.insets.right = 10;
        panel.add(_advancedCheckbox, gbc);

        // createAdvancedPanel also creates and seeds _hubCheckbox and _proxyCheckbox, so it must
        // run before the statement that reads them. The advanced section starts expanded only when
        // the inputs already turned on a hub or a proxy.
        _advancedPanel = createAdvancedPanel();
        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.top = 6;
        gbc.insets.left = 10;
        gbc.insets.bottom = 10;
        gbc.insets.right = 10;
        panel.add(_advancedPanel, gbc);

        // Set advanced panel expanded or collapsed initially
        _advancedCheckbox.setSelected(_proxyCheckbox.isSelected() || _hubCheckbox.isSelected());

        // Glue
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        gbc.insets.top = 0;
        gbc.insets.bottom = 0;
        // The glue row has weighty 1.0, so it takes the spare vertical space and keeps the rows
        // above it pinned to the top.
        panel.add(Box.createGlue(), gbc);

        // Neither radio button is selected yet, so this call disables the MOS fields. They are
        // enabled again when this listener sees the selection made from the inputs further down.
        enableMOSFields(_useMOSradio.isSelected());
        _useMOSradio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Deselection only disables the fields. Selection also clears any email error,
                // because the email no longer applies.
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                enableMOSFields(selected);
                if (selected) {
                    _context.clearValidationMessages(_anonymousEmail);
                }
            }
        });

        enableAnonFields(_useAnonymousRadio.isSelected());
        _useAnonymousRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                enableAnonFields(selected);
                if (selected) {
                    // Choosing anonymous clears the MOS field errors, the error attached to the
                    // MOS radio button and any old email error.
                    _context.clearValidationMessages(_mosUsername);
                    _context.clearValidationMessages(_mosPassword);
                    _context.clearValidationMessages(_useMOSradio);
                    _context.clearValidationMessages(_anonymousEmail);
                }
            }
        });
        
        // The checkbox was set before this listener existed, so no event reached it. The
        // visibility is therefore applied once here, and the same holds for the hub and proxy
        // calls below.
        showAdvancedOptions(_advancedCheckbox.isSelected());
        _advancedCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                showAdvancedOptions(selected);
                if (!selected) {
                    // Hiding the section removes messages on the now hidden fields, the MOS
                    // messages and the message okNext attaches to _advancedCheckbox when neither
                    // option is chosen.
                    clearHubErrorMessages();
                    clearProxyErrorMessages();
                    clearMoSErrorMessages();
                    _context.clearValidationMessages(_advancedCheckbox);
                }
            }
        });

        enableHubFields(_hubCheckbox.isSelected());
        _hubCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                enableHubFields(selected);
                // Proxy errors are cleared in both directions, because a validation failure with
                // both options on is attached to the hub and proxy fields together.
                clearProxyErrorMessages();
                if (!selected) {
                    clearHubErrorMessages();
                } else {
                    clearMoSErrorMessages();
                    _context.clearValidationMessages(_advancedCheckbox);
                }
            }
        });

        enableProxyFields(_proxyCheckbox.isSelected());
        _proxyCheckbox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                boolean selected = e.getStateChange() == ItemEvent.SELECTED;
                enableProxyFields(selected);
                if (selected) {
                    // Turning the proxy on clears MOS and hub errors that may have come from a
                    // validation run made without a proxy.
                    clearMoSErrorMessages();
                    clearHubErrorMessages();
                    _context.clearValidationMessages(_advancedCheckbox);
                } else {                	
                    clearProxyErrorMessages();
                    _context.clearValidationMessages(_advancedCheckbox);
                }
            }
        });
        
        // The group is formed after the listeners are attached, so the selection below fires the
        // listeners and the radio buttons stay mutually exclusive.
        ButtonGroup accountTypeGroup = new ButtonGroup();
        accountTypeGroup.add(_useMOSradio);
        accountTypeGroup.add(_useAnonymousRadio);       

        // Initialize fields from the inputs
        boolean useMoS = Boolean.parseBoolean(_inputs.getStringValue("SECURITY_UPDATES_VIA_MYORACLESUPPORT"));
        if (useMoS) {
        	_anonymousEmail.setText("");
        } else {
        	_mosUsername.setText("");
        }
        // If the variable is "true", the email is blanked and MOS is selected. If it is absent and
        // the username is "a@b", the MOS username is blanked and anonymous is selected with "a@b".
        // If it is absent and the username is empty, MOS is selected with a blank username.
        if (!useMoS && !_anonymousEmail.getText().isEmpty()) {
            _useAnonymousRadio.setSelected(true);
        } else {
            _useMOSradio.setSelected(true);
        }
        
        // Any edit clears messages on the listed components. These are the edited field plus the
        // fields that a failed check or OCM validation may have tagged along with it.
        _anonymousEmail.getDocument().addDocumentListener(new ComponentDocumentListener(_anonymousEmail, _hubURL, _proxyServer, _proxyPort, _proxyUsername, _proxyPassword));

        _mosUsername.getDocument().addDocumentListener(new ComponentDocumentListener(_advancedCheckbox, _mosUsername, _hubURL, _proxyServer, _proxyPort, _proxyUsername, _proxyPassword));
        _mosPassword.getDocument().addDocumentListener(new ComponentDocumentListener(_advancedCheckbox, _mosPassword, _hubURL, _proxyServer, _proxyPort, _proxyUsername, _proxyPassword));
        
        _proxyServer.getDocument().addDocumentListener(new ComponentDocumentListener(_proxyServer, _proxyUsername, _proxyPassword));
        // Only the port's own listener clears the port message. Editing the other proxy fields
        // leaves a port error in place.
        _proxyPort.getDocument().addDocumentListener(new ComponentDocumentListener(_proxyServer, _proxyPort, _proxyUsername, _proxyPassword));
        _proxyUsername.getDocument().addDocumentListener(new ComponentDocumentListener(_proxyServer, _proxyUsername, _proxyPassword));
        _proxyPassword.getDocument().addDocumentListener(new ComponentDocumentListener(_proxyServer, _proxyUsername, _proxyPassword));
        
        _hubURL.getDocument().addDocumentListener(new ComponentDocumentListener(_hubURL, _proxyServer, _proxyUsername, _proxyPassword));
        
        return panel;
    }

    /**
     * Returns true to let the wizard move on. With advanced off and the chosen account fields
     * empty, the user is asked whether to skip, and a yes writes the reset values without any
     * validation. In every other case the checks collect messages instead of stopping at the first
     * one, and the values are written and sent to OiixOCMValidation only if all checks pass.
     */
    public boolean okNext() {
        // Validation result
        boolean returnType = true;

        // Check and set variables for OCM setup if user has not opted for advanced settings
      	if (!_advancedCheckbox.isSelected()) {
			// The skip prompt appears only when both MOS fields are empty. With one filled and one
			// empty, control falls through to the per-field checks below.
			if (_useMOSradio.isSelected() && _mosUsername.getText().isEmpty() && _mosPassword.getText().isEmpty()) {
				int showDialog = _context.showConfirmDialog(_context.getI18nString(_namespace, "OCM.dialog.error.empty"),
                                                            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
				
            	// Any result other than NO_OPTION takes the skip branch.
            	if (showDialog == JOptionPane.NO_OPTION) {
            		return false;
            	}
            	else {
            		// Unsets the MOS and advanced variables and sets the two flags, then returns
            		// without calling the OCM validation.
            		setCredentials(true);
            		
            		return true;
            	}
			}
			else if (_useAnonymousRadio.isSelected() && StringUtil.isNullOrEmpty(_anonymousEmail.getText())) {
                int showDialog = _context.showConfirmDialog(_context.getI18nString(_namespace, "OCM.dialog.error.empty"),
                                                            JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                
            	if (showDialog == JOptionPane.NO_OPTION) {
            		return false;
            	}
            	else {
            		setCredentials(true);
            		return true;
            	}
    		}
		}
        else {
		    // At least one advanced option must be selected
	        if (!_proxyCheckbox.isSelected() && !_hubCheckbox.isSelected()) {
		        // The message is attached to the advanced checkbox. Its listener and the hub and
		        // proxy listeners clear it again.
		        _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
	                      "64055", 
	                      new Object[] {_proxyCheckbox.getText(), _hubCheckbox.getText()}), 
	                      _advancedCheckbox);
		        returnType = false;
	        }
        	
	        // Check Hub URL
	        if (_hubCheckbox.isSelected()) {
	            if (StringUtil.isNullOrEmpty(_hubURL.getText(), true)) {
		        _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
	                      "64064", new Object[] {}), _hubURL);
		        returnType = false;
	            }
	        }
	        // A hub error and a proxy error can both be recorded in one pass, because each check
	        // only sets returnType to false.
	        if (_proxyCheckbox.isSelected()) {
	            if (StringUtil.isNullOrEmpty(_proxyServer.getText(), true)) {
		        _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
	                      "64066", new Object[] {}), _proxyServer);
		        returnType = false;
	            }
	            // An empty port is allowed. Otherwise the text must parse as an int from 1 to
	            // 65535. For example, "8080" passes, "0" and "70000" give the range message, and
	            // "80a" throws and gives the parse message.
	            if (!StringUtil.isNullOrEmpty(_proxyPort.getText())) {
		        try {
		            int port = Integer.parseInt(_proxyPort.getText()); 
		        
		            if (port <= 0 || port > MAX_PORT_NUMBER) {
		                _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
	                              "64067", new Object[] {_proxyPort.getText()}), _proxyPort);
		                returnType = false;
		            }
		        } catch (NumberFormatException ne) {
		            _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
	                          "64058", new Object[] {_proxyPort.getText()}), _proxyPort);
		            returnType = false;
		        }
	            }
	        }
        }

        // Check email or username/password
        if (_useAnonymousRadio.isSelected()) {
            if (StringUtil.isNullOrEmpty(_anonymousEmail.getText(), true)) {
                _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
                        "64065", new Object[] {}), _anonymousEmail);
                returnType = false;
            }
        } else if (_useMOSradio.isSelected()) {
            if (StringUtil.isNullOrEmpty(_mosUsername.getText(), true)) {
                _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
                        "64060", new Object[] {}), _mosUsername);
                returnType = false;
            }
            if (StringUtil.isNullOrEmpty(_mosPassword.getText(), true)) {
                // The password message is also tagged on the username field, so editing either
                // field clears it.
                _context.addValidationMessage(_context.getPublishedMessage(_namespace, 
                        "64061", new Object[] {}), _mosPassword, _mosUsername);
                returnType = false;
            }
        }               
        
        // Set inputs if basic checks are correct, then validate credentials with OCM API
        if (returnType) {
            // The values are written before validateParameters, which is passed the inputs, not
            // the fields. If validation fails, the written values stay in the inputs.
            setCredentials(false);
            
            try {
                _ocmValidation.validateParameters(_inputs);
            } catch (OiixOCMValidationException e) {
                // A published message goes onto the fields of the option group that best matches
                // the current choices, checked in order: hub and proxy together, proxy, hub, MOS,
                // then anonymous. It goes to the panel only if none of these applies.
                if (e.getPublishedMessageCode() != null) {
                    // Published message
                    if (_proxyCheckbox.isSelected() && _hubCheckbox.isSelected()) {
                        _context.addValidationMessage(e.getPublishedMessage(),
                                                      _hubURL, _proxyServer, _proxyPort, _proxyUsername, _proxyPassword);
                    } else if (_proxyCheckbox.isSelected()) {
                        _context.addValidationMessage(e.getPublishedMessage(),
                                                      _proxyServer, _proxyPort, _proxyUsername, _proxyPassword);
                    } else if (_hubCheckbox.isSelected()) {
                        _context.addValidationMessage(e.getPublishedMessage(), _hubURL);
                    } else if (_useMOSradio.isSelected()) {
                        _context.addValidationMessage(e.getPublishedMessage(), _mosUsername, _mosPassword);
                    } else if (_useAnonymousRadio.isSelected()) {
                        _context.addValidationMessage(e.getPublishedMessage(), _anonymousEmail);
                    } else {
                        _context.addPanelValidationMessage(e.getPublishedMessage());
                    }
                } else {                
                    // Non published message
                    _context.addPanelValidationMessage(MessageType.ERROR, e.getMessage(), e.getMessage());
                }
                // Any validation failure blocks moving forward, even after the inputs were
                // updated.
                returnType = false;
            }
        }
        
        return returnType;
    }

    public boolean okPrev() {
        // Store the current field values in the inputs
        setCredentials(false);

        return true;
    }

    /**
     * Clears the hub checkbox's and hub URL's messages.
     */
    private void clearHubErrorMessages() {
        _context.clearValidationMessages(_hubCheckbox);
        _context.clearValidationMessages(_hubURL);
    }

    private void clearMoSErrorMessages() {
        _context.clearValidationMessages(_mosUsername);
        _context.clearValidationMessages(_mosPassword);
    }

    /**
     * Clears messages on the proxy checkbox and all four proxy fields.
     */
    private void clearProxyErrorMessages() {
        _context.clearValidationMessages(_proxyCheckbox);
        _context.clearValidationMessages(_proxyServer);
        _context.clearValidationMessages(_proxyPort);
        _context.clearValidationMessages(_proxyUsername);
        _context.clearValidationMessages(_proxyPassword);
    }
    
    /**
     * With skipOCM set, everything is cleared: the username, password and hub URL are unset, and
     * the flags are set so updates are neither sent through MOS nor through a proxy. Otherwise the
     * variables are written to match the radio buttons and checkboxes.
     */
    private void setCredentials(boolean skipOCM) {
        if (skipOCM) {
            resetMoSVariables(true);
            resetAdvanceVariables(true);
            return;
        } 
        
        if (_useAnonymousRadio.isSelected()) {
            // The email goes into the same variable that MOS uses for its username. On this path,
            // resetMoSVariables(false) below keeps that value and only unsets the password.
            _inputs.setVariable("MYORACLESUPPORT_USERNAME", _anonymousEmail.getText().trim());
        }
        
        // MOS credentials
        if (_useMOSradio.isSelected()) {
            _inputs.setVariable("MYORACLESUPPORT_USERNAME", _mosUsername.getText().trim());
            // Usernames and passwords are trimmed here, while the proxy password further down is
            // stored as typed.
            _inputs.setVariable("MYORACLESUPPORT_PASSWORD", _mosPassword.getText().trim());
            _inputs.setVariable("SECURITY_UPDATES_VIA_MYORACLESUPPORT", Boolean.TRUE);
        } else {
            resetMoSVariables(false);
        }
        
        if (_advancedCheckbox.isSelected()) {
            // Hub
            if (_hubCheckbox.isSelected()) {
                // Written only while the hub checkbox is on, so the hub check in okNext has
                // already rejected a blank URL on the okNext path.
                _inputs.setVariable("COLLECTOR_SUPPORTHUB_URL", _hubURL.getText().trim());
            } else {
                _inputs.unsetVariable("COLLECTOR_SUPPORTHUB_URL");
            }

            // Proxy
            if (_proxyCheckbox.isSelected()) {
                _inputs.setVariable("PROXY_HOST", _proxyServer.getText().trim());
                _inputs.setVariable("PROXY_PORT", _proxyPort.getText().trim());
                _inputs.setVariable("PROXY_USER", _proxyUsername.getText().trim());
                // DECLINE_SECURITY_UPDATES is set to false only on this branch.
                // createAdvancedPanel reads it back to decide whether the proxy checkbox starts
                // ticked.
                _inputs.setVariable("PROXY_PWD", _proxyPassword.getText());
                _inputs.setVariable("DECLINE_SECURITY_UPDATES", Boolean.FALSE);
            } else {
                // false keeps the hub URL written just above and clears only the proxy values.
                resetAdvanceVariables(false);
            }
        } else {
            // With advanced off, the hub and proxy variables are cleared even if their checkboxes
            // are still ticked inside the hidden panel.
            resetAdvanceVariables(true);
        }
    }
    
    /**
     * resetUserName is false on the anonymous path, so the email stored in
     * MYORACLESUPPORT_USERNAME survives. The password is always unset, and the MOS flag is set to
     * false.
     */
    private void resetMoSVariables(boolean resetUserName) {
        if (resetUserName) {
            _inputs.unsetVariable("MYORACLESUPPORT_USERNAME");            
        }
        _inputs.unsetVariable("MYORACLESUPPORT_PASSWORD");
        _inputs.setVariable("SECURITY_UPDATES_VIA_MYORACLESUPPORT", Boolean.FALSE);
    }
    
    /**
     * Each call sets DECLINE_SECURITY_UPDATES to true, which makes the proxy checkbox start
     * unticked the next time the page is built. resetHub controls whether the hub URL is removed
     * as well.
     */
    private void resetAdvanceVariables(boolean resetHub) {
        if (resetHub) {
            _inputs.unsetVariable("COLLECTOR_SUPPORTHUB_URL");
        }
        _inputs.unsetVariable("PROXY_HOST");
        _inputs.unsetVariable("PROXY_PORT");
        _inputs.unsetVariable("PROXY_USER");
        _inputs.unsetVariable("PROXY_PWD");
        _inputs.setVariable("DECLINE_SECURITY_UPDATES", Boolean.TRUE);
    }
    
    /**
     * Builds the hub and proxy rows in a nested GridBagLayout and seeds each field and checkbox
     * from the inputs. The field instances it creates are the ones createUI later wires listeners
     * to.
     */
    private JPanel createAdvancedPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // Enable Hub
        _hubCheckbox = new JCheckBox();
        GUIUtilities.configureButton(_hubCheckbox, _context.getI18nString(_namespace, "OCM.use.hub.checkbox.desc"));
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.left = 16;
        panel.add(_hubCheckbox, gbc);
        // The hub option starts ticked whenever a hub URL variable holds text.
        _hubCheckbox.setSelected(!StringUtil.isNullOrEmpty(_inputs.getStringValue("COLLECTOR_SUPPORTHUB_URL")));

        // Hub URL
        _hubURLLbl = new JLabel(_context.getI18nString(_namespace, "OCM.hub.url.desc"));
        _hubURL = new JTextField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        // An inset of 32, against 16 for the checkboxes, indents the fields beneath their checkbox
        // within this panel.
        gbc.insets.left = 32;
        gbc.insets.top = 6;
        gbc.insets.right = 8;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        panel.add(_hubURLLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        _hubURL.setText(_inputs.getStringValue("COLLECTOR_SUPPORTHUB_URL"));
        panel.add(_hubURL, gbc);

        // Enable Proxy
        _proxyCheckbox = new JCheckBox();
        GUIUtilities.configureButton(_proxyCheckbox, _context.getI18nString(_namespace, "OCM.use.proxy.checkbox.desc"));
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.top = 6;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets.left = 16;
        gbc.insets.bottom = 0;
        gbc.insets.right = 0;
        panel.add(_proxyCheckbox, gbc);

        // Proxy server
        _proxyServerLbl = new JLabel(_context.getI18nString(_namespace, "OCM.proxy.server.text"));
        _proxyServer = new JTextField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.insets.left = 32;
        gbc.insets.top = 6;
        gbc.insets.right = 8;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        panel.add(_proxyServerLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        // The host text is filled in before the proxy checkbox is set, because that checkbox
        // starts ticked only when a host is present and DECLINE_SECURITY_UPDATES is not "true".
        _proxyServer.setText(_inputs.getStringValue("PROXY_HOST"));
        panel.add(_proxyServer, gbc);
                
        // Initialize proxy checkbox from the inputs
        _proxyCheckbox.setSelected(!StringUtil.isNullOrEmpty(_proxyServer.getText()) && 
                !Boolean.parseBoolean(_inputs.getStringValue("DECLINE_SECURITY_UPDATES")));

        // Proxy port
        _proxyPortLbl = new JLabel(_context.getI18nString(_namespace, "OCM.proxy.port.text"));
        // The port field is sized to 6 columns and uses fill NONE, so it keeps that width instead
        // of stretching like the other fields.
        _proxyPort = new JTextField(6);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.insets.left = 32;
        gbc.insets.right = 8;
        panel.add(_proxyPortLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        _proxyPort.setText(_inputs.getStringValue("PROXY_PORT"));
        panel.add(_proxyPort, gbc);

        // Proxy username
        _proxyUsernameLbl = new JLabel(_context.getI18nString(_namespace, "OCM.proxy.username.text"));
        _proxyUsername = new JTextField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.insets.left = 32;
        gbc.insets.right = 8;
        panel.add(_proxyUsernameLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        _proxyUsername.setText(_inputs.getStringValue("PROXY_USER"));
        panel.add(_proxyUsername, gbc);

        // Proxy password
        _proxyPasswordLbl = new JLabel(_context.getI18nString(_namespace, "OCM.proxy.password.text"));
        _proxyPassword = new JPasswordField();
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.insets.left = 32;
        gbc.insets.right = 8;
        panel.add(_proxyPasswordLbl, gbc);
        gbc.gridx++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.insets.left = 0;
        gbc.insets.right = 0;
        // Resets the bottom inset so the last row adds no extra space below it.
        gbc.insets.bottom = 0;
        _proxyPassword.setText(_inputs.getStringValue("PROXY_PWD"));
        panel.add(_proxyPassword, gbc);

        return panel;
    }

    /**
     * Only toggles visibility. The hidden fields keep their values and enable states.
     */
    private void showAdvancedOptions(boolean value) {
        // Show or hide panel
        _advancedPanel.setVisible(value);
    }
    
    /**
     * The label is enabled or disabled together with its field, so a disabled group also looks
     * inactive.
     */
    private void enableMOSFields(boolean enabled) {
        _mosUsernameLbl.setEnabled(enabled);
        _mosUsername.setEnabled(enabled);
        _mosPasswordLbl.setEnabled(enabled);
        _mosPassword.setEnabled(enabled);
    }

    private void enableAnonFields(boolean enabled) {
        _anonymousEmailLbl.setEnabled(enabled);
        _anonymousEmail.setEnabled(enabled);
    }
    
    private void enableHubFields(boolean enabled) {
        _hubURLLbl.setEnabled(enabled);
        _hubURL.setEnabled(enabled);
    }

    private void enableProxyFields(boolean enabled) {
        _proxyServerLbl.setEnabled(enabled);
        _proxyServer.setEnabled(enabled);
        _proxyPortLbl.setEnabled(enabled);
        _proxyPort.setEnabled(enabled);
        _proxyUsernameLbl.setEnabled(enabled);
        _proxyUsername.setEnabled(enabled);
        _proxyPasswordLbl.setEnabled(enabled);
        _proxyPassword.setEnabled(enabled);
    }
    
    /**
     * Clears the validation messages of a fixed set of components whenever the document it listens
     * to changes. Each component is cast to JComponent when cleared.
     */
    private class ComponentDocumentListener implements DocumentListener {
        
        private Component[] _comps = null;
        
        public ComponentDocumentListener(Component... comps) {
            _comps = comps;
        }
        
        @Override
        public void changedUpdate(DocumentEvent e) {
            // Attribute changes clear the messages too, not just inserts and removals.
            clearMessage();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            clearMessage();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            clearMessage();
        }
        
        private void clearMessage() {
            // Clears every listed component on every change. It does not check whether a component
            // currently has a message.
            for (Component comp : _comps) {
                _context.clearValidationMessages((JComponent)comp);
            }
        }
    }
}
