/*
 * Answers network questions about this machine through one lazily created shared instance.
 * getHostName prefers ORACLE_HOSTNAME over the local canonical name. getHostAddress resolves that
 * name through ping and falls back to the local address, then to the loopback address. The static
 * checks validate host name syntax without any lookup.
 */
package oracle.sysman.oii.oiin;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import oracle.sysman.oii.oiip.oiipg.OiipgEnvironment;

/**
 * Network facts of this machine: its host name and address (ORACLE_HOSTNAME
 * names another host of this machine, a virtual host), name lookups and host
 * name checks.
 */
public class OiinNetOps
{
  private static OiinNetOps s_netOps = null;

  protected OiinNetOps()
  {
  }

  public static synchronized OiinNetOps getNetOps()
  {
    // Creation is synchronized so concurrent first callers get the same instance. getNetOps always
    // creates a plain OiinNetOps, even though the protected constructor allows subclasses.
    if (s_netOps == null)
      s_netOps = new OiinNetOps();
    return s_netOps;
  }

  /** the host name the install uses */
  public String getHostName()
  {
    String sHost = OiipgEnvironment.getEnv("ORACLE_HOSTNAME");
    // A blank ORACLE_HOSTNAME is ignored. A set one is trimmed and returned without checking that
    // it resolves.
    if (sHost != null && sHost.trim().length() > 0)
      return sHost.trim();
    try
    {
      return InetAddress.getLocalHost().getCanonicalHostName();
    }
    catch (UnknownHostException e)
    {
      // If the local host can't be resolved, the literal localhost is returned instead of an
      // exception.
      return "localhost";
    }
  }

  /** the address of that host */
  public String getHostAddress()
  {
    // The name from getHostName is resolved first, so when ORACLE_HOSTNAME is set, that host's
    // address is reported.
    String sAddr = ping(getHostName());
    if (sAddr != null)
      return sAddr;
    try
    {
      return InetAddress.getLocalHost().getHostAddress();
    }
    catch (UnknownHostException e)
    {
      return InetAddress.getLoopbackAddress().getHostAddress();
    }
  }

  /** the address sHost resolves to; null when it resolves to none */
  public String ping(String sHost)
  {
    if (sHost == null || sHost.trim().length() == 0)
      return null;
    try
    {
      // This is a name lookup only and sends nothing to the host. A literal address string
      // resolves to itself.
      return InetAddress.getByName(sHost.trim()).getHostAddress();
    }
    catch (UnknownHostException e)
    {
      return null;
    }
  }

  /** true when more than one network interface that is up is not the loopback */
  public boolean hasMultipleNICs()
  {
    int n = 0;
    try
    {
      Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
      while (en != null && en.hasMoreElements())
      {
        NetworkInterface ni = en.nextElement();
        // Counts interfaces that are up, are not loopback and have at least one address. An error
        // while listing or querying interfaces gives false.
        if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements())
          n++;
      }
    }
    catch (SocketException e)
    {
      return false;
    }
    return n > 1;
  }

  /**
   * A host name is dot separated labels of letters, digits and hyphens, each
   * 1 to 63 long and not starting or ending with a hyphen; 255 at most.
   */
  public static boolean isValidHostName(String sHost)
  {
    if (sHost == null || sHost.length() == 0 || sHost.length() > 255)
      return false;
    // The -1 limit keeps empty labels, so "a..b" and a name with a trailing dot such as "host."
    // fail the length check.
    String[] labels = sHost.split("\\.", -1);
    for (int i = 0; i < labels.length; i++)
    {
      String l = labels[i];
      if (l.length() == 0 || l.length() > 63 || l.startsWith("-") || l.endsWith("-"))
        return false;
      for (int j = 0; j < l.length(); j++)
      {
        char c = l.charAt(j);
        // Only ASCII letters, digits and hyphens pass. Accented letters fail the c < 128 test, and
        // underscores fail as well.
        if (!(Character.isLetterOrDigit(c) && c < 128) && c != '-')
          return false;
      }
    }
    return true;
  }

  /** a fully qualified name has a domain: a dot between two labels */
  public static boolean isFQDN(String sHost)
  {
    if (sHost == null)
      return false;
    // One trailing dot is dropped first; then the first dot must have at least one character on
    // each side. So "db.corp" is qualified, while ".db", "db." and "db" are not.
    String s = sHost.endsWith(".") ? sHost.substring(0, sHost.length() - 1) : sHost;
    int i = s.indexOf('.');
    return i > 0 && i < s.length() - 1;
  }
}
