// Stand-in for the maker's UI library: window helpers.
package oracle.ewt.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class WindowUtils
{
  /** Centers the window over the other component, or on the screen when there is none. */
  public static void centerWindow(Window w, Component over)
  {
    if (over != null && over.isShowing())
    {
      w.setLocationRelativeTo(over);
      return;
    }
    Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
    w.setLocation(new Point(Math.max(0, (s.width - w.getWidth()) / 2), Math.max(0, (s.height - w.getHeight()) / 2)));
  }

  /** The frame holding the component, or null. */
  public static Frame parentFrame(Component c)
  {
    if (c instanceof Frame)
      return (Frame) c;
    Window w = c == null ? null : SwingUtilities.getWindowAncestor(c);
    while (w != null && !(w instanceof Frame))
      w = w.getOwner();
    return (Frame) w;
  }
}
