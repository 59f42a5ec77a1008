// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.selection;

/** Something an installation can choose: named and versioned. */
public interface Selectable
{
  String getName();

  String getVersion();
}
