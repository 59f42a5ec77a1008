/*
 * Buffers text for the lexer and reads it one character at a time. It marks where each token
 * begins, so GetImage returns the characters read since BeginToken. The line and column of each
 * offset come from an index that is built when first needed and built again after put adds text or
 * after Clear. BeginToken must come before the reads for a token, and peek looks ahead without
 * moving.
 */
package oracle.sysman.ois.oisc.oiscp;

import java.io.IOException;

/**
 * The characters the lexer reads: text is put in, then read character by
 * character, keeping track of lines and columns (from 1).
 */
public class OiscpCharCollector
{
  private StringBuffer m_sbData;
  private int m_iPos = 0;
  private int m_iTokenStart = 0;
  private int m_iLine = 1;
  /**
   * Column 0 means nothing has been read yet; the index numbers columns from 1.
   */
  private int m_iColumn = 0;
  private int[] m_aiLineAt;
  private int[] m_aiColAt;

  public OiscpCharCollector()
  {
    this(4096);
  }

  public OiscpCharCollector(int iSize)
  {
    m_sbData = new StringBuffer(iSize > 0 ? iSize : 16);
  }

  /** Adds text to be read. */
  public void put(String s)
  {
    if (s != null)
      m_sbData.append(s);
    // The index covers only the old text, so it is dropped here and built again on the next read.
    m_aiLineAt = null;
  }

  /** Forgets all text and starts again at line 1. */
  public void Clear()
  {
    m_sbData.setLength(0);
    m_iPos = 0;
    m_iTokenStart = 0;
    m_iLine = 1;
    m_iColumn = 0;
    m_aiLineAt = null;
  }

  private void index()
  {
    int n = m_sbData.length();
    // One extra entry gives a position just past the text, used when a token starts at the end.
    m_aiLineAt = new int[n + 1];
    m_aiColAt = new int[n + 1];
    int line = 1;
    int col = 1;
    for (int i = 0; i <= n; i++)
    {
      m_aiLineAt[i] = line;
      m_aiColAt[i] = col;
      if (i < n)
      {
        char c = m_sbData.charAt(i);
        if (c == '\n' || (c == '\r' && (i + 1 >= n || m_sbData.charAt(i + 1) != '\n')))
        {
          line++;
          col = 1;
        }
        else
          col++;
      }
    }
  }

  /** Whether characters are left to read. */
  public boolean hasMore()
  {
    return m_iPos < m_sbData.length();
  }

  /** The next character; IOException at the end of the text. */
  public char readChar() throws IOException
  {
    if (m_iPos >= m_sbData.length())
      throw new IOException("end of input");
    char c = m_sbData.charAt(m_iPos++);
    if (m_aiLineAt == null)
      index();
    // This is the position of the character just read, so getLine and getColumn tell where the
    // last character sits, not the next one.
    m_iLine = m_aiLineAt[m_iPos - 1];
    m_iColumn = m_aiColAt[m_iPos - 1];
    return c;
  }

  /** The character n places ahead without reading it, or 0 past the end. */
  public char peek(int n)
  {
    int i = m_iPos + n;
    // Past the end it gives 0, the same value as the end-of-text character, so the lexer treats
    // both alike.
    return i < m_sbData.length() ? m_sbData.charAt(i) : (char)0;
  }

  /** Goes back n characters. */
  public void backup(int n)
  {
    m_iPos = Math.max(0, m_iPos - n);
    if (m_aiLineAt == null)
      index();
    if (m_iPos > 0)
    {
      m_iLine = m_aiLineAt[m_iPos - 1];
      m_iColumn = m_aiColAt[m_iPos - 1];
    }
    else
    {
      m_iLine = 1;
      m_iColumn = 0;
    }
  }

  /** Starts a token at the next character and reads it. */
  public char BeginToken() throws IOException
  {
    m_iTokenStart = m_iPos;
    return readChar();
  }

  /** The text of the token read since BeginToken. */
  public String GetImage()
  {
    return m_sbData.substring(m_iTokenStart, m_iPos);
  }

  /** The line of the last character read. */
  public int getLine()
  {
    return m_iLine;
  }

  public int getColumn()
  {
    return m_iColumn;
  }

  public int getBeginLine()
  {
    if (m_aiLineAt == null)
      index();
    // The start is clamped to the last entry, the position just after the text.
    return m_aiLineAt[Math.min(m_iTokenStart, m_aiLineAt.length - 1)];
  }

  public int getBeginColumn()
  {
    if (m_aiLineAt == null)
      index();
    return m_aiColAt[Math.min(m_iTokenStart, m_aiColAt.length - 1)];
  }
}
