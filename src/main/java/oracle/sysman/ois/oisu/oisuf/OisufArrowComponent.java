package oracle.sysman.ois.oisu.oisuf;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.ewt.lwAWT.LWComponent;

/**
 * OisufArrowComponent is an EWT Component which draws a vertical or horizontal line,
 * depending on its style.
 * When the arrow is pressed the line is drawn in the pressed color (pink by default),
 * otherwise in the normal color (black by default).
 * If the arrow has a head, a little triangle at one end indicates its direction.
 * Otherwise the line is straight without any arrow head.
 * There are two possible styles:<p>
 * OisufArrowComponent.VERTICAL_STYLE<p>
 * OisufArrowComponent.HORIZONTAL_STYLE<p>
 *
 */

//Use getCompName() method to get the label of arrow.
//Use getStyle() method to get direction of arrow.
//Use isArrowHeadAtStart() method to know that arrow head is in position 0 of line.
//Use hasArrowHead() method to know that arrow has head.
//Use isPressed() method to know that arrow is pressed.
//Use getSizeI() method to get the arrow size. This method doesn't hide the
//existing getSize() method of Component. 

//Use setCompName(String label) method to change the label of arrow.
//Use setStyle() method to change direction of arrow.
//Use setTailColor()/setHeadColor() methods to change unpressed arrow colors.
//Use setTailPressedColor()/setHeadPressedColor() methods to change pressed arrow colors.
//Use enableArrowHeadAtStart() or disableArrowHeadAtStart() method to change position
//of arrow's head.
//Use enableArrowHead() or disableArrowHead() method to enable or disable arrow head.
//Use enablePressed() or disablePressed() method to enable or disable arrow pressing.
//Use setSizeI() method to change size of the arrow. This method doesn't hide the
//existing setSize() method of Component.

//Mouse clicks are forwarded to the enclosing OisufFlowChartWidget.
//===========================================================
public class OisufArrowComponent extends LWComponent implements MouseListener
{




  private OisufArrowEventListener m_arrowListener;
  private String m_sLabel;

  /**
   * Starts as 16 by 45, the vertical shape (minimum width, maximum height) that matches the
   * default VERTICAL_STYLE.
   */
  public OisufArrowComponent(String label) {
    m_sLabel = label;
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    setSizeI(16, 45);
  }

  public String toString() {
    return m_sLabel;
  }

  // Overrides equals.
  public boolean equals(Object oOtherObject) {
    if (this == oOtherObject) {
      return true;
    }
    if (!(oOtherObject instanceof OisufArrowComponent)) {
      return false;
    }
    OisufArrowComponent oOtherOisArrowComponent = (OisufArrowComponent)
        oOtherObject;
    if (this.toString() != null && this.toString().equals(oOtherOisArrowComponent.toString())) {
      return true;
    }
    else {
      return false;
    }
  }

  public String getCompName() {
    return m_sLabel;
  }

  public void setCompName(String label) {
    m_sLabel = label;
    repaint();
  }

  public int getStyle() {
    return m_Style;
  }

  /**
   * Resets the size to 16 by 45 for vertical or 45 by 16 otherwise. This discards any size set
   * earlier through setSizeI, setWidth or setHeight.
   */
  private void setSizeByStyle() {
    getSize();
    if (m_Style == VERTICAL_STYLE) {
      setSize(m_minimum_size, m_maximum_size);
    }
    else {
      setSize(m_maximum_size, m_minimum_size);
    }
  }

  //This method doesn't hide the existing getSize() method of Component.
  public Dimension getSizeI() {
    return getSize();
  }

  //This method doesn't hide the existing setSize() method of Component.
  public void setSizeI(Dimension size) {
    this.m_size = new Dimension(size);
    setSize(size);
  }

  //This method doesn't hide the existing setSize() method of Component.
  public void setSizeI(int width, int height) {
    this.m_size = new Dimension(width, height);
    setSize(this.m_size);
  }

  /**
   * Switching style swaps width and height, e.g. 16 by 45 becomes 45 by 16. Setting the current
   * style again changes nothing.
   */
  public void setStyle(int style) {
    if (this.m_Style != style) {
      this.m_Style = style;
      // Change size
      Dimension size = getSize();
      int temp = size.width;
      size.width = size.height;
      size.height = temp;
      this.setSize(size);
      m_size = size;
      this.repaint();
    }
  }

  public boolean isPressed() {
    return m_bPressed;
  }

  /**
   * Only the selecting rectangle from the last paint is repainted, and it is empty until the first
   * paint. For the default 16-wide vertical arrow it spans x 3 to 13, which covers the thicker
   * pressed line at x 6 to 10.
   */
  public void enablePressed() {
    if (!m_bPressed) {
      m_bPressed = true;
      repaint(m_selectingRect.x, m_selectingRect.y, m_selectingRect.width,
              m_selectingRect.height);

    }
  }

