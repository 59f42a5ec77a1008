/*
 * A flow chart calls back into its tree node through these methods. When an arrow is clicked it
 * reads the pending mode, command and valid phases, and afterwards it resets the mode. It also
 * reports Delete presses and selection changes, and menu commands reach the node because it is
 * also a command listener.
 */
package oracle.sysman.ois.oisu.oisuf;

import java.util.BitSet;
import java.util.Vector;

import oracle.sysman.ois.oisu.oisua.OisuaCommandListener;

/**
 * The tree node a flow chart works for: it keeps the pending add / copy /
 * move command and is told of the keys and clicks of the chart.
 */
public interface OisufIFlowClient extends OisuaCommandListener
{
  /** The pending mode (normal when nothing is pending). */
  public OisufFlowSelectionMode getSelectionStatus();

  public void setSelectionStatus(OisufFlowSelectionMode oMode);

  /** Back to the normal mode. */
  public void disableSelectionStatus();

  /** The menu command pending (add dialog, copy ...). */
  public BitSet getSelectionCommandID();

  /** The phases (names) where the pending command may put a block. */
  public Vector getSelectionValidPhases();

  /** The Delete key was pressed in the chart. */
  public void deletePressedOn(Object oEvent);

  /** The Edit menu may have changed (a block was selected or deselected). */
  public void setEnableEditMenu(boolean bEnable);
}
