// Stand-in for the maker's application framework: hears the commands of menus and tool bar buttons.
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.util.EventListener;

public interface CommandListener extends EventListener
{
  void commandIssued(CommandEvent e);
}
