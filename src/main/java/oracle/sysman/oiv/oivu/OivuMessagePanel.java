/*
 * Lists messages with a state line above and the Close button below. The owner toggles
 * setProgressRunning around the run, while appendToMessage can be called from any thread.
 */
package oracle.sysman.oiv.oivu;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.oii.oiiz.OiizCallback;

/**
 * Shows the messages of a disk staging run as they come, with its state and a Close button
 * (usable once the run is over).
 */
public class OivuMessagePanel extends EwtContainer implements OiizCallback
{
  /**
   * 15 rows, single selection.
   */
  private final OivuList m_oMessages = new OivuList(15, false);
  private final LWLabel m_oState = new LWLabel(" ");
  private final PushButton m_oClose = new PushButton(OivuResourceBundle.getString("S_BUTTON_CLOSE"));

  public OivuMessagePanel(Frame oFrame)
  {
    super(new BorderLayout(5, 5));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    add(m_oState, BorderLayout.NORTH);
    add(m_oMessages, BorderLayout.CENTER);
    EwtContainer oButtons = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    oButtons.add(m_oClose);
    add(oButtons, BorderLayout.SOUTH);
  }

  public PushButton getCloseButton()
  {
    return m_oClose;
  }

  /**
   * While the run goes on the Close button is off.
   */
  public void setProgressRunning(boolean bRunning)
  {
    m_oState.setText(OivuResourceBundle.getString(bRunning ? "S_PROGRESS_RUNNING" : "S_PROGRESS_DONE"));
    // Close is enabled exactly when the run is reported as not running.
    m_oClose.setEnabled(!bRunning);
  }

  public void appendToMessage(String sMessage)
  {
    // Null messages are dropped, so they never become list items.
    if (sMessage == null)
      return;
    // Queues the add on the Swing event thread, so calls from a worker thread are applied there in
    // call order.
    javax.swing.SwingUtilities.invokeLater(() -> {
      m_oMessages.addItem(sMessage);
      // Scrolls to the newest item.
      m_oMessages.makeVisible(m_oMessages.getItemCount() - 1);
    });
  }
}
