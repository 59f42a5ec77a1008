package oracle.sysman.ois.oisu.oisuf;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import oracle.ewt.lwAWT.LWComponent;

/**
 * A block of the flow chart: one of a chain linked through prev / next, with
 * the arrow to its next block. The model object it shows (an OiscfIBlock) is
 * its data block. Clicking selects it, a double click edits it and the popup
 * trigger asks the chart for its menu.
 * <p>
 * Positions are given by the chart's panel, which lays the chains out;
 * getStart tells where a following block was put.
 */
public class OisufChartBlock extends LWComponent
{
  protected static final Color FILL = new Color(255, 255, 224);
  protected static final Color SELECTED_FILL = new Color(0, 0, 128);

  private String m_sBlockName;
  private Object m_oDataBlock;
  private OisufChartBlock m_oPrev;
  private OisufChartBlock m_oNext;
  protected OisufArrowItem m_nextArrow;
  private boolean m_bSelected;
  private boolean m_bDotted;
  private final Vector m_vItemListeners = new Vector();
  /** Where the panel put the block. */
  private Point m_ptLaidOut;

  public OisufChartBlock(String sName)
  {
    this(sName, (Object)null);
  }

  public OisufChartBlock(String sName, Object oDataBlock)
  {
    m_sBlockName = sName == null ? "" : sName;
    m_oDataBlock = oDataBlock;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    Dimension d = getPreferredSize();
    setSize(d.width, d.height);
  }

  /** Creates the block after prev in prev's chain. */
  public OisufChartBlock(String sName, OisufChartBlock oPrev)
  {
    this(sName, (Object)null);
    if (oPrev != null)
      addNext(oPrev, this);
  }

  // ------------------------------------------------------------ identity

  public String getBlockName()
  {
    return m_sBlockName;
  }

  public void setBlockName(String sName)
  {
    m_sBlockName = sName == null ? "" : sName;
    repaint();
  }

  /** The model object shown (OiscfIBlock), or null for the start, end and join blocks. */
  public Object getDataBlock()
  {
    return m_oDataBlock;
  }

  // ------------------------------------------------------------ chain

  public OisufChartBlock getNext()
  {
    return m_oNext;
  }

  public void setNext(OisufChartBlock oNext)
  {
    m_oNext = oNext;
  }

  public OisufChartBlock getPrev()
  {
    return m_oPrev;
  }

  public void setPrev(OisufChartBlock oPrev)
  {
    m_oPrev = oPrev;
  }

  public OisufArrowItem getNextArrow()
  {
    return m_nextArrow;
  }

  public void setNextArrow(OisufArrowItem oArrow)
  {
    if (m_nextArrow != null && m_nextArrow != oArrow)
      m_nextArrow.removeFromPanel();
    m_nextArrow = oArrow;
    if (oArrow != null && getParent() instanceof OisufFlowChildPanel)
      ((OisufFlowChildPanel)getParent()).add(oArrow);
  }

  /** Makes the arrow to the next block again (none when there is no next block). */
  public void adjustNextArrow()
  {
    if (getNext() == null)
    {
      if (m_nextArrow != null)
        m_nextArrow.removeFromPanel();
      m_nextArrow = null;
      return;
    }
    setNextArrow(new OisufArrowItem(this, null, OisufArrowItem.DOWN));
  }

  /** Puts block just after this one. */
  public void addNext(OisufChartBlock oBlock)
  {
    addNext(this, oBlock);
  }

  /** Puts block just after prev. */
  public void addNext(OisufChartBlock oPrev, OisufChartBlock oBlock)
  {
    OisufChartBlock oOldNext = oPrev.getNext();
    oBlock.setPrev(oPrev);
    oBlock.setNext(oOldNext);
    if (oOldNext != null)
      oOldNext.setPrev(oBlock);
    oPrev.setNext(oBlock);
    oPrev.adjustNextArrow();
    if (oPrev.getParent() != null && oBlock.getParent() == null)
      oPrev.getParent().add(oBlock);
    oBlock.adjustNextArrow();
  }

  /** Puts block where the arrow (one of this block's) points. */
  public void addNextAt(OisufArrowItem oArrow, OisufChartBlock oBlock)
  {
    if (oArrow == getNextArrow())
      addNext(oBlock);
  }

  /** Takes the block out of its chain (and its panel). */
  public void remove()
  {
    OisufChartBlock oPrev = getPrev();
    OisufChartBlock oNext = getNext();
    if (oPrev != null)
    {
      oPrev.setNext(oNext);
      oPrev.adjustNextArrow();
    }
    if (oNext != null)
      oNext.setPrev(oPrev);
    if (m_nextArrow != null)
      m_nextArrow.removeFromPanel();
    Container p = getParent();
    if (p != null)
      p.remove(this);
    m_oPrev = null;
    m_oNext = null;
  }

  // ------------------------------------------------------------ layout

  /** The arrow of this block leading to block (the next arrow for a plain block). */
  public OisufArrowItem getSelectableArrow(OisufChartBlock oBlock)
  {
    return getNextArrow();
  }

  /** Where box was put, when it follows this block; null otherwise. */
  public Point getStart(OisufChartBlock oBox)
  {
    return getStart(oBox, getNext(), getNextArrow());
  }

