/*
 * Captures one component element of inventory XML: onStart copies the NAME, VER, BUILD_NUMBER,
 * REP_VER, INV_LOC, LANGS and RELEASE attributes into fields. The text of the EXT_NAME, DESC and
 * DESCID children is collected by child handlers registered in the constructor and read back by
 * the getters on demand. The protected getters therefore return meaningful attribute values only
 * after onStart has run for the element.
 */
package oracle.sysman.oii.oiii;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixEnumException;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oix.oixs.OixsElementHandler;
import oracle.sysman.oix.oixs.OixsTextElementHandler;

import org.xml.sax.AttributeList;

/**
  OiiiCompBaseElementHandler -- Base handler for component elements in XML

 */

class OiiiCompBaseElementHandler extends OixsElementHandler
{

	private static final Logger _logger =
		Logger.getLogger(OiiiCompBaseElementHandler.class.getName());

  private String        m_sName;         // name of the component
  private OiiiVersion   m_version;       // version of the component
  private OiiiVersion   m_replaceVersion; // replace version of the component
  private String        m_sInvLoc;       // location in inventory
  /**
   * Starts as an empty Vector so getLanguages returns non-null before onStart; onStart replaces it
   * with the result of strToVect.
   */
  private Vector        m_vLangs = new Vector();  // Vector of languages for comp
  /**
   * Replaced in onStart by the level parsed from RELEASE, or by PRODUCTION again when that value
   * is rejected.
   */
  private int           m_nReleaseLevel = OiiiReleaseLevels.PRODUCTION; // 0 = Prod

  public OiiiCompBaseElementHandler(String name)
  {
    super(name);

    // The names registered here must match the names looked up in getExternalName, getDescription
    // and getDescriptionID, which cast the result to OixsTextElementHandler.
    OixsTextElementHandler handlerExtName = new OixsTextElementHandler();
    OixsElementHandler handlerDesc = new OixsTextElementHandler();
    OixsElementHandler handlerDescID = new OixsTextElementHandler();

    addChildHandler("EXT_NAME", handlerExtName);
    addChildHandler("DESC",handlerDesc);
    addChildHandler("DESCID",handlerDescID);
  }


  @Override
  public void onStart(String name,AttributeList atts)
  {
    // Get the attributes
    m_sName = atts.getValue("NAME");
    m_version = new OiiiVersion(atts.getValue("VER"));

    String sBuildNumber = atts.getValue("BUILD_NUMBER");
    // The build number stays 0 when BUILD_NUMBER is absent, blank or not an integer; for example "
    // 12 " is trimmed and parsed to 12, while "12a" logs a warning and gives 0.
    int iBuildNumber = 0;
    if (sBuildNumber != null)
    {
      sBuildNumber = sBuildNumber.trim();
      if (sBuildNumber.length() > 0)
      {
        try {
          iBuildNumber = Integer.parseInt(sBuildNumber);
        }
        catch (NumberFormatException e) {
          _logger.warning("Incorrect build number specified. Build number ignored.");
          // Continue with default build number value 0.
          iBuildNumber = 0;
        }
      }
      else {
        iBuildNumber = 0;
      }
    }
    // A rejected build number is only logged, so parsing of the remaining attributes continues.
    try
    {
      m_version.setBuildNumber(iBuildNumber);
    }
    catch (OiiiVersionFormatException e)
    {
      _logger.warning(e.getMessage());
    }
    m_replaceVersion = new OiiiVersion(atts.getValue("REP_VER"));
    m_sInvLoc = atts.getValue("INV_LOC");
    String sLangs = atts.getValue("LANGS");
    // Convert languages into a Vector
    m_vLangs = OiixLanguage.strToVect(sLangs);
    // read the release level value
    String sReleaseLevel = atts.getValue("RELEASE");
    if (sReleaseLevel == null) 
    {
      // A missing RELEASE attribute becomes an empty string, so trim and the lookup below get a
      // non-null value.
      sReleaseLevel = "";
    }
    // make sure the string does not have blanks around it
    sReleaseLevel = sReleaseLevel.trim();

    // validate the release level incorrect one is Prod.
    try 
    {
      m_nReleaseLevel = OiiiReleaseLevels.getReleaseLevelID(sReleaseLevel);
    }
    catch (OiixEnumException e) 
    {
      // log warning message and use default Prod
      _logger.warning("Incorrect release level detected. Using Production instead.");
      m_nReleaseLevel = OiiiReleaseLevels.PRODUCTION;
    }
  }

  protected String getCompName()
  {
    return m_sName;
  }

  protected OiiiVersion getVersion()
  {
    return m_version;
  }

  protected OiiiVersion getReplaceVersion()
  {
    return m_replaceVersion;
  }

  protected String getExternalName()
  {
    // This cast holds because the constructor registered an OixsTextElementHandler under EXT_NAME.
    OixsTextElementHandler handlerExtName = (OixsTextElementHandler)
                  getChildHandler("EXT_NAME");
    return handlerExtName.getText();
  }

  protected String getDescription()
  {
    OixsTextElementHandler handlerDesc = (OixsTextElementHandler)
                  getChildHandler("DESC");
    return handlerDesc.getText();
  }

  protected String getDescriptionID()
  {
    OixsTextElementHandler handlerDescID = (OixsTextElementHandler)
                  getChildHandler("DESCID");
    return handlerDescID.getText();
  }

  protected Vector getLanguages()
  {
    return m_vLangs;
  }

  protected int getReleaseLevel()
  {
    return m_nReleaseLevel;
  }

  protected String getLocationInInventory()
  {
    return m_sInvLoc;
  }

}
