package oracle.sysman.ois.oisu.oisur;

import oracle.ewt.grid.MultipleRowSelection;

/**
 * Selection queries report false instead of propagating any exception the superclass throws, such
 * as for an index it does not hold.
 */
public class OisurMultipleRowSelection extends MultipleRowSelection
{
  public boolean isColumnSelected(int column)
  {
    try
    {
      boolean results = super.isColumnSelected(column);
      return results;
    }
    catch( Exception e)
    {
      return false;
    }
  }

  public boolean isRowSelected(int row) {
    
    try
    {
      boolean results = super.isRowSelected(row);
      return results;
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
      boolean results = super.isCellSelected(column,row);
      return results;
    }
    catch( Exception e)
    {
      return false;
    }

  }
}
