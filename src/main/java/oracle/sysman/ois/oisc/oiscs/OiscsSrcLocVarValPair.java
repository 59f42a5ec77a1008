/*
 * Holds a variable name and its directory; a null value is stored as an empty string. A pair is
 * identified by its variable name alone with case ignored, which is why hashCode uses the
 * lower-cased name. A null variable equals nothing.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

/**
 * A source location variable of a file map (%NAME% in source paths) and
 * the directory it stands for.
 */
public class OiscsSrcLocVarValPair implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private String m_sVar;
  private String m_sValue;

  public OiscsSrcLocVarValPair(String sVar, String sValue)
  {
    m_sVar = sVar;
    m_sValue = sValue == null ? "" : sValue;
  }

  public String getSrcLocationVar()
  {
    return m_sVar;
  }

  public String getSrcLocationValue()
  {
    return m_sValue;
  }

  public void setSrcLocationValue(String sValue)
  {
    m_sValue = sValue == null ? "" : sValue;
  }

  public Object clone()
  {
    // Builds a new pair through the constructor, so the copy gets the same null handling.
    return new OiscsSrcLocVarValPair(m_sVar, m_sValue);
  }

  /** Pairs are the same when their variables are (case ignored). */
  public boolean equals(Object o)
  {
    return o instanceof OiscsSrcLocVarValPair && m_sVar != null
      && m_sVar.equalsIgnoreCase(((OiscsSrcLocVarValPair)o).m_sVar);
  }

  public int hashCode()
  {
    return m_sVar == null ? 0 : m_sVar.toLowerCase().hashCode();
  }

  public String toString()
  {
    return m_sVar + "=" + m_sValue;
  }
}
