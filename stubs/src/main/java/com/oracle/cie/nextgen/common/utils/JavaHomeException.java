// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.utils;

/** A directory is not a Java home that meets the constraints. */
public class JavaHomeException extends Exception
{
  public JavaHomeException(String sMsg)
  {
    super(sMsg);
  }
}
