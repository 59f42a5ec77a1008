// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

/** The version of the installation engine. */
public class Version
{
  public static final String VERSION = "13.9.1.0.0";

  public static String getVersion()
  {
    return System.getProperty("oracle.installer.gdrVersion", VERSION);
  }
}
