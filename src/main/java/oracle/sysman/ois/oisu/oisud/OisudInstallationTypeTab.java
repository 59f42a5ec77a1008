/*
 * Editor for one installation type of a component. The top panel edits the type's name and
 * description. Below it, a choice lists the component's dependency groups, and a table shows, for
 * the selected group, its dependees with a select box and a dependency type choice. Changing the
 * group rebuilds the table through showRule, and apply stores the name panel's values and reports
 * failures to the user. Imported components are shown disabled, and apply stores nothing for them.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurDynamicChoiceInputHandler;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;

/**
 * An installation type of a component: its name and description, and for each dependency group
 * which dependees it installs, and how.
 */
public class OisudInstallationTypeTab extends OisurDetailPanel implements ItemListener
{
  private final Frame m_oFrame;
  /**
   * Built once with no component; setObject points it at each type shown.
   */
  private final OisudNewDepModeDlg m_oNamePanel;
  private final LWChoice m_oRules = new LWChoice();
  private final EwtContainer m_oGridPanel = new EwtContainer(new BorderLayout());
  private OiscsInstallComponent m_oComponent;
  private OiscsDepMode m_oDepMode;
  private OisurSpreadTable m_oTable;

  public OisudInstallationTypeTab(Frame oFrame)
  {
    m_oFrame = oFrame;
    setLayout(new BorderLayout(5, 5));
    m_oNamePanel = new OisudNewDepModeDlg(oFrame, null, false);
    EwtContainer oRule = new EwtContainer(new BorderLayout(5, 0));
    oRule.add(new LWLabel(OisruUIResourceLoader.getString("S_DEPENDENCY_NAME_GTITLE")), BorderLayout.WEST);
    oRule.add(m_oRules, BorderLayout.CENTER);
    EwtContainer oCenter = new EwtContainer(new BorderLayout(5, 5));
    oCenter.add(oRule, BorderLayout.NORTH);
    oCenter.add(m_oGridPanel, BorderLayout.CENTER);
    add(m_oNamePanel, BorderLayout.NORTH);
    add(oCenter, BorderLayout.CENTER);
    m_oRules.addItemListener(this);
  }

  public void setObject(OiscsInstallComponent oComponent, OiscsDepMode oDepMode)
  {
    m_oComponent = oComponent;
    m_oDepMode = oDepMode;
    m_oNamePanel.setObject(oComponent, oDepMode);
    // The group list is refilled from scratch for each component.
    m_oRules.removeAll();
    // A null component leaves the list empty, and showRule then builds the table with no group.
    OiscuUniqueVector vRules = oComponent == null ? null : oComponent.getDependencies().getDepRules();
    for (int i = 0; vRules != null && i < vRules.size(); i++)
      m_oRules.addItem(((OiscsDepRule) vRules.elementAt(i)).getName());
    showRule();
    // An imported component is shown but cannot be edited.
    setEnabled(oComponent != null && !oComponent.isImported());
  }

  private void showRule()
  {
    m_oGridPanel.removeAll();
    // Looks the group up by the selected name; null when there is no component or nothing is
    // selected.
    OiscsDepRule oRule = m_oComponent == null || m_oRules.getSelectedItem() == null ? null
                         : m_oComponent.getDependencies().getDepRule(m_oRules.getSelectedItem());
    // Rows are editable only for a component that is not imported.
    OisudDepModeDetailDataSource oDS = new OisudDepModeDetailDataSource(m_oComponent, m_oDepMode, oRule,
      m_oComponent != null && !m_oComponent.isImported(), null, m_oFrame, 4);
    OisurDynamicChoiceInputHandler oChoice = new OisurDynamicChoiceInputHandler();
    // The data source hears the choices made in the last column.
    oChoice.addSelectListener(oDS);
    try
    {
      // Only the select box column and the dependency type column take input.
      m_oTable = new OisurSpreadTable(4, new ArrayOneDDataSource(new Object[] {
        OisruUIResourceLoader.getString("S_SELECT"), OisruUIResourceLoader.getString("S_COMPONENT_NAME"),
        OisruUIResourceLoader.getString("S_VERSION"), OisruUIResourceLoader.getString("S_DEPENDENCY_TYPE_GTITLE") }),
        null, oDS, new CellInputHandler[] { BooleanInputHandler.getCellInputHandler(),
        NullInputHandler.getCellInputHandler(), NullInputHandler.getCellInputHandler(), oChoice },
        null, new int[] { 50, 180, 80, 120 }, null, 40, true, true, false);
      m_oGridPanel.add(m_oTable, BorderLayout.CENTER);
    }
    catch (OiscuTextException e)
    {
      // If the table cannot be built the grid area stays empty, and apply skips the editor step.
      m_oTable = null;
    }
    m_oGridPanel.revalidate();
    m_oGridPanel.repaint();
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Only SELECTED events rebuild, so a change of group rebuilds once rather than also on the
    // matching DESELECTED event.
    if (e.getStateChange() == ItemEvent.SELECTED && m_oComponent != null)
      showRule();
  }

  /**
   * Stores the name, description and choices; -1 when one was refused (the user was told).
   */
  public int apply()
  {
    // Ends an open cell edit first so its value is stored before the name is saved.
    if (m_oTable != null && m_oTable.getGrid().isEditing())
      m_oTable.getGrid().getCellEditor().stopCellEditing();
    // Nothing is stored for an imported component or when there is none, and this counts as
    // success.
    if (m_oComponent == null || m_oComponent.isImported())
      return 0;
    // An empty name is refused with -1, and no message is shown from here.
    if (m_oNamePanel.getDepModeName().length() == 0)
      return -1;
    try
    {
      m_oNamePanel.setValues();
      return 0;
    }
    catch (Exception e)
    {
      // Any failure while storing is shown in an error alert and then reported as -1.
      OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
      oAlert.displayProgressMessage(e.getMessage(), OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
      oAlert.dispose();
      return -1;
    }
  }
}
