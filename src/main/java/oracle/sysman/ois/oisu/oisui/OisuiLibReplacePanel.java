/*
 * Upgrade page listing every library used by the chosen components for which the catalog holds a
 * later version, each row with a Replace tick. setObject stores the components and calls refresh,
 * which signals progress start and starts an OisuiLibraryParser given this panel. collectLibs
 * rebuilds m_vRows, and parsingOver reloads the table and signals progress end. m_vRows is the
 * state shared by the collection code, the table data source and getReplaceLibs.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuIProgressListener;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The library replace wizard's upgrade page: the libraries (action 0, query 1,
 * dialog 2) used by the components chosen for which the catalog has other
 * versions, each with the latest of those and a "replace" tick.
 * getReplaceLibs gives the ticked ones as old id to new id.
 */
public class OisuiLibReplacePanel extends EwtContainer
{
  /**
   * Table column indexes. They differ from the row array indexes (0 old id, 1 type, 2 newest id, 3
   * tick), so LIBRARY and CURRENT both read element 0.
   */
  private static final int LIBRARY = 0;
  private static final int TYPE = 1;
  private static final int CURRENT = 2;
  private static final int NEWEST = 3;
  private static final int REPLACE = 4;
  /**
   * Indexed by library type 0 to 2, matching the type loop in collectLibs.
   */
  private static final String[] TYPE_KEYS = {"S_LIB_TYPE_ACTION", "S_LIB_TYPE_QUERY", "S_LIB_TYPE_DIALOG"};

  private Frame m_oFrame;
  private OiscuIProgressListener m_oProgressListener;
  private OiscuUniqueVector m_uvComponents;
  /** Rows: {OiiiLibraryID old, Integer type, OiiiLibraryID newest, Boolean replace}. */
  private final Vector m_vRows = new Vector();
  private final LibDataSource m_oDS;
  private final SpreadTable m_oTable;

