/*
 * Reuses OiisCompInstallation's loading for a staged inventory entry and its jar, passing null as
 * the third argument.
 */
package oracle.sysman.oii.oiis;

import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * A staged component being copied to another stage: its properties and file map, read from its
 * install jar.
 */
public class OiisCompStaging extends OiisCompInstallation
{
  public OiisCompStaging(OiiiStageCompInvEntry scie, String sJarLoc)
  {
    super(scie, sJarLoc, null);
  }
}
