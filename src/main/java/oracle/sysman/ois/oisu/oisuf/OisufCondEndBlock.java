package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * If block end/join block.
 */
public
class OisufCondEndBlock extends OisufChartBlock {

  /**
   * Its name is derived from the parent's name. downPrev is the ordinary prev, and the right-side
   * predecessor is kept separately.
   */
  public OisufCondEndBlock (
    OisufCondBlock parent,
    OisufChartBlock downPrev,
    OisufChartBlock rightPrev ) {

    super ( "CondEndBlock_" + parent.getBlockName() );
    m_condParent = parent;
    setPrev ( downPrev );
    m_prevRightBlock = rightPrev;
  }

  /**
   * Gets a simple String representation of the object.
   *
   * Not used by equals ().
   *
   * @return simple String representation of the object.
   */
  public String toString () {
    return "";
  }

  /**
   * Determines if two OisufCondEndBlocks are equal.
   *
   * Equality between two OisufCondEndBlocks is defined by identity of
   * their parent conditional blocks.
   *
   * @return true if two OisufCondEndBlocks are equal.
   */
  public boolean equals ( Object oOtherObject ) {

    if ( this == oOtherObject )
      return true;

    if ( ! ( oOtherObject instanceof OisufCondEndBlock ) )
      return false;

    OisufCondEndBlock other =
      ( OisufCondEndBlock ) oOtherObject;

    if ( m_condParent == other.m_condParent )
      return true;

    return false;
  }

  /**
   * Adds a block at the given arrow.
   *
   * Delegates to the parent conditional block.
   */
  public void addNextAt (
    OisufArrowItem arrow,
    OisufChartBlock block ) {

    // The arrows drawn around this block belong to the parent, so insertion is handled there.
    m_condParent.addNextAt ( arrow, block );
  }

  public int getHeight () {
    return getPreferredSize().height;
  }

  public void setHeight ( int height ) {
  }

  public int getWidth () {
    return getPreferredSize().width;
  }

  public void setWidth ( int width ) {
  }

  public OisufChartBlock getNext () {
    // The end block has no next of its own. What follows the construct is the parent's next.
    return m_condParent.getNext ();
  }

  public OisufCondBlock getParentCondBlock () {
    return m_condParent;
  }

  public OisufChartBlock getRightPrev () {
    return m_prevRightBlock;
  }

  public OisufChartBlock getDownPrev () {
    return getPrev ();
  }

  public void setRightPrev ( OisufChartBlock prev ) {
    m_prevRightBlock = prev;
  }

  public void setDownPrev ( OisufChartBlock prev ) {
    setPrev ( prev );
  }

  public
  synchronized void addTo ( OisufFlowChildPanel pl ) {
    pl.add ( this );
  }

  /**
   * Placed at the point its down predecessor gives. The next arrow is shared with the parent, so
   * it is resized here as well.
   */
  public void reLocate() {
    if ( getPrev () != null ) {
      // Place this block at the start point given by the previous block.
      Point pt = getPrev ().getStart ( this );
      if ( pt != null ) {
        getPrev ().getPreferredSize();
        this.setBounds ( pt.x, pt.y,
          getPreferredSize().width, getPreferredSize().height );
      }
    }
    if ( m_condParent.getNextArrow () != null )
      m_condParent.getNextArrow().recalculateSize();
  }

  public OisufArrowItem getNextArrow () {
    return m_condParent.getNextArrow ();
  }

  public void paint ( Graphics g ) {
      g.setColor ( Color.blue );
      g.fillRect ( 0, 0, 10, 10 );
  }

  /**
   * This 5x5 size, not the painted area, drives layout and getHeight and getWidth.
   */
  public Dimension getPreferredSize () {
    return new Dimension ( 5, 5 );
  }

  private OisufCondBlock m_condParent;
  private OisufChartBlock m_prevRightBlock;
}
/* EOF */
