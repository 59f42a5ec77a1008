// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Properties;

import com.oracle.cie.nextgen.common.version.VersionHelper;

/** Recognises Java homes (a bin/java launcher; bin/javac too for a JDK) and reads their versions. */
public class JavaHomeHelper
{
  private static final boolean WIN = System.getProperty("os.name", "").toLowerCase().startsWith("windows");

  private static File tool(String sHome, String sTool)
  {
    return new File(new File(sHome, "bin"), WIN ? sTool + ".exe" : sTool);
  }

  public static boolean isJavaHome(String sHome)
  {
    return sHome != null && tool(sHome, "java").isFile();
  }

  public static boolean isJdkHome(String sHome)
  {
    return isJavaHome(sHome) && tool(sHome, "javac").isFile();
  }

  public static boolean isJreHome(String sHome)
  {
    return isJavaHome(sHome) && !tool(sHome, "javac").isFile();
  }

  /** True for the JRE inside a JDK (older layouts: <jdk>/jre). */
  public static boolean isExtractedJavaHome(String sHome)
  {
    return sHome != null && getJdkHomeFromJreHome(sHome) == null && !isJavaHome(sHome);
  }

  /** The JDK around a JRE (<jdk>/jre), the home itself when it is a JDK, else null. */
  public static String getJdkHomeFromJreHome(String sJreHome)
  {
    if (sJreHome == null)
      return null;
    if (isJdkHome(sJreHome))
      return sJreHome;
    File f = new File(sJreHome);
    if ("jre".equals(f.getName()) && f.getParentFile() != null && isJdkHome(f.getParent()))
      return f.getParent();
    return null;
  }

  /** The Java version the installer needs (property oracle.installer.requiredJavaVersion, else 1.8). */
  public static String getRequiredJavaVersion()
  {
    return System.getProperty("oracle.installer.requiredJavaVersion", "1.8");
  }

  /** The accepted virtual machine kinds, comma separated (property oracle.installer.validVmTypes). */
  public static String getValidVmTypes()
  {
    return System.getProperty("oracle.installer.validVmTypes", "HotSpot,OpenJDK");
  }

  /** The java.version of the home: from its release file, else from running its launcher. */
  public static String getVersionOfJavaHome(String sHome)
  {
    if (!isJavaHome(sHome))
      return null;
    File rel = new File(sHome, "release");
    if (rel.isFile())
    {
      Properties p = new Properties();
      try (FileInputStream in = new FileInputStream(rel))
      {
        p.load(in);
        String v = p.getProperty("JAVA_VERSION");
        if (v != null)
          return Util.stripQuotes(v);
      }
      catch (IOException e)
      {
        // fall back to asking the launcher
      }
    }
    Properties p = getSystemPropertiesOfJavaHome(sHome);
    return (p == null) ? null : p.getProperty("java.version");
  }

  /** The system properties of the Java of the home, as its launcher shows them. */
  public static Properties getSystemPropertiesOfJavaHome(String sHome)
  {
    if (!isJavaHome(sHome))
      return null;
    try
    {
      Process p = new ProcessBuilder(Arrays.asList(tool(sHome, "java").getPath(), "-XshowSettings:properties", "-version"))
        .redirectErrorStream(true).start();
      p.getOutputStream().close();
      Properties props = new Properties();
      String sKey = null;
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream())))
      {
        String l;
        while ((l = r.readLine()) != null)
        {
          int eq = l.indexOf(" = ");
          if (l.startsWith("    ") && eq > 0)
          {
            sKey = l.substring(0, eq).trim();
            props.setProperty(sKey, l.substring(eq + 3));
          }
          else if (l.startsWith("        ") && sKey != null)
            props.setProperty(sKey, props.getProperty(sKey) + File.pathSeparator + l.trim());
          else
            sKey = null;
        }
      }
      p.waitFor();
      return props;
    }
    catch (IOException e)
    {
      return null;
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  public static String getValidCandidateJavaHome(String sHome) throws JavaHomeException
  {
    return getValidCandidateJavaHome(sHome, false, false, getRequiredJavaVersion(), null, getValidVmTypes(), null);
  }

  /**
   * The canonical path of the home when it is a Java home that meets the constraints (a JDK or a
   * JRE only, at least the required version, a valid machine kind), else JavaHomeException. The
   * version and machine name are read from the home when not given.
   */
  public static String getValidCandidateJavaHome(String sHome, boolean bJdkOnly, boolean bJreOnly,
                                                 String sRequiredVersion, String sVersion,
                                                 String sValidVmTypes, String sVmName)
    throws JavaHomeException
  {
    if (Util.isNullOrBlank(sHome, true) || !isJavaHome(sHome.trim()))
      throw new JavaHomeException("Not a Java home: " + sHome);
    String home = Util.getCanonicalPath(sHome.trim());
    if (bJdkOnly && !bJreOnly && !isJdkHome(home))
      throw new JavaHomeException("Not a JDK home: " + home);
    if (bJreOnly && !bJdkOnly && !isJreHome(home))
      throw new JavaHomeException("Not a JRE home: " + home);
    if (sVersion == null)
      sVersion = getVersionOfJavaHome(home);
    if (sRequiredVersion != null && sVersion != null
        && VersionHelper.compare(sRequiredVersion.replace('_', '.'), sVersion.replace('_', '.')) > 0)
      throw new JavaHomeException("Java home " + home + " has version " + sVersion + ", " + sRequiredVersion + " is required");
    if (!Util.isNullOrBlank(sValidVmTypes, true))
    {
      if (sVmName == null)
      {
        Properties p = getSystemPropertiesOfJavaHome(home);
        sVmName = (p == null) ? null : p.getProperty("java.vm.name");
      }
      if (sVmName != null)
      {
        boolean ok = false;
        for (String t : sValidVmTypes.split(","))
          ok |= t.trim().length() > 0 && sVmName.toLowerCase().contains(t.trim().toLowerCase());
        if (!ok)
          throw new JavaHomeException("Java home " + home + " has VM " + sVmName + ", valid are " + sValidVmTypes);
      }
    }
    return home;
  }
}
