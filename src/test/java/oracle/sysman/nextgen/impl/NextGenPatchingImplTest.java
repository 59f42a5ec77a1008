/*
 * Tests NextGenPatching, obtained from NextGenPatchingFactory, through a child Main on a home
 * whose bin/tool.sh says "echo old". Patch 1001 is staged to change that file to "echo new". Each
 * argument after the home is one step. For each step, Main prints the boolean result and the
 * current script text, or "refused" when NextGenPatchingException is thrown, so a test can follow
 * a whole sequence of steps from the output alone.
 */
package oracle.sysman.nextgen.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.sysman.nextgen.NextGenPatching;
import oracle.sysman.nextgen.NextGenPatchingException;
import oracle.sysman.nextgen.NextGenPatchingFactory;
import oracle.sysman.nextgen.NextGenTestFixture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Patching a home through the factory's NextGenPatchingImpl and the patch tool. */
class NextGenPatchingImplTest
{
  @TempDir
  Path m_oDir;

  private Path m_oHome;

  /** args: the home, then steps apply:location or rollback:id; prints each step's outcome. */
  public static class Main
  {
    public static void main(String[] a) throws Exception
    {
      NextGenPatching p = NextGenPatchingFactory.getNextGenPatching(new File(a[0]));
      for (int i = 1; i < a.length; i++)
      {
        // The limit of 2 keeps colons inside the location, so "apply:C:\p" gives "apply" and
        // "C:\p".
        String[] step = a[i].split(":", 2);
        try
        {
          // Any step name other than "apply" is treated as a rollback.
          boolean ok = step[0].equals("apply") ? p.apply(step[1]) : p.rollback(step[1]);
          // trim drops the trailing newline, so a line reads for example "rollback:1001 -> true
          // echo old".
          System.out.println(a[i] + " -> " + ok + " " + Files.readString(Path.of(a[0], "bin/tool.sh")).trim());
        }
        catch (NextGenPatchingException e)
        {
          System.out.println(a[i] + " -> refused");
        }
      }
    }
  }

  @BeforeEach
  void setUp() throws Exception
  {
    m_oHome = Files.createDirectories(m_oDir.resolve("home"));
    Files.createDirectories(m_oHome.resolve("bin"));
    Files.writeString(m_oHome.resolve("bin/tool.sh"), "echo old\n");
    NextGenTestFixture.writePatch(m_oDir.resolve("patches/p1"), "1001", "bin/tool.sh", "echo new\n");
  }

  private NextGenTestFixture.Run run(String... steps) throws Exception
  {
    // The home goes into args[0] and the steps shift one place to the right.
    String[] args = new String[steps.length + 1];
    args[0] = m_oHome.toString();
    System.arraycopy(steps, 0, args, 1, steps.length);
    // the patch tool rolls back in the home named by ORACLE_HOME
    return NextGenTestFixture.runMain(Main.class, m_oDir.resolve("scratch"), List.of("ORACLE_HOME=" + m_oHome), args);
  }

  @Test
  void appliesAndRollsBackAPatch() throws Exception
  {
    // The same child process applies and then rolls back, so the rollback acts on the state the
    // apply left behind.
    NextGenTestFixture.Run run = run("apply:" + m_oDir.resolve("patches"), "rollback:1001");

    assertTrue(run.output.contains("apply:" + m_oDir.resolve("patches") + " -> true echo new"), run.output);
    assertTrue(run.output.contains("rollback:1001 -> true echo old"), run.output);
    assertEquals("echo old\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
    assertFalse(Files.exists(m_oHome.resolve(".patch_storage/1001")));
    assertFalse(Files.exists(m_oHome.resolve("inventory/patches/1001_91001.xml")));
  }

  @Test
  void locationWithoutPatchesAndUnknownPatchChangeNothing() throws Exception
  {
    Path empty = Files.createDirectories(m_oDir.resolve("empty"));

    NextGenTestFixture.Run run = run("apply:" + empty, "rollback:1001");

    // An empty location yields false with the home unchanged. Rolling back an id that was never
    // applied throws instead, and so prints "refused".
    assertTrue(run.output.contains("apply:" + empty + " -> false echo old"), run.output);
    assertTrue(run.output.contains("rollback:1001 -> refused"), run.output);
    assertEquals("echo old\n", Files.readString(m_oHome.resolve("bin/tool.sh")));
  }
}
