// Stand-in for the maker's installer common library (written from this project's calls).
package com.oracle.cie.nextgen.common.inputs.enums;

/** What an installer run does, chosen by a command-line option (-clone, -deinstall, ...). */
public enum OperationModeType
{
  INSTALL("install"),
  CLONE("clone"),
  DEINSTALL("deinstall"),
  ADDNODE("addNode"),
  LANG_ADDON("addLangs"),
  ATTACH_HOME("attachHome"),
  DETACH_HOME("detachHome");

  private final String m_sMode;

  OperationModeType(String sMode)
  {
    m_sMode = sMode;
  }

  /** The command-line option of the mode, without its dash. */
  public String getMode()
  {
    return m_sMode;
  }

  /** The mode of an option name (case ignored), or null. */
  public static OperationModeType fromMode(String sOption)
  {
    for (OperationModeType t : values())
      if (t.m_sMode.equalsIgnoreCase(sOption))
        return t;
    return null;
  }

  public boolean isInstall()
  {
    return this == INSTALL;
  }

  public boolean isClone()
  {
    return this == CLONE;
  }

  public boolean isDeinstall()
  {
    return this == DEINSTALL;
  }
}
