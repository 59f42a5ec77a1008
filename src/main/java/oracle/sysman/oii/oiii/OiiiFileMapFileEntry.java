/*
 * Builds a two-level tree of file entries: a top-level file can hold member entries keyed by name,
 * and each member remembers its owner's name. Every entry also tracks which component installs and
 * which one-off installs reference it, sorted into two lists by the runtime class of the ID.
 * Members are created on demand through addFileEntry, so repeated calls with one name return the
 * same entry object.
 */
package oracle.sysman.oii.oiii;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A file of a home's file map: its name, the file owning it when it is a member of a composite
 * file (such as an archive), its own members, and the components and one-offs that reference
 * it.
 */
public class OiiiFileMapFileEntry extends OiiiFileMapEntry
{
  private String m_sOwnerFileName;
  private Hashtable m_children = new Hashtable();        // member name -> entry
  private Vector m_vReferencerComps = new Vector();     // of OiiiCompInstallID
  private Vector m_vReferencerOneoffs = new Vector();   // of OiiiOneoffInstallID

  public OiiiFileMapFileEntry(String sFileName)
  {
    this(sFileName, null);
  }

  public OiiiFileMapFileEntry(String sFileName, String sOwnerFileName)
  {
    super(sFileName);
    m_sOwnerFileName = sOwnerFileName;
  }

  public String getFileName()
  {
    return getPath();
  }

  /**
   * The composite file this file is a member of, or null.
   */
  public String getOwnerFileName()
  {
    return m_sOwnerFileName;
  }

  /**
   * The member of this composite file with the given name, or null.
   */
  public OiiiFileMapFileEntry getFileEntry(String sName)
  {
    // The null check comes first because a Hashtable lookup with a null key would throw.
    return (sName == null) ? null : (OiiiFileMapFileEntry)m_children.get(sName);
  }

  /**
   * The member with the given name, added when missing.
   */
  public OiiiFileMapFileEntry addFileEntry(String sName)
  {
    OiiiFileMapFileEntry e = getFileEntry(sName);
    if (e == null)
    {
      // The member's owner is this entry's own file name, so the toString of a member shows one
      // level, e.g. "a.jar!x.class".
      e = new OiiiFileMapFileEntry(sName, getFileName());
      m_children.put(sName, e);
    }
    return e;
  }

  public Vector getReferencerComponents()
  {
    return m_vReferencerComps;
  }

  public Vector getReferencerOneoffs()
  {
    return m_vReferencerOneoffs;
  }

  public void addReferencer(OiiiCompInstallID cid)
  {
    // One-off IDs are a subclass of component IDs, so this test must route them to the one-off
    // list first; an ID already present by equals is not added again.
    Vector v = (cid instanceof OiiiOneoffInstallID) ? m_vReferencerOneoffs : m_vReferencerComps;
    if (!v.contains(cid))
      v.addElement(cid);
  }

  public void removeReferencer(OiiiCompInstallID cid)
  {
    // Both lists are searched so that callers need not know which kind of ID they hold.
    m_vReferencerComps.removeElement(cid);
    m_vReferencerOneoffs.removeElement(cid);
  }

  @Override
  public String toString()
  {
    return (m_sOwnerFileName == null) ? getFileName() : m_sOwnerFileName + "!" + getFileName();
  }
}
