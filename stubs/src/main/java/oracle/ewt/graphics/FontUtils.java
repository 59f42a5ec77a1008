// Stand-in for the maker's UI library: font helpers.
package oracle.ewt.graphics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class FontUtils
{
  public static Font getDefaultDialogFont()
  {
    Font f = UIManager.getFont("Label.font");
    return f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 12);
  }

  /** Average character width of the font, in pixels. */
  public static int getAverageWidth(Font font)
  {
    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    String sample = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    return Math.max(1, fm.stringWidth(sample) / sample.length());
  }
}
