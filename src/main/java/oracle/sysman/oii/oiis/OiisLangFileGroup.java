/*
 * Keeps a named list of file groups next to a parallel list of locales, matched by position.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A group of file groups, one per language (e.g. the translated messages of a component).
 */
public class OiisLangFileGroup implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_sName;
  private Vector m_vFileGroups = new Vector();
  private Vector m_vLocales = new Vector();

  public OiisLangFileGroup(String sName)
  {
    m_sName = sName;
  }

  public String getName()
  {
    return m_sName;
  }

  /** The file groups, in the order of getSubGroupLocales. */
  public Vector getFileGroups()
  {
    // Returned live; the two vectors stay matched only if both are changed together.
    return m_vFileGroups;
  }

  public Enumeration getSubGroupLocales()
  {
    return m_vLocales.elements();
  }
}
