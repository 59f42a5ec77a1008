package oracle.sysman.ois.oisu.oisug;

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
import java.io.IOException;

import oracle.ewt.shuttle.ToMultiItemPicker;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurLWList;

/**
 * picker to be passed to a shuttle.
 */
public class OisugFilesPicker
    implements ToMultiItemPicker, ItemListener, ActionListener, KeyListener
{
  private OisurLWList m_list;
  private Component    m_display;
  private ItemListener m_itemListener;
  private ActionListener m_actionListener;
  /**
   * The one flavor is shared with OisugFilesTransfer, so transfers built here are accepted back.
   */
  private static final DataFlavor sSupportedFlavors[] =
  { OisugFilesTransfer.dataSourceFlavor};

  /**
   * construct from an OisurLWList which is presumed to be populated
   * elsewhere
   */
  public OisugFilesPicker(OisurLWList list)
  {
    this(list, null);
  }

  /**
   * construct given a component to display, which is usually a label,
   * whose label is set to the item selected in the list
   */
  public OisugFilesPicker(OisurLWList list, Component display)
  {
    m_list = list;
    m_display = display;
    // listen to changes in the list
    m_list = list;
    // The picker listens to the list so it can re-fire events with itself as the source.
    m_list.addItemListener(this);
    m_list.addActionListener(this);
    m_list.addKeyListener(this);
  }

  public boolean isReorderable()
  {
    return false;
  }

  public boolean isSelectionUpwardlyMobile()
  {
    return false;
  }

  public boolean isSelectionDownwardlyMobile()
  {
    return false;
  }

  public void moveSelectionUp()
  {
  }

  public void moveSelectionDown()
  {
  }

  /** return true if the list can accept any of the flavors */
  public boolean canAcceptFlavors(DataFlavor flavors[])
  {
    DataFlavor localFlavors[] = sSupportedFlavors;
    // One matching flavor is enough. flavors must not be null.
    for (int i = 0; i < flavors.length; i++)
    {
      for (int j = 0; j < localFlavors.length; j++)
      {
        if (flavors[i].equals(localFlavors[j]))
        {
          return true;
        }
      }
    }

    return false;
  }

  /** return true if a selectable item is present in the list */
  public boolean isSelectableItemPresent()
  {
    return m_list != null && m_list.getItemCount() != 0;
  }

  /** return true if an item is selected */
  public boolean isItemSelected()
  {
    int selns[] = m_list.getSelectedIndexes();
    if (selns != null)
    {
      return selns.length != 0;
    }
    else
    {
      return false;
    }
  }

  /** deselect all items */
  public void deselectAll()
  {
    m_list.deselectAll();
  }

  /** add the set of items to the list */
  public boolean addSelectedItems(Transferable items[])
  {
    // Only the first transferable is inserted. getSelectedItems and getAllSelectableItems pack
    // every row into one transfer. items must not be empty.
    return insertItems(items[0]);
  }

  /** remove the set of items from the list */
  public void removeSelectedItems()
  {
    OisugFilesDataSource dataSrc = (OisugFilesDataSource) m_list.getListDataSource();
    int selnIndices[] = m_list.getSelectedIndexes();
    // A null selection counts as empty.
    int n = selnIndices == null ? 0 : selnIndices.length;
    if (n == 0)
    {
      return;
    }
    dataSrc.removeFiles(selnIndices);
  }

  /** remove all selectable items from the list */
  public void removeAllSelectableItems()
  {
    OisugFilesDataSource dataSrc = (OisugFilesDataSource) m_list.getListDataSource();
    int itemCount = dataSrc.getItemCount();
    dataSrc.removeFiles(0, itemCount);
  }

  /** get an array of selected items in the list */
  public Transferable[] getSelectedItems()
  {
    OisugFilesDataSource dataSrc = (OisugFilesDataSource) m_list.getListDataSource();
    int selnIndices[] = m_list.getSelectedIndexes();
    int n = selnIndices == null ? 0 : selnIndices.length;
    if (n == 0)
    {
      // Returns null, not an empty array, when nothing is selected.
      return null;
    }
    // get the data source instance associated with the file list.
    // We will copy all the selected elements of the corresponding
    // data source to new data source object, and return an array
    // of the transferable of the flavor of the data source.

    OisugFilesDataSource copies = new OisugFilesDataSource(new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile"));// the copies
    // Copies are stored at 0 to n-1 in the order of the selection.
    for (int i = 0, destItem = 0; i < n; i++)
    {
      copies.setData(i, dataSrc.getData(selnIndices[i]));
    }

    // One transfer wraps the whole copied data source.
    OisugFilesTransfer a[] = new OisugFilesTransfer[1];
    a[0] = new OisugFilesTransfer(copies);
    return a;
  }

  /** get an array of all selectable items in the list */
  public Transferable[] getAllSelectableItems()
  {
    OisugFilesDataSource dataSrc = (OisugFilesDataSource) m_list.getListDataSource();
    int nItems = dataSrc.getItemCount();
    OisugFilesDataSource copies = new OisugFilesDataSource(new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsFile"));
    for (int currItem = 0; currItem < nItems; currItem++)
    {
      copies.setData(currItem, dataSrc.getData(currItem));
    }
    OisugFilesTransfer a[] = new OisugFilesTransfer[1];
    a[0] = new OisugFilesTransfer(copies);
    return a;
  }

  /** return the array of supported flavors */
  public DataFlavor[] getSupportedDataFlavors()
  {
    return sSupportedFlavors;
  }

  /** get component to display */
  public Component getComponent()
  {
    if (m_display != null)
    {
      return m_display;
    }
    else
    {
      return m_list;
    }
  }

  /** get objects - for ToPicker */
  public Object[] getSelectedObjects()
  {
    return getSelectedItems();
  }

  /** add an action listener */
  public void addActionListener(ActionListener listener)
  {
    m_actionListener = AWTEventMulticaster.add(m_actionListener, listener);
  }

  /** remove an action listener */
  public void removeActionListener(ActionListener listener)
  {
    m_actionListener = AWTEventMulticaster.remove(m_actionListener, listener);
    // Removing the last action listener also drops the key listener, because Enter is reported as
    // an action.
    if (m_actionListener == null)
    {
      m_list.removeActionListener(this);
      m_list.removeKeyListener(this);
    }
  }

  /** add an item listener */
  public void addItemListener(ItemListener listener)
  {
    m_itemListener = AWTEventMulticaster.add(m_itemListener, listener);
  }

  /** remove an item listener */
  public void removeItemListener(ItemListener listener)
  {
    m_itemListener = AWTEventMulticaster.remove(m_itemListener, listener);
    if (m_itemListener == null)
    {
      m_list.removeItemListener(this);
    }
  }

  public void itemStateChanged(ItemEvent event)
  {
    ItemEvent je = new ItemEvent(this, event.getID(), event.getItem(), event.getStateChange());
    // This has no null check, so an item listener must be registered before the list fires.
    m_itemListener.itemStateChanged(je);
  }

  public void actionPerformed(ActionEvent e)
  {
    ActionEvent ae = new ActionEvent(this, e.getID(), e.getActionCommand(), e.getModifiers());
    m_actionListener.actionPerformed(ae);
  }

  public void keyPressed(KeyEvent e)
  {
    // Enter is forwarded as ACTION_PERFORMED with a null command. An action listener must be
    // registered.
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

    }
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  //============================================================================
  // PRIVATE

  /**
   * append the items from a transferable to the end of the list
   * @param trans the transferable containing the list of items to be inserted
   * @return
   *  false if there was a problem inserting the items, true otherwise.
   */
  private boolean insertItems(Transferable trans)
  {
    // A null transferable means nothing to insert and counts as success.
    int n = trans == null ? 0 : 1;
    if (n == 0)
    {
      return true;
    }
    // ok check the compatibility of the flavors to be inserted with this
    if (!checkFlavorCompatibility(trans))
    {
      return false;
    }
    OisugFilesDataSource srcDS = (OisugFilesDataSource) m_list.getListDataSource();

    int addingAdjustment = 0;

    // for a files data source instance do...
    try
    {
      OisugFilesDataSource filesDS = (OisugFilesDataSource) trans.getTransferData(OisugFilesTransfer.dataSourceFlavor);
      int newRows = filesDS.getItemCount();
      if (trans.isDataFlavorSupported(OisugFilesTransfer.dataSourceFlavor))
      {
        // get the inserting position of the new component
        int insertAt = srcDS.getItemCount();
        // New rows are appended after the existing items, in the order of the transfer.
        for (int row = 0; row < newRows; row++)
        {
          srcDS.setData(insertAt++, filesDS.getData(row));
        }
      }
    }
    catch (UnsupportedFlavorException e)
    {
      // Either exception reports failure to the shuttle.
      return false;
    }
    catch (IOException e)
    {
      return false;
    }
    return true;
  }

  private boolean checkFlavorCompatibility(Transferable trans)
  {
    if (trans == null)
    {
      return false;
    }

    Transferable currTrans = trans;
    if (currTrans != null)
    {
      // The transferable is accepted if any of its flavors matches.
      if (!canAcceptFlavors(currTrans.getTransferDataFlavors()))
      {
        return false;
      }
    }
    return true;
  }
}
