/*
 * Feeds a two-column grid with one row per element of a unique vector of component patch groups.
 * Column 0 holds the group's display name and column 1 its group size as an Integer. The vector
 * can be replaced by setObject, which only invalidates the rows, or by setPatchGroups, which first
 * reports every old row as removed and each new row as added. Writes through setData are ignored.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;

import oracle.sysman.ois.oisc.oiscm.OiscmCmpPatchGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

// grid column data source
public class OisuhCompsGridDataSource extends OisurTwoDDataSource {
  private int _columns = 2;
  private OiscuUniqueVector m_oPatchGroups;

  static final int COMPONENT_NAME = 0;
  static final int NUMBER = 1;
  static final int NCOLS = 2;

  // Constructors
  public OisuhCompsGridDataSource(Frame frame, OiscuUniqueVector oComps) {
    super(frame, OisuhCompsGridDataSource.NCOLS);

    m_oPatchGroups = oComps;
    initialize();
  }

  public void setObject(OiscuUniqueVector oComps) {
    m_oPatchGroups = oComps;
    sendInvalidateRowsEvent();
    initialize();
  }

  private void initialize() {

  }

  public int getColumnCount() {
    return _columns;
  }

  public int getRowCount() {
    if (m_oPatchGroups != null)
      return m_oPatchGroups.size();
    return 0;
  }

  public Object getData(int columnIndex, int rowIndex) {
    // An empty or null vector yields null for any cell before the indexes are checked, so
    // out-of-range indexes are not rejected then.
    if (getRowCount() == 0) {
      return null;
    }
    // Only the upper bounds are checked, against the live column and row counts.
    if (columnIndex >= getColumnCount() || rowIndex >= getRowCount()) {
      throw new IllegalArgumentException();
    }

    Object data = null;

    OiscmCmpPatchGroup oCompGrp = (OiscmCmpPatchGroup)m_oPatchGroups.elementAt(rowIndex);

    if (columnIndex == OisuhCompsGridDataSource.COMPONENT_NAME) {
      data = oCompGrp.getDisplayName();
    }
    else if (columnIndex == OisuhCompsGridDataSource.NUMBER) {
      data = new Integer(oCompGrp.getGroupSize());
    }

    return data;
  }

  public void setData(int columnIndex, int rowIndex, Object data) {
  }

  public void setPatchGroups(OiscuUniqueVector oCompPatchGroups) {
    // The old count is read before the vector is replaced so the removal event covers the rows the
    // grid now shows; with 3 old and 2 new groups this sends remove(0, 3), then added 0 and added
    // 1.
    int oldRows = getRowCount();
    sendRowRemoveEvent(0, oldRows);

    m_oPatchGroups = oCompPatchGroups;
    int newRows = getRowCount();

    for(int i = 0; i < newRows; i++) {
      sendRowAddedEvent(i);
    }
    sendInvalidateRowsEvent();
  }
}
