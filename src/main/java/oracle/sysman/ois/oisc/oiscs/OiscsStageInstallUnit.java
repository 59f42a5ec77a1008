/*
 * Pairs an install unit with a build number that can be changed after creation. toString shows the
 * unit, or an empty string when there is none, so the object can be listed directly.
 */
package oracle.sysman.ois.oisc.oiscs;

/**
 * An install unit chosen to be staged, with the build number it is to be
 * staged with.
 */
public class OiscsStageInstallUnit
{
  private OiscsInstallUnit m_oUnit;
  private int m_iBuild;

  public OiscsStageInstallUnit(OiscsInstallUnit oUnit, int iBuild)
  {
    m_oUnit = oUnit;
    m_iBuild = iBuild;
  }

  public OiscsInstallUnit getInstallUnit()
  {
    return m_oUnit;
  }

  public int getBuild()
  {
    return m_iBuild;
  }

  public void setBuild(int iBuild)
  {
    m_iBuild = iBuild;
  }

  public String toString()
  {
    return m_oUnit == null ? "" : m_oUnit.toString();
  }
}
