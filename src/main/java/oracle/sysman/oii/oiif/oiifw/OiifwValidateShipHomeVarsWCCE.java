/*
 * Validates the FROM_LOCATION variable when the wizard moves forward and then, outside clone mode,
 * checks that the temp volume can hold the stage libraries. doOperation first calls
 * validateShipHomeVariableValues, which shows an alert for an empty value or for a value ending in
 * products.jar. If that fails, it marks the variable and either returns 1 or ends the wizard with
 * exit code -2. If it passes, it takes the stage directory as the parent of FROM_LOCATION, sums
 * the library sizes with getLibrariesSize (plus getCompDefnSize for a network source), and
 * compares half the library total plus that size with the temp volume's free space. initialize
 * must run before doOperation because it sets the silent and language add-on flags, and dispose
 * clears the variable owner, so no call may follow it.
 */
package oracle.sysman.oii.oiif.oiifw;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicExitCode;
import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicPullSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbUserEndException;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifm.OiifmAlert;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;
import oracle.sysman.oii.oiip.oiipg.OiipgFileSystem;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Wizard operation that validates the FROM_LOCATION variable and checks the temp space needed for the stage libraries.
 * 
 */
public class OiifwValidateShipHomeVarsWCCE implements OiifbWizOperation
{
    /** Class Logger */
    private final static Logger _logger = Logger.getLogger(OiifwValidateShipHomeVarsWCCE.class.getName());

    /**
     * False when the session is silent; set in initialize and decides whether a failed
     * FROM_LOCATION gets its value invalidated.
     */
    private boolean m_bShow = true;
    private OiisVariableOwner m_vo = null;
    private int m_nextInd = -1;
    /**
     * In language add-on mode the session is never cast to OiicInstallSession and no libs space is
     * stored in it.
     */
    private boolean m_bIsLangAddonMode = false;
    /**
     * Compared against the lowercased FROM_LOCATION, so the suffix test ignores case only while
     * this value stays lowercase.
     */
    public static String STAGED_LOC_JAR = "products.jar";

    /**
     * Constructor
     * 
     * @param vo
     * @param nextInd
     */
    public OiifwValidateShipHomeVarsWCCE(OiisVariableOwner vo, int nextInd)
    {
        m_vo = vo;
        m_nextInd = nextInd;
    }

    /*
     * (non-Javadoc)
     * 
     * @see oracle.sysman.oii.oiif.oiifb.OiifbWizOperation#initialize()
     */
    @Override
    public void initialize()
    {
        m_bShow = !OiicPullSession.isSilentMode();
        m_bIsLangAddonMode = OiicPullSession.isLangAddonMode();
    }

