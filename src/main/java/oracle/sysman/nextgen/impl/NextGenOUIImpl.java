/*
 * Drives the OUI API installer through install, deinstall, reinstall, clone and patch runs
 * described by an OUIConfig. Each entry point builds a session from the config and registers it
 * with the shared OiicAPIInstaller instance. It then runs the same sequence: initialize with user
 * args, set up the environment for the mode, register the list from getSessionList, open the API
 * session, attach one ProgressHandler, prepare and run. Exceptions are logged and become a false
 * result, and dispose releases the API session and the installer instance in a finally block.
 */
package oracle.sysman.nextgen.impl;

import com.oracle.cie.common.util.Delete;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.gdr.DistributionTarget;
import com.oracle.cie.gdr.Version;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.nfo.InstallerInfo;
import com.oracle.cie.gdr.deinstallation.DeInstallationSession;
import com.oracle.cie.gdr.external.DeInstallerSession;
import com.oracle.cie.gdr.external.InstallerConfig;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.helpers.DistributionHelper;
import com.oracle.cie.gdr.installation.ComponentArchiveInstallationSession;
import com.oracle.cie.gdr.installation.ComponentArchiveInstaller;
import com.oracle.cie.gdr.installation.InstallationSession;
import com.oracle.cie.gdr.services.VariableResolverService;
import com.oracle.cie.nextgen.common.inputs.apis.Inputs;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;
import com.oracle.cie.nextgen.common.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import oracle.sysman.nextgen.NextGenOUI;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.config.OUIConfig;
import oracle.sysman.nextgen.enums.InstallModeType;
import oracle.sysman.nextgen.patching.BinaryPatchingHelper;
import oracle.sysman.nextgen.patching.NextGenPatchHelper;
import oracle.sysman.oii.oiic.OiicAPIInstaller;
import oracle.sysman.oii.oiic.OiicAPISessionDetails;
import oracle.sysman.oii.oiic.OiicIOUIAPISession;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicInstaller;
import oracle.sysman.oii.oiic.OiicNextGenCloneAPISession;
import oracle.sysman.oii.oiic.OiicNextGenPatchAPISession;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 *  Implementation class for the NextGenOUI apis.
 */


public class NextGenOUIImpl implements NextGenOUI
{
    /**
     * package protected constructor
     */
    NextGenOUIImpl()
    {

    }

    /**
     * Method doInstall
     * Do install based on the OUIConfig details
     * @param ouiConfig
     * @return boolean true is installation is success false otherwise
     */



