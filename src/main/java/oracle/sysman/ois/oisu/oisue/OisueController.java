/*
 * Holds one expression or code block under edit for an OisueEditor and compiles the editor's text
 * against the install component, counting errors and warnings. Expressions go through
 * compileExpression, which writes the text into the held expression; code blocks go through
 * compileCode, which verifies a fresh calculation and then stores the text in the held block.
 * Messages from either path reach the listener given by setMessageListener or setMesgListener,
 * which must be set before compiling for them to be shown. getLocals and getFnQueryAt scan the
 * text through blankOut so the editor can list declared locals and find the call under the caret.
 */
package oracle.sysman.ois.oisu.oisue;

import java.awt.Point;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpIEditable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Links an OisueEditor to the object it edits (an expression or a code
 * block) and compiles the editor's text within the component.
 * <p>
 * With bCheckReturnType set, an expression whose type differs from the
 * return type (1 string, 2 number, 3 boolean, 4 string list; 0 any) gets a
 * warning when compiled.
 */
public class OisueController implements OisueIController
{
  /**
   * Element class given to OiscuUniqueVector for the locals vector built by getLocals.
   */
  private static final String LOCAL_CLASS = "oracle.sysman.ois.oisc.oiscf.OiscfLocal";
  /**
   * The order fixes the type codes as index plus one, so "string" is 1 and "stringlist" is 4,
   * matching the return type codes.
   */
  private static final String[] DECL_TYPES = {"string", "number", "boolean", "stringlist"};

  private OiscsInstallComponent m_oComponent;
  private OiscsVariable m_oCurVariable;
  private boolean m_bCheckReturnType;
  private OiscpIEditable m_oEditable;
  /** The code block edited, when the text is a code block's. */
  private OiscfCalculation m_oCodeBlock;
  private int m_iReturnType;
  private OiscuUniqueVector m_uvLocals;
  private Vector m_vConstants;
  /**
   * Set through setEditor; setMesgListener makes it the message listener.
   */
  private OisueEditor m_oEditor;
  private OiscgIMessageListener m_oMsgListener;
  /**
   * Counts from the last compile; both are reset at the start of each compile.
   */
  private int m_iErrors;
  private int m_iWarnings;
  /**
   * Set by calledFromInsert and cleared by every compile; nothing else in this class reads it.
   */
  private boolean m_bFromInsert;

  /**
   * oEditable (an expression or a code block) is copied, so the caller's
   * object only changes through the object given back by getEditable (or
   * getCodeBlock).
   */
  public OisueController(OiscsInstallComponent oComponent, OiscsVariable oCurVariable,
                         boolean bCheckReturnType, Object oEditable, int iReturnType,
                         OiscuUniqueVector uvLocals, Vector vConstants)
  {
    m_oComponent = oComponent;
    m_oCurVariable = oCurVariable;
    m_bCheckReturnType = bCheckReturnType;
    m_iReturnType = iReturnType;
    m_uvLocals = uvLocals;
    m_vConstants = vConstants;
    // At most one of m_oEditable and m_oCodeBlock is set here; any other object, or null, leaves
    // both null until compileExpression or setEditable supplies one.
    if (oEditable instanceof OiscuExpression)
      m_oEditable = (OiscpIEditable)((OiscuExpression)oEditable).clone();
    else if (oEditable instanceof OiscfCalculation)
      m_oCodeBlock = (OiscfCalculation)((OiscfCalculation)oEditable).clone();
    else if (oEditable instanceof OiscpIEditable)
      m_oEditable = (OiscpIEditable)oEditable;
  }

  // ------------------------------------------------------------ editor links

  public void setEditor(OisueEditor oEditor)
  {
    m_oEditor = oEditor;
  }

  public void setMessageListener(OiscgIMessageListener oListener)
  {
    m_oMsgListener = oListener;
  }

  public void setMesgListener()
  {
    // Routes compile messages to the editor, whose displayProgressMessage opens the compile window
    // on first use; does nothing before setEditor.
    if (m_oEditor != null)
      m_oMsgListener = m_oEditor;
  }

  public void calledFromInsert()
  {
    m_bFromInsert = true;
  }

  // ------------------------------------------------------------ the edited object

  public OiscpIEditable getEditable()
  {
    return m_oEditable;
  }

  /** Edits oEditable (kept as given) and shows its text in the editor. */
  public void setEditable(OiscpIEditable oEditable)
  {
    m_oEditable = oEditable;
    if (m_oEditor != null)
      m_oEditor.refreshTextArea();
  }

