/*
 * Edits grid cells through one shared, borderless LWTextField, returned by a single handler
 * instance from getOisCellInputHandler. getEditControl creates the field on first use. commitEdit
 * returns its current text as the cell value.
 */
package oracle.sysman.ois.oisu.oisud;

import java.awt.Component;

import oracle.ewt.grid.CellInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.lwAWT.lwText.LWTextField;

/**
 * Text field input handler for Grid.
 */
public class OisudTextFieldInputHandler extends TextFieldInputHandler
{
  /**
   * Created lazily and reused as the editor for every cell.
   */
  private   LWTextField sLWTextField             ;

  private static OisudTextFieldInputHandler sInputHandler;

  OisudTextFieldInputHandler()
    {
      super();
    }


  public synchronized Component getEditControl(Grid grid, int column,
                                               int row)
  {
    if ( sLWTextField == null)
    {
      sLWTextField = new LWTextField();
      sLWTextField.setBorderPainter( null);
    }
    return sLWTextField;
  }

  public synchronized Object commitEdit(Grid grid, int column, int row)
  {
    LWTextField edit = sLWTextField;
    // Returns the raw String text, unconverted. getEditControl must have run first so that the
    // field exists.
    Object data = edit.getText();
    return (data);
  }

  public static CellInputHandler getOisCellInputHandler()
  {
    // Created on first call, and the same instance is returned afterward.
    if (sInputHandler == null)
    {
      sInputHandler = new OisudTextFieldInputHandler();
    }

    return sInputHandler;
  }

}
