// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.libraries;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A library a feature set makes: a jar whose manifest class path names its member files. */
public class LibraryKey
{
  private final String m_sName;
  private final File m_oFile;
  private final boolean m_bFeature;
  private final List<File> m_oMembers = new ArrayList<File>();

  public LibraryKey(String sName, File oFile, boolean bFeature)
  {
    m_sName = sName;
    m_oFile = oFile;
    m_bFeature = bFeature;
  }

  public String getName()
  {
    return m_sName;
  }

  public File getFile()
  {
    return m_oFile;
  }

  /** True for a feature library (one naming the modules of a feature set). */
  public boolean isFeatureLibrary()
  {
    return m_bFeature;
  }

  public List<File> getMembers()
  {
    return m_oMembers;
  }

  public String toString()
  {
    return m_sName;
  }
}
