/*
 * Turns a list of prerequisite XML files into one OipcpPrereqCollection. buildPrereqCollection
 * reads the files in collection order through readFile, which checks the root tag and passes every
 * CHECK of every PREREQUISITE_SET to the set of that name. readCheck builds each check from its
 * attributes, its child texts and an optional RESULT. Any failure stops the whole build with an
 * OipcpPrereqInputException whose message comes from the resource bundle.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.util.Collection;

import oracle.sysman.oii.oiix.OiixInvalidDataException;
import oracle.sysman.oii.oiix.OiixResourceBundle;
import oracle.sysman.oip.oipc.oipcr.OipcrIResult;
import oracle.sysman.oix.oixd.OixdDOMReader;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads prerequisite input files into a collection:
 * <pre>
 * &lt;PREREQUISITES&gt;
 *   &lt;PREREQUISITE_SET NAME="entry point"&gt;
 *     &lt;CHECK NAME="..." RULESET="..." RULE="..." REFFILE="..." REQUIRED="true|false"
 *            MODE="AUTOMATIC|MANUAL"&gt;
 *       &lt;TITLE&gt;..&lt;/TITLE&gt; &lt;DESCRIPTION&gt;..&lt;/DESCRIPTION&gt; &lt;ERROR&gt;..&lt;/ERROR&gt;
 *       &lt;RESULT STATUS="PASSED|FAILED|NOT_EXECUTED" ACTUAL=".." EXPECTED=".." MESSAGE=".."/&gt;
 *     &lt;/CHECK&gt;
 *   &lt;/PREREQUISITE_SET&gt;
 * &lt;/PREREQUISITES&gt;
 * </pre>
 * REQUIRED defaults to true and MODE to AUTOMATIC. RESULT is found only in results files.
 */
public class OipcpPrereqDOMReader
{
  private Collection m_oFiles;

  public OipcpPrereqDOMReader(Collection oFiles)
  {
    m_oFiles = oFiles;
  }

  public OipcpPrereqCollection buildPrereqCollection() throws OipcpPrereqInputException
  {
    // An absent or empty file list is an error (OIPCP0020), not an empty collection.
    if (m_oFiles == null || m_oFiles.isEmpty())
      throw new OipcpPrereqInputException(OiixResourceBundle.getString(OipcpPrerequisiteResult.RES, "OIPCP0020"));
    OipcpPrereqCollection oColl = new OipcpPrereqCollection();
    for (Object oFile : m_oFiles)
      readFile((String) oFile, oColl);
    return oColl;
  }

  private void readFile(String sFile, OipcpPrereqCollection oColl) throws OipcpPrereqInputException
  {
    Element oRoot;
    try
    {
      // A failure of any type while loading or parsing becomes OIPCP0021 with the file and the
      // message; String.valueOf turns a null message into the text null.
      oRoot = OixdDOMReader.getDocument(sFile).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new OipcpPrereqInputException(msg("OIPCP0021", sFile, String.valueOf(e.getMessage())), e);
    }
    // The root must be PREREQUISITES, in any case; otherwise the file is rejected as OIPCP0022
    // before any of its sets are added.
    if (!oRoot.getTagName().equalsIgnoreCase("PREREQUISITES"))
      throw new OipcpPrereqInputException(msg("OIPCP0022", sFile, null));
    try
    {
      for (Node n = oRoot.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (!isElement(n, "PREREQUISITE_SET"))
          continue;
        // A set without a NAME attribute is not rejected here; all such sets share one entry in
        // the collection.
        String sSetName = ((Element) n).getAttribute("NAME");
        OipcpPrerequisiteSet oSet = oColl.getOrAddPrereqSet(sSetName);
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
        {
          if (isElement(c, "CHECK"))
            oSet.addCheck(readCheck((Element) c, sFile, sSetName));
        }
      }
    }
    catch (OiixInvalidDataException e)
    {
      // An OiixInvalidDataException raised while adding sets or checks is reported like a wrong
      // root tag, as OIPCP0022, with the cause kept. Sets added before the failure stay in the
      // collection, but the build is abandoned anyway.
      throw new OipcpPrereqInputException(msg("OIPCP0022", sFile, null), e);
    }
  }

