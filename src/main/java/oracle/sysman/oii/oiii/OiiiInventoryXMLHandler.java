/*
 * Parses an inventory XML document into a list of home info objects, SAX style.
 * createElementHandlers builds a tree of element handlers keyed by tag name, rooted at INVENTORY,
 * with HOME and COMPOSITEHOME under their list tags and NODE, DEPHOME and REFHOME under HOME.
 * startDocument must run before any element is handled because it creates the homes vector and the
 * name table that the HOME handlers fill. The NODE, DEPHOME and REFHOME handlers share state with
 * the HOME handler: they add to the home it started most recently. After parsing, getHomes returns
 * the collected homes in document order, and getMinOUIVersion wraps the MINIMUM_VER text.
 */
package oracle.sysman.oii.oiii;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oii.oiix.OiixVectorOps;
import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;
import oracle.sysman.oix.oixs.OixsTextElementHandler;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

public class OiiiInventoryXMLHandler extends OixsDefaultHandler {
   private OixsElementHandler m_handlerHome;

   private Vector m_homes;
   /**
    * Maps each lower-cased home name to the first home seen with that name; it is used only to
    * flag later homes with the same name as duplicates.
    */
   private Hashtable m_oHomeNames;
   private OixsTextElementHandler m_handlerMinOUIVersion;
   private OixsElementHandler m_handlerInventory;
   private OixsElementHandler m_handlerHomeList;
   private OixsElementHandler m_handlerCompositeHomeList;
   private OixsElementHandler m_handlerVersionInfo;
   private OixsElementHandler m_handlerCompositeHome;
   private OixsElementHandler m_handlerNodeList;
   private OixsElementHandler m_handlerNode;
   private OixsElementHandler m_handlerDepHomeList;
   private OixsElementHandler m_handlerDepHome;
   private OixsElementHandler m_handlerRefHomeList;
   private OixsElementHandler m_handlerRefHome;

   // public constructor
   public OiiiInventoryXMLHandler() throws SAXException {}

   /**
    * Returns the Homes vector
    *
    * @return <code>Vector</code>
    * @see   Vector
    */
   public Vector getHomes() {
      // Null until startDocument runs; after parsing it holds every HOME and COMPOSITEHOME entry
      // in the order their start tags appeared.
      return m_homes;
   }

   /**
    * Returns the object of type <code>OiiiVersion</code>
    *
    * @return <code>OiiiVersion</code>
    * @see   OiiiVersion
    */
   public OiiiVersion getMinOUIVersion() {
      // m_handlerMinOUIVersion is assigned only in createElementHandlers, so the handler tree must
      // be built before this is called.
      return new OiiiVersion(m_handlerMinOUIVersion.getText());
   }

   // Override methods of OixsDefaultHandler (ContentHandler)

   /**
    * <code>startDocument</code> the <code>SaxParser</code> uses this method to inform the <code>
    * OiiiInventoryXMLHandler</code> to init
    *
    * @see   OixsDefaultHandler
    */
   public void startDocument() throws org.xml.sax.SAXException {
      // Fresh containers for each document, so reusing the handler for a second parse neither
      // mixes homes nor flags names from the earlier document as duplicates.
      m_homes = new Vector();
      m_oHomeNames = new Hashtable();
   }

   // Override methods of OixsDefaultHandler (implementation of OixsXMLHandlerRegistrar)

   /**
    * Builds the tree of element handlers for the inventory document
    *
    * @return <code>OixsElementHandler</code> the root handler
    */
   protected OixsElementHandler createElementHandlers() {
      m_handlerInventory = new OixsElementHandler("INVENTORY");
      m_handlerHomeList = new OixsElementHandler("HOME_LIST");
      m_handlerCompositeHomeList = new OixsElementHandler("COMPOSITEHOME_LIST");
      OixsElementHandler handlerVersionInfo = new OixsElementHandler("VERSION_INFO");
      m_handlerMinOUIVersion = new OixsTextElementHandler("MINIMUM_VER");
      m_handlerHome = new OiiiHomeElementHandler("HOME");
      m_handlerCompositeHome = new OiiiCompositeHomeElementHandler("COMPOSITEHOME");
      m_handlerNodeList = new OixsElementHandler("NODE_LIST");
      // The NODE, DEPHOME and REFHOME handlers receive the HOME handler so they can reach the home
      // it is currently building; their constructors cast it to OiiiHomeElementHandler.
      m_handlerNode = new OiiiNodeElementHandler("NODE", m_handlerHome);
      m_handlerDepHomeList = new OixsElementHandler("DEPHOMELIST");
      m_handlerDepHome = new OiiiDepElementHandler("DEPHOME", m_handlerHome);
      m_handlerRefHomeList = new OixsElementHandler("REFHOMELIST");
      m_handlerRefHome = new OiiiRefElementHandler("REFHOME", m_handlerHome);

      m_handlerInventory.addChildHandler("VERSION_INFO", handlerVersionInfo);
      handlerVersionInfo.addChildHandler("MINIMUM_VER", m_handlerMinOUIVersion);
      m_handlerInventory.addChildHandler("HOME_LIST", m_handlerHomeList);
      m_handlerHomeList.addChildHandler("HOME", m_handlerHome);
      m_handlerInventory.addChildHandler("COMPOSITEHOME_LIST", m_handlerCompositeHomeList);
      m_handlerCompositeHomeList.addChildHandler("COMPOSITEHOME", m_handlerCompositeHome);
      // These lists are registered only under HOME, so composite homes never receive nodes,
      // dependent homes or referencing homes from this parser.
      m_handlerHome.addChildHandler("NODE_LIST", m_handlerNodeList);
      m_handlerHome.addChildHandler("DEPHOMELIST", m_handlerDepHomeList);
      m_handlerHome.addChildHandler("REFHOMELIST", m_handlerRefHomeList);
      m_handlerNodeList.addChildHandler("NODE", m_handlerNode);
      m_handlerDepHomeList.addChildHandler("DEPHOME", m_handlerDepHome);
      m_handlerRefHomeList.addChildHandler("REFHOME", m_handlerRefHome);

      return m_handlerInventory;
   }