  /** The code block edited, or null when an expression is. */
  public OiscfCalculation getCodeBlock()
  {
    return m_oCodeBlock;
  }

  public void setReturnType(int iReturnType)
  {
    m_iReturnType = iReturnType;
  }

  public int getReturnType()
  {
    return m_iReturnType;
  }

  /** The constants offered by the editor's "other constants" list. */
  public void updateConstantsList(Vector vConstants)
  {
    m_vConstants = vConstants;
  }

  /** The constants given with updateConstantsList, or null when none were. */
  public Vector getConstantsList()
  {
    return m_vConstants;
  }

  public String getText()
  {
    // An expression takes precedence over a code block; with neither, or a block with no text, the
    // editor gets an empty string.
    if (m_oEditable instanceof OiscuExpression)
      return ((OiscuExpression)m_oEditable).getStringValue();
    if (m_oCodeBlock != null)
    {
      String s = m_oCodeBlock.getCodeText();
      return s == null ? "" : s;
    }
    return "";
  }

  // ------------------------------------------------------------ compilation

  public int getErrors()
  {
    return m_iErrors;
  }

  public int getWarnings()
  {
    return m_iWarnings;
  }

  public void compileExpression(String sText, boolean bAllowFunctions, boolean bAllowQueries)
  {
    m_iErrors = 0;
    m_iWarnings = 0;
    OiscuExpression oExp;
    // When no expression is held (a code block, another editable or nothing) a new one replaces
    // m_oEditable, so getEditable afterwards returns it.
    if (m_oEditable instanceof OiscuExpression)
      oExp = (OiscuExpression)m_oEditable;
    else
    {
      oExp = new OiscuExpression();
      m_oEditable = oExp;
    }
    oExp.setValueString(sText);
    // A return type of 0 means any, so the expression keeps whatever type it has.
    if (m_iReturnType > 0)
      oExp.setType(m_iReturnType);
    // verifyCodeString writes the error count into slot 0 and the warning count into slot 1.
    int[] aiFdbk = new int[2];
    oExp.verifyCodeString(m_oComponent, aiFdbk, m_oMsgListener);
    m_iErrors = aiFdbk[0];
    m_iWarnings = aiFdbk[1];
    // Guarantees a nonzero error count when the expression reports errors that verification did
    // not count.
    if (oExp.areCompilationErrorsPresent() && m_iErrors == 0)
      m_iErrors = 1;

    // Each use of functions or queries where they are not allowed adds one error and one message
    // on top of the compiler's count.
    if (!bAllowFunctions)
    {
      Vector v = new Vector();
      oExp.getFuncnsUsed(v);
      if (v.size() > 0)
        error("S_FUNCTIONS_NOT_ALLOWED");
    }
    if (!bAllowQueries)
    {
      Vector v = new Vector();
      oExp.getQueriesUsed(v);
      if (v.size() > 0)
        error("S_QUERIES_NOT_ALLOWED");
    }
    // The type warning is given only for a clean compile with both types known; return type 3
    // (boolean) with expression type 1 (string) gives one warning.
    if (m_bCheckReturnType && m_iReturnType > 0 && oExp.getType() > 0
        && oExp.getType() != m_iReturnType && m_iErrors == 0)
    {
      m_iWarnings++;
      message(OisruUIResourceLoader.getString("S_EXPRESSION_TYPE_MISMATCH"));
    }
    m_bFromInsert = false;
  }

  public void compileCode(String sText)
  {
    m_iErrors = 0;
    m_iWarnings = 0;
    OiscfCalculation oCalc = new OiscfCalculation();
    String sName = null;
    // Keeps the held block's name for the messages; an unnamed or absent block compiles as
    // "CodeBlock".
    if (m_oCodeBlock != null)
      sName = m_oCodeBlock.getBlockName();
    oCalc.setBlockName(sName == null || sName.length() == 0 ? "CodeBlock" : sName);
    oCalc.setCodeText(sText);
    int[] aiFdbk = new int[2];
    // Only the verify path fills aiFdbk; without a component the text is compiled but both counts
    // stay 0.
    if (m_oComponent != null)
    {
      oCalc.setComponent(m_oComponent);
      try
      {
        oCalc.verify(m_oComponent, m_oComponent.getPlatforms(), m_oMsgListener, aiFdbk,
                     new OiscmThreadStatus());
      }
      catch (OiscmAbortException e)
      {
        // An aborted verify counts as one more error.
        aiFdbk[0]++;
      }
    }
    else
      oCalc.compile();
    m_iErrors = aiFdbk[0];
    m_iWarnings = aiFdbk[1];
    // The held block receives the text whatever the outcome, so getCodeBlock reflects the last
    // compiled text even when it had errors.
    if (m_oCodeBlock != null)
      m_oCodeBlock.setCodeText(sText);
    m_bFromInsert = false;
  }

