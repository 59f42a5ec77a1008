package oracle.sysman.oii.oiif.oiifm;

import oracle.sysman.oii.oiii.OiiiDiskNotFoundException;

/**
 * Asked where the next disk of a multi-disk stage is; a program driving
 * the installer through its API registers its own.
 */
public interface OiifmDiskChangeHandler
{
  /**
   * @param sDefaultLoc where the disk is looked for first
   * @param sLabel the label of the disk wanted
   * @param nDiskNumber its number
   * @return where the disk is
   * @throws OiiiDiskNotFoundException when it can't be had
   */
  String getDiskLocation(String sDefaultLoc, String sLabel, int nDiskNumber)
    throws OiiiDiskNotFoundException;
}
