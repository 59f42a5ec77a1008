/*
 * Provides an editor panel for a single expression: typed text lives in a scrollable text area,
 * while compiling, finding a function or query at the caret, and the insert wizards go through the
 * base editor and its controller. The constructor stores the local variables and the
 * function/query flag, then createControls builds the menu rows and the text area, and finally
 * pushes any constants into the controller. Menu actions from the base editor arrive in the new*,
 * show* and otherVariable hooks, which insert wizard output at m_iCurrentCursorPosition;
 * textComponentFocusLost sets that position. Both compile methods run the controller's
 * compileExpression and then read its error and warning counts.
 */
package oracle.sysman.ois.oisu.oisue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;

/**
 * An OisueExpressionEditor object contains all the UI components required by a
 * class Expression editor.
 */
public class OisueExpressionEditor extends OisueEditor
{
    private LWTextArea m_lwTextArea;
    /**
     * Defaults to true but is overwritten by the full constructor; it decides whether the Function
     * and Query menu rows exist, whether onEdit does anything, and is passed as both boolean
     * arguments of compileExpression.
     */
    private boolean m_bAllowFnQuery = true;

    /**
     * Convenience form with no current variable, no local variables and no constants, and with
     * bShowCurVar false.
     */
    public OisueExpressionEditor( Frame f,
                                  boolean bTwoRowLayout,
                                  boolean bAllowFnQuery,
                                  OiscsInstallComponent oComponent,
                                  OisueIController oController )
    {
        this( f, bTwoRowLayout, bAllowFnQuery, oComponent,
              oController, null, false, null, null );
    }

    public OisueExpressionEditor( Frame f,
                                  boolean bTwoRowLayout,
                                  boolean bAllowFnQuery,
                                  OiscsInstallComponent oComponent,
                                  OisueIController oController,
                                  OiscsVariable oVariable,
                                  boolean bShowCurVar,
                                  OiscuUniqueVector uvLocalVars,
                                  OiscuUniqueVector uvConstants )
    {
        // The base editor is built first; the flag is then stored so createControls and later
        // onEdit and the compile methods all see the same value.
        super( f, oComponent, oController, oVariable, bShowCurVar );
        m_vLocalVars = uvLocalVars;
        m_bAllowFnQuery = bAllowFnQuery;
        createControls( bTwoRowLayout, m_bAllowFnQuery );
        // Update the controller's constants list.
        if ( uvConstants != null )
        {
            // The cast requires the controller to be an OisueController whenever constants are
            // supplied; another OisueIController implementation would throw ClassCastException
            // here.
            OisueController oUIController = ( OisueController )oController;
            oUIController.updateConstantsList( uvConstants.toVector() );
        }
    }

    /**
     * @return java.lang.String
     */
    public String getText()
    {
        // Returns an empty string rather than failing when the text area has not been created, so
        // callers such as the dialog's length check get 0.
        if ( m_lwTextArea != null )
        {
            return m_lwTextArea.getText();
        }
        else
        {
            return "";
        }
    }

