// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.collector.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import HTTPClient.URI;

import oracle.sysman.ccr.netmgr.EndPoint;

/**
 * How the collector reaches its support server: directly or through a repeater (the repeater
 * URI), through a proxy or not. A test opens an HTTP connection to the server (or repeater); the
 * end point it reached is kept as the connection.
 */
public class NetworkConfiguration
{
  private URI m_oRepeater;
  private String m_sProxyHost;
  private int m_iProxyPort = -1;
  private String m_sProxyUser;
  private byte[] m_baProxyPassword;
  private EndPoint m_oConnection;

  public void setRepeaterURI(URI oURI) throws InvalidValueException
  {
    String s = oURI.getScheme();
    if (s == null || !(s.equalsIgnoreCase("http") || s.equalsIgnoreCase("https")) || oURI.getHost() == null)
      throw new InvalidValueException("Not an http(s) address: " + oURI);
    m_oRepeater = oURI;
  }

  public void setProxyHost(String sHost) throws UnknownHostException
  {
    if (sHost != null && sHost.length() > 0)
      InetAddress.getByName(sHost);
    m_sProxyHost = sHost;
  }

  public void setProxyPort(int iPort) throws InvalidValueException
  {
    if (iPort <= 0 || iPort > 65535)
      throw new InvalidValueException("Not a port number: " + iPort);
    m_iProxyPort = iPort;
  }

  public void setProxyCreds(String sUser, byte[] password)
  {
    m_sProxyUser = sUser;
    m_baProxyPassword = password;
  }

  public EndPoint getConnection()
  {
    return m_oConnection;
  }

  private URL target() throws IOException
  {
    return (m_oRepeater != null) ? m_oRepeater.toURL() : new URL(ConfigResponse.getEndPoint());
  }

  private EndPoint connect(Proxy proxy) throws IOException
  {
    URL u = target();
    HttpURLConnection c = (HttpURLConnection) u.openConnection(proxy);
    c.setConnectTimeout(10000);
    c.setReadTimeout(30000);
    c.setRequestMethod("HEAD");
    c.getResponseCode();
    c.disconnect();
    m_oConnection = new EndPoint(u, proxy);
    return m_oConnection;
  }

  /** Reaches the server directly; the end point, or an IOException. */
  public EndPoint testConnection() throws IOException
  {
    return connect(Proxy.NO_PROXY);
  }

  /** Reaches the server through the proxy when one is set, else directly. */
  public EndPoint testExtendedConnection() throws IOException
  {
    return (m_sProxyHost != null && m_iProxyPort > 0) ? connect(proxy()) : connect(Proxy.NO_PROXY);
  }

  /** Reaches the server through the proxy. */
  public EndPoint testProxyConnection() throws ConnectionException
  {
    if (m_sProxyHost == null || m_iProxyPort <= 0)
      throw new ConnectionException("No proxy host and port set");
    try
    {
      return connect(proxy());
    }
    catch (IOException e)
    {
      throw new ConnectionException("Cannot connect through " + m_sProxyHost + ":" + m_iProxyPort + ": " + e.getMessage());
    }
  }

  private Proxy proxy()
  {
    if (m_sProxyUser != null)
    {
      final String user = m_sProxyUser;
      final char[] pwd = new String(m_baProxyPassword == null ? new byte[0] : m_baProxyPassword).toCharArray();
      java.net.Authenticator.setDefault(new java.net.Authenticator()
      {
        protected java.net.PasswordAuthentication getPasswordAuthentication()
        {
          return (getRequestorType() == RequestorType.PROXY) ? new java.net.PasswordAuthentication(user, pwd) : null;
        }
      });
    }
    return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(m_sProxyHost, m_iProxyPort));
  }

  /**
   * The repeaters the collectors of agent homes use: each home's ccr/config/collector.properties
   * with ccr.repeaterURL (and http.proxyHost, http.proxyPort).
   */
  public static RepeaterEndPoint[] getRepeaterEndPoints(String[] agentHomes)
  {
    List<RepeaterEndPoint> out = new ArrayList<RepeaterEndPoint>();
    for (String h : agentHomes == null ? new String[0] : agentHomes)
    {
      File f = new File(new File(new File(h, "ccr"), "config"), "collector.properties");
      if (!f.isFile())
        continue;
      Properties p = new Properties();
      try (InputStream in = new FileInputStream(f))
      {
        p.load(in);
        String r = p.getProperty("ccr.repeaterURL");
        if (r == null)
          continue;
        String ph = p.getProperty("http.proxyHost");
        out.add(new RepeaterEndPoint(new URL(r), ph == null ? null : new ProxyInfo(ph, p.getProperty("http.proxyPort"))));
      }
      catch (IOException e)
      {
        // an unreadable home gives no repeater
      }
    }
    return out.toArray(new RepeaterEndPoint[out.size()]);
  }
}
