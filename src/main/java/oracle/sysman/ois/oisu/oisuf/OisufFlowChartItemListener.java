/*
 * Called by OisufChartBlock each time a block turns selected, never when it is deselected.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.util.EventListener;

/**
 * Hears a block of the flow chart being selected (the event's source is the
 * OisufChartBlock).
 */
public interface OisufFlowChartItemListener extends EventListener
{
  public void flowChartItemSelected(OisufFlowChartItemSelEvent oEvent);
}
