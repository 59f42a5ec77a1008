// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.logging;

public class LoggingException extends Exception
{
  public LoggingException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
