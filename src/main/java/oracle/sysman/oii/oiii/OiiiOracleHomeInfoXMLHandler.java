/*
 * Fills an Oracle home object, or a ship home object, from its XML description by building a tree
 * of element handlers that the SAX base handler drives. The constructor decides which of the two
 * target fields is set. Each nested handler then writes what it reads into whichever target is
 * non-null, and some data (GUID, CRS flag, local and cluster nodes) goes only to an Oracle home.
 * Release-notes and doc entries are collected per top-level component into shared lists and handed
 * to a ship home when DOC_INFO ends. Access file data goes to the ship home, or without one to the
 * current install session.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.sysman.oii.oiic.OiicInstallSession;
import oracle.sysman.oii.oiic.OiicSessionInterfaceManager;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;
import oracle.sysman.oix.oixs.OixsTextElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * SAX handler that fills an Oracle home or ship home info object
 * from its XML description.
 */

public class OiiiOracleHomeInfoXMLHandler extends OixsDefaultHandler {
    private static final Logger _logger = Logger.getLogger(OiiiOracleHomeInfoXMLHandler.class.getName());
    /**
     * At most one of these two targets is non-null. Both stay null when the constructor is given
     * null, and then every setter call in the nested handlers is skipped.
     */
    private OiiiOracleHomeInfo m_oOracleHomeInfo;
    private OiiiShipHomeInfo m_oShipHomeInfo;

    private OixsElementHandler m_handlerOracleHomeInfo;
    /**
     * Release-notes entry for the TOPLEVEL_COMP being parsed. It is replaced at each component
     * start and appended to m_vReadmeList at that component's end.
     */
    private OiiiReleaseNotesInfo m_oReleaseNotesInfo = null;
    /**
     * Collects each completed release-notes entry in document order, and is passed to a ship home
     * when DOC_INFO ends.
     */
    private ArrayList m_vReadmeList = new ArrayList();
    /**
     * Doc entry for the TOPLEVEL_COMP under DOC being parsed. It is replaced at each component
     * start and appended to m_vDocList at its end.
     */
    private OiiiDocDetails m_oDocDetails = null;
    private ArrayList m_vDocList = new ArrayList();
    /**
     * Chooses the root element name: COMPOSITEHOME_INFO when true, ORACLEHOME_INFO otherwise.
     */
    private boolean m_bisCompositeHome = false;

    public OiiiOracleHomeInfoXMLHandler(OiiiOracleHomeInfo oOracleHomeInfo)
            throws SAXException {
        // Defaults to a plain Oracle home root element.
        this(oOracleHomeInfo, false);
    }

    public OiiiOracleHomeInfoXMLHandler(OiiiOracleHomeInfo oOracleHomeInfo, boolean isCompositeHome)
            throws SAXException {
        // get instance of the home info object

        if (oOracleHomeInfo instanceof OiiiShipHomeInfo) {
            // A ship home object lands only here, so the handlers that write only to
            // m_oOracleHomeInfo (GUID, HOME, LOCAL_NODE, NODE) do nothing for it.
            m_oShipHomeInfo = (OiiiShipHomeInfo) oOracleHomeInfo;
        } else {
            m_oOracleHomeInfo = oOracleHomeInfo;
        }

        m_bisCompositeHome = isCompositeHome;

    }

