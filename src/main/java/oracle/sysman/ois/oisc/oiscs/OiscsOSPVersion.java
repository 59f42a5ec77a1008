/*
 * Returns two constants, an int and a string. Nothing here derives one from the other, so a change
 * of format level means editing both.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * The version of the packaging tool's component format: as a number kept
 * in the components it saves, and as the lowest text format version its
 * text files need (written as OSPVersion).
 */
public class OiscsOSPVersion
{
  private static final int CURRENT_VERSION = 230;
  private static final String MIN_TEXT_VERSION = "2.3";

  public static int getCurrentVersion()
  {
    return CURRENT_VERSION;
  }

  public static String getOSPMinTextVersion()
  {
    return MIN_TEXT_VERSION;
  }
}
