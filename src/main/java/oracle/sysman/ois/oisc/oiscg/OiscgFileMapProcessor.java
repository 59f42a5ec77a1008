package oracle.sysman.ois.oisc.oiscg;

import java.io.File;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileEntry;
import oracle.sysman.oii.oiis.OiisFileGroup;
import oracle.sysman.oii.oiis.OiisFileMap;
import oracle.sysman.oii.oiis.OiisLangIndexMapping;
import oracle.sysman.oii.oiis.OiisPlatIndexMapping;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.ois.oisc.oiscf.OiscfActionWrapper;
import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisc.oiscs.OiscsFileGroup;
import oracle.sysman.ois.oisc.oiscs.OiscsFileMap;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscs.OiscsPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuISLVizer;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisrb.OisrbResourceLoader;

/**
Handles all the functionality of collecting information from
FileMap and creating Oiis File Map object.

*/

class OiscgFileMapProcessor
{
    // The Oiis File Map object that this process `Produces'
    private OiisFileMap  m_oOiisFileMap;
    // This table groups the file entries that will be stored in the same
    // java datafile (same file group, jar name, language and platform set).
    // The entry of this table is a Vector contains OiscsFile objects
    private Hashtable    m_hDataFilesTable;

    /**
     * 0 follows each group's archived flag, 1 treats every group as not archived, and 2 leaves the
     * archived setting as it is.
     */
    private int m_nArchiveOption;

    // It enables us to check for duplicate file entries
    private Hashtable m_hEntriesTable;



    /**
    * Public constructor
    * 
    */
    public OiscgFileMapProcessor(int nArchiveOption)
    {
        m_nArchiveOption = nArchiveOption;
    }

    public Hashtable getDataFilesTable()
    {
        // This is null until toOiisFileMap runs, and it is replaced on each call.
        return m_hDataFilesTable;
    }

    public OiisFileMap getOiisFileMap()
    {
        return m_oOiisFileMap;
    }


    /**
     * Processes the OiscsFileMap object into calling other method
     * for further processing.
     * @param filemap OiscsFileMap object
     * @param plats int array
     * @param vLangs Vector array
     */
    public void processFileMap( OiscsFileMap filemap, int[] plats, Vector vLangs )
    {
        if ( filemap == null )
            return;

        // A null file map leaves the results of any earlier call in place.
        this.toOiisFileMap(filemap, plats, vLangs); // it will generate `m_hDataFilesTable'
    }

    /**
    Responsible for converting the OiscsFileMap object into
    OiisFileMap object.
    
    @param filemap the OiscsFileMap to convert
**/
    public OiisFileMap toOiisFileMap( OiscsFileMap filemap, int[] plats, Vector vLangs )
    {
        // Create a new table to contain data file information
        // that is supported by install components.
        m_hDataFilesTable = new Hashtable();

        // Get a reference to the unique vector containing all
        // file groups.
        OiscuUniqueVector grps = filemap.getGroups();

        // Get the number of file groups
        int nCount = grps.size();

        // Create an instance of OiisPlatIndexMapping supplying plats as the
        // the constructor parameter
        OiisPlatIndexMapping oPlatIndMap = new OiisPlatIndexMapping(plats);

        // Create an instance of OiisLangIndexMapping supplying vLangs as the
        // the constructor parameter
        OiisLangIndexMapping oLangIndMap = new OiisLangIndexMapping(vLangs);

        // Create an (default) instance of OiisDestIndexMapping
        OiisDestinationIndexMapping oDestIndMap = new OiisDestinationIndexMapping();

        // Create a new OiisFileMap supplying number of groups,
        // OiisPlatIndexMapping object and OiisLangIndexMapping object
        m_oOiisFileMap = new OiisFileMap(nCount, oPlatIndMap, oLangIndMap, oDestIndMap);

        // For each group, obtain the file group and initialise (information
        // of it) in corresponding OiisFileGroup object
        for ( int i = 0; i < nCount; i++ )
        {
            OiscsFileGroup group  = ( OiscsFileGroup )grps.elementAt(i);
            String         grName = group.getName();

            OiisFileGroup oiGroup = m_oOiisFileMap.addFileGroup(grName);

            // Set before the entries are added, from the component's MOH flag and the group's
            // observing actions.
            oiGroup.setShouldDefaultify(shouldDefaultify(group));

            this.initializeOiisFileGroup(filemap, group, oiGroup, plats, vLangs );

        } // end for

        return m_oOiisFileMap;
    }


