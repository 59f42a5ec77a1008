/*
 * Makes the grid's multiple-row selection answer false to column, row and cell queries whenever
 * the inherited check throws, so failed lookups read as unselected.
 */
package oracle.sysman.ois.oisu.oisur;

import oracle.ewt.grid.MultipleRowSelection;

public class OisurMultipleRowSelection extends MultipleRowSelection
{
  public boolean isColumnSelected(int column)
  {
    try
    {
      return super.isColumnSelected(column);
    }
    catch( Exception e)
    {
      // An exception of any kind counts as not selected.
      return false;
    }
  }

  public boolean isRowSelected(int row) {
    
    try
    {
      return super.isRowSelected(row);
    }
    catch( Exception e)
    {
      return false;
    }

  }

  public boolean isCellSelected(int column, int row)
  {
    try
    {
      return super.isCellSelected(column,row);
    }
    catch( Exception e)
    {
      return false;
    }

  }
}
