/*
 * Receives the event the chart widget raises when a block that has a model object is
 * double-clicked.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.util.EventListener;

/**
 * Hears the blocks of the flow chart being double-clicked (to edit them).
 */
public interface OisufBlockClickedListener extends EventListener
{
  public void blockedDoubleClicked(OisufBlockClickedEvent oEvent);
}
