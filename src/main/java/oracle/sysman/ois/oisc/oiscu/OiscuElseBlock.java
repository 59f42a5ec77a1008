/*
 * Marks the else branch of a condition in a flow: it takes its name, its ID and whether it is a
 * loop from the condition it wraps, and writes its text as a fixed series of tokens.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;

import oracle.sysman.ois.oisc.oiscf.OiscfConditionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpGenericToken;

/**
 * The point of a flow where the else branch of a condition starts (block
 * type 3). For a while loop it marks nothing in the text.
 */
public class OiscuElseBlock implements OiscfIBlock, Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * It may be null; the name is then null and the ID is 0.
   */
  private OiscfIBlock m_oCondition;

  public OiscuElseBlock(OiscfIBlock oCondition)
  {
    m_oCondition = oCondition;
  }

  /** The condition this else belongs to. */
  public OiscfIBlock getCondition()
  {
    return m_oCondition;
  }

  public boolean isLoopBlock()
  {
    // It is a loop only when the condition is an OiscfConditionWrapper that says it is a loop.
    return m_oCondition instanceof OiscfConditionWrapper && ((OiscfConditionWrapper)m_oCondition).isLoopBlock();
  }

  public int getBlockType()
  {
    return 3;
  }

  public String getBlockName()
  {
    return m_oCondition == null ? null : m_oCondition.getBlockName();
  }

  public int getID()
  {
    // The ID is the condition's, so the else entry and its condition always share one ID.
    return m_oCondition == null ? 0 : m_oCondition.getID();
  }

  /**
   * Left empty because the ID comes from the condition; setting it here has no effect.
   */
  public void setID(int iID)
  {
  }

  /** The text of the else: the close of the true branch, else, and the open of the else branch. */
  public String getTextData()
  {
    // Nine tokens are textualized and joined: three groups, each a blank, a token of the kind
    // given by number (4, 37, 3) and a newline.
    return new OiscpGenericToken(OiscpALParserTokenManager.BLANKS, " ").textualize() + new OiscpGenericToken(4).textualize()
      + new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n").textualize() + new OiscpGenericToken(OiscpALParserTokenManager.BLANKS, " ").textualize()
      + new OiscpGenericToken(37).textualize() + new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n").textualize()
      + new OiscpGenericToken(OiscpALParserTokenManager.BLANKS, " ").textualize() + new OiscpGenericToken(3).textualize()
      + new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n").textualize();
  }

  public String toString()
  {
    return "else";
  }
}
