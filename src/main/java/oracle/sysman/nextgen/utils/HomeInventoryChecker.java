/*
 * Classifies an Oracle home as next-gen or legacy from the contents of its inventory directory and
 * answers installation queries against it. The constructor runs the classification once and caches
 * two flags. It then opens an OracleHomeInventory for a next-gen home or a LegacyHome reader for a
 * legacy one, and rejects a home of neither kind. Most public queries branch on the cached flags
 * and delegate to the inventory or the legacy reader, while feature, component-version and patch
 * lookups read the Home object directly. A query that a home kind does not support returns false,
 * null or an empty set instead of throwing.
 */
package oracle.sysman.nextgen.utils;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.dao.pch.BugList;
import com.oracle.cie.gdr.dao.pch.Locale;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.OracleHomeInventory;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.PatchMetaData;
import oracle.sysman.oii.oiii.LegacyHome;
import oracle.sysman.oii.oiii.OiiiVersion;

public class HomeInventoryChecker{
    private static final Logger _logger =Logger.getLogger(HomeInventoryChecker.class.getName());
    
    /**
     * Set only for a next-gen home.
     */
    private OracleHomeInventory _homeInventory;
    /**
     * Set only for a legacy home.
     */
    private LegacyHome _legacyHome;
    private Home _home = null;
    /**
     * Fixed by init; isLegacyHome is evaluated only when this is false, so at most one of the two
     * flags is true.
     */
    private boolean isNextGenHome;
    private boolean isLegacyHome;

    public HomeInventoryChecker(File oracleHome) throws NextGenInstallerException {
        if (oracleHome != null && oracleHome.exists()) {
            try {
                _home = new Home(oracleHome);
                // init must run after _home is assigned because both checks read its inventory
                // directory.
                init();
                if (!isNextGenHome() && !isLegacyHome()) {
                    _logger.info("Invalid Home: - " + (oracleHome == null ? null : oracleHome.getAbsolutePath()));
                    throw new NextGenInstallerException("Invalid Home: - " + (oracleHome == null ? null : oracleHome.getAbsolutePath()));
                }
                // The inventory is opened inside the try so that a failure from the factory is
                // logged and wrapped like the other setup errors.
                if (isNextGenHome()) {
                    _homeInventory = InventoryFactory.getOracleHomeInventory(oracleHome);
                }
            } catch (Exception e) {
                _logger.info("HomeInventoryChecker not initialized");
                _logger.info(StringUtil.getStackTrace(e));
                throw new NextGenInstallerException(e);
            }

            if (!isNextGenHome()) {
                if (isLegacyHome()) {
                    _logger.info("Not a NextGen Oracle Home. Setting up legacy home reader - " + oracleHome.getAbsolutePath());
                    // Created outside the try, so a failure here is not logged or wrapped by the
                    // catch above.
                    _legacyHome = new LegacyHome(oracleHome);
                } else {
                    _logger.finest("No valid home found. Checker not setup");
                }
            }
        } else {
            _logger.info("Invalid Home: Home is null or Not Exists - " + (oracleHome == null ? null : oracleHome.getAbsolutePath()));
            throw new NextGenInstallerException("Invalid Home: Home is null or Not Exists - " + (oracleHome == null ? null : oracleHome.getAbsolutePath()));
        }
    }

    /* Return true if Distribution is installed in this Oracle Home
     * 
     */
    public boolean isDistributionInstalled(String name, String version) throws InventoryException {
        if (isNextGenHome()) {
            return _homeInventory.isDistributionInstalled(name, version);
        } else {
            // Non-next-gen homes only log here; the result is false, which a caller cannot tell
            // apart from "not installed".
            _logger.info("API not supported as this is not a NextGen home : " + _home.getHome().getAbsolutePath());
        }
        return false;
    }

    /* Return true if FeatureSet is installed in this Oracle Home
     * 
     */
    public boolean isFeatureInstalled(String name, String version) throws InventoryException {
        if (isNextGenHome()) {
            return _homeInventory.isFeatureSetinstalled(name, version);
        } else {
            _logger.info("API not supported as this is not a NextGen home : " + _home.getHome().getAbsolutePath());
        }
        return false;
    }

