/*
 * Creates one empty file map per home that has a location and indexes the maps by the standard
 * form of that location. Lookups normalize the path they are given in the same way, so differently
 * spelled paths to the same home find the same map.
 */
package oracle.sysman.oii.oiii;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * The file maps of the Oracle homes of an inventory, one per home location.
 */
public class OiiiFileMapInventory
{
  private String m_sInvLoc;
  private Hashtable m_maps = new Hashtable();

  /**
   * @param vHomes the homes (OiiiOracleHomeInfo) of the inventory
   * @param sInvLoc the inventory location
   */
  public OiiiFileMapInventory(Vector vHomes, String sInvLoc)
  {
    m_sInvLoc = sInvLoc;
    for (int i = 0; vHomes != null && i < vHomes.size(); i++)
    {
      OiiiOracleHomeInfo home = (OiiiOracleHomeInfo)vHomes.elementAt(i);
      // Homes without a location get no map, and a later home whose standardized location matches
      // an earlier one replaces its map.
      if (home.getLocation() != null)
        m_maps.put(OiixPathOps.getStandardForm(home.getLocation()), new OiiiFileMap(home.getLocation()));
    }
  }

  /**
   * The file map of the home at the location, or null for a location that is not a home of the
   * inventory.
   */
  public OiiiFileMap getFileMapForHome(String sHomePath)
  {
    if (sHomePath == null)
      return null;
    return (OiiiFileMap)m_maps.get(OiixPathOps.getStandardForm(sHomePath));
  }

  public String getInventoryLocation()
  {
    return m_sInvLoc;
  }
}
