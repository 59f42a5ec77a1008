/*
 * Static facade that forwards registry, environment variable, working directory and Unix user and
 * group queries to OiipgEnvironment. The working-directory calls catch OiilNativeException, print
 * its stack trace and return a fallback value, and the Unix group list is cached after the first
 * non-null lookup.
 */
package oracle.sysman.oii.oiix;

import oracle.sysman.oii.oiil.OiilNativeException;
import oracle.sysman.oii.oiip.oiipg.OiipgEnvironment;

/**
 * Description:
 *   Access to environment, registry, working directory and user/group
 *   information of the platform.
 **/

public class OiixEnvironmentOps
{

  /**
   * Cache for getUnixGroups; stays null until a lookup returns a non-null array.
   */
  private static String[] s_sUnixGroups = null;

  public static String regGetValue(
    String sKey,
    String sSubKey,
    String Value)
  {
    return OiipgEnvironment.regGetValue(sKey, sSubKey, Value);
  }


  public static String getEnv(
    String varName)
  {
    return OiipgEnvironment.getEnv(varName);
  }


  public static void setEnv(
    String varName,
    String value)
  {
    OiipgEnvironment.setEnv(varName, value);
  }


  public static void SendIniChangeMessage()
  {
    OiipgEnvironment.SendIniChangeMessage();
  }


  public static String getCurrentWorkingDir()
  {
    try {
      return OiipgEnvironment.getCurrentWorkingDir();
    }
    catch(OiilNativeException ne) {
      ne.printStackTrace();
    }

    // Null is returned only after a native failure.
    return null;
  }


  public static int changeDir(
    String dirName)
  {
    try {
      return OiipgEnvironment.changeDir(dirName);
    }
    catch(OiilNativeException ne) {
      ne.printStackTrace();
    }
    // A native failure yields 0 after the stack trace is printed.
    return 0;


  }


  public static String[] getUnixGroups()
  {
    if(s_sUnixGroups == null)
    {
        // A null result is not cached, so the next call queries again.
        s_sUnixGroups = OiipgEnvironment.getUnixGroups();
    }
    // Each caller gets its own clone, so changes to it never reach the cache.
    return s_sUnixGroups != null ? s_sUnixGroups.clone():null;
  }


  public static String ssgetCurrentGroupOfUserux(
    String user)
  {
    return OiipgEnvironment.ssgetCurrentGroupOfUserux(user);
  }


  public static int ssgetUidux()
  {
    return OiipgEnvironment.ssgetUidux();
  }


  public static String ssgetUidNameux()
  {
    return OiipgEnvironment.ssgetUidNameux();
  }


  public static String ssgetCurrentActiveUserGroupux(
    String user)
  {
    return OiipgEnvironment.ssgetCurrentActiveUserGroupux(user);
  }

}
