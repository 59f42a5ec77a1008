/*
 * Gives subclass builders shared state and string helpers: the language data (an NLS map, a
 * default language, admin and runtime lists), the document macros and the empty-file-map flag. The
 * wildcard tests and substitutions work on one path at a time and replace every occurrence. Macro
 * substitution goes through OiscxHelper with the unescaped macro values. The reader and locator
 * are transient, so they are null in a deserialized builder.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.util.HashMap;
import java.util.Vector;

import org.xml.sax.Locator;

/**
 * Base of the builders that make component objects from a file map document. It keeps the
 * language lists used to expand language wildcards in paths: "%LOCALE%" stands for the Java locale
 * name of a language and "%NLSRTL%" for its NLS name.
 */
public class OiscxComponentBuilder implements java.io.Serializable
{
  public static final String LOCALE_WILDCARD = "%LOCALE%";
  public static final String NLSRTL_WILDCARD = "%NLSRTL%";

  protected transient OiscxLanguagesReader reader;
  protected HashMap m_nlsMap;
  protected String m_sDefaultLang;
  protected Vector m_adminLangList;
  protected Vector m_runtimeLangList;
  protected boolean m_bImported = false;
  /** Position in the document being read, for error messages. */
  protected transient Locator m_locator;
  /** Set when the document holds no file map; the builder then hands out a default one. */
  protected boolean bFileMapEmpty = false;
  /** Macros of the document, used in the exclude patterns. */
  protected HashMap m_oMacros = new HashMap();

  /** No file map in the document. */
  public void createEmptyFilemap()
  {
    bFileMapEmpty = true;
  }

  protected boolean containsLocaleWildcard(String s)
  {
    // A null path contains no wildcard.
    return s != null && s.indexOf(LOCALE_WILDCARD) >= 0;
  }

  protected boolean containsNLSRTLWildcard(String s)
  {
    return s != null && s.indexOf(NLSRTL_WILDCARD) >= 0;
  }

  protected String substituteJavaLocaleWildcards(String s, String sLocale)
  {
    // String.replace replaces every occurrence and throws NullPointerException for a null
    // replacement. Example: lib/%LOCALE%/x.jar with de gives lib/de/x.jar.
    return s == null ? null : s.replace(LOCALE_WILDCARD, sLocale);
  }

  protected String substituteNLSRTLWildcards(String s, String sNLSName)
  {
    // Same rules as the locale form, applied to the NLS name.
    return s == null ? null : s.replace(NLSRTL_WILDCARD, sNLSName);
  }

  protected String substituteMacrosInString(String s)
  {
    // Uses the macro values as stored; OiscxHelper.getMacrosCharsEscaped gives the escaped form
    // needed inside filters.
    return OiscxHelper.substituteMacrosInString(m_oMacros, s);
  }
}
