/*
 * Prepares the installer inputs for a deinstall and starts building the deinstall session. execute
 * picks the install type from the inputs. It chooses a distribution when both distribution name
 * and version are given, and otherwise a feature set when both entity names and versions are
 * given. It fails when neither pair is complete. It then selects all locales and starts a
 * background thread that asks GdrSessionFactory for a deinstall session of the chosen type. As a
 * result, execute returns before that session exists, and factory errors raised there are only
 * logged.
 */
package oracle.sysman.nextgen.wizard.silent.tasks;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.wizard.silent.tasks.AbstractSilentTask;
import com.oracle.cie.wizard.tasks.TaskCachingPolicy;
import com.oracle.cie.wizard.tasks.TaskDescription;
import com.oracle.cie.wizard.tasks.TaskExecutionException;

import java.util.logging.Level;

import oracle.sysman.nextgen.NextGenInstallerException;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.factory.GdrSessionFactory;

@TaskDescription(name = "initializeUninstaller", cachingPolicy = TaskCachingPolicy.REUSE)
public class UninstallerInitializationTask extends AbstractSilentTask {

    public void execute() throws TaskExecutionException
    {
        Inputs inputs = InputHandler.getInputs();
        boolean noDistributionNameVersion = false;
        boolean noEntitiesNameVersion = false;
        // Initialize
        String distributionName = inputs.getStringValue("oracle.installer.distributionName");
        String distributionVersion = inputs.getStringValue("oracle.installer.distributionVersion");

        // Both values must be present for the distribution path. For example, a name given with a
        // blank version counts as missing and falls through to the entity check below.
        if (StringUtil.isNullOrEmpty(distributionName, true) || StringUtil.isNullOrEmpty(distributionVersion, true)) {
            noDistributionNameVersion = true;
        } else {
            inputs.setVariable("DISTRIBUTION_NAME", distributionName);
            inputs.setVariable("DISTRIBUTION_VERSION", distributionVersion);
            inputs.setVariable("INSTALL_TYPE", InstallType.Distribution.name());
        }

        // Without a distribution, fall back to the feature set entities
        if (noDistributionNameVersion) {
            // Only reached when the distribution pair is incomplete. The entity names and versions
            // are only tested for presence here; only INSTALL_TYPE is written.
            String entitiesNames = inputs.getStringValue("oracle.installer.gdrEntitiesNames");
            String entitiesVersions = inputs.getStringValue("oracle.installer.gdrEntitiesVersions");
            if (StringUtil.isNullOrEmpty(entitiesNames, true) || StringUtil.isNullOrEmpty(entitiesVersions, true)) {
                noEntitiesNameVersion = true;
            } else {
                inputs.setVariable("INSTALL_TYPE", InstallType.FeatureSet.name());
            }
        }

        // Both flags must be set to fail. A complete distribution pair never looks at the entity
        // inputs, so noEntitiesNameVersion stays false on that path.
        if (noDistributionNameVersion && noEntitiesNameVersion) {
            String errMessage = "Can not perform deinstallation, distribution name/version not specified.";
            _logger.log(Level.SEVERE, errMessage);
            throw new TaskExecutionException(this, errMessage);
        }

        // The type is read back from the inputs rather than taken from the branch above. An empty
        // value stops the deinstall before any session is requested.
        String installType = inputs.getStringValue("INSTALL_TYPE");
        if (StringUtil.isNullOrEmpty(installType)) {
            String errMessage = "Can not perform deinstallation, install type was not specified.";
            _logger.log(Level.SEVERE, errMessage);
            throw new TaskExecutionException(this, errMessage);
        }

        // Set before the thread starts, so the session factory sees all locales selected when it
        // runs.
        inputs.setVariable("SELECTED_LANGUAGES", "ALL_LOCALES");

        // Create the deinstall session in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // INSTALL_TYPE is read again when the thread runs. ComponentArchive and
                    // FeatureSet get typed sessions; Distribution or any other value uses the
                    // no-argument factory call.
                    String installType = InputHandler.getInputs().getStringValue("INSTALL_TYPE");
                    if (InstallType.ComponentArchive.name().equals(installType)) {
                        GdrSessionFactory.getGdrDeInstallSession(InstallType.ComponentArchive);
                    } else if (InstallType.FeatureSet.name().equals(installType)) {
                        GdrSessionFactory.getGdrDeInstallSession(InstallType.FeatureSet);
                    } else {
                        GdrSessionFactory.getGdrDeInstallSession();
                    }
                }
                catch (NextGenInstallerException e) {
                    // Only logged as SEVERE, because execute has already returned and cannot
                    // report it. Other exceptions end the thread uncaught.
                    _logger.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }).start();
    }

}
