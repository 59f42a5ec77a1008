// Stand-in for the maker's help library: the help context. It holds the books and shows a topic's
// HTML page, or the contents of the books, in a Swing help window.
package oracle.help;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import oracle.help.htmlBrowser.ICEBrowser;
import oracle.help.library.Book;
import oracle.help.navigator.Navigator;
import oracle.help.topicDisplay.TopicDisplayException;

public class Help
{
  private static String s_sEncoding;
  /** Every live help context, so that dialogs can show a topic of a named book. */
  private static final List<Help> s_contexts = new ArrayList<Help>();

  private final Class m_browserClass;
  private final List<Book> m_books = new ArrayList<Book>();
  private final List<Window> m_clients = new ArrayList<Window>();
  private final Navigator[] m_navigators = { new Navigator(Navigator.CONTENTS, "Contents") };
  private Book m_defaultBook;
  private Image m_icon;
  private JFrame m_frame;
  private JEditorPane m_browser;
  private JList m_topicList;

  public Help()
  {
    this(ICEBrowser.class);
  }

  /** browserClass is a JEditorPane that shows the pages. */
  public Help(Class browserClass)
  {
    m_browserClass = browserClass;
    synchronized (s_contexts)
    {
      s_contexts.add(this);
    }
  }

  public static void setHelpEncoding(String encoding)
  {
    s_sEncoding = encoding;
  }

  public void setIconImage(Image image)
  {
    m_icon = image;
    if (m_frame != null)
      m_frame.setIconImage(image);
  }

  public void addBook(Book book)
  {
    if (book != null && !m_books.contains(book))
      m_books.add(book);
  }

  public void removeBook(Book book)
  {
    m_books.remove(book);
    if (m_defaultBook == book)
      m_defaultBook = null;
  }

  public void removeAllBooks()
  {
    m_books.clear();
    m_defaultBook = null;
  }

  public void setDefaultBook(Book book)
  {
    m_defaultBook = book;
  }

  public Navigator[] getAllNavigators()
  {
    return m_navigators.clone();
  }

  public void registerClientWindow(Window w)
  {
    if (w != null)
      m_clients.add(w);
  }

  public void unregisterClientWindow(Window w)
  {
    m_clients.remove(w);
  }

  /** Shows the page of the topic in the help window. */
  public void showTopic(Book book, String topicId) throws TopicDisplayException
  {
    URL url = book == null ? null : book.getTopicURL(topicId);
    if (url == null)
      throw new TopicDisplayException(topicId);
    showWindow();
    showPage(url);
  }

  public void showNavigatorWindow()
  {
    showNavigatorWindow(m_navigators[0]);
  }

  /** Shows the help window with the contents of the books. */
  public void showNavigatorWindow(Navigator navigator)
  {
    showWindow();
    Book book = m_defaultBook != null ? m_defaultBook : (m_books.isEmpty() ? null : m_books.get(0));
    if (book != null && !book.getTopicIDs().isEmpty() && m_browser.getDocument().getLength() == 0)
      showPage(book.getTopicURL(book.getTopicIDs().get(0)));
  }

  public void setVisible(boolean b)
  {
    if (m_frame != null)
      m_frame.setVisible(b);
  }

  public void dispose()
  {
    if (m_frame != null)
      m_frame.dispose();
    m_frame = null;
    synchronized (s_contexts)
    {
      s_contexts.remove(this);
    }
  }

  /** Shows a topic from the first book of a live context that has it (used by dialogs help buttons). */
  public static boolean showHelp(String bookName, String topicId)
  {
    List<Help> contexts;
    synchronized (s_contexts)
    {
      contexts = new ArrayList<Help>(s_contexts);
    }
    for (Help h : contexts)
      for (Book b : h.m_books)
        if (b.getTopicURL(topicId) != null)
          try
          {
            h.showTopic(b, topicId);
            return true;
          }
          catch (TopicDisplayException e)
          {
            // not in this book
          }
    return false;
  }

  private void showPage(URL url)
  {
    if (m_browser instanceof ICEBrowser)
      ((ICEBrowser) m_browser).showURL(url, s_sEncoding);
    else
      try
      {
        m_browser.setPage(url);
      }
      catch (java.io.IOException e)
      {
        m_browser.setText(url + ": " + e.getMessage());
      }
  }

  private void showWindow()
  {
    if (m_frame == null)
    {
      try
      {
        m_browser = (JEditorPane) m_browserClass.getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
        m_browser = new ICEBrowser();
      }
      m_topicList = new JList();
      m_topicList.addListSelectionListener(e -> {
        Object[] sel = (Object[]) m_topicList.getSelectedValue();
        if (!e.getValueIsAdjusting() && sel != null)
          showPage((URL) sel[1]);
      });
      m_topicList.setCellRenderer(new javax.swing.DefaultListCellRenderer()
      {
        public java.awt.Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f)
        {
          return super.getListCellRendererComponent(l, ((Object[]) v)[0], i, s, f);
        }
      });
      m_frame = new JFrame("Help");
      if (m_icon != null)
        m_frame.setIconImage(m_icon);
      JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_topicList),
                                        new JScrollPane(m_browser));
      split.setDividerLocation(200);
      m_frame.getContentPane().add(split, BorderLayout.CENTER);
      m_frame.setSize(760, 560);
      m_frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }
    Vector<Object[]> topics = new Vector<Object[]>();
    for (Book b : m_books)
      for (String id : b.getTopicIDs())
        topics.add(new Object[] { b.getBookTitle() + ": " + id, b.getTopicURL(id) });
    m_topicList.setListData(topics);
    if (!m_clients.isEmpty())
      m_frame.setLocationRelativeTo(m_clients.get(m_clients.size() - 1));
    m_frame.setVisible(true);
    m_frame.toFront();
  }
}
