// Stand-in for the maker's UI library: edits a cell's text in a text field.
package oracle.ewt.grid;

import java.awt.Component;

import javax.swing.text.JTextComponent;

import oracle.ewt.lwAWT.lwText.LWTextField;

public class TextFieldInputHandler extends AbstractCellInputHandler
{
  private static TextFieldInputHandler s_handler;
  private JTextComponent m_field;

  public TextFieldInputHandler()
  {
  }

  public static synchronized CellInputHandler getCellInputHandler()
  {
    if (s_handler == null)
      s_handler = new TextFieldInputHandler();
    return s_handler;
  }

  public Component getEditControl(Grid grid, int column, int row)
  {
    return getLWTextField();
  }

  /** The text field of the current edit. */
  protected LWTextField getLWTextField()
  {
    if (!(m_field instanceof LWTextField))
      m_field = new LWTextField();
    return (LWTextField) m_field;
  }

  public void startEdit(Grid grid, int column, int row, Object data)
  {
    Component c = getEditControl(grid, column, row);
    if (c instanceof JTextComponent)
    {
      m_field = (JTextComponent) c;
      m_field.setText(data == null ? "" : data.toString());
    }
  }

  public Object commitEdit(Grid grid, int column, int row)
  {
    return getLWTextField().getText();
  }
}