    /* Return true if Component is installed in this Oracle Home
     * 
     */
    public boolean isComponentInstalled(String name, String version) throws InventoryException {
        if (isNextGenHome()) {
            return _homeInventory.isComponentInstalled(name, version);
        } else if (isLegacyHome()) {
            return _legacyHome.isComponentInstalled(name, version);
        }
        return false;
    }

    /* Return true if Component is installed in this Oracle Home
     * 
     */
    public boolean isComponentInstalled(String name, OiiiVersion version, boolean minVersion) throws InventoryException {
        // A null version becomes "0.0.0.0.0", which with minVersion true accepts any installed
        // version of the component.
        if (version == null){
            version = new OiiiVersion("0.0.0.0.0") ;
        }
        // With minVersion false the check is an exact match on the version string through the
        // two-argument overload; with true, next-gen homes compare against every installed
        // component of that name.
        if (!minVersion) {
            return isComponentInstalled(name, version.getVerString());
        } else {
            if (isNextGenHome()) {
                return getInstalledVersion(name, version) != null;
            } else if (isLegacyHome()) {
                return _legacyHome.isComponentInstalled(name, version, minVersion);
            }
        }
        return false;
    }

    /* Return the installed version of the Component if it is at least the given version
     * 
     */
    public OiiiVersion getInstalledComponentVersion(String name,OiiiVersion version) {
    	// Same null floor as above, so a null version returns the first installed version found
    	// for the name; the result is null when none qualifies or the home is neither kind.
    	OiiiVersion vs=version;
        if (version == null){
            vs = new OiiiVersion("0.0.0.0.0") ;
        }
        if (isNextGenHome()) {
            return getInstalledVersion(name, vs);

        } else if (isLegacyHome()) {
            return _legacyHome.getInstalledComponentVersion(name, vs);
        }
        return null;
    }

    /* Returns the Location of the Component in Oracle Home
     * 
     * @param name
     * @param version
     * @return
     * @throws InventoryException 
     */
    public Set<File> getComponentPath(String name, String version) throws InventoryException {
        if (isNextGenHome()) {
            Component component = _homeInventory.getInstalledComponent(name, version);
            // Returns the component's product directories; a home that is not next-gen gets an
            // empty set.
            return component.getProductDirs();
        }
        return new HashSet<File>(0);
    }

