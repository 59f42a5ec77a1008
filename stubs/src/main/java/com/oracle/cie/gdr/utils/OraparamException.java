// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.utils;

/** The installer's parameter file (oraparam.ini) of a ship home could not be made. */
public class OraparamException extends GdrException
{
  public OraparamException()
  {
    super("The installer parameter file could not be generated");
  }
}