    /**
     * Checks the validity of FROM_LOCATION and, when not in clone mode, checks that the temp location has enough
     * space for the stage libraries.
     */
    @Override
    public int doOperation(boolean isBack) throws OiifbEndIterateException
    {
        if (isBack)
        {
            // Moving back skips all validation and the space check.
            return 1;
        }
        
        if (!validateShipHomeVariableValues())
        {
            OiisVariable oFromLoc = m_vo.getVariable("FROM_LOCATION");
            oFromLoc.setAdvice(false);

            // The value is invalidated only outside silent mode; in silent mode only the advice
            // flag is cleared.
            if (m_bShow) // default mode
            {
                oFromLoc.invalidateValue();
            }

            // throw exception back if using with automation
            if (Boolean.getBoolean("oracle.installer.exitOnVarValidationFailure"))
            {
                // Taken only when the system property oracle.installer.exitOnVarValidationFailure
                // is "true"; the session interface is disposed before the exception ends the
                // wizard iteration.
                OiicExitCode.setExitCode(-2);
                OiicSessionInterfaceManager sSessionInterfaceManager = OiicSessionInterfaceManager
                        .getInterfaceManager();
                if (sSessionInterfaceManager != null)
                {
                    sSessionInterfaceManager.dispose();
                }
                throw new OiifbEndIterateException(new OiifbUserEndException(""));
            }

            return 1;
        }
        
        OiicPullSession oSession = m_vo.getSession();
        if (!oSession.isCloneMode())
        {
            OiisVariable oFromLoc = m_vo.getVariable("FROM_LOCATION");
            String sLocation = (String) oFromLoc.getValue();

            File fSrcLoc = new File(sLocation);
            // The stage directory is the parent of the standardized FROM_LOCATION, the directory
            // that holds the file the variable names.
            String sStageDir = OiixPathOps.getParentDir(OiixPathOps.getStandardForm(sLocation));

            OiipgFileSystem oFS = new OiipgFileSystem();
            String sTempLoc = OiipgFileSystem.getTempLoc();
            String sTempVolume = oFS.getVolumeName(sTempLoc);
            String sTempSpace;

            // storing libs space required in the install session
            OiicInstallSession oInstSess = null;
            try
            {
                if (!m_bIsLangAddonMode)
                {
                    oInstSess = (OiicInstallSession) oSession;
                }

                sStageDir = OiixPathOps.getFileCanonicalPath(sStageDir);
                boolean bNetworkMode = OiiofFileLoaderFactory.isNetworkSource("");
                long lLibsAggregate = getLibrariesSize(sStageDir);
                long lCompDefnAggregate = 0;

                if (bNetworkMode)
                {
                    // The stage directory's own size is added to the requirement only for a
                    // network source.
                    lCompDefnAggregate = getCompDefnSize(sStageDir);
                }

                long lAvailableSpace = oFS.getVolumeFreeSpace(sTempVolume);
                // Example: libraries of 800 MB and no component definitions need 400 MB; with 300
                // MB free, the 100 MB shortfall is formatted into the alert below.
                long lAggregate = (lLibsAggregate / 2) + lCompDefnAggregate;

                if (!m_bIsLangAddonMode)
                {
                    // The session stores the full library total, not the halved figure used for
                    // the temp check.
                    oInstSess.setLibsSpaceRequired(lLibsAggregate);
                }

                if (lAvailableSpace >= lAggregate)
                {
                    return 0;
                }

                sTempSpace = OiixPathOps.getDiskSpaceString(lAggregate - lAvailableSpace, 2);

                String[] args =
                { sTempLoc, sTempSpace };
                String sErr = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_NO_TEMP_MIN_SPACE",
                        args);
                OiifmAlert.displayError(sErr);

                return 1;
            }
            catch (IOException e)
            {
                // We can't validate the install stage. Ignore.
                if (!m_bIsLangAddonMode && oInstSess != null)
                {
                    // An IOException, for example from canonicalizing the stage path, resets the
                    // stored libs space to 0, logs only the message and falls through to return 0,
                    // so the step passes without a space check.
                    oInstSess.setLibsSpaceRequired(0);
                }
                _logger.warning(e.getMessage());
            }
            catch (Exception e)
            {
                // Any other exception is logged with its stack trace and also lets the step pass.
                _logger.warning(StringUtil.getStackTrace(e));
            }

            return 0;
        }
        return 0;
    }

    @Override
    public void dispose()
    {
        // Once this runs, doOperation and validateShipHomeVariableValues would dereference a null
        // owner.
        m_vo = null;
    }

    /**
     * An empty value, or a value ending in products.jar, shows one alert and fails; the result is
     * simply whether an error message was produced.
     */
    private boolean validateShipHomeVariableValues()
    {
        OiisVariable oSLVar = m_vo.getVariable("FROM_LOCATION");
        String val = (String) oSLVar.getValue();

        String sErr = null;
        if (StringUtil.isNullOrEmpty(val, true))
        {
            sErr = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_ERROR_EMPTY_FROMLOC");
            OiifmAlert.displayError(sErr);
        }
        else
        {
            // Only the local copy is lowercased for the suffix test; the variable keeps its
            // original value.
            val = val.toLowerCase();

            if (val.endsWith(STAGED_LOC_JAR))
            {
                sErr = OiixResourceBundle.getString("S_ERROR_OLD_FROMLOC");
                OiifmAlert.displayError(sErr);
            }
        }

        return null == sErr;
    }

    private long getLibrariesSize(String sStageDir)
    {
        long lDirsTotalSize = 0;
        // Adds up getTotalFileSize, with its flag set to true, for each LIBS_LOC entry resolved
        // under the stage directory.
        for (int i = 0; i < OiiiTargetAreaControl.LIBS_LOC.length; i++)
        {
            String sLoc = OiixPathOps.concatPath(sStageDir, OiiiTargetAreaControl.LIBS_LOC[i]);
            File fNew = new File(sLoc);
            lDirsTotalSize += OiixFileOps.getTotalFileSize(fNew, true);
        }
        return lDirsTotalSize;
    }

    private long getCompDefnSize(String sStageDir)
    {
        // Passes the flag false, unlike the true used for each library location.
        return OiixFileOps.getTotalFileSize(new File(sStageDir), false);
    }

    public int getNext()
    {
        // Index of the next wizard element, as given to the constructor.
        return m_nextInd;
    }

}
