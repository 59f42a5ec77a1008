/*
 * Serves a read-only grid of install components, one row per entry of a shared vector and four
 * columns: name, internal name, version and start replace version. The grid pulls cells through
 * getRowCount and getData, which read the vector live. Grid listeners are held in a
 * ListenerManager that is created on first registration. setObject swaps the vector and tells
 * every listener to invalidate the affected rows, while setComps swaps it without notification.
 */
package oracle.sysman.ois.oisu.oisuc;

import java.util.Enumeration;

import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.event.ListenerManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * This class' instance acts as data source for the grid displayed for the
 * components.
 */
public class OisucCompsGridDataSource implements TwoDDataSource
{
    /**
     * Null until the first addDataSourceListener call, which is why _invalidateRows checks it
     * before notifying anyone.
     */
    private ListenerManager _manager;
    private int _columns;
    private int _rows;
    private boolean _editable;

    private OiscuUniqueVector _oComponents;

    /**
     * Indices where the column values should be set.
     */
    static final int NAME = 0;
    static final int INAME = 1;

    static final int VERSION = 2;

    static final int RANGE = 3;

    public OisucCompsGridDataSource(OiscuUniqueVector oComps)
    {
        // With a null list there are no components, so getRowCount returns 0 and getData always
        // throws until components are supplied.
        _columns = 4;
        if(oComps == null)
        {
            return;
        }

        _rows = oComps.size();
        _columns = 4;
        _oComponents = oComps;
    }

    /**
     * Replaces the list without notifying listeners, so a displayed grid is not asked to repaint;
     * setObject is the notifying path.
     */
    public void setComps(OiscuUniqueVector oComps)
    {
        _oComponents = oComps;
        _rows = _oComponents.size();
    }

    /******************
     * TwoDDataSource interface methods
     */
    public int getColumnCount()
    {
        return _columns;
    }

    /**
     * Uses the live vector size rather than a cached count, so components added to the shared
     * vector show up as rows at once.
     */
    public int getRowCount()
    {
        if (_oComponents == null)
            return 0;

        return _oComponents.size();
    }

    public Object getData(int columnIndex, int rowIndex)
    {
        // Indices at or past either end are rejected; for example, row 3 of a three-row list or
        // column 4 throws IllegalArgumentException.
        if (_oComponents == null || columnIndex >= this.getColumnCount() ||
            rowIndex >= this.getRowCount()) {
            throw new IllegalArgumentException();
        }

        Object data = null;

        if (rowIndex > this.getRowCount() - 1)
            return "";
        
        final OiscsInstallComponent oComponent = 
                (OiscsInstallComponent)_oComponents.elementAt(rowIndex);

        // The column index picks the component getter through the constants above; for example,
        // column 2 of row 0 returns the first component's version.
        if (columnIndex == NAME)
        {
            data = oComponent.getName();
        }
        else if (columnIndex == INAME)
        {
            data = oComponent.getInternalName();
        }
        else if (columnIndex == VERSION)
        {
            data = oComponent.getVersion();
        }
        else if (columnIndex == RANGE)
        {
            data = oComponent.getStartReplaceVersion();
        }

        return data;
    }

    public void setData(int columnIndex, int rowIndex, Object data)
    {
        //editing not allowed in this data source.
    }


    /**
     * Invalidates from row 0 up to the larger of the old and new counts, so rows that disappear
     * are repainted too; for example, shrinking from 5 to 2 components sends start 0 and count 5.
     * A null list keeps the old count.
     */
    public void setObject(OiscuUniqueVector oComps)
    {
        int size = getRowCount();
        _oComponents = oComps;
        if (_oComponents != null)
        {
            int nSize = _oComponents.size();
            size = ( nSize > size ) ? nSize : size;
        }
        _invalidateRows(0, size);
    }

    public void addDataSourceListener(TwoDDataSourceListener listener)
    {
        if (_manager == null)
            _manager = new ListenerManager();

        _manager.addListener(listener);
    }

    public void removeDataSourceListener(TwoDDataSourceListener listener)
    {
        if (_manager != null)
            _manager.removeListener(listener);
    }

    private void _invalidateCell(int column, int row)
    {
        Enumeration e = _manager.getListeners();
        if (e == null)
            return;

        // The event covers exactly one cell: one column wide starting at column, one row high
        // starting at row.
        TwoDDataSourceEvent event =
                new TwoDDataSourceEvent(this,
                                        TwoDDataSourceEvent.INVALIDATE_CELLS,
                                        column, 1, row, 1);

        while ( e.hasMoreElements() )
        {
            TwoDDataSourceListener listener =
                    (TwoDDataSourceListener) e.nextElement();
            listener.invalidateCells(event) ;
        }
    }

    /**
     * endRow is exclusive, so the event carries startRow and the count endRow - startRow; for
     * example, (0, 5) covers rows 0 to 4.
     */
    private void _invalidateRows(int startRow, int endRow)
    {
        //No listener has been registered yet.
        if (_manager == null)
            return;

        Enumeration e = _manager.getListeners();
        if (e == null)
            return;
        
        TwoDDataSourceEvent event =
                new TwoDDataSourceEvent(this,
                                        TwoDDataSourceEvent.INVALIDATE_ROWS,
                                        startRow, endRow - startRow);

        while ( e.hasMoreElements() )
        {
            TwoDDataSourceListener listener =
                    (TwoDDataSourceListener) e.nextElement();
            listener.invalidateRows(event) ;
        }
    }

}
