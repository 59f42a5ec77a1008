/*
 * Records which top level components received new languages in a home by writing an XML file. The
 * file has one ADD_LANGUAGE root carrying the home name and location, and one empty COMP element
 * per component name. getFileLocation builds the path under the home, and write creates the file
 * there.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes, after languages were added to an Oracle home, the list of top level components that
 * got the new languages, for the configuration steps that follow: the file addlang.xml in the
 * home's inventory/ContentsXML directory.
 */
public class OiiiAddLanguageXMLWriter
{
  public static final String ADDLANG_XML_FILENAME = "addlang.xml";

  private Vector m_vCompNames;
  private String m_sHomeName;
  private String m_sHomeLoc;

  /**
   * @param vCompNames internal names of the components the languages were added to
   */
  public OiiiAddLanguageXMLWriter(Vector vCompNames, String sHomeName, String sHomeLoc)
  {
    // A null list counts as empty, so write still produces the root with no COMP elements.
    m_vCompNames = (vCompNames == null) ? new Vector() : vCompNames;
    m_sHomeName = sHomeName;
    m_sHomeLoc = sHomeLoc;
  }

  public String getFileLocation()
  {
    File dir = new File(new File(m_sHomeLoc, OiiiInstallAreaControl.INVENTORY_DIR),
                        OiiiInstallAreaControl.XML_CONTENTS_DIR);
    return new File(dir, ADDLANG_XML_FILENAME).getPath();
  }

  public void write() throws IOException
  {
    File f = new File(getFileLocation());
    // Missing directories are created first; an existing file is overwritten.
    f.getParentFile().mkdirs();
    // Encoded as UTF-8 to match the declaration written on the first line.
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
    try
    {
      pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      // Values go through String.valueOf, so a null home name is written as the text null, then
      // through esc before going into attributes.
      pw.println("<ADD_LANGUAGE HOME_NAME=\"" + OiiiConfigAggregateXMLWriter.esc(String.valueOf(m_sHomeName)) +
                 "\" HOME_LOC=\"" + OiiiConfigAggregateXMLWriter.esc(String.valueOf(m_sHomeLoc)) + "\">");
      for (int i = 0; i < m_vCompNames.size(); i++)
        pw.println("  <COMP NAME=\"" + OiiiConfigAggregateXMLWriter.esc(String.valueOf(m_vCompNames.elementAt(i))) + "\"/>");
      pw.println("</ADD_LANGUAGE>");
    }
    finally
    {
      pw.close();
    }
  }
}
