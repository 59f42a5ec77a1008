package oracle.sysman.ois.oisu.oisui;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Vector;

import oracle.bali.share.sort.Comparator;
import oracle.bali.share.sort.Sort;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.ois.oisc.oiscf.OiscfCatalog;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurIGridData;
import oracle.sysman.ois.oisu.oisur.OisurRowComparator;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

/**
 * This class provides the TwoDDataSource for the grid 
 * showing the Libraries and their alias names.
 */
class OisuiLibraryAliasGridDataSource extends OisurTwoDDataSource
{
	// --------------------------------------------------------------------- 
	//                            INSTANCE VARIABLES                         
	// --------------------------------------------------------------------- 	
	private int m_oLibType;
	private int m_nColumns; 	
	/**
	 * Row count reported to the grid. It is kept apart from m_oLibs and is changed only by addLib
	 * and removeRows.
	 */
	private int m_nRows = 0;
	private boolean m_bErrorAtLastSet = true;

	private OiscuUniqueVector m_oLibs;	
	private Frame        m_oFrame;
	
	
	public OisuiLibraryAliasGridDataSource(Frame frame, int libType) 
	{
		// The base class is given 3 columns, the same count that getColumnCount reports through
		// m_nColumns.
		super(frame, 3);
		m_oFrame =frame;
		m_nColumns = 3;		
		m_oLibType = libType;
		// setData creates m_oLibs, so it must run before addLib, getData or removeRows touch the
		// vector.
		setData();
	}

	/**
	* add a library to the data source
	*/	
	public void addLib(OiiiLibraryID id) throws OiscuCannotAddException 
	{
		try
		{
			// If the alias lookup throws OiscuNoSuchObjectException, nothing is added, no event is
			// sent and the row count stays the same; the error is only logged.
			m_oLibs.addElement(new OisuiLibAliasData(id, OiscfCatalog.getCatalog().getAlias(id)));
			// The event carries the old count, which is the index of the new row. For example,
			// with 2 rows the new row is index 2, and the count becomes 3 afterwards.
			sendRowAddedEvent(m_nRows);
			m_nRows++;
		}
		catch(OiscuCannotAddException ex)
		{
			throw(ex);
		}
		catch(OiscuNoSuchObjectException ex)
		{
			OiscuDebug.log(ex);
		}
	}

	/**
	* set the libraries for the grid data source 
	*/
	private void setData()
	{
		// load all the catalog libraries of this type into the vector
		m_oLibs = new OiscuUniqueVector("oracle.sysman.ois.oisu.oisui.OisuiLibAliasData");		
		OiscfCatalog oCatalog = OiscfCatalog.getCatalog();
		Enumeration dlgLibs = null;

		// Get the enumeration of the library elements of the type set for this data source
		try
		{
			dlgLibs = oCatalog.getLibs(m_oLibType);

			// go through all the library elements and add each of them
			while ( dlgLibs.hasMoreElements() == true )
			{
				OiilLibElemTable eleTab = (OiilLibElemTable)dlgLibs.nextElement();		
				addLib(eleTab.getLibraryID());
			}
		}
		catch(OiscuCannotAddException ex)
		{
			// The first library that cannot be added ends the loading; libraries added before it
			// stay in the grid.
			OiscuDebug.print("Cannot add ....library");
		}
	}




	// ------------------------------------------------------------------
	//                          OisurTwoDDataSource impl
	// ------------------------------------------------------------------

	/**
	* returns the number of columns in the grid
	* @return a int - number of columns
	*/
	public int getColumnCount()
	{
		return m_nColumns;
	}

	/**
	* returns the number of rows in the grid
	* @return a int - number of rows
	*/
	public int getRowCount()
	{
		return m_nRows;
	}

	/**
	* returns data at the cell (columnIndex, rowIndex)
	* @param   columnIndex the column index
	* @param   rowIndex the row index
	* @return an <code>Object</code> that needs to be rendered
	*/
	public Object getData(int columnIndex, int rowIndex)
	{
		if (columnIndex >= getColumnCount() || rowIndex >= getRowCount())
			throw new IllegalArgumentException();

		Object data = null;
		// get the libdata for the row
		OisuiLibAliasData rowEntry = (OisuiLibAliasData) m_oLibs.elementAt(rowIndex);
		data = rowEntry.getData(columnIndex);
		return data;
	}


