/*
 * Holds three tab pages for a patch set, added in this order: its properties, its patch selection
 * and its stage properties. Pages are told apart by comparing their labels with localized resource
 * strings. Before the selection leaves a page, apply validates and saves that page's fields and
 * vetoes the change if they fail. Saving the properties page also tells registered listeners that
 * the label changed. setObject loads the patch set into the pages and hides the stage page for
 * patch sets that are not imported.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.event.Cancelable;
import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchset;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaPatchManager;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisuc.OisucStagePropertiesPanel;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;

/**
 * Tab panel showing the properties of a patch set
 */
public class OisuhPatchSetPropertiesTab extends OisurTabPanel implements TabPanelListener
{
	private OiscsPatchset m_oPatchSet;
	private OisuhPatchSetPropertyPanel m_oPropPagePanel;
	OisuhSetSelectionPanelPage m_oPatchSelectionPanel;
	private OisucStagePropertiesPanel m_oStagePropertiesPanel;
	OisuaPatchManager m_oPatchManager;
	private Vector m_oListeners;
	private Frame m_oFrame;

	private static final int CHANGED = 0;
	/**
	 * Position of the stage page, matching the order in which the constructor adds the pages.
	 */
	private int STAGE_PANEL_INDEX = 2;

	public void tabPanelSelectionChanged(TabPanelEvent e)
	{
		TabPanelPage page = getSelectedPage();

		String sStr = OisruUIResourceLoader.getString("S_COMP_NAME_TTITLE");

		if (page.getLabel().equals(sStr))
		{
			// Reloads the properties page each time it is selected, so it shows the patch set's
			// current values.
			m_oPropPagePanel.setObject(m_oPatchSet, m_oPatchManager);
		}
	}

	public void tabPanelSelectionChanging(TabPanelEvent e)
	{
		if (e.getID() == TabPanelEvent.SELECTION_CHANGING)
		{
			int ret = apply();
			// A return of -1 means a field failed validation; canceling keeps the user on that
			// page.
			if (ret == -1)
				((Cancelable) e).cancel();
		}

	}

	// PropertyChangeListener Utility Methods -------------------------------
	private void callListeners(int evt)
	{
		if (null == m_oListeners)
			return;

		Enumeration e = m_oListeners.elements();
		OisuaPropertyChangeListener l;

		while (e.hasMoreElements())
		{
			l = (OisuaPropertyChangeListener) e.nextElement();

			// Only CHANGED is sent; each listener gets labelChanged with null arguments, which the
			// tree data source answers by refreshing.
			if (evt == CHANGED)
			{
				l.labelChanged(null, null);
			}
		}
	}

	// PropertyChangeListener Interface methods -----------------------------
	public void addPropertyChangeListener(OisuaPropertyChangeListener l)
	{
		if (m_oListeners == null)
			m_oListeners = new Vector();

		// The same listener can be added twice and is then called twice; removeElement drops one
		// occurrence at a time.
		m_oListeners.addElement(l);
	}

	public void removePropertyChangeListener(OisuaPropertyChangeListener l)
	{

		if (null == m_oListeners)
			return;
		m_oListeners.removeElement(l);
	}

	public OisuhPatchSetPropertiesTab(Frame f)
	{
		// Create Component Tab Pages
		m_oPropPagePanel = new OisuhPatchSetPropertyPanel(f);
		String sStr = OisruUIResourceLoader.getString("S_COMP_NAME_TTITLE");
		addTabPage(sStr, m_oPropPagePanel);

		m_oPatchSelectionPanel = new OisuhSetSelectionPanelPage(f, null, false);
		sStr = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SELECTION");
		addTabPage(sStr, m_oPatchSelectionPanel);

		m_oStagePropertiesPanel = new OisucStagePropertiesPanel(f);
		sStr = OisruUIResourceLoader.getString("S_COMP_STAGE_PROPERTIES_TITLE");
		addTabPage(sStr, m_oStagePropertiesPanel);
		addTabPanelListener(this);
		m_oFrame = f;
	}

	public void setObject(Object o, OisuaPatchManager oPatchManager)
	{
		m_oPatchSet = (OiscsPatchset) o;
		m_oPatchManager = oPatchManager;
		m_oPropPagePanel.setObject(o, oPatchManager);
		m_oPatchSelectionPanel.setObject(o, oPatchManager);

		// Show the stage properties only if the patchset
		// is imported
		if (m_oPatchSet != null)
		{
			if (m_oPatchSet.isImported())
			{
				m_oStagePropertiesPanel.setObject(m_oPatchSet);
				m_oStagePropertiesPanel.setEnabled(true);
				m_oStagePropertiesPanel.setVisible(true);
				getPage(STAGE_PANEL_INDEX).setVisible(true);
			}
			else
			{
				m_oStagePropertiesPanel.setVisible(false);
				m_oStagePropertiesPanel.setEnabled(false);
				getPage(STAGE_PANEL_INDEX).setVisible(false);
			}
		}
	}

	public void setObject()
	{
		// Reloads both pages from the stored patch set and manager, so it does nothing until the
		// two-argument setObject has run.
		if (m_oPatchSet != null && m_oPatchManager != null)
		{
			m_oPropPagePanel.setObject(m_oPatchSet, m_oPatchManager);
			m_oPatchSelectionPanel.setObject(m_oPatchSet, m_oPatchManager);
		}
	}

	public OiscsPatchset getObject()
	{
		return m_oPatchSet;
	}

	public OiscsInstallComponent getComponent()
	{
		return null;
	}

	public int apply()
	{
		TabPanelPage page = getSelectedPage();

		String sStr = OisruUIResourceLoader.getString("S_COMP_NAME_TTITLE");

		// Only the selected page is validated and saved; when the stage page is selected, apply
		// does nothing and returns 0.
		if (page.getLabel().equals(sStr))
		{

			// Values are written only after validation passes, and listeners are told only after
			// the write.
			if (-1 == m_oPropPagePanel.validateFields())
				return -1;

			m_oPropPagePanel.setValues();
			callListeners(CHANGED);
		}

		sStr = OisruUIResourceLoader.getString("S_PATCH_SET_WIZ_SELECTION");

		if (page.getLabel().equals(sStr))
		{
			if (-1 == m_oPatchSelectionPanel.validateFields())
				return -1;

			m_oPatchSelectionPanel.setValues();
		}

		return 0;
	}

}
