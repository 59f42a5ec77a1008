/*
 * Listens for session-end and retry-end events and writes one results XML file per input file. For
 * each entry of prerequisite_input, onPrereqEvent resolves the input path against the config
 * location and the output path against the results location. write then picks from the summary the
 * checks whose source file equals that input path, groups them by set name in first-seen order,
 * and prints them as PREREQUISITES XML with a RESULT per check. An I/O failure on one file is
 * logged as a warning and the remaining files are still written.
 */
package oracle.sysman.oip.oipc.oipcp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sysman.oii.oiix.OiixFileOps;
import oracle.sysman.oip.oipc.oipcu.OipcuPrereqProps;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * Listener that writes the results of a session (events 1 and 5): for each input file
 * &lt;name&gt;.xml of the property prerequisite_input, the file &lt;name&gt;_results.xml under the
 * results location, holding that file's checks that ran, each with its RESULT.
 */
public class OipcpPrereqWriter implements OipcpIPrereqListener
{
  private static final Logger _logger = Logger.getLogger(OipcpPrereqWriter.class.getName());

  private OipcuPrereqProps m_oProps;

  public OipcpPrereqWriter(OipcuPrereqProps oProps)
  {
    m_oProps = oProps;
  }

  public void registerChecker(OipcpIPrereqChecker oChecker)
  {
  }

  public void onPrereqEvent(OipcpPrereqEvent oEvent)
  {
    // Other IDs carry other info types, so the cast below holds only for 1 and 5.
    if (oEvent.getID() != 1 && oEvent.getID() != 5)
      return;
    // The summary's full list of checks from every input file; write filters it per file.
    Vector<OipcpPrerequisiteCheck> vChecks = ((OipcpIPrereqResultsSummary) oEvent.getEventInfo()).getAllPrereqChecks();
    Iterator oEntries = m_oProps.getFilesListForProperty(OipcpPrereqChecker.S_PREREQ_INPUT_PROP_NAME);
    while (oEntries.hasNext())
    {
      String sEntry = (String) oEntries.next();
      // write keeps only checks whose getSourceFile equals this resolved path exactly, so both
      // strings must be spelled the same way character for character.
      String sInput = OipcuPrereqProps.resolvePath(m_oProps.getConfigLoc(), sEntry);
      // The results name is derived from the entry as written, then resolved under the results
      // location.
      String sOut = OipcuPrereqProps.resolvePath(m_oProps.getResultsLoc(), getResultsFileName(sEntry));
      try
      {
        write(sOut, sInput, vChecks);
        _logger.info("Prerequisite results written to " + sOut);
      }
      catch (IOException e)
      {
        _logger.warning("Cannot write the prerequisite results " + sOut + ": " + e.getMessage());
      }
    }
  }

  /** prereq.xml gives prereq_results.xml; a name without .xml gets _results.xml added. */
  public static String getResultsFileName(String sInputFile)
  {
    // The test ignores case. Prereq.XML drops its last four characters and gives
    // Prereq_results.xml.
    if (sInputFile.toLowerCase().endsWith(".xml"))
      return sInputFile.substring(0, sInputFile.length() - 4) + "_results.xml";
    return sInputFile + "_results.xml";
  }

  private void write(String sOut, String sInput, Vector<OipcpPrerequisiteCheck> vChecks) throws IOException
  {
    XMLElement oRoot = new XMLElement("PREREQUISITES");
    LinkedHashMap<String, XMLElement> oSets = new LinkedHashMap<String, XMLElement>();
    for (OipcpPrerequisiteCheck oCheck : vChecks)
    {
      // Exact string equality; checks from other input files are left for their own results file.
      if (!sInput.equals(oCheck.getSourceFile()))
        continue;
      // Sets are created as their first check appears, so a set whose checks all belong to other
      // files gets no element.
      XMLElement oSet = oSets.get(oCheck.getSetName());
      if (oSet == null)
      {
        oSet = new XMLElement("PREREQUISITE_SET");
        oSet.setAttribute("NAME", oCheck.getSetName());
        oRoot.appendChild(oSet);
        oSets.put(oCheck.getSetName(), oSet);
      }
      oSet.appendChild(checkElement(oCheck));
    }

    File oFile = new File(sOut);
    // Missing parent directories are created first; an existing results file is overwritten.
    if (oFile.getParentFile() != null && !oFile.getParentFile().exists())
      OiixFileOps.mkdirs(oFile.getParentFile());
    // The output is always encoded as UTF-8.
    PrintWriter pWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(oFile), "UTF-8"));
    try
    {
      // The XML directive must precede the root element.
      pWriter.println(OixsXMLOps.createXMLDirective(true));
      oRoot.print(pWriter);
    }
    finally
    {
      // Closing in finally releases the file even when printing throws.
      pWriter.close();
    }
    // PrintWriter hides write errors. checkError after close reports whether any occurred, and an
    // error becomes an IOException naming the file.
    if (pWriter.checkError())
      throw new IOException(sOut);
  }

  private static XMLElement checkElement(OipcpPrerequisiteCheck oCheck)
  {
    XMLElement oElem = new XMLElement("CHECK");
    oElem.setAttribute("NAME", oCheck.getName());
    setAttr(oElem, "RULESET", oCheck.getRuleSet());
    setAttr(oElem, "RULE", oCheck.getRule());
    setAttr(oElem, "REFFILE", oCheck.getRefFile());
    // REQUIRED is always written as true or false, even though the reader treats absence as true.
    oElem.setAttribute("REQUIRED", String.valueOf(oCheck.isRequired()));
    // Mode 1 becomes MANUAL and anything else AUTOMATIC, the reverse of the reader's mapping.
    oElem.setAttribute("MODE", oCheck.getExecutionMode() == 1 ? "MANUAL" : "AUTOMATIC");
    addText(oElem, "TITLE", oCheck.getTitle());
    addText(oElem, "DESCRIPTION", oCheck.getDescription());
    addText(oElem, "ERROR", oCheck.getErrorText());
    OipcpPrerequisiteResult oResult = oCheck.getResult();
    if (oResult != null)
    {
      XMLElement oRes = new XMLElement("RESULT");
      // Precedence is success, then failed, otherwise NOT_EXECUTED, matching the three statuses
      // the reader accepts.
      oRes.setAttribute("STATUS", oResult.isSuccess() ? "PASSED" : (oResult.isFailed() ? "FAILED" : "NOT_EXECUTED"));
      setAttr(oRes, "ACTUAL", oResult.getActualValue());
      setAttr(oRes, "EXPECTED", oResult.getExpectedValue());
      setAttr(oRes, "MESSAGE", oResult.getMessage());
      // Written only when true; the reader treats a missing USER_VERIFIED as false.
      if (oResult.isUserVerified())
        oRes.setAttribute("USER_VERIFIED", "true");
      oElem.appendChild(oRes);
    }
    return oElem;
  }

  private static void setAttr(XMLElement oElem, String sName, String sValue)
  {
    // Null values are left out, so the reader's attr sees them as absent and yields null again.
    if (sValue != null)
      oElem.setAttribute(sName, sValue);
  }

  private static void addText(XMLElement oElem, String sTag, String sText)
  {
    // Null or empty texts produce no element, and the reader then reads them back as null.
    if (sText == null || sText.length() == 0)
      return;
    XMLElement oChild = new XMLElement(sTag);
    oChild.addText(sText);
    oElem.appendChild(oChild);
  }
}
