/*
 * Base class for the code and expression editors: it owns the buttons, the Insert popup and the
 * text listener, and leaves the text component and every insert action to subclasses through
 * abstract methods. Button and menu events all arrive at actionPerformed, which maps fixed command
 * strings to those actions. The controller supplies the text, the locals, the constants and the
 * call parsing; the component supplies variables and constants; compile messages come back here as
 * an OiscgIMessageListener and go to the compile window. createControls must run before the
 * buttons exist, and the Insert menu is rebuilt on each show so its identifier lists follow the
 * current text.
 */
package oracle.sysman.ois.oisu.oisue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisui.OisuiFunctionDialog;
import oracle.sysman.ois.oisu.oisui.OisuiQueryWizard;
import oracle.sysman.ois.oisu.oisui.OisuiVariableManager;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The common part of the code and expression editors: the Insert / Edit /
 * Compile buttons, the Insert menu built from {label, command} rows, the
 * listener of the text component, the compilation window and the wizards
 * that produce the text inserted.
 * <p>
 * Insert menu rows: a row with an empty command opens a submenu named by the
 * label, "!!" closes the current submenu, "-" is a separator, any other row
 * is an item sending its command. The submenus named S_MENUPANEL_NEWLOCVAR,
 * S_MENUPANEL_NEWCMPVAR and S_MENUPANEL_NEWCMPCONST also list the existing
 * locals (LV_name), variables (CV_name) and constants (CC_name).
 */
