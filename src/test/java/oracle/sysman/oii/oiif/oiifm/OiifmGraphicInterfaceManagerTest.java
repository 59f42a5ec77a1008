/*
 * Drives an interactive install in a child virtual machine and checks both the path a user would
 * see and what lands on disk. run builds the child's command line from the scratch directory, the
 * stage, the pointer and the home settings, starts Main in that child and returns its merged
 * output. Main starts the installer on a worker thread, polls the windows and presses buttons,
 * printing one tagged line per event. steps keeps only the PAGE, PROGRESS and DIALOG lines so each
 * test can compare the route taken before it checks the home and the inventory files. setUp must
 * run first, and it skips every test when no display is available.
 */
package oracle.sysman.oii.oiif.oiifm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import oracle.sysman.nextgen.NextGenTestFixture;
import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiif.oiifw.OiifwWizDialog;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The install wizard of an interactive run: OiicInstaller without -silent hands the pages to the
 * graphic interface manager, whose main frame shows them; a user presses the wizard's buttons.
 */
class OiifmGraphicInterfaceManagerTest
{
  /**
   * JUnit makes a fresh directory for each test; the stage, the home, the pointer, the scratch
   * area and the inventory read back at inv/ContentsXML all sit under it.
   */
  @TempDir
  Path m_oDir;

  /**
   * These are set by setUp before each test: the stage the installer reads, the target home (whose
   * path is only resolved here, not created), and the pointer file passed with -invPtrLoc.
   */
  private Path m_oStage;
  private Path m_oHome;
  private Path m_oPointer;

  /**
   * Runs the installer in this (child) process and plays the user: prints each page shown
   * ("PAGE: title") and the progress page ("PROGRESS"), answers each question dialog with its
   * first button ("DIALOG: title -> button"), prints the choices of a page ("CHOICE: name",
   * "*" when chosen) and presses Next on each page. The first argument is the Exit plan: "walk"
   * presses Exit on the end page only ("walk=name" first picks that choice); "quit" presses Exit
   * on the summary, first declining the confirmation, then accepting it.
   */
  public static class Main
  {
    /**
     * Counts Exit presses across the whole polling loop; in the quit plan the dialog that follows
     * the first press (count 1) is answered No, and any later one gets its first button.
     */
    private static int s_nExitPresses = 0;

