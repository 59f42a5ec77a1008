/*
 * Adds a data type and a read-only flag to the name, kind and back reference kept by
 * OiscsLWContainer. The display name comes from the referenced OiscsIdentifier when there is one.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * The light stand-in of an identifier (variable or constant) kept in the
 * identifier tables: its name, kind (container type), data type and
 * whether it may only be read (right-hand side only).
 */
public class OiscsLWIdentifier extends OiscsLWContainer
{
  private static final long serialVersionUID = 1L;

  private int m_iType;
  private boolean m_bRHSOnly;

  public OiscsLWIdentifier(String sName, int iContainerType, int iType, boolean bRHSOnly, OiscsIdentifier oHWRef)
  {
    super(sName, iContainerType, oHWRef);
    m_iType = iType;
    m_bRHSOnly = bRHSOnly;
  }

  /** The data type: 1 string, 2 number, 3 boolean, 4 string list. */
  public int getType()
  {
    return m_iType;
  }

  public void setType(int iType)
  {
    m_iType = iType;
  }

  public boolean isRHSOnly()
  {
    return m_bRHSOnly;
  }

  public void setRHSOnly(boolean b)
  {
    m_bRHSOnly = b;
  }

  /**
   * When the back reference is null or is not an OiscsIdentifier, the plain name is used instead.
   */
  public String getDisplayName()
  {
    Object o = getHWRef();
    if (o instanceof OiscsIdentifier)
      return ((OiscsIdentifier)o).getDisplayName();
    return getName();
  }
}
