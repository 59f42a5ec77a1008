// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.ftr.FeatureSet;

/** Feature set orders and component archive names. */
public class FeatureSetHelper
{
  private static final FeatureSetHelper s_oInstance = new FeatureSetHelper();
  private static final Pattern JAR = Pattern.compile("\\D*(\\d+)\\.jar");

  public static FeatureSetHelper getInstance()
  {
    return s_oInstance;
  }

  /** The number of an archive named like filegroupN.jar (0 when it has none). */
  public int getSourceJarNumber(String sJar)
  {
    Matcher m = JAR.matcher(sJar == null ? "" : sJar);
    return m.matches() ? Integer.parseInt(m.group(1)) : 0;
  }

  /** The feature sets, each after those it needs (installation order). */
  public List<FeatureSet> getSortedByDependencyOrder(Collection<FeatureSet> fs)
  {
    List<FeatureSet> out = new ArrayList<FeatureSet>();
    List<FeatureSet> left = new ArrayList<FeatureSet>(fs);
    while (!left.isEmpty())
    {
      boolean moved = false;
      for (FeatureSet f : new ArrayList<FeatureSet>(left))
      {
        boolean ready = true;
        for (Reference d : f.getDependencies())
          for (FeatureSet o : left)
            ready &= !(o != f && o.getName().equals(d.getName()));
        if (ready)
        {
          out.add(f);
          left.remove(f);
          moved = true;
        }
      }
      if (!moved)
      {
        out.addAll(left);
        break;
      }
    }
    return out;
  }

  /** The feature sets, each before those it needs (removal order). */
  public List<FeatureSet> getSortedByReverseDependencyOrder(Collection<FeatureSet> fs)
  {
    List<FeatureSet> out = getSortedByDependencyOrder(fs);
    java.util.Collections.reverse(out);
    return out;
  }
}
