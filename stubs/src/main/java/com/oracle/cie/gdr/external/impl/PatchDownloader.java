// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.oracle.cie.gdr.external.PatchReference;

/**
 * Talks to the patch server: its "patches" list (lines "id bug file") and the patch files
 * under it, with the account's basic authentication (and the proxy account's, when set).
 */
public class PatchDownloader
{
  private static final PatchDownloader s_oInstance = new PatchDownloader();

  public static PatchDownloader getInstance()
  {
    return s_oInstance;
  }

  private HttpURLConnection open(ARUConfiguration c, String sPath) throws IOException
  {
    Proxy p = (c.getProxyHost() == null || c.getProxyHost().length() == 0 || c.getProxyPort() <= 0) ? Proxy.NO_PROXY
            : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(c.getProxyHost(), c.getProxyPort()));
    HttpURLConnection h = (HttpURLConnection) new URL(new URL(c.getURL()), sPath).openConnection(p);
    h.setConnectTimeout(10000);
    h.setReadTimeout(60000);
    if (c.getUserName() != null)
      h.setRequestProperty("Authorization", basic(c.getUserName(), c.getUserPassword()));
    if (p != Proxy.NO_PROXY && c.getUserProxy() != null && c.getUserProxy().length() > 0)
      h.setRequestProperty("Proxy-Authorization", basic(c.getUserProxy(), c.getUserPasswordProxy()));
    return h;
  }

  private static String basic(String sUser, String sPassword) throws IOException
  {
    return "Basic " + Base64.getEncoder().encodeToString((sUser + ":" + (sPassword == null ? "" : sPassword)).getBytes("UTF-8"));
  }

  /** True when the server answers (HTTP 2xx) with the account. */
  public boolean verifyConnection(ARUConfiguration c)
  {
    try
    {
      HttpURLConnection h = open(c, "");
      int rc = h.getResponseCode();
      h.disconnect();
      return rc / 100 == 2;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** The patches the server offers. */
  public List<PatchReference> getAvailablePatches(ARUConfiguration c) throws IOException
  {
    List<PatchReference> out = new ArrayList<PatchReference>();
    HttpURLConnection h = open(c, "patches");
    if (h.getResponseCode() / 100 != 2)
      throw new IOException("The patch server answered " + h.getResponseCode());
    try (BufferedReader r = new BufferedReader(new InputStreamReader(h.getInputStream(), "UTF-8")))
    {
      String l;
      while ((l = r.readLine()) != null)
      {
        String[] p = l.trim().split("\\s+");
        if (p.length >= 3)
          out.add(new PatchReference(p[0], p[1], p[2]));
      }
    }
    return out;
  }

  /** Downloads the patch's file into the directory; the patch as found there. */
  public PatchReference download(PatchReference p, ARUConfiguration c, File oDir, ARUDownloadProgressHolder oProgress)
    throws IOException
  {
    HttpURLConnection h = open(c, p.getLocation());
    if (h.getResponseCode() / 100 != 2)
      throw new IOException("The patch server answered " + h.getResponseCode() + " for " + p);
    oDir.mkdirs();
    File f = new File(oDir, new File(p.getLocation()).getName());
    if (oProgress != null && h.getContentLengthLong() > 0)
      oProgress.setTotal(oProgress.getTotal() + h.getContentLengthLong());
    try (InputStream in = h.getInputStream(); OutputStream out = new FileOutputStream(f))
    {
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0)
      {
        out.write(buf, 0, n);
        if (oProgress != null)
          oProgress.addDone(n);
      }
    }
    return new PatchReference(p.getPatchID(), p.getBug(), f.getPath());
  }
}
