/*
 * Builds a shuttle page from the installer's language list and maps the user's choice back to
 * Locale objects. The constructor turns each Locale into its display name and puts every name in
 * the chosen (false) list, leaving the available (true) list empty. getSelectedLanguages matches
 * the chosen names back against the same Locale array by display name. validateFields relies on
 * that lookup to refuse an empty choice.
 */
package oracle.sysman.ois.oisu.oisum;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.util.Locale;
import java.util.Vector;

import oracle.ewt.EwtContainer;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscs.OiscsLanguage;
import oracle.sysman.ois.oisc.oiscu.OiscuLocale;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurShuttle;

/**
 * The languages page of the message verify / stage wizard: a shuttle between the languages the
 * installer knows and those whose messages are taken (all of them at first).
 */
public class OisumLanguagesPage extends EwtContainer
{
  private final Frame m_oFrame;
  /**
   * Fetched once per page; both the names shown and the Locales returned come from this array, so
   * its order is the order getSelectedLanguages returns.
   */
  private final Locale[] m_aoAll = OiscsLanguage.getLanguages();
  private final OisurShuttle m_oShuttle;

  public OisumLanguagesPage(Frame f)
  {
    super(new BorderLayout());
    m_oFrame = f;
    setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    m_oShuttle = new OisurShuttle(f);
    m_oShuttle.setDescription(OisruUIResourceLoader.getString("S_MESG_LANGUAGES_TEXT"));
    m_oShuttle.setHeaderText(true, OisruUIResourceLoader.getString("S_COMP_LANGUAGES_ALL"));
    m_oShuttle.setHeaderText(false, OisruUIResourceLoader.getString("S_COMP_LANGUAGES_SELECT"));
    String[] as = new String[m_aoAll.length];
    for (int i = 0; i < as.length; i++)
      as[i] = OiscuLocale.getDisplayName(m_aoAll[i]);
    // In the shuttle calls, true is the left (available) list and false the right (chosen) one, so
    // every language starts out chosen.
    m_oShuttle.setListOfShuttle(true, new String[0]);
    m_oShuttle.setListOfShuttle(false, as);
    add(m_oShuttle, BorderLayout.CENTER);
  }

  /** The languages chosen (Locales). */
  public Vector getSelectedLanguages()
  {
    Vector v = new Vector();
    String[] as = m_oShuttle.getItemOfList(false);
    // The outer loop runs over m_aoAll, so the result follows the installer's order, not the order
    // of the shuttle's list.
    for (int i = 0; i < m_aoAll.length; i++)
      for (String s : as)
        if (s.equals(OiscuLocale.getDisplayName(m_aoAll[i])))
          v.addElement(m_aoAll[i]);
    return v;
  }

  /** -1 (after telling the user) when no language is chosen, else 0. */
  public int validateFields()
  {
    // The check rebuilds the Locale selection, so an empty right list and names that match no
    // Locale both fail.
    if (getSelectedLanguages().size() > 0)
      return 0;
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString("S_MESG_NO_LANGUAGE_SELECTED"),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
    return -1;
  }

  public void setFont(Font f)
  {
    super.setFont(f);
    // The field is still null for any call made while the superclass constructor runs.
    if (m_oShuttle != null)
      m_oShuttle.setFont(f);
  }
}
