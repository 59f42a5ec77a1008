/*
 * Shows, as two tab pages, the file groups grid and the destination offset page for one install
 * component. setComponent must come before showTab or reset, because both build their pages from
 * m_oComponent; until then the page titles are single spaces. reset removes every page and builds
 * the same pair again. Registered OisuaPropertyChangeListeners get labelChanged with the component
 * when the selection has changed, or is about to change away from either page. apply does nothing
 * and returns 0, and refresh just calls it.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.ewt.tabPanel.TabPanelListener;
import oracle.ewt.tabPanel.TabPanelPage;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisur.OisurTabPanel;

/**
 * Implements the tab panel for File Groups. The panel shows a file groups page and a destination offset page
 * for an OISC component.
 */
public class OisugFilesTab extends OisurTabPanel implements TabPanelListener, OisuaIRefreshable
{
    /**
     * Handles a change in the tab panel selection.
     *
     * @param event
     */
    public void tabPanelSelectionChanged(TabPanelEvent event)
    {
        // Events with any other ID are ignored.
        if(event.getID() != TabPanelEvent.SELECTION_CHANGED)
            return;
        else
        {
            callListeners();
            return;
        }
    }


    /**
     * Handles tab panel selection changing by notifying the listeners when one of the pages is left.
     *
     * @param event
     */
    public void tabPanelSelectionChanging(TabPanelEvent event)
    {

        if(event.getID() != TabPanelEvent.SELECTION_CHANGING)
            return;
        TabPanelPage page = getSelectedPage();
        if(page == null)
        {
            return;
        } else
        {
            // Listeners are notified only when leaving one of the two known pages. The match is by
            // label, so these titles must be the ones passed to addTabPage.
            if(page.getLabel().equals(m_sFileGroupsPageTitle))
                callListeners();
            if(page.getLabel().equals(m_sDestinationOffsetPageTitle))
                callListeners();
            return;
        }
    }

    /**
     * Walks through the registered listeners.
     */
    private void callListeners()
    {
        if(m_oListeners == null)
            return;
        OisuaPropertyChangeListener listener;
        // The loop's update clause clears listener after each call, and every listener gets the
        // same component with a null second argument.
        for(Enumeration enumeration = m_oListeners.elements(); enumeration.hasMoreElements(); listener = null)
        {
            listener = (OisuaPropertyChangeListener)enumeration.nextElement();
            listener.labelChanged(m_oComponent, null);
        }
    }

    public void addPropertyChangeListener(OisuaPropertyChangeListener listener)
    {
        // The vector is created on the first registration, and duplicates are kept, so a listener
        // added twice is notified twice.
        if(m_oListeners == null)
            m_oListeners = new Vector();
        m_oListeners.addElement(listener);
    }

    public void removePropertyChangeListener(OisuaPropertyChangeListener listener)
    {
        if(m_oListeners == null)
            return;
        else
        {
            // removeElement drops only the first matching entry.
            m_oListeners.removeElement(listener);
            return;
        }
    }

    public OisugFilesTab(Frame frame)
    {
        m_oFileGroupsPage = null;
        // These placeholder titles are used until showTab loads the resource strings.
        m_sFileGroupsPageTitle = " ";
        m_sDestinationOffsetPageTitle = " ";
        m_oFrame = frame;
    }

    public void showTab()
    {
        // Both pages are built with the component set at this moment; a later setComponent does
        // not rebuild them.
        m_oFileGroupsPage = new OisugGroupsGrid(m_oComponent);
        m_oDestinationOffsetPage = new OisugDestinationOffsetPage(m_oFrame, m_oComponent);
        m_sFileGroupsPageTitle = OisruUIResourceLoader.getString("S_FILEGROUPS");
        m_sDestinationOffsetPageTitle = OisruUIResourceLoader.getString("S_DESTINATION_OFFSET");
        addTabPage(m_sFileGroupsPageTitle, m_oFileGroupsPage);
        // The handle returned for the destination offset page is kept.
        m_oFilesPage = addTabPage(m_sDestinationOffsetPageTitle, m_oDestinationOffsetPage);
        addTabPanelListener(this);
    }

    /**
     * Removes all tab pages and reset them.
     *
     *
     */
    public void reset()
    {
        // Existing pages are cleared first so the rebuilt pair is not added next to the old one.
        removeAllPages();
        m_oFileGroupsPage = new OisugGroupsGrid(m_oComponent);
        m_oDestinationOffsetPage = new OisugDestinationOffsetPage(m_oFrame, m_oComponent);
        m_sFileGroupsPageTitle = OisruUIResourceLoader.getString("S_FILEGROUPS");
        m_sDestinationOffsetPageTitle = OisruUIResourceLoader.getString("S_DESTINATION_OFFSET");
        addTabPage(m_sFileGroupsPageTitle, m_oFileGroupsPage);
        m_oFilesPage = addTabPage(m_sDestinationOffsetPageTitle, m_oDestinationOffsetPage);
        addTabPanelListener(this);
    }

    private void addPages()
    {
    }

    public void setComponent(OiscsInstallComponent oComponent)
    {
        // Only stores the component; the pages already shown keep the previous one until showTab
        // or reset.
        m_oComponent = oComponent;
    }

    public OiscsInstallComponent getComponent()
    {
        return m_oComponent;
    }

    public int apply()
    {
      // Nothing is written back, and the result is always 0.
      return 0;
    }

    public void refresh()
    {
      apply();
    }


    //***************************************************
    OiscsInstallComponent m_oComponent;
    private OisugGroupsGrid m_oFileGroupsPage;
    private OisugDestinationOffsetPage m_oDestinationOffsetPage;
    Vector m_oListeners;
    Frame m_oFrame;
    private String m_sFileGroupsPageTitle;
    private String m_sDestinationOffsetPageTitle;
    private int m_nCompType;
    private TabPanelPage m_oFilesPage;



}
