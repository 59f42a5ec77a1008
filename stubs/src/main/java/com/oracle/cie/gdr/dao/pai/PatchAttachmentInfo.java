// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.pai;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Patches shipped with a distribution to apply right after it is installed: where they are, and their names. */
public class PatchAttachmentInfo
{
  private final File m_oLocation;
  private final List<String> m_oPatchInfos = new ArrayList<String>();

  public PatchAttachmentInfo(File oLocation)
  {
    m_oLocation = oLocation;
  }

  /** The archive or directory holding the attached patches. */
  public File getPatchLocation()
  {
    return m_oLocation;
  }

  /** The attached patches' file names. */
  public List<String> getPatchInfos()
  {
    return m_oPatchInfos;
  }
}
