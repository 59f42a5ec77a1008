/*
 * Supplies grid rows from the installation types held in a component's dependencies: one row per
 * type, with column 0 its display name and column 1 its description. A null component or null
 * dependencies gives zero rows.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * The installation types of a component: name and description of each.
 */
public class OisudDepModesGridDataSource extends OisurTwoDDataSource
{
  private OiscsInstallComponent m_oComponent;

  public OisudDepModesGridDataSource(Frame oFrame, OiscsInstallComponent oComponent)
  {
    super(oFrame, 2);
    setComponent(oComponent);
  }

  private OiscuUniqueVector modes()
  {
    return m_oComponent == null || m_oComponent.getDependencies() == null ? null
           : m_oComponent.getDependencies().getDepModeVector();
  }

  /** Shows the installation types of the component. */
  public void setComponent(OiscsInstallComponent oComponent)
  {
    m_oComponent = oComponent;
    OiscuUniqueVector v = modes();
    // The row count is updated before the invalidate event so the grid reads the new count when it
    // redraws.
    m_nRows = v == null ? 0 : v.size();
    sendInvalidateRowsEvent();
  }

  public int getRowCount()
  {
    OiscuUniqueVector v = modes();
    // Recounts on every call, so types added or removed later show up without a new setComponent.
    m_nRows = v == null ? 0 : v.size();
    return super.getRowCount();
  }

  public Object getData(int iColumn, int iRow)
  {
    OiscsDepMode m = (OiscsDepMode) modes().elementAt(iRow);
    // Column 0 gets the display name; any other column gets the description.
    return iColumn == 0 ? m.getDisplayName() : m.getDescription();
  }

  /**
   * Ignores edits, so cells only ever show the stored types.
   */
  public void setData(int iColumn, int iRow, Object oData)
  {
  }
}
