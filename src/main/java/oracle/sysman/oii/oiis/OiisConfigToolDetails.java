/*
 * Holds what is known about one configuration tool of a component. The ID and the two resource
 * keys are fixed at construction; the class or aggregate name, parameters, platforms, display name
 * and description are filled in later by setters. The name and description getters fall back first
 * to what has been set, then to the ID's internal name or the description key, so they work before
 * any resources are resolved. The post-install tool object is kept only in memory.
 */
package oracle.sysman.oii.oiis;

import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiConfigToolID;

/**
 * A configuration tool of a component as staged: its ID, name and description constants (the
 * resource keys of its name and description), the class of its post-install tool or the
 * aggregate it is defined by, and the platforms it runs on.
 */
public class OiisConfigToolDetails implements Serializable
{
  private static final long serialVersionUID = 1L;

  private OiiiConfigToolID m_toolID;
  private String           m_sNameID;
  private String           m_sDescID;
  private String           m_sDisplayName;
  private String           m_sDescription;
  private String           m_sParameters;
  private String           m_sToolClassName;
  private String           m_sAggregateName;
  private int[]            m_aiPlatforms;
  /**
   * Transient, so a deserialized copy has no tool object, and it must be set again with
   * setPostInstallTool before use.
   */
  private transient OiisPostInstallTool m_oTool;

  /**
   * @param sNameID the resource key of the tool's name
   * @param sDescID the resource key of its description
   */
  public OiisConfigToolDetails(OiiiConfigToolID toolID, String sNameID, String sDescID)
  {
    m_toolID = toolID;
    m_sNameID = sNameID;
    m_sDescID = sDescID;
  }

  public OiiiConfigToolID getConfigToolID()         { return m_toolID; }
  public String getExternalNameID()                 { return m_sNameID; }
  public String getDescriptionID()                  { return m_sDescID; }
  public String getToolClassName()                  { return m_sToolClassName; }
  public void setToolClassName(String s)            { m_sToolClassName = s; }
  public String getAggregateName()                  { return m_sAggregateName; }
  public void setAggregateName(String s)            { m_sAggregateName = s; }
  public int[] getPlatforms()                       { return m_aiPlatforms; }
  /**
   * Stores the caller's array itself, so later changes to that array change which platforms
   * isCurrentPlatSupported accepts.
   */
  public void setPlatforms(int[] ai)                { m_aiPlatforms = ai; }

  /**
   * @return whether the tool runs on the platform; a tool without platforms runs on all
   */
  public boolean isCurrentPlatSupported(int iPlatform)
  {
    // Null and an empty array both mean every platform; otherwise a linear search runs, so
    // platforms {2, 46} accept 46 and reject 3.
    if (m_aiPlatforms == null || m_aiPlatforms.length == 0)
      return true;
    for (int i = 0; i < m_aiPlatforms.length; i++)
      if (m_aiPlatforms[i] == iPlatform)
        return true;
    return false;
  }
  public String getParameters()                     { return m_sParameters; }
  public void setParameters(String s)               { m_sParameters = s; }
  public OiisPostInstallTool getPostInstallTool()   { return m_oTool; }
  public void setPostInstallTool(OiisPostInstallTool t) { m_oTool = t; }
  public void setDescription(String s)              { m_sDescription = s; }

  /**
   * The tool's name: the display name once resolved, else its internal name.
   */
  public String getExternalName()
  {
    // Throws a NullPointerException if the tool was built with a null ID and no display name has
    // been set.
    return (m_sDisplayName != null) ? m_sDisplayName : m_toolID.getInternalName();
  }

  /**
   * The name shown for the tool, resolved from the component's resources.
   */
  public String getDisplayName()
  {
    // Same as getExternalName, so before setDisplayName is called it yields the internal name of
    // the ID.
    return getExternalName();
  }

  public void setDisplayName(String s)
  {
    m_sDisplayName = s;
  }

  /**
   * The tool's description; the description key when none was given.
   */
  public String getDescription()
  {
    // The key is returned raw, not looked up, when setDescription was never called or was given
    // null.
    return (m_sDescription != null) ? m_sDescription : m_sDescID;
  }
}
