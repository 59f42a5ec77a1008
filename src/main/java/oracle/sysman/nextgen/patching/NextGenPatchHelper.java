/*
 * Expands a location into patch directories, reads their patch.xml into references, platform
 * checks and component lists, and picks a conflict-free subset by comparing the files each patch
 * carries. Zips are unpacked into the scratch directory and their contents are then filtered like
 * directories. The reboot file sits in that same scratch directory; NextGenAutoUpdatesImpl writes
 * it and getRebootProperties reads it back. The instance keeps no state.
 */
package oracle.sysman.nextgen.patching;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.external.PatchReference;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.gdr.utils.Xml;

import oracle.sysman.oii.oiii.OiiiPatchMetadata;
import oracle.sysman.oii.oiix.OiixPlatform;

/**
 * Finds and reads patches: a patch is a directory with patch.xml (id, bug, platforms, the
 * components it changes) and files/; a location holds one patch, patch directories, or a zip of
 * them. Also keeps the properties an installer restarted for its own updates reads again.
 */
public class NextGenPatchHelper
{
  public static final String PATCH_FILE = "patch.xml";
  public static final String REBOOT_FILE = "installerReboot.properties";

  private static final Logger _logger = Logger.getLogger(NextGenPatchHelper.class.getName());
  private static final NextGenPatchHelper s_oInstance = new NextGenPatchHelper();

  public static NextGenPatchHelper getInstance()
  {
    return s_oInstance;
  }

  /** The patch directories of the location (a zip is unpacked into the scratch directory first). */
  public List<File> getPatches(String sLocation)
  {
    List<File> out = new ArrayList<File>();
    if (sLocation == null)
      return out;
    File loc = new File(sLocation);
    // E.g. /dl/upd.zip with scratchPath /tmp/s unpacks into /tmp/s/patches/upd; only unpacked
    // directories holding patch.xml are kept.
    if (loc.isFile() && loc.getName().endsWith(".zip"))
    {
      try
      {
        File dir = new File(System.getProperty("oracle.installer.scratchPath", System.getProperty("java.io.tmpdir")),
                            "patches" + File.separator + loc.getName().replace(".zip", ""));
        for (File f : PatchHelper.getInstance().extractPatches(loc, dir, true))
          if (new File(f, PATCH_FILE).isFile())
            out.add(f);
      }
      catch (GdrException e)
      {
        // An unpacking failure is logged and the list built so far is returned.
        _logger.warning(e.getMessage());
      }
      return out;
    }
    // A location that is itself a patch is returned alone; its subdirectories are not searched.
    if (new File(loc, PATCH_FILE).isFile())
    {
      out.add(loc);
      return out;
    }
    // listFiles gives null for a missing or unreadable location, which yields an empty list.
    File[] kids = loc.listFiles();
    if (kids != null)
    {
      // Sorting by path fixes the order across file systems. Only one level is searched: a
      // subdirectory without patch.xml is skipped, while a zip is expanded by recursion.
      java.util.Arrays.sort(kids);
      for (File k : kids)
        if (k.isDirectory() && new File(k, PATCH_FILE).isFile())
          out.add(k);
        else if (k.isFile() && k.getName().endsWith(".zip"))
          out.addAll(getPatches(k.getPath()));
    }
    return out;
  }

  /**
   * An unreadable patch.xml gives null, and each caller treats that as no patch.
   */
  private static Element read(String sPatch)
  {
    try
    {
      return Xml.read(new File(sPatch, PATCH_FILE));
    }
    catch (DataHandlerException e)
    {
      return null;
    }
  }

  public List<PatchReference> getPatchRefs(String sLocation)
  {
    return getPatchRefs(getPatches(sLocation));
  }

  public List<PatchReference> getPatchRefs(List<File> patches)
  {
    List<PatchReference> out = new ArrayList<PatchReference>();
    for (File f : patches)
    {
      Element e = read(f.getPath());
      // Without a bug attribute the id stands in, e.g. id 123 alone gives bug 123.
      if (e != null)
        out.add(new PatchReference(e.getAttribute("id"), e.hasAttribute("bug") ? e.getAttribute("bug") : e.getAttribute("id"),
                                   f.getPath()));
    }
    return out;
  }

