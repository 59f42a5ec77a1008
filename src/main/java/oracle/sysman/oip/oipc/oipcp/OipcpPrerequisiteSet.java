/*
 * Groups the checks of one named set in an OiixSet typed to OipcpPrerequisiteCheck, keeping them
 * in the order addCheck is called.
 */
package oracle.sysman.oip.oipc.oipcp;

import oracle.sysman.oii.oiix.OiixInvalidDataException;
import oracle.sysman.oii.oiix.OiixSet;

/**
 * A named set of prerequisite checks; an entry point names one set.
 */
public class OipcpPrerequisiteSet
{
  private String m_sName;
  private OiixSet m_oChecks;

  OipcpPrerequisiteSet(String sName) throws OiixInvalidDataException
  {
    m_sName = sName;
    m_oChecks = new OiixSet(OipcpPrerequisiteCheck.class.getName());
  }

  public String getName()
  {
    return m_sName;
  }

  void addCheck(OipcpPrerequisiteCheck oCheck) throws OiixInvalidDataException
  {
    m_oChecks.addElement(oCheck);
  }

  /** @return the checks of the set (OipcpPrerequisiteCheck), in file order */
  public OiixSet getContainedChecks()
  {
    // Hands out the held set itself, so changes a caller makes to it change this set.
    return m_oChecks;
  }
}
