// Stand-in for the maker's application framework: the right-hand side showing one detail component.
package oracle.sysman.emSDK.client.appComponent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class TreeDetailPanel extends JPanel
{
  private Component m_shown;

  public TreeDetailPanel()
  {
    super(new BorderLayout());
  }

  /** Shows the component in place of the one shown before. */
  public void showComponent(Component c)
  {
    if (c == m_shown && c != null && c.getParent() == this)
      return;
    removeAll();
    m_shown = c;
    if (c != null)
    {
      add(c, BorderLayout.CENTER);
      c.setVisible(true);
    }
    revalidate();
    repaint();
  }

  /** Shows a grid widget (the component holding a grid). */
  public void showGridPanel(Component grid)
  {
    showComponent(grid);
  }

  public Component getShownComponent()
  {
    return m_shown;
  }
}
