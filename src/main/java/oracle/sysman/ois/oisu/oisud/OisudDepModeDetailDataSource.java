/*
 * A four-column grid data source that lists the dependee components of one dependency rule inside
 * a dependency mode, with columns for a select flag, component name, version and the mode chosen
 * for that dependee. Each cell call looks up the row's install ID in the rule. Where a component
 * is set, it also finds the matching dependee component through OiscuHelper. Edits are written
 * back into the dependency mode, and listeners are then told to invalidate the edited cell. When a
 * type cell gains selection, its choice list is filled from the dependee's own modes or from the
 * standard mode names.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.ois.oisc.oiscs.OiscsDepMode;
import oracle.sysman.ois.oisc.oiscs.OiscsDepRule;
import oracle.sysman.ois.oisc.oiscs.OiscsDependencies;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurSelectListener;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

class OisudDepModeDetailDataSource extends OisurTwoDDataSource
  implements OisurSelectListener
{
  private ListenerManager _manager;
  private int _columns;
  private int _rows = 0;
  private boolean _editable;

  private OiscsInstallComponent m_oComponent;
  private OiscsDepMode          m_oDepMode;
  private OiscsDepRule          m_oDepRule;
  private Vector                m_vDepRuleComps;
  private OiscuUniqueVector     m_oComponents;
  private OiiiCompInstallID     m_oSelectedID = null;


  /**
   * Column indices used by getData, setData and selectionGained; getColumnCount reports four, so
   * these are the only columns accepted.
   */
  static final int SELECT = 0;
  static final int COMPONENT = 1;
  static final int VERSION = 2;
  static final int TYPE = 3;

  public OisudDepModeDetailDataSource(OiscsInstallComponent oComponent,
                                      OiscsDepMode oDepMode,
                                      OiscsDepRule oDepRule,
                                      boolean editable,
                                      OiscuUniqueVector oComponents,
                                      Frame frame,
                                      int cols)
  {
    super(frame, cols);
    _editable = editable;

    // Without a component or mode the source stays empty: _columns and _rows remain zero, so
    // getData and setData reject any non-negative index and selectionGained returns at once
    // because the rule is null.
    if(oComponent == null || oDepMode == null)
    {
      return;
    }
    m_oComponents = oComponents;
    m_oComponent = oComponent;
    m_oDepMode = oDepMode;
    m_oDepRule = oDepRule;

    // A null rule gives zero rows; otherwise there is one row per dependee component in the rule,
    // addressed through getDependeeComponentAt(row).
    if (m_oDepRule == null)
    {
      _rows = 0;
    }
    else
    {
      _rows = m_oDepRule.size();
    }
    _columns = 4;
  }

  public int getColumnCount()
  {
    return _columns;
  }

  public int getRowCount()
  {
    return _rows;
  }

  public Object getData(int columnIndex, int rowIndex)
  {
    // Only upper bounds are checked; for example column 4 or a row equal to the rule size throws.
    if (columnIndex >= getColumnCount() || rowIndex >= getRowCount())
    {
      throw new IllegalArgumentException();
    }

    Object data = null;
    if(m_oDepRule == null)
    {
      return data;
    }

    OiiiCompInstallID oCompID =
      m_oDepRule.getDependeeComponentAt(rowIndex);


    OiscsInstallComponent oComponent = null;

    // When no matching dependee component is found, the name and type columns fall back to the
    // install ID and the stored mode name.
    if (m_oComponent != null)
    {
      oComponent = OiscuHelper.getMatchingDependeeComponent(m_oComponent,
                                                                   oCompID);
    }

    if (columnIndex == SELECT)
    {
      // The flag is read from the dependency mode, keyed by the rule's internal name and the row's
      // install ID, and returned as a new Boolean.
      data = new Boolean (m_oDepMode.getComponentSelected(
                                                 m_oDepRule.getInternalName(),
                                                 oCompID));
      Boolean bSelect = (Boolean) data;
      data = new Boolean(bSelect.booleanValue());
    }
    else if (columnIndex == COMPONENT)
    {
      if (oComponent == null)
      {
        data = oCompID.getName();
      }
      else
      {
        data = new String(oComponent.getName());
      }
    }
    else if (columnIndex == VERSION)
    {
      data = new String(oCompID.getVersion().toString());
    }
    else if (columnIndex == TYPE)
    {
      String sDepModeName =
        m_oDepMode.getDepCompModeName(m_oDepRule.getInternalName(), oCompID);

      // The dependency mode stores an internal mode name. When the dependee has its own
      // dependencies, that name is shown as the matching mode's display name, which is also what
      // selectionGained offers as choices.
      if (oComponent != null && oComponent.getDependencies() != null)
      {
        OiscsDependencies oDeps = oComponent.getDependencies();

        OiscsDepMode mode = oDeps.getDepModeFromIntName(sDepModeName);

        if(mode != null)
          data = new String(mode.getDisplayName());
        else
        {
          // If the stored name matches none of the dependee's modes, the first mode is shown and
          // its internal name is written back into the dependency mode, so reading this cell can
          // change the model.
          mode = oDeps.getDepModeAt(0);

          if (mode == null)
          {
            data = "No modes available";
          }
          else
          {
            data = new String(mode.getDisplayName());
            m_oDepMode.setDepCompModeID(m_oDepRule.getInternalName(),
                                          oCompID, mode.getInternalName());
          }
        }
      }
      else
      {
        // Without dependee modes the stored name is shown unchanged, and a null name is replaced
        // by the standard mode name that OiscsDepMode derives from it.
        if (sDepModeName == null)
        {
          data = new String(OiscsDepMode.getStandardModeName(sDepModeName));
        }
        else
          data = new String(sDepModeName);
      }
    }  // end type

    return data;
  }

  public void setData(int columnIndex, int rowIndex, Object data)
  {
    if (columnIndex >= getColumnCount() || rowIndex >= getRowCount())
    {
      throw new IllegalArgumentException();
    }

    // The bounds check runs first, so an out-of-range edit throws even when there is no rule or
    // the source is not editable.
    if(m_oDepRule == null)
    {
      return;
    }

    if(_editable == false)
    {
      return;
    }

    OiiiCompInstallID oCompID =
      m_oDepRule.getDependeeComponentAt(rowIndex);

    OiscsInstallComponent oComponent = null;

    if (m_oComponent != null)
    {
      oComponent = OiscuHelper.getMatchingDependeeComponent(m_oComponent,
                                                                   oCompID);
    }

    if (columnIndex == SELECT)
    {
      // The row's ID is kept in m_oSelectedID, and the incoming Boolean is stored under the rule's
      // internal name.
      m_oSelectedID = oCompID;
      m_oDepMode.selectComponent(m_oDepRule.getInternalName(),
                    m_oSelectedID, (Boolean) data);
    }
    else if (columnIndex == COMPONENT)
    {
      // Name and version are read-only; returning here also skips the cell invalidation at the
      // end.
      return; // do nothing
    }
    else if (columnIndex == VERSION)
    {
      return; // do nothing
    }
    else if (columnIndex == TYPE)
    {
      String iDepModeName = "";

      // The incoming value is the display name picked from the choice list and is mapped back to
      // that mode's internal name; without dependee modes the standard mode string is stored as
      // given.
      if (oComponent != null && oComponent.getDependencies() != null)
      {
        OiscsDependencies oDeps = oComponent.getDependencies();
        if(oDeps != null)
        {
          iDepModeName =
            oDeps.getDepMode(((String) data).toString()).getInternalName();
        }
      }
      else
      {
        iDepModeName = (String) data;
      }

      m_oDepMode.setDepCompModeID(m_oDepRule.getInternalName(),
                                  oCompID, iDepModeName);
    }

    // Listeners are notified only after one has registered, because _invalidateCell reads the
    // manager without a null check.
    if (_manager != null)
    {
      _invalidateCell(columnIndex, rowIndex);
    }
  }

  public void addDataSourceListener(TwoDDataSourceListener listener)
  {
    // The manager is created on the first registration; a removal before any registration is
    // ignored.
    if (_manager == null)
      _manager = new ListenerManager();
    _manager.addListener(listener);
  }

  public void removeDataSourceListener(TwoDDataSourceListener listener)
  {
    if (_manager != null)
      _manager.removeListener(listener);
  }

  /**
   * Notifies us that the user has selected the cell at row/col;
   * fills the choice list of the type column.
   */
   public void selectionGained(ChoiceInputHandler oChoiceHandler,
                               int nRow, int nColumn)
   {
    if(m_oDepRule == null)
    {
      return;
    }

    if(nColumn != TYPE)  // only the type column offers choices
      return;

    OiiiCompInstallID oCompID =
      m_oDepRule.getDependeeComponentAt(nRow);

    OiscsInstallComponent oComponent = null;

    if (m_oComponent != null)
    {
      oComponent = OiscuHelper.getMatchingDependeeComponent(m_oComponent,
                                                                   oCompID);
    }

    // Dependee modes are offered by display name in index order; with zero modes the handler keeps
    // whatever items it already had.
    if (oComponent != null && oComponent.getDependencies() != null)
    {
      OiscsDependencies oDeps = oComponent.getDependencies();
      int iDepModeSize;
      if (oDeps != null)
      {
        iDepModeSize = oDeps.getDepModesSize();
        if(iDepModeSize > 0)
        {
          String saDepModes[] = new String[iDepModeSize];
          for (int i = 0; i < iDepModeSize; ++i)
          {
            saDepModes[i] = oDeps.getDepModeAt(i).getDisplayName();
          }
          oChoiceHandler.setItems(saDepModes);
        }
      }
    }
    else  // no dependencies in component, offer the standard modes
    {
      // The current value is read through getData, which in this branch gives the stored mode name
      // or the standard name for a null one.
      String modeStr = (String) getData(nColumn, nRow);
      modeStr.trim();

      // If the current value is already one of the four standard names, exactly those four are
      // offered.
      if(modeStr.equals(OisrbResourceLoader.getString("S_MINMODE")) ||
         modeStr.equals(OisrbResourceLoader.getString("S_MAXMODE")) ||
         modeStr.equals(OisrbResourceLoader.getString("S_CUSTOMMODE")) ||
         modeStr.equals(OisrbResourceLoader.getString("S_TYPICALMODE")))
      {
        String sNAString[] =
        {
          OisrbResourceLoader.getString("S_MINMODE"),
          OisrbResourceLoader.getString("S_MAXMODE"),
          OisrbResourceLoader.getString("S_CUSTOMMODE"),
          OisrbResourceLoader.getString("S_TYPICALMODE")
        };
        oChoiceHandler.setItems(sNAString);
      }
      else
      {
        // A non-standard value is kept first so it can stay selected; a stored mode "Foo" yields
        // Foo followed by the S_MINMODE, S_MAXMODE, S_CUSTOMMODE and S_TYPICALMODE strings.
        String sNAString[] =
        {
          modeStr,
          OisrbResourceLoader.getString("S_MINMODE"),
          OisrbResourceLoader.getString("S_MAXMODE"),
          OisrbResourceLoader.getString("S_CUSTOMMODE"),
          OisrbResourceLoader.getString("S_TYPICALMODE")
        };
        oChoiceHandler.setItems(sNAString);
      }
    }
  }

  /**
   * Sends a DataSourceEvent to our listeners telling them to invalidate
   * the supplied row/col.
   */
  protected void _invalidateCell(int column, int row)
  {
    Enumeration e = _manager.getListeners();
    if (e == null)
      return;

    // The event covers exactly one cell: a span of one column starting at column and one row
    // starting at row.
    TwoDDataSourceEvent event = new TwoDDataSourceEvent(this,
      TwoDDataSourceEvent.INVALIDATE_CELLS, column, 1, row, 1);

    while (e.hasMoreElements())
    {
      TwoDDataSourceListener listener = (TwoDDataSourceListener)
                                        e.nextElement();
      listener.invalidateCells(event);
    }
  }

}
