package oracle.sysman.ois.oisu.oisuf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;

import oracle.sysman.ois.oisu.oisua.OisuaApplication;

/**
 * A decision block with a down branch and a right branch that rejoin at its own OisufCondEndBlock.
 * Each branch is a chain linked through next that ends at that end block. An empty branch points
 * straight at the end block.
 */
public
class OisufCondBlock extends OisufChartBlock {

  public OisufCondBlock ( String strName, Object oDataBlock ) {
    super ( strName, oDataBlock );
    init ();
  }

  /**
   * Creates an OisufCondBlock and sets the next block from a previous
   * block (chain the blocks).
   */
  public OisufCondBlock (
    String strName,
    OisufChartBlock prev,
    Object oDataBlock ) {

    super ( strName, oDataBlock );
    init ();
    addAfter ( this, prev );
  }

  private void init () {
    // The end block is created first, with this block as its parent and as its predecessor on both
    // sides, because both branches start empty. The branch heads and both arrows below depend on
    // it existing.
    m_condEndBlock = new OisufCondEndBlock ( this, this, this );
    m_rightBlock = m_condEndBlock;
    m_downBlock = m_condEndBlock;
    // The arrows are built only after both branch heads are set, because adjustRightArrow and
    // adjustDownArrow compare each head with m_condEndBlock.
    adjustRightArrow ();
    adjustDownArrow ();
    m_condPoly = getConditionPolygon ( getPreferredSize () );
  }

  /**
   * Gets a simple String representation of the object.
   *
   * Used by eqauls ().
   *
   * @return simple String representation of the object.
   */
  public String toString () {
    return getBlockName ();
  }

  /**
   * Determines if two OisufCondBlocks are equal.
   *
   * Equality between two OisufCondBlocks is defined by equality between
   * the String representations of the two blocks.
   *
   * @return true if two OisufCondBlocks are equal.
   */
  public boolean equals ( Object oOtherObject ) {

    if ( this == oOtherObject )
      return true;

    if ( ! ( oOtherObject instanceof OisufCondBlock ) )
      return false;

    OisufCondBlock other =
      ( OisufCondBlock ) oOtherObject;

    if ( toString () == null ? other.toString () == null : toString ().equals ( other.toString () ) )
      return true;

    return false;
  }

  /**
   * Sets the size of the block.
   */
  public void setSize ( Dimension size ) {
    super.setSize ( size );
    // The polygon is rebuilt from getPreferredSize, not from the given size, so it stays the fixed
    // 80x80 diamond whatever size is set.
    m_condPoly = getConditionPolygon ( getPreferredSize() );
  }

  /**
   * Gets the polygon representing the block.
   */
  private Polygon getConditionPolygon ( Dimension size ) {

    Polygon condPoly;

    // The diamond fits an s-by-s square, where s is the smaller side minus 1 so the far vertices
    // land on the last pixel. For 80x80, s = 79, giving vertices (39,0), (79,39), (39,79) and
    // (0,39).
    int s = Math.min ( size.width - 1, size.height - 1 );
    int [] xPts = new int [ 4 ];
    xPts [ 0 ] = s / 2;
    xPts [ 1 ] = s;
    xPts [ 2 ] = s / 2;
    xPts [ 3 ] = 0;

    int [] yPts = new int [ 4 ];
    yPts [ 0 ] = 0;
    yPts [ 1 ] = s / 2;
    yPts [ 2 ] = s;
    yPts [ 3 ] = s / 2;

    condPoly = new Polygon ( xPts, yPts, 4 );

    return condPoly;
  }

  /**
   * Gets a shrinked version of the polygon representing the block.
   */
  private Polygon getShrinkedPolygon ( Polygon poly ) {

    // Moves each vertex one pixel toward the centre. This expects four points in top, right,
    // bottom, left order, as built by getConditionPolygon. For (39,0) the result is (39,1).
    Polygon polyShrinked;

    int [] xPts = new int [ 4 ];
    xPts [ 0 ] = poly.xpoints [ 0 ];
    xPts [ 1 ] = poly.xpoints [ 1 ] - 1;
    xPts [ 2 ] = poly.xpoints [ 2 ];
    xPts [ 3 ] = poly.xpoints [ 3 ] + 1;

    int [] yPts = new int [ 4 ];
    yPts [ 0 ] = poly.ypoints [ 0 ] + 1;
    yPts [ 1 ] = poly.ypoints [ 1 ];
    yPts [ 2 ] = poly.ypoints [ 2 ] - 1;
    yPts [ 3 ] = poly.ypoints [ 3 ];

    polyShrinked = new Polygon ( xPts, yPts, 4 );

    return polyShrinked;
  }

