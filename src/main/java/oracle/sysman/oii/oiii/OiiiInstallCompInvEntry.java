package oracle.sysman.oii.oiii;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisDepInfo;
import oracle.sysman.oii.oiis.OiisDepMode;
import oracle.sysman.oii.oiis.OiisDestinationIndexMapping;
import oracle.sysman.oii.oiis.OiisFileSizeInfo;
import oracle.sysman.oii.oiix.OiixLanguage;
import oracle.sysman.oii.oiix.OiixPathOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * Inventory entry for an installed component. The fields marked transient (patch lists, patch
 * entry, unknown-element table, upgrade languages) are left out if the entry is serialized, so
 * they must be rebuilt after deserialization.
 */
public class OiiiInstallCompInvEntry extends OiiiCompInvEntry
{
    // Members for handling patchsets
    private transient Vector m_vOneoffs = new Vector();
    /**
     * Both patch lists start empty and are never replaced, so callers can add to them without a
     * null check.
     */
    private transient Vector m_vMiniPatchsets = new Vector();

    // Our installer version
    private OiiiVersion m_installerVersion;

    // Version of installer which last removed component
    private OiiiVersion m_oDeinstallVersion;

    // The location of this component in the XML inventory
    private String m_sXMLLoc;

    // The patch inventory entry for this component
    private transient OiiiInstallPatchInvEntry m_patchInvEntry = null;

	// Install time
	private Date m_oInstallTime;

	// Specifies whether or not notification should be produced for this component 
	// when it is removed from the global inventory.
    private boolean m_notifRequested;

	// The product home that this component is installed to
	private String m_prodHomeLoc;

    // The unknown tags table for elements we don't understand
    protected transient Hashtable            m_unknownXMLElementsTable;

    // The Oracle Home index of this component
    private int m_nOHIndex;

    // Vector of languages to apply after a language upgrade

    private transient Vector m_vUpgradeLangs = new Vector();

    // Indicator that this component has an action associated with it.
    private boolean hasActions = false;

    private static final String S_PRODHOME_LOC = "prodHomeLoc";
    private static final String S_INSTALL_VERSION = "installVersion";
    private static final String S_MIN_DEINSTALL_VERSION = "minDeinstallVersion";
    private static final String S_NOTIF_REQUESTED = "notifRequested";
    private static final String S_INSTALL_TIME = "installTime";

   /**
    * Constructor.
    * 
    * @param cid the installed component id.
    * @param installLoc the installed location (not including product home location)
    * @param langVect the installed languages.
    * @param dependees the dependees of the installed component.
    * @param prodHomeLoc the product home location of the installed component.
    */
    public OiiiInstallCompInvEntry(OiiiCompInstallID cid, 
                                   String installLoc, 
                                   Vector langVect, 
                                   Vector dependees, 
                                   String prodHomeLoc)
    {
        super(cid, installLoc, langVect);
        setDependees(dependees);
        m_prodHomeLoc = prodHomeLoc;
        // Every entry built through this constructor starts with an install definition location
        // joined from "../" and "Scripts".
        setInstallDefnLoc(OiixPathOps.concatPath("../", "Scripts"));
    }

   /**
    * Constructor.
    * 
    * @param cid the installed component id. 
    * @param installLoc the installed location (not including product home location)
    * @param langVect the installed languages.
    * @param dependees the dependees of the installed component.
    */
    public OiiiInstallCompInvEntry(OiiiCompInstallID cid,
                                   String installLoc, 
                                   Vector langVect,
                                   Vector dependees)
    {
        this(cid, installLoc, langVect, dependees, null);
    }

    /**
     * Get the product home location
     */
    public String getProdHomeLoc()
    {
        return m_prodHomeLoc;
    }

    /**
     * Set the product home location
     */
    public void setProdHomeLoc(String prodHomeLoc)
    {
        m_prodHomeLoc = prodHomeLoc;
    }

    /**
     * Set the version of the deinstaller which removed this component.
     */
    public void setDeinstallVersion(OiiiVersion sVersion)
    {
        m_oDeinstallVersion = sVersion;
    }

    /**
     * Get the version of the deinstaller; defaults to the installer version
     */
    public OiiiVersion getDeinstallVersion()
    {
        // Once read, the default is stored. A later setInstallerVersion no longer changes the
        // deinstall version unless setDeinstallVersion is called again.
        if(m_oDeinstallVersion == null)
        {
            m_oDeinstallVersion = getInstallerVersion();
        }
        return m_oDeinstallVersion;
    }

    /**
     * Set the location of this component in the XML inventory
     */
    public void setLocationInXMLInventory(String sLoc)
    {
        m_sXMLLoc = sLoc;
    }

