package oracle.sysman.ois.oisc.oiscs;

import java.io.File;
import java.util.Vector;

import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException;
import oracle.sysman.ois.oisc.oiscu.OiscuParseException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/*
 * This is a lightweight class that provides access to some fields of OiscsFile.
 * Its goal is to provide an easy interface for a user to add an <INCLUDE> tag.
 */
public  class OiscsIncludeEntry{
	/**
	 * Cached group-level flags, first copied from the backing file's group and compared against
	 * group flags when choosing or keeping a group. Archive defaults to true when there is no
	 * group.
	 */
	OiscsFile m_oFile;
	boolean m_bAsText = false;
	boolean m_bArchive = true;
	boolean m_bChkVer = false;
	boolean m_bCopyZero = false;

/**
 * Constructor
 * @param	oFile	The actual backing file object
 */
	public OiscsIncludeEntry(OiscsFile oFile){
		// The backing file is required because every accessor delegates to it.
		if(null == oFile)
			throw new NullPointerException();
		m_oFile = oFile;

		// initialize some fields from the generic filegroup
		OiscsFileGroup oGrp = m_oFile.getGroup();
		// A file without a group keeps the field defaults: archive on, all other flags off.
		if( oGrp != null){
			m_bAsText = oGrp.isCopyAsText();
			m_bArchive = oGrp.isArchived();
			m_bChkVer = oGrp.isCheckVersionOnCopy();
			m_bCopyZero = oGrp.getCopyAsZeroByte();
		}
	}

/**
 * Constructor
 * @param	sSource		Location of file on the source machine
 * @param	sDest		Location of file at installation
 * @param	isIncludeFile	If True, set as filename, else set as directory
 */
	public OiscsIncludeEntry(String sSource, String sDest, boolean isIncludeFile){
		// Null paths become empty, so the stored path is just the separator.
		if(null == sSource)
			sSource = "";
		if(null == sDest)
			sDest = "";
		// A trailing separator is appended to both paths. For example, "src" becomes "src/" on
		// Unix.
		m_oFile = new OiscsFile(sSource + File.separator, sDest + File.separator, false);
		m_oFile.setAsDirectoryEntry(!isIncludeFile);
	}

// getting fields
/**
 * Returns Source location
 * @return	source location
 */
	public String getSource(){
		if( isIncludeFile() ){
			return OiscuHelper.extractFilePath(m_oFile.getDisplayName());
		}else{
			return m_oFile.getDisplayName();
		}
	}
/**
 * Returns Destination location
 * @return	destination location
 */
	public String getDestination(){
		if( isIncludeFile() ){
			return OiscuHelper.extractFilePath(m_oFile.getDestination());
		}else{
			return m_oFile.getDestination();
		}
	}
/**
 * Returns Languages
 * @return	languages as a comma-separated list
 */
	public String getLanguages() {
		OiscuUniqueVector uvLangs = m_oFile.getLanguages();
		return OiscuHelper.getLanguagesStringIso(uvLangs);
	}
/**
 * Returns Languages as a vector of strings
 * @return	languages
 */
	public Vector getLanguagesVector() {
	    return m_oFile.getLanguages().toVector();
	}

/**
 * Return Platforms as a string
 * @return	The set of platforms
 */
	public String getPlatforms() {
	    OiscuUniqueVector uvPlats = m_oFile.getPlatformsVector();
	    return uvPlats.toString();
	}

/**
 * Returns Platforms as a vector
 * @return	platforms
 */
	public Vector gePlatformsVector() {
	    return m_oFile.getPlatformsVector().toVector();
	}
/**
 * Returns Permission
 * @return	string representation of permission
 */
	public String getPermission(){
		return m_oFile.getPermission();
	}

/**
 * Returns IncludeFile
 * @return	IncludeFile
 * @exception oracle.sysman.ois.oisc.oiscu.OiscuTextException for the case where this is a directory
 */
	public String getIncludeFile() throws OiscuTextException {
		if( m_oFile.isDirectoryEntry() )
			throw new OiscuTextException("");
		return OiscuHelper.extractFilename(m_oFile.getFilename());
	}

/**
 * Returns IncludePattern
 * @return	IncludePattern
 * @exception oracle.sysman.ois.oisc.oiscu.OiscuTextException if the filters can't be read
 */
	public String getIncludePattern() throws OiscuTextException {
		// This relies on the filter list printing with one leading and one trailing bracket. For
		// example, "[a, b]" becomes "a, b" and "[]" becomes "". It needs at least two characters.
		StringBuffer sPat = new StringBuffer(m_oFile.getFilters().toString());
		// strip the enclosing brackets of the list representation
		sPat.deleteCharAt(0);
		sPat.deleteCharAt(sPat.length()-1);
		return sPat.toString();
	}

/**
 * Returns IncludePattern as a vector of strings
 * @return	IncludePattern
 * @exception oracle.sysman.ois.oisc.oiscu.OiscuTextException if the filters can't be read
 */
	public Vector getIncludePatternVector() throws OiscuTextException {
		return m_oFile.getFilters().toVector();
	}

/**
 * Whether this refers to a file
 * @return	true, if represents a file
 */
	public boolean isIncludeFile(){
		if( !m_oFile.isDirectoryEntry() )
			return true;
		else
			return false;
	}

/**
 * Whether this refers to an empty directory
 * @return	true, if represents an empty directory
 */
	public boolean isEmptyDir(){
		if( isIncludeFile() )
			return false;
		else{
			try {
				if( m_oFile.getFilters() == null || m_oFile.getFilters().size() == 0 )
					return true;
				else
					return false;
			} catch (OiscuTextException e) {
				return true;	// that must be the reason
			}
		}
	}

/**
 * Whether this refers to a file from the same OiscsFileGroup as the one passed in
 * @param oIncl
 * @return	true, if both are from the same filegroup
 */
	public boolean isSameGroup(OiscsIncludeEntry oIncl){
		// Groups are compared by identity, so two entries with no group also count as the same
		// group.
		if( m_oFile.getGroup() == oIncl.m_oFile.getGroup() )
			return true;
		else
			return false;
	}


/**
 * Whether this refers to a file from the same file/dir entry, as the one passed in
 * @param oIncl
 * @return	true, if both are from the same entry
 */
	public boolean isSameEntry(OiscsIncludeEntry oIncl){
		if( m_oFile.getEntryNumber() == oIncl.m_oFile.getEntryNumber() )
			return true;
		else
			return false;
	}

/**
 * Checks field-by-field against another OiscsIncludeEntry. Operates loosely as
 * the underlying OiscsFile object might have fields in different file groups,
 * and there could be true differences between the same in both filegroups.
 * @return whether or not two entries are the same
 */
	@Override
	public boolean equals(Object oOtherObject) {
		if(!( oOtherObject instanceof OiscsIncludeEntry ) )
			return false;

		OiscsIncludeEntry oOtherIncl = (OiscsIncludeEntry)oOtherObject;
		if(oOtherIncl == this)
			return true;

		if(!getSource().equals(oOtherIncl.getSource())) return false;
		if(!getDestination().equals(oOtherIncl.getDestination())) return false;
		if(isIncludeFile() != oOtherIncl.isIncludeFile()) return false;
		try{
			// For a directory entry, getIncludeFile throws, so the file name and rename
			// comparisons are skipped.
			if(!getIncludeFile().equals(oOtherIncl.getIncludeFile())) return false;
			// The rename is compared only when this entry has one, so a null rename here matches
			// any rename on the other entry.
			if(getDestRename() != null && !getDestRename().equals(oOtherIncl.getDestRename())) return false;
		}catch(OiscuTextException e){}
		try{
			// If the filters can't be read, the filter and recurse comparisons are both skipped.
			if(!m_oFile.getFilters().equals(oOtherIncl.m_oFile.getFilters())) return false;
			if(getRecurse() != oOtherIncl.getRecurse()) return false;
		}catch(OiscuTextException e){}
		if(getPlatformDependency() != oOtherIncl.getPlatformDependency()) return false;
		if(getArchive() != oOtherIncl.getArchive()) return false;
		// A null permission or stage dir on this entry matches any value on the other.
		if(getPermission() != null && !getPermission().equalsIgnoreCase(oOtherIncl.getPermission())) return false;
		if(getStageDir() != null && !getStageDir().equalsIgnoreCase(oOtherIncl.getStageDir())) return false;
		if(getArchive() != oOtherIncl.getArchive()) return false;
		if(getChkVer() != oOtherIncl.getChkVer()) return false;
		if(getCopyAsText() != oOtherIncl.getCopyAsText()) return false;
		if(getCopyAsZeroBytes() != oOtherIncl.getCopyAsZeroBytes()) return false;
		if(getInstantiate() != oOtherIncl.getInstantiate()) return false;
		return true;
	}

/**
 * Archive flag
 * @return	true for archive file
 */
	public boolean getArchive(){
		return m_bArchive;
	}

/**
 * Whether Archives have been specified for the backing OiscsFileGroup
 * @return	true if archive is specified
 */
	public boolean isArchiveSpecified(){
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( oGrp != null )
			return oGrp.isArchiveSpecified();
		else
			return false;
	}

/**
 * CopyAsText
 * @return	true for copy-as-text file
 */
	public boolean getCopyAsText(){
		return m_bAsText;
	}

/**
 * Return Rename
 * @return	Return Rename, if any
 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
 */
	public String getDestRename() throws OiscuTextException {
		if( isIncludeFile() ){
			// first check if its a RENAMED_INCLUDEFILE
			String src = OiscuHelper.extractFilename(m_oFile.getDisplayName());
			String dest = OiscuHelper.extractFilename(m_oFile.getDestination());
			// A rename exists only when the source and destination file names differ after
			// trimming. The untrimmed destination name is returned.
			if( ! src.trim().equals(dest.trim()) )
				return dest;
		}
		return null;
	}

/**
 * StageDir
 * @return	Stage Location of this file
 */
	public String getStageDir(){
		return m_oFile.getStageLocation();
	}

/**
 * Whether Stage locations are specified for the backing OiscsFile
 * @return	true if a stage location is specified
 */
	public boolean isStageLocSpecified(){
		return m_oFile.isStageLocSpecified();
	}

/**
 * CheckVersionOnCopy flag
 * @return	true if the version is checked on copy
 */
	public boolean getChkVer(){
		return m_bChkVer;
	}

/**
 * CopyAsZeroBytes flag
 * @return	true if copied as zero bytes
 */
	public boolean getCopyAsZeroBytes(){
		return m_bCopyZero;
	}

/**
 * Whether to use recursion
 * @return	true if recursed
 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
 */
	public boolean getRecurse() throws OiscuTextException{
		return m_oFile.isRecursed();
	}

/**
 * Instantiate
 * @return	Instantiate flag of the backing File
 */
	public boolean getInstantiate(){
		return m_oFile.isInstantiated();
	}

/**
 * PlatformDependency
 * @return	PlatformDependency of this file
 */
	public int getPlatformDependency(){
		return m_oFile.getPlatformDependency();
	}

/**
 * SpecifiedLangType
 * @return	SpecifiedLangType of this file
 */
	public int getSpecifiedLangType(){
		return m_oFile.getSpecifiedLangType();
	}


// setting fields
/**
 * This method has to add this instance's OiscsFile to the OiscsFileMap passed,
 * in the appropriate FileGroup.If the same OiscsFile exists in multiple File
 * Groups, then the same has be in the new, common, filegroup
 * @param oFilemap Filemap to work with
 * @param bCreateNewEntry if == false
 * 		then wouldn't add anything to Filemap, if can't find existing group
 * 		else would add to new group
 * @throws oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException
 */
	protected void addToFileMap(OiscsFileMap oFilemap, boolean bCreateNewEntry)
		throws OiscuCannotAddException
	{
		OiscsFileGroup oGrp = null;
		try{
			// findGroup throws when no group fits, which sends control to the creation branch
			// below.
			oGrp = findGroup(oFilemap);
			try{
				// If addFile throws, the failure is swallowed and the file keeps its previous
				// entry number and back reference.
				oGrp.addFile(m_oFile);
				if( bCreateNewEntry )
					m_oFile.setEntryNumber(m_oFile.incrementEntryCount());
				else{
					// The group is non-empty after the add. The entry number of its first file is
					// reused, so isSameEntry treats this file as part of that entry. If the group
					// was empty, the first file is this file itself.
					int iEntry = ((OiscsFile)oGrp.getFiles().elementAt(0)).getEntryNumber();
					m_oFile.setEntryNumber(iEntry);
				}
				// The back reference is set only after a successful add, so getGroup reflects
				// actual membership.
				m_oFile.setBackRef(oGrp);
			}catch(OiscuCannotAddException e){
				// adding to the filegroup failed, could be because it exists
			}
		}catch(OiscuNoSuchObjectException e){
			if( bCreateNewEntry ){
				// The new group starts from the component defaults. Its flags are then overwritten
				// with this entry's flags, so canAddtoGroup later matches entries that have the
				// same flags.
				oGrp = getNewGroup(oFilemap);
				oGrp.addFile(m_oFile);
				m_oFile.setEntryNumber(m_oFile.incrementEntryCount());
				oFilemap.addGroup(oGrp);
				oGrp.setArchived(getArchive());
				oGrp.setCheckVersionOnCopy(getChkVer());
				oGrp.setCopyAsText(getCopyAsText());
				oGrp.setCopyAsZeroByte(new Boolean(getCopyAsZeroBytes()));
			}else{
				// Without permission to create a group, having no matching group is reported as a
				// failure to add.
				throw new OiscuCannotAddException(e.getMessage());
			}
		}
	}

/**
 * This method will remove the base file from the OiscsFileGroup it is in,
 * and removes the filegroup from the filemap if it becomes empty
 * @param oFilemap Filemap to modify
 * @throws oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException
 * @throws oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn
 */
	protected void removeFromFileMap(OiscsFileMap oFilemap)
		throws OiscuNoSuchObjectException, OiscuCantModifyObjectExcpn
	{
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( null == oGrp )
			throw new OiscuNoSuchObjectException("Entry not in the filemap", this, oFilemap);
		oGrp.removeFile(m_oFile);
		// An empty group is dropped from the filemap. It is not kept for reuse.
		if( oGrp.getFiles().size() == 0 ){
			oFilemap.removeGroup(oGrp);
		}
	}

/**
 * Adds the backing OiscsFile to the OiscsFileMap passed in;
 * added up on as a new filegroup, if need be
 * @param filemap				Filemap to operate on
 */
	private void addToFileMap(OiscsFileMap filemap){
		try{
			addToFileMap(filemap, true);
		}catch(OiscuCannotAddException e){
			OiscuDebug.log(e);
		}
	}

