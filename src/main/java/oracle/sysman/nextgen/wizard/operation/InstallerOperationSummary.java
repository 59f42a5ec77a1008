package oracle.sysman.nextgen.wizard.operation;

import com.oracle.cie.common.ui.gui.GUIUtilities;
import com.oracle.cie.common.util.DetectFreeSpace;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.cmn.QuickReference;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.installation.DistributionInstallationSession;
import com.oracle.cie.gdr.selection.SelectableFeatureSet;
import com.oracle.cie.gdr.selection.SelectableFeatureSetGroup;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.factory.GdrSessionFactory;

/**
 * Specialisation of "OperationSummary" used in an installer. Provides methods specific to installers such as "getSummaryFeatureSets".
 */

public class InstallerOperationSummary extends AbstractOperationSummary {
    protected Logger _logger = Logger.getLogger(getClass().getName());

    /**
     * Variable for storing the installation type in the format expected by the summary page.
     */
    public static final String   INSTALL_TYPE_NAME      = "INSTALL_TYPE_NAME";

    /**
     * Used for storing the required disk space in the format expected by the summary page.
     */
    public static final String   REQUIRED_DISK_SPACE    = "REQUIRED_DISK_SPACE";

    /**
     * Used for storing the available disk space in the format expected by the summary page.
     */
    public static final String   AVAILABLE_DISK_SPACE   = "AVAILABLE_DISK_SPACE";

    private InstallerSession     _instSession;

    public InstallerOperationSummary() throws OperationException {
        super();
        try {
            // The same session is stored in both fields: the base class sees it as a plain
            // session, and this class keeps the installer-specific type.
            _instSession = GdrSessionFactory.getGdrInstallSession();
            _session = _instSession;
        }
        catch (NextGenInstallerException e) {
            // The original exception and its message are carried in the OperationException
            // arguments.
            throw new OperationException(64001, e, new Object[] { e.getMessage(), });
        }
    }

    @Override
    public Object getValue(String variable, boolean useExtAPI) {
        // Values from the base class win. The installer keys below, matched case-insensitively,
        // are used only when the base class returns null.
        Object returnValue = super.getValue(variable, useExtAPI);

        if (returnValue == null && variable != null) {
            if (variable.equalsIgnoreCase(InstallerOperationSummary.REQUIRED_DISK_SPACE)) {
                return convertToMB(_instSession.getTotalInstallationSize());
            }
            else if (variable.equalsIgnoreCase(InstallerOperationSummary.AVAILABLE_DISK_SPACE)) {
                return calculateFreeSpace(_instSession.getHomeDir());
            }
            else if (variable.equalsIgnoreCase(InstallerOperationSummary.INSTALL_TYPE_NAME)) {
                return GUIUtilities.stripMnemonic(_instSession.getInstallType().getLocalizedExternalName());
            }
        }
        return returnValue;
    }

    // Returns the available free space in the specified "homeDir"
    private long calculateFreeSpace(File homeDir) {
        // The home directory may not exist yet, so free space is measured on its nearest existing
        // ancestor. The path must have one, or getParentFile eventually yields null.
        while (!homeDir.exists()) {
            homeDir = homeDir.getParentFile();
        }
        return convertToMB(DetectFreeSpace.getFreeSpace(homeDir.getAbsolutePath()));
    }

    // Returns the number of mega bytes round up to the nearest MB
    private long convertToMB(long bytes) {
        // Unsigned shift by 20 divides by 1,048,576. Example: 1,572,864 bytes gives 1, and the
        // nonzero low 20 bits round it up to 2. Zero bytes stays 0.
        long mbytes = bytes >>> 20;
        // check if the remaining part of bytes are greater than zero if so increment it by one
        if ((bytes & 0xFFFFFL) > 0) {
            mbytes++;
        }
        return mbytes;
    }

    /**
     * The installer does not group feature sets for the summary, so this always returns an empty map.
     */
    @Override
    public Map<String, List<String>> getSessionFeatureSetsMap() {
        return Collections.emptyMap();
    }

