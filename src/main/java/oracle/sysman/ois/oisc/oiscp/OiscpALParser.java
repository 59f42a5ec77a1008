/*
 * Turns the token list given by the supplier into expression items, statement flows and
 * install-flow blocks by recursive descent. load() reads the tokens once and indexes the
 * significant ones, and every parse method moves one shared position through that index while
 * sharing the stack of local scopes and the block counter. Calls are resolved against the
 * component's catalogs first, then against the recovery wrappers and info table, which must be set
 * before parsing. Name and type problems go through report() and accumulate, while broken syntax
 * throws ParseException at once.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilDialogInfo;
import oracle.sysman.oii.oiil.OiilLibElemInfo;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfExcpnHndlrWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfOperator;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuElseBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuMarkerBlock;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * The parser of the action language. It reads the tokens of a text (from
 * OiscpALTokenManager, given by an OiscpALTokenSupplier) into the objects
 * of a component:
 * <ul>
 * <li>Expressions: an OiscuExpression, its items in order (literals and
 * locals as OiscfLocal, variables and constants, operators as OiscfOperator,
 * query calls <code>alias.query(args)</code> as OiscfQueryWrapper and
 * function calls <code>name(args)</code> as OiscfFunctionWrapper).</li>
 * <li>Code: an OiscuFlow of statements - declarations
 * <code>number i = 1;</code> (OiscfLocal), assignments and calls
 * (OiscfCalcElem), <code>if (c) {...} else {...}</code>
 * (OiscfConditionWrapper), <code>for (i = 1 to n step 1) {...}</code>
 * (OiscfForWrapper) and <code>return e;</code> (OiscuReturnBlock).</li>
 * <li>Install flows: blocks, each optionally headed <code>&#64;kind:Name</code>
 * - dialogs <code>alias.dialog(arg = e, out = VAR : default);</code>,
 * actions <code>alias.action(arg = e, [Exc : userProcess("m", RETRY)])
 * on(install, deinstall);</code>, code blocks <code>{ code }</code>,
 * conditions <code>if (c) { ... } else { ... }</code>, loops
 * <code>while (c) { ... }</code> and comments.</li>
 * </ul>
 * A call's arguments not given are written <code>#type name#</code>
 * (<code>?type name?</code> when optional); the exception handlers of a
 * call, when not the library's default, follow its arguments in brackets:
 * <code>[Name : fail("m"), Other : ignore()]</code> (kinds fail, continue,
 * ignore, default and userProcess with options RETRY and IGNORE).
 * <p>
 * Wrong syntax throws ParseException. What is wrong with names and types
 * is counted as an error (or warning), reported to the message listener
 * and kept in getErrorMessages; parsing goes on.
 */
public class OiscpALParser
{
  /**
   * TYPE_UNKNOWN matches every type in compatible(), so an unresolved name does not set off a
   * chain of mismatch errors.
   */
  public static final int TYPE_UNKNOWN = 0;
  public static final int TYPE_STRING = 1;
  public static final int TYPE_NUMBER = 2;
  public static final int TYPE_BOOLEAN = 3;
  public static final int TYPE_STRINGLIST = 4;

  /**
   * Returned by tok() for any position outside the significant tokens, so lookahead past the end
   * never throws; syntaxError tests identity with it to print <EOF>.
   */
  private static final Token s_oEOF = new Token(OiscpALParserTokenManager.EOF, "<EOF>");

  protected OiscsInstallComponent m_oComp;
  protected OiscsVariable m_oVariable;
  protected boolean m_bValidation;
  /**
   * Type the whole expression or a return value must have; values of unknown type take it on in
   * Expressions, return statements and assignments.
   */
  protected int m_iType;
  /**
   * Supplies the raw tokens, the block name and the block ID; never null, as a supplier made with
   * null stands in.
   */
  protected OiscpALTokenSupplier m_oSupplier;
  protected OiscgIMessageListener m_oML;

  /**
   * Counters and messages only grow; no entry point resets them.
   */
  private int m_nErrors = 0;
  private int m_nWarnings = 0;
  private Vector m_vErrorMessages = new Vector();

  private Hashtable m_hInfoTable;
  private Hashtable m_hRecoveryLibs;
  private Vector m_vRecoveryWrappers = new Vector();
  private boolean m_bLinkPhaseFlow = false;
  private boolean m_bTextLoading = false;
  private boolean m_bAllowCurrentVariable = false;

  /**
   * All tokens from the supplier, including blanks, line breaks and comments, which rawText and
   * commentsBefore need to rebuild the written text.
   */
  private Vector m_vRaw;
  /**
   * Raw indexes of the significant tokens in the first m_nSig slots; m_iPos counts within this
   * index, not within m_vRaw.
   */
  private int[] m_aiSig;
  private int m_nSig;
  private int m_iPos;
  /** The position whose comments a comment block headed before it took (they make no other block). */
  private int m_iCommentsTaken = -1;

  /** Scopes of the locals of code: Hashtables of lower-case name to the declaring OiscfLocal. */
  private Vector m_vScopes = new Vector();

  /**
   * Phase key kept by compileInstallFlow; it decides a call's kind when neither a header nor the
   * alias does.
   */
  private String m_sFlowKey;
  /**
   * Shared by default names and the generated if, for and return names, so each gets a distinct
   * number within one parser.
   */
  private int m_nBlocks = 0;

  public OiscpALParser(OiscsInstallComponent oComp, OiscsVariable oVariable, boolean bValidation, int iType,
                       OiscpALTokenSupplier oSupplier, OiscgIMessageListener ml)
  {
    m_oComp = oComp;
    m_oVariable = oVariable;
    m_bValidation = bValidation;
    m_iType = iType;
    m_oSupplier = oSupplier == null ? new OiscpALTokenSupplier(null) : oSupplier;
    m_oML = ml;
  }

  /**
   * Same as the other constructor; the Object argument is dropped.
   */
  public OiscpALParser(OiscsInstallComponent oComp, OiscsVariable oVariable, boolean bValidation, Object oUnused,
                       int iType, OiscpALTokenSupplier oSupplier, OiscgIMessageListener ml)
  {
    this(oComp, oVariable, bValidation, iType, oSupplier, ml);
  }

  // ================================================================ settings

  /** The queries (OiscfQueryWrapper by block name) the text used before; calls not found otherwise are taken from it. */
  public void setInfoTable(Hashtable hInfo)
  {
    m_hInfoTable = hInfo;
  }

  /**
   * What the text used before, for queries whose library can no longer be
   * found through its alias: alias to OiscfQueryWrapper library id, and the
   * wrappers (with their arguments) used.
   */
  public void setRecoveryInfo(Hashtable hOldLibInfo, Enumeration eWrappers)
  {
    // A new vector replaces any earlier list; a null enumeration leaves it empty.
    m_hRecoveryLibs = hOldLibInfo;
    m_vRecoveryWrappers = new Vector();
    while (eWrappers != null && eWrappers.hasMoreElements())
      m_vRecoveryWrappers.addElement(eWrappers.nextElement());
  }

  public void setIsLinkPhaseFlow(boolean b)
  {
    m_bLinkPhaseFlow = b;
  }

  public boolean isLinkPhaseFlow()
  {
    return m_bLinkPhaseFlow;
  }

  /** Set while the text files of a component are loaded. */
  public void setTextLoading(boolean b)
  {
    m_bTextLoading = b;
  }

  /** The variable whose calculation or validation is parsed. */
  public void setVariable(OiscsVariable oVar)
  {
    m_oVariable = oVar;
  }

  /** Whether the code may use the variable it belongs to (its validation may, its calculation may not). */
  public void setAllowCurrentVariable(boolean b)
  {
    m_bAllowCurrentVariable = b;
  }

  public int getErrors()
  {
    return m_nErrors;
  }

  public int getWarnings()
  {
    return m_nWarnings;
  }

  /** The messages of the errors and warnings counted (in MessageFormat form: quotes and braces escaped). */
  public Vector getErrorMessages()
  {
    return m_vErrorMessages;
  }

  // ================================================================ tokens

  private void load()
  {
    // Tokens are read once per parser; later entry points reuse the index and at most reset
    // m_iPos.
    if (m_vRaw != null)
      return;
    m_vRaw = m_oSupplier.getData();
    m_aiSig = new int[m_vRaw.size()];
    m_nSig = 0;
    for (int i = 0; i < m_vRaw.size(); i++)
    {
      Token t = (Token)m_vRaw.elementAt(i);
      // Blanks, line breaks, comments and EOF are kept out of the index, so the grammar never sees
      // them; comments are found again through commentsBefore.
      if (t.kind == OiscpALParserTokenManager.BLANKS || t.kind == OiscpALParserTokenManager.NEWLINE || t.kind == OiscpALParserTokenManager.COMMENT || t.kind == OiscpALParserTokenManager.EOF)
        continue;
      m_aiSig[m_nSig++] = i;
    }
    m_iPos = 0;
  }

  private Token tok(int k)
  {
    // k is relative, so tok(-2) looks two tokens back; anything before 0 or at or past m_nSig
    // gives s_oEOF.
    int p = m_iPos + k;
    if (p < 0 || p >= m_nSig)
      return s_oEOF;
    return (Token)m_vRaw.elementAt(m_aiSig[p]);
  }

  private int kind(int k)
  {
    return tok(k).kind;
  }

  private Token next()
  {
    Token t = tok(0);
    // The position stops at m_nSig, so repeated next() at the end keeps returning s_oEOF.
    if (m_iPos < m_nSig)
      m_iPos++;
    return t;
  }

  private boolean at(int iKind)
  {
    return kind(0) == iKind;
  }

  private boolean atEnd()
  {
    return m_iPos >= m_nSig;
  }

  private boolean atWord(String s)
  {
    Token t = tok(0);
    // Case-insensitive, and only name tokens match, so a string literal "to" is never taken as the
    // word.
    return isName(t) && t.image != null && t.image.equalsIgnoreCase(s);
  }

  private static boolean isName(Token t)
  {
    if (t.kind == OiscpALParserTokenManager.IDENTIFIER)
      return true;
    // Besides identifiers, any token kind below 100 whose text starts with a letter counts,
    // letting such word tokens stand as names wherever expectName is used; operators fail the
    // letter test.
    return t.kind < 100 && t.image != null && t.image.length() > 0 && Character.isLetter(t.image.charAt(0));
  }

  private Token expect(int iKind) throws ParseException
  {
    // The expected text in the message is the tokenImage of the wanted kind.
    if (kind(0) != iKind)
      throw syntaxError(tok(0), OiscpALParserTokenManager.tokenImage[iKind]);
    return next();
  }

  private String expectName(String sWhat) throws ParseException
  {
    Token t = tok(0);
    if (isName(t))
    {
      next();
      return t.image;
    }
    // A quoted string is accepted as a name; only the outer quotes come off, escapes stay as
    // written.
    if (t.kind == OiscpALParserTokenManager.STRING)
    {
      next();
      return unquote(t.image);
    }
    throw syntaxError(t, sWhat);
  }

  private ParseException syntaxError(Token t, String sExpected)
  {
    // Messages carry the offending token's line and column, what was found and what was expected.
    String sFound = t == s_oEOF ? "<EOF>" : t.image;
    String sMsg = OisrbResourceLoader.getString("S_AL_SYNTAX_ERROR",
      new Object[] {String.valueOf(t.beginLine), String.valueOf(t.beginColumn), sFound, sExpected});
    return new ParseException(sMsg, t);
  }

  private ParseException syntaxError(Token t, String sKey, Object[] aoArgs)
  {
    String sDetail = OisrbResourceLoader.getString(sKey, aoArgs);
    String sMsg = OisrbResourceLoader.getString("S_AL_ERROR_AT",
      new Object[] {String.valueOf(t.beginLine), String.valueOf(t.beginColumn), sDetail});
    return new ParseException(sMsg, t);
  }

