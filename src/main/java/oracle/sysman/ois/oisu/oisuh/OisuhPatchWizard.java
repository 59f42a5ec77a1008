/*
 * Runs a five-page wizard that creates a patch: an optional intro, a list of the open components
 * to pick the base from, names and version, platforms, and a summary. wizardValidatePage checks
 * each page as the user leaves it and cancels the move on bad input. The base page builds the
 * patch and feeds it to the later pages. runWizard shows the dialog and then disposes of it.
 * getObject returns the patch only if the wizard ended by finishing with a patch made.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;

import oracle.ewt.EwtContainer;
import oracle.ewt.event.Cancelable;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * Makes a patch of an open component: the component, the patch's names and version, its
 * platforms, then a summary. getObject gives the patch once the wizard is finished.
 */
public class OisuhPatchWizard implements WizardListener, WizardValidateListener
{
  private final Frame m_oFrame;
  private final OisuaComponentManager m_oComponentManager;
  private final OiscuUniqueVector m_oComponents;
  private final OisurWizardIntroPage m_oIntro;
  private final OivuList m_oBaseList = new OivuList(10, false);
  private final OisuhNameVersionPanel m_oNames;
  private final OisuhShuttlePanelPage m_oPlatforms;
  private final OisuhTreePanel m_oSummary;
  private final WizardPage[] m_aoPages;
  private final DWizard m_oWizard;
  private final WizardDialog m_oDialog;
  private OiscsPatch m_oPatch;
  private OiscsInstallComponent m_oBase;
  private boolean m_bFinished;

  public OisuhPatchWizard(Frame oFrame, OisuaComponentManager oComponentManager)
  {
    m_oFrame = oFrame;
    m_oComponentManager = oComponentManager;
    // List entries are added in this vector's order, so a list index is also an index into the
    // vector; choseBase relies on that.
    m_oComponents = oComponentManager.getComponents();
    for (int i = 0; m_oComponents != null && i < m_oComponents.size(); i++)
    {
      OiscsInstallComponent c = (OiscsInstallComponent) m_oComponents.elementAt(i);
      m_oBaseList.addItem(c.getDisplayName() + " " + c.getVersion());
    }
    // Preselects the first component so the base page starts valid whenever any component is open.
    if (m_oBaseList.getItemCount() > 0)
      m_oBaseList.select(0);
    m_oIntro = new OisurWizardIntroPage(oFrame, OisruUIResourceLoader.getString("S_PATCH_WIZ_INTRO"),
                                        OisuaUISettings.m_bShowPatchWizardIntro);
    m_oNames = new OisuhNameVersionPanel(oFrame);
    m_oPlatforms = new OisuhShuttlePanelPage(oFrame, true);
    m_oSummary = new OisuhTreePanel(oFrame);
    EwtContainer oBasePage = new EwtContainer(new BorderLayout(5, 5));
    oBasePage.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    oBasePage.add(OisurUIWidgetFactory.getMultiLineLabel("S_PATCH_WIZ_BASE_TEXT"), BorderLayout.NORTH);
    oBasePage.add(m_oBaseList, BorderLayout.CENTER);
    Image oImage = OisuaApplication.getImage(oBasePage, "1900");
    m_aoPages = new WizardPage[] {
      new ImageWizardPage(m_oIntro, oImage, OisruUIResourceLoader.getString("S_PATCH_WIZ_INTRO_TITLE")),
      new ImageWizardPage(oBasePage, oImage, OisruUIResourceLoader.getString("S_PATCH_WIZ_BASE_TITLE")),
      new ImageWizardPage(m_oNames, oImage, OisruUIResourceLoader.getString("S_PATCH_WIZ_NAME_TITLE")),
      new ImageWizardPage(m_oPlatforms, oImage, OisruUIResourceLoader.getString("S_PATCH_WIZ_PLATFORMS_TITLE")),
      new ImageWizardPage(m_oSummary, oImage, OisruUIResourceLoader.getString("S_PATCH_WIZ_SUMMARY_TITLE")) };
    // The intro page is skipped unless the user setting asks for it; the same setting is updated
    // from the intro page's show-again choice when the user leaves that page.
    m_aoPages[0].setEnabled(OisuaUISettings.m_bShowPatchWizardIntro);
    // Every page reports to wizardValidatePage, which tells the pages apart by comparing the
    // selected page with these array slots, so reordering the array means updating those checks.
    for (WizardPage p : m_aoPages)
      p.addWizardValidateListener(this);
    m_oWizard = new DWizard(new ArraySequence(m_aoPages));
    m_oWizard.setMustFinish(true);
    m_oWizard.addWizardListener(this);
    m_oWizard.setHelpBook("Swpkg");
    m_oWizard.setHelpTopic("OisuhPatchWizard");
    m_oDialog = new WizardDialog(m_oWizard, oFrame);
    m_oDialog.setTitle(OisruUIResourceLoader.getString("S_PATCH_WIZ_TITLE"));
  }

