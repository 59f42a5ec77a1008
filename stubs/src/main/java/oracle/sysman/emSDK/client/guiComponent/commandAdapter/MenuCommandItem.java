// Stand-in for the maker's application framework: a menu item that issues a command.
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import javax.swing.JMenuItem;

public class MenuCommandItem extends JMenuItem implements CommandItem
{
  private final String m_sCommand;

  public MenuCommandItem(String label, String command)
  {
    super(label);
    m_sCommand = command;
    setActionCommand(command);
  }

  public String getCommand()
  {
    return m_sCommand;
  }

  public String getLabel()
  {
    return getText();
  }
}
