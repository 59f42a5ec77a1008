/*
 * Edits a flow action's name and arguments in a two-page wizard that works on a clone, so the
 * original action is touched only in wizardDone. The constructor fills the name page from the
 * original action and the arguments page from the clone's own argument list, so argument edits
 * land in the clone directly. validatePage checks whichever page is being left. wizardDone first
 * sets the chosen name on the clone and then copies the whole clone back into the original through
 * the component.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Edits an action of a flow: its name and its arguments. The action is
 * changed only when the wizard is finished.
 */
public class OisuiActionWizard extends OisuiPagedWizard
{
  private OiscsInstallComponent m_oComponent;
  private OiscfActionWrapper m_oAction;
  private OiscfActionWrapper m_oCopy;
  private OisuiNewActionPanel m_oNamePanel;
  private OisuiArgumentsPage m_oArgsPage;

  /**
   * @throws OiscuNoSuchObjectException when the action's library is not in the catalog
   */
  public OisuiActionWizard(Frame f, OiscsInstallComponent oComponent, OiscfActionWrapper oAction,
                           boolean bReentrant)
    throws OiscuNoSuchObjectException
  {
    super(f, "OisuiActionWizard");
    m_oComponent = oComponent;
    m_oAction = oAction;
    // The alias lookup's result is discarded. It is done only so that a library missing from the
    // catalog raises OiscuNoSuchObjectException here, before any page is built. An action with no
    // library ID skips the check.
    if (oAction.getLibraryID() != null)
      OiscfCatalog.getCatalog().getAlias(oAction.getLibraryID());
    // Every later edit goes to this clone; until wizardDone the caller's action stays as it was.
    m_oCopy = (OiscfActionWrapper)oAction.clone();
    m_oNamePanel = new OisuiNewActionPanel(f, oComponent, oAction);
    m_oNamePanel.saveActionName(oAction.getBlockName());
    m_oArgsPage = new OisuiArgumentsPage(f, "S_ACTION_WIZ_ARGS_TEXT");
    m_oArgsPage.setArguments(m_oCopy.getArguments());
    addPage(m_oNamePanel, OisruUIResourceLoader.getString("S_ACTION_WIZ_NAME_PAGE"));
    addPage(m_oArgsPage, OisruUIResourceLoader.getString("S_ACTION_WIZ_ARGS_PAGE"));
    // Page 1 is the arguments page, the second one added. It is disabled when the action has no
    // arguments at all (null or empty list), so the wizard only shows the name page.
    getPage(1).setEnabled(m_oArgsPage.hasArguments());
  }

  protected boolean validatePage(int iPage)
  {
    if (iPage == 0)
      return m_oNamePanel.isDataValid();
    return m_oArgsPage.checkValid();
  }

  protected void wizardDone()
  {
    // A null name leaves the clone's block name as it was cloned; the name is still applied to the
    // clone rather than the original.
    if (m_oNamePanel.getActionName() != null)
      m_oCopy.setBlockName(m_oNamePanel.getActionName(), true);
    // This must run after the name is set, since copyFrom takes everything, the name included,
    // from the clone.
    m_oAction.copyFrom(m_oComponent, m_oCopy);
  }
}
