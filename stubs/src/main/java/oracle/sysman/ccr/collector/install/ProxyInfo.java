// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

/** The proxy an agent home's collector uses. */
public class ProxyInfo
{
  private final String m_sHost;
  private final String m_sPort;

  public ProxyInfo(String sHost, String sPort)
  {
    m_sHost = sHost;
    m_sPort = sPort;
  }

  public String getProxyHost()
  {
    return m_sHost;
  }

  public String getProxyPort()
  {
    return m_sPort;
  }
}