    /* Returns true if the Component is installed as part of a feature of the given type and subtype
     * 
     * @param featureType
     * @param featureSubType
     * @param name
     * @param version
     * @return
     * @throws InventoryException 
     */
    public boolean isComponentInstalledWithFeature(String featureType, String featureSubType, String name, String version) throws InventoryException {
        if (Util.isNullOrBlank(featureType, true)) {
            _logger.info("Plugin type is mandatory");
            throw new InventoryException("Plugin type is mandatory");
        }
        if (Util.isNullOrBlank(name, true)) {
            _logger.info("Component name is mandatory");
            throw new InventoryException("Component name is mandatory");
        }
        if (Util.isNullOrBlank(version, true)) {
            _logger.info("Component version is mandatory");
            throw new InventoryException("Component version is mandatory");
        }
        // featureSubType is optional and null matches any subtype; type, component name and
        // version must match exactly, and the first hit ends the scan.
        for (FeatureSet feature : _home.getInstalledFeatures()) {
            if (Util.equals(featureType, feature.getType())) {
                if (featureSubType == null || Util.equals(featureSubType, feature.getSubType())) {
                    for (ComponentReference comp : feature.getComponentReferences()) {
                        if (Util.equals(comp.getName(), name) && Util.equals(comp.getVersion(), version)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scans installed components in the order the Home returns them and returns the first one with
     * the given name whose version is equal to or later than minVersion. For example, with entries
     * 12.1 then 12.2 and a minimum of 12.2, 12.1 is skipped and 12.2 is returned.
     */
    private OiiiVersion getInstalledVersion(String name, OiiiVersion minVersion) {
        OiiiVersion installedVersion = null;
        for (ComponentReference component : _home.getInstalledComponents()) {
            if (Util.equals(name, component.getName())) {
                installedVersion = new OiiiVersion(component.getVersion());
                if (installedVersion.equals(minVersion) || installedVersion.laterThan(minVersion)) {
                    return installedVersion;
                }
            }
        }
        return null;
    }

    /* Returns true if it is using the NextGen APIs
     * 
     * @return
     */
    public boolean isNextGenHome() {
        return this.isNextGenHome;
    }

    /* Returns true if Oracle Home is Legacy Home
     * 
     * @return
     */
    public boolean isLegacyHome() {
        return this.isLegacyHome;
    }

    private boolean isNextGen() {
        // A "featuresets" directory under the inventory marks a next-gen home; it is checked
        // before the legacy markers, so a home having both is treated as next-gen.
        File featureDir = new File(_home.getInventoryDirectory(), "featuresets");
        if (featureDir != null && featureDir.exists()) {
            return true;
        }
        return false;
    }

    private boolean isLegacy() {
        // Either a "Components21" directory or an "invDetails.properties" file is enough to mark a
        // legacy home.
        File compFolder = new File(_home.getInventoryDirectory(), "Components21");
        if (compFolder != null && compFolder.exists()) {
            return true;
        }
        File invDetFile = new File(_home.getInventoryDirectory(), "invDetails.properties");
        if (invDetFile != null && invDetFile.exists()) {
            return true;
        }
        return false;
    }

    private void init() {
        this.isNextGenHome = isNextGen();
        if (!this.isNextGenHome) {
            this.isLegacyHome = isLegacy();
        }
    }

    public Set<PatchMetaData> getPatchDetails(String feature, String version) {
        // Calls isNextGen, which re-reads the inventory directory on each call rather than using
        // the cached flag; the legacy path ignores feature and version and returns whatever the
        // legacy reader reports for the whole home.
        if (isNextGen()) {
            return getOneOffDetails(feature, version);
        }
        return _legacyHome.getOneOffDetails();
    }

    /**
     * Gives list of patches applied to the home for particular feature and version
     * @param feature
     * @param version
     * @return
     */
    public Set<PatchMetaData> getOneOffDetails(String feature, String version) {
        // Yields one PatchMetaData per patch and component pair, each carrying the patch ids and
        // the patch's full bug and language sets. The result is null when the feature set is not
        // installed or has no patches, and an empty set when no patch lists components. On any
        // exception the set built so far is returned after a warning.
        Set<PatchMetaData> retVal = new HashSet<PatchMetaData>();
        try {
            FeatureSet fs = _home.getInstalledFeature(new Reference(feature, version));
            if (fs==null)
            	return null;
            Collection<Patch> patches = _home.getInstalledPatches(fs);
            if (Util.isEmpty(patches)) {
                return null;
            }
            for (Patch p : patches) {
                List<ComponentReference> comps = p.getComponents();
                if (!Util.isEmpty(comps)) {
                    for (ComponentReference comp : comps) {
                        PatchMetaData patch = new PatchMetaData();
                        patch.setCompName(comp.getName());
                        patch.setCompVersion(comp.getVersion());
                        patch.setUniqueId(p.getUniquePatchId());
                        patch.setPatchId(p.getPatchId());
                        BugList bl = p.getBugList();
                        if (bl != null && !Util.isEmpty(bl.getBugs())) {
                            patch.setBugIds(new HashSet<String>(Arrays.asList(bl.getBugs())));
                        }
                        if (!Util.isEmpty(p.getLocales())) {
                            // Only the language of each locale is kept, so locales that share a
                            // language collapse into one entry.
                            Set<String> langs = new HashSet<String>(p.getLocales().size());
                            for (Locale l : p.getLocales()) {
                                langs.add(l.getLanguage());
                            }
                            patch.setLanguages(langs);
                        }
                        retVal.add(patch);
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();
            _logger.warning("Unable to read patch details from home " + _home.getHome().getAbsolutePath());
        }
        return retVal;
    }
}
