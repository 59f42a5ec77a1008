/*
 * Hosts one wizard page at a time in the main frame and blocks the installer's flow in doModal
 * until a button handler calls finish with a result. A card layout swaps the content: showPage and
 * showWizElem fill the page card, while showProgress flips to the progress card and reveals Stop.
 * ProgressListener feeds the progress card from install callbacks. Every Swing change goes through
 * runOnEDT, so calls from other threads only queue it. The page count, raised by doModal and
 * lowered on Back, decides together with the view-only flag whether restoreButtons enables Back.
 */
package oracle.sysman.oii.oiif.oiifw;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifm.OiifmMainFrame;
import oracle.sysman.oii.oiif.oiifp.OiifpWizPanel;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressPhases;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressUIListener;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * The install wizard: a title, the current page (a wizard panel or the
 * progress of the install) and the buttons. Buttons are known by number:
 * 0 Stop, 1 Installed Products, 2 Back, 4 Next, 8 Exit, 16 Help. doModal
 * waits for the user to leave the page.
 */
public class OiifwWizDialog extends JPanel implements WindowListener
{
  private static final Logger _logger = Logger.getLogger(OiifwWizDialog.class.getName());

  /**
   * Used as keys of m_buttons and m_navState; only their distinctness matters.
   */
  public static final int STOP = 0;
  public static final int INSTALLED_PRODUCTS = 1;
  public static final int BACK = 2;
  public static final int NEXT = 4;
  public static final int EXIT = 8;
  public static final int HELP = 16;

  /** doModal results */
  public static final int RESULT_NEXT = 0;
  public static final int RESULT_BACK = 1;
  public static final int RESULT_EXIT = 3;

  private static final String PAGE_CARD = "page";
  private static final String PROGRESS_CARD = "progress";

  private OiifmMainFrame m_frame;
  private JLabel m_title = new JLabel(" ");
  private JPanel m_content = new JPanel(new CardLayout());
  private JPanel m_pageHolder = new JPanel(new BorderLayout());
  private Component m_page = null;
  private Component m_firstPanel = null;
  /**
   * Insertion order (Help, Installed Products, Back, Next, Stop, Exit, as the constructor adds
   * them) is the order disableButtons and restoreButtons walk.
   */
  private Map<Integer, JButton> m_buttons = new LinkedHashMap<Integer, JButton>();
  /**
   * The enabled state restoreButtons gives each button; it starts true for every button except
   * Stop.
   */
  private Map<Integer, Boolean> m_navState = new LinkedHashMap<Integer, Boolean>();

  private OiifwWizActionListener m_listener = null;
  /**
   * Guards m_result and m_cancel between the thread waiting in doModal and the event thread that
   * calls finish.
   */
  private final Object m_lock = new Object();
  /**
   * -1 while the page is open; finish stores a RESULT_ value, which ends the wait.
   */
  private int m_result = -1;
  private OiifbCancelException m_cancel = null;
  /**
   * Set only while doModal blocks on the event thread, so that finish knows to exit the secondary
   * loop.
   */
  private SecondaryLoop m_loop = null;
  private boolean m_bViewOnly = false;
  private boolean m_bFirstPopDone = false;
  /**
   * Pages shown since the last reset; restoreButtons enables Back only while this is above zero.
   */
  private int m_nPageCount = 0;
  private Window m_splash = null;
  private boolean m_bExitConfirm = true;

  // progress page
  private JLabel m_status = new JLabel(" ");
  private JLabel m_component = new JLabel(" ");
  private JProgressBar m_bar = new JProgressBar(0, 100);
  private ProgressListener m_progress = new ProgressListener();

