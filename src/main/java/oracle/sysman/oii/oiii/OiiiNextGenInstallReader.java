/*
 * Reads the installed-component inventory for one Oracle home that uses the GDR metadata model,
 * and turns each GDR component and patch into the legacy inventory entry types. Homes and
 * libraries are not read here; those calls go to the XML install reader. readComps picks one of
 * two sources: in installer update mode, the stage directory near the startup location together
 * with the home's inventory; otherwise the home facade. It stores the chosen metadata home and
 * home in instance fields that getCompEntry reads, so getCompEntry depends on readComps having set
 * them first. Because the reader is a single shared instance, those fields carry over between
 * calls.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.DummyHome;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.external.Component;
import com.oracle.cie.gdr.external.InventoryException;
import com.oracle.cie.gdr.external.InventoryFactory;
import com.oracle.cie.gdr.external.OracleHomeInventory;
import com.oracle.cie.gdr.helpers.ComponentHelper;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiis.OiisLangIndexMapping;
import oracle.sysman.oii.oiis.OiisPlatIndexMapping;
import oracle.sysman.oii.oiix.OiixDebug;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;

public class OiiiNextGenInstallReader implements OiiiInstallInventoryReader {
	private static final Logger _logger = Logger.getLogger(OiiiNextGenInstallReader.class.getName());
    /**
     * True unless the system property "noncc" is set to "true", since Boolean.getBoolean reads a
     * system property. While true, readComps with a composite area control throws.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean.getBoolean("noncc");

	/**
	 * String.matches needs the whole file name to match, so install1.jar or install12.jar are
	 * accepted but install1.jar.bak is not.
	 */
	private static final String ACTION_JAR_REGEX = "install\\d+.jar";
	/**
	 * Directory under the stage location that is searched for action jars; it is also the prefix
	 * of the jar name stored in each entry, as in Scripts/install1.jar.
	 */
	private static final String ACTION_JAR_DIRECTORY = "Scripts";
	/**
	 * Only readComps sets _metaDataHome and _home, and getCompEntry reads them. Update mode sets
	 * _metaDataHome and clears _home.
	 */
	private MetaDataHome _metaDataHome;
	private Home _home;

	private static OiiiNextGenInstallReader _instance = null;

	private OiiiNextGenInstallReader() {
	}

    /**
     * Creates the reader on the first call and returns that same object afterwards, so every
     * caller shares the _home and _metaDataHome fields.
     */
    public static OiiiNextGenInstallReader getReader () {
        if (null == _instance) {
            _instance = new OiiiNextGenInstallReader();
        }
        return _instance;
    }

	/**
	 * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readHomes()
	 */
	public Vector readHomes () throws IOException {
		OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
		return readHomes(iac);
	}

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readHomes(oracle.sysman.oii.oiii.OiiiCompositeAreaControl)
     */
    public Vector readHomes(OiiiCompositeAreaControl cac) throws IOException
    {
        // Homes always come from the global install area control through the XML reader, whatever
        // area control is passed in.
        OiiiInstallXMLReader xmlReader = (OiiiInstallXMLReader) OiiiInstallXMLReader.getReader();
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        return xmlReader.readHomes(iac);
    }

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readHomes(oracle.sysman.oii.oiii.OiiiInstallAreaControl)
     */
    public Vector readHomes(OiiiInstallAreaControl iac) throws IOException
    {
        OiiiInstallXMLReader xmlReader = (OiiiInstallXMLReader) OiiiInstallXMLReader.getReader();
        return xmlReader.readHomes(iac);
    }

	/**
	 * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readComps(int)
	 */
	public OiiiInvHomeInfo readComps(int homeIndex) throws IOException {
        OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
        return readComps(iac, homeIndex);
	}

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readComps(oracle.sysman.oii.oiii.OiiiCompositeAreaControl, int)
     */
    public OiiiInvHomeInfo readComps(OiiiCompositeAreaControl cac, int homeIndex) throws IOException
    {
        // Concurrency control is on by default, so this overload throws and callers must pass an
        // OiiiInstallAreaControl. Only with noncc set does it fall back to the global install
        // area.
        if (_nextgenConcurrencyControl) {
            throw new IllegalStateException("readComps(OiiiCompositeAreaControl,int) not supported");
        } else {
            // Read components from current install area

            OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
            return readComps(iac, homeIndex);
        }
    }

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readComps(oracle.sysman.oii.oiii.OiiiInstallAreaControl, int)
     */
    public OiiiInvHomeInfo readComps(OiiiInstallAreaControl iac, int homeIndex) throws IOException
    {
        // Stays 0 unless timing output is on; it is only read when PRINT_TIME is set.
        long lTime = 0;
        if (OiixDebug.PRINT_TIME)
            lTime = System.currentTimeMillis();

        Vector<OiiiCompInvEntry> components = new Vector<OiiiCompInvEntry>();
        Vector<OiiiInstallOneoffInvEntry> oneoffs = new Vector<OiiiInstallOneoffInvEntry>();
        // Home index 0 gives an OiiiInvHomeInfo with empty component and one-off vectors and reads
        // nothing. A nonzero index for a home that is neither in update mode nor a next-gen home
        // also gives empty vectors.
        if (homeIndex != 0) {
            // The inventory is checked before the home location is looked up by index.
            OiiiInstallInventory.checkInternalConsistency(iac, null);
            OiiiInstallInventory installInv = iac.getInstallInventory();
            String ohLocation = installInv.getHomeLocation(homeIndex);
            File homeDir = new File(ohLocation);
            if (OiixInstallUtil.isInstallerUpdateMode()) {
                // read the metadata from the stage directory relative to the startup location
                String startupLocation = System.getProperty("oracle.installer.startup_location");
                // The grandparent of the startup location is taken as the disk root. For example,
                // /d/Disk1/install/linux gives /d/Disk1, and metadata is then read from
                // /d/Disk1/stage.
                File Disk1 = new File(startupLocation).getParentFile().getParentFile();
                // Cleared so that getCompEntry passes a null class loader and does not take a
                // stage location from a previously read home.
                _home = null;
                try {
                    _metaDataHome = new MetaDataHome(new File(Disk1, "stage"), false);
                }
                catch (GdrException e) {
                    _logger.warning(StringUtil.getStackTrace(e));
                    // GDR failures are wrapped in IOException so that they fit the reader
                    // interface's throws clause.
                    throw new IOException(e);
                }

                OracleHomeInventory oracleHomeInventory;
                try {
                    oracleHomeInventory = InventoryFactory.getOracleHomeInventory(homeDir);
                    // The installed component names and versions come from the home's inventory,
                    // but each one is resolved against the stage metadata home set above.
                    for (Component component : oracleHomeInventory.getComponents()) {
                        OiiiCompInvEntry comp = getCompEntry(new ComponentReference(component.getName(), component.getVersion()), iac, homeIndex);
                        components.add(comp);
                        comp.setIsInstalled(true);
                    }
                    // One-offs in this mode come from the patches cached for homeDir, not from a
                    // home facade.
                    for (Patch patch : DummyHome.getInstance().getCachedPatches(homeDir)) {
                        oneoffs.add(getOneoffEntry(patch, homeIndex));
                    }
                }
                catch (InventoryException | OiiiOneoffException e) {
                    _logger.warning(StringUtil.getStackTrace(e));
                    throw new IOException(e);
                }
            } else if (OiixNextGenUtil.isNextGenOracleHome(homeDir)) {
                try {
                    // First create a home facade
                    _home = Home.getHome(homeDir);
                    // The metadata home comes from the home itself, so getCompEntry resolves
                    // components against the home's own metadata and class loader.
                    _metaDataHome = _home.getMetaDataHome();

                    // Then populate the associated components.
                    for (ComponentReference componentRef : _home.getInstalledComponents()) {
                        OiiiCompInvEntry comp = getCompEntry(componentRef, iac, homeIndex);
                        components.add(comp);
                        comp.setIsInstalled(true);
                    }

                    //Populate associated one-off patches/patchsets
                    try {
                        // A null patch list means the home has no patches; the list is fetched a
                        // second time for the loop.
                        if (null != _home.getInstalledPatches()) {
                            for (Patch installedPatch : _home.getInstalledPatches()) {
                                oneoffs.add(getOneoffEntry(installedPatch, homeIndex));
                            }
                        }
                    }
                    // failures while reading patches are logged and ignored
                    catch (Exception exception) {
                        // A home whose patch data cannot be read still returns all its components,
                        // with whatever one-offs were built before the failure.
                        _logger.warning(StringUtil.getStackTrace(exception));
                    }
                }
                catch (Exception exception) {
                    // Component errors, including InventoryException from getCompEntry, end the
                    // read as an IOException.
                    _logger.warning(StringUtil.getStackTrace(exception));
                    throw new IOException(exception);
                }
            }
        }

        // The home index is kept in the result, so index 0 still yields a valid empty home info.
        OiiiInvHomeInfo oihi = new OiiiInvHomeInfo(homeIndex, components);
        oihi.setOneoffsVect(oneoffs);

        if (OiixDebug.PRINT_TIME) {
        	OiixDebug.printTimeMsg("XML Reader, Read Comps for Stage Inventory ", System.currentTimeMillis() - lTime);
        }

        return oihi;
    }

    /**
     * Builds a one-off entry from the patch's ID, bug list, rollback flag, description and base
     * components. Prerequisites are set only when the patch has dependencies with IDs. When the
     * patch has no location, "oneoffs" plus the one-off ID name is used and written back into the
     * patch, so later reads of that patch see the same path. For example, an ID named 12345 on
     * Unix gives oneoffs/12345.
     */
    private OiiiInstallOneoffInvEntry getOneoffEntry(Patch patch, int homeIndex) throws InventoryException, OiiiOneoffException {
        OiiiInstallOneoffInvEntry oneoff = new OiiiInstallOneoffInvEntry(patch.getPatchId(), new Vector(Arrays.asList(patch.getBugList().getBugs())), patch.isRollbackable(),
                homeIndex, patch.getDescription());
        oneoff.setBaseComps(getBaseComponents(patch.getComponents()));
        if (null != patch.getPatchDependencies() && null != patch.getPatchDependencies().getPatchIds()) {
            oneoff.setPrereqList(new Vector(Arrays.asList(patch.getPatchDependencies().getPatchIds())));
        }
        oneoff.setUniqID(patch.getUniquePatchId());
        String location = patch.getLocation();
        if (StringUtil.isNullOrEmpty(location, true)) {
            location = "oneoffs" + File.separator + oneoff.getID().getName();
            patch.setLocation(location);
        }
        oneoff.setXmlInventoryLocation(location);
        oneoff.setTimestamp(patch.getInstallDate().getTime());
        oneoff.setInstallerVersion(new OiiiVersion(patch.getInstallerVersion()));
        return oneoff;
    }


    /**
     * Each referenced component becomes a pair built from its name, its version, the current
     * platform vector and 1, in the order of the input list.
     */
    private Vector<OiiiCompIdOhPair> getBaseComponents(List<ComponentReference> components) {
        OiiiCompIdOhPair compId=null;
        List<OiiiCompIdOhPair> compIds = new Vector<OiiiCompIdOhPair>();
        for (ComponentReference compRef : components) {
            compId = new OiiiCompIdOhPair(new OiiiCompInstallID(compRef.getName(), new OiiiVersion(compRef.getVersion()), OiixPlatform.getCurrentPlatformVector()), 1);
            compIds.add(compId);
        }
        // The cast holds because compIds is created as a Vector.
        return (Vector)compIds;
    }

    /**
     * Builds an install inventory entry for one component. The ID uses the version in standard
     * form, all platforms and fixed defaults, and is replaced by the pool's instance. The GDR
     * component is looked up in _metaDataHome in DEINSTALL mode. A stage location is then chosen,
     * the first usable action jar under Scripts is recorded, and empty index mappings and
     * file-size info are attached. It relies on readComps having set _metaDataHome beforehand.
     */
    private OiiiCompInvEntry getCompEntry(ComponentReference compRef, OiiiTargetAreaControl areaCtrl, int homeIndex) throws InventoryException {
        OiiiVersion v = OiiiVersion.getStandardForm(compRef.getVersion());
        Vector<Integer> plats = OiixPlatform.getPlatformsAsVect();
        OiiiCompInstallID cid = new OiiiCompInstallID(compRef.getName(), v, plats, new OiiiVersion("0.0.0.0.0"), 1, 1, 0);
        cid = OiiiCompIDPool.getInstance().get(cid);
        com.oracle.cie.gdr.dao.cpd.Component component = null;
        try {
            // In update mode _home is null, so the helper is created with a null class loader.
            component = ComponentHelper.getInstance(_home != null ? _home.getClassLoader() : null).getComponent(_metaDataHome, compRef, null, Mode.DEINSTALL);
        }
        catch (Exception exception) {
            // Any lookup failure becomes an InventoryException, which readComps turns into an
            // IOException.
            throw new InventoryException(exception);
        }

        String stageLoc;
        File archiveLoc = component.getArchiveLocation();
        if (archiveLoc != null) {
            // The stage location is three levels above the archive, so /st/comps/c1/files becomes
            // /st. Without an archive, the home directory is used.
            stageLoc = OiixPathOps.getUnexpandedCanonicalPath(archiveLoc.getPath() + "/../../..");
        } else if (_home != null) {
            stageLoc = _home.getHome().getAbsolutePath();
        } else {
            // Only reached in update mode without an archive: the home location is taken from the
            // install inventory. The cast holds because readComps always passes an
            // OiiiInstallAreaControl.
            try {
                stageLoc = ((OiiiInstallAreaControl)areaCtrl).getInstallInventory().getHomeLocation(homeIndex);
            }
            catch (Exception exception) {
                throw new InventoryException(exception);
            }
        }

        // The entry's location is the GDR metadata home directory, not the stage location found
        // above.
        OiiiInstallCompInvEntry currentEntry = new OiiiInstallCompInvEntry(cid, _metaDataHome.getGdrMetaDataHome().getAbsolutePath(), null, null);
        OiisCompProperties props = new OiisCompProperties(currentEntry.getCompInstallID());
        String installJarPath = OiixPathOps.concatPath(stageLoc, ACTION_JAR_DIRECTORY);
        File installJarDir = new File(installJarPath);
        // Only the Scripts directory under the stage location is scanned. The first matching jar
        // for which getCompJarInfo returns non-null is used, and File.list gives no fixed order,
        // so the pick among several valid jars is not defined. With no usable jar, the entry has
        // no jar name and the properties have no jar info.
        if (installJarDir.exists()) {
            String[] files = installJarDir.list();
            if (files != null) {
				for (String fileName : files) {
					if (fileName.matches(ACTION_JAR_REGEX)) {
						OiisCompJarInfo cji = OiixNextGenUtil.getCompJarInfo(OiixPathOps.concatPath(installJarPath, fileName),
								currentEntry, true);
						if (cji != null) {
							currentEntry.setJarName(OiixPathOps.concatPath(ACTION_JAR_DIRECTORY, fileName));
							props.setCompJarInfo(cji);
							break;
						}
					}
				}
            }
        }
        currentEntry.setStageVersion(OiicInstVersion.getCompatibleInstallerVersion());
        currentEntry.setTopLevel(true);
        currentEntry.setInstallDefnLoc(_metaDataHome.getGdrMetaDataHome().getAbsolutePath());
        currentEntry.setName(component.getName());
        currentEntry.setCompProperties(props);
        currentEntry.setAreaControl(areaCtrl);
        // The XML inventory location is derived from the pooled ID and the home index.
        currentEntry.setLocationInXMLInventory(((OiiiInstallAreaControl)areaCtrl).getXMLCompRelativeLoc(cid, homeIndex));
        OiisPlatIndexMapping platIdxMap = new OiisPlatIndexMapping();
        currentEntry.setPlatIndexMapping(platIdxMap);
        OiisLangIndexMapping langIdxMap = new OiisLangIndexMapping();
        currentEntry.setLangIndexMapping(langIdxMap);
        OiisDestinationIndexMapping destIdxMapping = new OiisDestinationIndexMapping();
        currentEntry.setDestIndexMapping(destIdxMapping);
        OiisFileSizeInfo fileSizeInfo = currentEntry.getFileSizeInfoEx();
        // A new entry has no file-size info, so one is built from the three empty mappings just
        // set, giving later code an object to find even though it holds no sizes.
        if (fileSizeInfo == null) {
            OiisPlatIndexMapping pim = currentEntry.getPlatIndexMapping();
            OiisLangIndexMapping lim = currentEntry.getLangIndexMapping();
            OiisDestinationIndexMapping dim = currentEntry.getDestIndexMapping();
            if (pim != null && lim != null && dim != null) {
                fileSizeInfo = new OiisFileSizeInfo(pim, lim, dim);
                currentEntry.setFileSizeInfoEx(fileSizeInfo);
            }
        }
        // The resolved GDR component is kept on the entry for later use.
        currentEntry.setComponent(component);
        return currentEntry;
    }

    /**
     * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readLibs(int)
     */
    public Vector[] readLibs(int homeIndex) throws IOException {
        // Libraries are read by the XML reader for the index alone, with no area control passed.
        OiiiInstallXMLReader xmlReader = (OiiiInstallXMLReader) OiiiInstallXMLReader.getReader();
        return xmlReader.readLibs(homeIndex);
    }

   /* (non-Javadoc)
    * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readLibs(oracle.sysman.oii.oiii.OiiiCompositeAreaControl, int)
    */
   public Vector[] readLibs(OiiiCompositeAreaControl cac, int homeIndex) throws IOException
   {
       // As with readHomes, the global install area control is used instead of the one passed in.
       OiiiInstallXMLReader xmlReader = (OiiiInstallXMLReader) OiiiInstallXMLReader.getReader();
       OiiiInstallAreaControl iac = OiiiInstallAreaControl.getInstallAreaControl();
       return xmlReader.readLibs(iac, homeIndex);
   }

    /* (non-Javadoc)
     * @see oracle.sysman.oii.oiii.OiiiInstallInventoryReader#readLibs(oracle.sysman.oii.oiii.OiiiInstallAreaControl, int)
     */
    public Vector[] readLibs(OiiiInstallAreaControl iac, int homeIndex) throws IOException
    {
        OiiiInstallXMLReader xmlReader = (OiiiInstallXMLReader) OiiiInstallXMLReader.getReader();
        return xmlReader.readLibs(iac, homeIndex);
    }

}
