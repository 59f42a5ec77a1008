/*
 * Integer codes for the three library types; validType rejects everything else, such as the -1
 * that OiiiLibraryUpdater uses when a jar has no library map.
 */
package oracle.sysman.oii.oiii;

/**
 * The library types: actions, queries and dialogs.
 */
public class OiiiLibType
{
  public static final int ACTIONS = 0;
  public static final int QUERIES = 1;
  public static final int DIALOGS = 2;

  public static boolean validType(int nType)
  {
    return nType == ACTIONS || nType == QUERIES || nType == DIALOGS;
  }
}
