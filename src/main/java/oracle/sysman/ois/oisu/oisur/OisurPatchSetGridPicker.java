/*
 * Adapts a spread table's grid to a shuttle's multi-item picker, moving rows in and out as a
 * patch-set grid data source wrapped in a single transferable. Outgoing transfers copy the
 * selected rows, or all rows, into a new data source; incoming ones append the received rows after
 * the grid's existing rows. Adding, removing and copying rows cast the grid's data source to the
 * patch-set type, so the grid must hold one. Adding an action listener starts watching grid mouse
 * and key input for double-clicks, and adding an item listener starts forwarding table row
 * selection changes as item events.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import oracle.ewt.grid.Cell;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.GridSelection;
import oracle.ewt.shuttle.ToMultiItemPicker;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisu.oisuh.OisuhSetPatchesGridDataSource;

/**
 * Wrapper for OisurSpreadTable that allows
 * table to be used with Shuttle widget.
 * 
 */
public class OisurPatchSetGridPicker
    implements ToMultiItemPicker, TableRowSelectListener, MouseListener,
               KeyListener
{
    /**
     * The one flavor this picker accepts and offers, the same one the transfer class wraps its
     * data source under, so incoming transferables must offer it to be accepted.
     */
    private static final DataFlavor[] sSupportedFlavors =
    { OisurPatchSetGridTransfer.dataSourceFlavor };
    // Reorder attribute
    boolean m_oReorderable = false;
    private OisurSpreadTable m_table;
    private Grid m_grid;
    /**
     * When null, getComponent shows the table itself.
     */
    private Component m_display;
    /**
     * Both listener chains stay null until their first add, and the event paths check for null
     * before firing.
     */
    private ItemListener m_itemListener;
    private ActionListener m_actionListener;

    /**
     * Set the reorderable attribute
     */
    public void setReorderable(boolean flag)
    {
        // Only the up and down mobility checks read this flag; the move methods themselves do
        // nothing.
        m_oReorderable = flag;
    }

    /**
     * Constructs a new OisurPatchSetGridPicker with the specified table,
     * displaying the table itself as the visual component.
     */
    public OisurPatchSetGridPicker(OisurSpreadTable table)
    {
        this(table, null);
    }

    /**
     * Constructs a new OisurPatchSetGridPicker with the specified table,
     * displaying the specified component as the visual component.
     */

    public OisurPatchSetGridPicker(OisurSpreadTable table, Component display)
    {
        m_table = table;
        // The grid is read once here and every later call works on this same grid.
        m_grid = table.getGrid();
        m_display = display;
    }

    /**
     * Returns true if the items in this picker can be reordered by the user.
     */
    public boolean isReorderable()
    {
        return m_oReorderable;
    }

    /**
     * Returns true if any selected items in the table can be moved up in the
     * table.
     */
    public boolean isSelectionUpwardlyMobile()
    {
        // Mobility needs reordering on and exactly one selected row: a selection of {3} can move
        // up, while {0} or {2, 5} cannot.
        if( m_oReorderable )
        {
            int[] selection = getSelections();
            if( selection != null )
            {
                if( selection.length > 1 )
                {
                    return false;
                }
                if( selection[0] == 0 )
                {
                    return false;
                }
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns true if any selected items in the table can be moved down in the
     * table.
     */
    public boolean isSelectionDownwardlyMobile()
    {
        if( m_oReorderable )
        {
            int[] selection = getSelections();
            if( selection != null )
            {
                if( selection.length > 1 )
                {
                    return false;
                }
                OisuhSetPatchesGridDataSource source =
                    (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
                // With five rows the last index is 4, so a selection of {4} cannot move down while
                // {3} can.
                if( selection[0] == source.getRowCount() - 1 )
                {
                    return false;
                }
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns an array of indices representing selected items in this list.
     */
    public int[] getSelections()
    {
        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
        GridSelection selection = m_grid.getGridSelection();
        // Rows come straight from the grid selection; the mobility checks treat a null result as
        // no selection.
        return selection.getSelectedRows();
    }

    /**
     * Moves the currently selected item in the picker up in the picker
     * Dummy Method
     */
    public void moveSelectionUp()
    {
    }

    /**
     * Moves the currently selected item in the picker down in the picker
     * Dummy Method
     */
    public void moveSelectionDown()
    {
    }

    /**
     * Check the flavorDescriptions for transferable. <br>
     *
     * @param flavorDescriptions The array of DataFlavors
     *
     * @return <code>true</code> if can accept at least single transferable, and
     *         <code>false</code> otherwise.
     */
    public boolean canAcceptFlavors(DataFlavor[] flavorDescriptions)
    {
        // Returns true on the first offered flavor equal to a supported one; an empty offer
        // returns false.
        DataFlavor[] localFlavors = sSupportedFlavors;
        for( int i = 0; i < flavorDescriptions.length; i++ )
        {
            for( int j = 0; j < localFlavors.length; j++ )
            {
                if( flavorDescriptions[i].equals(localFlavors[j]) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    // ToMultiItemPicker implementation
    public boolean isSelectableItemPresent()
    {
        // Counts grid rows, not selected ones, so any row at all makes something selectable.
        return m_grid.getRowCount() != 0;
    }

    public boolean isItemSelected()
    {
        return m_grid.getGridSelection().isSomethingSelected();
    }

    public void deselectAll()
    {
        m_grid.getGridSelection().deselectAll();
    }

    public boolean addSelectedItems(Transferable[] items)
    {
        // Only the first transferable is inserted; this picker's own getters build one-element
        // arrays whose single element holds every transferred row.
        return insertItems(items[0]);
    }

    public void removeSelectedItems()
    {
        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
        GridSelection selection = m_grid.getGridSelection();
        int[] selectedRows = selection.getSelectedRows();

        // A null or empty selection removes nothing.
        int selectedRowCount = selectedRows == null? 0 : selectedRows.length;
        if( selectedRowCount == 0 )
            return;

        // Removing a row shifts every later row up by one, so pending indices above it are
        // decremented: a selection {2, 5} removes row 2, turns 5 into 4, then removes row 4, which
        // was originally row 5.
        for( int i = 0; i < selectedRowCount; i++ )
        {
            int currIndex = selectedRows[i];
            source.removeRows(currIndex, 1);

            /* If there were any subsequent rows,
             * that were selected then they get
             * adjusted back
             */
            for( int j = i + 1; j < selectedRowCount; j++ )
            {
                // Indices below the removed row keep their value because those rows did not move.
                if( selectedRows[j] > currIndex )
                {
                    selectedRows[j]--;
                }
            }
        }
    }

    public void removeAllSelectableItems()
    {
        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
        int totalCount = source.getRowCount();
        // Drops every row in one call; an empty source passes a count of zero.
        source.removeRows(0, totalCount);
    }

    public Transferable[] getSelectedItems()
    {
        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
        GridSelection selection = m_grid.getGridSelection();
        int[] selectedRows = selection.getSelectedRows();

        int selectedRowCount = selectedRows == null? 0 : selectedRows.length;


        // No selection yields null rather than an empty array.
        if( selectedRowCount == 0 )
            return null;

        // We must judge the number of selected columns
        int newColumnCount = m_grid.getColumnCount();

        // The copy has the grid's column count and exactly one row per selected row.
        OisuhSetPatchesGridDataSource destination =
            new OisuhSetPatchesGridDataSource(null, newColumnCount,
                                         selectedRowCount);

        int destRow = 0;
        for( int row = 0; row < selectedRowCount; row++ )
        {
            // Selected rows are packed from row 0 of the copy in selection order, so a selection
            // {1, 4} becomes rows 0 and 1.
            destination.setData(row, source.getData(selectedRows[row]));
        }

        OisurPatchSetGridTransfer[] transfer = new OisurPatchSetGridTransfer[1];
        // Everything travels as one transferable holding the whole copied data source.
        transfer[0] = new OisurPatchSetGridTransfer(destination);
        return transfer;
    }

    public Transferable[] getAllSelectableItems()
    {
        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
        int rows = source.getRowCount();
        // Unlike getSelectedItems, the copy takes its column count from the source and includes
        // every row regardless of selection.
        int columns = source.getColumnCount();

        OisuhSetPatchesGridDataSource destination =
            new OisuhSetPatchesGridDataSource(null, columns, rows);

        for( int currRow = 0; currRow < rows; currRow++ )
        {
            destination.setData(currRow, source.getData(currRow));
        }

        OisurPatchSetGridTransfer[] transfer = new OisurPatchSetGridTransfer[1];
        transfer[0] = new OisurPatchSetGridTransfer(destination);
        return transfer;
    }

    public DataFlavor[] getSupportedDataFlavors()
    {
        return sSupportedFlavors;
    }

    public Component getComponent()
    {
        // A supplied display component takes precedence over the table as what the shuttle shows.
        if( m_display != null )
        {
            return m_display;
        }
        return m_table;
    }

    public void addActionListener(ActionListener l)
    {
        // Grid mouse and key listening begins only here, which is what makes the double-click path
        // in mouseClicked reachable.
        m_table.getGrid().addMouseListener(this);
        m_table.getGrid().addKeyListener(this);
        m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
    }

    public void removeActionListener(ActionListener l)
    {
        // The grid listeners stay attached; once the chain is empty mouseClicked finds it null and
        // fires nothing.
        m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
    }

    public void mouseClicked(MouseEvent e)
    {
        // Clicks with no selected row never fire an action.
        if( !isItemSelected() )
        {
            return;
        }

        // Only a click count of exactly two fires, so a triple-click with count 3 is ignored; the
        // action command is null.
        if( e.getClickCount() == 2 && m_actionListener != null )
        {
            m_actionListener.actionPerformed(new ActionEvent(this,
                                                             ActionEvent.ACTION_PERFORMED,
                                                             null));
        }
    }

    public void mousePressed(MouseEvent e)
    {
    };

    public void mouseReleased(MouseEvent e)
    {
    };

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public Object[] getSelectedObjects()
    {
        // Gives the same one-element transfer array, or null, that getSelectedItems returns.
        return getSelectedItems();
    }

    public void addItemListener(ItemListener listener)
    {
        // Row selection forwarding starts only once an item listener is added.
        m_table.addRowSelectListener(this);
        m_itemListener = AWTEventMulticaster.add(m_itemListener, listener);
    }

    public void removeItemListener(ItemListener listener)
    {
        m_itemListener = AWTEventMulticaster.remove(m_itemListener, listener);
    }

    public void rowSelecting(TableEvent e)
    {
    }

    public void rowSelected(TableEvent e)
    {
        if( m_itemListener == null )
        {
            return;
        }
        // The event carries no item, so listeners must ask getSelections which rows are now
        // selected.
        m_itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                                      null, ItemEvent.SELECTED));
    };

    public void rowDeselecting(TableEvent e)
    {
    }

    public void rowDeselected(TableEvent e)
    {
        if( m_itemListener == null )
        {
            return;
        }
        // Deselection is reported the same way, with a null item and the DESELECTED state.
        m_itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                                      null, ItemEvent.DESELECTED));
    }

    /**
     * Insert items in transferable into a grid data source.
     */
    private boolean insertItems(Transferable items)
    {
        // A null transferable counts as a successful insert of nothing.
        if( items == null )
        {
            return true;
        }

        /* Check the compatibility of the data flavors.*/
        if( !checkFlavorCompatibility(items) )
        {
            // Incompatible flavors fail before the grid's data source is touched.
            return false;
        }

        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();

        int addingAdjustment = 0;

        try
        {
            // The transferred object is cast to the patch-set data source; a flavor mismatch
            // surfaces as UnsupportedFlavorException and returns false below.
            OisuhSetPatchesGridDataSource foreign =
                (OisuhSetPatchesGridDataSource) items.getTransferData(OisurPatchSetGridTransfer.dataSourceFlavor);
            int newRows = foreign.getRowCount();

            if( items.isDataFlavorSupported(OisurPatchSetGridTransfer.dataSourceFlavor) )
            {
                // Append the new rows after the existing ones
                int insertAt = source.getRowCount();
                // New rows are written from the current row count onward: with 3 existing rows, 2
                // incoming rows land at indices 3 and 4.
                for( int row = 0; row < newRows; row++ )
                {
                    source.setData(insertAt++, foreign.getData(row));
                }
            }

            return true;
        }
        catch( UnsupportedFlavorException uf )
        {
            // Ignore
            return false;
        }
        catch( IOException ioe )
        {
            // Ignore
            return false;
        }
    }

    /**
     * Check the compatability between flavors.
     */
    private boolean checkFlavorCompatibility(Transferable items)
    {
        // A null transferable is treated as incompatible here, while insertItems returns true for
        // null before calling this.
        if( items == null )
            return false;
        Transferable current = items;
        if( current != null ) // check the flavor if known
        {
            // Compatibility means at least one offered flavor matches, as decided by
            // canAcceptFlavors.
            if( !canAcceptFlavors(current.getTransferDataFlavors()) )
                return false;
        }
        return true;
    }

    private int[] getSelectedRows()
    {
        OisuhSetPatchesGridDataSource source =
            (OisuhSetPatchesGridDataSource) m_grid.getDataSource();
        GridSelection selection = m_grid.getGridSelection();
        Cell[] selectedCells = selection.getSelectedCells();

        // No selected cells gives null.
        if( selectedCells == null )
            return null;

        /* Only the row of the first selected cell is used */
        int[] selectedRows = new int[1];
        // Only the first selected cell's row is kept, so the result has one element even when
        // several cells are selected.
        selectedRows[0] = selectedCells[0].row;

        return selectedRows;
    }
}
