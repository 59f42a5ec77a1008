package com.oracle.cie.osp;

import com.oracle.cie.common.services.ClassLoaderService;
import com.oracle.cie.nextgen.common.utils.Util;
import com.oracle.cie.nextgen.common.utils.UtilityOps;

import java.io.File;
import java.io.FileFilter;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;

/**
 *	Class to maintain the locations
 *
 */
public class OspPaths
{

    /** Constants **/
    private static final String LIB = "lib";

    private static final String JAVA_IO_TMPDIR = "java.io.tmpdir";

    /** custom user provided oui libraries path **/
    public static final String NG_OUI_LIB = "ng.oui.lib";

    /** custom user provided osp temp directory path **/
    public static final String NG_OSP_TMP = "ng.osp.tmp";

    /** custom user provided osp path **/
    public static final String NG_OSP_PATH = "ng.osp.path";

    /**
     * Variables
     */
    private static File _osp;

    private static File _lib;

    private static File _tmp;

    private static File _ouiLib;

    /**
     * Get the osp path.
     */
    public static File getOspPath()
    {
        // Computed once and cached, so later changes to the system property are not seen until
        // reset() is called.
        if (_osp == null)
        {
            _osp = computeOspPath();
        }
        return _osp;
    }

    /**
     * Compute the OspHome handling the cases, user has passed in to system
     * property and otherwise.
     */
    private static File computeOspPath()
    {
        String ospPath = System.getProperty(NG_OSP_PATH);
        /** assume user has passed a external path **/
        if (!Util.isNullOrBlank(ospPath, true))
        {
            // Only a custom path is checked for existence, and a missing one stops startup with a
            // RuntimeException rather than falling back.
            if (!Util.isFileExists(ospPath))
            {
                OiscuDebug.print("Invalid osp path passed for system property "
                        + NG_OSP_PATH);
                throw new RuntimeException(
                        "Invalid osp path passed for system property "
                                + NG_OSP_PATH);
            }
            if (OiscuDebug.s_debug)
            {
                OiscuDebug.print("Using passed custom osp location : " + ospPath);
            }
            return new File(ospPath);
        }
        // The osp home is the parent of the folder holding this class's jar; for example,
        // /osp/modules/x.jar gives /osp.
        File path = getClassJarDir().getParentFile();
        if (OiscuDebug.s_debug)
        {
            OiscuDebug.print("Auto computing the osp location : "
                    + path.getAbsolutePath());
        }
        return path;
    }

    /**
     * Get the osp temporary path, computing it on first use.
     */
    public static File getOspTempPath()
    {
        if (_tmp == null)
        {
            _tmp = computeTempPath();
        }
        return _tmp;
    }

    /**
     * Compute the temporary path. handling the situations user would have
     * passed extranl temporary path.
     */
    private static File computeTempPath()
    {
        String tmpPath = System.getProperty(NG_OSP_TMP);
        /** assume user has passed the path through the argument **/
        if (!Util.isNullOrBlank(tmpPath, true))
        {
            // A custom temp path is used as given, without an existence check or a timestamp
            // suffix.
            return new File(tmpPath);
        }
        File path = getTempDir();
        if (OiscuDebug.s_debug)
        {
            OiscuDebug.print("Auto computing the osp temp location : "
                    + path.getAbsolutePath());
        }
        return path;
    }

    /**
     * Fetch the system temp directory
     */
    private static File getTempDir()
    {
        String tmp = System.getProperty(JAVA_IO_TMPDIR);
        File tmpFile = null;
        if (Util.isNullOrBlank(tmp, true))
        {
            // With no usable java.io.tmpdir, the temp folder is created under the osp home
            // instead.
            tmpFile = getOspPath();
        }
        else
        {
            tmpFile = new File(tmp);
        }
        return new File(tmpFile, OspConstants.OSP_TEMP
                + UtilityOps.getTimeStamp());
    }

    /**
     * Get the libs
     */
    public static File getLibsPath()
    {
        if (_lib == null)
        {
            _lib = computeLibPath();
        }
        return _lib;
    }

    /**
     * Compute the library path handling situations user might have passed
     */
    private static File computeLibPath()
    {
        String ouiLib = System.getProperty(NG_OUI_LIB);
        if (!Util.isNullOrBlank(ouiLib, true))
        {
            return new File(ouiLib);
        }
        // Searched in the jar's own folder, not the osp home; may be null when no matching folder
        // exists.
        File path = getLibFolder(getClassJarDir());
        if (OiscuDebug.s_debug && path != null)
        {
            OiscuDebug.print("Auto computing the oui library location : "
                    + path.getAbsolutePath());
        }
        return path;
    }