  public OiifwWizDialog(OiifmMainFrame frame)
  {
    super(new BorderLayout(5, 5));
    m_frame = frame;
    setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    setPreferredSize(new Dimension(760, 520));
    m_title.setFont(m_title.getFont().deriveFont(Font.BOLD, 16f));
    add(m_title, BorderLayout.NORTH);

    JPanel progress = new JPanel(new BorderLayout(5, 5));
    JPanel lines = new JPanel(new java.awt.GridLayout(3, 1, 5, 5));
    lines.add(m_status);
    lines.add(m_bar);
    lines.add(m_component);
    m_bar.setStringPainted(true);
    progress.add(lines, BorderLayout.NORTH);
    m_content.add(m_pageHolder, PAGE_CARD);
    m_content.add(progress, PROGRESS_CARD);
    add(m_content, BorderLayout.CENTER);

    JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    addButton(left, HELP, "S_HELP", "Help");
    addButton(left, INSTALLED_PRODUCTS, "S_INSTALLED_PRODUCTS", "Installed Products...");
    addButton(right, BACK, "S_BACK", "Back");
    addButton(right, NEXT, "S_NEXT", "Next");
    addButton(right, STOP, "S_STOP_INSTALLATION", "Stop Installation");
    addButton(right, EXIT, "S_EXIT", "Exit");
    JPanel buttons = new JPanel(new BorderLayout());
    buttons.add(left, BorderLayout.WEST);
    buttons.add(right, BorderLayout.EAST);
    add(buttons, BorderLayout.SOUTH);
    // Stop starts disabled and hidden; it appears only with the progress card.
    for (Integer id : m_buttons.keySet())
      m_navState.put(id, Boolean.valueOf(id.intValue() != STOP));
    m_buttons.get(STOP).setVisible(false);
  }

  private static String text(String sKey, String sDefault)
  {
    try
    {
      String s = OiixResourceBundle.getString(sKey);
      // Falls back to the default when the bundle returns null, an empty string or the key itself,
      // or throws.
      return (s == null || s.length() == 0 || s.equals(sKey)) ? sDefault : s;
    }
    catch (RuntimeException e)
    {
      return sDefault;
    }
  }

