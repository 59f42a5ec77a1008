// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.oracle.cie.common.dao.DataHandlerException;
import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.cpd.Component;
import com.oracle.cie.gdr.dao.dbd.DirectoryMap;
import com.oracle.cie.gdr.dao.dei.DeInstallInfo;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;
import com.oracle.cie.gdr.helpers.LocaleInfoHelper;
import com.oracle.cie.gdr.helpers.PlatformInfoHelper;
import com.oracle.cie.gdr.services.ServiceHolder;
import com.oracle.cie.gdr.utils.GdrException;

/**
 * Loads the components of feature sets from a metadata directory. To install, a component keeps
 * only the targets for the session's platforms and languages (a target naming none is for all),
 * and components the session's filter names are left out.
 */
public class ComponentLoader
{
  private final Set<Component> m_oComponents = new LinkedHashSet<Component>();
  private final DirectoryMap m_oMap;
  private final DeInstallInfo m_oDeInstallInfo;

  public ComponentLoader(MetaDataHome oMeta, ServiceHolder oServices, Mode oMode, List<FeatureSet> features,
                         DirectoryMap oMap, DeInstallInfo oDeInstallInfo) throws GdrException
  {
    m_oMap = oMap;
    m_oDeInstallInfo = oDeInstallInfo;
    try
    {
      for (FeatureSet f : features)
        for (Reference r : f.getComponentReferences())
        {
          Component c = oMeta.getComponent(r);
          if (c == null)
            throw new GdrException("The definition of component " + r + " of " + f + " is not in " + oMeta);
          if (oServices != null && oServices.getInstallerInfo() != null && oServices.getInstallerInfo().isFiltered(r))
            continue;
          if (oMode == Mode.INSTALL && oServices != null)
            keepMatchingTargets(c, oServices);
          m_oComponents.add(c);
        }
    }
    catch (DataHandlerException e)
    {
      throw new GdrException(e);
    }
  }

  private static void keepMatchingTargets(Component c, ServiceHolder s) throws GdrException
  {
    Set<Integer> locales = s.getLocaleService().getLocales();
    for (Iterator<ComponentTarget> it = c.getComponentTargets().iterator(); it.hasNext();)
    {
      ComponentTarget t = it.next();
      boolean plat = t.getPlatforms().isEmpty() || s.getPlatforms().isEmpty();
      for (String p : t.getPlatforms())
        plat |= s.getPlatforms().contains(PlatformInfoHelper.getInstance().getId(p));
      boolean lang = t.getComponentFileMap().getLocales().isEmpty() || locales.isEmpty();
      for (String l : t.getComponentFileMap().getLocales())
        lang |= locales.contains(LocaleInfoHelper.getInstance().getLocaleInfoHolder(l).getId());
      if (!plat || !lang)
        it.remove();
    }
  }

  public Set<Component> getComponents()
  {
    return m_oComponents;
  }
}
