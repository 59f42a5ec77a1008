/*
 * Keeps a process-wide, editable copy of the environment variables taken when the class loads, and
 * routes platform calls through one place: Unix calls go to OiipuUnixOps, Windows calls to
 * OiipwWin32NativeCalls. getEnv, setEnv and getEnvMap share that copy under the class lock, so a
 * map handed out earlier does not change when a variable is set later. The platform is read from
 * OiixPlatform on each call.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiip.osd.win32.OiipwWin32NativeCalls;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * The installer's view of the process environment. It starts as a copy of the
 * environment the installer was started with; setEnv changes it for the
 * commands the installer spawns later.
 */
public class OiipgEnvironment
{
  /**
   * Later changes to this process's real environment are not seen; only setEnv changes this copy.
   */
  private static final Map<String, String> s_env = new HashMap<String, String>(System.getenv());

  public static synchronized String getEnv(String sName)
  {
    if (sName == null)
      return null;
    return s_env.get(sName);
  }

  public static synchronized void setEnv(String sName, String sValue)
  {
    // A null or empty name is ignored silently, and a null value removes the variable instead of
    // storing null.
    if (sName == null || sName.length() == 0)
      return;
    if (sValue == null)
      s_env.remove(sName);
    else
      s_env.put(sName, sValue);
  }

  /** a read-only snapshot of the environment, for spawned commands */
  public static synchronized Map<String, String> getEnvMap()
  {
    // Copied first and then wrapped read-only: callers cannot change it, and later setEnv calls do
    // not reach it.
    return Collections.unmodifiableMap(new HashMap<String, String>(s_env));
  }

  public static String getCurrentWorkingDir() throws OiilNativeException
  {
    if (isUnix())
      return OiipuUnixOps.getCurrentWorkingDir();
    // Off Unix, the user.dir system property is read instead.
    return new File(System.getProperty("user.dir")).getAbsolutePath();
  }

  public static int changeDir(String sDir) throws OiilNativeException
  {
    if (isUnix())
      return OiipuUnixOps.changeDir(sDir);
    // no process directory change is possible from Java elsewhere
    return new File(sDir).isDirectory() ? 0 : -1;
  }

  /** value of a registry entry on Windows; null elsewhere or when missing */
  public static String regGetValue(String sKey, String sSubKey, String sValue)
  {
    if (isUnix())
      return null;
    // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch when the
    // native library is absent. An empty string that the native call returns for a missing value
    // passes through unchanged, so callers check for both null and empty.
    try
    {
      return OiipwWin32NativeCalls.RegGetValue(sKey, sSubKey, sValue);
    }
    catch (Exception e)
    {
      return null;
    }
    catch (UnsatisfiedLinkError e)
    {
      return null;
    }
  }

  /** tells Windows programs that the environment settings changed; nothing to do elsewhere */
  public static void SendIniChangeMessage()
  {
    if (!isUnix())
    {
      try
      {
        OiipwWin32NativeCalls.SendIniChangeMessage();
      }
      catch (UnsatisfiedLinkError e)
      {
        // no native layer
      }
    }
  }

  public static String[] getUnixGroups()
  {
    // These Unix calls are passed straight through with no platform check, unlike the methods
    // above.
    return OiipuUnixOps.getUnixGroups();
  }

  public static String ssgetCurrentGroupOfUserux(String sUser)
  {
    return OiipuUnixOps.ssgetCurrentGroupOfUserux(sUser);
  }

  public static int ssgetUidux()
  {
    return OiipuUnixOps.ssgetUidux();
  }

  public static String ssgetUidNameux()
  {
    return OiipuUnixOps.ssgetUidNameux();
  }

  public static String ssgetCurrentActiveUserGroupux(String sUser)
  {
    return OiipuUnixOps.ssgetCurrentActiveUserGroupux(sUser);
  }

  private static boolean isUnix()
  {
    return OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, OiixPlatform.getCurrentPlatform());
  }
}
