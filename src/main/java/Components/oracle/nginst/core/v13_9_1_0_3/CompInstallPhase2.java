/*
 * Runs three installer library actions for the component in a fixed order: create a shortcut item
 * whose executable lives under ORACLE_HOME, register a file for deinstall, and write the JVM_64
 * setting. The constructor looks up four installer variables in the component context, and each
 * action method reads their current values into a vector of named inputs. Each method also
 * assembles a platform ID list, exception-handler dialogs and a library ID, then hands everything
 * to CompActions.doAction. Exceptions are not caught here, so a failing or cancelled step stops
 * the steps after it.
 */
package Components.oracle.nginst.core.v13_9_1_0_3;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionDlg;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

public class CompInstallPhase2 {
    private OiisCompContext m_oCompContext;

    /**
     * Callback target for every action; all three steps dispatch through its doAction.
     */
    private CompActions m_oCompActions;

    /**
     * Shared by the action methods and overwritten by each, so after stateChangeActions it holds
     * the library ID of the last step that started.
     */
    private OiiiLibraryID libID = null;

    private static final Logger logger = Logger.getLogger("com.oracle." + CompInstallPhase2.class.getName());

    /**
     * Handles looked up once in initVariables; their values are read later, when each action
     * method runs, not at construction.
     */
    private OiisVariable JVM_64;
    private OiisVariable ORACLE_HOME;
    private OiisVariable s_deinstallTitle;
    private OiisVariable s_shortcutRoot;

    /**
     * The lookup must happen here, before stateChangeActions, because every action method calls
     * getValue on these fields; a null handle from the context would surface there as a
     * NullPointerException.
     */
    public CompInstallPhase2(OiisCompContext compContext, CompActions compActions) {
        m_oCompContext = compContext;
        m_oCompActions = compActions;
        initVariables();
        initConstants();
    }

    /**
     * Only logs entry and exit; no constants are set.
     */
    public void initConstants() {
        String methodName = "initConstants";
        logger.entering(getClass().getName(), methodName);

        logger.exiting(getClass().getName(), methodName);
    }

    public void initVariables() {
        String methodName = "initVariables";
        logger.entering(getClass().getName(), methodName);

        // These names must match the installer's variable names exactly; the same names reappear
        // as %NAME% templates in the action inputs.
        JVM_64 = m_oCompContext.getVariable("JVM_64");
        ORACLE_HOME = m_oCompContext.getVariable("ORACLE_HOME");
        s_deinstallTitle = m_oCompContext.getVariable("s_deinstallTitle");
        s_shortcutRoot = m_oCompContext.getVariable("s_shortcutRoot");
        logger.exiting(getClass().getName(), methodName);
    }

    public void stateChangeActions() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        doActionP3ntCreateItem0();

        doActionP3registerFileForDeinstall1();

        doActionP3addVariable2();
    }

    /**
     * Builds a shortcut item whose executable is oui/bin/internal/ilaunch.exe under ORACLE_HOME,
     * run with console deinstall arguments.
     */
    void doActionP3ntCreateItem0() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        // These five IDs are a subset of the 38 used by the other two steps, so this library ID
        // carries a narrower platform list.
        Vector platformIds = new Vector(5);
        platformIds.addElement(new Integer(912));
        platformIds.addElement(new Integer(615));
        platformIds.addElement(new Integer(50));
        platformIds.addElement(new Integer(208));
        platformIds.addElement(new Integer(233));

        // Eleven inputs, matching the initial capacity; each element pairs an input name with its
        // value, a false flag and, where given, the %VAR% text naming the variable the value was
        // read from.
        Vector inputs = new Vector(11);
        inputs.addElement(new OiilActionInputElement("selectedNodes", null));
        // getValue is cast to String, so a variable holding another type throws ClassCastException
        // here, before any action runs.
        inputs.addElement(new OiilActionInputElement("groupName", (String) s_shortcutRoot.getValue(), false, "%s_shortcutRoot%"));
        inputs.addElement(new OiilActionInputElement("itemName", (String) s_deinstallTitle.getValue(), false, "%s_deinstallTitle%"));
        // Paths are built by plain concatenation and then passed through pathify; with ORACLE_HOME
        // /opt/home the raw text is /opt/home/oui/bin/internal/ilaunch.exe, and the same prefix
        // feeds workingDir and iconFileName.
        inputs.addElement(new OiilActionInputElement("exeName", OiixFunctionOps.pathify((String) ORACLE_HOME.getValue() + "/oui/bin/internal/ilaunch.exe"), false, null));

        inputs.addElement(new OiilActionInputElement("paramName", null));

        inputs.addElement(new OiilActionInputElement("workingDir", OiixFunctionOps.pathify((String) ORACLE_HOME.getValue() + "/oui/bin"), false, null));

        inputs.addElement(new OiilActionInputElement("iconFileName", OiixFunctionOps.pathify((String) ORACLE_HOME.getValue() + "/oui/bin/deinstall.ico"), false, null));

        inputs.addElement(new OiilActionInputElement("icon", new Integer(0), false, "0"));

        inputs.addElement(new OiilActionInputElement("cmdType", new Integer(1), false, "1"));

        // With ORACLE_HOME /opt/home the array is {-deinstall, -console, ORACLE_HOME=/opt/home},
        // passed whole as multiparamName.
        String[] deinstallArgs = { "-deinstall", "-console", "ORACLE_HOME=" + (String) ORACLE_HOME.getValue() };

        inputs.addElement(new OiilActionInputElement("multiparamName", deinstallArgs, false, null));

