// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.cmn;

/** A name and version naming a distribution, feature set or component. */
public class Reference implements Comparable<Reference>
{
  private final String m_sName;
  private final String m_sVersion;

  public Reference(String sName, String sVersion)
  {
    m_sName = sName;
    m_sVersion = sVersion;
  }

  public String getName()
  {
    return m_sName;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Reference))
      return false;
    Reference r = (Reference) o;
    return java.util.Objects.equals(m_sName, r.getName()) && java.util.Objects.equals(m_sVersion, r.getVersion());
  }

  public int hashCode()
  {
    return java.util.Objects.hash(m_sName, m_sVersion);
  }

  public int compareTo(Reference r)
  {
    return toString().compareTo(r.toString());
  }

  public String toString()
  {
    return m_sName + "_" + m_sVersion;
  }
}
