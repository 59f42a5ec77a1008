/*
 * Writes an Oracle Home information object into the home's XML properties file, either building
 * the file from scratch or merging into one that already exists. updateHomeProperties is the entry
 * point. When the file exists, it moves the file to a .bak copy, reads that copy into a DOM and
 * runs the update helpers against the root element: GUID/HOME, ARU platform info, cluster info,
 * then the property list. It writes the result back to the original path and restores the backup
 * if anything fails. When no file exists, getHomeInfoDOM builds a fresh element tree that is
 * printed after an XML directive and header. The only per-instance state is the info object and
 * path given to the constructor; system properties and an installer option steer the rest.
 */
package oracle.sysman.oii.oiii;

import com.oracle.cie.common.util.StringUtil;
import com.oracle.cie.nextgen.common.inputs.enums.OperationModeType;
import com.oracle.cie.nextgen.common.inputs.helpers.InputHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oii.oiix.OiixInstallUtil;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.sysman.oix.oixd.OixdDOMReader;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLText;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Writes Oracle Home information to the Oracle Home properties XML file.
 *
 */
class OiiiOracleHomeInfoXMLWriter extends OiiiOracleHomeInfoWriter
{  
    /**
     * Logger for INFO purpose
     */
    private static final Logger _logger = Logger.getLogger(OiiiOracleHomeInfoXMLWriter.class.getName());

    /**
     * Flag turn ON/OFF the debug info logging for NCC
     */
    private static final boolean _debug = Boolean.getBoolean("oracle.installer.debug.ncc");

    /**
     * Flag turn ON/OFF Oracle Home concurrency control 
     */
    private static final boolean _nextgenConcurrencyControl =    !Boolean.getBoolean("noncc");

  /**
   * Source of every value written; it is set once in the constructor and read by
   * updateHomeProperties, which passes it on to the writers and helpers.
   */
  private OiiiOracleHomeInfo   m_oOracleHomeInfo = null ;
  /**
   * Full path of the properties file that is created or rewritten. The backup path is derived from
   * it by appending ".bak".
   */
  private String             m_sOracleHomePropertiesLoc     = null ;

  private static final String BAK = ".bak";

  /**
   * Constructor
   */
  OiiiOracleHomeInfoXMLWriter(OiiiOracleHomeInfo ohi, String sPath)
  {
    // The superclass is built with no arguments, so everything this writer needs is held in the
    // two fields below.
    super() ;

    m_oOracleHomeInfo = ohi ;
    m_sOracleHomePropertiesLoc = sPath ;
  }

  /**
   * Updates the Oracle Home Properties file.
   * @throws IOException  If any IO or XML error occurs
   */
  @Override
  void updateHomeProperties() throws IOException{
	  // Only the existence of the file at this path selects the merge path (existing content kept
	  // and updated) over the fresh-build path (content generated solely from the info object).
	  File oInputFile = new File(m_sOracleHomePropertiesLoc);
	 if ( oInputFile.exists() ){
	  // Move the existing file to a backup copy and rebuild the file from it.
	 // The backup is deleted once the new file has been written.
      String sBackupFile = m_sOracleHomePropertiesLoc + ".bak";      
      // The current file is renamed to the .bak path so the merge below can read the old content
      // while the new file is written at the original path. If writeHomeProperties throws, the
      // .bak copy is moved back to the original path.
      if (!oInputFile.renameTo(new File(sBackupFile)))
      {
        // Failing here leaves the original file untouched at its path, because nothing has been
        // written yet.
        throw new IOException("Unable to rename " + m_sOracleHomePropertiesLoc + " to " + sBackupFile);
      }
      
      // This flag is set only after writeHomeProperties returns normally, so the finally block can
      // tell success from an exception without catching it; the exception still propagates to the
      // caller.
      boolean bWritten = false;
      try
      {
        writeHomeProperties(sBackupFile, m_oOracleHomeInfo, m_sOracleHomePropertiesLoc);
        bWritten = true;
      }
      finally
      {
        // Rollback: any partial output at the original path is deleted first, so that the rename
        // of the backup back to the original path is not blocked by an existing file.
        if (!bWritten)
        {
          new File(m_sOracleHomePropertiesLoc).delete();
          new File(sBackupFile).renameTo(new File(m_sOracleHomePropertiesLoc));
        }
      }
      new File(sBackupFile).delete();	  
	 }else{
		// With no previous file there is nothing to merge, so the whole document comes from
		// m_oOracleHomeInfo alone.
		writeHomeProperties(m_oOracleHomeInfo, m_sOracleHomePropertiesLoc );
	 }
  }

