/*
 * Pairs a destination location variable with an offset, held either as a number or as a variable,
 * and keeps that link valid as the variables change. The pair observes its variables through one
 * lazily made container. setBackRef should come before getLWContainer, because the container takes
 * the component only when it is first made. Renames of a variable are followed, and any change of
 * property 699 is refused.
 */
package oracle.sysman.ois.oisc.oiscs;

import java.io.Serializable;

import oracle.sysman.ois.oisc.oiscu.OiscuCantChngPropExcpn;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
 * How much space a destination location variable needs on top of the
 * files copied there: for copying (DEST_OFFSET), for what the install
 * writes after it (NONINSTALL_OFFSET) or temporarily (TEMP_OFFSET). The
 * offset is a number or a variable holding it.
 */
public class OiscsDestLocVarOffsetPair implements OiscsIObserver, Serializable
{
  private static final long serialVersionUID = 1L;

  public static final int DEST_OFFSET = 0;
  public static final int NONINSTALL_OFFSET = 1;
  public static final int TEMP_OFFSET = 2;

  /** The text file sections of the offset types. */
  public static final String[] OFFSET_TYPES = {"FILE_COPY_OFFSET", "POST_INSTALL_OFFSET", "TEMP_SPACE_OFFSET"};

  private OiscsLWIdentifier m_oDestLocVar;
  /**
   * Null when the offset is a plain number held in m_iOffset.
   */
  private OiscsLWIdentifier m_oOffsetVar;
  private int m_iOffset;
  private int m_iOffsetType = DEST_OFFSET;
  private transient OiscsInstallComponent m_oBackRef;
  private transient OiscsLWContainer m_oLWContainer;

  public OiscsDestLocVarOffsetPair(OiscsLWIdentifier oDestLocVar, int iOffset)
  {
    m_oDestLocVar = oDestLocVar;
    m_iOffset = iOffset;
  }

  public OiscsDestLocVarOffsetPair(OiscsLWIdentifier oDestLocVar, OiscsLWIdentifier oOffsetVar)
  {
    m_oDestLocVar = oDestLocVar;
    m_oOffsetVar = oOffsetVar;
  }

  public String getDestLocVarName()
  {
    return m_oDestLocVar.getName();
  }

  /** The offset as written: the number or the name of the variable holding it. */
  public String getDestOffsetDisplayValue()
  {
    return m_oOffsetVar != null ? m_oOffsetVar.getName() : String.valueOf(m_iOffset);
  }

  public int getOffsetType()
  {
    return m_iOffsetType;
  }

  public void setOffsetType(int iType)
  {
    m_iOffsetType = iType;
  }

  public String getOffsetTypeString()
  {
    // A type outside 0..2 gives an empty string instead of an index error.
    return (m_iOffsetType >= 0 && m_iOffsetType < OFFSET_TYPES.length) ? OFFSET_TYPES[m_iOffsetType] : "";
  }

  public void setBackRef(OiscsInstallComponent oComp)
  {
    m_oBackRef = oComp;
    m_oDestLocVar.setComponent(oComp);
    if (m_oOffsetVar != null)
      m_oOffsetVar.setComponent(oComp);
  }

  public OiscsLWContainer getLWContainer()
  {
    if (m_oLWContainer == null)
    {
      m_oLWContainer = new OiscsLWContainer(getDestLocVarName(), 23, this);
      m_oLWContainer.setComponent(m_oBackRef);
    }
    return m_oLWContainer;
  }

  public void updateLWContainer(OiscsLWContainer oLWContainer)
  {
    oLWContainer.setName(getDestLocVarName());
  }

  public int[] getObservedList()
  {
    return new int[0];
  }

  public boolean isExternal()
  {
    return false;
  }

  /** Observes (bAdd) or stops observing the variables of the pair. */
  public void registerObserver(OiscsInstallComponent oComp, boolean bAdd)
  {
    observe(m_oDestLocVar, bAdd);
    observe(m_oOffsetVar, bAdd);
  }

  private void observe(OiscsLWIdentifier oLW, boolean bAdd)
  {
    if (oLW == null)
      return;
    Object o = oLW.getHWRef();
    // Only identifiers that resolve to an OiscsIdentifier can be observed; an unresolved name is
    // skipped with no error.
    if (!(o instanceof OiscsIdentifier))
      return;
    if (bAdd)
      ((OiscsIdentifier)o).addObserver(getLWContainer());
    else
      ((OiscsIdentifier)o).removeObserver(getLWContainer());
  }

  /** A variable of the pair may not be deleted while the pair uses it; a rename is followed. */
  public void propertyChanging(int propname, Object old, Object newValue) throws OiscuCantChngPropExcpn
  {
    // Property 699 is refused whichever of the two variables it concerns; the message names the
    // destination variable.
    if (propname == 699)
      throw new OiscuCantChngPropExcpn(getDestLocVarName() + " : "
                                       + OisrbResourceLoader.getString("S_VAR_USED_IN_DEST_OFFSET"));
    // On property 601 with an identifier and a new name, each side whose name equals the old one
    // exactly (case-sensitive) takes the new name. For example, renaming DEST_HOME to DEST changes
    // only the destination side, unless the offset variable is also DEST_HOME.
    if (propname == 601 && old instanceof OiscsIdentifier && newValue instanceof String)
    {
      String sOld = ((OiscsIdentifier)old).getName();
      if (m_oDestLocVar.getName().equals(sOld))
        m_oDestLocVar.setName((String)newValue);
      if (m_oOffsetVar != null && m_oOffsetVar.getName().equals(sOld))
        m_oOffsetVar.setName((String)newValue);
    }
  }

  /** Pairs of the same type and destination variable are the same. */
  public boolean equals(Object o)
  {
    if (!(o instanceof OiscsDestLocVarOffsetPair))
      return false;
    OiscsDestLocVarOffsetPair p = (OiscsDestLocVarOffsetPair)o;
    // The offset is not compared, so two pairs for the same variable and type but with different
    // offsets are equal.
    return m_iOffsetType == p.m_iOffsetType && getDestLocVarName().equalsIgnoreCase(p.getDestLocVarName());
  }

  public int hashCode()
  {
    // Lower-cased name plus type, consistent with the case-insensitive equals.
    return getDestLocVarName().toLowerCase().hashCode() + m_iOffsetType;
  }

  public String toString()
  {
    return getDestLocVarName() + "=" + getDestOffsetDisplayValue();
  }
}
