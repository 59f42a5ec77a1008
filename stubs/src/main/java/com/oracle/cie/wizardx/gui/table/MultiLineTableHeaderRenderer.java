// Stand-in for the maker's wizard framework (written from this project's calls).
package com.oracle.cie.wizardx.gui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/** A column header whose text wraps onto several lines (lines split at line breaks). */
public class MultiLineTableHeaderRenderer extends JTextArea implements TableCellRenderer
{
  public MultiLineTableHeaderRenderer(JTable oTable)
  {
    setEditable(false);
    setLineWrap(true);
    setWrapStyleWord(true);
    setOpaque(false);
    setFont(oTable.getTableHeader().getFont());
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                 int row, int column)
  {
    setText(value == null ? "" : value.toString());
    return this;
  }
}
