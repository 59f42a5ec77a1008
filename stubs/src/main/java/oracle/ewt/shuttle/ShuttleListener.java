// Stand-in for the maker's UI library: hears items cross a Shuttle.
package oracle.ewt.shuttle;

import java.util.EventListener;

public interface ShuttleListener extends EventListener
{
  /** Items went from the "from" side to the "to" side. */
  void shuttleItemsMoved(ShuttleEvent e);

  /** Items went back from the "to" side. */
  void shuttleItemsRemoved(ShuttleEvent e);

  void shuttleItemsReordered(ShuttleEvent e);
}
