package oracle.sysman.ois.oisu.oisur;

import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.dataSource.OneDDataSourceEvent;
import oracle.ewt.dataSource.OneDDataSourceListener;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;
import oracle.sysman.oiv.oivu.OivuList;

/**
 * List whose entries mirror a OneDDataSource: each data item's display name becomes one entry, and
 * data source add, remove and invalidate events keep the entries in step.
 */
public class OisurLWList
  extends OivuList
  implements OneDDataSourceListener
  {
  //  Data members.
  private OneDDataSource listDataSource;

  public OisurLWList()
    {
    // The null argument resolves to the OneDDataSource constructor, because an int parameter
    // cannot take null.
    this(null);
    }

  public OisurLWList(final int nRows)
    {
    this(null,nRows);
    }

  public OisurLWList(final int nRows,final boolean bMulti)
    {
    this(null,nRows,bMulti);
    }

  /**
   * Items in the data source must implement OiscfIVisible, or the cast in the update methods
   * fails.
   */
  public OisurLWList(OneDDataSource ds)
    {
    listDataSource = ds;
    if( listDataSource != null )
      {
      //  Attach as a listener to the datasource.
      listDataSource.addDataSourceListener(this);

      //  Construct an event of type invalidate (2003) to force an update of the list.
      OneDDataSourceEvent evt = new OneDDataSourceEvent(
          listDataSource,
          2003,
          0,
          listDataSource.getItemCount());

      //  Update list.
      invalidateItems(evt);
      }
    }

  public OisurLWList(OneDDataSource ds, final int rows)
    {
    super(rows);
    listDataSource = ds;
    if( listDataSource != null )
      {
      //  Attach as a listener to the datasource.
      listDataSource.addDataSourceListener(this);

      //  Construct an event of type invalidate (2003) to force an update of the list.
      OneDDataSourceEvent evt = new OneDDataSourceEvent(
          listDataSource,
          2003,
          0,
          listDataSource.getItemCount());

      //  Update list.
      invalidateItems(evt);
      }
    }

  public OisurLWList(OneDDataSource ds, final int rows, final boolean multiSelect)
    {
    super(rows, multiSelect);
    listDataSource = ds;
    if( listDataSource != null )
      {
      //  Attach as a listener to the datasource.
      listDataSource.addDataSourceListener(this);

      //  Construct an event of type invalidate (2003) to force an update of the list.
      OneDDataSourceEvent evt =
        new OneDDataSourceEvent(listDataSource, 2003,
                0, listDataSource.getItemCount());

      //  Update list.
      invalidateItems(evt);
      }
    }

  public void deselectAll()
  {
    // The count is read once, before the loop.
    int size = getItemCount();
    for (int i = 0; i<size; i++) {
      deselect(i);
    }
  }

  public void selectAll()
  {
    int size = getItemCount();
    for (int i = 0; i<size; i++) {
      select(i);
    }
  }

  //  Data source methods.
  public OneDDataSource getListDataSource()
    {
    return listDataSource;
    }

  /**
   * Passing null leaves the list empty and detached from any source.
   */
  public void setListDataSource(OneDDataSource ds)
    {
    //  If we're already associated with a listsource, then detach.
    if( listDataSource != null)
      {
      // Detach and clear first, so the old source's events no longer change this list and the new
      // source's entries are not mixed with the old ones.
      listDataSource.removeDataSourceListener(this);
      removeAll();
      }

    //  Cache reference to list datasource.
    listDataSource = ds;

    if( listDataSource != null )
      {
      //  Attach as a listener to the datasource.
      listDataSource.addDataSourceListener(this);

      //  Construct an event of type invalidate (2003) to force an update of the list.
      OneDDataSourceEvent evt = new OneDDataSourceEvent(
          listDataSource,
          2003,
          0,
          listDataSource.getItemCount());

      //  Update list.
      invalidateItems(evt);
      }
    }

  //  OneDDataSourceListener methods
  public void itemsAdded(OneDDataSourceEvent e)
    {
    String s;
    int startIndex;
    int count;
    int i;

    //  2001: items added
    if( e.getID() == OneDDataSourceEvent.ITEMS_ADDED )
      {
      startIndex = e.getStartIndex();
      count = e.getItemCount();
      // Each added item's display name is inserted at its data source index, in event order.
      for( i = 0; i < count; ++ i )
        {
        s = ((OiscfIVisible) listDataSource.getData(startIndex + i)).getDisplayName();
        add(s, startIndex + i);
        }
      }
    }

  public void itemsRemoved(OneDDataSourceEvent e)
    {
    int startIndex;
    int count;
    int i;

    //  2002: items removed
    if( e.getID() == OneDDataSourceEvent.ITEMS_REMOVED )
      {
      startIndex = e.getStartIndex();
      count = e.getItemCount();
      // Always removes at startIndex, because each removal shifts later entries down. For example,
      // start 2 and count 3 removes the original entries 2, 3 and 4.
      for( i = 0; i < count; ++ i )
        {
        remove(startIndex);
        }
      }
    }

  public void invalidateItems(OneDDataSourceEvent e)
    {
    String s;
    int startIndex;
    int count;
    int i;

    //  2003: items invalidated
    if( e.getID() == 2003 )
      {
      startIndex = e.getStartIndex();
      count = e.getItemCount();
      for( i = 0; i < count; ++ i )
        {
        // An entry is removed only if the list already reaches this position, so invalidating past
        // the end just appends.
        if( getItemCount() > (startIndex + i))
          {
          remove(startIndex + i);
          }

        s  = ((OiscfIVisible) listDataSource.getData(startIndex + i)).getDisplayName();
        add(s, startIndex + i);
        }
      }
    }

  protected void processMouseEvent(MouseEvent e) {
    // Repaints stay frozen until the end of the method, while the selection is adjusted.
    freezeRepaints();
    // Take the selection before the superclass handles the press, so the old and new selections
    // can be compared.
    int itemsOld[] = getSelectedIndexes();
    super.processMouseEvent(e);
    int itemsNew[];
    int id = e.getID();

    //
    // On a plain mouse press in multiple selection mode, the selection of the
    // previously selected items is adjusted and item events are generated here.
    //
    if(id == MouseEvent.MOUSE_PRESSED && isMultipleMode() && !e.isControlDown()) {
      itemsNew = getSelectedIndexes();

      ItemEvent newEvent = null;

      int i=0, j=0;

      // Some items are newly selected since last mouse click
      if(itemsNew.length>itemsOld.length) {
        for(j=0; j<itemsOld.length; j++) {
          String delItem = getItem(itemsOld[j]);
          deselect(itemsOld[j]);
          newEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                   delItem, ItemEvent.DESELECTED);
          processEvent(newEvent);
        }
      }
      else {
        // Otherwise, flip the state of each previously selected item and report it
        for(i=0; i<itemsOld.length; i++) {
          newEvent = null;
          for(j=0; j<itemsNew.length; j++) {
            if(itemsOld[i] == itemsNew[j]) {
              String delItem = getItem(itemsOld[i]);
              deselect(itemsOld[i]);
              newEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, delItem,
                                       ItemEvent.DESELECTED);
              break;
            }
          }
          // j equals itemsNew.length only when the inner loop found no match, meaning the press
          // deselected this item. It is then selected again and reported as SELECTED.
          if(j == itemsNew.length) {
            String delItem = getItem(itemsOld[i]);
            select(itemsOld[i]);
            newEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, delItem,
                                     ItemEvent.SELECTED);
          }
          if(newEvent!=null) processEvent(newEvent);
        }
      }
    }
    unfreezeRepaints();
  }
}
