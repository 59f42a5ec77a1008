/*
 * Reads a patch metadata XML document from the stored location and sorts its entries, for one
 * requested platform number, into ship-home updates, one-off patches and patchsets, each held as
 * OiiiPatchMetadata. parseMetadata fills the shared list fields and creates the ship-home list
 * before parsePatchList adds to it; parsePatchList also records the OUI and OPatch updates. The
 * per-home and per-version getters filter those lists afterwards, so the one-off and patchset
 * getters need parseMetadata or the setters to have run first. Setting the CPU location also
 * updates static state in OiiiInstallUpdate, and conflict checks are handed to NextGenPatchHelper.
 */
package oracle.sysman.oii.oiii;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.nextgen.patching.NextGenPatchHelper;
import oracle.sysman.oii.oiim.OiimARUAuthException;
import oracle.sysman.oii.oiim.OiimARUConnection;
import oracle.sysman.oix.oixd.OixdDOMReader;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 *  NAME
 *      OiiiParseMetadata
 *
 *  PURPOSE
 *      class that takes a metadata file and keeps track of the information relevant to a patch application session
 */
public class OiiiParseMetadata {
	/****************************************************************************/
	/* Instance Fields */
	/****************************************************************************/
	private String m_sProductName;

	/**
	 * Release attribute of the first Product element, or empty after the location constructor when
	 * no Product is found.
	 */
	private String m_sRelease;

	/**
	 * Taken from the loc attribute of the CPU element, and only when the product holds exactly one
	 * CPU element.
	 */
	private String m_sCPULocation;

	/**
	 * Path handed to OixdDOMReader.getDocument by parseMetadata.
	 */
	private String m_sMetadataLoc;

	/**
	 * Stays null unless parseMetadata finds exactly one install_updates element, which is why
	 * getRestartUpdates and getInstallUpdates(home) check for null.
	 */
	private ArrayList<OiiiPatchMetadata> m_ShipHomeUpdatesList;

	/**
	 * Null until parseMetadata finishes or setOneOffList is called; getApplicableOneoffList(home)
	 * calls size() on it, so it must be set first.
	 */
	private ArrayList<OiiiPatchMetadata> m_OneOffList = null;

	private ArrayList<OiiiPatchMetadata> m_PatchSetList = null;

	/**
	 * Holds the last matching ship-home entry typed oui; a later one in the document overwrites an
	 * earlier one.
	 */
	private OiiiPatchMetadata m_ouiUpdate = null;

	private OiiiPatchMetadata m_opatchUpdate = null;

	/**
	 * Install-level requires_restart flag; Boolean.valueOf yields true only for "true" in any
	 * case, so a missing or other value gives false.
	 */
	private boolean m_bRestart = false;

	/****************************************************************************/
	/* Public Instance Methods */
	/****************************************************************************/

	/**
	 * No Arg Constructor
	 */
	public OiiiParseMetadata() {
	}

	/**
	 * Constructor
	 * 
	 * @param loc metadata location
	 */
	public OiiiParseMetadata(String loc) {
		// Product name and release start empty so their getters return "" rather than null when
		// the document has no Product; the no-arg constructor leaves them null.
		m_sMetadataLoc = loc;
		m_sRelease = "";
		m_sProductName = "";
		m_ShipHomeUpdatesList = null;
	}

	/**
	 * return Product Name
	 * 
	 * @return
	 */
	public String getProductName() {
		return m_sProductName;
	}

	/**
	 * return Product Release
	 * 
	 * @return
	 */
	public String getProductRelease() {
		return m_sRelease;
	}

