/*
 * Reads a checkpoint index XML file with the same layout as OicsCheckPointIndexReader and reports
 * whether every recorded checkpoint file ended in SUCCESS. The constructor stores the file
 * location in a static field, and getIndexState then resets the static state flag, parses the file
 * and walks it through build and constructPropertyList. Each property list's
 * CHECKPOINT_FILE_LOCATION property is checked by its STATUS attribute, and any other status
 * clears the flag. Since the location and the flag are static, readers used from several places at
 * once see each other's values. Parse and I/O failures become OicsCheckPointException, with
 * message codes from the runtime resource bundle.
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
 * <code>OicsCheckPointIndexReaderFailedChecks</code> returns true if all checkpoints in the
 * index file have succeeded, else false on the first checkpoint that has not.
 * 
 */
public class OicsCheckPointIndexReaderFailedChecks {

    private static final Logger _logger = Logger.getLogger(OicsCheckPointIndexReaderFailedChecks.class.getName());
    /**
     * Bundle from which the OUI-CHK messages are formatted; saArgs supplies the index file
     * location and the cause's message.
     */
    private static final String RUNTIME_BUNDLE_NAME = "oracle.sysman.oic.oics.resources.OicsRuntimeRes";
    public static Vector checkPoints = null;
    /**
     * Overwritten by every constructor, so getIndexState reads the location given to the most
     * recently constructed instance.
     */
    public static String m_IndexXMLLoc = null;
    public static HashMap m_allCheckPointFiles = null;
    /**
     * Shared by every instance. It is set true at the start of each getIndexState call and
     * cleared when a checkpoint has not succeeded.
     */
    private static boolean state = true;

    public OicsCheckPointIndexReaderFailedChecks(String sIndexXMLLoc)

    {

        // Only the location is set here; the state flag is reset by getIndexState, not by
        // construction.
        m_IndexXMLLoc = sIndexXMLLoc;

    }

    /**
     * Reads the index file and checks the status of its checkpoints.
     * 
     * @throws OicsCheckPointException : if error is encountered during this operation
     * 
     * @return boolean : false if a checkpoint has not succeeded
     */
    public boolean getIndexState()

    throws OicsCheckPointException

    {

        Document oDoc = null;

        // Reset on every call because the flag is static; without it, a false left by an earlier
        // index would be returned for this one too.
        state = true;

        try {

            // The whole file is parsed before any status is checked, so a parse error throws
            // instead of returning a result.
            oDoc = OixdDOMReader.getDocument(m_IndexXMLLoc);
            build(oDoc, m_IndexXMLLoc);

        }
        catch (IOException e) {
            _logger.info("Checkpoint:" + e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // I/O failures map to OUI-CHK-11001, formatted with the file location and the cause's
            // message.
            throw new OicsCheckPointException("OUI-CHK-11001", OiixResourceBundle.getString(
                    RUNTIME_BUNDLE_NAME, "OUI-CHK-11001", saArgs), e);

        }
        catch (SAXException e) {
            _logger.info("Checkpoint:" + e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // Malformed XML maps to OUI-CHK-11002 with the same two arguments.
            throw new OicsCheckPointException("OUI-CHK-11002", OiixResourceBundle.getString(
                    RUNTIME_BUNDLE_NAME, "OUI-CHK-11002", saArgs), e);

        }
        catch (OixdInvalidDocumentException e) {
            _logger.info("Checkpoint:" + e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // Also catches the wrong-root error thrown by build. Only its formatted message is
            // passed on, without a code or the cause.
            throw new OicsCheckPointException(e.getMessage());

        }
        catch (ParserConfigurationException e) {
            _logger.info("Checkpoint:" + e.getMessage());
            String saArgs[] = new String[2];
            saArgs[0] = m_IndexXMLLoc;
            saArgs[1] = e.getMessage();
            // Parser setup failures map to OUI-CHK-11003.
            throw new OicsCheckPointException("OUI-CHK-11003", OiixResourceBundle.getString(
                    RUNTIME_BUNDLE_NAME, "OUI-CHK-11003", saArgs), e);

        }

        // True unless a checkpoint file status other than SUCCESS was seen. It is also true for a
        // null document, an index with no sessions, or file-location properties that carry no
        // STATUS attribute.
        return state;

    }

    private void build(Document oDoc, String sFileName)

    throws OicsCheckPointException, OixdInvalidDocumentException

    {

        // A null document checks nothing, so the call returns true.
        if (oDoc != null)

        {

            Element root = oDoc.getDocumentElement();

            // The tag is compared ignoring case; any other root throws OUI-CHK-11021.
            if (!root.getTagName().equalsIgnoreCase("INDEX")) {

                _logger.info("Checkpoint:Invalid index.xml format of file:" + sFileName);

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

                    // Only direct element children named CHECKPOINT_SESSION are read; text nodes
                    // and other elements are skipped.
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

                                // Only PROPERTY_LIST elements directly inside a session are
                                // checked.
                                if ((oPropertyNodes != null)

                                && (oPropertyNodes.getNodeType() == Node.ELEMENT_NODE)

                                && oPropertyNodes.getNodeName().equalsIgnoreCase(
                                        "PROPERTY_LIST"))

                                {

                                    // Every property list is checked, even after one has failed. A
                                    // failed list leaves state false, and later lists only ever
                                    // clear it, never set it.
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
     * Clears <code>state</code> if the checkpoint file location of the specified property list
     * has a status other than SUCCESS.
     * 
     * @param oPropertyNodes1 the property list node
     * @throws OicsCheckPointException : if error is encountered during this operation
     * 
     */
    private void constructPropertyList(Node oPropertyNodes1) throws OicsCheckPointException

    {

        Node oPropertyNode;

        Node oAttrib = null;

        // Whitespace text nodes among these children have null attributes under DOM, so the check
        // below skips them.
        NodeList oPropertyNodes = oPropertyNodes1.getChildNodes();

        NamedNodeMap oPropertyNodeAttribs = null;

        int nPropertyNodes = oPropertyNodes.getLength();

        // Kept across loop iterations, so a property with STATUS but no NAME is judged by the
        // previous property's name.
        String attrName = "";

        String attrValue = "";

        String attrValueStatus = "";

        boolean setname = false;

        for (int k = 0; k < nPropertyNodes; k++) {
            oPropertyNode = oPropertyNodes.item(k);

            if (oPropertyNode != null) {

                oPropertyNodeAttribs = oPropertyNode.getAttributes();

                if (oPropertyNodeAttribs != null) {
                    oAttrib = oPropertyNodeAttribs.getNamedItem("NAME");

                    if (oAttrib != null)

                    {
                        attrName = oAttrib.getNodeValue();
                    }

                    // STATUS is read here, not VAL. A file-location property without a STATUS
                    // attribute is not checked and does not affect the result.
                    oAttrib = oPropertyNodeAttribs.getNamedItem("STATUS");

                    if (oAttrib != null)

                    {

                        attrValue = oAttrib.getNodeValue();
                        // Only the file-location property's status counts. For example,
                        // STATUS="success" passes because the comparison ignores case, while
                        // STATUS="FAILED" clears state.
                        if (attrName.equalsIgnoreCase("CHECKPOINT_FILE_LOCATION")) {
                            setname = true;
                            attrValueStatus = attrValue;
                            // Any status other than SUCCESS, compared ignoring case, clears state
                            // and ends this list. Later lists are still visited, but nothing in
                            // this call sets state back to true.
                            if (!attrValueStatus.equalsIgnoreCase("SUCCESS")) {
                                state = false;
                                return;
                            }

                        }

                    }

                }

            }
        }

    }

}
