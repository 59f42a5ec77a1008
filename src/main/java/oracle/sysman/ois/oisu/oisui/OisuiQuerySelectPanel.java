/*
 * Builds a wizard page that lists query libraries from the shared catalog in a tree, with each
 * library node holding its visible queries. It also shows the focused query's name, description
 * and platforms beside fixed captions, and offers an import button. Tree selection events set
 * m_oSelectedLib and m_oSelectedQuery, which the getters and isDataValid read. The import button
 * opens a library management dialog. fillTreeFromCatalog then rebuilds the tree, and the earlier
 * focus is restored either by library or by the query's internal name. Three flags decide whether
 * a rebuild auto-selects the last library.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;

import oracle.ewt.EwtContainer;
import oracle.ewt.UIManager;
import oracle.ewt.button.ButtonBar;
import oracle.ewt.button.PushButton;
import oracle.ewt.dTree.DTree;
import oracle.ewt.dTree.DTreeExpansionListener;
import oracle.ewt.dTree.DTreeItem;
import oracle.ewt.dTree.DTreeItemEvent;
import oracle.ewt.dTree.DTreeSelectionEvent;
import oracle.ewt.dTree.DTreeSelectionListener;
import oracle.ewt.dTree.DTreeSimpleRoot;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionInfo;
import oracle.sysman.oii.oiil.OiilActionTable;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaApplication;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

public class OisuiQuerySelectPanel extends EwtContainer implements DTreeSelectionListener,
		DTreeExpansionListener, ActionListener
{
	private OiscsInstallComponent m_oComponent = null;
	private boolean m_bOK;
	private OiscfCatalog m_oCatalog = OiscfCatalog.getCatalog();
	private OiiiLibraryID m_oSelectedLib;
	private OiilActionInfo m_oSelectedQuery;
	private Frame m_oFrame;
	/**
	 * Last item accepted by dTreeSelectionChanged; focus is pushed back to it when an unusable
	 * item is focused, and it falls back to the library node when the wizard rejects a query.
	 */
	private DTreeItem oCurItem;
	private Image queryImage;
	private Image queryOImage;
	private MultiLineLabel m_lblQueryNameDesc;
	private PushButton m_btnImport;
	private EwtContainer m_pQueryNameDesc;
	private DTree m_treeCatalog;
	private DTreeSimpleRoot m_oRoot;
	ScrollBox sB;
	/**
	 * Set by the import button before the tree is refilled, so the refill leaves selection to
	 * importButton_Clicked instead of auto-selecting the last library.
	 */
	boolean m_bImportBtnClcked = false;
	/**
	 * True when the library focused before an import is gone from the catalog afterwards; it
	 * forces fillTreeFromCatalog to auto-select and is cleared there.
	 */
	boolean m_bCurrLibDeleted = false;
	/**
	 * While false, fillTreeFromCatalog auto-selects the last library; it sets this true after
	 * doing so, so later refills skip that step.
	 */
	boolean m_bQueryDblClcked = false;
	private OisuiQueryWizard m_oWizard;
	public void dTreeSelectionChanged(DTreeSelectionEvent e)
	{
		if (e.getID() != DTreeSelectionEvent.SELECTION_CHANGED)
			return;
		DTreeItem selected = m_treeCatalog.getFocusedItem();

		if (selected != null)
		{
			// Refocusing the item already recorded in oCurItem does nothing, which avoids redoing
			// the label and wizard update.
			if (oCurItem == selected)
				return;
			oCurItem = selected;
			if (selected instanceof OisuiQueryTreeItem)
			{

				OisuiQueryTreeItem oisItem = (OisuiQueryTreeItem) selected;
				if (oisItem.getObject() instanceof OiilActionInfo)
				{
					OiilActionInfo oai = (OiilActionInfo) oisItem.getObject();
					m_oSelectedQuery = oai;
					// The parent object stored in a query node is its library node, whose data is
					// the OiiiLibraryID.
					OisuiQueryTreeItem parent = (OisuiQueryTreeItem) oisItem
							.getTopLevelObject();
					OiiiLibraryID lid = (OiiiLibraryID) parent.getObject();
					m_oSelectedLib = lid;
					String desc = oai.getDescription();
					boolean platGrps = oai.isActionSupportedOnAllPlatforms();
					String sup_Plats = "";
					// Platform text is a localized all-platforms string, or the display names of
					// the query's platform codes joined by ", ". For example, two codes give
					// "name1, name2", and an empty array leaves the text empty.
					if (platGrps)
					{
						sup_Plats = OisruUIResourceLoader
								.getString("S_QUERY_WIZ_QUERY_ALLPLAT");
					}
					else
					{
						int[] plats = oai.getPlatforms();
						if (plats.length >= 1)
						{
							sup_Plats = OiixPlatform.getPlatformDisplayName(plats[0]);
							for (int i = 1; i < plats.length; i++)
							{
								sup_Plats += ", "
										+ OiixPlatform.getPlatformDisplayName(plats[i]);
							}
						}
					}
					// A deprecated query gets its deprecation note appended to the description on
					// a new line.
					if (oai.isDeprecated())
					{
						desc += "\n" + oai.getDeprecatedDescription();
					}
					m_lblQueryNameDesc
							.setText(createQueryNameDesc(oai.getName(), desc, sup_Plats));

					// The wizard may refuse the query; then oCurItem falls back to the library
					// node, while m_oSelectedQuery and m_oSelectedLib keep the new values.
					if (!m_oWizard.setPages())
					{
						oCurItem = parent;
						return;
					}
				}
				// Focusing a library node clears both selections and blanks the details, so
				// isDataValid fails until a query is chosen.
				if (oisItem.getObject() instanceof OiiiLibraryID)
				{
					m_oSelectedLib = null;
					m_oSelectedQuery = null;
					m_lblQueryNameDesc.setText(createQueryNameDesc("", "", ""));
				}
				return;
			}
		}
		// Reached when nothing is focused or the focused item is not a query tree item; focus goes
		// back to the last accepted item.
		OisuaUIHelper.selectTreeItem(m_treeCatalog, oCurItem);
	}

	public void dTreeSelectionChanging(DTreeSelectionEvent e)
	{
	}

	public boolean isOK()
	{
		return m_bOK;
	}

	public OiiiLibraryID getSelectedLibrary()
	{
		return m_oSelectedLib;
	}

	public OiilActionInfo getSelectedQuery()
	{
		return m_oSelectedQuery;
	}

	/**
	 * Returns true when valid, since bError actually holds the valid state. Checks run in order: a
	 * query is selected, it has a return type, and, if a component was given, one of the
	 * component's platforms supports the query. A missing return type shows its own formatted
	 * alert and returns at once. The other failures share one alert.
	 */
	public boolean isDataValid()
	{
		boolean bError = true;
		String sErrString = null;
		if (m_oSelectedQuery == null)
		{
			sErrString = OisruUIResourceLoader
					.getString("S_QUERY_WIZ_QUERY_EMPTY");
			bError = false;
		}
		else
		{
			if (m_oSelectedQuery.getReturnType() == null)
			{
				String args[] = { m_oSelectedQuery.getName() };
				String msg = MessageFormat
						.format(
								OisrbResourceLoader
										.getString("S_USERDEFINED_LIBRARY_SET_RETURN_TYPE_ERROR"),
								args);
				OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
				oAlert
						.displayProgressMessage(
								msg,
								OisruUIResourceLoader
										.getString("S_ERROR"),
								0, 1);
				return false;
			}

			if (m_oComponent != null)
			{
				int[] compPlats = m_oComponent.getPlatforms();
				if ((compPlats == null) || (compPlats.length == 0))
				{
					sErrString = OisruUIResourceLoader
							.getString("S_NO_PLATFORMS_FOR_COMPONENT");
					bError = false;
				}
				else
				{
					boolean bSupportingPlatformFound = false;
					// The loop stops at the first supporting platform; for component platforms {a,
					// b} where a is supported, only a is checked.
					for (int i = 0; i < compPlats.length && !bSupportingPlatformFound;)
					{
						bSupportingPlatformFound |= m_oSelectedQuery
								.isActionSupportedOnPlatform(compPlats[i++]);
					}
					if (!bSupportingPlatformFound)
					{
						sErrString = OisruUIResourceLoader
								.getString("S_QUERY_NOT_SUPPORTED");
						bError = false;
					}
				}
			}
		}
		if (!bError)
		{
			OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
			oAlert.displayProgressMessage(sErrString, OisruUIResourceLoader
					.getString("S_ERROR"), 0, 1);
			oAlert.dispose();
		}
		return bError;
	}

	/**
	 * lib records what was focused before the dialog: 0 a query, 1 a library, 2 neither; it
	 * decides how focus is restored after the rebuild.
	 */
	private void importButton_Clicked()
	{
		m_bImportBtnClcked = true;
		m_bCurrLibDeleted = false;
		OiiiLibraryID libtemp = null;
		OisuiLibMgmtDialog dlg = new OisuiLibMgmtDialog(m_oFrame, OisuiLibraryManager.QUERY_LIB);
		DTreeItem selectedItem = m_treeCatalog.getFocusedItem();
		String sName = "";
		boolean bSelectedExpanded = false;
		if (selectedItem != null)
		{
			bSelectedExpanded = selectedItem.isExpanded();
		}
		int lib = 0;
		if (selectedItem instanceof OisuiQueryTreeItem)
		{
			OisuiQueryTreeItem oisItem = (OisuiQueryTreeItem) selectedItem;
			if (oisItem.getObject() instanceof OiilActionInfo)
			{
				OiilActionInfo odi = (OiilActionInfo) oisItem.getObject();
				m_oSelectedQuery = odi;
				OisuiQueryTreeItem parent = (OisuiQueryTreeItem) oisItem
						.getTopLevelObject();
				OiiiLibraryID lid = (OiiiLibraryID) parent.getObject();
				libtemp = m_oSelectedLib = lid;
				sName = m_oSelectedQuery.getInternalName();
			}
			else
			{
				OiiiLibraryID lid = (OiiiLibraryID) oisItem.getObject();
				libtemp = m_oSelectedLib = lid;
				lib = 1;
			}
		}
		else
		// no query tree item is focused: select the first item in the tree afterwards
		{
			lib = 2;
		}
		dlg.show();
		boolean libExists = true;
		// Only a library taken from the focused item is checked; if the dialog removed it,
		// m_bCurrLibDeleted makes the refill auto-select the last library.
		if (libtemp != null)
		{
			libExists = m_oCatalog.containsDialogLib(libtemp);
		}
		if (libExists == false)
		{
			m_bCurrLibDeleted = true;
		}
		fillTreeFromCatalog();
		// A library that no longer exists is not found by findLibNode, so the refill's own
		// auto-selection stands.
		if (lib == 1)
		{
			DTreeItem oItem = m_treeCatalog.getRoot();
			selectedItem = findLibNode(oItem, m_oSelectedLib);

			if (selectedItem != null)
			{
				selectTreeItem(m_treeCatalog, selectedItem, bSelectedExpanded);
			}
		}
		else if (lib == 2) // select the first item in the tree
		{
			DTreeItem oItem = m_treeCatalog.getRoot();
			selectedItem = oItem.getItem(0);
			if (selectedItem != null)
			{
				selectTreeItem(m_treeCatalog, selectedItem, bSelectedExpanded);
			}
		}
		else
		{
			// For a focused query, the library and the query's internal name locate the node again
			// in the rebuilt tree.
			select(m_oSelectedLib, sName, sName);
		}
	}

	/**
	 * Focuses, selects, scrolls to and sets the expansion of the item; does nothing when either
	 * argument is null.
	 */
	public static void selectTreeItem(DTree oDTree, DTreeItem oDTreeItem,
			boolean expanded)
	{
		if (oDTree != null && oDTreeItem != null)
		{

			oDTree.setFocusedItem(oDTreeItem);
			oDTree.getSelection().selectItem(oDTreeItem);
			oDTree.makeVisible(oDTreeItem);
			oDTreeItem.setExpanded(expanded);

		}
	}

	public void dTreeItemExpanding(DTreeItemEvent evt)
	{
		if (oCurItem != null)
		{
		}
	}

	public void dTreeItemExpanded(DTreeItemEvent evt)
	{
		if (oCurItem != null)
		{
		}
	}

	public void dTreeItemCollapsing(DTreeItemEvent evt)
	{
	}

	public void dTreeItemCollapsed(DTreeItemEvent evt)
	{
	}

	/**
	 * comp must be non-null because fillTreeFromCatalog calls it; m_bQueryDblClcked stays false,
	 * so the first fill auto-selects the last library.
	 */
	public OisuiQuerySelectPanel(java.awt.Frame parent,
			OiscsInstallComponent comp, OisuiQueryWizard wiz)
	{
		m_oComponent = comp;
		queryImage = OisuaApplication.getImage(this, "1747");
		queryOImage = OisuaApplication.getImage(this, "1602");
		m_bOK = false;
		m_oFrame = parent;
		m_oWizard = wiz;
		m_oSelectedLib = null;
		m_oSelectedQuery = null;
		// initControls creates the tree, root and scroll box that fillTreeFromCatalog fills, so it
		// must run first.
		initControls();
		fillTreeFromCatalog();
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Same as the other constructor except that bWiz is stored in m_bQueryDblClcked; passing true
	 * skips the initial auto-selection.
	 */
	public OisuiQuerySelectPanel(java.awt.Frame parent,
			OiscsInstallComponent comp, OisuiQueryWizard wiz, boolean bWiz)
	{
		m_oComponent = comp;
		queryImage = OisuaApplication.getImage(this, "1747");
		queryOImage = OisuaApplication.getImage(this, "1602");
		m_bOK = false;
		m_oFrame = parent;
		m_oWizard = wiz;
		m_bQueryDblClcked = bWiz;
		m_oSelectedLib = null;
		m_oSelectedQuery = null;
		initControls();
		fillTreeFromCatalog();
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	/**
	 * Separates the values with two S_NEWLINE strings, the same spacing createQueryNameDescLabel
	 * puts between its captions, so each value sits beside its caption.
	 */
	private String createQueryNameDesc(String name, String desc, String plats)
	{
		return new String(name + OisruUIResourceLoader.getString("S_NEWLINE")
				+ OisruUIResourceLoader.getString("S_NEWLINE") + desc
				+ OisruUIResourceLoader.getString("S_NEWLINE")
				+ OisruUIResourceLoader.getString("S_NEWLINE") + plats
				+ OisruUIResourceLoader.getString("S_NEWLINE"));
	}

	private String createQueryNameDescLabel()
	{
		return new String(OisruUIResourceLoader
				.getString("S_QUERY_WIZ_QUERY_NAME")
				+ OisruUIResourceLoader.getString("S_NEWLINE")
				+ OisruUIResourceLoader.getString("S_NEWLINE")
				+ OisruUIResourceLoader.getString("S_QUERY_WIZ_QUERY_DESC")
				+ OisruUIResourceLoader.getString("S_NEWLINE")
				+ OisruUIResourceLoader.getString("S_NEWLINE")
				+ OisruUIResourceLoader
						.getString("S_QUERY_WIZ_QUERY_PLAT"));
	}

	/**
	 * Places the captions and details at the top, the scrolled tree in the center and the import
	 * button at the bottom; this panel listens to both the tree and the button.
	 */
	private void initControls()
	{
		// Top Panel
		FixedBorderPainter fbp = new FixedBorderPainter(10, 10, 10, 10);
		setLayout(new BorderLayout(5, 5));

		m_lblQueryNameDesc = new MultiLineLabel(WordWrapper.getTextWrapper(),
				createQueryNameDesc("", "", ""));
		MultiLineLabel lblQueryStatic = new MultiLineLabel();
		lblQueryStatic.setText(createQueryNameDescLabel());
		m_pQueryNameDesc = new EwtContainer();
		m_pQueryNameDesc.setLayout(new BorderLayout(5, 5));
		m_pQueryNameDesc.add(m_lblQueryNameDesc, BorderLayout.CENTER);
		m_pQueryNameDesc.add(lblQueryStatic, BorderLayout.WEST);

		add(m_pQueryNameDesc, BorderLayout.NORTH);

		// CENTER PANEL
		EwtContainer pSelect = new EwtContainer();

		pSelect.setLayout(new GridLayout(1, 1, 5, 5));
		EwtContainer pSelectOuter = new EwtContainer();
		pSelectOuter.setBorderPainter(new FixedBorderPainter(5, 5, 5, 5));
		pSelectOuter.setLayout(new BorderLayout(5, 5));

		EwtContainer pSelectInner = new EwtContainer();
		pSelectInner
				.setBorderPainter(UIManager
						.createGroupBoxPainter(OisruUIResourceLoader
								.getString("S_QUERY_WIZ_SELECT_QUERY")));
		pSelectInner.setLayout(new GridLayout(1, 1, 5, 5));

		m_treeCatalog = new DTree();

		m_oRoot = new DTreeSimpleRoot();

		m_treeCatalog.setRoot(m_oRoot);
		m_treeCatalog.addSelectionListener(this);
		m_treeCatalog.addExpansionListener(this);
		sB = new ScrollBox(m_treeCatalog, 0, 0);
		pSelectOuter.add(sB, BorderLayout.CENTER);

		m_btnImport = OisurUIWidgetFactory.getButton("S_QUERY_WIZ_IMPORT_QUERY_LIBRARY");
		m_btnImport.addActionListener(this);
		ButtonBar pButton = new ButtonBar();
		pButton.add(m_btnImport);

		pSelect.add(pSelectOuter);
		add(pSelect, BorderLayout.CENTER);

		add(pButton, BorderLayout.SOUTH);


	} // of initControls

	/**
	 * Listeners are detached while items are removed so the removal does not call back into the
	 * selection or expansion handlers, then attached again.
	 */
	private void removeAllTreeItems()
	{
		m_treeCatalog.removeSelectionListener(this);
		m_treeCatalog.removeExpansionListener(this);
		if (m_oRoot != null)
		{
			int nrootItems = m_oRoot.getItemCount();
			if (nrootItems > 0)
			{
				m_oRoot.removeItems(0, nrootItems);
			}
		}
		m_treeCatalog.addSelectionListener(this);
		m_treeCatalog.addExpansionListener(this);
	}

	/**
	 * Rebuilds the tree with one node per catalog query library, labelled with name and version.
	 * Each library gets a child per visible query, labelled with its name plus a deprecation
	 * marker when deprecated. Query nodes store their library node as parent, which
	 * dTreeSelectionChanged and importButton_Clicked rely on.
	 */
	private void fillTreeFromCatalog()
	{
		removeAllTreeItems();
		m_oComponent.getComponentCatalog();
		int libNum = 0;
		DTreeSimpleRoot topMost = new DTreeSimpleRoot();
		// topMost is the tree's own root, so the nodes land in the displayed tree.
		topMost = m_oRoot;
		OisuiQueryTreeItem libItem = new OisuiQueryTreeItem(
				null, null,
				null, null);

		topMost.setExpanded(true);
		// read all query libraries into tree items
		Enumeration queryLibs = m_oCatalog.getQueryLibs();
		while (queryLibs.hasMoreElements())
		{
			boolean bCanBeAdded = true;
			// add library nodes
			OiilActionTable table = (OiilActionTable) queryLibs.nextElement();
			OiiiLibraryID lid = table.getLibraryID();

			if (bCanBeAdded)
			{
				// libItem ends up holding the last library added, which the auto-selection below
				// uses.
				libItem = new OisuiQueryTreeItem(
						lid,
						lid.getName() + " " + lid.getVersion().toString(),
						queryImage, queryOImage);
				topMost.addItem(libItem);

				// get all query objects
				OiilActionInfo aInfo = null;
				Enumeration query = table.getAllActionElements();
				while (query.hasMoreElements())
				{
					aInfo = (OiilActionInfo) query.nextElement();
					if (aInfo.isVisible())
					{
						String name = aInfo.getName();
						if (aInfo.isDeprecated())
						{
							name += OisruUIResourceLoader
									.getString(
											"S_LIB_DEPRECATED");
						}
						libItem.addItem(new OisuiQueryTreeItem(
								aInfo, name, libItem, queryImage, queryOImage));
					}
				}//while
			}//if add
		}//while libs
		// Because && binds tighter than ||, this auto-selects when the catalog is non-empty and
		// either both flags are false or the current library was deleted. For example, the
		// three-argument constructor's first fill has both flags false, so the last library is
		// selected and expanded.
		if (m_oCatalog.getQueryCatalogSize() > 0 && (!m_bQueryDblClcked && !m_bImportBtnClcked || m_bCurrLibDeleted))
		{
			selectTreeItem(m_treeCatalog, libItem, true);
			sB.validate();
			m_treeCatalog.setDropHighlightItem(libItem);
			m_bQueryDblClcked = true;
			m_bCurrLibDeleted = false;
		}
	}//fill tree

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_btnImport)
		{
			importButton_Clicked();
		}
	}

	/**
	 * Scans children from last to first for a library node whose ID equals lid. Children that are
	 * not query tree items are searched recursively, but library nodes are not descended into.
	 * Returns null when either argument is null or nothing matches.
	 */
	private DTreeItem findLibNode(DTreeItem oItem, OiiiLibraryID lid)
	{
		DTreeItem oCurItem;
		DTreeItem oFoundItem;
		if (oItem == null || lid == null)
		{
			return null;
		}
		int nItemCount = oItem.getItemCount();
		oFoundItem = null;

		for (int i = nItemCount - 1; i >= 0; i--)
		{

			oCurItem = oItem.getItem(i);
			if (oCurItem instanceof OisuiQueryTreeItem)
			{
				OisuiQueryTreeItem oQueryTreeItem = (OisuiQueryTreeItem) oCurItem;
				Object oData = oQueryTreeItem.getObject();
				if (oData instanceof OiiiLibraryID)
				{
					OiiiLibraryID oLid = (OiiiLibraryID) oData;
					if (oLid.equals(lid))
					{
						oFoundItem = oCurItem;
					}
					else
					{
						oFoundItem = null;
					}
				}
				else
				{
					oFoundItem = null;
				}
			}
			else
			{
				oFoundItem = findLibNode(oCurItem, lid);
			}

			if (oFoundItem != null)
			{
				break;
			}
		}
		return oFoundItem;
	}

	/**
	 * Like findLibNode, but a library matched by equalsWithMinPlatSet is descended into to find a
	 * query whose internal name equals name. A matching library without that query lets the scan
	 * go on to earlier siblings.
	 */
	private DTreeItem find(DTreeItem oItem, OiiiLibraryID lid, String name)
	{
		DTreeItem oCurItem;
		DTreeItem oFoundItem;
		if (oItem == null || lid == null || name == null)
		{
			return null;
		}
		int nItemCount = oItem.getItemCount();
		oFoundItem = null;
		for (int i = nItemCount - 1; i >= 0; i--)
		{
			oCurItem = oItem.getItem(i);
			if (oCurItem instanceof OisuiQueryTreeItem)
			{
				OisuiQueryTreeItem oQueryTreeItem = (OisuiQueryTreeItem) oCurItem;
				Object oData = oQueryTreeItem.getObject();
				if (oData instanceof OiiiLibraryID)
				{
					
					OiiiLibraryID oLid = (OiiiLibraryID) oData;
					if (oLid.equalsWithMinPlatSet(lid))
					{
						oFoundItem = find(oCurItem, lid, name);
					}
					else
					{
						oFoundItem = null;
					}
				}
				else if (oData instanceof OiilActionInfo)
				{
					OiilActionInfo aInfo = (OiilActionInfo) oData;
					if (aInfo.getInternalName().equals(name))
					{
						oFoundItem = oCurItem;
					}
					else
					{
						oFoundItem = null;
					}
				}
				else
				{
					oFoundItem = null;
				}
			}
			else
			{
				oFoundItem = find(oCurItem, lid, name);
			}
			if (oFoundItem != null)
			{
				break;
			}
		}
		return oFoundItem;
	}

	/**
	 * Focuses the matching node, records it as the selected query when it holds one, expands it,
	 * highlights it and scrolls to it; does nothing when find returns null.
	 */
	public void select(OiiiLibraryID lid, String name, String aName)
	{
		DTreeItem oCurItem = m_treeCatalog.getRoot();
		DTreeItem oSelectedItem = find(oCurItem, lid, name);
		if (oSelectedItem != null)
		{
			OisuaUIHelper.selectTreeItem(m_treeCatalog, oSelectedItem);
			if (oSelectedItem instanceof OisuiQueryTreeItem)
			{
				OisuiQueryTreeItem oQueryTreeItem = (OisuiQueryTreeItem) oSelectedItem;
				Object oData = oQueryTreeItem.getObject();
				if (oData instanceof OiilActionInfo)
				{
					m_oSelectedQuery = (OiilActionInfo) oData;
				}
				selectTreeItem(m_treeCatalog, oQueryTreeItem, true);
				sB.validate();
				m_treeCatalog.setDropHighlightItem(oQueryTreeItem);
				m_treeCatalog.makeVisible(oQueryTreeItem);
			}
		}
	}

	/**
	 * Only opens an empty 800 by 600 frame; no panel is created.
	 */
	public static void main(String[] args)
	{
		java.awt.Frame f = new Frame();
		f.setVisible(true);
		f.setSize(800, 600);
	}
}
