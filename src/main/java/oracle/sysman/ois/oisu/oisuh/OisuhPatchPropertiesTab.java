/*
 * Tabbed editor for a patch: names and version, platforms, and languages, each on its own page and
 * all bound to the same patch by setObject. apply stores the pages in order and stops at the first
 * page that refuses its values. When the display name or version changed, every registered
 * listener is told. Imported patches are shown disabled, and apply leaves them untouched.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisuc.OisucLanguagesPanel;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;

/**
 * The properties of a patch: its names and version, its platforms and its languages. apply()
 * stores the edits; a changed name or version is told to the listeners.
 */
public class OisuhPatchPropertiesTab extends OisurTabPanel
{
  private final OisuhNameVersionPanel m_oNames;
  private final OisuhShuttlePanelPage m_oPlatforms;
  private final OisucLanguagesPanel m_oLanguages;
  private final Vector m_vListeners = new Vector();
  private OiscsPatch m_oPatch;

  public OisuhPatchPropertiesTab(Frame oFrame)
  {
    m_oNames = new OisuhNameVersionPanel(oFrame);
    m_oPlatforms = new OisuhShuttlePanelPage(oFrame);
    m_oLanguages = new OisucLanguagesPanel(oFrame);
    addTabPage(OisruUIResourceLoader.getString("S_COMP_NAME_TTITLE"), m_oNames);
    addTabPage(OisruUIResourceLoader.getString("S_PLATFORMS"), m_oPlatforms);
    addTabPage(OisruUIResourceLoader.getString("S_LANGUAGES"), m_oLanguages);
  }

  public void addPropertyChangeListener(OisuaPropertyChangeListener l)
  {
    // A listener added twice is kept once, so it is told once per change.
    if (!m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l)
  {
    m_vListeners.removeElement(l);
  }

  public void setObject(OiscsInstallComponent oPatch, OisuaPatchManager oPatchManager)
  {
    // The object must be a patch or null; any other component type fails this cast.
    m_oPatch = (OiscsPatch) oPatch;
    m_oNames.setObject(m_oPatch);
    m_oPlatforms.setObject(m_oPatch, oPatchManager);
    m_oLanguages.setObject(m_oPatch, true);
    setEnabled(m_oPatch == null || !m_oPatch.isImported());
  }

  /**
   * 0 when the edits are stored, -1 when one was refused (the user was told).
   */
  public int apply()
  {
    if (m_oPatch == null || m_oPatch.isImported())
      return 0;
    // Name and version are captured before storing, e.g. "Fix" + "2.0" gives "Fix2.0", and
    // compared afterwards to detect a label change.
    String sOld = m_oPatch.getDisplayName() + m_oPatch.getVersion();
    if (!m_oNames.validateFields() || m_oNames.setValues() == -1)
      return -1;
    if (m_oPlatforms.setValues() == -1)
      return -1;
    // The languages page's result is not checked, so it cannot make apply fail.
    m_oLanguages.setValues();
    if (!sOld.equals(m_oPatch.getDisplayName() + m_oPatch.getVersion()))
      for (int i = 0; i < m_vListeners.size(); i++)
        ((OisuaPropertyChangeListener) m_vListeners.elementAt(i)).labelChanged(m_oPatch, m_oPatch);
    return 0;
  }
}
