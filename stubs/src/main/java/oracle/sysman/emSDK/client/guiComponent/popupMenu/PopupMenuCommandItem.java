// Stand-in for the maker's application framework: an item of a tree node's popup menu that issues
// a command through the application's command adapter.
package oracle.sysman.emSDK.client.guiComponent.popupMenu;

import javax.swing.JMenuItem;

import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandAdapter;
import oracle.sysman.emSDK.client.guiComponent.commandAdapter.CommandItem;

public class PopupMenuCommandItem extends JMenuItem implements CommandItem
{
  private final String m_sCommand;

  public PopupMenuCommandItem(String label, String command)
  {
    super(label);
    m_sCommand = command;
    setActionCommand(command);
    addActionListener(e -> {
      CommandAdapter a = CommandAdapter.getCommandAdapter();
      if (a != null)
        a.actionPerformed(e);
    });
  }

  public String getCommand()
  {
    return m_sCommand;
  }
}