    /**
     * This method creates the buttons and the controls
     */
    private void createControls( boolean bTwoRowlayout, boolean bAllowFnQuery )
    {

        // Each row pairs a resource-loaded label with a command string and is interpreted by the
        // base class's createControls; with function/query allowed there are 13 rows, otherwise
        // 10, the last three (the "-" row, Function and Query) being dropped.
        String[][] menuAndCommands; //Contains command Ids for the menus

        if ( bAllowFnQuery )
        {
            menuAndCommands = new String[][]
                              {
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWLOCVAR" ), ""},
                              {"!!", ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPVAR" ), ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPVAR_NEW" ), "NewCmpVar"},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPVAR_OTHERS" ), "MoreVar"},
                              {"!!", ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPCONST" ), ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPCONST_NEW" ), "NewCmpConst"},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPCONST_OTHERS" ), "MoreConst"},
                              {"!!", ""},
                              {"-", ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_INSERT_FUNCTION" ), "Function"},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_INSERT_QUERY" ), "Query"}
                              };
        }
        else
        {
            menuAndCommands = new String[][]
                              {
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWLOCVAR" ), ""},
                              {"!!", ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPVAR" ), ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPVAR_NEW" ), "NewCmpVar"},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPVAR_OTHERS" ), "MoreVar"},
                              {"!!", ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPCONST" ), ""},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPCONST_NEW" ), "NewCmpConst"},
                              {OisruUIResourceLoader.getString( "S_MENUPANEL_NEWCMPCONST_OTHERS" ), "MoreConst"},
                              {"!!", ""}
                              };
        }
        // The base class builds the menu panel from the rows; the flag is passed again so the base
        // class can make its own choices from it.
        super.createControls( menuAndCommands, bTwoRowlayout, bAllowFnQuery );

        // Create the text area
        m_lwTextArea = new LWTextArea();
        // The text area shows 5 rows, and the base editor's shared event listener is attached so
        // typing, clicks and focus changes in it reach the base class's handling.
        m_lwTextArea.setRows( 5 );
        m_lwTextArea.addKeyListener( m_eEventListener );
        m_lwTextArea.addMouseListener( m_eEventListener );
        m_lwTextArea.addFocusListener( m_eEventListener );

        //
        // Add the text area into a scrollbox for scrolling
        //
        ScrollBox sb = new ScrollBox( m_lwTextArea, 0, 0 );
        // Sets the scroll box's horizontal step to the helper's unit increment for this text area.
        OisuaUIHelper.setScrollIncrements( sb, m_lwTextArea, OisuaUIHelper.HORIZONTAL_UNIT_INCR );

        add( sb, "Center" );
    }

    /**
     * Replaces the text area contents with the text as updated by the super class.
     */
    public void updateAliases()
    {
        // Reads the whole current text, lets the base class rewrite the aliases in it, and
        // replaces the text area contents with the result.
        m_lwTextArea.setText( super.updateAliases( m_lwTextArea.getText() ) );

    }

    /**
     * Updates the text area contents against the given library table.
     */
    public void updateLibrary( Hashtable libTable )
    {
        // Same round trip as updateAliases, but the base class rewrites the text against the given
        // library table.
        m_lwTextArea.setText( super.updateLibrary( libTable, m_lwTextArea.getText() ) );
    }

    /**
     * onEdit method. Opens the wizard for the function or query at the caret.
     */
    protected void onEdit()
    {

        // Returns before touching the cursor when functions and queries are not allowed, so the
        // editor never opens their wizards.
        if ( !m_bAllowFnQuery )
        {
            return;
        }
        // The controller fills this point with the range of the function or query found at the
        // caret; replaceRange later uses x as start and y as end.
        Point insertRange = new Point();
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        // A busy cursor covers the lookup; it is switched to the default cursor before the wizard
        // so the user can work in it.
        oCM.setBusyCursor();
        try
        {
            String sText;
            m_iCursorPosition = m_lwTextArea.getCaretPosition();
            sText = m_lwTextArea.getText();
            OiscfFnQueryBaseWrapper fnQueryWrapper = m_oController.getFnQueryAt( sText, m_iCursorPosition, insertRange );
            fnQueryWrapper.toString( m_oComponent );
            oCM.setDefaultCursor();
            boolean bFinished = invokeQueryFnWizard( fnQueryWrapper );
            oCM.restoreCursor();
            if ( bFinished )
            {
                // The text is replaced only when the wizard reports it finished; a cancelled
                // wizard leaves the expression unchanged.
                m_lwTextArea.replaceRange( fnQueryWrapper.toString( m_oComponent ), insertRange.x, insertRange.y );
            }
        }
        catch ( TokenMgrError e )
        {
            // On a lexical error the selection runs from the saved caret for insertRange.x
            // characters; if the controller never filled the point, x is 0 and the selection is
            // empty at the caret.
            m_lwTextArea.select( m_iCursorPosition, m_iCursorPosition + insertRange.x );
        }
        catch ( OiscuNoSuchObjectException e )
        {
            // No function or query exists at the caret, so a modal alert reports it and is
            // disposed once closed.
            OisuaAlerter oAlert = new OisuaAlerter( m_oFrame );
            oAlert.displayProgressMessage( OisruUIResourceLoader.getString( "S_NO_FUNCN_QUERY_AVAILABLE" ),
                                           OisruUIResourceLoader.getString( "S_ERROR" ),
                                           0, 1 );
            oAlert.dispose();
        }
        // Runs after either catch block as well as after the normal path, so the cursor is
        // restored whichever handled outcome occurred.
        oCM.restoreCursor();
    }

    /**
     * onDelete method. Does nothing.
     */
    protected void onDelete()
    {
    }

    /**
     * Compiles the expression without showing the results.
     * Returns 0 if there are no errors or warnings, 1 if there are errors or
     * warnings and 2 on lexical errors.
     */
    public int nonButtonCompile()
    {
        // Runs the same compilation as onCompile but writes nothing to the message window, so the
        // dialog's OK handler can decide what to show.
        try
        {
            m_oController.compileExpression( m_lwTextArea.getText(), m_bAllowFnQuery, m_bAllowFnQuery );
        }
        catch ( TokenMgrError err )
        {
            // A lexical error returns 2 at once, before the error and warning counts are read,
            // since the compile did not complete.
            return 2;
        }

        int nErrors = m_oController.getErrors();
        int nWarnings = m_oController.getWarnings();

        // Warnings alone count as failure: 0 errors and 3 warnings gives 1, only 0 and 0 gives 0.
        if ( ( nErrors <= 0 ) && ( nWarnings <= 0 ) )
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * This method compiles the content of this expression editor and shows the
     * results in the message window. It returns false on lexical errors or if
     * there are errors or warnings.
     */
    public boolean onCompile()
    {
        boolean bTknMgrError = false;
        // The message window is initialised before compiling; the later null checks initialise it
        // again only if it is still missing.
        initMsgWindow();
        try
        {
            m_oController.compileExpression( m_lwTextArea.getText(), m_bAllowFnQuery, m_bAllowFnQuery );
        }
        catch ( TokenMgrError err )
        {
            // The lexical error is only flagged here so that reporting happens after the catch,
            // with the window guaranteed to exist.
            bTknMgrError = true;
        }
        if ( bTknMgrError )
        {
            if ( m_fMessageWindow == null )
            {
                initMsgWindow();
            }
            m_fMessageWindow.appendAndShow( OisruUIResourceLoader.getString( "S_CODEBLOCK_LEXICALERRORS_PRESENT" ) );
            return false;
        }
        int nErrors = m_oController.getErrors();
        int nWarnings = m_oController.getWarnings();
        // Both counts must be zero to report success and return true; any error or warning goes to
        // the formatted branch and returns false.
        if ( ( nErrors <= 0 ) && ( nWarnings <= 0 ) )
        {
            //We will be here only if there are no errors or warnings.
            if ( m_fMessageWindow == null )
            {
                initMsgWindow();
            }
            m_fMessageWindow.appendAndShow( OisruUIResourceLoader.getString( "S_COMPILATION_RESULTS" ) );
            return true;
        }
        else
        {
            // First create the substitution array
            // Here insert the no. of erros and no. of warnings
            Object[] args =
            {
                new Integer( nErrors ), new Integer( nWarnings )
            };

            // The arguments are passed errors first and warnings second, so 2 errors and 1 warning
            // fill the pattern's arguments 0 and 1 with 2 and 1.
            String sResultMsg = MessageFormat.format( OisruUIResourceLoader.getString( "S_COMPILATION_RESULTS_WITHERRORS" ), args );
            if ( m_fMessageWindow == null )
            {
                initMsgWindow();
            }

            m_fMessageWindow.appendAndShow( sResultMsg );
            return false;
        }
    }


    /**
     * Cut action. Does nothing.
     */
    protected void onCut()
    {
    }

    /**
     * Copy action. Does nothing.
     */
    protected void onCopy()
    {
    }

    /**
     * Paste action. Does nothing.
     */
    protected void onPaste()
    {
    }

    /**
     * Captures the position of the caret if the text was modified.
     */
    protected void onLineChange( boolean bEnterPressed )
    {
        // Acts only after an edit: the modified flag is cleared and the caret saved in
        // m_iCursorPosition, which is separate from m_iCurrentCursorPosition used by the insert
        // actions.
        if ( m_bModified )
        {

            m_bModified = false;
            m_iCursorPosition = m_lwTextArea.getCaretPosition();
        }
    }

    /**
     * A null template, as when the wizard returns nothing, leaves the text untouched; otherwise
     * the constant is inserted at the position saved on focus loss and focus returns to the text
     * area.
     */
    protected void newConstant()
    {
        String sTemplate = invokeNewConstantWizard();
        if ( sTemplate != null )
        {
            Vector errVector = null;
            m_bModified = false;
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    // method defined only to fullfil the parant method requirement
    protected void newComment()
    {

    }

    /**
     * Same flow as newConstant, using the new-variable wizard's template and clearing the modified
     * flag before inserting.
     */
    protected void newVariable()
    {
        String sTemplate = invokeNewVariableWizard();
        if ( sTemplate != null )
        {
            Vector errVector = null;
            m_bModified = false;
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    /**
     * Unlike the new* actions, the show-all inserts leave m_bModified as it was.
     */
    protected void showAllVariables()
    {
        String sTemplate = invokeShowAllVariables();
        if ( sTemplate != null )
        {
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    protected void showAllConstants()
    {
        String sTemplate = invokeShowAllConstants();
        if ( sTemplate != null )
        {
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    protected void showAllLocalVariables()
    {
        String sTemplate = invokeShowAllLocals();
        if ( sTemplate != null )
        {
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    /**
     * Inserts the wrapper's no-argument toString form, unlike onEdit, which uses the form that
     * takes the component.
     */
    protected void newFunction()
    {
        Vector errVector = null;
        OiscfFunctionWrapper ofw = null;
        if ( ( ofw = invokeFnWizard() ) != null )
        {
            String strFn;
            String sText = m_lwTextArea.getText();
            strFn = new String();
            m_lwTextArea.insert( ofw.toString(), m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    protected void newQuery()
    {
        Vector errVector = null;
        OiscfQueryWrapper oqw = null;
        if ( ( oqw = invokeQueryWizard() ) != null )
        {
            String strQuery;
            String sText = m_lwTextArea.getText();
            strQuery = new String();
            m_lwTextArea.insert( oqw.toString(), m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    /**
     * Adding new Condition. Does nothing.
     */
    protected void newCondition()
    {

    }

    protected void newLoop()
    {

    }

    protected void newBreak()
    {

    }

    protected void newContinue()
    {

    }

    protected void newReturn()
    {

    }

    /**
     * The command prefix selects the source; only the CV_ branch clamps the position, so with 8
     * characters of text and a saved position of 12 the name goes in at 8. Commands with any other
     * prefix are ignored.
     */
    protected void otherVariable( String actionCommand )
    {
        if ( actionCommand.startsWith( "CV_" ) )
        {
            String sTemplate = actionCommand.substring( "CV_".length() );
            int iInsertPosition;
            if ( m_iCurrentCursorPosition > m_lwTextArea.getText().length() )
            {
                iInsertPosition = m_lwTextArea.getText().length();
            }
            else
            {
                iInsertPosition = m_iCurrentCursorPosition;
            }
            m_lwTextArea.insert( sTemplate, iInsertPosition );
            m_lwTextArea.requestFocus();
        }
        else if ( actionCommand.startsWith( "LV_" ) )
        {
            String sTemplate = actionCommand.substring( "LV_".length() );
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
        else if ( actionCommand.startsWith( "CC_" ) )
        {
            String sTemplate = actionCommand.substring( "CC_".length() );
            m_lwTextArea.insert( sTemplate, m_iCurrentCursorPosition );
            m_lwTextArea.requestFocus();
        }
    }

    /**
     * method defined to fullfil the parent method declaration.
     */
    protected void newLocVarBool()
    {

    }

    /**
     * method defined to fullfil the parent method declaration.
     */
    protected void newLocVarString()
    {

    }

    /**
     * method defined to fullfil the parent method declaration.
     */
    protected void newLocVarNumber()
    {

    }

    /**
     * method defined to fullfil the parent method declaration.
     */
    protected void newLocVarStrList()
    {

    }

    /**
     * Description: This method sets the m_iCurrentCursorPosition to the current
     * caret position.
     * In: -- NONE --.
     * Return: void.
     * Throws: -- NONE --.
     */
    protected void textComponentFocusLost()
    {
        // Saving the caret on focus loss lets inserts triggered after focus has left the text area
        // still use the place where the user was typing.
        m_iCurrentCursorPosition = m_lwTextArea.getCaretPosition();
    }

    /**
     * Does nothing for the expression editor.
     */
    public void checkForDisablity()
    {
        return;
    }

    /**
     * This method is used by the dialog to uniformly enable/disable buttons on the dialog.
     * @param flag true to enable, false to disable
     * @return void
     */
    public void setAllControl( boolean flag )
    {
        // The text area is switched first, then the base class switches its own controls to the
        // same state.
        m_lwTextArea.setEnabled( flag );
        super.setAllControl( flag );
    }

    /**
     * This method returns the initial Focus.
     * @param : -- NONE --
     * @return Component
     */
    public Component getInitialFocus()
    {
        // The text area is the component the dialog should focus first.
        return m_lwTextArea;
    }

    public void setText( String sData )
    {
        m_lwTextArea.setText( sData );
    }

    /**
     * This method is to be used to refresh the data shown
     * in the TextArea.
     */
    public void refreshTextArea()
    {
        // Does nothing until a controller is set; afterwards the shown text matches the
        // controller, so the modified flag is cleared.
        if ( m_oController != null )
        {
            setText( m_oController.getText() );
            m_bModified = false;
        }
    }

    /**
     * Debug method.
     * @param    args    String[]
     */
    public static void main( String[] args )
    throws Exception
    {
        // The optional first argument names a file holding a serialized install component; without
        // it the editor runs with a null component.
        OiscsInstallComponent oComponent = null;
        if ( args.length >= 1 )
        {
            ObjectInputStream oStream = new ObjectInputStream( new FileInputStream( args[0] ) );
            oComponent = ( OiscsInstallComponent ) oStream.readObject();
            oStream.close();
        }
        Frame f = new Frame( "Expression Editor" );
        Dialog dlg = new Dialog( f, "Expression Editor dialog", true );
        dlg.setSize( 550, 300 );
        // The editor is built with no controller and with functions and queries disabled, and the
        // controller is attached afterwards through setControllerObject.
        OisueExpressionEditor ce = new OisueExpressionEditor( f, true, false, oComponent, null);
        OisueController oController = new OisueController( oComponent, null, true, new OiscuExpression(), 1, null, null );
        ce.setControllerObject( oController );
        dlg.add( ce );
        // The dialog is modal, so show blocks until it is closed.
        dlg.show();
    }

}
