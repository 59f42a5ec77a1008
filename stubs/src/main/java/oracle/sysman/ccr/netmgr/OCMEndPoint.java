// Stand-in for the maker's configuration collector network library (written from this project's calls).
package oracle.sysman.ccr.netmgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The support server's account service at an end point. */
public class OCMEndPoint
{
  private final EndPoint m_oEndPoint;

  public OCMEndPoint(EndPoint oEndPoint)
  {
    m_oEndPoint = oEndPoint;
  }

  /**
   * Posts the user and password to <end point>/authenticate; the server's answer body (the
   * account's key) when it accepts them (HTTP 2xx), else HTTPServerException.
   */
  public String authenticateUser(String sUser, byte[] password) throws HTTPServerException, NetworkException
  {
    try
    {
      URL u = new URL(m_oEndPoint.getURL(), "authenticate");
      HttpURLConnection c = (HttpURLConnection) u.openConnection(m_oEndPoint.getProxy());
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setConnectTimeout(10000);
      c.setReadTimeout(30000);
      String body = "user=" + URLEncoder.encode(sUser, "UTF-8") + "&password="
                    + URLEncoder.encode(new String(password, "UTF-8"), "UTF-8");
      try (OutputStream out = c.getOutputStream())
      {
        out.write(body.getBytes("UTF-8"));
      }
      int rc = c.getResponseCode();
      if (rc / 100 != 2)
        throw new HTTPServerException(rc, "The server refused the credentials of " + sUser + " (HTTP " + rc + ")");
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      try (InputStream in = c.getInputStream())
      {
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0)
          b.write(buf, 0, n);
      }
      String s = b.toString("UTF-8").trim();
      return s.length() == 0 ? null : s;
    }
    catch (IOException e)
    {
      throw new NetworkException("Cannot reach " + m_oEndPoint.getURL() + ": " + e.getMessage(), e);
    }
  }
}
