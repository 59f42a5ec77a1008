package oracle.sysman.oic.oics;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixd.OixdDOMReader;
import oracle.sysman.oix.oixd.OixdInvalidDocumentException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**This class is used for parsing of the checkpoints and set properties associated with the checkpoint.
*/
public class OicsCheckPointReader {
	
    /**
     * The checkpoint list and the counter below are static and shared by every reader in the JVM;
     * each new reader starts them afresh, so the list holds only the checkpoints of its file.
     */
    private static final Logger	_logger			= Logger.getLogger(OicsCheckPointReader.class.getName());
	
	/**
	 * The checkPoints are stored here as individual objects of {@link OicsCheckPoint} class.
	 */
	public static Vector checkPoints = null;
	
	/** This stores the checkpoint file location.
	*/
	public static String m_checkPointXMLLoc; 
	public HashMap m_properties = null;
	
	/**
	 * Must always equal checkPoints.size(), since it is the insert index used in
	 * constructCheckPoints. Vector.add(int, Object) throws ArrayIndexOutOfBoundsException for an
	 * index past the end.
	 */
	private static int countOfCheckpoints=0;
	/**
	 * Static scratch slot for the checkpoint being built. It is reset to null at the start of each
	 * top-level element.
	 */
	private static OicsCheckPoint oicsMainCheckpoint=null;
	
	
	/**
	 * Constructors of the {@link OicsCheckPointReader} class.
	 * @param checkPointXMLLoc
	 */
	public OicsCheckPointReader(String checkPointXMLLoc)
	{
		// m_checkPointXMLLoc is static, so every instance reads and writes the location from the
		// most recently constructed reader.
		m_checkPointXMLLoc = checkPointXMLLoc;
		checkPoints = null;
		countOfCheckpoints = 0;
	}
	
