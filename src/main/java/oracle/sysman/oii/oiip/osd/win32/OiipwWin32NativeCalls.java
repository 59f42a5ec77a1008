// Stand-in for the maker's Windows native layer (a DLL reached through JNI),
// which is not to be had here. Each call does the nearest plain Java work:
// drives come from the file system roots, the registry is a map in memory
// that starts empty, and what only the DLL can tell raises OiilNativeException.
package oracle.sysman.oii.oiip.osd.win32;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sysman.oii.oiil.OiilNativeException;

/**
 * Every member is static. The registry is a map in memory keyed by root and subkey joined with a
 * backslash, so it starts empty and its contents last only while this process runs.
 */
public class OiipwWin32NativeCalls
{
  /** drive types as the Windows call reports them */
  public static final int DRIVE_NO_ROOT_DIR = 1;
  public static final int DRIVE_FIXED = 3;

  /** registry stand-in: "key\subkey" -> (value name -> value) */
  private static final Map<String, Map<String, String>> s_registry =
    new HashMap<String, Map<String, String>>();

  /** drive letters, without colon */
  public static String[] GetLogicalDrives()
  {
    // Only roots shaped like a drive, with a colon as the second character, count: c:\ gives C,
    // while the Unix root / is skipped, which leaves the result empty.
    List<String> list = new ArrayList<String>();
    for (File root : File.listRoots())
    {
      String s = root.getPath();
      if (s.length() >= 2 && s.charAt(1) == ':')
        list.add(s.substring(0, 1).toUpperCase());
    }
    return list.toArray(new String[list.size()]);
  }

  /** volume roots, such as C:\ */
  public static String[] GetAllDrives()
  {
    // Each root path is returned as is, so on Unix the single entry is /.
    File[] roots = File.listRoots();
    String[] drives = new String[roots.length];
    for (int i = 0; i < roots.length; i++)
      drives[i] = roots[i].getPath();
    return drives;
  }

  public static int GetDriveTypeInfo(String sDrive)
  {
    // Any existing path counts as fixed; no other drive type is ever returned.
    return new File(sDrive).exists() ? DRIVE_FIXED : DRIVE_NO_ROOT_DIR;
  }

  /** "" when the value is not there */
  public static String RegGetValue(String sKey, String sSubKey, String sValue)
  {
    // A missing key and a missing value both give an empty string, never null, so callers test the
    // length.
    Map<String, String> values = s_registry.get(sKey + "\\" + sSubKey);
    if (values == null || values.get(sValue) == null)
      return "";
    return values.get(sValue);
  }

  public static void RegSetValue(String sKey, String sSubKey, String sValue, String sData)
  {
    String sFull = sKey + "\\" + sSubKey;
    Map<String, String> values = s_registry.get(sFull);
    // The key's value map is made on its first write, and an existing value of the same name is
    // overwritten.
    if (values == null)
    {
      values = new HashMap<String, String>();
      s_registry.put(sFull, values);
    }
    values.put(sValue, sData);
  }

  /** removes the key and every key below it */
  public static void RegDeleteKey(String sKey, String sSubKey)
  {
    String sFull = sKey + "\\" + sSubKey;
    // The trailing backslash in the prefix keeps the removal of KEY_A from also removing KEY_AB.
    s_registry.keySet().removeIf(k -> k.equals(sFull) || k.startsWith(sFull + "\\"));
  }

  public static boolean RegKeyExists(String sKey, String sSubKey)
  {
    String sFull = sKey + "\\" + sSubKey;
    // Parent keys are never stored on their own, so a key exists when it or any key beneath it has
    // been written.
    for (String k : s_registry.keySet())
      if (k.equals(sFull) || k.startsWith(sFull + "\\"))
        return true;
    return false;
  }

  /** names of the keys directly below sKey\sSubKey */
  public static String[] RegGetAllSubkeys(String sKey, String sSubKey)
  {
    String sPrefix = sKey + "\\" + sSubKey + "\\";
    List<String> list = new ArrayList<String>();
    for (String k : s_registry.keySet())
    {
      if (k.startsWith(sPrefix))
      {
        // Only the first path part after the prefix is kept, so A\B\C below the prefix gives A;
        // duplicates are dropped, and the order follows the hash map, so it is unspecified.
        String sName = k.substring(sPrefix.length());
        int i = sName.indexOf('\\');
        if (i >= 0)
          sName = sName.substring(0, i);
        if (!list.contains(sName))
          list.add(sName);
      }
    }
    return list.toArray(new String[list.size()]);
  }

  public static void SendIniChangeMessage()
  {
    // no other programs to tell
  }

  /** Windows only knows read-only: the owner's write bit decides it */
  public static int chmod(String sFile, int nPerm) throws OiilNativeException
  {
    File f = new File(sFile);
    // Only the owner write bit 0200 counts: 0644 leaves the file writable and 0444 makes it
    // read-only; a missing file or a refused change throws.
    if (!f.exists() || !f.setWritable((nPerm & 0200) != 0))
      throw new OiilNativeException("chmod failed for " + sFile);
    return 0;
  }

  /** 8.3 names are not made here: the long name is kept */
  public static String getShortFileName(String sLongFile) throws OiilNativeException
  {
    if (sLongFile == null)
      throw new OiilNativeException("no file name");
    return sLongFile;
  }

  public static String getDllVersion(String sFile) throws OiilNativeException
  {
    // Always throws, so every version query ends in OiilNativeException.
    throw new OiilNativeException("No version resource reader for " + sFile);
  }

  public static String getFixedDllVersion(String sFile) throws OiilNativeException
  {
    throw new OiilNativeException("No version resource reader for " + sFile);
  }

  /** a file that can't be opened for writing counts as in use */
  public static boolean isFileInUse(String sFile) throws OiilNativeException
  {
    File f = new File(sFile);
    // A missing file is never in use; an existing one counts as in use when this process may not
    // write it.
    return f.exists() && !f.canWrite();
  }

  /** deleted when this program ends (Windows would do it at the next boot) */
  public static void registerFileToDelete(String sFile)
  {
    // deleteOnExit removes the file only when the JVM ends normally.
    new File(sFile).deleteOnExit();
  }
}
