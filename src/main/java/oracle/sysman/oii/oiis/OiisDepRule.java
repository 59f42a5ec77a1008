/*
 * Describes a dependency group of a component: a type code that decides how many of its dependees
 * an install type must select, an internal name, a name constant and the list of dependee IDs.
 * Rules built from a number get the internal name DepGroup followed by that number. Install types
 * attach their rule properties through this internal name.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Vector;

/**
 * A dependency rule (dependency group) of a component: a set of dependee components and how
 * many of them an install type must select, by the rule's type.
 */
public class OiisDepRule implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Rule types. */
  public static final int OPTIONAL     = 0;
  public static final int AT_LEAST_ONE = 1;
  public static final int EXCLUSIVE    = 2;
  public static final int REQUIRED     = 3;

  /**
   * Indexed by the type codes above, so its order must match them: type 2 reads Exclusive.
   */
  private static final String[] s_asTypes = { "Optional", "AtLeastOne", "Exclusive", "Required" };

  private int     m_nID;
  private int     m_nType;
  private String  m_sInternalName;
  private String  m_sName;
  private boolean m_bOpen;
  private Vector  m_vDepCompIds;

  /**
   * @param nID the rule's number; its internal name is formed from it
   * @param nType the rule type
   * @param sName the rule's name (its name constant)
   * @param vDepCompIds the dependees (OiiiCompInstallID)
   */
  public OiisDepRule(int nID, int nType, String sName, Vector vDepCompIds)
  {
    // Number 3 gives the internal name DepGroup3.
    this("DepGroup" + nID, nType, sName, vDepCompIds);
    // Rules built by name keep ID 0.
    m_nID = nID;
  }

  public OiisDepRule(String sInternalName, int nType, String sName, Vector vDepCompIds)
  {
    m_sInternalName = sInternalName;
    m_nType = nType;
    m_sName = sName;
    // A null list becomes an empty one; checkErrorInSelections skips rules whose list is empty.
    m_vDepCompIds = (vDepCompIds == null) ? new Vector() : vDepCompIds;
  }

  public int getID()                       { return m_nID; }
  public void setID(int n)                 { m_nID = n; }
  public int getType()                     { return m_nType; }
  public void setType(int n)               { m_nType = n; }
  public String getInternalName()          { return m_sInternalName; }
  public void setInternalName(String s)    { m_sInternalName = s; }
  public String getName()                  { return m_sName; }
  public void setName(String s)            { m_sName = s; }
  /** The name constant of the rule. */
  public String getNameID()                { return m_sName; }
  public boolean isOpen()                  { return m_bOpen; }
  public void setOpen(boolean b)           { m_bOpen = b; }
  public Vector getDepCompIds()            { return m_vDepCompIds; }
  public void setDepCompIds(Vector v)      { m_vDepCompIds = v; }

  public String getTypeString()
  {
    // Codes outside 0 to 3 give an empty string rather than an error.
    return (m_nType >= 0 && m_nType < s_asTypes.length) ? s_asTypes[m_nType] : "";
  }

  public String toString()
  {
    // Gives, for example, DepGroup3 (Required) followed by the Vector's text of the dependee IDs.
    return m_sInternalName + " (" + getTypeString() + ") " + m_vDepCompIds;
  }
}