  /**
   * Where box was put when it is first (reached through arrow) or further
   * down that chain; the chain is not followed past a join.
   */
  public Point getStart(OisufChartBlock oBox, OisufChartBlock oFirst, OisufArrowItem oArrow)
  {
    if (oFirst == null || oBox == null)
      return null;
    if (oBox == oFirst)
      return oBox.m_ptLaidOut == null ? null : new Point(oBox.m_ptLaidOut);
    if (oFirst instanceof OisufCondEndBlock)
      return null;
    return oFirst.getStart(oBox);
  }

  /** Called by the panel's layout. */
  void setLaidOut(int x, int y)
  {
    m_ptLaidOut = new Point(x, y);
    Dimension d = getPreferredSize();
    setBounds(x, y, d.width, d.height);
  }

  /** Moves the block where its previous block says it goes. */
  public void reLocate()
  {
    if (getPrev() != null)
    {
      Point pt = getPrev().getStart(this);
      if (pt != null)
        setBounds(pt.x, pt.y, getPreferredSize().width, getPreferredSize().height);
    }
    if (m_nextArrow != null)
      m_nextArrow.recalculateSize();
  }

  public int getHeight()
  {
    return getPreferredSize().height;
  }

  public void setHeight(int iHeight)
  {
  }

  public int getWidth()
  {
    return getPreferredSize().width;
  }

  public void setWidth(int iWidth)
  {
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(100, 30);
  }

  /** The block and its next arrow go into the panel. */
  public synchronized void addTo(OisufFlowChildPanel oPanel)
  {
    oPanel.add(this);
    if (m_nextArrow != null)
      oPanel.add(m_nextArrow);
  }

  /** The size of the box holding the block and its next arrow, from the block's corner. */
  public Dimension getBoxExtentInPCS()
  {
    Dimension d = new Dimension();
    computeExtents(this, d);
    if (m_nextArrow != null)
      computeExtents(m_nextArrow.getLocation(), m_nextArrow.getTotalSize(), d);
    return d;
  }

  /** Widens size so that it also holds the component (from this block's corner). */
  protected void computeExtents(Component c, Dimension size)
  {
    computeExtents(c.getLocation(), c == this ? getPreferredSize() : c.getSize(), size);
  }

  /** Widens size so that it also holds the rectangle at pt (panel coordinates). */
  protected void computeExtents(Point pt, Dimension dim, Dimension size)
  {
    Point me = getLocation();
    size.width = Math.max(size.width, pt.x - me.x + dim.width);
    size.height = Math.max(size.height, pt.y - me.y + dim.height);
  }

  // ------------------------------------------------------------ selection and painting

  public boolean isSelected()
  {
    return m_bSelected;
  }

  /** Selects the block (the chart deselects the one selected before). */
  public void setSelected()
  {
    Container p = getParent();
    if (p != null && p.getParent() instanceof OisufFlowChartWidget)
      ((OisufFlowChartWidget)p.getParent()).selectBlock(this);
    else
      setSelected(true);
  }

  void setSelected(boolean b)
  {
    if (m_bSelected == b)
      return;
    m_bSelected = b;
    repaint();
    if (b)
    {
      OisufFlowChartItemSelEvent e = new OisufFlowChartItemSelEvent(this);
      Vector v = (Vector)m_vItemListeners.clone();
      for (int i = 0; i < v.size(); i++)
        ((OisufFlowChartItemListener)v.elementAt(i)).flowChartItemSelected(e);
    }
  }

  /** Drawn with a dotted frame (while it is being moved or copied). */
  public boolean isDottedDrawable()
  {
    return m_bDotted;
  }

  public void setDottedDrawable(boolean b)
  {
    m_bDotted = b;
    repaint();
  }

  public Color getTextColor()
  {
    return Color.black;
  }

  public Color getPressedTextColor()
  {
    return Color.white;
  }

  /** Sets the fill colour (selected or not); subclasses draw the shape. */
  public void paint(Graphics g)
  {
    g.setColor(isSelected() ? SELECTED_FILL : FILL);
  }

  protected void drawDottedRect(Graphics g, int x, int y, int w, int h)
  {
    for (int i = x; i < x + w; i += 4)
    {
      g.drawLine(i, y, Math.min(i + 1, x + w), y);
      g.drawLine(i, y + h, Math.min(i + 1, x + w), y + h);
    }
    for (int j = y; j < y + h; j += 4)
    {
      g.drawLine(x, j, x, Math.min(j + 1, y + h));
      g.drawLine(x + w, j, x + w, Math.min(j + 1, y + h));
    }
  }

  public void addOisFlowChartItemListener(OisufFlowChartItemListener l)
  {
    if (!m_vItemListeners.contains(l))
      m_vItemListeners.addElement(l);
  }

  public void removeOisFlowChartItemListener(OisufFlowChartItemListener l)
  {
    m_vItemListeners.removeElement(l);
  }

  protected void processMouseEvent(MouseEvent e)
  {
    Container p = getParent();
    OisufFlowChartWidget w = p != null && p.getParent() instanceof OisufFlowChartWidget
                             ? (OisufFlowChartWidget)p.getParent() : null;
    if (w != null)
    {
      if (e.isPopupTrigger())
      {
        if (m_oDataBlock != null)
          w.selectBlock(this);
        if (w.m_oListener != null)
          w.m_oListener.rightClick(((OisufFlowChildPanel)p).getPhaseName(), e);
        return;
      }
      if (e.getID() == MouseEvent.MOUSE_CLICKED && m_oDataBlock != null)
      {
        w.selectBlock(this);
        if (e.getClickCount() >= 2)
          w.blockDoubleClicked(this);
      }
    }
    super.processMouseEvent(e);
  }

  public String toString()
  {
    return getBlockName();
  }
}