    /**
     * Find the first oui-libraries folder directly under the given path.
     * @param path
     */
    private static File getLibFolder(File path)
    {
        // Only directories whose name starts with "oui-libraries" match; listFiles gives no
        // ordering, so with several matches which one is returned is not fixed.
        File[] libs = path.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname)
            {
                return pathname != null && pathname.isDirectory()
                        && pathname.getName().startsWith("oui-libraries");
            }
        });
        if (!Util.isEmpty(libs))
        {
            return libs[0];
        }
        return null;
    }

    /**
     * Get the log path
     */
    public static File getLogPath()
    {
        // Null when the logger has no log directory yet.
        String dir = OiiolTextLogger.getLogDir();
        return dir != null ? new File(dir) : null;
    }

    /**
     * Get the log file path
     */
    public static File getLogFilePath()
    {
        String n = OiiolTextLogger.getLogName(false);
        return n != null ? new File(n) : null;
    }

    /**
     * Return the oracle.installer.library_loc property, or the computed oui
     * library path if it is not set.
     */
    public static File getOuiLibPath()
    {
        // Cached after the first call, like the other computed paths.
        if (_ouiLib == null)
        {
            _ouiLib = computeOuiLibPath();
        }
        return _ouiLib;
    }

    /**
     * Compute the oui library path, falling back to the platform folder under
     * the osp lib folder.
     */
    private static File computeOuiLibPath()
    {
        // Get user specified value.
        String libPath = System.getProperty(OspConstants.INSTALLER_LIBRARY_LOC);
        if (!Util.isNullOrBlank(libPath, true))
        {
            return new File(libPath);
        }

        File path = new File(getOspPath(), LIB);
        // Resolves to <osp>/lib/<current platform directory name>.
        path = new File(path, OiixPlatform.getCurrentPlatformDirectoryName());
        if (OiscuDebug.s_debug)
        {
            OiscuDebug.print("Auto computing the oui library location : "
                    + path.getAbsolutePath());
        }
        return path;
    }

    /**
     * Get the actions path.
     */
    public static File getActionsLibsPath()
    {
        // Not cached itself; it follows whatever osp path is currently cached.
        return new File(getOspPath(), OspConstants.ACTIONS);
    }

    /**
     * Get the dialogs path.
     */
    public static File getDialogsLibsPath()
    {
        return new File(getOspPath(), OspConstants.DIALOGS);
    }

    /**
     * Get the queries path
     */
    public static File getQueriesLibsPath()
    {
        return new File(getOspPath(), OspConstants.QUERIES);
    }

    /**
     * Get the components path.
     */
    public static File getComponentsPath()
    {
        return new File(getOspPath(), OspConstants.COMPONENTS);
    }

    /**
     * Get the stage directory.
     */
    public static File getStagePath()
    {
        return new File(getOspPath(), OspConstants.STAGE);
    }

    /**
     * Get The XSD related to config metadata
     */
    public static File getConfigXsdPath()
    {
        return new File(getOspPath(), OspConstants.CONFIG_AGGREGATE_XSD);
    }

    /**
     * Unlike the other xml constants, this name has no file extension.
     */
    public static File getConfigVarPath()
    {
        return new File(getOspPath(), OspConstants.CONFIG_VARS_XML);
    }

    public static File getAdminLangsPath()
    {
        return new File(getOspPath(), OspConstants.ADMIN_LANGS_XML);
    }

    public static File getRuntimeLangsPath()
    {
        return new File(getOspPath(), OspConstants.RUNTIME_LANGS_XML);
    }

    public static File getNlsrtlMapPath()
    {
        return new File(getOspPath(), OspConstants.NLSRTLMAP_XML);
    }

    /**
     * Get the jar location for the current class
     */
    public static File getClassJarDir()
    {
        File workingJar = ClassLoaderService.getInstance().locateClass(OspPaths.class);

        // Only a jar location is trusted; a class loaded from a folder falls through to the
        // working directory.
        if (workingJar.getName().endsWith(".jar"))
        {
            File ouiDir = workingJar.getParentFile();
            if (ouiDir != null)
            {
                return ouiDir;
            }
        }
        // Fallback when the class is not in a jar or the jar has no parent folder.
        return new File(System.getProperty("user.dir")).getAbsoluteFile();
    }

    /**
     * Reset Paths
     */
    public static void reset()
    {
        // The next getter call recomputes from the current system properties; a recomputed default
        // temp path gets a new timestamp.
        _osp = null;
        _lib = null;
        _tmp = null;
        _ouiLib = null;
    }
}
