/*
 * Draws the flowchart's end block, labelled "END", with a small gray dot at its top centre, and
 * gives any arrow set as its next arrow a height of 0. The preferred size is 100 by 30, or 100 by
 * 0 when the name is empty. The constructor that takes a previous block also sets that 100 by 30
 * size directly, and addTo puts the block into a child panel.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * OisufStopBlock : Class to create a StopBlock when creating the flowchart
 */
public class OisufStopBlock extends  OisufChartBlock
{
  public OisufStopBlock()  
  {
    super("END");
  }
  public OisufStopBlock ( OisufChartBlock prevChartBlock)  
  {
    super("END",prevChartBlock);
    // The size is set here only when a previous block is given, and it matches getPreferredSize
    // for a non-empty name.
    setSize(100,30);
  }

  public String toString()
  {
    return (getBlockName());
  }

  public boolean equals(Object  o )
  {
    if (this == o)
      return (true);

    if (!(o instanceof OisufStopBlock))
      return (false);

    OisufStopBlock oToCompare = (OisufStopBlock) o;

    if ((this.toString()) == (oToCompare.toString()))
      return (true);
    else
      return (false);
  }

  public void paint(Graphics g)
  {

    int iWidth = this.getPreferredSize().width;
    int iHeight = this.getPreferredSize().height;

    int iCenX = iWidth / 2;
    int iCenY = iHeight / 2;

    //Set the display color to gray
    g.setColor(Color.gray);
    //Draw a small dot at the top centre of the block
    g.fillArc(iCenX - 2, 1, 4, 4, 0, 360);

    Font f = getFont();

    if (f != null)
    {
      FontMetrics fm = getFontMetrics(getFont());
      g.drawString(getBlockName(),iCenX - (fm.stringWidth(getBlockName())) / 2,iCenY + fm.getMaxDescent());
    }

  }

  public synchronized void addTo(OisufFlowChildPanel pl) {
      pl.add(this);
  }	

  public void setNextArrow(OisufArrowItem nextArrow)
  {
    super.setNextArrow(nextArrow);

    // A null arrow is left alone. Otherwise the arrow's height is forced to 0 after the superclass
    // has stored it.
    if (getNextArrow() != null)
      getNextArrow().setHeight(0);
  }
  
  public Dimension getBoxExtentInPCS  ()  
  { 
    Dimension dmBox = new Dimension();
    // The result is whatever computeExtents leaves in the new Dimension, which starts at 0 by 0.
    this.computeExtents(this,dmBox);
    return (dmBox);
  }
  public Dimension getPreferredSize()
  {    
    if (this.getBlockName().length() == 0)
      return new Dimension(100, 0);
    else
      return new Dimension(100, 30);
  }
}