	/**Intialize the checkpoint session by reading the CSF and creating the vector of {@link OicsCheckPoint} objects.
	 * The structure of this list is:
	 * <br><ul>
	 * <li> List of {@link OicsCheckPoint} objects.
	 * <li> Each {@link OicsCheckPoint} object has a list of {@link OicsCheckPointProperty} objects 
	 * for its properties.
	 * <li> Each {@link OicsCheckPoint} object also has a sub list of {@link OicsCheckPoint} objects which 
	 * are child checkpoints of the parent checkpoint {@link OicsCheckPoint} object 
	 * </ul>
	 * @throws OicsCheckPointException 
	 * @see OicsCheckPoint
	 * @see OicsCheckPointProperty
	 */
	public void buildCheckpoint() throws OicsCheckPointException
	{
		
		Document	oDoc = null;
		
		// Every failure is logged and rethrown as OicsCheckPointException. The resource messages
		// take the file location and the cause text as their two arguments.
		try {
			//Retrieve the document object
			oDoc = OixdDOMReader.getDocument(m_checkPointXMLLoc);

			//Build the checkpoint
			build(oDoc, m_checkPointXMLLoc);
		}catch (IOException e) {
			_logger.info("Checkpoint:"+e.getMessage());
			String messageFileSysProcessError[] = new String[] {m_checkPointXMLLoc, e.getMessage()};
	    	throw new OicsCheckPointException("OUI-CHK-11001",
	    			OiixResourceBundle.getString("oracle.sysman.oic.oics.resources.OicsRuntimeRes", "OUI-CHK-11001", messageFileSysProcessError),
	    			e);
			}catch (SAXException e) {
				_logger.info("Checkpoint:"+e.getMessage());
				String messageSaxError[] = new String[] {m_checkPointXMLLoc, e.getMessage()};
		    	throw new OicsCheckPointException("OUI-CHK-11002",
		    			OiixResourceBundle.getString("oracle.sysman.oic.oics.resources.OicsRuntimeRes", "OUI-CHK-11002", messageSaxError),
		    			e);
		    }catch (OixdInvalidDocumentException e) {
					_logger.info("Checkpoint:"+e.getMessage());
					// The invalid-document exception is wrapped as is, without a new message key.
					throw new OicsCheckPointException(e);
		    }catch (ParserConfigurationException e) {
						_logger.info("Checkpoint:"+e.getMessage());
						String messageParserError[] = new String[] {m_checkPointXMLLoc, e.getMessage()};
				    	throw new OicsCheckPointException("OUI-CHK-11003",
				    			OiixResourceBundle.getString("oracle.sysman.oic.oics.resources.OicsRuntimeRes", "OUI-CHK-11003", messageParserError),
				    			e);
		    }
	}

	
	/**Creates the checkpoint objects from the document.
	 * @param oDoc			XML Document
	 * @param sFileName		File name of the XML document
	 * @throws OicsCheckPointException 
	 * @throws OixdInvalidDocumentException 
	 */
	private void build(Document oDoc, String sFileName) 
                throws OicsCheckPointException, OixdInvalidDocumentException {

		Element			root;
		NodeList		oCheckpointsDetailNodes;

		// A null document leaves the checkpoint list unchanged and raises nothing.
		if(oDoc!=null)
		{
			// The root must be CHECKPOINTS in any letter case. Any other root is rejected before
			// anything is added to the list.
			root = oDoc.getDocumentElement();

			//Validate document
			if (!root.getTagName().equalsIgnoreCase("CHECKPOINTS")) {
				_logger.info("Checkpoint:"+ sFileName + " has invalid checkpoint format");
				String messageFileSysProcessError[] = new String[] {sFileName};
		    	throw new OixdInvalidDocumentException("OUI-CHK-11021",
		    			OiixResourceBundle.getString("oracle.sysman.oic.oics.resources.OicsRuntimeRes", "OUI-CHK-11021", messageFileSysProcessError));
			}

			//Retrieve the list of checkpoints
			oCheckpointsDetailNodes = root.getChildNodes();

		
				//Construct checkpoints
				if (oCheckpointsDetailNodes != null) {
					constructCheckPoints(oCheckpointsDetailNodes);
				}
				
		}// end of if document is not null

	}

	
	/**Creates a vector that contains the list of {@link OicsCheckPoint} objects.
     * @param oCheckpointsDetailNodes Node object containing the checkpoint details.
	 * @throws OicsCheckPointException */
	private void constructCheckPoints(NodeList oCheckpointsDetailNodes) throws OicsCheckPointException {

		int			nCheckpointsDetailNodes;
		int			nCheckpointNodes;
		NodeList	oCheckpointNodes = null;
        Node        oCheckpointDetailNode = null;
        Node        oChildCheckpointDetailNode = null;
        NodeList	oCheckpointNodes1 = null;
        int         nCheckpointsDetailNodes1;
        Node        oCheckpointDetailNode1 = null;
        OicsCheckPoint childChkPointObj = null;
        
		if(oCheckpointsDetailNodes !=null)
		{
			nCheckpointsDetailNodes = oCheckpointsDetailNodes.getLength();

			// Only element children named CHECKPOINT are taken. Whitespace text, comments and
			// other tags between them are skipped.
			for(int i=0; i<nCheckpointsDetailNodes; i++)
			{
			    oicsMainCheckpoint = null;
				oCheckpointDetailNode = oCheckpointsDetailNodes.item(i);

				if ((oCheckpointDetailNode.getNodeType() == Node.ELEMENT_NODE) && (oCheckpointDetailNode.getNodeName().equalsIgnoreCase("CHECKPOINT")))
				{
					//Retrieve all child nodes of checkpoint node 
					oCheckpointNodes = oCheckpointDetailNode.getChildNodes();
					if (oCheckpointNodes != null) {
						nCheckpointNodes = oCheckpointNodes.getLength();
						
						//constructCheckpointList creates the checkpoint obj with 
						// level, name, description and state.
						oicsMainCheckpoint = constructCheckpointList(oCheckpointDetailNode);

						// The checkpoint object exists before its children are scanned, so
						// PROPERTY_LIST and CHECKPOINTS may come in any order and any number of
						// times. Each PROPERTY_LIST adds to the same property list.
						for (int j = 0; j < nCheckpointNodes; j++) {
							oChildCheckpointDetailNode = null;
							oChildCheckpointDetailNode = oCheckpointNodes.item(j);
							if (oChildCheckpointDetailNode != null)
							{
								if (oChildCheckpointDetailNode.getNodeType() == Node.ELEMENT_NODE) {
									if (oChildCheckpointDetailNode.getNodeName().equalsIgnoreCase("PROPERTY_LIST")) {
										//following call adds the property objects to the checkpoint object.
										oicsMainCheckpoint = constructPropertyList(oicsMainCheckpoint, oChildCheckpointDetailNode);
									}
									else if (oChildCheckpointDetailNode.getNodeName().equalsIgnoreCase("CHECKPOINTS")) {
										
										//retrieve the child nodes within the CHECKPOINTS tree
										oCheckpointNodes1 = null;
										oCheckpointNodes1 = oChildCheckpointDetailNode.getChildNodes();
										if(oCheckpointNodes1!=null)
										{
											nCheckpointsDetailNodes1 = oCheckpointNodes1.getLength();
											for(int g=0; g<nCheckpointsDetailNodes1; g++)
											{
												oCheckpointDetailNode1 = null;
												oCheckpointDetailNode1 = oCheckpointNodes1.item(g);
												childChkPointObj=null;
												if(oCheckpointDetailNode1!=null)
												{
													// Nesting is read one level deep.
													// constructChildCheckPoints does not look at a
													// CHECKPOINTS element inside a child, so deeper
													// checkpoints are not added.
													childChkPointObj = constructChildCheckPoints(oCheckpointDetailNode1);
													// Null for text nodes and for elements other than
													// CHECKPOINT inside the nested list.
													if(childChkPointObj!=null)
													{
														// oicsMainCheckpoint is non-null here. The node is
														// an element, whose attribute map is never null, so
														// constructCheckpointList always builds an object
														// for it.
														oicsMainCheckpoint.addChildCheckPoint(childChkPointObj);
													}
												}//End of if Checkpoint is not null
												
											}//End of for loop for CHECKPOINT
										}//End of if CHECKPOINTS is not null
									}//End of else if CHECKPOINTS is obtained
								}//End of if loop NODE_ELEMENT
							}// End of checking whether ChildCheckpointDetailNode is null
						}//End of loop for looking out CHECKPOINT node details

                        if (checkPoints == null ) {
                            checkPoints = new Vector();
                        }
                        // Checkpoints are appended in document order, each only after all its
                        // properties and children are attached.
                        checkPoints.add(countOfCheckpoints++, oicsMainCheckpoint);
					}// End of check for Null CheckPointNodes 
				}//End of IF CHECKPOINT exists check
			}// End of For loop to retrieve all checkpoints
		}//end of outer if loop -- check for null value

	}

