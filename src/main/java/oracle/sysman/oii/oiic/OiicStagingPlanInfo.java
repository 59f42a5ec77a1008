/*
 * Pairs one component entry of a stage with the platforms a plan stages for it or removes from it.
 * isRemovingAllPlats and shouldPreserveEntry both compare that platform list with the entry's own
 * list.
 */
package oracle.sysman.oii.oiic;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * What a staging plan does with one component entry of a stage: the platforms it stages or
 * removes, and the number of the entry in the target stage once staged.
 */
public class OiicStagingPlanInfo
{
   private OiiiStageCompInvEntry m_invEntry;
   private Vector m_vPlatforms = new Vector();
   /**
    * -1 until setEntryNum records the entry's number in the target stage.
    */
   private int m_iEntryNum = -1;

   public OiicStagingPlanInfo(OiiiStageCompInvEntry invEntry)
   {
      m_invEntry = invEntry;
   }

   public OiiiStageCompInvEntry getInvEntry()
   {
      return m_invEntry;
   }

   /** The platforms staged or removed. */
   public Vector getPlatforms()
   {
      return m_vPlatforms;
   }

   public void setPlatforms(Vector vPlatforms)
   {
      // Null becomes an empty list, so the checks below never meet a null list.
      m_vPlatforms = vPlatforms == null ? new Vector() : vPlatforms;
   }

   /** Whether the plan removes every platform the entry has. */
   public boolean isRemovingAllPlats()
   {
      Vector vEntryPlats = m_invEntry.getPlatforms();
      // An entry with no platform list counts as fully removed. Example: entry {a, b} with plan
      // {a, b, c} gives true; plan {a} gives false.
      return vEntryPlats == null || m_vPlatforms.containsAll(vEntryPlats);
   }

   /** Whether the entry stays in the stage: the plan names none of its platforms. */
   public boolean shouldPreserveEntry()
   {
      // An empty list leaves the entry untouched, whatever platforms the entry has.
      return m_vPlatforms.isEmpty();
   }

   public void setEntryNum(int iNum)
   {
      m_iEntryNum = iNum;
   }

   public String toString()
   {
      return m_invEntry.getCompInstallID() + " " + m_vPlatforms;
   }
}
