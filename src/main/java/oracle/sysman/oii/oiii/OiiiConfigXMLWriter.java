/*
 * Builds a CONFIG element tree from inventory entries and prints it, after an XML directive, to a
 * file that OiiiConfigXMLHandler can read back. The writer holds no state and is handed out as one
 * shared instance.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.sysman.oii.oiis.OiisCompJarInfo;
import oracle.sysman.oii.oiis.OiisCompProperties;
import oracle.sysman.oix.oixs.OixsXMLOps;
import oracle.xml.parser.v2.XMLElement;

/**
 * Writes the configuration tools file (config.xml): per component with tools, a COMP (NAME,
 * VER) holding a TOOL (NAME) for each configuration tool its properties declare.
 */
public class OiiiConfigXMLWriter
{
  private static OiiiConfigXMLWriter s_writer = null;

  private OiiiConfigXMLWriter()
  {
  }

  /**
   * Synchronized lazy creation, so concurrent first calls get the same instance.
   */
  public static synchronized OiiiConfigXMLWriter getWriter()
  {
    if (s_writer == null)
      s_writer = new OiiiConfigXMLWriter();
    return s_writer;
  }

  public void writeXML(Vector<OiiiCompInvEntry> vEntries, String sFileLoc) throws IOException
  {
    XMLElement elemConfig = new XMLElement("CONFIG");
    // A null vector produces an empty CONFIG.
    for (int i = 0; vEntries != null && i < vEntries.size(); i++)
    {
      OiiiCompInvEntry cie = vEntries.elementAt(i);
      OiisCompProperties props = cie.getCompProperties();
      OiisCompJarInfo cji = (props == null) ? null : props.getCompJarInfo();
      String[] asTools = (cji == null) ? null : cji.getConfigTools();
      // Entries without properties, jar info or tools are left out, so reading the file back never
      // touches them.
      if (asTools == null || asTools.length == 0)
        continue;
      XMLElement elemComp = new XMLElement("COMP");
      elemComp.setAttribute("NAME", cie.getCompInstallID().getName());
      // The version is written as its string, and the handler compares it by building an
      // OiiiVersion from it.
      elemComp.setAttribute("VER", cie.getCompInstallID().getVersion().getVerString());
      for (int j = 0; j < asTools.length; j++)
      {
        XMLElement elemTool = new XMLElement("TOOL");
        elemTool.setAttribute("NAME", asTools[j]);
        elemComp.appendChild(elemTool);
      }
      elemConfig.appendChild(elemComp);
    }
    File f = new File(sFileLoc);
    // Parent directories are created, and an existing file is replaced.
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
    try
    {
      pw.println(OixsXMLOps.createXMLDirective(true));
      elemConfig.print(pw);
    }
    finally
    {
      pw.close();
    }
  }
}
