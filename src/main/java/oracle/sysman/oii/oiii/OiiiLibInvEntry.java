/*
 * Pairs a library ID with the location of its jar and can serialize itself as a LIB element. An
 * entry equals another entry or an OiiiLibraryID whose library ID is equal, and equals a String
 * that matches the library name. The reverse comparisons return false, because String and
 * OiiiLibraryID do not recognize entries, so the direction of a comparison matters. hashCode uses
 * only the library ID.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;

import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

/**
 * The inventory entry of a library: its ID and the location of its jar, plus the stage it was
 * read from. Compared with a library ID it matches on equal IDs, compared with a String on the
 * library name.
 */
public class OiiiLibInvEntry implements OiiiVersioned, OixsXMLizable, Serializable
{
  private OiiiLibraryID m_lid;
  private String m_sLocation;
  private String m_sStageLocation;

  public OiiiLibInvEntry(OiiiLibraryID lid, String sLocation)
  {
    m_lid = lid;
    m_sLocation = sLocation;
  }

  public OiiiLibraryID getLibraryID()
  {
    return m_lid;
  }

  public OiiiVersion getVersion()
  {
    return m_lid.getVersion();
  }

  public String getLocation()
  {
    return m_sLocation;
  }

  public void setLocation(String sLocation)
  {
    m_sLocation = sLocation;
  }

  public String getStageLocation()
  {
    return m_sStageLocation;
  }

  public void setStageLocation(String sStageLocation)
  {
    m_sStageLocation = sStageLocation;
  }

  public boolean isCompatible(OiiiLibraryID lid)
  {
    return m_lid.isCompatible(lid);
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof OiiiLibInvEntry)
      return m_lid.equals(((OiiiLibInvEntry)obj).getLibraryID());
    if (obj instanceof OiiiLibraryID)
      return m_lid.equals(obj);
    // Matches on the name alone, ignoring version and platforms, e.g. an entry for "foo 2.0"
    // equals "foo".
    if (obj instanceof String)
      return obj.equals(m_lid.getName());
    return false;
  }

  @Override
  public int hashCode()
  {
    return m_lid.hashCode();
  }

  /**
   * A LIB element: NAME, VER, REP_VER, MIN_INST_VER, PLAT (platform IDs) and INV_LOC.
   */
  public XMLElement toXML()
  {
    XMLElement elem = new XMLElement("LIB");
    elem.setAttribute("NAME", m_lid.getName());
    elem.setAttribute("VER", m_lid.getVersion().getVerString());
    // REP_VER and MIN_INST_VER are present for IDs built by OiiiLibraryID's constructors, which
    // default them to the version and to "0".
    elem.setAttribute("REP_VER", m_lid.getReplaceVersion().getVerString());
    elem.setAttribute("MIN_INST_VER", m_lid.getInstVer().getVerString());
    elem.setAttribute("PLAT", OiiiStageCompInvEntry.platsToStr(m_lid.getPlatforms()));
    // INV_LOC is omitted for a null location, and the stage location is never written.
    if (m_sLocation != null)
      elem.setAttribute("INV_LOC", m_sLocation);
    return elem;
  }

  public void writeXML(PrintWriter out) throws IOException
  {
    toXML().print(out);
  }

  @Override
  public String toString()
  {
    return m_lid.toString() + " @ " + m_sLocation;
  }
}
