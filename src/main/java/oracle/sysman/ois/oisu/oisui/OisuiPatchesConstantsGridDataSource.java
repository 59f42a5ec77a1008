/*
 * Two-column grid source over a component's constants, with the row count fixed at construction.
 * Column 1 shows the inverse of "always translatable". Writing it sets the flag to the opposite of
 * the tick, except for imported components. A refused change leaves the cell unchanged.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscs.OiscsConstant;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * The constants of a patch for OisuiPatchIdentifiersGrid: name, and whether
 * the constant is user defined (not one of the always-translatable constants
 * generated for the patch). Ticking "user defined" makes it an ordinary constant.
 */
public class OisuiPatchesConstantsGridDataSource extends OisurTwoDDataSource
{
  private static final int NAME = 0;
  private static final int USERDEFINED = 1;

  private OiscsInstallComponent m_oComponent;
  private OiscuUniqueVector m_uvConstants;

  public OisuiPatchesConstantsGridDataSource(OiscsInstallComponent oComp, Frame f)
  {
    super(f, 2);
    m_oComponent = oComp;
    // A null component gives no constants and zero rows.
    m_uvConstants = oComp == null ? null : oComp.getIdentifierManager().getCompConstants();
    m_nRows = m_uvConstants == null ? 0 : m_uvConstants.size();
  }

  public Object getData(int iColumn, int iRow)
  {
    if (m_uvConstants == null || iRow >= m_uvConstants.size())
      return null;
    OiscsConstant oConst = (OiscsConstant)m_uvConstants.elementAt(iRow);
    if (iColumn == NAME)
      return oConst.getName();
    // Any column other than NAME returns the user-defined flag.
    return Boolean.valueOf(!oConst.isAlwaysTranslatable());
  }

  public void setData(int iColumn, int iRow, Object oData)
  {
    // m_oComponent cannot be null past the m_uvConstants check, since a null component leaves that
    // vector null.
    if (iColumn != USERDEFINED || m_uvConstants == null || iRow >= m_uvConstants.size()
        || m_oComponent.isImported())
      return;
    OiscsConstant oConst = (OiscsConstant)m_uvConstants.elementAt(iRow);
    // Unlike the other grids, text is compared ignoring case here, so "TRUE" also counts.
    boolean bUserDefined = Boolean.TRUE.equals(oData) || "true".equalsIgnoreCase(String.valueOf(oData));
    try
    {
      oConst.setAlwaysTranslatable(!bUserDefined);
    }
    catch (OiscuTextException e)
    {
      // On OiscuTextException the cell is not invalidated, so it keeps showing the old value.
      return;
    }
    _invalidateCell(iColumn, iRow);
  }
}
