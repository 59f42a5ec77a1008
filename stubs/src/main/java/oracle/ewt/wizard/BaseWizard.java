// Stand-in for the maker's UI library: the wizard panel. It shows one enabled page at a time with
// Back, Next, Finish, Cancel and Help buttons; Next and Finish first let the page's validate
// listeners check it.
package oracle.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.event.EventListenerList;

public abstract class BaseWizard extends JPanel
{
  private final CardLayout m_cards = new CardLayout();
  private final JPanel m_pageArea = new JPanel(m_cards);
  private final List<WizardPage> m_shown = new ArrayList<WizardPage>();
  private final EventListenerList m_wizardListeners = new EventListenerList();
  protected final JButton m_back = new JButton("< Back");
  protected final JButton m_next = new JButton("Next >");
  protected final JButton m_finish = new JButton("Finish");
  protected final JButton m_apply = new JButton("Apply");
  protected final JButton m_cancel = new JButton("Cancel");
  protected final JButton m_help = new JButton("Help");
  private WizardPage m_selected;
  private boolean m_bCanApply = true;
  private boolean m_bMustFinish;
  private String m_sHelpBook;
  private String m_sHelpTopic;

  protected BaseWizard()
  {
    super(new BorderLayout());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (JButton b : new JButton[] { m_help, m_back, m_next, m_apply, m_finish, m_cancel })
      buttons.add(b);
    JPanel south = new JPanel(new BorderLayout());
    south.add(new JSeparator(), BorderLayout.NORTH);
    south.add(buttons, BorderLayout.CENTER);
    add(m_pageArea, BorderLayout.CENTER);
    add(south, BorderLayout.SOUTH);
    m_back.addActionListener(e -> back());
    m_next.addActionListener(e -> next());
    m_finish.addActionListener(e -> finish());
    m_cancel.addActionListener(e -> cancel());
    m_apply.addActionListener(e -> fire(WizardEvent.WIZARD_APPLY_STATE));
    m_help.addActionListener(e -> {
      if (m_sHelpTopic != null)
        oracle.help.Help.showHelp(m_sHelpBook, m_sHelpTopic);
    });
  }

  /** Adds a page at the end; only wizards built from single pages take them. */
  public void addPage(WizardPage page)
  {
    throw new UnsupportedOperationException("this wizard takes its pages from a sequence");
  }

  /** The pages of the wizard in their order, enabled or not. */
  protected abstract List<WizardPage> getPages();

  List<WizardPage> enabledPages()
  {
    List<WizardPage> l = new ArrayList<WizardPage>();
    for (WizardPage p : getPages())
    {
      p.m_wizard = this;
      if (p.isEnabled())
        l.add(p);
    }
    return l;
  }

  public WizardPage getSelectedPage()
  {
    if (m_selected == null)
    {
      List<WizardPage> l = enabledPages();
      if (!l.isEmpty())
        show(l.get(0), false);
    }
    return m_selected;
  }

  /** Shows the page and tells the listeners. */
  public void selectPage(WizardPage page)
  {
    show(page, true);
  }

  private void show(WizardPage page, boolean notify)
  {
    if (page == null)
      return;
    page.m_wizard = this;
    if (!m_shown.contains(page))
    {
      m_shown.add(page);
      m_pageArea.add(page.getView(), String.valueOf(System.identityHashCode(page)));
    }
    m_selected = page;
    m_cards.show(m_pageArea, String.valueOf(System.identityHashCode(page)));
    enableButtons();
    revalidate();
    repaint();
    if (notify)
      fire(WizardEvent.WIZARD_SELECTION_CHANGED);
  }

  public void addNotify()
  {
    super.addNotify();
    if (m_selected == null)
      getSelectedPage();
  }

  public void addWizardListener(WizardListener l)
  {
    m_wizardListeners.add(WizardListener.class, l);
  }

  public void setCanApply(boolean b)
  {
    m_bCanApply = b;
    enableButtons();
  }

  /** While set, Finish stays off until the last page. */
  public void setMustFinish(boolean b)
  {
    m_bMustFinish = b;
    enableButtons();
  }

  public void setHelpBook(String book)
  {
    m_sHelpBook = book;
  }

  public void setHelpTopic(String topic)
  {
    m_sHelpTopic = topic;
  }

  /** Sets the buttons for the selected page. */
  public void enableButtons()
  {
    List<WizardPage> l = enabledPages();
    int i = l.indexOf(m_selected);
    boolean last = i == l.size() - 1;
    m_back.setEnabled(i > 0);
    m_next.setEnabled(i >= 0 && !last);
    m_finish.setEnabled(!m_bMustFinish || last);
    m_apply.setVisible(m_bCanApply);
    m_help.setVisible(m_sHelpTopic != null);
  }

  public void back()
  {
    List<WizardPage> l = enabledPages();
    int i = l.indexOf(m_selected);
    if (i > 0)
      show(l.get(i - 1), true);
  }

  public void next()
  {
    WizardPage page = getSelectedPage();
    if (page == null || !page.validatePage(this))
      return;
    List<WizardPage> l = enabledPages();
    int i = l.indexOf(page);
    if (i >= 0 && i < l.size() - 1)
      show(l.get(i + 1), true);
  }

  public void finish()
  {
    WizardPage page = getSelectedPage();
    if (page != null && !page.validatePage(this))
      return;
    fire(WizardEvent.WIZARD_FINISHED);
  }

  public void cancel()
  {
    fire(WizardEvent.WIZARD_CANCELED);
  }

  private void fire(int id)
  {
    WizardEvent e = new WizardEvent(this, id, m_selected);
    for (WizardListener l : m_wizardListeners.getListeners(WizardListener.class))
      switch (id)
      {
        case WizardEvent.WIZARD_SELECTION_CHANGED: l.wizardSelectionChanged(e); break;
        case WizardEvent.WIZARD_FINISHED: l.wizardFinished(e); break;
        case WizardEvent.WIZARD_CANCELED: l.wizardCanceled(e); break;
        default: l.wizardApplyState(e);
      }
  }
}
