// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.dao.rgy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.oracle.cie.gdr.dao.cmn.Reference;
import com.oracle.cie.gdr.dao.pch.Patch;

/** An installed component in a home's registry: its targets and the patches on it. */
public class ComponentInfo extends Reference
{
  private final List<TargetInfo> m_oTargets = new ArrayList<TargetInfo>();
  private final List<PatchInfo> m_oPatches = new ArrayList<PatchInfo>();

  public ComponentInfo(String sName, String sVersion)
  {
    super(sName, sVersion);
  }

  public List<TargetInfo> getTargets()
  {
    return m_oTargets;
  }

  public List<PatchInfo> getPatches()
  {
    return m_oPatches;
  }

  public void addPatch(Patch p)
  {
    m_oPatches.add(new PatchInfo(p.getPatchId(), p.getUniquePatchId()));
  }

  /** Takes the patches (same id and unique id) off the component. */
  public void removePatches(Collection<Patch> patches)
  {
    for (Patch p : patches)
      for (Iterator<PatchInfo> it = m_oPatches.iterator(); it.hasNext();)
      {
        PatchInfo i = it.next();
        if (java.util.Objects.equals(i.getPatchId(), p.getPatchId())
            && java.util.Objects.equals(i.getUniquePatchId(), p.getUniquePatchId()))
          it.remove();
      }
  }
}
