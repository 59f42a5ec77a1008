// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.logging;

public class OUILogManagerFactory
{
  private static final OUILogManager s_oManager = new OUILogManager();

  public static OUILogManager getInstance()
  {
    return s_oManager;
  }
}
