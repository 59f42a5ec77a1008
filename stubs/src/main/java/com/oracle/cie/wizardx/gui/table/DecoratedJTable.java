// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizardx.gui.table;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.oracle.cie.wizard.gui.GUITaskContext;

/** A table of a wizard page, with single-row selection and rows filling the page's width. */
public class DecoratedJTable extends JTable
{
  private final transient GUITaskContext m_oContext;

  public DecoratedJTable(GUITaskContext oContext, TableModel oModel)
  {
    super(oModel);
    m_oContext = oContext;
    setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    setFillsViewportHeight(true);
    getTableHeader().setReorderingAllowed(false);
  }
}
