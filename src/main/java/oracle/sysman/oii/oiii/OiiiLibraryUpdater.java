/*
 * Walks a file or directory tree and loads each .jar with OiisLibraryLoader to read its library ID
 * and type. It then copies the jar under the home's inventory to a path built from the type's
 * library location, the library name and the version. Finally it records an OiiiLibInvEntry
 * holding that relative path. Libraries already recorded with the same ID and type are skipped,
 * and the added entries are collected for the caller.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

import oracle.sysman.oii.oiil.OiilLibElemTable;
import oracle.sysman.oii.oiis.OiisLibraryLoader;
import oracle.sysman.oii.oiix.OiixPathOps;

/**
 * Adds library jars found under a directory to the libraries of an Oracle home: each jar is
 * opened to read its library ID and type, copied to the library location of the home's
 * inventory and recorded. Jars that are not libraries are skipped.
 */
public class OiiiLibraryUpdater
{
  private static final Logger _logger = Logger.getLogger(OiiiLibraryUpdater.class.getName());

  private OiiiInstallAreaControl m_iac;
  private int m_nHomeIndex;

  public OiiiLibraryUpdater(OiiiInstallAreaControl iac, int nHomeIndex)
  {
    m_iac = iac;
    m_nHomeIndex = nHomeIndex;
  }

  /**
   * @return the entries (OiiiLibInvEntry) added
   */
  public ArrayList addLibrariesToInv(File libLoc, boolean bRecurse) throws IOException
  {
    ArrayList added = new ArrayList();
    // A missing start location is an error, whereas jars that cannot be loaded deeper down are
    // only logged.
    if (!libLoc.exists())
      throw new IOException("The library location " + libLoc + " does not exist.");
    addFrom(libLoc, bRecurse, added);
    return added;
  }

  private void addFrom(File f, boolean bRecurse, ArrayList added) throws IOException
  {
    if (f.isDirectory())
    {
      File[] files = f.listFiles();
      for (int i = 0; files != null && i < files.length; i++)
      {
        // Files in a directory are always visited, and subdirectories only when bRecurse is set.
        if (files[i].isFile() || bRecurse)
          addFrom(files[i], bRecurse, added);
      }
      return;
    }
    // The check is case-sensitive, so "LIB.JAR" is skipped; a start location that is itself a jar
    // file is handled as well.
    if (!f.getName().endsWith(".jar"))
      return;
    OiiiLibraryID lid;
    int nType;
    OiisLibraryLoader loader;
    try
    {
      loader = new OiisLibraryLoader(f.getPath());
    }
    catch (IOException e)
    {
      _logger.info("Not a library: " + f + ": " + e.getMessage());
      return;
    }
    try
    {
      lid = loader.getLibraryID();
      OiilLibElemTable map = loader.getLibraryMap();
      nType = (map == null) ? -1 : map.getLibType();
    }
    finally
    {
      // unload runs even when reading the ID or the map throws.
      loader.unload();
    }
    // A jar with no ID, or with no map (type -1), is skipped without logging.
    if (lid == null || !OiiiLibType.validType(nType))
      return;

    OiiiInstallInventory inv = m_iac.getInstallInventory();
    if (inv.getLibsInfo(m_nHomeIndex).getLibInvEntry(lid, nType) != null)
      return;
    // E.g. library "foo" at version "1.2" in "foo.jar" gives LIBS_LOC[type]/foo/1.2/foo.jar,
    // relative to the home's inventory location.
    String sRelDir = OiixPathOps.concatPath(OiiiTargetAreaControl.LIBS_LOC[nType],
                       OiixPathOps.concatPath(lid.getName(), lid.getVersion().getVerString()));
    String sRelLoc = OiixPathOps.concatPath(sRelDir, f.getName());
    File dest = new File(OiixPathOps.getNativeForm(
                  OiixPathOps.concatPath(m_iac.getInventoryLocForHome(m_nHomeIndex), sRelLoc)));
    dest.getParentFile().mkdirs();
    // REPLACE_EXISTING overwrites any file already at the destination.
    java.nio.file.Files.copy(f.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    // The entry stores the relative location, not the absolute destination path.
    OiiiLibInvEntry lie = new OiiiLibInvEntry(lid, sRelLoc);
    inv.addLibInvEntry(lie, nType, m_nHomeIndex);
    added.add(lie);
  }
}
