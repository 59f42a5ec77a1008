package oracle.sysman.oii.oiis;

/**
 * Settings of the make (relink) steps of an install.
 */
public class OiisMakeConfig
{
  /** The home the current install's make steps run in. */
  public static String sOHLoc;
}
