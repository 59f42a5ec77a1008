/*
 * Immutable pair of a component ID and the install type name chosen for it, built by
 * OiiodDepEngine.depModeApply. getCID returns the ID typed as Object, and the install type may be
 * null.
 */
package oracle.sysman.oii.oiio.oiiod;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * A component installed on request (oracle.installer.installAdditionalComponents)
 * on top of what the chosen install types bring, with the install type it
 * gets.
 */
public class OiiodAdditionalComps
{
  private OiiiCompInstallID m_cid;
  private String m_sDepMode;

  public OiiodAdditionalComps(OiiiCompInstallID cid, String sDepMode)
  {
    m_cid = cid;
    m_sDepMode = sDepMode;
  }

  public Object getCID()
  {
    return m_cid;
  }

  public String getDepMode()
  {
    return m_sDepMode;
  }
}