	/**
	* sets data at the cell (columnIndex, rowIndex)
	* @param   columnIndex the column index
	* @param   rowIndex the row index
	* @param   data the data object to set
	*/
	public void setData(int columnIndex, int rowIndex, Object data)
	{
		if (columnIndex >= getColumnCount() || rowIndex >= getRowCount())
			throw new IllegalArgumentException();
			
		OisuiLibAliasData rowEntry = (OisuiLibAliasData) m_oLibs.elementAt(rowIndex);
		_invalidateCell(columnIndex, rowIndex);
	}

	/**
	* Tells whether the last call to set the data is successful.
	* @return boolean m_bErrorAtLastSet
	*/
	public boolean isSetDataLegal()
	{		
		return m_bErrorAtLastSet;
	}

	/**
	* Called after the cell has gained selection; nothing to do here.
	*/
	public void selectionGained(ChoiceInputHandler oChoiceHandler, int nRow, int nColumn)
	{

	}

	// functional methods

	/**
	* delete the specified row from the underlying data
	*/
	public void removeRows(int[] selRows, boolean bRemPhysically)
	{
		// remove the libraries from the grid as well as the catalog
		// user may choose to remove physically too.
		Vector remElems = new Vector();
		boolean[] bRemoved = new boolean[selRows.length];
		
		for(int i = 0;i < selRows.length ; i++)
		{
			try
			{
				OisuiLibAliasData libData = (OisuiLibAliasData)m_oLibs.elementAt(selRows[i]);
				OiscfCatalog.getCatalog().remove(libData.getID(), bRemPhysically);
				remElems.addElement(libData);
				bRemoved[i] = true;
			}
			catch(OiscuNoSuchObjectException ex)
			{
				OiscuDebug.log(ex);
			}
		}
		
		int nRemoved = 0;
		for(int j = 0;j < selRows.length ; j++)
		{
			if (!bRemoved[j])
				continue;
			// send the event with the proper row.
			sendRowRemoveEvent(selRows[j] - nRemoved, 1);
			nRemoved++;
			m_nRows--;
		}
		
		// now remove all the elements from the vector
		Enumeration elemList = remElems.elements();
		Object data = null;
		while(elemList.hasMoreElements())
		{
			data = elemList.nextElement();			
			// Rows are removed by element rather than by index, so removing one entry does not
			// shift the targets that are still to be removed.
			m_oLibs.removeElement(data);
		}
	}	
	
	private void sendInvalidateAliasEvent(int[] invalRows)
	{
	}
		
	
	
	

	// ------------------------------------------------------------------
	//                          data array impl
	// ------------------------------------------------------------------

	protected Object[] getDataArray()
	{
		int nSize = m_oLibs.size();
		OisurIGridData[] _data = new OisurIGridData[nSize];

		if (nSize > 0)
		{
			for(int i = 0; i < nSize; i++)
				_data[i] = (OisurIGridData) m_oLibs.elementAt(i);
		}
		return _data;
	}

	/**
	* Sorts the data source by a column.
	* This implementation sorts the row data with the column comparator, if any,
	* and fires an invalidate rows event when done.
	*
	* @param column the index of the column to sort by
	* @param ascending true if the sort should be ascending, false otherwise.
	*/
	public void sort(int column, boolean ascending)
	{
		// A column without a comparator cannot be sorted, and the call does nothing.
		Comparator c = getColumnComparator(column);
		if (c == null)
			return;
			
		OisurRowComparator _sorter = new OisurRowComparator();
		_sorter.setComparisonData(column, c , ascending);
		
		Object[] rowData = getDataArray();
		
		// Only the first m_nRows entries of the array take part in the sort.
		Sort.qSort(rowData, m_nRows, _sorter);
		
		// The vector is rebuilt in sorted order; the row count does not change.
		setDataArray(rowData);
		sendInvalidateRowsEvent();
	}

	/**
	* Replaces the old data with the elements of the given array
	*
	* @param obj the new array of row data
	*/
	protected void setDataArray(Object[] obj)
	{
		// The vector is emptied first so the array replaces the rows instead of extending them. An
		// element that cannot be added is logged and skipped.
		m_oLibs.removeAllElements();
		
		for(int i = 0; i < obj.length; i++)
		{	
			try
			{
				m_oLibs.addElement(obj[i]);
			}
			catch(OiscuCannotAddException ace)
			{
				OiscuDebug.log(ace);
			}	
		}
	}	
}
