/*
 * Prepares the installer on this machine. Static helpers cover the native library, the scratch
 * directory and the reading and writing of the inventory pointer file. The instance methods decide
 * whether the machine already has a central inventory, propose a location for one and register it.
 * updateInventoryLoc creates the inventory, sets its group and mode on Unix, and writes the
 * pointer file through modifyOraInstLoc. When that write fails on Unix, it leaves a local pointer
 * copy and orainstRoot.sh in the inventory; getRootScriptLoc later finds that script, and
 * OiipgActionsPhase lists it until the pointer file exists.
 */
package oracle.sysman.oii.oiip.oiipg;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiip.osd.unix.OiipuUnixOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixResourceBundle;

/**
 * Sets up the installer on this machine: the native library, the scratch
 * location and the inventory pointer file that names the central inventory.
 */
public class OiipgBootstrap
{
  private static final Logger _logger = Logger.getLogger(OiipgBootstrap.class.getName());

  /** base name of the installer's native library */
  public static final String NATIVE_LIB_NAME = "oraInstaller";
  /** script that the root user runs to create the central pointer file */
  public static final String ROOT_SCRIPT = "orainstRoot.sh";
  public static final String DEFAULT_INV_DIR = "oraInventory";

  public static String getSharedLibraryName()
  {
    return NATIVE_LIB_NAME;
  }

  /** file name of the native library on this platform, e.g. libX.so */
  public static String getNativeLibraryFileName()
  {
    // System.mapLibraryName adds the platform's prefix and suffix, e.g. "oraInstaller.dll" on
    // Windows.
    return System.mapLibraryName(getSharedLibraryName());
  }

  /** extension of native libraries on this platform, with its dot */
  public static String getNativeLibraryExt()
  {
    // A one-letter name shows the platform's pattern, e.g. "libx.so" gives ".so"; a name with no
    // dot gives "".
    String sName = System.mapLibraryName("x");
    int i = sName.lastIndexOf('.');
    return (i < 0) ? "" : sName.substring(i);
  }

  /**
   * Loads the native library.
   * @throws UnsatisfiedLinkError when it is not to be had
   */
  public static void loadNativeLib()
  {
    // Unix loading is left to OiipuUnixOps; elsewhere the name is resolved on java.library.path.
    if (isUnix())
      OiipuUnixOps.loadNativeLib();
    else
      System.loadLibrary(getSharedLibraryName());
  }

  /** HP-UX loads shared libraries only when they are executable */
  public static boolean isNatLibExecNeeded()
  {
    // A missing os.name counts as "", so the answer is false.
    return System.getProperty("os.name", "").startsWith("HP-UX");
  }

  public static void setUnixPermissions(String sFile, int nPerms)
  {
    try
    {
      // Failures are only logged at fine level, so callers cannot tell whether the mode changed;
      // nPerms is given in octal, e.g. 0644.
      OiipuUnixOps.chmod(sFile, nPerms);
    }
    catch (Exception e)
    {
      _logger.fine("chmod failed on " + sFile + ": " + e.getMessage());
    }
  }

  /**
   * Makes sDir the scratch location (oracle.installer.scratchPath) and creates it.
   */
  public static void initScratchLoc(String sDir)
  {
    if (sDir == null)
      return;
    File f = new File(sDir);
    // The mkdirs result is not checked; the property is set even when creation failed.
    if (!f.exists())
      f.mkdirs();
    System.setProperty("oracle.installer.scratchPath", f.getAbsolutePath());
  }

  /** the active group of the current user; null when unknown */
  public static String getCurrentGroupName()
  {
    String sGroup = OiipgEnvironment.ssgetCurrentActiveUserGroupux(System.getProperty("user.name"));
    // An empty answer or the text "ErrorException" both mean the group is unknown.
    if (sGroup == null || sGroup.length() == 0 || sGroup.equals("ErrorException"))
      return null;
    return sGroup;
  }

  /**
   * True when the pointer file exists and already names sInvLoc and sGroup.
   */
  public static boolean checkInvPtrFile(String sInvLoc, String sGroup, String sPtrFile)
  {
    if (sPtrFile == null || !new File(sPtrFile).isFile())
      return false;
    try
    {
      Properties props = OiipgPropertyLoader.loadProps(sPtrFile);
      String sLoc = props.getProperty(OiipgPropertyLoader.INV_LOC_PROP);
      String sGrp = props.getProperty(OiipgPropertyLoader.INST_GROUP_PROP);
      // same() trims and treats null as "", so a file with no group line matches a null or empty
      // sGroup.
      return same(sLoc, sInvLoc) && same(sGrp, sGroup);
    }
    catch (IOException e)
    {
      return false;
    }
  }

  private static boolean same(String s1, String s2)
  {
    s1 = (s1 == null) ? "" : s1.trim();
    s2 = (s2 == null) ? "" : s2.trim();
    return s1.equals(s2);
  }

  /**
   * Writes the pointer file sPtrFile naming the inventory sInvLoc and the group
   * sGroup (left out when null).
   */
  public static void modifyOraInstLoc(String sInvLoc, String sPtrFile, String sGroup)
    throws IOException
  {
    File f = new File(sPtrFile);
    File parent = f.getAbsoluteFile().getParentFile();
    if (parent != null && !parent.exists())
      parent.mkdirs();
    // FileWriter replaces any earlier content; the finally block closes it even when a write
    // fails.
    Writer w = new FileWriter(f);
    try
    {
      w.write(OiipgPropertyLoader.INV_LOC_PROP + "=" + sInvLoc + "\n");
      // The group line is left out for null or "", which checkInvPtrFile reads back as a match for
      // no group.
      if (sGroup != null && sGroup.length() > 0)
        w.write(OiipgPropertyLoader.INST_GROUP_PROP + "=" + sGroup + "\n");
    }
    finally
    {
      w.close();
    }
    // 0644 lets the owner write and everyone read the pointer file.
    if (isUnix())
      setUnixPermissions(f.getPath(), 0644);
  }