    public static void main(String[] args) throws Exception
    {
      // For example, "walk=Minimal" gives bQuit false and sPick "Minimal", while plain "walk"
      // leaves sPick null, so no choice is touched; everything after args[0] goes to the installer
      // unchanged.
      boolean bQuit = args[0].equals("quit");
      String sPick = args[0].startsWith("walk=") ? args[0].substring(5) : null;
      String[] a = java.util.Arrays.copyOfRange(args, 1, args.length);
      // This is a one-element array so the lambda can store the return code; -99 remains if
      // runInstaller has not returned by the time RC is printed.
      int[] rc = { -99 };
      // The installer runs on its own thread so that this thread stays free to watch the windows
      // and click them.
      Thread t = new Thread(() -> rc[0] = OiicInstaller.getOiicInstallerInstance().runInstaller(a));
      t.start();
      Object lastPage = null;
      boolean bProgress = false;
      // The loop stops when the installer thread ends or after 60 seconds; run gives the whole
      // child 90 seconds, which leaves room for this loop, the join and the exit.
      long end = System.currentTimeMillis() + 60000;
      while (t.isAlive() && System.currentTimeMillis() < end)
      {
        Thread.sleep(100);
        for (Window w : Window.getWindows())
        {
          // In each pass, showing dialogs are answered before any frame is looked at.
          if (w instanceof JDialog && w.isShowing())
          {
            // In the quit plan, the first Exit on the summary raises s_nExitPresses to 1, so that
            // dialog gets "No"; after the second Exit the count is 2 and the first button is
            // pressed, which the quit test expects to be "Yes".
            JButton b = button((Container)w, null, bQuit && s_nExitPresses == 1 ? "No" : null);
            System.out.println("DIALOG: " + ((JDialog)w).getTitle() + " -> " + b.getText());
            // Forgetting the page lets the next pass treat the still-showing summary as new, so it
            // is printed again and Exit is pressed a second time, matching the Summary line the
            // quit test expects after the No.
            if (b.getText().equals("No"))
              lastPage = null; // declined: the page is pressed again
            // Clicks go through the event thread; the 300 ms pause gives the dialog time to close
            // so a later pass does not answer it a second time.
            SwingUtilities.invokeLater(b::doClick);
            Thread.sleep(300);
          }
        }
        for (Frame f : Frame.getFrames())
        {
          // Only a showing JFrame that holds an OiifwWizDialog somewhere in its component tree
          // counts as the wizard; every other frame is skipped.
          OiifwWizDialog wd = (f instanceof JFrame && f.isShowing()) ? find(f) : null;
          if (wd == null)
            continue;
          // The Stop button is found by its component name, and while it is showing the frame is
          // taken to be on the progress page.
          boolean bRunning = button(wd, "button" + OiifwWizDialog.STOP, null).isShowing();
          // PROGRESS is printed once at most, because bProgress stays true after the first time
          // Stop is seen.
          if (bRunning && !bProgress)
            System.out.println("PROGRESS");
          bProgress |= bRunning;
          // Nothing is pressed while the install runs, and a page already handled is skipped,
          // compared by object identity, until getPage returns a different one.
          if (bRunning || wd.getPage() == lastPage)
            continue;
          JButton next = button(wd, "button" + OiifwWizDialog.NEXT, null);
          JButton exit = button(wd, "button" + OiifwWizDialog.EXIT, null);
          String sTitle = f.getTitle();
          // The end page is recognised by Next being disabled while Exit is enabled; a page with
          // both disabled is still loading and is retried on a later pass.
          boolean bEnd = !next.isEnabled() && exit.isEnabled();
          // The summary is recognised by the frame title, for example "Installer - Summary".
          boolean bSummary = sTitle.endsWith("Summary");
          if (!next.isEnabled() && !bEnd)
            continue; // the page is not ready yet
          // The page is remembered before pressing, so passes that run while the click is still
          // being handled do not press it again.
          lastPage = wd.getPage();
          System.out.println("PAGE: " + sTitle);
          // Radio buttons are collected in component order, which is also the order of the CHOICE
          // lines.
          List<JRadioButton> choices = radios(wd, new ArrayList<JRadioButton>());
          for (JRadioButton rb : choices)
            if (sPick != null && sPick.equals(rb.getName()))
              SwingUtilities.invokeAndWait(() -> rb.setSelected(true));
          for (JRadioButton rb : choices)
            System.out.println("CHOICE: " + rb.getName() + (rb.isSelected() ? "*" : ""));
          // Exit is pressed on the end page in any plan and on the summary in the quit plan; every
          // other page gets Next. Each Exit press raises the count used for the dialog answer.
          if (bEnd || (bQuit && bSummary))
          {
            s_nExitPresses++;
            SwingUtilities.invokeLater(exit::doClick);
          }
          else
            SwingUtilities.invokeLater(next::doClick);
          Thread.sleep(300);
        }
      }
      // If the loop timed out, the installer may still be running; the join waits at most 5 more
      // seconds, and RC then prints whatever rc holds.
      t.join(5000);
      System.out.println("RC " + rc[0]);
      // The explicit exit ends the virtual machine even while installer windows remain displayable
      // and keep the AWT threads alive.
      System.exit(0);
    }

    /**
     * Searches the component tree depth first and returns the first OiifwWizDialog found, or null
     * when the tree has none.
     */
    private static OiifwWizDialog find(Container c)
    {
      for (Component k : c.getComponents())
      {
        if (k instanceof OiifwWizDialog)
          return (OiifwWizDialog)k;
        if (k instanceof Container && find((Container)k) != null)
          return find((Container)k);
      }
      return null;
    }

