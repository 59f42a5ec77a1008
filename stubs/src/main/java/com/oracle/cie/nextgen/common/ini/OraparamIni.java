// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.ini;

/** Names and default values of the installer's oraparam.ini file. */
public class OraparamIni
{
  public static final String FILE_NAME = "oraparam.ini";
  public static final String SECTION = "Oracle";

  public static final String DEFAULT_HOME_LOCATION_DEFAULT_VAL = "";
  public static final String DEFAULT_APPLTOP_LOCATION_DEFAULT_VAL = "";
  public static final String MSVCREDIST_INSTALL_DEFAULT_VAL = "false";
  public static final String MSVCREDIST_LOC_DEFAULT_VAL = null;
  public static final String MSVCREDIST_FLAGS_DEFAULT_VAL = null;
}
