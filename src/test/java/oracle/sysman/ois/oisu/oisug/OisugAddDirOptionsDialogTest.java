/*
 * Runs the add-directory options dialog on a background thread over a new frame swapped into the
 * shared cursor manager by reflection, enters a filter and presses OK. A blank filter brings up a
 * warning alert that is confirmed as well. The helper returns the frame's cursor type once the
 * dialog's thread has ended, and both tests expect the default cursor. The manager's original
 * frame is put back after each test.
 */
package oracle.sysman.ois.oisu.oisug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import oracle.ewt.alert.Alert;
import oracle.ewt.comboBox.ComboBox;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/** The add-directory options dialog gives the application its cursor back when OK closes it. */
class OisugAddDirOptionsDialogTest
{
  private Field m_oFrameField;
  private Object m_oOldFrame;

  @AfterEach
  void cleanUp() throws Exception
  {
    // The field stays null when the test was skipped before reflection, so only a swapped frame is
    // restored.
    if (m_oFrameField != null)
      m_oFrameField.set(OisuaCursorManager.getCursorManager(), m_oOldFrame);
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
  }

  /** Types the filter, clicks OK (and OK on the warning a blank filter brings); the cursor after. */
  private int cursorAfterOK(String sFilter) throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    Frame oFrame = new Frame();
    OisuaCursorManager oMgr = OisuaCursorManager.getCursorManager();
    m_oFrameField = OisuaCursorManager.class.getDeclaredField("m_oFrame");
    m_oFrameField.setAccessible(true);
    m_oOldFrame = m_oFrameField.get(oMgr);
    m_oFrameField.set(oMgr, oFrame);   // the application's frame
    oMgr.reinitialize();

    // runDialog runs on its own daemon thread; the test thread joins it below to learn that the
    // dialog has closed.
    Thread t = new Thread(() -> new OisugAddDirOptionsDialog(oFrame, "/tmp/dir/").runDialog());
    t.setDaemon(true);
    t.start();
    BufferedDialog oDlg = GuiTestSupport.waitWindow(BufferedDialog.class, 10000);
    assertNotNull(oDlg, "options dialog");
    ComboBox cb = GuiTestSupport.find(oDlg, ComboBox.class).get(0);
    GuiTestSupport.edt(() -> cb.getEditor().setItem(sFilter));
    GuiTestSupport.press(GuiTestSupport.find(oDlg, OisurOKPanel.class).get(0).getOKButton());
    // trim() makes a filter of spaces, such as " ", count as blank, which is the case that shows
    // the warning.
    if (sFilter.trim().isEmpty())
    {
      Alert oAlert = GuiTestSupport.waitWindow(Alert.class, 10000);
      assertNotNull(oAlert, "blank filter warning");
      GuiTestSupport.press(oAlert, "OK");
    }
    // The join waits at most ten seconds; isAlive then tells a closed dialog from a timeout.
    t.join(10000);
    assertFalse(t.isAlive(), "dialog closed");
    return oFrame.getCursor().getType();
  }

  @Test
  void okWithAFilterRestoresTheCursor() throws Exception
  {
    assertEquals(Cursor.DEFAULT_CURSOR, cursorAfterOK("*.txt"));
  }

  @Test
  void okWithTheBlankFilterFallbackRestoresTheCursor() throws Exception
  {
    assertEquals(Cursor.DEFAULT_CURSOR, cursorAfterOK(" "));
  }
}
