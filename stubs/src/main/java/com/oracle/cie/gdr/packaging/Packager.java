// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.packaging;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import com.oracle.cie.gdr.SourceAccess;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.utils.GdrException;

/** Makes a ship home from a metadata label: the components it takes, and the ship home's metadata. */
public interface Packager extends SourceAccess
{
  Set<Component> getComponents();

  /**
   * Writes the ship home's metadata into the stage: distributions/, featuresets/ and each
   * component's Components/&lt;name&gt;/&lt;version&gt;/compDef.xml (naming its archives as they are now).
   */
  void saveShiphomeMetadata(File oStage) throws IOException, GdrException;
}