  /**
   * Adds the first block(curr) after the second block (prev).
   */
  protected void addAfter ( OisufChartBlock curr, OisufChartBlock prev ) {

    // With no previous block there is nothing to link to, so the block stays unlinked.
    if ( prev == null )
      return;

    if ( prev != null && prev.getParent () != null && getParent () == null )
      prev.getParent ().add ( this );

    // Unlinking joins the old neighbours, so curr must have a next whenever it has a previous
    // block.
    if ( curr.getPrev () != null ) {
      // Remove from old links.
      curr.getPrev ().setNext ( curr.getNext () );
      curr.getNext ().setPrev ( curr.getPrev () );
      curr.getPrev ().adjustNextArrow ();
    }

    // Inserts curr between prev and prev's old next, or at the end of the chain when prev has no
    // next.
    if ( prev.getNext () != null ) {
      curr.setPrev ( prev );
      curr.setNext ( prev.getNext () );
      prev.getNext ().setPrev ( curr );
      prev.setNext ( curr );
    } else {
      curr.setPrev ( prev );
      prev.setNext ( curr );
    }

    // For a conditional block, the arrow leaving the whole construct is adjusted from its end
    // block.
    curr.getPrev ().adjustNextArrow ();
    if ( curr instanceof OisufCondBlock )
      ( ( OisufCondBlock ) curr ).getCondEndBlock ().adjustNextArrow ();
    else
      curr.adjustNextArrow ();
  }

  /**
   * Adjust OisufArrowItems.
   */
  public void adjustNextArrow () {
    // The base class builds the next arrow from this block, so it is moved to the end block. It
    // then leaves from the join point below both branches.
    super.adjustNextArrow ();
    // The next arrow starts from the OisufCondEndBlock.
    if ( this.getNextArrow () != null )
      this.getNextArrow ().setParent ( getCondEndBlock () );
  }

  /**
   * Adds a block as the 'next' block.
   *
   * Adjusts the arrows.
   */
  public void addNext ( OisufChartBlock block ) {
    super.addNext ( block );
    getCondEndBlock ().adjustNextArrow ();
  }

  /**
   * Adds a block as the 'next' to the current arrow item.
   *
   * Adjusts the arrows.
   */
  public void addNextAt (
    OisufArrowItem arrow,
    OisufChartBlock block ) {

    // The arrow is matched by identity. An arrow this block does not own is ignored.
    if ( arrow == getNextArrow () ) {
      addNext ( this, block );
      adjustNextArrow ();
      block.adjustNextArrow ();
      getCondEndBlock ().adjustNextArrow ();
    } else if ( arrow == getDownArrow () )
      addToDown ( block );
    else if ( arrow == getRightArrow () )
      addToRight ( block );
  }

  /**
   * Removes the block.
   */
  public void remove () {
    super.remove ();
  }

  /**
   * Adjust right arrow item label.
   */
  public void adjustRightArrow () {
    // Get given labels.
    OisufArrowItem arrow;
    // The right arrow uses a different form while the right branch is empty and leads straight to
    // the end block.
    if ( m_condEndBlock == m_rightBlock ) {
      arrow = new OisufArrowItem (
        3,
        this,
        getRightString (),
        4 );
    } else
      arrow = new OisufArrowItem (
        this,
        getRightString (),
        4 );
    setRightArrow ( arrow );
  }

  /**
   * Gets the String associated with the down side.
   */
  private String getDownString () {
    // Both sides always carry opposite labels. Nothing in this class assigns m_bDownSideIsFalse,
    // so it stays false: down is True and right is False.
    return m_bDownSideIsFalse ? FALSE: TRUE;
  }

  /**
   * Gets the String associated with the right side.
   */
  private String getRightString () {
    return m_bDownSideIsFalse ? TRUE: FALSE;
  }

  /**
   * Adjust down OisufArrowItem label.
   */
  public void adjustDownArrow () {
    // Get given labels.
    OisufArrowItem arrow = new OisufArrowItem (
      this,
      getDownString (),
      1 );

    // Disable the head if the down side has no child.
    if ( m_condEndBlock == m_downBlock )
      arrow.disableHead ();
    setDownArrow ( arrow );
  }

  /**
   * Maps the logical True side to the physical side that currently carries it.
   */
  public void addToTrueSide ( OisufChartBlock box ) {
    if ( ! m_bDownSideIsFalse )
      addToDown ( box );
    else
      addToRight ( box );
  }

  public void addToFalseSide ( OisufChartBlock box ) {
    if ( m_bDownSideIsFalse )
      addToDown ( box );
    else
      addToRight ( box );
  }

