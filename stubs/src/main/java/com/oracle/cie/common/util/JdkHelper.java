// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.util;

public class JdkHelper
{
  /** True when the running VM must be asked for 64 bit with -d64 (32/64 bit VMs in one install). */
  public static boolean isD64Required()
  {
    String os = System.getProperty("os.name", "").toLowerCase();
    String model = System.getProperty("sun.arch.data.model", "");
    return (os.contains("sunos") || os.contains("hp-ux")) && "64".equals(model);
  }
}
