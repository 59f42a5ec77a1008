// Stand-in for the maker's UI library: any set of selected rows.
package oracle.ewt.grid;

import javax.swing.ListSelectionModel;

public class MultipleRowSelection extends GridSelection
{
  protected int getSelectionMode()
  {
    return ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
  }
}