	/** Creating the OicsCheckPoint Object.
	 * This does following:
	 * 1. Creates the CheckPoint Object.
	 * 2. Modifies the CheckPoint object with other attributes like level,name,etc and update
	 * its state. 
	 * @param oCheckpointDetailNode Element representing a checkpoint entry from the Document
	 * @throws OicsCheckPointException 
	 */

    private OicsCheckPoint constructCheckpointList( Node oCheckpointDetailNode) 
            throws OicsCheckPointException 
    {
        OicsCheckPoint oicsChkPoint = null;
        NamedNodeMap	oCheckpointNodeAttribs;
        Node			oAttrib = null;
        int				attrLevelInt;
        String          attrLevel;
        
        String attrName="";
        String attrDesc="";
        String attrState="";
        oCheckpointNodeAttribs = oCheckpointDetailNode.getAttributes();
        // Defaults for absent attributes are level -1, empty name and description, and state START
        // (1).
        attrLevelInt = -1;
        attrState = "";
        attrLevel = "";
        if(oCheckpointNodeAttribs!=null)
        {
            attrLevel="";
            oAttrib = oCheckpointNodeAttribs.getNamedItem("LEVEL");
            if(oAttrib!=null)
            {
                attrLevel = oAttrib.getNodeValue();
            }
            
            oAttrib = oCheckpointNodeAttribs.getNamedItem("NAME");
            if(oAttrib!=null)
            {
                attrName = oAttrib.getNodeValue();
            }
            
            oAttrib = oCheckpointNodeAttribs.getNamedItem("DESC");
            if(oAttrib!=null)
            {
                attrDesc = oAttrib.getNodeValue();
            }
            
            oAttrib = oCheckpointNodeAttribs.getNamedItem("STATE");
            if(oAttrib!=null)
            {
                attrState = oAttrib.getNodeValue();
            }
            
            // LEVEL is matched case-insensitively: MAJOR gives 1, MINOR gives 2, and anything else
            // or a missing LEVEL keeps -1.
            if(attrLevel.equalsIgnoreCase("MAJOR"))
            {
                attrLevelInt = 1;
            }
            else if(attrLevel.equalsIgnoreCase("MINOR"))
            {
                attrLevelInt = 2;
            }
            
            oicsChkPoint = null;
            oicsChkPoint = new OicsCheckPoint(attrName,attrDesc,attrLevelInt);
            
            oicsChkPoint.setCheckPointName(attrName);
            oicsChkPoint.setCheckPointDesc(attrDesc);
            oicsChkPoint.setCheckPointLevel(attrLevelInt);
            
            // States: 3 = success, 2 = fail, 1 = start (also the default)
            if(attrState.equalsIgnoreCase("SUCCESS"))
            {
                oicsChkPoint.setCheckPointState(3);
            }
            else if(attrState.equalsIgnoreCase("FAIL"))
            {
                oicsChkPoint.setCheckPointState(2);
            }
            else if(attrState.equalsIgnoreCase("START"))
            {
                oicsChkPoint.setCheckPointState(1);
            }
            else{
            	 oicsChkPoint.setCheckPointState(1);
            }
            return oicsChkPoint;
        }
        
        // Reached only for a node without an attribute map, which excludes element nodes.
        return null;
       
    }

