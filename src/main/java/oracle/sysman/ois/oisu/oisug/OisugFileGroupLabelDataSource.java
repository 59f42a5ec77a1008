/*
 * Supplies the child items of a tree node that lists the file groups of one install component,
 * rebuilding the children from the component's file map whenever an item is created or the node is
 * populated. Each file group becomes a parent node that has an OisugFileGroupProxy and an empty
 * data source. The constructor gets the app container from the tree for the node image and
 * registers this object with the container's file group manager as a property change listener.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.EmptyDataSource;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeParentNode;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

public class OisugFileGroupLabelDataSource extends OisuaTreeLabelDataSource
{

// Data members
//---------------
	private OiscsInstallComponent m_oComponent;
	private OisuaAppContainer          m_appContainer;

// Methods
//---------
	public OisugFileGroupLabelDataSource(DataDrivenTree tree, OiscsInstallComponent oComp)
	{
	    super(tree);
            m_oComponent = oComp;
            // The tree's app component must be an OisuaAppContainer, or this cast throws
            // ClassCastException.
            m_appContainer = (OisuaAppContainer)(tree.getAppComponent());
	    setImage(OisuaApplication.getImage(m_appContainer, "1709"));
            m_appContainer.getFileGroupManager().addPropertyChangeListener(this);
	}

	public DTreeItem createItem(DTreeDeferringParent parent, int index)
	{
                   // The groups are read again on each call, so index refers to the file map's
                   // current group list, not to a list captured earlier.
                   setChildrenVector(m_oComponent.getFileMap().getGroups());

	    Object obj = m_oChildren.elementAt(index);

            if (obj instanceof OiscsFileGroup)
            {
               OiscsFileGroup fgrp = (OiscsFileGroup)obj;
               OisugFileGroupProxy proxy = new OisugFileGroupProxy(
                       getTree(), (TreeItem)parent, null, m_oComponent, fgrp);
               // The child has an EmptyDataSource, so children are not supplied by a data source
               // like this one.
               return new TreeParentNode(new EmptyDataSource(getTree()), proxy, "filegrp");
            }

            // Any child that is not an OiscsFileGroup is logged and no tree item is returned for
            // it.
            OiscuDebug.log("Error: Filegroups childitem not an instance of OiscsFileGroup");
            return null;
	}

        // Sets m_image directly.
        protected void setImage(Image img)
        {
           m_image = img;
        } // setImage()

        protected void populate()
        {
        	// With no component set, populate leaves the children as they are.
        	if(m_oComponent != null)
        	{
           setChildrenVector(m_oComponent.getFileMap().getGroups());
        }
        }

} // end of OisugFileGroupLabelDataSource class
