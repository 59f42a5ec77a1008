// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

import java.net.URL;

/** The repeater an agent home's collector sends through, with its proxy (or null). */
public class RepeaterEndPoint
{
  private final URL m_oURL;
  private final ProxyInfo m_oProxy;

  public RepeaterEndPoint(URL oURL, ProxyInfo oProxy)
  {
    m_oURL = oURL;
    m_oProxy = oProxy;
  }

  public URL getConnectionURL()
  {
    return m_oURL;
  }

  public ProxyInfo getProxyInfo()
  {
    return m_oProxy;
  }
}
