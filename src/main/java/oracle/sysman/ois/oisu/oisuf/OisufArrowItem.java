/*
 * Turns a path of points into a row of OisufArrowComponent segments, one per step, so an arrow can
 * bend. The owning panel calls addTo so that later segments join it, then calls setPath with the
 * laid-out points. setPath grows or shrinks the segment list and gives each segment its style,
 * label, head and bounds, and it keeps the points so that disableHead and recalculateSize can lay
 * the arrow again. The pressed state is held here and pushed onto every segment, including ones
 * made later. Size queries use the union of the segment bounds once the arrow is laid out, and the
 * wanted length before that.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * An arrow of the flow chart leaving a block: a path of horizontal and
 * vertical segments (OisufArrowComponent), the label on the first one and
 * the head on the last. The chart's panel sets the path when it lays the
 * blocks out (setPath).
 * <p>
 * Directions: DOWN (1) or RIGHT (4). An arrow of type RETURN (3) goes right,
 * down and back left into the join of a condition whose right branch is empty.
 */
public class OisufArrowItem
{
  public static final int DOWN = 1;
  public static final int RETURN = 3;
  public static final int RIGHT = 4;
  /** Length of a plain arrow between two blocks. */
  public static final int DEFAULT_LENGTH = 30;

  private OisufChartBlock m_oParent;
  private String m_sLabel;
  private int m_iDirection;
  private int m_iType;
  private boolean m_bHead = true;
  private int m_iLength = DEFAULT_LENGTH;
  private int m_iFirstArrowHeight;
  private int m_iFirstArrowWidth;
  /**
   * Owned segments in path order: segment i spans points i and i+1, only the first carries the
   * label and only the last can carry the head.
   */
  private final Vector m_vSegments = new Vector();
  /**
   * Panel that new segments go into; null until addTo and again after removeFromPanel.
   */
  private Container m_oPanel;
  /**
   * Last path given to setPath, kept so that a head change or a re-layout can redo the segments.
   */
  private Point[] m_aPath;
  /**
   * Kept so that segments created by a later setPath start in the same colour.
   */
  private boolean m_bPressed;

  public OisufArrowItem(OisufChartBlock oParent, String sLabel, int iDirection)
  {
    // For plain arrows, RIGHT stays RIGHT and every other direction gets type DOWN, so a RETURN
    // type needs the four-argument constructor.
    this(iDirection == RIGHT ? RIGHT : DOWN, oParent, sLabel, iDirection);
  }

  public OisufArrowItem(int iType, OisufChartBlock oParent, String sLabel, int iDirection)
  {
    m_iType = iType;
    m_oParent = oParent;
    m_sLabel = sLabel;
    m_iDirection = iDirection;
  }

  /** The block the arrow leaves from. */
  public OisufChartBlock getParent()
  {
    return m_oParent;
  }

  public void setParent(OisufChartBlock oParent)
  {
    m_oParent = oParent;
  }

  public String getLabel()
  {
    return m_sLabel;
  }

  public int getType()
  {
    return m_iType;
  }

  public void disableHead()
  {
    m_bHead = false;
    // The head sits on the last segment, so an arrow that is already laid out must be redone for
    // the change to show.
    if (m_aPath != null)
      setPath(m_aPath);
  }

  /** The length wanted for a plain arrow (0: not drawn). */
  public void setHeight(int iLength)
  {
    // Negative lengths are clamped to 0, which setPath treats as a hidden arrow with no segments.
    m_iLength = Math.max(0, iLength);
  }

  public int getLength()
  {
    return m_iLength;
  }

  public void setFirstArrowHeight(int i)
  {
    m_iFirstArrowHeight = i;
  }

  public void setFirstArrowWidth(int i)
  {
    m_iFirstArrowWidth = i;
  }

  /** The number of segments. */
  public int count()
  {
    return m_vSegments.size();
  }

  public OisufArrowComponent getAt(int i)
  {
    return (OisufArrowComponent)m_vSegments.elementAt(i);
  }

  /** Whether the component is one of this arrow's segments (the same object: segments equal by label). */
  public boolean contains(Object o)
  {
    for (int i = 0; i < m_vSegments.size(); i++)
      if (m_vSegments.elementAt(i) == o)
        return true;
    return false;
  }

  /** Puts the segments in the panel (and the ones made later). */
  public void addTo(Container oPanel)
  {
    m_oPanel = oPanel;
    // Skips segments already in this panel, so a second addTo does not add them twice.
    for (int i = 0; i < m_vSegments.size(); i++)
      if (getAt(i).getParent() != oPanel)
        oPanel.add(getAt(i));
  }