   // Auxilary methods

   /**
    * Get the unknown tags
    *
    * @return <code>XMLElement</code>
    * @see   XMLElement
    */
   XMLElement getUnknownInventoryElement() {
      // Returns null rather than an empty element, so callers need to test only for null.
      XMLElement element = m_handlerInventory.getUnknownXMLElement();

      if (!OixsXMLOps.isEmpty(element)) {
         return element;
      }

      return null;
   }

   XMLElement getUnknownHomeListElement() {
      XMLElement element = m_handlerHomeList.getUnknownXMLElement();

      if (!OixsXMLOps.isEmpty(element)) {
         return element;
      }

      return null;
   }

   // OiiiHomeElementHandler
   private class OiiiHomeElementHandler extends OixsElementHandler {
      OiiiOracleHomeInfo m_curHomeInfo;

      public OiiiHomeElementHandler(String name) {
         super(name);
      }

      /**
       * parse HOME element and its attribuites
       *
       * @param <code>String</code> the name of the element
       * @param <code>AttributeList</code>
       * @see   AttributeList
       */
      public void onStart(String name, AttributeList atts) {
         // Home name & loc
         String sHomeName = atts.getValue("NAME");
         String sHomeLoc = atts.getValue("LOC");

         String sHomeType = atts.getValue("TYPE");
         // Oracle home is the default type; TYPE "A" selects APPLTOP and "V" selects a virtual
         // home, and any other value keeps the default.
         int nHomeType = OiiiOracleHomeInfo.S_ORACLE_HOME;

         String sCRSHome = atts.getValue("CRS");

         if (sHomeType.equals("A"))
            nHomeType = OiiiOracleHomeInfo.S_APPLTOP;
         else if (sHomeType.equals("V"))
            nHomeType = OiiiOracleHomeInfo.S_VIRTUAL_HOME;
         // home index
         String sHomeIndex = atts.getValue("IDX");
         // If IDX is missing or not an integer, parseInt throws, the stack trace is printed, and
         // the home is still built with index -1.
         int nHomeIndex = -1;

         try {
            nHomeIndex = Integer.parseInt(sHomeIndex);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }

         // Create home info
         boolean clearNodes = true;
         m_curHomeInfo = new OiiiOracleHomeInfo(nHomeIndex, sHomeLoc, nHomeType, clearNodes);
         m_curHomeInfo.setName(sHomeName);

         // Only when the system property oracle.installer.setCustomNodelist equals "true",
         // ignoring case, is the home's big-cluster node list set again from an array made from
         // its own current value.
         if (System.getProperty("oracle.installer.setCustomNodelist", "false").equalsIgnoreCase("true"))
            m_curHomeInfo.setNodeListBigCluster(OiixVectorOps.vect2StrArr(m_curHomeInfo.getNodeListBigCluster()));

         // Any CRS value other than "true" (any case) marks the home as not a CRS home; a missing
         // attribute leaves the home's own setting.
         if (sCRSHome != null) {
            if(sCRSHome.equalsIgnoreCase("true"))             
              m_curHomeInfo.setCRSHome(true);
            else
              m_curHomeInfo.setCRSHome(false);
         }

         // home names are compared case-insensitively to flag duplicates
         String sHomeNameLowerCase = sHomeName.toLowerCase();
         // Example: homes named "OraDb" and then "oradb" both lower-case to "oradb", so the second
         // is flagged as a duplicate and the table keeps the first; both are still added to
         // m_homes.
         if (m_oHomeNames.containsKey(sHomeNameLowerCase))
           m_curHomeInfo.setDuplicateHomeName(true);
         else
           m_oHomeNames.put(sHomeNameLowerCase, m_curHomeInfo);

         String sRemoved = atts.getValue("REMOVED");

         // REMOVED and PLUGIN take effect only for the value "T" or "t"; absent or other values
         // leave the flag unset.
         if ((sRemoved != null) && sRemoved.equalsIgnoreCase("T"))
            m_curHomeInfo.setRemoved(true);

         String sPluginHome = atts.getValue("PLUGIN");
         if ((sPluginHome != null) && sPluginHome.equalsIgnoreCase("T"))
            m_curHomeInfo.setPluginHome(true);

         // The home is added at its start tag, so the nested NODE, DEPHOME and REFHOME handlers
         // modify the same object already held in the list.
         m_homes.addElement(m_curHomeInfo);
         m_curHomeInfo.setStoredInInv(true);
         new XMLElement("HOME");
      }

