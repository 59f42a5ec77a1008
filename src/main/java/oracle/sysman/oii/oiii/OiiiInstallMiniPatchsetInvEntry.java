/*
 * Adds nothing to its parent and passes every constructor argument through unchanged; it only
 * gives installed mini patch sets their own type.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * A mini patch set installed in an Oracle home.
 */
public class OiiiInstallMiniPatchsetInvEntry extends OiiiMiniPatchsetInvEntry
{
  public OiiiInstallMiniPatchsetInvEntry(String sID, Vector vBugs, Vector vFilesToPatch,
                                         boolean bRollback, int nHomeIndex, String sDescription)
  {
    super(sID, vBugs, vFilesToPatch, bRollback, nHomeIndex, sDescription);
  }
}
