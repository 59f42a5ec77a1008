package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeButtonDecoration;
import oracle.ewt.dTree.DTreeLineDecoration;
import oracle.ewt.dTree.DTreeSimpleChild;
import oracle.ewt.dTree.DTreeSimpleParent;
import oracle.ewt.dTree.DTreeSimpleRoot;
import oracle.ewt.dTree.DTreeStackingDecoration;
import oracle.ewt.lwAWT.lwText.LWTextArea;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurDTreeObjectParent;

/**
 * Panel showing the properties and the patches of a patchset in a tree,
 * with a summary text above it. When no patchset is set, both sections
 * are left empty.
 */

public class OisuhTreePanelSet extends EwtContainer implements OisuaIRefreshable

{
  /**
   * Parent frame passed to the constructor.
   */
  private Frame m_oFrame;

  private LWTextArea m_oExternalName;

  private ScrollBox m_oScrollBox;

  private DTree m_Tree;

  // Top level node for the patchset properties.
  DTreeSimpleParent m_Properties;

  /**
   * Top level node listing the display name of each patch in the patchset.
   */
  DTreeSimpleParent m_Patches;

  private OisurDTreeObjectParent DTreeObjParent;

  private OiscsPatchset m_oPatchset;

  /**
   * Constructor .
   * Parameters
   * 
   * Frame - handler of frame
   * 
   */
  public OisuhTreePanelSet(Frame parent)
  {
    int i = 0;

    m_oFrame = parent;
    init();

  }

  /**
   * init of the container
   */
  private void init()
  {
    setLayout(new BorderLayout());

    // Create the tree
    DTreeSimpleRoot root = new DTreeSimpleRoot();
    m_Tree = new DTree(root);

    // setup the tree structure
    DTreeButtonDecoration buttons = new DTreeButtonDecoration();
    DTreeLineDecoration lines = new DTreeLineDecoration();
    DTreeStackingDecoration stack = new DTreeStackingDecoration(lines, buttons);
    m_Tree.setDecoration(stack);

    // put the tree into a scroll box
    ScrollBox sbTree = new ScrollBox(m_Tree, 0, 0);
    OisuaUIHelper.setScrollIncrements(sbTree, m_Tree, OisuaUIHelper.HORIZONTAL_UNIT_INCR);

    // add all of the top level nodes to the tree
    m_Properties = new DTreeSimpleParent(OisruUIResourceLoader.getString("S_PROPERTIES"), null);
    m_Patches = new DTreeSimpleParent(OisruUIResourceLoader.getString("S_PATCHES"), null);

    // The order of adding sets the display order, so properties always appear above patches.
    root.addItem(m_Properties);
    root.addItem(m_Patches);

    // The tree fills the center of the BorderLayout, and the summary label sits above it in the
    // north.
    add("Center", sbTree);

    String m_sDescText = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SUMMARY");
    MultiLineLabel m_descLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), m_sDescText);

    this.add("North", m_descLabel);

  }

  /**
   * sets the patchset to be displayed
   */
  public void setObject(OiscsPatchset oPatchset)
  {
    // Each call rebuilds both sections from scratch, and passing null leaves them empty.
    m_oPatchset = oPatchset;
    initTree();
  }

  /**
   * Initiate both property section and child section
   */
  private void initTree()
  {
    initPropertiesTree();
    
    initPatchesTree();
  }

  /**
   * method to get the property children completed
   *
   * returns : none
   */
  private void initPropertiesTree()
  {
    // remove all items first.
    m_Properties.removeItems(0, m_Properties.getItemCount());

    // Items are removed before the null check, so a cleared patchset does not leave the previous
    // patchset's properties showing.
    if (m_oPatchset == null)
      return;

    String patchsetName = m_oPatchset.getInternalName();
    String patchsetDisplayName = m_oPatchset.getDisplayName();
    // Each value is shown as "label - value", and a null value appears as the text "null" through
    // string concatenation.
    String patchsetVersion = m_oPatchset.getVersion();

    // add the three property items
    m_Properties.addItem(new DTreeSimpleChild(
                                              OisruUIResourceLoader.getString("S_PATCHSET_INTERNAL_NAME") + " - " + patchsetName,
                                              null));
    // Items always appear in this order: internal name, name, version.
    m_Properties.addItem(new DTreeSimpleChild(
                                              OisruUIResourceLoader.getString("S_PATCHSET_NAME") + " - " + patchsetDisplayName,
                                              null));
    m_Properties.addItem(new DTreeSimpleChild(
                                              OisruUIResourceLoader.getString("S_PATCHSET_VERSION") + " - " + patchsetVersion,
                                              null));

    // Expand out the properties list.
    m_Properties.setExpanded(true);

  }

  /**
   * method to get the patch children completed
   *
   * returns : none
   */
  private void initPatchesTree()
  {
    // remove all items first.
    m_Patches.removeItems(0, m_Patches.getItemCount());

    if (m_oPatchset == null)
      return;

    OiscuUniqueVector patchVector = m_oPatchset.getPatches();
    // A null or empty patch list leaves the section empty and does not change its expanded state.
    if ((patchVector == null) || (patchVector.size() == 0))
    {
      return;
    }
    else
    {

      // Add each name to the tree.
      for (int i = 0; i < patchVector.size(); i++)
      {
        // Every element must be an OiscsPatchInfo, or the cast throws ClassCastException.
        m_Patches.addItem(new DTreeSimpleChild(
                                               ((OiscsPatchInfo) patchVector.elementAt(i)).getDisplayName(),
                                               null));
      }

      // Expand out the patches list.
      m_Patches.setExpanded(true);
    }
  }

  /**
   * Contents change only through setObject, and refresh leaves them as they are.
   */
  public void refresh()
  {

  }

}
