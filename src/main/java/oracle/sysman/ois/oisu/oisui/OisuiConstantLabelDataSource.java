/*
 * Supplies a patch's base constants as children of a data-driven tree node, building the list on
 * first use and wrapping each constant in a constant proxy marked BASE_CONSTANT. When the tree's
 * app component is an OisuaAppContainer, the node's image comes from it and this source registers
 * itself with its variable manager for property changes.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * The base constants of a patch (those inherited from its base component) as
 * tree children.
 */
public class OisuiConstantLabelDataSource extends OisuaTreeLabelDataSource
{
  private OiscsPatch m_oPatch;

  public OisuiConstantLabelDataSource(DataDrivenTree tree, OiscsPatch oPatch)
  {
    super(tree);
    m_oPatch = oPatch;
    if (tree.getAppComponent() instanceof OisuaAppContainer)
    {
      OisuaAppContainer oApp = (OisuaAppContainer)tree.getAppComponent();
      setImage(OisuaApplication.getImage(oApp, "1709"));
      oApp.getVariableManager().addPropertyChangeListener(this);
    }
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    // The children list is filled lazily, the first time the tree asks for an item.
    if (m_oChildren == null)
      populate();
    OiscsConstant oConst = (OiscsConstant)m_oChildren.elementAt(index);
    // The proxy gets no tree parent, and BASE_CONSTANT makes it refuse delete; the item is tagged
    // "baseConstant".
    return new TreeChildNode(new OisuiConstantProxy(getTree(), null, this, m_oPatch, oConst,
                                                    OisuiConstantProxy.BASE_CONSTANT), "baseConstant");
  }

  protected void setImage(Image img)
  {
    // Assigns the inherited image field directly.
    m_image = img;
  }

  protected void populate()
  {
    // The children are the constants the patch's identifier manager reports as inherited from the
    // base component.
    if (m_oPatch != null)
      setChildrenVector(m_oPatch.getIdentifierManager().getBaseConstants());
  }
}