  /**
   * Dumps oracle home information to Inventory file. The output is in
   * the XML format. This method is used when no properties file exists yet.
   *
   * @param oOracleHomeInfo an instance of <b>OiiiOracleHomeInfo</b>
   * @param sDestn location of Oracle Home Properties file
   * @throws IOException If any IO error occurs.
   */
  private void writeHomeProperties(OiiiOracleHomeInfo oOracleHomeInfo, String sDestn)
    throws IOException
  {
  	// When debug tracing is on, the current call stack is logged at FINEST so it shows which
  	// caller triggered the write.
  	if (_debug) {
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
    }
    _logger.fine("@ncc: writeHomeProperties: " + sDestn);
    File oOutputFile = new File(sDestn);
    File oOutputDir = oOutputFile.getParentFile();

    if (!oOutputDir.exists())
    {
      OiixFileOps.mkdirs(oOutputDir);
    }

    // Opening the stream creates or truncates the destination file. Characters are encoded as
    // UTF-8 through the writer chain built below.
    FileOutputStream fWriter = new FileOutputStream(sDestn);
    OutputStreamWriter oWriter = new OutputStreamWriter(fWriter, "UTF-8");
    BufferedWriter bWriter = new BufferedWriter(oWriter);

    PrintWriter pWriter = new PrintWriter(bWriter);

    // The XML directive and the standard header are printed as raw lines ahead of the element
    // tree, so they appear in this order at the top of the file.
    pWriter.println(OixsXMLOps.createXMLDirective(true));
    pWriter.println(OixsXMLOps.getStandardHeader());

    XMLElement elemOracleHomeInfo = getHomeInfoDOM(oOracleHomeInfo);
    // The element tree is printed in one go after the header; its content is fixed by
    // getHomeInfoDOM before any of it reaches the file.
    elemOracleHomeInfo.print(pWriter);

    try
    {
      // Writers are closed from the outermost inward, so the PrintWriter flushes buffered text
      // through the chain before the underlying stream is released.
      pWriter.close();
      bWriter.close();
      oWriter.close();
      fWriter.close();
    }
    catch (IOException ioEx)
    {
      // Do nothing
    }
  }
  
