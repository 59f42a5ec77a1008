/*
 * Supplies the child nodes shown under a component or a patch in a data-driven tree. The top-level
 * source gives each child's label and icon by index, and createItem builds that child: either a
 * parent node pairing a nested data source with a label proxy, or a leaf, as for help. A component
 * and a patch share one field, and the constructor used decides the mode. Nested sources give the
 * install flow's four phases, the four block kinds of each phase, and the configuration tools. The
 * order of each label array must match the switch cases that build the same index.
 */
package oracle.sysman.ois.oisu.oisuc;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItemData;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscs.OiscsConfigToolDetails;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaHelpLabelProxy;
import oracle.sysman.ois.oisu.oisud.OisudDepModeLabelDataSource;
import oracle.sysman.ois.oisu.oisud.OisudDepModeLabelProxy;
import oracle.sysman.ois.oisu.oisud.OisudDependencyLabelDataSource;
import oracle.sysman.ois.oisu.oisud.OisudDependencyLabelProxy;
import oracle.sysman.ois.oisu.oisud.OisudPatchDependencyLabelDataSource;
import oracle.sysman.ois.oisu.oisug.OisugFileGroupLabelDataSource;
import oracle.sysman.ois.oisu.oisug.OisugFileGroupLabelProxy;
import oracle.sysman.ois.oisu.oisuh.OisuhDependencyLabelProxy;
import oracle.sysman.ois.oisu.oisui.OisuiActionDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiBaseConstantDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiBaseVariableDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiCodeBlockDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiCommentDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiConditionDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiDialogDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiInstFlowLabelProxy;
import oracle.sysman.ois.oisu.oisui.OisuiInstFlowProxy;
import oracle.sysman.ois.oisu.oisui.OisuiInstVariableLabelDataSource;
import oracle.sysman.ois.oisu.oisui.OisuiPatchConstantLabelProxy;
import oracle.sysman.ois.oisu.oisui.OisuiVariableProxy;
import oracle.sysman.ois.oisu.oisup.OisupConfigToolProxy;

/**
 * The nodes below a component (files, dependencies, installation types, variables, install flow,
 * configuration tools, help) or below a patch (files, dependencies, variables, constants). The
 * install flow has its phases below it, each with its kinds of blocks.
 */
public class OisucComponentDataSource extends TreeDataSource
{
  /**
   * Index order matches the cases of createCompItem, 0 to 6.
   */
  private static final String[] S_COMP_LABELS = { "S_NODE_FILES", "S_NODE_DEPENDENCIES", "S_NODE_INSTALL_TYPES",
    "S_NODE_VARIABLES", "S_NODE_INSTALL_FLOW", "S_NODE_CONFIG_TOOLS", "S_NODE_HELP" };
  /**
   * Index order matches the cases of createPatchItem, 0 to 3.
   */
  private static final String[] S_PATCH_LABELS = { "S_NODE_FILES", "S_NODE_DEPENDENCIES", "S_NODE_VARIABLES",
    "S_NODE_CONSTANTS" };
  /**
   * Icons are picked by the same index for both modes, so patch nodes take the icon at their own
   * index.
   */
  private static final String[] S_IMAGES = { "1709", "1716", "1720", "1724", "1715", "1703", "1602" };

  private final OiscsInstallComponent m_oComponent;
  /**
   * Chooses the label array in the internal_ methods and the builder in createItem.
   */
  private final boolean m_bPatch;

  public OisucComponentDataSource(DataDrivenTree tree, OiscsInstallComponent oComponent)
  {
    super(tree);
    m_oComponent = oComponent;
    m_bPatch = false;
  }

  public OisucComponentDataSource(DataDrivenTree tree, OiscsPatch oPatch)
  {
    super(tree);
    // A patch is stored in the component field; createPatchItem casts it back.
    m_oComponent = oPatch;
    m_bPatch = true;
  }

  protected int internal_getItemCount()
  {
    // A null component gives no child nodes, so the internal_getData and createItem methods are
    // not reached for it.
    return m_oComponent == null ? 0 : (m_bPatch ? S_PATCH_LABELS : S_COMP_LABELS).length;
  }

  protected Object internal_getData(int index)
  {
    String sLabel = OisruUIResourceLoader.getString((m_bPatch ? S_PATCH_LABELS : S_COMP_LABELS)[index]);
    // The modulo never changes the index, because neither label array is longer than the seven
    // icons.
    return new TreeItemData(null, sLabel, sLabel, OisuaApplication.getImage(getTree(), S_IMAGES[index % S_IMAGES.length]));
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    // The tree's parent is passed on to the proxies as a TreeItem.
    return m_bPatch ? createPatchItem((TreeItem) parent, index) : createCompItem((TreeItem) parent, index);
  }

