/*
 * Runs a patch-only installer session on top of the base install API session. The constructor
 * resolves the target home. prepareForInstallOperations checks that ORACLE_HOME, FROM_LOCATION and
 * INSTALL_TYPE are set, builds the patch Installer when the type is Patch, and then starts the
 * wizard. getIterElements leads from inventory location and setup through source access to the
 * actions phase. getIterElementsForInstall adds the inner step that calls applyPatches, which
 * rolls patches back in deinstall mode or applies those found at the download location, and ends
 * the session with exit code -4 when that returns false. _installer is set in
 * prepareForInstallOperations and read by initVariables, getTotalRequiredSpace and the source
 * access step, so that method must run first.
 */
package oracle.sysman.oii.oiic;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.dependency.DependencyException;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.external.InstallerSession;
import com.oracle.cie.gdr.installation.InstallationSession;
import com.oracle.cie.gdr.installation.Installer;
import com.oracle.cie.gdr.services.VariableResolverService;
import com.oracle.cie.gdr.utils.DistributionCompatibilityException;
import com.oracle.cie.gdr.utils.GdrException;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.nextgen.NextGenPatching;
import oracle.sysman.nextgen.NextGenPatchingException;
import oracle.sysman.nextgen.NextGenPatchingFactory;
import oracle.sysman.nextgen.config.InstallType;
import oracle.sysman.nextgen.patching.BinaryPatchingHelper;
import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiif.oiifb.OiifbEndIterateException;
import oracle.sysman.oii.oiif.oiifb.OiifbIRetry;
import oracle.sysman.oii.oiif.oiifb.OiifbLinearIterator;
import oracle.sysman.oii.oiif.oiifb.OiifbWizOperation;
import oracle.sysman.oii.oiif.oiifw.OiifwActionsPhaseWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInstExitWCDE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocWCCE;
import oracle.sysman.oii.oiif.oiifw.OiifwInvLocationUnixGroupWCDE;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstallation;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixNextGenUtil;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

