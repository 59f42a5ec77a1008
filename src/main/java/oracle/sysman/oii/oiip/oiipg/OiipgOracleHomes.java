/*
 * Reads and writes the Windows registry entries of installed homes through OiipwWin32NativeCalls,
 * always under HKEY_LOCAL_MACHINE. Each home lives at the key that getHomeKey builds, so listing,
 * removing, checking and writing all agree on one path per home name. setupRegEntriesAndContext
 * ties the registry to the installer's variables: it reads the home name from the context, records
 * the key back in it, and may write the entries. Every method returns at once off Windows.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;
import oracle.sysman.oii.oiis.OiisVarSettingException;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiis.OiisVariableOwner;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * The homes registered with the operating system. Only Windows keeps such a
 * list (in the registry, below SOFTWARE\ORACLE); elsewhere the central
 * inventory is the only list and these calls have nothing to do.
 */
public class OiipgOracleHomes
{
  private static final Logger _logger = Logger.getLogger(OiipgOracleHomes.class.getName());

  public static final String HKLM = "HKEY_LOCAL_MACHINE";
  public static final String ORACLE_KEY = "SOFTWARE\\ORACLE";
  public static final String HOME_KEY_PREFIX = "KEY_";

  /** registry key of the home called sName */
  public static String getHomeKey(String sName)
  {
    // For example, the name Home1 gives SOFTWARE\ORACLE\KEY_Home1, relative to HKEY_LOCAL_MACHINE.
    return ORACLE_KEY + "\\" + HOME_KEY_PREFIX + sName;
  }

  /** names of the registered homes */
  public static String[] getAllOracleHomeNames() throws OiilNativeException
  {
    if (!isWindows())
      return new String[0];
    String[] keys = OiipwWin32NativeCalls.RegGetAllSubkeys(HKLM, ORACLE_KEY);
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < keys.length; i++)
    {
      // Only subkeys that carry the KEY_ prefix count as homes; other keys below the same parent
      // are skipped.
      if (keys[i].startsWith(HOME_KEY_PREFIX))
      {
        String sName = OiipwWin32NativeCalls.RegGetValue(HKLM, ORACLE_KEY + "\\" + keys[i],
                                                         "ORACLE_HOME_NAME");
        // An empty ORACLE_HOME_NAME value falls back to the key name without its prefix, so
        // KEY_Home1 gives Home1.
        names.add(sName.length() > 0 ? sName : keys[i].substring(HOME_KEY_PREFIX.length()));
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /** takes the home's entries out of the registry */
  public static void removeHome(String sLoc, String sName) throws OiilNativeException
  {
    if (!isWindows() || sName == null)
      return;
    _logger.fine("Removing registry entries of home " + sName + " (" + sLoc + ")");
    // sLoc is used only for the log line; the home's key and every key below it are removed.
    OiipwWin32NativeCalls.RegDeleteKey(HKLM, getHomeKey(sName));
  }

  /** a home gets its own 10g-style key when it has none yet */
  public static boolean is10gRegistrySetupRequired(String sHomeName)
  {
    if (!isWindows() || sHomeName == null)
      return false;
    // True when neither the home's key nor anything beneath it has been written yet.
    return !OiipwWin32NativeCalls.RegKeyExists(HKLM, getHomeKey(sHomeName));
  }

  /**
   * Writes the values under the home key, each value under the name at the
   * same index.
   */
  public static void setup10gStyleRegEntries(String sHomeKey, String[] keys, String[] values)
    throws OiipgRegistryException
  {
    if (!isWindows())
      return;
    // The two arrays are parallel, so their lengths must match; a mismatch or any null argument
    // stops the method before anything is written.
    if (sHomeKey == null || keys == null || values == null || keys.length != values.length)
      throw new OiipgRegistryException("Invalid registry entries for home key " + sHomeKey);
    // A null value is written as an empty string.
    for (int i = 0; i < keys.length; i++)
      OiipwWin32NativeCalls.RegSetValue(HKLM, sHomeKey, keys[i], values[i] == null ? "" : values[i]);
  }

  /**
   * Fills the home's registry variables (ORACLE_HOME_KEY) in the context and,
   * when bCreateEntries is set, writes the home's entries.
   */
  public static void setupRegEntriesAndContext(OiisVariableOwner context, boolean bCreateEntries)
    throws IOException
  {
    if (!isWindows())
      return;
    OiisVariable nameVar = context.getVariable("ORACLE_HOME_NAME");
    OiisVariable homeVar = context.getVariable("ORACLE_HOME");
    // Without a home name there is no key to build, so the context is left as it is.
    if (nameVar == null || nameVar.getValue() == null)
      return;
    String sName = (String)nameVar.getValue();
    String sKey = getHomeKey(sName);
    OiisVariable keyVar = context.getVariable("ORACLE_HOME_KEY");
    try
    {
      // An ORACLE_HOME_KEY that already has a value keeps it; only an unset one gets the computed
      // key.
      if (keyVar != null && keyVar.getValue() == null)
        keyVar.setValue(sKey);
    }
    catch (OiisVarSettingException e)
    {
      // Only the message survives the wrapping into IOException; the original exception is not
      // chained as the cause.
      throw new IOException(e.getMessage());
    }
    catch (OiifbCancelException e)
    {
      throw new IOException(e.getMessage());
    }
    // The name is always written here, while ORACLE_HOME is written only when the context has a
    // value for it.
    if (bCreateEntries)
    {
      OiipwWin32NativeCalls.RegSetValue(HKLM, sKey, "ORACLE_HOME_NAME", sName);
      if (homeVar != null && homeVar.getValue() != null)
        OiipwWin32NativeCalls.RegSetValue(HKLM, sKey, "ORACLE_HOME", (String)homeVar.getValue());
    }
  }

  private static boolean isWindows()
  {
    return OiixPlatform.isPlatInGroup(OiixPlatform.WINDOWS_GROUP, OiixPlatform.getCurrentPlatform());
  }
}
