/*
 * Builds loaders and answers source questions statically: isURL decides local against remote for
 * the loaders too, and the last source given to createFileLoader is kept in a class-wide field,
 * guarded by the class lock, for isNetworkSource.
 */
package oracle.sysman.oii.oiio.oiiof;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Makes the file loaders of the install sources and remembers the last source
 * so callers can ask whether the install reads over the network.
 */
public class OiiofFileLoaderFactory
{
  private static String s_sLastSource = null;

  public static OiiofFileLoader createFileLoader(String sSource, String sTempLoc)
  {
    synchronized (OiiofFileLoaderFactory.class)
    {
      s_sLastSource = sSource;
    }
    return new OiiofFileLoader(sSource, sTempLoc);
  }

  static boolean isURL(String s)
  {
    if (s == null)
      return false;
    String l = s.toLowerCase();
    // Only http, https and ftp prefixes count, in any case; file: URLs and plain paths are local.
    return l.startsWith("http://") || l.startsWith("https://") || l.startsWith("ftp://");
  }

  /**
   * True when sSource is read over the network; an empty source stands for
   * the source of the last loader made.
   */
  public static boolean isNetworkSource(String sSource)
  {
    if (sSource == null || sSource.length() == 0)
    {
      synchronized (OiiofFileLoaderFactory.class)
      {
        // Before any loader is made this is null, which gives false.
        sSource = s_sLastSource;
      }
    }
    return isURL(sSource);
  }

  /** true when the file or URL is there */
  public static boolean pathExists(String sPath)
  {
    if (sPath == null)
      return false;
    if (!isURL(sPath))
      return new File(sPath).exists();
    try
    {
      URLConnection conn = new URL(sPath).openConnection();
      if (conn instanceof HttpURLConnection)
      {
        HttpURLConnection http = (HttpURLConnection)conn;
        // HEAD asks for headers only, and only a 2xx status counts as present.
        http.setRequestMethod("HEAD");
        int rc = http.getResponseCode();
        http.disconnect();
        return rc >= 200 && rc < 300;
      }
      // Other schemes such as ftp prove presence by opening the stream; any IOException gives
      // false.
      InputStream in = conn.getInputStream();
      in.close();
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
