/*
 * Changes a stage after staging, working on the stage inventory held by an OiiiStageAreaControl
 * that the constructor opens and dispose releases. Instance methods edit that inventory in memory.
 * Most of them write it back through updateStageInventory, but copyLibrary leaves the write to its
 * caller. Each static operation opens its own instance and disposes it in a finally block, so one
 * call holds the stage only while it runs. Disk work goes to OiizCDStager: verifyExistingDisks,
 * calculateOrdering and allotSpace decide placement, and rearrangeComps moves the files before the
 * inventory is written. Progress goes through callBack, which logs each message and forwards it to
 * the optional OiizCallback.
 */
package oracle.sysman.oii.oiiz;

import com.oracle.cie.gdr.packaging.Packager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiConfigAggregateXMLWriter;
import oracle.sysman.oii.oiii.OiiiLibInvEntry;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiii.OiiiTargetAreaControl;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;
import oracle.sysman.oii.oiix.OiixPathOps;

import org.xml.sax.SAXException;

/**
 * Post-staging operations on a stage: deleting and ordering components, updating libraries,
 * sizes and configuration aggregates, merging a multi-disk stage, making a template stage,
 * splitting the stage over CDs, writing response file templates. An instance opens the stage
 * inventory under the stage's writer lock until dispose.
 */
public class OiizStageVerifier
{
  private static final Logger _logger = Logger.getLogger(OiizStageVerifier.class.getName());

  /**
   * Bytes per megabyte. CD sizes arrive in MB and are multiplied by this, so 650 MB becomes
   * 681,574,400 bytes.
   */
  private static final long MB = 1024L * 1024L;

  /** Name of the CD label file written into the stage directory. */
  public static final String CDLABEL_FILENAME = "cdlabel.properties";
  /** Name of the fast copy description of a stage. */
  public static final String FASTCOPY_XML_FILENAME = "fastcopy.xml";
  /** Name of the configuration master aggregate, in the stage's config directory. */
  public static final String CONFIG_MASTER_FILENAME = "master.xml";

  /**
   * Shared by all instances and read only in the constructor, so they must be set before a stage
   * is opened. A failed check only logs a warning.
   */
  private static boolean s_bBugListXMLCheck = false;
  private static boolean s_bSHPropXMLCheck = false;

  private String m_sLocation;             // the stage inventory file
  /**
   * Holds the opened inventory. After dispose it is null: getStageInv then returns null, and every
   * other method that uses it fails.
   */
  private OiiiStageAreaControl m_areaCtrl;

  /**
   * Opens the stage (its directory or products.xml) and its inventory.
   */
  public OiizStageVerifier(String sLocation) throws IOException
  {
    // A stage directory is mapped to its inventory file before the existence check, so either form
    // may be passed.
    m_sLocation = getProdJarLocation(sLocation);
    // Checked before opening, so a missing inventory fails with an IOException that names the path
    // rather than an error from the area control.
    if (!new File(OiixPathOps.getNativeForm(m_sLocation)).isFile())
      throw new IOException("No stage inventory at " + m_sLocation);
    try
    {
      m_areaCtrl = new OiiiStageAreaControl(m_sLocation);
    }
    catch (OiitTargetLockNotAvailableException e)
    {
      // A lock that cannot be had is reported as a plain IOException that carries only the
      // message.
      throw new IOException(e.getMessage());
    }
    String sStage = getStageDir();
    if (s_bBugListXMLCheck && !new File(sStage, "buglist.xml").exists())
      _logger.warning("The stage " + sStage + " has no patch set bug list (buglist.xml)");
    if (s_bSHPropXMLCheck && !new File(sStage, OiiiTargetAreaControl.SHINFO_XML_FILENAME).exists())
      _logger.warning("The stage " + sStage + " has no ship home properties (" +
                      OiiiTargetAreaControl.SHINFO_XML_FILENAME + ")");
  }

  /**
   * The location of the stage inventory file for a stage directory (or the file itself).
   */
  public static String getProdJarLocation(String sPath)
  {
    // Any existing file is returned as given, not only an inventory file. Anything else is treated
    // as a directory, and the inventory file name is appended to its stage location.
    String s = OiixPathOps.getStandardForm(sPath);
    File f = new File(OiixPathOps.getNativeForm(s));
    if (f.isFile())
      return s;
    return OiiiTargetAreaControl.genStageLocation(s) + OiiiTargetAreaControl.PRODUCTS_XML_FILENAME;
  }

