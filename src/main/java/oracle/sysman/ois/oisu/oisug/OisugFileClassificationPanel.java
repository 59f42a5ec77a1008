/*
 * A shared frame for pages that classify a group's files. A subclass creates its labels, calls
 * initControls to lay out the grid and the shuttle, then fills m_fileDataSource and calls
 * initData. Row events from the grid reach the subclass's abstract row methods as GridEvents, and
 * shuttle moves reach it through ShuttleListener. setEnabled uses the shuttle, so initControls
 * must have run first.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.OneDDataSource;
import oracle.ewt.grid.GridEvent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.shuttle.ListPicker;
import oracle.ewt.shuttle.Shuttle;
import oracle.ewt.shuttle.ShuttleListener;
import oracle.ewt.table.TableEvent;
import oracle.ewt.table.TableRowSelectListener;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurSpreadTable;

/**
 * Base of the pages classifying the files of a group (by language): the
 * text, the grid of the files (which are classified, source) and below it a
 * shuttle between what the group offers and what the selected files have.
 * The subclass makes the labels and lists (initControls), fills the grid
 * (initData) and hears the shuttle and the rows of the grid.
 */
public abstract class OisugFileClassificationPanel extends EwtContainer implements ShuttleListener
{
  protected Frame m_oFrame;
  protected OiscsInstallComponent m_oComponent;
  /**
   * This class never sets these two fields; they hold whatever group and files the subclass
   * assigns.
   */
  protected OiscsFileGroup m_oFileGroup;
  protected OiscuUniqueVector m_oFiles;

  protected MultiLineLabel m_labelNameText;
  protected LWLabel m_labelLHSShuttle;
  protected LWLabel m_labelRHSShuttle;
  /**
   * Both lists allow multiple selection, so several values can be shuttled at once.
   */
  protected LWList m_listLHSShuttle = new LWList(6, true);
  protected LWList m_listRHSShuttle = new LWList(6, true);
  protected OisurSpreadTable m_filesList = new OisurSpreadTable();
  protected OisugFilesClassfnDataSource m_fileDataSource;
  /** Widths of the columns: platforms set (hidden), languages set, source. */
  protected int[] m_aiColSize = {0, 90, 320};
  protected Shuttle m_oShuttle;

  public OisugFileClassificationPanel(Frame f, OiscsInstallComponent oComponent)
  {
    m_oFrame = f;
    m_oComponent = oComponent;
  }

  /** Lays out the text, the grid and the shuttle (the subclass made the labels first). */
  protected void initControls()
  {
    // removeAll lets initControls run again, replacing the earlier grid placement and shuttle.
    removeAll();
    setLayout(new BorderLayout(5, 5));
    if (m_labelNameText != null)
      add("North", m_labelNameText);
    add("Center", m_filesList);

    m_oShuttle = new Shuttle();
    m_oShuttle.setFromPicker(new ListPicker(m_listLHSShuttle));
    m_oShuttle.setToPicker(new ListPicker(m_listRHSShuttle));
    if (m_labelLHSShuttle != null)
      m_oShuttle.setFromHeader(m_labelLHSShuttle);
    if (m_labelRHSShuttle != null)
      m_oShuttle.setToHeader(m_labelRHSShuttle);
    m_oShuttle.addShuttleListener(this);
    add("South", m_oShuttle);

    // Turns the table's row events into the GridEvent form the abstract methods take.
    m_filesList.addRowSelectListener(new TableRowSelectListener()
    {
      public void rowSelecting(TableEvent e)
      {
        OisugFileClassificationPanel.this.rowSelecting(toGridEvent(e));
      }

      public void rowSelected(TableEvent e)
      {
        OisugFileClassificationPanel.this.rowSelected(toGridEvent(e));
      }

      public void rowDeselecting(TableEvent e)
      {
        OisugFileClassificationPanel.this.rowDeselecting(toGridEvent(e));
      }

      public void rowDeselected(TableEvent e)
      {
        OisugFileClassificationPanel.this.rowDeselected(toGridEvent(e));
      }
    });
  }

  private GridEvent toGridEvent(TableEvent e)
  {
    // Every converted event carries FOCUS_CELL_CHANGED, whatever the table event was, with the
    // table event's column and row; subclasses tell the four cases apart only by which method is
    // called.
    return new GridEvent(m_filesList.getGrid(), GridEvent.FOCUS_CELL_CHANGED, e.getColumn(), e.getRow());
  }

  /** After the subclass filled the grid: the first file is selected. */
  protected void initData()
  {
    // With no rows nothing is selected; validate lays out the panel in either case.
    if (m_fileDataSource != null && m_fileDataSource.getRowCount() > 0)
      m_filesList.getGrid().changeSelection(0, 1, false, false);
    validate();
  }

  /** Titles of the grid's columns. */
  protected OneDDataSource getColumnHeaderDataSource()
  {
    // Three titles in the same order as m_aiColSize, so the first is the platforms column, whose
    // width is 0.
    return new ArrayOneDDataSource(new String[] {OisruUIResourceLoader.getString("S_FILE_PLATFORMS_SET"),
                                                 OisruUIResourceLoader.getString("S_FILE_LANGUAGES_SET"),
                                                 OisruUIResourceLoader.getString("S_FILE_SOURCE")});
  }

  public void setEnabled(boolean b)
  {
    super.setEnabled(b);
    m_filesList.setEnabled(b);
    m_oShuttle.setEnabled(b);
  }

  public abstract void rowSelecting(GridEvent e);

  public abstract void rowSelected(GridEvent e);

  public abstract void rowDeselecting(GridEvent e);

  public abstract void rowDeselected(GridEvent e);

  /** True when the classification is complete. */
  public abstract boolean validateFields();
}
