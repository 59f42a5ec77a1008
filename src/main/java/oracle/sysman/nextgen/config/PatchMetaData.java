/*
 * Holds one patch record, built by parsing a pipe-separated line or through setters, and turns it
 * back into that line with getCompleteData. For normal input, parsing and writing undo each other:
 * an empty field reads as null and a null field writes as empty. Equality and hashing both compare
 * the written line, so two records are equal exactly when they would write the same text.
 */
package oracle.sysman.nextgen.config;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * What is known of a one-off patch on one component, as one line of the patch metadata file:
 * component|version|unique id|patch id|bug,bug|language,language
 */
public class PatchMetaData
{
  private String m_sCompName;
  private String m_sCompVersion;
  private String m_sUniqueId;
  private String m_sPatchId;
  /**
   * Insertion-ordered sets: duplicates collapse and the order of the line is kept, which matters
   * because getCompleteData and equals depend on that order.
   */
  private Set<String> m_oBugIds = new LinkedHashSet<String>();
  private Set<String> m_oLanguages = new LinkedHashSet<String>();

  public PatchMetaData()
  {
  }

  /** Reads one line of the patch metadata file. */
  public PatchMetaData(String sLine)
  {
    // The limit -1 keeps trailing empty fields, e.g. "c|1||7|9,8|" splits into six parts with the
    // unique id and languages empty, so they become null and an empty set.
    String[] f = sLine.trim().split("\\|", -1);
    m_sCompName = field(f, 0);
    m_sCompVersion = field(f, 1);
    m_sUniqueId = field(f, 2);
    m_sPatchId = field(f, 3);
    m_oBugIds = list(field(f, 4));
    m_oLanguages = list(field(f, 5));
  }

  private static String field(String[] f, int i)
  {
    // A missing field and an empty field both give null, so a short line like "c|1" leaves the
    // last four unset.
    return (i < f.length && f[i].length() > 0) ? f[i] : null;
  }

  private static Set<String> list(String s)
  {
    Set<String> out = new LinkedHashSet<String>();
    if (s != null)
      out.addAll(Arrays.asList(s.split(",")));
    return out;
  }

  public void setCompName(String s) { m_sCompName = s; }
  public void setCompVersion(String s) { m_sCompVersion = s; }
  public void setUniqueId(String s) { m_sUniqueId = s; }
  public void setPatchId(String s) { m_sPatchId = s; }
  public void setBugIds(Set<String> s) { m_oBugIds = new LinkedHashSet<String>(s); }
  public void setLanguages(Set<String> s) { m_oLanguages = new LinkedHashSet<String>(s); }
  public String getCompName() { return m_sCompName; }
  public String getCompVersion() { return m_sCompVersion; }
  public String getUniqueId() { return m_sUniqueId; }
  public String getPatchId() { return m_sPatchId; }
  public Set<String> getLanguages() { return m_oLanguages; }

  /** The line of the patch metadata file (with its line end). */
  public String getCompleteData()
  {
    return n(m_sCompName) + "|" + n(m_sCompVersion) + "|" + n(m_sUniqueId) + "|" + n(m_sPatchId) + "|"
           + String.join(",", m_oBugIds) + "|" + String.join(",", m_oLanguages) + "\n";
  }

  private static String n(String s)
  {
    return (s == null) ? "" : s;
  }

  /** A readable form for logs. */
  public String display()
  {
    return "patch " + m_sPatchId + " (" + m_sUniqueId + ") on " + m_sCompName + " " + m_sCompVersion + " bugs "
           + m_oBugIds + " languages " + m_oLanguages;
  }

  public boolean equals(Object o)
  {
    return (o instanceof PatchMetaData) && getCompleteData().equals(((PatchMetaData) o).getCompleteData());
  }

  public int hashCode()
  {
    return Objects.hash(getCompleteData());
  }
}