  /**
   * The child elements are appended in a fixed order: GUID, HOME, then optional ARU_PLATFORM_INFO,
   * CLUSTER_INFO and PROPERTY_LIST, each added only when it has data. The root tag depends on
   * whether the home is a composite home.
   */
  private XMLElement getHomeInfoDOM(OiiiOracleHomeInfo oOracleHomeInfo) {
      String infoText = oOracleHomeInfo.isCompositeHome() ? "COMPOSITEHOME_INFO" : "ORACLEHOME_INFO";
      XMLElement elemOracleHomeInfo = new XMLElement(infoText);

      XMLElement GUIDElement = new XMLElement("GUID");
      String GUIDTextNodeName = "GUIDTextNode";
      // The text passed to the constructor is replaced at once by setNodeValue, so the element
      // ends up holding the GUID from the info object.
      XMLText textGUIDDesc    = new XMLText(GUIDTextNodeName);
      String GUIDTextValue   = oOracleHomeInfo.getGUID();
      textGUIDDesc.setNodeValue(GUIDTextValue);
      GUIDElement.appendChild(textGUIDDesc);
      elemOracleHomeInfo.appendChild(GUIDElement);

      XMLElement homeElement = new XMLElement("HOME");
      if (oOracleHomeInfo.isCRSHome()) {
        // CRS="T" is written only for CRS homes. Other homes get an empty HOME element with no CRS
        // attribute at all.
        homeElement.setAttribute("CRS", "T");
      }

      elemOracleHomeInfo.appendChild(homeElement);

      //ARU ID info
      if(oOracleHomeInfo.getARUID() != 0) {
        // This block runs only for a non-zero ARU ID; a description alone is not enough here,
        // unlike in updateAruInfo. For example, an ID of 42 with description null yields
        // ARU_PLATFORM_INFO containing only ARU_ID with text "42".
        XMLElement elemARUPlatformInfo = new XMLElement("ARU_PLATFORM_INFO");
        XMLElement elemARUID = new XMLElement("ARU_ID");
        XMLText textARUID = new XMLText(Integer.toString(oOracleHomeInfo.getARUID()));
        elemARUID.appendChild(textARUID);
        elemARUPlatformInfo.appendChild(elemARUID);
        
        String sARUIDDesc = oOracleHomeInfo.getARUIDDescription();
        
        if (sARUIDDesc != null) {
         XMLElement elemARUIDDesc = new XMLElement("ARU_ID_DESCRIPTION");
         XMLText textARUIDDesc = new XMLText(sARUIDDesc);
          
         elemARUIDDesc.appendChild(textARUIDDesc);
         elemARUPlatformInfo.appendChild(elemARUIDDesc); 
        }
        elemOracleHomeInfo.appendChild(elemARUPlatformInfo);
      }
      // Cluster info
      List oClusterNodes = null;
      
      // The comparison ignores case, so "TRUE" also selects the big-cluster node list. When the
      // property is unset, the default "false" selects the plain node list. Only this fresh-build
      // path checks the property; updateClusterInfo always uses getNodeList.
      if (System.getProperty("oracle.installer.setCustomNodelist","false")
          .equalsIgnoreCase("true"))
      {

        oClusterNodes=oOracleHomeInfo.getNodeListBigCluster();
      }
      else
      {
        oClusterNodes=oOracleHomeInfo.getNodeList();

      }
      
      // CLUSTER_INFO is emitted only for a non-null, non-empty node list. Within it, LOCAL_NODE
      // comes first when known, then NODE_LIST with one NODE per entry in list order.
      if (oClusterNodes != null) {
        int nSize = oClusterNodes.size();
        if (nSize > 0) {
          XMLElement elemClusterInfo = new XMLElement("CLUSTER_INFO");
          String sLocalNode = oOracleHomeInfo.getLocalNode();
          if (sLocalNode != null) {
            XMLElement elemLocalNode = new XMLElement("LOCAL_NODE");
            elemLocalNode.setAttribute("NAME", sLocalNode);
            elemClusterInfo.appendChild(elemLocalNode);
          }
          XMLElement elemNodeList = new XMLElement("NODE_LIST");
          for (int i = 0; i < nSize; i++) {
            XMLElement elemNode = new XMLElement("NODE");
            // The cast assumes every list entry is a String; any other element type fails here
            // with a ClassCastException.
            elemNode.setAttribute("NAME", (String)oClusterNodes.get(i));
            elemNodeList.appendChild(elemNode);
          }
          elemClusterInfo.appendChild(elemNodeList);
          elemOracleHomeInfo.appendChild(elemClusterInfo);
        }
      }

      // Additional Oracle Home Properties
      Properties props = oOracleHomeInfo.getAdditionalOracleHomeProperties();

      // For a composite home the composite property set replaces the Oracle Home set entirely; the
      // two are not merged. updateAdditionalProperties and updateProperties apply the same choice.
      if( oOracleHomeInfo.isCompositeHome() )
      {
        // Additional Composite Home Properties
        props = oOracleHomeInfo.getAdditionalCompositeHomeProperties() ;
      }

      if (props != null && props.size() > 0) {
        XMLElement propertyList = new XMLElement("PROPERTY_LIST");
        // propertyNames comes from a Hashtable-backed Properties, so the order of the PROPERTY
        // elements in the output is not defined by insertion order.
        Enumeration propNames = props.propertyNames();
        while (propNames.hasMoreElements()) {
          String propName = (String)propNames.nextElement();
          String propValue = props.getProperty(propName);
          XMLElement property = new XMLElement("PROPERTY");
          property.setAttribute("NAME", propName);
          property.setAttribute("VAL", propValue);
          propertyList.appendChild(property);
        }
        elemOracleHomeInfo.appendChild(propertyList);
      }
      return elemOracleHomeInfo;
    }

