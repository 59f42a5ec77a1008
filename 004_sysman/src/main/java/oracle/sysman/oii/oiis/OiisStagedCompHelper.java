package oracle.sysman.oii.oiis;

import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * Creates installations of staged components outside an install session (to read their
 * properties, contexts and file maps), from the stage they are in.
 */
public class OiisStagedCompHelper
{
  public static OiisCompInstallation createCompInstall(OiiiStageCompInvEntry scie, OiiiSourceAccess srcAcc)
  {
    return createCompInstall(scie, srcAcc.getSourceRoot());
  }

  /**
   * @param sSourceRoot the stage directory
   */
  public static OiisCompInstallation createCompInstall(OiiiStageCompInvEntry scie, String sSourceRoot)
  {
    return new OiisCompInstallation(scie, OiisCompInstallation.getCompJarLoc(scie, sSourceRoot), null);
  }

  public static OiisPatchSetInstallation createPatchSetInstall(OiiiStageCompInvEntry scie, OiiiSourceAccess srcAcc)
  {
    return createPatchSetInstall(scie, srcAcc.getSourceRoot());
  }

  /**
   * @param sSourceRoot the stage directory
   */
  public static OiisPatchSetInstallation createPatchSetInstall(OiiiStageCompInvEntry scie, String sSourceRoot)
  {
    return new OiisPatchSetInstallation(scie, OiisCompInstallation.getCompJarLoc(scie, sSourceRoot), null);
  }
}
