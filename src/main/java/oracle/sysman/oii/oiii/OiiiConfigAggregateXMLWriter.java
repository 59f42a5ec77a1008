/*
 * Keeps the aggregate in memory as the AGGREGATE attribute map plus an ordered list of top-level
 * elements, each an Object[] of tag, attribute map and child list. The add methods append in call
 * order, and write serializes the list in that order. Actions attach to the plugin added or read
 * last. When an existing file is read, it seeds the same structures before the constructor sets
 * NAME and possibly MASTER. generateXML and updateXML both rewrite the whole file from memory.
 */
package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes the configuration aggregate file of a component: the AGGREGATE element (component
 * name, whether it is the master aggregate, platforms) with its configuration tool plugins and
 * their actions, the parameter type models and the parameters. An existing file can be read and
 * rewritten with additions.
 */
public class OiiiConfigAggregateXMLWriter
{
  private String m_sLocation;
  /**
   * LinkedHashMap keeps insertion order, so attributes are written in a stable order. Attributes
   * read from a file keep their file order, and NAME and MASTER are updated in place.
   */
  private Map<String, String> m_aggregateAtts = new LinkedHashMap<String, String>();
  /** Each element: tag, attributes, child elements (for PLUGIN: its ACTIONs). */
  private List<Object[]> m_elements = new ArrayList<Object[]>();
  /**
   * Target of addActionsToPlugin. It is set by every addPlugin and by each PLUGIN met while
   * reading, and stays null until then.
   */
  private Object[] m_curPlugin;

  /**
   * @param sLocation  the aggregate file
   * @param sCompName  the component's internal name
   * @param bMaster    whether this is the master (top level) aggregate
   * @param bNew       true to start a new file, false to read and extend the existing one
   */
  public OiiiConfigAggregateXMLWriter(String sLocation, String sCompName, boolean bMaster, boolean bNew)
    throws SAXException, IOException
  {
    m_sLocation = sLocation;
    // The file is read only when bNew is false and the file exists; otherwise the writer starts
    // empty.
    if (!bNew && new File(sLocation).isFile())
      read();
    m_aggregateAtts.put("NAME", sCompName);
    // A master writer always sets MASTER to T. A non-master writer keeps a MASTER read from the
    // file (for example "T") and writes F only when the attribute is missing.
    if (bMaster || !m_aggregateAtts.containsKey("MASTER"))
      m_aggregateAtts.put("MASTER", bMaster ? "T" : "F");
  }

  private void read() throws SAXException, IOException
  {
    try
    {
      SAXParserFactory.newInstance().newSAXParser().parse(new File(m_sLocation), new DefaultHandler() {
        public void startElement(String uri, String local, String qName, Attributes atts)
        {
          // Copies every attribute by qualified name, in file order.
          Map<String, String> m = new LinkedHashMap<String, String>();
          for (int i = 0; i < atts.getLength(); i++)
            m.put(atts.getQName(i), atts.getValue(i));
          // Only start tags are handled, so nesting is inferred. Any element other than AGGREGATE,
          // at any depth, becomes a top-level entry. An ACTION attaches to the last PLUGIN seen,
          // even when other elements came in between. An ACTION before any PLUGIN becomes
          // top-level.
          if (qName.equals("AGGREGATE"))
            m_aggregateAtts.putAll(m);
          else if (qName.equals("ACTION") && m_curPlugin != null)
            ((List<Object[]>)m_curPlugin[2]).add(new Object[] {qName, m, null});
          else
          {
            Object[] el = {qName, m, new ArrayList<Object[]>()};
            m_elements.add(el);
            // After reading, the last plugin in the file stays current, so addActionsToPlugin
            // called after construction appends to it.
            if (qName.equals("PLUGIN"))
              m_curPlugin = el;
          }
        }
      });
    }
    catch (javax.xml.parsers.ParserConfigurationException e)
    {
      throw new SAXException(e.getMessage());
    }
  }

  private Object[] add(String sTag, String[] asAtts)
  {
    Map<String, String> m = new LinkedHashMap<String, String>();
    // Pairs are read as name then value. A null value leaves the attribute out, and a trailing
    // unpaired item is ignored: {"NAME","p","COMMAND",null} gives only NAME.
    for (int i = 0; i + 1 < asAtts.length; i += 2)
    {
      if (asAtts[i + 1] != null)
        m.put(asAtts[i], asAtts[i + 1]);
    }
    Object[] el = {sTag, m, new ArrayList<Object[]>()};
    m_elements.add(el);
    return el;
  }

