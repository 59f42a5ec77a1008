package oracle.sysman.oii.oiif.oiifb;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixDebug;

/**
 * A linear iterator implementation of the WizIterator interface
 * This iterator tries to perform the operation's doOperation on each
 * of the elements and if it fails then it goes back to the ones that
 * were successful and what back is asked. If a backoperation is failed
 * then it goes fwd again untill the operation succeeds or untill all
 * the possible elements have been traversed.
 *
 * e.g. Suppose we have [Z, B, C] elements on which iteration is to be peformed.
 * Now suppose the iteration goes as follows:
 *    Z.initialize: succeeds  doOperation: succeeds
 *    B.initialize: succeeds  doOperation: succeeds
 *    C.initialize: succeeds  doOperation: fails (back required)
 *    B.initialize: succeeds  doOperation: fails (back required)
 *    Z.initialize: succeeds  doOperation: fails (back required)
 */

public class OiifbLinearIterator implements OiifbWizIterator {
    /**
     * Logs each element's type and its doOperation result at fine levels.
     */
    private static final Logger _logger = Logger.getLogger(OiifbLinearIterator.class.getName());

    //stores start time for the timing messages
    private static long s_lStartTime;
    protected List m_elems;
    /**
     * Kept between calls, so a later iterate resumes at the element where the last one stopped;
     * setElements resets it to 0.
     */
    protected int m_current;
    private boolean m_noBack;
    /**
     * OiifbLinearIterator constructor comment.
     */
    public OiifbLinearIterator() {
        this(false);
    }

    /**
     * OiifbLinearIterator constructor comment.
     */
    public OiifbLinearIterator(boolean noBack) {
        m_noBack = noBack;
        m_elems = new ArrayList();
    }

    /**
     * set the array of elements
     */
    public void setElements(Vector arr) {
        m_elems = new ArrayList(arr);
        m_current = 0;
    }

    /**
     * This method tell OiifbLinearIterator that it is no longer required so
     * it could perform some housekeeping operations, esp. releasing any references
     */
    public synchronized void dispose() {
        // After dispose, m_elems is null and iterate returns immediately.
        if (m_elems != null) {
            int numElems = m_elems.size();
            for (int i = 0; i < numElems; i++) {
                OiifbWizOperation wop = (OiifbWizOperation) m_elems.get(i);
                wop.dispose();
            }

            m_elems.clear();
            m_elems = null;
        }
    }

    /**
     * adds a OiifbWizOperation to the array of elements
     */
    public synchronized void addElement(OiifbWizOperation wop) {
        m_elems.add(wop);
    }

    /**
     * iterates over all the elements doing a backward or forward operation
     * on finding a failure
     *
     * @param isBack if back is initially requested (should be true only if
     *     this iterator was called recursively
     */
    @Override
    public int iterate(boolean isBack) throws OiifbEndIterateException {
        // With nothing to iterate, 1 is returned for a backward request and 0 for a forward one.
        if (m_elems == null || m_elems.isEmpty()) {
            return isBack ? 1 : 0;
        }

        int size = m_elems.size();

        // Ends only by stepping past either end. With three elements that all succeed, it returns
        // 0 with m_current left at 2. If the first element fails, its non-zero code is returned
        // with m_current at 0.
        while (true) {
            OiifbWizOperation elem = (OiifbWizOperation) m_elems.get(m_current);

            _logger.finer("In iterate : working with object of type " + elem.getClass());

            String sElemName = elem.toString(); //used only if OiixDebug.PRINT_TIME is true

            //elements are initialized only when going forward
            if (!isBack) {
                _logger.finest("Calling initialize on:" + elem.getClass());

                if (OiixDebug.PRINT_TIME) {
                    s_lStartTime = System.currentTimeMillis();
                }
                elem.initialize();

                if (OiixDebug.PRINT_TIME) {
                    long lCurTime = System.currentTimeMillis();
                    OiixDebug.printTimeMsg(sElemName + ":initialize", (lCurTime - s_lStartTime));
                    s_lStartTime = lCurTime;
                }
            }

            _logger.finest("Calling doOperation(" + isBack + ") on:" + elem.getClass());

            if (OiixDebug.PRINT_TIME) {
                s_lStartTime = System.currentTimeMillis();
            }
            int btype = elem.doOperation(isBack);
            _logger.finest("Result of doOperation(" + isBack + ") on:" + btype); //$NON-NLS-1$  

            //0 moves forward, anything else moves back
            if (btype == 0) {
                isBack = false;

                if (m_current + 1 >= size) {
                    if (OiixDebug.PRINT_TIME) {
                        long lCurTime = System.currentTimeMillis();
                        OiixDebug.printTimeMsg(sElemName + ":doOperation", (lCurTime - s_lStartTime));
                        s_lStartTime = lCurTime;
                    }
                    return btype;
                } else {
                    m_current++;
                }
            } else {
                isBack = true;

                if (m_current - 1 < 0) {
                    if (OiixDebug.PRINT_TIME) {
                        long lCurTime = System.currentTimeMillis();
                        OiixDebug.printTimeMsg(sElemName + ":doOperation", (lCurTime - s_lStartTime));
                        s_lStartTime = lCurTime;
                    }
                    return btype;
                } else {
                    m_current--;
                }
            }

            // Reached after m_current has moved, but sElemName still names the element just
            // operated on.
            if (OiixDebug.PRINT_TIME) {
                long lCurTime = System.currentTimeMillis();
                OiixDebug.printTimeMsg(sElemName + ":doOperation", (lCurTime - s_lStartTime));
                s_lStartTime = lCurTime;
            }
        }
    }

}
