/*
 * Shows a read-only summary of a patch as a tree with three fixed branches: properties, working
 * platforms and languages. The constructor builds the tree once inside a scroll box, with a
 * description label above it. setObject stores a patch and rebuilds each branch, first clearing
 * its old children so that repeated calls do not stack entries. A null patch leaves all three
 * branches empty, and refresh changes nothing, so the content changes only through setObject.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Locale;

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
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatformGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurDTreeObjectParent;

public class OisuhTreePanel extends EwtContainer implements OisuaIRefreshable
{
	private Frame	m_oFrame;
	private LWTextArea m_oExternalName;
    private ScrollBox m_oScrollBox;

	private DTree     m_Tree ;		// Tree
	/**
	 * These three parents are created once in init and stay attached to the root; only their
	 * children are replaced by later setObject calls.
	 */
	DTreeSimpleParent m_Properties ;
	DTreeSimpleParent m_Platforms;
	DTreeSimpleParent m_Languages;

    private OisurDTreeObjectParent DTreeObjParent;
	private OiscsPatch m_oPatch;

	/**
	 * Constructor
	 *
	 *@param parent reference to main frame of the wizard
	 */
	public OisuhTreePanel(Frame parent)
	{
		m_oFrame = parent;
		init();
	}

	private void init() {
			// Initialize layout manager
			setLayout(new BorderLayout());

                        // Create a new tree.
                        DTreeSimpleRoot root = new DTreeSimpleRoot();

                        // The stacking decoration draws both the connecting lines and the expand
                        // buttons on the same tree.
                        m_Tree = new DTree(root);
                        DTreeButtonDecoration buttons = new DTreeButtonDecoration();
                        DTreeLineDecoration lines = new DTreeLineDecoration();
                        DTreeStackingDecoration stack =
                                new DTreeStackingDecoration(lines, buttons);

                        m_Tree.setDecoration(stack);

                        ScrollBox sbTree =
                                new ScrollBox(m_Tree, 0,
                                            0);
                        // set the horizontal unit increment for the tree
                        OisuaUIHelper.setScrollIncrements(sbTree, m_Tree, OisuaUIHelper.HORIZONTAL_UNIT_INCR);

                        m_Properties = new DTreeSimpleParent (OisruUIResourceLoader.getString("S_PROPERTIES"), null);
                        m_Platforms = new DTreeSimpleParent (OisruUIResourceLoader.getString("S_WORKING_PLATFORMS"), null);
                        m_Languages = new DTreeSimpleParent (OisruUIResourceLoader.getString("S_PATCH_LANGUAGES"), null);
                        root.addItem (m_Properties);
                        root.addItem (m_Platforms);
                        root.addItem (m_Languages);

			add("Center", sbTree);

                        String m_sDescText = OisruUIResourceLoader.getString("S_PATCH_WIZ_PATCH_SUMMARY");
                        MultiLineLabel m_descLabel = new MultiLineLabel(WordWrapper.getTextWrapper(),
                                                                         m_sDescText);
                        add("North",m_descLabel);
     }

     /**
      * Rebuilds all three branches from the given patch; passing null clears them.
      */
     public void setObject(OiscsPatch oPatch) {
       m_oPatch = oPatch;
       initTree();
     }

     private void initTree()
     {
       initPropertiesTree();
       initPlatformsTree();
       initLanguagesTree();
     }

     private void initPropertiesTree ()
     {
        // Removes every existing child, from index 0 up to the current count, before any null
        // check, so a null patch still empties the branch.
        m_Properties.removeItems(0, m_Properties.getItemCount());
        if(m_oPatch == null)
          return;

        String cmpName = m_oPatch.getCompProperties().getInternalName();
		String patchName = m_oPatch.getDisplayName();
        String cmpversion = m_oPatch.getBaseProperties().getVersionObject().getVersionString();
		String patchversion = m_oPatch.getVersion();

        // Each child reads "label - value", for example the patch-name label, then " - ", then the
        // patch's display name.
        m_Properties.addItem (new DTreeSimpleChild(OisruUIResourceLoader.getString("S_PATCH_NAME")+" - "+patchName, null));
        m_Properties.addItem (new DTreeSimpleChild(OisruUIResourceLoader.getString("S_PATCH_VERSION")+" - "+patchversion, null));
        m_Properties.addItem (new DTreeSimpleChild(OisruUIResourceLoader.getString("S_COMPONENT_NAME")+" - "+cmpName, null));
        m_Properties.addItem (new DTreeSimpleChild(OisruUIResourceLoader.getString("S_COMPONENT_VERSION")+" - "+cmpversion, null));
        m_Properties.setExpanded(true);
    }

    private void initPlatformsTree ()
    {
        m_Platforms.removeItems(0, m_Platforms.getItemCount());
        if(m_oPatch == null)
          return;
        // Groups the patch's platform codes into a platform-group hierarchy. A null or empty
        // result leaves the branch empty and unexpanded.
        OiscsPlatformGroup[] grps = OiscsPlatformGroup.getPlatformsGroups(m_oPatch.getPlatforms());

        if (grps == null || grps.length == 0)
            return;

        for (int i = 0; i < grps.length; i++) {
            addPlatformItem(m_Platforms, grps[i]);
        }
        m_Platforms.setExpanded(true);
    }

    /**
     * Adds one node for the group, then recursively adds its subgroups before its own platforms,
     * and expands every level that is added.
     */
    private void addPlatformItem (DTreeSimpleParent grandParent, OiscsPlatformGroup grp)
    {
        DTreeSimpleParent parent = new DTreeSimpleParent (grp.getDisplayName(), null);
        grandParent.addItem (parent);

        int nGrps = grp.getGroupCount();
        for (int i = 0; i < nGrps; i++)
        {
            addPlatformItem(parent, grp.getPlatformGroup(i));
        }

        int nPlats = grp.getPlatCount();
        for (int i = 0; i < nPlats; i++)
        {
            parent.addItem(new DTreeSimpleChild(grp.getPlatform(i).getDisplayName(), null));
        }
        parent.setExpanded(true);
    }


    private void initLanguagesTree()
    {
      m_Languages.removeItems(0, m_Languages.getItemCount());
      if(m_oPatch == null)
        return;
      // Each entry is cast to a Locale and shown by its display name. A null list leaves the
      // branch empty and unexpanded.
      OiscuUniqueVector oSelectedLanguages = m_oPatch.getLanguages();
      if(oSelectedLanguages != null)
      {
        int nSize = oSelectedLanguages.size();
        for(int i=0;i<nSize;i++)
        {
          String sLang = OiscuLocale.getDisplayName(
                      (Locale)oSelectedLanguages.elementAt(i));
          m_Languages.addItem(new DTreeSimpleChild(sLang, null));
        }
        m_Languages.setExpanded(true);
      }
    }
    /**
     * Satisfies OisuaIRefreshable without reloading anything; the tree content changes only when
     * setObject is called.
     */
    public void refresh()
    {

    }


}
