// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.utils.GdrException;

/** Makes again the libraries of a home that are built from its files, after the files changed. */
public interface LibraryGenerator
{
  /** The libraries built from any of the files. */
  Set<File> queryLibraries(Map<File, Set<String>> files) throws GdrException;

  /** Makes again the libraries built from the files, keeping the old ones under the patch's name. */
  boolean regenerateLibrary(Map<File, Set<String>> files, String sPatchId) throws GdrException;

  /** Puts back the libraries kept under the patch's name. */
  boolean rollbackLibraries(String sPatchId) throws GdrException;
}
