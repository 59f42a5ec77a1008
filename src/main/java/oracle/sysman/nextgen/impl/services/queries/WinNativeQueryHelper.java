package oracle.sysman.nextgen.impl.services.queries;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Wraps the native Windows query calls.
 */
public class  WinNativeQueryHelper
{

    /**
     * All libraries load once, when the class is first initialized. If any load fails,
     * initialization fails and no native method here can be called. Native methods bind to library
     * exports by package, class and method name, so renaming or moving this class or its native
     * methods breaks the link at call time. GetEnv, GetCurDir, GetVolumeList, GetDriveFreeSpace,
     * the memory queries and the Windows directory queries are instance methods and need an
     * object. The registry and Oracle home queries are static.
     */
    static
    {
        // Load the native libraries, choosing the 64-bit variants on 64-bit Windows platforms

        String envLibPath;
        // This is the default environment library name. It is replaced when the current platform
        // is 208 or 233.
        String sDllName = "Win32EnvQ221.dll";

        if((OiixPlatform.getCurrentPlatform() == 208) ||
           (OiixPlatform.getCurrentPlatform() == 233))
            sDllName = "Win64EnvQ221.dll";

        // NatLibDir is joined without a separator, so it must end with one. If the property is
        // unset, the path starts with the text "null".
        envLibPath = new String(System.getProperty("oracle.installer.NatLibDir") + sDllName);

        // Loads run in order, so a failure here stops the registry and general libraries from
        // loading.
        System.load(envLibPath);

        String regLibPath;

        // The two registry libraries have one name on every platform.
        regLibPath = new String(System.getProperty("oracle.installer.NatLibDir") + "w32RegQueries152.dll");

        System.load(regLibPath);

        String rgsLibPath;

        rgsLibPath = new String(System.getProperty("oracle.installer.NatLibDir") + "Win32RgsQueries.dll");

        System.load(rgsLibPath);


        String generalLibPath;
        String generalDllName = "WindowsGeneralQ.dll";

        // This uses the same platform IDs as the environment library choice, so both libraries
        // follow the same selection.
        if((OiixPlatform.getCurrentPlatform() == 208)
            || (OiixPlatform.getCurrentPlatform() == 233))
            generalDllName = "Win64GeneralQ.dll";

        generalLibPath = new String(System.getProperty("oracle.installer.NatLibDir") + generalDllName);

        System.load(generalLibPath);

    }
    /**
     * Get the value of an environment variable.
     *
     * @param varName - name of the environment variable
     *
     * @return String containing the environment variable's value
     */
    public native String GetEnv(String varName);

    /**
     * Get current directory.
     *
     * @return String containing the current directory
     */
    public native String GetCurDir();
    
    /**
     * Fetches available volume names in the system. 
     *
     * @return an array of Strings containing the volume list. 
     *
     * @exception OiilNativeException error getting volume list.
     *
     */
    public native String[] GetVolumeList() throws OiilNativeException;

    /**
     * Get the amount of drive free space.
     *
     * @param drive - name of the drive to check
     *
     * @return long containing the available free space
     */
    public native long GetDriveFreeSpace(String drive);

    /**
     * Get the available physical memory.
     *
     * @return int containing available physical memory
     */
    public native int GetAvailablePhysicalMemory();

    /**
     * Get the total amount of physical memory.
     *
     * @return int containing total physical memory
     */
    public native int GetTotalPhysicalMemory();

    /**
     * Returns true if the registry key exists.
     *
     * @param hKey - registry root key
     * @param subKey - registry key string
     *
     * @return boolean pointing to whether the registry key exists
     * @exception OiilNativeException if existence check fails
     *
     */
    public static native boolean ssRegKeyExistsw32(String hKey, String subKey) throws OiilNativeException;

    /**
     * Gets registry value as a string.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - value to retrieve
     *
     * @return String containing registry value.
     * @exception OiilNativeException if can't get value
     *
     */
    public static native String ssRegGetValuew32(String hKey, String subKey, String valueName) throws OiilNativeException;

