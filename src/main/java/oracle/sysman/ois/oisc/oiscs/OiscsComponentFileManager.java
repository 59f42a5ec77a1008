package oracle.sysman.ois.oisc.oiscs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.sysman.ois.oisc.oiscm.OiscmAbortException;
import oracle.sysman.ois.oisc.oiscu.OiscuException;
import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisc.oiscx.OiscxTextManager;

/**
 * Reads and writes install units (components 1, patches 2, patch sets 4).
 * <p>
 * A unit kept as text (a .prp file and the files next to it: .var, .map,
 * .dep, .cfg, .ivw, .ip1, .lkp, .ip2) is read by OiscxTextManager and
 * written back in the same form.
 * <p>
 * A unit not read from text is kept in one binary file (a zip): the entry
 * OISC_TYPE holds its type, OISC_UNIT the unit and its parts loaded on
 * demand (the file map 1, files of the groups 2, variables 4, the phases
 * of the install flow 7-10, the patches of a patch set 12 and the library
 * catalog 13; the constants and installer variables 5 are given back at
 * once), written in one object stream so they keep referring to the
 * same objects. The parts are held after the unit is read until the unit
 * asks for them (loadObject).
 */
public class OiscsComponentFileManager
{
  public static final String TYPE_ENTRY = "OISC_TYPE";
  public static final String UNIT_ENTRY = "OISC_UNIT";

  /** Parts of units read, not yet asked for: canonical location to (key to part). */
  private static final Hashtable s_hParts = new Hashtable();

  private OiscsComponentFileManager()
  {
  }

  // ------------------------------------------------------------------ kind of file

  /** Whether the file is a binary install unit (a zip). */
  public static boolean isBinaryFile(String sPath)
  {
    File f = new File(sPath);
    if (!f.isFile())
      return false;
    InputStream in = null;
    try
    {
      in = new FileInputStream(f);
      int a = in.read();
      int b = in.read();
      return a == 'P' && b == 'K';
    }
    catch (IOException e)
    {
      return false;
    }
    finally
    {
      close(in);
    }
  }

  private static void close(InputStream in)
  {
    if (in != null)
    {
      try
      {
        in.close();
      }
      catch (IOException e)
      {
        // nothing more to do
      }
    }
  }

  private static String key(String sPath)
  {
    try
    {
      return new File(sPath).getCanonicalPath();
    }
    catch (IOException e)
    {
      return new File(sPath).getAbsolutePath();
    }
  }

