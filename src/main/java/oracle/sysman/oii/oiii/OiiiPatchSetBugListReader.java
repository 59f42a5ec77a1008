package oracle.sysman.oii.oiii;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

import oracle.sysman.oii.oiio.oiiol.OiiolTextLogger;
import oracle.sysman.oix.oixp.OixpIElement;
import oracle.sysman.oix.oixp.OixpIHandler;
import oracle.sysman.oix.oixp.OixpIXmlParser;
import oracle.sysman.oix.oixp.OixpXmlParserCreationException;
import oracle.sysman.oix.oixp.OixpXmlParserFactory;

/**
 * Parser callback that reads a patch set bug list XML file and gathers bug IDs for a PATCHSET
 * product. It keeps only the common bugs and the bugs of contained patches passed to parsePSXML.
 */
public class OiiiPatchSetBugListReader implements OixpIHandler 
{
  private static final String PRODUCTBUGINFO_TAG = "shbug:PRODUCTBUGINFO";
  private static final String COMMONBUGINFO_TAG = "shbug:COMMONBUGINFO";
  private static final String COMPINFO_TAG = "shbug:COMPINFO";
  private static final String BUG_TAG = "shbug:BUG";
  private static final String pstype = "PATCHSET";
  private static final String patype = "PATCHCOMPONENT";
  private static final String NAME = "NAME";
  private static final String VERSION = "VERSION";
  private static final String TYPE = "TYPE";
  private static final String ID = "ID";
  private boolean START_PARSE = false;
  private Vector retList;
  private Vector patches = null;
  private String m_sLoc = null;
 
  // bug ids collected for the product being parsed
  private Vector m_BugListStructure;

  public OiiiPatchSetBugListReader(String loc)
  {
    m_sLoc = loc;
    // the structure that holds the list of bug ids
    // gathered while parsing.
    m_BugListStructure = new Vector();
  }

  public String getLoc()
  {
    return m_sLoc;
  }

  public Vector getRetList()
  {
    return retList;
  }

  /**
   * patchList holds OiiiPatchInstallID entries. The result is null if the file is absent or no
   * PRODUCTBUGINFO element closes.
   */
  public Vector parsePSXML(Vector patchList)
  throws IOException
  {
    patches = patchList;
    loadFromFile();
    return retList;
  }

  public void loadFromFile()
    throws IOException
  {
    FileInputStream fis = null;
    try
    {
      OixpIXmlParser parser = OixpXmlParserFactory.createXmlParser();

      File f = new File(m_sLoc);
      // A missing file is not an error. retList keeps its earlier value.
      if (!f.exists())
      {
        return;
      }
      fis = new FileInputStream(m_sLoc);
      parser.setInputStream(fis);

      // Set this as the handler
      parser.setHandler(this);
      // Read the XML content
      parser.readXML();
    }
    catch(OixpXmlParserCreationException xpce)
    {
      OiiolTextLogger.appendException(xpce, Level.FINEST);
      throw new IOException(xpce.getMessage());
    }
    finally
    {
      if (fis != null)
      {
        fis.close();
      }
    }
  }

  public boolean findInContainedPatch(String key)
  {
    if (patches != null)
    {
      OiiiPatchInstallID selID = null;
      for (int i = 0; i < patches.size(); i++)
      {
        selID = (OiiiPatchInstallID)patches.elementAt(i);
        String val = selID.getName() + ":" + selID.getVersion().getVerString();
        if ( val.equals(key))
        {
          return true;
        }
      }
    }
    return false;
  }

  // Interface implementation..

  public boolean doStartTag(OixpIElement el)
  {
    String type = el.getType();
    // Are we at the beginning of a product bug info?
    if (type.equalsIgnoreCase(PRODUCTBUGINFO_TAG))
    {
      String name = el.getAttribValue(NAME);
      String version = el.getAttribValue(VERSION);
      String typ = el.getAttribValue(TYPE);
      // Collection starts only for TYPE PATCHSET and only when a patch list was given. The flag is
      // never cleared, so it stays on for the rest of the document.
      if ((patches != null) && (typ.equalsIgnoreCase(pstype)))
      {
        START_PARSE = true;
        m_BugListStructure.removeAllElements(); 
      }
    }
    // Are we at the beginning of an bug?
    else if (type.equalsIgnoreCase(BUG_TAG) && START_PARSE)
    {
      OixpIElement pel = el.getParent();
      String parent = pel.getType();
      if (parent.equalsIgnoreCase(COMPINFO_TAG))
      {
        // the parent is patch  check if 
        // this p is one of the patches to apply
        String name = pel.getAttribValue(NAME);
        String version = pel.getAttribValue(VERSION);
        String typ = pel.getAttribValue(TYPE);
        // A component's bugs count only if it is one of the contained patches and has TYPE
        // PATCHCOMPONENT.
        if (findInContainedPatch(name+ ":"+version) &&
            (typ.equalsIgnoreCase(patype)))
        {
          String attr = el.getAttribValue(ID);
          m_BugListStructure.add(attr);
        }
      }
      // Common bugs are always taken once collection has started. Duplicate IDs are kept.
      if (parent.equalsIgnoreCase(COMMONBUGINFO_TAG))
      {
        // add the bug to the list
          String attr = el.getAttribValue(ID);
          m_BugListStructure.add(attr);
      }
    }
    return false;  // We have not consumed this element
  }

  public boolean doText(OixpIElement el, String text)
  {
    return false;  // We have not consumed this element
  }

  public boolean doEndTag(OixpIElement el)
  {
    String type = el.getType();
    // Are we at the end of a product bug info?
    if (type.equalsIgnoreCase(PRODUCTBUGINFO_TAG))
    {
      OiiiBugInfo info = new OiiiBugInfo(el.getAttribValue("NAME"),
                                         el.getAttribValue("VERSION"),
                                         m_BugListStructure);
      // A copy is needed because the working list is cleared next. Once retList is set, only a
      // PATCHSET PRODUCTBUGINFO end replaces it.
      String typ = el.getAttribValue(TYPE);
      if (retList == null || (patches != null && pstype.equalsIgnoreCase(typ)))
      {
        retList = (Vector)m_BugListStructure.clone();
      }
      m_BugListStructure.removeAllElements();
    }
    return false;  // We have not consumed this element
  }
}
