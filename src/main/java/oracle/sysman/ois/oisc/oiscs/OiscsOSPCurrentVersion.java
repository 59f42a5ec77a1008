/*
 * Returns two fixed strings, the tool's own version and the Java version its generated code needs,
 * so every caller sees the same text.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * The version of the packaging tool itself and the lowest Java version it
 * needs to compile the code it generates.
 */
public class OiscsOSPCurrentVersion
{
  private static final String OSP_VERSION = "2.3";
  private static final String JDK_VERSION = "1.6";

  public static String getOSPCurrentVersion()
  {
    return OSP_VERSION;
  }

  public static String getJDKVersion()
  {
    return JDK_VERSION;
  }
}
