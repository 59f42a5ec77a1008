/*
 * Creates one stager per install unit while reusing one open stage area across calls. The first
 * call for a stage location opens that area's inventory under a writer lock; a call for a
 * different location releases the old area and opens the new one. Each stager gets a fresh
 * OiscgStageInfo filled from the call's arguments and the shared area. cleanup releases the lock
 * when the run ends.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.IOException;

import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Hands out the stager for an install unit. The stage area is opened (and its writer lock taken)
 * with the first unit and kept for the whole run; cleanup() gives it back.
 */
class OiscgStagerFactory
{
  /** Open stage area of the run, null before the first stager and after cleanup. */
  OiiiStageAreaControl m_oStageAreaControl;
  private String m_sStageLocation;
  private String m_sStgInvLocation;

  OiscgStagerFactory()
  {
  }

  /**
   * Returns a patch, patch set, next-gen component or component stager for the unit, set up for
   * the given stage location.
   */
  OiscgStager getStager(OiscsInstallUnit oInstallUnit, String sStageLocation, String sTranslationsArea,
                        String sOspLocation, int iArchiveOption, boolean bFullStage,
                        OiscmThreadStatus oThreadStatus) throws OiscuTextException
  {
    // A missing unit or location returns null rather than throwing, so callers have to check the
    // result.
    if (oInstallUnit == null || sStageLocation == null)
      return null;

    // Locations are compared as strings, so the same directory written another way, such as with
    // other separators or a trailing slash, reopens the area.
    if (m_oStageAreaControl == null || !sStageLocation.equals(m_sStageLocation))
    {
      // Releases any lock held for the previous location before opening the new one.
      cleanup();
      // Backslashes become forward slashes so that the root can later be cut at the last '/'.
      m_sStgInvLocation = OiscgStagerOps.getStageInvLocation(sStageLocation).replace('\\', '/');
      try
      {
        m_oStageAreaControl = new OiiiStageAreaControl(m_sStgInvLocation);
      }
      catch (IOException e)
      {
        OiscuDebug.log(e);
        // Both failures are logged and turned into an OiscuTextException. The control stays null,
        // so the next call tries to open the area again.
        throw new OiscuTextException("S_STAGE_IO_EXCEPTION", new Object[] {sStageLocation});
      }
      catch (OiitTargetLockNotAvailableException e)
      {
        OiscuDebug.log(e);
        throw new OiscuTextException("S_STAGE_LOCK_NOT_AVAILABLE");
      }
      m_sStageLocation = sStageLocation;
    }

    OiscgStageInfo oInfo = new OiscgStageInfo();
    oInfo.m_oStageAreaControl = m_oStageAreaControl;
    // the stage area root (the directory of products.xml, ending with "/"); the stagers append
    // the area-relative locations of the stage inventory to it
    oInfo.m_sStageLocation = m_sStgInvLocation.substring(0, m_sStgInvLocation.lastIndexOf('/') + 1);
    oInfo.m_sStgInvLocation = m_sStgInvLocation;
    oInfo.m_sTranslationsArea = sTranslationsArea;
    oInfo.m_sOspLocation = sOspLocation;
    oInfo.m_nArchiveOption = iArchiveOption;
    oInfo.m_bFullStage = bFullStage;
    oInfo.m_oThreadStatus = oThreadStatus;
    // The property is read on every call, so a change between units takes effect for the next
    // stager.
    String sCompiler = System.getProperty("custom.compiler");
    if (sCompiler != null && sCompiler.trim().length() > 0)
      oInfo.m_sShellCompiler = sCompiler;

    // Order matters: the patch and patch set checks come first, so they win over the next-gen
    // test.
    if (oInstallUnit.isPatch())
      return new OiscgPatchStager(oInfo);
    if (oInstallUnit.isPatchSet())
      return new OiscgPatchsetStager(oInfo);
    // in a next-gen run the controller gives every unit its next-gen component before staging
    if (oInstallUnit.getComponent() != null || oracle.sysman.oii.oiix.OiixNextGenUtil.isNextGen())
      return new OiscgNextGenComponentStager(oInfo);
    return new OiscgComponentStager(oInfo);
  }

  /** Releases the writer lock of the stage area and forgets it. */
  void cleanup()
  {
    // With no area open, only the location is cleared, so calling cleanup twice has no further
    // effect.
    if (m_oStageAreaControl != null)
    {
      m_oStageAreaControl.releaseWriterLock();
      m_oStageAreaControl.dispose();
      m_oStageAreaControl = null;
    }
    m_sStageLocation = null;
  }
}
