/*
 * Feeds a patch's variables to a data-driven tree, building each child node in createItem from a
 * vector that populate fills on first use. m_iType picks both the vector (the patch's base
 * variables or its component variables) and the proxy kind given to every node (BASE_VARIABLE or
 * VARIABLE). The source registers itself with the application's variable manager so additions and
 * deletions can reach it.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Image;

import oracle.ewt.dTree.DTreeDeferringParent;
import oracle.ewt.dTree.DTreeItem;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.DataDrivenTree;
import oracle.sysman.emSDK.client.dataComponent.dataDrivenTree.TreeChildNode;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisu.oisua.OisuaAppContainer;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaTreeLabelDataSource;

/**
 * The variables of a patch as tree children: its base variables (those
 * inherited from the base component, type BASE) or its own ones (OWN).
 */
public class OisuiVariableLabelDataSource extends OisuaTreeLabelDataSource
{
  public static final int OWN = 0;
  public static final int BASE = 1;

  private OiscsPatch m_oPatch;
  private int m_iType;

  public OisuiVariableLabelDataSource(DataDrivenTree tree, OiscsPatch oPatch, int iType)
  {
    super(tree);
    m_oPatch = oPatch;
    m_iType = iType;
    // Only a tree hosted by an OisuaAppContainer gets the image and the registration with the
    // variable manager.
    if (tree.getAppComponent() instanceof OisuaAppContainer)
    {
      OisuaAppContainer oApp = (OisuaAppContainer)tree.getAppComponent();
      setImage(OisuaApplication.getImage(oApp, "1709"));
      oApp.getVariableManager().addPropertyChangeListener(this);
    }
  }

  public DTreeItem createItem(DTreeDeferringParent parent, int index)
  {
    // Children are read on the first createItem; index must be below their count.
    if (m_oChildren == null)
      populate();
    OiscsVariable oVar = (OiscsVariable)m_oChildren.elementAt(index);
    OisuiVariableProxy proxy = new OisuiVariableProxy(getTree(), null, this, m_oPatch, oVar,
                                                      m_iType == BASE ? OisuiVariableProxy.BASE_VARIABLE
                                                                      : OisuiVariableProxy.VARIABLE);
    return new TreeChildNode(proxy, "variable");
  }

  protected void setImage(Image img)
  {
    m_image = img;
  }

  protected void populate()
  {
    // Without a patch populate sets no children vector.
    if (m_oPatch == null)
      return;
    if (m_iType == BASE)
      setChildrenVector(m_oPatch.getBaseVariables());
    else
      setChildrenVector(m_oPatch.getIdentifierManager().getCompVariables());
  }
}
