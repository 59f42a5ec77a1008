/*
 * Builds a files tab with no parent, gives it a component, registers a listener that records the
 * component of each labelChanged call, and fires a selection-changed event. It expects exactly one
 * labelChanged call, carrying the tab's component.
 */
package oracle.sysman.ois.oisu.oisug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.ewt.tabPanel.TabPanelEvent;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;

/** The files tab tells its listeners when its selected page changes. */
class OisugFilesTabTest
{
  @Test
  void aSelectionChangeReachesTheListeners()
  {
    OisugFilesTab oTab = new OisugFilesTab(null);
    OiscsInstallComponent oComp = new OiscsInstallComponent();
    oTab.setComponent(oComp);
    List<Object> heard = new ArrayList<Object>();
    oTab.addPropertyChangeListener(new OisuaPropertyChangeListener()
    {
      public void itemAdded(OiscsInstallComponent c, Object data) { }
      public void itemDeleted(OiscsInstallComponent c, Object data) { }
      public void labelChanged(OiscsInstallComponent c, Object data)
      {
        heard.add(c);
      }
    });

    // The event names the tab itself as its source, with null as the third argument.
    oTab.tabPanelSelectionChanged(new TabPanelEvent(oTab, TabPanelEvent.SELECTION_CHANGED, null));

    assertEquals(List.of(oComp), heard);
  }
}