  /** Records an error (or warning) about names or types; parsing goes on. */
  private void report(int iType, Token t, String sKey, Object[] aoArgs)
  {
    String sMsg = OisrbResourceLoader.getString(sKey, aoArgs);
    // The position prefix is added only for a real token with a positive line, so reports about
    // s_oEOF carry the bare message.
    if (t != null && t != s_oEOF && t.beginLine > 0)
      sMsg = OisrbResourceLoader.getString("S_AL_ERROR_AT",
        new Object[] {String.valueOf(t.beginLine), String.valueOf(t.beginColumn), sMsg});
    if (iType == OiscuErrorInformation.ERROR)
      m_nErrors++;
    else
      m_nWarnings++;
    // The stored copy is escaped for MessageFormat, while the listener and debug output get the
    // plain text.
    m_vErrorMessages.addElement(escapeForFormat(sMsg));
    if (m_oML != null)
    {
      // The variable being parsed is named as the source when set, else the component.
      Object oSource = m_oVariable != null ? m_oVariable : m_oComp;
      OiscuHelper.logError(new OiscuErrorInformation(oSource, iType, sMsg), m_oML, (int[])null);
    }
    else
      OiscuDebug.print(sMsg);
  }

  private void error(Token t, String sKey, Object[] aoArgs)
  {
    report(OiscuErrorInformation.ERROR, t, sKey, aoArgs);
  }

  private void warning(Token t, String sKey, Object[] aoArgs)
  {
    report(OiscuErrorInformation.WARNING, t, sKey, aoArgs);
  }

