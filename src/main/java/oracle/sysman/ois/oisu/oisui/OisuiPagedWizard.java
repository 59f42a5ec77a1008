/*
 * Base for wizards whose pages subclasses add in order before calling runWizard. runWizard builds
 * a DWizard from a snapshot of the pages, runs it in a modal WizardDialog and reports whether
 * Finish happened. Each validate event maps the selected page to its index and cancels the move
 * when validatePage refuses. The dialog title follows the current page's label.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.event.Cancelable;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardEvent;
import oracle.ewt.wizard.WizardListener;
import oracle.ewt.wizard.WizardPage;
import oracle.ewt.wizard.WizardValidateListener;
import oracle.ewt.wizard.dWizard.ArraySequence;
import oracle.ewt.wizard.dWizard.DWizard;

/**
 * A wizard of a fixed list of pages run in a modal dialog. A page is left
 * only when validatePage(index) agrees; finishing calls wizardDone().
 */
public abstract class OisuiPagedWizard implements WizardListener, WizardValidateListener
{
  protected Frame m_oFrame;
  private final Vector m_vPages = new Vector();
  private DWizard m_oWizard;
  private WizardDialog m_oDialog;
  private String m_sHelpTopic;
  private boolean m_bFinished;

  protected OisuiPagedWizard(Frame f, String sHelpTopic)
  {
    m_oFrame = f;
    m_sHelpTopic = sHelpTopic;
  }

  /**
   * Pages added after runWizard has built the wizard do not appear in that run.
   */
  protected WizardPage addPage(Component oContent, String sLabel)
  {
    WizardPage oPage = new WizardPage(oContent, sLabel);
    oPage.addWizardValidateListener(this);
    m_vPages.addElement(oPage);
    return oPage;
  }

  protected WizardPage getPage(int i)
  {
    return (WizardPage)m_vPages.elementAt(i);
  }

  /** True when the page may be left (checked on Next and Finish). */
  protected abstract boolean validatePage(int iPage);

  /** Called when Finish was accepted. */
  protected abstract void wizardDone();

  /** Shows the wizard; true when it was finished. */
  public boolean runWizard()
  {
    WizardPage[] aPages = new WizardPage[m_vPages.size()];
    m_vPages.copyInto(aPages);
    m_oWizard = new DWizard(new ArraySequence(aPages));
    m_oWizard.addWizardListener(this);
    m_oWizard.setHelpBook("Swpkg");
    if (m_sHelpTopic != null)
      m_oWizard.setHelpTopic(m_sHelpTopic);
    m_oDialog = new WizardDialog(m_oWizard, m_oFrame);
    if (aPages.length > 0)
      m_oDialog.setTitle(aPages[0].getLabel());
    m_oDialog.setPreferredSize(600, 400);
    // Reset so that a second run that is cancelled returns false.
    m_bFinished = false;
    // Blocks until the wizard is finished or cancelled.
    m_oDialog.runDialog();
    m_oDialog.dispose();
    if (m_oFrame != null)
      m_oFrame.toFront();
    return m_bFinished;
  }

  public boolean isFinished()
  {
    return m_bFinished;
  }

  public void wizardValidatePage(WizardEvent e)
  {
    if (e.getID() != WizardEvent.WIZARD_VALIDATE_PAGE || m_oWizard == null)
      return;
    // A page not added through addPage gives -1 and is never validated.
    int i = m_vPages.indexOf(m_oWizard.getSelectedPage());
    if (i >= 0 && !validatePage(i))
      ((Cancelable)e).cancel();
  }

  public void wizardApplyState(WizardEvent e)
  {
  }

  public void wizardCanceled(WizardEvent e)
  {
    m_bFinished = false;
  }

  public void wizardFinished(WizardEvent e)
  {
    // The flag is set first, so wizardDone already sees isFinished() as true.
    m_bFinished = true;
    wizardDone();
  }

  public void wizardSelectionChanged(WizardEvent e)
  {
    if (m_oDialog != null && m_oWizard.getSelectedPage() != null)
      m_oDialog.setTitle(m_oWizard.getSelectedPage().getLabel());
  }
}
