// Stand-in for the maker's application framework: a command issued by a menu item or button.
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.awt.event.ActionEvent;
import java.util.EventObject;

public class CommandEvent extends EventObject
{
  private final String m_sCommand;
  private final Object m_item;

  public CommandEvent(Object source, String command, Object item)
  {
    super(source);
    m_sCommand = command;
    m_item = item;
  }

  /** From a plain action: its source is the item, its action command the command. */
  public CommandEvent(ActionEvent evt)
  {
    this(evt.getSource(), evt.getSource() instanceof CommandItem ? ((CommandItem) evt.getSource()).getCommand()
         : evt.getActionCommand(), evt.getSource());
  }

  public String getCommand()
  {
    return m_sCommand;
  }

  public Object getCommandItem()
  {
    return m_item;
  }
}
