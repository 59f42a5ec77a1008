/*
 * Carries a readme's ID, name and description constants, location, type and display tool, and
 * decides from the type whether the readme applies on the running system.
 */
package oracle.sysman.oii.oiis;

import java.io.File;
import java.io.Serializable;

import oracle.sysman.oii.oiii.OiiiReadmeID;

/**
 * A readme of a component shown at the end of an install: its location, the tool to show it
 * with, and the platforms it is for (its type).
 */
public class OiisReadmeDetails implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Readme types: for every platform, for UNIX only, for Windows only. */
  public static final int TYPE_ALL     = 0;
  public static final int TYPE_UNIX    = 1;
  public static final int TYPE_WINDOWS = 2;

  private OiiiReadmeID m_rid;
  private String       m_sNameID;
  private String       m_sDescID;
  private String       m_sLocation;
  /**
   * One of the TYPE_ constants; any other value is treated like TYPE_ALL.
   */
  private int          m_iType;
  private String       m_sDisplayTool;

  public OiisReadmeDetails(OiiiReadmeID rid, String sNameID, String sDescID, String sLocation, int iType,
                           String sDisplayTool)
  {
    m_rid = rid;
    m_sNameID = sNameID;
    m_sDescID = sDescID;
    m_sLocation = sLocation;
    m_iType = iType;
    m_sDisplayTool = sDisplayTool;
  }

  public OiiiReadmeID getReadmeID()                { return m_rid; }
  public String getNameID()                        { return m_sNameID; }
  public String getDescriptionID()                 { return m_sDescID; }
  public String getLocation()                      { return m_sLocation; }
  public void setLocation(String s)                { m_sLocation = s; }
  public String getPreferredDisplayTool()          { return m_sDisplayTool; }
  public void setPreferredDisplayTool(String s)    { m_sDisplayTool = s; }
  public int getType()                             { return m_iType; }

  /**
   * The name shown for the readme: its name constant, else the file name of its location.
   */
  public String getExternalName()
  {
    // The name constant is returned as stored; an empty one counts as absent.
    if (m_sNameID != null && m_sNameID.length() > 0)
      return m_sNameID;
    // Example: location /opt/docs/readme.txt gives readme.txt. With no location, the readme ID's
    // string form is used, which is the text null when the ID is null too.
    return (m_sLocation == null) ? String.valueOf(m_rid) : new File(m_sLocation).getName();
  }

  /**
   * @return whether the readme is for the platform the installer runs on
   */
  public boolean isApplicableOnThisPlatform()
  {
    // Windows is recognized by its backslash file separator, so any system with a slash separator
    // counts as UNIX.
    boolean bWindows = File.separatorChar == '\\';
    switch (m_iType)
    {
      case TYPE_UNIX:    return !bWindows;
      case TYPE_WINDOWS: return bWindows;
      default:           return true;
    }
  }
}
