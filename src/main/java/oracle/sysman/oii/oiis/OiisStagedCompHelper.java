/*
 * Builds component and patch-set installations from a stage. The OiiiSourceAccess overloads take
 * the stage root from it and delegate to the String ones. Both constructors are given a jar path
 * that getStagedJar has checked to be an existing regular file.
 */
package oracle.sysman.oii.oiis;

import java.io.File;
import java.io.IOException;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiSourceAccess;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * Creates installations of staged components outside an install session (to read their
 * properties, contexts and file maps), from the stage they are in.
 */
public class OiisStagedCompHelper
{
  public static OiisCompInstallation createCompInstall(OiiiStageCompInvEntry scie, OiiiSourceAccess srcAcc)
    throws IOException, OiifbCancelException
  {
    return createCompInstall(scie, srcAcc.getSourceRoot());
  }

  /**
   * @param sSourceRoot the stage directory
   * @throws IOException when the component's install jar is not in the stage
   */
  public static OiisCompInstallation createCompInstall(OiiiStageCompInvEntry scie, String sSourceRoot)
    throws IOException, OiifbCancelException
  {
    return new OiisCompInstallation(scie, getStagedJar(scie, sSourceRoot), null);
  }

  public static OiisPatchSetInstallation createPatchSetInstall(OiiiStageCompInvEntry scie, OiiiSourceAccess srcAcc)
    throws IOException, OiifbCancelException
  {
    return createPatchSetInstall(scie, srcAcc.getSourceRoot());
  }

  /**
   * @param sSourceRoot the stage directory
   * @throws IOException when the patch set's install jar is not in the stage
   */
  public static OiisPatchSetInstallation createPatchSetInstall(OiiiStageCompInvEntry scie, String sSourceRoot)
    throws IOException, OiifbCancelException
  {
    return new OiisPatchSetInstallation(scie, getStagedJar(scie, sSourceRoot), null);
  }

  private static String getStagedJar(OiiiStageCompInvEntry scie, String sSourceRoot) throws IOException
  {
    String sJar = OiisCompInstallation.getCompJarLoc(scie, sSourceRoot);
    // A null location, a missing path and a directory all fail here, before any installation
    // object is constructed; the message then shows the path or null.
    if (sJar == null || !new File(sJar).isFile())
      throw new IOException("The install jar of " + scie.getCompInstallID() + " is not in the stage: " + sJar);
    return sJar;
  }
}
