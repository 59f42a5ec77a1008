/*
 * Queries and a few setters for install flows. They cover cluster node lists and cluster mode, the
 * system date and time, free and required disk space on a drive, and platform and OS names and
 * group membership. They also cover environment variables, the working directory, volumes, a
 * session's install type, and values read from oraparam.ini or any INI file. Space can be returned
 * in megabytes; the INI read can fail with IOException and the volume list with
 * OiilQueryException.
 */
package oracle.sysman.nextgen.apis.services.queries;

import java.io.IOException;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiil.OiilQueryException;

/** General questions on the machine and session, for install flows. */
public interface GeneralQueries
{
  String getClusterList();
  Boolean setClusterList(String clusterNodes);
  Boolean setClusterNewNodesList(String clusterNodes);
  Boolean setClusterNewNodesVIPList(String clusterNodes);
  Boolean setClusterOFF();
  Boolean setClusterON();
  String getSystemDate();
  String getSystemTime();
  Integer getFreeSpaceux(String drive, Boolean r_InMegaBytes);
  String getCurrentPlatformOSName();
  String getCurrentPlatformOSVer();
  String getCurrentPlatformCommonNameEx();
  boolean isPlatInGroup(int groupID, int platID);
  String getEnv(String varName);
  void setEnv(String varName, String value);
  String getCurrentWorkingDir();
  String[] getAllVolumeNames();
  String getOSName();
  String getInstallType(OiicPullSession instSession);
  String getOraparamIniValue(String section, String key);
  Integer getRequiredSpace(String drive, OiicPullSession instSession, boolean returnInMegaBytes);
  String getValueFromINIFile(String sFileName, String sVariableName, String sSectionName) throws IOException;
  Boolean isCurrentPlatformInGroup(String platGroup);
  Integer getFreeSpace(String drive, boolean returnInMegaBytes);
  String[] ssgetVolumeList() throws OiilQueryException;
}
