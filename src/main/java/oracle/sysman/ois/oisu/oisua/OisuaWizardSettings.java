/*
 * Modal dialog that shows one check box per flag in OisuaUISettings and writes them back only on
 * OK. The constructor reads the current values through get() and builds a box for each key in
 * S_KEYS with that value. apply() later copies the boxes back in the same order, while Cancel
 * disposes without touching the settings. Everything rests on S_KEYS, get() and apply() listing
 * the twenty settings in one order.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Lets the user choose which wizards start with their introduction page and whether the welcome
 * dialog is shown at start-up (OisuaUISettings). OK keeps the choices, Cancel drops them.
 */
public class OisuaWizardSettings extends BufferedDialog implements ActionListener
{
  /**
   * Index i labels the box whose value comes from get()[i] and goes back through the i-th
   * assignment in apply(); the welcome entry is first, then the wizard introductions.
   */
  private static final String[] S_KEYS = {
    "S_WIZSET_WELCOME", "S_WIZSET_COMPONENT", "S_WIZSET_PATCH", "S_WIZSET_PATCHSET", "S_WIZSET_ADD_FILES",
    "S_WIZSET_DEPENDENCY", "S_WIZSET_DEPENDENCY_GROUP", "S_WIZSET_INSTALL_TYPE", "S_WIZSET_VARIABLE",
    "S_WIZSET_CONFIG_TOOL", "S_WIZSET_ACTION", "S_WIZSET_DIALOG", "S_WIZSET_CODE_BLOCK", "S_WIZSET_QUERY",
    "S_WIZSET_FUNCTION", "S_WIZSET_VERIFY", "S_WIZSET_STAGE", "S_WIZSET_MESG_VERIFY", "S_WIZSET_MESG_STAGE",
    "S_WIZSET_LIB_UPGRADE" };

  /**
   * Sized from S_KEYS, so get() must return at least as many values or the constructor throws
   * ArrayIndexOutOfBoundsException; apply() reads exactly twenty boxes.
   */
  private final LWCheckbox[] m_aoBoxes = new LWCheckbox[S_KEYS.length];
  private final OisurOKPanel m_okPanel;

  public OisuaWizardSettings(Frame oFrame)
  {
    super(oFrame, OisruUIResourceLoader.getString("S_WIZSET_TITLE"), true);
    boolean[] abNow = get();
    // Zero rows and two columns let GridLayout add rows as needed: the twenty boxes fill ten rows,
    // in S_KEYS order from left to right.
    EwtContainer oBoxes = new EwtContainer(new GridLayout(0, 2, 5, 2));
    oBoxes.setBorderPainter(UIManager.createGroupBoxPainter(OisruUIResourceLoader.getString("S_WIZSET_SHOW_INTRO")));
    for (int i = 0; i < S_KEYS.length; i++)
    {
      m_aoBoxes[i] = new LWCheckbox(OisruUIResourceLoader.getString(S_KEYS[i]), abNow[i]);
      oBoxes.add(m_aoBoxes[i]);
    }
    m_okPanel = new OisurOKPanel(this);
    EwtContainer p = new EwtContainer(new BorderLayout(5, 5));
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.add(oBoxes, BorderLayout.CENTER);
    p.add(m_okPanel, BorderLayout.SOUTH);
    getContentPane().add(p, BorderLayout.CENTER);
    pack();
    WindowUtils.centerWindow(this, oFrame);
  }

  private static boolean[] get()
  {
    // Array order must match S_KEYS; a value placed one slot off would show against the wrong
    // label.
    return new boolean[] {
      OisuaUISettings.m_bShowWelcomeWizard, OisuaUISettings.m_bShowCompWizardIntro,
      OisuaUISettings.m_bShowPatchWizardIntro, OisuaUISettings.m_bShowPatchSetWizardIntro,
      OisuaUISettings.m_bShowAddFilesWizardIntro, OisuaUISettings.m_bShowDepWizardIntro,
      OisuaUISettings.m_bShowDepGroupWizardIntro, OisuaUISettings.m_bShowInstallationTypeWizardIntro,
      OisuaUISettings.m_bShowVarWizardIntro, OisuaUISettings.m_bShowConfigToolWizardIntro,
      OisuaUISettings.m_bShowActionWizardIntro, OisuaUISettings.m_bShowDialogWizardIntro,
      OisuaUISettings.m_bShowCodeBlockIntro, OisuaUISettings.m_bShowQueryIntro, OisuaUISettings.m_bShowFuncnIntro,
      OisuaUISettings.m_bShowVerifyWizardIntro, OisuaUISettings.m_bShowStageWizardIntro,
      OisuaUISettings.m_bShowMesgVerifyWizardIntro, OisuaUISettings.m_bShowMesgStageWizardIntro,
      OisuaUISettings.m_bShowFullLibUpgradeWizardIntro };
  }

  private void apply()
  {
    // The post-incremented index walks the boxes from 0 to 19 in the order get() read them;
    // inserting a setting in the middle shifts every later assignment.
    int i = 0;
    // Writes the same flag as the welcome dialog's check box, so the later of the two writes wins.
    OisuaUISettings.m_bShowWelcomeWizard = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowCompWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowPatchWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowPatchSetWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowAddFilesWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowDepWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowDepGroupWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowInstallationTypeWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowVarWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowConfigToolWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowActionWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowDialogWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowCodeBlockIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowQueryIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowFuncnIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowVerifyWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowStageWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowMesgVerifyWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowMesgStageWizardIntro = m_aoBoxes[i++].getState();
    OisuaUISettings.m_bShowFullLibUpgradeWizardIntro = m_aoBoxes[i++].getState();
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_okPanel.getOKButton())
    {
      // Only OK reaches apply(), so Cancel leaves OisuaUISettings unchanged; both buttons dispose
      // the dialog.
      apply();
      dispose();
    }
    else if (e.getSource() == m_okPanel.getCancelButton())
      dispose();
    else if (e.getSource() == m_okPanel.getHelpButton())
    {
      // Help does not close the dialog; the topic is named after this class.
      setHelpBook("Swpkg");
      setHelpTopic("OisuaWizardSettings");
      showHelp();
    }
  }
}
