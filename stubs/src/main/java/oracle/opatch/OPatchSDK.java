// Stand-in for the maker's patch tool (its programming interface), written from this project's calls.
package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.w3c.dom.Element;

import com.oracle.cie.common.util.Delete;
import com.oracle.cie.gdr.Home;
import com.oracle.cie.gdr.dao.ftr.ComponentReference;
import com.oracle.cie.gdr.dao.pch.BugList;
import com.oracle.cie.gdr.dao.pch.Patch;
import com.oracle.cie.gdr.dao.rgy.ComponentInfo;
import com.oracle.cie.gdr.dao.rgy.Registry;
import com.oracle.cie.gdr.helpers.PatchHelper;
import com.oracle.cie.gdr.utils.Xml;

/**
 * Applies and rolls back one-off patches of a home. A patch is a directory with patch.xml
 * (&lt;patch id= uniqueId= description= rollbackable=&gt; with &lt;component name= version=/&gt; and
 * &lt;bug id=/&gt;) and files/ (the new files, by their paths in the home). Applying keeps the files
 * it replaces in &lt;home&gt;/.patch_storage/&lt;id&gt; and records the patch in the home's inventory.
 */
public class OPatchSDK
{
  public static final String PATCH_FILE = "patch.xml";
  public static final String STORAGE = ".patch_storage";

  /** Applies the patches (patch directories) to the home, in order; false when one is not a patch. */
  public static boolean apply(String sHome, String[] patchDirs) throws Exception
  {
    for (String d : patchDirs)
      if (!new File(d, PATCH_FILE).isFile())
        return false;
    for (String d : patchDirs)
      applyOne(new File(sHome), new File(d));
    return true;
  }

  private static void applyOne(File home, File dir) throws Exception
  {
    Element e = Xml.read(new File(dir, PATCH_FILE));
    Patch p = new Patch(e.getAttribute("id"), Xml.attr(e, "uniqueId"));
    p.setDescription(Xml.attr(e, "description"));
    p.setRollbackable(!"false".equals(e.getAttribute("rollbackable")));
    p.setInstallDate(new Date());
    p.setInstallerVersion(com.oracle.cie.gdr.Version.getVersion());
    List<String> bugs = new ArrayList<String>();
    for (Element b : Xml.children(e, "bug"))
      bugs.add(b.getAttribute("id"));
    p.setBugList(new BugList(bugs.toArray(new String[0])));
    for (Element c : Xml.children(e, "component"))
      p.getComponents().add(new ComponentReference(c.getAttribute("name"), c.getAttribute("version")));
    File files = new File(dir, "files");
    File store = new File(new File(home, STORAGE), p.getPatchId());
    List<Path> list = new ArrayList<Path>();
    if (files.isDirectory())
      try (Stream<Path> s = Files.walk(files.toPath()))
      {
        s.filter(Files::isRegularFile).forEach(list::add);
      }
    for (Path f : list)
    {
      String rel = files.toPath().relativize(f).toString();
      File target = new File(home, rel);
      File kept = new File(store, rel);
      kept.getParentFile().mkdirs();
      if (target.isFile())
        Files.copy(target.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
      else
        new File(store, "new.list").createNewFile();
      if (!target.isFile())
        Files.write(new File(store, "new.list").toPath(), (rel + "\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
      target.getParentFile().mkdirs();
      Files.copy(f, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    Home h = Home.getHome(home);
    PatchHelper.getInstance().save(p, new File(new File(h.getInventoryDirectory(), PatchHelper.PATCHES),
                                               PatchHelper.getInstance().getPatchFileName(p)));
    if (h.getRegistryFile().isFile())
    {
      Registry r = h.lockRegistry();
      try
      {
        for (ComponentInfo ci : h.getRegistryHelper().getInstalledComponentInfos(r))
          if (p.getComponents().contains(new ComponentReference(ci.getName(), ci.getVersion())))
          {
            ci.removePatches(java.util.Collections.singleton(p));
            ci.addPatch(p);
          }
      }
      finally
      {
        h.unlockRegistry();
      }
    }
  }

  /** Rolls a patch back: "-id &lt;patch id&gt;" (and "-oh &lt;home&gt;"; else ORACLE_HOME, else the home of this tool). */
  public static void rollback(String sArgs) throws Exception
  {
    String id = null, sHome = null;
    String[] a = sArgs.trim().split("\\s+");
    for (int i = 0; i + 1 < a.length; i++)
      if (a[i].equals("-id"))
        id = a[++i];
      else if (a[i].equals("-oh"))
        sHome = a[++i];
    if (id == null)
      throw new IllegalArgumentException("No patch id given: " + sArgs);
    File home = new File(sHome != null ? sHome : defaultHome());
    Home h = Home.getHome(home);
    Patch p = null;
    for (Patch x : h.getInstalledPatches())
      if (x.getPatchId().equals(id))
        p = x;
    if (p == null)
      throw new IllegalArgumentException("Patch " + id + " is not in " + home);
    if (!p.isRollbackable())
      throw new IllegalStateException("Patch " + id + " cannot be rolled back");
    File store = new File(new File(home, STORAGE), id);
    File news = new File(store, "new.list");
    if (news.isFile())
      for (String rel : Files.readAllLines(news.toPath()))
        if (rel.trim().length() > 0)
          new File(home, rel.trim()).delete();
    List<Path> kept = new ArrayList<Path>();
    if (store.isDirectory())
      try (Stream<Path> s = Files.walk(store.toPath()))
      {
        s.filter(Files::isRegularFile).filter(x -> !x.getFileName().toString().equals("new.list")).forEach(kept::add);
      }
    for (Path k : kept)
      Files.copy(k, new File(home, store.toPath().relativize(k).toString()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    Delete.delete(store, true);
    new File(new File(h.getInventoryDirectory(), PatchHelper.PATCHES), PatchHelper.getInstance().getPatchFileName(p)).delete();
    if (h.getRegistryFile().isFile())
    {
      Registry r = h.lockRegistry();
      try
      {
        for (ComponentInfo ci : h.getRegistryHelper().getInstalledComponentInfos(r))
          ci.removePatches(java.util.Collections.singleton(p));
      }
      finally
      {
        h.unlockRegistry();
      }
    }
  }

  private static String defaultHome() throws IOException
  {
    String s = System.getProperty("ORACLE_HOME", System.getenv("ORACLE_HOME"));
    if (s != null)
      return s;
    File jar = new File(OPatchSDK.class.getProtectionDomain().getCodeSource().getLocation().getPath());
    return jar.getParentFile().getParentFile().getPath();
  }
}
