// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

/** An install type of a distribution and how it stands against the home. */
public class InstallType
{
  private final String m_sName;
  private final String m_sDisplayName;
  private final boolean m_bIncompatible;
  private final boolean m_bInstalled;
  private final boolean m_bFullyInstalled;
  private boolean m_bCustom;

  public InstallType(String sName, String sDisplayName, boolean bIncompatible, boolean bInstalled, boolean bFullyInstalled)
  {
    m_sName = sName;
    m_sDisplayName = (sDisplayName == null) ? sName : sDisplayName;
    m_bIncompatible = bIncompatible;
    m_bInstalled = bInstalled;
    m_bFullyInstalled = bFullyInstalled;
  }

  public String getName()
  {
    return m_sName;
  }

  /** The name to show (with an '&' before its mnemonic letter, if any). */
  public String getLocalizedExternalName()
  {
    return m_sDisplayName;
  }

  /** True when the home holds feature sets that cannot go with this type's. */
  public boolean isIncompatible()
  {
    return m_bIncompatible;
  }

  /** True when some of the type's feature sets are in the home. */
  public boolean isInstalled()
  {
    return m_bInstalled;
  }

  /** True when all of the type's feature sets are in the home. */
  public boolean isFullyInstalled()
  {
    return m_bFullyInstalled;
  }

  /** True for the type whose feature sets are chosen one by one. */
  public boolean isCustom()
  {
    return m_bCustom;
  }

  public void setCustom(boolean b)
  {
    m_bCustom = b;
  }

  public boolean equals(Object o)
  {
    return (o instanceof InstallType) && m_sName.equals(((InstallType) o).m_sName);
  }

  public int hashCode()
  {
    return m_sName.hashCode();
  }

  public String toString()
  {
    return m_sName;
  }
}
