package oracle.sysman.oii.oiii;

import java.util.Vector;
import java.util.logging.Logger;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDeps;
import oracle.sysman.oii.oiix.OiixNextGenUtil;

/**
 * Inventory of installed components, one-offs and mini patchsets per home. Home index 0 holds the
 * independent products and has no Oracle home info, so it is never marked dirty.
 */
public class OiiiInstallInventory
        extends OiiiAreaInventory {
    /**
     * Used only to record, at fine level, exceptions that are turned into null results.
     */
    private static final Logger _logger = Logger.getLogger(OiiiInstallInventory.class.getName());

    // given a component name and a version, this function
    // replaces the version of the component with the new
    // version in components dep rules
    public boolean updateCompVersion(String compName,
            OiiiVersion version,
            int homeIndex) {
        boolean versionChanged = false;
        String homeName = null;
        if(homeIndex == 0) {
            homeName = "Independent Products";
        }
        else {
            OiiiOracleHomeInfo oInfo = getHomeInfo(homeIndex);
            homeName = oInfo.getName();
        }
        // Every entry with this name is updated, not just the first. The return value reflects
        // only these entries, not the dependency rules below.
        Vector comps = getCompOHListElement(homeIndex);
        for(int i = 0;i < comps.size();i++) {
            OiiiCompInvEntry ocie = (OiiiCompInvEntry) comps.get(i);
            OiiiCompInstallID cid = ocie.getCompInstallID();
            if(cid.getName().equals(compName)) {
                cid.setVersion(version);
                versionChanged = true;
            }
        }
        // we'll process the dep rules of each component
        // here now.
        for(int k = 0;k < comps.size();k++) {
            OiiiCompInvEntry ocie = (OiiiCompInvEntry) comps.get(k);
            OiisDeps deps = ocie.getDeps();
            if(deps != null) {
                // process this component,
                Vector depRules = deps.getDepRules();

                // Dependency rules that reference compName are updated even when no component of
                // that name exists in this home.
                for(int i = 0;i < depRules.size();i++) {
                    OiisDepRule rule = (OiisDepRule) depRules.elementAt(i);
                    Vector vDepComps = rule.getDepCompIds();
                    for(int j = 0;j < vDepComps.size();j++) {
                        OiiiCompInstallID cid = (OiiiCompInstallID) vDepComps.elementAt(j);
                        if(cid.getName().equals(compName)) {
                            cid.setVersion(version);
                            vDepComps.setElementAt(cid,j);
                        }
                    }
                }
            }
        }
        // Only numbered homes have home info to flag; changes to home 0 are not marked dirty.
        if(homeIndex != 0) {
            OiiiOracleHomeInfo oohi = getHomeInfo(homeIndex);
            oohi.setDirty(true);
        }
        return versionChanged;
    }

    /**
     * *
     * public interface for getting the installed Mini patch set entry.
     * @param id              mini patchset ID
     * @throws  OiiiOneoffException  if error
     */
    public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id)
            throws OiiiOneoffException {
        // Under NextGen this throws an unchecked exception, not OiiiOneoffException.
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        OiiiInstallMiniPatchsetInvEntry oEntry = null;
        Vector vHomes = getHomes();
        int iSize = vHomes != null ? vHomes.size() : 0;
        // Homes are searched in the order getHomes returns them and the first match wins; home 0
        // is searched only if no numbered home has the entry.
        for(int i = 0;i < iSize;i++) {
            OiiiOracleHomeInfo oInfo = (OiiiOracleHomeInfo) vHomes.elementAt(i);
            oEntry = getMiniPatchsetInvEntry(id,oInfo.getIndex());
            if(oEntry != null) {
                break;
            }
        }
        if(oEntry == null) {
            oEntry = getMiniPatchsetInvEntry(id,0);
        }
        return (oEntry);
    }

    public OiiiInstallOneoffInvEntry getOneoffInvEntry(String id)
            throws OiiiOneoffException {

        OiiiInstallOneoffInvEntry oEntry = null;
        Vector vHomes = getHomes();
        int iSize = vHomes != null ? vHomes.size() : 0;
        // Homes are searched in the order getHomes returns them and the first match wins; home 0
        // is searched only if no numbered home has the entry.
        for(int i = 0;i < iSize;i++) {
            OiiiOracleHomeInfo oInfo = (OiiiOracleHomeInfo) vHomes.elementAt(i);
            oEntry = getOneoffInvEntry(id,oInfo.getIndex());
            if(oEntry != null) {
                break;
            }
        }
        if(oEntry == null) {
            oEntry = getOneoffInvEntry(id,0);
        }
        return (oEntry);
    }

    public void removeMiniPatchsetInvEntry(OiiiInstallMiniPatchsetInvEntry MiniPatchsetInvEntry)
            throws OiiiOneoffException {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        // A null entry is reported with the not-present message key but no arguments.
        if(MiniPatchsetInvEntry == null) {
            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME");
        }
        int homeIndex = MiniPatchsetInvEntry.getHomeIndex();
        if(homeIndex != 0) {
            OiiiOracleHomeInfo oInfo = getHomeInfo(homeIndex);
            if(oInfo == null) {
                Object[] args = { MiniPatchsetInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_WITH_INVALID_HOME",
                        args);
            }
        }
        OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
        // A null or empty list means the entry cannot be present, so it takes the else branch and
        // throws.
        if(vMiniPatchsets != null && vMiniPatchsets.size() != 0) {
            if(!vMiniPatchsets.contains(MiniPatchsetInvEntry)) {
                Object[] args = { MiniPatchsetInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME",
                        args);
            }
            // check whether any other components are patched
            // based on this miniPatchsetInventory entry
            Vector compsList = MiniPatchsetInvEntry.getBaseComps();
            int nBaseComps = (compsList != null) ? compsList.size() : 0;
            // The single-argument overload leaves out superseded one-offs, so only one-offs still
            // in effect can block this removal.
            Vector vOneoffs = getAllOneoffInvEntries(homeIndex);
            int nOneoffs = (vOneoffs != null) ? vOneoffs.size() : 0;
            for(int k = 0;k < nBaseComps;k++) {
                OiiiCompIdVerPair cIdVerPair =
                        (OiiiCompIdVerPair) compsList.elementAt(k);
                OiiiCompInstallID cid = cIdVerPair.getCompIdOhPair().getCompID();
                for(int l = 0;l < nOneoffs;l++) {
                    OiiiInstallOneoffInvEntry oneOffInvEntry =
                            (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(l);
                    boolean isPatched =
                            oneOffInvEntry.isComponentPatched(cid.getName(),cIdVerPair.getToVersion().toString());
                    if(isPatched) {
                        // When the to and from versions are equal, this mini patchset did not
                        // change the component's version, so a one-off on that version does not
                        // depend on it.
                        if(!(cIdVerPair.getToVersion().equals(cIdVerPair.getFromVersion()))) {
                            Object[] args =
                            { MiniPatchsetInvEntry.getID().getID(),oneOffInvEntry.getID() };
                            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_PATCHED",
                                    args);
                        }
                    }
                }
            }
            // Now that it's not patched...remove it from our inventory
            vMiniPatchsets.remove(MiniPatchsetInvEntry);
            Vector vSupersedeList = MiniPatchsetInvEntry.getSupersededOneOffsList();
            if(vSupersedeList != null && vSupersedeList.size() > 0) {
                for(int i = 0;i < vSupersedeList.size();i++) {
                    OiiiInstallMiniPatchsetInvEntry ssOneOff =
                            (OiiiInstallMiniPatchsetInvEntry) vSupersedeList.elementAt(i);
                    String ssid = ssOneOff.getID().toString();
                    Vector sslangs = ssOneOff.getLangs();
                    String ssuniqid = ssOneOff.getUniqID();
                    // The superseded entry is resolved by ID, languages and unique ID within the
                    // same home, so the live inventory entry is the one edited.
                    OiiiInstallMiniPatchsetInvEntry ssEntry =
                            getMiniPatchsetInvEntry(ssid,sslangs,ssuniqid,homeIndex);
                    // we got the supersede list...remove supersededbylist...
                    // if there is recursive dependencies
                    // we don't have to keep looking
                    if(null == ssEntry) {
                        // A superseded entry that cannot be found in this home ends the method
                        // here. The entry itself is already removed, but later superseded entries
                        // are not unlinked and the home is not marked dirty.
                        return;
                    }
                    if(null != ssEntry.getSupersededByOneOffsList()) {
                        OiiiInstallMiniPatchsetInvEntry ie =
                                (OiiiInstallMiniPatchsetInvEntry) isMiniPatchsetInvEntryPresent(ssEntry.getSupersededByOneOffsList(),
                                        MiniPatchsetInvEntry);
                        if(ie != null) {
                            ssEntry.getSupersededByOneOffsList().remove(ie);
                        }
                    }
                }
            }
            if(homeIndex != 0) {
                OiiiOracleHomeInfo oohi = getHomeInfo(homeIndex);
                oohi.setDirty(true);
            }
        }
        else {
            Object[] args = { MiniPatchsetInvEntry.getID().getID() };
            throw new OiiiOneoffException("S_MINIPATCHSET_ENTRY_NOT_PRESENT_IN_HOME",
                    args);
        }
    }

    /**
     * Function to remove one off from Inventory.
     */
    public void removeOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry)
            throws OiiiOneoffException {

        int homeIndex = oneoffInvEntry.getHomeIndex();
        if(homeIndex != 0) {
            OiiiOracleHomeInfo oInfo = getHomeInfo(homeIndex);
            if(oInfo == null) {
                Object[] args = { oneoffInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_ONEOFF_ENTRY_WITH_INVALID_HOME",
                        args);
            }
        }
        OiiiInvHomeInfo oihi = getCompOHListInfo(homeIndex);
        Vector vOneoffs = oihi.getOneoffsVect();
        if(vOneoffs != null && vOneoffs.size() != 0) {
            if(!vOneoffs.contains(oneoffInvEntry)) {
                Object[] args = { oneoffInvEntry.getID().getID() };
                throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME",
                        args);
            }

            vOneoffs.remove(oneoffInvEntry);
            Vector vSupersedeList = oneoffInvEntry.getSupersededOneOffsList();
            if(vSupersedeList != null && vSupersedeList.size() > 0) {
                for(int i = 0;i < vSupersedeList.size();i++) {
                    OiiiInstallOneoffInvEntry ssOneOff =
                            (OiiiInstallOneoffInvEntry) vSupersedeList.elementAt(i);
                    String ssid = ssOneOff.getID().toString();
                    Vector sslangs = ssOneOff.getLangs();
                    String ssuniqid = ssOneOff.getUniqID();
                    OiiiInstallOneoffInvEntry ssEntry =
                            getOneoffInvEntry(ssid,sslangs,ssuniqid,homeIndex);
                    // we got the supersede list...remove supersededbylist...
                    // if there is recursive dependencies
                    // we don't have to keep looking
                    if(null == ssEntry) {
                        return;
                    }
                    if(null != ssEntry.getSupersededByOneOffsList()) {
                        OiiiInstallOneoffInvEntry ie =
                                isOneOffInvEntryPresent(ssEntry.getSupersededByOneOffsList(),
                                        oneoffInvEntry);
                        if(ie != null) {
                            ssEntry.getSupersededByOneOffsList().remove(ie);
                        }
                    }
                }
            }
            if(homeIndex != 0) {
                OiiiOracleHomeInfo oohi = getHomeInfo(homeIndex);
                oohi.setDirty(true);
            }
        }
        else {
            Object[] args = { oneoffInvEntry.getID().getID() };
            throw new OiiiOneoffException("S_ONEOFF_ENTRY_NOT_PRESENT_IN_HOME",
                    args);
        }
    }

    /**
     * Returns the list's own element that shares ie's primary key, not ie itself; null if the list
     * is null or nothing matches.
     */
    public OiiiInstallOneoffInvEntry isOneOffInvEntryPresent(Vector oneoffs,
            OiiiInstallOneoffInvEntry ie) {

        if(oneoffs != null) {
            for(int i = 0;i < oneoffs.size();i++) {
                OiiiInstallOneoffInvEntry oneOffInvEntry =
                        (OiiiInstallOneoffInvEntry) oneoffs.elementAt(i);
                if(oneOffInvEntry.primaryKeyMatches(ie)) {
                    return oneOffInvEntry;
                }
            }
        }
        return null;
    }

    /** Function to check if a mini patchset is contained in a vector,
     * matching on its primary key.
     */
    public OiiiMiniPatchsetInvEntry isMiniPatchsetInvEntryPresent(Vector minips,
            OiiiMiniPatchsetInvEntry ie) {

        // The NextGen check also applies when this is called from removeMiniPatchsetInvEntry.
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        if(minips != null) {
            for(int i = 0;i < minips.size();i++) {
                OiiiMiniPatchsetInvEntry minipsInvEntry =
                        (OiiiMiniPatchsetInvEntry) minips.elementAt(i);
                if(minipsInvEntry.primaryKeyMatches(ie)) {
                    return minipsInvEntry;
                }
            }
        }
        return null;
    }

    /**
     * Function to get all the mini patchset entries of the named ORACLE_HOME.
     */
    public Vector getAllMiniPatchsetInvEntries(String homeName) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        int homeIndex = 0;
        try {
            // Any failure to resolve the home name returns null, so callers cannot tell an unknown
            // home from one with no entries.
            homeIndex = getOneoffHomeIndex(homeName);
        }

        catch (Exception e) {

            return null;
        }
        return getAllMiniPatchsetInvEntries(homeIndex);
    }

    /**
     * Function to get all the one off entries of the named ORACLE_HOME.
     */
    public Vector getAllOneoffInvEntries(String homeName) {

        // Any failure to resolve the home name returns null, so callers cannot tell an unknown
        // home from one with no entries.
        int homeIndex = 0;
        try {
            homeIndex = getOneoffHomeIndex(homeName);
        }

        catch (Exception e) {

            return null;
        }
        return getAllOneoffInvEntries(homeIndex);
    }

    public Vector getAllMiniPatchsetInvEntries(OiiiOracleHomeInfo oohi) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        if(oohi == null) {
            return null;
        }
        return getAllMiniPatchsetInvEntries(oohi.getIndex());
    }

    /**
     * Function to get all the one off entries of the given ORACLE_HOME.
     */
    public Vector getAllOneoffInvEntries(OiiiOracleHomeInfo oohi) {

        if(oohi == null) {
            return null;
        }
        return getAllOneoffInvEntries(oohi.getIndex());
    }

    /**
     * Function to get all the mini patchset inventory entries.
     */
    public Vector getAllMiniPatchsetInvEntries(int homeIndex) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        // By default, entries superseded by another entry are left out.
        return getAllMiniPatchsetInvEntries(homeIndex,true);
    }

    public Vector getAllMiniPatchsetInvEntries(int homeIndex,
            boolean bIgnoreSuperseded) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        OiiiInvHomeInfo oihi = null;
        try {
            oihi = getCompOHListInfo(homeIndex);
            if(oihi == null) {
                return null;
            }
        }

        catch (Exception e) {
            _logger.fine(e.toString());
            return null;
        }
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();
        if(bIgnoreSuperseded) {
            // Vector.clone is shallow: filtering the copy leaves the inventory list untouched, but
            // the entries are still the live inventory objects.
            Vector vMiniPatchsetsSS = (Vector) vMiniPatchsets.clone();
            int i = 0;
            while (i < vMiniPatchsetsSS.size()) {
                OiiiInstallMiniPatchsetInvEntry oOneoffEntry =
                        (OiiiInstallMiniPatchsetInvEntry) vMiniPatchsetsSS.elementAt(i);
                Vector vSupersededList = oOneoffEntry.getSupersededByOneOffsList();
                if(vSupersededList != null && vSupersededList.size() > 0) {
                    // The index is not advanced after a removal because later elements shift left
                    // into slot i.
                    vMiniPatchsetsSS.remove(i);
                }
                else {
                    i++;
                }
            }
            return vMiniPatchsetsSS;
        }
        // Without filtering, the caller gets the inventory's own vector, so changes to it change
        // the inventory.
        return vMiniPatchsets;
    }

    /**
     * Function to get all the one off entries of an ORACLE_HOME without the superseded oneoffs
     */
    public Vector getAllOneoffInvEntries(int homeIndex) {
        // By default, entries superseded by another entry are left out.
        return getAllOneoffInvEntries(homeIndex,true);
    }

    public Vector getAllOneoffInvEntries(int homeIndex,
            boolean bIgnoreSuperseded) {

        OiiiInvHomeInfo oihi = null;
        try {
            oihi = getCompOHListInfo(homeIndex);
            if(oihi == null) {
                return null;
            }
        }

        catch (Exception e) {
            _logger.fine(e.toString());
            return null;
        }
        Vector vOneoffs = oihi.getOneoffsVect();
        if(bIgnoreSuperseded) {
            Vector vOneoffsSS = (Vector) vOneoffs.clone();
            int i = 0;
            while (i < vOneoffsSS.size()) {
                OiiiInstallOneoffInvEntry oOneoffEntry =
                        (OiiiInstallOneoffInvEntry) vOneoffsSS.elementAt(i);
                Vector vSupersededList = oOneoffEntry.getSupersededByOneOffsList();
                if(vSupersededList != null && vSupersededList.size() > 0) {
                    vOneoffsSS.remove(i);
                }
                else {
                    i++;
                }
            }
            return vOneoffsSS;
        }
        return vOneoffs;
    }

    /**
     *
     * Is the named component in a PatchSet Update. Not supported in NextGen.
     */
    public boolean isComponentInPatchSetUpdate(String compName,
            int oracleHomeIndex) {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported in this version of NextGen");
        }

        Vector rawInstalledProducts = getAllCompsVect(oracleHomeIndex);
        for(int i = 0;i < rawInstalledProducts.size();i++) {
            OiiiInstallCompInvEntry instCompInvEntry =
                    (OiiiInstallCompInvEntry) rawInstalledProducts.get(i);
            // The component counts only if it has no patch set entry and at least one mini
            // patchset; the first such entry returns true.
            if((instCompInvEntry.getCompInstallID().getName()).equals(compName) &&
                    (instCompInvEntry.getPatchInvEntry() == null) &&
                    (instCompInvEntry.getMiniPatchsetsList().size() != 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Function to see whether any of the files in the given vector of files to be patched
     * are already patched in any one off entry.
     * @param filesToPatch   vector of OiiiFileMapFileEntry
     * @param oneoffConflicts vector of OiiiOneoffInstallID of conflicting one offs
     */
    public boolean filesHaveConflicts(String homeName,
            Vector filesToPatch,
            Vector oneoffConflicts) {
        boolean bRet = false;
        int homeIndex = -1;
        try {
            homeIndex = getOneoffHomeIndex(homeName);
        }

        catch (Exception e) {
            // An unknown home gives false and leaves oneoffConflicts untouched.
            return bRet;
        }
        String sHomePath = null;
        if(homeIndex == 0) {
            // Home 0 is keyed in the file map by its inventory location rather than a home
            // location.
            sHomePath = getInstallAreaControl().getInventoryLocForHome(0);
        }
        else {
            sHomePath = getHomeLocation(homeIndex); // need a path for this
        }
        int iSize = filesToPatch != null ? filesToPatch.size() : 0;
        for(int i = 0;i < iSize;i++) {
            OiiiFileMapFileEntry oFileEntry =
                    (OiiiFileMapFileEntry) filesToPatch.elementAt(i);
            // first check for file representation in file map, to see if
            // this file has a owner file with sub-file to be checked.

            String sOwnerFile = oFileEntry.getOwnerFileName();
            String sFile = oFileEntry.getFileName();
            OiiiFileMapFileEntry oOwnerEntry = null;
            OiiiFileMapFileEntry oEntry = null;

            if(sOwnerFile != null) {
                oOwnerEntry =
                        getInstallAreaControl().getFileMapFileEntry(sHomePath,sOwnerFile);
            }

            // A file with an owner is first looked up as a sub-file of the owner's entry.
            if(oOwnerEntry != null) {
                oEntry = oOwnerEntry.getFileEntry(sFile);
                // If the file name is full path, above call would not return the
                // proper entry. To be sure, make a direct call to getFileMapFileEntry
                // if filename is full path

                if(oEntry == null &&
                        OiiiFileMapEntry.pathStartsFromRoot(sFile)) {
                    // Full paths are not found as sub-files of the owner entry, so they fall back
                    // to a direct file map lookup.
                    oEntry =
                            getInstallAreaControl().getFileMapFileEntry(sHomePath,sFile);
                }
            }
            else {
                oEntry = getInstallAreaControl().getFileMapFileEntry(sHomePath,sFile);
            }
            // TODO: if a sub-file was found in the OWNER file, do we even
            // care whether the OWNER file is part of a one-off?
            //
            if(oEntry != null) {
                Vector vOneoffRefs = oEntry.getReferencerOneoffs();
                int nSize = vOneoffRefs != null ? vOneoffRefs.size() : 0;
                if(nSize > 0) {
                    // The result is true for any referencing one-off, even one already listed in
                    // oneoffConflicts.
                    bRet = true;
                    for(int k = 0;k < nSize;k++) {
                        OiiiOneoffInstallID oneoffID =
                                (OiiiOneoffInstallID) vOneoffRefs.elementAt(k);
                        // oneoffConflicts must be non-null once a conflict is found; it is
                        // appended to, never cleared, and duplicates are skipped by equals.
                        if(!oneoffConflicts.contains(oneoffID)) {
                            oneoffConflicts.addElement(oneoffID);
                        }
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Function to see whether any of the bugfixes in the vector of bugs
     * are already patched in any one off entry.
     * @param bugFixes   vector of bug fixes
     * @param oneoffConflicts vector of OiiiOneoffInstallID of conflicting one offs
     */
    public boolean anyBugsPatched(String homeName,
            Vector bugFixes,
            Vector oneoffConflicts) {
        boolean bRet = false;

        // Superseded one-offs are left out, and an unknown home or null list gives false.
        Vector vOneoffs = getAllOneoffInvEntries(homeName);
        int iSize = (vOneoffs != null) ? vOneoffs.size() : 0;
        for(int i = 0;i < iSize;i++) {

            OiiiInstallOneoffInvEntry oEntry =
                    (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(i);
            if(oEntry.anyBugsPatched(bugFixes)) {
                bRet = true;
                if(!oneoffConflicts.contains(oEntry.getID())) {
                    oneoffConflicts.addElement(oEntry.getID());
                }
            }
        }
        return bRet;
    }

    /**
     * Function to check if the oneoff patch to be applied is a superset
     * of all of the patches currently in the inventory; the IDs of those
     * it is not a superset of are collected in oneoffSupersets
     */
    public boolean isBugsSuperset(String homeName,
            Vector bugFixes,
            Vector oneoffSupersets) {
        // Starts true, so an unknown home or a home with no one-offs returns true. Each one-off
        // failing the check adds its ID once to oneoffSupersets.
        boolean bRet = true;
        Vector vOneoffs = getAllOneoffInvEntries(homeName);
        int iSize = (vOneoffs != null) ? vOneoffs.size() : 0;
        for(int i = 0;i < iSize;i++) {
            OiiiInstallOneoffInvEntry oEntry =
                    (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(i);
            if(!oEntry.isBugsSuperset(bugFixes)) {
                bRet = false;
                if(!oneoffSupersets.contains(oEntry.getID())) {
                    oneoffSupersets.addElement(oEntry.getID());
                }
            }
        }
        return bRet;
    }

    /**
     * Function to see whether any of the given bug fixes
     * conflict with any one off entry.
     * @param bugFixes   vector of bug fixes
     * @param oneoffConflicts vector of OiiiOneoffInstallID of conflicting one offs
     */
    public boolean bugsHaveConflicts(String homeName,
            Vector bugFixes,
            Vector oneoffConflicts) {
        boolean bRet = false;

        // Superseded one-offs are left out; conflicting IDs are appended once each without
        // clearing the vector.
        Vector vOneoffs = getAllOneoffInvEntries(homeName);
        int iSize = (vOneoffs != null) ? vOneoffs.size() : 0;
        for(int i = 0;i < iSize;i++) {
            OiiiInstallOneoffInvEntry oEntry =
                    (OiiiInstallOneoffInvEntry) vOneoffs.elementAt(i);
            if(oEntry.bugsHaveConflicts(bugFixes)) {
                bRet = true;
                if(!oneoffConflicts.contains(oEntry.getID())) {
                    oneoffConflicts.addElement(oEntry.getID());
                }
            }

        }
        return bRet;
    }

    /**
     * public interface for getting the installed Mini patch set entry
     * based on the mini patchset id. Todo : Should handle case where one mini patchset is
     *                                       present in more than 1 home.
     * @param id              mini patchset ID
     * @param homeName        ORACLE_HOME name
     * @return   installed mini patchset entry
     * @throws  OiiiOneoffException  if error
     */
    public OiiiInstallMiniPatchsetInvEntry getMiniPatchsetInvEntry(String id,
            String homeName)
            throws OiiiOneoffException {
        if(OiixNextGenUtil.isNextGen()) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
        // Unlike the Vector-returning name lookups, a failure to resolve the home name propagates
        // to the caller.
        int homeIndex = getOneoffHomeIndex(homeName);
        return getMiniPatchsetInvEntry(id,homeIndex);
    }

}
