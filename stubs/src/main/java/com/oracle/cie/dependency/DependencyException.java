// Stand-in for the maker's dependency library (written from this project's calls).
package com.oracle.cie.dependency;

/** Components or feature sets depend on something missing, or others still depend on them. */
public class DependencyException extends Exception
{
  public DependencyException(String sMsg)
  {
    super(sMsg);
  }
}
