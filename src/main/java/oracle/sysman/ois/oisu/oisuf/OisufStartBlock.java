/*
 * Draws the flowchart's start block, labelled "START", as text with a small dark-gray dot at its
 * bottom centre. When its next arrow leads to a stop block, the arrowhead is switched off. Its
 * preferred size is 100 by 30, and the height drops to 0 when the block name is empty.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * OisufStartBlock : Class to create a StartBlock when creating the flowchart
 */
public class OisufStartBlock extends OisufChartBlock
{
  public String toString()
  {
    return (getBlockName());
  }

  public boolean equals(Object o)
  {
    if (this == o)
      return (true);

    if (!(o instanceof OisufStartBlock))
      return (false);

    OisufStartBlock oToCompare = (OisufStartBlock) o;

    if ((this.toString()) == (oToCompare.toString()))
      return (true);
    else
      return (false);
  }

  public OisufStartBlock()
  {
    super("START");
  }

  public void paint(Graphics g)
  {
    g.setColor(Color.darkGray);
    int iWidth = this.getPreferredSize().width;
    int iHeight = this.getPreferredSize().height;

    int iCenX = iWidth / 2;
    int iCenY = iHeight / 2;

    // The 4x4 dot is centred on iCenX and its top sits 5 pixels above the bottom edge, so at the
    // 30-high size it covers y 25 to 29.
    g.fillArc(iCenX - 2, iHeight - 5, 4, 4, 0, 360);

    Font f = getFont();
    if (f != null)
    {
      FontMetrics fm = getFontMetrics(getFont());
      // The name is centred horizontally, with its baseline at the vertical centre plus the font's
      // maximum descent.
      g.drawString(getBlockName(),iCenX - fm.stringWidth(getBlockName()) / 2,iCenY + fm.getMaxDescent());
    }

  }

  public void setNextArrow(OisufArrowItem rNextItem)
  { super.setNextArrow(rNextItem);
    // The arrow is stored first through the superclass, so getNext and getNextArrow already
    // reflect it when the stop-block check runs.
    if ((getNext() instanceof OisufStopBlock) && (getNext() != null))
      getNextArrow().disableHead();
  }

  public Dimension getPreferredSize()
  {
    if (this.getBlockName().length() == 0)
      return new Dimension(100, 0);
    else
      return new Dimension(100, 30);
  }

}
