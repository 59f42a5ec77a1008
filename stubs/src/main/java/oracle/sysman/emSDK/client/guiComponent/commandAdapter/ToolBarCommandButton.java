// Stand-in for the maker's application framework: a tool bar button that issues a command.
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ToolBarCommandButton extends JButton implements CommandItem
{
  private final String m_sCommand;

  public ToolBarCommandButton(Image icon, String command, String toolTip)
  {
    m_sCommand = command;
    setActionCommand(command);
    if (icon != null)
      setIcon(new ImageIcon(icon));
    else
      setText(toolTip);
    setToolTipText(toolTip);
    setFocusable(false);
  }

  public String getCommand()
  {
    return m_sCommand;
  }
}
