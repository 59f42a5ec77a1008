/*
 * Maps set names to prerequisite sets in first-seen order. The reader calls getOrAddPrereqSet for
 * every PREREQUISITE_SET, so checks from several files land in one set, and callers look sets up
 * with getPrereqSet.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.util.LinkedHashMap;

import oracle.sysman.oii.oiix.OiixInvalidDataException;

/**
 * The prerequisite sets of all input files by name. Sets of the same name in several files are
 * one set.
 */
public class OipcpPrereqCollection
{
  private LinkedHashMap<String, OipcpPrerequisiteSet> m_oSets = new LinkedHashMap<String, OipcpPrerequisiteSet>();

  /** @return the set of that name, or null */
  public OipcpPrerequisiteSet getPrereqSet(String sName)
  {
    return sName == null ? null : m_oSets.get(sName);
  }

  OipcpPrerequisiteSet getOrAddPrereqSet(String sName) throws OiixInvalidDataException
  {
    OipcpPrerequisiteSet oSet = m_oSets.get(sName);
    if (oSet == null)
    {
      oSet = new OipcpPrerequisiteSet(sName);
      m_oSets.put(sName, oSet);
    }
    return oSet;
  }
}