public abstract class OisueEditor extends EwtContainer
  implements ActionListener, OiscgIMessageListener
{
  /**
   * Commands of the three buttons, kept apart from the menu commands so actionPerformed can tell
   * them apart.
   */
  private static final String CMD_INSERT = "OisueInsert";
  private static final String CMD_EDIT = "OisueEdit";
  private static final String CMD_COMPILE = "OisueCompile";
  /**
   * Element class for the vector allVariables builds when the current variable is listed first.
   */
  private static final String VARIABLE_CLASS = "oracle.sysman.ois.oisc.oiscs.OiscsVariable";

  protected Frame m_oFrame;
  protected OiscsInstallComponent m_oComponent;
  protected OisueIController m_oController;
  protected OiscsVariable m_oCurVariable;
  /**
   * When set, allVariables lists m_oCurVariable ahead of the component's variables.
   */
  protected boolean m_bShowCurVariable;
  /** Set on each key typed, cleared when the text is loaded or read back. */
  protected boolean m_bModified;
  /** Caret position read by the edit actions. */
  protected int m_iCursorPosition;
  /** Caret position when the text component last lost the focus: where inserts go. */
  protected int m_iCurrentCursorPosition;
  /**
   * When set, used as the locals list instead of scanning the text.
   */
  protected OiscuUniqueVector m_vLocalVars;
  /**
   * Created on the first message or by initMsgWindow.
   */
  protected OisueCompileWindow m_fMessageWindow;
  /** Listens to the keys, mouse and focus of the text component. */
  protected OisueEventListener m_eEventListener = new OisueEventListener();

  /**
   * The Insert menu rows given to createControls; null gives an empty menu.
   */
  private String[][] m_asMenuAndCommands;
  /**
   * False keeps the Edit button disabled and makes double clicks do nothing.
   */
  private boolean m_bAllowFnQuery = true;
  private PushButton m_btnInsert;
  private PushButton m_btnEdit;
  private PushButton m_btnCompile;

  public OisueEditor(Frame f, OiscsInstallComponent oComponent, OisueIController oController)
  {
    this(f, oComponent, oController, null, false);
  }

  public OisueEditor(Frame f, OiscsInstallComponent oComponent, OisueIController oController,
                     OiscsVariable oCurVariable, boolean bShowCurVar)
  {
    m_oFrame = f;
    m_oComponent = oComponent;
    m_oController = oController;
    m_oCurVariable = oCurVariable;
    m_bShowCurVariable = bShowCurVar;
    setLayout(new BorderLayout(5, 5));
  }

  /** Sets the controller afterwards (editors built with none). */
  public void setControllerObject(OisueController oController)
  {
    // Registering the editor lets the controller refresh it and route messages to it; null clears
    // the controller without either step.
    m_oController = oController;
    if (oController != null)
    {
      oController.setEditor(this);
      refreshTextArea();
    }
  }

  // ------------------------------------------------------------ layout

  protected void createControls(String[][] asMenuAndCommands, boolean bTwoRowLayout)
  {
    createControls(asMenuAndCommands, bTwoRowLayout, true);
  }

  /**
   * Builds the button row (North); the subclass adds its text component in the
   * center. bTwoRowLayout stacks the buttons in a column at the right instead.
   */
  protected void createControls(String[][] asMenuAndCommands, boolean bTwoRowLayout,
                                boolean bAllowFnQuery)
  {
    m_asMenuAndCommands = asMenuAndCommands;
    m_bAllowFnQuery = bAllowFnQuery;
    m_btnInsert = OisurUIWidgetFactory.getButton("S_EDITOR_INSERT");
    m_btnEdit = OisurUIWidgetFactory.getButton("S_EDITOR_EDIT");
    m_btnCompile = OisurUIWidgetFactory.getButton("S_EDITOR_COMPILE");
    m_btnInsert.setActionCommand(CMD_INSERT);
    m_btnEdit.setActionCommand(CMD_EDIT);
    m_btnCompile.setActionCommand(CMD_COMPILE);
    m_btnInsert.addActionListener(this);
    m_btnEdit.addActionListener(this);
    m_btnCompile.addActionListener(this);
    // Edit starts disabled when functions and queries are not allowed.
    m_btnEdit.setEnabled(bAllowFnQuery);

    EwtContainer pButtons = new EwtContainer();
    if (bTwoRowLayout)
    {
      EwtContainer pColumn = new EwtContainer();
      // Zero rows and one column: the buttons stack vertically with 5 pixels between them.
      pColumn.setLayout(new GridLayout(0, 1, 0, 5));
      pColumn.add(m_btnInsert);
      pColumn.add(m_btnEdit);
      pColumn.add(m_btnCompile);
      pButtons.setLayout(new BorderLayout());
      // Placed North inside a BorderLayout so the column keeps its preferred height instead of
      // stretching down the side.
      pButtons.add("North", pColumn);
      add(pButtons, BorderLayout.EAST);
    }
    else
    {
      pButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
      pButtons.add(m_btnInsert);
      pButtons.add(m_btnEdit);
      pButtons.add(m_btnCompile);
      add(pButtons, BorderLayout.NORTH);
    }
  }

  /** Enables or disables the buttons (the subclass does its text component). */
  public void setAllControl(boolean bFlag)
  {
    // Does nothing before createControls; Edit stays off when functions and queries are not
    // allowed, whatever bFlag is.
    if (m_btnInsert != null)
    {
      m_btnInsert.setEnabled(bFlag);
      m_btnEdit.setEnabled(bFlag && m_bAllowFnQuery);
      m_btnCompile.setEnabled(bFlag);
    }
  }

  public void requestFocus()
  {
    // Focus goes to the component the subclass names, or to this container when it names none.
    Component c = getInitialFocus();
    if (c != null)
      c.requestFocus();
    else
      super.requestFocus();
  }

  // ------------------------------------------------------------ actions

  public void actionPerformed(ActionEvent e)
  {
    // Menu items built here send their row's command or an LV_/CV_/CC_ name, all handled by
    // runCommand.
    String sCmd = e.getActionCommand();
    if (CMD_INSERT.equals(sCmd))
      onInsert();
    else if (CMD_EDIT.equals(sCmd))
      onEdit();
    else if (CMD_COMPILE.equals(sCmd))
      onCompile();
    else
      runCommand(sCmd);
  }

  /** Shows the Insert menu under the Insert button. */
  protected void onInsert()
  {
    JPopupMenu oMenu = buildInsertMenu();
    // Falls back to this container when the button is absent or not on screen, so the popup still
    // has a place to open.
    Component oAnchor = m_btnInsert != null && m_btnInsert.isShowing() ? (Component)m_btnInsert : this;
    oMenu.show(oAnchor, 0, oAnchor.getHeight());
  }

  private void runCommand(String sCmd)
  {
    if (sCmd == null)
      return;
    // Commands come from the menu rows; anything unmatched, including the identifier items such as
    // LV_x, CV_x and CC_x, goes to otherVariable.
    if (sCmd.equals("NewCmpVar"))
      newVariable();
    else if (sCmd.equals("MoreVar"))
      showAllVariables();
    else if (sCmd.equals("NewCmpConst"))
      newConstant();
    else if (sCmd.equals("MoreConst"))
      showAllConstants();
    else if (sCmd.equals("MoreLocal"))
      showAllLocalVariables();
    else if (sCmd.equals("Function"))
      newFunction();
    else if (sCmd.equals("Query"))
      newQuery();
    else if (sCmd.equals("Condition"))
      newCondition();
    else if (sCmd.equals("Loop"))
      newLoop();
    else if (sCmd.equals("Continue"))
      newContinue();
    else if (sCmd.equals("Return"))
      newReturn();
    else if (sCmd.equals("Break"))
      newBreak();
    else if (sCmd.equals("Comment"))
      newComment();
    else if (sCmd.equals("NewBoolLocVar"))
      newLocVarBool();
    else if (sCmd.equals("NewNumberLocVar"))
      newLocVarNumber();
    else if (sCmd.equals("NewStringLocVar"))
      newLocVarString();
    else if (sCmd.equals("NewStringListLocVar"))
      newLocVarStrList();
    else if (sCmd.equals("Cut"))
      onCut();
    else if (sCmd.equals("Copy"))
      onCopy();
    else if (sCmd.equals("Paste"))
      onPaste();
    else if (sCmd.equals("Delete"))
      onDelete();
    else
      otherVariable(sCmd);
  }

  private JPopupMenu buildInsertMenu()
  {
    JPopupMenu oPopup = new JPopupMenu();
    // Stack of open submenus: rows go into the top one, or into the popup when none is open.
    Stack oOpen = new Stack();
    if (m_asMenuAndCommands == null)
      return oPopup;
    for (int i = 0; i < m_asMenuAndCommands.length; i++)
    {
      String sLabel = m_asMenuAndCommands[i][0];
      // A row with one entry has no command and so opens a submenu.
      String sCmd = m_asMenuAndCommands[i].length > 1 ? m_asMenuAndCommands[i][1] : "";
      // "!!" and "-" are tested before the command, so those rows need none; "!!" with no submenu
      // open is ignored.
      if ("!!".equals(sLabel))
      {
        if (!oOpen.isEmpty())
        {
          JMenu oClosed = (JMenu)oOpen.pop();
          // Identifiers go in when the submenu closes, after its own items: rows {L,""},
          // {New,NewCmpVar}, {"!!"} give a submenu L holding New, then a separator and the
          // existing names if L is one of the three named submenus.
          addIdentifiers(oClosed);
        }
        continue;
      }
      if ("-".equals(sLabel))
      {
        if (oOpen.isEmpty())
          oPopup.addSeparator();
        else
          ((JMenu)oOpen.peek()).addSeparator();
        continue;
      }
      if (sCmd == null || sCmd.length() == 0)
      {
        JMenu oSub = new JMenu(sLabel);
        if (oOpen.isEmpty())
          oPopup.add(oSub);
        else
          ((JMenu)oOpen.peek()).add(oSub);
        oOpen.push(oSub);
        continue;
      }
      JMenuItem oItem = new JMenuItem(sLabel);
      oItem.setActionCommand(sCmd);
      oItem.addActionListener(this);
      if (oOpen.isEmpty())
        oPopup.add(oItem);
      else
        ((JMenu)oOpen.peek()).add(oItem);
    }
    // Submenus still open at the end get their identifiers too.
    while (!oOpen.isEmpty())
      addIdentifiers((JMenu)oOpen.pop());
    return oPopup;
  }

  /** Lists the existing locals, variables or constants in the submenu of that name. */
  private void addIdentifiers(JMenu oMenu)
  {
    String sText = oMenu.getText();
    Vector vNames = null;
    String sPrefix = null;
    // The submenu is recognised by comparing its label with the resource strings, so the menu rows
    // must use the same localized text.
    if (sText.equals(OisruUIResourceLoader.getString("S_MENUPANEL_NEWLOCVAR")))
    {
      sPrefix = "LV_";
      vNames = names(currentLocals());
    }
    else if (sText.equals(OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPVAR")))
    {
      sPrefix = "CV_";
      vNames = names(allVariables());
    }
    else if (sText.equals(OisruUIResourceLoader.getString("S_MENUPANEL_NEWCMPCONST")))
    {
      sPrefix = "CC_";
      vNames = names(allConstants());
    }
    // Other submenus, and empty lists, get nothing added.
    if (vNames == null || vNames.size() == 0)
      return;
    if (oMenu.getItemCount() > 0)
      oMenu.addSeparator();
    // At most 20 names are listed; each item's command is the prefix plus the name, e.g. CV_x.
    for (int i = 0; i < vNames.size() && i < 20; i++)
    {
      JMenuItem oItem = new JMenuItem((String)vNames.elementAt(i));
      oItem.setActionCommand(sPrefix + vNames.elementAt(i));
      oItem.addActionListener(this);
      oMenu.add(oItem);
    }
  }

  // ------------------------------------------------------------ compilation window

  /** Creates (or empties) the compilation results window. */
  protected void initMsgWindow()
  {
    m_fMessageWindow = OisueCompileWindow.getCompileWindow(
        OisruUIResourceLoader.getString("S_COMPILATION_RESULTS_TITLE"), m_oFrame);
  }

  public void displayProgressMessage(String sMsg)
  {
    // The window is created on the first message, so a compile that reports nothing opens none.
    if (m_fMessageWindow == null)
      initMsgWindow();
    m_fMessageWindow.displayProgressMessage(sMsg);
  }

  public void displayProgressMessage(OiscuErrorInformation oErr)
  {
    if (m_fMessageWindow == null)
      initMsgWindow();
    m_fMessageWindow.displayProgressMessage(oErr);
  }

  // ------------------------------------------------------------ identifier lists

  private OiscuUniqueVector currentLocals()
  {
    // A list set in m_vLocalVars wins over scanning the text.
    if (m_vLocalVars != null)
      return m_vLocalVars;
    if (m_oController != null)
    {
      try
      {
        // An Error thrown while scanning is swallowed and gives null, so the menu then lists no
        // locals.
        return m_oController.getLocals(getTextForLocals());
      }
      catch (Error e)
      {
      }
    }
    return null;
  }

  /** The text scanned for local declarations: the controller's text by default. */
  protected String getTextForLocals()
  {
    // Overridable so a subclass can have other text scanned.
    return m_oController == null ? "" : m_oController.getText();
  }

  private OiscuUniqueVector allVariables()
  {
    OiscuUniqueVector uv = null;
    if (m_oComponent != null && m_oComponent.getIdentifierManager() != null)
      uv = m_oComponent.getIdentifierManager().getAllVariables();
    // The current variable goes first; elements the vector refuses are skipped.
    if (m_bShowCurVariable && m_oCurVariable != null)
    {
      OiscuUniqueVector uvAll = new OiscuUniqueVector(VARIABLE_CLASS);
      try
      {
        uvAll.addElement(m_oCurVariable);
      }
      catch (OiscuCannotAddException e)
      {
      }
      if (uv != null)
        for (int i = 0; i < uv.size(); i++)
        {
          try
          {
            uvAll.addElement(uv.elementAt(i));
          }
          catch (OiscuCannotAddException e)
          {
          }
        }
      uv = uvAll;
    }
    return uv;
  }

  private OiscuUniqueVector allConstants()
  {
    // The controller's list, when set, replaces the component's constants even when it is empty.
    if (m_oController instanceof OisueController)
    {
      Vector v = ((OisueController)m_oController).getConstantsList();
      if (v != null)
      {
        OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsConstant");
        for (int i = 0; i < v.size(); i++)
        {
          try
          {
            uv.addElement(v.elementAt(i));
          }
          catch (OiscuCannotAddException e)
          {
          }
        }
        return uv;
      }
    }
    if (m_oComponent != null && m_oComponent.getIdentifierManager() != null)
      return m_oComponent.getIdentifierManager().getConstants();
    return null;
  }

  private static Vector names(OiscuUniqueVector uv)
  {
    Vector v = new Vector();
    if (uv == null)
      return v;
    for (Enumeration e = uv.elements(); e.hasMoreElements();)
    {
      Object o = e.nextElement();
      // Only locals and identifiers yield names; other elements are left out.
      if (o instanceof OiscfLocal)
        v.addElement(((OiscfLocal)o).getName());
      else if (o instanceof OiscsIdentifier)
        v.addElement(((OiscsIdentifier)o).getName());
    }
    return v;
  }

  private String pick(OiscuUniqueVector uv, String sType)
  {
    OisueVariableSelection oDlg = new OisueVariableSelection(m_oFrame, uv, sType);
    oDlg.show();
    return oDlg.getSelectedVariable();
  }

  // ------------------------------------------------------------ wizards

  /** Lets the user pick one of the component's variables; null when cancelled. */
  protected String invokeShowAllVariables()
  {
    return pick(allVariables(), "VARIABLE");
  }

  protected String invokeShowAllConstants()
  {
    return pick(allConstants(), "CONSTANT");
  }

  protected String invokeShowAllLocals()
  {
    return pick(currentLocals(), "LOCAL");
  }

  /** Creates a component variable; its name is what gets inserted (null if none). */
  protected String invokeNewVariableWizard()
  {
    // Without a component there is nowhere to add a variable, so nothing is inserted.
    if (m_oComponent == null)
      return null;
    OiscsVariable oVar = new OisuiVariableManager(m_oFrame).onAddVariable(m_oComponent);
    return oVar == null ? null : oVar.getName();
  }

  protected String invokeNewConstantWizard()
  {
    if (m_oComponent == null)
      return null;
    OiscsConstant oConst = new OisuiVariableManager(m_oFrame).onAddConstant(m_oComponent);
    return oConst == null ? null : oConst.getName();
  }

  /** Lets the user pick a built-in function and give its arguments; null when cancelled. */
  protected OiscfFunctionWrapper invokeFnWizard()
  {
    OisuiFunctionDialog oDlg = new OisuiFunctionDialog(m_oFrame, m_oComponent, null);
    // Null both when cancelled and when the dialog gives no wrapper.
    return oDlg.runDialog() ? oDlg.getFunctionWrapper() : null;
  }

  /** Lets the user pick a query and give its arguments; null when cancelled. */
  protected OiscfQueryWrapper invokeQueryWizard()
  {
    OisuiQueryWizard oWiz = new OisuiQueryWizard(m_oFrame, m_oComponent, null);
    return oWiz.runWizard() ? oWiz.getQueryWrapper() : null;
  }

  /** Edits the arguments of a call found in the text; true when finished. */
  protected boolean invokeQueryFnWizard(OiscfFnQueryBaseWrapper oWrapper)
  {
    if (oWrapper instanceof OiscfQueryWrapper)
    {
      OisuiQueryWizard oWiz = new OisuiQueryWizard(m_oFrame, m_oComponent, (OiscfQueryWrapper)oWrapper);
      // The wizard starts from the found call, and on finish its result is copied into oWrapper,
      // so the caller's object carries the new arguments.
      if (!oWiz.runWizard())
        return false;
      ((OiscfQueryWrapper)oWrapper).copyFrom(m_oComponent, oWiz.getQueryWrapper());
      return true;
    }
    if (oWrapper instanceof OiscfFunctionWrapper)
    {
      OisuiFunctionDialog oDlg = new OisuiFunctionDialog(m_oFrame, m_oComponent, (OiscfFunctionWrapper)oWrapper);
      if (!oDlg.runDialog())
        return false;
      oWrapper.copyFrom(m_oComponent, oDlg.getFunctionWrapper());
      return true;
    }
    // Wrappers of any other kind are not edited here.
    return false;
  }

  // ------------------------------------------------------------ text helpers for subclasses

  /** Rewrites the library aliases of sText as they are now in the catalog. */
  protected String updateAliases(String sText)
  {
    return rewriteCalls(sText, null);
  }

  /** Rewrites the calls of sText against the replaced libraries of libTable (old id to new id). */
  protected String updateLibrary(Hashtable libTable, String sText)
  {
    return rewriteCalls(sText, libTable);
  }

  /**
   * Re-parses sText and writes each call again (same arguments, current alias,
   * replaced library); text that does not parse is given back unchanged.
   */
  private String rewriteCalls(String sText, Hashtable libTable)
  {
    // Without a controller there is no parser, so the text comes back as given.
    if (sText == null || sText.length() == 0 || m_oController == null)
      return sText;
    StringBuffer sb = new StringBuffer(sText);
    int iPos = sb.length();
    // walk the calls from the end, so earlier offsets stay valid
    while (iPos > 0)
    {
      java.awt.Point oRange = new java.awt.Point();
      OiscfFnQueryBaseWrapper oWrapper;
      // Each pass takes the last '(' before iPos; in f(g(x)) g is rewritten first, then f is
      // rewritten around the new g text.
      int iOpen = sb.toString().lastIndexOf('(', iPos - 1);
      if (iOpen < 0)
        break;
      try
      {
        oWrapper = m_oController.getFnQueryAt(sb.toString(), iOpen, oRange);
      }
      catch (Exception e)
      {
        // A '(' that is no call, such as after if, or whose call fails to parse is skipped by
        // moving before it.
        iPos = iOpen;
        continue;
      }
      catch (Error e)
      {
        iPos = iOpen;
        continue;
      }
      // Only queries whose library has a replacement in libTable change library; updateAliases
      // passes null, so each call is just written again with its current alias.
      if (libTable != null && oWrapper.getLibraryID() != null
          && libTable.get(oWrapper.getLibraryID()) != null && oWrapper instanceof OiscfQueryWrapper)
      {
        Object oNewLib = libTable.get(oWrapper.getLibraryID());
        if (oNewLib instanceof oracle.sysman.oii.oiii.OiiiLibraryID)
        {
          try
          {
            // The new wrapper takes the catalog alias of the new library and keeps the query name.
            OiscfQueryWrapper oNew = new OiscfQueryWrapper(OiscfCatalog.getCatalog().getAlias(
                (oracle.sysman.oii.oiii.OiiiLibraryID)oNewLib), (oracle.sysman.oii.oiii.OiiiLibraryID)oNewLib,
                oWrapper.getQueryName());
            // Arguments are carried over as they are, without validation against the new library.
            for (Enumeration e = oWrapper.getArguments().elements(); e.hasMoreElements();)
              oNew.setPropertyWithoutValidate((oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue)e.nextElement());
            oWrapper = oNew;
          }
          catch (oracle.sysman.ois.oisc.oiscu.OiscuException e)
          {
            // the new library is not in the catalog: the call stays as it is
            iPos = iOpen;
            continue;
          }
        }
      }
      // Replaces the span from the name start to one past the closing parenthesis; going on from
      // oRange.x leaves the rewritten text behind the search.
      sb.replace(oRange.x, oRange.y, oWrapper.toString(m_oComponent));
      iPos = oRange.x;
    }
    return sb.toString();
  }

  // ------------------------------------------------------------ what the subclasses do

  public abstract Component getInitialFocus();
  public abstract void setText(String sData);
  public abstract void refreshTextArea();
  public abstract void checkForDisablity();
  /**
   * Also reached through the Compile button, where actionPerformed ignores its result.
   */
  public abstract boolean onCompile();
  public abstract void updateAliases();
  public abstract void updateLibrary(Hashtable libTable);
  protected abstract void onEdit();
  protected abstract void onDelete();
  protected abstract void onCut();
  protected abstract void onCopy();
  protected abstract void onPaste();
  /**
   * bEnterPressed is true after Enter and false after an arrow key or a mouse release that opened
   * no popup.
   */
  protected abstract void onLineChange(boolean bEnterPressed);
  protected abstract void newConstant();
  protected abstract void newComment();
  protected abstract void newVariable();
  protected abstract void showAllVariables();
  protected abstract void showAllConstants();
  protected abstract void showAllLocalVariables();
  protected abstract void newFunction();
  protected abstract void newQuery();
  protected abstract void newCondition();
  protected abstract void newLoop();
  protected abstract void newBreak();
  protected abstract void newContinue();
  protected abstract void newReturn();
  /**
   * Receives every unmatched command, including the LV_, CV_ and CC_ identifier items.
   */
  protected abstract void otherVariable(String sActionCommand);
  protected abstract void newLocVarBool();
  protected abstract void newLocVarString();
  protected abstract void newLocVarNumber();
  protected abstract void newLocVarStrList();
  /**
   * Called on focus loss and before the popup opens, so the caret is kept where the insert goes.
   */
  protected abstract void textComponentFocusLost();

  /**
   * Listener of the text component: typing marks the text modified, Enter and
   * the vertical arrows end a line, the popup trigger shows the Insert menu,
   * a double click edits the call under the caret, focus loss keeps the caret.
   */
  protected class OisueEventListener implements KeyListener, MouseListener, FocusListener
  {
    public void keyTyped(KeyEvent e)
    {
      // Any typed key marks the text modified, even one that changes nothing.
      m_bModified = true;
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
      // Enter reports a new line; Up and Down report leaving the line.
      int iKey = e.getKeyCode();
      if (iKey == KeyEvent.VK_ENTER)
        onLineChange(true);
      else if (iKey == KeyEvent.VK_UP || iKey == KeyEvent.VK_DOWN)
        onLineChange(false);
    }

    public void mouseClicked(MouseEvent e)
    {
      // A double click edits the call under the caret only when functions and queries are allowed.
      if (e.getClickCount() == 2 && m_bAllowFnQuery)
        onEdit();
    }

    public void mousePressed(MouseEvent e)
    {
      // Checked on both press and release because platforms differ on which of the two is the
      // popup trigger.
      popup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      // A release that opened no popup may have moved the caret, so a line change is reported.
      if (!popup(e))
        onLineChange(false);
    }

    private boolean popup(MouseEvent e)
    {
      if (!e.isPopupTrigger())
        return false;
      // The caret is stored before the menu opens, so an insert lands where the caret was.
      textComponentFocusLost();
      buildInsertMenu().show(e.getComponent(), e.getX(), e.getY());
      return true;
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void focusGained(FocusEvent e)
    {
    }

    public void focusLost(FocusEvent e)
    {
      textComponentFocusLost();
    }
  }
}
