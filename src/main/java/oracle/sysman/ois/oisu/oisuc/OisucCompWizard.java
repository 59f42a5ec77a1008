/*
 * Runs a five-page wizard (intro, names, platforms, languages, summary) that fills one new
 * OiscsInstallComponent. The class is both the validate listener of every page and the wizard
 * listener. Leaving a page triggers wizardValidatePage, which checks that page's input and copies
 * it into the component, or cancels the move. Call runWizard, which returns after the dialog
 * closes and disposes it, then getObject, which returns the component only if the wizard ended
 * through wizardFinished. The intro page's show-again choice is written back to the shared
 * OisuaUISettings flag.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;

import oracle.ewt.EwtContainer;
import oracle.ewt.event.Cancelable;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.wizard.ImageWizardPage;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaUISettings;
import oracle.sysman.ois.oisu.oisur.OisurWizardIntroPage;

/**
 * Makes a new component: its names and version (a blank name or a name and version already open
 * are refused), its platforms and languages. getObject gives it once the wizard is finished.
 */
public class OisucCompWizard implements WizardListener, WizardValidateListener
{
  private final Frame m_oFrame;
  private final OiscuUniqueVector m_oOpenComps;
  /**
   * Created up front and filled page by page during validation, so at the summary page it already
   * holds the names, platforms and languages.
   */
  private final OiscsInstallComponent m_oComponent = new OiscsInstallComponent();
  private final OisurWizardIntroPage m_oIntro;
  private final LWTextField m_oInternalName = new LWTextField(30);
  private final LWTextField m_oName = new LWTextField(30);
  /**
   * The version field starts filled, so the blank-version check in setNames only fires if the user
   * clears it.
   */
  private final LWTextField m_oVersion = new LWTextField("1.0.0.0.0", 15);
  private final OisucPlatformsPanel m_oPlatforms;
  private final OisucLanguagesPanel m_oLanguages;
  private final MultiLineLabel m_oSummary = new MultiLineLabel(WordWrapper.getTextWrapper(), "");
  private final WizardPage[] m_aoPages;
  private final DWizard m_oWizard;
  private final WizardDialog m_oDialog;
  /**
   * Set only by wizardFinished and wizardCanceled; getObject returns null until a finish has been
   * seen.
   */
  private boolean m_bFinished;

  public OisucCompWizard(Frame oFrame, String sDefaultName, OiscuUniqueVector oOpenComps)
  {
    m_oFrame = oFrame;
    m_oOpenComps = oOpenComps;
    // A null default name leaves both name fields empty, which validateName then has to accept or
    // refuse when the names page is left.
    m_oInternalName.setText(sDefaultName == null ? "" : sDefaultName);
    m_oName.setText(sDefaultName == null ? "" : sDefaultName);
    m_oIntro = new OisurWizardIntroPage(oFrame, OisruUIResourceLoader.getString("S_COMP_WIZ_INTRO"),
                                        OisuaUISettings.m_bShowCompWizardIntro);
    // The platforms panel starts with no box checked and is not bound to the component until its
    // page validates.
    m_oPlatforms = new OisucPlatformsPanel(oFrame, new int[0]);
    m_oLanguages = new OisucLanguagesPanel(oFrame);
    // The languages panel is bound to the component at once; its values are written into it when
    // the languages page is left.
    m_oLanguages.setObject(m_oComponent, true);

    EwtContainer oFields = new EwtContainer(new GridLayout(0, 2, 5, 5));
    oFields.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_INTERNAL_NAME")));
    oFields.add(m_oInternalName);
    oFields.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_NAME")));
    oFields.add(m_oName);
    oFields.add(new LWLabel(OisruUIResourceLoader.getString("S_COMP_VERSION")));
    oFields.add(m_oVersion);
    EwtContainer oNamePage = new EwtContainer(new BorderLayout(5, 10));
    oNamePage.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    oNamePage.add(new MultiLineLabel(WordWrapper.getTextWrapper(), OisruUIResourceLoader.getString("S_COMP_WIZ_NAME_TEXT")),
                  BorderLayout.NORTH);
    oNamePage.add(oFields, BorderLayout.CENTER);
    EwtContainer oSummaryPage = new EwtContainer(new BorderLayout());
    oSummaryPage.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    oSummaryPage.add(m_oSummary, BorderLayout.NORTH);

    Image oImage = OisuaApplication.getImage(oNamePage, "2100");
    m_aoPages = new WizardPage[] {
      new ImageWizardPage(m_oIntro, oImage, OisruUIResourceLoader.getString("S_COMP_WIZ_INTRO_TITLE")),
      new ImageWizardPage(oNamePage, oImage, OisruUIResourceLoader.getString("S_COMP_WIZ_NAME_TITLE")),
      new ImageWizardPage(m_oPlatforms, oImage, OisruUIResourceLoader.getString("S_COMP_WIZ_PLATFORMS_TITLE")),
      new ImageWizardPage(m_oLanguages, oImage, OisruUIResourceLoader.getString("S_COMP_WIZ_LANGUAGES_TITLE")),
      new ImageWizardPage(oSummaryPage, oImage, OisruUIResourceLoader.getString("S_COMP_WIZ_SUMMARY_TITLE")) };
    // When the shared setting says the intro should not be shown again, the intro page is
    // disabled.
    m_aoPages[0].setEnabled(OisuaUISettings.m_bShowCompWizardIntro);
    // Every page reports to wizardValidatePage, which tells them apart by comparing the selected
    // page against m_aoPages.
    for (WizardPage p : m_aoPages)
      p.addWizardValidateListener(this);
    m_oWizard = new DWizard(new ArraySequence(m_aoPages));
    m_oWizard.setMustFinish(true);
    m_oWizard.addWizardListener(this);
    m_oWizard.setHelpBook("Swpkg");
    m_oWizard.setHelpTopic("OisucCompWizard");
    m_oDialog = new WizardDialog(m_oWizard, oFrame);
    m_oDialog.setTitle(OisruUIResourceLoader.getString("S_COMP_WIZ_TITLE"));
  }