    /**
     * A null file is never added. A null platform set accepts any file without checking languages.
     * Otherwise both intersections must be non-empty, and the language set must then be non-null.
     * The clones keep the caller's sets unchanged.
     */
    private boolean canAddFile( OiscsFile file, BitSet bsInPlats, BitSet bsInLangs )
    {
        if ( file == null )
            return false;

        if ( bsInPlats == null )
            return true;

        BitSet bsLangs = (BitSet)bsInLangs.clone();
        BitSet bsPlats = (BitSet)bsInPlats.clone();

        bsLangs.and(file.getLanguagesBitSet());
        bsPlats.and(file.getPlatformsBitSet());

        return bsLangs.length() > 0 && bsPlats.length() > 0;
    }

    /***
    Initialises file group. We add entries of this file group in OiisFileGroup object.
 ***/
    private void initializeOiisFileGroup( OiscsFileMap filemap, OiscsFileGroup group,
                        OiisFileGroup oiGroup, int[] plats, Vector vLangs )
    {
        String sGroupLocation = group.getGroupLocation();
        // Duplicates are tracked per group only. The table lives only while this group is
        // processed and is set to null at the end, so addFileEntry is only valid inside this
        // method.
        m_hEntriesTable = new Hashtable(group.getFiles().size());

        if ( null == sGroupLocation )
        {
            // Use the group name when no group location is given
            oiGroup.setGroupLocation(group.getName());
        }
        else
            oiGroup.setGroupLocation(sGroupLocation);


        String grName = group.getName();
        String sJarName = grName;

        // Group names longer than 20 characters get a generated jar name, "filegroup" plus the
        // running count. Shorter names are used as the jar name and setJarName is not called.
        if ( grName.length() > 20 )
        {
            sJarName = "filegroup" + OiscsInstallComponent.getRunningCount();
            oiGroup.setJarName(sJarName);
        } //end if

        // Retrieve the file field group properties `is_archived'
        boolean bGroupArchived = group.isArchived();

        // Policies regarding jar file storage
        if ( 0 == m_nArchiveOption )    // DIRECT
            oiGroup.setGroupArchived(bGroupArchived);
        else if ( 1 == m_nArchiveOption )   // ARCHIVED
            oiGroup.setGroupArchived(false);
        else if ( 2 == m_nArchiveOption )   // INSTALLER
        {} // Archiving is irrelevant.

        // Obtain the reference to the file vector and get the number of file
        // entries for this group
        OiscuUniqueVector files = group.getFiles();
        int nFiles = files.size();
        // This list is shared by both passes, so stage area names are made unique across the whole
        // group.
        Vector vStageAreaFileNames = new Vector();

        // for each file, construct file entry from it and set its plat and lang restrictions
        for ( int i = 0; i < nFiles; i++ )
        {
            OiscsFile oFile = ( OiscsFile )files.elementAt(i);

            // A file outside the selected platforms and languages, or one whose substitution
            // fails, is skipped silently and the loop goes on.
            try
            {
                // The first pass adds plain files and directory entries without filters. Filtered
                // directory entries are handled in the second pass.
                if ( ! oFile.isDirectoryEntry() )
                {
                    String sPerm = "";
                    if ( ( ( sPerm = group.getPermissions() ) != null ) && sPerm.equals("source_perms") )
                    {
                        OiscuISLVizer oSLVizer = ( group.getComponent() ).getSLVizer();
                        String sfile = oSLVizer.getSubstitutedString(oFile.getName());
                        int nPerm = OiixFileOps.getPermission(sfile);
                        // The mask 0x01FF (octal 0777) keeps the nine permission bits. Example:
                        // 0x81ED gives 0x1ED, stored as "755".
                        nPerm &= 0x01FF;
                        // A result of zero or less means no usable permission. Because the group
                        // permission is read again for each file, clearing it in the else branch
                        // also affects the files that follow.
                        if ( nPerm > 0 )
                        {
                            // We set only the local intelligence
                            oFile.setPermission(Integer.toOctalString(nPerm));
                        } // end if
                        else
                        {
                            // There is no permission on this file or unable to retrieve information
                            // for some reason ,since all files have permission, a single instance
                            // where permission is missing means the developer has not set this
                            // field. So we remove the GROUP INTELLIGENCE and the file should not
                            // have any permission
                            // This is done to ensure additional checks are done when archived files
                            // are created and also during installation.
                            oFile.setPermission("");
                            group.setPermissions("", false);
                        } // end else

                    }

                    this.addFileEntry(group, oFile, oiGroup, bGroupArchived, vStageAreaFileNames, plats, vLangs, sJarName);

                }
                else
                {
                    // In this branch oFile is a directory entry, so the entry is flagged as one,
                    // and a non-empty directory permission replaces the file permission.
                    if ( oFile.getFilters().isEmpty() )
                    {
                        OiisFileEntry entry = this.addFileEntry(group, oFile, oiGroup, bGroupArchived, vStageAreaFileNames, plats, vLangs, sJarName);
                        entry.setAsDirectoryEntry(oFile.isDirectoryEntry());

                        if ( oFile.isDirectoryEntry() )
                        {
                            String dirPerm = oFile.getDirPermission();
                            if ( dirPerm != null && ! dirPerm.equals("") )
                                entry.setPermissions(dirPerm);
                        } // end if
                    } // end if
                }// end if
            } // end try
            catch ( OiscuCannotAddException e )
            {}
            catch ( OiscuTextException textExcpn )
            {}
        } // end for(int i=0;i<nFiles;i++)


        // Process the directory entries here...
        OiscuUniqueVector excludeFilters = filemap.getExcludeFilters();
        OiscuUniqueVector excludeDirs = filemap.getExcludeDirs();
        // The second pass looks only at directory entries. For imported components, a filtered
        // entry is added as it stands. Otherwise the directory is expanded on disk into one entry
        // per file or subdirectory found.
        for ( int i = 0; i < nFiles; i++ )
        {
            OiscsFile oFile = ( OiscsFile )files.elementAt(i);

            if ( oFile.isDirectoryEntry() )
            {
                if ( group.getComponent().isImported() )
                {
                    try
                    {
                        if ( ! oFile.getFilters().isEmpty() )
                            try
                            {
                                OiisFileEntry entry = this.addFileEntry(group, oFile, oiGroup, bGroupArchived, vStageAreaFileNames, plats, vLangs, sJarName);

                                entry.setAsDirectoryEntry(oFile.isDirectoryEntry());
                                String dirPerm = oFile.getDirPermission();
                                if ( dirPerm != null && ! dirPerm.equals("") )
                                    entry.setPermissions(dirPerm);
                            }
                            catch ( OiscuCannotAddException e )
                            {}
                    }
                    catch ( OiscuTextException txtExcep )
                    {}
                    // Imported components never reach the expansion below. Their unfiltered
                    // directory entries were already added in the first pass.
                    continue;
                } // end if isImported()

                // Perform processing over here
                Vector vFileSourceLocations = new Vector();

                // Get the substituted directory entry name
                OiscuISLVizer oSLVizer = ( group.getComponent() ).getSLVizer();
                String sSLVDirName = oSLVizer.getSubstitutedString(oFile.getName());
                File fTemp = new File(sSLVDirName);
                try
                {
                    // The substituted directory name is the root for expansion. The returned
                    // vector holds path strings, which are read back as Strings below.
                    vFileSourceLocations = OiscuHelper.getFileSourceLocations(false, fTemp, oFile.getFilters(), excludeFilters, excludeDirs, oFile.isRecursed(), vFileSourceLocations, oFile.getDirPermission());
                } // end getFileSourceLocations()
                catch ( OiscuTextException e )
                {
                    System.err.println("Error occured while processing directory  entry " + fTemp);
                    System.err.println("The entry " + fTemp + "was ignored. ");
                    continue; // Continue on to the next directory entry
                } // end catch(OiscuTextException e)

                try
                {
                    int nFilesFound = vFileSourceLocations.size();
                    for ( int j = 0; j < nFilesFound; j++ )
                    {
                        String sSource = ( String )vFileSourceLocations.elementAt(j);
                        File fToAdd = new File(sSource);
                        boolean bEmptyDir = false;

                        // construct the new destination
                        int k = fTemp.getAbsolutePath().length();
                        // Each found source must start with the absolute root path plus one
                        // separator, since k + 1 characters are cut off. Example: root /stage/lib
                        // (k = 10), source /stage/lib/a/b.jar, destination "lib/" trimmed to "lib"
                        // gives "lib/a/b.jar".
                        String sDest = oFile.getDestination();
                        int iPlatSetIdx = -1;
                        int iLangSetIdx = -1;
                        int iDestIdx = -1;
                        if ( sDest.endsWith("\\") || sDest.endsWith("/") )
                            sDest = sDest.substring(0, sDest.length() - 1);

                        if ( fToAdd.isDirectory() )
                        {
                            bEmptyDir = true;
                            // A directory destination always ends in "/". When the source is the
                            // root itself (k equals its length), only the entry's destination is
                            // used. Example: "lib" plus subdirectory "a" gives "lib/a/".
                            if ( k < sSource.length() )
                            {
                                sDest = sDest + "/" + sSource.substring(k + 1);
                            } // end if
                            sDest = sDest + "/";
                        } // end if
                        else
                            sDest = sDest + "/" + sSource.substring(k + 1);

                        OiscsFile fNew = new OiscsFile(sSource, sDest, oFile.getPlatformsBitSet(), oFile.getLanguagesBitSet());
                        String sPerm = "";
                        // source_perms is resolved from disk only for files. Directories take
                        // their permission from the directory permission setting further down.
                        if ( ( ( sPerm = oFile.getPermission() ) != null ) && sPerm.equals("source_perms") && ! bEmptyDir )
                        {
                            int nPerm = OiixFileOps.getPermission(sSource);
                            nPerm &= 0x01FF;
                            if ( nPerm > 0 )
                                fNew.setPermission(Integer.toOctalString(nPerm));
                            else
                                // There is no permission on this file or unable to retrieve information
                                // for some reason ,since all files have permission, a single instance
                                // where permission is missing means the developer has not set this
                                // field. So we remove the GROUP INTELLIGENCE and the file should not
                                // have any permission
                                // This is done to ensure additional checks are done when archived files
                                // are created and also during installation.
                                group.setPermissions("", false);
                        } // end if

                        // File.length() on a directory does not give a meaningful size.
                        fNew.setSize(fToAdd.length());
                        if ( bEmptyDir )
                        {
                            // Directories keep the destination exactly as constructed
                            fNew.setDestinationForced(sDest);
                            fNew.setAsDirectoryEntry(true);

                            // sPerm now holds the directory permission. Any other non-empty value
                            // is copied as it stands.
                            if ( ( ( sPerm = oFile.getDirPermission() ) != null ) && sPerm.equals("source_perms") )
                            {
                                int nPerm = OiixFileOps.getPermission(sSource);
                                nPerm &= 0x01FF;
                                if ( nPerm > 0 )
                                    fNew.setDirPermission(Integer.toOctalString(nPerm));
                            } // end if
                            else
                            if ( sPerm != null && ! sPerm.equals("") )
                                fNew.setDirPermission(sPerm);
                        } // end if

                        // The stage location mirrors the destination: the parent's stage location
                        // without a trailing separator, plus the relative path. The root directory
                        // itself maps to the parent's stage location. getStageLocation must not
                        // return null here.
                        String sParentDirStageArea = oFile.getStageLocation();
                        if ( sParentDirStageArea.endsWith("\\") || sParentDirStageArea.endsWith("/") )
                            sParentDirStageArea = sParentDirStageArea.substring(0, sParentDirStageArea.length() - 1);

                        String sStageName = "";
                        if ( bEmptyDir )
                        {
                            if ( k < sSource.length() )
                                sStageName = sParentDirStageArea + "/" + sSource.substring(k + 1);
                            else
                                sStageName = sParentDirStageArea;
                        } // end if
                        else
                            sStageName = sParentDirStageArea + "/" + sSource.substring(k + 1);
                        fNew.setStageLocation(sStageName);

                        // take the staging area name
                        String sStageAreaName = OiscuHelper.extractFilename(sStageName);
                        fNew.setStageAreaName(sStageAreaName);

                        // Construct a file entry from fToAdd
                        if ( j == 0 )
                        {
                            // Add the file whose file source location is currently stored in `sSource'
                            OiisFileEntry entry = this.addFileEntry(group, fNew, oiGroup, bGroupArchived, vStageAreaFileNames, plats, vLangs, sJarName);
                            if ( bEmptyDir )
                            {
                                entry.setAsDirectoryEntry(true);
                                String dirPerm = fNew.getDirPermission();
                                if ( dirPerm != null && ! dirPerm.equals("") )
                                    entry.setPermissions(dirPerm);
                            } // end if
                            iPlatSetIdx = entry.getPlatBitSetRefPos();
                            iLangSetIdx = entry.getLangBitSetRefPos();
                            OiisDestinationIndexMapping oDestIndMap = oiGroup.getDestIndexMapping();
                            iDestIdx = oDestIndMap.getDestinationIndex(entry.getTargetVolume());
                        } // end if
                        else
                        {
                            // Add the file whose file source location is currently stored in `sSource'
                            OiisFileEntry entry = this.addFileEntry(group, fNew, oiGroup, bGroupArchived, vStageAreaFileNames, iPlatSetIdx, iLangSetIdx, iDestIdx, plats, vLangs, sJarName);
                            if ( bEmptyDir )
                            {
                                entry.setAsDirectoryEntry(true);
                                String dirPerm = fNew.getDirPermission();
                                if ( dirPerm != null && ! dirPerm.equals("") )
                                    entry.setPermissions(dirPerm);
                            } // end if
                        } // end else
                    } // end for
                } // end try
                catch ( OiscuCannotAddException e )
                {}

            } // end if (oFile.isDirectoryEntry())
        } // end for ( i=0 to nFiles )

        // This must run after both passes, once every entry of the group has been added.
        oiGroup.updateFileGroupPlatLangInfo();
        m_hEntriesTable = null;
    } // end initialiseOiisFileGroup