  /**
   * Adds the OisufChartBlock to the right side of the 'if'.
   */
  public void addToRight ( OisufChartBlock box ) {
    // Pushes box at the head of the right branch. On an empty branch, the end block's right
    // predecessor is updated, so its ordinary prev, which is the down side, is left untouched.
    box.setPrev ( this );
    box.setNext ( m_rightBlock );
    if ( m_rightBlock instanceof OisufCondEndBlock )
      ( ( OisufCondEndBlock ) m_rightBlock ).setRightPrev ( box );
    else
      m_rightBlock.setPrev ( box );
    m_rightBlock = box;
    box.adjustNextArrow ();
    // The arrow is rebuilt last because its form depends on whether the head is still the end
    // block.
    adjustRightArrow ();
  }

  /**
   * Add the OisufChartBlock to the down side of the 'if'.
   */
  public void addToDown( OisufChartBlock box ) {
    // Same as addToRight for the down side. On the end block, setDownPrev sets its ordinary prev.
    box.setPrev ( this );
    box.setNext ( m_downBlock );
    if ( m_downBlock instanceof OisufCondEndBlock )
      ( ( OisufCondEndBlock ) m_downBlock ).setDownPrev ( box );
    else
      m_downBlock.setPrev ( box );
    m_downBlock = box;
    box.adjustNextArrow();
    adjustDownArrow ();
  }

  /**
   * Paints the block.
   */
  public void paint ( Graphics graph ) {

    // Uses the same s as getConditionPolygon, so the text, decorations and dotted rectangle line
    // up with the diamond.
    int s = Math.min (
      getPreferredSize().width - 1,
      getPreferredSize().height - 1 );

    super.paint ( graph );

    graph.fillPolygon ( m_condPoly );

    Font f = getFont ();
    if ( f != null ) {
      // Align the text in the center.
      FontMetrics fm = getFontMetrics ( getFont () );
      if ( isSelected () )
        graph.setColor ( getPressedTextColor () );
      else
        graph.setColor ( getTextColor () );
      // The name is centred horizontally on the diamond. Its baseline sits at the middle plus the
      // font's maximum descent.
      graph.drawString (
        getBlockName (),
        s / 2 - fm.stringWidth ( getBlockName () ) / 2,
        s / 2 + fm.getMaxDescent () );
    }

    // Border.
    graph.setColor ( Color.gray  );

    graph.setColor ( Color.black);
    graph.drawPolygon ( m_condPoly );

    // Selection and shadow decoration.
    if ( isDottedDrawable () ) {
      graph.setColor ( Color.black );
      drawDottedRect ( graph, 0, 0, s, s );
    }
    else if ( isSelected () ) {

      // When selected, two extra lines on the upper-left edge and three nested shrunk diamonds
      // thicken the outline. Otherwise, two lines on the lower-right edge draw a shadow.
      graph.drawLine ( s / 2 - 1, 0, 0, s / 2 - 1 );
      graph.drawLine ( s / 2 - 2, 0, 0, s / 2 - 2 );

      Polygon poly = getShrinkedPolygon ( m_condPoly );
      graph.drawPolygon ( poly );
      poly = getShrinkedPolygon ( poly );
      graph.drawPolygon ( poly );
      poly = getShrinkedPolygon ( poly );
      graph.drawPolygon ( poly );
    } else {
      graph.drawLine ( s, s / 2 + 1, s / 2 + 1, s  );
      graph.drawLine ( s, s / 2 + 2, s / 2 + 2, s  );
    }

    Image image = OisuaApplication.getImage ( this, "1735", true );
    // The icon is centred horizontally, 5 pixels below the top.
    graph.drawImage (
      image,
      s / 2 - image.getWidth ( null ) / 2,
      5,
      null );
  }

  /**
   * Sums the diamond, the next and down arrows, every block on the down branch and the end block.
   * The right branch is not counted. Both arrows must exist, and the down chain must reach
   * m_condEndBlock.
   */
  public int getHeight () {

    OisufChartBlock curr;
    int height = 0;

    // Get my height.
    height += getPreferredSize().height;

    // Get length of next arrow.
    height += getNextArrow ().getHeight ();

    // Get length of down arrow.
    height += getDownArrow ().getHeight ();

    // Get height of the blocks on the down side.
    for ( curr = getDownSide (); curr != m_condEndBlock; curr = curr.getNext () )
      height += curr.getHeight ();

    // Add the condEndBlock.
    height += curr.getHeight ();

    return height;
  }

  /**
   * Height is always computed, so a given value is ignored.
   */
  public void setHeight ( int height ) {
  }

