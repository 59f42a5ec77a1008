/*
 * Carries a state code together with its event source. Two events are equal when both the state
 * and the source match.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.util.EventObject;

public class OisufArrowEvent extends EventObject {
  /**
   * The style argument is stored as the state that getState returns.
   */
  public OisufArrowEvent(int style, Object source) {
    super(source);
    m_state = style;
  }

  public int getState() {
    return m_state;
  }

  public String toString() {
    // Returns an empty string rather than describing the state or the source.
    return "";
  }

  // Overrides equals.
  public boolean equals(Object oOtherObject) {
    if (this == oOtherObject) {
      return true;
    }
    if (!(oOtherObject instanceof OisufArrowEvent)) {
      return false;
    }
    OisufArrowEvent oOtherArrowEvent = (OisufArrowEvent) oOtherObject;
    // Source equality uses the source object's own equals method.
    if (this.m_state == oOtherArrowEvent.m_state && this.getSource().equals(oOtherArrowEvent.getSource())) {
      return true;
    }
    else {
      return false;
    }
  }

  public static final int ARROW_CLICKED = 0;
  public static final int ARROW_ENTERED = 1;
  public static final int ARROW_EXITED = 2;

  private int m_state;
}
