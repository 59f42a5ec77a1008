/*
 * Shows patch sets in a three-column, read-only grid of name, version and patch count. It sets
 * starting widths and lets callers read back the widths the user has set. Setup happens in init,
 * which both the constructor and setObject run, and init does nothing when no patch set vector was
 * given.
 */
package oracle.sysman.ois.oisu.oisuh;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.painter.Painter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;

public class OisuhPatchSetGrid extends OisurMultiColumnWidget implements OisuaIRefreshable

{
	/**
	 * Column indexes match the grid data source: name 0, version 1, count 2.
	 */
	private static final int PATCH_SET_NAME = 0;
	private static final int NUMBER = 2;
	private static final int VERSION = 1;
	private OiscuUniqueVector m_oCompPatchGrps;
	private SpreadTable m_oGrid;
	private TwoDDataSource ds;
	private OneDDataSource cds;

	/**
	 * Starting width of each of the three columns, in column order; getColumnsWidth overwrites it
	 * with the live widths.
	 */
	private int[] colSize =
	{ 150, 150, 150};
	private boolean m_bEditable = false;

	/**
	 * Constructor
	 * 
	 * @param oCompPatchGrps
	 * @param ds
	 * @param colds
	 * @param rowds
	 * @param pnl
	 */
	public OisuhPatchSetGrid(OiscuUniqueVector oCompPatchGrps, TwoDDataSource ds, OneDDataSource colds, OneDDataSource rowds,
			EwtContainer pnl)
	{
		super(ds, colds, rowds, pnl);
		m_oCompPatchGrps = oCompPatchGrps;
		this.init();
	}

	private void init()
	{

		if (m_oCompPatchGrps != null)

		{
			Grid grid = this.getGrid();
			SpreadTable table = this.getTable();
			// Null input handlers on the grid and on every column keep all cells from being
			// edited.
			grid.setDefaultInputHandler(NullInputHandler.getCellInputHandler());
			grid.setColumnCellInputHandler(PATCH_SET_NAME, NullInputHandler.getCellInputHandler());
			grid.setColumnCellInputHandler(NUMBER, NullInputHandler.getCellInputHandler());
			grid.setColumnCellInputHandler(VERSION, NullInputHandler.getCellInputHandler());

			for (int i = 0; i < colSize.length; i++)
			{
				table.setColumnWidth(i, colSize[i]);
			}

		}
	}

	public void setEnabled(boolean flag)
	{
		if (this.getGrid() != null)
		{
			getGrid().setEnabled(flag);
		}
	}

	public void setObject(Object oObject)
	{
		// The argument is not used; this only reapplies the handlers and the widths held in
		// colSize.
		this.init();
	}

	public void refresh()
	{

	}

	private void setSeparators(Grid grid, Painter painter)
	{

		grid.setVerticalSeparatorPainter(painter);
		grid.setHorizontalSeparatorPainter(painter);
	}

	public int[] getColumnsWidth()
	{

		Grid grid = this.getGrid();
		// Returns the field itself, so the widths read here are the ones a later init applies.
		for (int i = 0; i < colSize.length; i++)
		{
			colSize[i] = grid.getColumnWidth(i);
		}
		return colSize;
	}

}
