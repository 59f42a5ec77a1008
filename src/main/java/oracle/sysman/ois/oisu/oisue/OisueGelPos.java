/*
 * Holds a text position as three zero-based indexes: line, token and character. These are public
 * fields that the constructors set.
 */
package oracle.sysman.ois.oisu.oisue;

class OisueGelPos
{
  /** Zero-based line index. */
  public int m_iLineIndex;

  /** Zero-based token index. */
  public int m_iTokenIndex;

  /** Zero-based character index. */
  public int m_iCharacterIndex;

  public OisueGelPos()
  {
    this(0, 0, 0);
  }

  public OisueGelPos(int iLineIndex, int iTokenIndex, int iCharacterIndex)
  {
    m_iLineIndex = iLineIndex;
    m_iTokenIndex = iTokenIndex;
    m_iCharacterIndex = iCharacterIndex;
  }
  
  public String toString()
  {
    // Formats as line;token;character, so (2, 0, 5) gives "2;0;5".
    return m_iLineIndex +";"+m_iTokenIndex+";"+m_iCharacterIndex;
  }
}
