// Stand-in for the maker's UI library (newer package name): what a painter paints with.
package oracle.bali.ewt.painter;

public interface PaintContext
{
  /** The data to paint for the key (a painter's data key). */
  Object getPaintData(Object key);
}
