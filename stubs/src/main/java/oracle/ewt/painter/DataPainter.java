// Stand-in for the maker's UI library: a cell painter that shows a cell's data as text.
package oracle.ewt.painter;

public interface DataPainter extends Painter
{
  String getDisplayText(Object data);
}
