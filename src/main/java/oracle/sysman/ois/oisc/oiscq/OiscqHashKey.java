/*
 * Keeps the four values that name an install unit. It converts the platform text to platform IDs
 * once, in the constructor, and stores every unusable platform list as a null vector.
 * hasInvalidPlatforms then reports that null vector.
 */
package oracle.sysman.ois.oisc.oiscq;

import oracle.sysman.ois.oisc.oiscu.OiscuHelper;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * What names an install unit in a specification file: where it is (its text or binary file, or
 * for an imported unit the stage it is imported from), its internal name, platforms and version.
 */
public class OiscqHashKey
{
  private String m_sLocation;
  private String m_sInternalName;
  private String m_sVersion;
  /** Platform IDs (Integer); null when the platform list was not valid. */
  private OiscuUniqueVector m_oPlatforms;

  /**
   * @param sPlatforms platform names as in the spec: "solaris", "{nt, linux}" or ALL_PLATFORMS
   */
  public OiscqHashKey(String sLocation, String sInternalName, String sVersion, String sPlatforms)
  {
    m_sLocation = sLocation;
    m_sInternalName = sInternalName;
    m_sVersion = sVersion;
    try
    {
      m_oPlatforms = OiscuHelper.convertPlatformStringToVector(sPlatforms);
      // An empty result is set to null just like a conversion failure, so hasInvalidPlatforms is
      // true in both cases and getPlatforms never returns an empty vector.
      if (m_oPlatforms != null && m_oPlatforms.size() == 0)
        m_oPlatforms = null;
    }
    catch (OiscuTextException e)
    {
      m_oPlatforms = null;
    }
  }

  public String getLocation()
  {
    return m_sLocation;
  }

  public String getInternalName()
  {
    return m_sInternalName;
  }

  public String getVersion()
  {
    return m_sVersion;
  }

  /** The platform IDs, or null when the spec's platform list named no known platform. */
  public OiscuUniqueVector getPlatforms()
  {
    return m_oPlatforms;
  }

  /**
   * True whenever the constructor stored null; OiscqSilentOpsParser throws
   * S_SILENT_INVALID_COMPONENT_PLATFORMS for a unit in this state.
   */
  public boolean hasInvalidPlatforms()
  {
    return m_oPlatforms == null;
  }
}
