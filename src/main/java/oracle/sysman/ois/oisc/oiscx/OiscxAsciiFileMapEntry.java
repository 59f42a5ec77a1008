/*
 * Holds the fields of one file line while a text file map is read. These are the source and
 * destination paths (which start empty), a stage location, optional language, platform and filter
 * lists, and the directory and recursion flags. The reader fills it through the setters and reads
 * it back through the getters. Nothing is checked or converted except the recursion keyword.
 */
package oracle.sysman.ois.oisc.oiscx;

import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * One file line of a "[group.files]" section of a text file map, while it is being read.
 */
class OiscxAsciiFileMapEntry
{
  private String m_sSrc = "";
  private String m_sDest = "";
  private String m_sStageLoc;
  private OiscuUniqueVector m_uvLanguages;
  private OiscuUniqueVector m_uvPlatforms;
  private boolean m_bDirEntry = false;
  private boolean m_bRecursed = false;
  private OiscuUniqueVector m_uvFilters;

  void setSrc(String s)               { m_sSrc = s; }
  String getSrc()                     { return m_sSrc; }
  void setDest(String s)              { m_sDest = s; }
  String getDest()                    { return m_sDest; }
  void setStageLoc(String s)          { m_sStageLoc = s; }
  String getStageLoc()                { return m_sStageLoc; }
  void setLanguage(OiscuUniqueVector v)  { m_uvLanguages = v; }
  OiscuUniqueVector getLanguages()    { return m_uvLanguages; }
  void setPlatforms(OiscuUniqueVector v) { m_uvPlatforms = v; }
  OiscuUniqueVector getPlatforms()    { return m_uvPlatforms; }
  void setDirEntry(boolean b)         { m_bDirEntry = b; }

  /** "RECURSE" or "NORECURSE". */
  void setRecurse(String s)           { m_bRecursed = "RECURSE".equals(s); }
  boolean isRecursed()                { return m_bRecursed; }
  void setFilters(OiscuUniqueVector v) { m_uvFilters = v; }
  OiscuUniqueVector getFilters()      { return m_uvFilters; }
}
