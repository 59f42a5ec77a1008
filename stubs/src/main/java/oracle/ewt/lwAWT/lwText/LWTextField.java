// Stand-in for the maker's UI library: a one-line text field (Swing JTextField).
package oracle.ewt.lwAWT.lwText;

import javax.swing.JTextField;

import oracle.ewt.painter.Painter;
import oracle.ewt.painter.PainterBorder;

public class LWTextField extends JTextField
{
  public LWTextField()
  {
  }

  public LWTextField(int columns)
  {
    super(columns);
  }

  public LWTextField(String text)
  {
    super(text);
  }

  public LWTextField(String text, int columns)
  {
    super(text, columns);
  }

  /** A painter for the field's border; null draws none. */
  public void setBorderPainter(Painter painter)
  {
    PainterBorder.apply(this, painter);
  }
}
