/*
 * Wraps a stage inventory entry as a component ID wrapper. The display name and description are
 * taken from the entry at construction, and the jar, platforms and bundle calls go straight to the
 * entry. The entry is transient, so after deserialization isNewStageFormat returns false and the
 * other getters need the entry set again.
 */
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
    // A null entry fails at once, because its install ID is read before anything else.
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

  /**
   * Whether the stage area is of the format of installer 8.2 and later:
   * the component was staged by such an installer and its files lie under
   * its own location in the stage area.
   */
  public boolean isNewStageFormat()
  {
    if (m_oEntry == null)
      return false;
    String sLoc = m_oEntry.getLocation();
    // True only with a non-empty location and a stage version not before 8.2; if either is
    // missing, the result is false.
    return sLoc != null && sLoc.length() > 0 && !m_oEntry.isStageVersionPreX("8.2");
  }

  public ResourceBundle getResourceBundle()
  {
    return m_oEntry.getResourceBundle();
  }
}