	/**
	 * Adds one OicsCheckPointProperty per PROPERTY element under the given PROPERTY_LIST node and
	 * returns the same checkpoint. A missing NAME or VAL becomes an empty string. A missing TYPE
	 * also becomes an empty string, which propertyType maps to 1 (string).
	 */
	private OicsCheckPoint constructPropertyList( OicsCheckPoint checkPoint
												, Node oChildCheckpointDetailNodeProp) 
		throws OicsCheckPointException
	{
		Node						oAttrib;
		NodeList					oPropertyNodes;
		Node						oPropertyNode = null;
		int							nPropertyNodes;
		NamedNodeMap				oPropertyNodeAttribs;
		String						attrNameProp="";
		String						attrTypeProp="";
		int							attrTypePropInt=-1;
		String						attrValueProp="";
		OicsCheckPointProperty	oPropertyChkPoint=null;

		oAttrib = null;
		//Retrieve the property list
		oPropertyNodes = null;
		oPropertyNodes = oChildCheckpointDetailNodeProp.getChildNodes();

		nPropertyNodes = oPropertyNodes.getLength();

		for (int k=0; k<nPropertyNodes; k++) {
			oPropertyNode = null;
			oPropertyNode = oPropertyNodes.item(k);

			// Non-element children and tags other than PROPERTY are ignored.
			if (oPropertyNode.getNodeType() == Node.ELEMENT_NODE)
			{
				//Parse the property tag
				if (oPropertyNode.getNodeName().equalsIgnoreCase("PROPERTY")) 
				{
					//Retrieve the property attributes
				  oPropertyNodeAttribs = oPropertyNode.getAttributes();

				  //Validate the attributes
				  if (oPropertyNodeAttribs != null) 
				  {
					  // Reset for each property so values from the previous PROPERTY do not carry
					  // over when an attribute is absent.
					  attrNameProp = "";
					  attrTypePropInt = -1;
					  oAttrib = oPropertyNodeAttribs.getNamedItem("NAME");
					  if (oAttrib != null) 
					  {
						  attrNameProp = oAttrib.getNodeValue();
					  }
					  attrTypeProp = "";
					  oAttrib = oPropertyNodeAttribs.getNamedItem("TYPE");
					  if (oAttrib != null) 
					  {
						  attrTypeProp = oAttrib.getNodeValue();
					  }

					  if(attrTypeProp!=null)
					  {
						  attrTypePropInt=propertyType(attrTypeProp);
					  }

					  attrValueProp = "";
					  oAttrib = oPropertyNodeAttribs.getNamedItem("VAL");
					  if (oAttrib != null) 
					  {
						  attrValueProp = oAttrib.getNodeValue();
					  }

					  //Construct property object
					  oPropertyChkPoint = new OicsCheckPointProperty(attrNameProp,attrTypePropInt,attrValueProp);
				  } 

				  //We got the Property. Add it to the checkpoint.
				  if(oPropertyChkPoint!=null)
				  {
					  checkPoint.addCheckPointProperty(oPropertyChkPoint);
				  }
				}
			}
		}// end of checking and looping for PROPERTY attributes

		return checkPoint;
	}

