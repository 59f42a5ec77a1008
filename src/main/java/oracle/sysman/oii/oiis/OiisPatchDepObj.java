/*
 * Pairs a patched component's install ID with an optional second ID. The one-argument constructor
 * leaves that second ID null, which isUpgraded reports as false.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

/**
 * A component a patch applies to, and, for a patch that upgrades it, the version it upgrades to.
 */
public class OiisPatchDepObj implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiCompInstallID m_compID;
  private OiiiCompInstallID m_dependeeID;

  public OiisPatchDepObj(OiiiCompInstallID compID)
  {
    m_compID = compID;
  }

  public OiisPatchDepObj(OiiiCompInstallID compID, OiiiCompInstallID dependeeID)
  {
    m_compID = compID;
    m_dependeeID = dependeeID;
  }

  public OiiiCompInstallID getCompID()     { return m_compID; }
  /** The upgraded component; null unless the patch upgrades. */
  public OiiiCompInstallID getDependeeID() { return m_dependeeID; }
  /**
   * True exactly when the two-argument constructor was given a non-null dependee.
   */
  public boolean isUpgraded()              { return m_dependeeID != null; }
}
