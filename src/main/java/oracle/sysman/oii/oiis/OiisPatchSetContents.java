/*
 * Holds the install IDs of a patch set's patches as given; the list passed in is kept, not copied.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

/**
 * The patches (their install IDs) a patch set contains; saved in the stage as patchsetprops.ser.
 */
public class OiisPatchSetContents implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Vector m_vPatches;

  public OiisPatchSetContents(Vector vPatchIDs)
  {
    // A null list becomes an empty one, so getContainedPatches never returns null.
    m_vPatches = (vPatchIDs == null) ? new Vector() : vPatchIDs;
  }

  public Vector getContainedPatches()
  {
    return m_vPatches;
  }
}
