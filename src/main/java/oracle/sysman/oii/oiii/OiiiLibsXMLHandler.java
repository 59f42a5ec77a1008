/*
 * Parses a libraries XML document into three vectors of library inventory entries, indexed 0 for
 * ACTION_LIST, 1 for QUERY_LIST and 2 for DIALOG_LIST. createElementHandlers builds a handler tree
 * LIB_LIST → list element → LIB, and gives each LIB handler the index of its list, so each LIB
 * lands in the matching vector. startDocument allocates the vectors and the inner handler's
 * onStart fills them, so a document must be started before any LIB is handled. The constructor
 * chosen decides whether a LIB with no platforms gets a default platform.
 */
package oracle.sysman.oii.oiii;

import java.util.Hashtable;
import java.util.Vector;

import oracle.sysman.oix.oixs.OixsDefaultHandler;
import oracle.sysman.oix.oixs.OixsElementHandler;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * SAX handler for a libraries file (libs.xml): LIB_LIST holding ACTION_LIST, QUERY_LIST and
 * DIALOG_LIST, each with LIB elements. The result has one vector per library type
 * (0 actions, 1 queries, 2 dialogs).
 */
public class OiiiLibsXMLHandler extends OixsDefaultHandler
{
  /**
   * Stays false with the platform constructor, which lets onStart add the default platform.
   */
  private boolean m_bStage = false;
  /**
   * Zero means no default platform, as when the stage constructor is used.
   */
  private int m_nPlatform = 0;
  /**
   * Null until startDocument runs.
   */
  private Vector[] m_libs;

  /**
   * For a stage: the platforms are read from the file.
   */
  public OiiiLibsXMLHandler(boolean bStageSession) throws SAXException
  {
    m_bStage = bStageSession;
  }

  /**
   * For an install inventory: libraries without platforms get the given one.
   */
  public OiiiLibsXMLHandler(int nPlatform) throws SAXException
  {
    m_nPlatform = nPlatform;
  }

  public void startDocument() throws SAXException
  {
    // New vectors for every document, so parsing again with the same handler drops the earlier
    // result.
    m_libs = new Vector[] {new Vector(), new Vector(), new Vector()};
  }

  public Vector[] getLibraries()
  {
    // Before any parse, a new set of empty vectors is returned on each call instead of null.
    if (m_libs == null)
      return new Vector[] {new Vector(), new Vector(), new Vector()};
    return m_libs;
  }

  /**
   * Unknown elements are not kept; an empty table.
   */
  public Hashtable getUnknownElementsTable()
  {
    return new Hashtable();
  }

  protected OixsElementHandler createElementHandlers()
  {
    OixsElementHandler handlerLibList = new OixsElementHandler("LIB_LIST");
    String[] asLists = {"ACTION_LIST", "QUERY_LIST", "DIALOG_LIST"};
    // The loop index doubles as the library type, so the order of asLists fixes which vector each
    // list fills.
    for (int i = 0; i < asLists.length; i++)
    {
      OixsElementHandler handlerList = new OixsElementHandler(asLists[i]);
      handlerList.addChildHandler("LIB", new OiiiLibElementHandler("LIB", i));
      handlerLibList.addChildHandler(asLists[i], handlerList);
    }
    return handlerLibList;
  }

  private class OiiiLibElementHandler extends OixsElementHandler
  {
    private int m_nType;

    OiiiLibElementHandler(String name, int nType)
    {
      super(name);
      m_nType = nType;
    }

    public void onStart(String name, AttributeList atts)
    {
      Vector vPlats = OiiiStageCompInvEntry.strToPlats(atts.getValue("PLAT"));
      // A default is added only outside a stage session, only when PLAT gave no platforms, and
      // only when a nonzero platform was supplied; with platform 2 and no PLAT, the list becomes
      // [2].
      if (!m_bStage && vPlats.size() == 0 && m_nPlatform != 0)
        vPlats.addElement(Integer.valueOf(m_nPlatform));
      // A missing MIN_INST_VER is read as version "0".
      String sInstVer = atts.getValue("MIN_INST_VER");
      OiiiLibraryID lid = new OiiiLibraryID(atts.getValue("NAME"),
                                            new OiiiVersion(atts.getValue("VER")), vPlats,
                                            new OiiiVersion(atts.getValue("REP_VER")),
                                            new OiiiVersion(sInstVer == null ? "0" : sInstVer));
      OiiiLibInvEntry lie = new OiiiLibInvEntry(lid, atts.getValue("INV_LOC"));
      // Duplicates by equals are skipped, so the first occurrence and the document order are kept.
      if (!m_libs[m_nType].contains(lie))
        m_libs[m_nType].addElement(lie);
    }
  }
}
