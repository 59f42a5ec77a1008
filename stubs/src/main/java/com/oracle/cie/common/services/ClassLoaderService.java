// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.services;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

public class ClassLoaderService
{
  private static final ClassLoaderService s_oInstance = new ClassLoaderService();

  public static ClassLoaderService getInstance()
  {
    return s_oInstance;
  }

  /** The jar file or class directory the class was loaded from; the working directory if unknown. */
  public File locateClass(Class<?> c)
  {
    CodeSource cs = c.getProtectionDomain().getCodeSource();
    if (cs != null && cs.getLocation() != null)
    {
      try
      {
        return new File(cs.getLocation().toURI());
      }
      catch (URISyntaxException | IllegalArgumentException e)
      {
        return new File(cs.getLocation().getPath());
      }
    }
    return new File(System.getProperty("user.dir"));
  }
}