	/**
	 * Removes the backing OiscsFile from it's parent filemap
	 */
	private void removeFromFileMap(){
		// This assumes the file has a group. Callers check for a null group before reaching here.
		OiscsFileMap filemap = m_oFile.getGroup().getComponent().getFileMap();
		try{
			removeFromFileMap(filemap);
		}catch(OiscuNoSuchObjectException e){
			OiscuDebug.log(e);
		}catch(OiscuCantModifyObjectExcpn e){
			OiscuDebug.log(e);
		}
	}

/*
 * Most Set methods take in a new value and compare it with the old value.
 * If old != new, they modify the backing OiscsFile object to reflect the new
 * value. This has the consequence of removing the backing file from any existing
 * group containing other files, and then adding it back to the filemap, which
 * creates a new filegroup, if need be.
 */

	/**
	 * Sets the Source - For File and Directory Types
	 * For file types just source in sSource
	 * @param String sSource
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn
	 */
	public void setSource(String sSource) throws OiscuCantModifyObjectExcpn {
		String src = sSource.trim();
		if( getSource() == src )
			return;

		OiscsFileGroup oGrp = m_oFile.getGroup();
		// Regrouping is needed only when other files share the group. A sole file keeps its group
		// and is renamed in place.
		boolean bChange = (oGrp != null) && (oGrp.getFiles().size() > 1);

		if( bChange )
			removeFromFileMap();
		// first create new file
		if( isIncludeFile() )
			try {
				// The file name is kept and only its directory changes. Because this branch runs
				// only for include files, the exception can't come from getIncludeFile.
				m_oFile.setName( src + File.separator + getIncludeFile() );
			} catch (oracle.sysman.ois.oisc.oiscu.OiscuTextException e) {}
		else
			m_oFile.setName(src);

		// The group captured before removal supplies the component's filemap for re-adding. After
		// removal, the file may join a different group or a new one.
		if( bChange )
			addToFileMap( oGrp.getComponent().getFileMap() );
	}

