// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.tools;

import java.io.File;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.w3c.dom.Element;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.helpers.ComponentHelper;
import com.oracle.cie.gdr.utils.Xml;

/**
 * Makes the definition of a component from its archive: name and version from the manifest
 * (Implementation-Title, Implementation-Version), else from the file name name_version.jar;
 * one file map with every entry of the archive, the archive itself as its source.
 */
public class NextGenMetadataGenerator
{
  /** Writes &lt;install dir&gt;/archive/Components/&lt;name&gt;/&lt;version&gt;/compDef.xml; that file. */
  public static File createComponentDefinition(File oJar, File oInstallDir) throws IOException
  {
    String base = oJar.getName().replaceAll("\\.jar$", "");
    String name = base, version = "1.0";
    int u = base.lastIndexOf('_');
    if (u > 0)
    {
      name = base.substring(0, u);
      version = base.substring(u + 1);
    }
    Element c = Xml.newRoot("component");
    Element fm;
    try (JarFile j = new JarFile(oJar))
    {
      if (j.getManifest() != null)
      {
        Attributes a = j.getManifest().getMainAttributes();
        if (a.getValue("Implementation-Title") != null)
          name = a.getValue("Implementation-Title");
        if (a.getValue("Implementation-Version") != null)
          version = a.getValue("Implementation-Version");
      }
      c.setAttribute("name", name);
      c.setAttribute("version", version);
      c.setAttribute("archive", "true");
      fm = Xml.add(c, "fileMap", "symbol", "ORACLE_HOME", "source", oJar.getName());
      for (JarEntry e : java.util.Collections.list(j.entries()))
        if (!e.isDirectory() && !e.getName().startsWith("META-INF/"))
          Xml.add(fm, "file", "source", e.getName(), "dest", e.getName());
    }
    File out = new File(new File(new File(new File(new File(oInstallDir, ComponentHelper.getInstallDir()), "Components"),
                                          name), version), Component.FILE_NAME);
    Xml.write(c, out);
    return out;
  }
}