  public static void setBugListXMLCheck(boolean bCheck)
  {
    s_bBugListXMLCheck = bCheck;
  }

  public static void setSHPropXMLCheck(boolean bCheck)
  {
    s_bSHPropXMLCheck = bCheck;
  }

  /**
   * The stage inventory file.
   */
  public String getLocation()
  {
    return m_sLocation;
  }

  private String getStageDir()
  {
    // All stage-relative entry locations below are resolved against this directory.
    return OiixPathOps.getNativeForm(OiixPathOps.getParentDir(m_sLocation));
  }

  public OiiiStageInventory getStageInv()
  {
    return (m_areaCtrl == null) ? null : m_areaCtrl.getStageInventory();
  }

  /**
   * Writes the stage inventory back.
   */
  public void updateStageInventory() throws IOException
  {
    try
    {
      // Both checked exceptions of the write become an IOException with only their message, so
      // callers deal with one type.
      m_areaCtrl.updateInventory();
    }
    catch (oracle.sysman.oii.oiif.oiifb.OiifbCancelException e)
    {
      throw new IOException(e.getMessage());
    }
    catch (oracle.sysman.oii.oiix.OiixJarModifyException e)
    {
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Releases the stage.
   */
  public void dispose()
  {
    // A second call finds null and does nothing.
    if (m_areaCtrl != null)
    {
      m_areaCtrl.dispose();
      m_areaCtrl = null;
    }
  }

  private static void callBack(OiizCallback cb, String sMsg)
  {
    // Logged at info level even when no callback is given.
    _logger.info(sMsg);
    if (cb != null)
      cb.appendToMessage(sMsg);
  }

  private static void deleteRecursive(File f)
  {
    // listFiles gives null for a plain file or an unreadable directory, which ends the recursion.
    // Contents are removed before their directory, since a non-empty directory cannot be deleted.
    File[] files = f.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      deleteRecursive(files[i]);
    f.delete();
  }

  // ------------------------------------------------------------
  // components
  // ------------------------------------------------------------

  /**
   * Removes the components (their stage entries and staged files) from the stage.
   */
  public void deleteComponents(Vector vCompIDs, OiizCallback cb) throws IOException
  {
    OiiiStageInventory inv = getStageInv();
    String sStage = getStageDir();
    // A null list deletes nothing, but the inventory is still written at the end.
    for (int i = 0; vCompIDs != null && i < vCompIDs.size(); i++)
    {
      OiiiCompInstallID cid = (OiiiCompInstallID)vCompIDs.elementAt(i);
      Vector vEntries = inv.getCompInvEntries(cid, false);
      if (vEntries.size() == 0)
      {
        // An unknown ID is reported and skipped, not treated as an error.
        callBack(cb, "The component " + cid + " is not in the stage");
        continue;
      }
      for (int j = 0; j < vEntries.size(); j++)
      {
        OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)vEntries.elementAt(j);
        // The entry's location is removed whole. Data files for disks 2 up to the entry's disk
        // number sit at separate places given by genDataFilesLocation: disk number 3 visits disks
        // 2 and 3, and disk number 1 skips the loop.
        if (scie.getLocation() != null)
          deleteRecursive(new File(sStage, OiixPathOps.getNativeForm(scie.getLocation())));
        for (int nDisk = 2; nDisk <= scie.getDiskNumber(); nDisk++)
          deleteRecursive(new File(sStage, OiixPathOps.getNativeForm(
            OiiiTargetAreaControl.genDataFilesLocation(scie.getLocation(), nDisk))));
        // An entry leaves the inventory only after its files are gone. The inventory is written
        // once, after all IDs.
        inv.removeStageCompInvEntry(scie);
        callBack(cb, "Deleted " + scie.getFullDisplayName(false));
      }
    }
    updateStageInventory();
  }

  /**
   * The IDs of the top level components, in the stage's order.
   */
  public Vector getToplevelComps()
  {
    return getStageInv().getTopLevelComps(0);
  }

  /**
   * Puts the given top level components first, in the given order, ahead of the other entries.
   */
  public void modifyToplevelCompsOrder(Vector vCompIDs) throws IOException
  {
    OiiiStageInventory inv = getStageInv();
    // This vector is cleared and refilled in place rather than replaced, so the new order lands in
    // the vector the inventory returned.
    Vector vAll = inv.getAllCompsVect(0);
    Vector vOrdered = new Vector();
    for (int i = 0; vCompIDs != null && i < vCompIDs.size(); i++)
    {
      OiiiCompInstallID cid = (OiiiCompInstallID)vCompIDs.elementAt(i);
      for (int j = 0; j < vAll.size(); j++)
      {
        OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)vAll.elementAt(j);
        // Every top-level entry that matches the ID is taken. contains keeps an ID listed twice
        // from adding its entries twice, and IDs not in the stage are ignored. Example: IDs [B, A]
        // with entries [A, X, B, Y] give [B, A, X, Y].
        if (scie.isTopLevel() && scie.getCompInstallID().equals(cid, false) && !vOrdered.contains(scie))
          vOrdered.addElement(scie);
      }
    }
    // The remaining entries keep their former relative order.
    for (int j = 0; j < vAll.size(); j++)
    {
      if (!vOrdered.contains(vAll.elementAt(j)))
        vOrdered.addElement(vAll.elementAt(j));
    }
    vAll.removeAllElements();
    vAll.addAll(vOrdered);
    inv.setCompsOrdered(true);
    updateStageInventory();
  }

