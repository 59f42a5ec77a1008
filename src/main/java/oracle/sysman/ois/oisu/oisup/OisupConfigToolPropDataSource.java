/*
 * Presents a Vector of OiscsConfigArgElm as table rows, one per element. Column 0 holds the
 * argument name and column 1 the type as a string, while column index -1 returns the whole
 * element. The row count is read again from the vector on each call, so later changes to the
 * vector show up. Writes through setData are ignored.
 */
package oracle.sysman.ois.oisu.oisup;

import java.util.Vector;

import oracle.sysman.ois.oisc.oiscs.OiscsConfigArgElm;
import oracle.sysman.ois.oisc.oiscs.OiscsVariable;
import oracle.sysman.ois.oisu.oisur.OisurSelectListener;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

public class OisupConfigToolPropDataSource extends OisurTwoDDataSource implements OisurSelectListener
{
    private Vector m_vArguments;

    // constructor
    public OisupConfigToolPropDataSource(Vector vProps)
    {
        // Defaults to two columns, name and type.
        this(vProps, 2);
        return;
    } // OisupConfigToolPropDataSource

    // constructor
    public OisupConfigToolPropDataSource(Vector vProps, int nCols)
    {
        // Passes null to the parent and tracks the rows here through m_vArguments.
        super(null,nCols);
        setObject(vProps);
    } // OisupConfigToolPropDataSource

    // set object
    private void setObject(Vector vProps)
    {
        m_vArguments = vProps;
        // A null vector gives zero rows.
        m_nRows = 0;
        if(m_vArguments == null) return;
        m_nRows = m_vArguments.size();
    } // setObject

    // get row count
    @Override
    public int getRowCount()
    {
        // Refreshes the inherited m_nRows before delegating, so an element added to the vector
        // after construction counts as a row.
        if(m_vArguments != null)
            m_nRows = m_vArguments.size();
        else
            m_nRows = 0;
        return super.getRowCount();
    } // getRowCount

    // get data object
    @Override
    public Object getData(int columnIndex, int rowIndex)
    {
        // check parms
        if((columnIndex >= getColumnCount()) ||
            (rowIndex >= getRowCount()))
        {
            // Indexes at or beyond the column count or row count are rejected.
            throw new IllegalArgumentException();
        }

        // return
        Object data = null;
        if(m_vArguments == null) return data;

        if(columnIndex == -1)                    // any column
        {
            OiscsConfigArgElm value =
                (OiscsConfigArgElm) m_vArguments.elementAt(rowIndex);
            data = value;
        }
        else if(columnIndex == 0)       // name
        {
            OiscsConfigArgElm value =
                (OiscsConfigArgElm) m_vArguments.elementAt(rowIndex);
            data = value.getArgumentName();
        }
        else if(columnIndex == 1)       // type
        {
            OiscsConfigArgElm value =
                (OiscsConfigArgElm) m_vArguments.elementAt(rowIndex);
            // The numeric type code is turned into display text by OiscsVariable.getTypeString.
            data = OiscsVariable.getTypeString(value.getType());  // get string
        }
        return data;
    } // getData

    // set data
    @Override
    public void setData
    (
        int columnIndex,
        int rowIndex,
        Object data
    )
    {
        // Edits are discarded, so cells never change through this source.
        return;
    } // setData

} // OisupConfigToolPropDataSource