  /**
   * Widths are summed along the down branch, the same way as getHeight, with the right branch left
   * out.
   */
  public int getWidth () {
    OisufChartBlock curr;
    int width = 0;

    // Get my width.
    width += getPreferredSize ().width;

    // Get length of next arrow.
    width += getNextArrow ().getWidth ();

    // Get width of the blocks on the down side.
    for ( curr = getDownSide (); curr != m_condEndBlock; curr = curr.getNext () )
      width += curr.getWidth ();

    // Add the condEndBlock.
    width += curr.getWidth ();

    return width;
  }

  public void setWidth ( int width ) {
  }

  public OisufChartBlock getRightSide () {
    return m_rightBlock;
  }

  public OisufChartBlock getDownSide () {
    return m_downBlock;
  }

  public OisufArrowItem getRightArrow () {
    return m_rightArrow;
  }

  public OisufArrowItem getTrueArrow () {
    return m_bDownSideIsFalse ? m_rightArrow : m_downArrow;
  }

  public OisufArrowItem getFalseArrow () {
    return m_bDownSideIsFalse ? m_downArrow : m_rightArrow;
  }

  public
  void setRightArrow ( OisufArrowItem arrow ) {
    // The old arrow is removed from its panel so that only one right arrow is shown.
    if ( m_rightArrow != null )
      m_rightArrow.removeFromPanel ();
    m_rightArrow = arrow;
    m_rightArrow.setFirstArrowHeight ( 75 );
  }

  public
  void setDownArrow ( OisufArrowItem arrow ) {
    if ( m_downArrow != null )
      m_downArrow.removeFromPanel ();
    m_downArrow = arrow;
    m_downArrow.setFirstArrowWidth ( 75 );
  }

  public OisufArrowItem getDownArrow () {
    return m_downArrow;
  }

  /**
   * Looks for box on the down branch, then on the right branch, then after the whole construct
   * starting from the end block.
   */
  public Point getStart ( OisufChartBlock box ) {
    Point pt = getStart ( box, m_downBlock, getDownArrow () );
    if ( pt == null ) {
      pt = getStart ( box, m_rightBlock, getRightArrow () );
      if ( pt == null )
        pt = getCondEndBlock ().getStart (
          box,
          getNext (),
          getNextArrow () );
    }
    return pt;
  }

  public OisufChartBlock getCondEndBlock () {
    return m_condEndBlock;
  }

  public void reLocate() {
    super.reLocate();
    if ( m_rightArrow != null )
      m_rightArrow.recalculateSize();
    if ( m_downArrow != null )
      m_downArrow.recalculateSize();
  }

  public
  synchronized void addTo ( OisufFlowChildPanel pl ) {
    super.addTo ( pl );
    if ( m_rightArrow != null )
      pl.add ( m_rightArrow );
    if ( m_downArrow != null )
      pl.add ( m_downArrow );
    if ( m_condEndBlock != null )
      pl.add ( m_condEndBlock );
    // Each call lengthens the next arrow by another 10 pixels, so repeated calls add up.
    if ( m_nextArrow != null )
      m_nextArrow.setHeight ( m_nextArrow.getHeight () + 10 );
  }

  /**
   * Gets the size of the box that fully bounds it.
   *
   * @return Dimension
   */
  public Dimension getBoxExtentInPCS () {

    Dimension size = super.getBoxExtentInPCS ();

    // Both branch arrows widen the bounds. init always creates both.
    computeExtents ( m_rightArrow.getLocation (), m_rightArrow.getTotalSize (), size );
    computeExtents ( m_downArrow.getLocation (), m_downArrow.getTotalSize (), size );

    return size;
  }

  public OisufArrowItem getSelectableArrow ( OisufChartBlock block ) {
    if ( block == getRightSide () )
      return getRightArrow ();
    else if ( block == getDownSide () )
      return getDownArrow ();
    else
      return getNextArrow ();
  }

  public Dimension getPreferredSize () {
    return new Dimension ( 80, 80 );
  }

  public void addOisFlowChartItemListener (OisufFlowChartItemListener listener) {
    super.addOisFlowChartItemListener(listener);
    // The end block gets the same listeners, so its events reach them too.
    m_condEndBlock.addOisFlowChartItemListener(listener);
  }

  public void removeOisFlowChartItemListener (OisufFlowChartItemListener listener) {
    super.removeOisFlowChartItemListener(listener);
    m_condEndBlock.removeOisFlowChartItemListener(listener);
  }

  private boolean m_bDownSideIsFalse;

  private OisufArrowItem m_rightArrow, m_downArrow;
  private OisufCondEndBlock m_condEndBlock;
  private OisufChartBlock m_rightBlock, m_downBlock;

  private Polygon m_condPoly;

  private String
    TRUE = "True",
    FALSE = "False";
}

// EOF
