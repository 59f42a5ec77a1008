/*
 * Pairs a component's dependencies with its chosen install type, which can be given either as an
 * object or only by its internal name. Setting the object also records its name. A name set on its
 * own is resolved against the dependencies' install types on the next getDepMode call and cached
 * there.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;

/**
 * The dependencies of an installed or installing component together with the install type
 * (dependency mode) chosen for it.
 */
public class OiisDepInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiisDeps    m_oDeps;
  private OiisDepMode m_oDepMode;
  private String      m_sDepModeName;

  public OiisDepInfo(OiisDeps oDeps)
  {
    m_oDeps = oDeps;
  }

  public OiisDepInfo(OiisDeps oDeps, OiisDepMode oDepMode)
  {
    m_oDeps = oDeps;
    setDepMode(oDepMode);
  }

  public OiisDeps getDeps()
  {
    return m_oDeps;
  }

  /**
   * The chosen install type; looked up by name among the component's install types when it was
   * chosen by name.
   */
  public OiisDepMode getDepMode()
  {
    // A name that matches no install type leaves the result null, and it is looked up again on
    // every call.
    if (m_oDepMode == null && m_sDepModeName != null && m_oDeps != null)
      m_oDepMode = m_oDeps.getDepMode(m_sDepModeName);
    return m_oDepMode;
  }

  public void setDepMode(OiisDepMode oDepMode)
  {
    m_oDepMode = oDepMode;
    m_sDepModeName = (oDepMode == null) ? null : oDepMode.getInternalName();
  }

  /**
   * @return the internal name of the chosen install type, or null when none is chosen
   */
  public String getDepModeName()
  {
    return m_sDepModeName;
  }

  public void setDepModeName(String sName)
  {
    // A different name drops the cached object so the next getDepMode looks it up again; setting
    // the same name keeps the cached object.
    if (sName != null && !sName.equals(m_sDepModeName))
      m_oDepMode = null;
    m_sDepModeName = sName;
  }
}