  /**
   * Example: it's {x} becomes it''s '{'x'}', which MessageFormat prints back as the original text.
   */
  private static String escapeForFormat(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'')
        sb.append("''");
      else if (c == '{' || c == '}')
        sb.append('\'').append(c).append('\'');
      else
        sb.append(c);
    }
    return sb.toString();
  }

  /** The text of the tokens from significant token iFrom to iTo (inclusive), with the blanks and line break after. */
  private String rawText(int iFrom, int iTo, boolean bTrailing)
  {
    // An empty or reversed range, or a start past the last significant token, gives ""; an end
    // past the last is clamped.
    if (iFrom >= m_nSig || iTo < iFrom)
      return "";
    int a = m_aiSig[iFrom];
    int b = m_aiSig[Math.min(iTo, m_nSig - 1)];
    StringBuffer sb = new StringBuffer();
    // Walks raw tokens, so blanks and comments between the two ends are kept as written.
    for (int i = a; i <= b; i++)
      sb.append(textOf((Token)m_vRaw.elementAt(i)));
    if (bTrailing)
    {
      // Adds the blanks after the last token and then at most one line break; any other token
      // stops it. Example: from a to ; in "a;  \n  b" gives "a;  \n".
      for (int i = b + 1; i < m_vRaw.size(); i++)
      {
        Token t = (Token)m_vRaw.elementAt(i);
        if (t.kind == OiscpALParserTokenManager.BLANKS)
          sb.append(textOf(t));
        else if (t.kind == OiscpALParserTokenManager.NEWLINE)
        {
          sb.append(textOf(t));
          break;
        }
        else
          break;
      }
    }
    return sb.toString();
  }

  private static String textOf(Token t)
  {
    // OiscpToken supplies its own text; other tokens give their image, or the fixed text of their
    // kind when the image is null.
    if (t instanceof OiscpToken)
      return ((OiscpToken)t).textualize();
    return t.image == null ? OiscpALParserTokenManager.getTokenText(t.kind) : t.image;
  }

  /** The comment tokens between significant tokens iSig-1 and iSig. */
  private Vector commentsBefore(int iSig)
  {
    Vector v = new Vector();
    // Before the first significant token the scan starts at raw index 0, and past the last it runs
    // to the end, so leading and trailing comments are found too.
    int a = iSig <= 0 ? 0 : m_aiSig[iSig - 1] + 1;
    int b = iSig >= m_nSig ? m_vRaw.size() : m_aiSig[iSig];
    for (int i = a; i < b; i++)
    {
      Token t = (Token)m_vRaw.elementAt(i);
      if (t.kind == OiscpALParserTokenManager.COMMENT)
        v.addElement(t);
    }
    return v;
  }

  static String unquote(String s)
  {
    // Only a pair of outer double quotes is removed; shorter strings or ones lacking either quote
    // come back unchanged.
    if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
      return s.substring(1, s.length() - 1);
    return s;
  }

  /** The value of a string literal: quotes taken off, escape sequences replaced. */
  static String unescape(String sImage)
  {
    String s = unquote(sImage);
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // A backslash as the last character has no partner and is copied as is.
      if (c == '\\' && i + 1 < s.length())
      {
        char d = s.charAt(++i);
        switch (d)
        {
          case 'n': sb.append('\n'); break;
          case 't': sb.append('\t'); break;
          case 'b': sb.append('\b'); break;
          case 'r': sb.append('\r'); break;
          case 'f': sb.append('\f'); break;
          // Any other escaped character stands for itself, so \" gives " and \\ gives \. Example:
          // the literal "a\tb" yields a, a tab, b.
          default: sb.append(d); break;
        }
      }
      else
        sb.append(c);
    }
    return sb.toString();
  }

  public static String typeName(int iType)
  {
    switch (iType)
    {
      case TYPE_STRING: return "string";
      case TYPE_NUMBER: return "number";
      case TYPE_BOOLEAN: return "boolean";
      case TYPE_STRINGLIST: return "stringlist";
      default: return "unknown";
    }
  }

  /**
   * Maps the four type keyword kinds to value types; any other kind gives TYPE_UNKNOWN, which
   * isTypeKeyword relies on.
   */
  private static int typeOfKeyword(int iKind)
  {
    switch (iKind)
    {
      case 43: return TYPE_STRING;
      case 40: return TYPE_NUMBER;
      case 32: return TYPE_BOOLEAN;
      case 44: return TYPE_STRINGLIST;
      default: return TYPE_UNKNOWN;
    }
  }

  private static boolean isTypeKeyword(int iKind)
  {
    return typeOfKeyword(iKind) != TYPE_UNKNOWN;
  }

  /** Whether a value of type iFound can be used where iWanted is needed. */
  private static boolean compatible(int iWanted, int iFound)
  {
    // Example: compatible(TYPE_NUMBER, TYPE_STRING) is false, while TYPE_UNKNOWN on either side
    // makes it true.
    return iWanted == TYPE_UNKNOWN || iFound == TYPE_UNKNOWN || iWanted == iFound;
  }

  /**
   * Only records an error; the caller keeps the item and goes on.
   */
  private void checkType(Token t, String sWhat, int iWanted, int iFound)
  {
    if (!compatible(iWanted, iFound))
      error(t, "S_AL_TYPE_MISMATCH", new Object[] {sWhat, typeName(iWanted), typeName(iFound)});
  }

  // ================================================================ expressions

  /**
   * Parses the tokens as one expression.
   *
   * @param bResolve   resolve names within the component (always done)
   * @param bCheckType check the type of the value against the type the parser was made for
   * @param oHint      not used
   * @return the OiscuExpression
   */
  public Object Expressions(boolean bResolve, boolean bCheckType, Object oHint) throws ParseException
  {
    // Unlike the compile methods this does not rewind m_iPos; on a fresh parser load() has set it
    // to 0.
    load();
    OiscuExpression exp = new OiscuExpression();
    // No tokens gives an empty expression typed with the parser's type, not an error.
    if (atEnd())
    {
      exp.setType(m_iType);
      return exp;
    }
    Token first = tok(0);
    int iType = parseArgValueInto(exp, true);
    // The tokens must form exactly one expression; anything left over is reported as expecting
    // <EOF>.
    if (!atEnd())
      throw syntaxError(tok(0), "<EOF>");
    if (bCheckType)
      checkType(first, OisrbResourceLoader.getString("S_AL_THE_EXPRESSION"), m_iType, iType);
    // An unknown result, such as from an unresolved name, takes the parser's type so later stages
    // see a concrete type.
    exp.setType(iType != TYPE_UNKNOWN ? iType : m_iType);
    return exp;
  }

  /** Parses one expression into exp; a lone "null" or placeholder is allowed when bTop. */
  private int parseArgValueInto(OiscuExpression exp, boolean bTop) throws ParseException
  {
    // Items go into one flat vector in source order; grouping is shown by operator items, not by
    // nesting.
    Vector items = new Vector();
    int iType = parseOr(items);
    for (int i = 0; i < items.size(); i++)
      exp.addItem(items.elementAt(i));
    exp.setType(iType);
    return iType;
  }

  /** Parses an expression into a new OiscuExpression. */
  private OiscuExpression parseExpression() throws ParseException
  {
    OiscuExpression exp = new OiscuExpression();
    parseArgValueInto(exp, false);
    return exp;
  }

  /**
   * Lowest precedence; each level calls the next tighter one, so in a || b && c the b && c part is
   * taken by parseAnd before the || loop goes on.
   */
  private int parseOr(Vector items) throws ParseException
  {
    Token t0 = tok(0);
    int t = parseAnd(items);
    while (at(33))
    {
      Token op = next();
      // Both sides are checked against boolean and the result is boolean even after a mismatch, so
      // one error does not spread.
      checkType(op, "||", TYPE_BOOLEAN, t);
      items.addElement(new OiscfOperator(12));
      int t2 = parseAnd(items);
      checkType(op, "||", TYPE_BOOLEAN, t2);
      t = TYPE_BOOLEAN;
    }
    return t;
  }

  private int parseAnd(Vector items) throws ParseException
  {
    int t = parseEquality(items);
    while (at(31))
    {
      Token op = next();
      checkType(op, "&&", TYPE_BOOLEAN, t);
      items.addElement(new OiscfOperator(11));
      int t2 = parseEquality(items);
      checkType(op, "&&", TYPE_BOOLEAN, t2);
      t = TYPE_BOOLEAN;
    }
    return t;
  }

  private int parseEquality(Vector items) throws ParseException
  {
    int t = parseRelational(items);
    while (at(12) || at(13))
    {
      Token op = next();
      // Known types that differ are an error; a string side with matching or unknown types only
      // warns, and the result is boolean either way.
      items.addElement(new OiscfOperator(op.kind == 12 ? 6 : 7));
      int t2 = parseRelational(items);
      if (t != TYPE_UNKNOWN && t2 != TYPE_UNKNOWN && t != t2)
        error(op, "S_AL_OPERANDS_DIFFER", new Object[] {op.image, typeName(t), typeName(t2)});
      else if (t == TYPE_STRING || t2 == TYPE_STRING)
        warning(op, "S_AL_STRING_COMPARE", new Object[] {op.image});
      t = TYPE_BOOLEAN;
    }
    return t;
  }

  private int parseRelational(Vector items) throws ParseException
  {
    int t = parseAdditive(items);
    while (at(14) || at(16) || at(17) || at(18))
    {
      Token op = next();
      // Each of the four relational kinds gets its own operator code; both operands must be
      // numbers.
      int code = op.kind == 14 ? 8 : op.kind == 16 ? 9 : op.kind == 17 ? 13 : 14;
      checkType(op, op.image, TYPE_NUMBER, t);
      items.addElement(new OiscfOperator(code));
      int t2 = parseAdditive(items);
      checkType(op, op.image, TYPE_NUMBER, t2);
      t = TYPE_BOOLEAN;
    }
    return t;
  }

  private int parseAdditive(Vector items) throws ParseException
  {
    int t = parseMultiplicative(items);
    while (at(19) || at(20))
    {
      Token op = next();
      items.addElement(new OiscfOperator(op.kind == 19 ? 1 : 2));
      int t2 = parseMultiplicative(items);
      // With a string on either side, + joins text and gives a string; a stringlist on the other
      // side is an error.
      if (op.kind == 19 && (t == TYPE_STRING || t2 == TYPE_STRING))
      {
        if (t == TYPE_STRINGLIST || t2 == TYPE_STRINGLIST || t == TYPE_BOOLEAN && t2 == TYPE_BOOLEAN)
          error(op, "S_AL_OPERANDS_DIFFER", new Object[] {op.image, typeName(t), typeName(t2)});
        t = TYPE_STRING;
      }
      else
      {
        checkType(op, op.image, TYPE_NUMBER, t);
        checkType(op, op.image, TYPE_NUMBER, t2);
        // Numeric case: the result stays unknown when an operand is unknown, except for minus (the
        // kind parseUnary labels "-"). Example: unknown + number is unknown, unknown - number is
        // number.
        t = (t == TYPE_UNKNOWN || t2 == TYPE_UNKNOWN) ? TYPE_UNKNOWN : TYPE_NUMBER;
        if (t == TYPE_UNKNOWN && op.kind == 20)
          t = TYPE_NUMBER;
      }
    }
    return t;
  }

  private int parseMultiplicative(Vector items) throws ParseException
  {
    int t = parseUnary(items);
    while (at(26) || at(28) || at(29))
    {
      Token op = next();
      // Three kinds map to operator codes 3, 4 and 5; both operands must be numbers.
      items.addElement(new OiscfOperator(op.kind == 26 ? 3 : op.kind == 28 ? 4 : 5));
      checkType(op, op.image, TYPE_NUMBER, t);
      int t2 = parseUnary(items);
      checkType(op, op.image, TYPE_NUMBER, t2);
      t = TYPE_NUMBER;
    }
    return t;
  }

  private int parseUnary(Vector items) throws ParseException
  {
    // Prefix operators recurse, so they stack (!!x, --n), and the operator item comes before its
    // operand.
    if (at(30))
    {
      Token op = next();
      items.addElement(new OiscfOperator(10));
      int t = parseUnary(items);
      checkType(op, "!", TYPE_BOOLEAN, t);
      return TYPE_BOOLEAN;
    }
    if (at(20))
    {
      Token op = next();
      // Unary minus reuses operator code 2, the code binary minus gets in parseAdditive.
      items.addElement(new OiscfOperator(2));
      int t = parseUnary(items);
      checkType(op, "-", TYPE_NUMBER, t);
      return TYPE_NUMBER;
    }
    return parsePrimary(items);
  }

  private int parsePrimary(Vector items) throws ParseException
  {
    Token t = tok(0);
    switch (t.kind)
    {
      case OiscpALParserTokenManager.NUMBER:
      {
        next();
        OiscfLocal loc = new OiscfLocal();
        try
        {
          // Parsed as Integer; a literal past the int range, such as 3000000000, is reported and
          // stored as 0 so parsing goes on.
          loc.setValue(Integer.valueOf(t.image));
        }
        catch (NumberFormatException e)
        {
          error(t, "S_AL_NUMBER_TOO_BIG", new Object[] {t.image});
          loc.setValue(Integer.valueOf(0));
        }
        loc.setType(TYPE_NUMBER, 1);
        items.addElement(loc);
        return TYPE_NUMBER;
      }
      case OiscpALParserTokenManager.STRING:
      {
        next();
        items.addElement(stringLiteral(t.image));
        return TYPE_STRING;
      }
      case 34:
      case 35:
      {
        next();
        OiscfLocal loc = new OiscfLocal();
        // The two boolean literal kinds share this case; kind 34 gives true, 35 false.
        loc.setValue(Boolean.valueOf(t.kind == 34));
        loc.setType(TYPE_BOOLEAN, 1);
        items.addElement(loc);
        return TYPE_BOOLEAN;
      }
      case 36:
      {
        next();
        OiscfLocal loc = new OiscfLocal();
        // Kept as the text "null" with object type 3 and unknown type, so it fits any expected
        // type.
        loc.setValue("null");
        loc.setType(TYPE_UNKNOWN, 3);
        items.addElement(loc);
        return TYPE_UNKNOWN;
      }
      case 1:
      {
        next();
        // Operator items 15 and 16 bracket the inner items, and the inner type passes through
        // unchanged.
        items.addElement(new OiscfOperator(15));
        int it = parseOr(items);
        expect(2);
        items.addElement(new OiscfOperator(16));
        return it;
      }
      case 3:
        return parseList(items);
      case OiscpALParserTokenManager.LIB_NAME:
      {
        // A dotted library name is valid only as a call; without a parenthesis after it this is a
        // syntax error.
        if (kind(1) != 1)
          throw syntaxError(tok(1), "\"(\"");
        OiscfQueryWrapper qw = parseQueryCall();
        items.addElement(qw);
        return returnTypeOf(qw);
      }
      default:
        break;
    }
    // A name followed by a parenthesis is a function call unless it is a type keyword or one of
    // the kinds parseStatement handles as if, while, for and return; IDENTIFIER tokens always
    // enter.
    if (t.kind == OiscpALParserTokenManager.IDENTIFIER || (isName(t) && kind(1) == 1 && !isTypeKeyword(t.kind) && t.kind != 38 && t.kind != 39
                          && t.kind != 41 && t.kind != 42))
    {
      if (kind(1) == 1)
      {
        OiscfFunctionWrapper fw = parseFunctionCall();
        items.addElement(fw);
        return returnTypeOf(fw);
      }
      // A bare name is consumed and resolved to a local, the current variable or an identifier.
      next();
      Object[] ao = resolveName(t);
      items.addElement(ao[0]);
      return ((Integer)ao[1]).intValue();
    }
    throw syntaxError(t, OisrbResourceLoader.getString("S_AL_A_VALUE"));
  }

  private static OiscfLocal stringLiteral(String sImage)
  {
    OiscfLocal loc = new OiscfLocal();
    loc.setValue(sImage);
    loc.setType(TYPE_STRING, 1);
    return loc;
  }

  private static int returnTypeOf(OiscfFnQueryBaseWrapper w)
  {
    OiscfPropertyValue ret = w.getReturnType();
    // A wrapper without return type info counts as unknown, so its use is never a type error.
    return ret == null ? TYPE_UNKNOWN : ret.getValueType();
  }

  /** A list: {"a", "b"} (a literal) or { e1, e2 } of string expressions. */
  private int parseList(Vector items) throws ParseException
  {
    // Each element goes into its own vector so the list can still become either form; every
    // element must be a string.
    Token open = expect(3);
    Vector vElems = new Vector();
    boolean bLiteral = true;
    if (!at(4))
    {
      while (true)
      {
        Vector v = new Vector();
        Token t0 = tok(0);
        int it = parseOr(v);
        checkType(t0, OisrbResourceLoader.getString("S_AL_A_LIST_ELEMENT"), TYPE_STRING, it);
        // One element that is not a single string literal (object type 1, string type) switches
        // the whole list to the expression form.
        if (v.size() != 1 || !(v.elementAt(0) instanceof OiscfLocal)
            || ((OiscfLocal)v.elementAt(0)).getObjectType() != 1 || ((OiscfLocal)v.elementAt(0)).getType() != TYPE_STRING)
          bLiteral = false;
        vElems.addElement(v);
        if (at(9))
        {
          next();
          continue;
        }
        break;
      }
    }
    expect(4);
    // Literal form: {"a", "b\n"} becomes one local holding a String array of a and b plus a
    // newline, escapes resolved; {} also lands here and gives an empty array.
    if (bLiteral)
    {
      String[] as = new String[vElems.size()];
      for (int i = 0; i < as.length; i++)
      {
        OiscfLocal l = (OiscfLocal)((Vector)vElems.elementAt(i)).elementAt(0);
        as[i] = unescape((String)l.getValue());
      }
      OiscfLocal loc = new OiscfLocal();
      loc.setValue(as);
      loc.setType(TYPE_STRINGLIST, 1);
      items.addElement(loc);
    }
    else
    {
      // Expression form: operator 19 opens, 20 separates and 21 closes, so {"a", x} gives 19, "a",
      // 20, x, 21.
      items.addElement(new OiscfOperator(19));
      for (int i = 0; i < vElems.size(); i++)
      {
        if (i > 0)
          items.addElement(new OiscfOperator(20));
        Vector v = (Vector)vElems.elementAt(i);
        for (int j = 0; j < v.size(); j++)
          items.addElement(v.elementAt(j));
      }
      items.addElement(new OiscfOperator(21));
    }
    return TYPE_STRINGLIST;
  }

  /** Resolves a name used in an expression: [item, Integer type]. */
  private Object[] resolveName(Token t)
  {
    String sName = t.image;
    // Order: locals from the innermost scope out, then the variable being parsed, then the
    // component's identifiers; the first hit wins, so a local hides an identifier of the same
    // name.
    OiscfLocal decl = findLocal(sName);
    if (decl != null)
    {
      // A fresh reference (object type 0) is returned, not the declaration itself.
      OiscfLocal ref = new OiscfLocal();
      ref.setName(decl.getName());
      ref.setType(decl.getType(), 0);
      return new Object[] {ref, Integer.valueOf(decl.getType())};
    }
    if (m_oVariable != null && sName.equalsIgnoreCase(m_oVariable.getName()))
    {
      // The name still resolves to the variable; the error only marks that this code may not read
      // it.
      if (!m_bAllowCurrentVariable)
        error(t, "S_AL_SELF_REFERENCE", new Object[] {m_oVariable.getName()});
      return new Object[] {m_oVariable, Integer.valueOf(m_oVariable.getType())};
    }
    OiscsIdentifier iden = findIdentifier(sName);
    if (iden != null)
      return new Object[] {iden, Integer.valueOf(iden.getType())};
    // Without a component no error is raised, so standalone parsing accepts any name.
    if (m_oComp != null)
      error(t, "S_AL_UNDEFINED_IDENTIFIER", new Object[] {sName});
    // An unresolved name becomes a raw local of object type 3 and unknown type; variableOf accepts
    // this form for dialog out arguments.
    OiscfLocal raw = new OiscfLocal();
    raw.setName(sName);
    raw.setValue(sName);
    raw.setType(TYPE_UNKNOWN, 3);
    return new Object[] {raw, Integer.valueOf(TYPE_UNKNOWN)};
  }

  private OiscsIdentifier findIdentifier(String sName)
  {
    if (m_oComp == null)
      return null;
    try
    {
      OiscsIdentifierManager im = m_oComp.getIdentifierManager();
      if (im == null)
        return null;
      return im.getIdentifier(sName);
    }
    catch (RuntimeException e)
    {
      // A failing lookup is logged and treated as not found.
      OiscuDebug.log(e);
      return null;
    }
  }

  private OiscfLocal findLocal(String sName)
  {
    if (sName == null)
      return null;
    // Scopes are keyed in lower case, so local names ignore case; the last scope is the innermost.
    String k = sName.toLowerCase();
    for (int i = m_vScopes.size() - 1; i >= 0; i--)
    {
      OiscfLocal l = (OiscfLocal)((Hashtable)m_vScopes.elementAt(i)).get(k);
      if (l != null)
        return l;
    }
    return null;
  }

  // ---------------------------------------------------------------- call arguments

  /** A value given for an argument of a call. */
  private static class ArgValue
  {
    String m_sName;
    Token m_oToken;
    /**
     * Set for a placeholder; m_iPlaceholderType and m_sName then describe it and m_oExp stays
     * null.
     */
    boolean m_bUnset;
    boolean m_bNull;
    int m_iPlaceholderType;
    OiscuExpression m_oExp;
    /**
     * Variable of a dialog out argument, set in place of m_oExp, with m_oDefault as its optional
     * default.
     */
    Object m_oVariable;
    OiscuExpression m_oDefault;
  }

  /** A handler given for an exception of a call. */
  private static class HandlerSpec
  {
    String m_sName;
    Token m_oToken;
    /**
     * Handler kind 0 to 4 as parseHandlers assigns it.
     */
    int m_iType;
    /**
     * Kept only for PROPAGATE; cleared to "" otherwise.
     */
    String m_sTypeString = "";
    OiscuExpression m_oMessage;
    boolean m_bRetry;
    boolean m_bIgnore;
    boolean m_bContinue;
  }

  /** A value of a positional argument: an expression, null, or a placeholder #type name# / ?type name?. */
  private ArgValue parseArgValue() throws ParseException
  {
    ArgValue av = new ArgValue();
    av.m_oToken = tok(0);
    // The same delimiter kind must close the placeholder; type and name are both optional, so
    // #string path# and ## are both accepted.
    if (at(47) || at(48))
    {
      Token open = next();
      av.m_bUnset = true;
      if (isTypeKeyword(kind(0)))
        av.m_iPlaceholderType = typeOfKeyword(next().kind);
      if (!at(open.kind))
        av.m_sName = expectName(OisrbResourceLoader.getString("S_AL_A_NAME"));
      expect(open.kind);
      return av;
    }
    // null is taken as a null argument only when the argument ends right after it; otherwise it
    // starts an expression such as null == x.
    if (at(36) && (kind(1) == 9 || kind(1) == 2 || kind(1) == 5))
    {
      next();
      av.m_bNull = true;
      return av;
    }
    av.m_oExp = parseExpression();
    return av;
  }

  /** Positional arguments (and a handler list) up to the closing parenthesis, which is read. */
  private void parsePositionalArgs(Vector vArgs, Vector vHandlers) throws ParseException
  {
    expect(1);
    if (!at(2))
    {
      while (true)
      {
        // A handler list may stand in place of a last argument inside the parentheses, or follow
        // the closing parenthesis.
        if (at(5))
        {
          parseHandlers(vHandlers);
          break;
        }
        vArgs.addElement(parseArgValue());
        if (at(9))
        {
          next();
          continue;
        }
        break;
      }
    }
    expect(2);
    if (at(5))
      parseHandlers(vHandlers);
  }

  /** [ Name : kind( "message" , OPTION | OPTION ) , ... ] */
  private void parseHandlers(Vector vHandlers) throws ParseException
  {
    expect(5);
    while (!at(6))
    {
      HandlerSpec h = new HandlerSpec();
      h.m_oToken = tok(0);
      // A dotted library name is taken whole as the exception name.
      if (at(OiscpALParserTokenManager.LIB_NAME))
        h.m_sName = next().image;
      else
        h.m_sName = expectName(OisrbResourceLoader.getString("S_AL_AN_EXCEPTION_NAME"));
      expect(8);
      Token k = tok(0);
      String sKind = expectName(OisrbResourceLoader.getString("S_AL_A_HANDLER"));
      h.m_sTypeString = sKind;
      if (sKind.equalsIgnoreCase("fail"))
        h.m_iType = 0;
      else if (sKind.equalsIgnoreCase("continue"))
        h.m_iType = 1;
      else if (sKind.equalsIgnoreCase("ignore"))
        h.m_iType = 2;
      else if (sKind.equalsIgnoreCase("default"))
        h.m_iType = 3;
      else if (sKind.equalsIgnoreCase("userProcess"))
        h.m_iType = 4;
      else if (sKind.equalsIgnoreCase("PROPAGATE"))
      {
        // PROPAGATE is stored as userProcess with RETRY and IGNORE set, and keeps its text in
        // m_sTypeString, which applyHandlers copies onto the wrapper.
        h.m_iType = 4;
        h.m_bRetry = true;
        h.m_bIgnore = true;
      }
      else
        throw syntaxError(k, "fail, continue, ignore, default, userProcess");
      if (!h.m_sTypeString.equalsIgnoreCase("PROPAGATE"))
        h.m_sTypeString = "";
      expect(1);
      if (!at(2))
      {
        // The message is optional: when an option word comes first there is none, so
        // userProcess(RETRY | IGNORE) sets both flags without a message.
        if (!(atWord("RETRY") || atWord("IGNORE") || atWord("CONTINUE")))
        {
          Token t0 = tok(0);
          h.m_oMessage = parseExpression();
          checkType(t0, h.m_sName, TYPE_STRING, h.m_oMessage.getType());
          if (at(9))
            next();
        }
        while (atWord("RETRY") || atWord("IGNORE") || atWord("CONTINUE"))
        {
          String s = next().image;
          if (s.equalsIgnoreCase("RETRY"))
            h.m_bRetry = true;
          else if (s.equalsIgnoreCase("IGNORE"))
            h.m_bIgnore = true;
          else
            h.m_bContinue = true;
          // Options are joined by kind 49; any other token ends the list and the closing
          // parenthesis is expected.
          if (at(49))
            next();
          else
            break;
        }
      }
      expect(2);
      // A kind-7 token, the terminator the compile methods also skip, may follow a handler.
      if (at(7))
        next();
      vHandlers.addElement(h);
      // Entries are separated by commas; anything but a comma or the closing bracket after an
      // entry is a syntax error.
      if (at(9))
        next();
      else if (!at(6))
        throw syntaxError(tok(0), "\"]\"");
    }
    expect(6);
  }

  /** Sets the value given on the argument. */
  private void assign(OiscfPropertyValue opv, ArgValue av, String sCall)
  {
    try
    {
      // Placeholder and null both store an OiscfObject with type -1; the null one is made with
      // true.
      if (av.m_bUnset)
      {
        opv.setValue(new OiscfObject());
        opv.setType(-1);
      }
      else if (av.m_bNull)
      {
        opv.setValue(new OiscfObject(true));
        opv.setType(-1);
      }
      else if (av.m_oVariable != null)
      {
        // a dialog's out argument holds the expression naming its variable (what the dialog code uses)
        OiscuExpression oVarExp = new OiscuExpression();
        oVarExp.addItem(av.m_oVariable);
        opv.setValue(oVarExp);
        opv.setType(2);
        if (av.m_oDefault != null)
          opv.setDefaultValue(av.m_oDefault);
      }
      else
      {
        // The message names the call and the argument, e.g. lib.q(Path).
        checkType(av.m_oToken, sCall + "(" + opv.getProperty() + ")", opv.getValueType(), av.m_oExp.getType());
        // An untyped value takes the parameter's declared type.
        if (av.m_oExp.getType() == TYPE_UNKNOWN)
          av.m_oExp.setType(opv.getValueType());
        opv.setValue(av.m_oExp);
        opv.setType(2);
      }
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
  }

  /** The arguments a call is written with (implicit ones are never written). */
  private static Vector explicitArgs(Enumeration e)
  {
    // Implicit parameters take no written argument, so the i-th positional argument maps to the
    // i-th explicit parameter in the wrapper's order.
    Vector v = new Vector();
    while (e.hasMoreElements())
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)e.nextElement();
      if (!opv.isImplicit())
        v.addElement(opv);
    }
    return v;
  }

  private static OiscfPropertyValue findArg(Vector vArgs, String sName)
  {
    // Internal names are searched across all parameters before display names, so an internal-name
    // match wins over an earlier display-name match.
    for (int i = 0; i < vArgs.size(); i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)vArgs.elementAt(i);
      if (sName.equalsIgnoreCase(opv.getInternalName()))
        return opv;
    }
    for (int i = 0; i < vArgs.size(); i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)vArgs.elementAt(i);
      if (sName.equalsIgnoreCase(opv.getProperty()))
        return opv;
    }
    return null;
  }

  private static OiscfPropertyValue newArg(String sName, ArgValue av)
  {
    OiscfPropertyValue opv = new OiscfPropertyValue(sName);
    opv.setInternalName(sName);
    // Type comes from the expression, else from the placeholder; a variable that is an
    // OiscsIdentifier overrides both.
    int iType = av.m_oExp != null ? av.m_oExp.getType() : av.m_iPlaceholderType;
    if (av.m_oVariable instanceof OiscsIdentifier)
      iType = ((OiscsIdentifier)av.m_oVariable).getType();
    opv.setValueType(iType);
    // Optional only for a placeholder opened with kind 48, the ?type name? form.
    opv.setOptional(av.m_bUnset && av.m_oToken != null && av.m_oToken.kind == 48);
    return opv;
  }

  /** Applies the handlers written for a call to its exception handlers. */
  private void applyHandlers(Object oWrapper, Vector vHandlers, boolean bResolved, String sCall)
  {
    for (int i = 0; i < vHandlers.size(); i++)
    {
      HandlerSpec h = (HandlerSpec)vHandlers.elementAt(i);
      OiscfPropertyValue opv = null;
      if (oWrapper instanceof OiscfActionWrapper)
        opv = ((OiscfActionWrapper)oWrapper).getExceptionHandlerInfo(h.m_sName);
      else if (oWrapper instanceof OiscfQueryWrapper)
        opv = ((OiscfQueryWrapper)oWrapper).getExceptionHandlerInfo(h.m_sName);
      // A kind not valid for queries draws a warning but is still applied below.
      if (oWrapper instanceof OiscfQueryWrapper && !OiscfQueryWrapper.isValidQueryExcpnType(h.m_iType))
        warning(h.m_oToken, "S_AL_HANDLER_NOT_FOR_QUERY", new Object[] {h.m_sTypeString.length() > 0
                                                                          ? h.m_sTypeString : String.valueOf(h.m_iType), sCall});
      OiscfExcpnHndlrWrapper ehw;
      if (opv == null || !(opv.getValue() instanceof OiscfExcpnHndlrWrapper))
      {
        // A resolved call lists its exceptions, so an unknown name is an error and skipped; an
        // unresolved call gets the handler created here.
        if (bResolved)
        {
          error(h.m_oToken, "S_AL_UNKNOWN_EXCEPTION", new Object[] {sCall, h.m_sName});
          continue;
        }
        // The third argument is 5 for queries and 3 for actions; the handler is then read back so
        // the configured instance is the one the wrapper holds.
        ehw = new OiscfExcpnHndlrWrapper(h.m_sName, h.m_iType, oWrapper instanceof OiscfQueryWrapper ? 5 : 3, "");
        opv = new OiscfPropertyValue(h.m_sName);
        opv.setInternalName(h.m_sName);
        opv.setValue(ehw);
        opv.setValueType(1);
        try
        {
          if (oWrapper instanceof OiscfActionWrapper)
            ((OiscfActionWrapper)oWrapper).setExceptionHandlingInfoWithoutValidate(opv);
          else if (oWrapper instanceof OiscfQueryWrapper)
            ((OiscfQueryWrapper)oWrapper).setExceptionHandlingInfoWithoutValidate(opv);
        }
        catch (OiscuException e)
        {
          OiscuDebug.log(e);
        }
        opv = oWrapper instanceof OiscfActionWrapper
          ? ((OiscfActionWrapper)oWrapper).getExceptionHandlerInfo(h.m_sName)
          : ((OiscfQueryWrapper)oWrapper).getExceptionHandlerInfo(h.m_sName);
        // If the wrapper did not keep it, this handler is dropped without a report.
        if (opv == null || !(opv.getValue() instanceof OiscfExcpnHndlrWrapper))
          continue;
      }
      ehw = (OiscfExcpnHndlrWrapper)opv.getValue();
      ehw.setType(h.m_iType);
      ehw.setRetry(h.m_bRetry);
      ehw.setIgnore(h.m_bIgnore);
      ehw.setContinue(h.m_bContinue);
      ehw.setExcpnTypeString(h.m_sTypeString);
      // Without a message expression the handler is marked as having no user message.
      if (h.m_oMessage != null)
        ehw.setErrorMesgExpression(h.m_oMessage);
      else
        ehw.setUserSpecifiedErrorMesg(false);
    }
  }

  // ---------------------------------------------------------------- libraries

  /** The library an alias stands for (component catalog, old library info, global catalog); null when none. */
  private OiiiLibraryID resolveLibID(int iLibType, String sAlias)
  {
    // Order: component catalog, then recovery libraries (alias compared ignoring case), then the
    // global catalog; a failed lookup falls through to the next.
    if (m_oComp != null)
    {
      try
      {
        OiscfComponentCatalog occ = m_oComp.getComponentCatalog();
        if (occ != null)
          return occ.getLibraryID(iLibType, sAlias);
      }
      catch (OiscuNoSuchObjectException e)
      {
        // not in the component catalog
      }
      catch (RuntimeException e)
      {
        OiscuDebug.log(e);
      }
    }
    if (m_hRecoveryLibs != null)
    {
      for (Enumeration e = m_hRecoveryLibs.keys(); e.hasMoreElements();)
      {
        Object k = e.nextElement();
        if (k instanceof String && ((String)k).equalsIgnoreCase(sAlias)
            && m_hRecoveryLibs.get(k) instanceof OiiiLibraryID)
          return (OiiiLibraryID)m_hRecoveryLibs.get(k);
      }
    }
    try
    {
      OiiiLibraryID lid = OiscfCatalog.getCatalog().getLibID(sAlias);
      if (lid != null)
        return lid;
    }
    catch (OiscuNoSuchObjectException e)
    {
      // not in the catalog
    }
    catch (RuntimeException e)
    {
      OiscuDebug.log(e);
    }
    return null;
  }

  /** The action, query or dialog of the library called sName (internal name, then name; case ignored). */
  private static OiilLibElemInfo findElement(int iLibType, OiiiLibraryID lid, String sName)
  {
    if (lid == null)
      return null;
    OiscfCatalog cat = OiscfCatalog.getCatalog();
    OiilLibElemInfo byName = null;
    for (Enumeration e = cat.getLibs(iLibType); e.hasMoreElements();)
    {
      Object o = e.nextElement();
      if (!(o instanceof OiilLibElemTable))
        continue;
      OiilLibElemTable table = (OiilLibElemTable)o;
      OiiiLibraryID tlid = table.getLibraryID();
      // A table matches when its ID equals lid or passes equalsWithMinPlatSet.
      if (tlid == null || !(tlid.equals(lid) || tlid.equalsWithMinPlatSet(lid)))
        continue;
      for (Enumeration el = table.getAllElements(); el.hasMoreElements();)
      {
        OiilLibElemInfo info = (OiilLibElemInfo)el.nextElement();
        // Actions that are not visible are never matched.
        if (info instanceof OiilActionInfo && !((OiilActionInfo)info).isVisible())
          continue;
        // An internal-name match returns at once; the first display-name match is only a fallback,
        // kept until every table has been scanned.
        if (sName.equalsIgnoreCase(info.getInternalName()))
          return info;
        if (byName == null && sName.equalsIgnoreCase(info.getName()))
          byName = info;
      }
    }
    return byName;
  }

  /** alias.query(args) [handlers] */
  private OiscfQueryWrapper parseQueryCall() throws ParseException
  {
    // OiscpLibUserToken splits the dotted token into alias and name; the arguments are read before
    // lookup, so syntax errors come before resolution errors.
    Token t = next();
    OiscpLibUserToken lt = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, t.image);
    String sAlias = lt.getLibraryName();
    String sName = lt.getName();
    Vector vArgs = new Vector();
    Vector vHandlers = new Vector();
    parsePositionalArgs(vArgs, vHandlers);

    OiscfQueryWrapper qw = null;
    boolean bResolved = false;
    // Library type 1 is used for queries here, 0 for actions and 2 for dialogs.
    OiiiLibraryID lid = resolveLibID(1, sAlias);
    OiilLibElemInfo info = findElement(1, lid, sName);
    if (info instanceof OiilActionInfo)
    {
      qw = OiscfQueryWrapper.createQueryWrapper(lid, (OiilActionInfo)info, sName, m_oComp, null);
      if (qw != null)
      {
        qw.setAlias(sAlias);
        bResolved = true;
      }
    }
    if (qw == null)
    {
      // A recovery wrapper with the same alias and a matching block or query name is copied, and
      // bResolved is set, so its parameter count is enforced.
      for (int i = 0; i < m_vRecoveryWrappers.size() && qw == null; i++)
      {
        Object o = m_vRecoveryWrappers.elementAt(i);
        if (o instanceof OiscfQueryWrapper)
        {
          OiscfQueryWrapper d = (OiscfQueryWrapper)o;
          if (sAlias.equalsIgnoreCase(d.getAlias())
              && (sName.equalsIgnoreCase(d.getBlockName()) || sName.equalsIgnoreCase(d.getQueryName())))
          {
            qw = new OiscfQueryWrapper(d);
            qw.setAlias(sAlias);
            bResolved = true;
          }
        }
      }
    }
    // The info table is tried last, with the same matching rule.
    if (qw == null && m_hInfoTable != null)
    {
      for (Enumeration e = m_hInfoTable.elements(); e.hasMoreElements() && qw == null;)
      {
        Object o = e.nextElement();
        if (o instanceof OiscfQueryWrapper)
        {
          OiscfQueryWrapper d = (OiscfQueryWrapper)o;
          if (sAlias.equalsIgnoreCase(d.getAlias())
              && (sName.equalsIgnoreCase(d.getBlockName()) || sName.equalsIgnoreCase(d.getQueryName())))
          {
            qw = new OiscfQueryWrapper(d);
            bResolved = true;
          }
        }
      }
    }
    // Nothing found: an error when there is a component, and a bare wrapper whose return type is
    // an unset object of unknown type, so its uses pass type checks.
    if (qw == null)
    {
      if (m_oComp != null)
        error(t, "S_AL_UNKNOWN_QUERY", new Object[] {sAlias, sName});
      qw = new OiscfQueryWrapper(sAlias, lid, sName);
      OiscfPropertyValue ret = new OiscfPropertyValue("ReturnType");
      ret.setValue(new OiscfObject());
      ret.setValueType(TYPE_UNKNOWN);
      try
      {
        ret.setType(-1);
      }
      catch (OiscuTextException e)
      {
        OiscuDebug.log(e);
      }
      qw.setReturnType(ret);
    }
    // Query and function wrappers get a fresh running count as ID; blocks use blockID instead.
    qw.setID(OiscsInstallUnit.getRunningCount());
    String sCall = sAlias + "." + sName;
    Vector vParams = explicitArgs(qw.elements());
    for (int i = 0; i < vArgs.size(); i++)
    {
      ArgValue av = (ArgValue)vArgs.elementAt(i);
      OiscfPropertyValue opv;
      if (i < vParams.size())
        opv = (OiscfPropertyValue)vParams.elementAt(i);
      else
      {
        // Extra arguments are an error for a known query and end the loop; for an unknown one they
        // become arg0, arg1 and so on by position.
        if (bResolved)
        {
          error(av.m_oToken, "S_AL_TOO_MANY_ARGUMENTS", new Object[] {sCall, String.valueOf(vParams.size())});
          break;
        }
        opv = newArg("arg" + i, av);
      }
      assign(opv, av, sCall);
      try
      {
        qw.setProperty(opv);
      }
      catch (OiscuException e)
      {
        OiscuDebug.log(e);
      }
    }
    applyHandlers(qw, vHandlers, bResolved, sCall);
    return qw;
  }

  /** name(args) - a built-in function. */
  private OiscfFunctionWrapper parseFunctionCall() throws ParseException
  {
    Token t = next();
    String sName = t.image;
    Vector vArgs = new Vector();
    Vector vHandlers = new Vector();
    parsePositionalArgs(vArgs, vHandlers);
    // Functions take no handlers; a handler list is reported but parsing goes on.
    if (vHandlers.size() > 0)
      error(t, "S_AL_FUNCTION_NO_EXCEPTIONS", new Object[] {sName});
    OiscfFunctionWrapper fw = null;
    boolean bResolved = false;
    try
    {
      // Functions are found by name and argument count, so a name called with another count can be
      // unknown.
      OiilActionInfo info = OiscfFunctionWrapper.findFunction(sName, vArgs.size());
      fw = OiscfFunctionWrapper.createFunctionWrapper(OiscfFunctionWrapper.getFunctionsLibID(), info);
      bResolved = true;
    }
    catch (OiscuNoSuchObjectException e)
    {
      error(t, "S_AL_UNKNOWN_FUNCTION", new Object[] {sName, String.valueOf(vArgs.size())});
      fw = new OiscfFunctionWrapper(OiscfFunctionWrapper.getFunctionsLibID(), sName);
      fw.getReturnType().setValueType(TYPE_UNKNOWN);
    }
    catch (RuntimeException e)
    {
      // Any other failure also counts as unknown, with a null library ID.
      OiscuDebug.log(e);
      error(t, "S_AL_UNKNOWN_FUNCTION", new Object[] {sName, String.valueOf(vArgs.size())});
      fw = new OiscfFunctionWrapper(null, sName);
      fw.getReturnType().setValueType(TYPE_UNKNOWN);
    }
    fw.setID(OiscsInstallUnit.getRunningCount());
    Vector vParams = explicitArgs(fw.elements());
    for (int i = 0; i < vArgs.size(); i++)
    {
      ArgValue av = (ArgValue)vArgs.elementAt(i);
      OiscfPropertyValue opv;
      if (i < vParams.size())
        opv = (OiscfPropertyValue)vParams.elementAt(i);
      else
      {
        if (bResolved)
        {
          error(av.m_oToken, "S_AL_TOO_MANY_ARGUMENTS", new Object[] {sName, String.valueOf(vParams.size())});
          break;
        }
        opv = newArg("arg" + i, av);
      }
      assign(opv, av, sName);
      try
      {
        fw.setProperty(opv);
      }
      catch (OiscuException e)
      {
        OiscuDebug.log(e);
      }
    }
    return fw;
  }

  // ---------------------------------------------------------------- blocks

  /** An optional header &#64;kw:Name; returns the name (null when there is none). */
  private String parseHeader(int[] aiKinds) throws ParseException
  {
    // Returns null without consuming anything when there is no header, so the result passes
    // straight on as an optional name.
    if (!at(15))
      return null;
    Token at = next();
    Token kw = tok(0);
    boolean bOk = false;
    for (int i = 0; i < aiKinds.length; i++)
      if (kw.kind == aiKinds[i])
        bOk = true;
    // A wrong keyword is reported with the tokenImage of every allowed kind.
    if (!bOk)
    {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < aiKinds.length; i++)
        sb.append(i > 0 ? ", " : "").append(OiscpALParserTokenManager.tokenImage[aiKinds[i]]);
      throw syntaxError(kw, sb.toString());
    }
    next();
    expect(8);
    // A dotted name is accepted whole as the block name.
    if (at(OiscpALParserTokenManager.LIB_NAME))
      return next().image;
    return expectName(OisrbResourceLoader.getString("S_AL_A_BLOCK_NAME"));
  }

  private int m_iLastHeaderKind = 0;

  private String parseAnyHeader() throws ParseException
  {
    // Kind of the token after the at-sign, read before parseHeader consumes it.
    m_iLastHeaderKind = kind(1);
    return parseHeader(new int[] {21, 22, 23, 24, 25, 27});
  }

  /** The name the block gets when its text names none. */
  private String defaultBlockName(OiscuFlow oFlow)
  {
    // Order: the supplier's block name, then the flow manager's default name, then a prefix plus a
    // suffix from OiscuHelper.
    String s = m_oSupplier.getBlockName();
    if (s != null && s.length() > 0)
      return s;
    try
    {
      if (m_oComp != null && m_oComp.getFlowManager() != null)
        return m_oComp.getFlowManager().getDefaultName("", oFlow);
    }
    catch (RuntimeException e)
    {
      OiscuDebug.log(e);
    }
    String sPrefix = OiscsFlowManager.DEFAULT_NAME;
    // Without a flow the suffix is 1; otherwise the search starts at 1 + m_nBlocks, and m_nBlocks
    // grows only on this path.
    long l = oFlow == null ? 1 : OiscuHelper.getDefaultSuffix(oFlow, sPrefix, 1 + m_nBlocks);
    m_nBlocks++;
    return sPrefix + l;
  }

  private int blockID()
  {
    int id = m_oSupplier.getBlockID();
    // A negative supplier ID means none, and a fresh running count is used.
    return id >= 0 ? id : OiscsInstallUnit.getRunningCount();
  }

  /** The name in the header of the block text ("&#64;kw:Name"), else the block's known name. */
  public String getBlockName(String sKeyword) throws ParseException, OiscuFatalException
  {
    load();
    // Rewinds so the header is read from the first token even after an earlier parse.
    m_iPos = 0;
    if (at(15))
    {
      int kw = OiscpALParserTokenManager.getKeywordKind(sKeyword);
      // Either condition kind accepts both, so if and loop headers are read the same way.
      if (kw == 21 || kw == 27)
        return parseHeader(new int[] {21, 27});
      // Any other positive kind is required exactly; otherwise any block header is accepted.
      if (kw > 0)
        return parseHeader(new int[] {kw});
      return parseAnyHeader();
    }
    String s = m_oSupplier.getBlockName();
    if (s != null)
      return s;
    // Without a header the supplier's name is used; when it is null the text must start with a
    // header.
    throw syntaxError(tok(0), "\"@\"");
  }

  // ---- actions

  /** Parses the text of an action block; the OiscfActionWrapper. */
  public Object compileAction() throws ParseException
  {
    load();
    m_iPos = 0;
    int iStart = m_iPos;
    String sName = parseHeader(new int[] {22});
    OiscfActionWrapper oaw = parseActionCall(sName, null);
    // One trailing terminator is allowed; anything after it is a syntax error.
    if (at(7))
      next();
    if (!atEnd())
      throw syntaxError(tok(0), "<EOF>");
    return oaw;
  }

  /** alias.action(name = value, ..., [handlers]) [on(install, ...)] */
  private OiscfActionWrapper parseActionCall(String sHeaderName, OiscuFlow oFlow) throws ParseException
  {
    Token t = tok(0);
    if (t.kind != OiscpALParserTokenManager.LIB_NAME)
      throw syntaxError(t, OisrbResourceLoader.getString("S_AL_AN_ACTION_CALL"));
    next();
    OiscpLibUserToken lt = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, t.image);
    String sAlias = lt.getLibraryName();
    String sAction = lt.getName();
    Vector vArgs = new Vector();
    Vector vHandlers = new Vector();
    parseNamedArgs(vArgs, vHandlers, false);
    boolean[] abOn = null;
    // on counts only when a parenthesis follows, so a name on elsewhere is not misread.
    if (atWord("on") && kind(1) == 1)
    {
      next();
      next();
      // Slots 0 to 4 are install, deinstall, upgrade, datadeinstall and clone; other names are
      // reported and ignored.
      abOn = new boolean[5];
      while (!at(2))
      {
        String s = expectName("install, deinstall, upgrade, datadeinstall, clone");
        if (s.equalsIgnoreCase("install"))
          abOn[0] = true;
        else if (s.equalsIgnoreCase("deinstall"))
          abOn[1] = true;
        else if (s.equalsIgnoreCase("upgrade"))
          abOn[2] = true;
        else if (s.equalsIgnoreCase("datadeinstall"))
          abOn[3] = true;
        else if (s.equalsIgnoreCase("clone"))
          abOn[4] = true;
        else
          error(t, "S_AL_UNKNOWN_OPERATION", new Object[] {s});
        if (at(9))
          next();
        else
          break;
      }
      expect(2);
    }

    // The header name, else a default; setIsActionNameSpecified records which.
    String sName = sHeaderName != null ? sHeaderName : defaultBlockName(oFlow);
    OiscfActionWrapper oaw = null;
    boolean bResolved = false;
    OiiiLibraryID lid = resolveLibID(0, sAlias);
    OiilLibElemInfo info = findElement(0, lid, sAction);
    if (info instanceof OiilActionInfo)
    {
      oaw = OiscfActionWrapper.createActionWrapper(lid, (OiilActionInfo)info, sName, m_oComp);
      if (oaw != null)
        bResolved = true;
    }
    if (oaw == null)
    {
      if (m_oComp != null)
        error(t, "S_AL_UNKNOWN_ACTION", new Object[] {sAlias, sAction});
      // An unresolved action becomes a bare wrapper that accepts any argument name.
      oaw = new OiscfActionWrapper(sAction, sName);
    }
    oaw.setProcessedDataValid(true);
    oaw.setAlias(sAlias);
    oaw.setIsActionNameSpecified(sHeaderName != null);
    oaw.setID(blockID());
    String sCall = sAlias + "." + sAction;
    Vector vParams = explicitArgs(oaw.elements());
    for (int i = 0; i < vArgs.size(); i++)
    {
      ArgValue av = (ArgValue)vArgs.elementAt(i);
      // Named arguments match by internal name, then by display name.
      OiscfPropertyValue opv = findArg(vParams, av.m_sName);
      if (opv == null)
      {
        if (bResolved)
        {
          error(av.m_oToken, "S_AL_UNKNOWN_ARGUMENT", new Object[] {sCall, av.m_sName});
          continue;
        }
        opv = newArg(av.m_sName, av);
      }
      assign(opv, av, sCall);
      try
      {
        oaw.setPropertyWithoutValidate(opv);
      }
      catch (OiscuException e)
      {
        OiscuDebug.log(e);
      }
    }
    applyHandlers(oaw, vHandlers, bResolved, sCall);
    // Execute options are set only when on(...) was written, all five at once, so an operation not
    // listed is switched off.
    if (abOn != null)
    {
      oaw.setInstallExecuteOption(abOn[0]);
      oaw.setDeinstallExecuteOption(abOn[1]);
      oaw.setUpgradeExecuteOption(abOn[2]);
      oaw.setDataDeinstallExecuteOption(abOn[3]);
      oaw.setCloneExecuteOption(abOn[4]);
    }
    return oaw;
  }

  /** ( name = value [: default], ..., [handlers] ) ; values of dialogs may be VAR : default. */
  private void parseNamedArgs(Vector vArgs, Vector vHandlers, boolean bDialog) throws ParseException
  {
    expect(1);
    if (!at(2))
    {
      while (true)
      {
        if (at(5))
        {
          parseHandlers(vHandlers);
          break;
        }
        ArgValue av;
        Token nameTok = tok(0);
        String sArg = expectName(OisrbResourceLoader.getString("S_AL_AN_ARGUMENT_NAME"));
        // Each argument is written name = value, the equals being the kind assignments also use.
        expect(11);
        av = parseArgValue();
        av.m_sName = sArg;
        av.m_oToken = nameTok;
        // In a dialog, a colon after the value marks VAR : default: the value already parsed is
        // taken as the variable and the default follows.
        if (bDialog && at(8))
        {
          // VAR : default
          next();
          OiscuExpression oVarExp = av.m_oExp;
          av.m_oExp = null;
          av.m_oVariable = variableOf(oVarExp, nameTok);
          av.m_oDefault = parseExpression();
        }
        vArgs.addElement(av);
        if (at(9))
        {
          next();
          continue;
        }
        break;
      }
    }
    expect(2);
  }

  /** The variable an expression of one name stands for. */
  private Object variableOf(OiscuExpression exp, Token t)
  {
    // Only a single item qualifies: a component variable or an unresolved raw local (object type
    // 3); declared locals and identifiers do not.
    if (exp != null && exp.getSize() == 1)
    {
      Object o = exp.elementAt(0);
      if (o instanceof OiscsVariable)
        return o;
      if (o instanceof OiscfLocal && ((OiscfLocal)o).getObjectType() == 3)
        return o;
    }
    // Otherwise an error, and a raw local named by the expression's text stands in so the call can
    // still be built.
    error(t, "S_AL_INOUT_NEEDS_VARIABLE", new Object[] {t.image});
    OiscfLocal raw = new OiscfLocal();
    String s = exp == null ? "" : exp.getStringValue();
    raw.setName(s);
    raw.setValue(s);
    raw.setType(TYPE_UNKNOWN, 3);
    return raw;
  }

  // ---- dialogs

  /** Parses the text of a dialog block; the OiscfDialogWrapper. */
  public Object compileDialog() throws ParseException
  {
    load();
    m_iPos = 0;
    String sName = parseHeader(new int[] {24});
    OiscfDialogWrapper odw = parseDialogCall(sName, null);
    if (at(7))
      next();
    if (!atEnd())
      throw syntaxError(tok(0), "<EOF>");
    return odw;
  }

  /** alias.dialog(name = value, out = VAR : default, ...) */
  private OiscfDialogWrapper parseDialogCall(String sHeaderName, OiscuFlow oFlow) throws ParseException
  {
    Token t = tok(0);
    if (t.kind != OiscpALParserTokenManager.LIB_NAME)
      throw syntaxError(t, OisrbResourceLoader.getString("S_AL_A_DIALOG_CALL"));
    next();
    OiscpLibUserToken lt = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, t.image);
    String sAlias = lt.getLibraryName();
    String sDialog = lt.getName();
    Vector vArgs = new Vector();
    Vector vHandlers = new Vector();
    parseNamedArgs(vArgs, vHandlers, true);
    // Dialogs take no handlers; a handler list is reported.
    if (vHandlers.size() > 0)
      error(t, "S_AL_DIALOG_NO_EXCEPTIONS", new Object[] {sAlias + "." + sDialog});

    String sName = sHeaderName != null ? sHeaderName : defaultBlockName(oFlow);
    OiscfDialogWrapper odw = null;
    boolean bResolved = false;
    OiiiLibraryID lid = resolveLibID(2, sAlias);
    OiilLibElemInfo info = findElement(2, lid, sDialog);
    if (info instanceof OiilDialogInfo)
    {
      odw = OiscfDialogWrapper.createDialogWrapper(lid, (OiilDialogInfo)info, sName, m_oComp);
      if (odw != null)
        bResolved = true;
    }
    if (odw == null)
    {
      if (m_oComp != null)
        error(t, "S_AL_UNKNOWN_DIALOG", new Object[] {sAlias, sDialog});
      // An unresolved dialog is a bare wrapper named and labelled with the block name.
      odw = new OiscfDialogWrapper(sName);
      odw.setDialogName(sName);
    }
    odw.setProcessedDataValid(true);
    odw.setAlias(sAlias);
    odw.setIsDlgNameSpecified(sHeaderName != null);
    odw.setID(blockID());
    String sCall = sAlias + "." + sDialog;
    Vector vParams = explicitArgs(odw.elements());
    for (int i = 0; i < vArgs.size(); i++)
    {
      ArgValue av = (ArgValue)vArgs.elementAt(i);
      OiscfPropertyValue opv = findArg(vParams, av.m_sName);
      if (opv == null)
      {
        if (bResolved)
        {
          error(av.m_oToken, "S_AL_UNKNOWN_ARGUMENT", new Object[] {sCall, av.m_sName});
          continue;
        }
        opv = newArg(av.m_sName, av);
        // For an unresolved dialog a parameter is in/out exactly when written as VAR : default.
        opv.setInOut(Boolean.valueOf(av.m_oVariable != null));
      }
      // An in/out parameter written without a default, as out = VAR, still has its value turned
      // into a variable; a default on a plain parameter is an error.
      if (opv.getInOut() && av.m_oVariable == null && av.m_oExp != null)
      {
        // out = VAR (no default)
        av.m_oVariable = variableOf(av.m_oExp, av.m_oToken);
        av.m_oExp = null;
      }
      else if (!opv.getInOut() && av.m_oVariable != null)
        error(av.m_oToken, "S_AL_NOT_INOUT", new Object[] {sCall, av.m_sName});
      assign(opv, av, sCall);
      try
      {
        odw.setPropertyWithoutValidate(opv);
      }
      catch (OiscuException e)
      {
        OiscuDebug.log(e);
      }
    }
    return odw;
  }

  // ---- conditions

  /** Parses the text of a condition (or loop) block; the OiscfConditionWrapper. */
  public Object compileCondition() throws ParseException
  {
    load();
    m_iPos = 0;
    String sName = parseHeader(new int[] {21, 27});
    boolean bLoop = m_iPos > 1 && tok(-2).kind == 27;
    OiscfConditionWrapper cw = parseConditionHead(sName, bLoop, null);
    // The condition head may be followed by an opening brace; nothing else may follow.
    if (at(3))
      next();
    if (!atEnd())
      throw syntaxError(tok(0), "<EOF>");
    return cw;
  }

  /** if ( expr ) / while ( expr ) */
  private OiscfConditionWrapper parseConditionHead(String sHeaderName, boolean bLoopHeader, OiscuFlow oFlow)
    throws ParseException
  {
    Token kw = tok(0);
    if (kw.kind != 38 && kw.kind != 39)
      throw syntaxError(kw, "\"if\", \"while\"");
    next();
    expect(1);
    Token t0 = tok(0);
    OiscuExpression exp = parseExpression();
    expect(2);
    // The condition must be boolean, and its type is forced to boolean after the check.
    checkType(t0, OisrbResourceLoader.getString("S_AL_THE_CONDITION"), TYPE_BOOLEAN, exp.getType());
    exp.setType(TYPE_BOOLEAN);
    String sName = sHeaderName != null ? sHeaderName : defaultBlockName(oFlow);
    OiscfConditionWrapper cw = new OiscfConditionWrapper(sName, exp);
    cw.setIsCondNameSpecified(sHeaderName != null);
    // A loop comes from the while keyword or from the loop header kind 27.
    cw.setLoopBlock(kw.kind == 39 || bLoopHeader);
    cw.setID(blockID());
    cw.setProcessedDataValid(true);
    return cw;
  }

  // ---- code blocks

  /** Parses the text of a code block ("&#64;codeblock:Name { code }"); the OiscfCalculation. */
  public Object compileCode() throws ParseException, OiscuFatalException
  {
    load();
    m_iPos = 0;
    String sName = parseHeader(new int[] {23});
    OiscfCalculation calc = parseCodeBlock(sName, null);
    if (!atEnd())
      throw syntaxError(tok(0), "<EOF>");
    return calc;
  }

  private OiscfCalculation parseCodeBlock(String sHeaderName, OiscuFlow oFlow) throws ParseException
  {
    Token open = expect(3);
    // Index of the opening brace, paired with iClose to copy the raw text between the braces.
    int iOpen = m_iPos - 1;
    OiscuFlow code = new OiscuFlow();
    // The block gets its own scope, removed in finally so an exception cannot leave it on the
    // stack.
    m_vScopes.addElement(new Hashtable());
    try
    {
      parseStatements(code, null, 0, true);
    }
    finally
    {
      m_vScopes.removeElementAt(m_vScopes.size() - 1);
    }
    expect(4);
    int iClose = m_iPos - 1;
    // the code as written between the braces
    String sCode = "";
    // Raw tokens strictly between the braces are copied with blanks and comments; with no
    // statements only the blanks and comments between the braces remain, possibly none.
    if (iClose > iOpen + 1)
    {
      int a = m_aiSig[iOpen] + 1;
      int b = m_aiSig[iClose];
      StringBuffer sb = new StringBuffer();
      for (int i = a; i < b; i++)
        sb.append(textOf((Token)m_vRaw.elementAt(i)));
      sCode = sb.toString();
    }
    else if (iClose == iOpen + 1)
    {
      StringBuffer sb = new StringBuffer();
      for (int i = m_aiSig[iOpen] + 1; i < m_aiSig[iClose]; i++)
        sb.append(textOf((Token)m_vRaw.elementAt(i)));
      sCode = sb.toString();
    }
    String sName = sHeaderName != null ? sHeaderName : defaultBlockName(oFlow);
    OiscfCalculation calc = new OiscfCalculation();
    try
    {
      calc.setName(sName);
    }
    catch (OiscuTextException e)
    {
      OiscuDebug.log(e);
    }
    calc.setIsCodeNameSpecified(sHeaderName != null);
    calc.setCodeInBrace(true);
    calc.setCodeBlockDefnComplete(true);
    calc.setFlow(code);
    // Example: "\n  x = 1;\n" is stored as "  x = 1;".
    calc.setCodeText(trimLineBreaks(sCode));
    calc.setID(blockID());
    calc.setProcessedDataValid(true);
    return calc;
  }

  /**
   * Removes at most one line break (CRLF, LF or CR) at each end; inner ones stay.
   */
  private static String trimLineBreaks(String s)
  {
    String r = s;
    if (r.startsWith("\r\n"))
      r = r.substring(2);
    else if (r.startsWith("\n") || r.startsWith("\r"))
      r = r.substring(1);
    if (r.endsWith("\r\n"))
      r = r.substring(0, r.length() - 2);
    else if (r.endsWith("\n") || r.endsWith("\r"))
      r = r.substring(0, r.length() - 1);
    return r;
  }

  /**
   * Parses the tokens as code: statements up to the end of the text.
   *
   * @param oHint not used
   * @return the flow of the statements
   */
  public OiscuFlow Code(Object oHint) throws ParseException, OiscuFatalException
  {
    load();
    m_iPos = 0;
    OiscuFlow flow = new OiscuFlow();
    // The top level has its own scope, so top-level declarations vanish when parsing ends.
    m_vScopes.addElement(new Hashtable());
    try
    {
      parseStatements(flow, null, 0, false);
    }
    finally
    {
      m_vScopes.removeElementAt(m_vScopes.size() - 1);
    }
    // Statements stop at a closing brace, so a stray one at the top is reported here.
    if (!atEnd())
      throw syntaxError(tok(0), OisrbResourceLoader.getString("S_AL_A_STATEMENT"));
    return flow;
  }

  /** Where a block goes: at the end of the flow, or in a branch of a condition or loop. */
  private static void addTo(OiscuFlow flow, OiscfIBlock parent, int iBranch, OiscfIBlock b)
  {
    if (parent == null)
      flow.addBlock(b);
    else if (iBranch == 0)
      flow.addToTrueBranch(parent, b);
    else
      flow.addToFalseBranch(parent, b);
  }

  /** Statements until '}' (not read) or the end. */
  private void parseStatements(OiscuFlow flow, OiscfIBlock parent, int iBranch, boolean bInBraces)
    throws ParseException
  {
    // bInBraces has no effect here; callers read the closing brace themselves.
    while (!atEnd() && !at(4))
      parseStatement(flow, parent, iBranch);
  }

  private String statementName(int iStart)
  {
    String s = OiscuHelper.removeNewLines(rawText(iStart, m_iPos - 1, false)).trim();
    // Names are capped at 60 characters: longer text keeps its first 57 and gets "...".
    if (s.length() > 60)
      s = s.substring(0, 57) + "...";
    return s;
  }

  private void parseStatement(OiscuFlow flow, OiscfIBlock parent, int iBranch) throws ParseException
  {
    int iStart = m_iPos;
    Token t = tok(0);
    switch (t.kind)
    {
      // An empty statement makes no block.
      case 7:
        next();
        return;
      case 3:
      {
        // A nested brace block opens a scope but adds its statements to the same flow and branch,
        // with no block of its own.
        next();
        m_vScopes.addElement(new Hashtable());
        try
        {
          parseStatements(flow, parent, iBranch, true);
        }
        finally
        {
          m_vScopes.removeElementAt(m_vScopes.size() - 1);
        }
        expect(4);
        return;
      }
      case 43:
      case 40:
      case 32:
      case 44:
      {
        // A type keyword starts a declaration only when a name follows that is not followed by a
        // parenthesis; otherwise it falls through to the expression statement.
        if (kind(1) == OiscpALParserTokenManager.IDENTIFIER || isName(tok(1)) && kind(2) != 1)
        {
          parseDeclaration(flow, parent, iBranch);
          return;
        }
        break;
      }
      case 38:
      {
        next();
        expect(1);
        Token t0 = tok(0);
        OiscuExpression exp = parseExpression();
        expect(2);
        checkType(t0, OisrbResourceLoader.getString("S_AL_THE_CONDITION"), TYPE_BOOLEAN, exp.getType());
        exp.setType(TYPE_BOOLEAN);
        // The generated name shares m_nBlocks with default names, e.g. if3, and is marked as not
        // user-named.
        OiscfConditionWrapper cw = new OiscfConditionWrapper("if" + (m_nBlocks++), exp);
        cw.setIsCondNameSpecified(false);
        cw.setID(OiscsInstallUnit.getRunningCount());
        // Text data covers only the head, up to the closing parenthesis.
        cw.setTextData(rawText(iStart, m_iPos - 1, false));
        cw.setProcessedDataValid(true);
        // The condition is added before its bodies so they attach to a block already in the flow;
        // an else body goes to branch 1.
        addTo(flow, parent, iBranch, cw);
        parseBody(flow, cw, 0);
        if (at(37))
        {
          next();
          parseBody(flow, cw, 1);
        }
        return;
      }
      case 39:
        // while is for install flows; in code it is a syntax error given by message key.
        throw syntaxError(t, "S_AL_WHILE_IN_CODE", null);
      case 41:
      {
        parseFor(flow, parent, iBranch);
        return;
      }
      case 42:
      {
        next();
        OiscuExpression exp;
        Token t0 = tok(0);
        // return with nothing before the terminator gives an empty expression, allowed only when
        // the parser's type is unknown.
        if (at(7))
          exp = new OiscuExpression();
        else
          exp = parseExpression();
        if (exp.getSize() > 0)
          checkType(t0, OisrbResourceLoader.getString("S_AL_THE_RETURN_VALUE"), m_iType, exp.getType());
        else if (m_iType != TYPE_UNKNOWN)
          error(t, "S_AL_RETURN_NEEDS_VALUE", new Object[] {typeName(m_iType)});
        if (exp.getType() == TYPE_UNKNOWN)
          exp.setType(m_iType);
        expect(7);
        OiscuReturnBlock rb = new OiscuReturnBlock("return" + (m_nBlocks++), exp);
        rb.setID(OiscsInstallUnit.getRunningCount());
        rb.setTextData(rawText(iStart, m_iPos - 1, false));
        addTo(flow, parent, iBranch, rb);
        return;
      }
      default:
        break;
    }
    // assignment: name = expr ;
    if ((t.kind == OiscpALParserTokenManager.IDENTIFIER || isName(t) && !isTypeKeyword(t.kind)) && kind(1) == 11)
    {
      next();
      next();
      OiscfIAnalyzable lhs;
      int iLhsType;
      // Locals are tried directly; other names go through resolveName, which also reports
      // self-reference and undefined names.
      OiscfLocal decl = findLocal(t.image);
      if (decl != null)
      {
        OiscfLocal ref = new OiscfLocal();
        ref.setName(decl.getName());
        ref.setType(decl.getType(), 0);
        lhs = ref;
        iLhsType = decl.getType();
      }
      else
      {
        Object[] ao = resolveName(t);
        // Assigning to a constant is reported but still built.
        if (ao[0] instanceof OiscsConstant)
          error(t, "S_AL_CONSTANT_ASSIGNED", new Object[] {t.image});
        lhs = (OiscfIAnalyzable)ao[0];
        iLhsType = ((Integer)ao[1]).intValue();
      }
      Token t0 = tok(0);
      OiscuExpression rhs = parseExpression();
      // The right side is checked against the target's type, and an untyped right side takes it
      // on.
      checkType(t0, t.image, iLhsType, rhs.getType());
      if (rhs.getType() == TYPE_UNKNOWN)
        rhs.setType(iLhsType);
      expect(7);
      OiscfCalcElem ce = new OiscfCalcElem(null, lhs, rhs);
      ce.setBlockName(statementName(iStart));
      ce.setID(OiscsInstallUnit.getRunningCount());
      ce.setTextData(rawText(iStart, m_iPos - 1, false));
      addTo(flow, parent, iBranch, ce);
      return;
    }
    // a call (or any expression) as a statement
    OiscuExpression rhs = parseExpression();
    expect(7);
    OiscfCalcElem ce = new OiscfCalcElem(null, null, rhs);
    ce.setBlockName(statementName(iStart));
    ce.setID(OiscsInstallUnit.getRunningCount());
    ce.setTextData(rawText(iStart, m_iPos - 1, false));
    addTo(flow, parent, iBranch, ce);
  }

  /** The statements of a branch or loop body: a block in braces or one statement. */
  private void parseBody(OiscuFlow flow, OiscfIBlock owner, int iBranch) throws ParseException
  {
    // Each body gets its own scope, even a single statement, so its declarations end with it.
    m_vScopes.addElement(new Hashtable());
    try
    {
      if (at(3))
      {
        next();
        parseStatements(flow, owner, iBranch, true);
        expect(4);
      }
      else
        parseStatement(flow, owner, iBranch);
    }
    finally
    {
      m_vScopes.removeElementAt(m_vScopes.size() - 1);
    }
  }

  /** type name [= expr] [, name [= expr]]* ; */
  private void parseDeclaration(OiscuFlow flow, OiscfIBlock parent, int iBranch) throws ParseException
  {
    int iStart = m_iPos;
    // One keyword can declare several names: number i = 1, j; gives two blocks with the texts
    // "number i = 1;" and "j;".
    int iType = typeOfKeyword(next().kind);
    while (true)
    {
      Token n = tok(0);
      String sName = expectName(OisrbResourceLoader.getString("S_AL_A_NAME"));
      if (OiscpALParserTokenManager.isReservedWord(sName))
        error(n, "S_AL_RESERVED_WORD", new Object[] {sName});
      OiscuExpression init = null;
      if (at(11))
      {
        next();
        Token t0 = tok(0);
        // The initializer is parsed before the name enters scope, so a use of the same name inside
        // it resolves to an outer one.
        init = parseExpression();
        checkType(t0, sName, iType, init.getType());
        if (init.getType() == TYPE_UNKNOWN)
          init.setType(iType);
      }
      Hashtable scope = (Hashtable)m_vScopes.lastElement();
      // A repeat in the same scope is an error yet still replaces the entry; hiding a component
      // identifier only warns.
      if (scope.get(sName.toLowerCase()) != null)
        error(n, "S_AL_LOCAL_REDECLARED", new Object[] {sName});
      else if (findIdentifier(sName) != null)
        warning(n, "S_AL_LOCAL_HIDES_IDENTIFIER", new Object[] {sName});
      OiscfLocal decl = new OiscfLocal();
      decl.setName(sName);
      decl.setType(iType, 0);
      decl.setValue(init);
      decl.setID(OiscsInstallUnit.getRunningCount());
      scope.put(sName.toLowerCase(), decl);
      if (at(9))
      {
        next();
        // m_iPos - 2 stops before the comma, and a semicolon is appended so each block reads as a
        // whole statement.
        decl.setTextData(rawText(iStart, m_iPos - 2, false) + ";");
        addTo(flow, parent, iBranch, decl);
        iStart = m_iPos;
        continue;
      }
      expect(7);
      decl.setTextData(rawText(iStart, m_iPos - 1, false));
      addTo(flow, parent, iBranch, decl);
      break;
    }
  }

  /** for [(] i = start to end [step inc] [)] body; the parentheses go together */
  private void parseFor(OiscuFlow flow, OiscfIBlock parent, int iBranch) throws ParseException
  {
    int iStart = m_iPos;
    Token kw = next();
    // The parenthesis is optional but must pair: both for i = 1 to n step 2 and for (i = 1 to n)
    // are read.
    boolean bParen = at(1);
    if (bParen)
      next();
    Token v = tok(0);
    String sVar = expectName(OisrbResourceLoader.getString("S_AL_A_NAME"));
    OiscfLocal decl = findLocal(sVar);
    // The loop variable must be a declared number local; otherwise an error, and the written name
    // is used.
    if (decl == null || decl.getType() != TYPE_NUMBER)
      error(v, "S_AL_LOOP_VARIABLE", new Object[] {sVar});
    OiscfLocal ref = new OiscfLocal();
    ref.setName(decl != null ? decl.getName() : sVar);
    ref.setType(TYPE_NUMBER, 0);
    expect(11);
    Token t0 = tok(0);
    OiscuExpression start = parseExpression();
    checkType(t0, OisrbResourceLoader.getString("S_AL_THE_LOOP_START"), TYPE_NUMBER, start.getType());
    if (!atWord("to"))
      throw syntaxError(tok(0), "\"to\"");
    next();
    t0 = tok(0);
    OiscuExpression end = parseExpression();
    checkType(t0, OisrbResourceLoader.getString("S_AL_THE_LOOP_END"), TYPE_NUMBER, end.getType());
    // Without step the increment stays an empty expression.
    OiscuExpression inc = new OiscuExpression();
    if (atWord("step"))
    {
      next();
      t0 = tok(0);
      inc = parseExpression();
      checkType(t0, OisrbResourceLoader.getString("S_AL_THE_LOOP_STEP"), TYPE_NUMBER, inc.getType());
    }
    // Bounds and step are forced to number even after a failed check.
    start.setType(TYPE_NUMBER);
    end.setType(TYPE_NUMBER);
    inc.setType(TYPE_NUMBER);
    if (bParen)
      expect(2);
    OiscfForWrapper fw = new OiscfForWrapper("for" + (m_nBlocks++), ref, start, end, inc);
    fw.setID(OiscsInstallUnit.getRunningCount());
    fw.setTextData(rawText(iStart, m_iPos - 1, false));
    addTo(flow, parent, iBranch, fw);
    parseBody(flow, fw, 0);
  }

  // ================================================================ install flows

  /**
   * Parses the text of a phase of the install flow (the blocks of the
   * phase; a "[KEY]" header before them is skipped).
   *
   * @param sKey the phase (INTERVIEW_PHASE, INSTALLATION_PHASE_1, LINK_PHASE, INSTALLATION_PHASE_2)
   */
  public OiscuFlow compileInstallFlow(String sKey) throws ParseException, OiscuFatalException
  {
    load();
    m_iPos = 0;
    m_iCommentsTaken = -1;
    m_sFlowKey = sKey;
    // Skips leading section headers of three tokens (open bracket, name, close bracket); several
    // in a row are all skipped.
    while (at(5) && isName(tok(1)) && kind(2) == 6)
    {
      next();
      next();
      next();
    }
    OiscuFlow flow = new OiscuFlow();
    parseFlowItems(flow, null, 0);
    if (!atEnd())
      throw syntaxError(tok(0), OisrbResourceLoader.getString("S_AL_A_FLOW_BLOCK"));
    return flow;
  }

  private void parseFlowItems(OiscuFlow flow, OiscfIBlock parent, int iBranch) throws ParseException
  {
    while (true)
    {
      // comments standing between blocks become comment blocks
      Vector vComments = m_iPos == m_iCommentsTaken ? new Vector() : commentsBefore(m_iPos);
      if (vComments.size() > 0)
      {
        for (int i = 0; i < vComments.size(); i++)
        {
          Token c = (Token)vComments.elementAt(i);
          OiscfCommentBlock cb = new OiscfCommentBlock();
          cb.setBlockName(defaultBlockName(flow), false);
          cb.setTextData(textOf(c) + "\n");
          cb.compile();
          cb.setID(OiscsInstallUnit.getRunningCount());
          addTo(flow, parent, iBranch, cb);
        }
      }
      // A closing brace ends a branch's items; the caller consumes it.
      if (atEnd() || at(4))
        return;
      parseFlowItem(flow, parent, iBranch);
    }
  }

  private void parseFlowItem(OiscuFlow flow, OiscfIBlock parent, int iBranch) throws ParseException
  {
    int iStart = m_iPos;
    String sName = null;
    int iKind = 0;
    if (at(15))
    {
      // The header kind is read before parseHeader consumes it and picks the block type below.
      iKind = kind(1);
      sName = parseHeader(new int[] {21, 22, 23, 24, 25, 27});
    }
    Token t = tok(0);
    // Kind 25: the comment tokens right after the header form the block, joined by line breaks
    // with their comment marks stripped.
    if (iKind == 25)
    {
      // the comment follows the header
      Vector vComments = commentsBefore(m_iPos);
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < vComments.size(); i++)
        sb.append(i > 0 ? "\n" : "").append(OiscfCommentBlock.stripCommentMarks(((Token)vComments.elementAt(i)).image));
      OiscfCommentBlock cb = new OiscfCommentBlock(sName, sb.toString());
      cb.setBlockName(sName, true);
      StringBuffer sbText = new StringBuffer(rawText(iStart, m_iPos - 1, true));
      for (int i = 0; i < vComments.size(); i++)
        sbText.append(textOf((Token)vComments.elementAt(i))).append('\n');
      cb.setTextData(sbText.toString());
      cb.setID(OiscsInstallUnit.getRunningCount());
      addTo(flow, parent, iBranch, cb);
      // Marks the position so parseFlowItems does not turn the same comments into separate blocks.
      m_iCommentsTaken = m_iPos;
      return;
    }
    // A condition may start with a keyword or a header; in a flow its body must be in braces, and
    // header kind 27 makes it a loop even with an if keyword.
    if (t.kind == 38 || t.kind == 39 || iKind == 21 || iKind == 27)
    {
      OiscfConditionWrapper cw = parseConditionHead(sName, iKind == 27, flow);
      expect(3);
      cw.setTextData(rawText(iStart, m_iPos - 1, true));
      cw.setComponent(m_oComp);
      addTo(flow, parent, iBranch, cw);
      parseFlowItems(flow, cw, 0);
      expect(4);
      if (at(37))
      {
        // else is not allowed after a loop.
        if (cw.isLoopBlock())
          throw syntaxError(tok(0), "S_AL_ELSE_AFTER_LOOP", null);
        next();
        expect(3);
        parseFlowItems(flow, cw, 1);
        expect(4);
      }
      return;
    }
    // A code block starts with a brace or header kind 23; a terminator after it is optional.
    if (t.kind == 3 || iKind == 23)
    {
      OiscfCalculation calc = parseCodeBlock(sName, flow);
      calc.setTextData(rawText(iStart, m_iPos - 1, true));
      calc.setComponent(m_oComp);
      addTo(flow, parent, iBranch, calc);
      if (at(7))
        next();
      return;
    }
    if (t.kind == OiscpALParserTokenManager.LIB_NAME)
    {
      boolean bDialog;
      // The header decides; without one the alias does: only a dialog library means dialog, any
      // action library means action, and neither means dialog only in the interview phase.
      if (iKind == 24)
        bDialog = true;
      else if (iKind == 22)
        bDialog = false;
      else
      {
        String sAlias = new OiscpLibUserToken(OiscpALParserTokenManager.LIB_NAME, t.image).getLibraryName();
        if (resolveLibID(2, sAlias) != null && resolveLibID(0, sAlias) == null)
          bDialog = true;
        else if (resolveLibID(0, sAlias) != null)
          bDialog = false;
        else
          bDialog = "INTERVIEW_PHASE".equalsIgnoreCase(m_sFlowKey);
      }
      if (bDialog)
      {
        OiscfDialogWrapper odw = parseDialogCall(sName, flow);
        if (at(7))
          next();
        // Text data holds the header, the call, the terminator and the trailing line break.
        odw.setTextData(rawText(iStart, m_iPos - 1, true));
        odw.setComponent(m_oComp);
        addTo(flow, parent, iBranch, odw);
      }
      else
      {
        OiscfActionWrapper oaw = parseActionCall(sName, flow);
        if (at(7))
          next();
        oaw.setTextData(rawText(iStart, m_iPos - 1, true));
        addTo(flow, parent, iBranch, oaw);
      }
      return;
    }
    // Nothing else can start a block.
    throw syntaxError(t, OisrbResourceLoader.getString("S_AL_A_FLOW_BLOCK"));
  }
}
