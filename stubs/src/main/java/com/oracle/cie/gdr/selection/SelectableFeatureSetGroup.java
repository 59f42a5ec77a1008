// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.selection;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named group of feature sets offered for choosing; it may hold groups too. */
public class SelectableFeatureSetGroup
{
  private final String m_sName;
  private final Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> m_oGroups =
    new LinkedHashMap<SelectableFeatureSetGroup, List<SelectableFeatureSet>>();

  public SelectableFeatureSetGroup(String sName)
  {
    m_sName = sName;
  }

  public Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> getFeatureSetGroups()
  {
    return m_oGroups;
  }

  public String toString()
  {
    return m_sName;
  }
}
