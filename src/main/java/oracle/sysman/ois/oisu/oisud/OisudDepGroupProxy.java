/*
 * Tree proxy for a dependency-group node. When the node is selected, it shows the app container's
 * shared dependency panel on the right, loaded with the owning component and the rule the node
 * stands for. Before the selection moves away, treeSelectionChanging applies the panel's pending
 * edits and cancels the move if applying fails. The group's data source is registered as the
 * panel's dependee listener, both at construction and on each selection. Delete commands go to the
 * dependency manager, other commands go to the parent node's proxy, and property changes refresh
 * the tree data source.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;

public class OisudDepGroupProxy extends OisuaBaseProxy implements OisuaPropertyChangeListener
{

    private OisudDependencyPanel m_depPanel;
    private OiscsInstallComponent m_oComponent;
    private OiscsDepRule m_depRule;
    private OisudDepGroupDataSource m_dataSource;

    public OisudDepGroupProxy(DataDrivenTree tree, TreeItem parent, OisudDepGroupDataSource ds,
                              OiscsInstallComponent oComponent, OiscsDepRule depRule)
    {
        super(tree, parent, ds, oComponent);
        m_oComponent = oComponent;
        m_depRule = depRule;
        m_dataSource = ds;
        // One panel instance is shared under the DEPENDENCY_GROUP_PANEL key, and it must be an
        // OisudDependencyPanel.
        m_depPanel = (OisudDependencyPanel) m_appContainer.getRhsObject(OisuaAppContainer.DEPENDENCY_GROUP_PANEL);
        m_depPanel.addDependeeListener(ds);
    }


    public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node)
    {
        // A result of -1 means the panel rejected its edits; cancelling the event keeps this node
        // selected so the user can correct them.
        if (applyChanges() == -1)
        {
            ((Cancelable) evt).cancel();
        } else
        {
            // After a successful apply, the panel stops receiving enable-detail events until a
            // selection adds it again.
            m_appContainer.getComponentManager().removeEnableDetailListener();

        }
    }


    public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node)
    {
        OiscsDepRule oDepRule;
        super.treeSelectionChanged(evt, node);
        // the node may show another rule than the one this proxy was created with
        if (!m_depRule.getName().equals(node.getLabel()))
        {
            OiscsDependencies oDeps = m_oComponent.getDependencies();
            int i;
            // Searches the component's rules for one whose name equals the node label and adopts
            // the first match.
            for (i = 0; i < oDeps.getDepRulesSize(); i++)
            {
                oDepRule = oDeps.getDepRuleAt(i);
                if (oDepRule.getName().equals(node.getLabel()))
                {
                    m_depRule = oDepRule;
                    break;
                }
            }
            // If the loop ran to the end, nothing matched and m_depRule keeps its old value; the
            // message is printed only when debugging is on.
            if (i == oDeps.getDepRulesSize() && OiscuDebug.s_debug)
            {
                OiscuDebug.print(m_oComponent.getDisplayName() +
                    ": can't match tree node and component deprules ");
            }
        }
        Object app = getTree().getAppComponent();
        // The panel is shown only when the tree belongs to a TreeDetailAppComponent.
        if (app instanceof TreeDetailAppComponent)
        {
            TreeDetailAppComponent view = (TreeDetailAppComponent) app;
            m_depPanel.setObject(m_oComponent, m_depRule, false);
            m_depPanel.addDependeeListener(m_dataSource);
            m_appContainer.getComponentManager().addEnableDetailListener(m_depPanel);
            view.getTreeDetail().showComponent(m_depPanel);
        }
    }


    public OisudDependencyPanel getRHSPanel()
    {
        return m_depPanel;
    }


    public void focusGained(FocusEvent evt)
    {
    }


    public void commandIssued(BitSet command)
    {
        // Only an exact bit-set match with EDIT_DELETE deletes this group; any other command is
        // forwarded to the parent's proxy, which must be an OisuaBaseProxy.
        if (command.equals(OisuaMenuManager.EDIT_DELETE))
        {
            OisudDependencyManager dm = m_appContainer.getDependencyManager();
            dm.onDeleteDepGroup(m_oComponent, m_depRule);
        } else
        {
            OisuaBaseProxy bp = (OisuaBaseProxy) m_parent.getProxy();
            bp.commandIssued(command);
        }
    }


    public void cut(Object o)
    {
    }


    public void copy(Object o)
    {
    }


    public void paste(Object o)
    {
    }


    public void labelChanged(OiscsInstallComponent oComponent, Object o)
    {
        m_treeDataSource.refreshData();
    }


    public void itemAdded(OiscsInstallComponent oComponent, Object o)
    {
        m_treeDataSource.refreshData();
    }


    public void itemDeleted(OiscsInstallComponent oComponent, Object o)
    {
        m_treeDataSource.refreshData();
    }


    protected void setMenuMask()
    {
        // A missing or non-imported component gets Delete added to its current mask; an imported
        // one gets its mask replaced by OisuaMenuManager.getBitMask() instead.
        if (m_oComponent == null || !m_oComponent.isImported())
        {
            m_rMenuMask.or(OisuaMenuManager.EDIT_DELETE);
        } else
        {
            m_rMenuMask = OisuaMenuManager.getBitMask();
        }
    }


    /**
     * Returns 0 to let the selection change and -1 to block it. When applyChangesOnDelete()
     * reports true, the panel is not applied at all and 0 is returned.
     */
    public int applyChanges()
    {
        if (OisuaAppContainer.applyChangesOnDelete() == true)
        {
            return 0;
        }
        if (m_depPanel.apply() == -1)
        {
            return -1;
        }
        return 0;
    }
}
