/*
 * Shows a run's units in a three-column table of name, version and status. A timer refreshes it
 * every 500 ms while the grid is displayed, so the status column follows the run. Selecting a row
 * notifies the registered results listeners with the row index, except while setCurrentRow selects
 * a row quietly. The data source reads the units vector directly, so row i is always unit i.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.Timer;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.SingleRowSelection;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscs.OiscsICompProperties;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurCompStatusInfo;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * The units of a verify / stage run with their status (from OisusCompStatusInfo, or
 * OisurCompStatusInfo for a message run, shown as the run goes on). Picking a row tells the listeners, which show that unit's messages.
 */
public class OisusResultsGrid extends EwtContainer implements TableRowSelectListener
{
  private final UnitsDataSource m_oDS = new UnitsDataSource();
  private final SpreadTable m_oTable;
  private final Vector m_vListeners = new Vector();
  private final Timer m_oTimer;
  private boolean m_bQuiet;

  public OisusResultsGrid(Frame f, OiscuUniqueVector oUnits)
  {
    super(new BorderLayout());
    // The units are set before the table is built, so its first row count already sees them.
    m_oDS.m_oUnits = oUnits;
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(new Object[] {
      OisruUIResourceLoader.getString("S_COMPONENT"), OisruUIResourceLoader.getString("S_VERSION"),
      OisruUIResourceLoader.getString("S_STATUS") }), null);
    m_oTable.getGrid().setGridSelection(new SingleRowSelection());
    m_oTable.addRowSelectListener(this);
    add(m_oTable, BorderLayout.CENTER);
    // The Swing timer fires on the event thread, and each refresh invalidates all rows so that
    // status changes appear.
    m_oTimer = new Timer(500, e -> m_oDS.refresh());
    m_oTimer.start();
  }

  public void setObject(OiscuUniqueVector oUnits)
  {
    m_oDS.m_oUnits = oUnits;
    m_oDS.refresh();
  }

  public void addResultsListener(OisusIResultsListener l)
  {
    // A listener that is already registered is not added twice.
    if (!m_vListeners.contains(l))
      m_vListeners.addElement(l);
  }

  public void removeResultsListener(OisusIResultsListener l)
  {
    m_vListeners.removeElement(l);
  }

  /** Selects the row; the listeners are told only when bNotify is set. */
  public void setCurrentRow(int iRow, boolean bNotify)
  {
    // Refreshes first, so the bounds check sees the current number of units.
    m_oDS.refresh();
    if (iRow < 0 || iRow >= m_oDS.getRowCount())
      return;
    // Set while the selection changes, so rowSelected skips the listeners; the finally block
    // clears it even if the selection call throws.
    m_bQuiet = !bNotify;
    try
    {
      m_oTable.getGrid().changeSelection(iRow, 0, false, false);
      m_oTable.getGrid().scrollRowIntoView(iRow);
    }
    finally
    {
      m_bQuiet = false;
    }
  }

  public void removeNotify()
  {
    // The timer runs only while the grid is displayed, and addNotify starts it again.
    m_oTimer.stop();
    super.removeNotify();
  }

  public void addNotify()
  {
    super.addNotify();
    m_oTimer.start();
  }

  public void rowSelected(TableEvent e)
  {
    if (m_bQuiet)
      return;
    // Notifies a copy, so a listener may add or remove listeners while being notified.
    Vector v = (Vector) m_vListeners.clone();
    for (int i = 0; i < v.size(); i++)
      ((OisusIResultsListener) v.elementAt(i)).setRHStab(e.getRow());
  }

  public void rowSelecting(TableEvent e)
  {
  }

  public void rowDeselecting(TableEvent e)
  {
  }

  public void rowDeselected(TableEvent e)
  {
  }

  private static class UnitsDataSource extends OisurTwoDDataSource
  {
    OiscuUniqueVector m_oUnits;

    UnitsDataSource()
    {
      super(null, 3);
    }

    void refresh()
    {
      // m_nRows is kept in step with the vector, although getRowCount below reads the size
      // directly.
      m_nRows = m_oUnits == null ? 0 : m_oUnits.size();
      sendInvalidateRowsEvent();
    }

    public int getRowCount()
    {
      return m_oUnits == null ? 0 : m_oUnits.size();
    }

    public Object getData(int iColumn, int iRow)
    {
      Object o = m_oUnits.elementAt(iRow);
      if (o instanceof OiscsInstallUnit)
      {
        OiscsInstallUnit u = (OiscsInstallUnit) o;
        // Column 0 is the name, or the display name for non-components, and column 1 is the
        // version; column 2 falls through to the status.
        if (iColumn < 2)
          return iColumn == 1 ? u.getVersion() : u.isComponent() ? u.getName() : u.getDisplayName();
      }
      else if (iColumn < 2)
      {
        // a unit of a message run (OiscsICompProperties)
        OiscsICompProperties c = (OiscsICompProperties) o;
        // A unit without an ID shows an empty version.
        return iColumn == 0 ? c.getName() : c.getID() == null ? "" : String.valueOf(c.getID().getVersion());
      }
      String[] as = o instanceof OiscsInstallUnit ? OisusCompStatusInfo.getStatus() : OisurCompStatusInfo.getStatus();
      // Rows beyond the status array show pending; for example, with five units and three
      // statuses, rows 3 and 4 are pending.
      return iRow < as.length ? as[iRow] : OisusCompStatusInfo.m_sPending;
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
    }
  }
}
