// Stand-in for the maker's UI library: keeps a list of listeners, each once.
package oracle.ewt.event;

import java.util.Enumeration;
import java.util.Vector;

public class ListenerManager
{
  private final Vector<Object> m_listeners = new Vector<Object>();

  public synchronized void addListener(Object listener)
  {
    if (listener != null && !m_listeners.contains(listener))
      m_listeners.addElement(listener);
  }

  public synchronized void removeListener(Object listener)
  {
    m_listeners.removeElement(listener);
  }

  /** A snapshot of the listeners, safe against changes while it is walked. */
  public synchronized Enumeration getListeners()
  {
    return ((Vector) m_listeners.clone()).elements();
  }
}
