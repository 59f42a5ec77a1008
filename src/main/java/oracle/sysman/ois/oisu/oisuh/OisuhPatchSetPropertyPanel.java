/*
 * Shows a patch set's names, version and description as one detail panel and passes the same patch
 * set to both sub-panels. validateFields checks both sub-panels. setValues stores the names first
 * and then the description, without checking again.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;

/**
 * The names, version and description of a patch set.
 */
public class OisuhPatchSetPropertyPanel extends OisurDetailPanel
{
  private final OisuhNameVersionPanelPatchSet m_oNames;
  private final OisuhDescriptionPanel m_oDescription;
  private OiscsPatchset m_oPatchset;

  public OisuhPatchSetPropertyPanel(Frame oFrame)
  {
    setLayout(new BorderLayout(5, 5));
    m_oNames = new OisuhNameVersionPanelPatchSet(oFrame);
    m_oDescription = new OisuhDescriptionPanel(oFrame);
    add(m_oNames, BorderLayout.NORTH);
    add(m_oDescription, BorderLayout.CENTER);
  }

  public void setObject(Object oPatchset, OisuaPatchManager oPatchManager)
  {
    // The object must be a patch set or null; the cast fails otherwise.
    setObject((OiscsPatchset) oPatchset, oPatchManager);
  }

  public void setObject(OiscsPatchset oPatchset, OisuaPatchManager oPatchManager)
  {
    m_oPatchset = oPatchset;
    m_oNames.setObject(oPatchset);
    m_oDescription.setObject(oPatchset);
    // Imported patch sets are shown read-only.
    setEnabled(oPatchset == null || !oPatchset.isImported());
  }

  /**
   * -1 when a field is wrong (the user was told), else 0.
   */
  public int validateFields()
  {
    // No patch set counts as a wrong field.
    return m_oPatchset != null && m_oNames.validateFields() && m_oDescription.validateFields() ? 0 : -1;
  }

  public void setValues()
  {
    m_oNames.setValues();
    m_oDescription.setValues();
  }
}
