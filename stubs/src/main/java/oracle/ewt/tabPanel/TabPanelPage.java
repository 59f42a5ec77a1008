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

  public Component getContent()
  {
    return m_content;
  }

  public boolean isEnabled()
  {
    int i = m_panel == null ? -1 : m_panel.indexOfComponent(m_content);
    return i < 0 || m_panel.isEnabledAt(i);
  }

  public void setEnabled(boolean enabled)
  {
    int i = m_panel == null ? -1 : m_panel.indexOfComponent(m_content);
    if (i >= 0)
      m_panel.setEnabledAt(i, enabled);
  }

  public boolean isSelected()
  {
    return m_panel != null && m_panel.getSelectedPage() == this;
  }

  /** Selects this page in its panel (listeners may cancel). */
  public void setSelected(boolean selected)
  {
    if (selected && m_panel != null)
      m_panel.selectPage(this);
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
