/*
 * Turns patch locations into patch directories through NextGenPatchHelper, then calls the tool
 * class by reflection with the thread's context class loader switched to one that can load it.
 * Both apply and rollback save the loader first and put it back in finally, so the switch never
 * outlives the call. The single instance keeps no state between calls.
 */
package oracle.sysman.nextgen.patching;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import com.oracle.cie.common.JarClassLoader;
import com.oracle.cie.common.ReflectionHelper;
import com.oracle.cie.gdr.external.PatchReference;

/**
 * Applies patches to a home with the patch tool (oracle.opatch.OPatchSDK): from the context
 * class loader when it has the tool (NextGenPatchingImpl puts the home's tool there), else from
 * the home's OPatch directory, else from this program's class path.
 */
public class BinaryPatchingHelper
{
  private static final Logger _logger = Logger.getLogger(BinaryPatchingHelper.class.getName());
  private static final String OPATCHSDK_CLASSNAME = "oracle.opatch.OPatchSDK";
  private static final BinaryPatchingHelper s_oInstance = new BinaryPatchingHelper();

  public static BinaryPatchingHelper getInstance()
  {
    return s_oInstance;
  }

  public boolean applyBinaryPatching(String sLocation, String sOracleHome)
  {
    List<String> l = new ArrayList<String>();
    l.add(sLocation);
    return applyBinaryPatching(l, sOracleHome);
  }

  /** Applies the patches found at the locations; true when all went in. */
  public boolean applyBinaryPatching(List<String> locations, String sOracleHome)
  {
    List<String> dirs = new ArrayList<String>();
    // Each location may be a zip, one patch or a directory of patches; all are flattened into one
    // list in location order.
    for (String loc : locations)
      for (File f : NextGenPatchHelper.getInstance().getPatches(loc))
        dirs.add(f.getPath());
    // Nothing to apply counts as failure, and no tool is loaded.
    if (dirs.isEmpty())
    {
      _logger.warning("No patch found at " + locations);
      return false;
    }
    ClassLoader old = Thread.currentThread().getContextClassLoader();
    try
    {
      ClassLoader cl = toolLoader(old, sOracleHome);
      Thread.currentThread().setContextClassLoader(cl);
      // One apply call gets the home and every patch directory at once.
      Object r = ReflectionHelper.process(OPATCHSDK_CLASSNAME, null, "apply", new Class[] { String.class, String[].class },
                                          new Object[] { sOracleHome, dirs.toArray(new String[0]) });
      _logger.info("Applied " + dirs + " to " + sOracleHome + ": " + r);
      // Only a Boolean true result counts; null or any other value gives false.
      return Boolean.TRUE.equals(r);
    }
    catch (Exception e)
    {
      // Any exception, including one from building the loader, is logged and turned into false.
      _logger.severe("Patching " + sOracleHome + " failed: " + e);
      return false;
    }
    finally
    {
      Thread.currentThread().setContextClassLoader(old);
    }
  }

  /** Rolls back from the home the patches found at the location (by their ids); true when all came out. */
  public boolean rollbackBinaryPatching(String sLocation, String sOracleHome)
  {
    List<String> ids = new ArrayList<String>();
    // Ids come from each patch's patch.xml; a patch whose file cannot be read is left out.
    for (PatchReference r : NextGenPatchHelper.getInstance().getPatchRefs(sLocation))
      ids.add(r.getPatchID());
    if (ids.isEmpty())
    {
      _logger.warning("No patch found at " + sLocation);
      return false;
    }
    ClassLoader old = Thread.currentThread().getContextClassLoader();
    try
    {
      Thread.currentThread().setContextClassLoader(toolLoader(old, sOracleHome));
      // One call per id with a single argument string, e.g. id 123 and home /u01/h give "-id 123
      // -oh /u01/h". Results are not checked; an exception stops the loop, and ids handled before
      // it stay rolled back.
      for (String id : ids)
        ReflectionHelper.process(OPATCHSDK_CLASSNAME, null, "rollback", new Class[] { String.class },
                                 new Object[] { "-id " + id + " -oh " + sOracleHome });
      _logger.info("Rolled back " + ids + " from " + sOracleHome);
      return true;
    }
    catch (Exception e)
    {
      _logger.severe("Rolling back " + ids + " from " + sOracleHome + " failed: " + e);
      return false;
    }
    finally
    {
      Thread.currentThread().setContextClassLoader(old);
    }
  }

  private static ClassLoader toolLoader(ClassLoader current, String sOracleHome) throws Exception
  {
    try
    {
      // Loads without initializing, only to probe whether the current loader sees the class.
      Class.forName(OPATCHSDK_CLASSNAME, false, current);
      return current;
    }
    catch (ClassNotFoundException e)
    {
      File dir = new File(sOracleHome, "OPatch");
      // Both jars sit in the home's subdirectory named above, joined by the path separator, ':' on
      // Linux or ';' on Windows.
      String cp = new File(dir, "opatch.jar").getPath() + File.pathSeparator + new File(dir, "opatchsdk.jar").getPath();
      return new JarClassLoader(cp, true).load();
    }
  }
}
