/*
 * Callers pass the item's single-bit BitSet, which can be matched with equals against the
 * OisuaMenuManager constants.
 */
package oracle.sysman.ois.oisu.oisua;

import java.util.BitSet;

/**
 * Receives the menu, tool bar and popup commands for a tree node. The command is the menu item's
 * bit mask (one of the OisuaMenuManager constants).
 */
public interface OisuaCommandListener
{
  public void commandIssued(BitSet command);
}
