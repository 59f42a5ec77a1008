/*
 * Adapts a component install ID to OisumICompProperties: the name and version come from the ID,
 * the description is always empty, and a null ID gives empty strings.
 */
package oracle.sysman.ois.oisu.oisum;

import oracle.sysman.oii.oiii.OiiiCompInstallID;

public class OisumMesgComp implements OisumICompProperties
{
  private OiiiCompInstallID    m_oCompID;

  public OisumMesgComp(OiiiCompInstallID oCompID)
  {
    this.m_oCompID = oCompID;
  }

  public String getName()
  {
    if(m_oCompID != null)
      return m_oCompID.getName();
    else
      return new String();
  }

  public String getDescription()
  {
    return new String();
  }

  public String getVersion()
  {
    if(m_oCompID != null)
      return m_oCompID.getVersion().toString();
    else
      return new String();
  }

}
