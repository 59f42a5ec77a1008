package oracle.sysman.oii.oiii;

import com.oracle.cie.nextgen.common.utils.Util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstVersion;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterInvSetup;
import oracle.sysman.oii.oiip.oiipg.OiipgClusterOps;
import oracle.sysman.oii.oiip.oiipg.OiipgRemoteOpsException;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixs.OixsXMLOps;

import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * Reads the central inventory of each remote cluster node by copying its inventory.xml into the
 * local scratch directory and parsing the copy. Results are keyed by node name. Each map stays
 * null until its first entry is added.
 */
public class OiiiClusterInstallInventory
{
  private static final Logger _logger = Logger.getLogger(OiiiClusterInstallInventory.class.getName());
  private static final String DOT = ".";
  // PRIVATE MEMBERS
  private HashMap<String,Boolean> m_remoteNodeInvRead = null;
  // grab the inventories that do not have any homes attached
  private HashMap<String, String> m_oInvLocNoHomesAttached = null;
  // grab the inventories that have the homes attached
  private HashMap<String, Vector<OiiiRemoteHome>> m_oHomesAttached = null;

  /**
   * When true, each node is read twice, first from its default inventory location and then from
   * the location returned for this flag. Homes from both reads are merged under the same node key.
   */
  private boolean read6432bitHomes = false;

  public OiiiClusterInstallInventory(String[] remoteNodes)
  {
    // Failures are logged, not thrown. An exception on one node also stops the loop, so later
    // nodes are not read and whatever was stored before the failure stays.
    initializeHomes(remoteNodes);
  }
  
  /**
   * Initialize the instance for the remote nodes
   * @param remoteNodes : the remote nodes that need to be initialized.
   */
  private void initializeHomes(String[] remoteNodes)
  {
    //Read data for remote nodes.
    try
    {
      initialize(remoteNodes);
    }
    catch (OiiiInstallInventoryReadException e)
    {
      OiiolTextLogger.appendException(e);
    }
    catch (IOException e)
    {
      OiiolTextLogger.appendException(e);
    }
    catch (OiipgRemoteOpsException e)
    {
      OiiolTextLogger.appendException(e);
    }
  }

  public OiiiClusterInstallInventory(String[] remoteNodes, boolean read6432bitHomes)
  {
    this.read6432bitHomes = read6432bitHomes;
    initializeHomes(remoteNodes);
  }

  /**
   * Reads nothing here; getHomes reads each node on demand.
   */
  public OiiiClusterInstallInventory()
  {

  }
  
  /**
   * Return the map that has the remote node names as the key and the information about inventories that have no homes attached.
   * 
   * @return m_oInvLocNoHomesAttached
   */
  public HashMap<String, String> getInventoryLocsRemote()
  {
    // Null when no node has been recorded without homes.
    return m_oInvLocNoHomesAttached;
  }
  
  
  /**
   * Return the map that has the remote node names as the key and the information about homes attached to each inventory.
   * 
   * @return m_oHomesAttached
   */
  public HashMap<String, Vector<OiiiRemoteHome>> getRemoteHomesAttached()
  {
    return m_oHomesAttached;
  }
  
  /**     
   * Initialize this instance on remote node
   * @param nodes : remote nodes that need to be intialized.
   * @throws OiiiInstallInventoryReadException
   * @throws IOException
   * @throws OiipgRemoteOpsException
   */
  private void initialize(String[] nodes)
    throws OiipgRemoteOpsException, OiiiInstallInventoryReadException, IOException
  {
    // A null or empty array reads nothing and leaves every map null.
    if (!Util.isEmpty(nodes)){
      for (String node : nodes){
        initialize(node);
      }
    }
  }
  
