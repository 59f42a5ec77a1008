// Stand-in for the maker's installation engine (written from this project's calls).
package com.oracle.cie.gdr.helpers;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.oracle.cie.gdr.locale.LocaleInfoHolder;

/**
 * The languages the engine knows, numbered: the installer's languages first (en is 1), any
 * other code gets the next free number when first asked for.
 */
public class LocaleInfoHelper
{
  private static final String[] KNOWN = { "en", "fr", "ar", "pt_BR", "cs", "da", "nl", "fi", "de", "el", "iw", "hu", "it",
                                          "ja", "ko", "no", "pl", "pt", "ro", "ru", "zh_CN", "sk", "es", "sv", "th",
                                          "zh_TW", "tr" };
  private static final LocaleInfoHelper s_oInstance = new LocaleInfoHelper();

  private final Map<String, LocaleInfoHolder> m_oByCode = new LinkedHashMap<String, LocaleInfoHolder>();

  private LocaleInfoHelper()
  {
    for (String k : KNOWN)
      getLocaleInfoHolder(k);
  }

  public static LocaleInfoHelper getInstance()
  {
    return s_oInstance;
  }

  public synchronized LocaleInfoHolder getLocaleInfoHolder(String sCode)
  {
    if (sCode == null)
      return null;
    String c = sCode.trim().replace('-', '_');
    LocaleInfoHolder h = m_oByCode.get(c);
    if (h == null)
    {
      int u = c.indexOf('_');
      Locale l = (u < 0) ? new Locale(c) : new Locale(c.substring(0, u), c.substring(u + 1));
      h = new LocaleInfoHolder(m_oByCode.size() + 1, l);
      m_oByCode.put(c, h);
    }
    return h;
  }

  public synchronized LocaleInfoHolder getLocaleInfoHolderById(Integer id)
  {
    for (LocaleInfoHolder h : m_oByCode.values())
      if (h.getId().equals(id))
        return h;
    return null;
  }

  /** The languages of the codes, by number. */
  public synchronized Map<Integer, LocaleInfoHolder> getLocaleIds(Set<String> codes)
  {
    Map<Integer, LocaleInfoHolder> out = new LinkedHashMap<Integer, LocaleInfoHolder>();
    if (codes != null)
      for (String c : codes)
      {
        if (c == null || c.trim().length() == 0)
          continue;
        LocaleInfoHolder h = getLocaleInfoHolder(c);
        out.put(h.getId(), h);
      }
    return out;
  }
}
