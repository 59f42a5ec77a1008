/*
 * Provides two static helpers over a macro map. One copies the map with a backslash put before
 * each character that filters treat specially; the other replaces %NAME% occurrences in a string
 * with values from a map. Neither changes the map it is given.
 */
package oracle.sysman.ois.oisc.oiscx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Macro substitution for file maps: "%NAME%" in a path or pattern is replaced by the value of
 * macro NAME.
 */
public class OiscxHelper
{
  /** Characters with a meaning in file filters, escaped in macro values used inside filters. */
  private static final String FILTER_CHARS = "\\*?,";

  /** A copy of the macros whose values have the filter characters escaped with a backslash. */
  public static HashMap getMacrosCharsEscaped(HashMap macros)
  {
    HashMap oEscaped = new HashMap();
    if (macros == null)
      return oEscaped;
    for (Iterator it = macros.entrySet().iterator(); it.hasNext(); )
    {
      Map.Entry e = (Map.Entry) it.next();
      // A null value becomes an empty string and keys are kept as they are. Example: a*b,c becomes
      // a\*b\,c.
      String sValue = e.getValue() == null ? "" : e.getValue().toString();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < sValue.length(); i++)
      {
        char c = sValue.charAt(i);
        if (FILTER_CHARS.indexOf(c) >= 0)
          sb.append('\\');
        sb.append(c);
      }
      oEscaped.put(e.getKey(), sb.toString());
    }
    return oEscaped;
  }

  /** Replaces every "%NAME%" of a known macro; unknown names are left as they are. */
  public static String substituteMacrosInString(HashMap macros, String s)
  {
    // A null string, or no macros, returns the input itself.
    if (s == null || macros == null || macros.isEmpty())
      return s;
    StringBuffer sb = new StringBuffer();
    int i = 0;
    while (i < s.length())
    {
      int iStart = s.indexOf('%', i);
      // An opening '%' with no closing one after it means the rest is copied unchanged.
      int iEnd = iStart < 0 ? -1 : s.indexOf('%', iStart + 1);
      if (iEnd < 0)
      {
        sb.append(s.substring(i));
        break;
      }
      String sName = s.substring(iStart + 1, iEnd);
      if (macros.containsKey(sName))
      {
        // Copies the text before the name and then the value, dropping both '%' signs.
        sb.append(s, i, iStart).append(macros.get(sName));
        i = iEnd + 1;
      }
      else
      {
        // For an unknown name, the text up to the closing '%' is copied and scanning resumes at
        // that '%', which may open the next name. Example: x%y%A% with A mapped to 1 gives x%y1.
        sb.append(s, i, iEnd);
        i = iEnd;
      }
    }
    return sb.toString();
  }
}
