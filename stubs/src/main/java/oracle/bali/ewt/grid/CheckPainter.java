// Stand-in for the maker's UI library (newer package name): paints a Boolean cell as a check box.
package oracle.bali.ewt.grid;

import oracle.bali.ewt.painter.Painter;

public class CheckPainter implements Painter
{
  private static final CheckPainter s_painter = new CheckPainter();

  public static Painter getPainter()
  {
    return s_painter;
  }
}
