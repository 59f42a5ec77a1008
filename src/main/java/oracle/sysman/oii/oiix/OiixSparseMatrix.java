/*
 * Maps each row value to an OiixSet of column values, held in a Hashtable keyed by row, with row
 * and column types resolved to classes when the matrix is built. Adds create a row's set the first
 * time it is needed, and removals drop a row once its set is empty, so these two methods leave no
 * empty rows behind. Column lookups work by building the transpose, which swaps types and
 * comparators and re-adds every pair as (column, row). All mutators and lookups are synchronized
 * on the matrix.
 */
package oracle.sysman.oii.oiix;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.bali.share.sort.Comparator;

/**
 * <p>
 *   OiixSparseMatrix maps each row element to an OiixSet of column elements.
 * </p>
 */

public class OiixSparseMatrix implements Cloneable, Serializable
{

	private static final Logger	_logger	= Logger.getLogger(OiixSparseMatrix.class.getName());

	/**
	 * Row value to OiixSet of its column values; a row is present only while its set holds at
	 * least one column added here.
	 */
	private Hashtable m_oMatrix;
	private String				m_sRowElementType;
	private String				m_sColumnElementType;
	private Class				m_oRowElementTypeClass;
	private Class				m_oColumnElementTypeClass;
	/**
	 * Start and increment sizes are passed to each new row's OiixSet; this class does not use them
	 * in any other way.
	 */
	private int					m_iStartSize = 5;
	private int					m_iIncrSize = 5;
	/**
	 * The row comparator is used only by transpose, where it becomes the column comparator of the
	 * new matrix.
	 */
	private Comparator			m_oRowComparator;
	private Comparator			m_oColumnComparator;

	public OiixSparseMatrix( String sRowType, String sColumnType, int iStartSize, int iIncrSize ) throws OiixInvalidDataException
	{
		this(sRowType, sColumnType, null, null, iStartSize, iIncrSize);
	}


	public OiixSparseMatrix( String sRowType, String sColumnType, Comparator oRowComparator, Comparator oColComparator ) throws OiixInvalidDataException
	{
		this(sRowType, sColumnType, oRowComparator, oColComparator, 5, 5);
	}


	public OiixSparseMatrix( String sRowType, String sColumnType, Comparator oRowComparator, Comparator oColComparator, int iStartSize, int iIncrSize )
		throws OiixInvalidDataException
	{
		m_sRowElementType = sRowType;
		// Resolving the type name to a Class here lets addElement and removeElement check each row
		// value against it.
		m_oRowElementTypeClass = OiixUtilityOps.getClassForName(m_sRowElementType);
		m_sColumnElementType = sColumnType;
		m_oColumnElementTypeClass = OiixUtilityOps.getClassForName(m_sColumnElementType);
		m_oRowComparator = oRowComparator;
		m_oColumnComparator = oColComparator;
		m_iStartSize = iStartSize;
		m_iIncrSize = iIncrSize;

		m_oMatrix = new Hashtable();
	}


	public synchronized void addElement( Object row, Object column ) throws OiixInvalidDataException
	{
		OiixUtilityOps.validateElementType(row, m_oRowElementTypeClass);
		OiixSet oRow = (OiixSet) m_oMatrix.get(row);
		boolean bNewRow = false;
		if ( oRow == null )
		{
			bNewRow = true;
			try
			{
				oRow = new OiixSet(m_sColumnElementType, m_oColumnComparator, m_iStartSize, m_iIncrSize);
			} 
			catch ( OiixInvalidDataException e )
			{
				// Do Nothing, since we know the column params are valid here.
			}
		}
		// The new set goes into the map only after the column is accepted. A rejected column is
		// logged as a warning, not thrown, so it never leaves an empty row behind.
		try
		{
			oRow.addElement(column);
			if ( bNewRow )
				m_oMatrix.put(row, oRow);
		} 
		catch ( OiixInvalidDataException e )
		{
			_logger.warning(e.getMessage());
		}
	}


