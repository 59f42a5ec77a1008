// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizard.gui.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a progress status cell (its value's text) of a table of steps, the tool tip repeating it. */
public class ProgressStatusTableCellRenderer extends DefaultTableCellRenderer
{
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setToolTipText(value == null ? null : value.toString());
    return this;
  }
}
