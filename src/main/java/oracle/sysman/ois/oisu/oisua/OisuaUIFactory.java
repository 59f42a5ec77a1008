/*
 * Builds each right-hand panel a tree node can display on first request and hands back the same
 * instance on every later call, so a panel keeps whatever state the last node loaded into it. Most
 * panels are created with the application's frame as owner, found through the app container when a
 * panel is first made. Three are plain text panels built by textPanel from a resource key. The
 * flow chart panel is the one not kept here; it is fetched from the flow manager on each call.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisu.oisuc.OisucPropertiesTab;
import oracle.sysman.ois.oisu.oisud.OisudDepModesGrid;
import oracle.sysman.ois.oisu.oisud.OisudDepVariablesGrid;
import oracle.sysman.ois.oisu.oisud.OisudDependencyGrid;
import oracle.sysman.ois.oisu.oisud.OisudDependencyPanel;
import oracle.sysman.ois.oisu.oisud.OisudInstallationTypeTab;
import oracle.sysman.ois.oisu.oisug.OisugFilesTab;
import oracle.sysman.ois.oisu.oisug.OisugGroupTab;
import oracle.sysman.ois.oisu.oisuh.OisuhCompPropertiesPanel;
import oracle.sysman.ois.oisu.oisuh.OisuhPatchPropertiesTab;
import oracle.sysman.ois.oisu.oisuh.OisuhPatchSetPropertiesTab;
import oracle.sysman.ois.oisu.oisui.OisuiBaseVariableTab;
import oracle.sysman.ois.oisu.oisui.OisuiConstantPanel;
import oracle.sysman.ois.oisu.oisup.OisupSelectedToolTab;
import oracle.sysman.ois.oisu.oisur.OisurCompHelpTab;
import oracle.sysman.ois.oisu.oisur.OisurShuttle;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * Makes the right-hand panels the tree nodes show (see
 * OisuaAppContainer.getRhsObject). Each panel is made once and shared by the
 * nodes of its kind, which load their object into it when selected.
 */
public class OisuaUIFactory
{
  /**
   * Source of the frame, the component manager and the flow manager; it is only read, never
   * replaced.
   */
  private OisuaAppContainer m_oAppContainer;

  /**
   * Each field stays null until its getter first runs, and then holds that panel for the life of
   * this factory.
   */
  private OisucPropertiesTab m_oComponentTab;
  private OisugGroupTab m_oFileGroupTab;
  /**
   * m_oVariableTab and m_oBaseVariableTab are two separate instances of the same class, so the two
   * kinds of variable nodes do not share one panel.
   */
  private OisuiBaseVariableTab m_oVariableTab;
  private OisuiBaseVariableTab m_oBaseVariableTab;
  private OisudDependencyPanel m_oDependencyGroupTab;
  private OisudDepVariablesGrid m_oDepVarsGrid;
  private OisudInstallationTypeTab m_oInstallTypeTab;
  private EwtContainer m_oConfigToolSummaryTab;
  private EwtContainer m_oConfigToolXMLSummaryTab;
  private OisupSelectedToolTab m_oSelectedToolTab;
  private OisupSelectedToolTab m_oConfigToolXMLTab;
  private OisurCompHelpTab m_oHelpTab;
  private OisurSpreadTable m_oSpreadTable;
  private OisurShuttle m_oShuttle;
  private OisudDependencyGrid m_oDependencyGroupSummary;
  private OisudDepModesGrid m_oInstallTypeSummary;
  private OisuiConstantPanel m_oConstantPanel;
  private OisuhCompPropertiesPanel m_oPatchCompPropertiesPanel;
  private OisuhPatchPropertiesTab m_oPatchPropertiesTab;
  private OisuhPatchSetPropertiesTab m_oPatchSetPropertiesTab;
  private OisugFilesTab m_oFilesTab;
  private EwtContainer m_oBlankImportedPanel;

  public OisuaUIFactory(OisuaAppContainer oAppContainer)
  {
    m_oAppContainer = oAppContainer;
  }

  private Frame getFrame()
  {
    // Returns null when the app container or its container is missing, in which case panels are
    // built with a null owner frame.
    if (m_oAppContainer == null || m_oAppContainer.getContainer() == null)
      return null;
    return m_oAppContainer.getContainer().getFrame();
  }

