/*
 * Copies the top-level components, shows them in a list with Up and Down buttons, and on OK writes
 * the new order back through the verifier. The private Vector copy and the list are kept in the
 * same order by move, so the copy alone carries the result.
 */
package oracle.sysman.oiv.oivu;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.oii.oiiz.OiizStageVerifier;

/**
 * Lets the user set the order in which a stage offers its top-level components, and writes it to
 * the stage.
 */
public class OivuToplevelOrderDialog extends BufferedDialog implements ActionListener
{
  /**
   * A copy of the verifier's components, reordered in step with m_oList.
   */
  private final Vector m_vComps;
  private final OivuList m_oList = new OivuList(10, false);
  private final PushButton m_oUp = new PushButton(OivuResourceBundle.getString("S_BUTTON_UP"));
  private final PushButton m_oDown = new PushButton(OivuResourceBundle.getString("S_BUTTON_DOWN"));
  private final PushButton m_oOK = new PushButton(OivuResourceBundle.getString("S_BUTTON_OK"));
  private final PushButton m_oCancel = new PushButton(OivuResourceBundle.getString("S_BUTTON_CANCEL"));
  private boolean m_bOK;

  private OivuToplevelOrderDialog(Frame oFrame, Vector vComps)
  {
    super(oFrame, OivuResourceBundle.getString("S_TOPLEVEL_ORDER_TITLE"), true);
    // The clone is a shallow copy, so the caller's vector stays in its old order unless OK is
    // pressed.
    m_vComps = (Vector) vComps.clone();
    // List rows are the components' string forms; the objects themselves stay in m_vComps.
    for (int i = 0; i < m_vComps.size(); i++)
      m_oList.addItem(String.valueOf(m_vComps.elementAt(i)));
    EwtContainer p = new EwtContainer(new BorderLayout(5, 5));
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.add(new MultiLineLabel(WordWrapper.getTextWrapper(), OivuResourceBundle.getString("S_TOPLEVEL_ORDER_TEXT")),
          BorderLayout.NORTH);
    p.add(m_oList, BorderLayout.CENTER);
    EwtContainer oMove = new EwtContainer(new GridLayout(2, 1, 0, 5));
    oMove.add(m_oUp);
    oMove.add(m_oDown);
    EwtContainer oEast = new EwtContainer(new BorderLayout());
    oEast.add(oMove, BorderLayout.NORTH);
    p.add(oEast, BorderLayout.EAST);
    EwtContainer oButtons = new EwtContainer(new FlowLayout(FlowLayout.RIGHT));
    oButtons.add(m_oOK);
    oButtons.add(m_oCancel);
    p.add(oButtons, BorderLayout.SOUTH);
    getContentPane().add(p, BorderLayout.CENTER);
    for (PushButton b : new PushButton[] { m_oUp, m_oDown, m_oOK, m_oCancel })
      b.addActionListener(this);
    pack();
    WindowUtils.centerWindow(this, oFrame);
  }

  /**
   * Shows the stage's top-level components (when there are several) for ordering, writes the
   * chosen order and releases the verifier.
   */
  public static void arrangeTopLevel(OiizStageVerifier oVerifier) throws IOException
  {
    // The finally block always releases the verifier, even on an early return or an exception.
    try
    {
      Vector vComps = oVerifier.getToplevelComps();
      // With fewer than two components there is nothing to order, so no dialog is shown.
      if (vComps == null || vComps.size() < 2)
        return;
      // A new owner frame is made here; the modal setVisible blocks until OK or Cancel hides the
      // dialog.
      OivuToplevelOrderDialog oDlg = new OivuToplevelOrderDialog(new Frame(), vComps);
      oDlg.setVisible(true);
      if (oDlg.m_bOK)
        oVerifier.modifyToplevelCompsOrder(oDlg.m_vComps);
      oDlg.dispose();
    }
    finally
    {
      oVerifier.dispose();
    }
  }

  /**
   * Moves the selected entry by iBy in both the vector and the list, and keeps it selected. For
   * example, with A, B, C and B selected, move(-1) gives B, A, C with B still selected.
   */
  private void move(int iBy)
  {
    int i = m_oList.getSelectedIndex();
    int j = i + iBy;
    // No selection, or a move past either end, does nothing.
    if (i < 0 || j < 0 || j >= m_vComps.size())
      return;
    Object o = m_vComps.elementAt(i);
    m_vComps.removeElementAt(i);
    m_vComps.insertElementAt(o, j);
    String s = m_oList.getItem(i);
    m_oList.remove(i);
    m_oList.add(s, j);
    m_oList.select(j);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_oUp)
      move(-1);
    else if (e.getSource() == m_oDown)
      move(1);
    else
    {
      // Only OK confirms; Cancel leaves m_bOK false.
      m_bOK = e.getSource() == m_oOK;
      setVisible(false);
    }
  }
}
