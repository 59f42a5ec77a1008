/*
 * Runs a single wizard step, an OiifwStgDepSetPlanWCCE built from the session context, through a
 * linear iterator. initialize must run before doOperation or dispose, because both use the list
 * and iterator that it creates.
 */
package oracle.sysman.oii.oiic;

import java.util.Vector;

import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifw.OiifwStgDepSetPlanWCCE;

/**
* <p>Description: This is the stage dependency setting wizard engine class
*                 This is straight forward one. There is only one wizard
*                 that does the required thing
* </p>
*/

public class OiicStgDepWizEngine
  implements OiifbCondWizOperation {

  private OiicSessionContext m_sessionContext;
  private Vector             m_wceArray;
  private OiifbLinearIterator m_iter;
  /**
   * Index that getNext returns unchanged; it is fixed once in the constructor.
   */
  private int                m_nextInd;

  public OiicStgDepWizEngine(OiicSessionContext sessionContext, int nextInd) {
    m_sessionContext = sessionContext;
    m_nextInd        = nextInd;
  }

  public void initialize() {
    m_wceArray = new Vector();
    // This is the only element, so the iterator has just one step to walk.
    m_wceArray.addElement( new OiifwStgDepSetPlanWCCE(m_sessionContext) );
    m_iter = new OiifbLinearIterator();
    m_iter.setElements(m_wceArray);
  }

  public void dispose() {
    m_wceArray.removeAllElements();
    m_iter.dispose();
  }

  /**
   * The back flag goes straight to the iterator, and its result is returned as is.
   */
  public int doOperation(boolean back)
      throws OiifbEndIterateException {
     return m_iter.iterate(back);
  }

  public int getNext() {
    return m_nextInd;
  }

  public String getName() {
    return this.getClass().getName();
  }

}
