// Stand-in for the maker's application framework: puts menus and a tool bar into the application
// frame and turns their actions into commands for the command listeners.
package oracle.sysman.emSDK.client.guiComponent.commandAdapter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.EventListenerList;

import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.ewt.toolBar.ToolBar;
import oracle.sysman.emSDK.client.appContainer.WebApplication;

public class CommandAdapter implements ActionListener
{
  private static CommandAdapter s_last;
  private final WebApplication m_app;
  private final EventListenerList m_listeners = new EventListenerList();

  public CommandAdapter(WebApplication app)
  {
    m_app = app;
    s_last = this;
  }

  /** The adapter of the running application (the last one made). */
  public static CommandAdapter getCommandAdapter()
  {
    return s_last;
  }

  public void addMenus(LWMenu[] menus)
  {
    for (LWMenu m : menus)
      if (m != null)
      {
        wire(m);
        m_app.addMenu(m);
      }
  }

  private void wire(JMenu menu)
  {
    for (Component c : menu.getMenuComponents())
      if (c instanceof JMenu)
        wire((JMenu) c);
      else if (c instanceof JMenuItem && c instanceof CommandItem)
        attach((JMenuItem) c);
  }

  public void addToolBar(ToolBar toolBar)
  {
    for (Component c : toolBar.getComponents())
      if (c instanceof javax.swing.AbstractButton && c instanceof CommandItem)
        attach((javax.swing.AbstractButton) c);
    m_app.setToolBar(toolBar);
  }

  /** Makes the button issue its command through this adapter (once). */
  public void attach(javax.swing.AbstractButton b)
  {
    b.removeActionListener(this);
    b.addActionListener(this);
  }

  public void addCommandListener(CommandListener l)
  {
    m_listeners.add(CommandListener.class, l);
  }

  public void actionPerformed(ActionEvent e)
  {
    issue(new CommandEvent(e));
  }

  public void issue(CommandEvent e)
  {
    for (CommandListener l : m_listeners.getListeners(CommandListener.class))
      l.commandIssued(e);
  }
}
