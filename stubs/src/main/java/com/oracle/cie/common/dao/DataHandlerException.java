// Stand-in for the maker's common library (written from this project's calls).
package com.oracle.cie.common.dao;

/** A data file (registry, metadata) could not be read or written. */
public class DataHandlerException extends Exception
{
  public DataHandlerException(String sMsg, Throwable t)
  {
    super(sMsg, t);
  }
}