	/**
	 * Set the destination name for the file or directory
	 * @param String sDest
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn
	 */

	public void setDestination(String sDest) throws OiscuCantModifyObjectExcpn{

		String dest = sDest.trim();
		if( getDestination() == dest )
			return;
		OiscsFileGroup oGrp = m_oFile.getGroup();
		boolean bChange = (oGrp != null) && (oGrp.getFiles().size() > 1);

		if( bChange )
			removeFromFileMap();
		String destName = null;
		try {
			if( isIncludeFile() ){
				// The rename must be read before the destination is replaced, because
				// getDestRename compares against the current destination.
				destName = getDestRename();
				if( null == destName ) // without a rename, keep the include file name
					destName = getIncludeFile();
				m_oFile.setDestination(dest + File.separator + destName );
			}else{
				m_oFile.setDestination(dest);
			}
		} catch (oracle.sysman.ois.oisc.oiscu.OiscuTextException e) {
			OiscuDebug.log(e);
		}
		if( bChange )
			addToFileMap( oGrp.getComponent().getFileMap() );

	}

	/**
	 * Set the Languages for this file
	 * @param String sLangs
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
	 */
	public void setLanguages(String slangs) throws OiscuTextException {

		try {
			m_oFile.setLanguages(
				OiscuHelper.getLangFromString(slangs, null == m_oFile.getGroup() ? null : m_oFile.getGroup().getComponent()));
		} catch (OiscuParseException e) {
			throw new OiscuTextException(e);
		}
	}
	/**
	 * Set the Permissions on the file
	 * @param String sPerms
	 */
	public void setPermission(String sPerms){
		m_oFile.setPermission(sPerms.trim());
	}