  /**
   * The type of the install unit in the file: 1 component, 2 patch, 4 patch
   * set (the TYPE of its [GENERAL] section for a text unit).
   *
   * @exception IOException when the file cannot be read or holds no install unit
   * @exception OiscuFatalException when the type a text unit gives is not valid
   */
  public static int getInstallUnitType(String sPath) throws IOException, OiscuFatalException
  {
    if (sPath == null)
      throw new IOException("no install unit file");
    if (isBinaryFile(sPath))
    {
      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(sPath)));
      try
      {
        for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry())
        {
          if (TYPE_ENTRY.equals(e.getName()))
          {
            StringBuffer sb = new StringBuffer();
            int c;
            while ((c = zin.read()) != -1)
              sb.append((char)c);
            try
            {
              return Integer.parseInt(sb.toString().trim());
            }
            catch (NumberFormatException ex)
            {
              throw new IOException(sPath + ": not an install unit");
            }
          }
        }
      }
      finally
      {
        zin.close();
      }
      throw new IOException(sPath + ": not an install unit");
    }
    int iType;
    try
    {
      iType = OiscxTextManager.getTextInstallUnitType(sPath);
    }
    catch (OiscmAbortException e)
    {
      throw new IOException(e.getMessage());
    }
    if (iType == -1)
      throw new IOException(sPath + ": not an install unit");
    return iType;
  }

  // ------------------------------------------------------------------ reading

  /**
   * Reads the install unit of the file, which must be of the type (1
   * component, 2 patch, 4 patch set).
   */
  public static OiscsInstallUnit loadInstallUnit(String sPath, int iType)
    throws IOException, ClassNotFoundException, OiscuTextException
  {
    OiscsInstallUnit oUnit;
    if (isBinaryFile(sPath))
      oUnit = readBinary(sPath);
    else
      oUnit = readText(sPath);
    if (oUnit == null)
      return null;
    int iUnitType = oUnit.isPatchSet() ? 4 : oUnit.isPatch() ? 2 : 1;
    if (iType != 0 && iType != iUnitType)
      throw new OiscuTextException("S_WRONG_INSTALL_UNIT_TYPE",
        new Object[] {sPath, String.valueOf(iUnitType), String.valueOf(iType)});
    return oUnit;
  }

  private static OiscsInstallUnit readText(String sPath) throws IOException, OiscuTextException
  {
    if (!new File(sPath).isFile() && !new File(sPath + ".prp").isFile())
      throw new IOException(sPath + ": file not found");
    try
    {
      OiscxTextManager tm = new OiscxTextManager(sPath);
      OiscsInstallUnit oUnit = tm.getTextInstallUnit();
      if (oUnit != null)
      {
        oUnit.setTextManager(tm, true);
        OiscsComponentChangeManager cm = oUnit.getComponentChangeManager();
        if (cm != null)
          cm.setTextObjectsLatest();
      }
      return oUnit;
    }
    catch (OiscmAbortException e)
    {
      throw new IOException(e.getMessage());
    }
    catch (OiscuException e)
    {
      throw new OiscuTextException(e.getMessage());
    }
    catch (oracle.sysman.ois.oisc.oiscx.ParseException e)
    {
      throw new OiscuTextException(e.getMessage());
    }
  }

  private static OiscsInstallUnit readBinary(String sPath) throws IOException, ClassNotFoundException
  {
    ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(sPath)));
    try
    {
      for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry())
      {
        if (!UNIT_ENTRY.equals(e.getName()))
          continue;
        ObjectInputStream oin = new ObjectInputStream(zin);
        OiscsInstallUnit oUnit = (OiscsInstallUnit)oin.readObject();
        Hashtable hParts = (Hashtable)oin.readObject();
        Object oIds = hParts == null ? null : hParts.remove("5");
        s_hParts.put(key(sPath), hParts == null ? new Hashtable() : hParts);
        oUnit.setLocation(sPath);
        oUnit.initReadObject(null);
        if (oUnit instanceof OiscsInstallComponent)
          attachIdentifiers((OiscsInstallComponent)oUnit, (Hashtable)oIds);
        return oUnit;
      }
    }
    finally
    {
      zin.close();
    }
    throw new IOException(sPath + ": not an install unit");
  }

  /**
   * The identifiers of a unit read keep only their names: each gets the component back, and the
   * constants and installer variables (part 5) their objects; component variables are read when
   * they are needed (part 4). The config tools, written without it, get the component back too.
   */
  private static void attachIdentifiers(OiscsInstallComponent c, Hashtable hIds)
  {
    OiscuUniqueVector uvTools = c.getConfigToolManager() == null ? null : c.getConfigToolManager().getConfigTools();
    for (int i = 0; uvTools != null && i < uvTools.size(); i++)
      ((OiscsConfigToolDetails)uvTools.elementAt(i)).setBackRef(c);
    Hashtable table = c.getIdentifierManager() == null ? null : c.getIdentifierManager().getIdentifiersTable();
    if (table == null)
      return;
    for (Enumeration e = table.elements(); e.hasMoreElements();)
    {
      OiscsLWIdentifier lw = (OiscsLWIdentifier)e.nextElement();
      Object o = hIds == null ? null : hIds.get(lw.getName());
      if (o instanceof OiscsIdentifier)
      {
        lw.setHWRef(o);
        ((OiscsIdentifier)o).setBackRef(c);
      }
      lw.setComponent(c);
    }
  }

  private static String partKey(Object oOwner, int iType)
  {
    if (iType == 2 && oOwner instanceof OiscsFileGroup)
      return "2:" + ((OiscsFileGroup)oOwner).getName();
    return String.valueOf(iType);
  }

  /**
   * A part of a binary install unit (iType: 1 the file map, 2 the files of
   * the group oOwner, 4 the variables, 7-10 the phases of the install flow,
   * 12 the patches of a patch set, 13 the library catalog); null when the
   * unit has none.
   */
  public static Object loadObject(Object oOwner, String sLocation, int iType) throws IOException, ClassNotFoundException
  {
    if (sLocation == null)
      return null;
    String sKey = key(sLocation);
    Hashtable hParts = (Hashtable)s_hParts.get(sKey);
    if (hParts == null)
    {
      if (!isBinaryFile(sLocation))
        return null;
      // the unit was read before the parts were dropped: read them again
      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(sLocation)));
      try
      {
        for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry())
        {
          if (!UNIT_ENTRY.equals(e.getName()))
            continue;
          ObjectInputStream oin = new ObjectInputStream(zin);
          oin.readObject();
          hParts = (Hashtable)oin.readObject();
          break;
        }
      }
      finally
      {
        zin.close();
      }
      if (hParts == null)
        return null;
      s_hParts.put(sKey, hParts);
    }
    Object o = hParts.remove(partKey(oOwner, iType));
    if (hParts.isEmpty())
      s_hParts.remove(sKey);
    return o;
  }

  // ------------------------------------------------------------------ writing

  /** Writes the install unit to the location (as text when it was read from text). */
  public static void saveComponent(OiscsInstallUnit oUnit, String sLocation) throws IOException, OiscuTextException
  {
    if (oUnit == null || sLocation == null)
      throw new OiscuTextException("S_NO_LOCATION_TO_SAVE");
    File f = new File(sLocation);
    if (f.getParentFile() != null && !f.getParentFile().exists())
      f.getParentFile().mkdirs();
    // the patches not read yet are read from where the patch set was before it was given this location
    if (oUnit instanceof OiscsPatchset)
      ((OiscsPatchset)oUnit).ensureObjectsLoaded(new int[] {3});
    if (oUnit.isTextInstallUnit())
      saveText(oUnit, sLocation);
    else
      saveBinary(oUnit, sLocation);
    OiscsComponentChangeManager cm = oUnit.getComponentChangeManager();
    if (cm != null && oUnit.isTextInstallUnit())
      cm.setTextObjectsLatest();
  }

  private static Hashtable collectParts(OiscsInstallUnit oUnit)
  {
    Hashtable h = new Hashtable();
    if (oUnit instanceof OiscsInstallComponent)
    {
      OiscsInstallComponent c = (OiscsInstallComponent)oUnit;
      OiscsFileMap fm = c.getFileMap();
      if (fm != null)
      {
        h.put("1", fm);
        OiscuUniqueVector groups = fm.getGroups();
        for (int i = 0; groups != null && i < groups.size(); i++)
        {
          OiscsFileGroup g = (OiscsFileGroup)groups.elementAt(i);
          OiscuUniqueVector files = g.getFiles();
          if (files != null)
            h.put("2:" + g.getName(), files);
        }
      }
      OiscsIdentifierManager im = c.getIdentifierManager();
      if (im != null)
      {
        // the component variables and, in a patch, the variables of its base
        OiscuUniqueVector vars = im.getCompVariables();
        OiscuUniqueVector base = im.getBaseVariables();
        int n = vars == null ? 0 : vars.size();
        OiscsVariable[] a = new OiscsVariable[n + (base == null ? 0 : base.size())];
        for (int i = 0; i < a.length; i++)
          a[i] = (OiscsVariable)(i < n ? vars.elementAt(i) : base.elementAt(i - n));
        h.put("4", a);
        Hashtable hIds = new Hashtable();
        Hashtable table = im.getIdentifiersTable();
        for (Enumeration e = table == null ? null : table.elements(); e != null && e.hasMoreElements();)
        {
          OiscsLWIdentifier lw = (OiscsLWIdentifier)e.nextElement();
          if (!lw.isCompVariable() && !lw.isPatchBaseVariable() && lw.getHWRef() != null)
            hIds.put(lw.getName(), lw.getHWRef());
        }
        h.put("5", hIds);
      }
      OiscsFlowManager flm = c.getFlowManager();
      if (flm != null)
      {
        putIf(h, "7", flm.getDialogs());
        putIf(h, "8", flm.getInstallPhaseI());
        putIf(h, "9", flm.getLinkPhase());
        putIf(h, "10", flm.getInstallPhaseII());
      }
      putIf(h, "13", c.getComponentCatalog());
    }
    if (oUnit instanceof OiscsPatchset)
      putIf(h, "12", ((OiscsPatchset)oUnit).getPatches());
    return h;
  }

  private static void putIf(Hashtable h, String k, Object o)
  {
    if (o != null)
      h.put(k, o);
  }

  private static void saveBinary(OiscsInstallUnit oUnit, String sLocation) throws IOException
  {
    Hashtable hParts = collectParts(oUnit);
    int iType = oUnit.isPatchSet() ? 4 : oUnit.isPatch() ? 2 : 1;
    File fTmp = new File(sLocation + ".tmp");
    ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fTmp)));
    try
    {
      zout.putNextEntry(new ZipEntry(TYPE_ENTRY));
      zout.write(String.valueOf(iType).getBytes("UTF-8"));
      zout.closeEntry();
      zout.putNextEntry(new ZipEntry(UNIT_ENTRY));
      ObjectOutputStream oout = new ObjectOutputStream(zout);
      oout.writeObject(oUnit);
      oout.writeObject(hParts);
      oout.flush();
      zout.closeEntry();
    }
    finally
    {
      zout.close();
    }
    File f = new File(sLocation);
    if (f.exists() && !f.delete())
    {
      fTmp.delete();
      throw new IOException(sLocation + ": cannot be replaced");
    }
    if (!fTmp.renameTo(f))
      throw new IOException(sLocation + ": cannot be written");
    s_hParts.remove(key(sLocation));
  }

  private static String base(String sLocation)
  {
    return sLocation.endsWith(".prp") ? sLocation.substring(0, sLocation.length() - 4) : sLocation;
  }

  private static PrintWriter writer(String sFile) throws IOException
  {
    return new PrintWriter(new BufferedWriter(new FileWriter(sFile)));
  }

  /**
   * Writes the text form of the unit: the .prp file and the files next to it. The parts of a text
   * unit are read from its files on demand while it is written, so the files are first written
   * into a scratch folder beside the target and then moved over the old ones.
   */
  private static void saveText(OiscsInstallUnit oUnit, String sLocation) throws IOException, OiscuTextException
  {
    File fBase = new File(base(sLocation)).getAbsoluteFile();
    File fTmpDir = new File(fBase.getParentFile(), "." + fBase.getName() + ".save");
    deleteTree(fTmpDir);
    fTmpDir.mkdirs();
    try
    {
      writeText(oUnit, new File(fTmpDir, fBase.getName()).getPath() + ".prp");
      File[] af = fTmpDir.listFiles();
      for (int i = 0; af != null && i < af.length; i++)
        java.nio.file.Files.move(af[i].toPath(), new File(fBase.getParentFile(), af[i].getName()).toPath(),
                                 java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
    finally
    {
      deleteTree(fTmpDir);
    }
  }

  private static void deleteTree(File f)
  {
    File[] af = f.listFiles();
    for (int i = 0; af != null && i < af.length; i++)
      deleteTree(af[i]);
    f.delete();
  }

  private static void writeText(OiscsInstallUnit oUnit, String sLocation) throws IOException, OiscuTextException
  {
    String sBase = base(sLocation);
    String sPrp = sBase + ".prp";
    if (oUnit instanceof OiscsPatchset)
    {
      PrintWriter pw = writer(sPrp);
      try
      {
        OiscsPatchset ps = (OiscsPatchset)oUnit;
        ps.generateText(pw, 1);
        pw.println();
        ps.generateText(pw, 2);
        pw.println();
        ps.setPatchInfoInternalNames();
        ps.generateText(pw, 3);
        java.util.Vector vNames = ps.getPatchInfoInternalNames();
        for (int i = 0; vNames != null && i < vNames.size(); i++)
        {
          pw.println();
          ps.generatePatch(pw, (String)vNames.elementAt(i));
        }
      }
      finally
      {
        pw.close();
      }
      return;
    }
    OiscsInstallComponent c = (OiscsInstallComponent)oUnit;
    PrintWriter pw = writer(sPrp);
    try
    {
      c.generateText(pw, 1);
      pw.println();
      c.generateText(pw, 2);
      pw.println();
      OiscfComponentCatalogText.write(c, pw);
      OiscsFileMap fm = c.getFileMap();
      if (fm != null)
      {
        fm.generateText(pw, 26);
        pw.println();
        fm.generateText(pw, 34);
        pw.println();
        fm.generateText(pw, 35);
        pw.println();
        fm.generateText(pw, 36);
        pw.println();
      }
      pw.println("[HELP]");
      c.generateText(pw, 27);
      if (c.getDependencies() != null)
        c.getDependencies().generateText(pw, 28);
      if (c.getFlowManager() != null)
        c.getFlowManager().generateText(pw, 29, null);
      pw.println();
    }
    finally
    {
      pw.close();
    }
    OiscsFileMap fm = c.getFileMap();
    if (fm != null)
      fm.generateText(sPrp);
    if (c.getIdentifierManager() != null)
      c.getIdentifierManager().generateText(sPrp);
    OiscsDependencies deps = c.getDependencies();
    if (deps != null)
    {
      PrintWriter dw = writer(sBase + ".dep");
      try
      {
        deps.generateText(dw, 0);
      }
      finally
      {
        dw.close();
      }
    }
    OiscsConfigToolsManager ctm = c.getConfigToolManager();
    if (ctm != null && !ctm.isConfigToolinXML())
      ctm.generateText(sBase + ".cfg");
    OiscsFlowManager flm = c.getFlowManager();
    if (flm != null)
    {
      writeFlow(flm, sBase + ".ivw", 15, "INTERVIEW_PHASE");
      writeFlow(flm, sBase + ".ip1", 16, "INSTALLATION_PHASE_1");
      writeFlow(flm, sBase + ".lkp", 17, "LINK_PHASE");
      writeFlow(flm, sBase + ".ip2", 18, "INSTALLATION_PHASE_2");
    }
  }

  private static void writeFlow(OiscsFlowManager flm, String sFile, int iProperty, String sHeader)
    throws IOException, OiscuTextException
  {
    PrintWriter pw = writer(sFile);
    try
    {
      flm.generateText(pw, iProperty, null);
    }
    finally
    {
      pw.close();
    }
  }

  /** Writes the library sections of a component's .prp file. */
  private static class OiscfComponentCatalogText
  {
    static void write(OiscsInstallComponent c, PrintWriter pw) throws OiscuTextException
    {
      oracle.sysman.ois.oisc.oiscf.OiscfComponentCatalog cat = c.getComponentCatalog();
      if (cat != null)
        cat.generateText(pw, 25);
      else
      {
        pw.println("[DIALOG_LIBRARIES]");
        pw.println();
        pw.println("[ACTION_LIBRARIES]");
        pw.println();
        pw.println("[QUERY_LIBRARIES]");
        pw.println();
      }
    }
  }
}
