/*
 * The dialog is built only when a display exists; otherwise m_dlg stays null, every method that
 * touches it does nothing, and the listener still keeps counts. Progress calls reach the widgets
 * through invokeLater. A Stop click tells every UI listener onCancel, asks for confirmation, then
 * confirms or resumes each one.
 */
package oracle.sysman.oii.oiif.oiifj;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import oracle.sysman.oii.oiif.oiifr.OiifrProgressActionListener;
import oracle.sysman.oii.oiif.oiifr.OiifrProgressUIListener;

/**
 * The progress window of a removal (of products from a home or a stage): a
 * status line, a progress bar and a Stop button. Those who remove tell it
 * their progress through getProgressActionListener and hear of Stop through
 * addProgressUIListener.
 */
public class OiifjRemoveDlg
{
  private JDialog m_dlg = null;
  private JLabel m_status = new JLabel(" ");
  private JLabel m_comp = new JLabel(" ");
  private JProgressBar m_bar = new JProgressBar(0, 100);
  private Vector<OiifrProgressUIListener> m_uiListeners = new Vector<OiifrProgressUIListener>();
  private Listener m_listener = new Listener();

  public OiifjRemoveDlg(Frame parent, String sTitle)
  {
    if (GraphicsEnvironment.isHeadless())
      return;
    // Not modal, so show returns at once and the removal goes on while the window is up.
    m_dlg = new JDialog(parent, sTitle, false);
    JPanel lines = new JPanel(new GridLayout(3, 1, 5, 5));
    lines.add(m_status);
    lines.add(m_bar);
    lines.add(m_comp);
    m_bar.setStringPainted(true);
    JButton stop = new JButton("Stop");
    stop.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        onStop();
      }
    });
    JPanel south = new JPanel();
    south.add(stop);
    m_dlg.getContentPane().add(lines, BorderLayout.CENTER);
    m_dlg.getContentPane().add(south, BorderLayout.SOUTH);
    m_dlg.setSize(420, 160);
    m_dlg.setLocationRelativeTo(parent);
  }

  public void show()
  {
    if (m_dlg != null)
      m_dlg.setVisible(true);
  }

  public void dispose()
  {
    if (m_dlg != null)
      m_dlg.dispose();
  }

  public OiifrProgressActionListener getProgressActionListener()
  {
    return m_listener;
  }

  public void addProgressUIListener(OiifrProgressUIListener l)
  {
    // A listener already registered is not added twice, so it hears each Stop once.
    if (l != null && !m_uiListeners.contains(l))
      m_uiListeners.addElement(l);
  }

  private void onStop()
  {
    for (OiifrProgressUIListener l : m_uiListeners)
      l.onCancel();
    // The question blocks until answered; closing it counts as No, since only YES_OPTION confirms.
    int ans = JOptionPane.showConfirmDialog(m_dlg, "Do you want to stop the removal?", "Stop",
                                            JOptionPane.YES_NO_OPTION);
    for (OiifrProgressUIListener l : m_uiListeners)
    {
      if (ans == JOptionPane.YES_OPTION)
        l.onCancelConfirm(true);
      else
        l.onResume();
    }
  }

  /**
   * Label changes go through invokeLater because progress calls may come from any thread; null
   * shows a blank so the label keeps its height.
   */
  private void text(final JLabel l, final String s)
  {
    if (m_dlg != null)
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          l.setText(s == null ? " " : s);
        }
      });
  }

  private class Listener implements OiifrProgressActionListener
  {
    /**
     * Bytes expected and done, guarded by the Listener's lock in its synchronized methods.
     */
    private long m_lTotal = 0;
    private long m_lDone = 0;

    private void update()
    {
      // Example: total 2000 and done 500 give 25; done beyond the total stays at 100, and no total
      // gives 0. The product is taken in long, so large sizes do not overflow.
      final int pct = (m_lTotal <= 0) ? 0 : (int)Math.min(100, m_lDone * 100 / m_lTotal);
      if (m_dlg != null)
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // pct is copied into the Runnable, so the bar shows this update's value even if the
            // counts change before it runs.
            m_bar.setValue(pct);
          }
        });
    }

    public void setStatus(String s) { text(m_status, s); }
    /**
     * A new total restarts the count at zero.
     */
    public synchronized void setTotalBytes(long l) { m_lTotal = l; m_lDone = 0; update(); }
    public synchronized void addBytes(int n) { m_lDone += n; update(); }
    public synchronized void removeBytes(int n) { m_lDone = Math.max(0, m_lDone - n); update(); }
    public synchronized void addPercentage(int n)
    {
      // Without a total, percentages count against 100, so n adds n points; with a total of 2000,
      // n = 10 adds 200.
      if (m_lTotal <= 0)
        m_lTotal = 100;
      m_lDone += m_lTotal * n / 100;
      update();
    }
    /**
     * The end of progress disposes the window.
     */
    public void onDoneProgress() { dispose(); }
    public void onCurrentComponent(String s) { text(m_comp, s); }
    public void onStartDeinstall() { show(); }
    public void onDoneDeinstall() { }
    public void onStartPhase(int n) { show(); }
    public void onDonePhase(int n) { }
    public void onSuspend() { }
    public void onResume() { }
    public boolean isNewProgressUsed() { return true; }
    public void setTitle(String s)
    {
      if (m_dlg != null)
        m_dlg.setTitle(s);
    }
  }
}