	/**
	 * Set the IncludeFile for this Entry - only works for IncludeFile Tags
	 * @param String sFilename	New Name for the source and destination
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
	 */
	public void setIncludeFile(String sFilename) throws OiscuTextException {

		if( !isIncludeFile() )
			throw new OiscuTextException("");
		try {
			// Source and destination both get the new name, so any earlier rename is dropped. Each
			// directory is read before its own path is replaced.
			m_oFile.setName( getSource() + File.separator + sFilename.trim() );
			m_oFile.setDestination( getDestination() + File.separator + sFilename.trim() );
		} catch (oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn e) {
			OiscuDebug.log(e);
		}
	}

	/**
	 * Set the IncludePattern for the entry - Only for IncludePattern entries
	 * @param String sPattern	Include Pattern
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
	 */
	public void setIncludePattern(String sPattern) throws OiscuTextException {

		if( isIncludeFile() )
			throw new OiscuTextException("");
		m_oFile.setFilters(OiscuHelper.getFiltersFromString(sPattern, null, null));
	}

	/**
	 * Set the Archive flag - works with all
	 * @param bArchive
	 */
	public void setArchive(boolean bArchive){
		if( m_bArchive == bArchive )
			return;

		// The field is updated before regrouping so that canAddtoGroup compares against the new
		// value.
		m_bArchive = bArchive;
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( null == oGrp )
			return;

		// When this file is alone in its group, the group flag is changed in place and no
		// regrouping happens.
		if( oGrp.getFiles().size() == 1 ){
			oGrp.setArchived(bArchive);
			return;
		}

		// In a shared group the file leaves it and is re-added. Its group keeps the old flag for
		// the other files.
		removeFromFileMap();
		addToFileMap( oGrp.getComponent().getFileMap() );
	}