    /**
     * Each addChildHandler keys a handler by the child element name it serves, so the nesting
     * built here mirrors the expected XML nesting. For example, NODE is only handled under
     * CLUSTER_INFO then NODE_LIST, while LOCAL_NODE sits directly under CLUSTER_INFO.
     */
    protected OixsElementHandler createElementHandlers() {
        // create a new handler
        m_handlerOracleHomeInfo = m_bisCompositeHome ? new OixsElementHandler("COMPOSITEHOME_INFO") : new OixsElementHandler("ORACLEHOME_INFO");
        // add GUID handler
        OiiiGUIDHandler handlerGUID = new OiiiGUIDHandler("GUID");
        m_handlerOracleHomeInfo.addChildHandler("GUID", handlerGUID);
        // add ARU_PLATFORM_INFO handler
        OiiiARUIDHandler handlerARUID = new OiiiARUIDHandler("ARU_PLATFORM_INFO");
        m_handlerOracleHomeInfo.addChildHandler("ARU_PLATFORM_INFO", handlerARUID);
        //add HOME handler

        m_handlerOracleHomeInfo.addChildHandler("HOME", new OiiiHomeElementHandler("HOME"));

        // add Cluster Info handler
        OixsElementHandler handlerClusterInfo = new OixsElementHandler("CLUSTER_INFO");
        OiiiLocalNodeElementHandler handlerLocalNode = new OiiiLocalNodeElementHandler("LOCAL_NODE");
        handlerClusterInfo.addChildHandler("LOCAL_NODE", handlerLocalNode);
        OixsElementHandler handlerNodeList = new OixsElementHandler("NODE_LIST");
        handlerClusterInfo.addChildHandler("NODE_LIST", handlerNodeList);
        OiiiNodeElementHandler handlerNode = new OiiiNodeElementHandler("NODE");
        handlerNodeList.addChildHandler("NODE", handlerNode);
        m_handlerOracleHomeInfo.addChildHandler("CLUSTER_INFO", handlerClusterInfo);
        // add PROPERTY_LIST handler
        OixsElementHandler handlerPropertiesList = new OixsElementHandler("PROPERTY_LIST");
        m_handlerOracleHomeInfo.addChildHandler("PROPERTY_LIST", handlerPropertiesList);
        // add PROPERTY handler
        OiiiPropertyElementHandler handlerProperty = new OiiiPropertyElementHandler("PROPERTY");
        handlerPropertiesList.addChildHandler("PROPERTY", handlerProperty);
        // add Doc Info handler
        OiiiDocInfoHandler handlerDocInfo = new OiiiDocInfoHandler("DOC_INFO");
        m_handlerOracleHomeInfo.addChildHandler("DOC_INFO", handlerDocInfo);
        return m_handlerOracleHomeInfo;
    }

    /**
     * Handles ARU_PLATFORM_INFO: its two text children are read only when the element closes, and
     * the values are then copied to the target home.
     */
    private class OiiiARUIDHandler extends OixsElementHandler {
        public OiiiARUIDHandler(String name) {
            super(name);

            OixsTextElementHandler handlerARUID = new OixsTextElementHandler();
            OixsTextElementHandler handlerARUIDDesc = new OixsTextElementHandler();

            addChildHandler("ARU_ID", handlerARUID);
            addChildHandler("ARU_ID_DESCRIPTION", handlerARUIDDesc);
        }

        /**
         * Returns 0 in three cases: the ARU_ID text is unavailable (getText throws
         * IllegalStateException, which is logged), it is null, or it is blank after trimming.
         * Otherwise the trimmed text is parsed, so " 46 " yields 46. A non-numeric value makes
         * Integer.parseInt throw NumberFormatException, which is not caught here.
         */
        private int getARUID() {
            int iARUID = 0;
            String sARUID = null;
            OixsTextElementHandler handlerARUID = (OixsTextElementHandler) getChildHandler("ARU_ID");
            try {
                sARUID = handlerARUID.getText();
            }
            catch (IllegalStateException ex) {
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-6000");
                _logger.info(sMsg);
            }
            if (sARUID != null) {
                sARUID = sARUID.trim();
                if (sARUID.length() > 0) {
                    iARUID = Integer.parseInt(sARUID);
                }
            }
            return iARUID;
        }

        /**
         * Starts from an empty string, which is kept when getText throws IllegalStateException.
         * Unlike the ID, this text is not trimmed, and a null from getText is returned as is.
         */
        private String getARUIDDesc() {
            String sARUDesc = "";
            OixsTextElementHandler handlerARUIDDesc = (OixsTextElementHandler) getChildHandler("ARU_ID_DESCRIPTION");
            try {
                sARUDesc = handlerARUIDDesc.getText();
            }
            catch (IllegalStateException ex) {
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-6001");
                _logger.info(sMsg);
            }
            return sARUDesc;
        }

        public void onStart(String name, AttributeList atts) {
            super.onStart(name, atts);
        }