  private static String tf(boolean b)
  {
    return b ? "T" : "F";
  }

  public void setPlatforms(String sPlatforms)
  {
    m_aggregateAtts.put("PLATFORMS", sPlatforms);
  }

  public void addPlugin(String sName, String sCommand)
  {
    // The new plugin becomes the target of later addActionsToPlugin calls.
    m_curPlugin = add("PLUGIN", new String[] {"NAME", sName, "COMMAND", sCommand});
  }

  public void addPlugin(String sName, String sCommand, boolean bRequired, boolean bCommandArray)
  {
    m_curPlugin = add("PLUGIN", new String[] {"NAME", sName, "COMMAND", sCommand,
                                              "REQUIRED", tf(bRequired), "CMD_ARRAY", tf(bCommandArray)});
  }

  /**
   * Adds an action to the plugin added last.
   */
  public void addActionsToPlugin(String sAction)
  {
    // With no plugin added or read yet, the action is dropped.
    if (m_curPlugin == null)
      return;
    Map<String, String> m = new LinkedHashMap<String, String>();
    m.put("NAME", sAction);
    ((List<Object[]>)m_curPlugin[2]).add(new Object[] {"ACTION", m, null});
  }

  public void addParameterModelsForBasicTypes(String sName, String sBaseType)
  {
    // Nothing checks for duplicates; a name added twice is written twice.
    add("PARAMETER_MODEL", new String[] {"NAME", sName, "BASE", sBaseType});
  }

  public void addParameterModelForStringList(String sName, String sItemType)
  {
    // Such a model has no BASE, so OiiiConfigAggregateXMLReader does not record it, and parameters
    // of this type read back with type "".
    add("PARAMETER_MODEL", new String[] {"NAME", sName, "LIST_OF", sItemType});
  }

  public void addVirtualParameters(String sName, String sType, String sFile, String sRef)
  {
    // The reader counts these only when asked to include virtual parameters.
    add("VIRTUAL_PARAMETER", new String[] {"NAME", sName, "TYPE", sType, "FILE", sFile, "REF", sRef});
  }

  public void addVariable(String sName, boolean bSecure, String sType)
  {
    add("PARAMETER", new String[] {"NAME", sName, "SECURE", tf(bSecure), "TYPE", sType});
  }

  public void generateXML() throws IOException
  {
    write();
  }

  public void updateXML() throws IOException
  {
    write();
  }

  /**
   * Escapes the four characters that matter inside a double-quoted attribute value; apostrophes
   * pass through unchanged. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
   */
  static String esc(String s)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static String startTag(String sTag, Map<String, String> atts, boolean bEmpty)
  {
    StringBuffer sb = new StringBuffer("<").append(sTag);
    for (Map.Entry<String, String> e : atts.entrySet())
      sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
    // bEmpty picks a self-closing tag for elements without children.
    return sb.append(bEmpty ? "/>" : ">").toString();
  }

  private void write() throws IOException
  {
    File f = new File(m_sLocation);
    // Missing parent directories are created, and the file is overwritten from scratch.
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "UTF-8"));
    try
    {
      pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      pw.println(startTag("AGGREGATE", m_aggregateAtts, false));
      for (Object[] el : m_elements)
      {
        List<Object[]> children = (List<Object[]>)el[2];
        // Elements without children are written self-closing; ACTION entries carry null as their
        // child list and are always written that way.
        if (children == null || children.isEmpty())
        {
          pw.println("  " + startTag((String)el[0], (Map<String, String>)el[1], true));
          continue;
        }
        pw.println("  " + startTag((String)el[0], (Map<String, String>)el[1], false));
        for (Object[] child : children)
          pw.println("    " + startTag((String)child[0], (Map<String, String>)child[1], true));
        pw.println("  </" + el[0] + ">");
      }
      pw.println("</AGGREGATE>");
    }
    finally
    {
      // Closing in finally releases the file even when writing fails partway.
      pw.close();
    }
  }
}
