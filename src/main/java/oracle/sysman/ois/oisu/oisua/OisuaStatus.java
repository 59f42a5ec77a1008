package oracle.sysman.ois.oisu.oisua;

import java.io.Serializable;

/**
 * This class stores application status information of the OUI
 * application.
 */
public class OisuaStatus implements Serializable
{
  String m_oLocation;

  int    m_nLevelID;
  String m_oTopItem;
  String m_oItem;

  /**
   * Constructor
   * @param oLocation Name of the active tabpane page 
   * @param nLevelID Levelid (which level in the tree the item comes from).
   * @param oTopItemName The active toplevel item in the tree
   * @param oItemName The active item in the tree
   */
  public OisuaStatus(String oLocation, 
		     int nLevelID,
		     String oTopItemName,
		     String oItemName)
  {
    m_oLocation = oLocation;
    m_nLevelID = nLevelID;
    m_oTopItem = oTopItemName;
    m_oItem = oItemName;
  }
  
  /**
   * Get the active page in the tab pane
   */
  public String getLocation()
  {
    return m_oLocation;
  }

  /**
   * Get the level ID this item comes from
   */
  public int getLevelID()
  {
    return m_nLevelID;
  }



  /**
   * Get the active toplevel item in the treeview
   */
  public String getTopItem()
  {
    return m_oTopItem;
  }

  /**
   * Get the active item in the treeview
   */
  public String getItem()
  {
    return m_oItem;
  }

  /**
   * Equality operator
   */
  public boolean equals(Object o)
  {
    // A null or foreign argument is never equal.
    if (!(o instanceof OisuaStatus))
      return false;

    OisuaStatus stat = (OisuaStatus)o;

    // The other object's location and item names must not be null, or this throws
    // NullPointerException; this object's may be null.
    if (stat.getLocation().equals(m_oLocation) &&
	stat.getLevelID() == m_nLevelID &&
	stat.getTopItem().equals(m_oTopItem) &&
	stat.getItem().equals(m_oItem))
      return true;

    return false;
  }

}