  public void removeFromPanel()
  {
    for (int i = 0; i < m_vSegments.size(); i++)
    {
      OisufArrowComponent c = getAt(i);
      if (c.getParent() != null)
        c.getParent().remove(c);
    }
    // With no panel, setPath no longer adds new segments to a panel the arrow has left.
    m_oPanel = null;
  }

  /**
   * Lays the arrow along the points (each step horizontal or vertical). A
   * zero-length arrow shows nothing.
   */
  public void setPath(Point[] aPoints)
  {
    m_aPath = aPoints;
    // n points give n-1 segments; for example, a RETURN path going right, down and left has 4
    // points and 3 segments. A null path gives none.
    int nSeg = aPoints == null ? 0 : aPoints.length - 1;
    if (m_iLength == 0)
      nSeg = 0;
    // Segments are reused across calls, so only the difference in count is created or removed. New
    // segments go straight into the panel when there is one.
    while (m_vSegments.size() < nSeg)
    {
      OisufArrowComponent c = new OisufArrowComponent(null);
      m_vSegments.addElement(c);
      if (m_oPanel != null)
        m_oPanel.add(c);
    }
    while (m_vSegments.size() > nSeg)
    {
      OisufArrowComponent c = (OisufArrowComponent)m_vSegments.lastElement();
      m_vSegments.removeElementAt(m_vSegments.size() - 1);
      if (c.getParent() != null)
        c.getParent().remove(c);
    }
    for (int i = 0; i < nSeg; i++)
    {
      Point p = aPoints[i];
      Point q = aPoints[i + 1];
      OisufArrowComponent c = getAt(i);
      // Equal x means a vertical step and anything else is drawn horizontal, so consecutive points
      // must differ in only one coordinate.
      boolean bVertical = p.x == q.x;
      c.setStyle(bVertical ? OisufArrowComponent.VERTICAL_STYLE : OisufArrowComponent.HORIZONTAL_STYLE);
      boolean bLast = i == nSeg - 1;
      if (bLast && m_bHead)
      {
        c.enableArrowHead();
        // The head goes at the segment's start when the last step runs up or left. For example,
        // p=(50,120) and q=(20,120) is horizontal with q.x < p.x, so the head is at the left end,
        // where the arrow ends.
        if ((bVertical && q.y < p.y) || (!bVertical && q.x < p.x))
          c.enableArrowHeadAtStart();
        else
          c.disableArrowHeadAtStart();
      }
      else
        c.disableArrowHead();
      c.setCompName(i == 0 ? m_sLabel : null);
      // Each segment is a 16-pixel band centred on its line (8 pixels either side) and at least 1
      // pixel long; for example, (40,10)->(40,40) gives bounds (32,10,16,30).
      if (bVertical)
        c.setBounds(p.x - 8, Math.min(p.y, q.y), 16, Math.max(1, Math.abs(q.y - p.y)));
      else
        c.setBounds(Math.min(p.x, q.x), p.y - 8, Math.max(1, Math.abs(q.x - p.x)), 16);
      if (m_bPressed)
        c.enablePressed();
      else
        c.disablePressed();
    }
  }

  /** Lays the arrow again along its last path. */
  public void recalculateSize()
  {
    if (m_aPath != null)
      setPath(m_aPath);
  }

  /** Draws the arrow in the pressed colour (a place where a block can go). */
  public void setPressed(boolean b)
  {
    m_bPressed = b;
    for (int i = 0; i < m_vSegments.size(); i++)
    {
      if (b)
        getAt(i).enablePressed();
      else
        getAt(i).disablePressed();
    }
  }

  private Rectangle getBounds()
  {
    // Union of all segment bounds; with no segments this is an empty rectangle at the origin.
    Rectangle r = null;
    for (int i = 0; i < m_vSegments.size(); i++)
    {
      Rectangle b = getAt(i).getBounds();
      r = r == null ? b : r.union(b);
    }
    return r == null ? new Rectangle(0, 0, 0, 0) : r;
  }

  /** Top-left corner of the space the arrow takes. */
  public Point getLocation()
  {
    return getBounds().getLocation();
  }

  /** Size of the space the arrow takes. */
  public Dimension getTotalSize()
  {
    return getBounds().getSize();
  }

  /** Height taken (the length wanted while the arrow is not laid out). */
  public int getHeight()
  {
    // Before layout only a DOWN arrow has a height (its wanted length) and only a RIGHT arrow has
    // a width. After layout both come from the segments, so they include the 16-pixel band.
    return m_aPath == null ? (m_iDirection == DOWN ? m_iLength : 0) : getBounds().height;
  }

  public int getWidth()
  {
    return m_aPath == null ? (m_iDirection == RIGHT ? m_iLength : 0) : getBounds().width;
  }
}