  public void disablePressed() {
    if (m_bPressed) {
      m_bPressed = false;
      repaint(m_selectingRect.x, m_selectingRect.y, m_selectingRect.width,
              m_selectingRect.height);
    }
  }

  public boolean isArrowHeadAtStart() {
    return m_bHeadAtStart;
  }

  /**
   * Placing the head at the start also turns the head on, which resets the size by style.
   */
  public void enableArrowHeadAtStart() {
    enableArrowHead();
    m_bHeadAtStart = true;
  }

  /**
   * Keeps the head on but moves it to the end of the line.
   */
  public void disableArrowHeadAtStart() {
    m_bHeadAtStart = false;
  }

  public boolean hasArrowHead() {
    return m_bArrowHead;
  }

  public void enableArrowHead() {
    m_bArrowHead = true;
    setSizeByStyle();
  }

  public void disableArrowHead() {
    m_bArrowHead = false;
    setSizeByStyle();
  }

  public void setTailPressedColor(Color col) {
    m_colTailPressed = col;
  }

  public void setHeadPressedColor(Color col) {
    m_colHeadPressed = col;
  }

  public void setHeadColor(Color col) {
    m_colHead = col;
  }

  public void setTailColor(Color col) {

    m_colTail = col;

  }

  /**
   * Painting goes through update so both paths draw the same way; the background is not cleared
   * first.
   */
  public void paint(Graphics g) {
    update(g);
  }

  public void update(Graphics g) {
    Dimension size = getSize();
    Point start = new Point();
    int xPts[] = new int[3];
    int yPts[] = new int[3];

    if (m_sLabel != null) {
      Font f = getFont();
      if (f != null) {
        g.setColor(Color.blue);

        FontMetrics fm = getFontMetrics(getFont());
        String label = getCompName();

        // label too wide: show only its first character
        if (fm.stringWidth(getCompName()) > size.width) {

          char dst[] = new char[1];
          label.getChars(0, 1, dst, 0);
          label = new String(dst, 0, 1);

        }

        // Vertical labels sit left of the centre line with a 2-pixel gap. Horizontal ones are
        // centred above it, e.g. a 10-pixel label on a 45-wide arrow starts at x 17.
        if (m_Style == VERTICAL_STYLE) {
          g.drawString(label,
                       size.width / 2 - fm.stringWidth(label) - 2,
                       size.height / 2 + fm.getMaxDescent());
        }
        else {
          g.drawString(label,
                       size.width / 2 - fm.stringWidth(label) / 2,
                       size.height / 2 - fm.getMaxDescent());
        }
      }
    }

    if (isPressed()) {
      g.setColor(m_colTailPressed);
    }
    else {
      g.setColor(m_colTail);
    }
    // line thickness (thicker when pressed) and size of the arrow head
    int tailDim = isPressed() ? MIN_SIZE_WITH_HEAD / 2 : MIN_SIZE_WITHOUT_HEAD / 2;
    // The head's half-width is always 4 pixels. The line is 1 pixel wide normally and 4 when
    // pressed.
    int headDim = MIN_SIZE_WITH_HEAD / 2;
    Rectangle m_tailRect = new Rectangle(); ;

    if (m_Style == VERTICAL_STYLE) {
      m_tailRect.setBounds(start.x + size.width / 2 - tailDim / 2,
                           start.y,
                           tailDim,
                           size.height);
      // The selecting area widens the line by 5 pixels on each side so a later pressed repaint
      // covers the thicker line.
      m_selectingRect.setBounds(m_tailRect.x - 5,
                                m_tailRect.y,
                                m_tailRect.width + 10,
                                m_tailRect.height);
      // The triangle's apex sits on the centre line at the chosen end, with its base 4 pixels
      // inward. For example, at the end of a 16 by 45 arrow the points are (8,45), (4,41),
      // (12,41).
      if (m_bArrowHead) {
        xPts[0] = start.x + size.width / 2;
        xPts[1] = xPts[0] - headDim;
        xPts[2] = xPts[0] + headDim;
        if (m_bHeadAtStart) {
          yPts[0] = start.y;
          yPts[1] = start.y + headDim;
          yPts[2] = start.y + headDim;
        }
        else {
          yPts[0] = start.y + size.height;
          yPts[1] = yPts[0] - headDim;
          yPts[2] = yPts[0] - headDim;
        }
      }
    }
    else {
      m_tailRect.setBounds(start.x,
                           start.y + size.height / 2 - tailDim / 2,
                           size.width,
                           tailDim);
      m_selectingRect.setBounds(m_tailRect.x,
                                m_tailRect.y - 5,
                                m_tailRect.width,
                                m_tailRect.height + 10);
      if (m_bArrowHead) {
        // The apex here is xPts[1], at the left or right edge, and the base spans 4 pixels either
        // side of the middle row.
        yPts[1] = start.y + size.height / 2;
        yPts[0] = yPts[1] - headDim;
        yPts[2] = yPts[1] + headDim;

        if (m_bHeadAtStart) {
          xPts[0] = start.x + headDim;
          xPts[1] = start.x;
          xPts[2] = start.x + headDim;
        }
        else {
          xPts[1] = start.x + size.width;
          xPts[0] = xPts[1] - headDim;
          xPts[2] = xPts[1] - headDim;
        }
      }
    }

    g.fill3DRect(m_tailRect.x,
                 m_tailRect.y,
                 m_tailRect.width,
                 m_tailRect.height,
                 true);
    // The head is drawn after the line so it sits on top. Its colour is chosen separately from the
    // tail colour.
    if (isPressed()) {
      g.setColor(m_colHeadPressed);
    }
    else {
      g.setColor(m_colHead);
    }
    if (m_bArrowHead) {
      g.fillPolygon(xPts, yPts, 3);
    }

  }

