/*
 * Works out which entries to destage by taking the given entries and adding their dependees until
 * none is left that only removed entries need. init must run first: it sets the stage inventory
 * and snapshots all of its entries, which dependees and neededByKept read on every call. Dependees
 * are looked up by the component IDs of each dependency rule.
 */
package oracle.sysman.oii.oiio.oiiod;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiStageAreaControl;
import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;
import oracle.sysman.oii.oiii.OiiiStageInventory;
import oracle.sysman.oii.oiis.OiisDepRule;
import oracle.sysman.oii.oiis.OiisDeps;

/**
 * The dependencies between the components of a stage, to take components
 * out of it: a dependee goes with the components removed when no component
 * left in the stage needs it.
 */
public class OiiodStageDepGraph
{
  private OiiiStageInventory m_stageInv;
  private Vector m_vEntries = new Vector();

  public void init(OiiiStageAreaControl sac)
  {
    m_stageInv = sac.getStageInventory();
    m_vEntries.clear();
    Enumeration en = m_stageInv.getAllComps(0);
    while (en.hasMoreElements())
      m_vEntries.addElement(en.nextElement());
  }

  /** the staged entries scie depends on */
  private Vector dependees(OiiiStageCompInvEntry scie)
  {
    Vector v = new Vector();
    // No dependencies, or an ID not found in the stage below, adds nothing.
    OiisDeps deps = scie.getDeps();
    if (deps == null)
      return v;
    for (int r = 0; r < deps.getDepRules().size(); r++)
    {
      OiisDepRule rule = (OiisDepRule)deps.getDepRules().elementAt(r);
      for (int d = 0; d < rule.getDepCompIds().size(); d++)
      {
        OiiiStageCompInvEntry dep =
          m_stageInv.getStageCompInvEntry((OiiiCompInstallID)rule.getDepCompIds().elementAt(d));
        if (dep != null && !v.contains(dep))
          v.addElement(dep);
      }
    }
    return v;
  }

  /**
   * The entries to take out of the stage (OiiiStageCompInvEntry): those given
   * and every dependee only they need, dependents first.
   */
  public Vector getDestageEntries(Vector invEntries)
  {
    // Copies the input without duplicates; a null input returns an empty vector.
    Vector remove = new Vector();
    for (int i = 0; invEntries != null && i < invEntries.size(); i++)
      if (!remove.contains(invEntries.elementAt(i)))
        remove.addElement(invEntries.elementAt(i));
    boolean bChanged = true;
    while (bChanged)
    {
      bChanged = false;
      // The loop bound is re-read on each step, so entries appended during a pass are scanned in
      // the same pass; the outer loop ends after a pass that adds nothing.
      for (int i = 0; i < remove.size(); i++)
      {
        Vector deps = dependees((OiiiStageCompInvEntry)remove.elementAt(i));
        for (int d = 0; d < deps.size(); d++)
        {
          Object dep = deps.elementAt(d);
          if (!remove.contains(dep) && !neededByKept(dep, remove))
          {
            remove.addElement(dep);
            bChanged = true;
          }
        }
      }
    }
    return remove;
  }

  /**
   * Only entries from the init snapshot count as kept, and each call recomputes dependees for all
   * of them.
   */
  private boolean neededByKept(Object dep, Vector remove)
  {
    for (int i = 0; i < m_vEntries.size(); i++)
    {
      OiiiStageCompInvEntry e = (OiiiStageCompInvEntry)m_vEntries.elementAt(i);
      if (!remove.contains(e) && dependees(e).contains(dep))
        return true;
    }
    return false;
  }
}