  public void runWizard()
  {
    m_oDialog.setPreferredSize(620, 420);
    m_oDialog.runDialog();
    m_oDialog.dispose();
    // The frame may be null; it is only raised when one was given.
    if (m_oFrame != null)
      m_oFrame.toFront();
  }

  /**
   * The new component, or null when the wizard was cancelled.
   */
  public Object getObject()
  {
    return m_bFinished ? m_oComponent : null;
  }

  /**
   * Always returns false, so a check can fail and alert the user in one statement, as in return
   * error(...).
   */
  private boolean error(String sMessage)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(sMessage, OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    return false;
  }

  /** Checks the names and version and gives them to the component. */
  private boolean setNames()
  {
    // validateName throws OiscuTextException on a refused name, and the catch shows its message.
    // Names are checked untrimmed but stored trimmed. The component is changed only after every
    // check passes. Example: if "db" version "1.0.0.0.0" is already open, the same pair is
    // refused, while "db" with "2.0" is accepted.
    try
    {
      OiscsInstallUnit.validateName(m_oInternalName.getText());
      OiscsInstallUnit.validateName(m_oName.getText());
      if (m_oVersion.getText().trim().length() == 0)
        return error(OisruUIResourceLoader.getString("S_VERSION_EMPTY"));
      // A null list of open components skips the clash check.
      for (int i = 0; m_oOpenComps != null && i < m_oOpenComps.size(); i++)
      {
        // Every entry of the open list must be an OiscsInstallComponent, or this cast throws.
        OiscsInstallComponent c = (OiscsInstallComponent) m_oOpenComps.elementAt(i);
        if (c.getInternalName().equals(m_oInternalName.getText().trim())
            && c.getVersion().equals(m_oVersion.getText().trim()))
          return error(OisruUIResourceLoader.getString("S_COMP_ALREADY_OPEN"));
      }
      m_oComponent.setInternalName(m_oInternalName.getText().trim());
      m_oComponent.setName(m_oName.getText().trim());
      m_oComponent.setVersion(m_oVersion.getText().trim());
      return true;
    }
    catch (OiscuTextException e)
    {
      return error(e.getMessage());
    }
  }

  public void wizardValidatePage(WizardEvent e)
  {
    // Events with other IDs reach this method and are ignored.
    if (e.getID() != WizardEvent.WIZARD_VALIDATE_PAGE)
      return;
    // The selected page is the one being left, whose input is checked here.
    WizardPage page = m_oWizard.getSelectedPage();
    boolean bOK = true;
    // The intro page never fails; leaving it only records the show-again choice.
    if (page == m_aoPages[0])
      OisuaUISettings.m_bShowCompWizardIntro = m_oIntro.isShowAgain();
    else if (page == m_aoPages[1])
      bOK = setNames();
    else if (page == m_aoPages[2])
      bOK = m_oPlatforms.alertForNoSelection() && m_oPlatforms.validateFields() == 0;
    else if (page == m_aoPages[3])
    {
      // Copies the language choices into the component, then builds the summary from the names
      // stored when page 1 was left, for example "Database 1.0.0.0.0 (db)".
      m_oLanguages.setValues();
      m_oSummary.setText(OisruUIResourceLoader.getString("S_COMP_WIZ_SUMMARY_TEXT") + "\n\n"
                         + m_oComponent.getName() + " " + m_oComponent.getVersion() + " ("
                         + m_oComponent.getInternalName() + ")");
    }
    // Cancelling the event keeps the wizard on the current page.
    if (!bOK)
      ((Cancelable) e).cancel();
    else if (page == m_aoPages[2])
    {
      // The panel is bound only after a platform has been checked, and with bInit false so the
      // user's checks are not reloaded from the component. It returns -1 when the component
      // refuses the platforms.
      m_oPlatforms.setObject(m_oComponent, null, false);
      if (m_oPlatforms.setValues() == -1)
        ((Cancelable) e).cancel();
    }
  }

  public void wizardFinished(WizardEvent e)
  {
    m_bFinished = true;
  }

  public void wizardCanceled(WizardEvent e)
  {
    m_bFinished = false;
  }

  /**
   * Nothing is needed here, because each page's input is already stored when that page is left.
   */
  public void wizardApplyState(WizardEvent e)
  {
  }

  public void wizardSelectionChanged(WizardEvent e)
  {
    // Keeps the dialog title in step with the current page, as "title: page label".
    WizardPage page = m_oWizard.getSelectedPage();
    if (page != null)
      m_oDialog.setTitle(OisruUIResourceLoader.getString("S_COMP_WIZ_TITLE") + ": " + page.getLabel());
  }
}
