/*
 * Turns a value in the %NAME% form into the text of an action-language string expression, and
 * makes sure an expression holds a string value. getConvertedStringValue walks the value once,
 * gathering literal characters until a valid name between two '%' is found. At that point it
 * flushes the gathered literal as a quoted part and adds the name, and append joins the parts with
 * " + ".
 */
package oracle.sysman.ois.oisc.oiscs;

import oracle.sysman.ois.oisc.oiscf.OiscfLocal;
import oracle.sysman.ois.oisc.oiscp.OiscpALParser;
import oracle.sysman.ois.oisc.oiscp.OiscpTokenizer;
import oracle.sysman.ois.oisc.oiscu.OiscuExpression;

/**
 * Converts values written in the old form, where %NAME% inside a string
 * stands for the value of the variable NAME (e.g. %ORACLE_HOME%/bin), to
 * expressions of the action language ("" + ORACLE_HOME + "/bin").
 */
public class OiscsConverter
{
  private OiscsConverter()
  {
  }

  private static boolean isName(String s)
  {
    // A name starts with a letter or '_' and goes on with letters, digits or '_'; the empty string
    // is not a name, so "% %" or "%1A%" keep their characters as literal text.
    if (s.length() == 0 || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_'))
      return false;
    for (int i = 1; i < s.length(); i++)
      if (!(Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_'))
        return false;
    return true;
  }

  /**
   * The text of an expression giving the string with its %NAME% references
   * replaced by the variables: literal parts in quotes joined with + to the
   * names. "%%" stands for one '%'; a '%' not closing a name stays as it is.
   */
  public static String getConvertedStringValue(String sValue)
  {
    if (sValue == null)
      return "\"\"";
    StringBuffer sbOut = new StringBuffer();
    StringBuffer sbLit = new StringBuffer();
    int i = 0;
    int n = sValue.length();
    while (i < n)
    {
      char c = sValue.charAt(i);
      if (c == '%')
      {
        if (i + 1 < n && sValue.charAt(i + 1) == '%')
        {
          sbLit.append('%');
          i += 2;
          continue;
        }
        // With no closing '%', indexOf gives -1, which fails j > i, so a value such as "100%"
        // keeps its '%' as a literal character.
        int j = sValue.indexOf('%', i + 1);
        if (j > i && isName(sValue.substring(i + 1, j)))
        {
          // The pending literal is flushed before the name so the parts keep their order in the
          // value.
          if (sbLit.length() > 0)
          {
            append(sbOut, OiscpTokenizer.quote(sbLit.toString()));
            sbLit.setLength(0);
          }
          append(sbOut, sValue.substring(i + 1, j));
          i = j + 1;
          continue;
        }
      }
      sbLit.append(c);
      i++;
    }
    // Any trailing literal is added, and an empty value yields a single quoted empty literal.
    // Example "%A%%B%": A and B are both names and nothing is literal, so the output holds no
    // double quote and becomes "" + A + B.
    if (sbLit.length() > 0 || sbOut.length() == 0)
      append(sbOut, OiscpTokenizer.quote(sbLit.toString()));
    else if (sbOut.indexOf("\"") < 0)
    {
      // only names: make the value a string
      sbOut.insert(0, "\"\" + ");
    }
    return sbOut.toString();
  }

  private static void append(StringBuffer sb, String s)
  {
    if (sb.length() > 0)
      sb.append(" + ");
    sb.append(s);
  }

  /**
   * Makes sure the expression holds the value: when its text did not parse
   * into items (a name not known in the component, ...), the string is put in
   * as it is (a string literal).
   */
  public static void addStringToExpression(OiscsInstallComponent oComp, OiscuExpression oExp, String sValue)
  {
    if (oExp == null)
      return;
    if (oExp.getSize() > 0 && !oExp.areCompilationErrorsPresent())
    {
      oExp.setType(OiscpALParser.TYPE_STRING);
      return;
    }
    OiscfLocal loc = new OiscfLocal();
    loc.setValue(OiscpTokenizer.quote(sValue == null ? "" : sValue));
    loc.setType(OiscpALParser.TYPE_STRING, 1);
    OiscuExpression e = new OiscuExpression();
    e.addItem(loc);
    e.setType(OiscpALParser.TYPE_STRING);
    oExp.setItems(e);
  }
}