  /**
   * Copies a library jar into the stage and records it in the stage inventory.
   */
  public void copyLibrary(String sSourceJar, OiiiLibraryID lid, int nLibType) throws IOException
  {
    if (sSourceJar == null || !new File(sSourceJar).isFile())
      throw new IOException("Library jar not found: " + sSourceJar);
    // The path joined from genLibLocation and the jar name is resolved through genLibLoc for the
    // copy, and the inventory entry stores that joined path unchanged.
    String sLibDir = m_areaCtrl.genLibLocation(lid, nLibType);
    String sName = new File(sSourceJar).getName();
    File dest = new File(OiixPathOps.getNativeForm(m_areaCtrl.genLibLoc(OiixPathOps.concatPath(sLibDir, sName))));
    // Missing library directories are created, and REPLACE_EXISTING overwrites a jar of the same
    // name.
    dest.getParentFile().mkdirs();
    Files.copy(new File(sSourceJar).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    // The inventory changes only in memory; call updateStageInventory to keep the entry.
    getStageInv().addLibInvEntry(new OiiiLibInvEntry(lid, OiixPathOps.concatPath(sLibDir, sName)), nLibType);
  }

  // ------------------------------------------------------------
  // configuration master aggregate
  // ------------------------------------------------------------

  private String getConfigMasterLoc()
  {
    return new File(new File(getStageDir(), "config"), CONFIG_MASTER_FILENAME).getPath();
  }

  /**
   * Works on the stage of the verifier argument, not on this instance's stage. bNew chooses a new
   * file over an update of the existing one.
   */
  private void writeConfigMaster(OiizStageVerifier verifier, Vector vCompIDs, OiizCallback cb,
                                 boolean bNew, String sUserProps) throws IOException
  {
    String sLoc = verifier.getConfigMasterLoc();
    try
    {
      OiiiConfigAggregateXMLWriter writer = new OiiiConfigAggregateXMLWriter(sLoc, "master", true, bNew);
      for (int i = 0; vCompIDs != null && i < vCompIDs.size(); i++)
      {
        OiiiCompInstallID cid = (OiiiCompInstallID)vCompIDs.elementAt(i);
        // The plugin file name is the name plus the version with dots turned into underscores:
        // comp at 1.2.0 gives comp.1_2_0.xml.
        String sAggregate = cid.getName() + "." + cid.getVersion().getVerString().replace('.', '_') + ".xml";
        writer.addPlugin(cid.getName(), sAggregate);
        callBack(cb, "Added " + cid + " to the configuration master aggregate");
      }
      if (sUserProps != null)
      {
        // Only the property names are used, each added as a string-typed variable; the values are
        // ignored. A missing file throws before any XML is written.
        Properties props = new Properties();
        InputStream in = new FileInputStream(sUserProps);
        try
        {
          props.load(in);
        }
        finally
        {
          in.close();
        }
        // The string parameter model is registered before the variables that name it.
        writer.addParameterModelsForBasicTypes("StringType", "xsd:string");
        for (Enumeration en = props.propertyNames(); en.hasMoreElements();)
          writer.addVariable((String)en.nextElement(), false, "StringType");
      }
      if (bNew)
        writer.generateXML();
      else
        writer.updateXML();
    }
    catch (SAXException e)
    {
      // SAX failures come out as an IOException with only their message.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Writes a new configuration master aggregate listing the top level components.
   */
  public void generateConfigMaster(OiizStageVerifier verifier, Vector vCompIDs, OiizCallback cb)
    throws IOException
  {
    writeConfigMaster(verifier, vCompIDs, cb, true, null);
  }

  /**
   * As generateConfigMaster, adding the properties of the user file as parameters.
   */
  public void generateAndUpdateConfigMaster(OiizStageVerifier verifier, Vector vCompIDs, OiizCallback cb,
                                            String sUserConfigPropFile) throws IOException
  {
    writeConfigMaster(verifier, vCompIDs, cb, true, sUserConfigPropFile);
  }

  /**
   * Adds the top level components to the existing configuration master aggregate.
   */
  public void updateConfigMaster(OiizStageVerifier verifier, Vector vCompIDs, OiizCallback cb)
    throws IOException
  {
    writeConfigMaster(verifier, vCompIDs, cb, false, null);
  }

  // ------------------------------------------------------------
  // whole stage operations
  // ------------------------------------------------------------

  /**
   * Removes the fast copy description of a stage.
   */
  public static void removeFastCopyMetaData(String sStageLoc)
  {
    // Resolves the path the way the constructor does, but opens no inventory and takes no lock. A
    // missing file means nothing to do, and a failed delete only logs a warning.
    String sDir = OiixPathOps.getParentDir(getProdJarLocation(sStageLoc));
    File f = new File(OiixPathOps.getNativeForm(sDir), FASTCOPY_XML_FILENAME);
    if (f.exists() && !f.delete())
      _logger.warning("Could not delete " + f);
  }

  /**
   * Moves the data files of all disks back to the first disk.
   */
  public static void mergeStage(String sLocation, OiizCallback cb) throws IOException
  {
    OiizStageVerifier v = new OiizStageVerifier(sLocation);
    try
    {
      OiizCDStager cd = new OiizCDStager(v, cb);
      Vector vChanged = new Vector();
      // Tracks the highest disk seen, so rearrangeComps knows how far the stage reaches. It stays
      // 1, with vChanged empty, when everything is already on disk 1.
      int nMaxDisk = 1;
      Enumeration en = v.getStageInv().getAllComps(0);
      while (en.hasMoreElements())
      {
        OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)en.nextElement();
        int nDisk = scie.getDiskNumber();
        if (nDisk > 1)
        {
          nMaxDisk = Math.max(nMaxDisk, nDisk);
          // Each moved entry records its old disk, new disk 1 and its data size, taken before its
          // disk number is reset. Entries on disks 1, 3 and 2 give two records and nMaxDisk 3.
          vChanged.addElement(new OiizCDCompInfo(scie, nDisk, 1, cd.getCompDataFileSizes(scie)));
          scie.setDiskNumber(1);
        }
      }
      // Files move only after every entry is updated, and the inventory is written only after the
      // move. If the move throws, the new disk numbers are never written.
      cd.rearrangeComps(vChanged, nMaxDisk);
      v.updateStageInventory();
      callBack(cb, "Merged the stage " + v.getLocation() + " into one disk");
    }
    finally
    {
      v.dispose();
    }
  }

  /**
   * Makes a template stage: the component definitions stay, the data files are removed.
   */
  public static void makeTemplateStage(String sLocation, OiizCallback cb) throws IOException
  {
    OiizStageVerifier v = new OiizStageVerifier(sLocation);
    try
    {
      String sStage = v.getStageDir();
      Enumeration en = v.getStageInv().getAllComps(0);
      while (en.hasMoreElements())
      {
        OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)en.nextElement();
        // Unlike deleteComponents, disk 1 also goes through genDataFilesLocation and the location
        // itself is kept. Only the data files go; the entry stays in the inventory.
        for (int nDisk = 1; nDisk <= scie.getDiskNumber(); nDisk++)
          deleteRecursive(new File(sStage, OiixPathOps.getNativeForm(
            OiiiTargetAreaControl.genDataFilesLocation(scie.getLocation(), nDisk))));
        // With the data gone, every entry is put back on disk 1.
        scie.setDiskNumber(1);
        callBack(cb, "Removed the data files of " + scie.getFullDisplayName(false));
      }
      v.updateStageInventory();
    }
    finally
    {
      v.dispose();
    }
  }

  /**
   * Computes the size of each component's data files and writes them to sizes.properties in the
   * stage directory.
   */
  public static void updateProductSizes(String sLocation, OiizCallback cb, int nFastCopyOption)
    throws IOException
  {
    OiizStageVerifier v = new OiizStageVerifier(sLocation);
    try
    {
      OiizCDStager cd = new OiizCDStager(v, cb);
      Properties sizes = new Properties();
      long lTotal = 0;
      Enumeration en = v.getStageInv().getAllComps(0);
      while (en.hasMoreElements())
      {
        OiiiStageCompInvEntry scie = (OiiiStageCompInvEntry)en.nextElement();
        long l = cd.getCompDataFileSizes(scie);
        lTotal += l;
        // The key is name_version, for example comp_1.2.0. Two entries with the same name and
        // version share one key and the later size wins, yet both are counted in TOTAL.
        sizes.setProperty(scie.getCompInstallID().getName() + "_" +
                          scie.getCompInstallID().getVersion().getVerString(), String.valueOf(l));
      }
      sizes.setProperty("TOTAL", String.valueOf(lTotal));
      // sizes.properties is overwritten on each call.
      OutputStream out = new FileOutputStream(new File(v.getStageDir(), "sizes.properties"));
      try
      {
        sizes.store(out, "Sizes of the staged data files in bytes");
      }
      finally
      {
        out.close();
      }
      callBack(cb, "Total size of the staged data files: " + lTotal + " bytes");
    }
    finally
    {
      v.dispose();
    }
  }

  /**
   * Writes a response file template for each top level component into the response directory
   * next to the stage directory.
   */
  public static void generateRSPFile(String sLocation, OiizCallback cb) throws IOException
  {
    OiizStageVerifier v = new OiizStageVerifier(sLocation);
    try
    {
      // The response directory is a sibling of the stage directory: a stage in /s/Disk1 writes to
      // /s/response.
      File respDir = new File(new File(v.getStageDir()).getParentFile(), "response");
      respDir.mkdirs();
      // The version comes from the S_RSP_VERSION_2.2.1 message, so changing that table row changes
      // every template.
      String sVersion = OiiiVersion.getStandardForm(OiizResourceBundle.getString("S_RSP_VERSION_2.2.1")).toString();
      Vector vTop = v.getStageInv().getTopLevelComps(0);
      for (int i = 0; i < vTop.size(); i++)
      {
        OiiiCompInstallID cid = (OiiiCompInstallID)vTop.elementAt(i);
        // One file per top-level name; a second component with the same name overwrites the first
        // one's file.
        File rsp = new File(respDir, cid.getName() + ".rsp");
        PrintWriter pw = new PrintWriter(new FileOutputStream(rsp));
        try
        {
          pw.println("[GENERAL]");
          pw.println("RESPONSEFILE_VERSION=" + sVersion);
          pw.println("[SESSION]");
          // FROM_LOCATION points at the inventory file, not at the directory. The <Value Required>
          // entries are left for the user to fill in.
          pw.println("FROM_LOCATION=\"" + v.getLocation() + "\"");
          pw.println("ORACLE_HOME=<Value Required>");
          pw.println("ORACLE_HOME_NAME=<Value Required>");
          pw.println("TOPLEVEL_COMPONENT={\"" + cid.getName() + "\",\"" + cid.getVersion().getVerString() + "\"}");
        }
        finally
        {
          pw.close();
        }
        callBack(cb, "Generated the response file " + rsp.getPath());
      }
    }
    finally
    {
      v.dispose();
    }
  }

  // ------------------------------------------------------------
  // CD staging
  // ------------------------------------------------------------

  /**
   * Checks the CD settings: a label, a positive disk size (MB) and a reserved size (MB) between
   * 0 and the disk size.
   */
  public static void validateCDStageInput(String sLabel, float fDiskSize, float fReservedSize)
    throws IOException
  {
    if (sLabel == null || sLabel.trim().length() == 0)
      throw new IOException("A disk label is required.");
    if (fDiskSize <= 0)
      throw new IOException("The disk size must be greater than 0.");
    // Example: a disk of 650 with 650 reserved is refused, while 0 reserved is accepted.
    if (fReservedSize < 0 || fReservedSize >= fDiskSize)
      throw new IOException("The reserved size must be at least 0 and less than the disk size.");
  }

  /**
   * Splits the stage over CDs, the top level components counting as bootstrap components.
   */
  public static int createCDStagingArea(String sLocation, String sLabel, float fDiskSize,
                                        float fReservedSize, int nFastCopy, OiizCallback cb)
    throws IOException
  {
    String[] asBoot;
    OiizStageVerifier v = new OiizStageVerifier(sLocation);
    try
    {
      // Every top-level component name becomes a bootstrap name, so all of them are placed on the
      // first disk.
      Vector vTop = v.getStageInv().getTopLevelComps(0);
      asBoot = new String[vTop.size()];
      for (int i = 0; i < asBoot.length; i++)
        asBoot[i] = ((OiiiCompInstallID)vTop.elementAt(i)).getName();
    }
    finally
    {
      // Released before delegating, because the delegate opens the stage again with its own
      // instance.
      v.dispose();
    }
    // No packager is passed; the per-disk table is discarded and the disk count is returned.
    return createCDStagingArea(sLocation, sLabel, fDiskSize, fReservedSize, asBoot, new Hashtable(),
                               null, cb, nFastCopy);
  }

  /**
   * Splits the stage over CDs; 0 when done.
   */
  public static int createCDStagingArea(String sLocation, String sLabel, float fDiskSize,
                                        float fReservedSize, String[] asBootStrapComps, int nFastCopy,
                                        OiizCallback cb, Packager packager) throws IOException
  {
    createCDStagingArea(sLocation, sLabel, fDiskSize, fReservedSize, asBootStrapComps, new Hashtable(),
                        packager, cb, nFastCopy);
    // Always 0; the disk count and the per-disk table are discarded.
    return 0;
  }

  /**
   * Splits the stage over disks of fDiskSize MB (the first with fReservedSize MB kept free): the
   * bootstrap components go on the first disk, the others fill the disks in order. oTable gets,
   * per disk number, the entries on that disk. The label settings are written to
   * cdlabel.properties in the stage directory.
   *
   * @return the number of disks
   */
  public static int createCDStagingArea(String sLocation, String sLabel, float fDiskSize,
                                        float fReservedSize, String[] asBootStrapComps, Hashtable oTable,
                                        Packager packager, OiizCallback cb, int nFastCopy)
    throws IOException
  {
    // The settings are checked before the stage is opened, so bad settings never take the lock.
    validateCDStageInput(sLabel, fDiskSize, fReservedSize);
    OiizStageVerifier v = new OiizStageVerifier(sLocation);
    try
    {
      OiizCDStager cd = new OiizCDStager(v, cb);
      // Existing disks are checked before any placement is computed.
      cd.verifyExistingDisks();
      Vector vOrder = cd.calculateOrdering(asBootStrapComps);
      // Counts the order positions whose first inventory entry carries a bootstrap name; IDs with
      // no entries are not counted. allotSpace receives this count.
      int nBoot = 0;
      java.util.List bootList = java.util.Arrays.asList(asBootStrapComps);
      for (int i = 0; i < vOrder.size(); i++)
      {
        Vector vEntries = v.getStageInv().getCompInvEntries((OiiiCompInstallID)vOrder.elementAt(i));
        if (vEntries.size() > 0 && bootList.contains(((OiiiStageCompInvEntry)vEntries.elementAt(0)).getName()))
          nBoot++;
      }
      // A null table is replaced by a private one, whose contents are then lost.
      Hashtable diskComps = (oTable == null) ? new Hashtable() : oTable;
      Vector vChanged = new Vector();
      // The first disk's capacity leaves out the reserved space and the others use the full size,
      // both in bytes: 650 MB with 50 reserved gives 629,145,600 and 681,574,400. The cast drops
      // any fraction of a byte.
      int nDisk = cd.allotSpace((long)((fDiskSize - fReservedSize) * MB), (long)(fDiskSize * MB),
                                vOrder, diskComps, vChanged, nBoot);
      // Files are moved before the inventory is written, as in mergeStage.
      cd.rearrangeComps(vChanged, nDisk);
      v.updateStageInventory();

      Properties label = new Properties();
      label.setProperty("LABEL", sLabel);
      // Stored as float text, so 650 is written as 650.0.
      label.setProperty("SIZE", String.valueOf(fDiskSize));
      label.setProperty("RESERVED_SIZE", String.valueOf(fReservedSize));
      // Names are joined with commas and no spaces, for example a,b.
      label.setProperty("BOOTSTRAP_COMPS", String.join(",", asBootStrapComps));
      label.setProperty("DISKS", String.valueOf(nDisk));
      OutputStream out = new FileOutputStream(new File(v.getStageDir(), CDLABEL_FILENAME));
      try
      {
        label.store(out, "CD staging settings");
      }
      finally
      {
        out.close();
      }
      // Only option 0 removes fastcopy.xml; any other value keeps it.
      if (nFastCopy == 0)
        removeFastCopyMetaData(sLocation);
      callBack(cb, "The stage was split over " + nDisk + " disk(s)");
      return nDisk;
    }
    finally
    {
      v.dispose();
    }
  }
}