    public boolean doInstall(OUIConfig ouiConfig)
    {

        // The Oracle home is used both to detect an existing install and as the target directory
        // of every session built below.
        File ohDir = new File(ouiConfig.getOracleHome());

        // A reinstall is done as a deinstall followed by an install with the same config; because
        // of the registry.xml check, a reinstall into a home without that file runs as a plain
        // install.
        if(ouiConfig.getReInstall() && new File(ohDir,"inventory"+ File.separator+"registry.xml").exists())
        {
            // Clearing the reinstall flag before the recursive call keeps the nested doInstall
            // from entering this branch again, so it runs only the deinstall path and returns.
            ouiConfig.setReInstall(false);
            ouiConfig.setDeInstall(true);

            // If the deinstall fails, the install is not attempted and false is returned; on
            // success the deinstall flag is reset so the code below builds an install session
            // instead.
            if(!doInstall(ouiConfig))
            {
                return false;
            }
            ouiConfig.setDeInstall(false);

        }

        OiicIOUIAPISession apiSession = null;

        OiicAPIInstaller mInstaller = OiicAPIInstaller.getAPIInstallerInstance();
        File tmpDir = null;
        try
        {
            // Called before any session is built, as in every other entry point of this class.
            OiixNextGenUtil.setNextGen();

            InstallModeType mode;

            Object instSession = null;

            if (ouiConfig.getDeInstall()) // deinstall
            {
                mode = InstallModeType.DeInstall;

                if (ouiConfig.getInstallType() == InstallType.Distribution)
                {
                    // Without GDR entity names the deinstall refers to the distribution by name
                    // and version; with them, a mixed reference is built against the home.
                    if (ouiConfig.getGdrEntitiesNames() == null)
                    {
                        instSession = InstallerConfig.getDeInstallerSession(
                                ohDir,
                                InstallerConfig.createReference(ouiConfig.getDistributionName(),
                                        ouiConfig.getDistributionVersion()));
                    }
                    else
                    {
                        instSession = InstallerConfig.getDeInstallerSession(
                        ohDir,
                        InstallerConfig.createMixedReference(ohDir,ouiConfig.getDistributionName(),ouiConfig.getDistributionVersion()));
                    }
                }
                else
                {
                    // Non-distribution deinstalls are built from the home directory alone.
                    instSession = new DeInstallationSession(ohDir);
                }
                mInstaller.registerGdrDeInstallerSession((DeInstallerSession) instSession);
            }
            else     // install
            {
                mode = InstallModeType.Install;

                if (ouiConfig.getInstallType() == InstallType.Distribution)
                {
                    // Distribution installs use the session prepared from the config; the
                    // configured distribution install type is applied only when it is not null or
                    // empty, otherwise the call is skipped.
                    instSession = OiixNextGenUtil
                            .getDistributionInstallationSession(ouiConfig);

                    String distributionInstallType = ouiConfig
                            .getDistributionInstallType();

                    if (!StringUtil.isNullOrEmpty(distributionInstallType, true))
                    {
                        InstallerConfig.setInstallType((InstallerSession) instSession,
                                distributionInstallType);
                    }
                }
                else if (ouiConfig.getInstallType() == InstallType.FeatureArchive)
                {
                    // Feature archives get their own session; every other non-distribution install
                    // type falls through to a component archive session.
                    instSession = OiixNextGenUtil.getFeatureArchiveInstallationSession(ouiConfig);
                }
                else
                {
                    instSession = OiixNextGenUtil.getComponentArchiveInstallationSession(ouiConfig);
                }


                // An existing variables.xml.location setting wins. Only when it is absent are the
                // product variables written to a temporary directory and the property pointed at
                // that file. The property is set for the whole JVM until this call returns.
                String xmlVariables = System.getProperty("variables.xml.location");

                /**
                 * When no variables file is given, save the product variables to a temporary file
                 */

                if (xmlVariables == null && instSession != null && ohDir != null)
                {
                    // The directory name carries System.nanoTime, for example tmp-482913374501
                    // under the home, so each run writes to a fresh directory; the finally block
                    // deletes it.
                    tmpDir = new File(ohDir,"tmp-" + Long.toString(System.nanoTime()));

                    DistributionTarget distTar = ((InstallationSession) instSession).getDistributionTarget();

                    String distName;
                    String distVersion;

                    // A session with no distribution target gets a fixed distribution name and the
                    // version from Version.getVersion() for the saved variables.
                    if (distTar == null)
                    {
                        distName = "ComponentArchiveInstallerDistribution";
                        distVersion = Version.getVersion();
                    }
                    else
                    {
                        distName = distTar.getDistributionName();
                        distVersion = distTar.getDistributionVersion();
                    }

                    //get all components
                    Set<Component> comps = ((InstallationSession) instSession).getComponentLoader().getComponents();
                    // Variables are saved for every component known to the session's component
                    // loader; the property is set only when a file comes back, so a null result
                    // leaves it unset while tmpDir is still deleted below.
                    File productVars = DistributionHelper.getInstance().saveProductVariables(tmpDir, comps, distName,
                            distVersion);
                    if (productVars != null)
                        System.setProperty("variables.xml.location", productVars.getCanonicalPath());

                }

                mInstaller.registerGdrInstallerSession((InstallerSession) instSession);
            }

            // The steps from here run in the same order in doClone and doApplyPatch; the single
            // ProgressHandler is attached for interview progress before
            // prepareForInstallOperations and for install progress after it.
            mInstaller.initialize(ouiConfig.getUserArgs());

            mInstaller.initInstallEnvironment(new Properties(),false, mode);

            List<OiicAPISessionDetails> sessionList = getSessionList(ouiConfig, mInstaller);

            mInstaller.registerInstallAPISession(sessionList);

            apiSession = mInstaller.initOUIAPISession();

            ProgressHandler ph = new ProgressHandler();

            apiSession.setInterviewProgressListener(ph);

            mInstaller.prepareForInstallOperations();

            apiSession.setInstallProgresListener(ph);

            mInstaller.doOperation();

        }
        catch (Exception e)
        {
            // Any failure in session creation or the operation is logged to the OUI text log and
            // standard out and reported as false rather than thrown.
            OiiolTextLogger.appendException(e);
            e.printStackTrace(System.out);
            return false;
        }
        finally
        {
            // Runs on success and failure alike; dispose does nothing for a null session, so a
            // failure before initOUIAPISession releases nothing here.
            dispose(apiSession);

            // tmpDir is set only when this run generated product variables, so a
            // variables.xml.location supplied from outside is never cleared here.
            if(tmpDir != null) // delete the temporary product variables, if any were generated
            {
                System.clearProperty("variables.xml.location");
                Delete.delete(tmpDir);
            }

        }

        return true;
    }


