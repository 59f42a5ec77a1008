// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.selection;

/** Whether something (feature set, component target) is in the home. */
public enum Status
{
  installed,
  partiallyInstalled,
  notInstalled;

  public boolean isInstalled()
  {
    return this == installed;
  }
}
