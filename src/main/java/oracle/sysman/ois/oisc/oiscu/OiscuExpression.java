/*
 * Holds one action-language expression either as parsed items or as raw text; whenever items
 * exist, getStringValue writes the text from them and ignores the stored text. Parsing tokenizes
 * the text and runs OiscpALParser; a clean parse replaces the items and fills in a type that is
 * still unset. The walkers collect queries, functions, constants, variables, locals and
 * expressions, recursing into calls and nested expressions. As an observer it follows identifier
 * renames and refuses identifier deletion. registerObserver needs setLWContainer first, since
 * identifiers are registered with that container. Equality and hashing go by the text with blanks
 * normalized.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfFnQueryBaseWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfFunctionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIAnalyzable;
import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscg.OiscgIMessageListener;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpIEditable;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.ParseException;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * An expression of the action language. Once parsed it is the list of its
 * items in order (identifiers, locals and literals, operators, calls of
 * queries and functions); until then, or when it does not parse, it is
 * kept as text. Its type is the type of its value (1 string, 2 number,
 * 3 boolean, 4 string list).
 */
public class OiscuExpression implements OiscsICopiable, OiscpIEditable, oracle.sysman.ois.oisc.oiscs.OiscsIObserver,
                                        Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  /**
   * Items in expression order; getAt assumes each one is an OiscfIAnalyzable and throws
   * ClassCastException otherwise.
   */
  private Vector m_vValue = new Vector();
  /**
   * 0 means unset: a parse fills it only while it is 0, and setItems overwrites it only with a
   * non-zero type.
   */
  private int m_iType = 0;
  /**
   * Used only while there are no items; once items exist the text is written from them.
   */
  private String m_sValueString = "";
  private boolean m_bCompilationErrors = false;
  /**
   * Transient, so it is null after deserialization until setLWContainer or updateLWContainer is
   * called; registerObserver skips identifiers while it is null.
   */
  private transient OiscsLWContainer m_oLWContainer;

  public OiscuExpression()
  {
  }

  // ------------------------------------------------------------- the items

  /** The items of the parsed expression. */
  public Vector getValue()
  {
    return m_vValue;
  }

  public int getSize()
  {
    return m_vValue.size();
  }

  public OiscfIAnalyzable getAt(int i)
  {
    return (OiscfIAnalyzable)m_vValue.elementAt(i);
  }

  public Object elementAt(int i)
  {
    return m_vValue.elementAt(i);
  }

  public void addItem(Object oItem)
  {
    m_vValue.addElement(oItem);
  }

  public void insertAt(Object oItem, int i)
  {
    m_vValue.insertElementAt(oItem, i);
  }

  /** Makes this expression hold the items (and type) of the other one. */
  public void setItems(OiscuExpression oExp)
  {
    // Vector.clone is shallow: the two expressions share the item objects but not the vector, so
    // adding to one leaves the other alone.
    m_vValue = (Vector)oExp.m_vValue.clone();
    if (oExp.m_iType != 0)
      m_iType = oExp.m_iType;
    m_bCompilationErrors = false;
    // Items are set by this point, so the stored text is written from them and matches.
    m_sValueString = getStringValue();
  }

  public int getType()
  {
    return m_iType;
  }

  public void setType(int iType)
  {
    m_iType = iType;
  }

  // -------------------------------------------------------------- the text

  /** The text: written from the items when there are some, else the text as given. */
  public String getStringValue()
  {
    // A new tokenizer writes the text on every call; nothing is cached.
    if (m_vValue.size() > 0)
      return new OiscpTokenizer().getEditableString(this);
    return m_sValueString;
  }

  /** Sets the text; the items go until the text is parsed again. */
  public void setValueString(String sValue)
  {
    m_sValueString = sValue == null ? "" : sValue;
    // The items must be cleared, or getStringValue would keep returning the text of the old items
    // and ignore the new text.
    m_vValue = new Vector();
    m_bCompilationErrors = false;
  }

  /** True when the text did not parse the last time it was parsed. */
  public boolean areCompilationErrorsPresent()
  {
    return m_bCompilationErrors;
  }

  /** Parses the text into items, within the component; a text that does not parse is kept. */
  public void createExpressionFlow(OiscsInstallComponent oComp)
  {
    parseText(oComp, null, null);
  }

  /** Parses the text, reporting what is wrong with it and counting errors and warnings. */
  public void verifyCodeString(OiscsInstallComponent oComp, int[] aiFdbk, OiscgIMessageListener ml)
  {
    parseText(oComp, aiFdbk, ml, null);
  }

  /**
   * As verifyCodeString, for the value of sName (an argument): names and
   * types wrong are reported (counted in aiFdbk); text that is no
   * expression throws, for the caller to report.
   */
  public void verifyCodeString(OiscsInstallComponent oComp, int[] aiFdbk, OiscgIMessageListener ml, String sName)
    throws ParseException, TokenMgrError
  {
    String sText = getStringValue();
    // Empty text is not parsed: the error flag is cleared and the items stay as they are.
    if (sText == null || sText.trim().length() == 0)
    {
      m_bCompilationErrors = false;
      return;
    }
    OiscpALParser parser = null;
    try
    {
      Vector vTokens = OiscuHelper.tokenize(sText);
      parser = new OiscpALParser(oComp, null, false, m_iType, new OiscpALTokenSupplier(vTokens), ml);
      Object o = parser.Expressions(true, true, null);
      // The result is used only if it is an expression and the parser counted no errors; otherwise
      // the old items stay and the flag is set.
      if (o instanceof OiscuExpression && parser.getErrors() == 0)
      {
        OiscuExpression e = (OiscuExpression)o;
        m_vValue = (Vector)e.m_vValue.clone();
        // The type is copied only when it is still 0, so a type set earlier with setType is kept.
        if (m_iType == 0)
          m_iType = e.m_iType;
        m_bCompilationErrors = false;
      }
      else
        m_bCompilationErrors = true;
    }
    catch (ParseException e)
    {
      m_bCompilationErrors = true;
      // The new exception keeps the current token and puts the argument name first, as "name :
      // message".
      throw new ParseException((sName == null ? "" : sName + " : ") + e.getMessage(), e.currentToken);
    }
    catch (TokenMgrError e)
    {
      m_bCompilationErrors = true;
      throw e;
    }
    finally
    {
      // The counts are added in finally, so they are counted even when an exception is thrown;
      // nothing is counted if tokenizing failed before the parser existed, or if the array has
      // fewer than two slots ([0] errors, [1] warnings).
      if (parser != null && aiFdbk != null && aiFdbk.length > 1)
      {
        aiFdbk[0] += parser.getErrors();
        aiFdbk[1] += parser.getWarnings();
      }
    }
  }

  private void parseText(OiscsInstallComponent oComp, int[] aiFdbk, OiscgIMessageListener ml)
  {
    parseText(oComp, aiFdbk, ml, null);
  }

  /**
   * Follows the same path as the four-argument verifyCodeString, but reports parse and lexical
   * failures to the listener instead of throwing them.
   */
  private void parseText(OiscsInstallComponent oComp, int[] aiFdbk, OiscgIMessageListener ml, String sName)
  {
    String sText = getStringValue();
    if (sText == null || sText.trim().length() == 0)
    {
      m_bCompilationErrors = false;
      return;
    }
    // A null or empty name adds no prefix at all.
    String sPrefix = sName == null || sName.length() == 0 ? "" : sName + " : ";
    OiscpALParser parser = null;
    try
    {
      Vector vTokens = OiscuHelper.tokenize(sText);
      parser = new OiscpALParser(oComp, null, false, m_iType, new OiscpALTokenSupplier(vTokens), ml);
      Object o = parser.Expressions(true, true, null);
      if (o instanceof OiscuExpression && parser.getErrors() == 0)
      {
        OiscuExpression e = (OiscuExpression)o;
        m_vValue = (Vector)e.m_vValue.clone();
        if (m_iType == 0)
          m_iType = e.m_iType;
        m_bCompilationErrors = false;
      }
      else
        m_bCompilationErrors = true;
    }
    catch (ParseException e)
    {
      m_bCompilationErrors = true;
      report(ml, aiFdbk, sPrefix + e.getMessage());
    }
    catch (TokenMgrError e)
    {
      m_bCompilationErrors = true;
      // A lexical error is reported with the whole text as the message argument, not the token's
      // own text.
      report(ml, aiFdbk, sPrefix + OisrbResourceLoader.getString("S_LEXICAL_ERROR_EXPRESSION", new Object[] {sText}));
    }
    // The counts are added after the catches, so they include the parser's counts even after a
    // reported failure.
    if (parser != null && aiFdbk != null && aiFdbk.length > 1)
    {
      aiFdbk[0] += parser.getErrors();
      aiFdbk[1] += parser.getWarnings();
    }
  }

  private void report(OiscgIMessageListener ml, int[] aiFdbk, String sMsg)
  {
    OiscuHelper.logError(new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg), ml, aiFdbk);
  }

  /** Keeps the text written from the items, so that the expression is stored as text. */
  public void convertToText(OiscsInstallComponent oComp)
  {
    // Stores the text written from the items, so the expression keeps its text even if the items
    // are later cleared.
    m_sValueString = getStringValue();
  }

  /** The text of the flow (this expression), as convertToText keeps it. */
  public String convertFlowToText(OiscsInstallComponent oComp)
  {
    convertToText(oComp);
    return m_sValueString;
  }

  /** Brings an expression kept in the 1.6.1 form up to date: its text is parsed again. */
  public void convert161(OiscsInstallComponent oComp)
  {
    // Text is written from the current items and then parsed again; if it does not parse, the old
    // items stay and the error flag is set.
    convertToText(oComp);
    createExpressionFlow(oComp);
  }

  /** Brings an expression kept in the 1.7.0 form up to date: its text is parsed again. */
  public void convert170(OiscsInstallComponent oComp)
  {
    convertToText(oComp);
    createExpressionFlow(oComp);
  }

  /** The identifier was renamed: the text follows when there are no items that name it. */
  public void identifierNameChanged(OiscsIdentifier oIden, String sNewName)
  {
    // With items the text is written from them anyway, so only stored text that has not been
    // parsed is renamed here.
    if (m_vValue.size() == 0 && oIden != null)
      m_sValueString = OiscuHelper.changingIdenName(m_sValueString, oIden.getName(), sNewName, oIden);
  }

  /** An identifier used was renamed: the kept text is written again from the items. */
  public void handleRefIdNameChange(OiscsInstallComponent oComp)
  {
    // Without items there is nothing to write the text from, so the stored text is left as it was.
    if (m_vValue.size() > 0)
      m_sValueString = getStringValue();
  }

  // ----------------------------------------------------------- what it uses

  /** Adds the query wrappers the expression calls (also in arguments of calls). */
  public void getQueriesUsed(Vector vQueries)
  {
    // A null vector stops the loop at once; a query already present is not added again, but the
    // queries in its arguments are still collected.
    for (int i = 0; vQueries != null && i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscfQueryWrapper)
      {
        if (!vQueries.contains(o))
          vQueries.addElement(o);
        ((OiscfQueryWrapper)o).getQueriesUsed(vQueries);
      }
      else if (o instanceof OiscfFunctionWrapper)
        ((OiscfFunctionWrapper)o).getQueriesUsed(vQueries);
      else if (o instanceof OiscuExpression)
        ((OiscuExpression)o).getQueriesUsed(vQueries);
    }
  }

  /** As getQueriesUsed; the text is parsed first when there are no items yet. */
  public void getQueriesUsed(Vector vQueries, OiscsInstallComponent oComp)
  {
    // The text is parsed only when there are no items; text that does not parse adds nothing.
    if (m_vValue.size() == 0)
      createExpressionFlow(oComp);
    getQueriesUsed(vQueries);
  }

  /** Adds the function wrappers the expression calls. */
  public void getFuncnsUsed(Vector vFunctions)
  {
    // Duplicates are found by Vector.contains, so by equals; a function's own calls are walked
    // even when it is already listed.
    for (int i = 0; vFunctions != null && i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscfFunctionWrapper)
      {
        if (!vFunctions.contains(o))
          vFunctions.addElement(o);
        ((OiscfFunctionWrapper)o).getFuncnsUsed(vFunctions);
      }
      else if (o instanceof OiscfQueryWrapper)
        ((OiscfQueryWrapper)o).getFuncnsUsed(vFunctions);
      else if (o instanceof OiscuExpression)
        ((OiscuExpression)o).getFuncnsUsed(vFunctions);
    }
  }

  /** Adds the constants the expression uses. */
  public void getConstantsUsed(Vector vConstants)
  {
    // Call wrappers are asked for their constants, and nested expressions are walked.
    for (int i = 0; vConstants != null && i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscsConstant)
      {
        if (!vConstants.contains(o))
          vConstants.addElement(o);
      }
      else if (o instanceof OiscfFnQueryBaseWrapper)
        ((OiscfFnQueryBaseWrapper)o).getConstantsUsed(vConstants);
      else if (o instanceof OiscuExpression)
        ((OiscuExpression)o).getConstantsUsed(vConstants);
    }
  }

  /** Adds the variables the expression uses (also in arguments of calls). */
  public void getRefVars(OiscsInstallComponent oComp, OiscuUniqueVector uvVars)
  {
    // The contains check skips duplicates first; if addElement still refuses with
    // OiscuCannotAddException, the variable is left out without any report.
    for (int i = 0; uvVars != null && i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscsVariable)
      {
        if (!uvVars.contains(o))
        {
          try
          {
            uvVars.addElement(o);
          }
          catch (OiscuCannotAddException e)
          {
          }
        }
      }
      else if (o instanceof OiscfFnQueryBaseWrapper)
        ((OiscfFnQueryBaseWrapper)o).getRefVars(oComp, uvVars);
      else if (o instanceof OiscuExpression)
        ((OiscuExpression)o).getRefVars(oComp, uvVars);
    }
  }

  /** Adds the local variables (by name) the expression uses. */
  public void getRefLocalVars(OiscsInstallComponent oComp, OiscuUniqueVector uvLocals)
  {
    for (int i = 0; uvLocals != null && i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      // Only locals of object type 0 are collected.
      if (o instanceof OiscfLocal && ((OiscfLocal)o).getObjectType() == 0)
      {
        if (!uvLocals.contains(o))
        {
          try
          {
            uvLocals.addElement(o);
          }
          catch (OiscuCannotAddException e)
          {
          }
        }
      }
      else if (o instanceof OiscfFnQueryBaseWrapper)
        ((OiscfFnQueryBaseWrapper)o).getRefLocalVars(oComp, uvLocals);
      else if (o instanceof OiscuExpression)
        ((OiscuExpression)o).getRefLocalVars(oComp, uvLocals);
    }
  }

  /** Adds this expression and the expressions inside its calls. */
  public void getRefExprns(OiscsInstallComponent oComp, Vector vExprns)
  {
    if (vExprns == null)
      return;
    // This expression is added once; then only call items are walked, whose arguments add their
    // own expressions.
    if (!vExprns.contains(this))
      vExprns.addElement(this);
    for (int i = 0; i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscfFnQueryBaseWrapper)
        ((OiscfFnQueryBaseWrapper)o).getRefExprns(oComp, vExprns);
    }
  }

  // ---------------------------------------------------------- observation

  public void setLWContainer(OiscsLWContainer oLWContainer)
  {
    m_oLWContainer = oLWContainer;
  }

  public OiscsLWContainer getLWContainer()
  {
    return m_oLWContainer;
  }

  /**
   * Registers (bAdd) or unregisters the owner of the expression (its
   * container) as observer of the identifiers the expression uses, so
   * that it hears of their renames and deletion.
   */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
    // Nested expressions get this container before they register, so their identifiers are
    // observed by the same owner.
    for (int i = 0; i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscsIdentifier)
      {
        if (m_oLWContainer == null)
          continue;
        if (bAdd)
          ((OiscsIdentifier)o).addObserver(m_oLWContainer);
        else
          ((OiscsIdentifier)o).removeObserver(m_oLWContainer);
      }
      else if (o instanceof OiscfFnQueryBaseWrapper)
      {
        ((OiscfFnQueryBaseWrapper)o).registerObserver(oComp, bAdd);
      }
      else if (o instanceof OiscuExpression)
      {
        ((OiscuExpression)o).setLWContainer(m_oLWContainer);
        ((OiscuExpression)o).registerObserver(oComp, bAdd);
      }
    }
  }

  // --------------------------------------------------------------- observer

  /** What the expression hears about from identifiers it uses: deletion (600), renaming (601), a new type (602). */
  public int[] getObservedList()
  {
    return new int[] {600, 601, 602};
  }

  public boolean isExternal()
  {
    return false;
  }

  /**
   * An identifier used is about to change: a renamed identifier is
   * followed (the text is written again), deleting one is refused.
   */
  public void propertyChanging(int iProperty, Object oOld, Object oNew) throws OiscuCantChngPropExcpn
  {
    switch (iProperty)
    {
      // Deleting an identifier used here is always refused; the message names the old value and
      // the current text.
      case 600:
        throw new OiscuCantChngPropExcpn("S_IDENTIFIER_USED_IN_EXPRESSION",
          new Object[] {String.valueOf(oOld), getStringValue()});
      case 601:
        // An identifier object is renamed through identifierNameChanged; any other old value is
        // treated as the old name and renamed in the stored text, with no identifier given.
        if (oOld instanceof OiscsIdentifier && oNew instanceof String)
          identifierNameChanged((OiscsIdentifier)oOld, (String)oNew);
        else if (m_vValue.size() == 0 && oOld != null && oNew instanceof String)
          m_sValueString = OiscuHelper.changingIdenName(m_sValueString, oOld.toString(), (String)oNew, null);
        break;
      default:
        break;
    }
  }

  public void updateLWContainer(OiscsLWContainer oLWContainer)
  {
    m_oLWContainer = oLWContainer;
  }

  // --------------------------------------------------------------- copies

  public Object clone()
  {
    // Locals, calls and nested expressions are cloned, while identifiers, other items and the
    // container are shared with the original.
    OiscuExpression e = new OiscuExpression();
    e.m_iType = m_iType;
    e.m_sValueString = m_sValueString;
    e.m_bCompilationErrors = m_bCompilationErrors;
    e.m_oLWContainer = m_oLWContainer;
    for (int i = 0; i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      if (o instanceof OiscfLocal)
        o = ((OiscfLocal)o).clone();
      else if (o instanceof OiscfFnQueryBaseWrapper)
        o = ((OiscfFnQueryBaseWrapper)o).clone();
      else if (o instanceof OiscuExpression)
        o = ((OiscuExpression)o).clone();
      e.m_vValue.addElement(o);
    }
    return e;
  }

  /**
   * A copy for the component: identifiers are replaced by the component's
   * identifiers of the same name, calls are copied.
   */
  public OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables, Vector vMLs,
                                   OiscmThreadStatus oThreadStatus) throws OiscmAbortException
  {
    // The copy gets no container; it is set later for the new owner.
    OiscuExpression e = new OiscuExpression();
    e.m_iType = m_iType;
    e.m_sValueString = m_sValueString;
    e.m_bCompilationErrors = m_bCompilationErrors;
    for (int i = 0; i < m_vValue.size(); i++)
    {
      Object o = m_vValue.elementAt(i);
      // Identifiers are checked first, so with an identifier manager they are looked up by name
      // and never copied; an identifier not found there keeps the original object.
      if (o instanceof OiscsIdentifier && oComp != null && oComp.getIdentifierManager() != null)
      {
        OiscsIdentifier oNew = oComp.getIdentifierManager().getIdentifier(((OiscsIdentifier)o).getName());
        if (oNew != null)
          o = oNew;
      }
      else if (o instanceof OiscsICopiable)
        o = ((OiscsICopiable)o).createCopy(oComp, vNameTables, vMLs, oThreadStatus);
      else if (o instanceof OiscfLocal)
        o = ((OiscfLocal)o).clone();
      e.m_vValue.addElement(o);
    }
    return e;
  }

  /**
   * Trims and collapses runs of whitespace to one blank: "a  +\tb " gives "a + b", while "a+b"
   * stays different.
   */
  private static String normalize(String s)
  {
    return s == null ? "" : s.trim().replaceAll("\\s+", " ");
  }

  /** Expressions are equal when their texts are (blanks aside). */
  public boolean equals(Object o)
  {
    if (!(o instanceof OiscuExpression))
      return false;
    return normalize(getStringValue()).equals(normalize(((OiscuExpression)o).getStringValue()));
  }

  public int hashCode()
  {
    // The hash is taken from the same normalized text as equals, so equal expressions hash alike.
    return normalize(getStringValue()).hashCode();
  }

  public String toString()
  {
    return getStringValue();
  }
}