	/**
	 * Set the CopyAsText flag - works with all
	 * @ param bCopyAsText
	 */
	public void setCopyAsText(boolean bCopyAsText){
		if( m_bAsText == bCopyAsText )
			return;

		m_bAsText = bCopyAsText;
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( null == oGrp )
			return;

		if( oGrp.getFiles().size() == 1 ){
			oGrp.setCopyAsText(bCopyAsText);
			return;
		}

		removeFromFileMap();
		addToFileMap( oGrp.getComponent().getFileMap() );
	}

	/**
	 * Set the Rename field for an IncludeFile entry
	 * @ param sDestRename
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
	 */
	public void setDestRename(String sDestRename) throws OiscuTextException {
		try {
			m_oFile.setDestination( getDestination() + File.separator + sDestRename.trim() );
		} catch (oracle.sysman.ois.oisc.oiscu.OiscuCantModifyObjectExcpn e) {
			throw new OiscuTextException(e.getMessage());
		}
	}

	/**
	 * Set the Stage location for the entry
	 * @param sStage staging location
	 */
	public void setStageDir(String sStage){
		m_oFile.setStageLocation(sStage.trim());
	}


	/**
	 * Set the CheckVersionOnCopy flag
	 * @param bChkVer
	 */
	public void setChkVer(boolean bChkVer){
		if( m_bChkVer == bChkVer )
			return;

		m_bChkVer = bChkVer;
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( null == oGrp )
			return;

		if( oGrp.getFiles().size() == 1 ){
			oGrp.setCheckVersionOnCopy(bChkVer);
			return;
		}

		removeFromFileMap();
		addToFileMap( oGrp.getComponent().getFileMap() );
	}

