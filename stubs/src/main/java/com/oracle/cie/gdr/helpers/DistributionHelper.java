// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.dbd.Distribution;
import com.oracle.cie.gdr.dao.dbd.Mapping;
import com.oracle.cie.gdr.utils.GdrException;
import com.oracle.cie.gdr.utils.Xml;

/** Directories of distributions, and the product variables of their components. */
public class DistributionHelper
{
  public static final String VARIABLES_FILE = "variables.xml";

  private static final DistributionHelper s_oInstance = new DistributionHelper();

  public static DistributionHelper getInstance()
  {
    return s_oInstance;
  }

  public DirectoryMap mergeDirectoryMaps(Collection<Distribution> dists)
  {
    DirectoryMap m = new DirectoryMap();
    for (Distribution d : dists)
      m.addAll(d.getDirectoryMap());
    if (m.getMappings("ORACLE_HOME").isEmpty())
      m.add("ORACLE_HOME", "");
    return m;
  }

  public Collection<Mapping> getRootDirsMappingsForSymbol(DirectoryMap m, String sSymbol)
  {
    List<Mapping> l = (m == null) ? new ArrayList<Mapping>() : m.getMappings(sSymbol);
    if (l.isEmpty())
      l.add(new Mapping(sSymbol, "ORACLE_HOME".equals(sSymbol) ? "" : sSymbol));
    return l;
  }

  /** The directories (relative to the home) of a symbol. */
  public Collection<String> getRootDirsForSymbol(DirectoryMap m, String sSymbol) throws GdrException
  {
    if (sSymbol == null)
      throw new GdrException("No directory symbol given");
    List<String> out = new ArrayList<String>();
    for (Mapping x : getRootDirsMappingsForSymbol(m, sSymbol))
      out.add(x.getDirectory());
    return out;
  }

  /**
   * Writes the product variables of the components into dir/variables.xml:
   * &lt;variables type="PRODUCT" distribution= version=&gt; &lt;variable name= value= component=/&gt;
   */
  public File saveProductVariables(File oDir, Set<Component> comps, String sDist, String sVersion) throws IOException
  {
    Element r = Xml.newRoot("variables");
    r.setAttribute("type", "PRODUCT");
    r.setAttribute("distribution", sDist);
    r.setAttribute("version", sVersion);
    int n = 0;
    for (Component c : comps)
      for (Map.Entry<String, String> v : c.getProductVariables().entrySet())
      {
        Xml.add(r, "variable", "name", v.getKey(), "value", v.getValue(), "component", c.toString());
        n++;
      }
    if (n == 0)
      return null;
    File f = new File(oDir, VARIABLES_FILE);
    Xml.write(r, f);
    return f;
  }
}
