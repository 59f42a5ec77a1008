/*
 * A callback with one overload per inventory kind, so implementers handle plain inventories and
 * composite-home inventories separately.
 */
package oracle.sysman.oii.oiii;

/**
 * Told each time an inventory was saved, so that an environment kept alongside (for example a
 * registry) can follow the inventory.
 */
public interface OiiiInventoryEnvUpdater
{
  void updateEnv(OiiiInstallInventory inventory);

  void updateEnv(OiiiCompositeHomeInventory inventory);
}
