package oracle.sysman.ois.oisu.oisue;

import java.awt.BorderLayout;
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
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;

/**
 * An implementation of the code editor interface backed by a LWTextArea.
 *
 */
public class OisueCodeEditor extends OisueEditor
{
    /**
     * LWTextArea for code editing functionality
     */
	private LWTextArea m_lwTextArea;

    /**
     * Constructor for the code editor
     * @param f Frame    The container frame
     * @param oComponent OiscsInstallComponent The install component referred to by the script
     * @param oController Interface of controller that communicates with the model
     */
	public OisueCodeEditor(Frame f, OiscsInstallComponent oComponent, OisueIController oController)
	{
        super(f, oComponent, oController);

		// createControls must run before refreshTextArea, because refreshTextArea writes through
		// setText into m_lwTextArea.
		createControls();
        refreshTextArea();
    }

    /**
     * Constructor for the code editor
     * @param f Frame    The container frame
     * @param oComponent OiscsInstallComponent The install component referred to by the script
     * @param oController Interface of controller that communicates with the model
     * @param oCurrentVariable  The variable to use as "Selected Variable" for when it is not obvious
     * @param bShowCurVar       A flag to be used in conjunction with the variable flag
     */
	public OisueCodeEditor(Frame f, OiscsInstallComponent oComponent, OisueIController oController, OiscsVariable oCurrentVariable, boolean bShowCurVar)
	{
        super(f, oComponent, oController, oCurrentVariable, bShowCurVar);

		// Same order as the other constructor: the text area must exist before it is filled.
		createControls();
        refreshTextArea();
    }

	public void refreshTextArea()
	{
		if ( m_oController != null )
		{
            setText(m_oController.getText());
			// Loading the controller's text is not a user edit, so the modified flag is cleared
			// afterwards. With a null controller the area keeps its text and the flag is left
			// alone.
			m_bModified = false;
		}
	}

