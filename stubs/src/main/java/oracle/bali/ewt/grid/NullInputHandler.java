// Stand-in for the maker's UI library (newer package name): leaves cells read-only.
package oracle.bali.ewt.grid;

public class NullInputHandler
{
  private static final CellInputHandler s_handler =
    new WrappedInputHandler(oracle.ewt.grid.NullInputHandler.getCellInputHandler());

  public static CellInputHandler getCellInputHandler()
  {
    return s_handler;
  }
}