  /**
   * Updates the GUID and HOME elements of the Oracle Home document.
   *
   * @param oInfo the Oracle Home information
   * @param oDoc the document being updated
   * @param oOracleHomeNode the root element of the document
   */
  private void updateHomeInfo(OiiiOracleHomeInfo oInfo,
                              Document oDoc,
                              Element oOracleHomeNode)
  {
    // getElementsByTagName searches all descendants, not just direct children, so the first GUID
    // found anywhere under the root is the one used.
    NodeList oGUIDNodeList = oOracleHomeNode.getElementsByTagName("GUID");
    Element oGUIDNode = null;
    // A missing GUID element is created and appended at the end of the root, holding the GUID from
    // the info object.
    if ((oGUIDNodeList == null) || (oGUIDNodeList.getLength() == 0))
    {
      oGUIDNode = oDoc.createElement("GUID");

      String GUIDTextNodeName = "GUIDTextNode";
      Text textGUIDDesc       = oDoc.createTextNode(GUIDTextNodeName);
      String GUIDTextValue    = oInfo.getGUID();
      textGUIDDesc.setNodeValue(GUIDTextValue);

      oGUIDNode.appendChild(textGUIDDesc);
      oOracleHomeNode.appendChild(oGUIDNode);
    }
    else
    {
      Node gNode = oGUIDNodeList.item(0);
      if (gNode.getNodeType() == Node.ELEMENT_NODE)
      {
        oGUIDNode = (Element)gNode;
      }
      // Only a text first child is updated. A GUID element whose first child is some other node
      // type is left unchanged.
      Node GUIDChildNode = oGUIDNode.getFirstChild();
      if (GUIDChildNode != null)
      {
        if (GUIDChildNode.getNodeType() == Node.TEXT_NODE)
        {
          Text GUIDTextNode = (Text)GUIDChildNode;

          String sGUID = oInfo.getGUID();
          String oGUID = GUIDTextNode.getNodeValue(); // from inventory
          
          _logger.fine("sGUID="+sGUID+" oGUID="+ oGUID);
          
          String sGUIDText = sGUID ;
         
          // The operation mode is read from the global input handler on every GUID update, so it
          // reflects the current run.
          OperationModeType mode = InputHandler.getInputs().getOperationModeType();

              // if NCC is ON, preserve the GUID already recorded for this home,
              // except when cloning.
             if (  _nextgenConcurrencyControl && !StringUtil.isNullOrEmpty(oGUID) && !mode.isClone()){
                 // Example: with concurrency control on, a recorded GUID "g1" and a new GUID "g2"
                 // in a non-clone run, "g1" is kept. With -Dnoncc=true, in a clone, or when the
                 // recorded value is null or empty, "g2" is written instead.
                 sGUIDText = oGUID;
             }
           GUIDTextNode.setNodeValue(sGUIDText);
        }
      }
      else
      {
        // An empty GUID element receives a new text node holding the current GUID, with no
        // preservation check because no recorded value exists.
        String GUIDTextNodeName = "GUIDTextNode";
        Text textGUIDDesc       = oDoc.createTextNode(GUIDTextNodeName);
        String GUIDTextValue    = oInfo.getGUID();
        textGUIDDesc.setNodeValue(GUIDTextValue);

        oGUIDNode.appendChild(textGUIDDesc);
      }
    }

    NodeList oHomeNodeList = oOracleHomeNode.getElementsByTagName("HOME");
    Element oHomeNode = null;
    if ((oHomeNodeList == null) || (oHomeNodeList.getLength() == 0))
    {
      oHomeNode = oDoc.createElement("HOME");
      oOracleHomeNode.appendChild(oHomeNode);
    }
    else
    {
      Node oNode = oHomeNodeList.item(0);
      if (oNode.getNodeType() == Node.ELEMENT_NODE)
      {
        oHomeNode = (Element)oNode;
      }
    }
    // The CRS attribute is brought into line with isCRSHome. A CRS home ends with CRS="T",
    // overwriting any other recorded value; a non-CRS home loses the attribute if it has one.
    NamedNodeMap oAttribs = oHomeNode.getAttributes();
    Node oAttrib = null;
    if (oAttribs != null)
    {
      oAttrib = oAttribs.getNamedItem("CRS");
    }
    if (oInfo.isCRSHome())
    {
      if (oAttrib != null)
      {
        oAttrib.setNodeValue("T");
      }
      else
      {
        oHomeNode.setAttribute("CRS", "T");
      }
    }
    else
    {
      if (oAttrib != null)
      {
        oHomeNode.removeAttribute("CRS");
      }
    }
  }

  /**
   * Updates the CLUSTER_INFO element of the Oracle Home document.
   *
   * @param oInfo the Oracle Home information
   * @param oDoc the document being updated
   * @param oOracleHomeNode the root element of the document
   */
  private void updateClusterInfo(OiiiOracleHomeInfo oInfo,
                                 Document oDoc,
                                 Element oOracleHomeNode)
  {
    // Cluster state is taken from getNodeList only; a null or empty list counts as a non-cluster
    // install.
    NodeList oClusterInfoNodeList = oOracleHomeNode.getElementsByTagName("CLUSTER_INFO");
    Element oClusterInfoNode = null;
    List oInstalledNodes = oInfo.getNodeList();

    boolean bClusterInstall = ((oInstalledNodes != null) && (oInstalledNodes.size() > 0));
    if ((oClusterInfoNodeList == null) || (oClusterInfoNodeList.getLength() == 0))
    {
      // When no CLUSTER_INFO element exists and the install is not a cluster install, nothing is
      // created and nothing is removed.
      if (bClusterInstall)
      {
        oClusterInfoNode = oDoc.createElement("CLUSTER_INFO");
        oOracleHomeNode.appendChild(oClusterInfoNode);
      }
    }
    else
    {
      Node oNode = oClusterInfoNodeList.item(0);
      if (oNode.getNodeType() == Node.ELEMENT_NODE)
      {
        oClusterInfoNode = (Element)oNode;
      }
    }
    if (bClusterInstall)
    {
      // The local node is updated before the node list is rebuilt. Because updateNodeListInfo
      // appends a fresh NODE_LIST, LOCAL_NODE ends up ahead of it.
      updateLocalNodeInfo(oInfo, oDoc, oClusterInfoNode);
      updateNodeListInfo(oInfo, oDoc, oClusterInfoNode);
    }
    else
    {
      if (oClusterInfoNode != null)
      {
        // For a non-cluster install, stale cluster data from the existing file is dropped. It is
        // removed through its parent because CLUSTER_INFO may sit at any depth under the root.
        oClusterInfoNode.getParentNode().removeChild(oClusterInfoNode);
      }
    }
  }

