/*
 * Parses a certified-systems XML file into an ordered map from each listed version to the OS it
 * belongs to. build loads the DOM and checks the root tag. It then walks the OPERATING_SYSTEM
 * children, resolving PLATID through platformID and turning each VERSION VALUE into an
 * OipchVersion whose display name joins the platform display name and the trimmed value. Every
 * failure goes through error, which makes an OipckKnowledgeSourceException with a resource ID and
 * a localized message. Callers iterate getOSVersions and look up the owning OS with
 * getOSForVersion.
 */
package oracle.sysman.oip.oipc.oipch;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipch.resources.OipchResID;
import oracle.sysman.oip.oipc.oipck.OipckKnowledgeSourceException;
import oracle.sysman.oix.oixd.OixdDOMReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reference knowledge source "refhost": the certified systems of a product, read from a file
 * <pre>
 * &lt;CERTIFIED_SYSTEMS&gt;
 *   &lt;OPERATING_SYSTEM PLATID="226"&gt;   (a platform ID or common name, e.g. linux64)
 *     &lt;VERSION VALUE="5.15"/&gt; ...
 *   &lt;/OPERATING_SYSTEM&gt; ...
 * &lt;/CERTIFIED_SYSTEMS&gt;
 * </pre>
 */
public class OipchRefHost
{
  /** each certified version with the OS it belongs to, in file order */
  private LinkedHashMap<OipchVersion, OipchOS> m_oVersions = new LinkedHashMap<OipchVersion, OipchOS>();

  /**
   * Reads a reference host file.
   */
  public static OipchRefHost build(String sFile) throws OipckKnowledgeSourceException
  {
    Document oDoc;
    try
    {
      oDoc = OixdDOMReader.getDocument(sFile);
    }
    catch (IOException e)
    {
      // Each parser failure keeps its own resource ID, and the message names both the file and the
      // parser's own message.
      throw error(OipchResID.S_CANNOT_BUILD_KNOWLEDGE_SOURE_IO_EXCEPTION, new String[] { sFile, e.getMessage() }, e);
    }
    catch (SAXException e)
    {
      throw error(OipchResID.S_CANNOT_BUILD_KNOWLEDGE_SOURE_SAX_EXCEPTION, new String[] { sFile, e.getMessage() }, e);
    }
    catch (ParserConfigurationException e)
    {
      throw error(OipchResID.S_CANNOT_BUILD_KNOWLEDGE_SOURE_PARSER_CONFIG_EXCEPTION,
                  new String[] { sFile, e.getMessage() }, e);
    }
    Element oRoot = oDoc.getDocumentElement();
    // Tag names are compared ignoring case here and in the loops below, so a lower-case
    // certified_systems root is also accepted.
    if (!oRoot.getTagName().equalsIgnoreCase("CERTIFIED_SYSTEMS"))
      throw error(OipchResID.S_INVALID_REF_HOST_DOCUMENT, new String[] { sFile }, null);

    OipchRefHost oRefHost = new OipchRefHost();
    NodeList oOSNodes = oRoot.getChildNodes();
    for (int i = 0; i < oOSNodes.getLength(); i++)
    {
      Node oOSNode = oOSNodes.item(i);
      // Text, comment and other element children are skipped; only direct OPERATING_SYSTEM
      // children are read, and VERSION elements nested deeper are never seen.
      if (oOSNode.getNodeType() != Node.ELEMENT_NODE || !oOSNode.getNodeName().equalsIgnoreCase("OPERATING_SYSTEM"))
        continue;
      // A missing or unresolvable PLATID aborts the whole build rather than skipping this element.
      int iPlat = platformID(((Element) oOSNode).getAttribute("PLATID"), sFile);
      NodeList oVerNodes = oOSNode.getChildNodes();
      for (int j = 0; j < oVerNodes.getLength(); j++)
      {
        Node oVerNode = oVerNodes.item(j);
        if (oVerNode.getNodeType() != Node.ELEMENT_NODE || !oVerNode.getNodeName().equalsIgnoreCase("VERSION"))
          continue;
        String sVer = ((Element) oVerNode).getAttribute("VALUE");
        // DOM getAttribute returns an empty string for an absent attribute, so this blank test
        // covers both a missing and a whitespace-only VALUE.
        if (sVer == null || sVer.trim().length() == 0)
          throw error(OipchResID.S_INVALID_NO_VALUE_FOR_ATTRIB, new String[] { "VALUE", "VERSION", sFile }, null);
        OipchVersion oVer = new OipchVersion(sVer.trim(), OiixPlatform.getPlatformDisplayName(iPlat) + " " + sVer.trim());
        // OipchVersion defines no equals or hashCode, so keys are compared by identity. Two
        // identical VALUEs give two entries, and getOSForVersion finds only the exact objects
        // handed out by getOSVersions.
        oRefHost.m_oVersions.put(oVer, new OipchOS(iPlat, oVer));
      }
    }
    return oRefHost;
  }

  private static int platformID(String sPlat, String sFile) throws OipckKnowledgeSourceException
  {
    // An empty or blank PLATID is reported with the attribute, element and file names as
    // arguments.
    if (sPlat == null || sPlat.trim().length() == 0)
      throw error(OipchResID.S_INVALID_NO_VALUE_FOR_ATTRIB, new String[] { "PLATID", "OPERATING_SYSTEM", sFile }, null);
    try
    {
      // A numeric PLATID is used as is, for example "226" gives 226, without checking that it
      // names a known platform.
      return Integer.parseInt(sPlat.trim());
    }
    catch (NumberFormatException nfe)
    {
      // Non-numeric text is looked up as a common name such as linux64. A result of 0 means no
      // match and is reported as an invalid value.
      int iPlat = OiixPlatform.getPlatformIDFromCommonName(sPlat);
      if (iPlat == 0)
        throw error(OipchResID.S_INVALID_VALUE_FOR_ATTRIB, new String[] { sPlat, "PLATID", sFile }, null);
      return iPlat;
    }
  }

  private static OipckKnowledgeSourceException error(String sID, String[] saArgs, Throwable oCause)
  {
    // The message comes from the resource bundle by sID, with saArgs substituted. The exception is
    // returned rather than thrown, so callers write throw error(...).
    String sMsg = OiixResourceBundle.getString(OipchResID.S_RESOURCE_BUNDLE, sID, saArgs);
    return new OipckKnowledgeSourceException(sID, sMsg, oCause);
  }

  /** @return the certified versions (OipchVersion) of all platforms */
  public Iterator getOSVersions()
  {
    // Keys come back in file order because the map is a LinkedHashMap. The raw Iterator yields
    // OipchVersion objects.
    return m_oVersions.keySet().iterator();
  }

  /** @return the OS a version of this file belongs to, or null */
  public OipchOS getOSForVersion(OipchVersion oVersion)
  {
    // Returns null for any version object not created by this file's build, even one with the same
    // text.
    return m_oVersions.get(oVersion);
  }
}
