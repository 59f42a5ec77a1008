/*
 * The first page runs OisugFileSelection. Validating that page creates or fetches the group and
 * adds the files to it, then decides from the group whether the languages page follows. That
 * choice lives in a static flag read through shouldShowPlatLangPage, and m_oDynSeq is told to
 * rechoose its sequence after each change so the next page reflects it. Files go into the group
 * when the first page is validated, not at finish; finishing only marks the file map dirty.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;

import oracle.ewt.event.Cancelable;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Adds files to a group of the component (an existing one or a new one): the
 * files are picked on the first page; a page giving the files' languages
 * follows when the group is not language independent.
 */
public class OisugAddFilesWizard implements WizardListener, WizardValidateListener
{
  /** Whether the languages page is in the sequence (read by OisugAddFilesWizDynSeq). */
  private static boolean s_bShowPlatLang;

  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  private OisugFileSelection m_oSelection;
  private OisugFileLangClassification m_oLangPage;
  private WizardPage m_oSelectionPage;
  private WizardPage m_oLangWizPage;
  private OisugAddFilesWizDynSeq m_oDynSeq;
  private DWizard m_oWizard;
  private WizardDialog m_oDialog;
  private OiscsFileGroup m_oGroup;
  private boolean m_bFinished;

  /** @param sCurGroup the group picked first (null: a new one) */
  public OisugAddFilesWizard(Frame f, OiscsInstallComponent oComponent, String sCurGroup)
  {
    m_oFrame = f;
    m_oComponent = oComponent;
    OiscsFileGroup oGroup = null;
    // A missing group name leaves oGroup null, so the selection page starts on its first choice,
    // the new group entry.
    if (sCurGroup != null && oComponent.getFileMap() != null)
    {
      try
      {
        oGroup = oComponent.getFileMap().getGroup(sCurGroup);
      }
      catch (OiscuNoSuchObjectException e)
      {
      }
    }
    // Reset here because the flag is static and may still hold the previous wizard's answer.
    s_bShowPlatLang = false;
    m_oSelection = new OisugFileSelection(f, oComponent, oGroup, true);
    m_oLangPage = new OisugFileLangClassification(f, oComponent);
    m_oSelectionPage = new WizardPage(m_oSelection, OisruUIResourceLoader.getString("S_ADD_FILES_WIZ_FILES_PAGE"));
    m_oLangWizPage = new WizardPage(m_oLangPage, OisruUIResourceLoader.getString("S_ADD_FILES_WIZ_LANG_PAGE"));
    m_oSelectionPage.addWizardValidateListener(this);
    m_oLangWizPage.addWizardValidateListener(this);
    // The languages page sits in its own dynamic sequence after the selection page, so it can be
    // left out of the run without rebuilding the wizard.
    m_oDynSeq = new OisugAddFilesWizDynSeq(new ArraySequence(new Object[] {m_oLangWizPage}));
    m_oWizard = new DWizard(new ArraySequence(new Object[] {m_oSelectionPage, m_oDynSeq}));
    m_oWizard.addWizardListener(this);
    m_oWizard.setHelpBook("Swpkg");
    m_oWizard.setHelpTopic("OisugAddFilesWizard");
    m_oDialog = new WizardDialog(m_oWizard, f);
    m_oDialog.setTitle(OisruUIResourceLoader.getString("S_ADD_FILES_WIZ_TITLE"));
    m_oDialog.setPreferredSize(600, 420);
  }

  /** Whether the files' languages are asked for. */
  public static boolean shouldShowPlatLangPage()
  {
    return s_bShowPlatLang;
  }

  public void runWizard()
  {
    m_oDialog.runDialog();
    m_oDialog.dispose();
    if (m_oFrame != null)
      m_oFrame.toFront();
  }

  /** The group the files went to (null when cancelled before). */
  public Object getObject()
  {
    return m_oGroup;
  }

  /** Whether the group was made by the wizard. */
  public boolean isNewGroup()
  {
    return m_oGroup != null && m_oSelection.isNewGroup();
  }

  public boolean isFinished()
  {
    return m_bFinished;
  }

  public void wizardValidatePage(WizardEvent e)
  {
    if (e.getID() != WizardEvent.WIZARD_VALIDATE_PAGE)
      return;
    WizardPage oPage = m_oWizard.getSelectedPage();
    if (oPage == m_oSelectionPage)
    {
      // Once a pass succeeds, m_oGroup is set and setValues is not run again, so leaving this page
      // a second time only recomputes the languages flag.
      if (m_oGroup == null)
      {
        if (!m_oSelection.setValues())
        {
          ((Cancelable)e).cancel();
          return;
        }
        m_oGroup = m_oSelection.getGroup();
      }
      // Example: a language independent group sets the flag to false, so rechooseSequence can drop
      // the languages page.
      s_bShowPlatLang = m_oGroup != null && !m_oGroup.isLanguageIndependent();
      m_oDynSeq.rechooseSequence();
      if (s_bShowPlatLang)
        m_oLangPage.setObject(m_oGroup, m_oSelection.getFiles());
    }
    else if (oPage == m_oLangWizPage && !m_oLangPage.validateFields())
      ((Cancelable)e).cancel();
  }

  public void wizardApplyState(WizardEvent e)
  {
  }

  public void wizardCanceled(WizardEvent e)
  {
  }

  /**
   * Marks the file map dirty only here; the files themselves were added during validation.
   */
  public void wizardFinished(WizardEvent e)
  {
    m_bFinished = true;
    if (m_oComponent.getFileMap() != null)
      m_oComponent.getFileMap().setDirty();
  }

  public void wizardSelectionChanged(WizardEvent e)
  {
  }
}
