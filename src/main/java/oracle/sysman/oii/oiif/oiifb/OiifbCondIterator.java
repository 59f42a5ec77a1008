/*
 * Runs an ordered list of wizard operations as one step sequence, walking forward from the first
 * operation and backing up through the ones already completed. iterate drives each operation and
 * initializes it only when moving forward. The next operation comes from list order or, for
 * conditional operations, from the index their getNext returns. Completed operations are pushed on
 * a stack, so a back move retraces the path actually taken rather than list order.
 * clearIterElements releases leading operations and dispose releases all of them.
 */
package oracle.sysman.oii.oiif.oiifb;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixDebug;

public class OiifbCondIterator    implements OiifbWizIterator
{
	/** What a component's getNext gives when no step follows (the generated dialog and condition code returns it). */
	public static final int DONE = -1;

	private final static Logger        _logger     = Logger
								                      .getLogger(OiifbCondIterator.class.getName());
	/**
	 * Shared by every instance and used only to time steps when OiixDebug.PRINT_TIME is set.
	 */
	private static long                s_lStartTime;
	/**
	 * Slots may become null after clearIterElements, and the whole list is null after dispose.
	 */
	protected List                     m_elems;
	protected int                      m_current;
	private boolean                    m_noBack;
	/**
	 * Operations that returned 0 from doOperation, in the order they completed; back moves pop
	 * from it.
	 */
	private Stack                      m_stack;

	public OiifbCondIterator(Vector arr)
	{
		this(arr, false);
	}

	public OiifbCondIterator(Vector arr, boolean noBack)
	{
		m_noBack = noBack;
		m_stack = new Stack();

		// The vector's elements are copied into a new list, so later changes to the caller's
		// vector do not alter the sequence.
		m_elems = new ArrayList(arr.size());

		m_elems.addAll(arr);
		m_current = 0;
	}
	
	public synchronized void dispose()
	{
		// Repeat calls find the list already null and do nothing.
		if (m_elems == null)
		{
			return;
		}
		int numElems = m_elems.size();
		for(int i = 0; i < numElems; i++)
		{
			OiifbWizOperation wop = (OiifbWizOperation)m_elems.get(i);
			if(wop != null)
			{
				wop.dispose();
			}
		}
		m_elems.clear();
		m_elems = null;		
	}

	// Returns:
	// 		1:		Back out of Wizard_iterator
	//		0:		Continue to next panel in Wizard_iterator
	public int iterate(boolean isBack) throws OiifbEndIterateException
	{
		_logger.finest("In iterate :: start");
		// With no operations there is nothing to run, so the direction itself is reported: 1 when
		// backing out, 0 when going forward.
		if (m_elems == null || m_elems.isEmpty())
		{
			return isBack ? 1 : 0;
		}

		int size = m_elems.size();
		_logger.finest("In iterate - size = " + size);
		OiifbWizOperation elem;
		if (isBack)
		{
			// Going back resumes with the last completed operation, which then runs with isBack
			// true.
			elem = (OiifbWizOperation)m_stack.pop();
		}
		else
		{
			// Forward runs always restart at the first operation.
			m_current = 0;
			elem = (OiifbWizOperation)m_elems.get(m_current);
		}
		while (true)	// Exits when the sequence ends going forward or backs out past the first operation
		{
			_logger.finest("In iterate - loop : elem is " + elem.getClass());
			String sElemName = elem.toString();
			
			if (!isBack)
			{
				if (OiixDebug.PRINT_TIME)
				{
					s_lStartTime = System.currentTimeMillis();
				}
				
				// Only forward entries initialize an operation; one reached by going back keeps
				// its earlier state.
				elem.initialize();
				
				if (OiixDebug.PRINT_TIME)
				{
					long lCurTime = System.currentTimeMillis();
					OiixDebug.printTimeMsg(sElemName +":initialize", 
						(lCurTime - s_lStartTime));
					
					s_lStartTime = lCurTime;
				}
			}

			_logger.finest("Calling doOperation(" + isBack + ") on:" + elem.getClass());
			
			if (OiixDebug.PRINT_TIME)
			{
				s_lStartTime = System.currentTimeMillis();
			}
			
			int btype = elem.doOperation(isBack);

			_logger.finest("Result of doOperation(" + isBack + ") on:" + btype);

			// A result of 0 means move forward; any other value means return to the previous
			// completed operation.
			if (btype == 0)
			{
				isBack = false;
				m_stack.push(elem);
				if(elem instanceof OiifbCondWizOperation)
				{
					// A conditional operation picks the index of its successor itself, so it may
					// skip ahead or jump back; getNext returning 3 runs element 3 of m_elems next.
					int index = ((OiifbCondWizOperation)elem).getNext();
					if(index == DONE)
					{
						_logger.finest("Result of getNext:" + index);
						
						if (OiixDebug.PRINT_TIME)
						{
							long lCurTime = System.currentTimeMillis();
							OiixDebug.printTimeMsg(sElemName +":doOperation", 
								(lCurTime - s_lStartTime));
							
							s_lStartTime = lCurTime;
						}

						// All done. We'll come back the next time around
						return btype;
					}
					m_current = index;
				}
				else
				{
					// Plain operations advance in list order; after the last one the run ends with
					// 0.
					m_current++;
					if (m_current >= size)
					{
						if (OiixDebug.PRINT_TIME)
						{
							long lCurTime = System.currentTimeMillis();
							OiixDebug.printTimeMsg(sElemName +":doOperation", 
								(lCurTime - s_lStartTime));
							
							s_lStartTime = lCurTime;
						}
						
						// All done. We'll come back the next time around
						return btype;
					}
				}
				elem = (OiifbWizOperation)m_elems.get(m_current);
			}
			else
			{
				isBack = true;

				// No panels or operations on the stack. Indicate we're done.
				if (m_stack.empty())
				{
					if (OiixDebug.PRINT_TIME)
					{
						long lCurTime = System.currentTimeMillis();
						OiixDebug.printTimeMsg(sElemName +":doOperation", 
							(lCurTime - s_lStartTime));
						
						s_lStartTime = lCurTime;
					}
					
					// Backing out past the first completed operation hands that nonzero result to
					// the caller.
					return btype;
				}

				// The popped operation is rerun with isBack true, and its own result decides
				// whether to keep backing up or head forward again.
				elem = (OiifbWizOperation)m_stack.pop();
				m_current = m_elems.indexOf(elem);
			}
			
			if (OiixDebug.PRINT_TIME)
			{
				long lCurTime = System.currentTimeMillis();
				OiixDebug.printTimeMsg(sElemName +":doOperation", 
					(lCurTime - s_lStartTime));
				
				s_lStartTime = lCurTime;
			}
		}
	}
	
	public void clearIterElements(int nElements)
	{
		if (m_elems == null)
		{
			return;
		}

		if (m_elems.size() <= nElements)
		{
			return;
		}
		// The bound is inclusive, so nElements + 1 slots are cleared: with nElements 2, indexes 0,
		// 1 and 2. The size check above ensures index nElements exists.
		for (int i = 0; i <= nElements; i++)
		{
			OiifbWizOperation wop = (OiifbWizOperation)m_elems.get(i);
			// Dropping it from the stack keeps a back move from reaching a disposed operation.
			m_stack.remove((Object)wop);
			
			// Slots cleared by an earlier call hold null
			if (wop != null)
			{
				wop.dispose();
			}
			// Removing and then adding null at the same index keeps later operations at their
			// indexes, which getNext results point to.
			m_elems.remove(i);
			m_elems.add(i, null);
		}
	}
}
