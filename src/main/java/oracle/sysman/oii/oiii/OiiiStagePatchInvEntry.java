package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.sysman.oii.oiis.OiisPatchDeps;

/**
 * The patch inventory entry for the stage
 *
 */

public class OiiiStagePatchInvEntry extends OiiiStageCompInvEntry {

  /**
   * Starts non-null so getPatchDeps returns an object before any setter call.
   */
  private OiisPatchDeps m_patchDeps = new OiisPatchDeps(); // Dependency info - needed if is patch

  public OiiiStagePatchInvEntry(OiiiPatchInstallID pid, String stageLoc, String groupFilesLoc,
                                Vector langVect, Vector platVect, String jarContentsLoc,
                                OiiiStageArchiveInfo stageArchive) {
    super(pid, stageLoc, groupFilesLoc, langVect, platVect, jarContentsLoc, stageArchive);
  }


  /**
   * Function to get the primary key for this inventory entry.
   *
   * @return The primary key parts.
   */
  public String[] getPrimaryKeyParts() {
    // The key has one part, "patchDeps". A new array is built on each call, so a caller may change
    // it.
    return new String[] {"patchDeps"};
  }


  // Setters

  public void setPatchDeps(OiisPatchDeps patchDeps) {
    m_patchDeps = patchDeps;
  }

  // Getters

  public OiisPatchDeps getPatchDeps() {
    return m_patchDeps;
  }

}
