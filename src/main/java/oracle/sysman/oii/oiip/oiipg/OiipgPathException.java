/*
 * A checked exception that pairs a message with an int level; callers read getLevel to choose
 * among EMPTY_PATH, INVALID_PATH and PERM_PATH.
 */
package oracle.sysman.oii.oiip.oiipg;

/**
 * Raised when a path given by the user cannot be used. The level tells why.
 */
public class OiipgPathException extends Exception
{
  /** the path is empty */
  public static final int EMPTY_PATH = 1;
  /** the path has characters or a form this platform refuses */
  public static final int INVALID_PATH = 2;
  /** the path cannot be written or created with the current permissions */
  public static final int PERM_PATH = 3;

  private int m_iLevel;

  public OiipgPathException(String sMsg, int iLevel)
  {
    super(sMsg);
    // Stored as given; a level outside the three constants is not refused.
    m_iLevel = iLevel;
  }

  public int getLevel()
  {
    return m_iLevel;
  }
}
