// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.selection;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;

/** A feature set offered for choosing, and whether it is chosen. */
public class SelectableFeatureSet implements Selectable
{
  private final FeatureSet m_oFeature;
  private boolean m_bSelected;

  public SelectableFeatureSet(FeatureSet oFeature, boolean bSelected)
  {
    m_oFeature = oFeature;
    m_bSelected = bSelected;
  }

  public String getName()
  {
    return m_oFeature.getName();
  }

  public String getVersion()
  {
    return m_oFeature.getVersion();
  }

  public String getDisplayName()
  {
    return m_oFeature.getDisplayName();
  }

  public Reference getReference()
  {
    return new Reference(m_oFeature.getName(), m_oFeature.getVersion());
  }

  public boolean isSelected()
  {
    return m_bSelected;
  }

  public String toString()
  {
    return getDisplayName() + " " + getVersion();
  }
}