    /**
     * Returns the data type of the value.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - value to retrieve
     *
     * @return the data type of the value
     * @exception OiilNativeException if query fails
     *
     */
    public static native int ssRegGetValueDataTypew32(String hKey, String subKey, String valueName) throws OiilNativeException;

    /**
     * Gets a string registry value.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - value to retrieve
     *
     * @return String containing registry value
     * @exception OiilNativeException if query fails
     *
     */
    public static native String ssRegGetStringValuew32(String hKey, String subKey, String valueName) throws OiilNativeException;

    /**
     * Gets a numeric registry value.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - value to retrieve
     *
     * @return the numeric value of the registry key
     * @exception OiilNativeException if query fails
     *
     */
    public static native int ssRegGetNumValuew32(String hKey, String subKey, String valueName) throws OiilNativeException;

    /**
     * Gets a string array registry value.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - value to retrieve
     *
     * @return String array containing registry value
     * @exception OiilNativeException if query fails
     *
     */
    public static native String[] ssRegGetStringArrValuew32(String hKey, String subKey, String valueName) throws OiilNativeException;

    /**
     * Enumerates subkeys under a regkey.
     *
     * @param hKey   - registry root key
     * @param subKey - registry key string
     *
     * @return String array of subkey names
     * @exception OiilNativeException if query fails
     *
     */
    public static native String[] ssRegEnumKeysw32(String hKey, String subKey) throws OiilNativeException;

    /**
     * Enumerates values under a regkey.
     *
     * @param hKey   - registry root key
     * @param subKey - registry key string
     *
     * @return String array containing all values in the key
     * @exception OiilNativeException if query fails 
     *
     */
    public static native String[] ssRegEnumValuesw32(String hKey, String subKey) throws OiilNativeException;

    /**
     * Sets the value to registry.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - valueName to set
     * @param value     - value to set
     *
     * @exception OiilNativeException if set fails
     *
     */
    public static native void ssRegSetValuew32(String hKey, String subKey, String valueName, String value) throws OiilNativeException;

    /**
     * Deletes a value in registry.
     *
     * @param hKey      - registry root key
     * @param subKey    - registry key string
     * @param valueName - value to delete
     *
     * @exception OiilNativeException if operation fails
     *
     */
    public static native void ssRegDeleteValuew32(String hKey, String subKey, String valueName) throws OiilNativeException;

    /**
     * Get all oracle homes
     *
     * @return String[] containing all oracle homes
     * @exception OiilNativeException if operation fails
     *
     */
    public static native String[] GetAllOracleHomes() throws OiilNativeException;

    /**
     * Get the default oracle home
     *
     * @return String containing oracle home
     * @exception OiilNativeException if operation fails
     *
     */
    public static native String GetDefaultOracleHome() throws OiilNativeException;

    /**
     * Get the specified oracle home
     *
     * @return String containing oracle home
     * @exception OiilNativeException if operation fails
     *
     */
    public static native String GetSpecifiedOracleHome(String oracleHomeName) throws OiilNativeException;

    /**
     * Returns true if the oracle home exists.
     *
     * @param oracleHome oracle home
     *
     * @return boolean indicating existence
     * @exception OiilNativeException if can't check existence
     *
     */
    public static native boolean FindIfss_OracleHomeExists_w32(String oracleHome) throws OiilNativeException;

    /**
     * Get the path of the Windows directory
     *
     * @return String containing path
     * @exception OiilNativeException if operation fails
     *
     */
    public native String ssgetWindowsDirectoryw32() throws OiilNativeException;

    /**
     * Get the path of the Windows system directory
     *
     * @return String containing path
     * @exception OiilNativeException if operation fails
     *
     */
    public native String ssgetWindowsSystemDirectoryw32() throws OiilNativeException;
}
