/*
 * Holds one include entry's attributes in package-visible fields that classes in this package set
 * directly; strings start empty rather than null, archiving starts on, and only source,
 * destination and directory permission have getters.
 */
package oracle.sysman.ois.oisc.oiscx;

/**
 * The attributes of one include entry of an XML file map, handed to the file map builder.
 */
public class OiscxIncludeData
{
  String m_source = "";
  String m_dest = "";
  String m_sStageDir = "";
  String m_sLangs = "";
  String m_sPerm = "";
  String m_sDirPerm = "";
  String m_sChkver = "";
  String m_sDestRename = "";
  String m_sIncludePattern = "";
  boolean m_bArchive = true;
  boolean m_bAsText = false;
  boolean m_bCopyAsZeroBytes = false;
  boolean m_bDirectory = false;
  boolean m_bRecurse = false;
  boolean m_bInstantiate = false;

  public String getSource()
  {
    return m_source;
  }

  public String getDest()
  {
    return m_dest;
  }

  public String getDirPerm()
  {
    return m_sDirPerm;
  }
}
