package oracle.sysman.oii.oiii;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.nextgen.common.utils.UtilityOps;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.nextgen.inventory.InventoryException;
import oracle.sysman.nextgen.utils.CloneVariables;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgOracleHomes;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class OiiiInstallInventory extends OiiiAreaInventory
{
    private static final Logger _logger =
        Logger.getLogger(OiiiInstallInventory.class.getName());

    /**
     * Concurrency control is on unless the system property "noncc" is "true". It is read once at
     * class load, so changing the property later has no effect.
     */
    private static final boolean _nextgenConcurrencyControl =
        !Boolean.getBoolean("noncc");
    private static final boolean _debug =
        Boolean.getBoolean("oracle.installer.debug.ncc");

    /**
     * Both lists are volatile and are replaced whole rather than changed in place, so a reader
     * sees either the old or the new list.
     */
    private volatile Vector<OiiiOracleHomeInfo> _oracleHomes =
        new Vector<OiiiOracleHomeInfo>();
    private volatile Vector<OiiiOracleHomeInfo> _removedHomes =
        new Vector<OiiiOracleHomeInfo>();
    private File _inventoryFile              = null;
    private volatile long _inventoryFileTimeStamp = -1L;


    // Gets one-off home index from Home Name.
    private int getOneoffHomeIndex(String homeName) throws OiiiOneoffException {
        int homeIndex = -1;

        // "Independent Products" maps to index 0 in any letter case, without a home lookup.
        if (homeName.equalsIgnoreCase("Independent Products"))
            homeIndex = 0;
        else {
            OiiiOracleHomeInfo oohi = getHomeWithName(homeName);
            if (oohi != null)
                homeIndex = oohi.getIndex();
        }

        // An unknown name throws rather than returning -1.
        if (homeIndex == -1) {
            Object args[] = { homeName };
            throw new OiiiOneoffException("S_ONEOFF_INVALID_HOME", args);
        }

        return homeIndex;
    }


    private void saveConfigInfo(int homeIndex) throws IOException {
        OiiiInstallAreaControl iac = getInstallAreaControl();

        // Throws IllegalStateException if iac is null, has no install inventory or, with
        // concurrency control, holds a different inventory than this one. So nothing is written
        // for a mismatched inventory.
        OiiiInstallInventory.checkInternalConsistency(iac, this);

        String sFileLoc = iac.getXMLConfigFileLoc(homeIndex);

        OiiiConfigXMLWriter writer = OiiiConfigXMLWriter.getWriter();
        writer.writeXML(getAllCompsVect(homeIndex), sFileLoc);
    }

    public String getFullHostName(int nHomeIndex) {
        // The value comes from the clone variable, so every home index gives the same host name.
        return CloneVariables.getValue("ORACLE_HOSTNAME");
    }

    /**
     * This method checks if a list of nodes can be some subset of a majorProd NodeList, which is a
     * Vector w/ elements of type Vector<String>. XXX: The matching of a majorProd node list w/ the
     * subset node list provided is logic heavy and the matching algo may need to be finessed later!
     *
     * @param vNodes - list of nodes allowed such that majorProds is a projection of vNodes
     * @param nodeList - nodeList to match, provided by the caller (typically from the interview panels)
     * @return true - if our algorithm matches; false otherwise
     *
     * Note; above node list matching is done bcoz, example $OH1 would have both Major 10g Product and Patchsets
     * patchset can be corresponding to a subset of nodes of majorProd -- in general, sub-set node lists are permitted!
     */
    private boolean doNodeListsMatch(Vector vNodes, String[] nodeList) {
        boolean bMatch = false;

        // get sizes of node vectors to match
        int iNodesVSize = 0;

        iNodesVSize = (vNodes != null) ? vNodes.size() : 0;
        // Empty lists never match. nodeList is read only when vNodes is not empty. The size test
        // is a shortcut: a larger list can't be a subset of a smaller one.
        if ((iNodesVSize > 0) && (nodeList.length > 0)) {
            if (iNodesVSize >= nodeList.length) {
                Vector vNodeList = OiixVectorOps.strArr2Vect(nodeList);
                // Assuming nodeList is a subset of vNodes first compare sizes and then ensure Vector<String> vNodeList is a subset of vNodes...
                bMatch = OiixVectorOps.vectorSubset(vNodeList, vNodes);
            }
        }
        return bMatch;
    }

    /**
     * A way transparently add additional data to this object (e.g. if an
     * additional file exists in the OH) before it written out.
     * @param homeIndex home index
     */
    public void saveExtFiles(int homeIndex) {
        // Noop by default
    }

    /**
     * <p>
     * Read all the properties files in the oracle home scripts location whose
     * names start with the name of a top level component. Collect the
     * properties defined in them and set them as the home properties.
     *
     * @param homeInfo the information about the OH
     */
    public void setOHProperties (OiiiOracleHomeInfo homeInfo) {

        int nOhIndex = homeInfo.getIndex ();
        String filename = null;
        String dir = null;
        int nPropFiles, nTLComps;
        Vector files = null;
        Vector compIdsVect = null;
        Properties homeProperties = new Properties ();
        Properties tmpProps;

        dir = (((OiiiInstallAreaControl)(getAreaControl ())).getScriptsLoc (nOhIndex));

        //check if the scripts directory is valid
        if ( dir != null ) {
            // Only files whose names start with a top-level component name are read. A property
            // set in more than one file takes the value from the last file read.
            files = OiixFileOps.searchFiles (dir, ".properties");
            nPropFiles = files.size ();
            compIdsVect = getTopLevelComps (nOhIndex);
            nTLComps = compIdsVect.size ();
            for (int k = 0; k < nPropFiles; k++) {
                filename = (String) files.elementAt (k);
                for (int l = 0; l < nTLComps; l++) {
                    OiiiCompInstallID ci = (OiiiCompInstallID) compIdsVect.elementAt (l);
                    String sTLName = ci.getName ();
                    if (filename.indexOf (sTLName) == 0) {
                        filename = OiixPathOps.getNativeForm (OiixPathOps.concatPath (OiixPathOps.getStandardForm (dir), filename));
                        tmpProps = new Properties ();
                        try {
                            FileInputStream fs = new FileInputStream (filename);
                            tmpProps.load (fs);
                            fs.close();
                        } catch (IOException error) {
                            // A read failure is logged at FINER only and does not stop the merge
                            // of the other files.
                            _logger.finer (error.toString ());
                        }

                        Enumeration propNames = tmpProps.propertyNames ();
                        String propName = null;
                        while (propNames.hasMoreElements ()) {
                            propName = (String) propNames.nextElement ();
                            homeProperties.put (propName, tmpProps.get (propName));
                        }
                    }
                }
            }

            // If there is no scripts directory, the home properties are left as they were.
            homeInfo.setHomeProperties (homeProperties);
        }
    }

    /**
     * Decides whether component based deinstall is allowed, based on the
     * "oracle.installer.nocompsDeinstall" option or, if canSetOHProp is set,
     * on the home property of the same name.
     *
     * Returns false if "nocompsDeinstall" is set to true, otherwise true.
     */
    public boolean allowCompsDeinstall (OiiiOracleHomeInfo homeInfo, boolean canSetOHProp) {

        boolean noCompsDeinstall = OiixInstallUtil.isOptionSet("oracle.installer.nocompsDeinstall");

        // When the home has properties, its own value replaces the global option entirely. A
        // missing property parses as false, so deinstall is then allowed.
        if (canSetOHProp == true)
        {
            Properties homeProps = homeInfo.getHomeProperties ();
            if (homeProps != null) {
                String val = homeProps.getProperty ("oracle.installer.nocompsDeinstall");
                noCompsDeinstall = Boolean.parseBoolean (val);
            }
        }
        return !noCompsDeinstall;
    }

    // Gets the id of a component entry that can be replaced if one exists. If none
    // exists, then returns the id of a compatible component entry (if one exists).
    @Override
    public OiiiCompIdOhPair getCompatCompInvEntryInAnyHome(OiiiCompInstallID cid,
                                                            int nPlatform)
    {
        Vector vCompOHsList = getCompOHsList();
        int nSize = vCompOHsList.size();
        OiiiCompIdOhPair oOhId = null;
        // Homes are searched in index order, and homes without a location are skipped. The first
        // home with a replaceable entry wins, and within a home a replaceable entry is preferred
        // over a compatible one. Returns null if no home has either.
        for (int ohIndex = 0; ohIndex<nSize; ohIndex++)
        {
            String sLocation = getHomeLocation(ohIndex);
            if (sLocation != null)
            {
                //Search for if installed version of a component replace the current version
                //Check for replaceable components in this OH
                Vector vComps = getReplaceCompEntries(cid,ohIndex, nPlatform);

                if (vComps.size() > 0)
                {
                    OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
                    oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
                    break;
                }

                //Search for the component being replaced in present OH
                vComps = getCompatCompEntries2(cid,ohIndex);

                if (vComps.size() > 0)
                {
                    OiiiCompInvEntry inv = (OiiiCompInvEntry)vComps.elementAt(0);
                    oOhId = new OiiiCompIdOhPair(inv.getCompInstallID(), ohIndex);
                    break;
                }
             }
         }
         return oOhId;
    }

    // Returns the latest installed entry of the given name within the version range.
    public OiiiCompInvEntry getInstalledInvEntry(String name,
                                                 OiiiVersion startVer,
                                                 OiiiVersion endVer,
                                                 boolean bCompatible, int idx)
    {

        OiiiCompInvEntry oCompInvEntry = null; // default - not found

        // An index of -1 always yields null.
        if (idx != -1)
        {
            List compEntries = getCompInvEntries(name, idx);

            if (compEntries.size() > 0)
            {
               int nSize = compEntries.size();
               for (int i = 0; i < nSize; i++)
               {
                   OiiiCompInvEntry cie = (OiiiCompInvEntry)compEntries.get(i);

                   OiiiCompInstallID id  = cie.getCompInstallID();

                   // Only component types 1 and 2 are considered; other entries are skipped.
                   if (id.getCompType() == 1 ||
                       id.getCompType() == 2)
                   {
                       OiiiVersion cieVersion    = cie.getVersion();
                       OiiiVersion cieReplVer    = cie.getCompInstallID().getReplaceVersion();

                       // Equal versions also pass, so among entries with the same highest version
                       // the last one in the list is returned.
                       if (isCompatible(startVer, endVer, bCompatible, cieVersion, cieReplVer) && isVersionCompatible(oCompInvEntry, cieVersion) )
                       {
                           oCompInvEntry = cie;
                       }
                   }
               }
           }
       }

       return oCompInvEntry;
    }


    private boolean isVersionCompatible(OiiiCompInvEntry oCompInvEntry, OiiiVersion cieVersion)
    {
        return oCompInvEntry == null || cieVersion.equals(oCompInvEntry.getVersion()) || cieVersion.laterThan(oCompInvEntry.getVersion()) ;
    }


    /**
     * Both bounds are inclusive and null means unbounded. The lower bound is tested against the
     * entry version. The upper bound is tested against the replace version when bCompatible is
     * set, otherwise against the entry version. Example: start 10.1, end 10.2, entry 10.1.5, not
     * bCompatible: 10.1.5 is later than 10.1 and 10.2 is later than 10.1.5, so it passes.
     */
    private boolean isCompatible(OiiiVersion startVer,
                                 OiiiVersion endVer,
                                 boolean bCompatible,
                                 OiiiVersion cieVersion, OiiiVersion cieReplVer)
    {
        return (startVer == null || cieVersion.equals(startVer) || cieVersion.laterThan(startVer))
               &&
               (endVer == null ||
                (bCompatible && (endVer.equals(cieReplVer) || endVer.laterThan(cieReplVer))
                 || (!bCompatible && (endVer.equals(cieVersion) || endVer.laterThan(cieVersion)))));

    }

    public OiiiCompInvEntry getInstalledInvEntry(String name,
                                                 OiiiVersion startVer,
                                                 OiiiVersion endVer,
                                                 boolean bCompatible, String sOhLoc)
    {
      	OiiiOracleHomeInfo ohi = getHomeWithLocation(sOhLoc);

		// An unknown location yields null rather than an exception.
		return ohi == null ? null : getInstalledInvEntry(name, startVer, endVer, bCompatible, ohi.getIndex());
    }


    // Backup central inventory. This method takes a backup of the ContentsXML
    // dir under the inventory location into a timestamped backup dir.
    private void backupCentralInventory() {
        OiiiInstallAreaControl iac = (OiiiInstallAreaControl)getAreaControl();
        if (iac == null) {
            _logger.warning("Unable to back up central inventory (no install area control)");
            return;
        }

        String invLoc = iac.getAreaRoot();

        String backupDir = invLoc + File.separator + "backup";
        String backupTimestampDir = backupDir + File.separator + UtilityOps.getSessionTimeStamp();

        try {
            // A false result, meaning no source or an existing backup, still goes on to the
            // permission change. Any failure is only logged, so the caller goes on without a
            // backup.
            boolean success = backup(invLoc, backupTimestampDir, "ContentsXML");

            if (success) {
                _logger.info("Saved a backup of central inventory at " + invLoc);
            }
            changeBackupPermission(backupTimestampDir);
        } catch (Exception e) {
            _logger.warning("Error while taking backup of central inventory at " + invLoc + ": " +
                            e.getMessage());
        }

    }

    // Backup home inventory. This method takes a backup of the ContentsXML,
    // Scripts and Clone dirs under the home inventory location into a
    // timestamped backup dir.
    private void backupHomeInventory(OiiiOracleHomeInfo ohInfo) throws OiifbCancelException {

        _logger.info("Saving a backup of inventory for home:" + ohInfo.getLocation());

        final String ohInvLoc;
        // With concurrency control the location comes from the home info itself; without it, from
        // the shared install area control by index.
        if (_nextgenConcurrencyControl) {
            ohInvLoc = OiiiInstallAreaControl.getInventoryLocForHome(ohInfo);
        } else {
            OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
            ohInvLoc = iac.getInventoryLocForHome(ohInfo.getIndex());
        }

        String backupDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(ohInvLoc, "backup"));
        String backupTimestampDir = OiixPathOps.getNativeForm(OiixPathOps.concatPath(backupDir,
                                                                                     UtilityOps.getSessionTimeStamp()));
        try {
            backup(ohInvLoc, backupTimestampDir, "ContentsXML");
            backup(ohInvLoc, backupTimestampDir, "Scripts");
            backup(ohInvLoc, backupTimestampDir, "Clone");
            changeBackupPermission(backupTimestampDir);
        } catch (OiifbCancelException e) {
            _logger.warning("Error while taking backup of home inventory: " +
                    ohInvLoc + ": " + e.getMessage());
            throw e;
        } catch (Exception e) {
            _logger.warning("Error while taking backup of home inventory: " +
                            ohInvLoc + ": " + e.getMessage());
        }
    }

    // create a back of dir if it exists.
    private boolean backup(String src, String dest,
                                  String dir) throws IOException, OiifbCancelException {

        String source = OiixPathOps.getNativeForm(OiixPathOps.concatPath(src,dir));
        File file = new File(source);
        if (file.exists()) {
            String destination = OiixPathOps.getNativeForm(OiixPathOps.concatPath(dest,dir));
            _logger.fine("Inventory backup: " + destination);
            // All calls in one session use the same timestamp directory, so an existing
            // destination is never overwritten and the call returns false.
            if (new File(destination).exists()) {
                //backup already in progress, don't overwrite
                _logger.warning("Backup already in progress, omitting backup to " + destination);
                return false;
            } else if (file.isDirectory()) {
                OiixFileOps.copyDir(file, new File(destination));
            } else {
                OiixFileOps.copyFile(source, destination, true, false);
            }
            return true;
        }

        return false;
    }

    // Change the permission to group(-w) other(-rwx) so that
    // backup folder have only user (rwx) permission
    private void changeBackupPermission(String backupTimestampDir) {
        // Runs only on Unix and only if the backup directory exists. A chmod failure is logged and
        // not thrown.
        if(Util.isFileExists(backupTimestampDir) && OiixInstallUtil.isUnix()) {
            try {
                OiipuUnixOps.chmodRecursive(backupTimestampDir, "g-w,o-rwx");
            } catch (OiilNativeException e) {
                _logger.warning("recursive chmod failed: " +
                                "path=" + backupTimestampDir +
                                " mode=" + "g-w,o-rwx");
            }
        }
    }


    // Not implemented; these always return null.
    public Vector getAllCompsVect(int homeIndex, boolean bAddon) {
		return null;
	}

	public Vector getAllCompsVect(String homeLocation, boolean bAddon) {
		return null;
	}

	public Vector getAllCompsVect(OiiiOracleHomeInfo oohi, boolean bAddon) {
		return null;
	}

    /**
     * Allowed only when concurrency control is off.
     */
    public void setAreaControl(OiiiTargetAreaControl tac) {
        if (_nextgenConcurrencyControl)
            throw new IllegalStateException("setAreaControl() not supported");
        m_areaControl = tac;
    }

    public File getInventoryFile() {
        return _inventoryFile;
    }

    synchronized void deleteHomesFromRegistryNCC() {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("deleteHomesFromRegistry() not supported");

        // Registry entries exist only on Windows; elsewhere this does nothing.
        if (!OiixInstallUtil.isWindows())
            return;

        for (OiiiOracleHomeInfo info : _oracleHomes) {
            if (info.isRemoved()) {
                try {
                    // Delete the oracle home from registry on windows
                    OiipgOracleHomes.removeHome(info.getLocation(), info.getName());
                } catch (OiilNativeException e) {
                    _logger.finest(StringUtil.getStackTrace(e));
                }
            }
        }


    }

    // Drops removed homes from the home list, removing them from the registry.
    void updateHomesNCC() {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("updateHomesNCC() not supported");

        synchronized (this) {
            Vector<OiiiOracleHomeInfo> homes = getAllOUIHomes();

            Vector<OiiiOracleHomeInfo> updatedHomes =
                new Vector<OiiiOracleHomeInfo>(homes.size());

            for (int i = 0; i < homes.size(); i++) {
                OiiiOracleHomeInfo homeInfo = homes.elementAt(i);

                try {
                    if (homeInfo.isRemoved())
                        OiipgOracleHomes.removeHome(homeInfo.getLocation(), homeInfo.getName());
                    else {
                        updatedHomes.add(homeInfo);
                    }
                } catch (OiilNativeException e) {
                    _logger.finest(e.getMessage());
                }
            }

            // The filtered list replaces the field in one assignment. A removed home is left out
            // even when its registry removal fails.
            _oracleHomes = updatedHomes;
        } // synchronized
    }

    /** Writes the homes to the central inventory if it is dirty, after backing it up. */
    public void saveInstallInventoryEarlyNCC()
        throws IOException, OiifbCancelException
    {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("saveInstallInventoryNCC() not supported");

        // The stack trace of a dummy Throwable shows which caller asked for the save.
        if (_debug)
            _logger.finest(StringUtil.getStackTrace(new Throwable()));
        _logger.fine("@ncc: saveInstallInventoryEarlyNCC");
        // A wrong mode is only logged; the save still goes ahead.
        if (!OiixInstallUtil.isInstallOrCloneMode() && !OiixInstallUtil.isDeinstallMode()) {
            _logger.severe("@ncc: saveInstallInventoryEarlyNCC, wrong mode");
        }

        // Nothing is written unless the central inventory is dirty. The backup comes first so it
        // holds the state before this write, and the Windows registry entries are removed before
        // the homes are written.
        if (isCentralInvDirty()) {

        if (! OiixInstallUtil.isOptionSet("oracle.installer.nobackupInventory")) {
            backupCentralInventory();
        }

        deleteHomesFromRegistryNCC();

        OiiiWriterFactory.getInstallInventoryWriter().writeHomes((OiiiInstallAreaControl)getAreaControl());
        setCentralInventoryPermissions();
        }
        logInvToLogFile();
    }


    /**
     * Merges the homes cached by this session (prevVec) into the homes just read from the central
     * inventory (newVec), keyed by canonical location so that two spellings of one path count as
     * the same home. Every conflict is counted and logged before a single InventoryException is
     * thrown, so the log shows all of them at once. The result follows HashMap order, not the
     * order of either input.
     */
    private Vector<OiiiOracleHomeInfo> reconcileNCC(Vector<OiiiOracleHomeInfo> prevVec,
                                                    Vector<OiiiOracleHomeInfo> newVec)
        throws InventoryException
    {
        if (! _nextgenConcurrencyControl)
            throw new IllegalStateException("reconcileNCC() not supported");

        _logger.fine("@ncc: reconcileNCC");
        int err = 0;
        HashMap<String, OiiiOracleHomeInfo> newMap =
            new HashMap<String, OiiiOracleHomeInfo>(newVec.size());

        for (OiiiOracleHomeInfo newHome : newVec) {
            String ohLoc = newHome.getLocation();

            // A new home without a location is dropped with a log entry but does not count as an
            // error, unlike a cached home without one.
            if (StringUtil.isNullOrEmpty(ohLoc)) {
                _logger.severe("No location for home: " + newHome.toString());
                continue;
            }
            ohLoc = Util.getCanonicalPath(ohLoc);
            // A later home in newVec with the same canonical path replaces an earlier one.
            newMap.put(ohLoc, newHome);
        }

        for (OiiiOracleHomeInfo prevHome : prevVec) {
            if (_logger.isLoggable(Level.FINEST))
                _logger.finest("Considering cached home: " + prevHome.toString() +
                               " dirty:" +  prevHome.isDirty() +
                               " flags:" + prevHome.getDirtyFlagsStr());

            String prevLoc = prevHome.getLocation();
            if (StringUtil.isNullOrEmpty(prevLoc)) {
                // No home location. Exclude this home from the result
                _logger.severe("@ncc: Ignoring cached home with no location: " + prevHome.toString());
                err++;
            } else {
                prevLoc = Util.getCanonicalPath(prevLoc);

                OiiiOracleHomeInfo newHome = newMap.get(prevLoc);
                // A cached home that was added is merged only if the central inventory does not
                // already hold its location; otherwise that is an error.
                if (prevHome.isAddedSinceLastUpdate()) {
                    if (newHome != null) {
                        // Means that this home is cached from a session which
                        // created the home but didn't release the inventory.
                        String msg = "@ncc: Cached home " + prevLoc +
                                     " was added since last update " +
                                     "but is already present in current central inventory: " +
                                     newHome.toString();
                        _logger.severe(msg);
                        err++;
                    } else {
                        // This work should be merged so let's add it since it
                        // isn't already present.
                        newMap.put(prevLoc, prevHome);
                        _logger.finest("@ncc: Adding cached home to newMap");
                    }
                } else if (prevHome.isRemoved()) {
                    if (newHome != null &&  ! newHome.isRemoved()) {
                        String msg = null;
                        if (prevHome.isDirty()) {
                            // This indicates that the home installed from this
                            // session was modified (dirty) and had been removed
                            // from the inventory, but it is still there.
                            msg = "@ncc: Cached home " + prevLoc +
                                  " was modified (removed) but is present in " +
                                  "current central inventory: " + newHome.toString();
                            _logger.severe(msg);
                            err++;
                        } else {
                            // This indicates that the home removed from this
                            // session was unmodified and has been removed
                            // from the inventory, but it is still there.
                            msg = "@ncc: Cached home " + prevLoc +
                                  " was removed but is present in " +
                                  "current central inventory: " + newHome.toString();
                            _logger.warning(msg);
                        }
                    } else {
                        // Home was removed from this session and it is no
                        // longer in the current central inventory. Add it
                        // to the information to write out.
                        newMap.put(prevLoc, prevHome);
                        _logger.finest("@ncc: Adding cached home to newMap");
                    }
                } else if (newHome != null) {
                    if (prevHome.isDirty()) {
                        if (newHome.isRemoved()) {
                            String msg = "@ncc: Cached home " + prevLoc +
                                         " is dirty but has already been removed " +
                                         "in current central inventory: " + newHome.toString();
                            _logger.severe(msg);
                            err++;
                        } else {
                            newMap.put(prevLoc, prevHome);
                            _logger.finest("@ncc: Adding cached home to newMap");
                        }
                    } else {
                        _logger.finest("@ncc: Cached home already in newMap");
                    }
                } else {
                    if (prevHome.isDirty()) {
                        String msg = "@ncc: Cached home " + prevLoc +
                                     " is dirty but not present in current central inventory";
                        _logger.severe(msg);
                        err++;
                    } else {
                        // The cached home was unmodified and is no longer
                        // present in the current central inventory.
                        String msg = "@ncc: Cached home " + prevLoc +
                                     " is not present in current central inventory";
                        _logger.warning(msg);
                    }
                }
            }
        }

        if (err > 0) {
            String msg = "@ncc: can't reconcile; see log";
            _logger.severe(msg);
            throw new InventoryException(msg);
        }

        Vector<OiiiOracleHomeInfo> result = new Vector<OiiiOracleHomeInfo>(newMap.size());

        for (OiiiOracleHomeInfo info : newMap.values())
            result.add(info);

        return result;
    }


    @Override
    public void dispose() {
        if (!_nextgenConcurrencyControl)
            throw new IllegalStateException("dispose() not supported");

        super.dispose();
        // After dispose the home lists are null, so methods that iterate them must not be called
        // again. The timestamp goes back to -1.
        _oracleHomes = null;
        _removedHomes = null;
        _inventoryFileTimeStamp = -1L;

    }


    public static void checkInternalConsistency(OiiiInstallAreaControl iac,
                                                OiiiInstallInventory thisInstallInv)
    {
        if (iac == null) {
            _logger.severe(StringUtil.getStackTrace(new Throwable()));

            String msg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_NULL_IAC");

            _logger.severe(msg);
            throw new IllegalStateException(msg);
        }

        OiiiInstallInventory installInv = iac.getInstallInventory();
        if (installInv == null) {
            _logger.severe(StringUtil.getStackTrace(new Throwable()));

            String msg = OiixResourceBundle.getString(
                "oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_NULL_INSTALL_INV",
                new String[] { iac.getAreaRoot()});

            _logger.severe(msg);
            throw new IllegalStateException(msg);
        }

        // The identity check runs only with concurrency control and only when thisInstallInv is
        // not null, so passing null skips it.
        if (_nextgenConcurrencyControl) {
            if (thisInstallInv != null && installInv != thisInstallInv) {
                _logger.severe("thisInstallInv=" + thisInstallInv + " installInv=" + installInv +
                               " iac=" + iac);
                _logger.severe(StringUtil.getStackTrace(new Throwable()));

                String msg = OiixResourceBundle.getString(
                    "oracle.sysman.oii.oiir.OiirRuntimeRes",
                    "S_INTERNAL_ERROR");

                _logger.severe(msg);
                throw new IllegalStateException(msg);
            }
        }
    }

    public static void updateOracleHomeName(OiiiOracleHomeInfo ohi,
                                            OiisVariable         ohNameVar) {
        String newName = ohi.getName();
        String oldName = (String) ohNameVar.getValue();

        // The comparison ignores case, so a change only in case is not passed on.
        if (!newName.equalsIgnoreCase(oldName)) {
            _logger.finest("@ncc: setting ORACLE_HOME_NAME to " + newName +
                           ", was " + oldName);

            // The variable, the inputs and the object store are updated in that order. A failure
            // is logged, not thrown, and skips the steps after it.
            try {
                ohNameVar.setValue(newName, true);
                InputHandler.getInputs().setVariable("ORACLE_HOME_NAME", newName);
                OiixNextGenUtil.addUserVariablesToObjectStore();
            } catch (OiifbCancelException e) {
                _logger.warning(StringUtil.getStackTrace(e));
            } catch (OiisVarSettingException e) {
                _logger.warning(StringUtil.getStackTrace(e));
            }
        }
    }

}
