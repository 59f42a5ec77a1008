package oracle.sysman.ois.oisc.oiscg;

import java.io.File;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscf.OiscfIBlock;
import oracle.sysman.ois.oisc.oiscf.OiscfPropertyValue;
import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscm.OiscmThreadStatus;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsFlowManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscs.OiscsVarVerifier;
import oracle.sysman.ois.oisc.oiscu.OiscuErrorInformation;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuFlow;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuISLVizer;
import oracle.sysman.ois.oisc.oiscu.OiscuIterator;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

public class OiscgFileMapVerifier 
{
	
	//Fields
	private Hashtable m_hUnarchiveLocTable;
	private OiscsInstallComponent m_oComp;
	private OiscsFileMap m_oFilemap;
	private int[] m_aiPlats;
	private BitSet m_bsPlats;
	private int m_nArchiveOption;
	private OiscgIMessageListener m_oMessageListener;
	private int[] m_aiFdbk;
	OiscmThreadStatus m_oThreadStatus; 
	String m_sGroupLocation = null; 
	
	//Methods
	
	public void verify(OiscsInstallComponent oComp, OiscsFileMap filemap, int[] plats
			, int nArchiveOption, OiscgIMessageListener messageListener
			, int[] aiFdbk
			, OiscmThreadStatus oThreadStatus
			)
			throws OiscmAbortException
				
	{
		
		m_oThreadStatus = oThreadStatus;
		// Checked before the null returns so that an abort is still honoured. oThreadStatus must
		// not be null.
		m_oThreadStatus.canContinue();
		
		if(filemap == null)
		{
			return;	
		}
	
		// Assigned before the null check, so a null component replaces any component from an
		// earlier call.
		m_oComp = oComp;
		
		if(m_oComp == null)
		{
			return;
		}
		
		m_nArchiveOption = nArchiveOption;
		m_aiPlats = plats;
		m_bsPlats = OiscsPlatform.getBitSetFromPlatformsIntArray(plats);
		m_oMessageListener = messageListener;
		
		m_aiFdbk = aiFdbk;
		
		m_oFilemap = filemap;
		
		// Reset on every call, so stage-location clashes are found across all groups of one file
		// map only.
		m_hUnarchiveLocTable = new Hashtable();
	
		verifyFilemap();
		
	}
	
