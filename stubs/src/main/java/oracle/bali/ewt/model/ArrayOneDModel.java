// Stand-in for the maker's UI library (newer package name): a list of data over an array.
package oracle.bali.ewt.model;

import oracle.ewt.dataSource.ArrayOneDDataSource;

public class ArrayOneDModel extends ArrayOneDDataSource
{
  public ArrayOneDModel(Object[] items)
  {
    super(items);
  }
}
