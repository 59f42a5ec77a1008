package oracle.sysman.oii.oiii;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.xml.parser.v2.XMLElement;

/**
 * Install-area inventory. It holds the Oracle homes and composite homes and builds and registers
 * oneoff and mini-patchset entries in memory. Registered entries only change in-memory lists and
 * dirty flags.
 */
public class OiiiInstallInventory extends OiiiAreaInventory {
    private static final Logger _logger = Logger.getLogger(OiiiInstallInventory.class.getName());

    // Vector of OiiiOracleHomeInfo objects.
    private volatile Vector<OiiiOracleHomeInfo> _oracleHomes = new Vector<OiiiOracleHomeInfo>();

    private Vector<OiiiOracleHomeInfo> _compositeOracleHomes = new Vector<OiiiOracleHomeInfo>();

    //XML Element to identify that the Inventory could not represent certain items
    private XMLElement m_xmlInvUnknownElement;

    //XML Element to mark that whole Homelist.xml cannot be represented by this version
    //Of OII.
    private XMLElement m_xmlHLUnknownElement;

    /*
     * Find out the size of ALL of the COMPONENTs in a home, given a pathname
     */
    public long getSizeOfComponentsInHome(String sHomeLoc)
        throws OiiiNoSuchHomeException, OiiiInstallInventoryReadException {
        // First find its home
        OiiiOracleHomeInfo homeInfo = getHomeWithLocation(sHomeLoc);

        File fHomeLoc = new File(sHomeLoc);

        // A missing directory and a location with no registered home both lead to the not-found
        // exception. An existing home with no matching components returns 0.
        if (fHomeLoc.exists() && fHomeLoc.isDirectory() && homeInfo != null) {
            long   lSize = 0;
            OiiiInstallCompInvEntry icie;
            for (Enumeration enumComps = getAllComps(homeInfo.getIndex()); enumComps.hasMoreElements(); ) {
                icie = (OiiiInstallCompInvEntry) (enumComps.nextElement());

                // Only components whose comp type is 1 add to the total; all others are ignored.
                if (icie.getCompInstallID().getCompType() == 1) {
                    lSize += (icie.getFileSizeInfoEx()).getSizeEx();
                }
            }

            _logger.finest("sHomeLoc=" + sHomeLoc + " lSize=" + lSize + " homeInfo=" + homeInfo);
            return lSize;
        } else {
            // S_HOME_LOC_NOT_FOUND
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                       "S_HOME_LOC_NOT_FOUND", new Object[] { sHomeLoc });
            throw new OiiiNoSuchHomeException(sMsg);
        }
    }

    public void disposeCompsList(int homeIndex) {
        // Replaces the home's component vector with null. Callers reading that home's components
        // afterwards see no list.
        setAllCompsVect(homeIndex, null);
    }

    private void disposeLibsInfo(int homeIndex) {
    }

    /*
     * Return the home from the vector _oracleHomes with the matching sHomeLoc
     */
    public OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc) {
        return getHomeWithLocation(sHomeLoc, _oracleHomes);
    }
    
    /*
     * Return the home of the given home type with the matching sHomeLoc
     */
    public OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc, int iHomeType) {
        // Lookup is restricted to homes of the given type, with the same canonical path rule.
        Vector<OiiiOracleHomeInfo> vHomes = getHomes(iHomeType);
        return getHomeWithLocation(sHomeLoc, vHomes);
    }

    private OiiiOracleHomeInfo getHomeWithLocation(String sHomeLoc, Vector<OiiiOracleHomeInfo> vHomes) {
        OiiiOracleHomeInfo homeInfo = null;

        // A null or empty location skips the scan and yields null.
        if (!StringUtil.isNullOrEmpty(sHomeLoc)) {
            // Both the argument and each stored location are canonicalized before the
            // case-sensitive compare. Different spellings of the same directory therefore still
            // match. The reassignment also makes the log below show the canonical form.
            sHomeLoc = Util.getCanonicalPath(sHomeLoc);

            for (OiiiOracleHomeInfo ohi : vHomes) {
                if (sHomeLoc.equals(Util.getCanonicalPath(ohi.getLocation()))) {
                    homeInfo = ohi;
                    break;
                }
            }
        }

        // Logs the canonical location and the area root, whether or not a home was found.
        _logger.finest("getHomeWithLocation: sHomeLoc=" + sHomeLoc + " vHomes.size=" + vHomes.size() + " invLoc=" +
                       getAreaControl().getAreaRoot() + " homeInfo=" + homeInfo);
        return homeInfo;
    }

    /*
     * Return the composite home from the vector _compositeOracleHomes with the matching sCompositeHomeLoc
     */
    public OiiiOracleHomeInfo getCompositeHomeWithLocation(String sCompositeHomeLoc) {
        return getCompositeHomeWithLocation(sCompositeHomeLoc, _compositeOracleHomes);
    }

    private OiiiOracleHomeInfo getCompositeHomeWithLocation(String sHomeLoc, Vector<OiiiOracleHomeInfo> vHomes) {
        OiiiOracleHomeInfo homeInfo = null;
        // getCompOHIndex reports no match as -1, which is mapped to a null result.
        int                homeIndex = OiiiOracleHomeInfo.getCompOHIndex(vHomes, sHomeLoc);

        // The index is taken from the same vector, so elementAt stays in range.
        if (homeIndex != -1) homeInfo = vHomes.elementAt(homeIndex);

        return homeInfo;
    }

    /**
     * @param sCompHomeLoc
     * @return always null; no composite area control is looked up
     */
    public OiiiCompositeAreaControl getCompositeAreaControl(String sCompHomeLoc) {
        return null;
    }

    public List getHomesInCompositeHome(String sCompHomeLoc) {
        OiiiCompositeAreaControl cac = getCompositeAreaControl(sCompHomeLoc);
        // getCompositeAreaControl here always returns null, so this returns null unless that
        // method is overridden.
        if (cac == null) return null;
        OiiiCompositeHomeInventory cinv = cac.getInstallInventory(); 
        return cinv.getHomes();
    }

    /**
     * Get the default home name prefix. This defaults to 'OraHome'. There is a possible
     * override: the OraParam.ini file can set the default prefix, using the DEFAULT_HOME_NAME
     * keyword. Thus, it goes like this: <ol>
     * <li>Check OraParam.ini for the DEFAULT_HOME_NAME profile. If this exists, it is the prefix.</li>
     * <li>Set the prefix to 'OraHome'. </li>
     * </ol>
     *
     * @return String representing the prefix to use when creating the default oracle home name.
     */
    public static String getDefaultHomeNamePrefix(String defPrefix) {
        String prefix = DefaultOraparamIni.getOraparamProfileString("DEFAULT_HOME_NAME",
                                                                    defPrefix);

        // If neither the ini nor the caller supplies a usable prefix, the fixed prefix is used.
        if (StringUtil.isNullOrEmpty(prefix, true)) {
            prefix = "OraHome";
        }
        return prefix;
    }

    /**
     * Get the default user name for a Home. Call this before creating a home, to determine the
     * default (suggested) name for the user. The algorithm is
     * <pre>
     * <code>idx = 1
     * bNameExists = true
     * While (bNameExists)
     *   tmpName = namePrefix + idx
     *   bNameExists = isHomeWithName(tmpName)
     *   if (bNameExists)
     *     idx ++;
     * Return namePrefix + idx</code>
     * </pre>
     *
     * @param prefix
     *            prefix to use when the DEFAULT_HOME_NAME keyword is not set.
     * @return the default home name
     */
    public String getDefaultHomeName(String prefix) {
        // check if the Central Inventory is locked (this should be done before the function).
        if (!getAreaControl().isLocked()) {
            _logger.severe("getDefaultHomeName: central inventory is not locked");
        }

        // The ini DEFAULT_HOME_NAME value takes precedence over the argument. The argument only
        // serves as the ini lookup's default.
        prefix = getDefaultHomeNamePrefix(prefix);

        int     idx        = 1;
        boolean bNameExists = true; // need at least one iteration

        // The first free suffix from 1 upward is taken, so gaps are reused. For example, with
        // OraHome1 free and OraHome2 taken, the result is OraHome1; with 1 and 2 taken, it is
        // OraHome3. Matching is case-insensitive, so "orahome1" also blocks OraHome1.
        while (bNameExists) {
            String tmp = prefix + idx;
            bNameExists = (getHomeWithName(tmp) != null);
            if (bNameExists) idx++;
        }

        return prefix + idx;
    }

    /**
     * Return the OiiiOracleHomeInfo object with the matching sHomeName. Note: the home name is NOT
     * case-sensitive.
     *
     * @param sHomeName
     *            to match
     * @return the OiiiOracleHomeInfo object with the matching sHomeName
     */
    public OiiiOracleHomeInfo getHomeWithName(String sHomeName) {
        return getHomeWithName(sHomeName, _oracleHomes);
    }

    private OiiiOracleHomeInfo getHomeWithName(String homeName, Vector<OiiiOracleHomeInfo> homes) {
        // An empty name is rejected the same way as null, despite the message text.
        if (StringUtil.isNullOrEmpty(homeName)) throw new IllegalArgumentException("homeName==null");
        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home : homes) {
                // Case-insensitive; the first matching home in vector order wins.
                if (homeName.equalsIgnoreCase(home.getName())) return home;
            }
        }
        return null;
    }

    /*
     * Return the OiiiOracleHomeInfo object with the specified compositeHomeTypeName from the vector _compositeOracleHomes
     */
    public OiiiOracleHomeInfo getCompositeHomeWithTypeName(String sHomeTypeName) {
        return getCompositeHomeWithTypeName(sHomeTypeName, _compositeOracleHomes);
    }

    private OiiiOracleHomeInfo getCompositeHomeWithTypeName(String homeTypeName, Vector<OiiiOracleHomeInfo> homes) {
        if (!Util.isEmpty(homes)) {
            for (OiiiOracleHomeInfo home : homes) {
                // The first composite home in vector order whose type name matches is returned.
                if (Util.equals(homeTypeName, home.getCompositeHomeTypeName(), false)) return home;
            }
        }
        return null;
    }

    void setXMLHLUnknownElement(XMLElement xmlHLUnknownElement) {
        this.m_xmlHLUnknownElement = xmlHLUnknownElement;
    }

    void setXMLInvUnknownElement(XMLElement xmlInvUnknownElement) {
        this.m_xmlInvUnknownElement = xmlInvUnknownElement;
    }

    XMLElement getXMLInvUnknownElement() {
        return this.m_xmlInvUnknownElement;
    }

    XMLElement getXMLHLUnknownElement() {
        return this.m_xmlHLUnknownElement;
    }

    private OiiiInstallAreaControl getInstallAreaControl(){
        return (OiiiInstallAreaControl)getAreaControl();
    }

    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                     String homeName) throws OiiiOneoffException {
        
        // All mini-patchset entry points refuse to run in NextGen mode; oneoff methods have no
        // such guard.
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        Vector<String> filesToPatch = new Vector<String>();

        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }
    
    /**
     * @param id OPatch Id
     * @param bugFixes vector of bugs fixed
     * @param bRollback a flag
     * @param homeIndex index of the home
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                     int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        
        return createMiniPatchsetInvEntry(id, bugFixes, new Vector(), bRollback, homeIndex);
    }

    /**
     * Create a new OiiiInstallOneoffInvEntry object encapsulating the given parameters and returns it to the caller.
     * Nothing is added in the OPatch Install Inventorys.
     *
     * @param id
     *            The Oneoff patch-id to be added
     * @param bugFixes
     *            Vector containing the list of bug-fixes associated to this patch-id.
     * @param bRollback
     *            boolean indicating the rollback capability of this patch-id
     * @param homeName
     *            HomeName into which this patch-id is to be added.
     * @return OiiiInstallOneoffInvEntry created on the fly.
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                          String homeName) throws OiiiOneoffException {
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        // No files are listed for the new entry.
        Vector<String> filesToPatch = new Vector<String>();

        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }

    /**
     * @param id OPatch Id
     * @param bugFixes vector of bugs fixed
     * @param bRollback a flag
     * @param homeIndex index of the home
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, boolean bRollback,
                                                          int homeIndex) throws OiiiOneoffException {
        return createOneoffInvEntry(id, bugFixes, new Vector(), bRollback, homeIndex);
    }

    /**
     * @param id OPatch Id
     * @param bugFixes vector of bugs fixed
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeName name of the home
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, String homeName) throws OiiiOneoffException {
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }



    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param filesToPatch vector of Files patched
     * @param bRollback a flag
     * @param homeIndex index of the home
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, int homeIndex) throws OiiiOneoffException {
        // Passes an empty languages vector, not null. This is distinct from the null "all
        // languages" case described on the overload below.
        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, new Vector(), homeIndex);
    }
    
    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */    
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, int homeIndex) throws OiiiOneoffException {
        // Supplies a null unique ID, which becomes part of the duplicate key.
        return createOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, langs, null, homeIndex);
    }

    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @param uniqID unique ID of the patch
     * @return the new OiiiInstallOneoffInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallOneoffInvEntry createOneoffInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, String uniqID, int homeIndex) throws OiiiOneoffException {
        OiiiInstallOneoffInvEntry retEntry = null;
        // Only a lookup is done here. The returned entry is not added to any inventory list until
        // addOneoffInvEntry is called.
        retEntry = getOneoffInvEntry(id, langs, uniqID, homeIndex);
        
        if (retEntry != null) {
            // Index 0 has no home name lookup; it is labelled Independent Products in the
            // duplicate error.
            String homeName = (homeIndex == 0) ? 
                    "Independent Products" : (this.getHomeInfo(homeIndex)).getName();
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
        }

        retEntry = new OiiiInstallOneoffInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex, "");
        retEntry.setLangs(langs);
        retEntry.setUniqID(uniqID);
        // Called after languages and unique ID are set, so getPatch receives the entry with those
        // fields filled in.
        retEntry.setPatch(OiixNextGenUtil.getPatch(retEntry));
        return retEntry;
    }
    
    /**
     * This method adds the new OiiiOneoffInvEntry to in the memory of installationInventory object
     * Note that individual entries of the patch are not added into the oracle's inventory
     * directly. The commit method should done after these entries are added.
     *
     * @param oneoffInvEntry
     *            is the new Oneoff patch-id to be added into the inventory
     * @param homeName
     *            HomeName into which this patch-id is to be added.
     * @exception OiiiOneoffException
     *                Thrown when duplicate entries found in the given ID & Home. The duplicate is checked
     *                based on <PATCH-ID+LANGUAGES+UNIQUE-ID>.
     */
    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry, String homeName)
            throws OiiiOneoffException {
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        this.addOneoffInvEntry(oneoffInvEntry, homeIndex);
    }

    /**
     * This method adds the new OiiiOneoffInvEntry to in the memory of installationInventory object
     * Note that individual entries of the patch are not added into the oracle's inventory
     * directly. The commit method should done after these entries are added.
     *
     * @param oneoffInvEntry
     *            is the new Oneoff patch-id to be added into the inventory
     * @param homeIndex
     *            index of the home into which this patch-id is to be added.
     * @exception OiiiOneoffException
     *                Thrown when duplicate entries found in the given ID & Home. The duplicate is checked
     *                based on <PATCH-ID+LANGUAGES+UNIQUE-ID>.
     */
    public void addOneoffInvEntry(OiiiInstallOneoffInvEntry oneoffInvEntry, int homeIndex)
            throws OiiiOneoffException {
        // The home list is fetched up front and reused below for both the oneoff vector and
        // nothing else.
        OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
        // Check whether the given patch-id is already present for some reason.
        String id = oneoffInvEntry.getID().getID();
        Vector langs = oneoffInvEntry.getLangs();
        String uniqID = oneoffInvEntry.getUniqID();

        // Considering homeIndex==0 is the value corresponding to "Independent Products"
        String homeName = null;
        
        // Index 0 never goes through getHomeInfo. It gets a fixed label used only in error
        // messages.
        if (homeIndex == 0) { // Independent Products
            homeName = "Independent Products";
        } else {
            OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
            homeName = oInfo.getName();
        }

        // Duplicates are keyed on patch id plus languages plus unique ID within this home. The
        // same id with a different language set or unique ID is accepted.
        OiiiInstallOneoffInvEntry oEntry = getOneoffInvEntry(id, langs, uniqID, homeIndex);

        if (oEntry != null) {
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_ONEOFF_DUPLICATE_ENTRY_IN_HOME", args);
        }

        // Home matching is complete; Time to add this oneoff entry
        Vector vOneoffs = oihi.getOneoffsVect();
        // Patch is resolved from the entry as given, after the duplicate check, and the entry is
        // then appended to this home's oneoff vector. The supersede checks below run after the
        // append.
        oneoffInvEntry.setPatch(OiixNextGenUtil.getPatch(oneoffInvEntry));
        vOneoffs.addElement(oneoffInvEntry);

        // do this only if supersedeVect has something
        Vector vSupersedeList = oneoffInvEntry.getSupersededOneOffsList();

        // Loop thru the supersede list and get the supersede element
        // and validate whether or not it exists in the installed inventory.
        if ((vSupersedeList != null) && (vSupersedeList.size() > 0)) {
            for (int i = 0; i < vSupersedeList.size(); i++) {
                OiiiInstallOneoffInvEntry ssOneOff = (OiiiInstallOneoffInvEntry) vSupersedeList.elementAt(i);

                String ssid = ssOneOff.getID().toString();
                Vector sslangs = ssOneOff.getLangs();
                String ssuniqid = ssOneOff.getUniqID();
                OiiiInstallOneoffInvEntry ssEntry =
                    getOneoffInvEntry(ssid, sslangs, ssuniqid, homeIndex);

                // Every superseded oneoff must already be recorded in the same home, matched on
                // id, languages and unique ID. Otherwise the add fails at that item.
                if (null == ssEntry) {
                    Object[] args = { ssid, id };

                    throw new OiiiOneoffException("S_ONEOFF_SUPERESEDED_PATCH_NOT_IN_INVENTORY", args);
                } else {
                    // check if there is an empty superset list
                    if (null == ssEntry.getSupersededByOneOffsList())
                        ssEntry.setSupersededByOneOffsList(new Vector<>());

                    // The superseded-by list is created on first use. The new entry is appended
                    // only if not already present, so repeated adds do not list it twice.
                    OiiiInstallOneoffInvEntry ie =
                        isOneOffInvEntryPresent(ssEntry.getSupersededByOneOffsList(), oneoffInvEntry);

                    if (ie == null) {
                        // add to the super set list
                        ssEntry.getSupersededByOneOffsList().add(oneoffInvEntry);
                    }
                }
            }
        }

        // Set the dirty flag of the OraclHomeInfo only for non-cross-category patches
        if (homeIndex != 0) // ie. its not independent products
        {
            OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
            oohi.setDirty(true);
        }
    }
    
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, String homeName)
                                                          throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // Resolves the name to an index, then follows the index overload's duplicate check.
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex);
    }

    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // Passes an empty, not null, languages vector.
        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, new Vector(), homeIndex);
    }
    
    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */    
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // Supplies a null unique ID for the duplicate check and the new entry.
        return createMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, langs, null, homeIndex);
    }

    /**
     * @param id OPatch ID
     * @param bugFixes vector of bug fixes
     * @param bRollback a flag
     * @param filesToPatch vector of Files patched
     * @param homeIndex index of the home
     * @param langs Languages for this patch. null for all languages
     * @param uniqID unique ID of the patch
     * @return the new OiiiInstallMiniPatchsetInvEntry object
     * @throws OiiiOneoffException
     */
    public OiiiInstallMiniPatchsetInvEntry createMiniPatchsetInvEntry(String id, Vector bugFixes, Vector filesToPatch,
                                                          boolean bRollback, Vector langs, String uniqID, 
                                                          int homeIndex) throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        
        OiiiInstallMiniPatchsetInvEntry retEntry = null;
        // Same duplicate key as oneoffs: id, languages and unique ID within this home.
        retEntry = getMiniPatchsetInvEntry(id, langs, uniqID, homeIndex);
        
        if (retEntry != null) {
            String homeName = (homeIndex == 0) ? 
                    "Independent Products" : (this.getHomeInfo(homeIndex)).getName();
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_MINIPATCHSET_DUPLICATE_ENTRY_IN_HOME", args);
        }

        retEntry = new OiiiInstallMiniPatchsetInvEntry(id, bugFixes, filesToPatch, bRollback, homeIndex, "");
        retEntry.setLangs(langs);
        retEntry.setUniqID(uniqID);
        return retEntry;
    }
    
    public OiiiInstallMiniPatchsetInvEntry addMiniPatchsetInvEntry(OiiiMiniPatchsetInvEntry MiniPatchsetInvEntry, String homeName)
        throws OiiiOneoffException {
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        // The name is resolved to an index first; all checks happen in the index overload.
        int     homeIndex = this.getOneoffHomeIndex(homeName);
        return this.addMiniPatchsetInvEntry(MiniPatchsetInvEntry, homeIndex);
    }
    
    public OiiiInstallMiniPatchsetInvEntry addMiniPatchsetInvEntry(OiiiMiniPatchsetInvEntry MiniPatchsetInvEntry, int homeIndex) 
        throws OiiiOneoffException {    
        if (OiixNextGenUtil.isNextGen()){
            throw new UnsupportedOperationException("This operation is not supported.");                                                
        }
        
        // Reused below both for the installed component check and for appending the mini-patchset.
        OiiiInvHomeInfo oihi = this.getCompOHListInfo(homeIndex);
        
        // Check whether the given patch-id is already present for some reason.
        String id = MiniPatchsetInvEntry.getID().getID();
        Vector langs = MiniPatchsetInvEntry.getLangs();
        String uniqID = MiniPatchsetInvEntry.getUniqID();

        // Considering homeIndex==0 is the value corresponding to "Independent Products"
        String homeName = null;
        
        if (homeIndex == 0) { // Independent Products
            homeName = "Independent Products";
        } else {
            OiiiOracleHomeInfo oInfo = this.getHomeInfo(homeIndex);
            homeName = oInfo.getName();
        }

        OiiiInstallMiniPatchsetInvEntry oEntry = getMiniPatchsetInvEntry(id, langs, uniqID, homeIndex);

        if (oEntry != null) {
            Object[] args = { id, homeName };

            throw new OiiiOneoffException("S_MINIPATCHSET_DUPLICATE_ENTRY_IN_HOME", args);
        }        
                
        //check base components depends installed in home
        Vector compsVect = oihi.getCompsVect();
        // With no component vector for the home, the base-component check is skipped entirely, not
        // failed.
        if(compsVect != null){
            // A null base-component list counts as zero entries, so nothing is checked.
            int kSize = MiniPatchsetInvEntry.getBaseComps()!= null ? 
                    MiniPatchsetInvEntry.getBaseComps().size():0;
            for(int k=0; k<kSize; k++){
                OiiiCompIdVerPair cIdVerPair = 
                (OiiiCompIdVerPair) MiniPatchsetInvEntry.getBaseComps().elementAt(k);
                String baseCompName = cIdVerPair.getCompIdOhPair().getCompID().getName();
                OiiiVersion baseCompVersion = cIdVerPair.getFromVersion();
                
                //check any comp installed with higer version?
                for(int i=0; i< compsVect.size(); i++){
                    OiiiInstallCompInvEntry icie = 
                    (OiiiInstallCompInvEntry)compsVect.get(i);
                    OiiiCompInstallID cid = icie.getCompInstallID();
                    OiiiVersion compVer = cid.getVersion();                  
                    String compName = cid.getName();   
                    // The match is on component name only. An installed version equal to the base
                    // from-version is allowed; only a strictly later one rejects the
                    // mini-patchset. For example, a from-version of 2 blocks an installed 3 but
                    // not an installed 2.
                    if(baseCompName.equals(compName) &&
                       compVer.laterThan(baseCompVersion)){                    
                        Object[] args = { id, compName, compVer,homeName };
                        throw new OiiiOneoffException("S_MINIPATCHSET_HIGHER_VERSION_BASE_COMP_EXIST", args);
                    }
                }
            }            
        }
        
        Vector vSupersedeList = MiniPatchsetInvEntry.getSupersededOneOffsList();
        
        if ((vSupersedeList != null) && (vSupersedeList.size() > 0)) {
            for (int i = 0; i < vSupersedeList.size(); i++) {
                OiiiInstallMiniPatchsetInvEntry ssMiniPS = (OiiiInstallMiniPatchsetInvEntry) vSupersedeList.elementAt(i);
                String ssid = ssMiniPS.getID().toString();
                Vector sslangs = ssMiniPS.getLangs();
                String ssuniqid = ssMiniPS.getUniqID();
                OiiiInstallMiniPatchsetInvEntry ssEntry =
                    getMiniPatchsetInvEntry(ssid, sslangs, ssuniqid, homeIndex);

                // Every superseded mini-patchset must already be recorded in the same home,
                // matched on id, languages and unique ID.
                if (null == ssEntry) {
                    Object[] args = { ssid, id };
                    throw new OiiiOneoffException("S_ONEOFF_SUPERESEDED_PATCH_NOT_IN_INVENTORY", args);
                } else {
                    // check if there is an empty superset list
                    if (null == ssEntry.getSupersededByOneOffsList())
                        ssEntry.setSupersededByOneOffsList(new Vector<>());

                    // Mini-patchsets share the superseded-by list used for oneoffs, and are
                    // appended only if not already present.
                    OiiiInstallMiniPatchsetInvEntry ie =
                        (OiiiInstallMiniPatchsetInvEntry)isMiniPatchsetInvEntryPresent(ssEntry.getSupersededByOneOffsList(), 
                                                                                        MiniPatchsetInvEntry);

                    if (ie == null) {
                        // add to the super set list
                        ssEntry.getSupersededByOneOffsList().add(MiniPatchsetInvEntry);
                    }
                }
            }
        }
        
        // Home matching is complete; Time to add this MiniPatchset entry        
        Vector vMiniPatchsets = oihi.getMiniPatchsetsVect();        
        // The home's mini-patchset vector is appended only once the duplicate, base-component and
        // supersede checks have all passed. Superseded-by lists of earlier supersede items may
        // already have been extended if a later item threw.
        vMiniPatchsets.addElement(MiniPatchsetInvEntry);

        // Set the dirty flag of the OraclHomeInfo only for non-cross-category patches
        if (homeIndex != 0) // ie. its not independent products
        {
            OiiiOracleHomeInfo oohi = this.getHomeInfo(homeIndex);
            oohi.setDirty(true);
        }
        // Whenever this line is reached, oEntry is the result of the duplicate lookup, and a
        // non-null result already threw above.
        return oEntry;
    }
}
