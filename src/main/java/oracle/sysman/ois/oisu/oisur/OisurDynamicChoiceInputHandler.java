/*
 * Grid choice-cell input handler that, each time a cell gains focus, records the cell's row and
 * column and passes them to every registered OisurSelectListener before the base handler processes
 * the focus.
 */
package oracle.sysman.ois.oisu.oisur;

import java.awt.AWTEvent;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ewt.grid.ChoiceInputHandler;
import oracle.ewt.grid.Grid;

/**
 * This class implements a choice input handler with select listener capabilities
 *
 */
public class OisurDynamicChoiceInputHandler extends ChoiceInputHandler
{

  Vector m_oListeners;
  int m_nRow;
  int m_nColumn;

  private void callListeners()
  {
    if(m_oListeners == null)
      return;
    OisurSelectListener l = null;
    Enumeration e = m_oListeners.elements();
    while(e.hasMoreElements())
      {
        l = (OisurSelectListener)e.nextElement();
        l.selectionGained(this,m_nRow,m_nColumn);
      }
  }

  public void addSelectListener(OisurSelectListener l)
  {
    // The list is created on the first add; a listener added twice is called twice.
    if(m_oListeners == null)
      m_oListeners = new Vector();
    m_oListeners.addElement(l);
  }

  public void removeSelectListener(OisurSelectListener l)
  {
    // Removing before any add does nothing.
    if(m_oListeners == null)
      return;
    m_oListeners.removeElement(l);
  }

  //override grid focus events to notify the select listeners
  public void focusGained(AWTEvent why, Grid grid, int column, int row)
  {
    // Row and column are stored first because callListeners reads them from these fields.
    m_nRow = row;
    m_nColumn = column;
    callListeners();

    super.focusGained(why,grid,column,row);
  }

}