  private void error(String sKey)
  {
    m_iErrors++;
    message(OisruUIResourceLoader.getString(sKey));
  }

  private void message(String sMsg)
  {
    if (m_oMsgListener != null)
      m_oMsgListener.displayProgressMessage(sMsg);
  }

  // ------------------------------------------------------------ text scanning

  /**
   * The declarations "string|number|boolean|stringlist name" of sText, outside
   * strings and comments, as OiscfLocal elements; locals given to the
   * constructor come first.
   */
  public OiscuUniqueVector getLocals(String sText)
  {
    OiscuUniqueVector uv = new OiscuUniqueVector(LOCAL_CLASS);
    Vector vNames = new Vector();
    // Given locals are added first, so a declaration in the text with the same name is ignored.
    if (m_uvLocals != null)
    {
      for (int i = 0; i < m_uvLocals.size(); i++)
        addLocal(uv, vNames, (OiscfLocal)m_uvLocals.elementAt(i));
    }
    if (sText == null)
      return uv;
    // Scanning the blanked copy keeps type words inside strings and comments from being read as
    // declarations.
    String sCode = blankOut(sText);
    int n = sCode.length();
    int i = 0;
    while (i < n)
    {
      if (!Character.isJavaIdentifierStart(sCode.charAt(i)))
      {
        i++;
        continue;
      }
      int iStart = i;
      while (i < n && Character.isJavaIdentifierPart(sCode.charAt(i)))
        i++;
      String sWord = sCode.substring(iStart, i);
      int iType = declType(sWord);
      // i already stands past the word, so the loop resumes after it.
      if (iType == 0)
        continue;
      int j = i;
      while (j < n && Character.isWhitespace(sCode.charAt(j)))
        j++;
      // A declaration needs whitespace and then an identifier: "number n" gives local n of type 2,
      // while "number(" or a type word at the very end is skipped.
      if (j == i || j >= n || !Character.isJavaIdentifierStart(sCode.charAt(j)))
        continue;
      int k = j;
      while (k < n && Character.isJavaIdentifierPart(sCode.charAt(k)))
        k++;
      OiscfLocal oLocal = new OiscfLocal();
      oLocal.setName(sCode.substring(j, k));
      oLocal.setType(iType, 0);
      addLocal(uv, vNames, oLocal);
      // Continues after the name, so in "string s number t" both s and t are found.
      i = k;
    }
    return uv;
  }

  private static void addLocal(OiscuUniqueVector uv, Vector vNames, OiscfLocal oLocal)
  {
    // The first name wins; a null local or a repeated name is dropped, and one the vector refuses
    // is left out of vNames as well.
    if (oLocal == null || vNames.contains(oLocal.getName()))
      return;
    try
    {
      uv.addElement(oLocal);
      vNames.addElement(oLocal.getName());
    }
    catch (OiscuCannotAddException e)
    {
    }
  }

  /** 1 string, 2 number, 3 boolean, 4 string list; 0 when sWord is no type. */
  private static int declType(String sWord)
  {
    for (int i = 0; i < DECL_TYPES.length; i++)
      if (DECL_TYPES[i].equals(sWord))
        return i + 1;
    return 0;
  }

  /** sText with string literals and comments replaced by blanks (same length). */
  private static String blankOut(String sText)
  {
    char[] ac = sText.toCharArray();
    int n = ac.length;
    int i = 0;
    while (i < n)
    {
      char c = ac[i];
      // The quotes stay and only the contents are blanked; an unterminated string is blanked to
      // the end.
      if (c == '"')
      {
        int j = i + 1;
        while (j < n && ac[j] != '"')
        {
          // A backslash blanks itself and the next character, so an escaped quote does not end the
          // string.
          if (ac[j] == '\\')
            ac[j++] = ' ';
          if (j < n)
            ac[j++] = ' ';
        }
        i = j + 1;
      }
      else if (c == '/' && i + 1 < n && ac[i + 1] == '*')
      {
        int j = i;
        while (j < n && !(ac[j] == '*' && j + 1 < n && ac[j + 1] == '/' && j > i + 1))
          ac[j++] = ' ';
        if (j < n)
          ac[j++] = ' ';
        if (j < n)
          ac[j++] = ' ';
        i = j;
      }
      else if (c == '/' && i + 1 < n && ac[i + 1] == '/')
      {
        // Blanks up to the newline, which is kept so the lines stay as they were.
        while (i < n && ac[i] != '\n')
          ac[i++] = ' ';
      }
      else
        i++;
    }
    // Same length as sText, so offsets found in the copy index sText directly.
    return new String(ac);
  }

