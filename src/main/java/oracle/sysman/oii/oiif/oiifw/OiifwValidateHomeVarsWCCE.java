/*
 * Checks the home and source-location variables when the wizard moves forward, then checks free
 * disk space before asking the session to update its source configs. doOperation picks the regular
 * or the language add-on check set, using the mode read in initialize, and both sets go through
 * isValidHome for the home name and location rules. On failure it clears the advice flags and, in
 * GUI mode, invalidates the values. It then returns 1 to stay on the step, or, when the
 * exitOnVarValidationFailure system property is set, sets exit code -2 and ends the iteration.
 * Outside clone mode it compares library and component sizes under the stage directory with free
 * space on the temp and home volumes, and shows an error and returns 1 when either is short.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.ini.DefaultOraparamIni;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.logging.Logger;

import oracle.sysman.nextgen.utils.NextGenInventoryUtil;
import oracle.sysman.oii.oiic.OiicExitCode;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiifwValidateHomeVarsWCCE implements OiifbWizOperation {
    private static final Logger _logger =
        Logger.getLogger(OiifwValidateHomeVarsWCCE.class.getName());
    private OiisVariableOwner m_vo = null;
    /**
     * Returned unchanged by getNext; stays -1 only if the constructor is given -1.
     */
    private int m_nextInd = -1;
    private boolean m_bIsLangAddonMode = false;

    public OiifwValidateHomeVarsWCCE(OiisVariableOwner vo, int nextInd) {
        m_vo = vo;
        m_nextInd = nextInd;
    }

    public void initialize() {
        // If initialize is skipped the flag stays false, so the regular checks run.
        m_bIsLangAddonMode = OiicPullSession.isLangAddonMode();
    }

    public int doOperation(boolean isBack) throws OiifbEndIterateException {
        boolean bAllVariableValuesProper = true;
        // Moving back skips every check and returns 1.
        if (isBack)
            return 1;

        // variables are validated differently when run in langAddonMode
        bAllVariableValuesProper =
            m_bIsLangAddonMode ? validateLangAddonVariableValues() : validateVariableValues();

        if (false == bAllVariableValuesProper) {
            // Reset the advice flags of the home variables
            OiisVariable oFromLoc = m_vo.getVariable("FROM_LOCATION");
            OiisVariable oOracleHome = m_vo.getVariable("ORACLE_HOME");
            OiisVariable oOracleHomeName = m_vo.getVariable("ORACLE_HOME_NAME");
            oFromLoc.setAdvice(false);
            oOracleHome.setAdvice(false);
            oOracleHomeName.setAdvice(false);
            // Only the GUI needs this
            if (false == OiicPullSession.isSilentMode()) {
                oFromLoc.invalidateValue();
                oOracleHome.invalidateValue();
                oOracleHomeName.invalidateValue();
            }

            // exit the installer when oracle.installer.exitOnVarValidationFailure is set
            if (Boolean.getBoolean("oracle.installer.exitOnVarValidationFailure")) {
                OiicExitCode.setExitCode(-2);
                // close the session here as it fails
                OiicSessionInterfaceManager sSessionInterfaceManager =
                    OiicSessionInterfaceManager.getInterfaceManager();
                if (sSessionInterfaceManager != null) {
                    // The interface manager is disposed before the throw, so the session is closed
                    // before the wizard iteration ends.
                    sSessionInterfaceManager.dispose();
                }
                throw new OiifbEndIterateException(new OiifbUserEndException(""));
            } else {
                return 1;
            }
        }

        // Skip the space checks in clone mode
        if (!m_vo.getSession().isCloneMode()) {
            OiisVariable oFromLoc = m_vo.getVariable("FROM_LOCATION");
            String sLocation = (String) oFromLoc.getValue();
            // The stage directory is the parent of the standard form of FROM_LOCATION, that is,
            // the directory that contains the FROM_LOCATION entry.
            String sStageDir 	= OiixPathOps.getParentDir(OiixPathOps.getStandardForm(sLocation));

            OiipgFileSystem oFS = new OiipgFileSystem();
            String sTempLoc = OiipgFileSystem.getTempLoc();
            String sTempVolume = oFS.getVolumeName(sTempLoc);


            OiicInstallSession oInstSess = null;
            // In language add-on mode oInstSess stays null, and each later use of it is guarded by
            // the same flag.
            if (!m_bIsLangAddonMode) {
                // session is OiicInstallSession
                oInstSess = (OiicInstallSession) m_vo.getSession();
            }

            try {
                sStageDir = OiixPathOps.getFileCanonicalPath(sStageDir);
                boolean bNetworkMode = OiiofFileLoaderFactory.isNetworkSource("");

                long lLibsAggregate = getLibrariesSize(sStageDir);
                // Component-definition size counts only in network mode; otherwise it adds 0.
                long lCompDefnAggregate = bNetworkMode ? getCompDefnSize(sStageDir) : 0;
                long lAvailableSpace = oFS.getVolumeFreeSpace(sTempVolume);
                // Half of the library size plus the component size: for example, 400 MB of
                // libraries and 100 MB of definitions in network mode need 300 MB, or 200 MB
                // outside network mode.
                long lAggregate = lLibsAggregate / 2 + lCompDefnAggregate;

                // set the space required, before the space checks.
                if (!m_bIsLangAddonMode) {
                    // Recorded before the checks, so the value stays set even when a check below
                    // fails.
                    oInstSess.setLibsSpaceRequired(lLibsAggregate);
                }

                // if space on oracle_temp is not enough, bail
                if (lAvailableSpace < lAggregate) {
                    // The message gets the temp location and the shortfall: for example, 300 MB
                    // needed and 250 MB free reports 50 MB.
                    String sTempSpace =
                        OiixPathOps.getDiskSpaceString(lAggregate - lAvailableSpace,
                                                       2);
                    String[] args = new String[2];
                    args[0] = sTempLoc;
                    args[1] = sTempSpace;
                    String sErr = OiixResourceBundle.getString("S_NO_TEMP_MIN_SPACE", args);
                    OiifmAlert.displayError(sErr);
                    return 1;
                }

                // if space on TO location is not enough, bail
                OiisVariable oOracleHome = m_vo.getVariable("ORACLE_HOME");
                String sHomeLoc = (String) oOracleHome.getValue();
                String sHomeLocVolume = oFS.getVolumeName(sHomeLoc);
                long lHomeLocAvailableSpace = oFS.getVolumeFreeSpace(sHomeLocVolume);

                // if MIN_ORACLE_HOME_SPACE is set,
                // we have to check for that many MB's.
                Integer iMinOracleHomeSpace =
                    new Integer(DefaultOraparamIni.getOraparamProfileString("MIN_ORACLE_HOME_SPACE",
                                                                            "0"));
                if (iMinOracleHomeSpace.intValue() > 0) {
                    long lMinOracleHomeSpace =
                        (long) (iMinOracleHomeSpace.intValue() * 1024.0 * 1024.0);
                    if (lHomeLocAvailableSpace < lMinOracleHomeSpace) {
                        String sTempSpace =
                            OiixPathOps.getDiskSpaceString(lMinOracleHomeSpace -
                                                           lHomeLocAvailableSpace,
                                                           2);

                        String[] args = new String[2];
                        args[0] = sHomeLoc;
                        args[1] = sTempSpace;
                        String sErr = OiixResourceBundle.getString("S_NO_OH_MIN_SPACE", args);
                        OiifmAlert.displayError(sErr);
                        return 1;
                    }
                } else {
                    // With no positive minimum set, the home volume must hold the same aggregate
                    // as the temp volume.
                    if (lHomeLocAvailableSpace < lAggregate) {
                        String sTempSpace =
                            OiixPathOps.getDiskSpaceString(lAggregate - lHomeLocAvailableSpace,
                                                           2);

                        String[] args = new String[2];
                        args[0] = sHomeLoc;
                        args[1] = sTempSpace;
                        String sErr = OiixResourceBundle.getString("S_NO_OH_MIN_SPACE", args);
                        OiifmAlert.displayError(sErr);
                        return 1;
                    }
                }
            } catch (IOException e) {
                if (!m_bIsLangAddonMode) {
                    oInstSess.setLibsSpaceRequired(0);
                }
                _logger.warning(e.getMessage());
            }
            catch (Exception e) {
                _logger.warning(e.getMessage());
            }


        }

        // back end's variables are setup, we can update source configs now
        m_vo.getSession().updateSourceConfigs();

        return 0;
    }

    public void dispose() {
        m_vo = null;
    }

    // validates the values for a regular (non language add-on) session.
    private boolean validateVariableValues() {
        boolean isValid = validateOracleHomeVariables();

        if (isValid) {
            isValid = validateSourceLocationVariable();
        }

        return isValid;
    }

    // validates the values for a language add-on session.
    private boolean validateLangAddonVariableValues() {
        boolean isValid = validateOracleHomeVariables();

        if (isValid) {
            isValid = validateHomeExistsLangAddon();
        }

        if (isValid) {
            isValid = validateHomeHasTLC();
        }

        if (isValid) {
            isValid = validateSourceLocationVariable();
        }

        return isValid;
    }

    private boolean validateHomeExistsLangAddon() {
        // An index of 0 passes here but fails validateHomeHasTLC.
        boolean bHomeExists = getHomeIndex() >= 0;

        if (!bHomeExists) {
            String sErr =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-25026");
            OiifmAlert.displayError(sErr);
        }
        return bHomeExists;
    }

    // Returns the index of the home matching ORACLE_HOME and ORACLE_HOME_NAME, or -1
    private int getHomeIndex() {
        OiisVariable oHomeNameVar = m_vo.getVariable("ORACLE_HOME_NAME");
        OiisVariable oHomeLocVar = m_vo.getVariable("ORACLE_HOME");

        String sLoc = (String) oHomeLocVar.getValue();
        String sName = (String) oHomeNameVar.getValue();
        OiiiOracleHomeInfo ohi = NextGenInventoryUtil.getHomeWithLocation(sLoc);
        // The home is found by location, and its name must then match ORACLE_HOME_NAME ignoring
        // case; a home at that location with a different name gives -1.
        if (null != ohi && ohi.getName().equalsIgnoreCase(sName)) {
            return ohi.getIndex();
        }
        return -1;
    }

    // requires a home index greater than zero
    private boolean validateHomeHasTLC() {
        // Fails without an alert of its own, so index 0 is rejected silently even though
        // validateHomeExistsLangAddon accepted it.
        return getHomeIndex() > 0;
    }

    private boolean validateSourceLocationVariable() {
        OiisVariable oSLVar = m_vo.getVariable("FROM_LOCATION");

        String val = (String) oSLVar.getValue();

        String sErr = null;

        // if empty from location, no sense proceeding
        if (StringUtil.isNullOrEmpty(val, true)) {
            // A null or empty FROM_LOCATION shows this error and skips the suffix test.
            sErr = OiixResourceBundle.getString("S_ERROR_EMPTY_FROMLOC");
            OiifmAlert.displayError(sErr);
        }

        // check for an old-style staged location
        else {
            // Only the local copy is lower-cased for the suffix test; the variable keeps its
            // value.
            val = val.toLowerCase();
            if (val.endsWith(OiifwValidateShipHomeVarsWCCE.STAGED_LOC_JAR)) {
                sErr = OiixResourceBundle.getString("S_ERROR_OLD_FROMLOC");
                OiifmAlert.displayError(sErr);
            }
        }

        // True only when neither error message was set.
        return null == sErr;
    }

    private boolean validateOracleHomeVariables() {
        return isValidHome("ORACLE_HOME_NAME", "ORACLE_HOME",
                           0);
    }

    private boolean validateAppltopVariables() {
        // Same checks as the Oracle home, applied to the APPLTOP variables with home type 1.
        return isValidHome("APPLTOP_NAME", "APPLTOP", 1);
    }

    // general method for determining if the locations are valid ORACLE_HOMEs
    private boolean isValidHome(String p_sHomeNameVar, String p_sHomeLocVar, int p_nHomeType) {
        OiisVariable oHomeNameVar = m_vo.getVariable(p_sHomeNameVar);
        OiisVariable oHomeLocVar = m_vo.getVariable(p_sHomeLocVar);
        boolean retVal = true;

        String sErr = null;
        String sLoc = (String) oHomeLocVar.getValue();
        String sName = (String) oHomeNameVar.getValue();
        // Checks run in order (empty location, empty name, bad name characters) and only the first
        // hit is reported. Its message is formatted with the home-type string as argument {0}.
        if ((0) >= sLoc.length()) {
            sErr = OiixResourceBundle.getString("S_EMPTY_TOLOC");
        } else if ((0) >= sName.length()) {
            sErr = OiixResourceBundle.getString("S_ERR_NO_HOME_NAME");
        } else if (!validateHomeName(sName)) {
            sErr = OiixResourceBundle.getString("S_ERR_BAD_HOME_NAME");
        }

        if (null != sErr) {
            Object[] sArgs = new String[1];
            sArgs[0] = OiiiOracleHomeInfo.getHomeTypeString(p_nHomeType);
            String sErrMsg = MessageFormat.format(sErr, sArgs);
            OiifmAlert.displayError(sErrMsg);
            retVal = false;
        } else if (!m_bIsLangAddonMode) // go ahead without validating if we are
        {
            //  langAddonMode, the assumption is that the values set are valid.
            try {
                // allowNonEmptyDestination lets the GUI, or silent mode with
                // oracle.installer.force, accept a non-empty directory.
                retVal = OiixNextGenUtil.isValidHomeLoc(sLoc, allowNonEmptyDestination(), m_vo);
            } catch (IOException e) {
                sErr = e.getMessage();
                OiifmAlert.displayError(sErr);
                retVal = false;
            }

            /**
             * now check for other errors
             */
            if (retVal) {

                // conflicting home check
                retVal = !OiixNextGenUtil.isConflictingHomeNextGen(sName, sLoc);
            }
        } // non-langAddonMode

        return retVal;
    }

    private boolean validateHomeName(String name) {
        // Accepts 1 to 128 characters, each a letter, a digit or '_': for example, "OraHome_1"
        // passes and "Ora-Home" fails at '-'. Character.isLetterOrDigit also accepts non-ASCII
        // letters.
        int length = name != null ? name.length() : 0;

        if (length > 0 && length <= 128) {
            char thisChar;

            for (int i = 0; i < length; i++) {
                thisChar = name.charAt(i);
                if (thisChar == '_' || Character.isLetterOrDigit(thisChar) == true) {
                    ;
                } else {
                    return false;
                }
            }

        } else {
            return false;
        }

        return true;
    }

    // sums the sizes of the library directories under the stage directory
    private long getLibrariesSize(String sStageDir) {
        long lDirsTotalSize = 0;

        // Sums each LIBS_LOC entry resolved under the stage directory.
        for (String lib : OiiiTargetAreaControl.LIBS_LOC) {
            String sLoc = OiixPathOps.concatPath(sStageDir, lib);
            File fNew = new File(sLoc);

            lDirsTotalSize += OiixFileOps.getTotalFileSize(fNew, true);
        }

        return lDirsTotalSize;
    }

    // get the total size of the files from sStageDir downwards.
    private long getCompDefnSize(String sStageDir) {
        // Unlike the library sum, this passes false to getTotalFileSize.
        return OiixFileOps.getTotalFileSize(new File(sStageDir), false);
    }

    private boolean allowNonEmptyDestination() {
        boolean bGUI = !OiicPullSession.isSilentMode();
        boolean bForce = Boolean.getBoolean("oracle.installer.force");

        return (bGUI || bForce);
    }

    // return false if the user chose not to proceed with the installation,
    // else true
    private boolean warnForcedInstall(String sHomeLoc, String sWarningMsg) {
        boolean shouldProceed = true;
        boolean bGUI = !OiicPullSession.isSilentMode();

        // throw an alert, only if the -force option is not specified.
        boolean bForce = Boolean.getBoolean("oracle.installer.force");
        if (!bForce) {
            // non-force and non-silent case.
            if (bGUI) {
                int result =
                    OiifmAlert.displayAlert(OiixResourceBundle.getString("S_WARNING"),
                                            sWarningMsg, OiifmAlert.TYPE_CAUTION,
                                            3, OiifmAlert.BUTTON_YES, OiifmAlert.WARNING);
                if (result == OiifmAlert.BUTTON_NO) {
                    shouldProceed = false;
                }
            }
        }

        if (bForce) {
            _logger.info(OiixResourceBundle.getString("S_LOG_FORCE_OPTION"));
        }

        return shouldProceed;
    }

    /**
     * Returns the index given to the constructor.
     */
    public int getNext() {
        return m_nextInd;
    }
}
