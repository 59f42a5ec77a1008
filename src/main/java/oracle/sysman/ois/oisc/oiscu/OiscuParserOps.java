/*
 * Holds one stateless helper, which trims, removes one enclosing pair of double quotes and trims
 * again, so " a " gives a; ""x"" gives "x", and a lone quote stays.
 */
package oracle.sysman.ois.oisc.oiscu;

/**
 * Helpers for reading specification files.
 */
public class OiscuParserOps
{
  /** The trimmed value without surrounding double quotes; null stays null. */
  public static String trimQoutes(String s)
  {
    if (s == null)
      return null;
    String t = s.trim();
    if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\""))
      t = t.substring(1, t.length() - 1).trim();
    return t;
  }
}
