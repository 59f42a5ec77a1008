// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.rgy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.selection.Status;
import com.oracle.cie.gdr.utils.Xml;

/**
 * What a home holds (its inventory/registry.xml): distributions, their feature sets, their
 * components with targets and patches.
 *
 * <pre>
 * &lt;registry platform=&gt; &lt;distribution name= version=&gt; &lt;feature name= version= status= session=&gt;
 *   &lt;component name= version=&gt; &lt;target source= location= qualifier=/&gt; &lt;patch id= uniqueId=/&gt; &lt;/component&gt;
 * </pre>
 */
public class Registry
{
  public static final String FILE_NAME = "registry.xml";

  private int m_iPlatform;
  private String m_sGuid = java.util.UUID.randomUUID().toString();
  private final List<DistributionInfo> m_oDistributions = new ArrayList<DistributionInfo>();

  public Registry(int iPlatform)
  {
    m_iPlatform = iPlatform;
  }

  public int getPlatform()
  {
    return m_iPlatform;
  }

  /** The home's unique id, made when its registry was first made. */
  public String getGuid()
  {
    return m_sGuid;
  }

  /** Gives the home a new unique id (a copy of a home is another home). */
  public void renewGuid()
  {
    m_sGuid = java.util.UUID.randomUUID().toString();
  }

  public List<DistributionInfo> getDistributions()
  {
    return m_oDistributions;
  }

  public DistributionInfo getDistribution(String sName, String sVersion, boolean bCreate)
  {
    for (DistributionInfo d : m_oDistributions)
      if (d.getName().equals(sName) && d.getVersion().equals(sVersion))
        return d;
    if (!bCreate)
      return null;
    DistributionInfo d = new DistributionInfo(sName, sVersion);
    m_oDistributions.add(d);
    return d;
  }

  public static Registry load(File f, int iDefaultPlatform) throws DataHandlerException
  {
    if (!f.isFile())
      return new Registry(iDefaultPlatform);
    Element r = Xml.read(f);
    Registry reg = new Registry(r.hasAttribute("platform") ? Integer.parseInt(r.getAttribute("platform")) : iDefaultPlatform);
    if (r.hasAttribute("guid"))
      reg.m_sGuid = r.getAttribute("guid");
    for (Element d : Xml.children(r, "distribution"))
    {
      DistributionInfo di = reg.getDistribution(d.getAttribute("name"), d.getAttribute("version"), true);
      for (Element fe : Xml.children(d, "feature"))
      {
        FeatureInfo fi = new FeatureInfo(fe.getAttribute("name"), fe.getAttribute("version"));
        if (fe.hasAttribute("status"))
          fi.setStatus(Status.valueOf(fe.getAttribute("status")));
        if (fe.hasAttribute("session"))
          fi.setSession(Long.parseLong(fe.getAttribute("session")));
        for (Element c : Xml.children(fe, "component"))
        {
          ComponentInfo ci = new ComponentInfo(c.getAttribute("name"), c.getAttribute("version"));
          for (Element t : Xml.children(c, "target"))
            ci.getTargets().add(new TargetInfo(Xml.attr(t, "source"), Xml.attr(t, "location"), Xml.attr(t, "qualifier")));
          for (Element p : Xml.children(c, "patch"))
            ci.getPatches().add(new PatchInfo(Xml.attr(p, "id"), Xml.attr(p, "uniqueId")));
          fi.getComponents().add(ci);
        }
        di.getFeatures().add(fi);
      }
    }
    return reg;
  }

  public void save(File f) throws IOException
  {
    Element r = Xml.newRoot("registry");
    r.setAttribute("platform", String.valueOf(m_iPlatform));
    r.setAttribute("guid", m_sGuid);
    for (DistributionInfo d : m_oDistributions)
    {
      Element de = Xml.add(r, "distribution", "name", d.getName(), "version", d.getVersion());
      for (FeatureInfo fi : d.getFeatures())
      {
        Element fe = Xml.add(de, "feature", "name", fi.getName(), "version", fi.getVersion(), "status",
                             fi.getStatus().name(), "session", String.valueOf(fi.getSession()));
        for (ComponentInfo ci : fi.getComponents())
        {
          Element ce = Xml.add(fe, "component", "name", ci.getName(), "version", ci.getVersion());
          for (TargetInfo t : ci.getTargets())
            Xml.add(ce, "target", "source", t.getSource(), "location", t.getLocation(), "qualifier", t.getQualifier());
          for (PatchInfo p : ci.getPatches())
            Xml.add(ce, "patch", "id", p.getPatchId(), "uniqueId", p.getUniquePatchId());
        }
      }
    }
    Xml.write(r, f);
  }
}
