/*
 * Builds an English display name, falling back to the locale code when there is no language name.
 * For example, French in Canada gives French (Canada), a country-only locale gives its code plus
 * the country, and null gives an empty string.
 */
package oracle.sysman.ois.oisc.oiscu;

import java.util.Locale;

/**
 * Names of languages as the packaging tool shows them: the English name of
 * the language, with the country when the locale has one.
 */
public class OiscuLocale
{
  public static String getDisplayName(Locale oLocale)
  {
    if (oLocale == null)
      return "";
    String sName = oLocale.getDisplayLanguage(Locale.ENGLISH);
    if (sName == null || sName.length() == 0)
      sName = oLocale.toString();
    String sCountry = oLocale.getDisplayCountry(Locale.ENGLISH);
    if (sCountry != null && sCountry.length() > 0)
      sName += " (" + sCountry + ")";
    return sName;
  }
}
