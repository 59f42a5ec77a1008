/*
 * Lets a caller get a stage inventory without knowing which object read it.
 */
package oracle.sysman.oii.oiii;

/**
 * Gives the inventory of the stage an install reads from.
 */
public interface OiiiSourceStageProvider
{
  OiiiStageInventory getStageInventory();
}
