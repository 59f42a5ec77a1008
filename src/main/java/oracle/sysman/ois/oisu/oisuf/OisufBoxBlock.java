/*
 * Draws a fixed 100 by 40 box with a 3-pixel gray shadow on its right and bottom, filled with the
 * colour the base paint chose. The kind and the name are centred inside, and either is cut with an
 * ellipsis when it is too wide.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A plain block of the flow chart (dialog, action, code block, comment,
 * loop): a box with the block's name and, above it, its kind.
 */
public class OisufBoxBlock extends OisufChartBlock
{
  private String m_sKind;

  public OisufBoxBlock(String sName, String sKind, Object oDataBlock)
  {
    super(sName, oDataBlock);
    m_sKind = sKind;
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(100, 40);
  }

  public void paint(Graphics g)
  {
    Dimension d = getPreferredSize();
    super.paint(g);
    // The fill uses the colour super.paint set; the box leaves 3 pixels on the right and bottom
    // for the shadow lines.
    g.fillRect(0, 0, d.width - 3, d.height - 3);
    g.setColor(Color.gray);
    g.drawLine(3, d.height - 2, d.width - 1, d.height - 2);
    g.drawLine(d.width - 2, 3, d.width - 2, d.height - 1);
    g.setColor(Color.black);
    g.drawRect(0, 0, d.width - 3, d.height - 3);
    if (isDottedDrawable())
      drawDottedRect(g, 2, 2, d.width - 7, d.height - 7);
    Font f = getFont();
    // Without a font no text is drawn, only the shape.
    if (f == null)
      return;
    FontMetrics fm = getFontMetrics(f);
    g.setColor(isSelected() ? getPressedTextColor() : getTextColor());
    String sName = fit(fm, getBlockName(), d.width - 8);
    // With a kind, the kind goes on the first text line and the name on the second; without one,
    // the name is centred vertically.
    if (m_sKind != null && m_sKind.length() > 0)
    {
      String sKind = fit(fm, m_sKind, d.width - 8);
      g.drawString(sKind, (d.width - 3 - fm.stringWidth(sKind)) / 2, fm.getAscent() + 2);
      g.drawString(sName, (d.width - 3 - fm.stringWidth(sName)) / 2, fm.getAscent() * 2 + 4);
    }
    else
      g.drawString(sName, (d.width - 3 - fm.stringWidth(sName)) / 2, (d.height + fm.getAscent()) / 2 - 2);
  }

  private static String fit(FontMetrics fm, String s, int iWidth)
  {
    if (s == null)
      return "";
    if (fm.stringWidth(s) <= iWidth)
      return s;
    // Drops one character at a time until the text plus the ellipsis fits. At least one character
    // always stays, so the result can still be wider than iWidth.
    while (s.length() > 1 && fm.stringWidth(s + "...") > iWidth)
      s = s.substring(0, s.length() - 1);
    return s + "...";
  }
}
