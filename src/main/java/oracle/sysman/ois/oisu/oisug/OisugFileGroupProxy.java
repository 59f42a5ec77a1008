package oracle.sysman.ois.oisu.oisug;

import java.awt.event.FocusEvent;
import java.util.BitSet;

import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.event.Cancelable;
import oracle.sysman.emSDK.client.appComponent.TreeDetailAppComponent;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaBaseProxy;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisua.OisuaMenuManager;

/**
 * Tree proxy for one file group node of an install component. Commands it does not handle are
 * passed to the proxy of the parent node.
 */
public class OisugFileGroupProxy extends OisuaBaseProxy 
{
   private OisugGroupTab      m_grpTab;
   private OiscsFileGroup      m_filegrp;
   private OiscsInstallComponent    m_oComponent;

public OisugFileGroupProxy(DataDrivenTree tree, TreeItem parent, 
                    TreeDataSource ds, OiscsInstallComponent oComp, 
                     OiscsFileGroup grp) 
{
   super(tree, parent, ds, oComp);  
   m_filegrp     = grp;
   m_oComponent   = oComp;
   // The group tab is taken from slot 1 of the app container's right-hand objects. It is shared,
   // so setObjects below overwrites whatever it showed before.
   m_grpTab = (OisugGroupTab)(m_appContainer.getRhsObject(1));
}

/**
 * This method is called whenever the selected tree node is changing.
 */
public void treeSelectionChanging(DTreeSelectionEvent evt, TreeItem node) 
{
   // A failed apply (-1) cancels the selection change, so the user stays on the group with unsaved
   // edits. The detail listener is removed only on success, since treeSelectionChanged adds it
   // again for the new node.
   if (applyChanges() == -1)
    ((Cancelable)evt).cancel();
   else
   {
    // Remove listener from the paths view component
     OisuaComponentManager cm = m_appContainer.getComponentManager();
     cm.removeEnableDetailListener();
   }
}

/**
 * This method is called whenever the selected tree node is changed.  Shows the
 * group tab for the selected file group.
 */
public void treeSelectionChanged(DTreeSelectionEvent evt, TreeItem node) 
{
   super.treeSelectionChanged(evt, node);

   Object app = getTree().getAppComponent();
   
   // Get the group information from the node
   m_filegrp = getFilegroupAt(node.getIndex());
   
  
   // Show the group tab on the right side
   if (app instanceof TreeDetailAppComponent)
   {
      TreeDetailAppComponent view   = (TreeDetailAppComponent)app;
      
      m_grpTab.setObjects(m_oComponent, m_filegrp, m_filegrp.getFiles(), false,
                            false,-1,null);
                            
      OisuaComponentManager cm = m_appContainer.getComponentManager();
      cm.addEnableDetailListener(m_grpTab);
      view.getTreeDetail().showComponent(m_grpTab);
   }
}

public void commandIssued(java.util.BitSet command) 
{
  // BitSet equality means only an exact EDIT_DELETE mask deletes the group. Any other mask goes to
  // the parent proxy.
  if (command.equals(OisuaMenuManager.EDIT_DELETE))
  {
   OisugFileGroupManager  fm;
   fm = m_appContainer.getFileGroupManager();
   fm.onDeleteFileGroup(m_oComponent, m_filegrp);
  }
  else
  {
   // Get the component object.
   OisuaBaseProxy    bp;
   bp   = (OisuaBaseProxy)m_parent.getProxy();
   bp.commandIssued(command);
  }
}

/**
 * This method is called when the focus has been gained.  Does nothing.
 */
public void focusGained(java.awt.event.FocusEvent evt) 
{
}

public void cut(Object oData) 
{
}

public void copy(Object oData) 
{
}

public void paste(Object oData) 
{
}

/**
 * This is called to modify the menu mask from the default.
 */
protected void setMenuMask() 
{
  // Imported components get the menu manager's full bit mask instead of the default one.
  if (m_oComponent != null && m_oComponent.isImported())
   m_rMenuMask = OisuaMenuManager.getBitMask();
}
private OiscsFileGroup getFilegroupAt(int ndx)
{
   OiscuUniqueVector    oFilegrps;
   oFilegrps   = m_oComponent.getFileMap().getGroups();
   return (OiscsFileGroup)oFilegrps.elementAt(ndx);
}
public int applyChanges()
{
   // While changes are applied as part of a delete, the tab is not validated and success is
   // returned.
   if (OisuaAppContainer.applyChangesOnDelete() == true) return 0;
   if (m_grpTab.apply() == -1) return -1;
   return 0;
}
}
