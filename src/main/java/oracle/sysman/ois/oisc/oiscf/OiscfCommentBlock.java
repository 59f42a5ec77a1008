/*
 * Keeps a flow comment in two forms, the raw text and the parsed name and comment text, and
 * converts between them. compile tokenizes the raw text to fill the name and comment, while
 * setCommentText and getTextData produce text from the parsed fields. A flag tells whether the
 * name was written by the user or made up by the tool. The component back reference is transient
 * and createCopy attaches the copy to the target component.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpALTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpCharCollector;
import oracle.sysman.ois.oisc.oiscp.OiscpToken;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscp.TokenMgrError;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextBlock;

/**
 * A comment in a flow (block type 13). Its text is
 * <pre>
 * &#64;comment:Name
 * /* the comment text *&#47;
 * </pre>
 * (the header only when the name was given by the user). A comment does
 * nothing when the flow runs.
 */
public class OiscfCommentBlock extends OiscuTextBlock implements OiscfIBlock, OiscfIVisible, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sName = "";
  /**
   * True when the tool made up the name; isCommentNameSpecified then reports false even though a
   * name is set.
   */
  private boolean m_bNameUnspecified = false;
  private String m_sCommentText = "";
  private int m_iPhase = -1;
  private transient OiscsInstallComponent m_oComp;

  public OiscfCommentBlock()
  {
    setProcessedDataValid(true);
  }

  public OiscfCommentBlock(String sName, String sComment)
  {
    m_sName = sName == null ? "" : sName;
    m_sCommentText = sComment == null ? "" : sComment;
    setProcessedDataValid(true);
  }

  /**
   * Reads the name (after "@comment:") and the comment text (the comment
   * tokens without their "/*", "*&#47;" or "//" marks) from the text.
   */
  public void compile()
  {
    Vector v;
    try
    {
      v = new OiscpALTokenManager(new OiscpCharCollector()).processData(m_sTextData == null ? "" : m_sTextData);
    }
    catch (TokenMgrError e)
    {
      // When the text cannot be tokenized, the whole raw text becomes the comment and the name is
      // left unchanged.
      OiscuDebug.log(e.getMessage());
      m_sCommentText = m_sTextData;
      setProcessedDataValid(true);
      return;
    }
    StringBuffer sbComment = new StringBuffer();
    boolean bHeader = false;
    String sName = null;
    for (int i = 0; i < v.size(); i++)
    {
      OiscpToken t = (OiscpToken)v.elementAt(i);
      // A token of kind 15 opens the header; the tokens that follow, up to the name, are handled
      // by the branch below.
      if (t.kind == 15)
      {
        bHeader = true;
        continue;
      }
      if (bHeader)
      {
        // Blanks and tokens of kinds 8 and 25 may stand between the header token and the name and
        // are skipped.
        if (t.kind == OiscpALParserTokenManager.BLANKS || t.kind == 8 || t.kind == 25)
          continue;
        // The first identifier or library-name token is the name. Any other token ends the header
        // and is then checked as an ordinary token, so a comment right after the header is still
        // collected.
        if (t.kind == OiscpALParserTokenManager.IDENTIFIER || t.kind == OiscpALParserTokenManager.LIB_NAME)
        {
          sName = t.image;
          bHeader = false;
          continue;
        }
        bHeader = false;
      }
      if (t.kind == OiscpALParserTokenManager.COMMENT)
      {
        if (sbComment.length() > 0)
          sbComment.append('\n');
        sbComment.append(stripCommentMarks(t.image));
      }
    }
    // When the text has no header, the earlier name and its unspecified flag stay as they were.
    if (sName != null)
    {
      m_sName = sName;
      m_bNameUnspecified = false;
    }
    m_sCommentText = sbComment.toString();
    setProcessedDataValid(true);
  }

  /** The text of a comment token without its marks. */
  public static String stripCommentMarks(String s)
  {
    if (s == null)
      return "";
    String r = s;
    if (r.startsWith("/*"))
    {
      r = r.substring(2);
      if (r.endsWith("*/"))
        r = r.substring(0, r.length() - 2);
    }
    else if (r.startsWith("//"))
    {
      r = r.substring(2);
      if (r.endsWith("\r\n"))
        r = r.substring(0, r.length() - 2);
      else if (r.endsWith("\n"))
        r = r.substring(0, r.length() - 1);
    }
    return r.trim();
  }

  public String getCommentText()
  {
    validate();
    return m_sCommentText;
  }

  /** Sets the comment and writes the text of the block again. */
  public void setCommentText(String sText)
  {
    validate();
    m_sCommentText = sText == null ? "" : sText;
    // The raw text is rewritten from the fields so that it holds the new comment.
    setTextData(getString());
  }

  public int getBlockType()
  {
    return 13;
  }

  public String getBlockName()
  {
    return m_sName;
  }

  public void setBlockName(String sName)
  {
    m_sName = sName == null ? "" : sName;
    m_bNameUnspecified = false;
  }

  /** Sets the name; bSpecified false marks a name made up by the tool (not written in the text). */
  public void setBlockName(String sName, boolean bSpecified)
  {
    setBlockName(sName);
    // setBlockName has just cleared the flag, so the flag ends up as given here.
    m_bNameUnspecified = !bSpecified;
  }

  public boolean isCommentNameSpecified()
  {
    return !m_bNameUnspecified && m_sName != null && m_sName.length() > 0;
  }

  public String getDisplayName()
  {
    if (m_sName != null && m_sName.length() > 0)
      return m_sName;
    String s = getCommentText();
    // Example: a 45-character comment with no name shows its first 30 characters plus ..., and
    // line breaks become spaces.
    if (s.length() > 30)
      s = s.substring(0, 30) + "...";
    return s.replace('\n', ' ');
  }

  public void setComponent(OiscsInstallComponent oComp)
  {
    m_oComp = oComp;
  }

  public OiscsInstallComponent getComponent()
  {
    return m_oComp;
  }

  public int getPhase()
  {
    return m_iPhase;
  }

  public void setPhase(int iPhase)
  {
    m_iPhase = iPhase;
  }

  public String getTextData()
  {
    String s = super.getTextData();
    // Text is generated only when none is kept and there is a comment to show; with an empty
    // comment the empty or null text is returned.
    if ((s == null || s.length() == 0) && m_sCommentText != null && m_sCommentText.length() > 0)
      s = new OiscpTokenizer().getEditableString(this);
    return s;
  }

  public oracle.sysman.ois.oisc.oiscs.OiscsICopiable createCopy(OiscsInstallComponent oComp, Vector vNameTables,
                                                                Vector vMLs,
                                                                oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus oThreadStatus)
    throws oracle.sysman.ois.oisc.oiscm.OiscmAbortException
  {
    if (oThreadStatus != null)
      oThreadStatus.canContinue();
    OiscfCommentBlock c = (OiscfCommentBlock)clone();
    // The clone is attached to the target component instead of the source one.
    c.m_oComp = oComp;
    return c;
  }

  public String toString()
  {
    return getDisplayName();
  }
}