	public String getCPULocation() {
		return m_sCPULocation;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the list show up in this object.
	 */
	public ArrayList<OiiiPatchMetadata> getInstallUpdates() {
		return m_ShipHomeUpdatesList;
	}

	/**
	 * This method takes restartable updates 
	 * @return
	 */
	public ArrayList<OiiiPatchMetadata> getRestartUpdates() {
		// validating boundary
		if (m_ShipHomeUpdatesList == null) {
			return null;
		}
		// Copies only entries whose restart flag is set; for example three updates with one
		// restartable give a one-element list, and none restartable gives null rather than an
		// empty list.
		ArrayList<OiiiPatchMetadata> restartList = new ArrayList<OiiiPatchMetadata>();
		for (int i = 0; i < m_ShipHomeUpdatesList.size(); i++) {
			OiiiPatchMetadata pm = m_ShipHomeUpdatesList.get(i);
			if (pm.isRestart()) {
				restartList.add(pm);
			}
		}

		// an empty list is returned as null
		if (restartList.size() == 0) {
			return null;
		} else {
			return restartList;
		}
	}

	public boolean getRestartInstall() {
		return m_bRestart;
	}

	public OiiiPatchMetadata getOUIUpdate() {
		return m_ouiUpdate;
	}
	
	
	public OiiiPatchMetadata getOUIUpdate(String home) {
		// Unlike the list getters, this compares the home tag case-sensitively.
		if (getOUIUpdate() != null && getOUIUpdate().getHomeTag().equals(home))
		return m_ouiUpdate;
		else return null;
	}
	
	public OiiiPatchMetadata getOPatchUpdate(String home) {
		if (getOPatchUpdate() != null && getOPatchUpdate().getHomeTag().equals(home))
		return m_opatchUpdate;
		else return null;
	}

	public OiiiPatchMetadata getOPatchUpdate() {
		return m_opatchUpdate;
	}
	
  /**
	 * @param ouiUpdate
	 */
  public void setOUIUpdate(OiiiPatchMetadata ouiUpdate) {
		m_ouiUpdate = ouiUpdate;
	}

  /**
	 * @param cpuLoc
	 */
  public void setCPULoc(String cpuLoc) {
		m_sCPULocation = cpuLoc;
		// Also pushes the location into OiiiInstallUpdate's static CPU URL, so the value reaches
		// code beyond this object.
		OiiiInstallUpdate.setCPUUrl(m_sCPULocation);
	}

  /**
	 * @param oneofflist one off list
	 */
  public void setOneOffList(ArrayList<OiiiPatchMetadata> oneofflist) {
		m_OneOffList = oneofflist;
	}

  /**
	 * @param pslist patch set list
	 */
  public void setPatchSetList(ArrayList<OiiiPatchMetadata> pslist) {
		m_PatchSetList = pslist;
	}

  /**
	 * @param OPatchUpdate
	 */
  public void setOPatchUpdate(OiiiPatchMetadata OPatchUpdate) {
		m_opatchUpdate = OPatchUpdate;
	}

  /**
	 * @param patchList
	 * @param platform
	 * @param restart
	 */
  private void parsePatchList(NodeList patchList, int platform, boolean restart) {
		// Relies on m_ShipHomeUpdatesList already being created; parseMetadata creates it just
		// before calling this method.
		String homeTag="";
		for (int j = 0; j < patchList.getLength(); j++) {
			  XMLElement child = (XMLElement) patchList.item(j);
			  // Getting the parent and then its attribute for the home tag property
			XMLElement parent =  (XMLElement) child.getParentNode();
			if (parent != null) {
				// The home tag comes from the name attribute of the patch element's parent; an
				// absent attribute gives an empty string and the tag is then left unset.
				homeTag = parent.getAttribute("name");
			} else homeTag = "";
			// The bug attribute must parse as an integer; otherwise NumberFormatException leaves
			// this method and parseMetadata.
			OiiiPatchMetadata metadata = new OiiiPatchMetadata(Integer.parseInt(child.getAttribute("bug").trim()), platform);
			if (!(homeTag.equals("")))
			{
			metadata.setHomeTag(homeTag);
			}
			// Starts as shiphome and is replaced only when the updates attribute matches oui,
			// opatch or one_click ignoring case; any other value keeps shiphome.
			metadata.setType("shiphome");
			metadata.setVersion(child.getAttribute("release").trim());
			metadata.setApplicablePlatform(platform);
			
			// whether it is a restartable install
			metadata.setRestart(restart);

			String patchUpdate = child.getAttribute("updates");
			if (null != patchUpdate) {
				patchUpdate =  patchUpdate.trim();
				if (patchUpdate.equalsIgnoreCase("oui")) {
					metadata.setType("oui");
				} else if (patchUpdate.equalsIgnoreCase("opatch")) {
					metadata.setType("opatch");
				} else if (patchUpdate.equalsIgnoreCase("one_click")) {
					metadata.setType("one_click");
				}
			}
			
			// added patch details node
			NodeList descTags = child.getElementsByTagName("patchDetails");
			// patchDetails is read only when exactly one such descendant exists; zero or several
			// leave the id, description and restart flag as they are.
			if (descTags != null && descTags.getLength() == 1) {
				XMLElement desc = (XMLElement) descTags.item(0);
				metadata.setmetalink_node_id(desc.getAttribute("metalink_node_id").trim());
				metadata.setDesc(desc.getAttribute("description").trim());
				// if this is available that will take precedence over the node level one
				if(desc.hasAttribute("requires_restart")) {
					// A per-patch requires_restart overrides the install-level default passed in;
					// "TRUE" gives true while "yes" gives false.
					boolean localRestart = Boolean.valueOf(desc.getAttribute("requires_restart").trim()).booleanValue();
					metadata.setRestart(localRestart);
				}
			}
			NodeList propertyListTags = child.getElementsByTagName("propertyList");
			if (propertyListTags != null) {
				for (int k = 0; k < propertyListTags.getLength(); k++) {
					  XMLElement property = (XMLElement) propertyListTags.item(k);
					  NodeList propertyList = property.getElementsByTagName("property");
					// Each propertyList element produces its own Properties, passed to
					// setPropertyList in document order.
					Properties props = createPropertyList(propertyList);
					metadata.setPropertyList(props);
				}
			}
			NodeList platforms = child.getElementsByTagName("platforms");
			// The entry is kept only if some platforms block lists the requested id; the first
			// such block supplies the fixed bugs and the break skips later blocks, and with no
			// match the entry is dropped.
			for (int k = 0; k < platforms.getLength(); k++) {
				  XMLElement plat = (XMLElement) platforms.item(k);
				  NodeList platList = plat.getElementsByTagName("platform");
				boolean valid = checkPlatformInList(platList, platform);
				if (valid == true) {
				  // Uses the first fixesbugs element in the matching block; getFixesBugInfo needs
				  // it to be present.
				  XMLElement fixesbugs = (XMLElement) plat.getElementsByTagName("fixesbugs").item(0);
				  metadata.setBugList(getFixesBugInfo(fixesbugs, null));
System.out.println("getType" + metadata.getType() + "getHomeType" + metadata.getHomeTag());				  
				  // OUI and OPatch updates are both remembered in their own fields and added to
				  // the ship-home list.
				  if (metadata.getType().equals("oui"))
			      setOUIUpdate(metadata);
				  if (metadata.getType().equals("opatch"))
			      setOPatchUpdate(metadata);
				  m_ShipHomeUpdatesList.add(metadata);
				  break; 
				}
			}
		}
	}

	/**
	 * parse metadata XML
	 * 
	 * @param platform
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws SAXException
	 */
	public void parseMetadata(int platform) throws FileNotFoundException, IOException, SAXException {
		ArrayList<OiiiPatchMetadata> oneOffPatches = new ArrayList<OiiiPatchMetadata>();
		ArrayList<OiiiPatchMetadata> validPatchsets = new ArrayList<OiiiPatchMetadata>();
		 //  Parse the document into a Document object
		Document theXMLDoc = null;
		try {
		  theXMLDoc = OixdDOMReader.getDocument(m_sMetadataLoc);
		} catch(ParserConfigurationException pce) {
		}
		// For a document with no children nothing is read, but the one-off and patchset lists are
		// still set to empty lists at the end.
		if (theXMLDoc.hasChildNodes()) {
			NodeList prodList = theXMLDoc.getElementsByTagName("Product");
			// Only the first Product element is used; the later lookups call methods on it, so the
			// document needs one.
			XMLElement product = (XMLElement) prodList.item(0);
			if (product != null) {
				m_sProductName = product.getAttribute("id");
				m_sRelease = product.getAttribute("release");
			}

			NodeList cpulocList = product.getElementsByTagName("CPU");
			if (null != cpulocList && cpulocList.getLength() == 1) {
				XMLElement loc = (XMLElement) cpulocList.item(0);
				setCPULoc(loc.getAttribute("loc"));
			}

			// patches that are supposed to be installed with each release of software
			NodeList shipHomeUpdateList = product.getElementsByTagName("install_updates");
			// Exactly one install_updates element is required; otherwise the ship-home list keeps
			// its earlier value.
			if (null != shipHomeUpdateList && shipHomeUpdateList.getLength() == 1) {
				m_ShipHomeUpdatesList = new ArrayList<OiiiPatchMetadata>();
				XMLElement update = (XMLElement) shipHomeUpdateList.item(0);
				// parse the requires_restart attribute as a boolean value
				m_bRestart = Boolean.valueOf(update.getAttribute("requires_restart").trim()).booleanValue();

				NodeList patchList = update.getElementsByTagName("patch");
				// The install-level restart flag is the default each ship-home patch gets unless
				// its patchDetails sets its own.
				parsePatchList(patchList,platform,m_bRestart);
			}
			
			NodeList patches = product.getElementsByTagName("patches");
			  XMLElement patchNode = (XMLElement) patches.item(0);
			  // One-offs come from home elements inside the first patches element; with no patches
			  // element the empty patches list is iterated, so the loop runs zero times.
			  NodeList homeTagsNodes = (patchNode != null) ? patchNode.getElementsByTagName("home") : patches;
			  for (int i = 0; i < homeTagsNodes.getLength(); i++) {
				XMLElement rowNode = (XMLElement) homeTagsNodes.item(i);
				String homeTag = rowNode.getAttribute("name");       
				NodeList patchList = rowNode.getElementsByTagName("patch");
				//Now try to parse the names of each element within the rowTag.
				for (int j = 0; j < patchList.getLength(); j++) {
				  XMLElement child = (XMLElement) patchList.item(j);
				  // One-offs are typed patch and take the home tag from the enclosing home
				  // element, with the same integer rule for bug as ship-home entries.
				  OiiiPatchMetadata metadata = new OiiiPatchMetadata(Integer.parseInt(child.getAttribute("bug").trim()), platform);
				  metadata.setHomeTag(homeTag);
				  metadata.setType("patch");
				  metadata.setVersion(child.getAttribute("release").trim());
				  metadata.setApplicablePlatform(platform);
					
				  // TEST this is parsing the tags in each home.
				  System.out.println("Name - " + homeTag + " -- " + homeTag);
					
				  NodeList propertyListTags = child.getElementsByTagName("propertyList");
				  if (propertyListTags != null) {
					for (int k = 0; k < propertyListTags.getLength(); k++) {
					  XMLElement property = (XMLElement) propertyListTags.item(k);
					  NodeList propertyList = property.getElementsByTagName("property");
					  Properties props = createPropertyList(propertyList);
					  metadata.setPropertyList(props);
					}
				  }

				  NodeList descTags = child.getElementsByTagName("patchDetails");
				  // Unlike ship-home entries, a one-off's patchDetails sets only the id and
				  // description, not a restart flag.
				  if (descTags != null && descTags.getLength() == 1) {
					XMLElement desc = (XMLElement) descTags.item(0);
					metadata.setmetalink_node_id(desc.getAttribute("metalink_node_id").trim());
					metadata.setDesc(desc.getAttribute("description").trim());
				  }
					
				  NodeList platforms = child.getElementsByTagName("platforms");
				  // Same platform rule as ship-home entries: the first platforms block listing the
				  // id wins and a patch with no match is not added.
				  for (int k = 0; k < platforms.getLength(); k++) {
					  XMLElement plat = (XMLElement) platforms.item(k);
					  NodeList platList = plat.getElementsByTagName("platform");
					  boolean valid = checkPlatformInList(platList, platform);
					  if (valid == true) {
						  XMLElement fixesbugs = (XMLElement) plat.getElementsByTagName("fixesbugs").item(0);
						  metadata.setBugList(getFixesBugInfo(fixesbugs, new ArrayList()));
						  try {
							  // The readme is fetched through OiimARUConnection for each kept
							  // one-off; an authentication failure is caught and the patch is
							  // still added.
							  String readMe = OiimARUConnection.getReadMeContents(metadata);
							  metadata.setreadMe(readMe);
						  } catch (OiimARUAuthException e1) {
						  // ignored, the patch is kept without a readme
						  }
						  oneOffPatches.add(metadata);
						  break;
					  }
				  }
				}
			}	  

			NodeList patchsets = product.getElementsByTagName("patchsets");
			  XMLElement patchsetNode = (XMLElement) patchsets.item(0);
			  // Patchsets are read only from the first patchsets element, and get no patchDetails
			  // or readme.
			  if(patchsetNode != null)
			  {
				  NodeList patchset_homeTagsNodes = patchsetNode.getElementsByTagName("home");
				  for (int i = 0; i < patchset_homeTagsNodes.getLength(); i++) {
				    XMLElement rowNode = (XMLElement) patchset_homeTagsNodes.item(i);
				    String homeTag = rowNode.getAttribute("name");
				    NodeList patchsetList = rowNode.getElementsByTagName("patchset");
				    //Now try to parse the names of each element within the rowTag.
				    for (int j = 0; j < patchsetList.getLength(); j++) {
					    XMLElement child = (XMLElement) patchsetList.item(j);
					    OiiiPatchMetadata metadata = new OiiiPatchMetadata(Integer.parseInt(child.getAttribute("bug").trim()), platform);
					    metadata.setHomeTag(homeTag);
					    metadata.setType("patchset");
					    metadata.setVersion(child.getAttribute("release").trim());
					    metadata.setApplicablePlatform(platform);
		
					    NodeList propertyListTags = child.getElementsByTagName("propertyList");
					    if (propertyListTags != null) {
						    for (int k = 0; k < propertyListTags.getLength(); k++) {
							    XMLElement property = (XMLElement) propertyListTags.item(k);
							    NodeList propertyList = property.getElementsByTagName("property");
							    metadata.setPropertyList(createPropertyList(propertyList));
						    }
					    }

					    NodeList platforms = child.getElementsByTagName("platforms");
					    for (int k = 0; k < platforms.getLength(); k++) {
						    XMLElement plat = (XMLElement) platforms.item(k);
						    NodeList platList = plat.getElementsByTagName("platform");
						    boolean valid = checkPlatformInList(platList, platform);
						    if (valid == true) {
							    XMLElement fixesbugs = (XMLElement) plat.getElementsByTagName("fixesbugs").item(0);
							    metadata.setBugList(getFixesBugInfo(fixesbugs, new ArrayList()));
							    validPatchsets.add(metadata);
							    break;
						    }
					    }
				    }
				  }
			  }	  
		}  
		// Both lists are replaced on every call, even when empty.
		setOneOffList(oneOffPatches);
		setPatchSetList(validPatchsets);
	}

	/**
	 * @return array list of one offs for the home
	 */
	public ArrayList<OiiiPatchMetadata> getApplicableOneoffList(String home) {
		// Home tags are matched ignoring case, and the result keeps the order of the full list.
		ArrayList<OiiiPatchMetadata> ret = getApplicableOneoffList();
		int sz = ret.size();
		ArrayList<OiiiPatchMetadata> oneoffsperhome = new ArrayList<OiiiPatchMetadata>(sz);
		
		for (int i = 0; i < sz; i++) {
			OiiiPatchMetadata metadata = ret.get(i);
			if ((metadata.getHomeTag()).equalsIgnoreCase(home)) {
				oneoffsperhome.add(metadata);
			}
		}
		return oneoffsperhome;
	}
	
	/**
	 * @return array list of updates for each home
	 */
	public ArrayList<OiiiPatchMetadata> getInstallUpdates(String home) {
		ArrayList<OiiiPatchMetadata> ret = getInstallUpdates();
		// The ship-home list is null when the document had no single install_updates element.
		int sz = (ret == null) ? 0 : ret.size();
		ArrayList<OiiiPatchMetadata> updatesperhome = new ArrayList<OiiiPatchMetadata>(sz);
		
	    
		for (int i = 0; i < sz; i++) {
			OiiiPatchMetadata metadata = ret.get(i);
			if ((metadata.getHomeTag()).equalsIgnoreCase(home)) {
				updatesperhome.add(metadata);
			}
		}
		return updatesperhome;
	}
	

	/**
	 * @return array list of patch sets for the home
	 */
	public ArrayList<OiiiPatchMetadata> getApplicablePatchSetList(String home) {
		ArrayList<OiiiPatchMetadata> ret = getApplicablePatchSetList();
		int sz = ret.size();
		ArrayList<OiiiPatchMetadata> psperhome = new ArrayList<OiiiPatchMetadata>(sz);
	    
		for (int i = 0; i < sz; i++) {
			OiiiPatchMetadata metadata = ret.get(i);
			if ((metadata.getHomeTag()).equalsIgnoreCase(home)) {
				psperhome.add(metadata);
			}
		}
		return psperhome;
	}
	
	
	/**
	 * @return array list of patch sets for the home whose version is not later than the given version
	 */
	public ArrayList<OiiiPatchMetadata> getApplicablePatchSetList(String home,String version) {
		// Starts from the per-home list, so the home filter runs first and the version filter
		// second.
		ArrayList<OiiiPatchMetadata> ret = getApplicablePatchSetList(home);
		int sz = ret.size();
		ArrayList<OiiiPatchMetadata> psperhomeversion = new ArrayList<OiiiPatchMetadata>(sz);
	    
		for (int i = 0; i < sz; i++) {
			OiiiPatchMetadata metadata = ret.get(i);
			OiiiVersion v1 = new OiiiVersion(metadata.getVersion());
			OiiiVersion v2 = new OiiiVersion(version);
			// A patchset is kept when the given version is later than or equal to its release, as
			// OiiiVersion compares them; a newer patchset is dropped.
			if ((v2.laterThan(v1)) || (v2.equals(v1)))
				
			{
				psperhomeversion.add(metadata);
			}
		}
		
		return psperhomeversion;
	}

	
	
	/**
	 * @return array list of one offs
	 */
	public ArrayList<OiiiPatchMetadata> getApplicableOneoffList() {
	    return m_OneOffList;
	}
	/**
	 * @return array list of patch set list
	 */
	public ArrayList<OiiiPatchMetadata> getApplicablePatchSetList() {
	    return m_PatchSetList;
	}

    /**
     * @param platforms 
     * @param platform
     * @return boolean
     */
    private boolean checkPlatformInList(NodeList platforms, int  platform) {
	    // The loop breaks at the first match, so k ending below the length means found; for ids 46
	    // and 226 with 226 requested k stops at 1 and the result is true, and an empty list leaves
	    // k at 0, giving false.
	    int k=0;
	    for (k=0; k<platforms.getLength(); k++) {
	        XMLElement plat = (XMLElement) platforms.item(k);
	        String PlatId = plat.getAttribute("id").trim();
	        // A non-numeric id attribute throws NumberFormatException to the caller.
	        int id = Integer.parseInt(PlatId);
	        if (id == platform) {
	        	break;
	        }	
	   	 }
	    if (k == platforms.getLength()) {
	    	return false;
	    } 
	    else {
	    	return true;
	    }
	    
	}
    
    
    /**
     * This method creates a Properties List from property
     * @param property
     * @return
     */
    private Properties createPropertyList(NodeList property) {
	    // Keys and values are trimmed; when a key repeats, setProperty keeps the later value.
	    Properties propList = new Properties();
	    for (int k=0; k<property.getLength(); k++) {
	        XMLElement prop = (XMLElement) property.item(k);
	        String key = prop.getAttribute("key").trim();
	        String value = prop.getAttribute("value").trim();
	        propList.setProperty(key, value);
	    }
	    return propList;
}
    
    /**
     * Gets the fixes id list for the selected platform
     * @param fixesbugs
     * @return fixes id in an array list
     */
    private ArrayList<Integer> getFixesBugInfo(XMLElement fixesbugs, ArrayList comps) {
	    // Bug ids are gathered in document order with duplicates kept; the comps argument is not
	    // read.
	    ArrayList<Integer> retBugList = new ArrayList<Integer>();
	    NodeList bugsList = fixesbugs.getElementsByTagName("fixesbug");
	        for (int k=0; k<bugsList.getLength(); k++) {
		        XMLElement bug = (XMLElement) bugsList.item(k);
		        // A non-integer id attribute throws NumberFormatException, which stops the whole
		        // parse.
		        Integer id = new Integer(bug.getAttribute("id").trim());
		        // component details are looked up but not processed
		        bug.getElementsByTagName("components");
		        retBugList.add(id);
	        }
	    return retBugList;
    }
    
    public ArrayList<OiiiPatchMetadata> checkConflictAmongPatches(String sOracleHome, List<OiiiPatchMetadata> patches) {
    	// The conflict check itself is done by the NextGenPatchHelper singleton; this method only
    	// forwards the home and patch list.
    	return NextGenPatchHelper.getInstance().checkConflictAmongPatches(sOracleHome, patches);
    }

}
