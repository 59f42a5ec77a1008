/*
 * Swing table model over a fixed set of prerequisite checks. The constructor copies the map into
 * two parallel lists, so row i holds the entry of check i, and updateStatus maps a check back to
 * its row by list search. Rows never change once built; only their status text does.
 */
package oracle.sysman.nextgen.wizard.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteCheck;
import oracle.sysman.oip.oipc.oipcp.OipcpPrerequisiteResult;

/** The prerequisite checks of a page as a table: column 0 the status, column 1 the check's title. */
public class PreReqTableModel extends AbstractTableModel
{
  private final List<OipcpPrerequisiteCheck> m_oChecks = new ArrayList<OipcpPrerequisiteCheck>();
  private final List<PreReqTableEntry> m_oEntries = new ArrayList<PreReqTableEntry>();
  private final String[] m_saColumns;

  public PreReqTableModel(Map<OipcpPrerequisiteCheck, PreReqTableEntry> rows, String[] saColumns)
  {
    // Rows follow the map's iteration order.
    for (Map.Entry<OipcpPrerequisiteCheck, PreReqTableEntry> e : rows.entrySet())
    {
      m_oChecks.add(e.getKey());
      m_oEntries.add(e.getValue());
    }
    m_saColumns = saColumns;
  }

  public int getRowCount()
  {
    return m_oEntries.size();
  }

  public int getColumnCount()
  {
    return m_saColumns.length;
  }

  public String getColumnName(int i)
  {
    return m_saColumns[i];
  }

  public Object getValueAt(int row, int col)
  {
    PreReqTableEntry e = m_oEntries.get(row);
    // Any column other than 0 shows the title.
    return (col == 0) ? e.getStatus() : e.getTitle();
  }

  /** Shows that the check started (bDone false) or ended with its result (bDone true). */
  public void updateStatus(OipcpPrerequisiteCheck check, boolean bDone)
  {
    int row = m_oChecks.indexOf(check);
    // A check that was not passed to the constructor is ignored.
    if (row < 0)
      return;
    String status = PreReqTableEntry.IN_PROGRESS;
    if (bDone)
    {
      OipcpPrerequisiteResult r = check.getResult();
      // A missing result counts as skipped; a result that is neither skipped nor successful gives
      // FAILED.
      status = (r == null || r.isSkipped()) ? PreReqTableEntry.SKIPPED
             : r.isSuccess() ? PreReqTableEntry.SUCCEEDED : PreReqTableEntry.FAILED;
    }
    m_oEntries.get(row).setStatus(status);
    // Only the status cell is repainted, since the title never changes.
    fireTableCellUpdated(row, 0);
  }

  /** True when some check failed. */
  public boolean hasFailures()
  {
    for (PreReqTableEntry e : m_oEntries)
      if (e.isFailed())
        return true;
    // Rows not yet finished never count, so this is false before any check has failed.
    return false;
  }
}
