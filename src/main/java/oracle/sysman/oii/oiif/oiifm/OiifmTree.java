/*
 * A DTree whose root is one DTreeSimpleRoot, made with the tree and set in the constructor.
 */
package oracle.sysman.oii.oiif.oiifm;

import oracle.ewt.dTree.DTree;
import oracle.bali.ewt.dTree.DTreeSimpleRoot;

/**
 * A tree whose root is a plain list of items (OiifmTreeItem).
 */
public class OiifmTree extends DTree
{
  private DTreeSimpleRoot m_root = new DTreeSimpleRoot();

  public OiifmTree()
  {
    super();
    setRoot(m_root);
  }

  /**
   * Always returns the same root object that was set on the tree.
   */
  public DTreeSimpleRoot getSimpleRoot()
  {
    return m_root;
  }
}
