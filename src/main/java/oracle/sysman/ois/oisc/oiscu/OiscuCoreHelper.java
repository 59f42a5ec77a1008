/*
 * Strips one pair of surrounding double quotes from a string.
 */
package oracle.sysman.ois.oisc.oiscu;

/**
 * String helpers that need nothing of the component model.
 */
public class OiscuCoreHelper
{
  /** The string without one pair of surrounding double quotes, if it has them. */
  public static String stripQuotes(String s)
  {
    if (s == null)
      return null;
    String t = s.trim();
    // A length of at least 2 keeps a lone '"' from counting as both the opening and the closing
    // quote.
    if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\""))
      return t.substring(1, t.length() - 1);
    // Without quotes the string comes back untrimmed; with them only the trimmed inner text is
    // returned, so "  \"a\" " gives a.
    return s;
  }
}
