/*
 * Answers installer queries about the cluster, system, platform, environment and disk space,
 * mostly by passing straight through to the static OiixGeneralQueries, OiixEnvironmentOps and
 * OiixFileOps helpers. The class holds no state, so its methods can be called in any order. The
 * few methods with their own logic do the following: getRequiredSpace reads the install session's
 * dependency engine, getFreeSpace normalizes Windows drive names, getValueFromINIFile and
 * getOraparamIniValue read INI values, and ssgetVolumeList picks a volume source by operating
 * system.
 */
package oracle.sysman.nextgen.impl.services.queries;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.ini.IniFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import oracle.sysman.nextgen.apis.services.queries.GeneralQueries;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiio.oiiod.OiiodVolumeInfo;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisDepInfo;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixGeneralQueries;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class GeneralQueriesImpl implements GeneralQueries 
{


    //----------------------------------------------------------------
    // CLUSTER QUERIES
    //----------------------------------------------------------------
    /*
     * Get the Cluster List
     * @return the cluster list.
     */
    public String getClusterList() {
      return OiixGeneralQueries.getClusterList();
    }
   
    /*
     * Saves the Cluster List
     */
    public Boolean setClusterList(String clusterNodes)
    {
        return OiixGeneralQueries.setClusterList(clusterNodes);
    }
  
    public Boolean setClusterNewNodesList(String clusterNodes)
    {
        return OiixGeneralQueries.setClusterNewNodesList(clusterNodes);
    }
  
    public Boolean setClusterNewNodesVIPList(String clusterNodes)
    {
        return OiixGeneralQueries.setClusterNewNodesVIPList(clusterNodes);
    }
  
    public Boolean setClusterOFF()
    {
        return OiixGeneralQueries.setClusterOFF();
    }
  
    public Boolean setClusterON()
    {
        return OiixGeneralQueries.setClusterON();
    }
  
 
    //----------------------------------------------------------------
    // SYSTEM QUERIES
    //----------------------------------------------------------------

    /*
     * Get system date
     */
    public String getSystemDate()
    {
        return OiixGeneralQueries.getSystemDate();
    }

    /*
     * Get system time
     */
    public String getSystemTime()
    {
        return OiixGeneralQueries.getSystemTime();
    }

    /*
     * Finds the available disk space on a provided drive.
     */
    public Integer getFreeSpaceux(String drive, Boolean r_InMegaBytes)
    {
        return OiixGeneralQueries.getFreeSpaceux(drive, r_InMegaBytes);
    }

    //----------------------------------------------------------------
    // PLATFORM RELATED QUERIES
    //----------------------------------------------------------------

    /*
     * Gets the Operating System name of the current platform.
     */
    public String getCurrentPlatformOSName()
    {
        return OiixGeneralQueries.getCurrentPlatformOSName();
    }

    /*
     * Gets the Operating System version of the current platform.
     */
    public String getCurrentPlatformOSVer()
    {
        return OiixGeneralQueries.getCurrentPlatformOSVer();
    }

    /*
     * Gets the Common Name for the current platform. 
     */
    public String getCurrentPlatformCommonNameEx()
    {
        return OiixGeneralQueries.getCurrentPlatformCommonNameEx();
    }
    
    /*
     * Checks whether the given platform ID is in the given group or not
     */
    public boolean isPlatInGroup(int groupID, int platID)
    {
        return OiixGeneralQueries.isPlatInGroup(groupID, platID);
    }

    public String getEnv(String varName) 
    {
        return OiixEnvironmentOps.getEnv(varName);
    }
    
    public void setEnv(String varName, String value)
    {
        OiixEnvironmentOps.setEnv(varName, value);
    }
  
    public String getCurrentWorkingDir()
    {
        return OiixEnvironmentOps.getCurrentWorkingDir();
    }
    
    public String[] getAllVolumeNames()
    {
        return OiixFileOps.getAllVolumeNames();
    }

    public String getOSName()
    {
      // Returns the same value as getCurrentPlatformCommonNameEx, not the value of
      // getCurrentPlatformOSName.
      return OiixGeneralQueries.getCurrentPlatformCommonNameEx();
    }

    public String getInstallType(OiicPullSession instSession)
    {
      OiiiCompInstallID cid = instSession.getSelTopLevelCompID();
      String instType =  "";
      
      // For component types 4 and 2 the install type stays the empty string; any other type reads
      // the dependency mode name from the selected top-level component's install.
      if( (cid.getCompType()!= 4) && (cid.getCompType() != 2) )
      {
        OiisDepInfo tidInfo = instSession.getCompInstall(cid).getDepInfo();
        instType = tidInfo.getDepModeName();
      }
      
      return instType;
    }

    public String getOraparamIniValue(String section, String key)
    {
      String val = DefaultOraparamIni.getOraparamProfileString(section,key,"");
      // A missing key yields the empty default, and quotes are stripped from whatever value comes
      // back.
      val = StringUtil.stripQuotes(val);
      
      return val;
    }

    public Integer getRequiredSpace( String drive, OiicPullSession instSession, boolean returnInMegaBytes)
    {        
      long lReqSpace = 0;
      double divideBy = 1024;
      OiipgFileSystem fileSystem = new OiipgFileSystem();
      String volumeName = fileSystem.getVolumeName(drive);
      // The volume name gets a trailing separator before it is wrapped in the probe
      // OiiodVolumeInfo that vectIndexOf searches for in the dependency engine's volume list.
      if(!volumeName.endsWith(File.separator))
      {
        volumeName = volumeName + File.separator;
      }
      
      List volume_space_mapping = instSession.getDepEngine().getRequiredSpace(false);
      OiiodVolumeInfo oVolInfo = new OiiodVolumeInfo(volumeName);
      int idx = OiixVectorOps.vectIndexOf( volume_space_mapping, oVolInfo );
      
      // A volume not in the list keeps lReqSpace at 0, so the method returns 0 rather than
      // failing.
      if(idx != -1 )
      {
        oVolInfo = (OiiodVolumeInfo)volume_space_mapping.get(idx);
        lReqSpace = oVolInfo.getTotalRequiredSpace(true);
      }

      // Divide by 1024 for the result in kilobytes, by 1024*1024 for megabytes
      if (returnInMegaBytes)
      {
        divideBy = divideBy * 1024;
      }
      // The division is rounded up, so any nonzero requirement gives at least 1. Example:
      // lReqSpace 1536 gives ceil(1.5) = 2 in kilobytes and ceil(1536/1048576) = 1 in megabytes.
      int retVal = (int)Math.ceil(lReqSpace/divideBy);
      return new Integer(retVal);
    }

    public String getValueFromINIFile(String sFileName, String sVariableName, String sSectionName)throws IOException
    {
      String sValue = "";
      File f = new File(sFileName);
      // A missing file is reported as FileNotFoundException before the try block, so the catch
      // below does not rewrite its message.
      if (!f.exists())
      {
        throw new FileNotFoundException("File"+ sFileName +" not found");
      }
      try
      {
        IniFile iniFile = new IniFile(sFileName);
        sValue = iniFile.getProfileString(sSectionName,sVariableName,"");
        // An empty value is turned into an IOException, so a missing key and an IniFile read
        // failure both end as the same "Value for ... not found" error.
        if (sValue.equals(""))
        {
          throw new IOException();
        }
      }
      catch(IOException ie)
      {
        throw new IOException("Value for "+ sVariableName +" not found");
      }
      return sValue;
    }


    public Boolean isCurrentPlatformInGroup(String platGroup)
    {
      int curPlat = OiixPlatform.getCurrentPlatform();
      // The group is given by its common name and converted to a group ID before the membership
      // test.
      int groupID = OiixPlatform.getPlatGroupIDFromCommonName(platGroup);
      
      return new Boolean(OiixGeneralQueries.isPlatInGroup(groupID,curPlat));
    }

    public Integer getFreeSpace( String drive,  boolean returnInMegaBytes)
    {
      if(QueriesHelper.isWindows())
      {
        // On Windows, drive must be non-null. It is cut to its first three characters and then
        // given a ":\" ending. Examples: "C" gives "C:\", "C:" gives "C:\", and "C:\temp" is cut
        // to "C:\" and left as is.
        drive = drive.trim();
        if(drive.length() >= 3)
        {
          drive = drive.substring(0,3);
        }
        if(drive.endsWith(":\\"))
        {
        }
        else if (drive.endsWith(":"))
        {
          drive = drive + "\\";
        }
        else
        {
          drive = drive + ":\\";
        }
        return OiixGeneralQueries.getFreeSpaceux(drive,returnInMegaBytes);
      }
      else
      {
        // On other platforms the drive string is passed on unchanged.
        return getFreeSpaceux( drive, returnInMegaBytes);
      }
    }

    public String[] ssgetVolumeList()throws OiilQueryException
    {
      String[] toReturn = null;

      if(QueriesHelper.isWindows())
      {
        toReturn = OiixFileOps.getAllVolumeNames();
      }
      else
      {
        toReturn = OiixGeneralQueries.getAllVolumeNames();
      }
      // Only a null result is an error. An empty array is returned to the caller as it is.
      if(toReturn == null)
      {
        String exName = "GetVolumeListException";
        String exString = QueryResourceUtil.getString("GetVolumeListException_desc");
        throw new OiilQueryException(exName, exString);
      }
      return toReturn; 
    }
    
    
}