  public OisuiLibReplacePanel(Frame f)
  {
    m_oFrame = f;
    setLayout(new BorderLayout(5, 5));
    add("North", OisurUIWidgetFactory.getMultiLineLabel("S_LIB_UPGRADE_PAGE_TEXT"));
    m_oDS = new LibDataSource(f);
    String[] asTitles = {OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_LIBRARY"),
                         OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_TYPE"),
                         OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_CURRENT"),
                         OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_NEWEST"),
                         OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_REPLACE")};
    m_oTable = new SpreadTable(m_oDS, new ArrayOneDDataSource(asTitles), null);
    Grid grid = m_oTable.getGrid();
    grid.setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    // Only the Replace column gets an input handler that takes input; the other columns use the
    // null handler.
    grid.setColumnCellInputHandler(REPLACE, BooleanInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(LIBRARY, 160);
    add("Center", m_oTable);
  }

  public void setProgressListener(OiscuIProgressListener l)
  {
    m_oProgressListener = l;
  }

  /** The components whose libraries are offered; they are read again by refresh. */
  public void setObject(OiscuUniqueVector uvComponents)
  {
    m_uvComponents = uvComponents;
    refresh();
  }

  /** Collects the libraries on a thread (OisuiLibraryParser), the cursor busy meanwhile. */
  public void refresh()
  {
    if (m_oProgressListener != null)
      m_oProgressListener.progressStarting();
    new OisuiLibraryParser(this).start();
  }

  /** Reads the libraries of the components that have other versions in the catalog. */
  public synchronized void collectLibs()
  {
    Vector vRows = new Vector();
    Vector vSeen = new Vector();
    // With no components set, n is 0 and the table is cleared.
    int n = m_uvComponents == null ? 0 : m_uvComponents.size();
    for (int i = 0; i < n; i++)
    {
      OiscsInstallComponent oComp = (OiscsInstallComponent)m_uvComponents.elementAt(i);
      if (oComp.getFlowManager() == null)
        continue;
      for (int iType = 0; iType < 3; iType++)
      {
        Hashtable h = oComp.getFlowManager().getMultiLibsAvailable(iType);
        for (Enumeration e = h.keys(); e.hasMoreElements();)
        {
          OiiiLibraryID oOld = (OiiiLibraryID)e.nextElement();
          // This key drops duplicates of the same library reached through several components. For
          // example, type 0 with one id gives "0:" followed by that id's text.
          String sKey = iType + ":" + oOld;
          if (vSeen.contains(sKey))
            continue;
          OiiiLibraryID oNewest = newest(oOld, (Vector)h.get(oOld));
          if (oNewest == null)
            continue;
          // The key is marked only once a row is added. A library with no later version through
          // one component can still be listed through a later component that offers one.
          vSeen.addElement(sKey);
          // New rows start ticked.
          vRows.addElement(new Object[] {oOld, new Integer(iType), oNewest, Boolean.TRUE});
        }
      }
    }
    // Rows are gathered in a local vector and copied in only at the end, so m_vRows is cleared
    // just once the scan has finished.
    m_vRows.removeAllElements();
    for (int i = 0; i < vRows.size(); i++)
      m_vRows.addElement(vRows.elementAt(i));
  }

  /**
   * Returns the latest entry of vLibs that is later than oOld, skipping oOld itself. For example,
   * old 1.0 and list {1.0, 2.0, 1.5} give 2.0. A null or empty list, or no later entry, gives
   * null.
   */
  private static OiiiLibraryID newest(OiiiLibraryID oOld, Vector vLibs)
  {
    OiiiLibraryID oBest = null;
    for (int i = 0; vLibs != null && i < vLibs.size(); i++)
    {
      OiiiLibraryID o = (OiiiLibraryID)vLibs.elementAt(i);
      if (o.equals(oOld) || !o.getVersion().laterThan(oOld.getVersion()))
        continue;
      if (oBest == null || o.getVersion().laterThan(oBest.getVersion()))
        oBest = o;
    }
    return oBest;
  }

  /** Shows what collectLibs found and gives the cursor back. */
  public void parsingOver()
  {
    m_oDS.reload();
    if (m_oProgressListener != null)
      m_oProgressListener.progressOver();
  }

  /** All ticked replacements, old id to new id. */
  public Hashtable getReplaceLibs()
  {
    Hashtable h = new Hashtable();
    for (int iType = 0; iType < 3; iType++)
      h.putAll(getReplaceLibs(iType));
    return h;
  }

  /** The ticked replacements of one library type, old id to new id. */
  public Hashtable getReplaceLibs(int iLibType)
  {
    // Moves editing off every cell, so a tick still held in the cell editor reaches setData before
    // the rows are read.
    m_oTable.getGrid().editCellAt(-1, -1);
    Hashtable h = new Hashtable();
    for (int i = 0; i < m_vRows.size(); i++)
    {
      Object[] ao = (Object[])m_vRows.elementAt(i);
      if (((Integer)ao[1]).intValue() == iLibType && Boolean.TRUE.equals(ao[3]))
        h.put(ao[0], ao[2]);
    }
    return h;
  }

  private class LibDataSource extends OisurTwoDDataSource
  {
    LibDataSource(Frame f)
    {
      super(f, 5);
    }

    void reload()
    {
      // The row count comes from m_vRows. Until reload runs, the grid keeps the previous count.
      m_nRows = m_vRows.size();
      sendInvalidateRowsEvent();
    }

    public Object getData(int iColumn, int iRow)
    {
      // Guards against a row count larger than the vector, e.g. while rows are being rebuilt.
      if (iRow >= m_vRows.size())
        return null;
      Object[] ao = (Object[])m_vRows.elementAt(iRow);
      OiiiLibraryID oOld = (OiiiLibraryID)ao[0];
      switch (iColumn)
      {
        case LIBRARY:
          return oOld.getName();
        case TYPE:
          return OisruUIResourceLoader.getString(TYPE_KEYS[((Integer)ao[1]).intValue()]);
        case CURRENT:
          return oOld.getVersion().getVerString();
        case NEWEST:
          return ((OiiiLibraryID)ao[2]).getVersion().getVerString();
        default:
          return ao[3];
      }
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      if (iColumn != REPLACE || iRow >= m_vRows.size())
        return;
      ((Object[])m_vRows.elementAt(iRow))[3] = Boolean.valueOf(Boolean.TRUE.equals(oData)
                                                               || "true".equals(String.valueOf(oData)));
      _invalidateCell(iColumn, iRow);
    }
  }
}
