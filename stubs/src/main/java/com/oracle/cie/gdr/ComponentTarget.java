// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.cpd.Directory;
import com.oracle.cie.gdr.dao.cpd.FileGroup;
import com.oracle.cie.gdr.dao.cpd.FileMap;

/**
 * One file map of a component as it is installed: packed in one archive (its source, e.g.
 * filegroup1.jar in the component's DataFiles) whose entries are paths in the home.
 */
public class ComponentTarget
{
  private final Component m_oComponent;
  private final FileMap m_oFileMap;

  public ComponentTarget(Component oComponent, FileMap oFileMap)
  {
    m_oComponent = oComponent;
    m_oFileMap = oFileMap;
  }

  public Component getComponent()
  {
    return m_oComponent;
  }

  public FileMap getComponentFileMap()
  {
    return m_oFileMap;
  }

  /** The archive's name. */
  public String getSource()
  {
    return m_oFileMap.getSource();
  }

  public void setSource(String s)
  {
    m_oFileMap.setSource(s);
  }

  /** The archive file in the ship home, or null when not known. */
  public File getSourceFile()
  {
    File a = m_oComponent.getArchiveLocation();
    if (a == null || getSource() == null)
      return null;
    return new File(new File(a, "DataFiles"), getSource());
  }

  public Set<String> getPlatforms()
  {
    return m_oFileMap.getPlatforms();
  }

  /**
   * Names the target among those of its component: symbol, languages and platforms, and, for a
   * later file map of the component with the same ones, its number among them (":2" for the second).
   */
  public String getReferenceQualifier()
  {
    String q = qualifier(m_oFileMap);
    int n = 1;
    for (FileMap fm : m_oComponent.getFileMaps())
      if (fm == m_oFileMap)
        break;
      else if (qualifier(fm).equals(q))
        n++;
    return (n == 1) ? q : q + ":" + n;
  }

  private static String qualifier(FileMap fm)
  {
    return fm.getSymbol() + ":" + String.join(",", fm.getLocales()) + ":" + String.join(",", fm.getPlatforms());
  }

  /** The files and directories to pack: sources under the component's source directory. */
  public List<FileTarget> getFileTargets()
  {
    List<FileTarget> out = new ArrayList<FileTarget>();
    String root = m_oFileMap.getRootDir();
    collect(m_oFileMap, root.length() == 0 ? "" : root + "/", out);
    return out;
  }

  private void collect(FileGroup g, String sPrefix, List<FileTarget> out)
  {
    for (Directory d : g.getDirectories())
    {
      String p = d.getDest().length() == 0 ? sPrefix : sPrefix + d.getDest() + "/";
      if (p.length() > 0)
        out.add(new FileTarget(null, p, true, false));
      collect(d, p, out);
    }
    File src = m_oComponent.getSourceDir();
    for (com.oracle.cie.gdr.dao.cpd.File f : g.getFiles())
    {
      if (f.getSymlink() != null)
        continue;
      String s = (f.getSource() == null) ? null
               : (new File(f.getSource()).isAbsolute() ? f.getSource() : new File(src, f.getSource()).getPath());
      out.add(new FileTarget(s, sPrefix + f.getDest(), false, f.isCopyAsZeroByte()));
    }
  }

  public boolean equals(Object o)
  {
    return (o instanceof ComponentTarget) && m_oComponent.equals(((ComponentTarget) o).m_oComponent)
           && getReferenceQualifier().equals(((ComponentTarget) o).getReferenceQualifier());
  }

  public int hashCode()
  {
    return m_oComponent.hashCode() * 31 + getReferenceQualifier().hashCode();
  }

  public String toString()
  {
    return m_oComponent + "[" + getReferenceQualifier() + "]";
  }
}
