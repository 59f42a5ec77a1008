// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import com.oracle.cie.gdr.utils.GdrException;

/** Variables kept for a home (its oui/.globalEnv.properties), such as JAVA_HOME. */
public class NextGenPropertiesManager
{
  /** A value holds a character the properties file cannot keep (a line break or a NUL). */
  public static class UnsupportedCharacterException extends GdrException
  {
    public UnsupportedCharacterException(String sMsg)
    {
      super(sMsg);
    }
  }

  private static final NextGenPropertiesManager s_oInstance = new NextGenPropertiesManager();

  public static NextGenPropertiesManager getInstance()
  {
    return s_oInstance;
  }

  private static File file(String sHome)
  {
    return new File(new File(sHome, "oui"), ".globalEnv.properties");
  }

  private static Properties load(File f) throws IOException
  {
    Properties p = new Properties();
    if (f.isFile())
      try (InputStream in = new FileInputStream(f))
      {
        p.load(in);
      }
    return p;
  }

  /** The home's value of the variable, or null. */
  public synchronized String getVariable(String sName, String sHome)
  {
    try
    {
      return load(file(sHome)).getProperty(sName);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  public synchronized void addVariable(String sName, String sValue, String sHome) throws GdrException
  {
    if (sValue == null || sValue.indexOf('\n') >= 0 || sValue.indexOf('\r') >= 0 || sValue.indexOf('\0') >= 0)
      throw new UnsupportedCharacterException("The value of " + sName + " cannot be kept: " + sValue);
    File f = file(sHome);
    try
    {
      Properties p = load(f);
      p.setProperty(sName, sValue);
      f.getParentFile().mkdirs();
      try (OutputStream out = new FileOutputStream(f))
      {
        p.store(out, null);
      }
    }
    catch (IOException e)
    {
      throw new GdrException("Cannot keep " + sName + " for " + sHome + ": " + e.getMessage(), e);
    }
  }
}
