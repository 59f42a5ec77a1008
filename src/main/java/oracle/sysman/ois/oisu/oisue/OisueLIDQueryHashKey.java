/*
 * Pairs a library ID with a query string so the two can serve together as one map key. Two keys
 * are equal only when both parts are equal, and the hash comes from both parts.
 */
package oracle.sysman.ois.oisu.oisue;

import oracle.sysman.oii.oiii.OiiiLibraryID;

class OisueLIDQueryHashKey
{
  public OiiiLibraryID m_oLid;
  public String m_sQuery;
  
  public OisueLIDQueryHashKey(OiiiLibraryID oLid, String sQuery)
  {
    m_oLid = oLid;
    m_sQuery = sQuery;
  }

  public boolean equals(Object oObject)
  {
    if(oObject == null)
    {
      return false;
    }
    else if(oObject == this)
    {
      return true;
    }
    else 
    {
      if(oObject instanceof OisueLIDQueryHashKey)
      {
        OisueLIDQueryHashKey oKey = (OisueLIDQueryHashKey)oObject;
        // The query is compared first, and the library ID is compared only when the queries match.
        return m_sQuery.equals(oKey.m_sQuery)
               && 
               m_oLid.equals(oKey.m_oLid);
      }
      else
      {
        return false;
      }
    }
  }

  public int hashCode()
  {
    // Builds the hash from the query text followed by the library ID's string form.
    return (m_sQuery+m_oLid).hashCode();
  }
  
  public String toString()
  {
    return m_oLid.toString() + "." + m_sQuery;
  }
}
