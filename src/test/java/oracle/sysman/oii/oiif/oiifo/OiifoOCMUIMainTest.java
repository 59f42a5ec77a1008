/*
 * Starts the security updates panel's main and inspects the window it opens. The frames that exist
 * before the call are recorded so the new visible one can be picked out, and its component tree is
 * then gathered on the event thread. Label and button texts are listed, and text and password
 * fields are counted. The finally block disposes the frame and restores ORACLE_HOME, so whatever
 * main does to that property does not leak into other tests.
 */
package oracle.sysman.oii.oiif.oiifo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The security updates panel's own test window. */
class OiifoOCMUIMainTest
{
  /**
   * Adds every descendant depth first, containers included, so nested labels and fields are all
   * counted.
   */
  private static void collect(Container c, List<Component> all)
  {
    for (Component x : c.getComponents())
    {
      all.add(x);
      if (x instanceof Container)
        collect((Container) x, all);
    }
  }

  @Test
  void mainShowsThePanelWithAValidateButton() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    String sOldHome = System.getProperty("ORACLE_HOME");
    JFrame oFrame = null;
    try
    {
      List<Frame> before = List.of(Frame.getFrames());
      OiifoOCMUI.main(new String[0]);
      // If main opened several new visible frames, the last one found is checked.
      for (Frame f : Frame.getFrames())
        if (!before.contains(f) && f.isVisible())
          oFrame = (JFrame) f;
      assertNotNull(oFrame);
      List<Component> all = new ArrayList<Component>();
      JFrame oShown = oFrame;
      // The tree is read on the event thread, and invokeAndWait makes the list complete before
      // counting starts.
      SwingUtilities.invokeAndWait(() -> collect(oShown.getContentPane(), all));

      List<String> texts = new ArrayList<String>();
      int nFields = 0, nPasswords = 0;
      for (Component c : all)
      {
        if (c instanceof JLabel)
          texts.add(((JLabel) c).getText());
        else if (c instanceof AbstractButton)
          texts.add(((AbstractButton) c).getText());
        // JPasswordField extends JTextField, so it is tested first; otherwise the password field
        // would also be counted as a plain text field, giving 2 and 0.
        if (c instanceof JPasswordField)
          nPasswords++;
        else if (c instanceof JTextField)
          nFields++;
      }
      assertTrue(texts.contains("validate"), texts.toString());
      assertTrue(texts.contains("Email:"), texts.toString());
      assertTrue(texts.contains("Password:"), texts.toString());
      assertEquals(1, nFields);
      assertEquals(1, nPasswords);
    }
    finally
    {
      if (oFrame != null)
        oFrame.dispose();
      // A property that was unset before the test is cleared, not set to null, which setProperty
      // would reject.
      if (sOldHome == null)
        System.clearProperty("ORACLE_HOME");
      else
        System.setProperty("ORACLE_HOME", sOldHome);
    }
  }
}
