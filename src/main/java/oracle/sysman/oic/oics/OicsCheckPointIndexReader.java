/*
 * Reads a checkpoint index XML file and records, for each property list in it, the checkpoint file
 * location mapped to its node list. The constructor stores the file location and clears the map,
 * both of which are static. buildIndex must then be called to parse the file and fill
 * m_allCheckPointFiles through build and constructPropertyList. The root element must be INDEX,
 * and only PROPERTY_LIST elements directly under CHECKPOINT_SESSION elements are read. Parse and
 * I/O failures are turned into OicsCheckPointException carrying a message code looked up in the
 * runtime resource bundle.
 */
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

/**
 * <code>OicsCheckPointIndexReader</code> parses the index file and collects the checkpoint file
 * locations with their node lists.
 * 
 */
public class OicsCheckPointIndexReader {

    private static final Logger _logger = Logger.getLogger(OicsCheckPointIndexReader.class.getName());
    /**
     * Bundle from which the OUI-CHK messages are formatted; saArgs supplies their arguments, here
     * the index file location and the cause's message.
     */
    private static final String RUNTIME_BUNDLE_NAME = "oracle.sysman.oic.oics.resources.OicsRuntimeRes";
    /**
     * These fields are static and shared by every instance. m_allCheckPointFiles is started afresh
     * by each new reader, so it holds only the files of that reader's index.
     */
    public static Vector checkPoints = null;
    /**
     * Overwritten by every constructor, so buildIndex parses the location given to the most
     * recently constructed reader.
     */
    public static String m_IndexXMLLoc = null;
    /**
     * Key is a checkpoint file location and value is its node list string. A location listed twice
     * keeps the node list read last.
     */
    public static HashMap m_allCheckPointFiles = null;

    public OicsCheckPointIndexReader(String sIndexXMLLoc)

    {

        m_IndexXMLLoc = sIndexXMLLoc;
        // Cleared so that entries from an index read earlier are not mixed with this one;
        // constructPropertyList recreates the map on the first property list found.
        m_allCheckPointFiles = null;

    }

    /**
     * Reads the index file and collects the checkpoint file locations.
     * 
     * @throws OicsCheckPointException : if error is encountered during this operation
     */
    public void buildIndex()

    throws OicsCheckPointException