  /** A panel showing only a text. */
  private static EwtContainer textPanel(String sKey)
  {
    EwtContainer p = new EwtContainer();
    // Ten-pixel padding on each side; the label sits in the North region, so it keeps its
    // preferred height at the top instead of stretching over the panel.
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new BorderLayout());
    p.add("North", OisurUIWidgetFactory.getMultiLineLabel(sKey));
    return p;
  }

  public Container getComponentTab()
  {
    if (m_oComponentTab == null)
      m_oComponentTab = new OisucPropertiesTab(getFrame());
    return m_oComponentTab;
  }

  public Container getFileGroupTab()
  {
    if (m_oFileGroupTab == null)
      m_oFileGroupTab = new OisugGroupTab(getFrame());
    return m_oFileGroupTab;
  }

  public Container getVariableTab()
  {
    if (m_oVariableTab == null)
      m_oVariableTab = new OisuiBaseVariableTab(getFrame());
    return m_oVariableTab;
  }

  public Container getBaseVariableTab()
  {
    if (m_oBaseVariableTab == null)
      m_oBaseVariableTab = new OisuiBaseVariableTab(getFrame());
    return m_oBaseVariableTab;
  }

  public Container getDependencyGroupTab()
  {
    // The component list is taken once, when the panel is first made, or is null when there is no
    // component manager; the last two arguments are fixed at null and false.
    if (m_oDependencyGroupTab == null)
      m_oDependencyGroupTab = new OisudDependencyPanel(getFrame(),
          m_oAppContainer.getComponentManager() == null ? null : m_oAppContainer.getComponentManager().getComponents(),
          null, false);
    return m_oDependencyGroupTab;
  }

  public Container getDepVarsGrid()
  {
    if (m_oDepVarsGrid == null)
      m_oDepVarsGrid = new OisudDepVariablesGrid(getFrame());
    return m_oDepVarsGrid;
  }

  public Container getInstallTypeTab()
  {
    if (m_oInstallTypeTab == null)
      m_oInstallTypeTab = new OisudInstallationTypeTab(getFrame());
    return m_oInstallTypeTab;
  }

  public Container getConfigToolSummaryTab()
  {
    // The text panels hold only a label built from a resource key and no data object, so every
    // node of these kinds shows the same fixed text.
    if (m_oConfigToolSummaryTab == null)
      m_oConfigToolSummaryTab = textPanel("S_CONFIG_TOOLS_SUMMARY_TEXT");
    return m_oConfigToolSummaryTab;
  }

  public Container getConfigToolXMLSummaryTab()
  {
    if (m_oConfigToolXMLSummaryTab == null)
      m_oConfigToolXMLSummaryTab = textPanel("S_CONFIG_TOOLS_XML_SUMMARY_TEXT");
    return m_oConfigToolXMLSummaryTab;
  }

  public Container getSelectedToolTab()
  {
    // The selected-tool tab and the XML tab are two instances of OisupSelectedToolTab that differ
    // only in the boolean passed: false here and true in getConfigToolXMLTab.
    if (m_oSelectedToolTab == null)
      m_oSelectedToolTab = new OisupSelectedToolTab(getFrame(), false);
    return m_oSelectedToolTab;
  }

  public Container getConfigToolXMLTab()
  {
    if (m_oConfigToolXMLTab == null)
      m_oConfigToolXMLTab = new OisupSelectedToolTab(getFrame(), true);
    return m_oConfigToolXMLTab;
  }

  public Container getHelpTab()
  {
    if (m_oHelpTab == null)
      m_oHelpTab = new OisurCompHelpTab(getFrame());
    return m_oHelpTab;
  }

  /** The flow chart of the component selected. */
  public Container getFlowWidget()
  {
    // Not cached: each call asks the flow manager and returns whatever panel it currently holds,
    // cast to Container.
    return (Container)m_oAppContainer.getFlowManager().getFlowPanel();
  }

  public Container getSpreadTable()
  {
    // Made with no frame argument, unlike the panels around it.
    if (m_oSpreadTable == null)
      m_oSpreadTable = new OisurSpreadTable();
    return m_oSpreadTable;
  }

  public Container getShuttle()
  {
    if (m_oShuttle == null)
      m_oShuttle = new OisurShuttle(getFrame());
    return m_oShuttle;
  }

  public Container getDependencyGroupSummary()
  {
    // Both arguments after the frame are null at creation.
    if (m_oDependencyGroupSummary == null)
      m_oDependencyGroupSummary = new OisudDependencyGrid(getFrame(), null, null);
    return m_oDependencyGroupSummary;
  }

  public Container getInstallTypeSummary()
  {
    if (m_oInstallTypeSummary == null)
      m_oInstallTypeSummary = new OisudDepModesGrid(getFrame());
    return m_oInstallTypeSummary;
  }

  public Container getConstantPanel()
  {
    if (m_oConstantPanel == null)
      m_oConstantPanel = new OisuiConstantPanel(getFrame());
    return m_oConstantPanel;
  }

  public Container getPatchCompProptiesPanel()
  {
    if (m_oPatchCompPropertiesPanel == null)
      m_oPatchCompPropertiesPanel = new OisuhCompPropertiesPanel(getFrame());
    return m_oPatchCompPropertiesPanel;
  }

  public Container getPatchProptiesTab()
  {
    if (m_oPatchPropertiesTab == null)
      m_oPatchPropertiesTab = new OisuhPatchPropertiesTab(getFrame());
    return m_oPatchPropertiesTab;
  }

  public Container getPatchSetProptiesTab()
  {
    if (m_oPatchSetPropertiesTab == null)
      m_oPatchSetPropertiesTab = new OisuhPatchSetPropertiesTab(getFrame());
    return m_oPatchSetPropertiesTab;
  }

  public Container getFilesTab()
  {
    if (m_oFilesTab == null)
      m_oFilesTab = new OisugFilesTab(getFrame());
    return m_oFilesTab;
  }

  /** Shown for the parts of an imported component, which cannot be changed. */
  public Container getBlankImportedPanel()
  {
    // One cached instance serves the nodes of every imported component.
    if (m_oBlankImportedPanel == null)
      m_oBlankImportedPanel = textPanel("S_IMPORTED_COMPONENT_TEXT");
    return m_oBlankImportedPanel;
  }
}
