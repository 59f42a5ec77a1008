/*
 * Describes one staged file or directory: its source and destination paths, permissions, size, and
 * flags for appending, removal and instantiation. Platform, language and destination are stored as
 * indexes into the file map of the group the entry belongs to. place sets the group and all three
 * indexes together. Only after that do getPlatforms and getLanguages look up real sets through the
 * group's file map, and findMatchingEntry relies on those lookups to choose among entries for one
 * destination.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

/**
 * One file (or directory) of a file group: where it is in the stage, where it goes (a destination
 * starting with its volume, e.g. %ORACLE_HOME%/bin/x), its permissions and size, and the indexes
 * of its platform set, language set and destination volume in the file map.
 */
public class OiisFileEntry implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String  m_sSource;
  private String  m_sDestination;
  private String  m_sPermissions;
  private long    m_lSize;
  private boolean m_bAppended;
  private boolean m_bRemovable;
  private boolean m_bInstantiatable;
  private boolean m_bDirectory;
  private boolean m_bForAllStagedPlats;
  /**
   * Stays -1 until place is called; the language index starts at the mapping's default index
   * instead.
   */
  private int     m_iPlatSetPos = -1;
  private int     m_iLangSetPos = OiisLangIndexMapping.DEFAULT_INDEX;
  private int     m_iDestPos = -1;
  /**
   * Transient, so after deserialization the entry has no group, and getPlatforms and getLanguages
   * behave as if it were unplaced until place runs again.
   */
  private transient OiisFileGroup m_oGroup;

  public OiisFileEntry(String sSource, String sDestination, String sPermissions, long lSize, boolean bAppended)
  {
    // Removable and not instantiatable by default.
    this(sSource, sDestination, sPermissions, lSize, bAppended, true, false);
  }

  /**
   * @param bRemovable whether the file is removed when the component is deinstalled
   * @param bInstantiatable whether %VARIABLE% references in the file are replaced at install
   */
  public OiisFileEntry(String sSource, String sDestination, String sPermissions, long lSize, boolean bAppended,
                       boolean bRemovable, boolean bInstantiatable)
  {
    m_sSource = sSource;
    m_sDestination = sDestination;
    m_sPermissions = sPermissions;
    m_lSize = lSize;
    m_bAppended = bAppended;
    m_bRemovable = bRemovable;
    m_bInstantiatable = bInstantiatable;
  }

  public String getSource()                    { return m_sSource; }
  public String getDestination()               { return m_sDestination; }
  public String getPermissions()               { return m_sPermissions; }
  public void setPermissions(String s)         { m_sPermissions = s; }
  public long getSizeEx()                      { return m_lSize; }
  public boolean isAppended()                  { return m_bAppended; }
  public boolean isRemovable()                 { return m_bRemovable; }
  public boolean isInstantiatable()            { return m_bInstantiatable; }
  public boolean isDirectoryEntry()            { return m_bDirectory; }
  public void setAsDirectoryEntry(boolean b)   { m_bDirectory = b; }
  public boolean isForAllStagedPlats()         { return m_bForAllStagedPlats; }
  public void setForAllStagedPlats(boolean b)  { m_bForAllStagedPlats = b; }
  public int getPlatBitSetRefPos()             { return m_iPlatSetPos; }
  public int getLangBitSetRefPos()             { return m_iLangSetPos; }
  public int getDestRefPos()                   { return m_iDestPos; }

  /**
   * The volume the file goes to: the leading %NAME% of the destination, or "" when it has none.
   */
  public String getTargetVolume()
  {
    if (m_sDestination != null && m_sDestination.startsWith("%"))
    {
      // The search starts after the first % so the closing one is found: %H%/bin/x gives %H%, and
      // %H without a closing % gives "".
      int iEnd = m_sDestination.indexOf('%', 1);
      if (iEnd > 0)
        return m_sDestination.substring(0, iEnd + 1);
    }
    return "";
  }

  /**
   * The platforms of the entry's platform set; empty until the entry is in a group.
   */
  public int[] getPlatforms()
  {
    if (m_oGroup == null)
      return new int[0];
    // Looks up the set at the entry's platform index in the group's file map.
    return m_oGroup.getFileMap().getPlatIndexMapping().getPlatforms(m_iPlatSetPos);
  }

  /**
   * The languages of the entry's language set; null until the entry is in a group.
   */
  public Locale[] getLanguages()
  {
    // The result is copied into a new Locale array, so changes to it do not touch the mapping's
    // set.
    Vector vLangs = (m_oGroup == null) ? null : m_oGroup.getFileMap().getLangIndexMapping().getLangSet(m_iLangSetPos);
    if (vLangs == null)
      return null;
    Locale[] aLangs = new Locale[vLangs.size()];
    vLangs.copyInto(aLangs);
    return aLangs;
  }

  /**
   * Among entries for the same destination, the one for the same platforms and languages as this
   * one, else the one with the same source, else the first.
   */
  public OiisFileEntry findMatchingEntry(Vector vEntries)
  {
    OiisFileEntry oSameSource = null;
    for (int i = 0; i < vEntries.size(); i++)
    {
      OiisFileEntry e = (OiisFileEntry) vEntries.elementAt(i);
      // Arrays.equals treats two nulls as equal, so two unplaced entries, each with empty
      // platforms and null languages, match each other.
      if (java.util.Arrays.equals(e.getPlatforms(), getPlatforms())
          && java.util.Arrays.equals(e.getLanguages(), getLanguages()))
        return e;
      // Remembers only the first same-source entry, which is used when no entry matches exactly.
      if (oSameSource == null && e.getSource() != null && e.getSource().equals(m_sSource))
        oSameSource = e;
    }
    if (oSameSource != null)
      return oSameSource;
    // An empty list gives null.
    return vEntries.isEmpty() ? null : (OiisFileEntry) vEntries.elementAt(0);
  }

  /**
   * Package-private; the four values are set together so the group and the indexes into its file
   * map always belong together.
   */
  void place(OiisFileGroup oGroup, int iPlatSetPos, int iLangSetPos, int iDestPos)
  {
    m_oGroup = oGroup;
    m_iPlatSetPos = iPlatSetPos;
    m_iLangSetPos = iLangSetPos;
    m_iDestPos = iDestPos;
  }

  public String toString()
  {
    return m_sSource + " -> " + m_sDestination;
  }
}
