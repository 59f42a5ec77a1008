/*
 * Serves the file rows of one file group to a grid as a two-dimensional data source that ignores
 * edits. The constructor turns the given OiscuUniqueVector into a Vector of OisugFileData rows
 * through OisugFilesDataProcessor. getData maps each of seven columns to one getter on a row.
 * getDataArray and setDataArray hand the rows out as an array and take them back, and getRowCount
 * keeps the inherited m_nRows equal to the vector size. removeFiles removes the underlying files
 * from the group, drops only the rows whose files all went, and reports each dropped row to
 * listeners as a rowsRemoved event.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.Frame;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.dataSource.TwoDDataSourceEvent;
import oracle.ewt.dataSource.TwoDDataSourceListener;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;

class OisugFilesGridDataSource extends OisurTwoDDataSource
{
  /**
   * Group that removeFiles removes files from; no other method reads it.
   */
  private OiscsFileGroup m_oGroup;
  /**
   * Source file set; when it is null the grid stays empty and removeFiles returns at once.
   */
  private OiscuUniqueVector m_oFiles;

  /**
   * One OisugFileData per row in display order; it stays null when no files are given, which
   * getRowCount and getDataArray treat as zero rows.
   */
  private Vector m_oFileData;

  public OisugFilesGridDataSource(Frame frame, OiscsFileGroup oGroup, OiscuUniqueVector oFiles, boolean editable)
  {
    super(frame, COLUMN_COUNT);
    m_oGroup = oGroup;
    m_oFiles = oFiles;
    if (oFiles == null)
    {
      //
      // no files given: the grid starts empty
      //
      return;
    }

    m_oFileData = OisugFilesDataProcessor.processFiles(m_oFiles);
    m_nRows = m_oFileData.size();
    // Comparators are installed only when there is data, because the null-files path has already
    // returned.
    setColumnComparators();
  }

  public int getRowCount()
  {
    if (m_oFileData == null)
    {
      m_nRows = 0;
    }
    else
    {
      // m_nRows is refreshed from the vector on each call, so rows dropped by removeFiles show up
      // before the superclass answers.
      m_nRows = m_oFileData.size();
    }
    return super.getRowCount();
  }

  protected void setDataArray(Object[] obj)
  {
    // Rebuilds the vector in place from the first m_nRows entries of obj, so obj must hold at
    // least that many OisugFileData elements and m_oFileData must be non-null.
    m_oFileData.removeAllElements();
    for (int i = 0; i < m_nRows; i++)
      m_oFileData.addElement((OisugFileData) obj[i]);
  }
  public void selectionGained(ChoiceInputHandler choiceInputHandler, int i, int j)
  {
  }

  protected Object[] getDataArray()
  {
    if (m_oFileData == null)
    {
      // With no rows, an empty array is returned instead of null.
      return new OisugFileData[0];
    }
    OisugFileData[] arFileData = new OisugFileData[m_oFileData.size()];
    // The returned array is separate from the vector, so reordering it changes nothing until
    // setDataArray copies it back.
    m_oFileData.copyInto(arFileData);
    return arFileData;
  }

  private void setColumnComparators()
  {
    // All seven columns use the inherited default comparator.
    super.setColumnComparator(SOURCE_COLUMN, getDefaultComparator());
    super.setColumnComparator(FILTER_COLUMN, getDefaultComparator());
    super.setColumnComparator(RECURSE_COLUMN, getDefaultComparator());
    super.setColumnComparator(DESTINATION_COLUMN, getDefaultComparator());
    super.setColumnComparator(STAGE_LOC_COLUMN, getDefaultComparator());
    super.setColumnComparator(PLATFORMS_COLUMN, getDefaultComparator());
    super.setColumnComparator(LANGAUGES_COLUMN, getDefaultComparator());
  }

  public Object getData(int nColumn, int nRow)
  {
    //
    // For nColumn -1 the row's OisugFileData itself is returned.
    //
    Object data;
    // Column -1 skips both range checks, so the caller must pass a valid row in that case.
    if (nColumn != -1)
    {
      // A row outside the vector yields null before any column check; for example, nRow 5 with 5
      // rows returns null.
      if (nRow < 0 || nRow >= m_oFileData.size())
      {
        return null;
      }
      if (nColumn >= getColumnCount() || nRow >= getRowCount())
      {
        throw new IllegalArgumentException();
      }
    }

    data = null;
    OisugFileData  oFile = (OisugFileData)m_oFileData.elementAt(nRow);
    if (nColumn == SOURCE_COLUMN)
    {
      data = oFile.getSource();
    }
    else if (nColumn == DESTINATION_COLUMN)
    {
      data = oFile.getDestinations();
    }
    else if (nColumn == STAGE_LOC_COLUMN)
    {
      data = oFile.getStageLocation();
    }
    else if (nColumn == PLATFORMS_COLUMN)
    {
      data = oFile.getPlatforms();
    }
    else if (nColumn == LANGAUGES_COLUMN)
    {
      data = oFile.getLanguages();
    }
    else if (nColumn == FILTER_COLUMN)
    {
      data = oFile.getFilters();
    }
    else if (nColumn == RECURSE_COLUMN)
    {
      data = oFile.getRecurse();
    }
    else
    {
      // Column -1, and any column that matches none of the cases above, returns the whole row
      // object.
      data = oFile;
    }
    return data;
  }
  public void sendInvalidateRowsEvent(int nRowIdx)
  {
    Enumeration enumeration = m_oLstnrManager.getListeners();
    if (enumeration == null)
      return;
    // A single INVALIDATE_CELLS event for row nRowIdx goes to each listener's invalidateRows, and
    // the loop's update clause does the dispatch.
    TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.INVALIDATE_CELLS, 0, getColumnCount(), nRowIdx, 1);
    for (; enumeration.hasMoreElements(); ((TwoDDataSourceListener)enumeration.nextElement()).invalidateRows(event))
    {
    }
  }

  public void setData(int i, int j, Object obj)
  {
    // we don't allow modification of data
  }

  public void removeFiles(int selRows[], int iPlat, Locale lang) throws OiscuTextException
  {
    //
    // Removes the files associated with the selected rows.
    //
    if (selRows == null || selRows.length == 0)
    {
      return;
    }
    if (m_oFiles == null)
    {
      return;
    }
    int filesDeleted[] = new int[selRows.length];
    int iFilesDeleted = 0;

    boolean bCouldDelete = true;
    String errMsgs = "";

    Object objExpection = null;
    for (int i = 0; i < selRows.length; i++)
    {
      // Earlier removals shift the later rows up, so each selected index is reduced by the number
      // of rows removed so far, which requires selRows to be in ascending order. For example, with
      // selRows {1, 3}, row 1 is removed first and the old row 3 is then found at offset 2.
      if ((selRows[i] - iFilesDeleted) >= getRowCount())
      {
        //
        // selected row is beyond the remaining rows
        //
        break;
      }
      int offset = (selRows[i] - iFilesDeleted);
      OisugFileData  oFile = (OisugFileData)m_oFileData.elementAt(offset);
      Vector vFiles = oFile.getFiles();
      //
      // delete files associated with this offset. If all of them are deleted successfully then we
      // remove the row associated with the offset.
      //
      boolean bCouldDeleteFiles = true;
      // Every file of the row is tried even after one fails, so a row can lose some of its files
      // and still stay in the grid.
      for (int j = 0; j < vFiles.size(); j++)
      {
        try
        {
          m_oGroup.removeFile((OiscsFile)vFiles.elementAt(j), iPlat, lang);
        }
        catch (OiscuCantModifyObjectExcpn e)
        {
          bCouldDeleteFiles = false;
          errMsgs += e.getMessage();
          objExpection = e;
        }
        catch  (OiscuNoSuchObjectException e)
        {
          bCouldDeleteFiles = false;
          errMsgs += (e.getMessage() + "\n");
          OiscuDebug.log(e);
        }
      }
      // Only a row whose files were all removed leaves the vector and counts toward the shift; a
      // row that failed keeps its place, so later offsets stay correct.
      if (bCouldDeleteFiles)
      {
        m_oFileData.removeElementAt(offset);
        invalidateRows(offset, offset);
        iFilesDeleted++;
      }
      else
      {
        bCouldDelete = false;
      }
    }

    // Once every row has been processed, one OiscuTextException carries the collected messages of
    // all the failures.
    if (!bCouldDelete)
    {
      throw new OiscuTextException (new Exception(errMsgs));
    }
  }
  private void  invalidateRows(int startRow, int endRow)
  {
    Enumeration enumeration = m_oLstnrManager.getListeners();
    if (enumeration == null)
      return;
    // Each removal is reported as ROWS_REMOVED for one row starting at startRow.
    TwoDDataSourceEvent event = new TwoDDataSourceEvent(this, TwoDDataSourceEvent.ROWS_REMOVED, startRow, 1);
    for (; enumeration.hasMoreElements(); ((TwoDDataSourceListener)enumeration.nextElement()).rowsRemoved(event))
    {
    }
  }

  //
  // CONSTANTS
  //
  private static final int SOURCE_COLUMN = 0;
  private static final int FILTER_COLUMN = 1;
  private static final int RECURSE_COLUMN = 2;
  private static final int DESTINATION_COLUMN = 3;
  private static final int STAGE_LOC_COLUMN = 4;
  private static final int PLATFORMS_COLUMN = 5;
  private static final int LANGAUGES_COLUMN = 6;
  /**
   * COLUMN_COUNT is passed to the superclass constructor and bounds the column check in getData.
   */
  private static final int COLUMN_COUNT = 7;

}
