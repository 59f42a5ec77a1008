/*
 * Maps release levels to IDs that are array indexes into the level names, so the constants must
 * match the order of S_LEVELS.
 */
package oracle.sysman.oii.oiii;

import oracle.sysman.oii.oiix.OiixEnumException;

/**
 * The release levels of a component. The ID of a level is its index.
 */
public class OiiiReleaseLevels
{
  public static final int PRODUCTION = 0;
  public static final int BETA = 1;
  public static final int ALPHA = 2;

  private static final String[] S_LEVELS = {"Production", "Beta", "Alpha"};

  public static int DefaultReleaseLevel()
  {
    return PRODUCTION;
  }

  public static int[] getReleaseLevels()
  {
    // Returns 0, 1 and 2, one ID per name in order.
    int[] aiLevels = new int[S_LEVELS.length];
    for (int i = 0; i < aiLevels.length; i++)
      aiLevels[i] = i;
    return aiLevels;
  }

  /**
   * Returns the name of a level, or null for an unknown ID.
   */
  public static String getReleaseLevelString(int nLevel)
  {
    // Any ID outside 0 to 2, such as 3 or -1, gives null instead of throwing.
    if (nLevel < 0 || nLevel >= S_LEVELS.length)
      return null;
    return S_LEVELS[nLevel];
  }

  /**
   * Returns the ID of a level name (case ignored).
   */
  public static int getReleaseLevelID(String sLevel) throws OiixEnumException
  {
    for (int i = 0; i < S_LEVELS.length; i++)
    {
      // "beta" gives 1; a null or unknown name falls through to the exception.
      if (S_LEVELS[i].equalsIgnoreCase(sLevel))
        return i;
    }
    throw new OiixEnumException("Unknown release level: " + sLevel);
  }
}
