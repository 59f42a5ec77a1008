// Stand-in for the maker's UI library: one page (label and content) of a TabPanel; a hidden page
// has no tab.
package oracle.ewt.tabPanel;

import java.awt.Component;

public class TabPanelPage
{
  private String m_sLabel;
  private final Component m_content;
  private boolean m_bVisible = true;
  TabPanel m_panel;

  public TabPanelPage(String label, Component content)
  {
    m_sLabel = label;
    m_content = content;
  }

  public String getLabel()
  {
    return m_sLabel;
  }

  public void setLabel(String label)
  {
    m_sLabel = label;
    if (m_panel != null)
      m_panel.pageChanged(this);
  }

  public Component getContent()
  {
    return m_content;
  }

  public boolean isVisible()
  {
    return m_bVisible;
  }

  public void setVisible(boolean visible)
  {
    m_bVisible = visible;
    if (m_panel != null)
      m_panel.pageChanged(this);
  }
}