  /**     
   * Initialize this instance on remote node
   * @param remoteNode : remote node that needs to be initialized.        
   * @throws OiiiInstallInventoryReadException
   * @throws IOException
   * @throws OiipgRemoteOpsException
   */
  private void initialize(String remoteNode)
    throws OiipgRemoteOpsException, OiiiInstallInventoryReadException, IOException
  {
    // Read inventory pointer from wherever it is
    String invLoc = OiipgClusterInvSetup.getInventoryLocationOnNode(remoteNode);
    // Read inventory.xml and populate this class
    readHomesOnNode(invLoc, remoteNode);
    if(read6432bitHomes) {
      // This second read reuses the same maps. A later put for the same node replaces the earlier
      // no-homes location, while homes are merged in readHomes.
      invLoc = OiipgClusterInvSetup.getInventoryLocationOnNode(remoteNode, read6432bitHomes);
      readHomesOnNode(invLoc, remoteNode);

    }
  }
  
  /**
   * Read the homes that are attached to this inventory.
   * @param invLoc : location of the inventory.
   * @param remoteNode : remote node name.
   * @throws OiipgRemoteOpsException
   * @throws IOException
   */
  private void readHomesOnNode(String invLoc, String remoteNode) throws OiipgRemoteOpsException, IOException
  {
    _logger.finest("Location of invPtr on remote node " + remoteNode + " is " + invLoc);

    // Returning here leaves the node unmarked in m_remoteNodeInvRead, so getHomes will try this
    // node again on its next call.
    if (Util.isNullOrBlank(invLoc, true))
    {
      _logger.info("No central inventory available on remote node "+remoteNode);
      return;
    }

    // Transform location to inventory.xml
    String invFileLoc = OiixPathOps.getStandardForm(invLoc);
    invFileLoc = OiixPathOps.directorify(invFileLoc);
    // The file name is appended with no separator of its own, so this relies on directorify ending
    // the path with one.
    invFileLoc = invFileLoc + "ContentsXML" + '/' +
      "inventory.xml";
    _logger.finest("Location of inventory.xml on remote node " + remoteNode + " is " + invFileLoc);

    //Check if the file exists on its node and copy file across for further processing.
    if (OiipgClusterOps.fileExistsOnNode(remoteNode, invFileLoc))
    {
      //Need to change invFileLocOnLocal to update so that it can be unique for the node.
      String invFileLocOnLocal = OiiiClusterInstallInventory.generateInvFileLocOnLocal(
                                 remoteNode, read6432bitHomes);
      // The local name carries the node name, so copies from different nodes do not overwrite each
      // other.
      OiipgClusterOps.transferFileFromNode(remoteNode, invFileLoc, invFileLocOnLocal);
      
      // readHomes also returns false when the local copy is missing, so in either case the node is
      // recorded as having an inventory with no homes.
      if (!readHomes(invFileLocOnLocal, remoteNode))
      {
        //If there is no home attached to this node, add the location of it to m_oInvLocNoHomesAttached.
        if(m_oInvLocNoHomesAttached == null)
        {
          m_oInvLocNoHomesAttached = new HashMap<String, String>();
        }
        //Store location and host name of inventories with no homes on it to m_oInvLocNoHomesAttached.
        m_oInvLocNoHomesAttached.put(remoteNode, invLoc);
      }

    }
    else
    {
      //If location does not exist on remote node then add to m_oInvLocNoHomesAttached.
      if(m_oInvLocNoHomesAttached == null)
      {
        m_oInvLocNoHomesAttached = new HashMap<String, String>();
      }
      //Store location and host name of inventory.xml.
      m_oInvLocNoHomesAttached.put(remoteNode, invLoc);      
    }

    if(m_remoteNodeInvRead == null)
    {
      m_remoteNodeInvRead = new HashMap<String, Boolean>();
    }
    // The node is marked as read even when it had no inventory.xml, so getHomes will not fetch it
    // again. Only the blank-location return and thrown exceptions leave it unmarked.
    m_remoteNodeInvRead.put(remoteNode, new Boolean(true));
  }
  
