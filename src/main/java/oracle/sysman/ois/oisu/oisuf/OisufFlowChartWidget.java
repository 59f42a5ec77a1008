/*
 * Lays the phase panels out left to right with 10-pixel gaps and keeps the one selected chart
 * block, which blocks reach through their panel's parent. Selection moves through selectBlock,
 * which deselects the old block, selects and scrolls to the new one, and tells the manager. Double
 * clicks go to the block listener and then to the manager; arrow clicks, right clicks and the
 * Delete key go to the manager. The phases that accept a new block are asked of the manager and
 * cached, and mouse entry or movement refreshes the pressed look of the arrows when the manager's
 * answer changes.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import oracle.ewt.lwAWT.LWContainer;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;

/**
 * The flow chart of a component: one OisufFlowChildPanel per phase side by
 * side. It keeps the selected block, forwards double clicks to the block
 * editors (OisufFlowChartListener) and clicks on arrows, right clicks and the
 * Delete key to the flow manager.
 */
public class OisufFlowChartWidget extends LWContainer
{
  /** Hears right clicks and arrow clicks (read by the arrows of the chart). */
  OisufFlowManager m_oListener;
  private OisufBlockClickedListener m_oBlockListener;
  private final Vector m_vPanels = new Vector();
  private OisufChartBlock m_oSelected;
  /**
   * Last answer of getSelectablePhases applied to the panels, compared by reference to skip repeat
   * work.
   */
  private Vector m_vSelectablePhases;

