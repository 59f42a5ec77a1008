/*
 * Starts OiscuHelpManager.main the way users do and checks the help window, the usage message and
 * the URL rewriting helper. The window test needs a display and is skipped when AWT is headless.
 * The argument test runs in a child JVM because the bad call ends the process with status 1.
 * closeWindows disposes any window a test opened, so the next test starts without one.
 */
package oracle.sysman.ois.oisc.oiscu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import oracle.sysman.ois.GuiTestSupport;

/**
 * The help viewer as its users start it: OiscuHelpManager.main with Contents, Index, Search or a
 * keyword; here on the help library stand-in.
 */
class OiscuHelpManagerTest
{
  @AfterEach
  void closeWindows()
  {
    // Skipped when headless, where the window test never ran and no window can be open.
    if (!GraphicsEnvironment.isHeadless())
      GuiTestSupport.disposeAll();
  }

  @Test
  void contentsOpensTheHelpWindow() throws Exception
  {
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());

    OiscuHelpManager.main(new String[] {"Contents"});

    // Waits up to 10000 ms for a frame titled Help, rather than expecting it to exist as soon as
    // main returns.
    Window w = GuiTestSupport.waitWindow(x -> x instanceof JFrame && "Help".equals(GuiTestSupport.title(x)), 10000);
    assertNotNull(w, "help window shown");
    assertFalse(GuiTestSupport.find(w, JEditorPane.class).isEmpty(), "the window has its page view");
    // getHelp must return a context once the window is shown.
    assertNotNull(OiscuHelpManager.getHelp(), "the help context the window belongs to");
  }

  @Test
  void anythingButOneArgumentPrintsTheSyntaxAndExitsWith1() throws Exception
  {
    // Two arguments where exactly one is expected; the child is headless and prints the syntax
    // before exiting.
    Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                                   "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                                   OiscuHelpManager.class.getName(), "Contents", "Index")
      .redirectErrorStream(true).start();
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    String sOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(1, p.exitValue(), sOut);
    // The syntax line must open the output.
    assertTrue(sOut.startsWith("Syntax: java oracle.sysman.ois.oisc.oiscu.OiscuHelpManager Contents | Index | Search | <Keyword>"), sOut);
  }

  @Test
  void onlyFileMarkedResourcesBecomeFileUrls() throws Exception
  {
    // "/FILE." stands for the working folder; "/+/" joins two parts of the path
    assertEquals("file:" + System.getProperty("user.dir") + "/help/Swpkg.hhc",
                 OiscuHelpManager.sysResToFileURL(new URL("file:/FILE./help/Swpkg.hhc")));
    // /FILE/ without the dot keeps the rest as an absolute path and drops the /+/ joint, so
    // /x/a/+/b/Swpkg.hhc becomes /x/a/b/Swpkg.hhc.
    assertEquals("file:/x/a/b/Swpkg.hhc", OiscuHelpManager.sysResToFileURL(new URL("file:/FILE/x/a/+/b/Swpkg.hhc")));
    // Without the FILE mark the method returns null rather than the URL unchanged.
    assertNull(OiscuHelpManager.sysResToFileURL(new URL("file:/x/help/Swpkg.hhc")));
  }
}