public class OiicNextGenPatchAPISession
        extends OiicInstallAPISession
{
    private static final Logger _logger = Logger.getLogger(OiicNextGenPatchAPISession.class.getName());

    /**
     * Concurrency control is on unless the system property noncc is true; Boolean.getBoolean reads
     * a system property, so absence or any other value keeps it on.
     */
    private static final boolean _nextgenConcurrencyControl = !Boolean
            .getBoolean("noncc");

    /**
     * Patch installer, built in prepareForInstallOperations only when INSTALL_TYPE is Patch, and
     * null until then or for any other type.
     */
    private Installer _installer;
    /**
     * Session passed to the constructor; prepareForInstallOperations reuses it instead of building
     * a new InstallationSession whenever it is non-null.
     */
    private InstallerSession _gdrSession;

    /**
     * Absolute path of the session's home directory, used by applyPatches as the target for both
     * apply and rollback.
     */
    private String _oracleHome;

    private Home _home;

    /**
     * Resolves the Home from the session's home directory and opens metadata from its inventory
     * directory. The MetaDataHome object is discarded, so only an exception it throws matters
     * here. Any failure is logged and rethrown as OiifbEndIterateException, and no session is
     * created.
     */
    public OiicNextGenPatchAPISession(InstallerSession gdrSession)
            throws OiifbEndIterateException
    {
        _gdrSession = gdrSession;
        _oracleHome = gdrSession.getHomeDir().getAbsolutePath();

        try {
            _home = Home.getHome(new File(_oracleHome));
            new MetaDataHome(_home.getInventoryDirectory(),
                    false);
        }
        catch (Exception e) {
            _logger.warning("Error Getting Home for Clone Operation. Error = "
                    + e.getMessage());
            _logger.finest(StringUtil.getStackTrace(e));
            throw new OiifbEndIterateException(e);
        }
    }

    public void initialize()
    {
        super.initialize();
    }

    /**
     * Rejects a null or empty ORACLE_HOME, FROM_LOCATION or INSTALL_TYPE before doing any work.
     * For INSTALL_TYPE Patch, in any letter case, it validates the GDR session and builds the
     * patch installer from all session variables; any other type leaves _installer unset. It then
     * calls doOperation(false).
     */
    public void prepareForInstallOperations()
            throws OiicInstallAPIException, OiicIllegalStateException
    {
        String oh = OiixNextGenUtil
                .getValue(getSessionContext(), "ORACLE_HOME");
        String src = OiixNextGenUtil.getValue(getSessionContext(),
                "FROM_LOCATION");
        String installType = OiixNextGenUtil.getValue(getSessionContext(),
                "INSTALL_TYPE");

        if (StringUtil.isNullOrEmpty(oh, true)) { throw new OiicIllegalStateException(
                "Required parameter was not set: ORACLE_HOME"); }

        if (StringUtil.isNullOrEmpty(src, true)) { throw new OiicIllegalStateException(
                "Required parameter was not set: FROM_LOCATION"); }

        if (StringUtil.isNullOrEmpty(installType, true)) { throw new OiicIllegalStateException(
                "Required parameter was not set: INSTALL_TYPE"); }

        try {
            // Flattens every session variable into a name-to-value map that the patch installer
            // receives.
            Map<String, String> variableMap = OiixNextGenUtil
                    .getVariablesMap(getSessionContext().getAllVariables());

            if (installType.equalsIgnoreCase(InstallType.Patch.name())) {
                InstallerSession gdrSession = null;

                // Without a session from the constructor, a fresh one is built for the current
                // platform only, with metadata under <ORACLE_HOME>/inventory and the home itself
                // as target.
                if (_gdrSession == null) {
                    Set<Integer> platforms = new HashSet<Integer>();
                    platforms.add(Integer.valueOf(OiixPlatform
                            .getCurrentPlatform()));

                    gdrSession = new InstallationSession(
                            new MetaDataHome(new File(oh, "inventory")),
                            new File(oh), platforms, null);
                }
                else {
                    gdrSession = _gdrSession;
                }

                // Validation runs before the installer is built, so its errors surface through the
                // catch blocks below.
                gdrSession.validateInstallation();
                _installer = OiixNextGenUtil.getPatchInstaller(gdrSession,
                        null, variableMap);
            }
        }
        catch (OiicInstallAPIException ee) {
            _logger.warning(ee.getMessage());
            throw new OiicInstallAPIException(ee);
        }
        catch (DependencyException ee) {
            _logger.warning(ee.getMessage());
            throw new OiicInstallAPIException(ee);
        }
        catch (DistributionCompatibilityException ee) {
            _logger.warning(ee.getMessage());
            throw new OiicInstallAPIException(ee);
        }
        catch (IOException e) {
            _logger.warning(e.getMessage());
            throw new OiicInstallAPIException(e);
        }
        catch (DataHandlerException e) {
            _logger.warning(e.getMessage());
            throw new OiicInstallAPIException(e);
        }
        catch (GdrException e) {
            _logger.warning(e.getMessage());
            throw new OiicInstallAPIException(e);
        }

        // Runs after _installer is set, so wizard steps that call getNextGenInstaller during this
        // pass receive it.
        try {
            doOperation(false);
        }
        catch (OiifbEndIterateException e) {
            e.printStackTrace();
            throw new OiicInstallAPIException(e);
        }
    }

    /**
     * For each component installation in the session, finds the selected installer component whose
     * name and version string match its install ID. It then publishes that context's variables
     * under the component's namespace and its exported ones without a namespace. Example: a
     * context with exported A and plain B puts both under the namespace and only A into the
     * exported map, provided A has a non-null value. Components with no match are skipped, and any
     * exception becomes OiicInstallAPIException.
     */
    public void initVariables()
            throws OiicInstallAPIException
    {
        try {
            Vector v = getSessionContext().getSession()
                    .getCompInstallVector();

            if (v != null) {
                Set<Component> comps = _installer.getSelectedComponents();
                for (Iterator i = v.iterator(); i.hasNext();) {
                    OiisCompInstallation o = (OiisCompInstallation) i.next();
                    OiisCompContext context = o.getContext();

                    Component component = null;

                    // The first component matching on both exact name and exact version string is
                    // used.
                    for (Component comp : comps) {
                        if (comp.getName().equals(
                                context.getCompInstallID().getName())
                                && comp.getVersion().equals(
                                        context.getCompInstallID()
                                                .getVersion()
                                                .getVerString())) {
                            component = comp;
                            break;
                        }
                    }

                    if (component != null) {
                        Map<String, String> variableMap = OiixNextGenUtil
                                .getVariablesMap(context.getAllVariables());

                        VariableResolverService.getVariableResolverService()
                                .set(component.getNamespace(), variableMap);

                        Enumeration variables = context.getAllVariables();

                        // Values are taken from variableMap rather than from the variable, so an
                        // exported variable without a mapped value is left out.
                        if (variables != null && variables.hasMoreElements()) {
                            Map<String, String> exportedVariableMap = new HashMap<String, String>();

                            while (variables.hasMoreElements()) {
                                OiisVariable variable = (OiisVariable) variables
                                        .nextElement();
                                if (variable.getExported()) {
                                    String name = variable.getName();
                                    if (name != null) {
                                        String value = variableMap.get(name);
                                        if (value != null) {
                                            exportedVariableMap.put(name,
                                                    value);
                                        }
                                    }
                                }
                            }

                            // The one-argument set publishes the exported map with no component
                            // namespace.
                            VariableResolverService
                                    .getVariableResolverService()
                                    .set(exportedVariableMap);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new OiicInstallAPIException(e);
        }
    }

    /**
     * Delegates to the patch installer, so prepareForInstallOperations must have built it.
     */
    public long getTotalRequiredSpace()
    {
        return _installer.getRequiredSpace();
    }

    /**
     * Forward wizard order: inventory location, its Unix group, inventory setup, source access
     * with the patch installer, and last the actions phase.
     */
    public Vector<OiifbWizOperation> getIterElements()
    {
        Vector<OiifbWizOperation> iterEls = new Vector<OiifbWizOperation>();

        OiifwInvLocWCCE invLoc = new OiifwInvLocWCCE(m_sessionContext, UNIX_GRP_IND,
                INV_SETUP_IND);
        iterEls.addElement(invLoc);

        OiifwInvLocationUnixGroupWCDE invLocUnixGrp = new OiifwInvLocationUnixGroupWCDE(
                m_sessionContext, INV_SETUP_IND);
        iterEls.addElement(invLocUnixGrp);

        OiicInvSetupWCCE setupInv = new OiicInvSetupWCCE(m_sessionContext,
                SH_LOC_IND);
        iterEls.addElement(setupInv);

        OiicNextGenSourceAccessSetupWCCE setupAccess = new OiicNextGenSourceAccessSetupWCCE(
                _installer, m_sessionContext, PICK_SELMTHD_IND);
        iterEls.addElement(setupAccess);

        OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(this);
        // The actions phase is registered with the session as well as appended, so the session can
        // reach it.
        setActionsPhaseWCDE(actionsPhase);
        iterEls.addElement(actionsPhase);

        return iterEls;
    }

    /**
     * Install order: the patch-applying step first, then the exit step; the 1 given to the first
     * step is what its getNext returns.
     */
    protected Vector<OiifbWizOperation> getIterElementsForInstall()
    {
        Vector<OiifbWizOperation> iterEls = new Vector<OiifbWizOperation>();

        OiicNextGenPatchAPISession.OiicNextGenAPISelCompsInstall m_selCompsInstall = new OiicNextGenPatchAPISession.OiicNextGenAPISelCompsInstall(
                this, 1);
        _logger.info("Adding the iterator "
                + m_selCompsInstall.getClass().getName());

        iterEls.addElement(m_selCompsInstall);

        OiifwInstExitWCDE instExit = new OiifwInstExitWCDE(m_sessionContext);

        _logger.info("Adding the iterator "
                + instExit.getClass().getName());

        iterEls.addElement(instExit);

        return iterEls;
    }

    public Installer getNextGenInstaller()
    {
        return _installer;
    }

    /**
     * Patch sessions expose no component list: zero components, an empty top-level selection, and
     * a top-level list setup that does nothing.
     */
    public int getTotalComps()
    {
        return 0;
    }

    public OiiiCompInstallID[] getSelTopLevelCompIDs()
    {
        return new OiiiCompInstallID[0];
    }

    public void setupTopLevelList(boolean platSpecific)
            throws IOException
    {
    }

    /**
     * Sets COMPONENT_LANGUAGES unless it is already advised, then fills SELECTED_LANGUAGES with
     * the default selection for chosenID when that is not advised. Setting errors and
     * cancellations are ignored. Outside language add-on mode, the system property
     * oracle.installer.defaultifyLanguages set to true also adds the default locale.
     */
    public void setLanguage(OiiiCompInstallID chosenID)
    {
        OiisVariable oLang = this.m_sessionContext
                .getVariable("SELECTED_LANGUAGES");

        OiisVariable oLangResp = this.m_sessionContext
                .getVariable("COMPONENT_LANGUAGES");

        try {
            if (!oLangResp.getAdvice()) {
                oLangResp.setVariable();
            }
        }
        catch (OiisVarSettingException e) {
        }
        catch (OiifbCancelException ce) {
        }
        catch (OiifbEndIterateException ce) {
        }

        if (!oLang.getAdvice()) {
            try {
                String[] strList = getDefaultLanguageSelection(chosenID);

                oLang.setValue(strList, true);

                // Example: API or silent mode outside add-on mode gives advice true, so a later
                // call keeps this selection; interactive or add-on mode gives false.
                oLang.setAdvice((isAPIMode() || isSilentMode())
                        && !isLangAddonMode() ? true
                        : false);
            }
            catch (OiisVarSettingException e) {
            }
            catch (OiifbCancelException ce) {
            }
        }

        if (!isLangAddonMode()) {
            boolean bAddDefLocale = Boolean
                    .getBoolean("oracle.installer.defaultifyLanguages");
            _logger.info("DefaultifyLanguages : Value of oracle.installer.defaultifyLanguages : "
                    + bAddDefLocale);
            if (bAddDefLocale) {
                setDefaultLocale(oLang, chosenID);
            }
        }
    }

    /**
     * Lists staged components for the current platform and throws S_INVALID_STAGE, naming the
     * platform, when there are none. Any component for which isStageVersionPreX is true for the
     * compatible installer version string throws OUI-5005. Otherwise every component ID is
     * returned in stage order.
     */
    public Vector<OiiiCompInstallID> validateComps(boolean checkPlat)
            throws IOException
    {
        OiiiStageInventory stageInv = getStageInventory();
        Vector<OiiiStageCompInvEntry> comps = stageInv.getAllCompsSet(0,
                OiixPlatform.getCurrentPlatform(), checkPlat);

        if (comps == null || comps.size() < 1) {
            Object[] msgArr = { OiixPlatform.getPlatformName(OiixPlatform
                    .getCurrentPlatform()) };

            String errString = MessageFormat.format(OiixResourceBundle
                    .getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                            "S_INVALID_STAGE"), msgArr);

            throw new IOException(errString);
        }

        // Set true once the stage is known to be non-empty and reset to false just before an
        // OUI-5005 failure; an empty stage leaves it unchanged.
        m_bFailedForStgVersionChk = true;

        Vector<OiiiCompInstallID> retVal = new Vector();

        OiiiVersion installerVersion = OiicInstVersion
                .getCompatibleInstallerVersion();

        for (OiiiStageCompInvEntry comp : comps) {

            if (comp.isStageVersionPreX(installerVersion.getVerString())) {
                Object[] msgArr = { installerVersion.getVerString() };

                String errString = MessageFormat.format(OiixResourceBundle
                        .getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                "OUI-5005"), msgArr);

                m_bFailedForStgVersionChk = false;
                throw new IOException(errString);
            }

            retVal.add(comp.getCompInstallID());
        }

        return retVal;
    }

    /**
     * Copies every available top-level ID into an array, and returns null rather than an empty
     * array when there are none.
     */
    public OiiiCompInstallID[] getCompIDValueForToplevel()
    {
        Vector vSelComps = new Vector();

        for (Object comp : m_availTopLevelIDs) {
            OiiiCompInstallID id = (OiiiCompInstallID) comp;

            vSelComps.add(id);
        }

        int nSize = vSelComps.size();
        if (nSize > 0) {
            OiiiCompInstallID[] ids = new OiiiCompInstallID[nSize];
            vSelComps.copyInto(ids);

            return ids;
        }

        return null;
    }

    /**
     * Install-phase wizard step that applies or rolls back patches on the forward pass and does
     * nothing on the way back.
     */
    class OiicNextGenAPISelCompsInstall
            implements
                OiifbCondWizOperation
    {
        private OiicInstallSession m_instSession = null;
        private OiifbLinearIterator m_stateChangeIter = null;
        /**
         * Stays -1 until the constructor sets it; getNext returns it.
         */
        private int m_nextInd = -1;

        public OiicNextGenAPISelCompsInstall(OiicInstallSession instSession,
                int nextInd)
        {
            m_instSession = instSession;
            m_nextInd = nextInd;
        }

        public OiicInstallSession getInstSession()
        {
            return m_instSession;
        }

        public void initialize()
                throws OiifbEndIterateException
        {
            // Created on initialize and released by dispose.
            m_stateChangeIter = new OiifbLinearIterator(true);
        }

        public int doOperation(boolean back)
                throws OiifbEndIterateException
        {
            // Going back returns 0 without touching any patches.
            if (back) { return 0; }

            // With concurrency control on, install area control is left as is and only a severe
            // message is logged; with noncc set to true it is cleared by passing null.
            if (_nextgenConcurrencyControl) {
                _logger.severe("setInstallAreaControl() not supported");
            }
            else {
                OiiiInstallAreaControl.setInstallAreaControl(null);
            }

            boolean retry = false;

            // True returns 0; false sets exit code -4 and ends iteration with a cancel exception
            // wrapped inside.
            if (applyPatches()) {
                _logger.info("Applying updates succeeded");

                return 0;

            }
            else {
                _logger.info("Applying updates failed");
                OiiolTextLogger
                        .writeToLogAndConsole("Error in execution of applying updates");
                OiicExitCode.setExitCode(-4);
                throw new OiifbEndIterateException(new OiifbCancelException(
                        "Opatch application failed", true));
            }
        }

        /**
         * During garbage collection, dispose runs after the superclass finalizer.
         */
        public void finalize()
                throws java.lang.Throwable
        {
            super.finalize();
            dispose();
        }

        public String getName()
        {
            return getClass().getName();
        }

        /**
         * Nulls both fields, so a second call has nothing left to release.
         */
        public void dispose()
        {
            if (m_stateChangeIter != null) {
                m_stateChangeIter.dispose();
                m_stateChangeIter = null;
            }
            m_instSession = null;
        }

        public int getNext()
        {
            return m_nextInd;
        }

        /**
         * Creates an actions phase for the session, registers it on the session and appends it to
         * the given iterator.
         */
        private void addStateChangeEls(OiifbLinearIterator iter)
        {
            OiifwActionsPhaseWCDE actionsPhase = new OiifwActionsPhaseWCDE(
                    m_instSession);
            m_instSession.setActionsPhaseWCDE(actionsPhase);
            _logger.info("Adding iterator "
                    + actionsPhase.getClass().getName());
            iter.addElement(actionsPhase);
        }
    }

    /**
     * Shows a retry dialog and maps its result: 2 gives true, 4 gives false, and 16 or 32 throw
     * with the prompt as message. If showing the dialog fails, the code stays 0, which matches no
     * case, so the result is false.
     */
    private boolean showRetryDialog(int buttonOps, String prompt)
            throws OiifbEndIterateException
    {
        int userInput = 0x0;
        boolean retry = false;

        try {
            OiifbIRetry actionDlg = OiicSessionInterfaceManager
                    .getInterfaceManager().getRetryHandler(prompt,
                            buttonOps, 1);
            userInput = actionDlg.doModal();
            actionDlg = null;
            Thread.yield();
        }
        catch (Exception e) {
            _logger.finest(StringUtil.getStackTrace(e));
        }

        // Dialog result codes: 2 and 4 decide retry, 16 and 32 abort
        switch (userInput) {
            case 2: {
                retry = true;
                break;
            }
            case 4: {
                retry = false;
                break;
            }
            case 16: {
                throw new OiifbEndIterateException(prompt);
            }
            case 32: {
                throw new OiifbEndIterateException(prompt);
            }
        }
        return retry;
    }

    /**
     * Picks one of three paths: rollback in deinstall mode, nothing when updates are off or no
     * download location is set, or apply from that location. Example: installUpdates=true with a
     * download location set returns whatever apply reports, while installUpdates unset returns
     * false, which the caller turns into exit code -4.
     */
    private boolean applyPatches()
    	    throws OiifbEndIterateException
    {
        // A patch deinstall (its mode clears installUpdates) rolls back the patches of the location.
        OiicAPIInstaller api = OiicAPIInstaller.getHandleToAPIInstaller();
        // The deinstall mode is checked before the installUpdates property, so rollback happens
        // whatever that property holds; the download location passed is null when it is not set.
        if (api != null && api.getModeType().isPatchDeinstall())
            return BinaryPatchingHelper.getInstance().rollbackBinaryPatching(
                    System.getProperty("oracle.installer.downloadLocation"), _oracleHome);

        // The property defaults to false, so updates go ahead only when it reads true in any
        // letter case.
        if (!Boolean.parseBoolean(System.getProperty(
                "oracle.installer.installUpdates", Boolean.FALSE.toString())))
        {
            _logger.info("oracle.installer.installUpdates"
                    + " property is set to false, so skipping the checking of updates");
            return false;
        }
        
        // Without a download location there is nothing to apply, and the result is false.
        if (null != System.getProperty("oracle.installer.downloadLocation")) {
            try {
                NextGenPatching nextgenPatching = NextGenPatchingFactory
                        .getNextGenPatching(new File(_oracleHome));
                    
                    return nextgenPatching
                            .apply(System.getProperty("oracle.installer.downloadLocation"));
            }
            catch (NextGenPatchingException nextgenPatchingException) {
                // Patching errors end iteration directly, without the -4 exit code that a false
                // result gets.
                throw new OiifbEndIterateException(nextgenPatchingException);
            }
        }
        return false;
    }

    /**
     * Together with isPatchMode, marks this session as patching rather than installing.
     */
    @Override
    public boolean isInstallMode()
    {
        return false;
    }

    @Override
    public boolean isPatchMode()
    {
        return true;
    }
}