        public void onEnd(String name) {
            // Values are read at the close of ARU_PLATFORM_INFO, when SAX has already delivered
            // both child elements.
            super.onEnd(name);
            if (m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.setARUID(getARUID());
                m_oOracleHomeInfo.setARUIDDescription(getARUIDDesc());
            } else if (m_oShipHomeInfo != null) {
                m_oShipHomeInfo.setARUID(getARUID());
                m_oShipHomeInfo.setARUIDDescription(getARUIDDesc());
            }
        }
    }

    private class OiiiHomeElementHandler extends OixsElementHandler {
        public OiiiHomeElementHandler(String name) {
            super(name);
        }

        boolean m_bCRSHome = false;

        /**
         * A CRS attribute sets the CRS flag to true only for "T" in either case, and to false for
         * any other value. An absent attribute leaves the flag untouched. Any HOME element marks
         * the home as stored in inventory, and ship home objects get neither change.
         */
        public void onStart(String name, AttributeList atts) {
            String sCRSHome = atts.getValue("CRS");
            if (sCRSHome != null && m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.setCRSHome(sCRSHome.equalsIgnoreCase("T"));
            }
            if (m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.setStoredInInv(true);
            }
        }
    }

    private class OiiiLocalNodeElementHandler extends OixsElementHandler {
        public OiiiLocalNodeElementHandler(String name) {
            super(name);
        }

        /**
         * Passes the NAME attribute as read, null when absent, to an Oracle home; ship homes are
         * ignored.
         */
        public void onStart(String name, AttributeList atts) {
            String sLocalNode = atts.getValue("NAME");
            if (m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.setLocalNode(sLocalNode);
            }
        }
    }

    private class OiiiNodeElementHandler extends OixsElementHandler {
        public OiiiNodeElementHandler(String name) {
            super(name);
        }

        /**
         * Called once per NODE element, so nodes are added in document order and repeated names
         * are passed on as they come.
         */
        public void onStart(String name, AttributeList atts) {
            String clusterNode = atts.getValue("NAME");
            if (m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.addNode(clusterNode);
            }
        }
    }

    private class OiiiPropertyElementHandler extends OixsElementHandler {
        public OiiiPropertyElementHandler(String name) {
            super(name);
        }

        /**
         * NAME and VAL are passed as read, each null when absent. Whether a repeated NAME replaces
         * the earlier value is up to setAdditionalOracleHomeProperty.
         */
        public void onStart(String name, AttributeList atts) {
            String propName = atts.getValue("NAME");
            String propValue = atts.getValue("VAL");
            if (m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.setAdditionalOracleHomeProperty(propName, propValue);
            } else if (m_oShipHomeInfo != null) {
                m_oShipHomeInfo.setAdditionalOracleHomeProperty(propName, propValue);
            }
        }
    }

    /**
     * Internal Class
     * Doc Info Handler
     */

    private class OiiiDocInfoHandler extends OixsElementHandler {
        public OiiiDocInfoHandler(String Name) {
            super(Name);
            // add Readme Info handler
            OiiiReleaseNotesHandler handlerReleaseNotes = new OiiiReleaseNotesHandler("RELEASENOTES");

            // add Doc handler
            OiiiDOCHandler handlerDoc = new OiiiDOCHandler("DOC");
            // add Doc Access handler
            OiiiAccessHandler handlerAccess = new OiiiAccessHandler("ACCESS");
            addChildHandler("RELEASENOTES", handlerReleaseNotes);
            addChildHandler("DOC", handlerDoc);
            addChildHandler("ACCESS", handlerAccess);

        }

        /**
         * Runs after the RELEASENOTES, DOC and ACCESS children have been parsed, so both lists
         * hold every top-level component seen so far. Only a ship home receives them, and it is
         * handed this handler's own list objects.
         */
        public void onEnd(String name) {
            super.onEnd(name);
            if (m_oShipHomeInfo != null) {
                m_oShipHomeInfo.setReadmeInfoOfTLcomps(m_vReadmeList);
                m_oShipHomeInfo.setDocInfoOfTLComps(m_vDocList);
            }
        }
    }

    /**
     * Internal Class.
     * Readme Handler
     */

    private class OiiiReleaseNotesHandler extends OixsElementHandler {

