// Stand-in for the maker's application framework: a component of a WebApplication. The
// application calls initClient when adding it, asks isExitAllowed before closing and calls
// destroy at the end.
package oracle.sysman.emSDK.client.appComponent;

import javax.swing.JMenu;

import oracle.ewt.lwAWT.LWContainer;
import oracle.ewt.lwAWT.lwMenu.LWMenu;
import oracle.sysman.emSDK.client.appContainer.WebApplication;

public abstract class AppComponent extends LWContainer
{
  private final WebApplication m_app;
  private LWMenu m_viewMenu;

  public AppComponent(WebApplication app)
  {
    m_app = app;
  }

  public WebApplication getContainer()
  {
    return m_app;
  }

  protected void initClient()
  {
  }

  /** Called by the application when it adds the component. */
  public final void startClient()
  {
    initClient();
  }

  public boolean isExitAllowed()
  {
    return true;
  }

  public void destroy()
  {
  }

  /** Label of the Help menu's About item. */
  protected String getAboutMenuText()
  {
    return "About";
  }

  protected void showAboutBox()
  {
  }

  public void addMenu(JMenu menu)
  {
    m_app.addMenu(menu);
  }

  /** The View menu (tool bar and status bar on and off), the same every time. */
  public LWMenu getDefaultViewMenu()
  {
    if (m_viewMenu == null)
    {
      m_viewMenu = new LWMenu("View");
      javax.swing.JCheckBoxMenuItem tb = new javax.swing.JCheckBoxMenuItem("Tool Bar", true);
      tb.addActionListener(e -> m_app.setToolBarVisible(tb.isSelected()));
      javax.swing.JCheckBoxMenuItem sb = new javax.swing.JCheckBoxMenuItem("Status Bar", true);
      sb.addActionListener(e -> m_app.setStatusBarVisible(sb.isSelected()));
      m_viewMenu.add(tb);
      m_viewMenu.add(sb);
    }
    return m_viewMenu;
  }

  /** Called by the application for its Help menu's About item. */
  public void about()
  {
    showAboutBox();
  }

  public String aboutText()
  {
    return getAboutMenuText();
  }
}
