// Stand-in for the maker's UI library (newer package name): paints a cell's data.
package oracle.bali.ewt.painter;

public interface Painter
{
}
