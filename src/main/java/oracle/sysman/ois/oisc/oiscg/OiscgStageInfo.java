/*
 * A per-stager settings record with package-private fields. The factory sets the stage area
 * control, the paths and the run options, and the stager writes the per-unit locations as it goes.
 * The two helpers only read the stage area control and the stage location.
 */
package oracle.sysman.ois.oisc.oiscg;

import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;

/**
 * What one stager needs to know about the stage area it stages into. The factory fills the stage
 * fields; the stager fills the per-unit locations while it runs.
 */
public class OiscgStageInfo
{
  /** Control (and writer lock) of the stage area. */
  OiiiStageAreaControl m_oStageAreaControl;
  /** Stage directory. */
  String m_sStageLocation;
  /** Path of the stage inventory file (products.xml). */
  String m_sStgInvLocation;
  /** Translations area, null when no translations are made. */
  String m_sTranslationsArea;
  /** Translations directory of the unit being staged. */
  String m_sAbsTranslationsLoc;
  /** Absolute location of the unit in the stage. */
  String m_sAbsTargetLoc;
  /** Location of the unit relative to the stage directory. */
  String m_sComponentRelativePath;
  String m_sComponentRelativeTargetPath;
  /** Directory of the packaging tool (templates, libraries). */
  String m_sOspLocation;
  /** ARCHIVEFILE_USEDEFAULTS, ARCHIVEFILE_FORCEUNARCHIVE or ARCHIVEFILE_FORCEARCHIVE. */
  int m_nArchiveOption;
  /** True to restage everything, false to restage only what changed. */
  boolean m_bFullStage = true;
  /** True to lay out the data files of imported units again. */
  boolean m_bRefactorImported = false;
  /** Command of an outside compiler (system property custom.compiler); null compiles in-process. */
  String m_sShellCompiler;
  /** Checked between long steps so a run can be paused or stopped. */
  OiscmThreadStatus m_oThreadStatus;

  /**
   * Package-private, so only classes in this package, such as the factory, create it.
   */
  OiscgStageInfo()
  {
  }

  OiiiStageInventory getStageInventory()
  {
    // Returns null, rather than throwing, while no stage area control has been set.
    if (m_oStageAreaControl == null)
      return null;
    return m_oStageAreaControl.getStageInventory();
  }

  String getStageLocation()
  {
    // As set by OiscgStagerFactory, this is the stage area root and ends with '/'.
    return m_sStageLocation;
  }
}
