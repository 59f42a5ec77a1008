/*
 * A cell painter that turns a cell's value into the S_YES or S_NO resource text; getCellPainter
 * returns one shared instance.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import oracle.ewt.painter.DataPainter;
import oracle.ewt.painter.Painter;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * Shows a Boolean cell as the words Yes / No.
 */
public class OisurYesNoCellPainter implements DataPainter
{
  private static final OisurYesNoCellPainter s_oPainter = new OisurYesNoCellPainter();

  public static Painter getCellPainter()
  {
    return s_oPainter;
  }

  public String getDisplayText(Object data)
  {
    if (data == null)
      return "";
    // Other values are parsed from their text, and only "true" in any case counts as yes, so
    // "TRUE" gives Yes and "1" gives No.
    boolean b = data instanceof Boolean ? ((Boolean) data).booleanValue() : Boolean.valueOf(data.toString());
    return OisruUIResourceLoader.getString(b ? "S_YES" : "S_NO");
  }

  public Insets getInsets(Component c)
  {
    return new Insets(0, 0, 0, 0);
  }

  public void paint(Graphics g, Component c, int x, int y, int width, int height)
  {
  }
}
