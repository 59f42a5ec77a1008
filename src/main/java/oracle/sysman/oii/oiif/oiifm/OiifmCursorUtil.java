/*
 * Applies one cursor to a component and, recursively, to every component inside it.
 */
package oracle.sysman.oii.oiif.oiifm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;

/**
 * Sets the cursor of a window or component and of everything in it, so a
 * wait cursor shows wherever the mouse is.
 */
public class OiifmCursorUtil
{
  /**
   * Looks up a predefined cursor by its Cursor constant, such as Cursor.WAIT_CURSOR, and then sets
   * it on the whole tree.
   */
  public static void setCursor(int cursorType, Component comp)
  {
    setCursor(Cursor.getPredefinedCursor(cursorType), comp);
  }

  public static void setCursor(Cursor cursor, Component comp)
  {
    // Null is ignored, and only Containers are descended into, depth first.
    if (comp == null)
      return;
    comp.setCursor(cursor);
    if (comp instanceof Container)
    {
      Component[] children = ((Container)comp).getComponents();
      for (int i = 0; i < children.length; i++)
        setCursor(cursor, children[i]);
    }
  }
}
