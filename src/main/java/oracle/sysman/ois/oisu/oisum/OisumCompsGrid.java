/*
 * Lists components in a four-column table (check box, name, version, description), keeping each
 * row's chosen state in a vector parallel to the component vector. setObject refills both vectors
 * and starts every box at the bAll flag. getSelectedComponents commits an open edit and collects
 * the rows still checked. The data source owns the two vectors and its setData writes the check
 * boxes, so clicks land straight in the state that getSelectedComponents reads.
 */
package oracle.sysman.ois.oisu.oisum;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsCompIDWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsICompProperties;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The component page of the message verify / stage wizard: the components of the stage read back
 * (OiscsICompProperties), each with a box to take its messages. Either all or none start chosen.
 */
public class OisumCompsGrid extends EwtContainer
{
  /**
   * Starting state of every box, applied again on each later setObject.
   */
  private final boolean m_bAll;
  private final CompsDataSource m_oDS = new CompsDataSource();
  private final SpreadTable m_oTable;

  public OisumCompsGrid(Frame f, OiscuUniqueVector oComps, boolean bAll, OisumMessagesWizard oWizard)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_bAll = bAll;
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(new Object[] {
      OisruUIResourceLoader.getString("S_SELECT"), OisruUIResourceLoader.getString("S_COMPONENT"),
      OisruUIResourceLoader.getString("S_VERSION"), OisruUIResourceLoader.getString("S_DESCRIPTION") }), null);
    // Column 0 is edited as a check box through BooleanInputHandler.
    m_oTable.getGrid().setColumnCellInputHandler(0, BooleanInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(0, 50);
    m_oTable.setColumnWidth(1, 180);
    add(OisurUIWidgetFactory.getMultiLineLabel("S_MESG_COMPS_TEXT"), BorderLayout.NORTH);
    add(m_oTable, BorderLayout.CENTER);
    setObject(oComps);
  }

  /** The components to offer (read back from the stage). */
  public void setObject(OiscuUniqueVector oComps)
  {
    Grid g = m_oTable.getGrid();
    // An open edit is cancelled, not committed, because its row may not exist after the refill.
    if (g.isEditing())
      g.getCellEditor().cancelCellEditing();
    m_oDS.m_vComps.removeAllElements();
    m_oDS.m_vChosen.removeAllElements();
    // A null list gives an empty table; the two vectors grow together, so index i in one always
    // matches index i in the other.
    for (int i = 0; oComps != null && i < oComps.size(); i++)
    {
      m_oDS.m_vComps.addElement(oComps.elementAt(i));
      m_oDS.m_vChosen.addElement(Boolean.valueOf(m_bAll));
    }
    m_oDS.refresh();
  }

  /** The components chosen. */
  public OiscuUniqueVector getSelectedComponents()
  {
    Grid g = m_oTable.getGrid();
    // Committing the open edit first makes a box that was just clicked count.
    if (g.isEditing())
      g.getCellEditor().stopCellEditing();
    // The result vector takes only OiscsICompProperties, named by class.
    OiscuUniqueVector v = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsICompProperties");
    for (int i = 0; i < m_oDS.m_vComps.size(); i++)
      if (((Boolean) m_oDS.m_vChosen.elementAt(i)).booleanValue())
      {
        // An element the unique vector refuses is skipped without notice; the others are still
        // returned.
        try
        {
          v.addElement(m_oDS.m_vComps.elementAt(i));
        }
        catch (OiscuCannotAddException e)
        {
        }
      }
    return v;
  }

  private static class CompsDataSource extends OisurTwoDDataSource
  {
    final Vector m_vComps = new Vector();
    final Vector m_vChosen = new Vector();

    CompsDataSource()
    {
      // No frame, four columns.
      super(null, 4);
    }

    void refresh()
    {
      // The row count follows the component vector; the invalidate event makes the table read its
      // rows again.
      m_nRows = m_vComps.size();
      sendInvalidateRowsEvent();
    }

    public Object getData(int iColumn, int iRow)
    {
      OiscsICompProperties c = (OiscsICompProperties) m_vComps.elementAt(iRow);
      switch (iColumn)
      {
        case 0:
          // Column 0 returns the stored Boolean itself, which the check-box handler shows.
          return m_vChosen.elementAt(iRow);
        case 1:
          // Wrappers show their display name, other components their plain name.
          return c instanceof OiscsCompIDWrapper ? ((OiscsCompIDWrapper) c).getDisplayName() : c.getName();
        case 2:
          // A missing ID or version shows as empty text.
          return c.getID() == null || c.getID().getVersion() == null ? "" : c.getID().getVersion().toString();
        default:
          // Column 3 falls to the default case: a description only for wrappers, empty otherwise.
          return c instanceof OiscsCompIDWrapper ? ((OiscsCompIDWrapper) c).getDescription() : "";
      }
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      // Only Boolean values written to column 0 are stored; writes to other columns are ignored.
      if (iColumn == 0 && oData instanceof Boolean)
      {
        m_vChosen.setElementAt(oData, iRow);
        _invalidateCell(iColumn, iRow);
      }
    }
  }
}
