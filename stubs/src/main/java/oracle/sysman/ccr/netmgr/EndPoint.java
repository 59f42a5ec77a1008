// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.netmgr;

import java.net.Proxy;
import java.net.URL;

/** A reachable server address of the collector (its URL), with the proxy used to reach it. */
public class EndPoint
{
  private final URL m_oURL;
  private final Proxy m_oProxy;

  public EndPoint(URL oURL, Proxy oProxy)
  {
    m_oURL = oURL;
    m_oProxy = (oProxy == null) ? Proxy.NO_PROXY : oProxy;
  }
}
