/*
 * The five sources an installation can come from, as returned by OUIConfig.getInstallType.
 */
package oracle.sysman.nextgen.config;

/** What a next-gen installation installs from: a distribution, feature sets, a feature or component archive, a patch. */
public enum InstallType
{
  Distribution,
  FeatureSet,
  FeatureArchive,
  ComponentArchive,
  Patch
}
