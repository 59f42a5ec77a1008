// Stand-in for the maker's UI library: a table of data (column, row) that grids show and listen to.
package oracle.ewt.dataSource;

public interface TwoDDataSource
{
  int getColumnCount();

  int getRowCount();

  Object getData(int column, int row);

  void setData(int column, int row, Object data);

  void addDataSourceListener(TwoDDataSourceListener listener);

  void removeDataSourceListener(TwoDDataSourceListener listener);
}
