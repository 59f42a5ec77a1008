/*
 * SAX callbacks build one OiiolActionLogEntry per ACTION element, using per-action fields that are
 * reset at each ACTION start. INPUT values are collected from text or ITEM children and end up
 * either as action inputs or, inside LOG_OBJ_LIST, as log objects; inside LOG_OBJECTS_VECTOR they
 * are grouped into one nested vector.
 */
package oracle.sysman.oii.oiio.oiiol;

import java.util.Vector;

import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiii.OiiiVersion;
import oracle.sysman.oii.oiil.OiilActionInputElement;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads the ACTION elements of an XML install log (as OiiolActionLogEntry
 * writes them) back into log entries.
 */
public class OiiolInstallLogHandler extends HandlerBase
{
  private Vector m_vActionEntries = new Vector();

  // the action being read
  private String m_sActionName;
  private boolean m_bInstall;
  private boolean m_bDeinstall;
  private OiiiLibraryID m_libID;
  private Vector m_vInputs;
  private Vector m_vLogObjects;
  /**
   * Non-null only inside a LOG_OBJECTS_VECTOR element.
   */
  private Vector m_vLogVector;
  private boolean m_bInLogList;

  // the INPUT being read
  private String m_sInputName;
  private String m_sInputType;
  private boolean m_bInputSecure;
  private boolean m_bInputRaw;
  /**
   * Non-null only while an INPUT is open, so text elsewhere is ignored.
   */
  private StringBuffer m_text;
  /**
   * Non-null once the current INPUT has an ITEM, which makes its value a String array.
   */
  private Vector m_vItems;

  /** the entries read, in the order of the log */
  public Vector getActionEntries()
  {
    return m_vActionEntries;
  }

  public void startElement(String sName, AttributeList attrs) throws SAXException
  {
    if (sName.equals("ACTION"))
    {
      m_sActionName = attrs.getValue("NAME");
      // A missing INSTALL or DEINSTALL attribute counts as true; only "F" makes it false.
      m_bInstall = !"F".equals(attrs.getValue("INSTALL"));
      m_bDeinstall = !"F".equals(attrs.getValue("DEINSTALL"));
      m_libID = null;
      m_vInputs = new Vector();
      m_vLogObjects = new Vector();
      m_bInLogList = false;
    }
    else if (sName.equals("LIB"))
    {
      m_libID = new OiiiLibraryID(attrs.getValue("NAME"), version(attrs.getValue("VER")),
                                  new Vector(), version(attrs.getValue("REP_VER")),
                                  version(attrs.getValue("MIN_INST_VER")));
    }
    else if (sName.equals("LOG_OBJ_LIST"))
    {
      m_bInLogList = true;
    }
    else if (sName.equals("LOG_OBJECTS_VECTOR"))
    {
      m_vLogVector = new Vector();
    }
    else if (sName.equals("INPUT"))
    {
      m_sInputName = attrs.getValue("NAME");
      m_sInputType = attrs.getValue("TYPE");
      // SECURE and RAW are true only for "T".
      m_bInputSecure = "T".equals(attrs.getValue("SECURE"));
      m_bInputRaw = "T".equals(attrs.getValue("RAW"));
      m_text = new StringBuffer();
      m_vItems = null;
    }
    else if (sName.equals("ITEM"))
    {
      if (m_vItems == null)
        m_vItems = new Vector();
      // A fresh buffer for each ITEM drops the whitespace between items.
      m_text = new StringBuffer();
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    // A parser may split one text run over several calls, so the text is appended.
    if (m_text != null)
      m_text.append(ch, start, length);
  }

  public void endElement(String sName) throws SAXException
  {
    if (sName.equals("ITEM"))
    {
      m_vItems.addElement(m_text.toString());
      m_text = new StringBuffer();
    }
    else if (sName.equals("INPUT"))
    {
      Object value = value();
      m_text = null;
      if (!m_bInLogList)
        m_vInputs.addElement(new OiilActionInputElement(m_sInputName, value, m_bInputSecure));
      else
      {
        // In a log list a RAW input keeps only its value; otherwise it is wrapped with its name
        // and secure flag.
        Object logObj = m_bInputRaw ? value : new OiilActionInputElement(m_sInputName, value, m_bInputSecure);
        if (m_vLogVector != null)
          m_vLogVector.addElement(logObj);
        else
          m_vLogObjects.addElement(logObj);
      }
    }
    else if (sName.equals("LOG_OBJECTS_VECTOR"))
    {
      // The whole nested vector becomes one log object.
      m_vLogObjects.addElement(m_vLogVector);
      m_vLogVector = null;
    }
    else if (sName.equals("LOG_OBJ_LIST"))
    {
      m_bInLogList = false;
    }
    else if (sName.equals("ACTION"))
    {
      // A missing LIB element leaves the library ID null.
      m_vActionEntries.addElement(new OiiolActionLogEntry(m_libID, m_sActionName, m_vInputs,
                                                          m_vLogObjects, new Vector(),
                                                          m_bInstall, m_bDeinstall));
    }
  }

  /** the value of the INPUT just read, of the type it was written from */
  private Object value()
  {
    if (m_vItems != null)
    {
      String[] items = new String[m_vItems.size()];
      m_vItems.copyInto(items);
      return items;
    }
    String s = m_text.toString();
    // Without TYPE, blank text gives null, and other text is returned untrimmed.
    if (m_sInputType == null)
      return (s.trim().length() == 0) ? null : s;
    // Example: TYPE java.lang.Integer with " 42 " gives Integer 42, and with "4x" gives the text
    // "4x"; any other type stays text.
    try
    {
      if (m_sInputType.equals("java.lang.Boolean"))
        return Boolean.valueOf(s.trim());
      if (m_sInputType.equals("java.lang.Integer"))
        return Integer.valueOf(s.trim());
      if (m_sInputType.equals("java.lang.Long"))
        return Long.valueOf(s.trim());
    }
    catch (NumberFormatException e)
    {
      // kept as text
    }
    return s;
  }

  private static OiiiVersion version(String s)
  {
    // A missing or empty version becomes "0".
    return new OiiiVersion((s == null || s.length() == 0) ? "0" : s);
  }

  public void error(SAXParseException e) throws SAXException
  {
    // HandlerBase ignores recoverable errors by default; rethrowing makes them stop the parse.
    throw e;
  }

  public void fatalError(SAXParseException e) throws SAXException
  {
    throw e;
  }
}
