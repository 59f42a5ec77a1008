// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.services;

import java.io.File;

/** Where the build's sources and their installation metadata are. */
public class TopLevelDirectoryService
{
  /** The root of the developer's source view (ADE_VIEW_ROOT), or null. */
  public static File getAdeViewRoot()
  {
    String s = System.getProperty("ADE_VIEW_ROOT", System.getenv("ADE_VIEW_ROOT"));
    return (s == null || s.trim().length() == 0) ? null : new File(s.trim());
  }

  /** The metadata directory of a source label: GDR_PATH (relative to the source home), else gdr under it. */
  public static File getGdrLabelTopLevelDirectory(File oSourceHome)
  {
    String p = System.getProperty("GDR_PATH");
    if (p == null || p.trim().length() == 0)
      return new File(oSourceHome, "gdr");
    File f = new File(p.trim());
    return f.isAbsolute() ? f : new File(oSourceHome, p.trim());
  }
}
