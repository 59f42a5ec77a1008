// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

/**
 * The collector's settings. The support server's address is the property
 * oracle.sysman.ccr.endpoint, by default a server on this machine (http://localhost:4889/ccr/).
 */
public class ConfigResponse
{
  public static final String ENDPOINT_PROPERTY = "oracle.sysman.ccr.endpoint";
  public static final String DEFAULT_ENDPOINT = "http://localhost:4889/ccr/";

  private static String s_sEndPoint = DEFAULT_ENDPOINT;

  public static synchronized void init()
  {
    s_sEndPoint = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT);
  }

  public static synchronized String getEndPoint()
  {
    return System.getProperty(ENDPOINT_PROPERTY, s_sEndPoint);
  }
}
