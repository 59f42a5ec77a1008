// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.dbd;

import java.util.ArrayList;
import java.util.List;

/** Where the directory symbols of components go in a home (a symbol may have several places). */
public class DirectoryMap
{
  private final List<Mapping> m_oMappings = new ArrayList<Mapping>();

  public void add(String sSymbol, String sDirectory)
  {
    for (Mapping m : m_oMappings)
      if (m.getSymbol().equals(sSymbol) && m.getDirectory().equals(sDirectory))
        return;
    m_oMappings.add(new Mapping(sSymbol, sDirectory));
  }

  public void addAll(DirectoryMap other)
  {
    if (other != null)
      for (Mapping m : other.m_oMappings)
        add(m.getSymbol(), m.getDirectory());
  }

  public List<Mapping> getMappings(String sSymbol)
  {
    List<Mapping> out = new ArrayList<Mapping>();
    for (Mapping m : m_oMappings)
      if (m.getSymbol().equals(sSymbol))
        out.add(m);
    return out;
  }
}
