/*
 * Patches one home, fixed when NextGenPatchingFactory creates the implementation. It applies
 * patches from a location, rolls back by patch id, and checks, regenerates or rolls back libraries
 * after files change. Affected files come either as a list or as a map from files to sets of
 * strings. Each boolean result reports success, and failures raise NextGenPatchingException.
 */
package oracle.sysman.nextgen;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Patching of a home: applying and rolling back patches with the patch tool, and making its libraries again. */
public interface NextGenPatching
{
  boolean apply(String patchesLocation) throws NextGenPatchingException;
  boolean rollback(String patchId) throws NextGenPatchingException;
  boolean regenerateLibraries(Map<File,Set<String>> affectedFiles) throws NextGenPatchingException;
  boolean regenerateLibraries(Map<File,Set<String>> affectedFiles, String patchID) throws NextGenPatchingException;
  boolean regenerateLibraries(File oracleHome, List<File> affectedFiles) throws NextGenPatchingException;
  boolean rollbackLibraries(String patchID) throws NextGenPatchingException;
  boolean rollbackLibraries(File oracleHome,String patchID) throws NextGenPatchingException;
  LibraryRegenerationState checkRegenerateLibraries(List<File> affectedFiles) throws NextGenPatchingException;
  LibraryRegenerationState checkRegenerateLibraries(Map<File,Set<String>> affectedFiles) throws NextGenPatchingException;
}