  private OipcpPrerequisiteCheck readCheck(Element oElem, String sFile, String sSetName)
    throws OipcpPrereqInputException
  {
    String sName = oElem.getAttribute("NAME");
    // NAME is the only mandatory attribute; a missing one gives OIPCP0023 naming the set and the
    // file.
    if (sName.length() == 0)
      throw new OipcpPrereqInputException(msg("OIPCP0023", sSetName, sFile));
    String sRefFile = oElem.getAttribute("REFFILE");
    // Only the word false, in any case and with surrounding spaces, makes a check optional. An
    // absent or any other value keeps it required.
    boolean bRequired = !"false".equalsIgnoreCase(oElem.getAttribute("REQUIRED").trim());
    // MANUAL in any case gives mode 1, and anything else, including absence, gives mode 0.
    // OipcpPrereqWriter maps these back to the same words.
    int iMode = "MANUAL".equalsIgnoreCase(oElem.getAttribute("MODE").trim()) ? 1 : 0;
    // An absent or empty REFFILE is passed as null, while RULESET and RULE are passed as given,
    // possibly empty.
    OipcpPrerequisiteCheck oCheck = new OipcpPrerequisiteCheck(sName, oElem.getAttribute("RULESET"),
        oElem.getAttribute("RULE"), sRefFile.length() == 0 ? null : sRefFile, bRequired, iMode, sFile, sSetName);
    // Each text is null when its element is missing and trimmed otherwise.
    oCheck.setTexts(text(oElem, "TITLE"), text(oElem, "DESCRIPTION"), text(oElem, "ERROR"));
    Element oRes = child(oElem, "RESULT");
    if (oRes != null)
    {
      String sStatus = oRes.getAttribute("STATUS");
      // A missing or unknown STATUS is read as NOT_EXECUTED, so only PASSED and FAILED keep their
      // own meaning; for example, "passed" also counts as PASSED.
      int iRes = "PASSED".equalsIgnoreCase(sStatus) ? OipcrIResult.PASSED
                 : ("FAILED".equalsIgnoreCase(sStatus) ? OipcrIResult.FAILED : OipcrIResult.NOT_EXECUTED);
      // attr gives null for absent ACTUAL, EXPECTED and MESSAGE. USER_VERIFIED is true only for
      // the word true.
      oCheck.setResult(new OipcpPrerequisiteResult(iRes, attr(oRes, "ACTUAL"), attr(oRes, "EXPECTED"),
                                                   attr(oRes, "MESSAGE"),
                                                   "true".equalsIgnoreCase(oRes.getAttribute("USER_VERIFIED"))));
    }
    return oCheck;
  }

  private static boolean isElement(Node n, String sTag)
  {
    return n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase(sTag);
  }

  private static Element child(Element oElem, String sTag)
  {
    NodeList oNodes = oElem.getChildNodes();
    // Only direct children are searched and the first match wins, so a second TITLE is ignored.
    for (int i = 0; i < oNodes.getLength(); i++)
    {
      if (isElement(oNodes.item(i), sTag))
        return (Element) oNodes.item(i);
    }
    return null;
  }

  private static String text(Element oElem, String sTag)
  {
    Element c = child(oElem, sTag);
    // getTextContent joins the text of all nested nodes before trimming.
    return c == null ? null : c.getTextContent().trim();
  }

  private static String attr(Element oElem, String sName)
  {
    // hasAttribute separates an absent attribute, which gives null, from a present but empty one,
    // which gives its empty value.
    return oElem.hasAttribute(sName) ? oElem.getAttribute(sName) : null;
  }

  private static String msg(String sID, String sArg0, String sArg1)
  {
    // Both arguments go into the message; sArg1 may be null, as in the OIPCP0022 calls.
    return OiixResourceBundle.getString(OipcpPrerequisiteResult.RES, sID, new String[] { sArg0, sArg1 });
  }
}