	/** constructChildCheckPoints - Construct child checkpoints if any are there 
	 * for a parent checkpoint.
	 * @param oCheckpointDetailNode Node object describing the checkpoint details
	 * @throws OicsCheckPointException
	 */
	private OicsCheckPoint constructChildCheckPoints(Node oCheckpointDetailNode) 
		throws OicsCheckPointException 
	{
		OicsCheckPoint ochildCheckPoint	= null;
		NodeList	oCheckpointNodes = null;
		Node oChildCheckpointDetailNode = null;

		// Returns null for a null node, a non-element node or an element not named CHECKPOINT. For
		// a CHECKPOINT it reads the attributes and PROPERTY_LIST children only.
		if(oCheckpointDetailNode!=null && oCheckpointDetailNode.getNodeType() == Node.ELEMENT_NODE)
		{
			if (oCheckpointDetailNode.getNodeName().equalsIgnoreCase("CHECKPOINT")) 
			{
				int nCheckpointNodes ;
				oCheckpointNodes = oCheckpointDetailNode.getChildNodes();
				if (oCheckpointNodes != null) 
				{
					nCheckpointNodes = oCheckpointNodes.getLength();
					ochildCheckPoint = constructCheckpointList(oCheckpointDetailNode);
					for (int j = 0; j < nCheckpointNodes; j++) {
						oChildCheckpointDetailNode = null;
						oChildCheckpointDetailNode = oCheckpointNodes.item(j);

						if (oChildCheckpointDetailNode != null)
						{
							if (oChildCheckpointDetailNode.getNodeType() == Node.ELEMENT_NODE) 
							{
								if (oChildCheckpointDetailNode.getNodeName().equalsIgnoreCase("PROPERTY_LIST")) 
								{
									//following call adds the property objects to the checkpoint object.
									ochildCheckPoint = constructPropertyList(ochildCheckPoint, oChildCheckpointDetailNode);
								}
							}//End of if loop NODE_ELEMENT
						}// End of checking whether ChildCheckpointDetailNode is null
					}
				}
			}

			return ochildCheckPoint;
		}
		return null;
	}

	/** Maps a property type name to its code: 1 = string (also the default), 2 = number,
	 * 3 = boolean, 4 = string list. */
	private int propertyType(String property)
	{
		// Type names match case-insensitively. For example, "Number" gives 2 and "TEXT" gives 1.
		int attrTypePropInt=-1;
		if(property.equalsIgnoreCase("STRING"))
		{
			attrTypePropInt = 1;
		}
		else if(property.equalsIgnoreCase("NUMBER"))
		{
			attrTypePropInt = 2;
		}
		else if(property.equalsIgnoreCase("BOOLEAN"))
		{
			attrTypePropInt = 3;
		}
		else if(property.equalsIgnoreCase("STRINGLIST"))
		{
			attrTypePropInt = 4;
		}
		else 
		{
			attrTypePropInt = 1;
		}
		
		
		return attrTypePropInt;

	}
}
