/*
 * Holds one patch's inventory record and turns it into an XML element. buildDOMTree writes the
 * attributes and the REF_LIST, BUG_LIST and FILE_LIST children, and gets the root name and each
 * REF from the protected getElementName and buildBaseCompElement hooks that subclasses override.
 * Bug checks use Vector.contains, so the bug objects passed in must be of the same type as those
 * stored. The vectors passed to the constructor and setters are kept as given, not copied, so
 * later changes by the caller show here.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oix.oixs.OixsXMLizable;
import oracle.xml.parser.v2.XMLElement;

/**
 * The inventory entry of a one-off patch: its ID, the bugs it fixes, the files it patches, the
 * languages, a unique ID telling re-releases apart, and the base components it applies to.
 * The primary key is ID, languages and unique ID.
 */
public class OiiiOneoffInvEntry implements OixsXMLizable, Serializable
{
  private OiiiOneoffInstallID m_id;
  private Vector  m_vBugs;
  private Vector  m_vFilesToPatch;
  private boolean m_bRollback;
  private int     m_nHomeIndex;
  private String  m_sDescription;
  /**
   * Non-null from the start; setLangs replaces null with an empty vector.
   */
  private Vector  m_vLangs = new Vector();
  private String  m_sUniqID;
  /**
   * Non-null, like m_vLangs.
   */
  private Vector  m_vBaseComps = new Vector();
  private Vector  m_vSupersededOneOffs = new Vector();
  /**
   * Unlike the other lists, this one stays null until set, and setSupersededByOneOffsList accepts
   * null.
   */
  private Vector  m_vSupersededBy = null;

  public OiiiOneoffInvEntry(String sID, Vector vBugs, Vector vFilesToPatch, boolean bRollback,
                            int nHomeIndex, String sDescription)
  {
    m_id = new OiiiOneoffInstallID(sID);
    // Null bug or file lists become empty vectors, so the loops below never see null.
    m_vBugs = (vBugs == null) ? new Vector() : vBugs;
    m_vFilesToPatch = (vFilesToPatch == null) ? new Vector() : vFilesToPatch;
    m_bRollback = bRollback;
    m_nHomeIndex = nHomeIndex;
    m_sDescription = sDescription;
  }

  public OiiiOneoffInstallID getID()
  {
    return m_id;
  }

  public Vector getBugs()
  {
    return m_vBugs;
  }

  public void setBugList(Vector vBugs)
  {
    m_vBugs = (vBugs == null) ? new Vector() : vBugs;
  }

  /**
   * The files the patch patches (OiiiFileMapFileEntry).
   */
  public Vector getFilesToPatch()
  {
    return m_vFilesToPatch;
  }

  public boolean isRollbackable()
  {
    return m_bRollback;
  }

  public int getHomeIndex()
  {
    return m_nHomeIndex;
  }

  public void setHomeIndex(int nHomeIndex)
  {
    m_nHomeIndex = nHomeIndex;
  }

  public String getDescription()
  {
    return m_sDescription;
  }

  public Vector getLangs()
  {
    return m_vLangs;
  }

  public void setLangs(Vector vLangs)
  {
    m_vLangs = (vLangs == null) ? new Vector() : vLangs;
  }

  public String getUniqID()
  {
    return m_sUniqID;
  }

  public void setUniqID(String sUniqID)
  {
    m_sUniqID = sUniqID;
  }

  /**
   * The base components (OiiiCompIdOhPair for a one-off, OiiiCompIdVerPair for a mini patch
   * set).
   */
  public Vector getBaseComps()
  {
    return m_vBaseComps;
  }

  public void setBaseComps(Vector vBaseComps)
  {
    m_vBaseComps = (vBaseComps == null) ? new Vector() : vBaseComps;
  }

  /**
   * The earlier patches this one supersedes.
   */
  public Vector getSupersededOneOffsList()
  {
    return m_vSupersededOneOffs;
  }

  /**
   * The later patches superseding this one; null when there are none yet.
   */
  public Vector getSupersededByOneOffsList()
  {
    return m_vSupersededBy;
  }

  public void setSupersededByOneOffsList(Vector vList)
  {
    m_vSupersededBy = vList;
  }

  /**
   * Same ID, languages and unique ID (a null unique ID counts as empty).
   */
  public boolean primaryKeyMatches(OiiiOneoffInvEntry other)
  {
    if (other == null)
      return false;
    // A null unique ID is treated as "", so an entry with null matches one with "".
    String a = (m_sUniqID == null) ? "" : m_sUniqID;
    String b = (other.getUniqID() == null) ? "" : other.getUniqID();
    // Languages are compared by their string form from vectToStr, not element by element.
    return m_id.getID().equals(other.getID().getID()) && a.equals(b) &&
           OiixLanguage.vectToStr(m_vLangs).equals(OiixLanguage.vectToStr(other.getLangs()));
  }

  /**
   * True when one of the given bugs is fixed by this patch.
   */
  public boolean anyBugsPatched(Vector vBugFixes)
  {
    // A null list yields false.
    for (int i = 0; vBugFixes != null && i < vBugFixes.size(); i++)
    {
      if (m_vBugs.contains(vBugFixes.elementAt(i)))
        return true;
    }
    return false;
  }

  /**
   * True when the given bugs include every bug of this patch.
   */
  public boolean isBugsSuperset(Vector vBugFixes)
  {
    // With no bugs of its own, this patch counts as covered by any non-null list, even an empty
    // one; null yields false.
    return vBugFixes != null && vBugFixes.containsAll(m_vBugs);
  }