  /**
   * Updates the LOCAL_NODE element under CLUSTER_INFO.
   *
   * @param oInfo the Oracle Home information
   * @param oDoc the document being updated
   * @param oClusterInfoNode the CLUSTER_INFO element
   */
  private void updateLocalNodeInfo(OiiiOracleHomeInfo oInfo,
                                   Document oDoc,
                                   Element oClusterInfoNode)
  {
    NodeList oLocalNodeNodeList = oClusterInfoNode.getElementsByTagName("LOCAL_NODE");
    Element oLocalNodeNode = null;
    String sLocalNode = oInfo.getLocalNode();
    // A missing LOCAL_NODE is added only when the info object names a local node; a null name adds
    // nothing.
    if ((oLocalNodeNodeList == null) || (oLocalNodeNodeList.getLength() == 0))
    {
      if (sLocalNode != null)
      {
        oLocalNodeNode = oDoc.createElement("LOCAL_NODE");
        oLocalNodeNode.setAttribute("NAME", sLocalNode);
        oClusterInfoNode.appendChild(oLocalNodeNode);
      }
    }
    else
    {
      Node oNode = oLocalNodeNodeList.item(0);
      if (oNode.getNodeType() == Node.ELEMENT_NODE)
      {
        oLocalNodeNode = (Element)oNode;
        // A recorded LOCAL_NODE is removed when the info object has no local node, and otherwise
        // its NAME is overwritten. The existing element is reused so its position in the document
        // stays the same.
        if (sLocalNode == null)
        {
          oLocalNodeNode.getParentNode().removeChild(oLocalNodeNode);
        }
        else
        {
          oLocalNodeNode.setAttribute("NAME", sLocalNode);
        }
      }
    }
  }

  /**
   * Replaces the NODE_LIST element under CLUSTER_INFO.
   *
   * @param oInfo the Oracle Home information
   * @param oDoc the document being updated
   * @param oClusterInfoNode the CLUSTER_INFO element
   */
  private void updateNodeListInfo(OiiiOracleHomeInfo oInfo,
                                  Document oDoc,
                                  Element oClusterInfoNode)
  {
    // The node list is rebuilt rather than diffed: the existing NODE_LIST is removed, then a new
    // one is written from the info object in list order.
    NodeList oClusterNodesNodeList = oClusterInfoNode.getElementsByTagName("NODE_LIST");
    Element oNodesListNode = null;
    List oClusterNodes = oInfo.getNodeList();
    if (oClusterNodesNodeList != null)
    {
      int nSize = oClusterNodesNodeList.getLength();
      for (int i = 0; i < nSize; i++)
      {
        Node oNode = oClusterNodesNodeList.item(i);
        oNode.getParentNode().removeChild(oNode);
      }
    }
    if (oClusterNodes != null)
    {
      int nNodes = oClusterNodes.size();
      // An empty node list leaves CLUSTER_INFO with no NODE_LIST. updateClusterInfo only calls
      // this method when the list is non-empty, though.
      if (nNodes > 0)
      {
        oNodesListNode = oDoc.createElement("NODE_LIST");
        for (int i = 0; i < nNodes; i++)
        {
          Element oNode = oDoc.createElement("NODE");
          oNode.setAttribute("NAME", (String)oClusterNodes.get(i));
          oNodesListNode.appendChild(oNode);
        }
        oClusterInfoNode.appendChild(oNodesListNode); 
      }
    }
  }
  
