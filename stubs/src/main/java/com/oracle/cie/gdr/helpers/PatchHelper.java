// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.common.util.IOUtil;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.utils.GdrException;

/** The patch files of a home's inventory (inventory/patches/*.xml) and patch archives. */
public class PatchHelper
{
  public static final String PATCHES = "patches";

  private static final PatchHelper s_oInstance = new PatchHelper();

  public static PatchHelper getInstance()
  {
    return s_oInstance;
  }

  public String getPatchFileName(Patch p)
  {
    return p.toString().replaceAll("[^A-Za-z0-9_.-]", "_") + ".xml";
  }

  public void save(Patch p, File f) throws IOException
  {
    p.save(f);
  }

  /** The patches kept in the inventory (unreadable files are left out). */
  public Set<Patch> getPatches(File oInventory)
  {
    Set<Patch> out = new LinkedHashSet<Patch>();
    File[] fs = new File(oInventory, PATCHES).listFiles();
    if (fs == null)
      return out;
    java.util.Arrays.sort(fs);
    for (File f : fs)
    {
      if (!f.getName().endsWith(".xml"))
        continue;
      try
      {
        out.add(Patch.load(f));
      }
      catch (DataHandlerException e)
      {
        // not a patch file
      }
    }
    return out;
  }

  /**
   * The patches of an archive (a zip of patch directories, one top-level directory a patch) or
   * of a directory, extracted into the target; the patch directories. bClean empties the target first.
   */
  public List<File> extractPatches(File oSource, File oTarget, boolean bClean) throws GdrException
  {
    List<File> out = new ArrayList<File>();
    if (oSource == null || !oSource.exists())
      return out;
    if (oSource.isDirectory())
    {
      File[] kids = oSource.listFiles();
      if (kids != null)
        for (File k : kids)
          if (k.isDirectory())
            out.add(k);
      return out;
    }
    if (bClean)
      com.oracle.cie.common.util.Delete.delete(oTarget, true);
    Set<String> tops = new LinkedHashSet<String>();
    try (ZipFile z = new ZipFile(oSource))
    {
      for (ZipEntry e : java.util.Collections.list(z.entries()))
      {
        File f = new File(oTarget, e.getName());
        if (!f.getCanonicalPath().startsWith(oTarget.getCanonicalPath()))
          throw new GdrException("Bad entry " + e.getName() + " in " + oSource);
        String top = e.getName().split("/")[0];
        if (e.isDirectory() || e.getName().contains("/"))
          tops.add(top);
        if (e.isDirectory())
        {
          f.mkdirs();
          continue;
        }
        f.getParentFile().mkdirs();
        try (InputStream in = z.getInputStream(e); OutputStream o = new FileOutputStream(f))
        {
          IOUtil.copy(in, o);
        }
      }
    }
    catch (IOException e)
    {
      throw new GdrException("Cannot extract " + oSource + ": " + e.getMessage(), e);
    }
    for (String t : tops)
      out.add(new File(oTarget, t));
    return out;
  }
}
