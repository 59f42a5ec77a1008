/*
 * Runs a two-page wizard: the select page picks a library and a query, and setPages turns that
 * pick into m_oWrapper, whose arguments then fill the arguments page. When a query is passed in, a
 * clone of it becomes the working copy and the select page is preset to it, so edits never reach
 * the query passed in. validatePage gates each page on that working copy, and getQueryWrapper
 * hands it to the caller.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.ois.oisc.oiscf.OiscfQueryWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Picks a query of the catalog (OisuiQuerySelectPanel) and gives its
 * arguments. A query given is not changed: getQueryWrapper gives the result.
 */
public class OisuiQueryWizard extends OisuiPagedWizard
{
  private static final int SELECT_PAGE = 0;
  private static final int ARGS_PAGE = 1;

  private OiscsInstallComponent m_oComponent;
  private OiscfQueryWrapper m_oOriginal;
  private OiscfQueryWrapper m_oWrapper;
  private OisuiQuerySelectPanel m_oSelectPanel;
  private OisuiArgumentsPage m_oArgsPage;

  public OisuiQueryWizard(Frame f, OiscsInstallComponent oComponent, OiscfQueryWrapper oQuery)
  {
    super(f, "OisuiQueryWizard");
    m_oComponent = oComponent;
    m_oOriginal = oQuery;
    m_oArgsPage = new OisuiArgumentsPage(f, "S_QUERY_WIZ_ARGS_TEXT");
    m_oSelectPanel = new OisuiQuerySelectPanel(f, oComponent, this, oQuery != null);
    addPage(m_oSelectPanel, OisruUIResourceLoader.getString("S_QUERY_WIZ_SELECT_PAGE"));
    addPage(m_oArgsPage, OisruUIResourceLoader.getString("S_QUERY_WIZ_ARGS_PAGE"));
    if (oQuery != null)
    {
      // Cloned so that edits on the arguments page stay off the query passed in.
      m_oWrapper = (OiscfQueryWrapper)oQuery.clone();
      m_oArgsPage.setArguments(m_oWrapper.getArguments());
      m_oSelectPanel.select(oQuery.getLibraryID(), oQuery.getQueryName(), oQuery.getAlias());
    }
  }

  /**
   * Builds the query picked in the select page (keeping the arguments of the
   * query given when it is the one picked). False when it cannot be built.
   */
  public boolean setPages()
  {
    // Nothing picked yet is not a failure: true lets the wizard go on, and validatePage refuses
    // the select page while m_oWrapper is null.
    if (m_oSelectPanel == null)
      return true;
    OiilActionInfo oInfo = m_oSelectPanel.getSelectedQuery();
    OiiiLibraryID oLib = m_oSelectPanel.getSelectedLibrary();
    if (oInfo == null || oLib == null)
      return true;
    // Picking the same library and query name as the original starts from a fresh clone each time,
    // so earlier edits on the arguments page are dropped.
    if (m_oOriginal != null && oLib.equals(m_oOriginal.getLibraryID())
        && oInfo.getInternalName().equals(m_oOriginal.getQueryName()))
    {
      m_oWrapper = (OiscfQueryWrapper)m_oOriginal.clone();
    }
    else
    {
      OiscfQueryWrapper oNew = OiscfQueryWrapper.createQueryWrapper(oLib, oInfo, oInfo.getInternalName(),
                                                                     m_oComponent, null);
      // A query that cannot be built keeps the previous wrapper and returns false.
      if (oNew == null)
        return false;
      m_oWrapper = oNew;
    }
    m_oArgsPage.setArguments(m_oWrapper.getArguments());
    // A query without arguments disables the arguments page.
    getPage(ARGS_PAGE).setEnabled(m_oArgsPage.hasArguments());
    return true;
  }

  protected boolean validatePage(int iPage)
  {
    if (iPage == SELECT_PAGE)
      return m_oSelectPanel.isDataValid() && m_oWrapper != null;
    if (iPage == ARGS_PAGE)
      return m_oArgsPage.checkValid();
    return true;
  }

  protected void wizardDone()
  {
  }

  /** The query picked, with its arguments (null until one is picked). */
  public OiscfQueryWrapper getQueryWrapper()
  {
    return m_oWrapper;
  }
}
