// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilityOps
{
  private static final String FORMAT = "yyyy-MM-dd_hh-mm-ss-a";
  private static String s_sSessionTimeStamp;

  /** The time stamp of this installer session (the first call fixes it), e.g. 2024-01-31_10-15-00-AM. */
  public static synchronized String getSessionTimeStamp()
  {
    if (s_sSessionTimeStamp == null)
    {
      String s = System.getProperty("oracle.installer.timestamp");
      s_sSessionTimeStamp = (s != null && s.length() > 0) ? s : getTimeStamp();
    }
    return s_sSessionTimeStamp;
  }

  /** The time stamp of now. */
  public static String getTimeStamp()
  {
    return new SimpleDateFormat(FORMAT).format(new Date());
  }
}
