// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.util.Collection;

/** What a home holds, for clients of the engine. */
public interface OracleHomeInventory
{
  /** The installed components. */
  Collection<Component> getComponents() throws InventoryException;

  Collection<Component> getInstalledComponents() throws InventoryException;

  /** The installed component, or null. */
  Component getInstalledComponent(String sName, String sVersion) throws InventoryException;

  /** The installed patch of the number, or null. */
  Patch getInstalledPatch(String sPatchId) throws InventoryException;

  boolean isComponentInstalled(String sName, String sVersion) throws InventoryException;

  boolean isDistributionInstalled(String sName, String sVersion) throws InventoryException;

  boolean isFeatureSetinstalled(String sName, String sVersion) throws InventoryException;
}
