/*
 * Fetches a patch's readme from a server whose base URL comes from a system property, adding HTTP
 * Basic credentials when the user property is set. Only a refusal of authorization surfaces as an
 * exception; every other failure is logged or becomes a null result.
 */
package oracle.sysman.oii.oiim;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiPatchMetadata;

/**
 * Reads patch documents from the update server. The server's address is the
 * setting oracle.installer.aru.url; the user and password, when the server
 * asks for them, are oracle.installer.aru.user and oracle.installer.aru.password.
 * Without an address there is no server to ask.
 */
public class OiimARUConnection
{
  private static final Logger _logger = Logger.getLogger(OiimARUConnection.class.getName());

  public static final String URL_PROP = "oracle.installer.aru.url";
  public static final String USER_PROP = "oracle.installer.aru.user";
  public static final String PASSWORD_PROP = "oracle.installer.aru.password";

  /**
   * The readme of the patch: &lt;url&gt;/&lt;bug&gt;/README.txt?platform=&lt;platform&gt;.
   * @return null when there is no server or no readme
   * @throws OiimARUAuthException when the server refuses the credentials
   */
  public static String getReadMeContents(OiiiPatchMetadata metadata) throws OiimARUAuthException
  {
    String sBase = System.getProperty(URL_PROP);
    // A null or blank base URL, or missing metadata, means no request is made and the result is
    // null.
    if (sBase == null || sBase.trim().length() == 0 || metadata == null)
      return null;
    sBase = sBase.trim();
    // A slash is appended when missing so the bug number becomes its own path segment: base
    // ".../patches" and bug 123 give ".../patches/123/README.txt?platform=...".
    if (!sBase.endsWith("/"))
      sBase = sBase + "/";
    String sUrl = sBase + metadata.getBug() + "/README.txt?platform=" + metadata.getApplicablePlatform();
    HttpURLConnection conn = null;
    try
    {
      conn = (HttpURLConnection)new URL(sUrl).openConnection();
      String sUser = System.getProperty(USER_PROP);
      // Credentials are sent only when the user property is set, and a missing password becomes
      // empty. The string user:password is Base64-encoded from its UTF-8 bytes, as Basic
      // authentication expects.
      if (sUser != null)
      {
        String sCred = sUser + ":" + System.getProperty(PASSWORD_PROP, "");
        conn.setRequestProperty("Authorization", "Basic " +
          Base64.getEncoder().encodeToString(sCred.getBytes(StandardCharsets.UTF_8)));
      }
      int rc = conn.getResponseCode();
      // Statuses 401 and 403 are the only ones that throw; any other status except 200 gives null.
      if (rc == HttpURLConnection.HTTP_UNAUTHORIZED || rc == HttpURLConnection.HTTP_FORBIDDEN)
        throw new OiimARUAuthException("The update server refused the credentials (" + rc + ")");
      if (rc != HttpURLConnection.HTTP_OK)
        return null;
      InputStream in = conn.getInputStream();
      try
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads the whole body into memory in 4096-byte chunks and decodes it as UTF-8.
        while ((n = in.read(buf)) > 0)
          out.write(buf, 0, n);
        return out.toString("UTF-8");
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      // Connection and read failures, including a malformed URL, are logged and give null.
      _logger.info("Could not read " + sUrl + ": " + e.getMessage());
      return null;
    }
    finally
    {
      // The connection is released on every path, including when the authorization exception is
      // thrown.
      if (conn != null)
        conn.disconnect();
    }
  }
}
