/*
 * The settings a NextGenOUI call reads. They cover the target home and its name, the distribution
 * and its install type, the source location, and what to install: component archives, feature
 * sets, a feature archive or a patch location. They also cover the directory map, inventory, log,
 * scratch, prerequisite-check and installer locations, Oracle base use, debug and log level, and
 * free-form user arguments. Setters that declare NextGenOUIException can reject a value; the
 * others cannot.
 */
package oracle.sysman.nextgen.config;

import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;

import oracle.sysman.nextgen.NextGenOUIException;

/** The settings of a next-gen installer run through NextGenOUI (OUIConfigImpl holds them). */
public interface OUIConfig
{
  String getOracleHome();
  void setOracleHome(String oracleHome) throws NextGenOUIException;
  String getOracleHomeName();
  void setOracleHomeName(String oracleHomeName) throws NextGenOUIException;
  String getDistributionName();
  void setDistributionName(String distributionName) throws NextGenOUIException;
  String getDistributionVersion();
  void setDistributionVersion(String distributionVersion) throws NextGenOUIException;
  String getGdrEntitiesNames();
  void setGdrEntitiesNames(String gdrEntitiesNames) throws NextGenOUIException;
  String getFromLocation();
  void setFromLocation(String fromLocation) throws NextGenOUIException;
  InstallType getInstallType();
  /**
   * The install type can be given by name as a string, which can be rejected with
   * NextGenOUIException, or as an InstallType constant.
   */
  void setInstallType(String installType) throws NextGenOUIException;
  void setInstallType(InstallType installType) throws NextGenOUIException;
  String[] getUserArgs();
  /**
   * User arguments can be read both as an array and as a map from name to value.
   */
  Map<String, String> getUserArgsMap();
  boolean getDeInstall();
  void setDeInstall(boolean deInstall);
  boolean getReInstall();
  void setReInstall(boolean reInstall);
  Set<Reference> getComponentArchivesToInstall();
  void setComponentArchivesToInstall(Set<Reference> componentArchivesToInstall) throws NextGenOUIException;
  DirectoryMap getDirectoryMap();
  void setDirectoryMap(DirectoryMap directoryMap) throws NextGenOUIException;
  Set<Reference> getFeatureSetsToInstall();
  void setFeatureSetsToInstall(Set<Reference> featureSetsToInstall) throws NextGenOUIException;
  void setInstallerInfo(InstallerInfo installerInfo);
  InstallerInfo getInstallerInfo();
  void addUserArg(String name, String value);
  String getPrereqConfigLocation();
  void setPrereqConfigLocation(String prereqConfigLocation);
  String getPrereqLogLocation();
  void setPrereqLogLocation(String prereqLogLocation) throws NextGenOUIException;
  String getPrereqEntryPoint();
  void setPrereqEntryPoint(String prereqEntryPoint);
  /**
   * A flag kept apart from the Oracle base path itself.
   */
  boolean getUseOracleBase();
  void setUseOracleBase(boolean useOracleBase);
  String getOracleBase();
  void setOracleBase(String oracleBase) throws NextGenOUIException;
  String getOUILoc();
  void setOUILoc(String ouiLoc) throws NextGenOUIException;
  String getOUIStartupLoc();
  void setOUIStratupLoc(String ouiStartupLoc) throws NextGenOUIException;
  String getCustomInventoryLocation();
  void setCustomInventoryLocation(String customInventoryLocation) throws NextGenOUIException;
  void unsetCustomInventoryLocation();
  String getScratchPath();
  void setScratchPath(String scratchPath) throws NextGenOUIException;
  String getLogPath();
  void setLogPath(String logPath) throws NextGenOUIException;
  void setInvPtrLoc(String invPtrLoc) throws NextGenOUIException;
  void unsetInvPtrLoc();
  String getDebug();
  void setDebug(String debug) throws NextGenOUIException;
  String getLogLevel();
  void setLogLevel(String logLevel) throws NextGenOUIException;
  String getHelp();
  void setHelp(String help) throws NextGenOUIException;
  String getDistributionInstallType();
  void setDistributionInstallType(String distributionInstallType);
  void resetParams();
  boolean isForceAllPlatforms();
  void setForceAllPlatforms(boolean forceAllPlatforms);
  void setFeatureArchiveLocation(String path);
  String getFeatureArchiveLocation();
  void setPatchLocation(String path);
  String getPatchLocation();
}
