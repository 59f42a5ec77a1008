/*
 * Maps locales onto a fixed list of supported languages and converts language lists between
 * comma-separated text, ordered sets, vectors and arrays. getLocaleInstance holds the one matching
 * rule: exact language and country first, then language only, then English. DEFAULT_LOCALE and
 * getDefaultLocale both go through that rule. The list conversions all go through getLanguagesSet,
 * so strToVect and getLangsVector share its tokenizing and its removal of repeats.
 */
package oracle.sysman.oii.oiix;

import java.awt.Font;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The languages the installer and the products can run in. Languages kept in the inventory are
 * locale names such as "en" or "zh_CN".
 */
public class OiixLanguage
{
   public static final Locale ENGLISH = Locale.ENGLISH;

   /** Value that stands for every supported language. */
   public static final String ALL_LANGS = "all";

   /**
    * Order matters because getLocaleInstance returns the first match. A bare "zh" passes the exact
    * test for no entry, so the language-only pass picks SIMPLIFIED_CHINESE, which comes before
    * TRADITIONAL_CHINESE.
    */
   private static final Locale[] S_SUPPORTED = {
      Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("es"),
      new Locale("pt", "BR"), Locale.JAPANESE, Locale.KOREAN, Locale.SIMPLIFIED_CHINESE,
      Locale.TRADITIONAL_CHINESE };

   /** The supported locale closest to the platform's default locale at start. */
   public static final Locale DEFAULT_LOCALE = getLocaleInstance(Locale.getDefault());

   /** All languages the installer supports. */
   public static Locale[] getSupportedLanguages()
   {
      // Hands out a copy, so callers cannot reorder or replace entries of the shared table.
      return S_SUPPORTED.clone();
   }

   /** The languages resources are made and looked for in. */
   public static Locale[] getLanguages()
   {
      return getSupportedLanguages();
   }

   /**
    * The supported locale matching language and country, else the one matching the language,
    * else English.
    */
   public static Locale getLocaleInstance(Locale loc)
   {
      if (loc == null)
         return ENGLISH;
      // The exact pass must run first, so that "zh_TW" gives TRADITIONAL_CHINESE rather than the
      // first "zh" entry.
      for (int i = 0; i < S_SUPPORTED.length; i++)
         if (S_SUPPORTED[i].getLanguage().equals(loc.getLanguage())
             && S_SUPPORTED[i].getCountry().equals(loc.getCountry()))
            return S_SUPPORTED[i];
      // Language-only fallback: "pt_PT" gives the pt_BR entry and "es_MX" gives "es".
      for (int i = 0; i < S_SUPPORTED.length; i++)
         if (S_SUPPORTED[i].getLanguage().equals(loc.getLanguage()))
            return S_SUPPORTED[i];
      return ENGLISH;
   }

   /** The supported locale for the current default locale. */
   public static Locale getDefaultLocale()
   {
      return getLocaleInstance(Locale.getDefault());
   }

   /** Font style to use: bold and italic are not used for languages with ideographs. */
   public static int getFontStyle(int iStyle)
   {
      // Reads the current default locale rather than DEFAULT_LOCALE, so a later Locale.setDefault
      // is honoured.
      String sLang = Locale.getDefault().getLanguage();
      if (sLang.equals("ja") || sLang.equals("ko") || sLang.equals("zh"))
         return Font.PLAIN;
      return iStyle;
   }

   /** Comma (or blank) separated language names, quoted or not (as in {"fr","de"}), as a set, order kept. */
   public static Set<String> getLanguagesSet(String sLangs)
   {
      Set<String> set = new LinkedHashSet<String>();
      if (sLangs == null)
         return set;
      // The delimiters are comma, blank, brackets, braces and the double quote, so {"fr", "de"}
      // yields fr then de. No empty tokens come out, and the LinkedHashSet drops repeats while
      // keeping the first order.
      StringTokenizer st = new StringTokenizer(sLangs, ", []{}\"");
      while (st.hasMoreTokens())
         set.add(st.nextToken().trim());
      return set;
   }

   /** The language names held in a string (comma separated) as a vector. */
   public static Vector strToVect(String sLangs)
   {
      // Repeats are already gone here, so "fr,de,fr" gives [fr, de].
      return new Vector(getLanguagesSet(sLangs));
   }

   /** The languages of the vector joined by ",". */
   public static String vectToStr(Vector vLangs)
   {
      StringBuffer sb = new StringBuffer();
      // A null vector gives the empty string, and so does an empty one.
      for (int i = 0; vLangs != null && i < vLangs.size(); i++)
      {
         if (i > 0)
            sb.append(',');
         sb.append(vLangs.elementAt(i));
      }
      return sb.toString();
   }

   public static String[] getStringArray(Vector vLangs)
   {
      // A null vector is replaced by an empty one before the conversion.
      return OiixVectorOps.vect2StrArr(vLangs == null ? new Vector() : vLangs);
   }

   /**
    * The language names of a variable value: a String[] of names, a vector, or a single
    * string of names.
    */
   public static Vector getLangsVector(Object oValue)
   {
      if (oValue == null)
         return new Vector();
      // A String[] is an Object[], so it takes this branch and not the text parse. Each element's
      // toString is used as is, and null elements are skipped.
      if (oValue instanceof Object[])
      {
         Vector v = new Vector();
         Object[] ao = (Object[])oValue;
         for (int i = 0; i < ao.length; i++)
            if (ao[i] != null)
               v.addElement(ao[i].toString());
         return v;
      }
      if (oValue instanceof Vector)
         return new Vector((Vector)oValue);
      // Any other type is parsed from its text, e.g. "fr,de" gives [fr, de].
      return strToVect(oValue.toString());
   }
}