	public void verifyFilemap()
		throws OiscmAbortException 
	{
		// check for thread interruption
		m_oThreadStatus.canContinue();
	
		OiscuUniqueVector grps = m_oFilemap.getGroups();
		OiscsFileGroup group = null;
		
		// Parallel arrays: actionArgNames[j] is the argument name for actionNames[j], so both must
		// keep the same length and order.
		String actionNames[] = { OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1"), OisrbResourceLoader.getString("S_ACATALOG_COPY_DLL_ACTION_NAME")};
		String actionArgNames[] = { OisrbResourceLoader.getString("S_ACATALOG_ACTION_ARG_NAME1"), OisrbResourceLoader.getString("S_ACATALOG_COPY_DLL_ACTION_ARG_NAME")};
		
		int nCount = grps.size();
		for(int i = 0; i < nCount; i++)
		{    
			group = (OiscsFileGroup) grps.elementAt(i);
				
			// notify the user of what is going on as we go along:
			Object[] info = { group.getName() };
			String sInfo = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_VERIFYING_FILE_GROUP"), info);
			OiscuErrorInformation oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.INFORMATION, sInfo);
			OiscuHelper.logError(oInfo, m_oMessageListener, m_aiFdbk);
            
			// check the validity of the group name:
			boolean isValid = OiscuHelper.validateBlockName(group.getName());
			if(isValid == false)
			{
				Object[] args = {group.getName()};
				String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_GROUP_NAME_INVALID_VERIFY"), args);
				OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
				OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
		
			}
			
			// The copy-action lookup uses the display name, while name validation uses getName().
			if (!isCopyActionPresent(m_oComp, actionNames, actionArgNames, group.getDisplayName())) {
				//not present: log error message
				MessageFormat msgFmt = new MessageFormat(OisrbResourceLoader.getString("S_GROUP_NO_CORRESPPONDING_ACTION"));
				StringBuffer buff = new StringBuffer();
				Object params[] = new Object[1];
				params[0] = group.getDisplayName();
				msgFmt.format(params, buff, null);
				String errMsg = buff.toString();
				// The English text is appended after the localised message.
				errMsg = errMsg + " OR Library for the action is not present in the catalog, Upgrade all libraries ";
				OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, errMsg);
				OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
			}
				
			// The group's own checks run before its files are checked.
			group.verify(m_oComp, m_bsPlats, m_oMessageListener, m_aiFdbk, m_oThreadStatus);
			verifyGroup(group);
		
		}
	
	}
	
    
	/**
	 * Checks for the presence of an action in the install flow that copies
	 * the given group, e.g. for copying dlls to the bin directory.
	 * 
	 * @param comp the install component whose flow is searched
	 * @param actionName the names of the copy actions
	 * @param argummentName the argument names holding the group name, one per action
	 * @param grName the display name of the group
	 * @return true if a matching copy action was found
	 */
	private boolean isCopyActionPresent(OiscsInstallComponent comp, String[] actionName, String[] argummentName, String grName) {
		
		OiscuIterator[] iterActions = new OiscuIterator[3];
		OiscsFlowManager flowMgr = comp.getFlowManager();
		
		iterActions[0] = new OiscuIterator(flowMgr.getInstallPhaseI());
		iterActions[1] = new OiscuIterator(flowMgr.getLinkPhase());
		iterActions[2] = new OiscuIterator(flowMgr.getInstallPhaseII());
		

		OiscuFlow[] flowSections = { flowMgr.getInstallPhaseI(), flowMgr.getLinkPhase(), flowMgr.getInstallPhaseII() };
		//iterate over all the install blocks.
		for (int i = 0; i < 3; i++) {
			
			
			OiscfIBlock nextBlock = iterActions[i].getFirstBlock();
			Vector vecPathEntries = new Vector();
			if (nextBlock == null) {
				continue; // no install blocks in this flow section
			}
			
			do {
				
				if (nextBlock instanceof OiscfActionWrapper) {
					OiscfActionWrapper copyGrAction = (OiscfActionWrapper) nextBlock;
					String sActionName = copyGrAction.getActionName();
					if (sActionName != null) {
						for (int j= 0; j < actionName.length ; j++) {
							if (sActionName.equals(actionName[j])) {
								
								Enumeration actionArgList = copyGrAction.elements();
								while (actionArgList.hasMoreElements()) {
									OiscfPropertyValue opv = (OiscfPropertyValue)actionArgList.nextElement();
									if (opv.getInternalName().equals(argummentName[j])) {
										// Quotes are trimmed from the argument value before a
										// case-sensitive match against the display name.
										if(OiscsVarVerifier.trimOutQuotes(opv.getValue().toString()).equals(grName)){
											return true;
										}
									}	 
								}
								
							}
						}
					}
				}
				
				nextBlock = iterActions[i].getNextBlock();
			}
			while (nextBlock != null);
			
		}
		
		return false;
	}
	
	private boolean canVerifyFile(OiscsFile file, int[] plats)
	{
		
		if(file == null)
		{
			return false;
		}
		
		// Only null is tested here. The check itself uses m_bsPlats, not plats.
		if(plats == null)
		{
			return true;	
		}
		
		
		// Cloned so that and() does not change m_bsPlats. A non-zero length means at least one
		// shared platform, e.g. {1,3} and {3} give {3}, length 4.
		BitSet bsTemp = (BitSet) m_bsPlats.clone();
		bsTemp.and(file.getPlatformsBitSet());
		if(bsTemp.length() > 0)
		{
			return true;	
		}
		
		return false;		
	}
    
	private boolean canVerifyFile(OiscsFile file, BitSet bsPlats)
	{
		if(file == null)
		{
			return false;
		}
		
		if(bsPlats == null)
		{
			return true;	
		}
					
		BitSet bsTemp = (BitSet) bsPlats.clone();
			bsTemp.and(file.getPlatformsBitSet());
		if(bsTemp.length() > 0)
		{
			return true;	
		}
		
		return false;		
	}
	
	/**
	 * Builds the stage location as group location (or group name when null) + "/" + file stage
	 * location (or the file name's last component). E.g. group location "lib\" and stage location
	 * "x.dll" give "lib/x.dll". Also stores the group location in m_sGroupLocation.
	 */
	private String getUnarchiveLocation(OiscsFileGroup group, OiscsFile file)
	{
		m_sGroupLocation = group.getGroupLocation();
		String sGroupLocation = m_sGroupLocation;
		String sFileStageLocation = file.getStageLocation();
		
		/*
		 * If the group location is not specified then
		 * set the stage location to group name
		 */
		if(sGroupLocation == null)
		{
			sGroupLocation = group.getName();
		}else{
			sGroupLocation = m_sGroupLocation;
		}
		
		// Only the group part is normalised to '/'. The file stage location keeps any backslashes.
		sGroupLocation = sGroupLocation.replace('\\','/');
		
		/*
		 * If the trailing character of the group location
		 * is '/' then remove the '/' from the end
		 */
		
		if( (sGroupLocation.length() != 0)&&
				(sGroupLocation.lastIndexOf('/') == sGroupLocation.length()-1) )
		{
			// Only one trailing '/' is removed, so "lib//" still yields "lib//x.dll". An empty
			// group location yields "/x.dll".
			sGroupLocation = sGroupLocation.substring(0,sGroupLocation.length()-1);
		}
		
		if(sFileStageLocation == null)
		{
			sFileStageLocation = OiscuHelper.extractFilename(file.getName());	
		}
		
		sFileStageLocation = sGroupLocation + "/" + sFileStageLocation;
		return sFileStageLocation;
	}
	
	private void verifyGroup(OiscsFileGroup group)
		throws OiscmAbortException
	{
		// check for thread interruption
		m_oThreadStatus.canContinue();
	
		OiscsFile file;
		String sFileStageLocation = null;
		boolean bStageLocUnique;		
		
		group.isArchived();
		
		OiscuUniqueVector files = group.getFiles();
		
		if(group.isErrorInTextFiles())
		{
			Object[] info = { group.getName() + " group's files" };
			String sErr = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_TEXT_FATAL_ERROR_OCCURRED"), info);
			OiscuErrorInformation oInfo = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sErr);
			OiscuHelper.logError(oInfo, m_oMessageListener, m_aiFdbk);
		}
		
		int nCount = files.size();
		// make sure the group has at least one file:
		if(nCount == 0) 
		{
			Object[] args = {group.getName()}; 
			String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_GROUP_HAS_NO_FILES"), args);
			OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
			OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
		}
		
		boolean bLevelWithinLimits;
		Vector vEmptyDirNames = new Vector();
		String sDirName;
		for(int i = 0; i < nCount; i++)
		{
			file = (OiscsFile) files.elementAt(i);
			
			// check that destination path contains at least a directory path
			String sFullDest = file.getDestination();
			String sDestPath = OiscuHelper.extractFilePath(sFullDest);
			
			// Directory entries are exempt from needing a destination directory path.
			if( (file.isDirectoryEntry() == false) && ((sDestPath == null) || (sDestPath.trim().equals("")) ))
			{
				Object[] args = { file.getName(), group.getName()}; 
				String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_FILE_NO_DEST_PATH_SPECIFIED"), args);
				OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
				OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
			}
			
			// check that the file has at least one platform:
			if(file.getPlatformsBitSet().length() == 0)
			{
				Object[] args = {file.getName()}; 
				String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_FILE_NO_PLATFORMS_SPECIFIED"), args);
				OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
				OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
			}
			
			// Location and file checks run only for files sharing a platform with the target set.
			if(canVerifyFile(file, m_bsPlats))
			{
				
				// verify the unarchive locations of the group's files when
				// archiving is always done, or done for a group that isn't archived
				if(m_nArchiveOption == 1 ||
						(m_nArchiveOption == 0 && !group.isArchived()))
				{
					sFileStageLocation = getUnarchiveLocation(group, file);
					try
					{
						/* Check whether the UnArchive location is relative to the Current directory
						 * e.g. ./text1/file.tt is valid and absolute path like c:/path/file.txt is not allowed
						 * for the unarchive location */
						
						String sCurrentDir = ".";
						String sCurrentPath = null;
						sCurrentPath = OiixPathOps.getUnexpandedCanonicalPath(sCurrentDir);
		                // The location always starts with the group part followed by "/", so the
		                // "." prefix makes it relative to the current directory. It is reported
		                // when its canonical form does not start with the canonical current
		                // directory, e.g. when ".." components climb out.
		                String sStageLocPath = OiixPathOps.getUnexpandedCanonicalPath("."+sFileStageLocation);
		                String strCurrExpanded = sCurrentPath;
		                String strFileStgLoc = sStageLocPath;
		                if(!strFileStgLoc.startsWith(strCurrExpanded))
		                {
		    				Object[] args = {sFileStageLocation};
		    				String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_FILE_UNARCHIVE_PATH_SPECIFIED"), args);
		    				OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
		    				OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
		    			}
						OiscuHelper.isValidFileFormat(sFileStageLocation);
					}
					catch(OiscuTextException e)
					{
						Object[] args = {file.getName(), e.getMessage()};
						String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_ILLEGAL_STAGE_LOCATION"), args);
						OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);				
						OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);										
					}
					catch(OiscuFatalException e)
					{
						Object[] args = {file.getName(), e.getMessage()};
						String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_ILLEGAL_STAGE_LOCATION"), args);
						OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);				
						OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);						
					}
					
					// 1. check if the stage locations are unique to make sure there are no name clashes when unarchiving
					bStageLocUnique = true;
					String sStageName = null; 		
					OiscsFile oFile = null;                 
					for(Enumeration e = m_hUnarchiveLocTable.keys(); e.hasMoreElements() ;) 
					{
						sStageName = (String)e.nextElement();

						//file can't have a stageName that is the same as any names generated for other files
						//unless the file with the similar stage name and the file that is being verified are
						//actually the same file.
						if(sFileStageLocation.equalsIgnoreCase(sStageName))
						{
							oFile = (OiscsFile)m_hUnarchiveLocTable.get(sStageName);
							if(!oFile.isDirectoryEntry() && !file.isDirectoryEntry() && !oFile.getName().equals(file.getName()))
							{
								bStageLocUnique = false;
							}

						}
						else if(sFileStageLocation.startsWith(sStageName))
						{
							//deny a location that lies below the location of another file
							sDirName = sFileStageLocation.substring(sStageName.length());
							if(sDirName.startsWith("\\") || sDirName.startsWith("/"))
							{
								bStageLocUnique = false;
							}
						}
						else if(sStageName.startsWith(sFileStageLocation))
						{
							//deny a location that lies above the location of another file
							sDirName = sStageName.substring(sFileStageLocation.length());
							if(sDirName.startsWith("\\") || sDirName.startsWith("/"))
							{
								bStageLocUnique = false;
							}
						}
						if(!bStageLocUnique)
						{
							// Re-fetched because oFile is otherwise set only on an equal-location
							// match. It is non-null whenever a clash was found.
							oFile = (OiscsFile)m_hUnarchiveLocTable.get(sStageName);
							break;
						}

					}
					if(!bStageLocUnique)
					{
						Object[] args = {oFile.getName(), file.getName()};
						String sMsg = MessageFormat.format(oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader.getString("S_DUPLICATE_FILE_AT_SAME_STAGE_LOCATION"), args);
						OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.ERROR, sMsg);
						OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);				
					}
					else
					{
						// A location is recorded only when it caused no clash, so a rejected file
						// never blocks later files. Only the first clash found is reported.
						m_hUnarchiveLocTable.put(sFileStageLocation, file);
					}

					// 2. make sure there are not more that 12 levels of directories
					bLevelWithinLimits = true;
					int iFileGpDirLevels = getDirLevels(sFileStageLocation);
					if(iFileGpDirLevels > 12)
					{
						String sMsg = file.getName() + " : " + OisrbResourceLoader.getString("S_FILEPATH_EXCEEDS_12_LEVELS");
						OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);				
						OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);					
						bLevelWithinLimits = false;
					}

					// 3. if file is a directory entry, check the directory levels of its contents
					if(bLevelWithinLimits)
					{		
						checkDirLevels(group, file, iFileGpDirLevels);
					}

				}
								
								
				verifyFile(file, group);
			}
		
		}// end: for(int i = 0; i < nCount; i++)
	}
	
	/**
	 * Verifies the file against the filemap and against its group.
	 * 
	 * @param file the file to verify
	 * @param group the group containing the file
	 * @throws OiscmAbortException
	 */
	private void verifyFile(OiscsFile file, OiscsFileGroup group)
	                        throws OiscmAbortException
	                        {
		// The file is checked against the whole file map first, then against its group.
		file.verify(m_oFilemap, m_bsPlats, m_oMessageListener, m_aiFdbk, m_oThreadStatus);
		file.verify(group, m_bsPlats, m_oMessageListener, m_aiFdbk, m_oThreadStatus);
	}
	
	
	// this method extracts the filename from the supplied forward slash separated path
	private String extractFilename(String sFilePath)
	{
		String sFilename = new String();
		int offset = sFilePath.lastIndexOf("/");
		if(offset == -1) {
			sFilename = sFilePath;
		}
		else
		{
			sFilename = new String(sFilePath.substring(offset+1));		
		}
			
		return sFilename;
	}
	
	
	/**
	 * Depth estimate with a base of 7. Each '/' or '\' adds one, a leading and a trailing
	 * separator are dropped once there are at least two, and each ".." token, split on '/' only,
	 * subtracts two. E.g. "lib/x.dll" gives 7+1=8, "/a/b/c" gives 7+3-1=9, "a/../b" gives 7+2-2=7.
	 * Null or empty gives 7.
	 */
	private int getDirLevels(String sPath)
	{
		int iStageDirLevels = 7;
		int iUnarchiveFileLevel = 0;

		if(sPath == null)
		{
			return iStageDirLevels;
		}

		if(sPath.length() == 0)
		{
			return iStageDirLevels;
		}

		int iLength = sPath.length();
		char ch;
		for (int i = 0; i < iLength; i++)
		{
			ch = sPath.charAt(i);
			if((ch == '/') || (ch == '\\'))
			{
				iUnarchiveFileLevel++;
			}
		}

		// ignore the leading and trailing '/' or '\'
		if (iUnarchiveFileLevel >= 2)
		{
			if(sPath.startsWith("/") || sPath.startsWith("\\"))
			{
				iUnarchiveFileLevel--;
			}

			if(sPath.endsWith("/") || sPath.endsWith("\\"))
			{
				iUnarchiveFileLevel--;
			}
		}

		// each ".." component takes away two levels
		int iParentDirectories = 0;
		StringTokenizer tokenizer = new StringTokenizer(sPath,"/");

		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken();

			if(token.equals("..")) {
				iParentDirectories++;
			}
		}
		
		return iStageDirLevels + iUnarchiveFileLevel - (2*iParentDirectories);
	}
	
	/**
	 * For directory entries only. The name is substituted, the matching sources are listed, and
	 * each source's path relative to that directory is appended to the destination. Sources are
	 * assumed to lie under the directory's absolute path, one separator after it.
	 */
	private void checkDirLevels(OiscsFileGroup group, OiscsFile file, int iFileGpDirLevels){
	     
		Vector vFileSourceLocations;
		File fTemp;
		if(file.isDirectoryEntry() == true)
		{   
			vFileSourceLocations = new Vector();
		
		    OiscuISLVizer oSLVizer = group.getComponent().getSLVizer();
	        String sSLVDirName = oSLVizer.getSubstitutedString(file.getName());
			fTemp = new File(sSLVDirName);
			try
			{
				vFileSourceLocations = OiscuHelper.getFileSourceLocations(fTemp, file.getFilters(), file.isRecursed(), vFileSourceLocations);
			}
			catch(OiscuTextException e)
			{    
				 OiiolTextLogger.writeToLogAndConsole("Error occurred while processing directory  entry " + fTemp); 
				 OiiolTextLogger.writeToLogAndConsole("The entry " + fTemp +" was ignored.");
				 return;
			}
		int nFilesFound = vFileSourceLocations.size();
		String sSource;
		for(int j = 0;j < nFilesFound; j++)
		{
			sSource = (String)vFileSourceLocations.elementAt(j);
			File fToAdd = new File(sSource);
			boolean bEmptyDir = false;
			int iBaseLength = fTemp.getAbsolutePath().length();
			String sDest = file.getDestination();
			int iPlatSetIdx = -1;
			int iLangSetIdx = -1;
			int iDestIdx = -1;
			// One trailing separator is removed so that the joined path has a single separator.
			if(sDest.endsWith("\\") || sDest.endsWith("/"))
			{
				sDest = sDest.substring(0, sDest.length() - 1);
			}
			if(fToAdd.isDirectory() == true)
			{
				bEmptyDir = true;
				
				// A source equal to the base directory adds no relative part, only the trailing
				// "/".
				if(iBaseLength < sSource.length())
				{
					sDest = sDest + "/" + sSource.substring(iBaseLength + 1);
				}

				sDest += "/";

			}
			else
			{
				sDest = sDest + "/" + sSource.substring(iBaseLength + 1);
			}
			// Both depths include the base of 7, so 8 is taken off their sum. E.g. group depth 8
			// and "bin/sub/f" (depth 9) give 9+8-8=9. Only the first entry over 12 is reported.
			if((getDirLevels(sDest) + iFileGpDirLevels - 8) > 12)
			{
				String sMsg = file.getName() + " : " + OisrbResourceLoader.getString("S_FILEPATH_EXCEEDS_12_LEVELS");
				OiscuErrorInformation err = new OiscuErrorInformation(this, OiscuErrorInformation.WARNING, sMsg);
				OiscuHelper.logError(err, m_oMessageListener, m_aiFdbk);
				break;
			}
			}
		}
	}
}
