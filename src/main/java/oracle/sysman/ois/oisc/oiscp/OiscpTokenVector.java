/*
 * Holds a list of tokens together with a block name and an optional numeric block ID. The
 * two-argument constructor leaves the ID unset, so hasBlockID is false; the three-argument
 * constructor marks the ID as set.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Vector;

/**
 * The tokens of the text of a flow block, with the name and id the block
 * has: when the text names no block (no "&#64;keyword:name" header) the
 * parser gives the block read from it this name and id, so a block keeps
 * them when its text is parsed again.
 */
public class OiscpTokenVector extends Vector
{
  private static final long serialVersionUID = 1L;

  private String m_sBlockName;
  private int m_iBlockID;
  private boolean m_bHasID;

  public OiscpTokenVector(Vector vTokens, String sBlockName)
  {
    // The given tokens are copied into this vector, and a null list gives an empty one, so the
    // tokens are never null.
    super(vTokens == null ? new Vector() : vTokens);
    m_sBlockName = sBlockName;
  }

  public OiscpTokenVector(Vector vTokens, String sBlockName, int iBlockID)
  {
    this(vTokens, sBlockName);
    m_iBlockID = iBlockID;
    m_bHasID = true;
  }

  public String getBlockName()
  {
    return m_sBlockName;
  }

  public boolean hasBlockID()
  {
    return m_bHasID;
  }

  public int getBlockID()
  {
    return m_iBlockID;
  }
}
