// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** A component definition seen through the client interface. */
class ComponentView implements Component
{
  private final com.oracle.cie.gdr.dao.cpd.Component m_oComp;

  ComponentView(com.oracle.cie.gdr.dao.cpd.Component oComp)
  {
    m_oComp = oComp;
  }

  public String getName()
  {
    return m_oComp.getName();
  }

  public String getVersion()
  {
    return m_oComp.getVersion();
  }

  public List<FileMap> getFileMaps()
  {
    return new ArrayList<FileMap>(m_oComp.getFileMaps());
  }

  public Set<File> getProductDirs()
  {
    return m_oComp.getProductDirs();
  }

  public String toString()
  {
    return m_oComp.toString();
  }
}
