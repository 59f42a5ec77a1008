/*
 * Turns a component's model objects into action-language text and lexes that text back into
 * tokens; the model objects are expressions, query, function, action and dialog calls, conditions,
 * code blocks, comments and whole flows. The getEditableString overloads call one another. A flow
 * walks its items and passes each block to getStatementString or to a block writer. Expressions
 * write their items through itemText, and calls write their arguments through valueText,
 * positionalArgs and handlersText. Nesting in a flow is tracked by a level that START items raise
 * and END items lower. The only field is the constant indent, so one instance can be reused for
 * any number of objects.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalcElem;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfExcpnHndlrWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfForWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfObject;
import oracle.sysman.ois.oisc.oiscf.OiscfOperator;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuFlowItem;
import oracle.sysman.ois.oisc.oiscu.OiscuReturnBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * Writes the objects of a component as text of the action language (the
 * text OiscpALParser reads back), and gives the tokens of that text.
 */
public class OiscpTokenizer
{
  /**
   * Two spaces make one nesting level for indent and indentText.
   */
  private static final String INDENT = "  ";

  public OiscpTokenizer()
  {
  }

  /** The keyword of a data type (1 string, 2 number, 3 boolean, 4 stringlist); "" for others. */
  public static String typeToString(int iType)
  {
    // Each type constant maps to the text of a fixed token kind from the parser's token manager.
    // Any other type gives an empty string, which placeholder tests for so it can leave out the
    // type word.
    switch (iType)
    {
      case OiscpALParser.TYPE_STRING: return OiscpALParserTokenManager.getTokenText(43);
      case OiscpALParser.TYPE_NUMBER: return OiscpALParserTokenManager.getTokenText(40);
      case OiscpALParser.TYPE_BOOLEAN: return OiscpALParserTokenManager.getTokenText(32);
      case OiscpALParser.TYPE_STRINGLIST: return OiscpALParserTokenManager.getTokenText(44);
      default: return "";
    }
  }

  // ------------------------------------------------------------------ tokens

  /** The tokens of the expression's text; null when the text cannot be split into tokens. */
  public Vector tokenize(OiscuExpression exp)
  {
    // Both tokenize methods go through lex, so a subclass that overrides lex changes the tokens
    // every tokenize call gives.
    return lex(getEditableString(exp));
  }

  /** The tokens of the flow's text; null when the text cannot be split into tokens. */
  public Vector tokenize(OiscuFlow flow)
  {
    return lex(getEditableString(flow));
  }

  /**
   * A new token manager is built on each call, so no lexer state carries over between texts, and
   * null input is lexed as empty text. A TokenMgrError (a character the language lacks, or an
   * unclosed string or comment) becomes a null return, so callers must test for null instead of
   * catching it.
   */
  protected Vector lex(String s)
  {
    try
    {
      return new OiscpALTokenManager(new OiscpCharCollector()).processData(s == null ? "" : s);
    }
    catch (TokenMgrError e)
    {
      return null;
    }
  }

  // ------------------------------------------------------------------ names and literals

  private static boolean isPlainName(String s)
  {
    // A plain name starts with a letter, underscore or dollar sign and goes on with letters,
    // digits, underscores or dollar signs; null or empty is not plain. For example my_var1 is
    // plain, but 1abc and a-b are not.
    if (s == null || s.length() == 0)
      return false;
    if (!Character.isLetter(s.charAt(0)) && s.charAt(0) != '_' && s.charAt(0) != '$')
      return false;
    for (int i = 1; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$')
        return false;
    }
    return true;
  }

  /** A name as the language writes it: as it is when it is a plain name, else in quotes. */
  public static String nameText(String s)
  {
    // A name that is not plain is quoted and escaped, so a name with a space comes back in double
    // quotes while abc stays abc; null is written as an empty quoted string.
    if (isPlainName(s))
      return s;
    return quote(s == null ? "" : s);
  }

