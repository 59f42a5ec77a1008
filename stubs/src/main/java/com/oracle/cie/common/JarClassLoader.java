// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/** A class loader over a class path of jars (existing ones only). */
public class JarClassLoader
{
  private final String m_sClassPath;
  private final boolean m_bWithContextParent;

  /** bWithContextParent: the thread's context class loader is asked first, else the system one. */
  public JarClassLoader(String sClassPath, boolean bWithContextParent)
  {
    m_sClassPath = sClassPath;
    m_bWithContextParent = bWithContextParent;
  }

  /** The loader; a class path entry that is no valid URL is an IllegalArgumentException. */
  public ClassLoader load()
  {
    List<URL> urls = new ArrayList<URL>();
    for (String s : m_sClassPath.split(File.pathSeparator))
    {
      File f = new File(s);
      if (s.length() > 0 && f.exists())
      {
        try
        {
          urls.add(f.toURI().toURL());
        }
        catch (MalformedURLException e)
        {
          throw new IllegalArgumentException("Invalid class path entry " + s, e);
        }
      }
    }
    ClassLoader parent = m_bWithContextParent ? Thread.currentThread().getContextClassLoader()
                                              : ClassLoader.getSystemClassLoader();
    return new URLClassLoader(urls.toArray(new URL[urls.size()]), parent);
  }
}