  /** Reads in just the homes attached to the inventory with the information on nodes
   * 
   * @param sFile -- Full path/specification of the inventory.xml file
   * @throws OiiiInstallInventoryReadException
   * @throws IOException
   */
  private boolean readHomes(String sFile, String remoteNode)
    throws OiiiInstallInventoryReadException, IOException
  {

    // This could propagate some exceptions on open
    try
    {
      FileReader fReader     = new FileReader(sFile);
      BufferedReader bReader = new BufferedReader(fReader);

      // This could propagate some exceptions on new
      Parser parser = OixsXMLOps.createSAXParser();

      // Setup a homes-substitute inventory XML handler
      OiiiRemoteInventoryXMLHandler handler = null;

      // This will propagate some exceptions on parse
      try
      {
        handler = new OiiiRemoteInventoryXMLHandler();
        parser.setDocumentHandler(handler);
        parser.setErrorHandler(handler);
        parser.parse(new org.xml.sax.InputSource(bReader));
      }
      catch (SAXException e)
      {
        //Log the error.
        OiiolTextLogger.appendException(e);
        //Throw proper exception to the caller.
        throw new OiiiInstallInventoryReadException(e, e.getMessage());
      }

      //Close the readers.
      bReader.close();
      fReader.close();

      // Version check
      OiiiVersion minVer = handler.getMinOUIVersion();
      // An inventory that requires a newer installer than this one is rejected after parsing and
      // before any of its homes are stored.
      if (minVer.laterThan(OiicInstVersion.getInstallerVersion()))
      {
        String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
            "S_ERR_INVENTORY_VERSION");
        sMsg = MessageFormat.format(sMsg, minVer.getVerString());
        throw new OiiiInstallInventoryReadException(sMsg);
      }

      //Read in the attached Oracle Homes.
      Vector<OiiiRemoteHome> homesAttached = handler.getAllHomes();
      if ( !Util.isEmpty(homesAttached))
      {
        if ( m_oHomesAttached == null )
          m_oHomesAttached = new HashMap<String, Vector<OiiiRemoteHome>>();

        // On a second read of the same node, homes stored earlier are appended to the handler's
        // vector, which then replaces the map entry.
        if (m_oHomesAttached.get(remoteNode) != null)
        {
          homesAttached.addAll(m_oHomesAttached.get(remoteNode));
        }

        //Store it in the list returned to the caller.
        m_oHomesAttached.put(remoteNode, homesAttached);
      }
      // The result comes from the handler's attached flag, separately from whether any homes were
      // stored above.
      return handler.isAttached();
    }
    catch (FileNotFoundException e)
    {
      // Just log a message and return false
      _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                   "S_LOG_INV_READ_HOMELIST_ERROR"));

      //No exception will be propagated since we simply log it and return appropriate code.
      return false;
    }
  }
  
  /**
   * Returns the homes attached to the remote node rather than having to to initialize all of the homes attached to all the remote nodes
   * 
   * @param nodeName : the remote node name for which the homes needs to be returned.
   * @return : the home list for the remote node.
   * null : if no homes are attached.
   */
  public List<String> getHomes(String nodeName)
  {
    boolean bRead = false;
    // A node counts as read only if it was marked true by readHomesOnNode.
    if(m_remoteNodeInvRead != null && m_remoteNodeInvRead.get(nodeName) != null)
    {
      bRead = m_remoteNodeInvRead.get(nodeName).booleanValue();
    }
    //if home info on this node has not been read, then read it.
    if(!bRead)
    {
      try
      {
        // Read failures are logged, and the method then falls through to whatever homes are
        // already stored for the node.
        initialize(nodeName);
      }
      catch (OiiiInstallInventoryReadException e)
      {
        OiiolTextLogger.appendException(e);
      }
      catch (IOException e)
      {
        OiiolTextLogger.appendException(e);
      }
      catch (OiipgRemoteOpsException e)
      {
        OiiolTextLogger.appendException(e);
      }
    }
    
    Vector<OiiiRemoteHome> remoteHomesAttached = null;
    
    if(m_oHomesAttached != null)
    {
      remoteHomesAttached = m_oHomesAttached.get(nodeName);
    }
    
    // Returns null, not an empty list, when nothing is stored for the node. Homes with a blank
    // location are skipped, so the returned list itself can be empty.
    if(!Util.isEmpty(remoteHomesAttached))
    {
      List<String> homeLocs = new ArrayList<String>(remoteHomesAttached.size());
      for(OiiiRemoteHome remoteHome : remoteHomesAttached)
      {
        if (!Util.isNullOrBlank(remoteHome.getLocation(), true))
        {
          homeLocs.add(remoteHome.getLocation());
        }
      }
      return homeLocs;
    }  
    
    return null;
  }

  /**
   * @param nodeName : the remote node name for which the homes needs to be returned.
   * @param homeLoc : the home location of the remote node.
   */
  public OiiiRemoteHome getRemoteHome(String nodeName, String homeLoc)
  {
    // This goes through getHomes, so it may trigger a remote read of the node.
    if (!isHomeAttached(nodeName, homeLoc)) {
      return null;
    }

    Vector<OiiiRemoteHome> vRemoteHomes = null;

    if (!Util.isEmpty(m_oHomesAttached)) {
      vRemoteHomes = m_oHomesAttached.get(nodeName);

    	if (!Util.isEmpty(vRemoteHomes)) {
    		for (OiiiRemoteHome remoteHome : vRemoteHomes) {
    			// Locations are compared case-insensitively only on Windows. The first matching
    			// home wins.
    			if (null != remoteHome && Util.equals(remoteHome.getLocation(), homeLoc, OiixInstallUtil.isWindows())) {
    				return initHome(nodeName, homeLoc, remoteHome);
            }
          }
        }
    }

    return null;
  }

  private void readOracleHomeProperties(String remoteNode, String homeLoc, OiiiRemoteHome remoteHome)
  {
    String remoteOHPropsFile = remotePath(homeLoc, "oraclehomeproperties.xml");
    try {
      // If the file is absent or the transfer or parse fails, the flag stays false, so a later
      // getRemoteHome tries again.
      if (OiipgClusterOps.fileExistsOnNode(remoteNode, remoteOHPropsFile)) {
        // Transfer the file from the remote node
        String localOHPropsFile =
          transferFileFromNode(remoteOHPropsFile, remoteNode, remoteHome.getName(), "oraclehomeproperties.xml");
        // Create a OUI Home Properties XML reader
        OiiiOracleHomeInfoXMLReader OHInfoReader = OiiiOracleHomeInfoXMLReader.getOHInfoXMLReader();
        // Update the home with the properties read
        OHInfoReader.updateHomeProperties(remoteHome, localOHPropsFile);
        remoteHome.setHomePropsRead(true);
      }
    }
    catch (Exception e) {
      // Failures are ignored; the home is returned without its properties.
    }
  }

  private void readComps(String remoteNode, String homeLoc, OiiiRemoteHome remoteHome)
  {
    String remoteCompsFile = remotePath(homeLoc, "comps.xml");
    try {
      if (OiipgClusterOps.fileExistsOnNode(remoteNode, remoteCompsFile)) {
        // Transfer the file from the remote node
        String localCompsFile =
          transferFileFromNode(remoteCompsFile, remoteNode, remoteHome.getName(), "comps.xml");
        // Create a OUI components XML reader
        int homeIndex = remoteHome.getIndex();
        int homeType =  remoteHome.getHomeType();
        int platform = OiixPlatform.getCurrentPlatform();
        OiiiCompsXMLHandler handler = null;
        FileReader fReader = null;
        BufferedReader bReader = null;
        // This could propagate some exceptions on open
        try
        {
          // This could propagate some exceptions on new
          Parser parser = OixsXMLOps.createSAXParser();

          // The handler receives this home's index and type together with the local platform, not
          // the remote node's platform.
          handler = new OiiiCompsXMLHandler(homeIndex, homeType, platform);
          //Do not use the comp ID pool for these components.
          handler.setUseCompIdPool(false);
          parser.setDocumentHandler(handler);
          parser.setErrorHandler(handler);

          try {
            fReader = new FileReader(localCompsFile);
            bReader = new BufferedReader(fReader);
          }
          catch (FileNotFoundException e) {
            String[] sArgs = { localCompsFile };
            _logger.info(OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes",
                "S_LOG_INV_READ_ERROR",
                sArgs));
          }

          parser.parse(new org.xml.sax.InputSource(bReader));
        }
        catch (SAXException e)
        {
          //Write error to logger.
          OiiolTextLogger.appendException(e);
          //Throw IOException to the caller.
          throw new IOException(e.getMessage());
        }
        //Close the readers.
        bReader.close();
        fReader.close();

        // Get the results and populate the caller structures and variables
        remoteHome.setInvInfo(handler.getComps());
        // Set only after a successful parse, so a failed read is retried on the next lookup.
        remoteHome.setCompsRead(true);
      }
    }
    catch (Exception e) {
      // Failures are ignored; the home is returned without its components.
    }
  }

  /**
   * The read flags make each file be fetched and parsed at most once after it succeeds.
   */
  private OiiiRemoteHome initHome(String nodeName, String homeLoc, OiiiRemoteHome remoteHome) {
    // read oracle home properties only if not yet loaded
    if (!remoteHome.isHomePropsRead()) {
      readOracleHomeProperties(nodeName, homeLoc, remoteHome);
    }

    // read comps.xml only if not yet loaded
    if (!remoteHome.isCompsRead()) {
      readComps(nodeName, homeLoc, remoteHome);
    }

    return remoteHome;
  }
  
  /**
   * Checks to see if a particular home is attached to the remote node.
   * This method is a wrapper for the getHomes method and as such will eat any exception(s) that get thrown.
   *
   * @return true if this home is attached, false if not
   * @param nodeName : The remote node name.
   * @param homeLoc -- Home location
   */
  private boolean isHomeAttached(String nodeName, String homeLoc)
  {
    List<String> remoteHomes = getHomes(nodeName);
    if ( Util.isEmpty(remoteHomes))
    {
      return false;
    }

    //We should not standardize the homes because we want check it exactly.

    if(!OiixInstallUtil.isWindows())
      return remoteHomes.contains(homeLoc);
    else
    {
      //On Windows, if homes differ only by case, they are the same one.
      for (String rHome : remoteHomes)
      {
        if (Util.equals(rHome, homeLoc, true))
        {
          return true;
        }
      }
    }

    return false;
  }

  private static String remotePath(String homeLoc, String file)
  {
    // For example, home "/u01/oh" and file comps.xml give
    // "/u01/oh/inventory/ContentsXML/comps.xml" in native form.
    String loc = OiixPathOps.concatPath(homeLoc, "inventory");
    loc = OiixPathOps.concatPath(loc, "ContentsXML");
    return getFullPath(loc, file);
  }

  private static String transferFileFromNode(String srcFile, String node, String homeName, String file)
    throws OiipgRemoteOpsException
  {
    String destFile = getScratchFile(file);
    // append .<node-name>.<home-name>
    destFile = destFile + DOT + node + DOT + homeName;
    OiipgClusterOps.transferFileFromNode(node, srcFile, destFile);
    return destFile;
  }

  private static String generateInvFileLocOnLocal(String node, boolean read6432bitHomes)
  {
    String loc = getScratchFile("inventory.xml");
    // For example, node "n1" gives "inventory.xml.n132" or "inventory.xml.n164", with the arch
    // joined straight onto the node name. The suffix follows the flag, so when it is true both
    // reads of a node use "64".
    String arch = read6432bitHomes? "64" : "32";
    // append .<node-name><arch>
    loc = loc + DOT + node + arch;
    return loc;
  }


  private static String getScratchFile(String file)
  {
    // All local copies go under the directory in the oracle.installer.scratchPath system property.
    String scratch = System.getProperty("oracle.installer.scratchPath");
    return getFullPath(scratch, file);
  }

  private static String getFullPath(String dir, String file)
  {
    String loc = OiixPathOps.getStandardForm(dir);
    loc = OiixPathOps.directorify(loc);
    loc = OiixPathOps.getNativeForm(loc + file);
    return loc;
  }
}
