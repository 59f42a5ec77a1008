/*
 * Compiles the pattern string into regular expressions once, in the constructor, and accept then
 * tests each listed name against them, letting directories through only when recursion is on.
 */
package oracle.sysman.ois.oisc.oisct;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Accepts the files whose names match one of the wildcard patterns ('*' any
 * characters, '?' one character; several patterns separated by ',' ';' or
 * blanks), optionally ignoring case. Directories are accepted too when
 * directories are to be recursed.
 */
public class OisctFileNameFilter implements FilenameFilter
{
  private Pattern[] m_aoPatterns;
  private boolean m_bRecurseDir;

  public OisctFileNameFilter(String sPatterns, boolean bIgnoreCase, boolean bRecurseDir)
  {
    m_bRecurseDir = bRecurseDir;
    // A null or blank pattern string falls back to '*', so every file matches rather than none.
    if (sPatterns == null || sPatterns.trim().length() == 0)
      sPatterns = "*";
    StringTokenizer st = new StringTokenizer(sPatterns, ",; \t");
    m_aoPatterns = new Pattern[st.countTokens()];
    for (int i = 0; st.hasMoreTokens(); i++)
      m_aoPatterns[i] = Pattern.compile(toRegex(st.nextToken()),
                                        bIgnoreCase ? Pattern.CASE_INSENSITIVE : 0);
  }

  /**
   * Every character other than '*' and '?' is quoted on its own, so regex metacharacters match
   * literally; for example "a?.txt" becomes 'a', any one character, a literal dot, then "txt".
   */
  private static String toRegex(String sWild)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < sWild.length(); i++)
    {
      char c = sWild.charAt(i);
      if (c == '*')
        sb.append(".*");
      else if (c == '?')
        sb.append('.');
      else
        sb.append(Pattern.quote(String.valueOf(c)));
    }
    return sb.toString();
  }

  public boolean accept(File dir, String sName)
  {
    File f = new File(dir, sName);
    // A directory is decided by the recursion flag alone and is never tested against the patterns.
    if (f.isDirectory())
      return m_bRecurseDir;
    for (int i = 0; i < m_aoPatterns.length; i++)
      if (m_aoPatterns[i].matcher(sName).matches())
        return true;
    return false;
  }
}
