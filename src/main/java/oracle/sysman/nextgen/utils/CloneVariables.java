/*
 * getValue and writeCloneVariableFile share the file path and both take the home from the
 * ORACLE_HOME input, so the kept file always belongs to the home of this run.
 */
package oracle.sysman.nextgen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Map;
import java.util.Properties;

import com.oracle.cie.nextgen.common.inputs.apis.Variable;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

/**
 * The installer variables a clone of a home needs again, kept in the home's
 * inventory/cloneVariables.properties. A value given to this run wins over the kept one;
 * ORACLE_HOSTNAME falls back to this machine's name.
 */
public class CloneVariables
{
  public static final String FILE_NAME = "cloneVariables.properties";
  /**
   * A name containing either word, in any case, is left out of the file, e.g. DB_PASSWORD or
   * adminPwd.
   */
  private static final String[] SECRET = { "PASSWORD", "PWD" };

  private static File file(String sHome)
  {
    return new File(new File(sHome, "inventory"), FILE_NAME);
  }

  public static String getValue(String sName)
  {
    String v = InputHandler.getInputs().getStringValue(sName);
    // An empty value counts as unset and falls through to the kept file.
    if (v != null && v.length() > 0)
      return v;
    String home = InputHandler.getInputs().getStringValue("ORACLE_HOME");
    if (home != null && file(home).isFile())
    {
      Properties p = new Properties();
      try (InputStream in = new FileInputStream(file(home)))
      {
        p.load(in);
        v = p.getProperty(sName);
      }
      catch (IOException e)
      {
        // An unreadable file gives null rather than an error.
        v = null;
      }
    }
    if ((v == null || v.length() == 0) && "ORACLE_HOSTNAME".equals(sName))
    {
      try
      {
        // UnknownHostException is an IOException, so a host that cannot be named gives localhost.
        v = InetAddress.getLocalHost().getCanonicalHostName();
      }
      catch (IOException e)
      {
        v = "localhost";
      }
    }
    return v;
  }

  /** Keeps this run's installer variables (not the passwords) in the home given by ORACLE_HOME. */
  public static void writeCloneVariableFile() throws IOException
  {
    String home = InputHandler.getInputs().getStringValue("ORACLE_HOME");
    // Without an existing home directory nothing is written and no error is raised.
    if (home == null || !new File(home).isDirectory())
      return;
    Properties p = new Properties();
    for (Map.Entry<String, Variable> e : InputHandler.getInputs().getInstallerVariables().entrySet())
    {
      Object v = e.getValue().getValue();
      boolean secret = false;
      for (String s : SECRET)
        secret |= e.getKey().toUpperCase().contains(s);
      // Null values are skipped; others are stored by toString.
      if (v != null && !secret)
        p.setProperty(e.getKey(), v.toString());
    }
    // Written in any case from getValue, which cannot return null here because of the host-name
    // fallback.
    p.setProperty("ORACLE_HOSTNAME", getValue("ORACLE_HOSTNAME"));
    File f = file(home);
    f.getParentFile().mkdirs();
    // The file is replaced whole each time.
    try (OutputStream out = new FileOutputStream(f))
    {
      p.store(out, "variables for cloning this home");
    }
  }
}