	/**
	 * Set the CopyAsZeroBytes flag
	 * @param bCopyAsZeroBytes
	 */
	public void setCopyAsZeroBytes(boolean bCopyAsZeroBytes){
		if( m_bCopyZero == bCopyAsZeroBytes )
			return;

		m_bCopyZero = bCopyAsZeroBytes;
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( null == oGrp )
			return;

		if( oGrp.getFiles().size() == 1 ){
			oGrp.setCopyAsZeroByte(new Boolean(bCopyAsZeroBytes));
			return;
		}

		removeFromFileMap();
		addToFileMap( oGrp.getComponent().getFileMap() );
	}

	/**
	 * Set whether to Recurse or not - Only for IncludePattern tags
	 * @param bRecurse
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuTextException
	 */
	public void setRecurse(boolean bRecurse) throws OiscuTextException{
		m_oFile.setRecurse(bRecurse);
	}

	/**
	 * Setting whether this is instantiated or not => Substitute environment
	 * variables or not
	 * @param bInstantiate
	 */
	public void setInstantiate(boolean bInstantiate){
		m_oFile.setInstantiated(bInstantiate);
	}

	/**
	 * Setting platform dependence level
	 * @param iType
	 */
	public void setPlatformDependency(int iType){
		// No change means no regrouping.
		if( m_oFile.getPlatformDependency() == iType )
			return;

		//this effectively creates a new group
		m_oFile.setPlatformDependency(iType);
		OiscsFileGroup oGrp = m_oFile.getGroup();
		if( null == oGrp )
			return;

		// if it's in a group of size greater than 1
		// i.e. multiple files, then if it's now not
		// in the same group, create one for this
		if( oGrp.getFiles().size() != 1 ){
			removeFromFileMap();
			addToFileMap( oGrp.getComponent().getFileMap() );
			return;
		}
	}