  private void addButton(JPanel panel, final int id, String sKey, String sDefault)
  {
    JButton b = new JButton(text(sKey, sDefault));
    // The component name is "button" plus the id, e.g. button4 for Next.
    b.setName("button" + id);
    b.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onButton(id);
      }
    });
    m_buttons.put(Integer.valueOf(id), b);
    panel.add(b);
  }

  private JButton button(int id)
  {
    return m_buttons.get(Integer.valueOf(id));
  }

  public OiifmMainFrame getMainFrame()
  {
    return m_frame;
  }

  /** the handler of the buttons; one at a time */
  public void addWizardActionListener(OiifwWizActionListener l)
  {
    m_listener = l;
  }

  public void setTitle(final String sTitle)
  {
    runOnEDT(new Runnable()
    {
      public void run()
      {
        // A single space rather than empty text keeps the label's height; for null the frame title
        // is left unchanged.
        m_title.setText(sTitle == null ? " " : sTitle);
        if (m_frame != null && sTitle != null)
          m_frame.setTitle(sTitle);
      }
    });
  }

  /**
   * Shows the panel of the wizard element: its panel class
   * (getWizPanelClassName) when that is a wizard panel, else the generic one.
   */
  public void showWizElem(final OiifbWizChainDlgElem elem)
  {
    // The panel is built on the calling thread; only showing it goes to the event thread.
    OiifpWizPanel panel = OiifpWizPanel.createPanel(elem);
    showPage(panel);
  }

  /** shows a page */
  public void showPage(final Component page)
  {
    runOnEDT(new Runnable()
    {
      public void run()
      {
        m_pageHolder.removeAll();
        // m_page changes only when this runs, so from another thread getPage and a Next press can
        // still see the old page until then.
        m_page = page;
        if (page != null)
          m_pageHolder.add(page, BorderLayout.CENTER);
        ((CardLayout)m_content.getLayout()).show(m_content, PAGE_CARD);
        // Leaving the progress card always hides Stop, which makes windowClosing and
        // updateCancelLabel treat the dialog as not installing.
        m_buttons.get(STOP).setVisible(false);
        revalidate();
        repaint();
      }
    });
  }

  public Component getPage()
  {
    return m_page;
  }

  /**
   * The first page of the session; clearing it (a new session follows) makes
   * the next page shown the first one again, without Back.
   */
  public void setFirstPanel(Component first)
  {
    m_firstPanel = first;
    // Clearing also resets the page count, so restoreButtons turns Back off until a later doModal
    // raises it.
    if (first == null)
      m_nPageCount = 0;
  }

  /** shows the progress of the install */
  public void showProgress()
  {
    runOnEDT(new Runnable()
    {
      public void run()
      {
        ((CardLayout)m_content.getLayout()).show(m_content, PROGRESS_CARD);
        m_buttons.get(STOP).setVisible(true);
        revalidate();
        repaint();
      }
    });
  }

  public OiifrProgressActionListener getProgressListener()
  {
    return m_progress;
  }

  /**
   * Waits until the user leaves the page: 0 Next, 1 Back, 3 Exit.
   * @throws OiifbCancelException when the page's handler cancels
   */
  public int doModal() throws OiifbCancelException
  {
    // Marks that a page has been shown; nothing in this class clears the flag.
    m_bFirstPopDone = true;
    // The first page is whatever page is shown when doModal first runs after a reset.
    if (m_firstPanel == null)
      m_firstPanel = m_page;
    m_nPageCount++;
    // Showing the frame also disposes any splash window.
    showFrame();
    synchronized (m_lock)
    {
      // Clears the previous page's outcome, so an old result can't end this wait.
      m_result = -1;
      m_cancel = null;
    }
    if (EventQueue.isDispatchThread())
    {
      // On the event thread a secondary loop keeps dispatching events, so the buttons still work
      // while this call blocks; finish exits the loop.
      m_loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
      m_loop.enter();
      m_loop = null;
    }
    else
    {
      synchronized (m_lock)
      {
        // Off the event thread the caller sleeps on m_lock until finish stores a result and
        // notifies.
        while (m_result < 0)
        {
          try
          {
            m_lock.wait();
          }
          catch (InterruptedException e)
          {
            // An interrupt restores the thread's flag and ends the page as Exit.
            Thread.currentThread().interrupt();
            m_result = RESULT_EXIT;
          }
        }
      }
    }
    synchronized (m_lock)
    {
      // A cancel raised by the page's handler is thrown to the caller in place of a result.
      if (m_cancel != null)
        throw m_cancel;
      // Back subtracts two: one for this page's own increment and one for the page returned to,
      // whose doModal adds it back. Pages A then B give counts 1 and 2; Back on B leaves 0, and
      // showing A again gives 1.
      if (m_result == RESULT_BACK && m_nPageCount > 0)
        m_nPageCount -= 2;
      return m_result;
    }
  }

  private void finish(int result, OiifbCancelException cancel)
  {
    synchronized (m_lock)
    {
      m_result = result;
      m_cancel = cancel;
      // notifyAll wakes a thread waiting in doModal; the loop exit below covers the event-thread
      // case.
      m_lock.notifyAll();
    }
    if (m_loop != null)
      m_loop.exit();
  }

  private void showFrame()
  {
    hideSplashScr();
    if (m_frame != null && !m_frame.isVisible())
    {
      runOnEDT(new Runnable()
      {
        public void run()
        {
          m_frame.setVisible(true);
        }
      });
    }
  }

  /** what the buttons do */
  void onButton(int id)
  {
    OiifwWizActionListener l = m_listener;
    try
    {
      switch (id)
      {
        case NEXT:
          // A wizard panel that rejects its values keeps the user on the page without asking the
          // listener.
          if (m_page instanceof OiifpWizPanel && !((OiifpWizPanel)m_page).saveValues())
            return;
          // With no listener, Next and Back always leave the page.
          if (l == null || l.onNext())
            finish(RESULT_NEXT, null);
          break;
        case BACK:
          if (l == null || l.onBack())
            finish(RESULT_BACK, null);
          break;
        case HELP:
          if (l != null)
            l.onHelp();
          break;
        case INSTALLED_PRODUCTS:
          if (l != null)
          {
            // The listener is told to prepare, then receives an empty list.
            l.onViewSetup();
            l.onView(new Vector());
          }
          break;
        case STOP:
          onStop(l);
          break;
        case EXIT:
          onExit(l);
          break;
        default:
          break;
      }
    }
    catch (OiifbCancelException e)
    {
      // A cancel from onNext ends the page as Exit and is handed to doModal, which throws it.
      finish(RESULT_EXIT, e);
    }
  }

  private void onStop(OiifwWizActionListener l)
  {
    // Only a listener that is also an OiifrProgressUIListener hears of the stop, and it is told to
    // cancel before the question is asked.
    OiifrProgressUIListener ui = (l instanceof OiifrProgressUIListener) ? (OiifrProgressUIListener)l : null;
    if (ui != null)
      ui.onCancel();
    int ans = JOptionPane.showConfirmDialog(this, text("S_STOP_INSTALL_CONFIRM",
                                              "Do you want to stop this installation?"),
                                            text("S_STOP_INSTALLATION", "Stop Installation"),
                                            JOptionPane.YES_NO_OPTION);
    if (ui != null)
    {
      // Yes confirms the cancel; No or closing the question resumes. Stop itself never calls
      // finish, so doModal keeps waiting.
      if (ans == JOptionPane.YES_OPTION)
        ui.onCancelConfirm(true);
      else
        ui.onResume();
    }
  }

  /** whether Exit asks before leaving */
  public void setExitConfirmation(boolean b)
  {
    m_bExitConfirm = b;
  }

  private void onExit(OiifwWizActionListener l)
  {
    if (l != null)
      l.onExit();
    // With confirmation off, Exit counts as Yes at once; closing the question counts as No and
    // leads to onExitCancel.
    int ans = !m_bExitConfirm ? JOptionPane.YES_OPTION
      : JOptionPane.showConfirmDialog(this, text("S_EXIT_CONFIRM", "Do you really want to exit?"),
                                      text("S_EXIT", "Exit"), JOptionPane.YES_NO_OPTION);
    if (ans == JOptionPane.YES_OPTION)
    {
      if (l != null)
        l.onExitConfirm();
      finish(RESULT_EXIT, null);
    }
    else if (l != null)
      l.onExitCancel();
  }

  /** presses Next, as the user would */
  public void onNext()
  {
    // The press is queued on the event thread and takes the same path as a click, including
    // saveValues.
    runOnEDT(new Runnable()
    {
      public void run()
      {
        onButton(NEXT);
      }
    });
  }

  /** shows the installed products */
  public void onView()
  {
    // Unlike the Installed Products button, this skips onViewSetup.
    if (m_listener != null)
      m_listener.onView(new Vector());
  }

  /**
   * Enables or disables a button.
   * @return whether it was enabled before
   */
  public boolean setEnabledButton(final int id, final boolean bEnabled)
  {
    final JButton b = button(id);
    if (b == null)
      return false;
    // The previous state is read on the calling thread before the change is queued.
    boolean bOld = b.isEnabled();
    runOnEDT(new Runnable()
    {
      public void run()
      {
        b.setEnabled(bEnabled);
      }
    });
    return bOld;
  }

  /** the state restoreButtons gives the button on this page */
  public void setNavButtonState(int id, boolean bEnabled)
  {
    // Takes effect only at the next restoreButtons.
    m_navState.put(Integer.valueOf(id), Boolean.valueOf(bEnabled));
  }

  public void disableButtons()
  {
    // m_navState is left untouched, so restoreButtons can bring back the page's states.
    for (Integer id : m_buttons.keySet())
      setEnabledButton(id.intValue(), false);
  }

  /** gives each button its page state; Back stays off on the first page */
  public void restoreButtons()
  {
    for (Map.Entry<Integer, Boolean> e : m_navState.entrySet())
    {
      boolean b = e.getValue().booleanValue();
      // Back is forced off in view-only mode or while the page count is zero or less; otherwise it
      // takes its stored state.
      if (e.getKey().intValue() == BACK && (m_bViewOnly || m_nPageCount <= 0))
        b = b && !m_bViewOnly && m_nPageCount > 0;
      setEnabledButton(e.getKey().intValue(), b);
    }
  }

  public void setFocusToButton(int id)
  {
    final JButton b = button(id);
    if (b != null)
      runOnEDT(new Runnable()
      {
        public void run()
        {
          b.requestFocusInWindow();
        }
      });
  }

  public void setViewOnly(boolean bViewOnly)
  {
    m_bViewOnly = bViewOnly;
  }

  /** the Exit button reads Stop while the install runs */
  public void updateCancelLabel()
  {
    final JButton b = button(EXIT);
    // While Stop is visible, Exit gets the S_CANCEL text (default Cancel), otherwise S_EXIT;
    // visibility is read now, on the calling thread.
    final boolean bRunning = button(STOP).isVisible();
    runOnEDT(new Runnable()
    {
      public void run()
      {
        b.setText(bRunning ? text("S_CANCEL", "Cancel") : text("S_EXIT", "Exit"));
      }
    });
  }

  public void hideSplashScr()
  {
    final Window w = m_splash;
    // The field is cleared first, so a second call disposes nothing.
    m_splash = null;
    if (w != null)
      runOnEDT(new Runnable()
      {
        public void run()
        {
          w.dispose();
        }
      });
  }

  /** the inventory is read when the products are shown; no thread prepares it */
  public boolean isPrepareInventoryTreeThreadCreated()
  {
    return false;
  }

  public boolean isFirstPopDone()
  {
    return m_bFirstPopDone;
  }

  public void incrementPageCount()
  {
    m_nPageCount++;
  }

  public void decrementPageCount()
  {
    // Floors at zero.
    if (m_nPageCount > 0)
      m_nPageCount--;
  }

  public boolean isAnyPanelVisible()
  {
    return m_nPageCount > 0;
  }

  private static void runOnEDT(Runnable r)
  {
    // On the event thread the change runs at once; from any other thread it is queued and this
    // returns before it happens.
    if (EventQueue.isDispatchThread())
      r.run();
    else
      SwingUtilities.invokeLater(r);
  }

  // WindowListener: closing the frame is Exit
  public void windowClosing(WindowEvent e)
  {
    // While the install runs (Stop visible), closing the window acts as Stop, so the user is asked
    // before cancelling; otherwise it acts as Exit.
    onButton(button(STOP).isVisible() ? STOP : EXIT);
  }

  public void windowOpened(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}

  /** shows the progress reported on the progress page */
  private class ProgressListener implements OiifrProgressActionListener
  {
    /**
     * Bytes expected and done, changed only inside this listener's synchronized methods.
     */
    private long m_lTotal = 0;
    private long m_lDone = 0;

    private void update()
    {
      // Percent done, capped at 100, and 0 when there is no total: 500 of 2000 gives 25, and 2500
      // of 2000 gives 100.
      final int pct = (m_lTotal <= 0) ? 0 : (int)Math.min(100, m_lDone * 100 / m_lTotal);
      runOnEDT(new Runnable()
      {
        public void run()
        {
          m_bar.setValue(pct);
        }
      });
    }

    private void label(final JLabel l, final String s)
    {
      runOnEDT(new Runnable()
      {
        public void run()
        {
          l.setText(s == null ? " " : s);
        }
      });
    }

    public synchronized void setStatus(String s)
    {
      // Any status switches the dialog to the progress card.
      showProgress();
      label(m_status, s);
    }

    public synchronized void setTotalBytes(long l)
    {
      m_lTotal = l;
      // A new total restarts the count from zero.
      m_lDone = 0;
      update();
    }

    public synchronized void addBytes(int n)
    {
      m_lDone += n;
      update();
    }

    public synchronized void removeBytes(int n)
    {
      // Never goes below zero.
      m_lDone = Math.max(0, m_lDone - n);
      update();
    }

    public synchronized void addPercentage(int n)
    {
      // With no byte total the scale becomes 100, so n adds n points; with a total of 2000, n = 10
      // adds 200 bytes, i.e. 10 percent.
      if (m_lTotal <= 0)
        m_lTotal = 100;
      m_lDone += m_lTotal * n / 100;
      update();
    }

    public void onDoneProgress()
    {
      // the progress switched Exit and Help off (OiifmGraphicInstallPageHandler); the pages after it get them back
      setNavButtonState(STOP, false);
      setNavButtonState(EXIT, true);
      setNavButtonState(HELP, true);
      // The bar is pinned at 100 whatever the byte count, and hiding Stop makes windowClosing and
      // updateCancelLabel treat the install as over.
      runOnEDT(new Runnable()
      {
        public void run()
        {
          m_bar.setValue(100);
          m_buttons.get(STOP).setVisible(false);
        }
      });
    }

    public void onCurrentComponent(String sComp)
    {
      label(m_component, sComp);
    }

    public void onStartDeinstall()
    {
      setStatus(text("S_DEINSTALL_PROGRESS", "Removing"));
    }

    public void onDoneDeinstall()
    {
    }

    public void onStartPhase(int nPhase)
    {
      // Each phase start also switches to the progress card.
      showProgress();
      _logger.fine("Start of phase " + nPhase + " (" + phaseName(nPhase) + ")");
    }

    public void onDonePhase(int nPhase)
    {
      _logger.fine("End of phase " + nPhase);
    }

    public void onSuspend()
    {
      label(m_component, text("S_SUSPENDED", "Suspended"));
    }

    public void onResume()
    {
      // A single space clears the Suspended text without collapsing the label.
      label(m_component, " ");
    }

    public boolean isNewProgressUsed()
    {
      return true;
    }

    public void setTitle(String s)
    {
      OiifwWizDialog.this.setTitle(s);
    }
  }

  private static String phaseName(int nPhase)
  {
    switch (nPhase)
    {
      case OiifrProgressPhases.DEINSTALL: return "deinstall";
      case OiifrProgressPhases.INSTALL: return "install";
      case OiifrProgressPhases.LINK: return "link";
      case OiifrProgressPhases.SAVE_INVENTORY: return "save inventory";
      // Phases not listed are logged by their number.
      default: return String.valueOf(nPhase);
    }
  }
}
