/*
 * Adds the spec's component key and an imported flag to the location, internal name, version and
 * platforms kept by OiscqHashKey.
 */
package oracle.sysman.ois.oisc.oiscq;

/**
 * An install unit of a specification file's components table: its key in the spec and whether it
 * is opened from its file or imported from a stage.
 */
public class OiscqHashEntry extends OiscqHashKey
{
  private String m_sKey;
  /**
   * False until setImported is called, so a unit counts as opened from its own file unless it is
   * marked.
   */
  private boolean m_bImported = false;

  public OiscqHashEntry(String sKey, String sLocation, String sInternalName, String sVersion, String sPlatforms)
  {
    super(sLocation, sInternalName, sVersion, sPlatforms);
    m_sKey = sKey;
  }

  /** The component key of the spec (comp0, ...). */
  public String getKey()
  {
    return m_sKey;
  }

  public boolean isImported()
  {
    return m_bImported;
  }

  public void setImported(boolean bImported)
  {
    m_bImported = bImported;
  }
}
