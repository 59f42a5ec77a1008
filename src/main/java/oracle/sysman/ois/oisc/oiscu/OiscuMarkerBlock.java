/*
 * Stands for the end entry of a condition or loop, so that a flow can be walked as blocks alone.
 * It wraps the starting block and borrows that block's name and ID, giving null and 0 when there
 * is no block. It ignores setID, so the ID always follows the start block. Its text is a blank
 * token, a token of kind 4 and a newline token, each textualized and joined.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.io.Serializable;

import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscp.OiscpALParserTokenManager;
import oracle.sysman.ois.oisc.oiscp.OiscpGenericToken;

/**
 * The end of a condition or loop in a flow (block type 4).
 */
public class OiscuMarkerBlock implements OiscfIBlock, Serializable
{
  private static final long serialVersionUID = 1L;

  private OiscfIBlock m_oBlock;

  public OiscuMarkerBlock(OiscfIBlock oBlock)
  {
    m_oBlock = oBlock;
  }

  /** The condition or loop that ends here. */
  public OiscfIBlock getStartBlock()
  {
    return m_oBlock;
  }

  public int getBlockType()
  {
    return 4;
  }

  public String getBlockName()
  {
    return m_oBlock == null ? null : m_oBlock.getBlockName();
  }

  public int getID()
  {
    return m_oBlock == null ? 0 : m_oBlock.getID();
  }

  public void setID(int iID)
  {
  }

  /** The text of the end: the closing brace. */
  public String getTextData()
  {
    return new OiscpGenericToken(OiscpALParserTokenManager.BLANKS, " ").textualize() + new OiscpGenericToken(4).textualize()
      + new OiscpGenericToken(OiscpALParserTokenManager.NEWLINE, "\n").textualize();
  }

  public String toString()
  {
    return "end";
  }
}
