/*
 * Wraps four pages in a wizard dialog: an intro, choosing or naming a dependency group, the group
 * type, and choosing dependees. Page checks run as each page is validated: a group name must be
 * given, the group object is made when the type page is left and handed to the dependees page, and
 * the dependees must pass their own check. On finish the group is added to the component if no
 * group of that name exists, and the chosen dependees are written into it. m_bFinished records
 * whether that worked and is what runWizard returns.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;

import oracle.ewt.EwtContainer;
import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;

/**
 * Adds dependees to a component: type 0 to a new or existing dependency group, type 1 to a new
 * group. The group type page (all of, zero or more, one or more, exactly one) is shown for a new
 * group. runWizard returns true when something was added.
 */
public class OisudDependencyWizard implements WizardListener, WizardValidateListener
{
  /**
   * The choice of the group's type; getSelectedItem gives its index.
   */
  public static class GroupTypePanel extends EwtContainer
  {
    /**
     * The order fixes the index getSelectedItem returns: 0 all, 1 zero or more, 2 one or more, 3
     * exactly one.
     */
    private static final String[] S_KEYS = { "S_DEPENDENCY_TYPE_ALL", "S_DEPENDENCY_TYPE_ZERO_OR_MORE",
      "S_DEPENDENCY_TYPE_ONE_OR_MORE", "S_DEPENDENCY_TYPE_EXACTLY_ONE" };
    private final LWCheckbox[] m_aoTypes = new LWCheckbox[S_KEYS.length];

    GroupTypePanel()
    {
      super(new BorderLayout(5, 10));
      setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
      LWCheckboxGroup oGroup = new LWCheckboxGroup();
      EwtContainer oBoxes = new EwtContainer(new GridLayout(0, 1, 0, 4));
      for (int i = 0; i < S_KEYS.length; i++)
      {
        // The checkboxes share one group so only one can be on, and the first starts selected.
        m_aoTypes[i] = new LWCheckbox(OisruUIResourceLoader.getString(S_KEYS[i]), oGroup, i == 0);
        oBoxes.add(m_aoTypes[i]);
      }
      add(OisurUIWidgetFactory.getMultiLineLabel("S_DEP_WIZ_TYPE_TEXT"), BorderLayout.NORTH);
      add(oBoxes, BorderLayout.CENTER);
    }

    public int getSelectedItem()
    {
      for (int i = 0; i < m_aoTypes.length; i++)
        if (m_aoTypes[i].getState())
          return i;
      // 0 when none is checked, the same as the default choice.
      return 0;
    }
  }

  /**
   * Public, and the selection panel is also given this wizard.
   */
  public final GroupTypePanel m_oDepGroupTypePanel = new GroupTypePanel();

  private final Frame m_oFrame;
  private final OiscsInstallComponent m_oComponent;
  private final int m_iType;
  private final OisurWizardIntroPage m_oIntro;
  private final OisudDepGroupSelectionPanel m_oSelection;
  private final OisudDependencyPanel m_oDependees;
  private final WizardPage[] m_aoPages;
  private final DWizard m_oWizard;
  private final WizardDialog m_oDialog;
  /**
   * Made when the type page is validated; while it is still null, finishing adds nothing.
   */
  private OiscsDepRule m_oRule;
  private boolean m_bFinished;