    /**
     * Adds every radio button found depth first to out and returns the same list; a radio button's
     * own children are not searched.
     */
    private static List<JRadioButton> radios(Container c, List<JRadioButton> out)
    {
      for (Component k : c.getComponents())
      {
        if (k instanceof JRadioButton)
          out.add((JRadioButton)k);
        else if (k instanceof Container)
          radios((Container)k, out);
      }
      return out;
    }

    /** the button of that name, else the one of that text, else the first */
    private static JButton button(Container c, String sName, String sText)
    {
      // Searches depth first. A JButton matches only when each non-null criterion (name, text)
      // matches, so with both null the first button wins; when nothing matches it returns null.
      for (Component k : c.getComponents())
      {
        if (k instanceof JButton && (sName == null || sName.equals(k.getName()))
            && (sText == null || sText.equals(((AbstractButton)k).getText())))
          return (JButton)k;
        if (k instanceof Container)
        {
          JButton b = button((Container)k, sName, sText);
          if (b != null)
            return b;
        }
      }
      return null;
    }
  }

  @BeforeEach
  void setUp() throws Exception
  {
    // The wizard needs a real display, so every test is skipped on a headless machine.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // Writes the stage under "stage" and the inventory pointer in the test directory; the home is
    // only a path, to be filled by the installer.
    m_oStage = NextGenTestFixture.writeStage(m_oDir.resolve("stage"), false);
    m_oHome = m_oDir.resolve("home");
    m_oPointer = NextGenTestFixture.writePointer(m_oDir);
  }

  /** the user's run in a child virtual machine (with the welcome page when the launcher asks for it); its output */
  private String run(String sPlan, boolean bWelcome) throws Exception
  {
    // One scratch directory serves as the temporary directory, user home, installer scratch path
    // and working directory, so the child's own files stay inside the test directory.
    Path scratch = Files.createDirectories(m_oDir.resolve("scratch"));
    List<String> cmd = new ArrayList<String>();
    // The child uses the same Java and the same class path as the test, so Main and the installer
    // classes load there.
    cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
    cmd.add("-Djava.io.tmpdir=" + scratch);
    cmd.add("-Duser.home=" + scratch);
    cmd.add("-Doracle.installer.scratchPath=" + scratch);
    cmd.add("-Doracle.installer.startup_location=" + m_oStage);
    cmd.add("-Doracle.installer.welcome=" + bWelcome);
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    cmd.add(Main.class.getName());
    // The plan must come right after the class name because Main takes args[0] as the plan and
    // passes the rest to runInstaller.
    cmd.add(sPlan);
    cmd.add("-invPtrLoc");
    cmd.add(m_oPointer.toString());
    cmd.add("FROM_LOCATION=" + m_oStage);
    cmd.add("ORACLE_HOME=" + m_oHome);
    cmd.add("ORACLE_HOME_NAME=guiHome");
    // Error output is merged into standard output so that installer messages appear in the text
    // the assertions print on failure.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).directory(scratch.toFile()).start();
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // The output is drained on its own thread while waitFor runs, so the child cannot block on a
    // full pipe.
    Thread reader = new Thread(() -> {
      try
      {
        p.getInputStream().transferTo(buf);
      }
      catch (java.io.IOException e)
      {
        // the child ended
      }
    });
    reader.start();
    // After 90 seconds the child is killed; its stream then closes, the reader ends, and whatever
    // was printed so far is returned.
    if (!p.waitFor(90, TimeUnit.SECONDS))
      p.destroyForcibly();
    reader.join();
    return buf.toString(StandardCharsets.UTF_8);
  }

  /**
   * Keeps the PAGE, PROGRESS and DIALOG lines in printed order, trimmed, which also drops any
   * trailing \r; CHOICE and RC lines are checked against the raw output.
   */
  private static List<String> steps(String sOut)
  {
    List<String> steps = new ArrayList<String>();
    for (String line : sOut.split("\n"))
      if (line.startsWith("PAGE: ") || line.startsWith("PROGRESS") || line.startsWith("DIALOG: "))
        steps.add(line.trim());
    return steps;
  }

