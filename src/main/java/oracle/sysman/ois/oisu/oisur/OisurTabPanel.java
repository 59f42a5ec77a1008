/*
 * A tab panel whose setEnabled also enables or disables the content component of every page.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Component;

import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.tabPanel.TabPanelPage;

/**
 * Base of the tabbed detail panels; disabling it disables its pages' controls.
 */
public class OisurTabPanel extends TabPanel implements OisurEnableDetailListener
{
  /**
   * Adds a page with the label showing the component.
   */
  public TabPanelPage addTabPage(String sLabel, Component oContent)
  {
    return addPage(sLabel, oContent);
  }

  public void setEnabled(boolean bEnable)
  {
    super.setEnabled(bEnable);
    // Pages without content are skipped. The pages are read from the panel again on each call, so
    // pages added later are covered too.
    for (int i = 0; i < getPageCount(); i++)
      if (getPage(i).getContent() != null)
        getPage(i).getContent().setEnabled(bEnable);
  }
}
