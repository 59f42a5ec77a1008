/*
 * Holds a flow block twice over: as action-language text in m_sTextData and as processed data that
 * a subclass's compile builds. The m_bProcessedDataValid flag ties the two together. invalidate
 * clears it, validate calls compile only while it is clear, and subclasses set it once compile has
 * run. Because the flag is transient, it is false again after deserialization. tokenize feeds the
 * text to the token manager, and updateBlockName runs the parser over those tokens to read the
 * header name, falling back to getBlockNameFromText. getString goes the other way and writes text
 * from the processed data through OiscpTokenizer.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCalculation;
import oracle.sysman.ois.oisc.oiscf.OiscfCommentBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenSupplier;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscs.OiscsICopiable;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenVector;

/**
 * A flow block kept both as text of the action language and as processed
 * data (the objects parsed from the text). The text is parsed (compile) the
 * first time the processed data is needed after the text changed
 * (validate); getString gives the text written from the processed data.
 */
public abstract class OiscuTextBlock implements OiscfIBlock, OiscsICopiable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  /** The block as text of the action language. */
  protected String m_sTextData = "";

  private transient boolean m_bProcessedDataValid = false;

  private int m_nBlockID;

  /** Parses the text into the processed data. */
  public abstract void compile();

  /**
   * The component the block belongs to: kept in the block's m_oComp field
   * (blocks keep their component there; kinds of blocks with more to do
   * override this).
   */
  public void setComponent(oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent oComp)
  {
    // Walks from the runtime class up to, but not including, Object, so an m_oComp declared in any
    // superclass is found; a field of that name whose type cannot hold an OiscsInstallComponent is
    // passed over and the search goes on upward.
    for (Class c = getClass(); c != null && c != Object.class; c = c.getSuperclass())
    {
      try
      {
        java.lang.reflect.Field f = c.getDeclaredField("m_oComp");
        if (f.getType().isAssignableFrom(oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent.class))
        {
          // setAccessible lets a private field be set; if access is still refused, the error is
          // logged and the component is stored nowhere.
          f.setAccessible(true);
          f.set(this, oComp);
          return;
        }
      }
      catch (NoSuchFieldException e)
      {
        // look in the super class
      }
      catch (IllegalAccessException e)
      {
        OiscuDebug.log(e);
        return;
      }
    }
  }

  public String getTextData()
  {
    return m_sTextData;
  }

  public void setTextData(String sText)
  {
    // Null is stored as empty, so this getTextData never gives null and tokenize always gets a
    // string.
    m_sTextData = sText == null ? "" : sText;
  }

  public boolean isValid()
  {
    return m_bProcessedDataValid;
  }

  public void setProcessedDataValid(boolean bValid)
  {
    m_bProcessedDataValid = bValid;
  }

  /** Marks the processed data out of date, so that the text is parsed again when it is needed. */
  public void invalidate()
  {
    m_bProcessedDataValid = false;
  }

  /** Parses the text unless the processed data is up to date. */
  public void validate()
  {
    // validate does not set the flag itself, so a compile that leaves it clear runs again on every
    // validate.
    if (!m_bProcessedDataValid)
      compile();
  }

  public int getID()
  {
    return m_nBlockID;
  }

  public void setID(int iID)
  {
    m_nBlockID = iID;
  }

  /** The tokens of the text, blanks and line breaks included. */
  public Vector tokenize()
  {
    Vector v = new OiscpALTokenManager(new OiscpCharCollector()).processData(m_sTextData == null ? "" : m_sTextData);
    // The name and id go with the tokens, so a block parsed again from a text
    // that names no block keeps them.
    return new OiscpTokenVector(v, getBlockName(), getID());
  }

  /** The text written from the processed data. */
  public String getString()
  {
    OiscpTokenizer t = new OiscpTokenizer();
    // Checked in this order and the first match wins; a block of none of these kinds gives its
    // stored text unchanged.
    if (this instanceof OiscfActionWrapper)
      return t.getEditableString((OiscfActionWrapper)this);
    if (this instanceof OiscfDialogWrapper)
      return t.getEditableString((OiscfDialogWrapper)this);
    if (this instanceof OiscfConditionWrapper)
      return t.getEditableString((OiscfConditionWrapper)this);
    if (this instanceof OiscfCalculation)
      return t.getEditableString((OiscfCalculation)this);
    if (this instanceof OiscfCommentBlock)
      return t.getEditableString((OiscfCommentBlock)this);
    return m_sTextData;
  }

  /**
   * The name in the header of the text ("@<keyword> : <name>"), read by the
   * parser; when the text does not parse it is searched for in the tokens.
   */
  protected String updateBlockName(String sKeyword)
  {
    try
    {
      // The parser gets only a token supplier built from this block's own text; any Exception or
      // Error thrown while parsing is logged, and both that case and a null name lead to the token
      // search below.
      OiscpALParser parser = new OiscpALParser(null, null, false, 0, new OiscpALTokenSupplier(tokenize()), null);
      String sName = parser.getBlockName(sKeyword);
      if (sName != null)
        return sName;
    }
    catch (Exception e)
    {
      OiscuDebug.log(e.getMessage());
    }
    catch (Error e)
    {
      OiscuDebug.log(e.getMessage());
    }
    return getBlockNameFromText(sKeyword);
  }

  /**
   * The name that follows the keyword (and a ':') in the text, without
   * parsing the block; null when the text has none.
   */
  public String getBlockNameFromText(String sKeyword)
  {
    Vector v;
    try
    {
      // The token manager may throw an Error on text it cannot scan, which counts as no name.
      v = tokenize();
    }
    catch (Error e)
    {
      return null;
    }
    boolean bKeywordSeen = false;
    for (int i = 0; i < v.size(); i++)
    {
      OiscpToken t = (OiscpToken)v.elementAt(i);
      // Blanks and line breaks are skipped everywhere, so the keyword, colon and name may be
      // spread over several lines.
      if (t.kind == OiscpALParserTokenManager.BLANKS || t.kind == OiscpALParserTokenManager.NEWLINE)
        continue;
      if (!bKeywordSeen)
      {
        // Every non-blank token before the keyword is compared with it, case ignored, so any text
        // ahead of the keyword is passed over.
        bKeywordSeen = t.image != null && t.image.equalsIgnoreCase(sKeyword);
        continue;
      }
      // Any number of ':' tokens after the keyword are skipped.
      if (t.image != null && t.image.equals(":"))
        continue;
      // The first other token decides: an identifier is the name and anything else means none.
      // Example: keyword, ':', identifier Foo gives Foo, while keyword, ':', a number gives null.
      return t.kind == OiscpALParserTokenManager.IDENTIFIER ? t.image : null;
    }
    // Reached when the keyword never appears or nothing follows it.
    return null;
  }

  public Object clone()
  {
    try
    {
      // A shallow copy: the text string, ID and flag are copied as they stand, and subclasses that
      // hold objects copy those themselves, as OiscuReturnBlock does with its expression.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // The class implements Cloneable, so this cannot happen; it is rethrown as an InternalError
      // rather than declared.
      throw new InternalError(e.toString());
    }
  }
}
