/*
 * Reads and writes the installer's global context as XML, with one block of session variables per
 * Oracle home and top-level component. readGlobalContextFile parses the file into a DOM. For each
 * SESSIONVARS element it builds a new lightweight session context, fills in environment variables
 * from nested ENVVARS/VAR elements and registers the context under the element's ORACLE_HOME_NAME
 * and TOPLEVEL_COMPONENT attributes. It then adds the product variables to that context.
 * writeGlobalContextFile recreates the file from the context's variable owners, writing
 * INSTALLSESSIONVARS blocks inside a GLOBALCONTEXT root. Both methods report I/O and parse
 * failures through the log and console and do not throw them.
 */
package oracle.sysman.oii.oiic;

import com.oracle.xmlns.oui.variables.VariablesType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.nextgen.utils.VariableReader;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oii.oiis.OiisDataTypes;
import oracle.sysman.oii.oiis.OiisLWVariableOwner;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oix.oixd.OixdDOMReader;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OiicGlobalContextXMLReaderWriter extends OiicGlobalContextReaderWriter
{
  private static final Logger _logger =
    Logger.getLogger(OiicGlobalContextXMLReaderWriter.class.getName());

  /**
   * Added only on write, to the path from getGlobalContextXMLFilePath. The read path is used
   * exactly as given.
   */
  private static final String s_sExt = ".xml";

  /**
   * Returns without reading when the context is null, the path is null or empty, or the path is
   * missing or not a regular file.
   */
  public void readGlobalContextFile(OiicGlobalContext oGlobalContext,
                                    String sGlobalContextXMLFilePath)
  {
    if (oGlobalContext == null)
      return;
    if ((sGlobalContextXMLFilePath == null) ||
        (sGlobalContextXMLFilePath.length() <= 0))
      return;
    File fGlobalContext = new File(sGlobalContextXMLFilePath);
    if (!fGlobalContext.exists() || !fGlobalContext.isFile())
      return;

    Document oDoc = null;
    String sMsg = null;
    FileInputStream fInputStream = null;

    // Any parse or I/O failure leaves oDoc null. FileNotFoundException must be caught before
    // IOException because it is a subclass.
    try
    {
      fInputStream = new FileInputStream(fGlobalContext);
      oDoc = OixdDOMReader.getDocument(fInputStream);
    }
    catch (ParserConfigurationException e0)
    {
      sMsg = e0.getMessage();
    }
    catch (SAXException e1)
    {
      sMsg = e1.getMessage();
    }
    catch (FileNotFoundException e2)
    {
      sMsg = e2.getMessage();
    }
    catch (IOException e3)
    {
      sMsg = e3.getMessage();
    }
    finally
    {
      // sMsg is set only by a catch, so a successful parse logs nothing.
      if (sMsg != null)
      {
        OiiolTextLogger.writeMessageToConsole(sMsg);
        _logger.info(sMsg);
      }
    }

    // Nothing to read if the file could not be opened or parsed
    if (oDoc == null)
    {
      // The stream is null when the file could not be opened. Otherwise it was opened but parsing
      // failed, so it is closed here before returning.
      if (fInputStream != null)
      {
        try
        {
          fInputStream.close();
        }
        catch (IOException e4)
        {
          // we don't need to handle this exception here.
        }
      }
      return;
    }

    XMLElement oGlobalContextRoot = (XMLElement) oDoc.getDocumentElement();
    NodeList oSessionContextNodes =
      oGlobalContextRoot.getElementsByTagName("SESSIONVARS");
    // DOM getElementsByTagName matches all descendants, so nested SESSIONVARS elements are
    // processed as well as direct children.
    int iSize =
      (oSessionContextNodes !=
       null) ? oSessionContextNodes.getLength() : 0;
    Map varsOfUnknownType = new HashMap();

    for (int i = 0; i < iSize; i++)
    {
      XMLElement oSessionVar = null;
      String sOHName = null;
      String sTLCompName = null;

      oSessionVar = (XMLElement) oSessionContextNodes.item(i);
      // Each SESSIONVARS element gets its own context, so values never carry over from one home to
      // the next.
      OiicLWSessionContext oSessionContext = new OiicLWSessionContext();

      String sTLComp = (String) varsOfUnknownType.get("ToplevelComp");
      if (sTLComp != null)
      {
        try
        {
          String[] params = OiisDataTypes.getStringListObject(sTLComp);
          if (params.length == 4)
          {
            StringTokenizer st = new StringTokenizer(params[3], "[,]");
            int nPlatform = Integer.parseInt(st.nextToken().trim());
            Vector vPlatforms = new Vector(1);
            vPlatforms.addElement(new Integer(nPlatform));
            params[3] = st.nextToken();
            st = new StringTokenizer(params[3], ":");
            params[3] = st.nextToken();
            int ohType = Integer.parseInt(st.nextToken());
            OiiiCompInstallID cid =
              new OiiiCompInstallID(params[0],
                                    new OiiiVersion(params[1]),
                                    vPlatforms,
                                    new OiiiVersion(params[2].substring(1)),
                                    1,
                                    ohType,
                                    0);
            OiisVariable oTLCompVar =
              oSessionContext.getVariable("ToplevelComp");
            oTLCompVar.setValueWithoutValidation(cid);
          }
        }
        catch (Exception err)
        {
          _logger.finer(err.toString());
        }
      }

      // Collects every VAR under every ENVVARS inside this element. A missing NAME or VALUE
      // attribute gives an empty string, as DOM getAttribute specifies.
      NodeList oEnvNodeList = oSessionVar.getElementsByTagName("ENVVARS");
      int iEnvVarListSize = (oEnvNodeList != null) ? oEnvNodeList.getLength() : 0;

      if (iEnvVarListSize > 0)
      {
        for (int k = 0; k < iEnvVarListSize; k++)
        {
          XMLElement oEnvVarRoot = (XMLElement) oEnvNodeList.item(k);
          NodeList oEnvVarList = oEnvVarRoot.getElementsByTagName("VAR");
          int iEnvVarSize =
            (oEnvVarList != null) ? oEnvVarList.getLength() : 0;

          if (iEnvVarSize > 0)
          {
            for (int j = 0; j < iEnvVarSize; j++)
            {
              XMLElement oEnvVar = null;
              oEnvVar = (XMLElement) oEnvVarList.item(j);
              oSessionContext.setEnvironmentVariablesSet(oEnvVar.getAttribute("NAME"),
                                                         oEnvVar.getAttribute("VALUE"));
            }
          }
        }
      }

      // These attributes form the key the context is registered under, and each is an empty string
      // if absent.
      sOHName = oSessionVar.getAttribute("ORACLE_HOME_NAME");
      sTLCompName = oSessionVar.getAttribute("TOPLEVEL_COMPONENT");

      oGlobalContext.addLWVariableOwner(sOHName, sTLCompName,
                                        oSessionContext);

      // The product variable list is fetched again for every SESSIONVARS element, and each
      // variable is added to that element's context.
      List<OiisVariable> vars = VariableReader.getVariables(null, VariablesType.PRODUCT, true);
      for (OiisVariable var: vars) {
        oSessionContext.addVariable(var);
      }
    }
    try
    {
      fInputStream.close();
    }
    catch (IOException e3)
    {
      // we don't need to handle this exception here.
    }
  }

  /**
   * Returns when the context is null or the path is non-null but empty. A null path is still
   * passed to getGlobalContextXMLFilePath.
   */
  public void writeGlobalContextFile(OiicGlobalContext oGlobalContext,
                                     String sPathToFirstOH)
  {
    if (oGlobalContext == null)
      return;
    if ((sPathToFirstOH != null) && (sPathToFirstOH.length() <= 0))
      return;
    Iterator iterKeys = oGlobalContext.getKeys();
    String sGlobalContextXMLFilePath =
      getGlobalContextXMLFilePath(sPathToFirstOH);
    // Example: a base path P becomes P.xml.
    sGlobalContextXMLFilePath += s_sExt;
    File fGlobalContext = new File(sGlobalContextXMLFilePath);
    // The old file is removed first, so the append-mode writer below starts from an empty file and
    // the output holds only this run.
    if (fGlobalContext.exists())
      fGlobalContext.delete();

    try
    {
      File fParent = fGlobalContext.getParentFile();
      if (!fParent.exists())
        fParent.mkdirs();
      fGlobalContext.createNewFile();
      FileWriter fWriter = new FileWriter(fGlobalContext, true);
      BufferedWriter bWriter = new BufferedWriter(fWriter);
      // Autoflush makes each println flush through the buffered writer to the file.
      PrintWriter pWriter = new PrintWriter(bWriter, true);
      pWriter.println(OixsXMLOps.createXMLDirective(true));
      pWriter.println(OixsXMLOps.getStandardHeader());
      XMLElement oGlobalContextRoot = new XMLElement("GLOBALCONTEXT");
      pWriter.println(OixsXMLOps.getStartTag(oGlobalContextRoot));
      // i advances for every key, even one whose owner is null, so the home and component names
      // are looked up by the key's position in iteration order. Example: with keys k0, k1 and k2
      // where k1 has no owner, k2 is written with index 2.
      int i = 0;

      while (iterKeys.hasNext())
      {
        String sKey = (String) iterKeys.next();
        OiisLWVariableOwner oVarOwner =
          oGlobalContext.getLWVariableOwner(sKey);
        if (oVarOwner != null)
        {
          Vector attributes = new Vector();
          String[] ohname =
          { "ORACLE_HOME_NAME",
            oGlobalContext.getOracleHome(i) };
          String[] tlcomp =
          { "TOPLEVEL_COMPONENT",
            oGlobalContext.getToplevelCompName(i) };
          attributes.add(ohname);
          attributes.add(tlcomp);
          // Each owner becomes an INSTALLSESSIONVARS element carrying the ORACLE_HOME_NAME and
          // TOPLEVEL_COMPONENT attribute pairs.
          OiicSessionContext.writeToXML(pWriter, oVarOwner,
                                        "INSTALLSESSIONVARS",
                                        oGlobalContextRoot, attributes);
        }
        i++;
      }

      pWriter.println(OixsXMLOps.getEndTag(oGlobalContextRoot));
      // Closing the PrintWriter flushes and closes the writers it wraps. The later close calls
      // then have nothing left to do.
      pWriter.close();
      bWriter.close();
      fWriter.close();
    }
    catch (IOException e)
    {
      // The exception is logged and its message is shown on the console, not rethrown, so a
      // failure part-way can leave a partly written file.
      OiiolTextLogger.appendException(e);
      String sMsg = e.getMessage();
      OiiolTextLogger.writeMessageToConsole(sMsg);
    }
  }
}
