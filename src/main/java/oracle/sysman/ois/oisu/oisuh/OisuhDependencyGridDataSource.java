/*
 * Backs the dependency grid with one row per dependee of a patch. Name and component version are
 * read live from each dependee's info. The upgraded-version column reads from _upVersions, seeded
 * from each dependee's patch dependee version. Writing an upgraded version stores it, upgrades the
 * dependee and, when the dependee ID changes, marks the dependencies modified and notifies label
 * data source listeners. _rows and the array are sized only when a patch is set, so later reads
 * assume the dependency count has not changed since.
 */
package oracle.sysman.ois.oisu.oisuh;

import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.event.ListenerManager;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPatch;
import oracle.sysman.ois.oisc.oiscs.OiscsPatchDependeeInfo;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaPropertyChangeListener;
import oracle.sysman.ois.oisu.oisud.OisudPatchDependencyLabelDataSource;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

// patchdependencies dependency grid data source
public class OisuhDependencyGridDataSource extends OisurTwoDDataSource {
  private ListenerManager _manager;
  private int _columns;
  private int _rows;
  private boolean _editable;
  private Vector _other;
  private OiscuUniqueVector m_oComponents;

  static final int NAME = 0;
  static final int VERSION = 1;
  static final int UP_VERSION = 2;
  static final int NCOLS = 3;

  /**
   * Change code handed to callPropChgListeners; it is the only code with an action.
   */
  static final int VERSIONCHANGED = 0;
  private OiscsPatch m_oPatch;
  /**
   * One upgraded version per dependee, in the same order as the patch's dependency list.
   */
  private  String[] _upVersions = null;

  private Vector m_propChgListeners;

  public OisuhDependencyGridDataSource(Frame frame, OiscsPatch oPatch) {
    super(frame, OisuhDependencyGridDataSource.NCOLS);

    m_oPatch = oPatch;
    // _rows and the length of _upVersions are set here; setObject sets them again for the new
    // patch and reloads all _rows entries.
    _rows = getRowCount();
    _columns = OisuhDependencyGridDataSource.NCOLS;
    _upVersions = new String[_rows];

    // No patch or no dependency list means zero rows and an empty array, so there is nothing to
    // seed.
    if(m_oPatch == null ||
      m_oPatch.getPatchDependencies() == null) {
    } else {
      for(int rowIndex = 0; rowIndex < _rows; rowIndex++) {
        // Each row starts out showing the dependee's current patch dependee version.
        OiscsPatchDependeeInfo oDepInfo =
        m_oPatch.getPatchDependencies().getDependencyAt(rowIndex);
        // If there is an upgrade id for the patch dependee
        // set it to the upgraded version data array.
        _upVersions[rowIndex] = oDepInfo.getPatchDependeeVersion();
      }
    }

    // The listener vector starts with room for one entry and grows by one.
    m_propChgListeners = new Vector(1, 1);
  }

  public void setObject(OiscsPatch oPatch) {
    m_oPatch = oPatch;
    // The row count is recomputed for the new patch, and the new array drops any edits made for
    // the previous one.
    _rows = getRowCount();
    _upVersions = new String[_rows];

    if(m_oPatch == null ||
      m_oPatch.getPatchDependencies() == null) {
    } else {
      for(int rowIndex = 0; rowIndex < _rows; rowIndex++) {
        OiscsPatchDependeeInfo oDepInfo =
        m_oPatch.getPatchDependencies().getDependencyAt(rowIndex);
        // If there is an upgrade id for the patch dependee
        // set it to the upgraded version data array.
        _upVersions[rowIndex] = oDepInfo.getPatchDependeeVersion();
      }
    }

    sendInvalidateRowsEvent();
  }

  public int getColumnCount() {
    return _columns;
  }

  /**
   * Computed from the patch on every call, unlike _rows, which is fixed when the patch is set.
   */
  public int getRowCount() {
    if(m_oPatch == null ||
      m_oPatch.getPatchDependencies() == null) {
      return 0;
    } else {
      return m_oPatch.getPatchDependencies().getSize();
    }
  }

  public Object getData(int columnIndex, int rowIndex) {
    // Columns and rows at or past the live counts are rejected.
    if (columnIndex >= getColumnCount() || rowIndex >= getRowCount())
      throw new IllegalArgumentException();

    Object data = null;

    if(m_oPatch == null ||
      m_oPatch.getPatchDependencies() == null) {
    } else {
      OiscsPatchDependeeInfo oDepInfo =
        m_oPatch.getPatchDependencies().getDependencyAt(rowIndex);

      if (columnIndex == NAME)
        data = oDepInfo.getDisplayName();
      else if (columnIndex == VERSION)
        data = oDepInfo.getCompDependeeVersion();
      else if (columnIndex == UP_VERSION)
        data = _upVersions[rowIndex];
    }

    return data;
  }