    /**
     * Return the location of this component in the XML inventory
     */
    public String getLocationInXMLInventory()
    {
        return m_sXMLLoc;
    }

    /**
     * Set the version of the installer
     */
    public void setInstallerVersion(OiiiVersion sVersion)
    {
        m_installerVersion = sVersion;
    }

    /**
     * Return the version of the installer
     */
    public OiiiVersion getInstallerVersion()
    {
        if(m_installerVersion == null)
        {
            // An entry with no recorded installer version reads as 1.7.0.0.0. The value is stored,
            // so later calls return the same object.
            m_installerVersion = new OiiiVersion("1.7.0.0.0");
        }
        return m_installerVersion;
    }

    /**
     * Return the installation time
     */
    public Date getInstallTime()
    {
        return m_oInstallTime;
    }

    /**
     * Set the installation time
     */
    public void setInstallTime(Date oInstallTime)
    {
        m_oInstallTime = oInstallTime;
    }

    /**
     * Set the Oracle Home index for this component
     */
    public void setOHIndex(int nOHIndex)
    {
        m_nOHIndex = nOHIndex;
    }

    /**
     * Return the Oracle Home index for this component
     */
    public int getOHIndex()
    {
        return m_nOHIndex;
    }

    /**
     * Set the patch entry for this component
     */
    public void setPatchInvEntry(OiiiInstallPatchInvEntry patchInvEntry)
    {
        m_patchInvEntry = patchInvEntry;
    }

    /**
     * Return the patch entry for this component
     */
    public OiiiInstallPatchInvEntry getPatchInvEntry()
    {
        return m_patchInvEntry;
    }

