/*
 * Finds the central inventory location. On Unix, and on Windows when -invPtrLoc is set, it reads
 * the pointer file chosen by getUnixPtrFileLoc and takes its inventory_loc entry. Otherwise, on
 * Windows, it reads inst_loc from the registry, in the 32 bit view when setWOW64(true) was called
 * first. A missing pointer file or an empty entry yields null rather than an error.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Reads the inventory pointer file (oraInst.loc). The file is a list of
 * name=value lines: inventory_loc names the central inventory and inst_group
 * the group that owns it. The setting oracle.installer.invPtrLoc (-invPtrLoc)
 * points it at another file of this machine.
 */
public class OiipgPropertyLoader
{
  public static final String INV_LOC_PROP = "inventory_loc";
  public static final String INST_GROUP_PROP = "inst_group";
  public static final String INV_PTR_PROP = "oracle.installer.invPtrLoc";
  public static final String INV_PTR_FILE = "oraInst.loc";

  /**
   * Shared by all callers; only the registry branch of getLocationFileLoc() reads it.
   */
  private static boolean s_bWOW64 = false;

  /**
   * Chooses the 32 bit view of the pointer location on 64 bit Windows.
   */
  public static void setWOW64(boolean bWOW64)
  {
    s_bWOW64 = bWOW64;
  }

  public static boolean isWOW64()
  {
    return s_bWOW64;
  }

  /**
   * The pointer file in use: the one named by -invPtrLoc, else the platform's
   * default place.
   */
  public static String getUnixPtrFileLoc()
  {
    String sLoc = System.getProperty(INV_PTR_PROP);
    // A blank setting counts as none.
    if (sLoc != null && sLoc.trim().length() > 0)
      return sLoc.trim();
    return getDefaultPtrFileLoc();
  }

  /**
   * The platform's default pointer file: /var/opt/oracle on Solaris and
   * HP-UX, /etc elsewhere.
   */
  public static String getDefaultPtrFileLoc()
  {
    String sOS = System.getProperty("os.name", "");
    // Decided from the os.name system property: names that start with SunOS or HP-UX choose
    // /var/opt/oracle/oraInst.loc, and every other system, Windows included, gets
    // /etc/oraInst.loc.
    if (sOS.startsWith("SunOS") || sOS.startsWith("HP-UX"))
      return "/var/opt/oracle/" + INV_PTR_FILE;
    return "/etc/" + INV_PTR_FILE;
  }

  /**
   * Properties of the pointer file in use.
   * @throws IOException when it can't be read
   */
  public static Properties getUnixProps() throws IOException
  {
    return loadProps(getUnixPtrFileLoc());
  }

  public static Properties loadProps(String sFile) throws IOException
  {
    Properties props = new Properties();
    InputStream in = new FileInputStream(sFile);
    try
    {
      props.load(in);
    }
    finally
    {
      // Closed even when load fails, so a malformed file does not leave the stream open.
      in.close();
    }
    return props;
  }

  /**
   * The central inventory named by the pointer file in use; null when there
   * is no pointer file (a clean machine).
   */
  public static String getLocationFileLoc() throws IOException
  {
    // Only an unset property leads to the registry; any set value goes to the pointer file path.
    if (!isUnix() && System.getProperty(INV_PTR_PROP) == null)
    {
      // On Windows the location is kept in the registry
      String sLoc = OiipgEnvironment.regGetValue("HKEY_LOCAL_MACHINE",
                                                 s_bWOW64 ? "SOFTWARE\\Wow6432Node\\Oracle" : "SOFTWARE\\Oracle",
                                                 "inst_loc");
      // The registry layer may answer with an empty string for a missing value, so both null and
      // empty mean there is no inventory.
      return (sLoc == null || sLoc.length() == 0) ? null : sLoc;
    }
    return getLocationFileLoc(getUnixPtrFileLoc());
  }

  /**
   * The central inventory named by the given pointer file; null when the file
   * does not exist or names none. A null file means the pointer file in use.
   */
  public static String getLocationFileLoc(String sPtrFile) throws IOException
  {
    // This cannot recurse without end: the no-argument form passes only the result of
    // getUnixPtrFileLoc, which is never null.
    if (sPtrFile == null)
      return getLocationFileLoc();
    // A missing file means a clean machine, not an error; an existing but unreadable file still
    // throws IOException.
    if (!new File(sPtrFile).exists())
      return null;
    String sLoc = loadProps(sPtrFile).getProperty(INV_LOC_PROP);
    if (sLoc == null || sLoc.trim().length() == 0)
      return null;
    return sLoc.trim();
  }

  private static boolean isUnix()
  {
    return OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, OiixPlatform.getCurrentPlatform());
  }
}