  @Test
  void nextWalksFromTheWelcomeThroughTheInstallTypeAndSummaryToTheEndAndTheHomeIsInstalled() throws Exception
  {
    String out = run("walk", true);

    // a quick install may finish before the progress page is seen
    List<String> steps = new java.util.ArrayList<>(steps(out));
    // remove(Object) drops the single PROGRESS line if one exists and otherwise does nothing,
    // since Main prints it once at most.
    steps.remove("PROGRESS");
    assertEquals(List.of("PAGE: Installer - Welcome", "PAGE: Installer - Installation Type", "PAGE: Installer - Summary",
                         "PAGE: Installer - End of Installation"), steps, out);
    assertTrue(out.contains("CHOICE: Complete*\n"), out); // the install type of the distribution
    assertTrue(out.contains("RC 0"), out); // Exit on the end page ends the run without asking
    // The file copied from the stage and the inventory entry carrying the home's location and the
    // name passed on the command line prove the install really happened.
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    String inv = Files.readString(m_oDir.resolve("inv/ContentsXML/inventory.xml"));
    assertTrue(inv.contains("LOC=\"" + m_oHome + "\" NAME=\"guiHome\""), inv);
  }

  @Test
  void theInstallTypeChosenOnItsPageIsTheOneInstalled() throws Exception
  {
    // Replaces the distribution with two install types: Complete is the default and brings fs1,
    // while Minimal brings fs2, whose only component is oracle.core.
    Files.writeString(m_oStage.resolve("distributions/dist_1.0.xml"),
        "<distribution name=\"dist\" version=\"1.0\"><installType name=\"Complete\" default=\"true\">"
        + "<featureSet name=\"fs1\" version=\"1.0\"/></installType><installType name=\"Minimal\">"
        + "<featureSet name=\"fs2\" version=\"1.0\"/></installType></distribution>");
    Files.writeString(m_oStage.resolve("featuresets/fs2_1.0.xml"),
        "<featureSet name=\"fs2\" version=\"1.0\"><component name=\"oracle.core\" version=\"1.0\"/></featureSet>");

    // This run has no welcome page, and Minimal is selected on the Installation Type page before
    // Next is pressed.
    String out = run("walk=Minimal", false);

    // After the pick, Complete has lost its "*" and Minimal carries it.
    assertTrue(out.contains("CHOICE: Complete\nCHOICE: Minimal*\n"), out);
    assertTrue(out.contains("PAGE: Installer - End of Installation"), out);
    assertEquals("echo hi\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    // Only fs2's feature set file ends up in the home's inventory, which shows the picked type,
    // not the default, was installed.
    assertTrue(Files.exists(m_oHome.resolve("inventory/featuresets/fs2_1.0.xml")));
    assertFalse(Files.exists(m_oHome.resolve("inventory/featuresets/fs1_1.0.xml")));
  }

  @Test
  void exitAsksFirstAndOnlyAConfirmedExitEndsTheInstallBeforeAnythingIsCopied() throws Exception
  {
    // In the quit plan, Next is pressed until the summary, and then Exit is pressed twice.
    String out = run("quit", false);

    List<String> steps = steps(out); // without the launcher's welcome setting, no welcome page
    assertEquals(List.of("PAGE: Installer - Installation Type", "PAGE: Installer - Summary"), steps.subList(0, 2), out);
    // The expected route is Installation Type, then Summary, then a dialog answered No, then
    // Summary again, then a dialog answered Yes.
    assertTrue(steps.get(2).startsWith("DIALOG: ") && steps.get(2).endsWith("-> No"), out);
    assertEquals("PAGE: Installer - Summary", steps.get(3), out);
    assertTrue(steps.get(4).startsWith("DIALOG: ") && steps.get(4).endsWith("-> Yes"), out);
    // Exactly five steps means nothing follows the confirmed exit: no progress page and no end
    // page.
    assertEquals(5, steps.size(), out);
    // The home's tool.sh is absent, so the confirmed exit ended the run before any file was
    // copied.
    assertFalse(Files.exists(m_oHome.resolve("bin/tool.sh")));
  }
}