    /**
     * Build the XML DOM tree
     */
    @Override
    protected XMLElement buildDOMTree()
    {
        XMLElement elemComp = super.buildDOMTree();

        elemComp.setAttribute("XML_INV_LOC", getLocationInXMLInventory());
        // Both version getters fill in defaults, so ACT_INST_VER and DEINST_VER are always
        // written.
        elemComp.setAttribute("ACT_INST_VER", getInstallerVersion().getVerString());

        elemComp.setAttribute("DEINST_VER", getDeinstallVersion().getVerString());

		if (m_oInstallTime != null){
                       // The English locale keeps the month abbreviation the same whatever the
                       // default locale is. The attribute is written only when an install time is
                       // set.
                       elemComp.setAttribute("INSTALL_TIME", (new SimpleDateFormat("yyyy.MMM.dd HH:mm:ss zzz",
							OiixLanguage.ENGLISH)).format(m_oInstallTime));
		}
        elemComp.setAttribute("INST_LOC", getProdHomeLoc());
        // add "soh" if center inv
        if ( getCompInstallID().getHomeType()== 1 ) {
            // Only home type 1 gets SOH set to T. Other home types omit the attribute.
            elemComp.setAttribute("SOH", "T");
        }
        // -- Build the DEP_GRP_LIST

        // -- If we have our own copy of this, trust that one first
        XMLElement   elemDepGrpList = getUnknownXMLElement("DEP_GRP_LIST");

        // Preserved DEP_GRP_LIST content is passed to the helper together with the current groups.
        // With no groups, the preserved element is appended as it stands. With neither, no
        // DEP_GRP_LIST is written.
        if (getDeps() != null)
        {
            elemDepGrpList = OiiiInventoryHelper.getDepGroupsXML(getDeps(), elemDepGrpList);
        }

        if (elemDepGrpList != null)
        {
            elemComp.appendChild(elemDepGrpList);
        }

        // -- Build the DEP_LIST

        XMLElement elemDepList = getUnknownXMLElement("DEP_LIST");

        // DEP_LIST is always written, even when empty. New DEP children are appended after any
        // children kept from the preserved copy.
        if(elemDepList == null)
        {
            elemDepList = new XMLElement("DEP_LIST");
        }
        else
        {
            // -- Use the cloned version so when we add we don't wreck the original.
            elemDepList = (XMLElement) elemDepList.cloneNode(true);
        }
            
        Vector dependees = getDependees();

        // A null dependee vector gives an empty DEP_LIST.
        for(int i = 0; null != dependees && i < dependees.size(); i++)
        {
            OiiiCompIdOhPair dependee = (OiiiCompIdOhPair) dependees.elementAt(i);
            OiiiCompInstallID cid = dependee.getCompID();
            XMLElement elemDep = dependee.getXMLElement();
            
            if(elemDep == null)
            {
                elemDep = new XMLElement("DEP");
            }
            else
            {
                // The dependee's own element is cloned so its extra attributes carry over, while
                // NAME, VER and HOME_IDX are overwritten below.
                elemDep = (XMLElement) elemDep.cloneNode(true);
            }

            elemDep.setAttribute("NAME", cid.getName());
            elemDep.setAttribute("VER", cid.getVersion().getVerString());
            String   sDepGroup = dependee.getDepGroup();

            if (sDepGroup != null)
            {
                // DEP_GRP_NAME is written only for dependees that belong to a group.
                elemDep.setAttribute("DEP_GRP_NAME", sDepGroup);
            }

            elemDep.setAttribute("HOME_IDX", String.valueOf(dependee.getOHIndex()));
            elemDepList.appendChild(elemDep);
        }

        elemComp.appendChild(elemDepList);

        // -- Build the REF_LIST

        XMLElement elemRefList = getUnknownXMLElement("REF_LIST");

        if(elemRefList == null)
        {
            elemRefList = new XMLElement("REF_LIST");
        }
        else
        {
            // -- Use the cloned version so when we add we don't wreck the original.
            elemRefList = (XMLElement) elemRefList.cloneNode(true);
        }

        Vector referencers = getReferencers();

        // REF_LIST is always written. Each REF keeps the attributes of the referencer's element,
        // then NAME, VER and HOME_IDX are overwritten.
        for(int i = 0; i < referencers.size(); i++)
        {
            OiiiCompIdOhPair referencer = (OiiiCompIdOhPair) referencers.elementAt(i);
            OiiiCompInstallID cid = referencer.getCompID();

            XMLElement elemRef = referencer.getXMLElement();

            if(elemRef == null)
            {
                elemRef = new XMLElement("REF");
            }
            else
            {
                elemRef = (XMLElement) elemRef.cloneNode(true);
            }

            elemRef.setAttribute("NAME", cid.getName());
            elemRef.setAttribute("VER", cid.getVersion().getVerString());
            elemRef.setAttribute("HOME_IDX", "" + referencer.getOHIndex());
            elemRefList.appendChild(elemRef);
        }

        elemComp.appendChild(elemRefList);

        // -- Save the type of install rendered

        OiisDepInfo depInfo = getDepInfo();

        if (null != depInfo)
        {
            XMLElement elemInstallTypes = new XMLElement("INST_TYPE_LIST");
            OiisDepMode depMode = depInfo.getDepMode();

            // INST_TYPE_LIST is written only when both dep info and a dep mode exist, so an empty
            // list never appears.
            if (null != depMode)
            {
                XMLElement elemInstallType = new XMLElement("INST_TYPE");
                
                elemInstallType.setAttribute("NAME",        depMode.getInternalName());
                elemInstallType.setAttribute("NAME_ID",     depMode.getNameID());
                elemInstallType.setAttribute("DESC_ID",     depMode.getDescriptionID());
                
                elemInstallTypes.appendChild(elemInstallType);
                elemComp.appendChild(elemInstallTypes);
            }
        }

        // -- Build the array of filesizes for each destination which can be saved with this component
        //    if we have it.

        XMLElement    elemFileSizeList = new XMLElement("FILESIZEINFO");
        OiisFileSizeInfo   fsi = getFileSizeInfoEx();

        // FILESIZEINFO is written only when size info exists. It holds one DEST per mapped
        // destination, in mapping index order.
        if (null != fsi)
        {
            OiisDestinationIndexMapping destMapping = fsi.getDestIndexMapping();
            int szDestMap = destMapping.size();

            for (int i = 0; i < szDestMap; i++)
            {
                String sDest = destMapping.getDestination(i);
                long sz = fsi.getSizeEx(null, null, sDest);
            
                XMLElement elemDest = new XMLElement("DEST");

                elemDest.setAttribute("VOLUME", sDest);
                elemDest.setAttribute("SPACE_REQ", new Long(sz).toString());
                elemFileSizeList.appendChild(elemDest);
            }

            elemComp.appendChild(elemFileSizeList);
        }

        // Children follow what the superclass built, in the order DEP_GRP_LIST, DEP_LIST,
        // REF_LIST, INST_TYPE_LIST, FILESIZEINFO.
        return(elemComp);

    }

   /**
    * Used to preserve the languages of the component to be upgraded in the
    * inventory. 
    */
    public void setLangsAfterLangUpgrade()
    {
        /* Only call this method when it is okay to overwrite the
           inventory entry languages.
         */
        if (m_vUpgradeLangs.size() > 0)
        {
            // An empty upgrade list leaves the existing languages untouched.
            updateLanguages(m_vUpgradeLangs);
        }
    }
    
