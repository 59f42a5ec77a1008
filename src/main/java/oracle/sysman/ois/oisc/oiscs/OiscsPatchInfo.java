package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.oii.oiii.OiiiPatchInstallID;
import oracle.sysman.ois.oisc.oiscf.OiscfIVisible;

public class OiscsPatchInfo implements OiscsISerializable, OiscfIVisible
{
  /**
   * Equality depends on this ID alone, and every equals overload needs it non-null.
   */
  OiiiPatchInstallID m_oPatchID;
  String m_oPatchLocation;

  private String m_oDisplayName;
  private String m_sPatchInfoInternalName;

  static final long serialVersionUID = -388012720681195729L;

  /**
   * Stored inverted, so the default false means the location counts as specified.
   */
  private boolean m_bIsLocationUnSpecified = false;

  public OiscsPatchInfo()
  {
    m_oPatchID = null;
    m_oPatchLocation = null;
  } // Empty Constructor

  public OiscsPatchInfo(OiiiPatchInstallID oPatchID)
  {
    m_oPatchID = oPatchID;
    m_oPatchLocation = null;
  } // Constructor

  public OiscsPatchInfo(OiiiPatchInstallID oPatchID, String sLocation)
  {
    m_oPatchID = oPatchID;
    m_oPatchLocation = sLocation;
  }

  public OiscsPatchInfo(OiiiPatchInstallID oPatchID, String sLocation, String oDisplayName)
  {
    m_oPatchID = oPatchID;
    m_oPatchLocation = sLocation;
    m_oDisplayName = oDisplayName;
  }

  public OiscsPatchInfo(OiiiPatchInstallID oPatchID, String sLocation, String oDisplayName, String intName)
  {
    m_oPatchID = oPatchID;
    m_oPatchLocation = sLocation;
    m_oDisplayName = oDisplayName;
    m_sPatchInfoInternalName = intName;
  }

  /**
   * Only member 75 has a default, "."; every other ID gives null.
   */
  public Object getDefaultValue( int memberID )
  {
    switch( memberID )
    {
      case 75:
      {
        return ".";
      }
    }
    return null;
  }

  /**
   * The default location "." is recorded as not specified, so isPatchLocationSpecified returns
   * false afterwards.
   */
  public void setDefaultValues()
  {
    String sDefLoc = (String)getDefaultValue( 75 );
    setPatchLocation( sDefLoc, false );
  }

  public boolean isPatchLocationSpecified()
  {
    return !m_bIsLocationUnSpecified;
  }

  public void setIsPatchLocationSpecified(boolean bSpecified)
  {
    m_bIsLocationUnSpecified = !bSpecified;
  }

  public void setPatchLocation(String sLoc, boolean bSpecified)
  {
    setPatchLocation(sLoc);
    setIsPatchLocationSpecified(bSpecified);
  }

  public String getPatchInfoIntName()
  {
    return m_sPatchInfoInternalName;
  }

  public void setPatchInfoIntName(String sIntName)
  {
    m_sPatchInfoInternalName = sIntName;
  }

  public OiiiPatchInstallID getInstallID()
  {
    return m_oPatchID;
  } // getInstallID

  public String getPatchLocation()
  {
    return m_oPatchLocation;
  } // getPatchLocation


  /**
   * Setter to set the patch location
   * @param sLocation Patch loaction
   */
  public void setPatchLocation(String sLocation)
  {
    m_oPatchLocation = sLocation;
  } // setPatchLocation


  /**
   * To Compare two objects: Overloaded equals method<br>
   * Dispatches to the typed equals methods
   */
  @Override
  public boolean equals(Object obj)
  {
    // Equal to another OiscsPatchInfo or to a bare OiiiPatchInstallID when the IDs match. Any
    // other type is never equal.
    if (obj instanceof OiscsPatchInfo)
    {
      OiscsPatchInfo oInfo = (OiscsPatchInfo) obj;
      return equals(oInfo);
    }
    else if (obj instanceof OiiiPatchInstallID)
    {
      OiiiPatchInstallID oPatchID  = (OiiiPatchInstallID) obj;
      return equals(oPatchID);  // Call the equals overloaded method - calls between two different types of objects
    }
    return false;
  }

  /**
   * To Compare two objects: Overloaded equals method<br>
   * Works on the assumption that each Component is identified uniquely by just
   * its CompInstallID object
   * @param oOtherInfo The other Patch object, other than this, to compare with
   * @return boolean denoting the object comparison
   */
  public boolean equals (OiscsPatchInfo oOtherInfo)
  {
    return m_oPatchID.equals(oOtherInfo.getInstallID());
  }

  /**
   * To Compare two objects: Overloaded equals method
   * This Method implementation is based on the assumption that
   * an object can be compared with each other based on only its id
   * @param obj The other object to compare with
   * @return boolean denoting if they identify the same object
   */
  public boolean equals(OiiiPatchInstallID obj)
  {
    return m_oPatchID.equals(obj);
  }

  /**
   * setter to set the patch install id
   * @param oPatchInstallID New ID to be set
   */
  public void setPatchInstallID(OiiiPatchInstallID oPatchInstallID)
  {
    // The ID is replaced only when it differs from the current one.
    if (m_oPatchID == null || !equals(oPatchInstallID))
    {
      m_oPatchID = oPatchInstallID;
    }
  }

  /*  (non-Javadoc)
   * @see oracle.sysman.ois.oisc.oiscf.OiscfIVisible#getDisplayName()
   */
  @Override
  public String getDisplayName()
  {
    if(m_oDisplayName != null)
    {
      return m_oDisplayName;
    }
    else if(m_oPatchID != null)
    {
      // For an ID named abc this gives "Patch of abc " followed by the version's string form.
      return "Patch" + " of " +m_oPatchID.getName() + " " + m_oPatchID.getVersion();
    }
    return null;
  }

  public boolean isDisplayNameAvailable()
  {
    if(m_oDisplayName != null)
    {
      return true;
    }
    return false;
  }

  @Override
  public void initReadObject(/*opt*/ Object oHint)
  {
  } // initReadObject

  @Override
  public void cleanup()
  {
  } // cleanup
}