      public void onEnd(String name) {
         // m_curHomeInfo is not cleared here, so it keeps referring to the last home; the
         // non-empty unknown element gathered by this handler is attached to that home for the
         // inventory store.
         if (m_curHomeInfo != null) {
            // Any unknown tags for HOME to be copied to inventory store
            XMLElement el = getUnknownXMLElement();
            if (!OixsXMLOps.isEmpty(el))
               m_curHomeInfo.setUnknownXMLElement(el);
         }
      }

      public OiiiOracleHomeInfo getCurrentHome() {
         return m_curHomeInfo;
      }
   }

   // OiiiCompositeHomeElementHandler
    private class OiiiCompositeHomeElementHandler extends OixsElementHandler{
        OiiiOracleHomeInfo m_curHomeInfo;

        public OiiiCompositeHomeElementHandler(String name) {
            super(name);
        }

        /**
         * parse COMPOSITEHOME element and its attribuites
         *
         * @param <code>String</code> the name of the element
         * @param <code>AttributeList</code>
         * @see   AttributeList
         */
        public void onStart(String name, AttributeList atts) {
            String sHomeLoc = atts.getValue("LOC");
            String sHomeTypeName = atts.getValue("TYPE");
            int nHomeType = OiiiOracleHomeInfo.S_COMPOSITE_HOME;

            // Composite homes always get index -1 and use TYPE as both their name and their
            // composite type name; they are not checked for duplicate names.
            m_curHomeInfo = new OiiiOracleHomeInfo(-1, sHomeLoc, nHomeType);
            m_curHomeInfo.setName(sHomeTypeName);
            m_curHomeInfo.setCompositeHomeTypeName(sHomeTypeName);

            String sRemoved = atts.getValue("REMOVED");

            if ((sRemoved != null) && sRemoved.equalsIgnoreCase("T"))
                m_curHomeInfo.setRemoved(true);

            m_homes.addElement(m_curHomeInfo);
            m_curHomeInfo.setStoredInInv(true);
            new XMLElement("COMPOSITEHOME");
        }

        /**
         * As for HOME, any unknown child content collected for this element is kept on the
         * composite home when it is not empty.
         */
        public void onEnd(String name) {
            if (m_curHomeInfo != null) {
                XMLElement el = getUnknownXMLElement();
                if (!OixsXMLOps.isEmpty(el))
                    m_curHomeInfo.setUnknownXMLElement(el);
            }
        }

        public OiiiOracleHomeInfo getCurrentHome() {
            return m_curHomeInfo;
        }
    }

   private class OiiiNodeElementHandler extends OixsElementHandler {
      OiiiHomeElementHandler m_homeElementHandler;

      public OiiiNodeElementHandler(String name, OixsElementHandler homeElementHandler) {
         super(name);

         m_homeElementHandler = (OiiiHomeElementHandler)homeElementHandler;
      }

      /**
       * Under the handler tree built above, NODE occurs only inside HOME/NODE_LIST, so the HOME
       * handler's current home is the enclosing home and each NODE NAME is added to it.
       */
      public void onStart(String name, AttributeList atts) {
         String clusterNode = atts.getValue("NAME");
         OiiiOracleHomeInfo curHome = m_homeElementHandler.getCurrentHome();

         curHome.addNode(clusterNode);
      }
   }

   private class OiiiDepElementHandler extends OixsElementHandler {
      OiiiHomeElementHandler m_homeElementHandler;

      public OiiiDepElementHandler(String name, OixsElementHandler homeElementHandler) {
         super(name);

         m_homeElementHandler = (OiiiHomeElementHandler)homeElementHandler;
      }

      /**
       * Each DEPHOME LOC is appended to the dependent homes of the enclosing HOME, found the same
       * way as for NODE.
       */
      public void onStart(String name, AttributeList atts) {
         String homeLoc = atts.getValue("LOC");
         OiiiOracleHomeInfo curHome = m_homeElementHandler.getCurrentHome();

         curHome.addDepHome(homeLoc);
      }
   }

   private class OiiiRefElementHandler extends OixsElementHandler {
      OiiiHomeElementHandler m_homeElementHandler;

      public OiiiRefElementHandler(String name, OixsElementHandler homeElementHandler) {
         super(name);

         m_homeElementHandler = (OiiiHomeElementHandler)homeElementHandler;
      }

      /**
       * Each REFHOME LOC is appended to the referencing homes of the enclosing HOME, found the
       * same way as for NODE.
       */
      public void onStart(String name, AttributeList atts) {
         String homeLoc = atts.getValue("LOC");
         OiiiOracleHomeInfo curHome = m_homeElementHandler.getCurrentHome();

         curHome.addRefHome(homeLoc);
      }
   }
}
