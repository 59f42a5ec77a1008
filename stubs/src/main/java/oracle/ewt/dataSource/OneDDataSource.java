// Stand-in for the maker's UI library: a list of data items that widgets show and listen to.
package oracle.ewt.dataSource;

public interface OneDDataSource
{
  int getItemCount();

  Object getData(int index);

  void addDataSourceListener(OneDDataSourceListener listener);

  void removeDataSourceListener(OneDDataSourceListener listener);
}
