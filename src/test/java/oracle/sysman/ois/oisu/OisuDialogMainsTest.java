/*
 * Starts each window class's own static main on a spare thread, waits for a window that is, or
 * holds, a component of the expected class, and fails if the main or any code outside the JDK
 * threw meanwhile. The error list is shared by the uncaught-exception handler, the reflective call
 * and the final assertion, and it is never cleared, so one error fails that show and every later
 * one in the same test. Windows are disposed after each test, and between the editor and the
 * wizard, so a wait cannot match a window left over from an earlier main. The two editor mains get
 * the path of a component written beforehand with Java serialization.
 */
package oracle.sysman.ois.oisu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.ewt.lwAWT.LWList;
import oracle.ewt.wizard.WizardDialog;
import oracle.sysman.ois.GuiTestSupport;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisu.oisua.OisuaMessageWindow;
import oracle.sysman.ois.oisu.oisud.OisudNewDepModeDlg;
import oracle.sysman.ois.oisu.oisue.OisueCodeEditor;
import oracle.sysman.ois.oisu.oisue.OisueExpressionEditor;
import oracle.sysman.ois.oisu.oisug.OisugAddGroupFilesDlg;
import oracle.sysman.ois.oisu.oisui.OisuiCodeBlockWizard;
import oracle.sysman.ois.oisu.oisup.OisupConfigToolPostReq;
import oracle.sysman.oiv.oivu.OivuCDOptionsPanel;

/**
 * The test mains of the packaging tool's windows (message window, dialogs, editors, the code
 * block wizard): each comes up showing what it builds, without an error.
 */
class OisuDialogMainsTest
{
  /**
   * JUnit makes a fresh folder for each test and removes it afterwards; the serialized component
   * lives here.
   */
  @TempDir
  Path m_oTmp;

  /**
   * Written from the main's thread and from uncaught-exception handlers on other threads, and read
   * on the test thread by show.
   */
  private final List<Throwable> m_vErrors = new ArrayList<>();

  @AfterEach
  void closeWindows()
  {
    // Disposal needs a display; under a headless JVM both tests were already skipped by their
    // assumptions.
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
  }

  /** Runs the main on a thread of its own (modal ones wait there) until its window shows. */
  private Window show(Class<?> k, Class<? extends Component> shown, String... asArgs) throws Exception
  {
    // the message window's main updates Swing off the event thread (as written); a paint race that
    // stays inside the JDK's own painting is not the program's error
    UncaughtExceptionHandler h = (t, e) -> {
      // The whole stack is walked, and a throwable is kept as soon as one frame's class lies
      // outside the java, javax, sun and jdk packages; for example, an exception whose frames are
      // all in javax.swing painting code is dropped.
      for (StackTraceElement f : e.getStackTrace())
        if (!f.getClassName().matches("(java|javax|sun|jdk)\\..*"))
        {
          m_vErrors.add(e);
          return;
        }
    };
    Thread t = new Thread(() -> {
      try
      {
        // The null target works because main is static, and the cast makes the array the one
        // argument: uncast, an empty String[] would be spread as zero arguments and the call would
        // fail.
        k.getMethod("main", String[].class).invoke(null, (Object) asArgs);
      }
      catch (Exception e)
      {
        // Reflection wraps what main throws in an InvocationTargetException, so that wrapper is
        // what the list holds.
        m_vErrors.add(e);
      }
    });
    // Daemon, so a modal main that never returns cannot keep the JVM alive after the tests.
    t.setDaemon(true);
    t.setUncaughtExceptionHandler(h);
    // Also set as the default handler so that throws on threads the main uses, such as the event
    // thread, reach the same list; the finally block removes it again.
    Thread.setDefaultUncaughtExceptionHandler(h);
    try
    {
      t.start();
      // The predicate matches a window of the class itself or one holding at least one component
      // of it; after 15 seconds without a match the result is null and the next assertion names
      // the main.
      Window w = GuiTestSupport.waitWindow(x -> shown.isInstance(x) || !GuiTestSupport.find(x, shown).isEmpty(), 15000);
      assertNotNull(w, k.getSimpleName() + " shows its " + shown.getSimpleName());
      // An empty event-thread task lets work already queued, such as the first paint, run before
      // the list is checked.
      GuiTestSupport.edt(() -> { });
      // Compared with an empty list rather than tested for emptiness, so a failure prints every
      // recorded throwable, labelled with the main's class.
      assertEquals(new ArrayList<Throwable>(), m_vErrors, k.getSimpleName());
      return w;
    }
    finally
    {
      // Cleared so the handler, which writes to this test's list, does not outlive the call.
      Thread.setDefaultUncaughtExceptionHandler(null);
    }
  }

  @Test
  void dialogMainsShowTheirWindows() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());

    // the message window with the numbered lines its main appends
    Window w = show(OisuaMessageWindow.class, OisuaMessageWindow.class);
    // The main appends its lines over time, so the test waits until at least two are present, up
    // to 10 seconds; only each line's ending is checked, whatever comes before it.
    LWList oList = GuiTestSupport.find(w, LWList.class).get(0);
    GuiTestSupport.waitFor(() -> oList.getItemCount() > 1, 10000);
    assertTrue(oList.getItem(0).endsWith(" Int is 0"), oList.getItem(0));
    assertTrue(oList.getItem(1).endsWith(" Int is 1"), oList.getItem(1));

    // These mains take no arguments and only need to come up without an error.
    show(OisudNewDepModeDlg.class, OisudNewDepModeDlg.class);
    show(OisueExpressionEditor.class, OisueExpressionEditor.class);
    show(OisupConfigToolPostReq.class, OisupConfigToolPostReq.class);
    show(OisugAddGroupFilesDlg.class, OisugAddGroupFilesDlg.class);
    show(OivuCDOptionsPanel.class, OivuCDOptionsPanel.class);
  }

  @Test
  void editorAndCodeBlockWizardMainsOpenOnASerializedComponent() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // A minimal component, with internal name, name and version set, is serialized to testcomp.ser
    // in the test folder; both mains get that path as their only argument.
    OiscsInstallComponent c = new OiscsInstallComponent();
    c.setInternalName("testcomp");
    c.setName("Test Component");
    c.setVersion("1.0.0.0.0");
    Path p = m_oTmp.resolve("testcomp.ser");
    try (ObjectOutputStream o = new ObjectOutputStream(new FileOutputStream(p.toFile())))
    {
      o.writeObject(c);
    }

    show(OisueCodeEditor.class, OisueCodeEditor.class, p.toString());
    // Disposes the code editor's windows so the next wait sees only what the wizard's main opens.
    GuiTestSupport.disposeAll();
    // The wizard's window is matched through its WizardDialog, and at least one component must be
    // showing inside it.
    Window w = show(OisuiCodeBlockWizard.class, WizardDialog.class, p.toString());
    assertFalse(GuiTestSupport.showing(w, Component.class).isEmpty());
  }
}