    /***
    Adds the file entry into the existing OiisFileGroup object
 ***/
    private OiisFileEntry addFileEntry( OiscsFileGroup fg, OiscsFile file, OiisFileGroup oiGroup,
                                            boolean bArchived, Vector vStageAreaFileNames,
                                            int[] aiPlats, Vector vLangs,
                                            String sJarName ) throws OiscuCannotAddException
    {
        return addFileEntry(fg, file, oiGroup, bArchived, vStageAreaFileNames, -1, -1, -1, aiPlats, vLangs, sJarName);
    }


    private OiisFileEntry addFileEntry( OiscsFileGroup fg, OiscsFile file, OiisFileGroup oiGroup,
                                            boolean bArchived, Vector vStageAreaFileNames,
                                            int iPlatSetIdx, int iLangSetIdx, int iDestIdx,
                                            int[] aiPlats, Vector vLangs,
                                            String sJarName ) throws OiscuCannotAddException
    {

        // The stage area name is reserved in the list before any check. A file that is later
        // rejected, or skipped as a duplicate, still holds its name and pushes a later colliding
        // file to a serial suffix.
        this.setStageAreaName(vStageAreaFileNames, file);

        // Convert OSSS file object into OIIS file entry
        OiisFileEntry entry = this.toOiisFileEntry(file, bArchived);

        // Extract larger (cumulative) set of language bits
        BitSet bsLangs = OiscsLanguage.getBitSetFromLanguagesVector(vLangs);

        // AND the global set of languages bits with the set of
        // language bits for the current file.
        bsLangs.and(file.getLanguagesBitSet());

        // Extract the set of platform bits
        // for the ensemble of platform references under consideration
        BitSet bsPlats = OiscsPlatform.getBitSetFromPlatformsIntArray(aiPlats);

        // Intialise a temporary bitset for use
        BitSet bsPlatsTemp = ( BitSet )bsPlats.clone();

        // Get the file level bitset reference
        BitSet bsFilePlats = file.getPlatformsBitSet();

        // AND the global set of platform bits with the set
        // of platform bits for the current file.
        bsPlatsTemp.and(bsFilePlats);

        // If the file is not supported in any of the selected platforms
        // or languages then the file cannot be added.
        if ( ! canAddFile(file, bsPlats, bsLangs) )
            throw new OiscuCannotAddException("S_CANNOT_ADD_FILE_TO_STAGE");

        // An entry with the same name and destination as an earlier one in this group is returned
        // without being added to the group or the data files table. Callers may still set flags on
        // an entry that is never stored.
        OiscgFileEntryKey oKey = new OiscgFileEntryKey(file.getName(), file.getDestination());
        if ( m_hEntriesTable.containsKey(oKey) )
        {
            System.err.println("Duplicate entry " + file.getName() + " encountered. Ignoring the same.");
            return entry;
        } // end if
        // The stage location becomes the table value below, and Hashtable rejects null values, so
        // it must be non-null for every entry that gets registered.
        if ( ! fg.isArchived() ) // not archived
        {
            String sStgLoc = file.getStageLocation();
            // Hashtable.contains tests the stored values, which are the stage locations put below,
            // not the name/destination keys. This check runs only when the group's own archived
            // flag is off, whatever the archive option is.
            if ( m_hEntriesTable.contains(sStgLoc) )
            {
                System.err.println("Duplicate staging location " + sStgLoc + " encountered. Ignoring file " + file.getName());
                return entry;
            } //end if
        } // end if

        // Mark the flag `staged for all
        // platforms' as true of false.
        m_hEntriesTable.put(oKey, file.getStageLocation());
        // The entry counts as staged for all platforms when its platform bits are the
        // all-platforms pattern, or when it covers every selected platform, that is, when its
        // intersection equals the selection.
        if ( OiisPlatIndexMapping.isPlatAllBitSet(bsFilePlats) )
            entry.setForAllStagedPlats(true);
        else
        if ( bsPlatsTemp.equals(bsPlats) )
            entry.setForAllStagedPlats(true);
        else
            entry.setForAllStagedPlats(false);

        // Register the file entry in the group, either with already known
        // platform, language and destination indexes or with the vectors
        // of languages and platforms.

        if (iDestIdx != -1 && iPlatSetIdx !=-1 && iLangSetIdx !=-1)
          oiGroup.addEntry(entry, null, iPlatSetIdx, null, iLangSetIdx, iDestIdx);
        else
          oiGroup.addEntry(entry, file.getLanguages().toVector(), OiscsPlatform.getPlatformsVectorFromBitSet(bsPlatsTemp).toVector());


        //Register relationship with datafiles...we use a unique jar name for this
        OiscgHashKey key = new OiscgHashKey(fg, sJarName, entry.getLangBitSetRefPos(), entry.getPlatBitSetRefPos());
        // The key uses the set positions assigned by addEntry, so it must be built after the entry
        // is registered. Files with the same group, jar name and set positions share one Vector.
        if ( m_hDataFilesTable.containsKey(key) )
        {
            Vector vFiles = ( Vector )( m_hDataFilesTable.get(key) );
            if ( vFiles == null )
                vFiles = new Vector();

            vFiles.addElement(file);
        }
        else
        {
            Vector vFiles = new Vector();
            vFiles.addElement(file);
            m_hDataFilesTable.put(key, vFiles);
        }

        return entry;
    }

