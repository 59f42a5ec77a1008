/*
 * Page listing the components whose libraries may be upgraded, each with a tick. The constructor
 * copies the eligible components into its own unique vector and sizes the parallel m_abSelected
 * array from it, so row i, component i and flag i always match. The data source reads and writes
 * the flags, and getSelectedComponents ends any open edit before returning the ticked components
 * in list order.
 */
package oracle.sysman.ois.oisu.oisui;

import java.awt.BorderLayout;
import java.awt.Frame;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.NullInputHandler;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.table.SpreadTable;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaComponentManager;
import oracle.sysman.ois.oisu.oisur.OisurTwoDDataSource;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

/**
 * The page choosing the components whose libraries are upgraded: the
 * components given (imported ones left out), each with a tick; the component
 * the wizard was started from is ticked.
 */
public class OisuiLibUpgradeCompSelectionPage extends EwtContainer
{
  private static final int SELECT = 0;
  private static final int NAME = 1;
  private static final int VERSION = 2;

  private OiscuUniqueVector m_uvComponents;
  private boolean[] m_abSelected;
  private MultiLineLabel m_lblDesc;
  private SpreadTable m_oTable;

  /**
   * @param oComponent the component ticked first (may be null)
   * @param uvComponents the components offered
   * @param bAllSelected whether all start ticked
   * @param bShowImported whether imported components are offered too
   */
  public OisuiLibUpgradeCompSelectionPage(Frame f, OiscsInstallComponent oComponent,
                                          OiscuUniqueVector uvComponents, boolean bAllSelected,
                                          OisuaComponentManager oCompMgr, boolean bShowImported,
                                          OisuiLibReplaceWizard oWizard)
  {
    // A unique vector limited by class name. Duplicates throw OiscuCannotAddException, which is
    // swallowed, so they are silently skipped before the flag array is sized.
    m_uvComponents = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
    for (int i = 0; uvComponents != null && i < uvComponents.size(); i++)
    {
      Object o = uvComponents.elementAt(i);
      // Entries that are not components are left out, as are imported components unless
      // bShowImported is set.
      if (!(o instanceof OiscsInstallComponent) || (((OiscsInstallComponent)o).isImported() && !bShowImported))
        continue;
      try
      {
        m_uvComponents.addElement(o);
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    m_abSelected = new boolean[m_uvComponents.size()];
    for (int i = 0; i < m_abSelected.length; i++)
      m_abSelected[i] = bAllSelected || m_uvComponents.elementAt(i) == oComponent;

    setLayout(new BorderLayout(5, 5));
    m_lblDesc = OisurUIWidgetFactory.getMultiLineLabel();
    add("North", m_lblDesc);
    String[] asTitles = {OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_SELECT"),
                         OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_COMPONENT"),
                         OisruUIResourceLoader.getString("S_LIB_UPGRADE_COL_VERSION")};
    m_oTable = new SpreadTable(new SelectionDataSource(f), new ArrayOneDDataSource(asTitles), null);
    m_oTable.getGrid().setDefaultInputHandler(NullInputHandler.getCellInputHandler());
    m_oTable.getGrid().setColumnCellInputHandler(SELECT, BooleanInputHandler.getCellInputHandler());
    m_oTable.setColumnWidth(SELECT, 60);
    m_oTable.setColumnWidth(NAME, 220);
    add("Center", m_oTable);
  }

  public void setDescText(String sText)
  {
    m_lblDesc.setText(sText);
  }

  /** The components ticked. */
  public OiscuUniqueVector getSelectedComponents()
  {
    // Ends an edit in progress so the last tick reaches setData before the flags are read.
    if (m_oTable.getGrid().isEditing() && m_oTable.getGrid().getCellEditor() != null)
      m_oTable.getGrid().getCellEditor().stopCellEditing();
    OiscuUniqueVector uv = new OiscuUniqueVector("oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent");
    for (int i = 0; i < m_abSelected.length; i++)
    {
      if (!m_abSelected[i])
        continue;
      try
      {
        uv.addElement(m_uvComponents.elementAt(i));
      }
      catch (OiscuCannotAddException e)
      {
      }
    }
    return uv;
  }

  public void requestFocus()
  {
    m_oTable.getGrid().requestFocus();
  }

  private class SelectionDataSource extends OisurTwoDDataSource
  {
    SelectionDataSource(Frame f)
    {
      super(f, 3);
      // The row count is fixed here; m_uvComponents is never changed after the constructor.
      m_nRows = m_uvComponents.size();
    }

    public Object getData(int iColumn, int iRow)
    {
      OiscsInstallComponent oComp = (OiscsInstallComponent)m_uvComponents.elementAt(iRow);
      switch (iColumn)
      {
        case SELECT:
          return Boolean.valueOf(m_abSelected[iRow]);
        case NAME:
          return oComp.getName();
        default:
          // The version is shown through String.valueOf, or as an empty string when it is null.
          return oComp.getVersion() == null ? "" : String.valueOf(oComp.getVersion());
      }
    }

    public void setData(int iColumn, int iRow, Object oData)
    {
      if (iColumn != SELECT)
        return;
      // True only for a Boolean TRUE or the exact text "true".
      m_abSelected[iRow] = Boolean.TRUE.equals(oData) || "true".equals(String.valueOf(oData));
      _invalidateCell(iColumn, iRow);
    }
  }
}
