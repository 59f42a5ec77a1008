/*
 * Plain holder whose install type map starts empty; setDocDetails turns null into an empty map, so
 * getDocDetails never returns null. The map is stored and returned as it is, not copied.
 */
package oracle.sysman.oii.oiii;

import java.util.HashMap;
import java.util.Map;

/**
 * The documentation of a top level component of a ship home: its directory, one folder per
 * install type and the default folder.
 */
public class OiiiDocDetails
{
  private String m_sTLCompName;
  private String m_sDocLoc;
  private Map m_docDetails = new HashMap();   // install type ID -> folder name
  private String m_sDefaultDoc;

  public OiiiDocDetails(String sTLCompName, String sDocLoc)
  {
    m_sTLCompName = sTLCompName;
    m_sDocLoc = sDocLoc;
  }

  public String getTLDocCompName()
  {
    return m_sTLCompName;
  }

  public String getDocLoc()
  {
    return m_sDocLoc;
  }

  public Map getDocDetails()
  {
    return m_docDetails;
  }

  public void setDocDetails(HashMap details)
  {
    m_docDetails = (details == null) ? new HashMap() : details;
  }

  public String getDefaultDoc()
  {
    return m_sDefaultDoc;
  }

  public void setDefaultDoc(String sDoc)
  {
    m_sDefaultDoc = sDoc;
  }
}