  public void runWizard()
  {
    m_oDialog.setPreferredSize(620, 440);
    m_oDialog.runDialog();
    m_oDialog.dispose();
    // Brings the owner window back to the front once the dialog is gone.
    if (m_oFrame != null)
      m_oFrame.toFront();
  }

  /**
   * The new patch, or null when the wizard was cancelled.
   */
  public OiscsPatch getObject()
  {
    return m_bFinished ? m_oPatch : null;
  }

  private boolean error(String sMessage)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(sMessage, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    // Always false, so callers can return it directly as a failed check.
    return false;
  }

  /** Makes the patch of the chosen component (again when another one is chosen). */
  private boolean choseBase()
  {
    int i = m_oBaseList.getSelectedIndex();
    if (i < 0)
      return error(OisruUIResourceLoader.getString("S_PATCH_WIZ_NO_BASE"));
    OiscsInstallComponent oBase = (OiscsInstallComponent) m_oComponents.elementAt(i);
    // Going back to the base page and on again without changing the choice keeps the patch, so
    // names and platforms already entered survive.
    if (oBase == m_oBase && m_oPatch != null)
      return true;
    try
    {
      m_oPatch = new OiscsPatch(oBase.getCompProperties());
      // The base is recorded only once a patch is built from it, so a failed build leaves the
      // previous base and patch in place.
      m_oBase = oBase;
    }
    catch (Exception e)
    {
      return error(e.getMessage());
    }
    // A new base means a new patch; both later pages are reloaded with it, dropping earlier edits.
    m_oNames.setObject(m_oPatch);
    m_oPlatforms.setObject(m_oPatch, m_oComponentManager.getPatchManager());
    return true;
  }

  public void wizardValidatePage(WizardEvent e)
  {
    // Other event kinds pass through untouched.
    if (e.getID() != WizardEvent.WIZARD_VALIDATE_PAGE)
      return;
    // The page is identified by the wizard's current selection rather than by the event.
    WizardPage page = m_oWizard.getSelectedPage();
    boolean bOK = true;
    if (page == m_aoPages[0])
      OisuaUISettings.m_bShowPatchWizardIntro = m_oIntro.isShowAgain();
    else if (page == m_aoPages[1])
      bOK = choseBase();
    else if (page == m_aoPages[2])
      bOK = m_oNames.validateFields() && m_oNames.setValues() != -1;
    else if (page == m_aoPages[3])
    {
      bOK = m_oPlatforms.validateFields() && m_oPlatforms.setValues() != -1;
      // The summary is filled only once the platforms are stored, so it shows the finished patch.
      if (bOK)
        m_oSummary.setObject(m_oPatch);
    }
    if (!bOK)
      ((Cancelable) e).cancel();
  }

  public void wizardFinished(WizardEvent e)
  {
    // Finishing without a patch ever having been built leaves this false, and getObject then
    // returns null.
    m_bFinished = m_oPatch != null;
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
    WizardPage page = m_oWizard.getSelectedPage();
    // The title becomes the wizard title, a colon and the page label.
    if (page != null)
      m_oDialog.setTitle(OisruUIResourceLoader.getString("S_PATCH_WIZ_TITLE") + ": " + page.getLabel());
  }
}
