package oracle.sysman.oii.oiii;

import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * Identifies one component within one Oracle home. Equality and the hash depend only on the home
 * index and the component ID.
 */
public class OiiiCompIdOhPair implements java.io.Serializable
{
  // OH index
  private int  m_ohIndex;
  // component ID
  private final OiiiCompInstallID m_compID;
  // OH specific component deptype
  private int m_depType;
  private transient int m_compType;
  private String m_sDepGroup;
  private transient boolean m_bDeinstall;
  /**
   * Computed in the constructor and recomputed by setOHIndex. Do not change the index of
   * a pair while it is held in a hashed collection.
   */
  private int m_hashCode = 0;

  // XML element kept as unknown data structure
  private transient XMLElement m_unknownXMLElement;

  private transient boolean m_storedInInv = false;

  private static String S_COMPID = "compID";
  private static String S_COMPID_MORE_INFO = "compIDMoreInfo";
  private static String S_OHINDEX = "ohIndex";
  private static String S_DEPTYPE = "depType";
  private static String S_DEP_GRP_NAME = "depGroup";

  public OiiiCompIdOhPair(OiiiCompInstallID compID, int ohIndex)
  {
    m_compID  = compID;
    m_ohIndex = ohIndex;

    m_hashCode = calcHashCode();
    m_depType = 0;
    // Defaults until overwritten by setDepType and setCompInstallType.
    m_compType = 4;
  }

  private int calcHashCode()
  {
    // For example, index 2 and an ID whose toString is "X" give "2::X", the same string that
    // toString returns.
    String hashString = "" + m_ohIndex + "::" + m_compID.toString();
    return hashString.hashCode();
  }

  public void optimizePlatList()
  {
    m_compID.optimizePlatList();
  }

  public int getOHIndex()
  {
    return m_ohIndex;
  }

  void setOHIndex(int homeIndex)
  {
    m_ohIndex = homeIndex;
    m_hashCode = calcHashCode();
  }

  /**
   *
   * @return: OiiiCompInstallID : Comp Install ID associated with this class.
   */
  public OiiiCompInstallID getCompID()
  {
    return m_compID;
  }

  public int getDepType()
  {
    return m_depType;
  }

  public void setDepType(int nDepType)
  {
    m_depType = nDepType;
  }

  public String getDepGroup()
  {
    return m_sDepGroup;
  }

  public void setDepGroup(String sDepGroup)
  {
    m_sDepGroup = sDepGroup;
  }

  public int getCompInstallType()
  {
    return m_compType;
  }

  public void setCompInstallType(int compType)
  {
    m_compType = compType;
  }
  public boolean isDeinstalled()
  {
    return m_bDeinstall;
  }

  public void setDeinstalled(boolean bFlag)
  {
    m_bDeinstall = bFlag;
  }

  public boolean equals(OiiiCompIdOhPair cIdOh)
  {
    boolean result = false;

    if ( cIdOh != null )
    {
      result =  ((m_compID.equals(cIdOh.getCompID())) && (m_ohIndex == cIdOh.getOHIndex()));
    }
    return result;

  }
  
  @Override
  public boolean equals(Object obj)
  {
    boolean result = false;
    
    if ( obj != null )
    {
      if(obj instanceof OiiiCompIdOhPair)
      {
        result = equals((OiiiCompIdOhPair)obj);
      }
      else
      {
        // This is Object.equals, so any object that is not a pair compares unequal.
        result = super.equals(obj);
      }
    }
    
    return result;
    
  }

  @Override
  public int hashCode()
  {
    return m_hashCode;
  }

  @Override
  public String toString()
  {
    return "" + m_ohIndex + "::" + m_compID.toString();
  }

  /**
   * Produce a vector of component ID-home pairs from the input vector and the home index
   *
   * @return Vector of OiiiCompIdOhPair objects
   * @param compIds Vector of component IDs
   * @param ohIndex Index of the referenced Oracle home
   */
  public static Vector createCompIdOhVector(Vector compIds, int ohIndex)
  {
    // create the return vector
    Vector retVect = new Vector();
    int numIDs = compIds.size();
    int compOhIndex;
    for (int i=0; i < numIDs; i++)
    {
      OiiiCompInstallID cid = (OiiiCompInstallID) compIds.elementAt(i);
      // Components for which isNOHComp is true always get home index 0, whatever ohIndex is
      // passed.
      compOhIndex = cid.isNOHComp() ? 0 : ohIndex;
      retVect.addElement(new OiiiCompIdOhPair(cid, compOhIndex));
    }
    return retVect;
  }

  /**
   * Produce a vector of component ID-home pairs from the input compIDs, depTypes
   * and home index
   *
   * @return Vector of OiiiCompIdOhPair objects
   * @param compIds Vector of OiiiCompInstallID objects
   * @param depTypes Vector of Integer objects
   * @param compTypes Vector of Integer objects
   * @param ohIndex Index of the referenced Oracle home
   */
  public static Vector createCompIdOhVector(Vector compIds, Vector depTypes,
                                          Vector compTypes, int ohIndex)
  {
    // create the return vector
    Vector retVect = new Vector();
    int numIDs = compIds.size();
    int compOhIndex;
    for (int i=0; i < numIDs; i++)
    {
      OiiiCompInstallID cid = (OiiiCompInstallID) compIds.elementAt(i);
      compOhIndex = cid.isNOHComp() ? 0 : ohIndex;
      OiiiCompIdOhPair id = new OiiiCompIdOhPair(cid, compOhIndex);
      // depTypes and compTypes must run parallel to compIds, holding Integer elements at every
      // index, or this throws.
      id.setDepType(((Integer)depTypes.elementAt(i)).intValue());
      id.setCompInstallType(((Integer)compTypes.elementAt(i)).intValue());
      retVect.addElement(id);
    }
    return retVect;
  }

  void setUnknownXMLElement(XMLElement element)
  {
    m_unknownXMLElement = element;
  }

  public XMLElement getXMLElement()
  {
    return m_unknownXMLElement;
  }

}