        public OiiiReleaseNotesHandler(String Name) {
            super(Name);
            // One handler instance serves every TOPLEVEL_COMP under RELEASENOTES, so its
            // per-component state is reset in onStart.
            OiiiReleaseNotesCompHandler m_handlerComp = new OiiiReleaseNotesCompHandler("TOPLEVEL_COMP");
            addChildHandler("TOPLEVEL_COMP", m_handlerComp);
        }

    }


    private class OiiiReleaseNotesCompHandler extends OixsElementHandler {
        OixsElementHandler m_handlerInst;
        OixsElementHandler m_handlerDefReadme;
        /**
         * Maps install-type ID to readme file name for the current component. It stays null until
         * the first TOPLEVEL_COMP starts.
         */
        HashMap m_hReleaseNotesDetails = null;
        String sRelCmpName = "";
        String sRelLoc = "";

        public OiiiReleaseNotesCompHandler(String Name) {
            super(Name);

            m_handlerInst = new OixsElementHandler() {

                String sInstID = "";
                String sFileName = "";

                public void onStart(String name, AttributeList atts) {
                    sInstID = atts.getValue("ID");
                    sFileName = atts.getValue("FILENAME");
                    // Needs the enclosing component's onStart to have created the map first. A
                    // repeated ID overwrites the earlier entry: two INSTALL_TYPE elements with ID
                    // "X" keep only the later FILENAME.
                    m_hReleaseNotesDetails.put(sInstID, sFileName);

                }

                public void onEnd(String name) {
                    super.onEnd(name);
                }

            };

            addChildHandler("INSTALL_TYPE", m_handlerInst);
            m_handlerDefReadme = new OixsTextElementHandler();
            addChildHandler("DEFAULT", m_handlerDefReadme);

        }

        public void onStart(String name, AttributeList atts) {

            sRelCmpName = atts.getValue("NAME");
            sRelLoc = atts.getValue("LOC");

            // A fresh entry and map are created per component, so install types from an earlier
            // TOPLEVEL_COMP are not mixed in.
            m_oReleaseNotesInfo = new OiiiReleaseNotesInfo(sRelCmpName, sRelLoc);

            m_hReleaseNotesDetails = new HashMap();

        }

        public void onEnd(String name) {

            super.onEnd(name);
            // The map and the DEFAULT text are stored before the entry is appended, so each list
            // element is complete when DOC_INFO ends.
            m_oReleaseNotesInfo.setReadmeDetails(m_hReleaseNotesDetails);
            m_oReleaseNotesInfo.setDefaultReadme(getDefaultReadme());
            m_vReadmeList.add(m_oReleaseNotesInfo);

        }

        /**
         * Returns the DEFAULT child's text, or null when getText throws IllegalStateException. The
         * initial empty string is always overwritten or bypassed.
         */
        private String getDefaultReadme() {
            String sDefaultReadme = "";
            OixsTextElementHandler handlerDefReadme = (OixsTextElementHandler) getChildHandler("DEFAULT");
            try {
                sDefaultReadme = handlerDefReadme.getText();
                return sDefaultReadme;
            }
            catch (IllegalStateException ex) {

                return null;

            }

        }


    }

    /**
     * Internal Class.
     * Doc Handler
     */

    private class OiiiDOCHandler extends OixsElementHandler {

        public OiiiDOCHandler(String Name) {
            super(Name);
            // One instance serves every TOPLEVEL_COMP under DOC, with its per-component state
            // reset in onStart.
            OiiiDOCCompHandler m_handlerComp = new OiiiDOCCompHandler("TOPLEVEL_COMP");
            addChildHandler("TOPLEVEL_COMP", m_handlerComp);
        }

    }

    /**
     * Works like the release-notes component handler, but maps install-type IDs to FOLDERNAME
     * values and fills m_vDocList.
     */
    private class OiiiDOCCompHandler extends OixsElementHandler {
        OixsElementHandler m_handlerInst;
        OixsElementHandler m_handlerDefDoc;

        HashMap m_hDocDetails = null;
        String sDocCmpName = "";
        String sDocLoc = "";

