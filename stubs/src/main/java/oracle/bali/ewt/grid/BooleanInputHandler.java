// Stand-in for the maker's UI library (newer package name): edits a Boolean cell with a check box.
package oracle.bali.ewt.grid;

public class BooleanInputHandler
{
  private static final CellInputHandler s_handler =
    new WrappedInputHandler(new oracle.ewt.grid.BooleanInputHandler());

  public static CellInputHandler getCellInputHandler()
  {
    return s_handler;
  }
}