  /**
   * Walks the _rows rows, reads each upgraded version through getData and has the dependee
   * validate it if non-empty. The first failure propagates as OiscuTextException, which the grid's
   * setValues turns into an alert. Null or empty entries are skipped.
   */
  public void validateData() throws OiscuTextException {
    if(m_oPatch == null ||
      m_oPatch.getPatchDependencies() == null) {
    } else {
      for (int rowIndex = 0; rowIndex < _rows; rowIndex++) {
        OiscsPatchDependeeInfo oDepInfo =
          m_oPatch.getPatchDependencies().getDependencyAt(rowIndex);

        String upgradedVersion = (String)getData(UP_VERSION, rowIndex);
// All input data is assumed to be a String
        if(upgradedVersion != null && !upgradedVersion.equals(""))
          oDepInfo.validatePatchDependeeVersion(upgradedVersion);
      }
    }
  }

  /**
   * Only the upgraded-version column with non-null data changes state. Any other column still
   * invalidates the rows when the patch has dependencies.
   */
  public void setData(int columnIndex, int rowIndex, Object data) {
    if (columnIndex >= getColumnCount() || rowIndex >= getRowCount()) {
      throw new IllegalArgumentException();
    }

    if(m_oPatch == null ||
      m_oPatch.getPatchDependencies() == null) {
    } else {
      OiscsPatchDependeeInfo oDepInfo =
        m_oPatch.getPatchDependencies().getDependencyAt(rowIndex);
      // Non-empty text that passes validateVersion is rewritten in OiiiVersion standard form; text
      // that fails is kept exactly as typed. Either way it is stored and applied to the dependee.
      if(columnIndex == UP_VERSION && data != null && ((String)data).length() > 0) {
        String sUserVer = (String)data;
        try {
          OiscsInstallComponent.validateVersion(sUserVer);
            sUserVer = OiiiVersion.getStandardForm(sUserVer).toString();
        } catch (OiscuTextException e) {
          // Keep the version as entered.
        }
        _upVersions[rowIndex] = sUserVer;
        try {
          // The IDs before and after the upgrade are compared; only a real ID change marks the
          // dependencies modified and notifies listeners with both IDs.
          OiiiCompInstallID oldID = oDepInfo.getDependeeID();
          oDepInfo.upgradeDependeeVersion(sUserVer);
          OiiiCompInstallID newID = oDepInfo.getDependeeID();
          if(!oldID.equals(newID)) {
            m_oPatch.getPatchDependencies().dependenciesModified();
            callPropChgListeners(VERSIONCHANGED, oldID, newID);
          }
        } catch (OiscuTextException e) {
        //should not reach here
        }
      } else if (columnIndex == UP_VERSION && data != null) {
        _upVersions[rowIndex] = (String)data;
        try {
          OiiiCompInstallID oldID = oDepInfo.getDependeeID();
          oDepInfo.upgradeDependeeVersion((String)data);
          OiiiCompInstallID newID = oDepInfo.getDependeeID();
          if(!oldID.equals(newID)) {
            m_oPatch.getPatchDependencies().dependenciesModified();
            callPropChgListeners(VERSIONCHANGED, oldID, newID);
          }
        } catch (OiscuTextException e) {
        }
      }
      // Rows are invalidated after any write to a patch that has dependencies, even if nothing
      // changed.
      sendInvalidateRowsEvent();
    }
  }

  /**
   * Creates the vector on demand and skips a listener already present by equals, so repeated
   * registration leaves one entry.
   */
  public void addPropertyChangeListener(OisuaPropertyChangeListener l) {
    if(m_propChgListeners == null)
      m_propChgListeners = new Vector(1, 1);

    if(m_propChgListeners.indexOf(l) == -1)
      m_propChgListeners.addElement(l);
  }

  public void removePropertyChangeListener(OisuaPropertyChangeListener l) {
    if(m_propChgListeners == null) return;
    m_propChgListeners.removeElement(l);
  }

  /**
   * For VERSIONCHANGED, only listeners that are OisudPatchDependencyLabelDataSource receive
   * itemChanged with the old and new IDs. Other listeners and other change codes get nothing.
   */
  private void callPropChgListeners(int nChange, OiiiCompInstallID oldID, OiiiCompInstallID newID) {
    if(m_propChgListeners == null) return;
    int n = m_propChgListeners.size();

    for(int i = 0; i < n; i++) {
      Object obj = m_propChgListeners.elementAt(i);
      if(!(obj instanceof OisuaPropertyChangeListener)) continue;
      OisuaPropertyChangeListener l = (OisuaPropertyChangeListener)obj;
      switch(nChange) {
      case VERSIONCHANGED:
        if(l instanceof OisudPatchDependencyLabelDataSource) {
          ((OisudPatchDependencyLabelDataSource)l).itemChanged(oldID, newID);
        }
        break;
      default:
      }
    }
  }
}
