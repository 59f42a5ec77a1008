package oracle.sysman.ois.oisu.oisue;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import oracle.ewt.alert.Alert;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * The dialog to allows expression editing.
 */
public class OisueExpressionEditorDlg extends BufferedDialog implements ActionListener
{
    private Frame m_oFrame; //Parent frame
    private OisueExpressionEditor m_pExpnEditor; //Expression editor object
    private OisueController m_oController; //Controller object
    private OisurOKPanel m_oOKPanel; //OKPanel object
    private OiscuExpression m_oExpression; // The new expression object.
    /**
     * Stays false unless OK completes, so closing any other way reads as not committed.
     */
    private boolean m_bOK=false; // Used to see which button was pressed.
    private String m_sHelpID;
    private OiscsInstallComponent m_oComponent;

    public OisueExpressionEditorDlg(Frame oFrame, OiscsInstallComponent oComponent,
                                    OiscuExpression oExpression, String sHelpTopic )
    {
        super(oFrame, true);

        // Need to create a new controller and set editor for it.
        m_oFrame = oFrame;
        // The controller is built before the editor, and setEditor below completes the two-way
        // link.
        m_oController = new OisueController( oComponent, null, false, oExpression, 1, null, null);
        m_pExpnEditor = new OisueExpressionEditor(oFrame, true, true, oComponent, m_oController );
        m_oController.setEditor( m_pExpnEditor );

        // Use an empty string literal if the editor has no text.
        if (m_pExpnEditor.getText().length() == 0 )
            m_pExpnEditor.setText("\"\"");
        // Compile messages from the controller go to the editor.
        m_oController.setMessageListener(m_pExpnEditor);
        m_sHelpID = sHelpTopic;
        initControls();
    }

    /**
     * Initializes the controls.
     */
    public void initControls(  )
    {
        setTitle(OisruUIResourceLoader.getString("S_EXCPN_MSG_DLG_TITLE"));
        setLayout(new BorderLayout(5, 5));

        m_oOKPanel = new OisurOKPanel(this);

        add("Center", m_pExpnEditor);
        add("South", m_oOKPanel);

        // Stretch out the dialog
        setSize(300, 200);

        validate();
        // Requesting focus at the end of initControls.
        m_pExpnEditor.requestFocus();
        WindowUtils.centerWindow( this, getParent() );
    }

    /**
     * Returns the Expression object created by the editor.
     */
    public OiscuExpression getExpression(  )
    {
        // Null unless OK was accepted.
        return m_oExpression;
    }

    /**
     * Returns a flag to indicate whether the editor was OK(Commited) or
     * not.
     */
    public boolean isCommited(  )
    {
        return m_bOK;
    }

    /**
     * Handles the different button events.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object oSource = e.getSource();
        if (oSource == m_oOKPanel.getOKButton())
        {
            onOKButtonClick();
        }
        else if (oSource == m_oOKPanel.getCancelButton())
        {
            onCancelButtonClick();
        }
        else if (oSource == m_oOKPanel.getHelpButton())
        {
            onHelpButtonClick();
        }
    }

    /**
     * Handles the OK button event.
     */
    public void onOKButtonClick(  )
    {
        // Check if there is an Expression
        if (this.m_pExpnEditor.getText().length() == 0)
        {
            // Uses the same default as the constructor, so an emptied editor compiles as an empty
            // string literal.
            this.m_pExpnEditor.setText("\"\"");
        }

        // Check for non-button compile
        int nStatus = this.m_pExpnEditor.nonButtonCompile();
        // 2 means lexical errors, 1 means compile errors or warnings, 0 means clean; see
        // nonButtonCompile.
        if (nStatus == 2)
        {
            // Display message about lexical errors and keep the dialog open.
            OisuaAlerter oAlert = new OisuaAlerter( m_oFrame );
            oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_CODEBLOCK_LEXICALERRORS_PRESENT"), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
            oAlert.dispose();
            this.m_pExpnEditor.requestFocus();
            return;
        }
        else if (nStatus == 1)
        {
            // Display message about compilation errors and ask the user
            // for action. On cancel we keep the dialog open, else we
            // save and dispose the dialog.
            OisuaAlerter oAlert = new OisuaAlerter( m_oFrame );
            oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_EXPRESSIONDLG_COMPILATIONERRORS_PRESENT"), OisruUIResourceLoader.getString("S_ERROR"), 0, 3);
            // Only status 1 keeps the dialog open; any other answer falls through and saves
            // despite the errors.
            switch (oAlert.getAlertStatus())
            {
                case Alert.YES:
                    oAlert.dispose();
                    this.m_pExpnEditor.requestFocus();
                    return;
            }
        }

        OiscuExpression exp = null;
        // A function or query being edited is not returned; the caller gets a new, empty
        // expression.
        if (m_oController.getEditable() instanceof OiscfObject)
        {
            // Return a new expression and not the function wrapper.
            exp = new OiscuExpression();
        }
        else
        {
            // Throws ClassCastException if the editable is neither an OiscfObject nor an
            // OiscuExpression.
            exp = (OiscuExpression)m_oController.getEditable();
        }
        m_oExpression = exp;
        m_bOK = true;
        // Hidden before dispose, so a modal show() returns and the caller can then read isCommited
        // and getExpression.
        setVisible(false);
        dispose();
    }

    /**
     * Event handler method for the cancel event.
     */
    public void onCancelButtonClick(  )
    {
        m_bOK = false;
        setVisible(false);
        dispose();
    }

    /**
     * Invokes Help
     */
    public void onHelpButtonClick(  )
    {
        // Busy cursor while help loads, restored once showHelp returns.
        OisuaCursorManager.getCursorManager().setBusyCursor();
        setHelpBook( "Swpkg" );
        setHelpTopic( "OisuiQueryWizard" );
        showHelp();
        OisuaCursorManager.getCursorManager().restoreCursor();
    }

    /**
     * Debug method.
     * @param    args    String[]
     */
    public static void main(String[] args) throws Exception
    {
        OiscsInstallComponent oComponent = null;
        if(args.length >= 1)
        {
            ObjectInputStream oStream = new ObjectInputStream(new FileInputStream(args[0]));
            oComponent = (OiscsInstallComponent)oStream.readObject();
            oStream.close();
        }
        Frame f = new Frame("Expression Editor");
        // Runs with a null expression; the dialog then shows the empty string literal default.
        OisueExpressionEditorDlg expdlg = new OisueExpressionEditorDlg(f, oComponent, null, "OisuiQueryWizard" );
        expdlg.show();
    }
}
