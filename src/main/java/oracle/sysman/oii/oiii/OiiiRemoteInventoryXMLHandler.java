package oracle.sysman.oii.oiii;

import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oix.oixs.OixsElementHandler;
import oracle.sysman.oix.oixs.OixsTextElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/** XML handler for a remote inventory file.
 * 
 */
class OiiiRemoteInventoryXMLHandler extends OiiiInventoryXMLHandler
{
  private static final Logger _logger = Logger.getLogger(OiiiRemoteInventoryXMLHandler.class.getName());
  // All Attached Homes
  private Vector m_oHomes = new Vector();

  private OixsTextElementHandler m_handlerMinOUIVersion;

  private OixsElementHandler m_handlerInventory;
  private OixsElementHandler m_handlerHomeList;
  private OixsElementHandler m_handlerVersionInfo;
  private OixsElementHandler m_handlerHome;
  private OixsElementHandler m_handlerNodeList;
  private OixsElementHandler m_handlerNode;


  /** Constructor.
   */
  public OiiiRemoteInventoryXMLHandler() throws SAXException
  {
    super();
  }

  /** Return the MinOUIVersion element
   */
  @Override
  public OiiiVersion getMinOUIVersion()
  {
    // Needs createElementHandlers to have run, since the handler field is null until then.
    return new OiiiVersion(m_handlerMinOUIVersion.getText());
  }


  /** Are there any home's attached to the inventory
   */
  public boolean isAttached()
  {
    return (m_oHomes.size() > 0);
  }

  /** Returns all the homes attached to the central inventory.
   *  @return homes vector of OiiiRemoteHome.
   */
  public Vector getAllHomes()
  {
    // Callers get the live vector that the parser keeps filling.
    return m_oHomes;
  }

  /** Creates the element handlers
   */
  @Override
  protected OixsElementHandler createElementHandlers()
  {
    m_handlerInventory = new OixsElementHandler("INVENTORY");
    m_handlerHomeList = new OixsElementHandler("HOME_LIST");
    OixsElementHandler handlerVersionInfo = new OixsElementHandler("VERSION_INFO");
    m_handlerMinOUIVersion = new OixsTextElementHandler("MINIMUM_VER");

    m_handlerHome = new OiiiClusterHomeElementHandler("HOME");
    m_handlerNodeList = new OixsElementHandler("NODE_LIST");
    m_handlerNode = new OiiiRemoteInventoryXMLHandler.OiiiNodeElementHandler("NODE",m_handlerHome);

    // hook handlers together
    m_handlerInventory.addChildHandler("VERSION_INFO",handlerVersionInfo);
    handlerVersionInfo.addChildHandler("MINIMUM_VER",m_handlerMinOUIVersion);

    m_handlerInventory.addChildHandler("HOME_LIST",m_handlerHomeList);
    m_handlerHomeList.addChildHandler("HOME",m_handlerHome);
    
    m_handlerHome.addChildHandler("NODE_LIST",m_handlerNodeList);
    m_handlerNodeList.addChildHandler("NODE",m_handlerNode);

    return m_handlerInventory;
  }


  /**
    * This class handles all the HOME elements.
    */
  private class OiiiClusterHomeElementHandler extends OixsElementHandler
  {
    OiiiRemoteHome m_remoteHomeInfo;

    /** Constructor
     *
     * @param elementName (in) the name of the element associated with this handler
     */
    public OiiiClusterHomeElementHandler(String elementName)
    {
      super(elementName);
    }

    /** called on start tag.
      * @param qName fully qualified name of the element
      * @param attList attributes associated with the element
      */
    @Override
    public void onStart(String qName,AttributeList attList)
    {
      String sHomeLoc = attList.getValue("LOC");
      String sHomeName = attList.getValue("NAME");
      String sCRSHome = attList.getValue("CRS");
      m_remoteHomeInfo = new OiiiRemoteHome(sHomeLoc);
      m_remoteHomeInfo.setName(sHomeName);

      // Without a CRS attribute the flag keeps the OiiiRemoteHome default; any value other than
      // "true" (any case) clears it.
      if(sCRSHome != null)
      {
        if(sCRSHome.equalsIgnoreCase("true"))
          m_remoteHomeInfo.setCRSHome(true);//CRS home
        else
          m_remoteHomeInfo.setCRSHome(false);
      }
      String sPluginHome = attList.getValue("PLUGIN");
      // PLUGIN is matched against "T", not "true".
      if(sPluginHome!=null && sPluginHome.equalsIgnoreCase("T"))//checking for plugin home
        m_remoteHomeInfo.setPluginHome(true);
        // This runs for every HOME, not only plugin homes; the if above covers just the
        // setPluginHome call.
        OiiiRemoteInventoryXMLHandler._logger.finest("Location of oracle home is " + sHomeLoc);
       // Make sure this Home is not removed
      String sRemoved = attList.getValue("REMOVED");
      // Homes marked REMOVED="T" are still built, and their NODE children still attach to them,
      // but they are left out of m_oHomes, so isAttached and getAllHomes ignore them.
      if(sRemoved == null || !sRemoved.equalsIgnoreCase("T"))
        m_oHomes.addElement(m_remoteHomeInfo);
    }

    /** Returns the OiiiRemoteHome object built with the attributes of the home.
     * @return OiiiRemoteHome object
     */
    public OiiiRemoteHome getCurrentHome()
    {
      return m_remoteHomeInfo;
    }
  }

    private class OiiiNodeElementHandler extends OixsElementHandler
    {
        OiiiClusterHomeElementHandler m_homeElementHandler;

        public OiiiNodeElementHandler(String elementName, OixsElementHandler homeElementHandler)
        {
            super(elementName);
            // The cast needs the OiiiClusterHomeElementHandler built in createElementHandlers; any
            // other handler type throws ClassCastException.
            m_homeElementHandler = (OiiiClusterHomeElementHandler)homeElementHandler;
        }

        @Override
        public void onStart(String qName, AttributeList attList)
        {
            String clusterNode = attList.getValue("NAME"); 
            // A NODE is added to whichever HOME start tag came last. The handler chain reaches
            // NODE only through HOME/NODE_LIST, so a current home is set by then.
            OiiiRemoteHome curHome = m_homeElementHandler.getCurrentHome();
            curHome.addNode(clusterNode);
        }
    }

}
