/*
 * Keeps one process-wide cursor manager bound to the application frame, plus a stack of the
 * cursors it replaced. Every setBusyCursor or setDefaultCursor pushes the frame's current cursor
 * before changing it, and restoreCursor pops one, so calls must pair up like brackets. Until a
 * frame is bound, every cursor call does nothing.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Stack;

import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * The busy / default cursor of the application frame. Each setBusyCursor or setDefaultCursor
 * remembers the cursor it replaced; restoreCursor puts the last one back.
 */
public class OisuaCursorManager
{
  /**
   * Created by whichever getCursorManager runs first.
   */
  private static OisuaCursorManager s_oCursorManager;

  /**
   * Null when the manager was created by the no-argument getter; filled in by the first call that
   * passes an application.
   */
  private Frame m_oFrame;
  private final Stack<Cursor> m_oSaved = new Stack<Cursor>();

  private OisuaCursorManager(Frame oFrame)
  {
    m_oFrame = oFrame;
  }

  /**
   * The cursor manager of the application, bound to its frame.
   */
  public static synchronized OisuaCursorManager getCursorManager(OisuaAppContainer oAppContainer)
    throws OiscuTextException
  {
    if (oAppContainer == null)
      throw new OiscuTextException("S_NO_APPLICATION");
    // The frame is used only when the manager has none yet, so a later call with another
    // application keeps the first frame.
    Frame f = oAppContainer.getContainer().getFrame();
    if (s_oCursorManager == null)
      s_oCursorManager = new OisuaCursorManager(f);
    else if (s_oCursorManager.m_oFrame == null)
      s_oCursorManager.m_oFrame = f;
    return s_oCursorManager;
  }

  /**
   * The cursor manager; before the application exists it changes no cursor.
   */
  public static synchronized OisuaCursorManager getCursorManager()
  {
    if (s_oCursorManager == null)
      s_oCursorManager = new OisuaCursorManager(null);
    return s_oCursorManager;
  }

  private synchronized void push(int iType)
  {
    // Without a frame nothing is pushed, so the matching restoreCursor later also does nothing.
    if (m_oFrame == null)
      return;
    // The old cursor is saved before the change so that restoreCursor can put it back.
    m_oSaved.push(m_oFrame.getCursor());
    m_oFrame.setCursor(Cursor.getPredefinedCursor(iType));
  }

  public void setBusyCursor()
  {
    push(Cursor.WAIT_CURSOR);
  }

  public void setDefaultCursor()
  {
    push(Cursor.DEFAULT_CURSOR);
  }

  /**
   * Puts back the cursor the last setBusyCursor / setDefaultCursor replaced.
   */
  public synchronized void restoreCursor()
  {
    if (m_oFrame == null)
      return;
    // Example: starting from cursor C, setBusyCursor, then setDefaultCursor, then restoreCursor
    // shows the wait cursor again. A second restore shows C. A third, on the empty stack, shows
    // the default cursor.
    m_oFrame.setCursor(m_oSaved.isEmpty() ? Cursor.getDefaultCursor() : m_oSaved.pop());
  }

  /**
   * Forgets the remembered cursors and shows the default one.
   */
  public synchronized void reinitialize()
  {
    // Drops every unmatched push, so later restores start from an empty stack.
    m_oSaved.clear();
    if (m_oFrame != null)
      m_oFrame.setCursor(Cursor.getDefaultCursor());
  }

  public synchronized void setCursor(int iType)
  {
    // Pushes nothing, so a later restoreCursor goes back to the cursor saved by the last push, not
    // to the one shown before this call.
    if (m_oFrame != null)
      m_oFrame.setCursor(Cursor.getPredefinedCursor(iType));
  }
}
