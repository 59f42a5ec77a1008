// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cmn;

/** A reference made on the fly to look something up by name and version. */
public class QuickReference extends Reference
{
  public QuickReference(String sName, String sVersion)
  {
    super(sName, sVersion);
  }
}
