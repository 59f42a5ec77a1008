/*
 * Extends a one-off entry with data recorded at install time and serializes it. buildDOMTree
 * starts from the parent's element and adds attributes, then a PREREQ_LIST and an INV_FILE_LIST
 * built from the stored vectors. The list setters turn null into an empty Vector, so buildDOMTree
 * can always iterate the lists. The Patch object is transient and is therefore dropped by Java
 * serialization, while the other fields travel with the entry.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.gdr.dao.pch.Patch;

import java.util.Vector;

import oracle.xml.parser.v2.XMLElement;

/**
 * A one-off patch installed in an Oracle home: adds the installer version that applied it, its
 * location in the XML inventory, the install time, prerequisite patches, the inventory files it
 * registered and the patch metadata object.
 */
public class OiiiInstallOneoffInvEntry extends OiiiOneoffInvEntry
{
  private OiiiVersion m_installerVersion;
  private String m_sXmlInvLoc;
  /**
   * Stays zero until setTimestamp is called, and is still written as INSTALL_TIME, e.g. "0".
   */
  private long m_lTimestamp = 0L;
  private Vector m_vPrereqs = new Vector();
  private Vector m_vInvFiles = new Vector();     // of OiiiOneoffFile
  private transient Patch m_patch;

  public OiiiInstallOneoffInvEntry(String sID, Vector vBugs, Vector vFilesToPatch,
                                   boolean bRollback, int nHomeIndex, String sDescription)
  {
    super(sID, vBugs, vFilesToPatch, bRollback, nHomeIndex, sDescription);
  }

  public OiiiInstallOneoffInvEntry(String sID, Vector vBugs, boolean bRollback, int nHomeIndex,
                                   String sDescription)
  {
    // When no file list is given, an empty Vector is passed so the parent never receives null for
    // it.
    this(sID, vBugs, new Vector(), bRollback, nHomeIndex, sDescription);
  }

  /**
   * The installer version that applied the patch; null when not recorded.
   */
  public OiiiVersion getInstallerVersion()
  {
    return m_installerVersion;
  }

  public void setInstallerVersion(OiiiVersion version)
  {
    m_installerVersion = version;
  }

  public void setXmlInventoryLocation(String sLoc)
  {
    m_sXmlInvLoc = sLoc;
  }

  public long getTimestamp()
  {
    return m_lTimestamp;
  }

  public void setTimestamp(long lTimestamp)
  {
    m_lTimestamp = lTimestamp;
  }

  public Vector getPrereqList()
  {
    return m_vPrereqs;
  }

  public void setPrereqList(Vector vPrereqs)
  {
    // Null becomes an empty list so the PREREQ loop in buildDOMTree never meets a null vector.
    m_vPrereqs = (vPrereqs == null) ? new Vector() : vPrereqs;
  }

  public Vector getInvFilesList()
  {
    return m_vInvFiles;
  }

  public void setInvFilesList(Vector vFiles)
  {
    m_vInvFiles = (vFiles == null) ? new Vector() : vFiles;
  }

  public Patch getPatch()
  {
    return m_patch;
  }

  public void setPatch(Patch patch)
  {
    m_patch = patch;
  }

  /**
   * Adds the install attributes, the prerequisites (PREREQ) and the inventory files (INV_FILE).
   */
  @Override
  protected XMLElement buildDOMTree()
  {
    XMLElement elem = super.buildDOMTree();
    // The location and installer version are written only when set, whereas INSTALL_TIME is always
    // written.
    if (m_sXmlInvLoc != null)
      elem.setAttribute("XML_INV_LOC", m_sXmlInvLoc);
    if (m_installerVersion != null)
      elem.setAttribute("ACT_INST_VER", m_installerVersion.getVerString());
    elem.setAttribute("INSTALL_TIME", String.valueOf(m_lTimestamp));
    XMLElement elemPrereqs = new XMLElement("PREREQ_LIST");
    for (int i = 0; i < m_vPrereqs.size(); i++)
    {
      XMLElement elemPrereq = new XMLElement("PREREQ");
      // String.valueOf writes each prerequisite's toString, and a null element becomes the text
      // "null".
      elemPrereq.setAttribute("REF_ID", String.valueOf(m_vPrereqs.elementAt(i)));
      elemPrereqs.appendChild(elemPrereq);
    }
    elem.appendChild(elemPrereqs);
    XMLElement elemInvFiles = new XMLElement("INV_FILE_LIST");
    for (int i = 0; i < m_vInvFiles.size(); i++)
    {
      OiiiOneoffFile f = (OiiiOneoffFile)m_vInvFiles.elementAt(i);
      XMLElement elemF = new XMLElement("INV_FILE");
      elemF.setAttribute("PATH", f.getParentPath());
      // CHILD is added only for a member of a composite file, so a plain file gets PATH alone and
      // a member of an archive gets both PATH and CHILD.
      if (f.isCompositeFile())
        elemF.setAttribute("CHILD", f.getChildFile());
      elemInvFiles.appendChild(elemF);
    }
    // Both list elements are appended even when they are empty, so the output always contains
    // them.
    elem.appendChild(elemInvFiles);
    return elem;
  }
}
