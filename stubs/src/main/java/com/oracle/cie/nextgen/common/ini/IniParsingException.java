// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.ini;

public class IniParsingException extends Exception
{
  public IniParsingException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