    /**
     *  This method is for appending a serial if there is a collision
     *  between staged names
     * @param nameList list of already used staged names
     * @param file OiscsFile object for which staged name is to be mapped
     */
    private void setStageAreaName( Vector nameList, OiscsFile file )
    {
        // The serial is appended after the whole name, extension included. Example: with "a.txt"
        // and "a.txt0" taken, "a.txt1" is chosen.
        String stageName = file.getStageAreaName();

        if ( nameList.contains(stageName) )
        {
            int i = 0;

            while ( nameList.contains(stageName + i++) );
            stageName = stageName + ( i - 1 );
        } //end if

        nameList.addElement(stageName);
        file.setStageAreaName(stageName);

        return;
    }

    /***
    Converts the OiscsFile object into OiisFileEntry object
 ***/
    private OiisFileEntry toOiisFileEntry( OiscsFile file, boolean bGroupArchived )
    {
        // if stage location is null then stage area name can be used.
        // if stage area name or location contain directory name then
        // extract filename from it.

        // Variable for the actual source from where the file can be found in the
        // stage location.
        String sFileSourceLocation = null;

        // Option 1 always uses the stage location. Option 0 uses it only for groups that are not
        // archived. Every other case, option 2 included, uses just the file name of the stage area
        // name.
        if ( m_nArchiveOption == 1
                || ( m_nArchiveOption == 0 && ! bGroupArchived ) )
        {
            // The files are not archived: use the stage location,
            // falling back to the stage area name.
            sFileSourceLocation = file.getStageLocation();

            if ( sFileSourceLocation == null || sFileSourceLocation.equals("") )
                sFileSourceLocation = extractFilename(file.getStageAreaName().replace('\\', '/'));

        } // end if
        else
        {
            // The files are archived: only the stage area name is used.
            sFileSourceLocation = extractFilename(file.getStageAreaName().replace('\\', '/'));
        } // end else


        // Backslashes in the destination are turned into "/" so entries use one separator.
        return new OiisFileEntry(sFileSourceLocation, file.getDestination().replace('\\', '/'),
                                        file.getPermission(),
                                        file.getSize(),
                                        file.isAppended(),
                                        true,
                                        file.isInstantiated());
    } // end toOiisFileEntry




