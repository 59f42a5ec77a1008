/*
 * Shows one phase of a flow as a chart of blocks and arrows. setChain clears the panel, adds every
 * block reachable from the start block (recursing into both branches of each condition), and then
 * calls layoutChart. layoutChart positions blocks and sets arrow paths by hand, because the panel
 * has no layout manager. It also stores the preferred size that the scroll container reads. Arrows
 * are kept in their own vector so they can be found by segment and pressed or released together;
 * blocks are found among the child components by the model block they show.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

import oracle.ewt.lwAWT.LWContainer;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;

/**
 * One phase of the flow chart: its title and the chain of blocks from START
 * to END, conditions opening a down (true) and a right (false) branch that
 * join again below. The panel lays the blocks and arrows out itself.
 */
public class OisufFlowChildPanel extends LWContainer
{
  /**
   * Space kept above the chart for the phase name that paint draws.
   */
  private static final int TITLE_HEIGHT = 30;
  private static final int MARGIN = 20;
  /**
   * The minimum half-width of the main column: the chart centre starts at MARGIN + LEFT_HALF = 70.
   */
  private static final int LEFT_HALF = 50;
  private static final int COLUMN_GAP = 40;

  private final String m_sPhaseName;
  private final OiscuFlow m_oFlow;
  private OisufStartBlock m_oStart;
  private final Vector m_vArrows = new Vector();
  /**
   * Used until the first layoutChart replaces it.
   */
  private Dimension m_dPreferred = new Dimension(200, 200);

  public OisufFlowChildPanel(String sPhaseName, OiscuFlow oFlow)
  {
    // A null layout manager, so children keep only the bounds that setLaidOut gives them.
    super(null);
    m_sPhaseName = sPhaseName;
    m_oFlow = oFlow;
    setBackground(Color.white);
    setOpaque(true);
  }

  public String getPhaseName()
  {
    return m_sPhaseName;
  }

  /** The model flow shown. */
  public OiscuFlow getFlow()
  {
    return m_oFlow;
  }

  public OisufStartBlock getStartBlock()
  {
    return m_oStart;
  }

  /** Shows the chain starting at oStart (every block and arrow of it). */
  public void setChain(OisufStartBlock oStart)
  {
    // Old components and arrows are dropped first, so a rebuilt chain never shows stale blocks.
    removeAll();
    m_vArrows.removeAllElements();
    m_oStart = oStart;
    addChain(oStart);
    layoutChart();
  }

  private void addChain(OisufChartBlock b)
  {
    // A branch ends where it reaches a join block, so the walk stops there; the join is not added
    // by this loop.
    while (b != null && !(b instanceof OisufCondEndBlock))
    {
      b.addTo(this);
      if (b instanceof OisufCondBlock)
      {
        OisufCondBlock c = (OisufCondBlock)b;
        addChain(c.getDownSide());
        addChain(c.getRightSide());
      }
      b = b.getNext();
    }
  }

  public void add(OisufChartBlock oBlock)
  {
    // A block that is already a child of this panel is not added a second time.
    if (oBlock.getParent() != this)
      super.add(oBlock);
  }

  public void add(OisufCondEndBlock oBlock)
  {
    add((OisufChartBlock)oBlock);
  }

  public void add(OisufStopBlock oBlock)
  {
    add((OisufChartBlock)oBlock);
  }

  public void add(OisufArrowItem oArrow)
  {
    // The arrow is listed once, but addTo runs on every call.
    if (!m_vArrows.contains(oArrow))
      m_vArrows.addElement(oArrow);
    oArrow.addTo(this);
  }

  /** The arrow one of whose segments is the component, or null. */
  public OisufArrowItem findArrow(Object oSegment)
  {
    for (int i = 0; i < m_vArrows.size(); i++)
    {
      OisufArrowItem a = (OisufArrowItem)m_vArrows.elementAt(i);
      if (a.contains(oSegment))
        return a;
    }
    return null;
  }