  private DTreeItem createCompItem(TreeItem parent, int index)
  {
    DataDrivenTree tree = getTree();
    OiscsInstallComponent comp = m_oComponent;
    // Each case builds a nested data source for the node's children and a proxy that acts on the
    // label node, tagged with a type string.
    switch (index)
    {
      case 0:
        OisugFileGroupLabelDataSource files = new OisugFileGroupLabelDataSource(tree, comp);
        return new TreeParentNode(files, new OisugFileGroupLabelProxy(tree, parent, files, comp), "filegrpLabel");
      case 1:
        OisudDependencyLabelDataSource deps = new OisudDependencyLabelDataSource(tree, comp);
        return new TreeParentNode(deps, new OisudDependencyLabelProxy(tree, parent, deps, comp), "depLabel");
      case 2:
        OisudDepModeLabelDataSource modes = new OisudDepModeLabelDataSource(tree, comp);
        return new TreeParentNode(modes, new OisudDepModeLabelProxy(tree, parent, modes, comp), "depModeLabel");
      case 3:
        OisuiInstVariableLabelDataSource vars = new OisuiInstVariableLabelDataSource(tree, comp);
        // Component variables use the general variable proxy, in its INST_VARIABLE mode.
        return new TreeParentNode(vars, new OisuiVariableProxy(tree, parent, vars, comp, null, OisuiVariableProxy.INST_VARIABLE), "instVarLabel");
      case 4:
        PhasesDataSource phases = new PhasesDataSource(tree, comp);
        return new TreeParentNode(phases, new OisuiInstFlowLabelProxy(tree, parent, phases, comp), "instPhasesLabel");
      case 5:
        ConfigToolsDataSource tools = new ConfigToolsDataSource(tree, comp);
        return new TreeParentNode(tools, new OisupConfigToolProxy(tree, parent, tools, comp, null), "configToolLabel");
      // Index 6, help, is a leaf: it has no data source of its own.
      default:
        return new TreeChildNode(new OisuaHelpLabelProxy(tree, parent, null, comp), "helpLabel");
    }
  }

  private DTreeItem createPatchItem(TreeItem parent, int index)
  {
    DataDrivenTree tree = getTree();
    OiscsPatch patch = (OiscsPatch) m_oComponent;
    switch (index)
    {
      case 0:
        OisugFileGroupLabelDataSource files = new OisugFileGroupLabelDataSource(tree, patch);
        return new TreeParentNode(files, new OisugFileGroupLabelProxy(tree, parent, files, patch), "filegrpLabel");
      case 1:
        // Patch dependencies use a patch-specific data source and a different proxy class from
        // component dependencies.
        OisudPatchDependencyLabelDataSource deps = new OisudPatchDependencyLabelDataSource(tree, patch);
        return new TreeParentNode(deps, new OisuhDependencyLabelProxy(tree, parent, deps, patch), "depLabel");
      case 2:
        OisuiBaseVariableDataSource vars = new OisuiBaseVariableDataSource(tree, patch);
        return new TreeParentNode(vars, new OisuiPatchConstantLabelProxy(tree, parent, vars, patch,
                                                                         OisuiPatchConstantLabelProxy.VARIABLE), "varLabel");
      // Index 3, and anything past it, gives the constants node.
      default:
        OisuiBaseConstantDataSource consts = new OisuiBaseConstantDataSource(tree, patch);
        return new TreeParentNode(consts, new OisuiPatchConstantLabelProxy(tree, parent, consts, patch,
                                                                           OisuiPatchConstantLabelProxy.CONSTANT), "constLabel");
    }
  }

  /**
   * The phases of the install flow: dialogs, install phase I, link phase, install phase II.
   */
  private static class PhasesDataSource extends TreeDataSource
  {
    /**
     * The position of each label is the phase index passed on to KindsDataSource and
     * OisuiInstFlowProxy.
     */
    private static final String[] S_LABELS = { "S_NODE_DIALOG_PHASE", "S_NODE_INSTALL_PHASE1", "S_NODE_LINK_PHASE",
      "S_NODE_INSTALL_PHASE2" };
    private final OiscsInstallComponent m_oComp;

    PhasesDataSource(DataDrivenTree tree, OiscsInstallComponent oComp)
    {
      super(tree);
      m_oComp = oComp;
    }

    protected int internal_getItemCount()
    {
      // A component without a flow manager shows no phases, so createItem never dereferences a
      // null manager.
      return m_oComp.getFlowManager() == null ? 0 : S_LABELS.length;
    }

