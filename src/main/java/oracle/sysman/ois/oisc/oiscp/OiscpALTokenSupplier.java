/*
 * Holds a vector of lexed tokens and hands them out one at a time from a cursor, which setData and
 * reset move back to the first token. tokenAt and size read by index without moving the cursor.
 * When the vector is an OiscpTokenVector, it also gives the block name and id that vector carries.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.util.Vector;

/**
 * Gives the parser the tokens of a text (as the lexer made them, blanks,
 * line breaks and comments included).
 */
public class OiscpALTokenSupplier
{
  private Vector m_vTokens;
  private int m_iPos = 0;

  public OiscpALTokenSupplier(Vector vTokens)
  {
    setData(vTokens);
  }

  /** Sets new tokens and starts again at the first. */
  public void setData(Vector vTokens)
  {
    // A null vector becomes an empty one, so size and getNextToken never fail on null.
    m_vTokens = vTokens == null ? new Vector() : vTokens;
    m_iPos = 0;
  }

  public Vector getData()
  {
    return m_vTokens;
  }

  public int size()
  {
    return m_vTokens.size();
  }

  public Token tokenAt(int i)
  {
    return (Token)m_vTokens.elementAt(i);
  }

  /** The next token, or null after the last. */
  public Token getNextToken()
  {
    // Past the end it returns null rather than throwing; with three tokens the fourth call and
    // every later one give null until reset.
    if (m_iPos >= m_vTokens.size())
      return null;
    return (Token)m_vTokens.elementAt(m_iPos++);
  }

  public void reset()
  {
    m_iPos = 0;
  }

  /** The name of the block the tokens are the text of, when known (else null). */
  public String getBlockName()
  {
    return m_vTokens instanceof OiscpTokenVector ? ((OiscpTokenVector)m_vTokens).getBlockName() : null;
  }

  /** The id of the block the tokens are the text of, or -1 when not known. */
  public int getBlockID()
  {
    // hasBlockID is checked first, so -1 comes both from other vectors and from a token vector
    // with no id.
    if (m_vTokens instanceof OiscpTokenVector && ((OiscpTokenVector)m_vTokens).hasBlockID())
      return ((OiscpTokenVector)m_vTokens).getBlockID();
    return -1;
  }
}
