// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtil
{
  public static boolean isNullOrEmpty(String s)
  {
    return isNullOrEmpty(s, false);
  }

  /** True for null or empty text; with bTrim, also for text of blanks only. */
  public static boolean isNullOrEmpty(String s, boolean bTrim)
  {
    return s == null || (bTrim ? s.trim() : s).length() == 0;
  }

  public static String getStackTrace(Throwable t)
  {
    if (t == null)
      return "";
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  /** The message of the throwable, else its class name. */
  public static String getErrorMessage(Throwable t)
  {
    if (t == null)
      return "";
    String s = t.getLocalizedMessage();
    return (s == null) ? t.getClass().getName() : s;
  }

  /** Removes one pair of surrounding double or single quotes. */
  public static String stripQuotes(String s)
  {
    if (s == null)
      return null;
    String t = s.trim();
    if (t.length() >= 2 && ((t.startsWith("\"") && t.endsWith("\"")) || (t.startsWith("'") && t.endsWith("'"))))
      return t.substring(1, t.length() - 1);
    return s;
  }
}
