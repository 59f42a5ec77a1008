/*
 * Tests poll from their own thread for windows and conditions, search component trees for widgets,
 * and then act through the Swing event queue. Synchronous work goes through invokeAndWait, while
 * clicks and file approvals are queued with invokeLater. A modal dialog opened by such an action
 * therefore runs its own loop while the test keeps polling for it.
 */
package oracle.sysman.ois;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Small helpers for the GUI tests: they find windows and widgets and press buttons the way a user
 * does (on the event thread), so modal dialogs of the program keep running while the test waits.
 */
public final class GuiTestSupport
{
  private GuiTestSupport()
  {
  }

  /**
   * Calling invokeAndWait from the event thread itself is an error, so on that thread r runs
   * directly. Checked failures, including an exception thrown by r and wrapped by invokeAndWait,
   * are rethrown unchecked so that lambda callers need not declare them.
   */
  public static void edt(Runnable r)
  {
    try
    {
      if (SwingUtilities.isEventDispatchThread())
        r.run();
      else
        SwingUtilities.invokeAndWait(r);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public static String title(Window w)
  {
    // Windows that are neither a Frame nor a Dialog get the empty title.
    return w instanceof Frame ? ((Frame) w).getTitle() : w instanceof Dialog ? ((Dialog) w).getTitle() : "";
  }

  /** The first showing window accepted, waiting up to ms; null when none came. */
  public static Window waitWindow(Predicate<Window> p, long ms) throws InterruptedException
  {
    // The do-while scans at least once, even when ms is zero or negative.
    long end = System.currentTimeMillis() + ms;
    do
    {
      for (Window w : Window.getWindows())
        if (w.isShowing() && p.test(w))
        {
          // An empty round trip on the event thread lets events already queued, such as the
          // window's own layout, finish before the window is returned.
          edt(() -> { });
          return w;
        }
      Thread.sleep(100);
    }
    while (System.currentTimeMillis() < end);
    return null;
  }

  public static <T extends Window> T waitWindow(Class<T> k, long ms) throws InterruptedException
  {
    // When no window came, the cast of null returns null.
    return k.cast(waitWindow(k::isInstance, ms));
  }

  /** Waits until the condition holds; false when it did not within ms. */
  public static boolean waitFor(java.util.function.BooleanSupplier b, long ms) throws InterruptedException
  {
    // The condition is tested before the deadline, so a condition that holds at the last moment
    // still counts. False is returned only after the time has passed with the condition still
    // false.
    long end = System.currentTimeMillis() + ms;
    while (!b.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
        return false;
      Thread.sleep(100);
    }
    return true;
  }

  public static <T> List<T> find(Component c, Class<T> k)
  {
    List<T> l = new ArrayList<T>();
    collect(c, k, l);
    return l;
  }

  /**
   * Pre-order: the component is added before its descendants. A JMenu keeps its items in its
   * popup, not among its children, so getMenuComponents is walked as well as the ordinary
   * children.
   */
  private static <T> void collect(Component c, Class<T> k, List<T> l)
  {
    if (k.isInstance(c))
      l.add(k.cast(c));
    if (c instanceof JMenu)
      for (Component m : ((JMenu) c).getMenuComponents())
        collect(m, k, l);
    if (c instanceof Container)
      for (Component m : ((Container) c).getComponents())
        collect(m, k, l);
  }

  /** The showing widgets of the kind. */
  public static <T extends Component> List<T> showing(Component c, Class<T> k)
  {
    List<T> l = new ArrayList<T>();
    for (T t : find(c, k))
      if (t.isShowing())
        l.add(t);
    return l;
  }

  /**
   * Returns the first showing button whose text matches exactly, or null if there is none.
   */
  public static AbstractButton button(Container c, String sText)
  {
    for (AbstractButton b : find(c, AbstractButton.class))
      if (sText.equals(b.getText()) && b.isShowing())
        return b;
    return null;
  }

  /** Presses the button later on the event thread (a modal dialog it opens does not block us). */
  public static void press(AbstractButton b)
  {
    // A clear assertion here replaces a NullPointerException that would otherwise occur later on
    // the event thread.
    if (b == null)
      throw new AssertionError("no such button");
    // Returns at once. doClick runs later on the event thread.
    SwingUtilities.invokeLater(b::doClick);
  }

  public static void press(Container c, String sText)
  {
    AbstractButton b = button(c, sText);
    if (b == null)
      throw new AssertionError("no button " + sText + " in " + c);
    press(b);
  }

  /** Picks the menu item of the command (its action command) as a user would. */
  public static void menu(javax.swing.JMenuBar bar, String sCommand)
  {
    // Submenus are skipped, so only leaf items are matched by their action command.
    for (JMenuItem m : find(bar, JMenuItem.class))
      if (!(m instanceof JMenu) && sCommand.equals(m.getActionCommand()))
      {
        if (!m.isEnabled())
          throw new AssertionError("menu item disabled: " + sCommand);
        press(m);
        return;
      }
    throw new AssertionError("no menu item " + sCommand);
  }

  /** Answers the file dialog that comes up with the file. */
  public static void chooseFile(File f) throws InterruptedException
  {
    // Waits up to 10 s for any showing window that contains a JFileChooser.
    Window w = waitWindow(x -> !find(x, JFileChooser.class).isEmpty(), 10000);
    if (w == null)
      throw new AssertionError("no file dialog");
    JFileChooser fc = find(w, JFileChooser.class).get(0);
    // The selection is set synchronously, so it is in place before the approval that is queued
    // next.
    edt(() -> fc.setSelectedFile(f));
    // The approval is queued rather than run synchronously because it may close the modal dialog
    // and return control to the code waiting on it.
    SwingUtilities.invokeLater(fc::approveSelection);
  }

  /** Closes every window still up (end of a test). */
  public static void disposeAll()
  {
    // Window.getWindows also returns hidden and owned windows, so every one of them is disposed,
    // on the event thread.
    edt(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }
}