    /**
     * Extracts the filename from the full path
     * @param sFilePath unix filepath, containing slash("/") to separate
     * directories
     * @return the name of the file without its directories
     */
    private String extractFilename( String sFilePath )
    {
        // Examples: "a/b/c.txt" gives "c.txt", "c.txt" is returned as it is, and "a/b/" gives "".
        String sFilename = new String();
        int offset = sFilePath.lastIndexOf("/");

        if ( offset == -1 )
            sFilename = sFilePath;
        else
            sFilename = sFilePath.substring(offset + 1);

        return sFilename;
    }


    /**
     * Action names come from resources and are compared ignoring case. Any copy DLL observer makes
     * the result false.
     */
    private boolean shouldDefaultify( OiscsFileGroup oFG )
    {
        // A group is defaultified only when the component permits MOH, the
        // group is not observed by the copy DLL action and the copy files
        // action observing it is not inside a conditional.

        boolean bPermittingMOH = false;
        boolean bDLLGroup = false;
        boolean bCondGroup = false;

        // If the MOH setting at the component level is true then alone do we proceed so...
        OiscsInstallComponent oInstComp = oFG.getComponent();
        if ( oInstComp != null && oInstComp.getMOH() )
            bPermittingMOH = true;

        if ( bPermittingMOH )
        {
            String sCopyGroup = OisrbResourceLoader.getString("S_ACATALOG_ACTION_NAME1");
            String sCopyDllGroup = OisrbResourceLoader.getString("S_ACATALOG_COPY_DLL_ACTION_NAME");
            Vector vObs = oFG.getObservingActions();
            Enumeration oAllObs = vObs.elements();
            while ( oAllObs.hasMoreElements() )
            {
                OiscfActionWrapper oAct = ( OiscfActionWrapper )oAllObs.nextElement();
                String sActionName = oAct.getActionName();
                if ( sActionName.equalsIgnoreCase(sCopyGroup) )
                {
                    // Only the last matching copy action decides this flag, because each later
                    // match overwrites it.
                    bCondGroup = oAct.isInsideConditional();
                    continue;
                } // end if
                if ( sActionName.equalsIgnoreCase(sCopyDllGroup) )
                {
                    bDLLGroup = true;
                } // end if
            } // end while
        } // end if ( bPermittingMOH )

        return ( ( bPermittingMOH == true ) && ( bDLLGroup == false ) && ( bCondGroup == false ) );
    }


    /**
     * Requires one argument, a "/"-separated path, and prints it with its extracted file name.
     */
    public static void main( String[] args )
    {
        String sName = ( new OiscgFileMapProcessor(0) ).extractFilename(args[0]);
        System.out.println(args[0] + " : " + sName);


    } // end main

}