    /**
     * Publishes the user argument map to the variable resolver and returns a one-entry list whose
     * details carry two nulls and an empty map. When help was requested, help is displayed and the
     * JVM exits with status 0, so no operation runs and the caller's finally block never executes.
     */
    private List<OiicAPISessionDetails> getSessionList(OUIConfig ouiConfig, OiicAPIInstaller mInstaller) {
        VariableResolverService.getVariableResolverService().set(ouiConfig.getUserArgsMap());
    	List<OiicAPISessionDetails> sessionList = new ArrayList<OiicAPISessionDetails>();
    	Inputs inputs =   InputHandler.getInputs();
        //Add the list of sessions required and the ordering of the sessions to be followed.
        sessionList.add(new OiicAPISessionDetails(null, null, new HashMap(0)));
        System.out.println("DEBUG  help ? " + inputs.isHelpRequested());
        if (inputs.isHelpRequested()) {
            mInstaller.displayHelp();
            System.exit(0);
        }
		return sessionList;
	}


    /**
     * Method doClone
     * Do Clone based on the OUIConfig details
     * @param clOptions
     * @return boolean true is Clone is success false otherwise
     */

    public boolean doClone(OUIConfig clOptions)
    {
        OiicNextGenCloneAPISession oCloneSession = null;
        OiicAPIInstaller mInstaller = OiicAPIInstaller.getAPIInstallerInstance();
        try
        {
            OiixNextGenUtil.setNextGen();
            InstallModeType mode;

            mode = InstallModeType.Clone;

            /** Set Existing Prodvars xml values as a system property
             * Useful In Clone scenario to carry the same product vars
             * of source home .
             *
             */
            String var = OiixInstallUtil.getProductVariableFiles(clOptions.getOracleHome());

            if (!Util.isNullOrBlank(var, true)) {
                System.setProperty("variables.xml.location", var);
            }

        // The installer always receives -clone among its arguments: it is appended when missing,
        // so {"-silent"} becomes {"-silent", "-clone"}, while an array that already holds it is
        // passed unchanged.
        String[] usrArgs = clOptions.getUserArgs();
            //Add Clone if not already there in User Args
        if (Arrays.asList(usrArgs).contains("-clone")) {
                mInstaller.initialize(usrArgs);
        } else {
                String[] args = new String[usrArgs.length + 1];
                System.arraycopy(usrArgs, 0, args, 0, usrArgs.length);
                args[usrArgs.length] = "-clone";
                mInstaller.initialize(args);
        }

            mInstaller.initInstallEnvironment(new Properties(), false, mode);

            List<OiicAPISessionDetails> sessionList = getSessionList(clOptions, mInstaller);

            mInstaller.registerInstallAPISession(sessionList);

            // If initOUIAPISession returns a different session type, the cast throws
            // ClassCastException, which the catch below turns into false.
            oCloneSession = (OiicNextGenCloneAPISession) mInstaller.initOUIAPISession();

            ProgressHandler ph = new ProgressHandler();

            oCloneSession.setInterviewProgressListener(ph);

            mInstaller.prepareForInstallOperations();

            oCloneSession.setInstallProgresListener(ph);

            mInstaller.doOperation();

        }
        catch (Exception e)
        {
            OiiolTextLogger.appendException(e);
            e.printStackTrace(System.out);
            return false;
        }
        finally
        {
            dispose(oCloneSession);
        }
        return true;
    }


    /**
     * Disposes the session and the API installer instance.
     * @param session
     */
    void dispose(OiicIOUIAPISession session)
    {
        // Each release step has its own try, so an exception from session.dispose is logged and
        // the installer instance is still disposed; neither step runs for a null session.
        if (session != null)
        {
            try
            {
                session.dispose();
            }catch (Exception e)
            {
                OiiolTextLogger.appendException(e);
                e.printStackTrace(System.out);
            }

            try
            {
                OiicAPIInstaller.getAPIInstallerInstance().disposeInstance();
            }catch (Exception e)
            {
                OiiolTextLogger.appendException(e);
                e.printStackTrace(System.out);
            }

        }
    }

