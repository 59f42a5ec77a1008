/*
 * Holds one file map, given at construction and never replaced, for whoever needs to fetch it.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * Hands a file map read or made outside a component (by the file map
 * manager) to its user.
 */
public class OiscsFileMapProxy
{
  private OiscsFileMap m_oFileMap;

  public OiscsFileMapProxy(OiscsFileMap oFileMap)
  {
    m_oFileMap = oFileMap;
  }

  public OiscsFileMap getFileMap()
  {
    return m_oFileMap;
  }
}