  public OisudDependencyWizard(Frame oFrame, OiscsInstallComponent oComponent, OiscuUniqueVector oComponents, int iType)
  {
    m_oFrame = oFrame;
    m_oComponent = oComponent;
    m_iType = iType;
    // Each wizard type has its own saved show-intro setting.
    boolean bIntro = iType == 0 ? OisuaUISettings.m_bShowDepWizardIntro : OisuaUISettings.m_bShowDepGroupWizardIntro;
    m_oIntro = new OisurWizardIntroPage(oFrame, OisruUIResourceLoader.getString(iType == 0 ? "S_DEP_WIZ_INTRO"
                                        : "S_DEP_GROUP_WIZ_INTRO"), bIntro);
    m_oSelection = new OisudDepGroupSelectionPanel(oFrame, oComponent, this, iType);
    m_oDependees = new OisudDependencyPanel(oFrame, oComponents, oComponent, true);
    Image oImage = OisuaApplication.getImage(m_oDepGroupTypePanel, "1716");
    m_aoPages = new WizardPage[] {
      new ImageWizardPage(m_oIntro, oImage, OisruUIResourceLoader.getString("S_DEP_WIZ_INTRO_TITLE")),
      new ImageWizardPage(m_oSelection, oImage, OisruUIResourceLoader.getString("S_DEP_WIZ_GROUP_TITLE")),
      new ImageWizardPage(m_oDepGroupTypePanel, oImage, OisruUIResourceLoader.getString("S_DEP_WIZ_TYPE_TITLE")),
      new ImageWizardPage(m_oDependees, oImage, OisruUIResourceLoader.getString("S_DEP_WIZ_DEPENDEES_TITLE")) };
    // The intro page is disabled when the setting says not to show it.
    m_aoPages[0].setEnabled(bIntro);
    // Every page reports to wizardValidatePage, which tells pages apart by comparing them with the
    // selected page.
    for (WizardPage p : m_aoPages)
      p.addWizardValidateListener(this);
    m_oWizard = new DWizard(new ArraySequence(m_aoPages));
    m_oWizard.setMustFinish(true);
    m_oWizard.addWizardListener(this);
    m_oWizard.setHelpBook("Swpkg");
    m_oWizard.setHelpTopic("OisudDependencyWizard");
    m_oDialog = new WizardDialog(m_oWizard, oFrame);
    m_oDialog.setTitle(OisruUIResourceLoader.getString(iType == 0 ? "S_DEP_WIZ_TITLE" : "S_DEP_GROUP_WIZ_TITLE"));
  }

  public boolean runWizard()
  {
    m_oDialog.setPreferredSize(640, 460);
    m_oDialog.runDialog();
    m_oDialog.dispose();
    // m_bFinished is set only by the finish and cancel callbacks and stays false unless finishing
    // succeeded.
    return m_bFinished;
  }

  public OiscsDepRule getObject()
  {
    // Null unless the wizard finished successfully.
    return m_bFinished ? m_oRule : null;
  }

  public void wizardValidatePage(WizardEvent e)
  {
    // Other event IDs are ignored.
    if (e.getID() != WizardEvent.WIZARD_VALIDATE_PAGE)
      return;
    WizardPage page = m_oWizard.getSelectedPage();
    if (page == m_aoPages[0])
    {
      // Leaving the intro stores its show-again box in the static settings for this wizard type.
      if (m_iType == 0)
        OisuaUISettings.m_bShowDepWizardIntro = m_oIntro.isShowAgain();
      else
        OisuaUISettings.m_bShowDepGroupWizardIntro = m_oIntro.isShowAgain();
    }
    else if (page == m_aoPages[1])
    {
      // Cancelling the event keeps the user on the page until a group name is given.
      if (!m_oSelection.isDepGroupNameSpecified())
        ((Cancelable) e).cancel();
    }
    else if (page == m_aoPages[2])
    {
      // Leaving the type page creates the group from the selection page, and the dependees page
      // then edits that same group.
      m_oRule = m_oSelection.createObject();
      if (m_oRule == null)
        ((Cancelable) e).cancel();
      else
        m_oDependees.setObject(m_oComponent, m_oRule, true);
    }
    else if (page == m_aoPages[3])
    {
      // Final check: having no group yet, or a -1 from the dependees page, blocks moving on.
      if (m_oRule == null || m_oDependees.validateFields() == -1)
        ((Cancelable) e).cancel();
    }
  }

  public void wizardFinished(WizardEvent e)
  {
    // No group means the type page was never passed, so nothing is stored and m_bFinished keeps
    // its value.
    if (m_oRule == null)
      return;
    try
    {
      // A group found by name is not added again, but the dependees below still go into m_oRule.
      if (m_oComponent.getDependencies().getDepRule(m_oRule.getName()) == null)
        m_oComponent.getDependencies().addDepRule(m_oRule);
    }
    catch (oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException ex)
    {
      oracle.sysman.ois.oisc.oiscu.OiscuDebug.log(ex);
      // A group that cannot be added is logged and counts as not finished.
      m_bFinished = false;
      return;
    }
    // Counts as success unless the dependees page returns -1.
    m_bFinished = m_oDependees.setValues() != -1;
  }

  public void wizardCanceled(WizardEvent e)
  {
    m_bFinished = false;
  }

  public void wizardApplyState(WizardEvent e)
  {
  }

  public void wizardSelectionChanged(WizardEvent e)
  {
  }
}