  /**
   * True when the given bugs overlap this patch's bugs without covering them all.
   */
  public boolean bugsHaveConflicts(Vector vBugFixes)
  {
    // For patch bugs {1,2}: {2,3} conflicts because it overlaps without covering; {1,2,3} does not
    // conflict because it covers; {4} does not conflict because it does not overlap.
    return anyBugsPatched(vBugFixes) && !isBugsSuperset(vBugFixes);
  }

  /**
   * True when one of the base components has the given name and version.
   */
  public boolean isComponentPatched(String sName, String sVersion)
  {
    // The version string is parsed once, and OiiiVersion.equals does the comparing.
    OiiiVersion version = new OiiiVersion(sVersion);
    for (int i = 0; i < m_vBaseComps.size(); i++)
    {
      Object o = m_vBaseComps.elementAt(i);
      // Mini patch set entries hold version pairs, which are unwrapped to their component and home
      // pair before the check.
      OiiiCompIdOhPair pair = (o instanceof OiiiCompIdVerPair) ? ((OiiiCompIdVerPair)o).getCompIdOhPair()
                                                               : (OiiiCompIdOhPair)o;
      OiiiCompInstallID cid = pair.getCompID();
      if (cid.getName().equals(sName) && cid.getVersion().equals(version))
        return true;
    }
    return false;
  }

  public String getDisplayString()
  {
    String s = m_id.getID();
    // ID "12345" with description "fix" gives "12345 (fix)"; a null or empty description adds
    // nothing.
    if (m_sDescription != null && m_sDescription.length() > 0)
      s += " (" + m_sDescription + ")";
    return s;
  }

  // ------------------------------------------------------------
  // XML
  // ------------------------------------------------------------

  protected String getElementName()
  {
    return "ONEOFF";
  }

  /**
   * An element with REF_ID, UNIQ_ID, ROLLBACK, LANGS, DESC attributes, the base components (REF), the
   * bugs (BUG) and the patched files (FILE).
   */
  protected XMLElement buildDOMTree()
  {
    XMLElement elem = new XMLElement(getElementName());
    elem.setAttribute("REF_ID", m_id.getID());
    // A null unique ID is written as an empty attribute.
    elem.setAttribute("UNIQ_ID", (m_sUniqID == null) ? "" : m_sUniqID);
    // Rollback is written as "T" or "F".
    elem.setAttribute("ROLLBACK", m_bRollback ? "T" : "F");
    elem.setAttribute("LANGS", OiixLanguage.vectToStr(m_vLangs));
    // DESC is left out only when null; an empty description is still written.
    if (m_sDescription != null)
      elem.setAttribute("DESC", m_sDescription);
    XMLElement elemRefs = new XMLElement("REF_LIST");
    for (int i = 0; i < m_vBaseComps.size(); i++)
      elemRefs.appendChild(buildBaseCompElement(m_vBaseComps.elementAt(i)));
    elem.appendChild(elemRefs);
    XMLElement elemBugs = new XMLElement("BUG_LIST");
    for (int i = 0; i < m_vBugs.size(); i++)
    {
      XMLElement elemBug = new XMLElement("BUG");
      // Bugs are written with String.valueOf, whatever their type.
      elemBug.setAttribute("NUMBER", String.valueOf(m_vBugs.elementAt(i)));
      elemBugs.appendChild(elemBug);
    }
    elem.appendChild(elemBugs);
    XMLElement elemFiles = new XMLElement("FILE_LIST");
    for (int i = 0; i < m_vFilesToPatch.size(); i++)
    {
      Object o = m_vFilesToPatch.elementAt(i);
      XMLElement elemFile = new XMLElement("FILE");
      // File map entries give PATH and, when set, OWNER; any other object is written as PATH by
      // its string form.
      if (o instanceof OiiiFileMapFileEntry)
      {
        OiiiFileMapFileEntry fe = (OiiiFileMapFileEntry)o;
        elemFile.setAttribute("PATH", fe.getFileName());
        if (fe.getOwnerFileName() != null)
          elemFile.setAttribute("OWNER", fe.getOwnerFileName());
      }
      else
      {
        elemFile.setAttribute("PATH", String.valueOf(o));
      }
      elemFiles.appendChild(elemFile);
    }
    elem.appendChild(elemFiles);
    return elem;
  }

  /**
   * A REF element for one base component.
   */
  protected XMLElement buildBaseCompElement(Object baseComp)
  {
    OiiiCompIdOhPair pair = (OiiiCompIdOhPair)baseComp;
    XMLElement elemRef = new XMLElement("REF");
    elemRef.setAttribute("NAME", pair.getCompID().getName());
    elemRef.setAttribute("VER", pair.getCompID().getVersion().getVerString());
    elemRef.setAttribute("HOME_IDX", String.valueOf(pair.getOHIndex()));
    return elemRef;
  }

  public XMLElement toXML()
  {
    // A new tree is built on each call, so it never reflects later changes.
    return buildDOMTree();
  }

  public void writeXML(PrintWriter out) throws IOException
  {
    buildDOMTree().print(out);
  }

  @Override
  public String toString()
  {
    // Shows the primary key as ID, languages and unique ID separated by colons, with a null unique
    // ID left empty.
    return m_id.getID() + ":" + OiixLanguage.vectToStr(m_vLangs) + ":" +
           ((m_sUniqID == null) ? "" : m_sUniqID);
  }
}