  /**
   * Finds the innermost "name(...)" around iPos (name may hold dots, as in
   * alias.query), parses it and gives back its function or query wrapper.
   */
  public OiscfFnQueryBaseWrapper getFnQueryAt(String sText, int iPos, Point rRange)
    throws OiscuNoSuchObjectException
  {
    if (sText == null)
      sText = "";
    String sCode = blankOut(sText);
    int n = sCode.length();
    int iBestStart = -1;
    int iBestEnd = -1;
    int iBestName = -1;
    for (int i = 0; i < n; i++)
    {
      if (sCode.charAt(i) != '(')
        continue;
      // the name before the parenthesis
      int j = i - 1;
      // Whitespace between the name and the parenthesis is allowed, as in "f (x)".
      while (j >= 0 && Character.isWhitespace(sCode.charAt(j)))
        j--;
      int iNameEnd = j + 1;
      // Dots count as part of the name so alias.query stays one name.
      while (j >= 0 && (Character.isJavaIdentifierPart(sCode.charAt(j)) || sCode.charAt(j) == '.'))
        j--;
      int iNameStart = j + 1;
      if (iNameStart >= iNameEnd)
        continue;
      String sName = sCode.substring(iNameStart, iNameEnd);
      // Type words and control keywords before a parenthesis are not calls.
      if (declType(sName) != 0 || "if".equals(sName) || "while".equals(sName)
          || "for".equals(sName) || "return".equals(sName))
        continue;
      // the matching parenthesis
      int iDepth = 0;
      int k = i;
      for (; k < n; k++)
      {
        char c = sCode.charAt(k);
        if (c == '(')
          iDepth++;
        else if (c == ')' && --iDepth == 0)
          break;
      }
      // An unmatched parenthesis makes the call run to the end of the text.
      int iEnd = Math.min(k + 1, n);
      // The range covers the name through the closing parenthesis; among calls holding iPos the
      // one starting last wins, the innermost. In "f(a, g(b))" with iPos at b (7), f spans 0 to 10
      // and g 5 to 9, so g is chosen.
      if (iPos >= iNameStart && iPos <= iEnd && iNameStart >= iBestStart)
      {
        iBestStart = iNameStart;
        iBestEnd = iEnd;
        iBestName = iNameEnd;
      }
    }
    // No call holds iPos; rewriteCalls catches this and moves on.
    if (iBestStart < 0)
      throw new OiscuNoSuchObjectException("S_NO_FUNCN_QUERY_AVAILABLE", "", sText);

    String sCall = sText.substring(iBestStart, iBestEnd);
    String sName = sText.substring(iBestStart, iBestName);
    // rRange.x is where the name starts and rRange.y one past the closing parenthesis, ready for
    // replacing that span.
    rRange.x = iBestStart;
    rRange.y = iBestEnd;

    OiscuExpression oExp = new OiscuExpression();
    oExp.setValueString(sCall);
    oExp.createExpressionFlow(m_oComponent);
    Vector v = new Vector();
    // Queries are looked up against the component when there is one and come before functions; the
    // first wrapper found is returned.
    if (m_oComponent != null)
      oExp.getQueriesUsed(v, m_oComponent);
    else
      oExp.getQueriesUsed(v);
    oExp.getFuncnsUsed(v);
    for (int i = 0; i < v.size(); i++)
      if (v.elementAt(i) instanceof OiscfFnQueryBaseWrapper)
        return (OiscfFnQueryBaseWrapper)v.elementAt(i);

    // not parsed into a call: a built-in function by its name
    String sFn = sName.indexOf('.') >= 0 ? sName.substring(sName.lastIndexOf('.') + 1) : sName;
    // sFn is the part after the last dot, so "lib.fn" looks up "fn".
    OiilActionInfo oInfo = OiscfFunctionWrapper.findFunction(sFn, -1);
    return OiscfFunctionWrapper.createFunctionWrapper(OiscfFunctionWrapper.getFunctionsLibID(), oInfo);
  }
}
