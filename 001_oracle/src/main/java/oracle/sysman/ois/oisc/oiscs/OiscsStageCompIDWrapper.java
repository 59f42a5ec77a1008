package oracle.sysman.ois.oisc.oiscs;

import java.util.ResourceBundle;
import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiStageCompInvEntry;

/**
 * A component of a stage area: its stage inventory entry, with the
 * component's name, jar and message bundle.
 */
public class OiscsStageCompIDWrapper extends OiscsCompIDWrapper
{
  private static final long serialVersionUID = 1L;

  private transient OiiiStageCompInvEntry m_oEntry;

  public OiscsStageCompIDWrapper(OiiiStageCompInvEntry oEntry)
  {
    super(oEntry.getCompInstallID());
    m_oEntry = oEntry;
    setDisplayName(oEntry.getName());
    setDescription(oEntry.getDescription());
  }

  public OiiiStageCompInvEntry getStageCompInvEntry()
  {
    return m_oEntry;
  }

  /** The component's jar, relative to the stage area. */
  public String getJarName()
  {
    return m_oEntry.getJarName();
  }

  public Vector getPlatforms()
  {
    return m_oEntry.getPlatforms();
  }

  public ResourceBundle getResourceBundle()
  {
    return m_oEntry.getResourceBundle();
  }
}
