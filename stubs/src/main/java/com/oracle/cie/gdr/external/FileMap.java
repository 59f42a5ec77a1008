// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

/** A file map of a component as a client of the engine sees it. */
public interface FileMap
{
  String getSymbol();

  boolean isPackaged();
}
