/*
 * Holds these flags as public static fields, so every window in the process reads and writes the
 * same values, and each starts true whenever the class is loaded.
 */
package oracle.sysman.ois.oisu.oisua;

/**
 * User settings of the packaging tool's windows: whether each wizard starts with its
 * introduction page and whether the welcome dialog is shown. Edited in OisuaWizardSettings.
 */
public class OisuaUISettings
{
  /**
   * Written by both OisuaWelcomeDialog's check box and the first box of OisuaWizardSettings.
   */
  public static boolean m_bShowWelcomeWizard = true;
  /**
   * Field order from here on matches OisuaWizardSettings' keys, get() and apply(); a new flag
   * needs an entry at the same position in all three.
   */
  public static boolean m_bShowCompWizardIntro = true;
  public static boolean m_bShowPatchWizardIntro = true;
  public static boolean m_bShowPatchSetWizardIntro = true;
  public static boolean m_bShowAddFilesWizardIntro = true;
  public static boolean m_bShowDepWizardIntro = true;
  public static boolean m_bShowDepGroupWizardIntro = true;
  public static boolean m_bShowInstallationTypeWizardIntro = true;
  public static boolean m_bShowVarWizardIntro = true;
  public static boolean m_bShowConfigToolWizardIntro = true;
  public static boolean m_bShowActionWizardIntro = true;
  public static boolean m_bShowDialogWizardIntro = true;
  public static boolean m_bShowCodeBlockIntro = true;
  public static boolean m_bShowQueryIntro = true;
  public static boolean m_bShowFuncnIntro = true;
  public static boolean m_bShowVerifyWizardIntro = true;
  public static boolean m_bShowStageWizardIntro = true;
  public static boolean m_bShowMesgVerifyWizardIntro = true;
  public static boolean m_bShowMesgStageWizardIntro = true;
  public static boolean m_bShowFullLibUpgradeWizardIntro = true;
}