  /**
   * Dumps oracle home information to Inventory file. The output is in
   * the XML format. The existing file is parsed into a DOM tree, which is
   * updated and written to the destination.
   *
   * @param sSrc location of Existing Oracle Home Properties file 
   * @param oOracleHomeInfo an instance of <b>OiiiOracleHomeInfo</b>
   * @param sDestn location of Oracle Home Properties file
   * @throws IOException If any IO error occurs.
   */
  private void writeHomeProperties(String sSrc, OiiiOracleHomeInfo oOracleHomeInfo, String sDestn) throws IOException {
    if (_debug) {
        _logger.finest(StringUtil.getStackTrace(new Throwable()));
    }
    _logger.fine("@ncc: writeHomeProperties: " + sSrc + ", " + sDestn);

    // The destination is usually absent at this point, because updateHomeProperties has already
    // renamed it to the source path. The delete only matters when a file has reappeared there.
    File oOutputFile = new File(OiixPathOps.getNativeForm(sDestn));
    if (oOutputFile.exists()) {
      oOutputFile.delete();
    }

    File oOutputDir = oOutputFile.getParentFile();
    if (!oOutputDir.exists()) {
      OiixFileOps.mkdirs(oOutputDir);
    }
    
	try {
		FileInputStream in = new FileInputStream(sSrc);
		// The source is the backup copy, so the update helpers below change a tree that holds all
		// of the old content, including elements this class never touches.
		Document oOracleHomePropsDoc = OixdDOMReader.getDocument(in);		  
		Element  oOracleHomePropsNode =   oOracleHomePropsDoc.getDocumentElement();
		  
		// The helpers run in a fixed order: home, ARU, cluster, properties. Elements that a helper
		// newly creates are appended to the root in this same order after any existing children.
		updateHomeInfo(oOracleHomeInfo, oOracleHomePropsDoc, oOracleHomePropsNode);
        // ARU info
		updateAruInfo(oOracleHomeInfo, oOracleHomePropsDoc, oOracleHomePropsNode);
        // Cluster Info
        if (!OiixInstallUtil
            .isOptionSet("oracle.installer.doNotUpdateNodeList"))
        {
          updateClusterInfo(oOracleHomeInfo, oOracleHomePropsDoc,
                            oOracleHomePropsNode);
        }
        // Additional Oracle Home Properties
		updateAdditionalProperties(oOracleHomeInfo, oOracleHomePropsDoc, oOracleHomePropsNode);

		Source source = new DOMSource(oOracleHomePropsDoc);
		File out = new File(sDestn);
		FileOutputStream outStream = new FileOutputStream(sDestn);
		OutputStreamWriter oWriter  =  new OutputStreamWriter(outStream, "UTF-8");
	    Result result = new StreamResult(out);

	    // A Transformer with no stylesheet performs an identity transform, copying the updated DOM
	    // to the destination file as serialised XML.
	    Transformer xformer = TransformerFactory.newInstance().newTransformer();

	    xformer.transform(source, result);

	    in.close();
	    oWriter.close();
		outStream.close();

	} catch (TransformerConfigurationException tcEx){
	    // Transformer and parser failures are rethrown as IOException with only the message kept.
	    // That keeps the method's throws clause to IOException, which updateHomeProperties relies
	    // on to restore the backup.
	    throw new IOException (tcEx.getMessage());
	}catch(TransformerException tEx){
		throw new IOException(tEx.getMessage());
	} catch (SAXException se) {
		throw new IOException(se.getMessage());
	} catch (ParserConfigurationException pe){
		throw new IOException(pe.getMessage());
	}  
  }

  /**
   * Updates the PROPERTY_LIST element of the Oracle Home document.
   *
   * @param oInfo the Oracle Home information
   * @param oDoc the document being updated
   * @param oOracleHomeNode the root element of the document
   */
  private void updateAdditionalProperties(OiiiOracleHomeInfo oInfo,
		                                  Document oDoc,
          								  Element oOracleHomeNode){
	  
	    // It follows the same find-or-create pattern as the cluster and ARU helpers. PROPERTY_LIST
	    // is created only when there are properties to write, and removed when there are none.
	    NodeList oAdditionalPropertiesNodeList = oOracleHomeNode.getElementsByTagName("PROPERTY_LIST");
	    Element oAdditionalPropertiesNode = null;
	    // Additional Oracle Home Properties
	    Properties props = oInfo.getAdditionalOracleHomeProperties();
	    if( oInfo.isCompositeHome())
        {
	        // Additional Composite Home Properties
	        props = oInfo.getAdditionalCompositeHomeProperties() ;
	    }
	    // A null or empty property set counts as no properties. In that case, for example, a
	    // recorded PROPERTY_LIST with three entries is removed whole.
	    boolean bAdditionalProperties =  ( props != null && props.size() > 0 );

	    if ((oAdditionalPropertiesNodeList == null) || (oAdditionalPropertiesNodeList.getLength() == 0))
	    {
	      if (bAdditionalProperties)
	      {
	        oAdditionalPropertiesNode = oDoc.createElement("PROPERTY_LIST");
	        oOracleHomeNode.appendChild(oAdditionalPropertiesNode);
	      }
	    }
	    else
	    {
	      Node oNode = oAdditionalPropertiesNodeList.item(0);
	      if (oNode.getNodeType() == Node.ELEMENT_NODE)
	      {
	        oAdditionalPropertiesNode = (Element)oNode;
	      }
	    }
	    
	    if (bAdditionalProperties)
	    {
	      // The property set is computed again inside updateProperties from the info object, so it
	      // matches the set checked here only because both apply the same composite-home rule.
	      updateProperties(oInfo, oAdditionalPropertiesNode);
	    }
	    else
	    {
	      if (oAdditionalPropertiesNode != null)
	      {
	        oAdditionalPropertiesNode.getParentNode().removeChild(oAdditionalPropertiesNode);
	      }
	    }
  }

