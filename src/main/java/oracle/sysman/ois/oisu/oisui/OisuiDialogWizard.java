/*
 * Edits a dialog wrapper in a two-page wizard over a clone, with a live preview of the dialog
 * placed beside the owning frame. The constructor fetches the dialog's instance from the catalog
 * and falls back to an empty container when it is not one. runWizard shows the input page's
 * preview first and hides both previews once the wizard returns, and each page change swaps which
 * page shows the preview. wizardDone copies the clone back into the original dialog.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;
import java.awt.Point;

import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.wizard.WizardEvent;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscf.OiscfDialogWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Edits a dialog of the interview flow: the values of its input arguments and
 * the variables its return arguments go to, with a preview of the dialog.
 * The dialog is changed only when the wizard is finished.
 */
public class OisuiDialogWizard extends OisuiPagedWizard
{
  private OiscsInstallComponent m_oComponent;
  private OiscfDialogWrapper m_oDialog;
  private OiscfDialogWrapper m_oCopy;
  private LWContainer m_oBean;
  private OisuiDialogCustomizationPage m_oInputPage;
  private OisuiDialogCustomizationPage m_oReturnPage;

  /**
   * @throws OiscuNoSuchObjectException when the dialog is not in the catalog
   */
  public OisuiDialogWizard(Frame f, OiscsInstallComponent oComponent, OiscfDialogWrapper oDialog)
    throws OiscuNoSuchObjectException
  {
    super(f, "OisuiDialogWizard");
    m_oComponent = oComponent;
    m_oDialog = oDialog;
    // A failed catalog lookup raises OiscuNoSuchObjectException out of the constructor before any
    // page exists.
    Object oBean = OiscfCatalog.getCatalog().getDialogInstance(oDialog.getLibraryID(), oDialog.getDialogName());
    // An instance that is not an LWContainer is replaced by an empty container, so the pages
    // always receive something to preview.
    m_oBean = oBean instanceof LWContainer ? (LWContainer)oBean : new LWContainer();
    m_oCopy = (OiscfDialogWrapper)oDialog.clone();
    m_oInputPage = new OisuiDialogCustomizationPage(f, oComponent, false);
    m_oReturnPage = new OisuiDialogCustomizationPage(f, oComponent, true);
    addPage(m_oInputPage, OisruUIResourceLoader.getString("S_DIALOG_WIZ_INPUT_PAGE"));
    addPage(m_oReturnPage, OisruUIResourceLoader.getString("S_DIALOG_WIZ_RETURN_PAGE"));
    // Page 1, the return page, is disabled when the dialog has no output arguments.
    getPage(1).setEnabled(m_oCopy.getOutputArguments().size() > 0);
  }

  public boolean runWizard()
  {
    showPreview(m_oInputPage);
    boolean b = super.runWizard();
    m_oInputPage.hidePreview();
    m_oReturnPage.hidePreview();
    return b;
  }

  private void showPreview(OisuiDialogCustomizationPage oPage)
  {
    // The preview sits 20 pixels right of and below the frame: a frame at (100, 50) puts it at
    // (120, 70); with no frame it goes to (20, 20).
    Point p = m_oFrame == null ? new Point(0, 0) : m_oFrame.getLocation();
    oPage.showPreview(m_oCopy, m_oBean, new Point(p.x + 20, p.y + 20));
  }

  public void wizardSelectionChanged(WizardEvent e)
  {
    super.wizardSelectionChanged(e);
    // A null page gives null content, which matches neither page, so the previews are left
    // unchanged.
    Object oContent = e.getPage() == null ? null : e.getPage().getContent();
    if (oContent == m_oReturnPage)
    {
      // The page being left hides its preview before the other page shows its own, so only one
      // preview is visible at a time.
      m_oInputPage.hidePreview();
      showPreview(m_oReturnPage);
    }
    else if (oContent == m_oInputPage)
    {
      m_oReturnPage.hidePreview();
      showPreview(m_oInputPage);
    }
  }

  protected boolean validatePage(int iPage)
  {
    // Page 0 is the input page; any other index is checked as the return page.
    return iPage == 0 ? m_oInputPage.isDataValid() : m_oReturnPage.isDataValid();
  }

  protected void wizardDone()
  {
    m_oDialog.copyFrom(m_oComponent, m_oCopy);
  }
}