    /**
     * Loads patches from the patch location, opens an OiicInstallSession, applies binary patches
     * to the Oracle home and, when that succeeds, installs patches through a component archive
     * installer. A null patch location skips all of this. An OiifbEndIterateException while
     * opening the session returns false, and failures in the archive step are logged and not
     * rethrown.
     */
    public boolean doPatch(OUIConfig ouiConfig)
    {

            OiixNextGenUtil.setNextGen();
            if(null != ouiConfig.getPatchLocation())
            {
                NextGenPatchHelper.getInstance().getPatches(ouiConfig.getPatchLocation());
                OiicInstaller installer = OiicInstaller.getOiicInstallerInstance();
                try
                {
                    new OiicInstallSession(installer, true);
                }
                catch (OiifbEndIterateException e)
                {
                    OiiolTextLogger.appendException(e);
                    e.printStackTrace();
                    return false;
                }

                BinaryPatchingHelper binaryPatch = BinaryPatchingHelper.getInstance();
                boolean successful = binaryPatch.applyBinaryPatching(ouiConfig.getPatchLocation(),ouiConfig.getOracleHome());

                if(successful)
                {
                    try
                    {
                        // The session is requested as a component archive session whatever install
                        // type the config holds.
                        ComponentArchiveInstallationSession gdrSession = OiixNextGenUtil.getComponentArchiveInstallationSession(ouiConfig,InstallType.ComponentArchive,false);
                        ComponentArchiveInstaller compArchInstaller = new ComponentArchiveInstaller(gdrSession, null);
                        compArchInstaller.installPatches();
                    }
                    catch (Exception anyException)
                    {
                        OiiolTextLogger.appendException(anyException);
                        anyException.printStackTrace();
                    }
                }
            }

        return false;
    }

    /**
     * Follows the doInstall sequence with patch modes: PatchDeinstall uses a distribution
     * reference or a home-only deinstall session, and Patch uses an InstallationSession reading
     * from the optional from-location. There is no reinstall handling and no temporary variables
     * file.
     */
    public boolean doApplyPatch(OUIConfig ouiConfig)
    {
        OiicNextGenPatchAPISession patchSession = null;
        OiicAPIInstaller mInstaller = OiicAPIInstaller.getAPIInstallerInstance();

        try
        {
            OiixNextGenUtil.setNextGen();

            InstallModeType mode;

            Object instSession = null;

            File ohDir = new File(ouiConfig.getOracleHome());

            if (ouiConfig.getDeInstall()) // deinstall
            {
                mode = InstallModeType.PatchDeinstall;

                if (ouiConfig.getInstallType() == InstallType.Distribution)
                {
                    instSession = InstallerConfig.getDeInstallerSession(ohDir,
                            InstallerConfig.createReference(ouiConfig.getDistributionName(),
                                    ouiConfig.getDistributionVersion()));
                }
                else
                {
                    instSession = new DeInstallationSession(ohDir);
                }
                mInstaller.registerGdrDeInstallerSession((DeInstallerSession) instSession);
            }
            else     // patch install
            {
                mode = InstallModeType.Patch;

                File shiphomeDir = null;

                if (null != ouiConfig.getFromLocation())
                {
                    shiphomeDir = new File(ouiConfig.getFromLocation());
                }

                // The platform set holds only the platform this JVM is running on.
                Set<Integer> platforms = new HashSet<Integer>();
                platforms.add(OiixPlatform.getCurrentPlatform());
                instSession = new InstallationSession(shiphomeDir, ohDir, platforms, null, false);
                InstallerInfo installerInfo = ouiConfig.getInstallerInfo();

                // Installer info from the config is attached only when present.
                if (installerInfo != null)
                    ((InstallationSession) instSession).setInstallerInfo(installerInfo);

                mInstaller.registerGdrInstallerSession((InstallationSession) instSession);
            }

            mInstaller.initialize(ouiConfig.getUserArgs());

            mInstaller.initInstallEnvironment(new Properties(),false, mode);

            List<OiicAPISessionDetails> sessionList = getSessionList(ouiConfig, mInstaller);

            mInstaller.registerInstallAPISession(sessionList);

            // A session of another type makes this cast throw, and the catch below reports false.
            patchSession = (OiicNextGenPatchAPISession) mInstaller.initOUIAPISession();

            ProgressHandler ph = new ProgressHandler();

            patchSession.setInterviewProgressListener(ph);

            mInstaller.prepareForInstallOperations();

            patchSession.setInstallProgresListener(ph);

            mInstaller.doOperation(InstallModeType.Patch.getValue());
        }
        catch (Exception e)
        {
            OiiolTextLogger.appendException(e);
            e.printStackTrace(System.out);
            return false;
        }
        finally
        {
            dispose(patchSession);
        }
        return true;
    }
}