// Inputs given as null, like selectedNodes, paramName and runAsAdmin, use the two-argument
// constructor with no flag or template.
inputs.addElement(new OiilActionInputElement("runAsAdmin", null));

        // One dialog handler keyed by exception name, with retry and continue both enabled; the
        // other steps follow the same pattern with their own names.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
        handlers[0] = new OiilExceptionDlg("AddItemException", null);
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        // Library version 10.2.0.3.0 differs from the 12.1.3.0.0 used by the later steps; the
        // trailing 0.0 is the same in all three.
        libID = new OiiiLibraryID("ntw32FoldersActions", new OiiiVersion("10.2.0.3.0"), platformIds, new OiiiVersion("0.0"));

        m_oCompActions.doAction(libID, "ntCreateItem", inputs, handlers, true, true, true);
    }

    /**
     * Registers a fixed path for deinstall alongside the ORACLE_HOME value; fileToDeinstall uses
     * the literal path as both value and template, so no variable is substituted.
     */
    void doActionP3registerFileForDeinstall1() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        // Identical to the 38-ID list in doActionP3addVariable2, in the same order.
        Vector platformIds = new Vector(38);
        platformIds.addElement(new Integer(912));
        platformIds.addElement(new Integer(615));
        platformIds.addElement(new Integer(50));
        platformIds.addElement(new Integer(46));
        platformIds.addElement(new Integer(453));
        platformIds.addElement(new Integer(601));
        platformIds.addElement(new Integer(173));
        platformIds.addElement(new Integer(467));
        platformIds.addElement(new Integer(295));
        platformIds.addElement(new Integer(87));
        platformIds.addElement(new Integer(610));
        platformIds.addElement(new Integer(198));
        platformIds.addElement(new Integer(918));
        platformIds.addElement(new Integer(913));
        platformIds.addElement(new Integer(162));
        platformIds.addElement(new Integer(2));
        platformIds.addElement(new Integer(30));
        platformIds.addElement(new Integer(21));
        platformIds.addElement(new Integer(10021));
        platformIds.addElement(new Integer(111));
        platformIds.addElement(new Integer(90));
        platformIds.addElement(new Integer(168));
        platformIds.addElement(new Integer(888));
        platformIds.addElement(new Integer(208));
        platformIds.addElement(new Integer(211));
        platformIds.addElement(new Integer(110));
        platformIds.addElement(new Integer(197));
        platformIds.addElement(new Integer(233));
        platformIds.addElement(new Integer(227));
        platformIds.addElement(new Integer(421));
        platformIds.addElement(new Integer(293));
        platformIds.addElement(new Integer(212));
        platformIds.addElement(new Integer(226));
        platformIds.addElement(new Integer(23));
        platformIds.addElement(new Integer(267));
        platformIds.addElement(new Integer(209));
        platformIds.addElement(new Integer(522));
        platformIds.addElement(new Integer(525));

        Vector inputs = new Vector(2);
        inputs.addElement(new OiilActionInputElement("oracleHome", (String) ORACLE_HOME.getValue(), false, "%ORACLE_HOME%"));

        inputs.addElement(new OiilActionInputElement("fileToDeinstall", "/oui/.globalEnv.properties", false, "/oui/.globalEnv.properties"));

        // Three handlers, one per named exception, each with retry and continue enabled.
        OiilExceptionHandler[] handlers = new OiilExceptionHandler[3];
        handlers[0] = new OiilExceptionDlg("GdrException", null);
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        handlers[1] = new OiilExceptionDlg("IOException", null);
        ((OiilExceptionDlg) handlers[1]).setRetry(true);
        ((OiilExceptionDlg) handlers[1]).setContinue(true);
        handlers[2] = new OiilExceptionDlg("DataHandlerException", null);
        ((OiilExceptionDlg) handlers[2]).setRetry(true);
        ((OiilExceptionDlg) handlers[2]).setContinue(true);
        libID = new OiiiLibraryID("fileActions", new OiiiVersion("12.1.3.0.0"), platformIds, new OiiiVersion("0.0"));

        m_oCompActions.doAction(libID, "registerFileForDeinstall", inputs, handlers, true, true, true);
    }

    /**
     * Writes a property named JVM_64 whose value is the current JVM_64 installer variable, with
     * the ORACLE_HOME value passed as oracle_home.
     */
    void doActionP3addVariable2() throws OiifbCancelException, OiilActionException, OiisVarSettingException {
        Vector platformIds = new Vector(38);
        platformIds.addElement(new Integer(912));
        platformIds.addElement(new Integer(615));
        platformIds.addElement(new Integer(50));
        platformIds.addElement(new Integer(46));
        platformIds.addElement(new Integer(453));
        platformIds.addElement(new Integer(601));
        platformIds.addElement(new Integer(173));
        platformIds.addElement(new Integer(467));
        platformIds.addElement(new Integer(295));
        platformIds.addElement(new Integer(87));
        platformIds.addElement(new Integer(610));
        platformIds.addElement(new Integer(198));
        platformIds.addElement(new Integer(918));
        platformIds.addElement(new Integer(913));
        platformIds.addElement(new Integer(162));
        platformIds.addElement(new Integer(2));
        platformIds.addElement(new Integer(30));
        platformIds.addElement(new Integer(21));
        platformIds.addElement(new Integer(10021));
        platformIds.addElement(new Integer(111));
        platformIds.addElement(new Integer(90));
        platformIds.addElement(new Integer(168));
        platformIds.addElement(new Integer(888));
        platformIds.addElement(new Integer(208));
        platformIds.addElement(new Integer(211));
        platformIds.addElement(new Integer(110));
        platformIds.addElement(new Integer(197));
        platformIds.addElement(new Integer(233));
        platformIds.addElement(new Integer(227));
        platformIds.addElement(new Integer(421));
        platformIds.addElement(new Integer(293));
        platformIds.addElement(new Integer(212));
        platformIds.addElement(new Integer(226));
        platformIds.addElement(new Integer(23));
        platformIds.addElement(new Integer(267));
        platformIds.addElement(new Integer(209));
        platformIds.addElement(new Integer(522));
        platformIds.addElement(new Integer(525));

        Vector inputs = new Vector(3);
        // This step names the input oracle_home while registerFileForDeinstall uses oracleHome, so
        // copy input names per action rather than between them.
        inputs.addElement(new OiilActionInputElement("oracle_home", (String) ORACLE_HOME.getValue(), false, "%ORACLE_HOME%"));

        // The variable name goes in as a literal and its value as %JVM_64%, so a JVM_64 value of
        // true is sent as variable JVM_64 with value true.
        inputs.addElement(new OiilActionInputElement("variable", "JVM_64", false, "JVM_64"));

        inputs.addElement(new OiilActionInputElement("value", (String) JVM_64.getValue(), false, "%JVM_64%"));

        OiilExceptionHandler[] handlers = new OiilExceptionHandler[1];
        handlers[0] = new OiilExceptionDlg("UnsupportedCharacterException", null);
        ((OiilExceptionDlg) handlers[0]).setRetry(true);
        ((OiilExceptionDlg) handlers[0]).setContinue(true);
        libID = new OiiiLibraryID("propertiesActions", new OiiiVersion("12.1.3.0.0"), platformIds, new OiiiVersion("0.0"));

        m_oCompActions.doAction(libID, "addVariable", inputs, handlers, true, true, true);
    }
}