  /** the root script of the inventory, when one was written */
  public static String getRootScriptLoc(String sInvLoc)
  {
    if (sInvLoc == null)
      return null;
    File f = new File(sInvLoc, ROOT_SCRIPT);
    return f.exists() ? f.getAbsolutePath() : null;
  }

  /**
   * A machine is clean when no pointer file names a central inventory yet.
   */
  public boolean isCleanMachine()
  {
    try
    {
      String sLoc = OiipgPropertyLoader.getLocationFileLoc();
      // A pointer file that cannot be read counts as a clean machine.
      return (sLoc == null || sLoc.length() == 0);
    }
    catch (IOException e)
    {
      return true;
    }
  }

  /**
   * The inventory location offered on a clean machine: beside ORACLE_BASE
   * when it is set, else in the user's home.
   */
  public String getDefaultLocationFileLoc()
  {
    String sBase = OiipgEnvironment.getEnv("ORACLE_BASE");
    if (sBase != null && sBase.trim().length() > 0)
    {
      // The inventory goes beside ORACLE_BASE, e.g. /u01/app/oracle gives /u01/app/oraInventory.
      File parent = new File(sBase.trim()).getAbsoluteFile().getParentFile();
      if (parent != null)
        return new File(parent, DEFAULT_INV_DIR).getPath();
    }
    return new File(System.getProperty("user.home"), DEFAULT_INV_DIR).getPath();
  }

  /**
   * Registers sInvLoc as the central inventory: creates the directory and
   * writes the pointer file. When the pointer file can't be written by this
   * user, its content and a root script that puts it in place are written
   * into the inventory, and the interface manager is told that a root script
   * is to be run.
   */
  public void updateInventoryLoc(OiicSessionInterfaceManager sim, String sInvLoc, String sGroup)
    throws IOException
  {
    if (sInvLoc == null || sInvLoc.trim().length() == 0)
      throw new IOException("S_INV_SETUP_ERR");
    File inv = new File(sInvLoc);
    // mkdirs is tried only when the directory is missing, and its failure stops registration.
    if (!inv.exists() && !inv.mkdirs())
      throw new IOException("S_INV_LOC_RECOV_ERR");

    boolean bUnix = isUnix();
    // chgrp runs before chmod 0770, which gives the owner and that group full access and others
    // none.
    if (bUnix && sGroup != null && sGroup.length() > 0)
    {
      OiipuUnixOps.chgrp(inv.getPath(), sGroup);
      setUnixPermissions(inv.getPath(), 0770);
    }
    // Off Unix a pointer file is written only when the INV_PTR_PROP system property is set.
    if (!bUnix && System.getProperty(OiipgPropertyLoader.INV_PTR_PROP) == null)
    {
      // Windows keeps the location in the registry; nothing to write here
      return;
    }

    String sPtrFile = OiipgPropertyLoader.getUnixPtrFileLoc();
    try
    {
      modifyOraInstLoc(sInvLoc, sPtrFile, sGroup);
      _logger.info("Inventory pointer file " + sPtrFile + " names " + sInvLoc);
      return;
    }
    catch (IOException e)
    {
      _logger.info("Can't write " + sPtrFile + ": " + e.getMessage());
      // Off Unix the write error propagates; only Unix falls through to the root-script route.
      if (!bUnix)
        throw e;
    }

    // leave the pointer file and a root script to install it in the inventory
    String sLocal = OiixPathOps.concatPath(inv.getPath(), OiipgPropertyLoader.INV_PTR_FILE);
    // This copy sits inside the inventory, where this user can write, under the pointer file's
    // name.
    modifyOraInstLoc(sInvLoc, sLocal, sGroup);
    File script = new File(inv, ROOT_SCRIPT);
    Writer w = new FileWriter(script);
    try
    {
      w.write("#!/bin/sh\n");
      // The script creates the pointer file's directory, copies the local copy over it, makes it
      // world readable, opens the inventory to its group, and sets that group when one is known.
      w.write("mkdir -p \"" + new File(sPtrFile).getParent() + "\"\n");
      w.write("cp \"" + sLocal + "\" \"" + sPtrFile + "\"\n");
      w.write("chmod 644 \"" + sPtrFile + "\"\n");
      w.write("chmod -R g+rw,o-w \"" + inv.getAbsolutePath() + "\"\n");
      if (sGroup != null && sGroup.length() > 0)
        w.write("chgrp -R " + sGroup + " \"" + inv.getAbsolutePath() + "\"\n");
    }
    finally
    {
      w.close();
    }
    // 0770 lets the owner and the group run the script.
    setUnixPermissions(script.getPath(), 0770);
    if (sim != null)
    {
      // The interface manager is first told that root operations are due, then shown the script
      // path.
      sim.performInvSetupRootOperations(null);
      sim.showMessage(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                                                   "S_BS_EXEC_ROOTSH_ATTACHHOME",
                                                   new String[] {script.getAbsolutePath()}));
    }
  }

  private static boolean isUnix()
  {
    // Unix means the current platform belongs to OiixPlatform.UNIX_GROUP.
    return OiixPlatform.isPlatInGroup(OiixPlatform.UNIX_GROUP, OiixPlatform.getCurrentPlatform());
  }
}