    {

        Document oDoc = null;

        try {

            // Parses the whole file into a DOM tree before any entry is recorded, so a parse error
            // leaves the map empty.
            oDoc = OixdDOMReader.getDocument(m_IndexXMLLoc);
            build(oDoc, m_IndexXMLLoc);

        }
        catch (IOException e) {
            _logger.info(e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // I/O failures map to OUI-CHK-11001, formatted with the file location and the cause's
            // message.
            throw new OicsCheckPointException("OUI-CHK-11001", OiixResourceBundle.getString(
                    RUNTIME_BUNDLE_NAME, "OUI-CHK-11001", saArgs), e);

        }
        catch (SAXException e) {
            _logger.info(e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // Malformed XML maps to OUI-CHK-11002 with the same two arguments.
            throw new OicsCheckPointException("OUI-CHK-11002", OiixResourceBundle.getString(
                    RUNTIME_BUNDLE_NAME, "OUI-CHK-11002", saArgs), e);

        }
        catch (OixdInvalidDocumentException e) {
            _logger.info(e.getMessage());
            // Also catches the wrong-root error thrown by build. It is rethrown with its already
            // formatted message only, without a code or the cause.
            throw new OicsCheckPointException(e.getMessage());

        }
        catch (ParserConfigurationException e) {
            _logger.info(e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // Parser setup failures map to OUI-CHK-11003.
            throw new OicsCheckPointException("OUI-CHK-11003", OiixResourceBundle.getString(
                    RUNTIME_BUNDLE_NAME, "OUI-CHK-11003", saArgs), e);

        }

    }

    private void build(Document oDoc, String sFileName)

    throws OicsCheckPointException, OixdInvalidDocumentException

    {

        // A null document records nothing and throws nothing, so the map stays null.
        if (oDoc != null)

        {

            Element root = oDoc.getDocumentElement();

            // The tag is compared ignoring case, so "index" or "Index" is accepted as the root.
            if (!root.getTagName().equalsIgnoreCase("INDEX")) {

                _logger.info("Invalid index.xml format of file:" + sFileName);

                String[] saArgs = new String[1];

                saArgs[0] = sFileName;

                throw new OixdInvalidDocumentException("OUI-CHK-11021", OiixResourceBundle.getString(
                        RUNTIME_BUNDLE_NAME, "OUI-CHK-11021", saArgs));

            }

            NodeList oCheckpointSessionDetailNodes = root.getChildNodes();

            if (oCheckpointSessionDetailNodes != null)

            {

                int nCheckpointSessionDetailNodes = oCheckpointSessionDetailNodes.getLength();

                for (int i = 0; i < nCheckpointSessionDetailNodes; i++)

                {

                    Node oCheckpointSessionDetailNode = oCheckpointSessionDetailNodes.item(i);

                    // Only direct element children named CHECKPOINT_SESSION are read; text and
                    // whitespace nodes and other elements are skipped.
                    if ((oCheckpointSessionDetailNode.getNodeType() == Node.ELEMENT_NODE)

                    && oCheckpointSessionDetailNode.getNodeName().equalsIgnoreCase(
                            "CHECKPOINT_SESSION"))

                    {

                        NodeList oPropertyListNodes = oCheckpointSessionDetailNode.getChildNodes();

                        if (oPropertyListNodes != null)

                        {

                            int nPropertyListNodes = oPropertyListNodes.getLength();

                            for (int j = 0; j < nPropertyListNodes; j++)

                            {

                                Node oPropertyNodes = oPropertyListNodes.item(j);

                                // Only PROPERTY_LIST elements directly inside a session are read;
                                // deeper nesting is not visited.
                                if ((oPropertyNodes != null)

                                && (oPropertyNodes.getNodeType() == Node.ELEMENT_NODE)

                                && oPropertyNodes.getNodeName().equalsIgnoreCase(
                                        "PROPERTY_LIST"))

                                {

                                    // Each property list adds or replaces exactly one map entry.
                                    constructPropertyList(oPropertyNodes);

                                }

                            }

                        }

                    }

                }

            }

        }

    }

    /**
     * Adds the checkpoint file location and node list of the specified property list to
     * <code>m_allCheckPointFiles</code>.
     * 
     * @param oPropertyNodes1 the property list node
     * @throws OicsCheckPointException : if error is encountered during this operation
     * 
     */
    private void constructPropertyList(Node oPropertyNodes1) throws OicsCheckPointException

    {

        Node oPropertyNode;

        Node oAttrib = null;

        // Children of a property list include whitespace text nodes. For those, DOM getAttributes
        // returns null, so the check below skips them.
        NodeList oPropertyNodes = oPropertyNodes1.getChildNodes();

        NamedNodeMap oPropertyNodeAttribs = null;

        int nPropertyNodes = oPropertyNodes.getLength();

        // Declared outside the loop, so the name carries over between property nodes.
        String attrName = "";

        String attrValue = "";

        String attrValueFile = "";

        String attrValueNode = "";

        boolean setname = false;

        boolean setnode = false;

        for (int k = 0; k < nPropertyNodes; k++) {
            oPropertyNode = oPropertyNodes.item(k);

            if (oPropertyNode != null) {

                oPropertyNodeAttribs = oPropertyNode.getAttributes();

                if (oPropertyNodeAttribs != null) {
                    // NAME is read before VAL. A property that has VAL but no NAME is filed under
                    // the previous property's name.
                    oAttrib = oPropertyNodeAttribs.getNamedItem("NAME");

                    if (oAttrib != null)

                    {
                        attrName = oAttrib.getNodeValue();
                    }

                    oAttrib = oPropertyNodeAttribs.getNamedItem("VAL");

                    if (oAttrib != null)

                    {

                        attrValue = oAttrib.getNodeValue();
                        // For example, NAME="CHECKPOINT_FILE_LOCATION" VAL="/ckpt/a.xml" together
                        // with NAME="NODE_LIST" VAL="n1,n2" yields the entry "/ckpt/a.xml" to
                        // "n1,n2". Names are compared ignoring case, and other names are ignored.
                        if (attrName.equalsIgnoreCase("CHECKPOINT_FILE_LOCATION")) {
                            setname = true;
                            attrValueFile = attrValue;
                        }
                        else if (attrName.equalsIgnoreCase("NODE_LIST")) {
                            setnode = true;
                            attrValueNode = attrValue;
                        }

                    }

                }

            }
        }
        // The map is created lazily because the constructor sets it to null; put replaces any
        // earlier entry for the same location.
        if (m_allCheckPointFiles != null) {
            m_allCheckPointFiles.put(attrValueFile, attrValueNode);
        }
        else {
            m_allCheckPointFiles = new HashMap();
            m_allCheckPointFiles.put(attrValueFile, attrValueNode);
        }

    }

}
