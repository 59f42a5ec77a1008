/*
 * Shows a read-only detail pane for a component patch group or a single patch. The top part is a
 * grid of caption and value labels for the display name, internal name and version, and below it
 * is a scrollable tree of the platforms taken from the component's install ID. The constructor
 * builds every widget once through createControls. After that, setObject stores the target and
 * calls initControls, which fills the labels and rebuilds the platform tree. The tree has one
 * fixed node under its root, and each rebuild empties and refills only that node's children.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import oracle.ewt.EwtContainer;
import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeButtonDecoration;
import oracle.ewt.dTree.DTreeLineDecoration;
import oracle.ewt.dTree.DTreeSimpleChild;
import oracle.ewt.dTree.DTreeSimpleParent;
import oracle.ewt.dTree.DTreeSimpleRoot;
import oracle.ewt.dTree.DTreeStackingDecoration;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchInfo;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatformGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;

public class OisuhCompPropertiesPanel extends OisurDetailPanel
{
  private LWLabel         m_compExtNameLabel;
  private LWLabel         m_compIntNameLabel;
  private LWLabel         m_compVersionLabel;
  private LWLabel         m_compPlatformLabel;
  private LWLabel         m_compExtName;
  private LWLabel         m_compIntName;
  private LWLabel         m_compVersion;
  private DTree           m_compPlatforms;
  /**
   * Fixed node under the tree root that holds every platform group; initPlatformTree empties its
   * children on each rebuild, so repeated setObject calls never accumulate entries.
   */
  private DTreeSimpleParent m_PlatTreeItem;
  /**
   * Object being displayed; only OiscmCmpPatchGroup and OiscsPatchInfo are rendered, while null or
   * any other type leaves all controls showing their previous content.
   */
  private Object          m_oObject;
  private Frame           m_oFrame;
  

  public OisuhCompPropertiesPanel(Frame f)
  {
    m_oFrame = f;
    // createControls ends by calling initControls, which returns at once here because no object
    // has been set yet.
    createControls();
  }

  private void createControls()
  {
    m_compExtNameLabel      = new LWLabel(OisruUIResourceLoader.getString("S_PATCH_NAME_RHS_TITLE")); 
    m_compIntNameLabel      = new LWLabel(OisruUIResourceLoader.getString("S_COMP_INAME_RHS_TITLE"));
    m_compVersionLabel      = new LWLabel(OisruUIResourceLoader.getString("S_COMP_VERSION_RHS_TITLE"));
    m_compPlatformLabel     = new LWLabel(OisruUIResourceLoader.getString("S_COMP_PLATFORM_TTITLE"));

    m_compExtName           = new LWLabel();
    m_compIntName           = new LWLabel();
    m_compVersion           = new LWLabel();

    // Also creates m_compPlatforms and m_PlatTreeItem, which initPlatformTree fills later.
    ScrollBox sbTree = createPlatformTree();

    new EwtContainer();
    new EwtContainer();
    new EwtContainer();
    EwtContainer topPanel = new EwtContainer();
    EwtContainer platPanel = new EwtContainer();
    
    // Three rows by two columns with gaps of 7; the six adds below fill it row by row, so each
    // caption sits to the left of its value.
    topPanel.setLayout(new GridLayout(3, 2, 7,7));
    platPanel.setLayout(new BorderLayout(5,5));

    topPanel.add(m_compExtNameLabel);
    topPanel.add(m_compExtName);
    topPanel.add(m_compIntNameLabel);
    topPanel.add(m_compIntName);
    topPanel.add(m_compVersionLabel);
    topPanel.add(m_compVersion);
    
    FixedBorderPainter topmargin = new FixedBorderPainter(10, 10, 10, 10);
    topPanel.setBorderPainter(topmargin);
    
    platPanel.add("North", m_compPlatformLabel);
    platPanel.add("Center", sbTree);

    setLayout(new BorderLayout(5, 5));
    add("North", topPanel);
    add("Center", platPanel);

    FixedBorderPainter margin = new FixedBorderPainter(10, 10, 10, 10);
    setBorderPainter(margin);

    initControls();
  }

  private ScrollBox createPlatformTree()
  {
    DTreeSimpleRoot root = new DTreeSimpleRoot();

    m_compPlatforms = new DTree(root);
    DTreeLineDecoration lines = new DTreeLineDecoration();
     DTreeButtonDecoration buttons = new DTreeButtonDecoration();
    // Combines connecting lines and expand/collapse buttons into one decoration for the platform
    // tree.
    DTreeStackingDecoration stack = new DTreeStackingDecoration(lines,buttons);

    m_compPlatforms.setDecoration(stack);
    ScrollBox sbTree = new ScrollBox(m_compPlatforms, 0, 0);

    OisuaUIHelper.setScrollIncrements(sbTree, m_compPlatforms, 
                                      OisuaUIHelper.HORIZONTAL_UNIT_INCR);
    m_PlatTreeItem = new DTreeSimpleParent(
      OisruUIResourceLoader.getString("S_COMP_PLATFORM_TTITLE"), null);
    root.addItem(m_PlatTreeItem);

    return sbTree;
  }
  
  public void initControls()
  {
    // Covers the call made from createControls before setObject has supplied anything.
    if(m_oObject == null)
      return;
      
    OiiiCompInstallID compID = null;

    if(m_oObject instanceof OiscmCmpPatchGroup)
    {
      m_compExtName.setText(((OiscmCmpPatchGroup)m_oObject).getDisplayName());
      compID = ((OiscmCmpPatchGroup)m_oObject).getCmpID();
    }
    else if(m_oObject instanceof OiscsPatchInfo)
    {
      m_compExtName.setText(((OiscsPatchInfo)m_oObject).getDisplayName());
      compID = ((OiscsPatchInfo)m_oObject).getInstallID();
    }
    else
    {
      return;
    }

    // Without an install ID, the display name is already updated but the internal name, version
    // and platform tree keep what the previous object left.
    if(compID != null)
    {
      m_compIntName.setText(compID.getName());
      m_compVersion.setText(compID.getVersion().toString());
      initPlatformTree();
    }
  }
   
  public void enableControls(boolean bFlag) {
    //not sure if there's anything to do
  }
  
  private void initPlatformTree()
  {
    // Clears every existing child first, so old platforms disappear even when the new object
    // yields no groups or the lookup throws.
    m_PlatTreeItem.removeItems(0, m_PlatTreeItem.getItemCount());
    if(m_oObject == null)
      return;
    OiiiCompInstallID compID = null;
    if(m_oObject instanceof OiscmCmpPatchGroup)
    {
      compID = ((OiscmCmpPatchGroup)m_oObject).getCmpID();
    }
    else if(m_oObject instanceof OiscsPatchInfo)
    {
      compID = ((OiscsPatchInfo)m_oObject).getInstallID();
    }
    else
    {
      return;
    }

    try
    {
      // Turns the install ID's platform list into an int array so OiscsPlatformGroup can sort the
      // platform IDs into display groups.
      int[] aPlats = OiscuHelper.vectorToIntArr(compID.getPlatforms());
      OiscsPlatformGroup[] grps = OiscsPlatformGroup.getPlatformsGroups(aPlats);
      if(grps == null || grps.length == 0)
        return;
      
      for(int i = 0; i < grps.length; i++)
      {
        addPlatformItem(m_PlatTreeItem, grps[i]);
      }
      m_PlatTreeItem.setExpanded(true);
    }
    catch(OiscuTextException e)
    {
      // A lookup failure is only printed; the fixed node keeps whatever children were added before
      // the exception.
      e.printStackTrace();
    }
  }
  
  /**
   * Recursive: each group becomes an expanded parent node, with its subgroups added first as
   * nested parents and then its own platforms as leaves. For example, a group with one subgroup
   * and two platforms yields one nested parent followed by two leaf entries.
   */
  private void addPlatformItem(DTreeSimpleParent grandParent, 
                               OiscsPlatformGroup grp)
  {
    DTreeSimpleParent parent =   
     new DTreeSimpleParent(grp.getDisplayName(), null);                            
    grandParent.addItem(parent);
    int nGrps = grp.getGroupCount();
    for(int i = 0; i < nGrps; i++)
    {        
      addPlatformItem(parent, grp.getPlatformGroup(i));
    }

    int nPlats = grp.getPlatCount();
    for(int i = 0; i < nPlats; i++)
    { 
      parent.addItem(new DTreeSimpleChild(grp.getPlatform(i).getDisplayName(), 
                                          null));
    }
    

    parent.setExpanded(true);
  }

  public void setObject(Object obj)
  {
    // The stored object is shown only through initControls; OisuhCmpPatchProxy calls this on each
    // tree selection before showing the panel.
    m_oObject = obj;
    initControls();
  }
}
