// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import java.io.File;
import java.util.Set;

import com.oracle.cie.gdr.dao.cpd.Component;

/** A source of components (a ship home, a metadata label) and the components chosen from it. */
public interface SourceAccess
{
  MetaDataHome getMetaDataHome();

  File getMetaDataHomeDir();

  Set<Component> getSelectedComponents();
}
