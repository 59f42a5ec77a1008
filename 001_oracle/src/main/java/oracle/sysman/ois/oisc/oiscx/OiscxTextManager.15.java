package oracle.sysman.ois.oisc.oiscx;

import java.util.Hashtable;
import java.util.Vector;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;

/**
 * Validates the config tool sections of a component text file against the rules below, logging
 * each problem through logErr.
 */
public class OiscxTextManager extends OiscxTextManagerBase
{
    // Text file version.
    private OiiiVersion m_oVersion = new OiiiVersion("1.7");

    // Resolve the specified config tool sections and log errors if the config tools have been improperly specified.
    private void resolveConfigTools(OiscsInstallComponent oComponent, Hashtable oAllSections, Hashtable oSysData, Vector vTools)
        throws OiscuFatalException
    {
        String sVer = getTextVersion();

        // A null tool list means nothing is validated and nothing is logged.
        if (vTools != null)
        {
            int nTools = vTools.size();
            // Holds the Name values of all tools seen so far, so duplicates are detected across
            // tools. The comparison is case-sensitive, and only the second and later occurrences
            // are reported.
            Vector vExternalNames = new Vector(nTools);

            for (int i = 0; i < nTools; i++)
            {
                // Each entry is cast to String and used as a key into oAllSections.
                String sTool = (String) vTools.elementAt(i);

                Hashtable oToolSection = (Hashtable) oAllSections.get(sTool);

                // A tool without its own section is reported, and none of its other checks run.
                if (oToolSection == null)
                {
                    String[] asElems = new String[1];
                    asElems[0] = sTool;
                    // Errors are logged and validation carries on, so one pass reports every
                    // problem found.
                    logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                }
                else
                {
                    // These flags are reset for each tool and drive the platform and COMMAND
                    // checks below.
                    boolean bNative = false;
                    boolean bCommandTypeError = false;

                    // Ensure that the tool has a name.
                    OiscxTextINIValue oVal = (OiscxTextINIValue) oToolSection.get("Name");

                    if (oVal != null)
                    {
                        String sVal = (String)oVal.getValue();

                        if (vExternalNames.contains(sVal))
                        {
                            String[] asElems = new String[2];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sVal;

                            logErr("S_TEXT_DUPLICATE_CONFIGTOOL_NAME", asElems, 0, true);
                        }
                        else
                        {
                            // Remember the name so that duplicate configtool names are detected.
                            vExternalNames.addElement(sVal);
                        }
                    }
                    else
                    {
                        String[] asElems = new String[1];
                        asElems[0] = "Name";
                        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
                    }

                    // Ensure that the tool has a description.
                    oVal = (OiscxTextINIValue) oToolSection.get("Description");

                    if (oVal == null)
                    {
                        String[] asElems = new String[1];
                        asElems[0] = "Description";
                        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
                    }

                    // Check the tool type: native or java.  Log an error for anything other than that.
                    oVal = (OiscxTextINIValue) oToolSection.get("Type");

                    if (oVal != null)
                    {
                        String sVal = (String) oVal.getValue();
                        // Type is compared without regard to case. NATIVE sets bNative and JAVA
                        // leaves both flags false. Any other value sets bCommandTypeError, which
                        // is passed on to the COMMAND section check. A missing Type leaves both
                        // flags false.
                        if (sVal.equalsIgnoreCase("NATIVE"))
                        {
                            bNative = true;
                        }
                        else if (!sVal.equalsIgnoreCase("JAVA"))
                        {
                            bCommandTypeError = true;
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sVal;
                            logErr("S_TEXT_CONFIGTOOL_TOOLTYPE_INVALID", asElems, 0, true);
                        }
                    }
                    else
                    {
                        String[] asElems = new String[1];
                        asElems[0] = "Type";
                        logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
                    }

                    // Check the tool platforms: these must be present for a native command.
                    oVal = (OiscxTextINIValue) oToolSection.get("Platforms");

                    // vPlats stays null when Platforms is absent or fails to parse, and that null
                    // is what resolveConfigToolCommandSection receives.
                    Vector vPlats = null;

                    if (oVal != null)
                    {
                        oVal.getValue();

                        try
                        {
                            // There is just one Platform List, regardless of whether the tool
                            // is native or java.
                            vPlats = getAllPlatformsFromPlatString(oVal, oComponent);

                            // An empty platform list is an error only for a native tool; a java
                            // tool may have no platforms. After this block, the Platforms value
                            // holds the parsed Vector instead of its text, so later readers of the
                            // section must expect a Vector.
                            if (vPlats.isEmpty() && bNative)
                            {
                                String[] asElems = new String[2];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                logErr("S_TEXT_CONFIG_PLATFORMS_NOT_SPECIFIED", asElems, 0, true);
                            }

                            // Replace the value with a vector of platforms.
                            oVal.setValue(vPlats);
                        }
                        catch (OiscuTextException e)
                        {
                            // On a parse failure the value is left unchanged and vPlats remains
                            // null.
                            String[]asElems = new String[2];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            logErr("S_TEXT_CONFIGTOOL_PLATFORMS_NOT_VALID", asElems, 0, true);
                        }
                    }
                    else
                    {
                        String[]asElems = new String[1];
                        asElems[0] = sTool;

                        // Missing Platforms is reported only for a native tool. A java tool, an
                        // invalid Type or a missing Type logs nothing here.
                        if (bNative)
                        {
                          logErr("S_TEXT_CONFIGTOOL_PLATFORMS_MISSING", asElems, 0, true);
                        }
                    }

                    // Validate InvokeAtInstall value
                    oVal = (OiscxTextINIValue) oToolSection.get("InvokeAtInstall");

                    if (null != oVal)
                    {
                        String sInvokeAtInstallVal = (String) oVal.getValue();

                        // Only true or false are accepted, in any case. A missing key is not an
                        // error.
                        if (!sInvokeAtInstallVal.equalsIgnoreCase("true")
                            && !sInvokeAtInstallVal.equalsIgnoreCase("false"))
                            {
                            String errMessage = "S_TEXT_CONFIGTOOL_INVOKEATINSTALL_INVALID";
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sInvokeAtInstallVal;
                            logErr(errMessage, asElems, 1, true);
                            }
                    }

                    // Modify the arguments vector so that it doesn't contain any special arguments.
                    boolean bSilentModeSupported = false;
                    boolean bDeInstallSupported = false;
                    boolean bCloneModeSupported = false;
                    boolean bClusterModeSupported = false;
                    oVal = (OiscxTextINIValue) oToolSection.get("Arguments");

                    if (oVal != null)
                    {
                        // Arguments already holds a Vector of strings here. Special arguments are
                        // removed from that same Vector, so the change is visible to every later
                        // reader of the section. They must be removed before the duplicate check
                        // and the section loop below, or they would be treated as ordinary
                        // arguments needing their own sections. indexOf compares with equals, so
                        // only an exact-case SILENT, DEINSTALL, CLONE or ADDNODE is recognised,
                        // and only its first occurrence is removed.
                        Vector vArgs = (Vector)oVal.getValue();

                        // Remove the silent argument from the list of arguments.
                        int iSpecialArgIndex = vArgs.indexOf("SILENT");

                        if (iSpecialArgIndex != -1)
                        {
                            bSilentModeSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Remove the deinstall argument from the list of arguments.
                        iSpecialArgIndex = vArgs.indexOf("DEINSTALL");

                        if (iSpecialArgIndex != -1)
                        {
                            bDeInstallSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Remove the clone argument from the list of arguments.
                        iSpecialArgIndex = vArgs.indexOf("CLONE");

                        if (iSpecialArgIndex != -1)
                        {
                            bCloneModeSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Remove the addnode argument from the list of arguments.
                        iSpecialArgIndex = vArgs.indexOf("ADDNODE");

                        if (iSpecialArgIndex != -1)
                        {
                            bClusterModeSupported = true;
                            vArgs.removeElementAt(iSpecialArgIndex);
                        }

                        // Check for identical arguments.  If found, log an error.
                        int nArgs = vArgs.size();

                        // Every matching pair is reported separately. For example, the arguments
                        // [A, A, A] give the pairs (0,1), (0,2) and (1,2), which is three
                        // messages.
                        for (int k=0; k<nArgs; k++)
                        {
                            String sArg = (String) vArgs.elementAt(k);

                            for (int l=k+1; l<nArgs; l++)
                            {
                                String sArgNext = (String) vArgs.elementAt(l);

                                if (sArg.equals(sArgNext))
                                {
                                    String[] asElems = new String[2];
                                    asElems[0] = sArg;
                                    asElems[1] = sTool;
                                    logErr("S_SAME_ARG_FOR_CONFIG", asElems, 0, true);
                                }
                            }
                        }

                        // Resolve the section of each argument other than COMMAND.  Log an error
                        // if the section is missing.
                        for (int j=0; j<nArgs; j++)
                        {
                            // COMMAND is skipped in any case because its section is resolved
                            // separately further down. The other arguments map to sections named
                            // tool.argument; for example, tool T with argument X is looked up as
                            // "T.X", with the exact case used.
                            String sArg = (String) vArgs.elementAt(j);

                            if (!sArg.equalsIgnoreCase("COMMAND"))
                            {
                                // Get the section for the argument.
                                String sArgSectionName = sTool + "." + sArg;
                                Hashtable oArgSection = (Hashtable) oAllSections.get(sArgSectionName);

                                if (oArgSection == null)
                                {
                                    String[] asElems = new String[1];
                                    asElems[0] = sArgSectionName;
                                    logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                                }
                                else
                                {
                                    resolveConfigToolArgument(oComponent, oAllSections, sArgSectionName, oArgSection, sArg);
                                }
                            }
                        }
                    }

                    // Validate "Launch"
                    oVal = (OiscxTextINIValue) oToolSection.get("Launch");
                    if (oVal != null)
                    {
                        String sVal = (String) oVal.getValue();
                        // Which Launch values are accepted depends on the text version read from
                        // the file. For 1.7.0.0.0 and 2.1.0.0.0 the accepted values are
                        // conditional, auto and askUser, and askUser also logs the IGNORE_ASKUSER
                        // message. For 2.2.0.0.0 they are conditional, auto and onExit. For any
                        // other version, or when sVer is null, the Launch value is not checked
                        // here.
                        if ( null != sVer && (sVer.equals("1.7.0.0.0") || sVer.equals("2.1.0.0.0"))) {
                            if (!sVal.equalsIgnoreCase("conditional")
                                    && !sVal.equalsIgnoreCase("auto")
                                    && sVal.equalsIgnoreCase("askUser")) {
                                String[] asElems = new String[3];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                asElems[2] = sVal;
                                logErr("S_TEXT_CONFIGTOOL_IGNORE_ASKUSER", asElems,
                                        2, true);
                            }

                        if (!sVal.equalsIgnoreCase("conditional")
                            && !sVal.equalsIgnoreCase("auto")
                                    && !sVal.equalsIgnoreCase("askUser"))
                        {
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sVal;
                            logErr("S_TEXT_CONFIGTOOL_LAUNCH_INVALID", asElems, 0, true);
                        }
                        }

                        // Validate "Launch" value
                        if (null != sVer  && sVer.equals("2.2.0.0.0") ) {
                            if (!sVal.equalsIgnoreCase("conditional")
                                && !sVal.equalsIgnoreCase("auto")
                                && !sVal.equalsIgnoreCase("onExit")) {
                                String[] asElems = new String[3];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                asElems[2] = sVal;
                                logErr( "S_TEXT_CONFIGTOOL_LAUNCH_INVALID_ONEXIT", asElems, 0, true);
                            }
                        }
                    }

                    // Validate "Launch" for De-install Tools
                    if (bDeInstallSupported)
                    {
                        // Launch is checked a second time for tools that list DEINSTALL. For
                        // 1.7.0.0.0 and 2.1.0.0.0 these checks match the ones above, so a bad
                        // value is reported twice. For 2.2.0.0.0 the third accepted value here is
                        // install rather than onExit, so a deinstall tool passes both checks only
                        // with conditional or auto.
                        oVal = (OiscxTextINIValue) oToolSection.get("Launch");
                        if (oVal != null)
                        {
                            String sVal = (String) oVal.getValue();
                            if ( null != sVer && (sVer.equals("1.7.0.0.0") || sVer.equals("2.1.0.0.0"))) {
                                if (!sVal.equalsIgnoreCase("conditional")
                                        && !sVal.equalsIgnoreCase("auto")
                                        && sVal.equalsIgnoreCase("askUser")) {
                                    String[] asElems = new String[3];
                                    asElems[0] = String.valueOf(oVal.getLineNumber());
                                    asElems[1] = sTool;
                                    asElems[2] = sVal;
                                    logErr("S_TEXT_CONFIGTOOL_IGNORE_ASKUSER", asElems,
                                            2, true);
                                }

                            if (!sVal.equalsIgnoreCase("conditional")
                                && !sVal.equalsIgnoreCase("auto")
                                        && !sVal.equalsIgnoreCase("askUser"))
                            {
                                String[] asElems = new String[3];
                                asElems[0] = String.valueOf(oVal.getLineNumber());
                                asElems[1] = sTool;
                                asElems[2] = sVal;
                                logErr("S_TEXT_CONFIGTOOL_LAUNCH_INVALID", asElems, 0, true);
                            }
                            }

                            // Validate "Launch" value
                            if ( null != sVer && sVer.equals("2.2.0.0.0") ) {
                                if (!sVal.equalsIgnoreCase("conditional")
                                    && !sVal.equalsIgnoreCase("auto")
                                    && !sVal.equalsIgnoreCase("install"))
                                {
                                    String[] asElems = new String[3];
                                    asElems[0] = String.valueOf(oVal.getLineNumber());
                                    asElems[1] = sTool;
                                    asElems[2] = sVal;
                                    logErr("S_TEXT_CONFIGTOOL_LAUNCH_INVALID_DEINSTALL", asElems, 0, true);
                                }
                            }
                        }
                    }

                    // Look up LaunchCondition (if any) and ToolRecommended / ToolRequired (if any).
                    oVal = (OiscxTextINIValue) oToolSection.get("LaunchCondition");
                    // The ToolRecommended/ToolRequired choice below uses m_oVersion, this class's
                    // own text file version, not sVer read from the file.
                    OiiiVersion oVer_22 = new OiiiVersion("2.2");

                    String errMsg;
                    String errMsgForValue;

                    // If we are looking at ToolRequired for versions up to 2.2 then we must place it
                    // under the key ToolRecommended, which all other parts use.

                    if ( m_oVersion.laterThan(oVer_22) )
                    {
                        oVal = (OiscxTextINIValue) oToolSection.get("ToolRecommended");
                        errMsg = "S_TEXT_CONFIGTOOL_TOOLRECOMMENDED_NOTUSED";
                        errMsgForValue = "S_TEXT_CONFIGTOOL_TOOLRECOMMENDED_INVALID";
                    }
                    else
                    {
                        // For 2.2 and earlier, ToolRequired is copied under the ToolRecommended
                        // key in the shared section map. If both keys are present, the
                        // ToolRequired value replaces the existing ToolRecommended value.
                        oVal = (OiscxTextINIValue) oToolSection.get("ToolRequired");
                        if ( null != oVal  ) // place it in ToolRecommended.
                        {
                            oToolSection.put("ToolRecommended", oVal);
                        }

                        errMsg = "S_TEXT_CONFIGTOOL_TOOLREQUIRED_NOTUSED";
                        errMsgForValue = "S_TEXT_CONFIGTOOL_TOOLREQUIRED_INVALID";
                    }

                    oVal = null;

                    // Validate UseCommandArray value.

                    oVal = (OiscxTextINIValue) oToolSection.get("UseCommandArray");

                    if (null != oVal)
                    {
                        String sCommandArrayVal = (String) oVal.getValue();

                        // Only true or false are accepted, in any case. A missing UseCommandArray
                        // is not an error.
                        if (!sCommandArrayVal.equalsIgnoreCase("true")
                            && !sCommandArrayVal.equalsIgnoreCase("false"))
                        {
                            String errMessage = "S_TEXT_CONFIGTOOL_USECOMMANDARRAY_INVALID";
                            String[] asElems = new String[3];
                            asElems[0] = String.valueOf(oVal.getLineNumber());
                            asElems[1] = sTool;
                            asElems[2] = sCommandArrayVal;
                            logErr(errMessage, asElems, 1, true);
                        }
                    }

                    // Resolve the tool's COMMAND section.
                    String sCommand = sTool + "." + "COMMAND";

                    // Unlike the special sections, the COMMAND section is required for every tool.
                    Hashtable oCommandSection = (Hashtable) oAllSections.get(sCommand);

                    if (oCommandSection == null)
                    {
                        String[] asElems = new String[1];
                        asElems[0] = sCommand;
                        logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                    }
                    else
                    {
                        // bNative and bCommandTypeError come from the Type check, and vPlats may
                        // be null, as described above.
                        resolveConfigToolCommandSection(oComponent, sTool, oCommandSection, bNative, bCommandTypeError, vPlats);
                    }

                    // Resolve the tool's DEINSTALL section; it is required only if the DEINSTALL argument is specified.
                    String sArgDeInstall = sTool + "." + "DEINSTALL";

                    Hashtable oDeInstallSection = (Hashtable) oAllSections.get(sArgDeInstall);

                    // Special sections are resolved whenever they exist, even if the matching
                    // argument was not listed. A missing special section is an error only when its
                    // argument was listed.
                    if (oDeInstallSection == null)
                    {
                        if (bDeInstallSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgDeInstall;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        // The numeric code tells resolveConfigToolSpecialArgument which special
                        // argument this is. Only code 2 (DEINSTALL) gets the extra invoke and
                        // launch checks.
                        resolveConfigToolSpecialArgument(oComponent, oDeInstallSection, 2, sTool);
                    }

                    // Resolve the tool's SILENT section; it is required only if the SILENT argument is specified.
                    String sArgSilent = sTool + "." + "SILENT";

                    Hashtable oSilentSection = (Hashtable) oAllSections.get(sArgSilent);

                    if (oSilentSection == null)
                    {
                        if (bSilentModeSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgSilent;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        resolveConfigToolSpecialArgument(oComponent, oSilentSection, 1, sTool);
                    }

                    // Resolve the tool's CLONE section; it is required only if the CLONE argument is specified.
                    String sArgClone = sTool + "." + "CLONE";

                    Hashtable oCloneSection = (Hashtable) oAllSections.get(sArgClone);

                    if (oCloneSection == null)
                    {
                        if (bCloneModeSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgClone;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        resolveConfigToolSpecialArgument(oComponent, oCloneSection, 3, sTool);
                    }

                    // Resolve the tool's ADDNODE section; it is required only if the ADDNODE argument is specified.
                    String sArgCluster = sTool + "." + "ADDNODE";

                    Hashtable oClusterSection = (Hashtable) oAllSections.get(sArgCluster);

                    if (oClusterSection == null)
                    {
                        if (bClusterModeSupported)
                        {
                            String[] asElems = new String[1];
                            asElems[0] = sArgCluster;
                            logErr("S_TEXT_MISSING_SECTION", asElems, 0, true);
                        }
                    }
                    else
                    {
                        resolveConfigToolSpecialArgument(oComponent, oClusterSection, 4, sTool);
                    }

                    // Validate the Launch settings in the tool section (if any).
                    resolveConfigToolLaunchSettings(oToolSection, sTool);
                }
            }
        }
    }


    // Resolve a special argument section (SILENT = 1, DEINSTALL = 2, CLONE = 3, ADDNODE = 4): the Switch and
    // Platforms values and, for DEINSTALL, the invoke and launch settings.
    private static void resolveConfigToolSpecialArgument(OiscsInstallComponent oComponent, Hashtable oArgSection, int iType, String sToolName)
    {
        String sTool = "";

        // Ensure that the argument has a Switch value.
        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Switch");

        if (oVal == null)
        {
            String[] asElems = new String[1];
            asElems[0] = "Switch";
            logErr("S_TEXT_MISSING_MANDATORY_FIELD_1", asElems, 0, true);
        }

        // Special argument platforms are parsed with getPlatformsFromPlatString, and an empty
        // result is not checked. On success, the text is replaced by the resulting Vector.
        oVal = (OiscxTextINIValue) oArgSection.get("Platforms");

        if (oVal != null)
        {
            oVal.getValue();

            try
            {
                // Parse & replace the value with a vector of platforms.
                Vector vPlats = getPlatformsFromPlatString(oVal, oComponent);
                oVal.setValue(vPlats);
            }
            catch (OiscuTextException e)
            {
                String[]asElems = new String[2];
                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sTool;
                logErr("S_TEXT_CONFIGTOOL_PLATFORMS_INVALID", asElems, 0, true);
            }
        }

        // If this is a special argument DEINSTALL.
        if (iType == 2)
        {
            oVal = null;
            oVal = (OiscxTextINIValue) oArgSection.get("InvokeAtDeinstall");

            if (oVal != null)
            {
                String sInvokeAtDeinstallVal = (String) oVal.getValue();

                // Only true or false are accepted, in any case. A missing InvokeAtDeinstall is not
                // an error.
                if (!sInvokeAtDeinstallVal.equalsIgnoreCase("true")
                    && !sInvokeAtDeinstallVal.equalsIgnoreCase("false"))
                {
                    String errMessage = "S_TEXT_CONFIGTOOL_INVOKEATDEINSTALL_INVALID";
                    String[] asElems = new String[3];
                    asElems[0] = String.valueOf(oVal.getLineNumber());
                    asElems[1] = sTool;
                    asElems[2] = sInvokeAtDeinstallVal;
                    logErr(errMessage, asElems, 1, true);
                }
            }

            // 'LaunchCondition' and 'AddToPallete' are only valid with 'Launch=Conditional'.
            oVal = (OiscxTextINIValue) oArgSection.get("Launch");
            // bConditionalLaunch is set only when Launch equals conditional (in any case). A
            // missing Launch counts as not conditional, so LaunchCondition or AddToPallete without
            // it is reported.
            boolean bConditionalLaunch = false;

            if (oVal != null)
            {
                String sVal = (String) oVal.getValue();
                if (sVal != null && sVal.equalsIgnoreCase("conditional"))
                {
                    bConditionalLaunch = true;
                }
            }
            oVal = (OiscxTextINIValue) oArgSection.get("LaunchCondition");
            if (oVal != null && !bConditionalLaunch)
            {
                Object[] asElems = new Object[3];

                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sToolName;
                asElems[2] = oVal.getValue();
                logErr("S_TEXT_CONFIGTOOL_LAUNCH_CONDITION_INVALID", asElems,
                       1, true);
            }

            oVal = (OiscxTextINIValue) oArgSection.get("AddToPallete");
            if (oVal != null)
            {
                if (!bConditionalLaunch)
                {
                    Object[] asElems = new Object[3];

                    asElems[0] = String.valueOf(oVal.getLineNumber());
                    asElems[1] = sToolName;
                    asElems[2] = oVal.getValue();
                    logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_INVALID",
                           asElems, 0, true);
                }
                else
                {
                    // Even with conditional launch, any non-null AddToPallete value is still
                    // reported with the IGNORE message.
                    String sVal = (String) oVal.getValue();

                    if (sVal != null)
                    {
                        String[] asElems = new String[3];
                        asElems[0] = String.valueOf(oVal.getLineNumber());
                        asElems[1] = sToolName;
                        asElems[2] = sVal;
                        logErr("S_TEXT_CONFIGTOOL_LAUNCH_ADD_TO_PALETTE_IGNORE",
                               asElems, 2, true);
                    }
                }
            }
        }
    }


    // Resolve the specified tool argument.  If there are any problems, log an error.
    private static void resolveConfigToolArgument(OiscsInstallComponent oComponent, Hashtable oAllSections, String sArgSectionName, Hashtable oArgSection, String sArgInternalName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Type");

        if (oVal != null)
        {
            String value = (String) oVal.getValue();
        }

        // Parse the argument's platforms and replace the value with a vector of platforms.
        oVal = (OiscxTextINIValue) oArgSection.get("Platforms");

        if (oVal != null)
        {
            oVal.getValue();

            try
            {
                // As for the tool itself, the argument's Platforms text is replaced by the parsed
                // Vector on success and left unchanged on failure.
                Vector vPlats = getPlatformsFromPlatString(oVal, oComponent);
                oVal.setValue(vPlats);
            }
            catch (OiscuTextException e)
            {
                String[]asElems = new String[2];
                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sTool;
                logErr("S_TEXT_CONFIGTOOL_ARGS_PLATFORMS_NOT_VALID", asElems, 0, true);
            }
        }

        // Ensure that the Install session value is valid, if present.
        validateSessionOpt(oArgSection, "Install_Session", sArgSectionName);

        // Ensure that the Deinstall session value is valid.
        validateDeInstallSessionOpt(oArgSection, sArgSectionName);
    }


    // If the session option is present, ensure that it has a valid value.  Log an error if that isn't the case.
    private static void validateSessionOpt(Hashtable oArgSection, String sSessionType, String sArgSectionName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get(sSessionType);

        if (oVal != null)
        {
            String sOpt = (String) oVal.getValue();

            // Accepted session codes are R, O, RS, NA and OS, compared without regard to case. A
            // missing key is accepted.
            if (!sOpt.equalsIgnoreCase("R")
                && !sOpt.equalsIgnoreCase("O")
                && !sOpt.equalsIgnoreCase("RS")
                && !sOpt.equalsIgnoreCase("NA")
                && !sOpt.equalsIgnoreCase("OS"))
            {
                Object[] asElems = new Object[4];
                asElems[0] = String.valueOf(oVal.getLineNumber());
                asElems[1] = sTool;
                asElems[2] = sArgSectionName;
                asElems[3] = oVal.getValue();
                logErr("S_TEXT_CONFIGTOOL_INVALID_SESSION_OPTION", asElems, 0, true);
            }
        }
    }


    // Check the deinstall session option.  An error is logged only for an invalid value under the
    // DeinstallSession key, which is read when Deinstall_Session is absent.
    private static void validateDeInstallSessionOpt(Hashtable oArgSection, String sArgSectionName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Deinstall_Session");

        if (oVal != null)
        {
            String sOpt = (String) oVal.getValue();

            if (!sOpt.equalsIgnoreCase("R")
                && !sOpt.equalsIgnoreCase("O")
                && !sOpt.equalsIgnoreCase("RS")
                && !sOpt.equalsIgnoreCase("NA")
                && sOpt.equalsIgnoreCase("OS"))
            {
            }
        }
        else
        {
            // The name has one fewer character than Deinstall_Session.
            oVal = (OiscxTextINIValue) oArgSection.get("DeinstallSession");

            if (oVal != null)
            {
                String sOpt = (String) oVal.getValue();

                if (!sOpt.equalsIgnoreCase("R")
                    && !sOpt.equalsIgnoreCase("O")
                    && !sOpt.equalsIgnoreCase("RS")
                    && !sOpt.equalsIgnoreCase("NA")
                    && !sOpt.equalsIgnoreCase("OS"))
                {
                    Object[] asElems = new Object[4];
                    asElems[0] = String.valueOf(oVal.getLineNumber());
                    asElems[1] = sTool;
                    asElems[2] = sArgSectionName;
                    asElems[3] = oVal.getValue();
                    logErr("S_TEXT_CONFIGTOOL_INVALID_SESSION_OPTION", asElems, 0, true);
                }
            }
        }
    }


    // Check the clone session option.  Nothing is logged.
    private static void validateCloneSessionOpt(Hashtable oArgSection, String sArgSectionName)
    {
        String sTool = "";

        OiscxTextINIValue oVal = (OiscxTextINIValue) oArgSection.get("Clone_Session");

        if (oVal != null)
        {
            String sOpt = (String) oVal.getValue();

            if (!sOpt.equalsIgnoreCase("R")
                && !sOpt.equalsIgnoreCase("O")
                && sOpt.equalsIgnoreCase("NA"))
            {
            }
        }
    }

}
