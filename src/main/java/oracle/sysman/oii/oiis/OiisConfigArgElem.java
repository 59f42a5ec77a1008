/*
 * Describes one configuration tool argument, and appliesTo decides whether it is passed for a
 * given launch type and platform. All six modes start enabled and the platform list starts null,
 * so a new argument applies everywhere until the setters narrow it.
 */
package oracle.sysman.oii.oiis;

import java.util.Vector;

/**
 * An argument of a configuration tool's command line: its switch and value, the launch modes
 * it is passed in and the platforms it is for.
 */
public class OiisConfigArgElem
{
  /** Launch modes, in the order of OiisPostInstallTool's launch types 1 to 6. */
  static final int INTERACTIVE_INSTALL   = 0;
  static final int INTERACTIVE_DEINSTALL = 1;
  static final int SILENT_INSTALL        = 2;
  static final int SILENT_DEINSTALL      = 3;
  static final int CLONE                 = 4;
  static final int ADD_NODE              = 5;

  private String    m_sName;
  /**
   * Switch and value are never null: they start empty and the setters turn null into an empty
   * string.
   */
  private String    m_sSwitch = "";
  private String    m_sValue = "";
  private boolean   m_bSecure;
  private Vector    m_vPlats;
  /**
   * One flag per mode, indexed by the mode constants above.
   */
  private boolean[] m_abModes = { true, true, true, true, true, true };

  public OiisConfigArgElem(String sName)
  {
    m_sName = sName;
  }

  public String getName()                       { return m_sName; }
  public String getSwitch()                     { return m_sSwitch; }
  public void setSwitch(String s)               { m_sSwitch = (s == null) ? "" : s; }
  public String getValue()                      { return m_sValue; }
  public void setValue(String s)                { m_sValue = (s == null) ? "" : s; }
  public boolean isSecure()                     { return m_bSecure; }
  public void setSecure(boolean b)              { m_bSecure = b; }
  /** The platforms (Integer) the argument is for; null for all. */
  public void setPlats(Vector v)                { m_vPlats = v; }
  public void setInteractiveInstall(boolean b)   { m_abModes[INTERACTIVE_INSTALL] = b; }
  public void setInteractiveDeinstall(boolean b) { m_abModes[INTERACTIVE_DEINSTALL] = b; }
  public void setSilentInstall(boolean b)        { m_abModes[SILENT_INSTALL] = b; }
  public void setSilentDeinstall(boolean b)      { m_abModes[SILENT_DEINSTALL] = b; }
  public void setClone(boolean b)                { m_abModes[CLONE] = b; }
  public void setAddNode(boolean b)              { m_abModes[ADD_NODE] = b; }

  /**
   * @param iLaunchType a launch type of OiisPostInstallTool (1 to 6)
   * @return whether the argument is passed in that mode on the platform
   */
  boolean appliesTo(int iLaunchType, int iPlatform)
  {
    // Launch types count from 1 and the array from 0: e.g. launch type 3 checks m_abModes[2], the
    // silent install flag, while 0 or 7 falls outside and returns false.
    int i = iLaunchType - 1;
    if (i < 0 || i >= m_abModes.length || !m_abModes[i])
      return false;
    // A null or empty platform list means every platform; otherwise the platform must be in the
    // list as an Integer, so e.g. a list holding only 46 matches platform 46 alone.
    return m_vPlats == null || m_vPlats.isEmpty() || m_vPlats.contains(Integer.valueOf(iPlatform));
  }
}
