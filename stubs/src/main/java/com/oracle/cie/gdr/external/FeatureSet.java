// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.util.List;

/** A feature set as a client of the engine sees it. */
public interface FeatureSet
{
  String getName();

  List<Component> getComponents() throws InventoryException;
}