  /** The chart block showing the model block, or null. */
  public OisufChartBlock findBlock(Object oDataBlock)
  {
    for (int i = 0; i < getComponentCount(); i++)
    {
      // A null model block never matches, so blocks without a model block cannot be found this
      // way.
      if (getComponent(i) instanceof OisufChartBlock
          && ((OisufChartBlock)getComponent(i)).getDataBlock() == oDataBlock && oDataBlock != null)
        return (OisufChartBlock)getComponent(i);
    }
    return null;
  }

  public void setArrowsPressed(boolean b)
  {
    for (int i = 0; i < m_vArrows.size(); i++)
      ((OisufArrowItem)m_vArrows.elementAt(i)).setPressed(b);
  }

  // ------------------------------------------------------------ layout

  /** Lays every block and arrow out and sets the preferred size. */
  public void layoutChart()
  {
    if (m_oStart == null)
      return;
    // aiMaxX is a one-element out parameter that the recursive layout widens; it starts at 120, so
    // the preferred width is never below 140.
    int cx = MARGIN + LEFT_HALF;
    int[] aiMaxX = {cx + LEFT_HALF};
    // The first block sits 10 pixels below the title area, at y = 40.
    Result r = layoutChain(m_oStart, cx, TITLE_HEIGHT + 10, aiMaxX);
    m_dPreferred = new Dimension(aiMaxX[0] + MARGIN, r.y + MARGIN);
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize()
  {
    return m_dPreferred;
  }

  /**
   * What layoutChain hands back: the y below the laid-out chain and its last block, whose outgoing
   * arrow a condition redirects to its join.
   */
  private static class Result
  {
    int y;
    OisufChartBlock last;
  }

  /** Lays the chain out from b (centre cx, top y) up to a join; returns its bottom and last block. */
  private Result layoutChain(OisufChartBlock b, int cx, int y, int[] aiMaxX)
  {
    Result r = new Result();
    r.y = y;
    while (b != null && !(b instanceof OisufCondEndBlock))
    {
      // A condition lays out its own branches and join and returns the y below the join.
      if (b instanceof OisufCondBlock)
        y = layoutCond((OisufCondBlock)b, cx, y, aiMaxX);
      else
      {
        Dimension d = b.getPreferredSize();
        b.setLaidOut(cx - d.width / 2, y);
        aiMaxX[0] = Math.max(aiMaxX[0], cx + d.width / 2);
        y += d.height;
      }
      r.last = b;
      OisufChartBlock next = b.getNext();
      OisufArrowItem a = b.getNextArrow();
      // The arrow that leaves a branch's last block is not placed here; layoutCond routes it to
      // the join.
      if (next == null || next instanceof OisufCondEndBlock)
        break;
      // A missing arrow still leaves a DEFAULT_LENGTH gap, and an existing arrow is at least 10
      // pixels long.
      int iLen = a == null ? OisufArrowItem.DEFAULT_LENGTH : Math.max(a.getLength(), 10);
      if (a != null)
        a.setPath(new Point[] {new Point(cx, y), new Point(cx, y + iLen)});
      y += iLen;
      b = next;
    }
    r.y = y;
    return r;
  }

  /** Half the widest block of the chain (the part left of its centre). */
  private static int leftHalf(OisufChartBlock b)
  {
    int w = 0;
    // Conditions count only by their own width here, so nested branches do not widen the left
    // half.
    for (; b != null && !(b instanceof OisufCondEndBlock); b = b.getNext())
      w = Math.max(w, b.getPreferredSize().width / 2);
    return w;
  }

  /** How far right of its centre the chain reaches. */
  private static int rightExtent(OisufChartBlock b)
  {
    int r = 0;
    for (; b != null && !(b instanceof OisufCondEndBlock); b = b.getNext())
    {
      if (b instanceof OisufCondBlock)
      {
        OisufCondBlock c = (OisufCondBlock)b;
        // A nested condition reaches as far as its right column plus that column's own right
        // extent, with at least 20 for an empty right side.
        r = Math.max(r, rightColumn(c) + Math.max(rightExtent(c.getRightSide()), 20));
      }
      else
        r = Math.max(r, b.getPreferredSize().width / 2);
    }
    return r;
  }

  /** Offset of a condition's right column from its centre. */
  private static int rightColumn(OisufCondBlock c)
  {
    // The right column clears whichever is wider: the condition's own right edge or the down
    // branch's right extent. Example: width 100, down extent 60, right branch widest 80 gives
    // max(50, 60) + 40 + 40 = 140.
    int iDown = Math.max(c.getPreferredSize().width / 2, rightExtent(c.getDownSide()));
    return iDown + COLUMN_GAP + leftHalf(c.getRightSide());
  }

  /**
   * Places the condition, both of its branches and its join block centred on cx, starting at y,
   * and returns the y just below the join.
   */
  private int layoutCond(OisufCondBlock c, int cx, int y, int[] aiMaxX)
  {
    Dimension d = c.getPreferredSize();
    int half = d.width / 2;
    c.setLaidOut(cx - half, y);
    int yMid = y + d.height / 2;
    int yBottom = y + d.height;
    int yBranch = yBottom + OisufArrowItem.DEFAULT_LENGTH;
    OisufChartBlock down = c.getDownSide();
    OisufChartBlock right = c.getRightSide();
    OisufChartBlock end = c.getCondEndBlock();
    // A branch is empty when the side link points straight at the join block.
    boolean bDownEmpty = down == end;
    boolean bRightEmpty = right == end;
    int xR = cx + rightColumn(c);
    // With no false blocks, the false arrow only needs to clear the condition's right edge by
    // COLUMN_GAP.
    if (bRightEmpty)
      xR = cx + half + COLUMN_GAP;

    Result rDown = bDownEmpty ? null : layoutChain(down, cx, yBranch, aiMaxX);
    Result rRight = bRightEmpty ? null : layoutChain(right, xR, yBranch, aiMaxX);
    // The join sits half a default arrow below the lower of the two branches; an empty branch
    // counts as ending at the condition's bottom.
    int yJoin = Math.max(rDown == null ? yBottom : rDown.y, rRight == null ? yBottom : rRight.y)
                + OisufArrowItem.DEFAULT_LENGTH / 2;
    if (bRightEmpty)
      yJoin = Math.max(yJoin, yBottom + 15);
    aiMaxX[0] = Math.max(aiMaxX[0], xR + 20);

    Dimension de = end.getPreferredSize();
    end.setLaidOut(cx - de.width / 2, yJoin);
    int yJoinMid = yJoin + de.height / 2;

    // down (true) side
    OisufArrowItem aDown = c.getDownArrow();
    if (aDown != null)
      aDown.setPath(new Point[] {new Point(cx, yBottom), new Point(cx, bDownEmpty ? yJoin : yBranch)});
    if (rDown != null && rDown.last != null && rDown.last.getNextArrow() != null)
      rDown.last.getNextArrow().setPath(new Point[] {new Point(cx, rDown.y), new Point(cx, yJoin)});

    // right (false) side
    OisufArrowItem aRight = c.getRightArrow();
    if (aRight != null)
    {
      // An empty false side is drawn as four points: out of the condition's right side at mid
      // height, along to the column, down, then back left into the join's right edge.
      if (bRightEmpty)
        aRight.setPath(new Point[] {new Point(cx + half, yMid), new Point(xR, yMid), new Point(xR, yJoinMid),
                                    new Point(cx + de.width / 2, yJoinMid)});
      else
        aRight.setPath(new Point[] {new Point(cx + half, yMid), new Point(xR, yMid), new Point(xR, yBranch)});
    }
    // The false branch's last arrow drops down its column and turns left into the join at the
    // join's mid height.
    if (rRight != null && rRight.last != null && rRight.last.getNextArrow() != null)
      rRight.last.getNextArrow().setPath(new Point[] {new Point(xR, rRight.y), new Point(xR, yJoinMid),
                                                      new Point(cx + de.width / 2, yJoinMid)});
    return yJoin + de.height;
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    Font f = getFont();
    if (f != null)
    {
      g.setColor(Color.black);
      g.setFont(f.deriveFont(Font.BOLD));
      // This is drawn after the children, so the title is painted over them; nothing is drawn
      // until the panel has a font.
      g.drawString(m_sPhaseName, MARGIN, g.getFontMetrics().getAscent() + 8);
    }
  }
}