    @Override
    protected XMLElement createXMLElement()
    {
        // Starting from a clone of the preserved COMP element keeps attributes this class does not
        // know, without changing the stored element.
        XMLElement element = getUnknownXMLElement("COMP");
        
        if(element == null)
        {
            element = new XMLElement("COMP");
        }
        else
        {
            element = (XMLElement)element.cloneNode(true);
        }
        
        return (element);
    }

    void setUnknownXMLElementsTable(Hashtable elementsTable)
    {
        m_unknownXMLElementsTable = elementsTable;
    }

    Hashtable getUnknownXMLElementsTable()
    {
        return m_unknownXMLElementsTable;
    }

    /**
     * Returns null both when no table was set and when the tag is absent.
     */
    XMLElement getUnknownXMLElement(String tag)
    {
        if(m_unknownXMLElementsTable != null)
        {
            return (XMLElement) m_unknownXMLElementsTable.get(tag);
        }

        return null;
    }

    /**
     * Set the requested_notification flag
     */
    public void setNotifRequested(boolean notifRequested)
    {
        m_notifRequested = notifRequested;
    }

    public boolean isNotifRequested()
    {
        return m_notifRequested;
    }

    /**
     * Add an entry for an oneoff patch against this component
     */
    public void addOneoff(OiiiOneoffInvEntry entry)
    {
        m_vOneoffs.addElement(entry);
    }

    public Vector getOneoffsVect()
    {
        // Returns the internal vector itself, so changes made by the caller affect this entry.
        return m_vOneoffs;
    }

    /**
     * Add an entry for a mini patchset against this component
     */
    public void addMiniPatchset(OiiiMiniPatchsetInvEntry entry)
    {
        m_vMiniPatchsets.addElement(entry);
    }

    public List getMiniPatchsetsList()
    {
        // Returns the internal vector itself. Entries must be OiiiInstallMiniPatchsetInvEntry for
        // getHighestCompVersion, or its cast throws.
        return m_vMiniPatchsets;
    }

    public OiiiVersion getHighestCompVersion()
    {
        // Set the default to be the initial version
        OiiiVersion highestVersion = getCompInstallID().getVersion();

        String compName = getCompInstallID().getName();
        int iSize = (m_vMiniPatchsets != null) ? m_vMiniPatchsets.size() : 0;
      
        // Parse out all versions of this component that are 'to' versions in mini-patchsets
        for (int idx = 0; idx < iSize; idx++)
        {
            OiiiInstallMiniPatchsetInvEntry impIE =
                (OiiiInstallMiniPatchsetInvEntry) m_vMiniPatchsets.get(idx);
            Vector baseComps = impIE.getBaseComps();

            if (baseComps != null)
            {
                for (int compIndex = 0; compIndex < baseComps.size(); compIndex++)
                {
                    OiiiCompIdVerPair cIdVerPair =
                        (OiiiCompIdVerPair) baseComps.get(compIndex);
                    OiiiCompInstallID cID = cIdVerPair.getCompIdOhPair().getCompID();

                    // Names are compared without regard to case. Only base components with this
                    // component's name can raise the version.
                    if (cID.getName().equalsIgnoreCase(compName))
                    {
                        OiiiVersion currentVersion = cIdVerPair.getToVersion();

                    	if (currentVersion.laterThan(highestVersion))
                        {
                            highestVersion = currentVersion;
                            // The break stops checking the remaining base comps of this patchset
                            // only. Later patchsets are still scanned. For example, a component
                            // installed at 1.0 with patchsets to 1.1 and then to 1.2 yields 1.2.
                            break;
                        }
                    }
                }                
            }
        }

        return highestVersion;
    }

    /**
     * Sets the complete Vector of installed languages for a component that is 
     * being upgraded.
     */
    public void setUpgradeLangs(Vector vLangs)
    {
        // Stores the given vector by reference. It replaces the inventory languages when
        // setLangsAfterLangUpgrade runs.
        m_vUpgradeLangs = vLangs;
    }

    /*
     * Gets the complete Vector of installed languages for a component that is 
     * being upgraded.
     */
    public Vector getUpgradeLangs()
    {
        return m_vUpgradeLangs;
    }

    /**
     * Sets the indicator that this component has an action associated with it.
     * @param hasActions boolean - action associated with the component or not. 
     */
    public void setHasActionsToPerform(boolean hasActions)
    {
    	this.hasActions = hasActions;
    }
	
    /**
     * Gets the indicator that this component has an action associated with it.
     * @return boolean indicating whether this component has an action associated or not.
     */
    public boolean getHasActionsToPerform()
    {
    	return hasActions;
    }
}
