/*
 * Marks an argument value that has not been filled in, carrying only whether null was given on
 * purpose. OiscfPropertyValue.setValue treats any instance as kind -1. Equality and hash follow
 * the flag alone, and every instance prints as null.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.io.Serializable;

/**
 * The value of an argument that has not been given. When the text gives
 * null for it on purpose, it is marked user-specified null.
 */
public class OiscfObject implements OiscfIAnalyzable, Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;

  private boolean m_bUserSpecifiedNull = false;

  public OiscfObject()
  {
  }

  public OiscfObject(boolean bUserSpecifiedNull)
  {
    m_bUserSpecifiedNull = bUserSpecifiedNull;
  }

  public boolean getUserSpecifiedNull()
  {
    return m_bUserSpecifiedNull;
  }

  public Object clone()
  {
    return new OiscfObject(m_bUserSpecifiedNull);
  }

  public boolean equals(Object o)
  {
    return o instanceof OiscfObject && ((OiscfObject)o).m_bUserSpecifiedNull == m_bUserSpecifiedNull;
  }

  public int hashCode()
  {
    return m_bUserSpecifiedNull ? 1 : 0;
  }

  public String toString()
  {
    return "null";
  }
}
