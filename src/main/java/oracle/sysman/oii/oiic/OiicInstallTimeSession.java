/*
 * Declares what an install, deinstall or patch phase can ask of the session running it: the
 * context and plan, the progress listener, loaders of action libraries, installed components and
 * patch sets, the mode queries, a current home index and the main frame or wizard dialog.
 */
package oracle.sysman.oii.oiic;

import java.io.IOException;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifm.OiifmMainFrame;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiPatchSetInstallID;
import oracle.sysman.oii.oiis.OiisActionLibLoader;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisPatchSetInstallation;
import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * What the install phases (install, deinstall, patch) need of the session running them.
 */
public interface OiicInstallTimeSession
{
   public OiicSessionContext getSessionContext();

   public OiicSessionPlan getSessionPlan();

   /**
    * The plan can be replaced while a phase runs, so callers should read it through getSessionPlan
    * each time rather than keep an earlier one.
    */
   public void setSessionPlan(OiicSessionPlan plan);

   public OiixProgressListener getProgressListener();

   public boolean inRollbackMode();

   /**
    * Both loaders can end in OiifbCancelException as well as IOException, so a caller must handle
    * a cancel; the second overload also takes a component installation ID.
    */
   public OiisActionLibLoader getActionLibLoader(OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException;

   public OiisActionLibLoader getActionLibLoader(OiiiCompInstallID cid, OiiiLibraryID lid, int iOHIndex)
      throws OiifbCancelException, IOException;

   public String getInstCompName(OiiiCompInstallID cid, int iOHIndex);

   public String getStgCompName(OiiiCompInstallID cid);

   public OiisCompInstallation getCompInstall(OiiiCompInstallID cid);

   public OiisPatchSetInstallation getPSetInstall(OiiiPatchSetInstallID psid);

   public boolean isPatchMode();

   public boolean isInstallMode();

   public boolean isDeinstallMode();

   public boolean isCloneMode();

   public boolean isAddNodeMode();

   /**
    * One current home index is read and set here, while the per-home methods above take their
    * index as an argument.
    */
   public int getOHIndex();

   public void setOHIndex(int iIndex);

   public int getAppltopIndex();

   public OiifmMainFrame getMainFrame();

   public OiifwWizDialog getWizardDialog();

   public void dispose();
}
