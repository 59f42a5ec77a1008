/*
 * Decides Windows by the os.name prefix, ignoring case; an unset property counts as not Windows.
 */
package oracle.sysman.nextgen.impl.services.queries;

/** Small helpers of the install-flow queries. */
public class QueriesHelper
{
  /** True when running on Windows. */
  public static boolean isWindows()
  {
    return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
  }
}