	public synchronized void removeElement( Object row, Object column ) throws OiixInvalidDataException
	{
		OiixUtilityOps.validateElementType(row, m_oRowElementTypeClass);
		OiixSet oRow = (OiixSet) m_oMatrix.get(row);
		if ( oRow != null )
		{
			oRow.removeElement(column);
			// Dropping an emptied row keeps containsRowElement true only for rows that still have
			// columns.
			if ( oRow.size() == 0 )
			{
				m_oMatrix.remove(row);
			}
		}
	}


	public synchronized Vector getRowElements( Object o )
	{
		OiixSet oRow = (OiixSet) m_oMatrix.get(o);
		// Returns null, not an empty Vector, for a row that is not present.
		return ( oRow == null ? null : oRow.elementsVect());
	}

	
	public synchronized OiixSet getRow(Object o)
	{
		return (OiixSet) m_oMatrix.get(o);
	}

	
	public synchronized boolean containsRowElement(Object o)
	{
		return m_oMatrix.containsKey(o);
	}
	

	/**
	 * Builds a new matrix with types and comparators swapped, then adds every pair back as
	 * (column, row). Example: a->{x,y} and b->{x} become x->{a,b} and y->{a}. An
	 * OiixInvalidDataException raised here is swallowed, and whatever matrix has been built so far
	 * is returned.
	 */
	public synchronized OiixSparseMatrix transpose()
	{
		OiixSparseMatrix oTranspose = null;
		try
		{
			oTranspose = new OiixSparseMatrix(m_sColumnElementType, m_sRowElementType, m_oColumnComparator, m_oRowComparator, m_iStartSize, m_iIncrSize);
			Enumeration keys = m_oMatrix.keys();
			while ( keys.hasMoreElements() )
			{
				Object oRow = keys.nextElement();
				OiixSet oCol = (OiixSet) m_oMatrix.get(oRow);
				int nSize = oCol.size();
				Vector oColVect = oCol.elementsVect();
				for ( int i=0; i < nSize; i++ )
					oTranspose.addElement(oColVect.elementAt(i), oRow);
			}
		} 
		catch ( OiixInvalidDataException e )
		{
			// Do Nothing, since we know the column params are valid here.
		}
		return oTranspose;
	}


	/**
	 * Builds a full transpose on every call, so the cost grows with the number of pairs. Returns
	 * null when no row holds o.
	 */
	public synchronized Vector getColumnElements(Object o )
	{
		OiixSparseMatrix oTranspose = transpose();
		return oTranspose.getRowElements(o);
	}


	/**
	 * Writes one line per row: the row's toString followed by its set's toString, in Hashtable
	 * order.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer("");
		Enumeration keys = m_oMatrix.keys();
		while ( keys.hasMoreElements() )
		{
			Object elem = keys.nextElement();
			sb.append(elem.toString());
			OiixSet oRow = getRow(elem);
			sb.append(oRow.toString());
			sb.append("\n");
		}
		return sb.toString();
	}


	/**
	 * Compares only the row keys and each row's OiixSet; element types, comparators and sizes are
	 * not compared.
	 */
	public boolean equals(Object o)
	{
		if(o == null)
			return false;

		if(o == this)
			return true;

		if(o instanceof OiixSparseMatrix)
		{
			OiixSparseMatrix oOtherMatrix = (OiixSparseMatrix)o;
			// With equal row counts, finding every row of this matrix in the other one means both
			// hold the same set of rows.
			if(oOtherMatrix.m_oMatrix.size() != m_oMatrix.size())
				return false;
			Enumeration keys = m_oMatrix.keys();
			while ( keys.hasMoreElements() )
			{
				Object key = keys.nextElement();
				if(!oOtherMatrix.containsRowElement(key))
					return false;
				else
				{
					OiixSet oRow = oOtherMatrix.getRow(key);
					if(!oRow.equals(m_oMatrix.get(key)))
						return false;
				}
			}
			return true;
		}
		else
			return false;
	}

}
