/*
 * Contract by which the stage loader reads an inventory from a location, reporting progress and
 * tying entries to the given area control.
 */
package oracle.sysman.oii.oiii;

import java.io.IOException;

import oracle.sysman.oii.oiix.OiixProgressListener;

/**
 * Reads the inventory of a stage.
 */
public interface OiiiStageInventoryReader
{
  OiiiStageInventory readInventory(String sInvLoc, OiixProgressListener progressListener,
                                   OiiiTargetAreaControl areaCtrl) throws IOException;
}