    /**
     * Creates the basic TextArea controls for the CodeEditor.
     */
    private void createControls()
    {
        // Each row pairs a display label with an action command. The "-" and "!!" rows and the
        // empty commands are read by OisueEditor.createControls, so the rows must stay in this
        // order.
        String[][] menuAndCommands =
        {
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWLOCVAR"), ""},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPVAR_NEW"), ""},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWLOCVAR_BOOL"), "NewBoolLocVar"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWLOCVAR_NUMBER"), "NewNumberLocVar"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWLOCVAR_STRING"), "NewStringLocVar"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWLOCVAR_STRINGLIST"), "NewStringListLocVar"},
            {"!!", ""},
            {"-", ""},
            {"!!", ""},

            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPVAR"), ""},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPVAR_NEW"), "NewCmpVar"},
            {"-", ""},
            {"!!", ""},

            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPCONST"), ""},
            {OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPCONST_NEW"), "NewCmpConst"},
            {"-", ""},
            {"!!", ""},

            {"-", ""},

            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_FUNCTION"), "Function"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_QUERY"), "Query"},
            {"-", ""},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_CONDITION"), "Condition"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_LOOP"), "Loop"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_CONTINUE"), "Continue"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_RETURN"), "Return"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_BREAK"), "Break"},
            {OisruUIResourceLoader.getString("S_MENUPANEL_INSERT_COMMENT"), "Comment"}
        };

        super.createControls(menuAndCommands, false);

        m_lwTextArea = new LWTextArea();

        // Key, mouse and focus events all go to the shared listener from the base class.
        m_lwTextArea.addKeyListener(m_eEventListener);
        m_lwTextArea.addMouseListener(m_eEventListener);
        m_lwTextArea.addFocusListener(m_eEventListener);

        ScrollBox sb = new ScrollBox(m_lwTextArea, 0, 0);
        OisuaUIHelper.setScrollIncrements(sb, m_lwTextArea, OisuaUIHelper.HORIZONTAL_UNIT_INCR);

        add(sb, BorderLayout.CENTER);
    }

    /**
     * Responds to the Edit Wizard button.
     */
    protected void onEdit()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();
        // Unlike the menu insertions, this reads the live caret, not the position saved on focus
        // loss.
        m_iCursorPosition = m_lwTextArea.getCaretPosition();

        // position of query/function in text
        Point insertRange = new Point();

        try
        {
            String sText = m_lwTextArea.getText();
            
            try
            {
                // A lexical error here is ignored and m_vLocalVars keeps its previous value. The
                // same text is parsed again just below, where that error leads to the outer
                // handler.
                m_vLocalVars = m_oController.getLocals(sText);
            }
            catch (TokenMgrError e)
            {
            }

            // Parse the text of the code block
            OiscfFnQueryBaseWrapper fnQueryWrapper = 
                    m_oController.getFnQueryAt(sText,
                                               m_iCursorPosition, 
                                               insertRange);

            fnQueryWrapper.toString(m_oComponent);
            // The busy cursor is dropped while the wizard runs and is restored once it returns.
            oCM.setDefaultCursor();
            // Put up the Function or Query pane as appropriate
            boolean bFinished = invokeQueryFnWizard(fnQueryWrapper);
            oCM.restoreCursor();
            if (bFinished)
            {
                // getFnQueryAt fills insertRange with the start (x) and end (y) offsets of the
                // function or query found at the caret. The edited text replaces that range in
                // place, and only a finished wizard changes the text.
                m_lwTextArea.replaceRange(fnQueryWrapper.toString(m_oComponent),
                            insertRange.x, insertRange.y);
            }
        }
        catch (TokenMgrError e)
        {
            // On a lexical error the text is left unchanged and focus goes back to the editor.
            m_lwTextArea.requestFocus();
        }
        catch (OiscuNoSuchObjectException e1)
        {
            m_lwTextArea.select(m_iCursorPosition, m_iCursorPosition + insertRange.x);
        }
        oCM.restoreCursor();
    }

	/**
	 * Set the given data to the text area
	 * @param sData The input text
	 */
	public void setText(String sData)
	{
		m_lwTextArea.clear();
        // The text is cleaned by OiscuHelper.clearBoxChars, not by this class's method of the same
        // name.
        m_lwTextArea.setText(OiscuHelper.clearBoxChars( sData ));
	}

    /**
     * Removes all carriage-return characters from the data.
     * @param sData the input data.
     * @return the stripped data.
     */
    public String clearBoxChars(String sData)
    {
        // Null and empty input both yield an empty string. Only '\r' characters are dropped, so
        // "a\r\nb" becomes "a\nb". If anything fails, the input is returned unchanged.
        String szRet = new String("");
		if (sData == null || sData.length() == 0)
		{
			return szRet;
		}
		try
		{
			int iLen = sData.length();
			for (int i=0; i<iLen; i++)
			{
				char ch = sData.charAt(i);
				if ( ch != '\r' )
				{
                    szRet = szRet + ch;
				}
			}
		} catch (Exception e)
		{
			szRet = sData;
		}
		return szRet;
    }

	/**
	 * Get the initial focus to this code editor
	 */
	public Component getInitialFocus()
	{
        // The caret is moved to the start every time initial focus is requested.
        m_lwTextArea.setCaretPosition(0);
		return m_lwTextArea;
	}

    /**
     * Nothing to be done if the Delete button is clicked.
     */
    protected void onDelete()
    {
    	// do nothing here
    }

    /**
     * Sets the current variable
     * @param oVariable OiscsVariable
     */
    public void setCurrentVariable(OiscsVariable oVariable)
    {
        m_oCurVariable = oVariable;
    }

    /**
     * Sets whether the current variable is shown
     * @param bShow boolean
     */
    public void setShowCurrentVariable(boolean bShow)
    {
        m_bShowCurVariable = bShow;
    }

    /**
     * Nothing to be done if the Line Change button is clicked.
     * @param bEnterPressed A flag indicating which command to issue
     */
    protected void onLineChange(boolean bEnterPressed)
    {
	// do nothing here
    }

    /**
     * Allow the user to add a new constant into the component.
     */
    protected void newConstant()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();
        String sTemplate = invokeNewConstantWizard();

        if (sTemplate != null)
        {
            Vector errVector = null;
            m_bModified = true;
            m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }

        oCM.restoreCursor();
    }

    /**
     * Allow the user to add a new variable into the component.
     */
    protected void newVariable()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();
        String sTemplate = invokeNewVariableWizard();

        if (sTemplate != null)
        {
            Vector errVector = null;
            m_bModified = true;
            m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }
        oCM.restoreCursor();
    }

    /**
     * Allow the user to view all the constants in the component.
     */
    protected void showAllConstants()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = invokeShowAllConstants();

        if (sTemplate != null)
        {
            m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }

        oCM.restoreCursor();
    }

    /**
     * Allow the user to view all the customvariable in the component.
     */
    protected void showAllVariables()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = invokeShowAllVariables();

        if (sTemplate != null)
        {
            m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }

        oCM.restoreCursor();
    }

    /**
     * Allow the user to view all the local variables in the component.
     */
    protected void showAllLocalVariables()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = invokeShowAllLocals();

        if (sTemplate != null)
        {
            m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }

        oCM.restoreCursor();
    }

    /**
     * Allow the user to add a new function into this editor.
     */
    protected void newFunction()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        Vector errVector = null;
        OiscfFunctionWrapper ofw = null;

        if ((ofw = invokeFnWizard()) != null)
        {
            m_lwTextArea.insert(ofw.toString(), m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }

        oCM.restoreCursor();
    }

    /**
     * Allow the user to add a new query into this editor.
     */
    protected void newQuery()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();
        Vector errVector = null;
        OiscfQueryWrapper oqw = null;

        if ((oqw = invokeQueryWizard()) != null)
        {
            m_lwTextArea.insert(oqw.toString(), m_iCurrentCursorPosition);
            m_lwTextArea.requestFocus();
        }
        oCM.restoreCursor();
    }

    /**
     * Add an "If" condition.
     */
    protected void newCondition()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = "if( @expression@ )\n{\n\n}\n";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        // Selects the first @...@ placeholder, both @ signs included, so typing replaces it. For
        // "if( @expression@ )", lab is 4 and rab is 10 + 1 = 11. The selection then runs from
        // offset 4 to 4 + 11 + 1 = 16, exclusive, which covers the 12 characters of
        // "@expression@".
        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);

        oCM.restoreCursor();
    }

    /**
     * Add a loop.
     */
    protected void newLoop()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = "for @local variable@ = @start@ to @stop@ step 1\n{\n\n}\n";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        // Only the first placeholder is selected; "@start@" and "@stop@" stay in the text for the
        // user to edit. Here lab is 4 and "local variable" is 14 characters, so rab is 15 and the
        // selection ends at offset 20, just past the closing @.
        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);

        oCM.restoreCursor();
    }

    /**
     * Add a break.
     */
    protected void newBreak()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = "break;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        oCM.restoreCursor();
    }

    /**
     * Add a comment and place the caret inside it.
     */
    protected void newComment()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = "/*  */";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.setCaretPosition(m_lwTextArea.getCaretPosition() - 4);
        m_lwTextArea.requestFocus();

        oCM.restoreCursor();
    }

    /**
     * Add a continue.
     */
    protected void newContinue()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = "continue;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        oCM.restoreCursor();
    }

    /**
     * Add a return.
     */
    protected void newReturn()
    {
        OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();

        String sTemplate = "return @expression@;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        // For "return @expression@;", lab is 7 and rab is 11, so offsets 7 to 19 are selected.
        // That covers "@expression@" and leaves the semicolon outside the selection.
        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);

        oCM.restoreCursor();
    }
	
	/**
	 * Inserts the identifier named by a prefixed action command (CV_, LV_ or CC_).
	 */
	protected void otherVariable(String actionCommand)
	{
		OisuaCursorManager oCM = OisuaCursorManager.getCursorManager();
        oCM.setBusyCursor();
		if(actionCommand.startsWith("CV_"))
		{
			 // The prefix is stripped and the rest is inserted as is, so "LV_count" inserts
			 // "count". A command with none of the three prefixes inserts nothing, but the cursor
			 // is still restored.
			 String sTemplate = actionCommand.substring("CV_".length());
			 
			 m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
 			 m_lwTextArea.requestFocus();
		}
		else if(actionCommand.startsWith("LV_"))
		{
			String sTemplate = actionCommand.substring("LV_".length());
			
			 m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
 			 m_lwTextArea.requestFocus();
		}
		else if(actionCommand.startsWith("CC_"))
		{
			 String sTemplate = actionCommand.substring("CC_".length());
			 
			 m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
 			 m_lwTextArea.requestFocus();
		}
		oCM.restoreCursor();
	}

    /**
     * Add a boolean local variable.
     */
    protected void newLocVarBool()
    {
        // These local variable actions set the cursor through OisuaUIHelper on this component
        // instead of through the cursor manager.
        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        String sTemplate = "boolean @LocVar@;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        // For "boolean @LocVar@;", lab is 8 and rab is 7, selecting offsets 8 to 16, the 8
        // characters of "@LocVar@". The other local variable actions repeat this with a different
        // keyword, so lab shifts with the keyword length.
        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);

        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
    }

    /**
     * Add a string local variable.
     */
    protected void newLocVarString()
    {
        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        String sTemplate = "string @LocVar@;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);
        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
    }

    /**
     * Add a number local variable.
     */
    protected void newLocVarNumber()
    {
        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        String sTemplate = "number @LocVar@;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);

        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
    }

    /**
     * Add a stringlist local variable.
     */
    protected void newLocVarStrList()
    {
        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        String sTemplate = "stringlist @LocVar@;";

        m_lwTextArea.insert(sTemplate, m_iCurrentCursorPosition);
        m_lwTextArea.requestFocus();

        int lab = sTemplate.indexOf("@");
        String s = sTemplate.substring(lab+1);
        int rab = s.indexOf("@") + 1;
        m_lwTextArea.select(m_iCurrentCursorPosition + lab,
                m_iCurrentCursorPosition + lab + rab + 1);
        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
    }

    /**
     * Called when the component loses focus
     */
    protected void textComponentFocusLost()
    {
        // Menu and wizard insertions go in at m_iCurrentCursorPosition, and this is the only place
        // in this class that refreshes it. The insertion point is therefore the caret position at
        // the moment the text area last lost focus.
        m_iCurrentCursorPosition = m_lwTextArea.getCaretPosition();
    }

    /**
     * Updates the aliases of the parsed text
     */
    public void updateAliases()
	{
        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        Point selectionIndexes = new Point();
        int startIndex = m_lwTextArea.getSelectionStart();
		int endIndex = m_lwTextArea.getSelectionEnd();

        m_iCursorPosition = m_lwTextArea.getCaretPosition();

		try
		{
	        // The whole text is replaced with the base class's rewritten version. A lexical error
	        // leaves the text as it was.
	        m_lwTextArea.setText(super.updateAliases(m_lwTextArea.getText()));
		}
		catch (TokenMgrError e)
		{
            m_lwTextArea.requestFocus();
		}
        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
    }

    /**
     * Updates the code text using the given library table.
     */
    public void updateLibrary(Hashtable libTable)
    {

        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        // The base class rewrites the whole text against libTable, and its result replaces the
        // text.
        m_lwTextArea.setText(super.updateLibrary(libTable, m_lwTextArea.getText()));

        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
	}

    /**
     * Compiles a script to locate errors
     * @return boolean Indication for success or failure
     */
    public boolean onCompile()
    {

        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

        // The message window is created before compiling; the null checks below create it again
        // only if it is still missing.
        initMsgWindow();
		try
		{
            m_oController.compileCode(m_lwTextArea.getText());
		}
		catch (TokenMgrError err)
		{
			// A lexical error returns here, before the error and warning counts are read.
			if ( m_fMessageWindow == null )
				initMsgWindow();

			m_fMessageWindow.appendAndShow(OisruUIResourceLoader.getString("S_CODEBLOCK_LEXICALERRORS_PRESENT"));

            OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);

			return false;
		}

		int nErrors = m_oController.getErrors();
		int nWarnings = m_oController.getWarnings();

		// Success needs zero errors and zero warnings; any warning alone makes the method return
		// false.
		if ( nErrors <= 0 && nWarnings <= 0 )
		{
			if ( m_fMessageWindow == null )
				initMsgWindow();
			
			m_fMessageWindow.appendAndShow (OisruUIResourceLoader.getString("S_COMPILATION_RESULTS"));

            OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);

			return true;
		}
        
        // The format receives the error count as {0} and the warning count as {1}, so 2 errors and
        // 1 warning fill {0} with 2 and {1} with 1.
        Object[] args = {new Integer(nErrors), new Integer(nWarnings)};
        String sResultMsg = MessageFormat.format(OisruUIResourceLoader.getString("S_COMPILATION_RESULTS_WITHERRORS"), args);
		
		if ( m_fMessageWindow == null ) initMsgWindow();
		
		m_fMessageWindow.appendAndShow(sResultMsg);

        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);

		return false;
    }

    /**
     * Compiles a script to locate errors. This is for non-button based compilation, namely the
     * auto compilation module which should not present a message window
     * @return boolean Indication for success or failure
     */
    public boolean nonButtonCompile()
    {

        OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);

		try
		{
            // Only a lexical error yields false here. The controller's error and warning counts
            // are not checked, so a script with compile errors still returns true.
            m_oController.compileCode(m_lwTextArea.getText());
		}
		catch (TokenMgrError err)
		{
            OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);

			return false;
		}

        OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);

		return true;
    }

    /**
     * Nothing to be done if the Cut button is clicked.
     */
    protected void onCut()
    {
        // do nothing here
    }

    /**
     * Nothing to be done if the Copy button is clicked.
     */
    protected void onCopy()
    {
        // do nothing here
    }

    /**
     * Nothing to be done if the Paste button is clicked.
     */
    protected void onPaste()
    {
        // do nothing here
    }

    /**
     * Returns the currentLine as a string
     * @param nCursorPos int The cursor position
     * @return String The current line as a text string
     */
   private String getCurrentLineText(int  nCursorPos)
    {
        String contents = m_lwTextArea.getText();
        // lastIndexOf finds the newline at or before the cursor, and the +1 moves past it. For
        // "ab\ncd" with the cursor at 4, the newline is at 2 and the line starts at 3. No later
        // newline is found, so the end is 5 and the result is "cd".
        int startIndex = Math.max (0, contents.lastIndexOf ("\n", nCursorPos));
		if (startIndex != 0)
			startIndex += 1;        // Skip the newline of the preceding line
        int endIndex = contents.indexOf ("\n", nCursorPos);

        if (endIndex == -1)
            endIndex = contents.length ();
        else
            endIndex = Math.min (endIndex, contents.length ());

        contents = contents.substring (startIndex, endIndex);
        return contents;
    }

    /**
     * Returns a point which contains the starting and ending indexes of the current line
     * @param nCursorPos int The cursor position
     * @return Point Containing the starting and ending indices of the current line
     */
    private Point getCurrentLineIndexes(int nCursorPos)
    {
        String contents = m_lwTextArea.getText();
        // Same bounds as getCurrentLineText, returned as x = start and y = exclusive end; "ab\ncd"
        // at 4 gives (3, 5).
        int startIndex = Math.max (0, contents.lastIndexOf ("\n", nCursorPos));
        if ( startIndex != 0 )
			startIndex += 1;        // Skip the newline of the preceding line
        
        int endIndex = contents.indexOf ("\n", nCursorPos);

        if (endIndex == -1)
            endIndex = contents.length ();
        else
            endIndex = Math.min (endIndex, contents.length ());

        return new Point (startIndex, endIndex);
    }
    
    /**
     * Inserts an action that you can modify
     */
    protected void onInsert ()
    {
    	OisuaUIHelper.setCursor(Frame.WAIT_CURSOR, this);
		// Local variables are reparsed before the base insert runs, so it sees the current
		// declarations; a lexical error keeps the previous list.
		m_oController.calledFromInsert();      

		try
        {
            m_vLocalVars = m_oController.getLocals(m_lwTextArea.getText());
        }
        catch (TokenMgrError e)
        {
        }
		
		m_oController.setMesgListener();
		super.onInsert();
		OisuaUIHelper.setCursor(Frame.DEFAULT_CURSOR, this);
	}

	/**
	 * Returns the 1-based line number of the given cursor position
	 */
	private int getLineNumber( int iCursorPosition )
	{
		String contents = m_lwTextArea.getText();
        int iLineNum = 1;
        int iEOLIndex = contents.lastIndexOf ("\n", iCursorPosition);
        while ( iEOLIndex != -1 )
        {
			iLineNum++;
			iEOLIndex = contents.lastIndexOf ("\n", iEOLIndex-1);
        }

		return iLineNum;
	}
	
	/**
	 * Returns the text in this block
	 * @return String The code text
	 */
	public String getCodeText()
	{
		return m_lwTextArea.getText();
	}

	/**
	* Does nothing in the code editor.
	*/
	public void checkForDisablity()
	{
	}

    /**
     * Sets the enabling status of all the controls in the component
     * @param flag boolean True for enabling; False for disabling
     */
    public void setAllControl(boolean flag)
    {
    	// The text area is switched first, then the base class controls.
    	m_lwTextArea.setEnabled(flag);
		
    	super.setAllControl(flag);
    }

	/**
	 * A standalone harness for the editor. An optional first argument names a file holding a
	 * serialized OiscsInstallComponent.
	 */
	public static void main(String[] args) throws Exception
	{				
		OiscfCatalog catalog = OiscfCatalog.getCatalog();
		catalog.setCatalogLocation("d:\\ajantabeta\\application\\actions", 0);
		catalog.setCatalogLocation("d:\\ajantabeta\\application\\dialogs", 2);
		catalog.setCatalogLocation("d:\\ajantabeta\\application\\queries", 1);

		catalog.loadDefaultLibraries(0);
		catalog.loadDefaultLibraries(2);
		catalog.loadDefaultLibraries(1);

		OiscsInstallComponent oComponent = null;

		if(args.length >= 1)
		{
			ObjectInputStream oStream = new ObjectInputStream(new FileInputStream(args[0]));
			oComponent = (OiscsInstallComponent) oStream.readObject();
			oStream.close();
		}

		oComponent.getIdentifierManager().getAllVariables();

		// With a null controller, refreshTextArea does nothing and the editor opens empty.
		OisueController oController = null;
	
		Frame f = new Frame("Code Editor");

		// The dialog is modal, so show blocks until it is closed.
		Dialog dlg = new Dialog(f, "Code Editor dialog", true);

		OisueCodeEditor ce = new OisueCodeEditor(f, oComponent, oController);

		dlg.setSize(550, 400);

		dlg.add(ce);

		dlg.show();
    }
}
