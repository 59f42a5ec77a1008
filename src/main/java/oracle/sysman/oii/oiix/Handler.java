/*
 * Turns a URL whose file part holds a jar path and an entry name into a connection that reads that
 * entry. openConnection only splits the name. The returned connection looks up the jar's
 * OiixJarClassLoader, or creates one, only when connect runs, and keeps the entry's stream for
 * later. getInputStream calls connect first, so callers may skip connect.
 */
package oracle.sysman.oii.oiix;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Handler of the "oiix" URLs that OiixJarClassLoader gives for the entries of its jars. The
 * file part is the jar's path, "/+/", then the entry name; the entry is read through the
 * jar's loader.
 */
public class Handler extends URLStreamHandler
{
   static final String S_SEPARATOR = "/+/";

   protected URLConnection openConnection(URL url) throws IOException
   {
      String sFile = url.getFile();
      // The first separator splits the two parts, so for "/a/b.jar/+/x/y.txt" the jar is
      // "/a/b.jar" and the entry is "x/y.txt".
      int i = sFile.indexOf(S_SEPARATOR);
      if (i < 0)
         throw new IOException("Not a jar entry URL: " + url);
      final String sJar = sFile.substring(0, i);
      final String sEntry = sFile.substring(i + S_SEPARATOR.length());
      return new URLConnection(url)
      {
         private InputStream m_in;

         public void connect() throws IOException
         {
            // A second connect keeps the stream already opened instead of opening the entry again.
            if (connected)
               return;
            OiixJarClassLoader loader = OiixJarClassLoader.getLoader(sJar);
            if (loader == null)
               loader = OiixJarClassLoader.createLoader(sJar);
            m_in = loader.getLocalResourceAsStream(sEntry);
            if (m_in == null)
               throw new IOException("No entry " + sEntry + " in " + sJar);
            connected = true;
         }

         public InputStream getInputStream() throws IOException
         {
            connect();
            return m_in;
         }
      };
   }
}
