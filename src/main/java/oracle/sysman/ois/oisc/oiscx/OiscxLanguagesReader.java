/*
 * Holds the admin and runtime language lists, a default language and an ISO-to-NLS name map in one
 * shared instance, filled by loadLanguageEntries from three XML files and then read through the
 * getters. Each file is optional and loaded on its own, and the is...Loaded flags tell callers
 * whether a list came from a file or is still the empty default. Instance creation and loading are
 * synchronized but the getters are not, and they return the stored objects themselves, not copies.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.sysman.ois.oisc.oiscu.OiscuFatalException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The language lists of the packaging tool, read once at start-up:
 * <pre>
 * admin_langs.xml / runtime_langs.xml:  &lt;languages default="en"&gt;&lt;language name="fr"/&gt;...&lt;/languages&gt;
 * nlsrtlmap.xml:  &lt;nlsrtlmap&gt;&lt;map iso="fr" nls="french"/&gt;&lt;map iso="default" nls="american"/&gt;&lt;/nlsrtlmap&gt;
 * </pre>
 */
public class OiscxLanguagesReader
{
  private static OiscxLanguagesReader s_oReader;

  private Vector m_vAdminLangs = new Vector();
  private Vector m_vRuntimeLangs = new Vector();
  private HashMap m_oNLSRTLMap = new HashMap();
  /**
   * Used until a runtime file gives a non-empty default attribute.
   */
  private String m_sDefaultLang = "en";
  private boolean m_bAdminLoaded = false;
  private boolean m_bRuntimeLoaded = false;
  private boolean m_bNLSMapLoaded = false;

  private OiscxLanguagesReader()
  {
  }

  public static synchronized OiscxLanguagesReader getLanguagesReader()
  {
    if (s_oReader == null)
      s_oReader = new OiscxLanguagesReader();
    return s_oReader;
  }

  /**
   * Reads the three files; a missing or empty location leaves that list unloaded.
   *
   * @throws OiscuFatalException when a file exists but cannot be read
   */
  public synchronized void loadLanguageEntries(String sAdminLangLoc, String sRuntimeLangLoc, String sNlsrtlMapLoc)
      throws OiscuFatalException
  {
    // Files are read in the order admin, runtime, map; an exception from one leaves the earlier
    // ones loaded and the later ones untouched.
    Document oDoc = read(sAdminLangLoc);
    if (oDoc != null)
    {
      m_vAdminLangs = readNames(oDoc);
      m_bAdminLoaded = true;
    }
    oDoc = read(sRuntimeLangLoc);
    if (oDoc != null)
    {
      m_vRuntimeLangs = readNames(oDoc);
      m_bRuntimeLoaded = true;
      // Only the runtime file's root element supplies the default; an empty or missing attribute
      // keeps the previous value.
      String sDefault = oDoc.getDocumentElement().getAttribute("default");
      if (sDefault.length() > 0)
        m_sDefaultLang = sDefault;
    }
    oDoc = read(sNlsrtlMapLoc);
    if (oDoc != null)
    {
      HashMap oMap = new HashMap();
      // Map elements are found anywhere in the document, and a repeated iso keeps the last nls
      // value.
      NodeList nl = oDoc.getElementsByTagName("map");
      for (int i = 0; i < nl.getLength(); i++)
      {
        Element e = (Element) nl.item(i);
        oMap.put(e.getAttribute("iso"), e.getAttribute("nls"));
      }
      // Replaces, rather than merges with, any map from an earlier call.
      m_oNLSRTLMap = oMap;
      m_bNLSMapLoaded = true;
    }
  }

  private static Document read(String sLoc) throws OiscuFatalException
  {
    // A null or empty path, a missing file or a directory all count as not given rather than as an
    // error.
    if (sLoc == null || sLoc.length() == 0 || !new File(sLoc).isFile())
      return null;
    try
    {
      return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sLoc));
    }
    catch (Exception e)
    {
      // Any parser or I/O failure becomes a fatal error naming the path and the underlying
      // message.
      throw new OiscuFatalException("S_LANGUAGES_FILE_ERROR", new Object[] { sLoc, e.getMessage() });
    }
  }

  private static Vector readNames(Document oDoc)
  {
    Vector v = new Vector();
    NodeList nl = oDoc.getElementsByTagName("language");
    for (int i = 0; i < nl.getLength(); i++)
    {
      String sName = ((Element) nl.item(i)).getAttribute("name");
      // Empty names and repeats are skipped and first-seen order is kept, so fr, de, fr gives [fr,
      // de].
      if (sName.length() > 0 && !v.contains(sName))
        v.addElement(sName);
    }
    return v;
  }

  public Vector getAdminLangsList()
  {
    return m_vAdminLangs;
  }

  public Vector getRuntimeLangsList()
  {
    return m_vRuntimeLangs;
  }

  /** Java locale name to NLS name; the default language is under "default". */
  public HashMap getNLSRTLMap()
  {
    return m_oNLSRTLMap;
  }

  public String getDefaultLang()
  {
    return m_sDefaultLang;
  }

  public boolean isAdminLoaded()
  {
    return m_bAdminLoaded;
  }

  public boolean isRuntimeLoaded()
  {
    return m_bRuntimeLoaded;
  }

  public boolean isNLSMappingLoaded()
  {
    return m_bNLSMapLoaded;
  }
}