  /** True when the patch names no platforms or names the one this runs on. */
  public boolean isPatchApplicableOnCurrentPlatorm(String sPatch)
  {
    Element e = read(sPatch);
    if (e == null)
      return false;
    // A missing attribute reads as an empty string in DOM, which counts as every platform.
    // Otherwise the list splits on commas and spaces, e.g. "a, b c" gives a, b and c, each
    // compared with the current platform's string form.
    String plats = e.getAttribute("platforms").trim();
    if (plats.length() == 0)
      return true;
    for (String p : plats.split("[,\\s]+"))
      if (p.equals(String.valueOf(OiixPlatform.getCurrentPlatform())))
        return true;
    return false;
  }

  /** The components (name and version) the patch changes. */
  public Collection<Reference> getRequiredComponentsFromPatch(String sPatch)
  {
    List<Reference> out = new ArrayList<Reference>();
    Element e = read(sPatch);
    // Missing name or version attributes come out as empty strings.
    if (e != null)
      for (Element c : Xml.children(e, "component"))
        out.add(new Reference(c.getAttribute("name"), c.getAttribute("version")));
    return out;
  }

  private static Set<String> files(String sPatch) throws IOException
  {
    Set<String> out = new HashSet<String>();
    File f = new File(sPatch, "files");
    if (f.isDirectory())
      try (Stream<Path> s = Files.walk(f.toPath()))
      {
        // Paths are relative to files/ with the platform separator, e.g. files/lib/a.so gives
        // lib/a.so; with no files directory the set is empty.
        s.filter(Files::isRegularFile).forEach(p -> out.add(f.toPath().relativize(p).toString()));
      }
    return out;
  }

  /**
   * The patches that do not conflict: in order, a patch is kept unless it changes a file a kept
   * one changes. A patch not downloaded (no location) is kept.
   */
  public ArrayList<OiiiPatchMetadata> checkConflictAmongPatches(String sOracleHome, List<OiiiPatchMetadata> patches)
  {
    ArrayList<OiiiPatchMetadata> out = new ArrayList<OiiiPatchMetadata>();
    Set<String> taken = new LinkedHashSet<String>();
    for (OiiiPatchMetadata p : patches)
    {
      String loc = p.getDownloadLocation();
      Set<String> fs;
      try
      {
        fs = (loc == null) ? new HashSet<String>() : files(loc);
      }
      catch (IOException e)
      {
        _logger.warning("Cannot read patch " + loc + ": " + e.getMessage());
        // A patch whose files cannot be walked is dropped, not kept.
        continue;
      }
      Set<String> clash = new HashSet<String>(fs);
      // Example: P1 has lib/a, P2 has lib/a and bin/b, P3 has bin/b. P2 clashes and is dropped,
      // and P3 is kept because P2's files never entered taken.
      clash.retainAll(taken);
      if (!clash.isEmpty())
      {
        _logger.warning("Patch " + p + " conflicts on " + clash + "; it is left out");
        continue;
      }
      taken.addAll(fs);
      out.add(p);
    }
    return out;
  }

  /** The reboot file of this installer (in its scratch directory). */
  public File getRebootFile()
  {
    // Same scratch directory as the downloads, so a restarted run with the same scratchPath finds
    // it.
    return new File(System.getProperty("oracle.installer.scratchPath", System.getProperty("java.io.tmpdir")), REBOOT_FILE);
  }

  /** The properties written before the installer restarted for its own updates (empty if none). */
  public Properties getRebootProperties()
  {
    Properties p = new Properties();
    File f = getRebootFile();
    if (f.isFile())
      try (InputStream in = new FileInputStream(f))
      {
        // A read failure is logged and whatever was loaded is returned.
        p.load(in);
      }
      catch (IOException e)
      {
        _logger.warning("Cannot read " + f + ": " + e.getMessage());
      }
    return p;
  }
}
