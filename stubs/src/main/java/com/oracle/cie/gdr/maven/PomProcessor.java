// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.maven;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.installation.Installer;

/**
 * Records the Maven project files (pom.xml) an installation brought into the home, in its
 * inventory/poms.txt (one home-relative path a line); a removal takes them out again.
 */
public class PomProcessor
{
  private static final List<File> s_oPending = new ArrayList<File>();

  public static synchronized void addPendingPOM(File f)
  {
    s_oPending.add(f);
  }

  public static synchronized void processPendingPOMs(Installer oInstaller, Mode oMode) throws IOException
  {
    File home = oInstaller.getHomeDir().getAbsoluteFile();
    File list = new File(new File(home, "inventory"), "poms.txt");
    List<String> lines = new ArrayList<String>();
    if (list.isFile())
      lines.addAll(java.nio.file.Files.readAllLines(list.toPath()));
    for (File p : s_oPending)
    {
      String rel = home.toPath().relativize(p.getAbsoluteFile().toPath()).toString().replace('\\', '/');
      lines.remove(rel);
      if (oMode == Mode.INSTALL)
        lines.add(rel);
    }
    s_oPending.clear();
    list.getParentFile().mkdirs();
    try (PrintWriter w = new PrintWriter(new FileWriter(list)))
    {
      for (String l : lines)
        w.println(l);
    }
  }
}
