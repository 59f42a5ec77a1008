// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.di;

import java.io.File;

/** The name and version of a distribution a packager stages, and the file that defines it. */
public class DistributionInfo
{
  private final String m_sName;
  private final String m_sVersion;
  private final File m_oFile;

  public DistributionInfo(String sName, String sVersion, File oFile)
  {
    m_sName = sName;
    m_sVersion = sVersion;
    m_oFile = oFile;
  }

  public String getName()
  {
    return m_sName;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public File getDistributionInfoFileLocation()
  {
    return m_oFile;
  }
}
