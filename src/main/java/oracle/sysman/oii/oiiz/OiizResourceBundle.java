/*
 * Keeps the stage tools' message texts in a key/value table, builds them into a map on first use,
 * and formats them with MessageFormat. A lookup never fails on an unknown key: the key text itself
 * is returned, and it is used as the pattern when arguments are given.
 */
package oracle.sysman.oii.oiiz;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the stage verification and CD staging tools.
 */
public class OiizResourceBundle
{
  /**
   * The patterns follow MessageFormat rules: {n} marks argument n, and a single quote starts
   * quoted text, so a literal apostrophe must be written twice. If a key appears twice, the later
   * row wins.
   */
  private static final Object[][] S_CONTENTS = {
    {"S_RSP_VERSION_2.2.1", "2.2.1"},
    {"S_VERIFYING_EXISTING_DISKS", "Verifying the existing disks of the stage..."},
    {"S_MISSING_DISK_FIRST", "{0}"},
    {"S_MISSING_DISK_NEXT", "{0}, {1}"},
    {"S_MISSING_DISK_ERROR", "The following disks of the stage are missing: {0}"},
    {"S_NO_BOOTSTRAP_COMPONENTS", "No bootstrap components were specified."},
    {"S_FIRST_CD_SIZE_SMALL_ERROR", "The first disk is too small: it needs at least {0} MB for the installer and the bootstrap components."},
    {"S_CD_SIZE_SMALL_ERROR", "The disk size is too small for the component {0}, which needs {1} bytes."},
    {"S_ERROR_CREATEDIR", "Unable to create the directory {0}."},
    {"S_ERROR_MOVEDIR", "Unable to move {0} to {1}."},
    {"S_INCONSISTENT_DISKS_AND_COMPS", "Inconsistent staging: {0} disks with {1} moved components."},
    {"S_NO_PARENT", "The {0} directory has no parent directory."},
    {"S_MOVE_PROG_MSG1", "Moving {0} from disk {1} to disk {2}"},
    {"S_UNKNOWN_PRODUCTS_XML", "The location of the stage inventory (products.xml) is not known."},
  };

  private static Map<String, String> s_messages = null;

  private static synchronized Map<String, String> messages()
  {
    // Built once under the class lock, so concurrent first callers all see one complete map.
    if (s_messages == null)
    {
      s_messages = new HashMap<String, String>();
      for (int i = 0; i < S_CONTENTS.length; i++)
        s_messages.put((String)S_CONTENTS[i][0], (String)S_CONTENTS[i][1]);
    }
    return s_messages;
  }

  /**
   * The message for the key; the key itself when there is none.
   */
  public static String getString(String sKey)
  {
    String s = messages().get(sKey);
    return (s == null) ? sKey : s;
  }

  public static String getString(String sKey, Object[] args)
  {
    // Numbers are formatted for the default locale, so 1234567 bytes in S_CD_SIZE_SMALL_ERROR may
    // read 1,234,567. Example: S_MISSING_DISK_NEXT with the arguments 2 and 3 gives "2, 3";
    // feeding that back in as {0} extends the list.
    return MessageFormat.format(getString(sKey), args);
  }

  public static String getString(String sKey, String sArg)
  {
    return getString(sKey, new Object[] {sArg});
  }
}