    protected Object internal_getData(int index)
    {
      String sLabel = OisruUIResourceLoader.getString(S_LABELS[index]);
      return new TreeItemData(null, sLabel, sLabel, OisuaApplication.getImage(getTree(), "1715"));
    }

    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
      OiscsFlowManager fm = m_oComp.getFlowManager();
      // Index 0 is the dialogs, 1 install phase I, 2 the link phase, and anything from 3 on
      // install phase II.
      OiscuFlow flow = index == 0 ? fm.getDialogs() : index == 1 ? fm.getInstallPhaseI()
                     : index == 2 ? fm.getLinkPhase() : fm.getInstallPhaseII();
      KindsDataSource kinds = new KindsDataSource(getTree(), m_oComp, flow, index);
      // The phase index is also given to the proxy.
      return new TreeParentNode(kinds, new OisuiInstFlowProxy(getTree(), (TreeItem) parent, kinds, m_oComp, index),
                                "phase");
    }
  }

  /**
   * The kinds of blocks of one phase: dialogs (in the dialog phase) or actions, then conditions,
   * code blocks and comments.
   */
  private static class KindsDataSource extends TreeDataSource
  {
    /**
     * The item number given to the proxy for each kind, by index. In phases other than the dialog
     * phase, index 0 uses ACTION_ITEM instead.
     */
    private static final int[] AI_ITEMS = { 5, 7, 11, 17 };
    private static final int ACTION_ITEM = 4;
    private static final String[] S_LABELS = { "S_NODE_DIALOGS", "S_NODE_CONDITIONS", "S_NODE_CODEBLOCKS",
      "S_NODE_COMMENTS" };
    private final OiscsInstallComponent m_oComp;
    private final OiscuFlow m_oFlow;
    private final int m_iPhase;

    KindsDataSource(DataDrivenTree tree, OiscsInstallComponent oComp, OiscuFlow oFlow, int iPhase)
    {
      super(tree);
      m_oComp = oComp;
      m_oFlow = oFlow;
      m_iPhase = iPhase;
    }

    protected int internal_getItemCount()
    {
      // A phase without a flow object shows no kinds.
      return m_oFlow == null ? 0 : S_LABELS.length;
    }

    protected Object internal_getData(int index)
    {
      // The first kind is dialogs only in phase 0. For example, in the link phase (2), index 0 is
      // labelled with S_NODE_ACTIONS.
      String sKey = index == 0 && m_iPhase != 0 ? "S_NODE_ACTIONS" : S_LABELS[index];
      String sLabel = OisruUIResourceLoader.getString(sKey);
      return new TreeItemData(null, sLabel, sLabel, OisuaApplication.getImage(getTree(), "1715"));
    }

    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
      DataDrivenTree tree = getTree();
      TreeDataSource ds;
      // Starts from the table value; only the actions case overrides it.
      int iItem = AI_ITEMS[index];
      switch (index)
      {
        case 0:
          // The dialog phase lists dialogs, and every other phase lists actions, for the same
          // flow.
          if (m_iPhase == 0)
            ds = new OisuiDialogDataSource(tree, m_oFlow, m_oComp);
          else
          {
            ds = new OisuiActionDataSource(tree, m_oFlow, m_oComp);
            iItem = ACTION_ITEM;
          }
          break;
        case 1:
          ds = new OisuiConditionDataSource(tree, m_oFlow, m_oComp);
          break;
        case 2:
          ds = new OisuiCodeBlockDataSource(tree, m_oFlow, m_oComp);
          break;
        default:
          ds = new OisuiCommentDataSource(tree, m_oFlow, m_oComp);
      }
      // All four kinds share one proxy class, told apart by iItem.
      return new TreeParentNode(ds, new OisuiInstFlowProxy(tree, (TreeItem) parent, ds, m_oComp, iItem), "blocks");
    }
  }

  /**
   * The configuration tools of a component.
   */
  private static class ConfigToolsDataSource extends TreeDataSource
  {
    private final OiscsInstallComponent m_oComp;

    ConfigToolsDataSource(DataDrivenTree tree, OiscsInstallComponent oComp)
    {
      super(tree);
      m_oComp = oComp;
    }

    private OiscuUniqueVector tools()
    {
      // A missing config tool manager gives null, which internal_getItemCount treats as no tools.
      return m_oComp.getConfigToolManager() == null ? null : m_oComp.getConfigToolManager().getConfigTools();
    }

    protected int internal_getItemCount()
    {
      OiscuUniqueVector v = tools();
      return v == null ? 0 : v.size();
    }

    protected Object internal_getData(int index)
    {
      // Reached only for an index below the item count, which is 0 when tools() is null.
      OiscsConfigToolDetails t = (OiscsConfigToolDetails) tools().elementAt(index);
      return new TreeItemData(null, t.getDisplayName(), t.getDisplayName(), OisuaApplication.getImage(getTree(), "1703"));
    }

    public DTreeItem createItem(DTreeDeferringParent parent, int index)
    {
      OiscsConfigToolDetails t = (OiscsConfigToolDetails) tools().elementAt(index);
      // Each tool is a leaf with no data source; the proxy is given the tool itself.
      return new TreeChildNode(new OisupConfigToolProxy(getTree(), (TreeItem) parent, null, m_oComp, t), "configTool");
    }

    protected void internal_refreshData()
    {
      // Refreshing sends one OneDDataSourceEvent covering items 0 to the current count through
      // processEvent.
      processEvent(new oracle.ewt.dataSource.OneDDataSourceEvent(this, 2003, 0, getItemCount()));
    }
  }
}
