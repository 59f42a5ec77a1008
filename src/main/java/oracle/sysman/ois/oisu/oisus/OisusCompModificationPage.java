/*
 * A page that lets the user choose, unit by unit, which parts of each unit are redone. setObject
 * fills a private data source with one name and one OiscsIncrStageOptHolder per unit. The check
 * box columns read and write the holders directly, and getAttribs hands the holders to the caller.
 * The part list comes from OisusUpdtAllCompPage: AS_PARTS for the column titles and AI_PARTS for
 * the holder's parts.
 */
package oracle.sysman.ois.oisu.oisus;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsIncrStageOptHolder;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The parts each unit of the run redoes, one row per unit (in the order of the run's units):
 * its name, then a check box per part (component properties, data files, install flow, messages).
 */
public class OisusCompModificationPage extends EwtContainer
{
  private final PartsDataSource m_oDS = new PartsDataSource();

  public OisusCompModificationPage(Frame f)
  {
    super(new BorderLayout(5, 10));
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    Object[] aoHeader = new Object[1 + OisusUpdtAllCompPage.AS_PARTS.length];
    aoHeader[0] = OisruUIResourceLoader.getString("S_COMPONENT");
    for (int i = 0; i < OisusUpdtAllCompPage.AS_PARTS.length; i++)
      aoHeader[i + 1] = OisruUIResourceLoader.getString(OisusUpdtAllCompPage.AS_PARTS[i]);
    SpreadTable t = new SpreadTable(m_oDS, new ArrayOneDDataSource(aoHeader), null);
    // Column 0 holds the names and keeps the default handler; only the part columns get check
    // boxes.
    for (int i = 1; i < aoHeader.length; i++)
      t.getGrid().setColumnCellInputHandler(i, BooleanInputHandler.getCellInputHandler());
    add(OisurUIWidgetFactory.getMultiLineLabel("S_INCR_PER_COMP_TEXT"), BorderLayout.NORTH);
    add(t, BorderLayout.CENTER);
  }

  /** The units of the run (null: none); every part starts chosen. */
  public void setObject(OiscuUniqueVector oUnits)
  {
    m_oDS.setUnits(oUnits);
  }

  /** One holder per unit, in the order the units were given. */
  public Vector getAttribs()
  {
    // Returns the live vector, not a copy, so a later setObject empties and refills it.
    return m_oDS.m_vHolders;
  }

  private static class PartsDataSource extends OisurTwoDDataSource
  {
    private final Vector m_vNames = new Vector();
    private final Vector m_vHolders = new Vector();

    PartsDataSource()
    {
      super(null, 1 + OisusUpdtAllCompPage.AI_PARTS.length);
    }

    void setUnits(OiscuUniqueVector oUnits)
    {
      // Names and holders are cleared and filled together, so row i always pairs the name and the
      // holder of unit i.
      m_vNames.removeAllElements();
      m_vHolders.removeAllElements();
      for (int i = 0; oUnits != null && i < oUnits.size(); i++)
      {
        OiscsInstallUnit u = (OiscsInstallUnit) oUnits.elementAt(i);
        // Components are shown by their name, and other units by their display name.
        m_vNames.addElement(u.isComponent() ? u.getName() : u.getDisplayName());
        OiscsIncrStageOptHolder h = new OiscsIncrStageOptHolder();
        for (int k = 0; k < OisusUpdtAllCompPage.AI_PARTS.length; k++)
          h.setEnabled(OisusUpdtAllCompPage.AI_PARTS[k], true);
        m_vHolders.addElement(h);
      }
      // The row count is updated only after both vectors are filled, and then every row is
      // invalidated.
      m_nRows = m_vNames.size();
      sendInvalidateRowsEvent();
    }

    public Object getData(int iColumn, int iRow)
    {
      if (iColumn == 0)
        return m_vNames.elementAt(iRow);
      OiscsIncrStageOptHolder h = (OiscsIncrStageOptHolder) m_vHolders.elementAt(iRow);
      // Column c maps to part AI_PARTS[c - 1]; for example, column 2 shows part AI_PARTS[1].
      return Boolean.valueOf(h.isEnabled(OisusUpdtAllCompPage.AI_PARTS[iColumn - 1]));
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      // Edits to the name column are ignored, and so are non-Boolean values.
      if (iColumn == 0 || !(oData instanceof Boolean))
        return;
      OiscsIncrStageOptHolder h = (OiscsIncrStageOptHolder) m_vHolders.elementAt(iRow);
      h.setEnabled(OisusUpdtAllCompPage.AI_PARTS[iColumn - 1], ((Boolean) oData).booleanValue());
      _invalidateCell(iColumn, iRow);
    }
  }
}
