package oracle.sysman.ois.oisu.oisup;

import oracle.sysman.ois.oisc.oiscs.OiscsConfigArgElm;
import oracle.sysman.ois.oisu.oisur.OisurIGridData;

/**
 * One grid row: a fixed number of column cells plus the config argument the row shows.
 */
class OisupArgsSortableRow implements OisurIGridData
{
    private OiscsConfigArgElm m_oArg;
    private Object[] _data;

    /**
     * @param columns The number of columns in the table
     */
    public OisupArgsSortableRow(final int columns,
                                final OiscsConfigArgElm arg)
    {
        // Cells start as null until setData fills them.
        _data = new Object[columns];
        this.m_oArg = arg;
    }

    /**
     * Set the data for a column
     * @param column The column index
     * @param data The data to place into the column
     */
    public void setData(final int column,
                        final Object data)
    {
        // column must be in 0..columns-1, otherwise the array access throws
        // ArrayIndexOutOfBoundsException.
        _data[column] = data;
    }

    /**
     * Get the data at the specified column.
     * @param column The column index
     */
    public Object getData(final int column)
    {
        return _data[column];
    }

    public OiscsConfigArgElm getArg()
    {
      return m_oArg;
    }
}
