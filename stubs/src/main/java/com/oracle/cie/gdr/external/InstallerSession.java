// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.external;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.selection.SelectableFeatureSet;
import com.oracle.cie.gdr.selection.SelectableFeatureSetGroup;
import com.oracle.cie.gdr.services.ServiceHolder;
import com.oracle.cie.gdr.utils.GdrException;

/** An installation into a home: its install types, the feature sets chosen, its size. */
public interface InstallerSession extends Session
{
  void setHomeDir(File oHome) throws GdrException;

  Set<InstallType> getInstallTypes();

  InstallType getDefaultInstallType();

  InstallType getInstallType();

  void setInstallType(InstallType oType);

  /** The feature sets that can be chosen (bVisible: those shown; bAll: also those already installed). */
  List<SelectableFeatureSet> getSelectableFeatureSets(boolean bVisible, boolean bAll);

  void setSelectedFeatures(Set<Reference> features);

  boolean isFeatureInstalled(Reference r) throws GdrException;

  /** What the home holds: each installed distribution's feature sets, grouped. */
  Map<Reference, Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>>> getInstalledDistributionInfo();

  /** True when the installation brings the component (any version when sVersion is null). */
  boolean containsComponent(String sName, String sVersion);

  ServiceHolder getServiceHolder();

  /** The bytes the chosen feature sets take. */
  long getTotalInstallationSize();

  /** Checks that the installation can be made; GdrException tells why not. */
  void validateInstallation() throws GdrException;
}
