// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.utils;

/** A failure of the installation engine. */
public class GdrException extends Exception
{
  public GdrException(String sMsg)
  {
    super(sMsg);
  }

  public GdrException(Throwable t)
  {
    super(t == null ? null : t.getMessage(), t);
  }

  public GdrException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