    @Override
    public List<String> getSummaryFeatureSets() {
        // The session's own selectable feature sets are built with both flags set to true.
        List<SelectableFeatureSet> wrappers = _instSession.getSelectableFeatureSets(true, true);

        List<String> featureSets = new ArrayList<String>();
        // A GdrException stops the loop. The names collected before it are still returned.
        try {
            for (SelectableFeatureSet selFeature : wrappers) {
                if (!_instSession.isFeatureInstalled(selFeature.getReference())) {
                    // skip the installed features if any.
                    // this may be the case for interactive installer when even the mandatory feature set is installed and the
                    // feature set selection screen is loaded
                    // to install any optional features
                    featureSets.add(selFeature.getDisplayName() + " " + selFeature.getVersion());
                }
            }
        } catch (GdrException ge) {
            _logger.throwing(getClass().getName(), "isFeatureInstalled", ge);
        }

        return featureSets;
    }

    @Override
    public List<String> getOutcomeSummaryFeatureSets() {
        Map<Reference, Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>>> distributionMap = _instSession
                .getInstalledDistributionInfo();

        List<String> outcomeFeatureSets = new ArrayList<String>();

        // Only distribution sessions contribute installed feature sets. Any other session yields
        // only an empty list.
        if (_instSession instanceof DistributionInstallationSession) {
            String distName = ((DistributionInstallationSession) _instSession).getDistributionTarget().getDistributionName();
            String distVersion = ((DistributionInstallationSession) _instSession).getDistributionTarget().getDistributionVersion();

            Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> wrappers = distributionMap.get(new QuickReference(distName,
                    distVersion));

            Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> featuresMap = null;
            if (wrappers != null && !wrappers.isEmpty()) {
                featuresMap = expandFeatureSetGroups(wrappers);
            }

            if (featuresMap != null && !featuresMap.isEmpty()) {
                for (List<SelectableFeatureSet> installedFeatures : featuresMap.values()) {
                    for (SelectableFeatureSet selFeature : installedFeatures) {
                        outcomeFeatureSets.add(selFeature.getDisplayName() + " " + selFeature.getVersion());
                    }

                }
            }

        }

        // checking for upgrades, upgrade wins the race
        for (String upgradedFeature : getSessionUpgradedFeatureSets()) {
            // remove drops only the first matching entry. A duplicate name would stay in the list.
            if (outcomeFeatureSets.contains(upgradedFeature)) {
                outcomeFeatureSets.remove(upgradedFeature);
            }
        }

        return outcomeFeatureSets;
    }

    @Override
    public List<String> getSessionUpgradedFeatureSets() {
        Home home;
        List<String> featureSets = new ArrayList<String>();

        // Any failure to load the home yields an empty list instead of an error.
        try {
            home = Home.getHome(_instSession.getHomeDir());
        } catch (Exception ge) {
            // Not able to load home and get upgrade information, probably a new install
            return featureSets;
        }
        for (FeatureSet featureset : home.getInstalledFeatures()) {
            if (featureset.isUpgrades()) {
                featureSets.add(featureset.getDisplayName() + " " + featureset.getVersion());
            }
        }
        return featureSets;

    }

    /**
     * Flattens nested groups recursively. Children are put before their parent, and the map keeps
     * that order. A group that is put again keeps its first position but takes the later list.
     */
    private Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> expandFeatureSetGroups(
            Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> selectionWrappers) {
        Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> expanded = new LinkedHashMap<SelectableFeatureSetGroup, List<SelectableFeatureSet>>();

        for (SelectableFeatureSetGroup group : selectionWrappers.keySet()) {
            Map<SelectableFeatureSetGroup, List<SelectableFeatureSet>> childGroups = group.getFeatureSetGroups();

            // add child groups
            if (childGroups != null && !childGroups.isEmpty()) {
                expanded.putAll(expandFeatureSetGroups(childGroups));
            }

            expanded.put(group, selectionWrappers.get(group));
        }

        return expanded;

    }
}
