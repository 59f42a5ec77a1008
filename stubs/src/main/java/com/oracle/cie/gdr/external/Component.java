// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.List;
import java.util.Set;

/** A component as a client of the engine sees it. */
public interface Component
{
  String getName();

  String getVersion();

  List<FileMap> getFileMaps() throws InventoryException;

  /** The directories of the home it is in. */
  Set<File> getProductDirs();
}
