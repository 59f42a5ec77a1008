// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.dbd;

import com.oracle.cie.gdr.dao.cmn.Reference;

/** A feature set named by a distribution or chosen for an installation. */
public class FeatureSetReference extends Reference
{
  public FeatureSetReference(String sName, String sVersion)
  {
    super(sName, sVersion);
  }
}
