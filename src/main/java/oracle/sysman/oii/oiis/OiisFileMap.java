/*
 * Keeps a component's file groups both by name and in add order, together with the platform,
 * language and destination index mappings that their entries' positions refer to. writeXML saves
 * the mappings first and then each group with its entries as numeric positions into them. readXML
 * rebuilds the mappings in document order before reading any group, so those positions point at
 * the same sets again. Each group is re-created through addFileGroup and its entries through
 * addEntry with the saved positions, and the group's language and platform summaries are
 * recomputed at the end.
 */
package oracle.sysman.oii.oiis;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The files of a component, by file group, with the platform sets, language sets and destination
 * volumes their entries refer to. Saved in a component jar as filemap.xml (see writeXML).
 */
public class OiisFileMap implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Name lookup; m_vGroups holds the same groups in add order, and both are filled together only
   * in addFileGroup.
   */
  private Hashtable                   m_htGroups;
  private Vector                      m_vGroups;
  private OiisPlatIndexMapping        m_oPlatMap;
  private OiisLangIndexMapping        m_oLangMap;
  private OiisDestinationIndexMapping m_oDestMap;

  /**
   * @param nGroups the number of file groups expected
   */
  public OiisFileMap(int nGroups, OiisPlatIndexMapping oPlatMap, OiisLangIndexMapping oLangMap,
                     OiisDestinationIndexMapping oDestMap)
  {
    // Keeps the initial capacity at least 1, since both constructors reject a negative capacity.
    m_htGroups = new Hashtable(Math.max(nGroups, 1));
    m_vGroups = new Vector(Math.max(nGroups, 1));
    m_oPlatMap = oPlatMap;
    m_oLangMap = oLangMap;
    m_oDestMap = oDestMap;
  }

  /**
   * Adds an empty file group; an existing group of the name is returned as it is.
   */
  public OiisFileGroup addFileGroup(String sName)
  {
    // A duplicate name returns the group already held, so its settings and entries are kept and
    // nothing is added twice.
    OiisFileGroup oGroup = getFileGroup(sName);
    if (oGroup == null)
    {
      oGroup = new OiisFileGroup(sName, this);
      m_htGroups.put(sName, oGroup);
      m_vGroups.addElement(oGroup);
    }
    return oGroup;
  }

  public OiisFileGroup getFileGroup(String sName)
  {
    return (OiisFileGroup) m_htGroups.get(sName);
  }

  /**
   * @return the group names, in the order the groups were added
   */
  public Enumeration getFileGroupNames()
  {
    Vector v = new Vector();
    for (int i = 0; i < m_vGroups.size(); i++)
      v.addElement(((OiisFileGroup) m_vGroups.elementAt(i)).getName());
    // Returns a snapshot of the names, so groups added later do not change an enumeration already
    // handed out.
    return v.elements();
  }

  public Vector getFileGroupVector()
  {
    // The map's own vector; adding to it directly bypasses the name table that getFileGroup reads.
    return m_vGroups;
  }

  public OiisPlatIndexMapping getPlatIndexMapping()       { return m_oPlatMap; }
  public OiisLangIndexMapping getLangIndexMapping()       { return m_oLangMap; }
  public OiisDestinationIndexMapping getDestIndexMapping() { return m_oDestMap; }

  /**
   * Writes the file map as XML: its platform sets, language sets and destinations, then each
   * group with its file entries.
   */
  public void writeXML(PrintWriter pw)
  {
    pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    pw.println("<FILEMAP>");
    // Each set's position is written as IDX, but readXML does not read IDX; it relies on these
    // elements appearing in index order, which this loop produces.
    for (int i = 0; i < m_oPlatMap.size(); i++)
      pw.println(" <PLATSET IDX=\"" + i + "\" IDS=\"" + join(m_oPlatMap.getPlatSet(i)) + "\"/>");
    Vector vStaged = m_oLangMap.getStagedLanguages();
    // The LANGS element is written only when staged languages exist, so a null staged list reads
    // back as null.
    if (vStaged != null)
      pw.println(" <LANGS IDS=\"" + join(vStaged) + "\"/>");
    for (int i = 0; i < m_oLangMap.size(); i++)
      pw.println(" <LANGSET IDX=\"" + i + "\" IDS=\"" + join(m_oLangMap.getLangSet(i)) + "\"/>");
    for (int i = 0; i < m_oDestMap.size(); i++)
      pw.println(" <DEST IDX=\"" + i + "\" NAME=\"" + esc(m_oDestMap.getDestination(i)) + "\"/>");
    for (int i = 0; i < m_vGroups.size(); i++)
    {
      OiisFileGroup g = (OiisFileGroup) m_vGroups.elementAt(i);
      // Optional values (JAR here, PERM below) are written only when non-null, so readXML can tell
      // them apart from empty text with hasAttribute; a null location has no such guard and reads
      // back as an empty string.
      pw.println(" <GROUP NAME=\"" + esc(g.getName()) + "\" LOC=\"" + esc(g.getGroupLocation()) + "\""
                 + (g.getJarName() == null ? "" : " JAR=\"" + esc(g.getJarName()) + "\"")
                 + " ARCHIVED=\"" + g.isGroupArchived() + "\" DEFAULTIFY=\"" + g.shouldDefaultify() + "\">");
      Vector vEntries = g.getEntries();
      for (int j = 0; j < vEntries.size(); j++)
      {
        OiisFileEntry e = (OiisFileEntry) vEntries.elementAt(j);
        pw.println("  <FILE SRC=\"" + esc(e.getSource()) + "\" DEST=\"" + esc(e.getDestination()) + "\""
                   + (e.getPermissions() == null ? "" : " PERM=\"" + esc(e.getPermissions()) + "\"")
                   + " SIZE=\"" + e.getSizeEx() + "\" APPEND=\"" + e.isAppended() + "\" REMOVE=\"" + e.isRemovable()
                   + "\" INST=\"" + e.isInstantiatable() + "\" DIR=\"" + e.isDirectoryEntry()
                   + "\" ALLPLATS=\"" + e.isForAllStagedPlats() + "\" PS=\"" + e.getPlatBitSetRefPos()
                   + "\" LS=\"" + e.getLangBitSetRefPos() + "\" DI=\"" + e.getDestRefPos() + "\"/>");
      }
      pw.println(" </GROUP>");
    }
    pw.println("</FILEMAP>");
    // Flushed but not closed, so the caller still owns the writer.
    pw.flush();
  }

  /**
   * Reads a file map written by writeXML.
   */
  public static OiisFileMap readXML(InputStream oIn) throws IOException
  {
    // The mappings come first because the FILE positions PS, LS and DI are only valid once all
    // sets and destinations are back at their original indexes.
    Document oDoc = OiisCompContext.parse(oIn, "file map");
    Element oRoot = oDoc.getDocumentElement();
    OiisPlatIndexMapping oPlat = new OiisPlatIndexMapping();
    NodeList nl = oRoot.getElementsByTagName("PLATSET");
    for (int i = 0; i < nl.getLength(); i++)
    {
      Vector v = new Vector();
      String[] as = split(((Element) nl.item(i)).getAttribute("IDS"));
      for (int j = 0; j < as.length; j++)
        v.addElement(Integer.valueOf(as[j]));
      // Called to add the set at the next index; the returned index is not needed.
      oPlat.getIndex(v);
    }
    nl = oRoot.getElementsByTagName("LANGS");
    // Without a LANGS element the staged languages stay null, matching a writer that had none.
    OiisLangIndexMapping oLang = new OiisLangIndexMapping(nl.getLength() == 0 ? null : locales(((Element) nl.item(0)).getAttribute("IDS")));
    nl = oRoot.getElementsByTagName("LANGSET");
    for (int i = 0; i < nl.getLength(); i++)
      oLang.getIndex(locales(((Element) nl.item(i)).getAttribute("IDS")));
    OiisDestinationIndexMapping oDest = new OiisDestinationIndexMapping();
    nl = oRoot.getElementsByTagName("DEST");
    for (int i = 0; i < nl.getLength(); i++)
      oDest.getDestinationIndex(((Element) nl.item(i)).getAttribute("NAME"));
    nl = oRoot.getElementsByTagName("GROUP");
    // The group count only sizes the tables.
    OiisFileMap oMap = new OiisFileMap(nl.getLength(), oPlat, oLang, oDest);
    for (int i = 0; i < nl.getLength(); i++)
    {
      Element eg = (Element) nl.item(i);
      OiisFileGroup g = oMap.addFileGroup(eg.getAttribute("NAME"));
      g.setGroupLocation(eg.getAttribute("LOC"));
      // An absent JAR leaves the name null rather than the empty string that getAttribute would
      // return.
      if (eg.hasAttribute("JAR"))
        g.setJarName(eg.getAttribute("JAR"));
      // Boolean.valueOf is true only for "true", ignoring case, so a missing or other value reads
      // as false; bool does the same for the FILE flags.
      g.setGroupArchived(Boolean.valueOf(eg.getAttribute("ARCHIVED")).booleanValue());
      g.setShouldDefaultify(Boolean.valueOf(eg.getAttribute("DEFAULTIFY")).booleanValue());
      NodeList files = eg.getElementsByTagName("FILE");
      for (int j = 0; j < files.getLength(); j++)
      {
        Element f = (Element) files.item(j);
        // A malformed SIZE, PS, LS or DI throws NumberFormatException, which is unchecked and not
        // an IOException.
        OiisFileEntry e = new OiisFileEntry(f.getAttribute("SRC"), f.getAttribute("DEST"),
                                            f.hasAttribute("PERM") ? f.getAttribute("PERM") : null,
                                            Long.parseLong(f.getAttribute("SIZE")), bool(f, "APPEND"),
                                            bool(f, "REMOVE"), bool(f, "INST"));
        e.setAsDirectoryEntry(bool(f, "DIR"));
        e.setForAllStagedPlats(bool(f, "ALLPLATS"));
        // Positions that are given skip the lookups in addEntry, so the null sets are never read.
        g.addEntry(e, null, Integer.parseInt(f.getAttribute("PS")), null,
                   Integer.parseInt(f.getAttribute("LS")), Integer.parseInt(f.getAttribute("DI")));
      }
      // Called after all the group's files are added, so getLanguages and getPlatforms cover every
      // one of them.
      g.updateFileGroupPlatLangInfo();
    }
    return oMap;
  }

  private static boolean bool(Element e, String sAttr)
  {
    return Boolean.valueOf(e.getAttribute(sAttr)).booleanValue();
  }

  private static String join(Vector v)
  {
    // Joins the toString of each element with commas; null or empty gives an empty string. For
    // example, [3, 7] gives "3,7".
    StringBuffer sb = new StringBuffer();
    for (int i = 0; v != null && i < v.size(); i++)
      sb.append(i == 0 ? "" : ",").append(v.elementAt(i));
    return sb.toString();
  }

  private static String[] split(String s)
  {
    // Blank or null text gives no items, and spaces around commas are dropped, so " 3 , 7" gives 3
    // and 7.
    return (s == null || s.trim().length() == 0) ? new String[0] : s.trim().split("\\s*,\\s*");
  }

  private static Vector locales(String s)
  {
    Vector v = new Vector();
    String[] as = split(s);
    for (int i = 0; i < as.length; i++)
      v.addElement(Locale.forLanguageTag(as[i].replace('_', '-')));
    return v;
  }

  private static String esc(String s)
  {
    if (s == null)
      return "";
    // The ampersand goes first; replaced later, it would turn the &quot; and the other entities
    // just made into &amp;quot; and the like. Only these four characters are replaced.
    return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
