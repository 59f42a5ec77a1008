/*
 * Holds one library id and its alias as a grid row, answering column reads by the NAME, VERSION
 * and ALIAS indexes.
 */
package oracle.sysman.ois.oisu.oisui;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisu.oisur.OisurIGridData;

/**
 * One row of the library grid: a catalog library (name, version) and its alias.
 */
public class OisuiLibAliasData implements OisurIGridData
{
  public static final int NAME = 0;
  public static final int VERSION = 1;
  public static final int ALIAS = 2;

  private OiiiLibraryID m_oID;
  private String m_sAlias;

  public OisuiLibAliasData(OiiiLibraryID oID, String sAlias)
  {
    m_oID = oID;
    m_sAlias = sAlias;
  }

  public OiiiLibraryID getID()
  {
    return m_oID;
  }

  public String getAlias()
  {
    return m_sAlias;
  }

  /**
   * Any column index other than 0 or 1 returns the alias. A library without a version shows an
   * empty string rather than failing.
   */
  public Object getData(int iColumn)
  {
    switch (iColumn)
    {
      case NAME:
        return m_oID.getName();
      case VERSION:
        return m_oID.getVersion() == null ? "" : m_oID.getVersion().getVerString();
      default:
        return m_sAlias;
    }
  }

  /**
   * Equality and the hash use only the id. Two rows for the same library with different aliases
   * are therefore equal, and collections treat them as one.
   */
  public boolean equals(Object o)
  {
    return o instanceof OisuiLibAliasData && m_oID.equals(((OisuiLibAliasData)o).m_oID);
  }

  public int hashCode()
  {
    return m_oID.hashCode();
  }

  public String toString()
  {
    return m_oID + " (" + m_sAlias + ")";
  }
}
