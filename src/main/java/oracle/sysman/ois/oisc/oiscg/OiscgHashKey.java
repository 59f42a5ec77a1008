/*
 * A composite key made of a file group, a jar name, and language and platform set positions.
 * Groups are compared by reference, so two distinct group objects never share a key.
 */
package oracle.sysman.ois.oisc.oiscg;

import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;

/**
 * Key of the stager's data files table: the files of one file group that go to one data jar with
 * the same language set and platform set positions share a key.
 */
class OiscgHashKey
{
  OiscsFileGroup m_oGroup;
  String m_sJarName;
  int m_iLangIndex;
  int m_iPlatIndex;

  OiscgHashKey(OiscsFileGroup oGroup, String sJarName, int iLangIndex, int iPlatIndex)
  {
    m_oGroup = oGroup;
    m_sJarName = sJarName;
    m_iLangIndex = iLangIndex;
    m_iPlatIndex = iPlatIndex;
  }

  String getJarName()
  {
    return m_sJarName;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof OiscgHashKey))
      return false;
    OiscgHashKey k = (OiscgHashKey) o;
    return m_oGroup == k.m_oGroup && m_iLangIndex == k.m_iLangIndex && m_iPlatIndex == k.m_iPlatIndex
        && (m_sJarName == null ? k.m_sJarName == null : m_sJarName.equals(k.m_sJarName));
  }

  public int hashCode()
  {
    // Uses the group's identity hash to agree with the reference comparison in equals; a null jar
    // name adds 0.
    return System.identityHashCode(m_oGroup) * 31 + (m_sJarName == null ? 0 : m_sJarName.hashCode())
        + m_iLangIndex * 7 + m_iPlatIndex;
  }
}
