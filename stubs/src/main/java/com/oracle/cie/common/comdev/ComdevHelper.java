// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.comdev;

public class ComdevHelper
{
  /** True on Windows. */
  public static final boolean cIsWin32 = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
}