  public OisufFlowChartWidget(OisufFlowManager oManager, OisufBlockClickedListener oBlockListener)
  {
    super(new FlowLayout(FlowLayout.LEFT, 10, 10));
    m_oListener = oManager;
    m_oBlockListener = oBlockListener;
    setBackground(Color.white);
    // Focusable so that the Delete key reaches the key listener; a mouse press requests the focus.
    setFocusable(true);
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        // Delete is passed on only when a manager exists; other keys are ignored.
        if (e.getKeyCode() == KeyEvent.VK_DELETE && m_oListener != null)
          m_oListener.deleteKeyPressed(e);
      }
    });
    MouseAdapter oMouse = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        requestFocus();
      }

      public void mouseEntered(MouseEvent e)
      {
        refreshSelectable();
      }

      public void mouseMoved(MouseEvent e)
      {
        refreshSelectable();
      }
    };
    // One adapter serves both listener kinds, so the refresh runs on enter and on move.
    addMouseListener(oMouse);
    addMouseMotionListener(oMouse);
  }

  public void setBlockListener(OisufBlockClickedListener l)
  {
    m_oBlockListener = l;
  }

  /** Shows the panels (one per phase); the selection is dropped. */
  public void setPanels(Vector vPanels)
  {
    // Old panels are removed and the selection is dropped without calling selectBlock, so the
    // manager gets no selectionChanged here.
    removeAll();
    m_vPanels.removeAllElements();
    m_oSelected = null;
    for (int i = 0; i < vPanels.size(); i++)
    {
      OisufFlowChildPanel p = (OisufFlowChildPanel)vPanels.elementAt(i);
      m_vPanels.addElement(p);
      add(p);
    }
    // The arrows of the new panels take the manager's current selectable phases.
    setSelectablePhases(m_oListener == null ? null : m_oListener.getSelectablePhases());
    revalidate();
    repaint();
  }

  public Vector getPanels()
  {
    return m_vPanels;
  }

  public OisufFlowChildPanel getPanel(String sPhaseName)
  {
    for (int i = 0; i < m_vPanels.size(); i++)
    {
      OisufFlowChildPanel p = (OisufFlowChildPanel)m_vPanels.elementAt(i);
      // Returns the first panel with an equal phase name, or null if there is none.
      if (p.getPhaseName().equals(sPhaseName))
        return p;
    }
    return null;
  }

  /** The model flow of the phase, or null when the component has no such phase. */
  public OiscuFlow getFlow(String sPhaseName)
  {
    OisufFlowChildPanel p = getPanel(sPhaseName);
    return p == null ? null : p.getFlow();
  }

  /** The model block (OiscfIBlock) selected, or null. */
  public Object getCurrentBlock()
  {
    return m_oSelected == null ? null : m_oSelected.getDataBlock();
  }

  public OisufChartBlock getSelectedChartBlock()
  {
    return m_oSelected;
  }

  /** The phase of the selected block, or null. */
  public String getCurrentPhase()
  {
    // Derived from where the block sits now, so a block outside a flow panel gives null.
    Container p = m_oSelected == null ? null : m_oSelected.getParent();
    return p instanceof OisufFlowChildPanel ? ((OisufFlowChildPanel)p).getPhaseName() : null;
  }

  public void selectBlock(OisufChartBlock oBlock)
  {
    // Reselecting the same block does nothing and sends no notice; null clears the selection and
    // still notifies the manager.
    if (m_oSelected == oBlock)
      return;
    if (m_oSelected != null)
      m_oSelected.setSelected(false);
    m_oSelected = oBlock;
    if (oBlock != null)
    {
      oBlock.setSelected(true);
      // Scrolls the block's own area, in its own coordinates, into view.
      oBlock.scrollRectToVisible(new java.awt.Rectangle(0, 0, oBlock.getWidth(), oBlock.getPreferredSize().height));
    }
    if (m_oListener != null)
      m_oListener.selectionChanged();
  }

  void blockDoubleClicked(OisufChartBlock oBlock)
  {
    Container p = oBlock.getParent();
    // Only blocks that have a model object and sit in a flow panel are reported; the block
    // listener hears first, then the manager.
    if (m_oBlockListener == null || !(p instanceof OisufFlowChildPanel) || oBlock.getDataBlock() == null)
      return;
    m_oBlockListener.blockedDoubleClicked(
        new OisufBlockClickedEvent(oBlock.getDataBlock(), ((OisufFlowChildPanel)p).getPhaseName()));
    if (m_oListener != null)
      m_oListener.blockEdited(oBlock.getDataBlock());
  }

  /** The phases whose arrows are offered as places for a block (null: none). */
  public void setSelectablePhases(Vector vPhases)
  {
    m_vSelectablePhases = vPhases;
    for (int i = 0; i < m_vPanels.size(); i++)
    {
      OisufFlowChildPanel p = (OisufFlowChildPanel)m_vPanels.elementAt(i);
      // A panel's arrows are pressed when its phase name is in the list; a null list unpresses
      // them all.
      p.setArrowsPressed(vPhases != null && vPhases.contains(p.getPhaseName()));
    }
  }

  private boolean isSelectable(OisufArrowComponent c)
  {
    Container p = c.getParent();
    Vector v = m_oListener == null ? null : m_oListener.getSelectablePhases();
    // Asks the manager afresh rather than using the cache, so it follows the current answer.
    return v != null && p instanceof OisufFlowChildPanel && v.contains(((OisufFlowChildPanel)p).getPhaseName());
  }

  /** Shows the arrows offered as they are now (called as the mouse moves over the chart). */
  private void refreshSelectable()
  {
    Vector v = m_oListener == null ? null : m_oListener.getSelectablePhases();
    // The comparison is by reference: a manager that returns a new Vector each time makes every
    // mouse move reapply to all panels, while the same Vector object skips it.
    if (v != m_vSelectablePhases)
      setSelectablePhases(v);
  }

  /** A hand over the arrows where a block can be put, else the default (null). */
  public Cursor getFlowCursor(OisufArrowComponent c)
  {
    return isSelectable(c) ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null;
  }

  /** A click on an arrow (an OisufArrowComponent of one of the panels). */
  public void mouseClicked(MouseEvent e)
  {
    Object o = e.getSource();
    // Ignores sources other than arrow segments inside a flow panel. The panel maps the segment
    // back to its arrow, and only arrows of a selectable phase reach the manager.
    if (!(o instanceof OisufArrowComponent))
      return;
    OisufArrowComponent c = (OisufArrowComponent)o;
    if (!(c.getParent() instanceof OisufFlowChildPanel))
      return;
    OisufFlowChildPanel p = (OisufFlowChildPanel)c.getParent();
    OisufArrowItem a = p.findArrow(c);
    if (a != null && m_oListener != null && isSelectable(c))
      m_oListener.arrowClicked(p, a);
  }
}
