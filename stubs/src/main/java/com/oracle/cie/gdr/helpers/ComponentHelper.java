// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.MetaDataHome;
import com.oracle.cie.gdr.Mode;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.services.VariableResolverService;
import com.oracle.cie.gdr.utils.GdrException;

/** Component definitions: finding and reading them, and substituting variables in installed files. */
public class ComponentHelper
{
  private static final Pattern VAR = Pattern.compile("%([A-Za-z_][A-Za-z0-9_.]*)%");

  private final ClassLoader m_oLoader;

  private ComponentHelper(ClassLoader oLoader)
  {
    m_oLoader = oLoader;
  }

  public static ComponentHelper getInstance()
  {
    return new ComponentHelper(ComponentHelper.class.getClassLoader());
  }

  /** A helper for the components of a home whose classes the loader sees (null: this engine's). */
  public static ComponentHelper getInstance(ClassLoader oLoader)
  {
    return new ComponentHelper(oLoader == null ? ComponentHelper.class.getClassLoader() : oLoader);
  }

  /** The directory of a component archive's install definitions. */
  public static String getInstallDir()
  {
    return "archive";
  }

  /** The directory beside a component's definition that holds its extensions. */
  public static String getExtensionsDir()
  {
    return "extensions";
  }

  /** The stage directory of a component archive's install directory. */
  public static File getStageDir(File oInstallDir)
  {
    return new File(oInstallDir, "stage");
  }

  /** The components defined under the directory (bRecursive: in any sub-directory too). */
  public Set<Reference> findComponents(File oDir, boolean bRecursive, boolean bExtensions) throws DataHandlerException
  {
    Set<Reference> out = new LinkedHashSet<Reference>();
    find(oDir, bRecursive, bExtensions, out);
    return out;
  }

  private void find(File dir, boolean bRecursive, boolean bExtensions, Set<Reference> out) throws DataHandlerException
  {
    File[] kids = dir.listFiles();
    if (kids == null)
      return;
    java.util.Arrays.sort(kids);
    for (File k : kids)
    {
      if (k.isDirectory() && bRecursive && (bExtensions || !k.getName().equals(getExtensionsDir())))
        find(k, true, bExtensions, out);
      else if (k.getName().equals(Component.FILE_NAME))
        out.add(Component.load(k).getReference());
    }
  }

  /** The definition of the component in the metadata directory. */
  public Component getComponent(MetaDataHome oHome, Reference r, DirectoryMap oMap, Mode oMode) throws GdrException
  {
    try
    {
      Component c = oHome.getComponent(r);
      if (c == null)
        throw new GdrException("No component " + r + " in " + oHome);
      return c;
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  /**
   * Puts the values of the variables (%NAME%) into the component's substitution files (paths
   * relative to the home), first keeping each original in the templates directory. A name the
   * resolver does not know stays as it is. The originals and their copies are returned.
   */
  public Map<String, String> stringsub(Component c, VariableResolverService oResolver, File oTemplates, String sHome)
    throws IOException, GdrException
  {
    if (sHome == null)
      throw new GdrException("No home given to substitute the variables of " + c);
    Map<String, String> out = new LinkedHashMap<String, String>();
    for (String rel : c.getStringsubs())
    {
      File f = new File(sHome, rel);
      if (!f.isFile())
        continue;
      File copy = new File(new File(oTemplates, c.toString()), rel);
      copy.getParentFile().mkdirs();
      Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
      String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
      Matcher m = VAR.matcher(text);
      StringBuffer b = new StringBuffer();
      while (m.find())
      {
        String v = oResolver.resolve(c.getNamespace(), m.group(1));
        m.appendReplacement(b, Matcher.quoteReplacement(v == null ? m.group() : v));
      }
      m.appendTail(b);
      Files.write(f.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
      out.put(f.getPath(), copy.getPath());
    }
    return out;
  }
}
