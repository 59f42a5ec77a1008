/*
 * Keeps two separate records of a component's configuration tools. addConfigToolForLog builds TOOL
 * elements in memory that only getComponentTools hands out, while addConfigToolForDeinstallLog
 * rewrites the file through readConfigLogEntries and write, one replaced entry at a time.
 * setCompID must be called before getComponentTools for the COMP element to carry a name and
 * version. Two instances for the same absolute file compare equal.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiis.OiisPostInstallTool;
import oracle.xml.parser.v2.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The config log of one installed component. It lists the configuration
 * tools run for the component (for the home's config tools list) and keeps,
 * in its file, the command lines that undo them at deinstall:
 * &lt;CONFIG_LOG&gt;&lt;TOOL NAME=".." SILENT_CL=".." INTERACTIVE_CL=".."/&gt;...
 */
public class OiiolXMLConfigLog
{
  private static final Logger _logger = Logger.getLogger(OiiolXMLConfigLog.class.getName());

  /** launch types of the tools */
  private static final int INTERACTIVE_INSTALL = 1;
  private static final int INTERACTIVE_DEINSTALL = 2;
  private static final int SILENT_INSTALL = 3;
  private static final int SILENT_DEINSTALL = 4;

  private String m_sLogFile;
  private OiiiCompInstallID m_compID;
  /**
   * Held only in memory; write never puts these in the file.
   */
  private Vector m_vTools = new Vector();

  public OiiolXMLConfigLog(String sLogFile)
  {
    m_sLogFile = sLogFile;
  }

  public String getLogFileName()
  {
    return m_sLogFile;
  }

  public void setCompID(OiiiCompInstallID compID)
  {
    m_compID = compID;
  }

  /** the name a tool is recorded under */
  private static String toolName(OiisPostInstallTool tool)
  {
    // The simple class name, e.g. a.b.FooTool gives FooTool.
    String s = tool.getClass().getName();
    return s.substring(s.lastIndexOf('.') + 1);
  }

  /** records a tool run for this component */
  public void addConfigToolForLog(OiisPostInstallTool tool)
  {
    XMLElement el = new XMLElement("TOOL");
    el.setAttribute("NAME", toolName(tool));
    // Silent tools log their silent install command and others the interactive one; a null command
    // leaves out COMMAND.
    String sCmd = tool.constructLogCommand(tool.isSilentInstall() ? SILENT_INSTALL : INTERACTIVE_INSTALL);
    if (sCmd != null)
      el.setAttribute("COMMAND", sCmd);
    m_vTools.addElement(el);
  }

  /**
   * Records how to undo the tool at deinstall, in the log file; a tool
   * recorded before under the same name is replaced.
   */
  public void addConfigToolForDeinstallLog(OiisPostInstallTool tool)
  {
    // Tools that need no deinstall log leave the file untouched.
    if (!tool.needDeinstallLog())
      return;
    String sName = toolName(tool);
    // A mode the tool doesn't support stays null and is written as no attribute.
    String sSilent = tool.isSilentDeinstall() ? tool.getDeinstallCmd(SILENT_DEINSTALL, true) : null;
    String sInteractive = tool.isInteractiveDeinstall() ? tool.getDeinstallCmd(INTERACTIVE_DEINSTALL, true) : null;

    // Read-modify-write of the whole file; walking backwards keeps indices valid while removing,
    // and the new entry goes last, so a rerun tool moves to the end.
    Vector<OiiolConfigLogEntry> entries = readConfigLogEntries();
    for (int i = entries.size() - 1; i >= 0; i--)
      if (sName.equals(entries.elementAt(i).getName()))
        entries.removeElementAt(i);
    entries.addElement(new OiiolConfigLogEntry(sName, sSilent, sInteractive));
    try
    {
      // A failed write is only logged, and the caller is not told.
      write(entries);
    }
    catch (IOException e)
    {
      _logger.warning("Could not write " + m_sLogFile + ": " + e.getMessage());
    }
  }

  private void write(Vector<OiiolConfigLogEntry> entries) throws IOException
  {
    File f = new File(m_sLogFile);
    // Creates missing parent directories before the file is opened.
    if (f.getAbsoluteFile().getParentFile() != null)
      f.getAbsoluteFile().getParentFile().mkdirs();
    XMLElement root = new XMLElement("CONFIG_LOG");
    for (OiiolConfigLogEntry e : entries)
    {
      XMLElement el = new XMLElement("TOOL");
      el.setAttribute("NAME", e.getName());
      if (e.getSilentCL() != null)
        el.setAttribute("SILENT_CL", e.getSilentCL());
      if (e.getInteractiveCL() != null)
        el.setAttribute("INTERACTIVE_CL", e.getInteractiveCL());
      root.appendChild(el);
    }
    // The writer encodes UTF-8 to match the declaration, and opening the stream replaces the whole
    // file.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
    try
    {
      pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      root.print(pw);
    }
    finally
    {
      pw.close();
    }
  }

  /** the tools recorded in the log file; empty when there is none */
  public Vector<OiiolConfigLogEntry> readConfigLogEntries()
  {
    Vector<OiiolConfigLogEntry> entries = new Vector<OiiolConfigLogEntry>();
    File f = new File(m_sLogFile);
    if (!f.isFile())
      return entries;
    try
    {
      // Any parse or I/O failure is logged, and the entries gathered before it are returned.
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
      NodeList tools = doc.getElementsByTagName("TOOL");
      for (int i = 0; i < tools.getLength(); i++)
      {
        Element el = (Element)tools.item(i);
        // A missing NAME comes back as the empty string from DOM getAttribute.
        entries.addElement(new OiiolConfigLogEntry(el.getAttribute("NAME"),
                                                   attr(el, "SILENT_CL"), attr(el, "INTERACTIVE_CL")));
      }
    }
    catch (Exception e)
    {
      _logger.warning("Could not read " + m_sLogFile + ": " + e.getMessage());
    }
    return entries;
  }

  private static String attr(Element el, String sName)
  {
    // hasAttribute tells a missing command line apart from an empty one, so null round-trips
    // through write.
    return el.hasAttribute(sName) ? el.getAttribute(sName) : null;
  }

  /** this component and the tools run for it, for the home's config tools list */
  public XMLElement getComponentTools()
  {
    XMLElement comp = new XMLElement("COMP");
    if (m_compID != null)
    {
      comp.setAttribute("NAME", m_compID.getName());
      comp.setAttribute("VER", m_compID.getVersion().toString());
    }
    for (int i = 0; i < m_vTools.size(); i++)
      comp.appendChild((XMLElement)m_vTools.elementAt(i));
    return comp;
  }

  /** logs are the same when they are kept in the same file */
  public boolean equals(Object o)
  {
    // Relative and absolute names of one file match, e.g. log.xml and the same name under the
    // working directory.
    return (o instanceof OiiolXMLConfigLog) &&
           new File(m_sLogFile).getAbsolutePath().equals(new File(((OiiolXMLConfigLog)o).m_sLogFile).getAbsolutePath());
  }

  public int hashCode()
  {
    return new File(m_sLogFile).getAbsolutePath().hashCode();
  }
}