  /**
   * Merges the existing PROPERTY elements with the current properties
   * and rewrites them under the PROPERTY_LIST element.
   *
   * @param oInfo the Oracle Home information
   * @param oAdditionalPropertiesNode the PROPERTY_LIST element
   */
  private void updateProperties(OiiiOracleHomeInfo oInfo,
                                  Element oAdditionalPropertiesNode)
  {
    NodeList oPropertyList = oAdditionalPropertiesNode.getElementsByTagName("PROPERTY");

    Properties props = oInfo.getAdditionalOracleHomeProperties();
    if( oInfo.isCompositeHome())
    {
    	// Additional Composite Home Properties
    	props = oInfo.getAdditionalCompositeHomeProperties() ;
    }
		  
    // newProps collects the merged result: old values are read first and current values are laid
    // over them. Example: recorded A=1,B=2 and current B=3,C=4 give A=1,B=3,C=4.
    Properties newProps = new Properties();
    // Collect the existing properties and remove their nodes,
    // then let the current properties override them
    if (oPropertyList != null)
    {
      int nSize = oPropertyList.getLength();
      for (int i = 0; i < nSize; i++)
      {
        // The NodeList is live, so removing a PROPERTY shrinks it and moves the next entry to
        // index 0. Reading item(0) nSize times therefore visits each original entry once.
        Node oNode = oPropertyList.item(0);
        NamedNodeMap oAttribs = oNode.getAttributes();
        Node oAttrib = null;
        if (oAttribs != null)
        {
          oAttrib = oAttribs.getNamedItem("NAME");
          String propName = null;
          if (oAttrib != null)
          {
            propName = oAttrib.getNodeValue();
          }
          oAttrib=oAttribs.getNamedItem("VAL");
          String propValue= null;
          if (oAttrib != null)
          {
          	propValue= oAttrib.getNodeValue();
          }
          // A recorded PROPERTY lacking either NAME or VAL is not carried over. Its node is still
          // removed just below, so it disappears from the file.
          if (propName != null && propValue != null)
          {
          	newProps.setProperty(propName, propValue);
          }
        }
        oNode.getParentNode().removeChild(oNode);
      }
    }
    
    if (props != null && props.size() > 0) {
      Enumeration propNames = props.propertyNames();
      while (propNames.hasMoreElements()) {
      	String propName = (String) propNames.nextElement();
      	String propValue = props.getProperty(propName);
  	  	// A current property with a null name or value is skipped rather than written as an empty
  	  	// attribute.
  	  	if (propName != null && propValue != null)
  	  	{
  	  	  newProps.setProperty(propName, propValue);
  	  	}
      }
    }
    
    // Now add new properties 
    if (newProps != null && newProps.size() > 0) {
        Enumeration newPropNames = newProps.propertyNames();
        while (newPropNames.hasMoreElements()) {
            String propName = (String)newPropNames.nextElement();
            String propValue = newProps.getProperty(propName);
            XMLElement property = new XMLElement("PROPERTY");
            property.setAttribute("NAME", propName);
            property.setAttribute("VAL", propValue);
            oAdditionalPropertiesNode.appendChild(property);
          }
        }
  }

