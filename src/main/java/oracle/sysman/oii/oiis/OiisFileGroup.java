/*
 * Holds one named group of a component's file entries and tags each entry, as it is added, with
 * index numbers for its platform set, language set and destination, taken from the owning
 * OiisFileMap's mappings. The query methods then select or sum entries by those index numbers
 * rather than by the sets themselves, so an index only has meaning against the same file map. The
 * language and platform summaries are derived data and stay null or out of date until
 * updateFileGroupPlatLangInfo is called after the entries change.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A named group of files of a component (OiisFileEntry), staged together, as a jar per language
 * and platform set when the group is archived.
 */
public class OiisFileGroup implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String      m_sName;
  private String      m_sGroupLocation;
  private String      m_sJarName;
  private boolean     m_bArchived;
  private boolean     m_bDefaultify;
  /**
   * Entries in the order they were added; each one has been through place, which sets the
   * reference positions the queries compare.
   */
  private Vector      m_vEntries = new Vector();
  /**
   * Null until updateFileGroupPlatLangInfo first runs, as is m_vPlatforms.
   */
  private Vector      m_vLanguages;
  private Vector      m_vPlatforms;
  /**
   * The owner whose index mappings give meaning to the entries' set positions.
   */
  private OiisFileMap m_oFileMap;

  /**
   * Package-private: groups are made through OiisFileMap.addFileGroup, which also registers them
   * by name.
   */
  OiisFileGroup(String sName, OiisFileMap oFileMap)
  {
    m_sName = sName;
    m_oFileMap = oFileMap;
  }

  public String getName()                  { return m_sName; }
  public String getGroupLocation()         { return m_sGroupLocation; }
  public void setGroupLocation(String s)   { m_sGroupLocation = s; }
  public String getJarName()               { return m_sJarName; }
  public void setJarName(String s)         { m_sJarName = s; }
  public boolean isGroupArchived()         { return m_bArchived; }
  public void setGroupArchived(boolean b)  { m_bArchived = b; }
  public boolean shouldDefaultify()        { return m_bDefaultify; }
  public void setShouldDefaultify(boolean b) { m_bDefaultify = b; }
  /**
   * The live vector: adding to it directly skips place, so such an entry carries no set positions
   * for this group.
   */
  public Vector getEntries()               { return m_vEntries; }
  public OiisFileMap getFileMap()          { return m_oFileMap; }
  public OiisDestinationIndexMapping getDestIndexMapping() { return m_oFileMap.getDestIndexMapping(); }

  /** The languages (Locale) of the group's files, as of the last updateFileGroupPlatLangInfo. */
  public Vector getLanguages()             { return m_vLanguages; }
  /** The platforms (Integer) of the group's files, as of the last updateFileGroupPlatLangInfo. */
  public Vector getPlatforms()             { return m_vPlatforms; }

  /**
   * Adds an entry for the given languages (Locale) and platforms (Integer).
   */
  public void addEntry(OiisFileEntry oEntry, Vector vLangs, Vector vPlats)
  {
    addEntry(oEntry, vPlats, -1, vLangs, -1, -1);
  }

  /**
   * Adds an entry, either with known set indexes or with the sets themselves (an index of -1 means
   * the set is given; a null language set means all languages).
   */
  public void addEntry(OiisFileEntry oEntry, Vector vPlats, int iPlatSetIdx, Vector vLangs, int iLangSetIdx, int iDestIdx)
  {
    // An index of -1 means the value must be worked out here; any other value, DEFAULT_INDEX
    // included, is used as given, which is how readXML restores saved positions without the sets.
    // A null platform list becomes an empty set, while a null language list is passed on as null,
    // which the language mapping turns into DEFAULT_INDEX.
    if (iPlatSetIdx == -1)
      iPlatSetIdx = m_oFileMap.getPlatIndexMapping().getIndex(vPlats == null ? new Vector() : vPlats);
    if (iLangSetIdx == -1)
      iLangSetIdx = m_oFileMap.getLangIndexMapping().getIndex(vLangs);
    if (iDestIdx == -1)
      iDestIdx = getDestIndexMapping().getDestinationIndex(oEntry.getTargetVolume());
    // The entry gets its group and positions before it is listed, so every listed entry already
    // answers getPlatBitSetRefPos and getLangBitSetRefPos.
    oEntry.place(this, iPlatSetIdx, iLangSetIdx, iDestIdx);
    m_vEntries.addElement(oEntry);
  }

  /**
   * @return the entries of one language set and platform set
   */
  public Vector getEntriesForLangPlatSet(int iLangSet, int iPlatSet)
  {
    Vector v = new Vector();
    // Linear scan that builds a new vector on each call, in add order, and is empty when no entry
    // has both positions.
    for (int i = 0; i < m_vEntries.size(); i++)
    {
      OiisFileEntry e = (OiisFileEntry) m_vEntries.elementAt(i);
      if (e.getLangBitSetRefPos() == iLangSet && e.getPlatBitSetRefPos() == iPlatSet)
        v.addElement(e);
    }
    return v;
  }

  /**
   * @return the total size of the files of one language set and platform set
   */
  public long getSizeForLPSetVals(int iLangSet, int iPlatSet)
  {
    long l = 0;
    Vector v = getEntriesForLangPlatSet(iLangSet, iPlatSet);
    // For example, two matching entries of 100 and 250 give 350, and no match gives 0.
    for (int i = 0; i < v.size(); i++)
      l += ((OiisFileEntry) v.elementAt(i)).getSizeEx();
    return l;
  }

  /**
   * @return the indexes (Integer) of the group's platform sets that apply to the platforms
   */
  public Vector getRelevantPlatSetList(Vector vPlats)
  {
    // The mapping's relevant sets are cut down to those that at least one entry of this group
    // refers to, keeping the mapping's order.
    return usedOnly(m_oFileMap.getPlatIndexMapping().getRelevantSets(vPlats), true);
  }

  /**
   * @return the indexes (Integer) of the group's language sets that apply to the languages; all of
   *         them for null
   */
  public Vector getRelevantLangSetList(Vector vLangs)
  {
    // The language mapping always puts DEFAULT_INDEX first, and it survives the filter only if
    // some entry has that language position. For example, with sets 0 = [fr] and 1 = [de], the
    // languages [fr] give [DEFAULT_INDEX, 0], and a group whose entries all have position 0 gets
    // back [0].
    return usedOnly(m_oFileMap.getLangIndexMapping().getRelevantSets(vLangs), false);
  }

  /**
   * @return for each destination of the group's entries, the entries (Vector) going there
   */
  public Hashtable getDestToEntriesMapping()
  {
    Hashtable ht = new Hashtable();
    for (int i = 0; i < m_vEntries.size(); i++)
    {
      OiisFileEntry e = (OiisFileEntry) m_vEntries.elementAt(i);
      // Hashtable rejects null keys, so every entry needs a non-null destination here; each list
      // keeps add order.
      Vector v = (Vector) ht.get(e.getDestination());
      if (v == null)
        ht.put(e.getDestination(), v = new Vector());
      v.addElement(e);
    }
    return ht;
  }

  /**
   * Recomputes the group's languages and platforms from its entries.
   */
  public void updateFileGroupPlatLangInfo()
  {
    // Rebuilt from scratch on each call rather than updated, so values from entries that are gone
    // cannot linger.
    m_vLanguages = new Vector();
    m_vPlatforms = new Vector();
    for (int i = 0; i < m_vEntries.size(); i++)
    {
      OiisFileEntry e = (OiisFileEntry) m_vEntries.elementAt(i);
      int[] aiPlats = e.getPlatforms();
      // The contains checks keep each platform once, in order of first appearance: entries with
      // platforms {3, 7} and {3} give [3, 7].
      for (int j = 0; j < aiPlats.length; j++)
        if (!m_vPlatforms.contains(Integer.valueOf(aiPlats[j])))
          m_vPlatforms.addElement(Integer.valueOf(aiPlats[j]));
      java.util.Locale[] aLangs = e.getLanguages();
      // A null language array adds nothing for that entry.
      for (int j = 0; aLangs != null && j < aLangs.length; j++)
        if (!m_vLanguages.contains(aLangs[j]))
          m_vLanguages.addElement(aLangs[j]);
    }
  }

  /**
   * Keeps the indexes of vIdx that at least one entry refers to, comparing platform positions when
   * bPlat is true and language positions otherwise.
   */
  private Vector usedOnly(Vector vIdx, boolean bPlat)
  {
    Vector v = new Vector();
    for (int i = 0; i < vIdx.size(); i++)
    {
      int iSet = ((Integer) vIdx.elementAt(i)).intValue();
      for (int j = 0; j < m_vEntries.size(); j++)
      {
        OiisFileEntry e = (OiisFileEntry) m_vEntries.elementAt(j);
        if ((bPlat ? e.getPlatBitSetRefPos() : e.getLangBitSetRefPos()) == iSet)
        {
          // Stops at the first referring entry so each index is added once; the cost is sets times
          // entries.
          v.addElement(vIdx.elementAt(i));
          break;
        }
      }
    }
    return v;
  }
}
