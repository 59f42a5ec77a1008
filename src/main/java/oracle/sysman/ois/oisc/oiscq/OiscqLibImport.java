/*
 * Holds one import-library entry, made of a library type code and a jar location, with value
 * equality so that two entries of the same type and location count as the same library.
 */
package oracle.sysman.ois.oisc.oiscq;

/**
 * A library to import into the catalog: "ACTION_LIB /path/lib.jar" in [IMPORT_LIBRARIES].
 */
public class OiscqLibImport
{
  private int m_iLibType;
  private String m_sLibLocation;

  /**
   * @param iLibType 0 action, 1 query, 2 dialog library
   */
  public OiscqLibImport(int iLibType, String sLibLocation)
  {
    m_iLibType = iLibType;
    // A null location becomes "" so equals and hashCode need no null checks.
    m_sLibLocation = sLibLocation == null ? "" : sLibLocation;
  }

  public int getLibType()
  {
    return m_iLibType;
  }

  public String getLibLocation()
  {
    return m_sLibLocation;
  }

  public boolean equals(Object o)
  {
    return o instanceof OiscqLibImport && ((OiscqLibImport) o).m_iLibType == m_iLibType
        && ((OiscqLibImport) o).m_sLibLocation.equals(m_sLibLocation);
  }

  public int hashCode()
  {
    return m_sLibLocation.hashCode() + m_iLibType;
  }
}