  // ---------------------------------------------------------
  public Dimension getPreferredSize() {
    // Preferred size tracks the current size, so layouts keep whatever size was last set.
    return getSize();
  }

  // ---------------------------------------------------------
  public Dimension getMinimumSize() {
    // Fixed at 60 by 60 for both styles, larger than the default arrow.
    return new Dimension(60, 60);
  }

  // ---------------------------------------------------------
  public void setHeight(int height) {
    this.setSize(this.getSize().width, height);
    this.repaint();
  }

  // ---------------------------------------------------------
  public void setWidth(int width) {
    this.setSize(width, this.getSize().height);
    this.repaint();
  }

  // ---------------------------------------------------------
  public void addOisArrowEventListener(OisufArrowEventListener listener) {
    // Holds only one listener; adding another replaces the previous one.
    m_arrowListener = listener;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  // ---------------------------------------------------------
  public void removeOisArrowEventListener(OisufArrowEventListener listener) {
    // Removal clears the slot only when the same listener is passed.
    if (m_arrowListener == listener) {
      m_arrowListener = null;
    }
  }

  // ---------------------------------------------------------
  // Component listeners.
  // ---------------------------------------------------------

  // ---------------------------------------------------------
  public void mouseClicked(MouseEvent e) {
    ((OisufFlowChartWidget) getParent().getParent()).mouseClicked(e);
  }

  // ---------------------------------------------------------
  public void mousePressed(MouseEvent e) {}

  // ---------------------------------------------------------
  public void mouseReleased(MouseEvent e) {}

  // ---------------------------------------------------------
  public void mouseEntered(MouseEvent e) {
    // The component must sit in a panel whose parent is an OisufFlowChartWidget, or this cast
    // throws ClassCastException. The widget picks the cursor, and null falls back to the default.
    OisufFlowChartWidget theFlowWidget = (OisufFlowChartWidget) getParent().getParent();
    Cursor parentCursor = theFlowWidget.getFlowCursor(this);
    if (parentCursor != null) {
      this.setCursor(parentCursor);
    }
    else {
      this.setCursor(Cursor.getDefaultCursor());
    }
  }

  // ---------------------------------------------------------
  public void mouseExited(MouseEvent e) {
  }

  /**
   * Listener methods are called directly from here rather than through registration; MOUSE_PRESSED
   * is not dispatched.
   */
  protected void processMouseEvent(MouseEvent e) {

    // A popup trigger is reported to the flow chart listener with the parent panel's phase name
    // and returns early, so super.processMouseEvent never sees it.
    if (e.isPopupTrigger()) {

      OisufFlowChildPanel pl = (OisufFlowChildPanel) getParent();
      ( (OisufFlowChartWidget) getParent().getParent()).m_oListener.rightClick
          (pl.getPhaseName(), e);
      return;
    }

    // call event listener
    switch (e.getID()) {
      case MouseEvent.MOUSE_CLICKED:
        mouseClicked(e);
        break;
      case MouseEvent.MOUSE_RELEASED:
        mouseReleased(e);
        break;
      case MouseEvent.MOUSE_ENTERED:
        mouseEntered(e);
        break;
      case MouseEvent.MOUSE_EXITED:
        mouseExited(e);
        break;
    }
    // Registered mouse listeners are still notified after the direct calls above.
    super.processMouseEvent(e);

  }

  private boolean m_bPressed = false;
  private static final int MIN_SIZE_WITHOUT_HEAD = 2;
  private static final int MIN_SIZE_WITH_HEAD = 8;
  private static final int m_minimum_size = 16;
  private static final int m_maximum_size = 45;
  public static final int VERTICAL_STYLE = 4;
  public static final int HORIZONTAL_STYLE = 5;
  private int m_Style = VERTICAL_STYLE;
  private Dimension m_size;
  private Rectangle m_selectingRect = new Rectangle(0, 0, 0, 0);
  private boolean m_bHeadAtStart = false;
  private boolean m_bArrowHead = false;
  private Color m_colTailPressed = Color.pink;
  /**
   * Takes only the initial pink; a later setTailPressedColor does not change the head's pressed
   * colour.
   */
  private Color m_colHeadPressed = m_colTailPressed;
  private Color m_colHead = Color.black;
  private Color m_colTail = Color.black;

}