  /** A string literal with the characters escaped. */
  public static String quote(String s)
  {
    // Each character is read once, so an escape this method inserts is never escaped again. Only
    // backslash, double quote, newline, carriage return and tab are changed: the text a"b becomes
    // "a\"b". Callers pass a non-null string, as nameText and literalText ensure.
    StringBuffer sb = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        default: sb.append(c);
      }
    }
    return sb.append('"').toString();
  }

  /** A value held as it is (not an expression): a string, number, boolean or string list. */
  public static String literalText(Object v)
  {
    // Null and any model object are both written as the null keyword, since a literal cannot hold
    // an object.
    if (v == null || v instanceof OiscfObject)
      return "null";
    // A string array becomes a brace list of quoted items, and a null item is written as an empty
    // string, so the array {"a", null} gives {"a", ""}.
    if (v instanceof String[])
    {
      String[] as = (String[])v;
      StringBuffer sb = new StringBuffer("{");
      for (int i = 0; i < as.length; i++)
        sb.append(i > 0 ? ", " : "").append(quote(as[i] == null ? "" : as[i]));
      return sb.append('}').toString();
    }
    if (v instanceof String)
    {
      String s = (String)v;
      // A string already wrapped in double quotes is kept as written text; any other string is
      // quoted and escaped. A lone quote character is too short to count as wrapped, so it gets
      // quoted.
      if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
        return s;
      return quote(s);
    }
    // Numbers, booleans and other values are written with toString.
    return v.toString();
  }

  // ------------------------------------------------------------------ expressions

  /** The text of an expression (its items written; its text when it has no items). */
  public String getEditableString(OiscuExpression exp)
  {
    if (exp == null)
      return "";
    // With no items, the expression's stored string is used, and an empty string when that is null
    // too.
    Vector v = exp.getValue();
    if (v == null || v.size() == 0)
    {
      String s = exp.getStringValue();
      return s == null ? "" : s;
    }
    StringBuffer sb = new StringBuffer();
    // sPrev is null only before the first item. After that it holds the last item's text when that
    // item was an operator, and "" when it was not, so the spacing rule below only reacts to
    // operator text.
    String sPrev = null;
    for (int i = 0; i < v.size(); i++)
    {
      Object o = v.elementAt(i);
      String s = itemText(o);
      boolean bOp = o instanceof OiscfOperator;
      if (sPrev != null)
      {
        // No space goes before a closing bracket, comma or closing brace operator, and none after
        // an opening bracket, ! or opening brace operator; every other pair gets one space. For
        // example the items a, +, b, ",", c give a + b, c, and the items !, x give !x.
        boolean bNoSpace = (bOp && (s.equals(")") || s.equals(",") || s.equals("}")))
          || sPrev.equals("(") || sPrev.equals("!") || sPrev.equals("{");
        if (!bNoSpace)
          sb.append(' ');
      }
      sb.append(s);
      sPrev = bOp ? s : "";
    }
    return sb.toString();
  }

  /**
   * Writes one expression item. Operators use their display string. A local of object type 0 gives
   * its name, one of type 1 gives its value as a literal, and any other local gives its value's
   * text, or its name when the value is null. Identifiers give their names, and query and function
   * calls use their own writers.
   */
  private String itemText(Object o)
  {
    if (o instanceof OiscfOperator)
      return ((OiscfOperator)o).getDisplayString();
    if (o instanceof OiscfLocal)
    {
      OiscfLocal l = (OiscfLocal)o;
      if (l.getObjectType() == 0)
        return l.getName();
      if (l.getObjectType() == 1)
        return literalText(l.getValue());
      return l.getValue() == null ? String.valueOf(l.getName()) : l.getValue().toString();
    }
    if (o instanceof OiscsIdentifier)
      return ((OiscsIdentifier)o).getName();
    if (o instanceof OiscfQueryWrapper)
      return getEditableString((OiscfQueryWrapper)o);
    if (o instanceof OiscfFunctionWrapper)
      return getEditableString((OiscfFunctionWrapper)o);
    // A nested expression is wrapped in brackets so its grouping is kept in the text, for example
    // a + b nested under * is written (a + b).
    if (o instanceof OiscuExpression)
      return "(" + getEditableString((OiscuExpression)o) + ")";
    if (o instanceof OiscfObject)
      return "null";
    return String.valueOf(o);
  }

  /** The text of an argument's value; null when it is not given (and not null on purpose). */
  private String valueText(OiscfPropertyValue opv)
  {
    Object v = opv.getValue();
    // The property's type picks how the value is written. Type -1 writes null only for a model
    // object whose user-specified-null flag is set. Type 0 writes a literal. Type 1 writes an
    // identifier's name, an expression's text or a local's text. Type 2 writes an expression or a
    // literal. Other types use toString unless the value is missing or a model object.
    switch (opv.getType())
    {
      case -1:
        if (v instanceof OiscfObject && ((OiscfObject)v).getUserSpecifiedNull())
          return "null";
        return null;
      case 0:
        return literalText(v);
      case 1:
        if (v instanceof OiscsIdentifier)
          return ((OiscsIdentifier)v).getName();
        if (v instanceof OiscuExpression)
          return getEditableString((OiscuExpression)v);
        if (v instanceof OiscfLocal)
          return itemText(v);
        return v == null ? null : v.toString();
      case 2:
        if (v instanceof OiscuExpression)
        {
          String s = getEditableString((OiscuExpression)v);
          // A blank expression counts as not given, so the caller writes a placeholder or leaves
          // the argument out instead of an empty argument.
          return s.trim().length() == 0 ? null : s;
        }
        return v == null ? null : literalText(v);
      default:
        return v == null || v instanceof OiscfObject ? null : v.toString();
    }
  }

  /**
   * Marks an argument that has no value: '?' on both sides when it is optional and '#' when it is
   * required, with the type keyword before the name when the type has one. The name is the
   * internal name, else the property name. For example a required argument path whose type has no
   * keyword gives #path#, and an optional one gives ?path?.
   */
  private static String placeholder(OiscfPropertyValue opv)
  {
    char c = opv.isOptional() ? '?' : '#';
    String sType = typeToString(opv.getValueType());
    String sName = opv.getInternalName() != null ? opv.getInternalName() : opv.getProperty();
    return c + (sType.length() > 0 ? sType + " " : "") + nameText(sName) + c;
  }

  /** The positional arguments of a call; trailing optional ones not given are left out when bDropTrailing. */
  private String positionalArgs(Enumeration e, boolean bDropTrailing)
  {
    // Two parallel vectors hold, for each written argument, its text and whether it is an unset
    // optional one, so trailing unset optionals can be cut once the whole list is known. Implicit
    // arguments are skipped. Take x given and optional y and z unset: with bDropTrailing the
    // result is x, and without it x, ?y?, ?z?. An unset optional in the middle keeps its
    // placeholder, because only the tail is trimmed.
    Vector vTexts = new Vector();
    Vector vOptionalUnset = new Vector();
    while (e.hasMoreElements())
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)e.nextElement();
      if (opv.isImplicit())
        continue;
      String s = valueText(opv);
      vOptionalUnset.addElement(Boolean.valueOf(s == null && opv.isOptional()));
      vTexts.addElement(s == null ? placeholder(opv) : s);
    }
    int n = vTexts.size();
    if (bDropTrailing)
      while (n > 0 && ((Boolean)vOptionalUnset.elementAt(n - 1)).booleanValue())
        n--;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < n; i++)
      sb.append(i > 0 ? ", " : "").append(vTexts.elementAt(i));
    return sb.toString();
  }

  // ------------------------------------------------------------------ exception handlers

  private static boolean isDefaultHandler(OiscfExcpnHndlrWrapper h)
  {
    // A type-4 handler with no retry, ignore or continue option and no user message is treated as
    // default and is not written.
    return h.getType() == 4 && !h.isRetry() && !h.isIgnore() && !h.isContinue() && !h.isUserSpecifiedErrorMesg();
  }

  /**
   * Builds a bracketed, comma-separated list of name : kind(args) entries, skipping entries whose
   * value is not a handler and skipping default handlers. When nothing is left it returns "", so
   * callers add nothing. Types 0 to 3 are written as fail, continue, ignore and default, and any
   * other type as userProcess. The name is the property's internal name, else the handler's own
   * name.
   */
  private String handlersText(OiscuUniqueVector uv)
  {
    if (uv == null)
      return "";
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < uv.size(); i++)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)uv.elementAt(i);
      if (!(opv.getValue() instanceof OiscfExcpnHndlrWrapper))
        continue;
      OiscfExcpnHndlrWrapper h = (OiscfExcpnHndlrWrapper)opv.getValue();
      if (isDefaultHandler(h))
        continue;
      if (sb.length() > 0)
        sb.append(", ");
      String sName = opv.getInternalName() != null ? opv.getInternalName() : h.getName();
      sb.append(nameText(sName)).append(" : ");
      String sKind;
      switch (h.getType())
      {
        case 0: sKind = "fail"; break;
        case 1: sKind = "continue"; break;
        case 2: sKind = "ignore"; break;
        case 3: sKind = "default"; break;
        default: sKind = "userProcess"; break;
      }
      sb.append(sKind).append('(');
      boolean bArg = false;
      // The message expression becomes the first argument only when the user-message flag is set
      // and an expression exists.
      if (h.isUserSpecifiedErrorMesg() && h.getErrorMesgExpression() != null)
      {
        sb.append(getEditableString(h.getErrorMesgExpression()));
        bArg = true;
      }
      // Only type 4 writes options, joined by " | " in the fixed order RETRY, IGNORE, CONTINUE.
      // For example retry and continue set with message m give userProcess(m, RETRY | CONTINUE).
      if (h.getType() == 4)
      {
        StringBuffer sbOpt = new StringBuffer();
        if (h.isRetry())
          sbOpt.append("RETRY");
        if (h.isIgnore())
          sbOpt.append(sbOpt.length() > 0 ? " | " : "").append("IGNORE");
        if (h.isContinue())
          sbOpt.append(sbOpt.length() > 0 ? " | " : "").append("CONTINUE");
        if (sbOpt.length() > 0)
          sb.append(bArg ? ", " : "").append(sbOpt);
      }
      sb.append(')');
    }
    return sb.length() == 0 ? "" : "[" + sb.toString() + "]";
  }

  // ------------------------------------------------------------------ calls

  /** alias.query(args [, [handlers]]) */
  public String getEditableString(OiscfQueryWrapper qw)
  {
    StringBuffer sb = new StringBuffer();
    // Arguments are positional, with trailing unset optionals dropped. The handler list follows as
    // one more argument, after a comma only when there are arguments, giving db.q(a, [h : fail()])
    // or db.q([h : fail()]).
    sb.append(qw.getAlias()).append('.').append(qw.getQueryName()).append('(');
    String sArgs = positionalArgs(qw.elements(), true);
    sb.append(sArgs);
    String sHandlers = handlersText(qw.getExcpnHndlrWrappers());
    if (sHandlers.length() > 0)
      sb.append(sArgs.length() > 0 ? ", " : "").append(sHandlers);
    return sb.append(')').toString();
  }

  /** name(args) */
  public String getEditableString(OiscfFunctionWrapper fw)
  {
    // Function arguments keep every placeholder, because trailing unset optionals are not dropped
    // here.
    return fw.getFunctionName() + "(" + positionalArgs(fw.elements(), false) + ")";
  }

  private static String header(int iKeywordKind, String sName)
  {
    return "@" + OiscpALParserTokenManager.getTokenText(iKeywordKind) + ":" + nameText(sName) + "\n";
  }

  /** [&#64;action:Name] alias.action(arg = value, ..., [handlers]) [on(...)]; */
  public String getEditableString(OiscfActionWrapper oaw)
  {
    StringBuffer sb = new StringBuffer();
    // The header is written only when the name was set by the user and is not empty.
    if (oaw.isActionNameSpecified() && oaw.getBlockName() != null && oaw.getBlockName().length() > 0)
      sb.append(header(22, oaw.getBlockName()));
    sb.append(oaw.getAlias()).append('.').append(oaw.getActionName()).append('(');
    // Actions write named arguments, name = value, and an argument with no value is left out
    // instead of getting a placeholder.
    boolean bFirst = true;
    for (Enumeration e = oaw.elements(); e.hasMoreElements();)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)e.nextElement();
      if (opv.isImplicit())
        continue;
      String s = valueText(opv);
      if (s == null)
        continue;
      sb.append(bFirst ? "" : ", ").append(nameText(opv.getInternalName())).append(" = ").append(s);
      bFirst = false;
    }
    String sHandlers = handlersText(oaw.getExcpnHndlrWrappers());
    if (sHandlers.length() > 0)
      sb.append(bFirst ? "" : ", ").append(sHandlers);
    sb.append(')');
    // The five execute options are written as an on(...) list only when at least one is off, and
    // the list names just the options that are on. With all on nothing is written. With only
    // install and clone on the result is on(install, clone), and with all off it is on().
    boolean[] ab = {oaw.getInstallExecuteOption(), oaw.getDeinstallExecuteOption(), oaw.getUpgradeExecuteOption(),
                    oaw.getDataDeinstallExecuteOption(), oaw.getCloneExecuteOption()};
    String[] as = {"install", "deinstall", "upgrade", "datadeinstall", "clone"};
    boolean bAll = true;
    for (int i = 0; i < ab.length; i++)
      bAll &= ab[i];
    if (!bAll)
    {
      sb.append(" on(");
      boolean b1 = true;
      for (int i = 0; i < ab.length; i++)
        if (ab[i])
        {
          sb.append(b1 ? "" : ", ").append(as[i]);
          b1 = false;
        }
      sb.append(')');
    }
    return sb.append(";\n").toString();
  }

  /** [&#64;dialog:Name] alias.dialog(arg = value, out = VAR : default, ...); */
  public String getEditableString(OiscfDialogWrapper odw)
  {
    StringBuffer sb = new StringBuffer();
    if (odw.isDlgNameSpecified() && odw.getBlockName() != null && odw.getBlockName().length() > 0)
      sb.append(header(24, odw.getBlockName()));
    // The dialog name is used when no bean name is set.
    String sBean = odw.getBeanName();
    if (sBean == null || sBean.length() == 0)
      sBean = odw.getDialogName();
    sb.append(odw.getAlias()).append('.').append(sBean).append('(');
    boolean bFirst = true;
    for (Enumeration e = odw.elements(); e.hasMoreElements();)
    {
      OiscfPropertyValue opv = (OiscfPropertyValue)e.nextElement();
      if (opv.isImplicit())
        continue;
      String s;
      // For an in-out argument the value is the variable that takes the result: an identifier or
      // local by name, or a non-blank expression. With none of these the argument is dropped. A
      // non-blank default expression is added after " : ", as in out = V : "x".
      if (opv.getInOut())
      {
        Object v = opv.getValue();
        if (v instanceof OiscsIdentifier)
          s = ((OiscsIdentifier)v).getName();
        else if (v instanceof OiscfLocal)
          s = itemText(v);
        else if (v instanceof OiscuExpression && getEditableString((OiscuExpression)v).trim().length() > 0)
          s = getEditableString((OiscuExpression)v);   // the variable as the dialog page gives it
        else
          s = null;
        if (s == null)
          continue;
        Object d = opv.getDefaultValue();
        if (d instanceof OiscuExpression)
        {
          String sd = getEditableString((OiscuExpression)d);
          if (sd.trim().length() > 0)
            s = s + " : " + sd;
        }
      }
      else
        s = valueText(opv);
      if (s == null)
        continue;
      sb.append(bFirst ? "" : ", ").append(nameText(opv.getInternalName())).append(" = ").append(s);
      bFirst = false;
    }
    return sb.append(");\n").toString();
  }

  // ------------------------------------------------------------------ blocks

  /** [&#64;condition:Name] if ( expr ) { - or a loop: [&#64;loop:Name] while ( expr ) { */
  public String getEditableString(OiscfConditionWrapper cw)
  {
    StringBuffer sb = new StringBuffer();
    // A loop writes while with its own header kind, and any other condition writes if. The text
    // ends with an open brace, and the flow's END item writes the closing one.
    boolean bLoop = cw.isLoopBlock();
    if (cw.isCondNameSpecified() && cw.getBlockName() != null && cw.getBlockName().length() > 0)
      sb.append(header(bLoop ? 27 : 21, cw.getBlockName()));
    sb.append(bLoop ? "while" : "if").append(" (").append(getEditableString(cw.getCondition())).append(")\n{\n");
    return sb.toString();
  }

  /** [&#64;codeblock:Name] { code } */
  public String getEditableString(OiscfCalculation calc)
  {
    StringBuffer sb = new StringBuffer();
    if (calc.isCodeNameSpecified() && calc.getBlockName() != null && calc.getBlockName().length() > 0)
      sb.append(header(23, calc.getBlockName()));
    OiscuFlow flow = calc.getFlow();
    String sCode;
    // A non-empty flow is written from its items and wins over the stored code text. Without one
    // the stored text is used, or an empty string when that is null.
    if (flow != null && flow.size() > 0)
      sCode = getEditableString(flow);
    else
      sCode = calc.getCodeText() == null ? "" : calc.getCodeText();
    sb.append("{\n").append(sCode);
    // A newline is added only when the code is non-empty and does not end in one, so the closing
    // brace always has its own line.
    if (sCode.length() > 0 && !sCode.endsWith("\n"))
      sb.append('\n');
    return sb.append("}\n").toString();
  }

  /** [&#64;comment:Name] /* text *&#47; */
  public String getEditableString(OiscfCommentBlock cb)
  {
    StringBuffer sb = new StringBuffer();
    if (cb.isCommentNameSpecified())
      sb.append(header(25, cb.getBlockName()));
    String s = cb.getCommentText();
    if (s == null)
      s = "";
    while (s.indexOf("*/") >= 0)
      s = s.replace("*/", "* /");
    return sb.append("/* ").append(s).append(" */\n").toString();
  }

  // ------------------------------------------------------------------ code

  /** One statement of code (a declaration, assignment, call, return or the head of a loop). */
  public String getStatementString(OiscfIBlock b)
  {
    if (b instanceof OiscfLocal)
    {
      OiscfLocal l = (OiscfLocal)b;
      // A declaration writes the type keyword and the name. It then adds = and a non-blank
      // expression, or = and a non-expression value as a literal. For example a local n holding 5
      // gives its type keyword followed by n = 5;.
      StringBuffer sb = new StringBuffer(typeToString(l.getType())).append(' ').append(l.getName());
      Object v = l.getValue();
      if (v instanceof OiscuExpression && getEditableString((OiscuExpression)v).trim().length() > 0)
        sb.append(" = ").append(getEditableString((OiscuExpression)v));
      else if (v != null && !(v instanceof OiscuExpression))
        sb.append(" = ").append(literalText(v));
      return sb.append(';').toString();
    }
    if (b instanceof OiscfCalcElem)
    {
      OiscfCalcElem c = (OiscfCalcElem)b;
      StringBuffer sb = new StringBuffer();
      // A target is written only when the left side is an identifier or a local; otherwise only
      // the right side and ; are written.
      Object lhs = c.getLhs();
      if (lhs instanceof OiscsIdentifier)
        sb.append(((OiscsIdentifier)lhs).getName()).append(" = ");
      else if (lhs instanceof OiscfLocal)
        sb.append(((OiscfLocal)lhs).getName()).append(" = ");
      return sb.append(getEditableString(c.getRhs())).append(';').toString();
    }
    if (b instanceof OiscuReturnBlock)
    {
      OiscuExpression e = ((OiscuReturnBlock)b).getExpression();
      String s = getEditableString(e);
      // A blank return expression gives return; with no value.
      return s.trim().length() == 0 ? "return;" : "return " + s + ";";
    }
    if (b instanceof OiscfForWrapper)
    {
      OiscfForWrapper f = (OiscfForWrapper)b;
      StringBuffer sb = new StringBuffer("for (");
      // Writes for (v = start to end), adding step only when the increment is non-blank, as in for
      // (i = 1 to 10 step 2). A missing variable leaves an empty name before =.
      sb.append(f.getForVar() == null ? "" : f.getForVar().getName()).append(" = ");
      sb.append(getEditableString(f.getForStartExp())).append(" to ").append(getEditableString(f.getForEndExp()));
      String sStep = getEditableString(f.getForIncExp());
      if (sStep.trim().length() > 0)
        sb.append(" step ").append(sStep);
      return sb.append(')').toString();
    }
    if (b instanceof OiscfConditionWrapper)
    {
      OiscfConditionWrapper cw = (OiscfConditionWrapper)b;
      // Only the head is written here; the flow writer adds the braces.
      return (cw.isLoopBlock() ? "while" : "if") + " (" + getEditableString(cw.getCondition()) + ")";
    }
    if (b instanceof OiscuTextBlock)
      return ((OiscuTextBlock)b).getTextData();
    return String.valueOf(b);
  }

  private static String indent(int n)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < n; i++)
      sb.append(INDENT);
    return sb.toString();
  }

  /**
   * Puts n indents before each non-blank line of s and keeps the line ends as they are. Blank
   * lines stay unindented, and n <= 0 or null returns s unchanged. For example "a\n\nb" at level 1
   * gives "  a\n\n  b".
   */
  private static String indentText(String s, int n)
  {
    if (n <= 0 || s == null)
      return s;
    String sIndent = indent(n);
    StringBuffer sb = new StringBuffer();
    int i = 0;
    while (i < s.length())
    {
      int j = s.indexOf('\n', i);
      String line = j < 0 ? s.substring(i) : s.substring(i, j + 1);
      if (line.trim().length() > 0)
        sb.append(sIndent);
      sb.append(line);
      i = j < 0 ? s.length() : j + 1;
    }
    return sb.toString();
  }

  /** The text of code (or of the blocks of an install flow). */
  public String getEditableString(OiscuFlow flow)
  {
    if (flow == null)
      return "";
    StringBuffer sb = new StringBuffer();
    // iLevel is the current nesting depth while the items are walked in order.
    int iLevel = 0;
    int n = flow.size();
    for (int i = 0; i < n; i++)
    {
      OiscuFlowItem item = flow.getItemAt(i);
      OiscfIBlock b = item.getBlock();
      switch (item.getType())
      {
        case OiscuFlowItem.START:
          // A condition with a user-set name is written by its block writer, which supplies the
          // header and the open brace. Any other start writes its statement head and an open brace
          // on separate lines. In both cases the level then rises by one.
          if (b instanceof OiscfConditionWrapper && ((OiscfConditionWrapper)b).isCondNameSpecified())
            sb.append(indentText(getEditableString((OiscfConditionWrapper)b), iLevel));
          else
          {
            sb.append(indent(iLevel)).append(getStatementString(b)).append('\n');
            sb.append(indent(iLevel)).append("{\n");
          }
          iLevel++;
          break;
        case OiscuFlowItem.ELSE:
        {
          // An else item writes }, else and { on three lines at the outer level. This is skipped
          // for loops and when the next item is the END of the same block, so an if with an empty
          // else part gets no else.
          boolean bLoop = b instanceof OiscfConditionWrapper && ((OiscfConditionWrapper)b).isLoopBlock();
          boolean bEmpty = i + 1 < n && flow.getItemAt(i + 1).getBlock() == b
            && flow.getItemAt(i + 1).getType() == OiscuFlowItem.END;
          if (!bLoop && !bEmpty)
          {
            sb.append(indent(iLevel - 1)).append("}\n");
            sb.append(indent(iLevel - 1)).append("else\n");
            sb.append(indent(iLevel - 1)).append("{\n");
          }
          break;
        }
        case OiscuFlowItem.END:
          // The level never drops below zero, so an END with no matching start is written at
          // column zero and the indentation still holds.
          iLevel = Math.max(0, iLevel - 1);
          sb.append(indent(iLevel)).append("}\n");
          break;
        default:
        {
          String s;
          // Declarations, assignments and returns are written as one statement line.
          if (b instanceof OiscfLocal || b instanceof OiscfCalcElem || b instanceof OiscuReturnBlock)
            s = getStatementString(b) + "\n";
          else if (b instanceof OiscuTextBlock)
          {
            // A text block uses its text data, falling back to getString when that is blank. A
            // missing trailing newline is added, and the whole text is then indented line by line.
            s = ((OiscuTextBlock)b).getTextData();
            if (s == null || s.trim().length() == 0)
              s = ((OiscuTextBlock)b).getString();
            if (s == null)
              s = "";
            if (!s.endsWith("\n"))
              s = s + "\n";
          }
          else
            s = getStatementString(b) + "\n";
          sb.append(indentText(s, iLevel));
          break;
        }
      }
    }
    return sb.toString();
  }
}
