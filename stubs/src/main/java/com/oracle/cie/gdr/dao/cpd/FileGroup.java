// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cpd;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.oracle.cie.gdr.utils.Xml;

/** Directories and files of a component, as a tree. */
public class FileGroup
{
  private final List<Directory> m_oDirs = new ArrayList<Directory>();
  private final List<File> m_oFiles = new ArrayList<File>();

  protected void readGroup(Element e)
  {
    for (Element d : Xml.children(e, "dir"))
    {
      Directory dir = new Directory(d.getAttribute("dest"));
      dir.readGroup(d);
      m_oDirs.add(dir);
    }
    for (Element f : Xml.children(e, "file"))
      m_oFiles.add(new File(Xml.attr(f, "source"), Xml.attr(f, "dest"), Xml.attr(f, "symlink"), Xml.flag(f, "zeroByte")));
  }

  protected void writeGroup(Element e)
  {
    for (Directory d : m_oDirs)
      d.writeGroup(Xml.add(e, "dir", "dest", d.getDest()));
    for (File f : m_oFiles)
      Xml.add(e, "file", "source", f.getSource(), "dest", f.getDest(), "symlink", f.getSymlink(),
              "zeroByte", f.isCopyAsZeroByte() ? "true" : null);
  }

  public List<Directory> getDirectories()
  {
    return m_oDirs;
  }

  public List<File> getFiles()
  {
    return m_oFiles;
  }
}
