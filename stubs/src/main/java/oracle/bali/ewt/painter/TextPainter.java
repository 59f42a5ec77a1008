// Stand-in for the maker's UI library (newer package name): paints data as text; subclasses pick
// the text.
package oracle.bali.ewt.painter;

public class TextPainter implements Painter
{
  public static final Object DATA_KEY = "data";

  public Object getDataKey()
  {
    return DATA_KEY;
  }

  protected String getStringData(PaintContext context)
  {
    Object o = context.getPaintData(getDataKey());
    return o == null ? "" : o.toString();
  }

  /** The text painted for the context. */
  public String getText(PaintContext context)
  {
    return getStringData(context);
  }
}
