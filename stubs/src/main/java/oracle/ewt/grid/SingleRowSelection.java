// Stand-in for the maker's UI library: at most one selected row.
package oracle.ewt.grid;

import javax.swing.ListSelectionModel;

public class SingleRowSelection extends GridSelection
{
  protected int getSelectionMode()
  {
    return ListSelectionModel.SINGLE_SELECTION;
  }
}
