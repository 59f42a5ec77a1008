package oracle.sysman.oii.oiip.oiipg;

import com.oracle.cie.common.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.osd.unix.OiipuFileSystemInformation;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;
import oracle.sysman.oii.oiix.OiixEnvironmentOps;
import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * <b>RESPONSIBILITY:</b><br>
 * This is responsible for file operations and file system discovery operations
 *
 */
public class OiipgFileSystem
{
    private static final Logger _logger = Logger.getLogger(OiipgFileSystem.class.getName());

    /**
     * This method converts a long filename into an 8.3 format. Native code call implemented on Windows
     *
     * @param longFile String which has the long file name.
     * @return String 8.3 equivalent of the long file name.
     */
    public static String getWindowsShortFileName(String longFile) throws OiilNativeException
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            // Only group -3 asks the native layer; every other group gets the name back unchanged.
            return OiipwWin32NativeCalls.getShortFileName(longFile);
        default:
            return longFile;
        }
    }

    /**
     * This method is intended to set the permissions of the file. It sets
     * it according to what is passed. Code written should be sensitive
     * to the platform for later platforms.
     *
     * @param sFile The file whose permissions are to be set.
     * @param sPerms The permissions, presented as a string of numbers.
     */
    public static void setPermissions(String sFile, String sPerms)
        throws IOException
    {
        // A missing file or permission string is a silent no-op.
        if (sPerms == null || sFile == null) {
            return;
        }

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        // transform permissions
        int nPerm = 0;
        try {
            // The string is parsed on every platform, so a malformed value throws even where no
            // chmod follows.
            nPerm = OiipgFileSystem.getPermissions(sPerms);
        }
        catch (NumberFormatException e) {
            Object[] args = {sFile, sPerms};
            throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                         "S_INCORRECT_PERMISSIONS_SPECIFIED", args));
        }

        // Groups -3 and -1 apply the mode through their native chmod; any other group does
        // nothing. Native error keys become a localized message naming the file and the
        // permissions.
        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            try {
                OiipwWin32NativeCalls.chmod(sFile, nPerm);
            }
            catch (OiilNativeException e) {
                throw new IOException(getPermissionErrorMessage(e.getMessage(), sFile, sPerms));
                // need to propagate back error message to user
            }
            break;

        case OiixPlatform.UNIX_GROUP:
            try {
                OiipuUnixOps.chmod(sFile, nPerm);
            }
            catch (OiilNativeException e) {
                throw new IOException(getPermissionErrorMessage(e.getMessage(), sFile, sPerms));
                // need to propagate back error message to user
            }
            break;
        } // end switch


    } // end setPermissions

    /**
     * This method sets the owner and/or Group of a file system object.
     *
     * @param sFile The object for the owner to be changed.
     * @param sOwner The user which will be the owner of the chown object.
     * @param sGroup The group which will be the group of the chown object.
     * @return 0, or on UNIX the result of the native chown call.
     *
     * Only done on UNIX. If both sOwner and sGroup are null, nothing is done.
     */
    public static int chown(String sFile, String sOwner, String sGroup)
        throws IOException
    {
        if (sFile == null) {
            return 0;
        }

        // On group -1, when owner or group is given, the native result is returned. Every other
        // case returns 0 without a call. Native errors become an IOException whose text depends on
        // which of owner and group are set.
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        switch (curPlatGroup) {
        case OiixPlatform.UNIX_GROUP:
            if (sOwner != null || sGroup != null) {
                try {
                    return OiipuUnixOps.chown(sFile, (sOwner == null) ? "" : sOwner, sGroup);
                }
                catch (OiilNativeException e) {
                    throw new IOException(getOwnerErrorMessage(e.getMessage(), sFile, sOwner, sGroup));
                    // need to propagate back error message to user
                }
            }
            break;
        }

        return 0;
    }

    /**
     * returns the name of the fixed drive which has maximum space
     */
    public String getMaxFreeVolume()
    {
        Vector vols = getAllFixedVolumeNames();
        // With no fixed volume this returns null, and getDefHomeLocation and getDefBaseLocation
        // then fall back to "c:".
        if (vols == null) {
            return null;
        }

        int size = vols.size();
        if (size == 0) {
            return null;
        }

        String maxFreeDrive = (String)vols.elementAt(0);
        long maxFree = getVolumeFreeSpace(maxFreeDrive);
        String currentVol = null;
        long free = 0;
        // Only strictly greater space wins, so on a tie the earlier volume in the list is kept. A
        // volume reporting -1 never wins over one that exists.
        for (int i = 1; i < size; i++) {
            currentVol = (String)vols.elementAt(i);
            free = getVolumeFreeSpace(currentVol);
            if (free > maxFree) {
                maxFree = free;
                maxFreeDrive = currentVol;
            }
        }

        return maxFreeDrive;
    }

    /**
     * get the default installation directory
     *
     */
    public String getDefHomeLocation(String location)
    {
        String defHomeDrive = System.getProperty("user.home", "");
        String defHomeLoc = location;

        // Get the platform Id and step
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        // Get ORACLE_BASE
        String sOracleBase = OiixEnvironmentOps.getEnv("ORACLE_BASE");

        // A non-blank ORACLE_BASE wins on every platform and is used untrimmed. Without it, group
        // -3 uses the fixed volume with the most free space, and other groups keep user.home.
        if (sOracleBase != null && sOracleBase.trim().length() > 0) {
            // Use oracle_base as the default location
            defHomeDrive = sOracleBase;
        } else {
            switch (curPlatGroup) {
            case OiixPlatform.WINDOWS_GROUP:
                // find the max free disk and use that
                defHomeDrive = getMaxFreeVolume();
                if (defHomeDrive == null) {
                    defHomeDrive = "c:";
                }

                // Only the -3 branch turns backslashes into '/' before getStandardForm. Elsewhere
                // location keeps its separators.
                defHomeDrive =
                    defHomeDrive.replace('\\', '/');
                defHomeLoc = defHomeLoc.replace('\\', '/');

                break;
            }
        }

        defHomeDrive = OiixPathOps.getStandardForm(defHomeDrive);
        defHomeLoc = OiixPathOps.getStandardForm(defHomeLoc);

        // location is joined under the drive or base, then converted back to the native form.
        defHomeLoc = OiixPathOps.concatPath(defHomeDrive, defHomeLoc);
        defHomeLoc = OiixPathOps.getNativeForm(defHomeLoc);

        return defHomeLoc;
    } // end getDefHomeLocation()

    /**
     * get default base directory locaton
     *
     * @return the default base location
     */
    public String getDefBaseLocation()
    {
        String defHomeDrive = System.getProperty("user.home", "");
        // Built as "app", a separator and user.name. ORACLE_BASE is not consulted here, unlike in
        // getDefHomeLocation. An unset user.name leaves "app" and a separator.
        String defHomeLoc = "app" + File.separator + System.getProperty("user.name", "");

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            // find the max free disk and use that
            defHomeDrive = getMaxFreeVolume();
            if (defHomeDrive == null) {
                defHomeDrive = "c:";
            }

            defHomeDrive =
                defHomeDrive.replace('\\', '/');
            defHomeLoc = defHomeLoc.replace('\\', '/');

            break;
        }

        defHomeDrive = OiixPathOps.getStandardForm(defHomeDrive);
        defHomeLoc = OiixPathOps.getStandardForm(defHomeLoc);
        defHomeLoc = OiixPathOps.concatPath(defHomeDrive, defHomeLoc);
        defHomeLoc = OiixPathOps.getNativeForm(defHomeLoc);

        return defHomeLoc;
    } // end getDefBaseLocation()

    /**
     * Whether the platform is case sensitive
     */
    public static boolean isCaseSensitive()
    {
        boolean caseSensitive = false;
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        switch (curPlatGroup) {
        case OiixPlatform.UNIX_GROUP:
            caseSensitive = true;
            break;

        // For groups other than -1 and -3, this and ignoreCaseInPath both return false.
        default:
            caseSensitive = false;
            break;
        }

        return caseSensitive;
    } // end isCaseSensitive()

    /**
     * check whether two oracle home locations are same if they are in different cases
     */
    public boolean areLocsSame(String loc1, String loc2)
    {
        return equalPathStrs(loc1, loc2);
    } // end areLocsSame()


    /**
     * suffix the file separator to the supplied name.
     */
    public String directorify(String path)
    {
        // A null path throws NullPointerException. A path already ending in the separator is
        // returned as is.
        if (!path.endsWith(File.separator)) {
            path += File.separatorChar;
        }

        return path;
    }


    /**
     * Returns the name of the volume on which is supplied dir is located
     */
    public String getVolumeName(String path)
    {
        String sPath = new String(OiixPathOps.getNativeForm(path));
        sPath = directorify(sPath);

        String volume = null;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            int nIndex = sPath.indexOf(File.separatorChar);
            if (nIndex == -1) {
                volume = sPath.toUpperCase() + File.separatorChar;
            } else {
                // Example: "c:\app\oracle\" gives "C:\", upper-cased up to and including the first
                // separator.
                volume = sPath.substring(0, nIndex + 1).toUpperCase();
            }
            break;

        case OiixPlatform.UNIX_GROUP:
            try {
                // If canonicalization fails, the path is matched as given.
                sPath = OiixPathOps.getCanonicalPath(sPath);
            }
            catch (IOException e) {
                // ignore error and continue processing
            }

            String[] list = new String[0];
            try {
                // If the native volume list fails, the list stays empty and the result falls back
                // to "/".
                list = OiipuUnixOps.ssGetVolList();
            }
            catch (Exception e) {
                _logger.finest(StringUtil.getStackTrace(e));
            }

            sPath = sPath.trim();
            if (!sPath.startsWith("" + File.separatorChar)) {
                sPath = File.separatorChar + sPath;
            }

            // Both the path and each volume end in a separator, so a volume /u01 does not match
            // the path /u010/x.
            if (!sPath.endsWith("" + File.separatorChar)) {
                sPath = sPath + File.separatorChar;
            }

            Vector matchList = new Vector();

            int size = list.length;
            for (int i = 0; i < size; i++) {
                String vName = new String(list[i]);
                // "/" is skipped here and serves only as the fallback when no other volume
                // matches.
                if (!vName.equals("/")) {
                    if (!vName.endsWith("" + File.separatorChar)) {
                        vName = vName + File.separatorChar;
                    }

                    if (sPath.startsWith(vName)) {
                        matchList.addElement(list[i]);
                    }
                }
            }

            String vol = "";

            // The longest matching volume is the innermost mount. Example: with /u01 and /u01/app
            // listed, /u01/app/oracle/ yields /u01/app. On equal length the first one found is
            // kept.
            for (int i = 0; i < matchList.size(); i++) {
                String elem = (String)matchList.elementAt(i);
                if (elem.length() > vol.length()) {
                    vol = (String)matchList.elementAt(i);
                }
            }

            volume = new String(vol);

            if (volume.length() == 0) {
                volume = "/";
            }

            _logger.finest("Volume is : " + volume);
            break;

        }
        // Platform groups other than -3 and -1 return null, which isSpaceAvailable treats as
        // enough space.
        return volume;
    }


    /**
     * This method splits up the path given delimiters. Then validates each segment. Will throw
     * an exception if any should be invalid.
     *
     * @param sProdHome Path to be validated
     * @param sDelims delimiters to split when looking at the path.
     * @param sNotAllowed String of characters which are not allowed.
     */
    private static void tokenPathValidation(String sProdHome, String sDelims, String sNotAllowed)
        throws OiipgPathException

    {
        // Repeated delimiters, as in "a//b", produce no empty segment, so they pass.
        StringTokenizer st = new StringTokenizer(sProdHome, sDelims);
        st.countTokens();
        String elem = null;

        while (st.hasMoreTokens()) {
            // Next test is to check if there are invalid charaters.
            elem = st.nextToken();
            StringTokenizer st1 = new StringTokenizer(elem, sNotAllowed);

            // No token means every character of the segment is a forbidden one, e.g. "**".
            if (!st1.hasMoreTokens()) {
                String[] sArgs = new String[1];
                sArgs[0] = elem;
                throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PATH_INVALID") +
                                             System.getProperty("line.separator") +
                                             OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                          "S_PATH_INVALID_CHARACTER_SEGMENT", sArgs),
                                             OiipgPathException.INVALID_PATH);
            }

            String pathPortion = st1.nextToken();
            // The first token is shorter than the segment only when a forbidden character occurs
            // in it. Example: "ab*c" gives the token "ab", and charAt(2) is '*'. When the segment
            // starts with a forbidden character, as in "*abc", the token is "abc" and charAt(3) is
            // 'c'. The check below then falls back to charAt(0), which must be forbidden.
            if (pathPortion.length() != elem.length()) {
                String[] sArgs = new String[2];
                sArgs[0] = elem;
                sArgs[1] = String.valueOf(elem.charAt(pathPortion.length()));
                if (!sNotAllowed.contains(sArgs[1])) {
                    sArgs[1] = String.valueOf(elem.charAt(0));
                }
                throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PATH_INVALID") +
                                             System.getProperty("line.separator") +
                                             OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                          "S_PATH_INVALID_CHARACTER", sArgs),
                                             OiipgPathException.INVALID_PATH);
            }
        }

    }

    /**
     * This method is used for UNIX validation
     *
     * @param sProdHome Path given by the user
     */

    public static String validatePathUnix(String sProdHome) throws OiipgPathException
    {

        // First to insure the path isn't an empty string
        if (sProdHome.length() < 1) {
            // sProdHome must be non-null. validatePath trims the input and rejects null and blank
            // before calling this.
            throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PATH_INVALID"),
                                         OiipgPathException.INVALID_PATH);
        }

        // To make sure the path starts with a "/"
        if (sProdHome.charAt(0) != '/') {
            throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PATH_INVALID"),
                                         OiipgPathException.INVALID_PATH);
        }

        // If only the "/" is given. Valid path.
        if (sProdHome.length() == 1) {
            // A lone "/" is returned before any unescaping or canonicalizing.
            return sProdHome;
        }

        sProdHome = OiixPathOps.unEscape(sProdHome);

        // Unescaping and canonicalizing run before the character check. The check sees the
        // processed form, and the returned path can differ from the input.
        sProdHome = OiixPathOps.getUnexpandedCanonicalPath(sProdHome);

        // Next test is to check if there are invalid
        // charaters.
        String DELIMS = "/";
        // '/' is both the delimiter and forbidden, so it never appears inside a segment. The
        // remaining characters are rejected wherever they occur within a segment.
        String NOT_ALLOWED_CHARS = "/*?\"<>|";
        // Skip the first "/"
        String sPath = sProdHome.substring(1);

        // First character already matches
        tokenPathValidation(sPath, DELIMS, NOT_ALLOWED_CHARS);

        return sProdHome;

    }

    /**
     * This method is used for Windows 32-bit validation
     *
     * @param sProdHome Path given by the user
     */
    public static String validatePathW32(String sProdHome) throws OiipgPathException
    {

        // To make sure the path is atleast 2 character long.
        if (sProdHome.length() < 2) {
            // The path must be at least a drive letter and a colon.
            throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                     "S_PATH_INVALID") +
                                         System.getProperty("line.separator") +
                                         OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                      "S_PATH_INVALID_LENGTH"),
                                         OiipgPathException.INVALID_PATH);
        }

        // Has to fit the form "[A-Za-z]:"
        if (!Character.isLetter(sProdHome.charAt(0)) || sProdHome.charAt(1) != ':') {
            throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                     "S_PATH_INVALID") +
                                         System.getProperty("line.separator") +
                                         OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                      "S_PATH_INVALID_FORMAT"),
                                         OiipgPathException.INVALID_PATH);
        }

        // If only the "[A-Za-z]:" is given. Valid path.
        if (sProdHome.length() == 2) {
            // A bare drive such as "C:" is returned unchanged.
            return sProdHome;
        }

        sProdHome = OiixPathOps.unEscape(sProdHome);

        sProdHome = OiixPathOps.getUnexpandedCanonicalPath(sProdHome);

        // Next test is to check if there are invalid
        // charaters.
        String DELIMS = "\\";
        // Only the backslash separates segments here. A forward slash inside the path is therefore
        // rejected as a forbidden character, as is any colon after the drive prefix. The check
        // covers the canonical path from index 2 on.
        String NOT_ALLOWED_CHARS = "/*?\"<>|:";
        // Skip the first two character

        String sPath = sProdHome.substring(2);

        // First character already matches
        tokenPathValidation(sPath, DELIMS, NOT_ALLOWED_CHARS);

        return sProdHome;
    }

    /**
     * This function does some validation on the path based on the current platform.
     * It will modify the parameter if the path has any changes due to the
     * canonicalization process. If not, the path stays the same and is returned.
     *
     * @param sProdHome Path given by the user
     * @return Returns path (possibly modified).
     */
    public static String validatePath(String sProdHome) throws OiipgPathException
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        // To make sure it at least something or the default
        if (sProdHome == null) {
            throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                     "S_PATH_EMPTY"),
                                         OiipgPathException.EMPTY_PATH);
        }

        // The trimmed value is what gets validated and returned.
        sProdHome = sProdHome.trim();

        // To make sure the text sProdHome has something or not. Can't allow having only blanks
        if (sProdHome.equals("")) {
            throw new OiipgPathException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                     "S_PATH_EMPTY"),
                                         OiipgPathException.EMPTY_PATH);
        }


        // Platform groups other than -3 and -1 get the trimmed path back without further checks.
        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            sProdHome = OiipgFileSystem.validatePathW32(sProdHome);
            break;

        case OiixPlatform.UNIX_GROUP:
            sProdHome = OiipgFileSystem.validatePathUnix(sProdHome);
            break;

        }

        return sProdHome;
    } // end validatePath()

    /**
     * This function does some validation on the oracle home string based on the current platform.
     * If the directory does not exist checks for whether it can be created
     *
     * @param sProdHome Path given by the user
     * @return the validated path
     */
    public static String checkWritablePath(String sProdHome) throws OiipgPathException
    {
        sProdHome = validatePath(sProdHome);

        File f = new File(sProdHome);
        if (!f.exists()) {
            String sExistPath = null;
            // create the directory, then delete what was created up to the path that
            // already existed; if the directory could be created, we assume permission
            // to delete it again
            try {
                // createDirForDest returns the part of the path that already existed, and
                // recdelete removes what was created below it. A successful probe therefore leaves
                // the file system as it was. Any failure here, including f still missing, is
                // reported as S_PATH_PERM.
                sExistPath = OiixFileOps.createDirForDest(sProdHome);
                if (!f.exists()) {
                    // The empty message is never shown; the catch below replaces it.
                    throw new IOException("");
                }

                OiixFileOps.recdelete(sExistPath, sProdHome);
            }

            catch (Exception ie) {
                Object[] obj = {sProdHome};
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PATH_PERM", obj);
                throw new OiipgPathException(sMsg, OiipgPathException.PERM_PATH);
            }
        } else {
        

        FileOutputStream oStream = null;

        // An existing directory is probed by creating a test file in it. Failure to open the file
        // for writing is reported as missing write permission.
        String sTestFileName = sProdHome + File.separator + "$$$1$$.$$$"; //$NON-NLS-1$ //$NON-NLS-2$

        File tempFile = new File(sTestFileName);

        try {
            // As a side effect, output stream object is created only when you create
            // the file on disk for the first time
            oStream = new FileOutputStream(tempFile);
        }
        catch (IOException ie) {
            Object[] obj = {sProdHome};
            String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PATH_PERM", obj);
            throw new OiipgPathException(sMsg, OiipgPathException.PERM_PATH);
        }

        try {
            if (oStream != null) {
                oStream.close();
            }

        }
        catch (IOException ie) {
            // Nothing to do
        }

        // The probe file is removed again, and a failed delete is not reported.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        }

        return sProdHome;
    } // end checkWritablePath()

    /**
     * Checks whether essential space is there in home Directory
     *
     * @return true if more than the needed space is free on the volume of the location
     */
    public static boolean isSpaceAvailable(long needed, String location)
    {
        OiipgFileSystem pgFS = new OiipgFileSystem();

        String sVolume = pgFS.getVolumeName(location);
        boolean bAvailable = true;
        if (sVolume != null) {
            long avilable = pgFS.getVolumeFreeSpace(sVolume);
            // Free space equal to needed counts as not available. A missing volume reports -1,
            // which fails for any needed of -1 or more.
            if (avilable <= needed) {
                bAvailable = false;
            }
        }

        return bAvailable;
    } // end isSpaceAvailable()

    /**
     * Creates required directories in supplied location
     *
     * @return true
     */
    public static boolean mkdirs(String location, String sOwner, String sGroup)
        throws IOException, OiifbCancelException
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        boolean bRet = true; // return value

        // A null or empty owner or group turns off the matching flag and is passed on as "".
        // getOwnerErrorMessage treats "" as absent.
        boolean bSetOwner = (sOwner != null && !sOwner.equals(""));
        if (!bSetOwner) {
            sOwner = "";
        }
        boolean bSetGroup = (sGroup != null && !sGroup.equals(""));
        if (!bSetGroup) {
            sGroup = "";
        }

        // On UNIX, owner and group are set as each directory is created.
        switch (curPlatGroup) {
        case OiixPlatform.UNIX_GROUP:
            // Must do one directory at a time, as we need to collect all the ones that don't exist
            Vector vCreateDir = new Vector(5, 5);
            File parentdir;

            String str = location;
            // Walks up from location until an existing directory is found, collecting the missing
            // ones deepest first. Example: with /a present and location /a/b/c, vCreateDir holds
            // [/a/b/c, /a/b].
            while (str != null) {
                parentdir = new File(str);
                if (parentdir.exists()) {
                    break;
                }
                vCreateDir.addElement(str);
                str = parentdir.getParent();
            }

            // create them starting from the topmost missing directory
            int nSize = vCreateDir.size();
            // Creation runs from the end of the vector, topmost missing directory first. Each
            // parent then exists before its child, and owner and group are applied to every new
            // directory. In the example, /a/b is made before /a/b/c.
            int i = nSize - 1;
            int nRetried = -1;
            while (i >= 0) {
                String sLocation = (String)vCreateDir.elementAt(i);
                try {
                    int iRetVal =
                        OiipuUnixOps.ssMkDir(sLocation, bSetOwner, sOwner, bSetGroup, sGroup);
                    // A -1 from ssMkDir stops further creation, and the method returns false
                    // instead of throwing.
                    if (iRetVal == -1) {
                        bRet = false;
                        break; // Won't be able to create any more directories
                    }
                }
                catch (OiilNativeException e) {
                    String sErr = e.getMessage();
                    if (sErr.equalsIgnoreCase("S_UNABLE_TO_CREATE_DIR")) {
                        // The directory could not be created: check that the parent is
                        // writable and has space, then retry the same directory once;
                        // otherwise report a read-only parent.
                        if (nRetried == i) {
                            Object[] args = {sLocation};
                            throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                               "S_UNABLE_TO_CREATE_DIR_GEN", args));
                        }
                        nRetried = i;
                        File f1 = new File(location);
                        // The parent checked is that of location, not of the directory that
                        // failed. On success, continue skips i--, so the same directory is tried
                        // again.
                        String sParent = f1.getParent();
                        try {
                            OiipgFileSystem.checkWritablePath(sParent);
                            OiixFileOps.validateDiskSpace(0, location);
                            continue;
                        }
                        catch (OiipgPathException e1) {
                            // Throw an unique exception for this
                            Object[] args = {location, sParent};
                            throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                               "S_UNABLE_TO_CREATE_DIR_READ_ONLY", args));
                        }
                    } else if (sErr.startsWith("S_OWNER")) {
                        // The owner or group of the new directory could not be set. This message
                        // names the reason so that the user can take corrective action
                        sErr = getOwnerErrorMessage(sErr, location, sOwner, sGroup);
                        Object[] args = {sErr};
                        throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                           "S_UNABLE_TO_SET_DIR_PROPS", args));
                    } else {
                        // Any other native error key is resolved through the resource bundle and
                        // reported with the location, owner and group.
                        Object[] args = {location, sOwner, sGroup,
                                         OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", e.getMessage())};
                        throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                           "S_UNABLE_TO_SET_DIR_PROPS_GEN",
                                                                           args));
                    }
                }
                i--;
            } // end while

            break; // breaks out of switch

        default:

            File f = new File(location);
            // create the directory together with any missing parent directories
            OiipgFileSystem.mkdirs(f);
            // mkdirs(File) returns false for a directory that already existed, so success is
            // judged by existence afterwards.
            if (!f.exists()) {
                Object[] args = {location};
                throw new IOException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                   "S_UNABLE_TO_CREATE_DIR_GEN", args));
            }
        } // switch

        return (bRet);
    }

    /**
     * Creates the arguement directory together with missing parent directories
     *
     * @param fPath the directory to create
     * @return true if the directory was created, false if it already existed or could not be created
     */
    public static boolean mkdirs(File fPath)
    {
        // An existing path returns false, so false alone does not mean failure.
        if (fPath.exists()) {
            return (false);
        }

        if (fPath.mkdir()) {
            return (true);
        }

        String parent = fPath.getParent();

        // When mkdir fails, the parent chain is created recursively and mkdir is retried once. A
        // null parent, or a parent that already existed, ends in false, because mkdirs of an
        // existing path returns false.
        return ((parent != null) && (mkdirs(new File(parent))) && (fPath.mkdir()));
    }


    /**
     * get the list of drives in string containing names like
     * c: d: ... This is needed when you start the navigation tree
     * where the root windows explorer root is rather
     */
    public String[] getDirectoryDrives()
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            return getW32Drives();

        // Groups other than -3 get null, not an empty array.
        case OiixPlatform.UNIX_GROUP:
        default:
            return null;
        }
    } // end getDirectoryDrives



    /** Returns all the volume names on the system
     *
     */
    public String[] getAllVolumeNames()
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            return getW32VolumeNames();

        case OiixPlatform.UNIX_GROUP:
            return getUnixVolumeNames();

        default:
            // An unknown platform group gives an empty array.
            return new String[0];
        }
    } // end getAllVolumeNames


    /**
     * returns all volumes which are fixed in the system, i.e. not
     * including the network, rw-cd, cd etc.
     */
    public Vector getAllFixedVolumeNames()
    {
        Vector fixedDrives = new Vector();
        String[] allDrives = getAllVolumeNames();

        for (int i = 0; i < allDrives.length; i++) {
            // getVolumeType returns 3 for every volume on group -1, so all Unix volumes pass this
            // filter. A -1 from a failed Windows query excludes the drive.
            if (getVolumeType(allDrives[i]) == OiipwWin32NativeCalls.DRIVE_FIXED)
                fixedDrives.addElement(allDrives[i]);
        }

        return fixedDrives;
    }

    /**
     * returns a vector of all fixed and remote drives
     */
    public Vector getAllFixedOrRemoteVolumeNames()
    {
        Vector drives = new Vector();
        String[] allDrives = getAllVolumeNames();

        for (int i = 0; i < allDrives.length; i++) {
            int type = getVolumeType(allDrives[i]);
            // Accepts type 4 as well as 3; getAllFixedVolumeNames accepts 3 alone.
            if (type == OiipwWin32NativeCalls.DRIVE_FIXED || type == 4) {
                drives.addElement(allDrives[i]);
            }
        }

        return drives;
    }


    /**
     * Get the type of volume - Fixed, Network Remove,
     * CD ROM, RAM Disk etc.
     */
    public int getVolumeType(String driveName)
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            return getW32VolumeType(driveName);

        case OiixPlatform.UNIX_GROUP:
            // Group -1 reports 3 for every volume without asking the system. Unknown groups give
            // -1.
            return OiipwWin32NativeCalls.DRIVE_FIXED;

        default:
            return -1;
        }
    } // end getVolumeType


    /**
     * return the total disk space in bytes
     */
    public long getVolumeTotalSpace(String driveName)
    {
        File f = new File(driveName);
        // -1 for a missing path keeps it apart from a real total.
        if (f.exists()) {
            return f.getTotalSpace();
        } else
            return -1;
    }

    /**
     * Returns whether case should be ignored in path strings
     */
    public static boolean ignoreCaseInPath()
    {
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            return true;

        // Groups other than -3, including unknown ones, do not ignore case.
        case OiixPlatform.UNIX_GROUP:
        default:
            return false;
        }
    } // end ignoreCaseInPath


    /**
     * define a parent-child relationship between two instances of File;
     *
     * @param fParent The instance of the File representing the parent path
     * @param fChild The instance of the File representing the child path
     */
    public static boolean isParentDirOf(File fParent, File fChild)
    {
        // first test whether the parent given is actually a directory
        if (!fParent.isDirectory()) {
            return (false);
        }

        // the child path does not have to exist, so it is not tested

        // now we walk up the canonical name hierarchy of the child and check
        // whether one of its ancestors equals the parent
        File f = null;
        try {
            fParent = fParent.getCanonicalFile();
            f = fChild.getCanonicalFile();
        }
        catch (IOException e) {
            return (false);
        }
        // The walk starts at the child itself, so a directory counts as its own parent. Example:
        // parent /a and child /a/b/../c canonicalize to /a and /a/c, and the walk reaches /a.
        // Symbolic links are compared by their targets, since canonical paths resolve them.
        while (f != null) {
            if (f.equals(fParent)) {
                return (true);
            }
            f = f.getParentFile();
        }

        return (false);
    } // end isParentDirOf()

    /**
     * get the path as a sub-directory string; helps convert <dir> as
     * <dir> and c:\xyz as c_\xyz etc. Works only on absolute paths
     * to begin with
     */
    public static String getPathAsDirectory(String sPath)
    {
        File fPath = new File(sPath);
        String sRet = null;

        if (!fPath.isAbsolute()) {
            return (sPath);
        }

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            // Every colon is replaced, not only the drive one, so "c:\xyz" becomes "c_\xyz".
            // Relative paths and other groups get the input back unchanged.
            sRet = sPath.replace(':', '_');
            break;

        default:
            sRet = sPath;
            break;
        }

        return sRet;
    } // end getPathAsDirectory


    /**
     * verifies if both are same path names
     */
    public static boolean equalPathStrs(String loc1, String loc2)
    {
        boolean retVal = false;

        if ((loc1 != null) && (loc2 != null)) {
            try {

                new File(loc1);
                new File(loc2);
                // Both paths are canonicalized first, so relative and absolute forms of the same
                // location compare equal. Case is ignored unless isCaseSensitive. Null input or an
                // error gives false.
                String loc1Path = OiixPathOps.getFileCanonicalPath(loc1);
                String loc2Path = OiixPathOps.getFileCanonicalPath(loc2);

                // first check if the system does case insensitive paths
                //

                if (OiipgFileSystem.isCaseSensitive())
                    return (loc1Path.equals(loc2Path));
                else
                    return (loc1Path.equalsIgnoreCase(loc2Path));
            }
            catch (Exception e) {
                _logger.warning("Error in equalPathStrs :" + e.getMessage());
            }
        }

        return retVal;
    } // end equalPathStrs


    /** computes the available hard-disk space in bytes
     */
    public long getVolumeFreeSpace(String driveName)
    {
        File f = new File(driveName);


        long freeSpace = 0;
        if (f.exists()) {
            // Bytes as reported by File.getUsableSpace. The result is -1 when the path does not
            // exist and can be 0.
            freeSpace = f.getUsableSpace();

            // on Windows fall back to the cluster query, which reports kilo-bytes
            if (freeSpace <= 0 && OiixFunctionOps.isPlatformWindows()) {
                try {
                    freeSpace = OiipgClusterOps.getFreeSpaceOnNode("localnode", driveName);

                    // The cluster query reports kilobytes, so 2048 becomes 2,097,152 bytes. If the
                    // query throws, the earlier value of 0 or less is returned.
                    freeSpace = freeSpace * 1024l;
                }
                catch (OiipgRemoteOpsException e) {
                    _logger.finest(StringUtil.getStackTrace(e));
                }
            }
        } else {
            freeSpace = -1;
        }

        return freeSpace;
    }
    
    /**
     * Checks whether the user has quota enabled or not on unix.
     * @param  sPath   path where specified under quota.
     * @return the remaining quota for the specified directory if quota is enabled
     *         in the mounted drive on unix; 0 on other platforms.
     */
    public static long getUserQuota(String sPath) throws Throwable {
       // Only the Unix branch runs a command or can throw; other platforms get 0.
       long remainingQuota = 0;

       // If operating system is unix, find whether quota is enabled or not.
       if (OiixFunctionOps.isPlatformUnix()) {
          remainingQuota = getUserQuotaForUnix(sPath);
       }
       else {
          // Quota lookup is not applicable on other platforms.
          remainingQuota = 0;
       }

       return remainingQuota;
    }
    
    /**
     * @param command               command name.
     * @param ex                    exception occurred.
     */
    private static void processErrorMessage(String command, Exception ex) throws Throwable {
       // Always throws and never returns normally. The message carries the command text, and the
       // original exception is kept as the cause.
       Throwable ioe = new Throwable("Command: " + command + " Error: " + ex.getMessage());
       ioe.initCause(ex);
       throw ioe;
    }
    
    /**
     * Returns the volume name of the directory passed.
     * 
     * @param sPath
     * @param fileName the mount table to look the directory up in
     * @return   String
     */
    private static String getVolumeNameForUnix(String sPath, String fileName) throws Throwable {
       String line = null;
       java.io.BufferedReader reader = null;
       // escape the path for the awk string literal and for the single-quoted shell argument
       String quotedPath = (sPath == null) ? null
             : sPath.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "'\\''");
       // The path is escaped twice. Backslash and double quote are escaped for the awk string
       // literal. Each single quote becomes '\'' so the shell sees a closing quote, an escaped
       // quote and a reopening quote; for example, /mnt/it's is written as /mnt/it'\''s. An entry
       // matches only when its second field is exactly the path, so sPath must be the mount point
       // itself, not a directory below it. The first field of that entry is printed.
       String command = "awk '$2 == \"" + quotedPath + "\"' " + fileName + " | awk '{print $1}'";
       try {

           // The output is read only after waitFor returns, and only its first line is used.
           java.lang.Process p = Runtime.getRuntime().exec(new String[] {"sh", "-c", command });
           p.waitFor();
           reader = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
           if ((line = reader.readLine()) != null) {
           }
       }
       catch (Exception ex) {
          processErrorMessage(command, ex);
       }
       finally {
          if(reader != null){
             reader.close();
          }
       }
       // Blank or missing output means the path is not in the mount table. processErrorMessage
       // always throws, so null is never returned from here.
       if(line == null || line.trim().equals("")){
          processErrorMessage(command, new Exception("The filesystem is not available or not mounted"));
       }
       return line;
    }
    
    /**
     * @param dir         physical device name or directory
     * @param platGroup   platform group identifier
     * @param fileName    the mount table used on unix
     * @return            physical mounted device name corresponding to the dir
     */
    private static String formatDriveName(String dir, int platGroup, String fileName) throws Throwable {
       String volumeName = null;
       // Group -3 keeps the text before the first colon plus the colon, so "C:\app\x" gives "C:".
       // Other groups look the device up in the mount table.
       if(platGroup == OiixPlatform.WINDOWS_GROUP)
          volumeName = dir.split(":")[0] + ":";
       else {
          volumeName = getVolumeNameForUnix(dir, fileName);
       }
       
       return volumeName;
    }

    /**
     * Checks whether the user has quota or not in unix(linux or osf).
     * @param  sPath path to directory.
     * @return the remaining quota.
     */
    private static long getUserQuotaForUnix(String sPath) throws Throwable {
       // Returns the remaining quota that quota -u reports for the device holding sPath. Throws
       // when the device is not in the mount table or quota reports nothing for it.
       String line = null;
       String fileName = null;
       int count = 0;
       boolean found = false;
       long softLimit = 0;
       long used = 0;
       long remaining = -1;
       
       int curPlatGroup = OiixPlatform.getPlatGroup(OiixPlatform.getCurrentPlatform());
       
       // The mount table is /etc/mtab on Linux and /etc/mnttab on other group -1 platforms. For
       // any other group fileName stays null; formatDriveName splits the path itself only for
       // group -3.
       if(curPlatGroup == OiixPlatform.UNIX_GROUP) {
          if (OiixFunctionOps.isPlatformLinux()) {
             fileName = "/etc/mtab";
          }
          else {
             fileName = "/etc/mnttab";
          }
       }
  
       String volumeName = formatDriveName(sPath, curPlatGroup, fileName);
       
       String command = "quota -u";
       java.io.BufferedReader reader = null;
       try {
          java.lang.Process p = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
          p.waitFor();
          reader = new java.io.BufferedReader(new java.io.InputStreamReader(p.getInputStream()));
          // Blank lines are skipped without being counted. count numbers the other lines, and a
          // line equal to volumeName is taken as the device header only at an even, positive
          // count. The next non-blank line after it supplies the figures: its first two
          // whitespace-separated tokens are read as used and soft limit.
          while ((line = reader.readLine()) != null) {
             if (line.trim().equals("")) {
                continue;
             }

             // Now fetch the quota data.
             if ((count > 0 && count%2 == 0) && line.equals(volumeName)) {
                found = true;
                count++;
                continue;
             }
             else {
                if (found) {
                   String[] tokens = line.trim().split("\\s+");
                   used = Long.parseLong(tokens[0]);
                   softLimit = Long.parseLong(tokens[1]);
                   // Example: used 2048 and soft limit 1050624 give (1050624 - 2048) / 1024 =
                   // 1024. The division truncates, and usage above the soft limit gives a negative
                   // result.
                   remaining = (softLimit - used)/1024;
                   break;
                }
                count++;
             }
          }
       }
       catch (Exception ex) {
          processErrorMessage(command, ex);
       }
       finally {
          if(reader != null){
             reader.close();
          }
       }
       
       // Without a matching device line this always throws. If the device line is the last
       // non-blank line, found is set but nothing is parsed, and the initial -1 is returned.
       if (found == false) {
          processErrorMessage(command, new Exception("Quota is not enabled in the directory: " + sPath));
       }
       
       return remaining;
    }


    /**
     * Returns the temp location determined by OUI
     * from the oracle.installer.scratchPath system property.
     *
     * @return String containing the temporary location.
     */
    public static String getTempLoc()
    {
        // Null when the property is not set.
        return System.getProperty("oracle.installer.scratchPath");
    } // end getTempLoc

    // /////////////////////////////////////////////////////////
    //
    // Private Methods
    // /////////////////////////////////////////////////////////


    /**
     * returns all the drive letters in a string array
     */
    private String[] getW32Drives()
    {
        try {
            String[] dStrings = OiipwWin32NativeCalls.GetLogicalDrives();
            String[] drives = new String[dStrings.length];

            for (int i = 0; i < dStrings.length; i++) {
                // Each entry gets ":\" appended, so "C" becomes "C:\". Any failure returns null
                // rather than an empty array.
                drives[i] = new String(dStrings[i].concat(":\\"));
            }

            return drives;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * returns the strings of the all the volumes on this system
     */
    private String[] getW32VolumeNames()
    {
        try {
            return OiipwWin32NativeCalls.GetAllDrives();
        }
        catch (Exception e) {
            // A native failure gives an empty array, so callers can loop over the result.
            return new String[0];
        }
    }

    /**
     * returns the type of drive given the drive letter. For e.g., w32VolumeType("C:\\")
     * will return the type of the c: drive
     */
    private int getW32VolumeType(String driveName)
    {
        try {
            return OiipwWin32NativeCalls.GetDriveTypeInfo(driveName);
        }
        catch (Exception e) {
            // -1 on native failure, which neither volume filter accepts.
            return -1;
        }
    }

    /**
     * return the total disk space in bytes
     *
     * @param driveName A string like "C:\\"
     * @return a long value
     */
    private long getW32VolumeTotalSpace(String driveName)
    {
        return getVolumeTotalSpace(driveName);
    }

    /**
     * computes the available hard-disk space in bytes
     *
     * @param driveName A string like "C:\\"
     * @return a long value
     */
    private long getW32VolumeFreeSpace(String driveName)
    {
        return getVolumeFreeSpace(driveName);
    }

    /**
     * This method invalidates the data structure built to find volume
     * information. It should be invoked as soon as the destination home
     * is changed, in order to recompute the volume table data structure
     */
    public static void clearInfo()
    {
        OiipuFileSystemInformation.clearDiskInfo();
    }

    /**
     * return the list of volumes on the machine
     */
    private String[] getUnixVolumeNames()
    {
        try {
            String[] list = new String[0];
            try {
                list = OiipuUnixOps.ssGetVolList();
            }
            catch (Exception e) {
                _logger.finest(StringUtil.getStackTrace(e));
            }
            // The quoted, comma-separated list is built only when FINEST is loggable.
            if (_logger.isLoggable(Level.FINEST)) {
                StringBuffer sb = new StringBuffer();
                for (String name : list) {
                    sb.append("\"").append(name).append("\"").append(",");
                }

                _logger.finest("Volume names " + sb.toString());
            }

            return list;
        }
        catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * return the total disk space in bytes
     */
    private long getUnixVolumeTotalSpace(String volName)
    {
        return getVolumeTotalSpace(volName);
    }

    /**
     * return the available disk space in bytes
     */
    private long getUnixVolumeFreeSpace(String volName)
    {
        return getVolumeFreeSpace(volName);
    }

    /**
     * Marks a file/directory for deletion upon reboot.
     * <p>
     * On W32, will register, or cause to be registered, file for deletion
     * upon next reboot. This method will still be here on other platforms,
     * but will be a no-op.
     *
     * @param f The File object which represents the file to be marked for deletion
     *            upon next reboot.
     */
    public static void registerFileToDelete(File f)
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);

        switch (curPlatGroup) {
        case OiixPlatform.WINDOWS_GROUP:
            try {
                // Registration uses the canonical path. Any failure, including canonicalization,
                // is ignored, and other groups do nothing.
                OiipwWin32NativeCalls.registerFileToDelete(f.getCanonicalPath());
            }
            catch (Exception e) {
                // a failure to register the file is ignored
            }
            break;

        case OiixPlatform.UNIX_GROUP:
            break;
        }
    }

    private static String getOwnerErrorMessage(String sErr, String sFile, String sOwner, String sGroup)
    {
        // The message is chosen by which names are empty. No owner gives the group-only text, also
        // when both are empty; no group gives the owner-only text. sErr is itself a resource key
        // and is resolved before insertion.
        String sErrID;
        if (sOwner == null || sOwner.equals("")) {
            sErrID = "S_OWNERSHIP_ERROR_GRP";
        } else if (sGroup == null || sGroup.equals("")) {
            sErrID = "S_OWNERSHIP_ERROR_OWNER";
        } else {
            sErrID = "S_OWNERSHIP_ERROR_OWNER_GRP";
        }

        Object[] args = {sFile, sOwner, sGroup,
                         OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", sErr)};
        return (
               OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", sErrID, args));
    }


    private static String getPermissionErrorMessage(String sErr, String sFile, String sPerms)
    {
        // sErr is a resource key from the native layer and is resolved before insertion.
        Object[] args = {sFile, sPerms, OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", sErr)};
        return (
               OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_PERMISSIONS_NOT_SET", args));
    }

    /**
     * This method takes 3 digit number and returns an integer that will be
     * used in calls such as chmod. If the 3 digit number is not in proper form
     * this method will throw a NumberFormatException. If the parameter is null,
     * an empty string, or all whitespace, then "0640" will be used. If not,
     * then that 3 or 4 digit number is treated as an octal number.
     *
     * @param filePermissions String of the permissions to be considered.
     * @return The octal number in integer format representing the permissions.
     */
    private static int getPermissions(String filePermissions) throws NumberFormatException
    {
        // First determine whether it is null or empty string;
        // the default is owner readable and writable, and group readable
        if (StringUtil.isNullOrEmpty(filePermissions, true)) {
            // Null and blank both become "0640". setPermissions returns early on null, so there
            // only a blank string reaches this default.
            filePermissions = "0640";
        } else {
            // trim it for ease of usage
            filePermissions = filePermissions.trim();
        }

        // The value is parsed as octal with no range check. Examples: "755" gives 493 and "0640"
        // gives 416. "8" or "rwx" throw NumberFormatException, which setPermissions turns into an
        // IOException.
        Integer numPerm =
            Integer.valueOf(filePermissions, 8); // a leading 0 is accepted
        return numPerm;
    }

    /**
     * Sets the permissions of the destination file to be same as
     * that of the source file
     *
     * @param sSrc Source File
     * @param sDestn Destination File
     * @return retVal
     * 0 on success and Non-Zero on failure ..
     */
    public static int setPermissionsLike(String sSrc, String sDestn) throws IOException
    {
        int retVal = 0;
        if (null != sSrc) {
            int curPlatId = OiixPlatform.getCurrentPlatform();
            int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
            if (curPlatGroup == OiixPlatform.UNIX_GROUP) {
                // The mode read from sSrc is copied, and changePermission masks it to the
                // permission bits. Only group -1 with a non-null sSrc does anything; every other
                // case returns 0.
                int nPerm = OiipgFileSystem.getPermission(sSrc);
                retVal = OiipgFileSystem.changePermission(sDestn, nPerm);
            }
        }

        return retVal;
    } // end setPermissionsLike()

    /**
     * This method changes the group of the file
     *
     * @param fileName Name of the file whose group is to be changed
     * @param group the group to which the file to be added
     * @return retVal
     * 0 on success and Non-Zero on failure ..
     */
    public static int changeGroup(String fileName, String group)
    {
        int retVal = 0;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        if (curPlatGroup == OiixPlatform.UNIX_GROUP) {
            retVal = OiipuUnixOps.chgrp(fileName, group);
        }
        return retVal;
    }

    /**
     * This method changes the group and owner of the file
     *
     * @param fileName Name of the file whose owner and group are to be changed
     * @param owner set the owner of the file to this name
     * @param group the group to which the file to be added
     * @return retVal
     * 0 on success and Non-Zero on failure ..
     */
    public static int changeOwnerAndGroup(String fileName, String owner, String group)
    {
        int retVal = 0;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        if (curPlatGroup == OiixPlatform.UNIX_GROUP) {
            try {
                // A native failure is logged and retVal stays 0.
                retVal = OiipuUnixOps.changeOwnerAndGroup(fileName, owner, group);
            } catch (OiilNativeException natEx) {
                _logger.finest(StringUtil.getStackTrace(natEx));
            }
        }
        return retVal;
    }

    /**
     * This method changes the permission of the file
     *
     * @param fileName Name of the file whose permission is to be changed
     * @param nFilePerm the file permission to be set
     * @return retVal
     * 0 on success and Non-Zero on failure ..
     */
    public static int changePermission(String fileName, int nFilePerm)
    {
        // On group -1 a native failure is only logged at FINEST and 0 is returned, the same as on
        // other platforms. 0 alone does not confirm the change.
        int retVal = 0;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        if (curPlatGroup == OiixPlatform.UNIX_GROUP) {
            try {
                // Keeps only the nine permission bits. For example, a regular file's mode 0100644
                // becomes 0644 (420). Setuid, setgid and sticky bits are dropped as well.
                nFilePerm = nFilePerm & 0000777;
                retVal = OiipuUnixOps.changePermission(fileName, nFilePerm);
            } catch (OiilNativeException natEx) {
                _logger.finest(StringUtil.getStackTrace(natEx));
            }
        }
        return retVal;
    }

    /**
     * This method returns the permission of the file as an integer
     *
     * @return retVal retVal is the integer value of the permission
     */
    public static int getPermission(String fileName)
    {
        // 0 is returned both on platforms other than group -1 and when the native read fails.
        int retVal = 0;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        if (curPlatGroup == OiixPlatform.UNIX_GROUP) {
            try {
                retVal = OiipuUnixOps.getPermission(fileName);
            } catch (OiilNativeException natEx) {
                _logger.finest(StringUtil.getStackTrace(natEx));
            }
        }
        return retVal;
    }

    /**
     * This method execute the system functio specified by the
     * arguement
     *
     * @param command the command to execute
     * @return retVal retVal is the result of the system function
     */
    public static int sysFunction(String command)
    {
        // Runs the command only on group -1. Elsewhere, and on native failure, it returns 0.
        int retVal = 0;

        int curPlatId = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatId);
        if (curPlatGroup == OiixPlatform.UNIX_GROUP) {
            try {
                retVal = OiipuUnixOps.sysFunction(command);
            } catch (OiilNativeException natEx) {
                _logger.finest(StringUtil.getStackTrace(natEx));
            }
        }
        return retVal;
    }

    /**
     * Compares the DLL versions with the specified file names. file1 and file2 should be
     * fully qualified paths to the DLL
     *
     * @param file1 File name of the Dll.
     * @param file2 File name of the Dll.
     *
     * @return int negative, zero or positive as the version of file1 is lower than,
     * equal to or higher than the version of file2.
     */
    public static int compareDllVersions(String file1, String file2) throws OiilNativeException
    {
        // Both versions come from the Win32 native call, whatever the platform group.
        String dll1 = OiipgFileSystem.getDllVersion(file1);
        String dll2 = OiipgFileSystem.getDllVersion(file2);

        // Compare the dotted components one by one
        StringTokenizer tk1 = new StringTokenizer(dll1, ".");
        StringTokenizer tk2 = new StringTokenizer(dll2, ".");

        Integer num1 = null, num2 = null;
        int compare = 0;
        // Components compare as numbers, so 10 ranks above 9, and a non-numeric component throws
        // NumberFormatException. When one version is a prefix of the other, the longer one is
        // higher: "10.0.1" against "10.0" gives 1.
        while (tk1.hasMoreTokens() && tk2.hasMoreTokens()) {
            num1 = new Integer(tk1.nextToken());
            num2 = new Integer(tk2.nextToken());
            compare = num1.compareTo(num2);
            if (compare != 0)
                return compare;
        }
        if (tk1.hasMoreTokens())
            return 1;
        if (tk2.hasMoreTokens())
            return -1;

        return 0;
    }

    /**
     * This method returns the file version.
     *
     * @param sFilename File name of the Dll.
     * @return String The version of the Dll.
     */
    public static String getDllVersion(String sFilename) throws OiilNativeException
    {
        return OiipwWin32NativeCalls.getDllVersion(sFilename);
    }


    /**
     * This method only returns the first and second numbers in the version.
     * For example it would return 10.0 instead of 10.0.1.1.
     *
     * @param sFilename File name of the Dll.
     * @return String The version of the Dll.
     */
    public static String getFixedDllVersion(String sFilename) throws OiilNativeException
    {
        return OiipwWin32NativeCalls.getFixedDllVersion(sFilename);
    }

    /**
     * Determines whether the file in question is in use.
     * On platforms other than Windows, will always return false.
     *
     * @param sFilename The file name in question.
     * @return If the file is in use or not.
     */
    public static boolean isFileInUse(String sFilename) throws OiilNativeException
    {
        int curPlatID = OiixPlatform.getCurrentPlatform();
        int curPlatGroup = OiixPlatform.getPlatGroup(curPlatID);

        if (curPlatGroup == OiixPlatform.WINDOWS_GROUP) {
            return OiipwWin32NativeCalls.isFileInUse(sFilename);
        } else {
            return false;
        }
    }

    /**
     * This method will create a soft link to file to the path provided
     *
     * @param source Source file path
     * @param dest Resultant soft link
     * @return retVal 0 on success and Non-Zero on failure
     */
    public static int createLink(String source, String dest)
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // Based on the platform, call the appropriate class method
        if (OiixPlatform.getPlatGroup(curPlatId) != OiixPlatform.UNIX_GROUP) {
            //Throw OiipgMethodUnsupportedOnPlatformException
            String[] args = {"createLink", "UNIX"};
            // This method declares no throws clause, so OiipgMethodUnsupportedOnPlatformException
            // must be unchecked, and callers on other groups get it at run time. The arguments
            // name the method and the platform it needs.
            String message =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_METHOD_UNSUPPORTED_ON_PLATOFRM_EXCEPTION",
                                             args);
            throw new OiipgMethodUnsupportedOnPlatformException(message);
        } else {
            return OiipuUnixOps.createLinkFunction(source, dest);

        }

    }

    /**
     * This method will create a file based on the filename
     *
     * @param filename The name of the file to be touch
     * @return retVal 0 on success and Non-Zero on failure
     */
    public static int touchFile(String filename)
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // Based on the platform, call the appropriate class method
        if (OiixPlatform.getPlatGroup(curPlatId) != OiixPlatform.UNIX_GROUP) {
            //Throw OiipgMethodUnsupportedOnPlatformException
            String[] args = {"touchFile", "UNIX"};
            String message =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_METHOD_UNSUPPORTED_ON_PLATOFRM_EXCEPTION",
                                             args);
            throw new OiipgMethodUnsupportedOnPlatformException(message);
        } else {
            return OiipuUnixOps.touchFileFunction(filename);

        }

    }

    /**
     * This method will execute the Makefile
     *
     * @param command The make command to be executed
     * @param logFile The name of the logFile to be passed to the command
     * @return retVal 0 on success and Non-Zero on failure
     */
    public static int executeMakeFile(String command, String logFile)
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // Based on the platform, call the appropriate class method
        if (OiixPlatform.getPlatGroup(curPlatId) != OiixPlatform.UNIX_GROUP) {
            //Throw OiipgMethodUnsupportedOnPlatformException
            String[] args = {"executeMakeFile", "UNIX"};
            String message =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_METHOD_UNSUPPORTED_ON_PLATOFRM_EXCEPTION",
                                             args);
            throw new OiipgMethodUnsupportedOnPlatformException(message);
        } else {
            return OiipuUnixOps.executeMakeFile(command, logFile);
        }

    }

    /**
     * This method will delete the link referenced by the path
     *
     * @param linkPath The pathname of the symbolic link to be removed
     * @return retVal
     * 0 on success and Non-Zero on failure ..
     */
    public static int deleteLink(String linkPath)
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // Based on the platform, call the appropriate class method
        if (OiixPlatform.getPlatGroup(curPlatId) != OiixPlatform.UNIX_GROUP) {
            //Throw OiipgMethodUnsupportedOnPlatformException
            String[] args = {"deleteLink", "UNIX"};
            String message =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_METHOD_UNSUPPORTED_ON_PLATOFRM_EXCEPTION",
                                             args);
            throw new OiipgMethodUnsupportedOnPlatformException(message);
        } else {
            return OiipuUnixOps.deleteLink(linkPath);
        }

    }

    /**
     * This method will check the symbolic link exists or not
     *
     * @param linkPath The pathname of the symbolic link to be verified
     *
     * @return true if exists
     * false otherwise
     *
     * It throws OiipgInvalidLinkException on an invalid argument error
     * It throws OiipgLinkAccessException on any other error
     */
    public static boolean linkExists(String linkPath)
        throws OiipgInvalidLinkException, OiipgLinkAccessException
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // Based on the platform, call the appropriate class method
        if (OiixPlatform.getPlatGroup(curPlatId) != OiixPlatform.UNIX_GROUP) {
            //Throw OiipgMethodUnsupportedOnPlatformException
            String[] args = {"linkExists", "UNIX"};
            String message =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_METHOD_UNSUPPORTED_ON_PLATOFRM_EXCEPTION",
                                             args);
            throw new OiipgMethodUnsupportedOnPlatformException(message);
        } else {
            try {
                return OiipuUnixOps.linkExists(linkPath);
            }
            catch (OiilNativeException e) {
                String sErr = e.getMessage();
                // The native error key decides the exception type: S_LINK_SYSTEM_EINVAL is an
                // invalid argument, and any other key is an access error. Both carry the resolved
                // message.
                if (sErr.equals("S_LINK_SYSTEM_EINVAL")) {
                    throw new OiipgInvalidLinkException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                                     sErr));
                } else {
                    throw new OiipgLinkAccessException(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                                                   sErr));
                }
            }
        }

    }

    /**
     * This method will check that the valid symbolic link exists or not
     *
     * @param linkPath The pathname of the symbolic link to be verified
     *
     * @return true if exists
     * false otherwise
     */
    public static boolean validLinkExists(String linkPath)
    {
        // check the platform OUI is run on first
        int curPlatId = OiixPlatform.getCurrentPlatform();

        // Based on the platform, call the appropriate class method
        if (OiixPlatform.getPlatGroup(curPlatId) != OiixPlatform.UNIX_GROUP) {
            //Throw OiipgMethodUnsupportedOnPlatformException
            String[] args = {"validLinkExists", "UNIX"};
            String message =
                OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "S_METHOD_UNSUPPORTED_ON_PLATOFRM_EXCEPTION",
                                             args);
            throw new OiipgMethodUnsupportedOnPlatformException(message);
        } else {
            return OiipuUnixOps.validLinkExists(linkPath);
        }

    }

    public static void main(String[] args)
    {
        OiipgFileSystem fs = new OiipgFileSystem();
        Runtime rt = Runtime.getRuntime();
        // Diagnostic loop that requires args[0] and runs that many passes. Each pass prints memory
        // use before and after to stderr, and each Unix volume's free and total space to stdout.
        // It calls getUnixVolumeNames whatever the platform.
        for (int i = 0; i < new Integer(args[0]).intValue(); i++) {
            long freeMem1 = rt.freeMemory();
            long totMem1 = rt.totalMemory();

            System.err.println(i + ":" + freeMem1 + ":" + totMem1 + ":" + (totMem1 - freeMem1));

            String[] vol = fs.getUnixVolumeNames();

            for (int j = 0; j < vol.length; j++) {
                System.out.println(vol[j] + ":" + fs.getVolumeFreeSpace(vol[j]));
                System.out.println(vol[j] + ":" + fs.getVolumeTotalSpace(vol[j]));
            }

            vol = null;

            long freeMem2 = rt.freeMemory();
            long totMem2 = rt.totalMemory();

            System.err.println(i + ":" + freeMem2 + ":" + totMem2 + ":" + (totMem2 - freeMem2));
        }

        System.exit(0);
    }


}
