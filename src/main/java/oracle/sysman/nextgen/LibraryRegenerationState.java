/*
 * Result of a check on changed files: the libraries to make again, and whether any must be made.
 */
package oracle.sysman.nextgen;

import java.io.File;
import java.util.Set;

/** Which libraries of a home must be made again after files of it changed. */
public interface LibraryRegenerationState
{
  Set<File> getLibrariesToRegenerate();

  /** True when some library must be made again. */
  boolean isRegenerationRequired();
}
