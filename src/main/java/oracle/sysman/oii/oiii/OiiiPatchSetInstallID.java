/*
 * A component install ID for a patch set, with type 4, home type 1 and the default release level.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;

/**
 * Identifies a patch set (component type 4).
 */
public class OiiiPatchSetInstallID extends OiiiCompInstallID
{
  public OiiiPatchSetInstallID(String sName, OiiiVersion version)
  {
    // With no platforms given, an empty platform vector is used.
    this(sName, version, new Vector());
  }

  public OiiiPatchSetInstallID(String sName, OiiiVersion version, Vector vPlatforms)
  {
    super(sName, version, vPlatforms, null, 4, 1, OiiiReleaseLevels.DefaultReleaseLevel());
  }
}