	/**
	 * Set the type of language for the file
	 * @param iType indicates which languages this file applies to
	 */
	public void setSpecifiedLangType(int iType){
		m_oFile.setSpecifiedLangType(iType);
	}

// Helper utilities
	/**
	 * Method to get a new file group with default values from the filemap's Component
	 * @param	oFilemap	The parent OiscsFileMap
	 * @return				A new filegroup
	 */
	private static OiscsFileGroup getNewGroup(OiscsFileMap oFilemap) {
		OiscsFileGroup oGrp = new OiscsFileGroup(
               oFilemap.getComponent().getDefaultFileGroupName(null));

		// The group takes the component defaults. The creation branch in addToFileMap overrides
		// them.
		oGrp.setDefaultValues(oFilemap.getComponent());
		return oGrp;
	}

	/**
	 * A convenience method to find the filegroup for this backing OiscsFile
	 * if it exists.
	 * @param oFilemap	The file map to operate on
	 * @throws oracle.sysman.ois.oisc.oiscu.OiscuNoSuchObjectException
	 * @return	OiscsFileGroup	The first filegroup within the filemap this file can be added to
	 */
	public OiscsFileGroup findGroup(OiscsFileMap oFilemap)
		throws OiscuNoSuchObjectException
	{
		OiscuUniqueVector uvGroups = oFilemap.getGroups();
		// The first compatible group in filemap order is returned, even if a later group also
		// matches.
		for (int i = 0; i < uvGroups.size(); i++) {
			OiscsFileGroup oGrp = (OiscsFileGroup) uvGroups.elementAt(i);
			if( canAddtoGroup(oGrp) ){
				return oGrp;
			}
		}
	
		throw new OiscuNoSuchObjectException(
				"R_NO_SUCH_OBJECT_FOUND",
				OisrbResourceLoader.getString("S_GROUP"),
				OisrbResourceLoader.getString("S_FILEMAP")
					+ oFilemap.getDisplayName()
			);
	}

	private boolean canAddtoGroup(OiscsFileGroup oGrp){
		// An empty group always accepts a file.
		if( oGrp.getFiles().size() == 0 )	// can always add to empty group
			return true;

		// Basis of comparison -
		OiscuUniqueVector uvFiles = oGrp.getFiles();
		// The first file stands in for the whole group, on the rule that every file in a group
		// shares these fields.
		OiscsFile oFile = (OiscsFile)uvFiles.elementAt(0);
		String sFileName = oFile.getDisplayName();
		String sDestName = oFile.getDestination();
		int iFileDependency = oFile.getPlatformDependency();
		String sFileSrc, sFileDest;
		// Directory entries compare full paths. File entries compare their parent paths, which
		// matches what getSource and getDestination return.
		if( oFile.isDirectoryEntry() ){
			sFileSrc = sFileName;
			sFileDest = sDestName;
		}else{
			sFileSrc = OiscuHelper.extractFilePath(sFileName);
			sFileDest = OiscuHelper.extractFilePath(sDestName);
		}

		// this is the approximate or quasi checkcompat
		if( !sFileSrc.equals(getSource()) ) return false;
		if( !sFileDest.equals(getDestination()) ) return false;
		if( iFileDependency != getPlatformDependency() ) return false;
		// A null permission or stage dir on this entry matches any group.
		if(getPermission() != null && !getPermission().equalsIgnoreCase(oFile.getPermission())) return false;
		if(getStageDir() != null && !getStageDir().equalsIgnoreCase(oFile.getStageLocation())) return false;
		// Copy and archive flags are compared against the group's settings, not against the first
		// file.
		if( oGrp.getCopyAsZeroByte().booleanValue() != getCopyAsZeroBytes() ) return false;
		if( oGrp.isCopyAsText() != getCopyAsText() ) return false;
		if( oGrp.isArchived() != getArchive() ) return false;
		if( oGrp.isCheckVersionOnCopy() != getChkVer() ) return false;

		// may not need to handle langs - that's handled by common lang for all files
		return true;
	}
}