  /**
   * ARU data is updated when either the ID is non-zero or the description is non-empty. When
   * neither holds, an existing ARU_PLATFORM_INFO is left as it is rather than removed, unlike the
   * cluster and property helpers.
   */
  private void updateAruInfo(OiiiOracleHomeInfo oOracleHomeInfo, Document oDoc, Element oOracleHomeNode) {
    NodeList oAruInfoNodeList = oOracleHomeNode.getElementsByTagName("ARU_PLATFORM_INFO");
    Element oAruInfoNode = null;
    int aruId = oOracleHomeInfo.getARUID();
    String aruIdDesc = oOracleHomeInfo.getARUIDDescription();  
    // Example: ID 0 with description "x" still counts as an update. In that case updateAruIdInfo
    // writes nothing, while updateAruIdDescriptionInfo writes "x".
    boolean bAruUpdate = (aruId != 0) || (!StringUtil.isNullOrEmpty(aruIdDesc));
    
    if ((oAruInfoNodeList == null) || (oAruInfoNodeList.getLength() == 0))
     {
      if (bAruUpdate)
        {
          oAruInfoNode = oDoc.createElement("ARU_PLATFORM_INFO");
          oOracleHomeNode.appendChild(oAruInfoNode);
          }
       }
      else
        {
          Node oNode = oAruInfoNodeList.item(0);
          if (oNode.getNodeType() == Node.ELEMENT_NODE)
           {
           oAruInfoNode = (Element)oNode;
          }
       }
      if (bAruUpdate)
       {
        updateAruIdInfo(oOracleHomeInfo, oDoc, oAruInfoNode);
        updateAruIdDescriptionInfo(oOracleHomeInfo, oDoc, oAruInfoNode);
       }
  }

/**
 * An ID of 0 means no value, so the recorded ARU_ID is never cleared. It is only created or
 * overwritten with the decimal text of a non-zero ID.
 */
private void updateAruIdInfo(OiiiOracleHomeInfo oOracleHomeInfo, Document oDoc, Element oAruInfoNode) {
  NodeList oAruIdNodeList = oAruInfoNode.getElementsByTagName("ARU_ID");
  Element oAruIdNode=null;
  int aruId = oOracleHomeInfo.getARUID();
  
  if ((oAruIdNodeList == null) || (oAruIdNodeList.getLength() == 0))
  {
      if (aruId != 0)
      {
        oAruIdNode = oDoc.createElement("ARU_ID");
        Text textAruId    = oDoc.createTextNode("ARU_ID");
        // The text is the decimal form of the ID; for example, 42 becomes "42", replacing the
        // placeholder text given to createTextNode.
        String ArudIdTextValue   = (new Integer(aruId)).toString();
        textAruId.setNodeValue(ArudIdTextValue);
        oAruIdNode.appendChild(textAruId);
        oAruInfoNode.appendChild(oAruIdNode);          
      }
  }
    else
    {
        Node oNode = oAruIdNodeList.item(0);

        if (oNode.getNodeType() == Node.ELEMENT_NODE)
        {
            oAruIdNode= (Element)oNode;
        }
        if (aruId != 0)
        {
            // The existing element is reused. Its first text child is overwritten, or a text child
            // is added when the element is empty.
            Node AruIdChildNode = oAruIdNode.getFirstChild();

            if (AruIdChildNode != null)
            {
                if (AruIdChildNode.getNodeType() == Node.TEXT_NODE)
                {
                    Text AruIdTextNode = (Text)AruIdChildNode;
                    AruIdTextNode.setNodeValue((new Integer(aruId)).toString());                   
                }
            }
            else
            {
                Text textAruId = oDoc.createTextNode("ARU_ID");
                String aruIdTextValue = (new Integer(aruId)).toString();
                textAruId.setNodeValue(aruIdTextValue);
                oAruIdNode.appendChild(textAruId);
                oAruInfoNode.appendChild(oAruIdNode);
            }
        }

    }

}

/**
 * A null description leaves any recorded ARU_ID_DESCRIPTION unchanged. Any non-null value,
 * including an empty string, is written as the element's text.
 */
private void updateAruIdDescriptionInfo(OiiiOracleHomeInfo oOracleHomeInfo, Document oDoc, Element oAruInfoNode) {

  NodeList oAruIdDescriptionNodeList = oAruInfoNode.getElementsByTagName("ARU_ID_DESCRIPTION");
  Element oAruIdDescriptionNode=null;
  String aruIdDescription = oOracleHomeInfo.getARUIDDescription();

  if ((oAruIdDescriptionNodeList == null) || (oAruIdDescriptionNodeList.getLength() == 0))
    {
      if (aruIdDescription != null)
      {
      oAruIdDescriptionNode = oDoc.createElement("ARU_ID_DESCRIPTION");
      Text textAruIdDescription    = oDoc.createTextNode("ARU_ID_DESCRIPTION");
      textAruIdDescription.setNodeValue(aruIdDescription);
      oAruIdDescriptionNode.appendChild(textAruIdDescription);
      oAruInfoNode.appendChild(oAruIdDescriptionNode);
      }
       }
    else
    {
      Node oNode = oAruIdDescriptionNodeList.item(0);

      if (oNode.getNodeType() == Node.ELEMENT_NODE)
      {
          oAruIdDescriptionNode= (Element)oNode;
      }
      if (aruIdDescription != null)
      {
          // As with ARU_ID, a text first child is overwritten, a first child of another node type
          // is left unchanged, and an empty element receives a new text node.
          Node AruIdDescriptionChildNode = oAruIdDescriptionNode.getFirstChild();

          if (AruIdDescriptionChildNode != null)
          {
              if (AruIdDescriptionChildNode.getNodeType() == Node.TEXT_NODE)
              {
                  Text AruIdDescriptionTextNode = (Text)AruIdDescriptionChildNode;
                  AruIdDescriptionTextNode.setNodeValue(aruIdDescription); 
              }
          }
          else
          {
              Text textAruIdDescription = oDoc.createTextNode("ARU_ID_DESCRIPTION");
              textAruIdDescription.setNodeValue(aruIdDescription);
              oAruIdDescriptionNode.appendChild(textAruIdDescription);
              oAruInfoNode.appendChild(oAruIdDescriptionNode);
           }      
      }
     

  }

 }
}
