/*
 * Grid of patch identifiers over a supplied data source, with a read-only name column and a
 * user-defined column edited as a boolean and painted as yes or no. init wires these handlers only
 * when a component is set and disables the grid for imported components. setObject swaps the
 * component and reruns init. refresh copies the live column widths into colSize.
 */
package oracle.sysman.ois.oisu.oisui;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.painter.Painter;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaIRefreshable;
import oracle.sysman.ois.oisu.oisur.OisurDynamicComboBoxInputHandler;
import oracle.sysman.ois.oisu.oisur.OisurMultiColumnWidget;
import oracle.sysman.ois.oisu.oisur.OisurYesNoCellPainter;

/**
 * The class <code>OisuiPatchIdentifiersGrid</code> is a subclass of OisurMultiColumnWidget 
 * showing the patch identifiers.
 */
public class OisuiPatchIdentifiersGrid extends OisurMultiColumnWidget implements OisuaIRefreshable
{
	/**
	 * Column indexes; they match the header order from getColumnHeaderDataSource.
	 */
	private static final int NAME = 0;
	private static final int USERDEFINED = 1;

	private OiscsInstallComponent m_oComponent;
	private SpreadTable m_oGrid;
	
	// Data Sources of the grid
	private TwoDDataSource ds;
	private OneDDataSource cds;
	OisurDynamicComboBoxInputHandler m_comboHandler;

	// column sizes
	private int colSize[] = { 150, 80, 80, 80};
	
	private boolean m_bEditable = false;

	public OisuiPatchIdentifiersGrid(OiscsInstallComponent o, TwoDDataSource ds, OneDDataSource colds, OneDDataSource rowds, EwtContainer pnl)
	{
		// The superclass runs first so that getGrid returns a grid inside init.
		super(ds, colds, rowds, pnl);
		m_oComponent = o;
		init();
	}

	private void init()
	{	
		// With a null component the grid keeps its default handlers and stays enabled.
		if(m_oComponent != null)
		{
			// Basic Grid control
			Grid grid  = getGrid();
			getTable();		
			// Every column defaults to no input; only USERDEFINED is then given a boolean toggle.
			grid.setDefaultInputHandler(NullInputHandler.getCellInputHandler());
			grid.setColumnCellInputHandler(NAME, NullInputHandler.getCellInputHandler());
			grid.setColumnCellInputHandler(USERDEFINED, BooleanInputHandler.getCellInputHandler());

			grid.setColumnCellPainter(USERDEFINED, OisurYesNoCellPainter.getCellPainter());
		
			// init never calls setEnabled(true), so a grid that was disabled stays disabled after
			// setObject.
			if(m_oComponent.isImported() == true)
				setEnabled(false);
		}
	}
	
	public void setEnabled(boolean flag)
	{
		if(getGrid() != null)			
		{
			getGrid().setEnabled(flag);
		}
	}
	
	public void setObject(Object oObject)
	{
		// The argument must be an OiscsInstallComponent, or the cast throws ClassCastException.
		m_oComponent = (OiscsInstallComponent)oObject;
		init();
	}
	

	private void setSeparators(Grid grid, Painter painter)
	{	
		grid.setVerticalSeparatorPainter(painter);
		grid.setHorizontalSeparatorPainter(painter);
	}

	public static OneDDataSource getColumnHeaderDataSource()
	{
		String items[] = new String[2];
		
		String sMsg = OisruUIResourceLoader.getString("S_PATCH_IDENTIFERS_NAME");
		items[NAME] = sMsg;

		sMsg = OisruUIResourceLoader.getString("S_PATCH_IDENTIFERS_USER_DEFINED");
		items[USERDEFINED] = sMsg;
		
		return new ArrayOneDDataSource(items);
	}

	public int[] getColumnsWidth()
	{
		Grid grid = getGrid();
		
		// Overwrites colSize in place for all four entries and returns that same array, so callers
		// share the field.
		for(int i = 0; i < colSize.length; i++)
			colSize[i] = grid.getColumnWidth(i);
			
		return colSize;
	}

	public void refresh()
	{
		// Refresh only re-reads the column widths; it does not reload the data source.
		getColumnsWidth();
	}
}
