/*
 * Stages a component's help pages. For each platform listed in the component's help, it resolves
 * the page, reading a relative name against the directory that holds the component's file, and
 * copies the page into the stage directory if that platform is being staged. The platform list
 * given to the constructor filters the pages, and a null list defers to the component's own
 * platforms. getHelpJarClass separately writes and compiles an empty public marker class.
 */
package oracle.sysman.ois.oisc.oiscg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.ois.oisc.oisct.OisctCompilerTool;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuHelpEntity;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Copies a component's help pages into the stage (one page per platform, as named in the
 * component's help) and makes the marker class that tells the installer an install jar holds
 * help.
 */
public class OiscgHelpGenerator extends OiscgGenerator
{
  private int[] m_aiPlats;

  /**
   * @param aiPlats the platforms being staged; null for all of the component's platforms
   */
  public OiscgHelpGenerator(int[] aiPlats, OiscgStager oStager)
  {
    m_aiPlats = aiPlats;
    m_oStager = oStager;
  }

  /**
   * Copies the help pages of the staged platforms into sLocation.
   *
   * @return the copied pages
   */
  public Vector generateScripts(OiscsInstallComponent oComponent, String sLocation)
      throws IOException, OiscuTextException
  {
    Vector<String> vFiles = new Vector<String>();
    OiscuHelpEntity oHelp = oComponent.getHelp();
    if (oHelp == null)
      return vFiles;
    // If both the constructor's list and the component's platforms are null, no platform is
    // filtered out.
    int[] aiPlats = m_aiPlats != null ? m_aiPlats : oComponent.getPlatforms();
    File oBase = getTextDir(oComponent);
    for (Enumeration e = oHelp.getFileInfos(); e.hasMoreElements(); )
    {
      Integer oPlat = (Integer) e.nextElement();
      if (aiPlats != null && !OiscuHelper.containsPlat(oPlat.intValue(), aiPlats))
        continue;
      String sFile = oHelp.getFullFileName(oPlat);
      // A platform with no page name, or a blank one, is skipped rather than causing a failure.
      if (sFile == null || sFile.trim().length() == 0)
        continue;
      File oSrc = new File(sFile);
      if (!oSrc.isAbsolute() && oBase != null)
        oSrc = new File(oBase, sFile);
      // Missing sources, and names that point at directories, are skipped without an error, so a
      // wrong name just yields fewer pages.
      if (!oSrc.isFile())
        continue;
      String sDest = sLocation + File.separator + oSrc.getName();
      // Pages are flattened to their file name, so when two platforms name the same file name,
      // even in different folders, only the first is copied.
      if (vFiles.contains(sDest))
        continue;
      OiscgStagerOps.copyFile(oSrc.getPath(), sDest);
      vFiles.addElement(sDest);
    }
    return vFiles;
  }

  /** The directory of the component's text files, against which relative help names are read. */
  private static File getTextDir(OiscsInstallComponent oComponent)
  {
    String sLoc = oComponent.getLocation();
    if (sLoc == null)
      return null;
    // The absolute form is taken first so that a bare file name still has a parent; e.g.
    // "comp.xml" with /work as the current directory gives /work.
    return new File(sLoc).getAbsoluteFile().getParentFile();
  }

  /**
   * Writes and compiles the (empty) class sClassName in the default package into sLocation.
   *
   * @return the name of the class file, relative to sLocation
   */
  public String getHelpJarClass(String sClassName, String sLocation) throws OiscuTextException, IOException
  {
    OiscgStagerOps.createDirectory(sLocation, false);
    String sSource = sLocation + File.separator + sClassName + ".java";
    FileWriter fw = new FileWriter(sSource);
    try
    {
      fw.write(getCopyrightNotice());
      fw.write("/** Marks an install jar that holds the help pages of its components. */\n");
      fw.write("public class " + sClassName + "\n{\n}\n");
    }
    finally
    {
      fw.close();
    }
    // Compiles with OisctCompilerTool into sLocation; a false result becomes an OiscuTextException
    // naming the source, and the .java file stays where it was written.
    if (!new OisctCompilerTool().compile(new String[] { sSource }, sLocation, null))
      throw new OiscuTextException("S_STAGE_COMPILE_FAILED_IN", new Object[] { sSource });
    return sClassName + ".class";
  }
}