        public OiiiDOCCompHandler(String Name) {
            super(Name);

            m_handlerInst = new OixsElementHandler() {

                String sInstID = "";
                String sFolderName = "";

                public void onStart(String name, AttributeList atts) {
                    sInstID = atts.getValue("ID");
                    sFolderName = atts.getValue("FOLDERNAME");
                    // Needs the map created by the enclosing TOPLEVEL_COMP's onStart. A repeated
                    // ID keeps the later folder name.
                    m_hDocDetails.put(sInstID, sFolderName);
                }

                public void onEnd(String name) {
                    super.onEnd(name);

                }
            };

            addChildHandler("INSTALL_TYPE", m_handlerInst);

            m_handlerDefDoc = new OixsTextElementHandler();
            addChildHandler("DEFAULT", m_handlerDefDoc);

        }

        public void onStart(String name, AttributeList atts) {

            sDocCmpName = atts.getValue("NAME");
            sDocLoc = atts.getValue("LOC");

            // A new entry and map per component keep each TOPLEVEL_COMP's install types separate.
            m_oDocDetails = new OiiiDocDetails(sDocCmpName, sDocLoc);
            m_hDocDetails = new HashMap();

        }

        public void onEnd(String name) {

            super.onEnd(name);
            m_oDocDetails.setDocDetails(m_hDocDetails);
            m_oDocDetails.setDefaultDoc(getDefaultDoc());
            m_vDocList.add(m_oDocDetails);

        }

        /**
         * Same contract as getDefaultReadme: the DEFAULT text, or null on IllegalStateException.
         */
        private String getDefaultDoc() {
            String sDefaultDoc = "";
            OixsTextElementHandler handlerDefDoc = (OixsTextElementHandler) getChildHandler("DEFAULT");
            try {
                sDefaultDoc = handlerDefDoc.getText();
                return sDefaultDoc;
            }
            catch (IllegalStateException ex) {

                return null;

            }

        }


    }


    /**
     * Internal Class.
     * Doc Access Handler
     */

    private class OiiiAccessHandler extends OixsElementHandler {

        OixsElementHandler m_handlerAccFile;


        public OiiiAccessHandler(String Name) {
            super(Name);
            m_handlerAccFile = new OixsElementHandler() {

                String sAccessFileName = "";
                String sAccessLoc = "";

                public void onStart(String name, AttributeList atts) {

                    sAccessFileName = atts.getValue("NAME");
                    sAccessLoc = atts.getValue("LOC");
                }

                public void onEnd(String name) {
                    super.onEnd(name);
                    //set the values
                    if (m_oShipHomeInfo != null) {
                        m_oShipHomeInfo.setAccessFileName(sAccessFileName);
                        m_oShipHomeInfo.setAccessLoc(sAccessLoc);
                    } else if (OiicSessionInterfaceManager.getInterfaceManager().getSession() instanceof OiicInstallSession) {
                        OiicInstallSession oInstSession = (OiicInstallSession) OiicSessionInterfaceManager.getInterfaceManager().getSession();
                        if (oInstSession != null) {
                            oInstSession.setAccessFullPath(sAccessLoc + File.separator + sAccessFileName);
                        }
                    }


                }

            };

            addChildHandler("FILE", m_handlerAccFile);

        }//end of constructor

    }// end of the class

    /**
     * Internal Class
     * GUID Handler
     */

    private class OiiiGUIDHandler extends OixsTextElementHandler {
        public OiiiGUIDHandler(String name) {
            super(name);

        }

        /**
         * Returns the element text trimmed. It stays empty when getText throws
         * IllegalStateException, which is logged at finer level, and stays null if getText returns
         * null.
         */
        private String getGUID() {
            String sGUID = "";
            try {
                sGUID = this.getText();
            }
            catch (IllegalStateException ex) {
                String sMsg = OiixResourceBundle.getString("oracle.sysman.oii.oiir.OiirRuntimeRes", "OUI-27006");
                _logger.finer("GUID:" + sMsg);
            }
            if (sGUID != null) {
                sGUID = sGUID.trim();
            }
            return sGUID;
        }

        public void onStart(String name, AttributeList atts) {
            super.onStart(name, atts);
        }

        public void onEnd(String name) {
            super.onEnd(name);
            // Only an Oracle home receives the GUID. getGUID runs a second time for the log line
            // below, so a getText failure is logged again.
            if (m_oOracleHomeInfo != null) {
                m_oOracleHomeInfo.setGUID(getGUID());
            }
            _logger.finer("GUID: setting GUID value to :" + getGUID());
        }
    }

}
