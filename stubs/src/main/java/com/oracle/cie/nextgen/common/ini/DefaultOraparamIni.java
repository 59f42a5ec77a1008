// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.ini;

import java.io.File;
import java.io.IOException;

/**
 * The installer's oraparam.ini: the file named by the property oracle.installer.oraparam, else
 * oraparam.ini in the start-up location (oracle.installer.startup_location), else in the
 * installer's location (oracle.installer.oui_loc, and its oui folder). Names are read from the
 * [Oracle] section unless a section is given; no file means every value is its default.
 */
public class DefaultOraparamIni
{
  private static IniFile s_oIni;
  private static String s_sFile;

  private static synchronized IniFile ini()
  {
    String f = locate();
    if (f == null)
      return null;
    if (s_oIni == null || !f.equals(s_sFile))
    {
      s_sFile = f;
      s_oIni = new IniFile(f);
    }
    return s_oIni;
  }

  private static String locate()
  {
    String p = System.getProperty("oracle.installer.oraparam");
    if (p != null && new File(p).isFile())
      return p;
    for (String dir : new String[] { System.getProperty("oracle.installer.startup_location"),
                                     System.getProperty("oracle.installer.oui_loc") })
    {
      if (dir == null)
        continue;
      for (File f : new File[] { new File(dir, OraparamIni.FILE_NAME), new File(new File(dir, "oui"), OraparamIni.FILE_NAME) })
        if (f.isFile())
          return f.getPath();
    }
    return null;
  }

  public static String getOraparamProfileString(String sName, String sDefault)
  {
    return getOraparamProfileString(OraparamIni.SECTION, sName, sDefault);
  }

  public static String getOraparamProfileString(String sSection, String sName, String sDefault)
  {
    IniFile f = ini();
    if (f == null)
      return sDefault;
    try
    {
      String v = f.getProfileString(sSection, sName, null);
      return (v == null) ? sDefault : v.replaceAll("^\"|\"$", "");
    }
    catch (IOException e)
    {
      return sDefault;
    }
  }

  private static boolean isTrue(String sName)
  {
    return Boolean.parseBoolean(getOraparamProfileString(sName, "false").trim());
  }

  public static String getRegistrationURL()
  {
    return getOraparamProfileString("REGISTRATION_URL", null);
  }

  public static String getRegistrationKeyword()
  {
    return getOraparamProfileString("REGISTRATION_KEYWORD", null);
  }

  public static boolean isRegisterBeforeUse()
  {
    return isTrue("REGISTER_BEFORE_USE");
  }

  /** SHOW_HOSTNAME: 1 always asks for the host name, 0 (default) does not. */
  public static int getShowHostNameValue()
  {
    try
    {
      return Integer.parseInt(getOraparamProfileString("SHOW_HOSTNAME", "0").trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** True when EXT_PATH names extension files to copy. */
  public static boolean ifExtPathSet()
  {
    String v = getOraparamProfileString("EXT_PATH", null);
    return v != null && v.trim().length() > 0;
  }

  public static boolean isApplTopStage()
  {
    return isTrue("APPLTOP_STAGE");
  }

  public static boolean runRecommendedConfigToolsFirst()
  {
    return isTrue("RUN_RECOMMENDED_CONFIGTOOLS_FIRST");
  }
}
