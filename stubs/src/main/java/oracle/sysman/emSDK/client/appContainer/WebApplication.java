// Stand-in for the maker's application framework: the application. init() builds its frame (menu
// bar, tool bar area, status line), start() shows it; closing asks the components first. Help
// books added here are shown from the Help menu.
package oracle.sysman.emSDK.client.appContainer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import oracle.help.Help;
import oracle.help.library.Book;
import oracle.help.library.helpset.HelpSet;
import oracle.sysman.emSDK.client.appComponent.AppComponent;

public class WebApplication extends JPanel
{
  private JFrame m_frame;
  private final JMenuBar m_menuBar = new JMenuBar();
  private final JPanel m_toolBarArea = new JPanel(new BorderLayout());
  private final JLabel m_status = new JLabel(" ");
  private final List<AppComponent> m_components = new ArrayList<AppComponent>();
  private final List<Book> m_books = new ArrayList<Book>();
  private String[] m_args = new String[0];
  private String m_sName = "";
  private Help m_help;
  private boolean m_bProgress;
  private int m_iWidth = 800;
  private int m_iHeight = 600;

  public WebApplication()
  {
    super(new BorderLayout());
  }

  public void setCommandLineArgs(String[] args)
  {
    m_args = args == null ? new String[0] : args.clone();
  }

  public String[] getCommandLineArgs()
  {
    return m_args.clone();
  }

  /** Builds the frame; components are added after this. */
  public void init()
  {
    m_frame = new JFrame(m_sName);
    m_frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    m_frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        exit();
      }
    });
    m_frame.setJMenuBar(m_menuBar);
    m_status.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
    JPanel root = new JPanel(new BorderLayout());
    root.add(m_toolBarArea, BorderLayout.NORTH);
    root.add(this, BorderLayout.CENTER);
    root.add(m_status, BorderLayout.SOUTH);
    m_frame.setContentPane(root);
  }

  /** Adds the Help menu and shows the frame. */
  public void start()
  {
    JMenu help = new JMenu("Help");
    JMenuItem contents = new JMenuItem("Contents");
    contents.addActionListener(e -> showHelpContents());
    help.add(contents);
    for (final AppComponent c : m_components)
    {
      JMenuItem about = new JMenuItem(c.aboutText());
      about.addActionListener(e -> c.about());
      help.add(about);
    }
    m_menuBar.add(help);
    m_frame.setSize(m_iWidth, m_iHeight);
    m_frame.validate();
    m_frame.setVisible(true);
  }

  public Frame getFrame()
  {
    return m_frame;
  }

  public void setApplicationName(String name)
  {
    m_sName = name == null ? "" : name;
    if (m_frame != null)
      m_frame.setTitle(m_sName);
  }

  public void setFrameSize(int width, int height)
  {
    m_iWidth = width;
    m_iHeight = height;
    if (m_frame != null)
      m_frame.setSize(width, height);
  }

  /** Whether a progress window is shown while the application starts (kept as a flag). */
  public void showProgressDialog(boolean show)
  {
    m_bProgress = show;
  }

  public void showStatus(String text)
  {
    m_status.setText(text == null || text.length() == 0 ? " " : text);
  }

  public void addApplicationComponent(AppComponent c)
  {
    m_components.add(c);
    add(c, BorderLayout.CENTER);
    c.startClient();
    revalidate();
  }

  public void addMenu(JMenu menu)
  {
    m_menuBar.add(menu);
    m_menuBar.revalidate();
  }

  public void setToolBar(JToolBar toolBar)
  {
    m_toolBarArea.removeAll();
    if (toolBar != null)
      m_toolBarArea.add(toolBar, BorderLayout.CENTER);
    m_toolBarArea.revalidate();
  }

  public void setToolBarVisible(boolean b)
  {
    m_toolBarArea.setVisible(b);
  }

  public void setStatusBarVisible(boolean b)
  {
    m_status.setVisible(b);
  }

  /**
   * Adds a help set found through the named class: pathPattern, with {0} standing for a locale
   * suffix ("_de_DE", "_de", ""), is the folder of baseName.hs.
   */
  public void addHelpBook(String className, String pathPattern, String baseName, String bookName)
  {
    try
    {
      Class cl = Class.forName(className);
      Locale l = Locale.getDefault();
      for (String suffix : new String[] { "_" + l, "_" + l.getLanguage(), "" })
      {
        String path = MessageFormat.format(pathPattern, suffix) + "/" + baseName + ".hs";
        if (cl.getResource(path) != null)
        {
          m_books.add(new HelpSet(cl, path));
          return;
        }
      }
    }
    catch (Exception e)
    {
      // the application runs without that book
    }
  }

  private void showHelpContents()
  {
    if (m_help == null)
      m_help = new Help();
    for (Book b : m_books)
      m_help.addBook(b);
    m_help.registerClientWindow(m_frame);
    m_help.showNavigatorWindow();
  }

  /** Closes the application when every component allows it. */
  public void exit()
  {
    for (AppComponent c : m_components)
      if (!c.isExitAllowed())
        return;
    for (AppComponent c : m_components)
      c.destroy();
    if (m_frame != null)
      m_frame.dispose();
    System.exit(0);
  }
}
