/*
 * Replaces variable references in text with values found through a component context, in one
 * left-to-right pass.
 */
package oracle.sysman.oii.oiis;

/**
 * Operations on identifier references in text.
 */
public class OiisIdentifierOps
{
  /**
   * Replaces each %NAME% and ${NAME} in the text by the value of the variable NAME of the context
   * (or of its session). References to unknown variables, or to variables without a value, are
   * left as they are.
   *
   * @return the text with the references replaced; null for null
   */
  public static String instantiateString(String sText, OiisCompContext oContext)
  {
    if (sText == null || oContext == null)
      return sText;
    StringBuffer sb = new StringBuffer();
    int i = 0;
    while (i < sText.length())
    {
      char c = sText.charAt(i);
      int iEnd = -1;
      int iNameStart = -1;
      if (c == '%')
      {
        iNameStart = i + 1;
        iEnd = sText.indexOf('%', iNameStart);
      }
      else if (c == '$' && i + 1 < sText.length() && sText.charAt(i + 1) == '{')
      {
        iNameStart = i + 2;
        iEnd = sText.indexOf('}', iNameStart);
      }
      // A name must not be empty: "%%" has iEnd equal to iNameStart, so the first % is copied and
      // the second may open a new reference. Replaced values are not scanned again. For example,
      // with A set to /u01, "%A%/bin" gives "/u01/bin".
      if (iEnd > iNameStart)
      {
        OiisVariable oVar = oContext.findVariable(sText.substring(iNameStart, iEnd));
        String sValue = (oVar == null) ? null : oVar.getValueAsString();
        if (sValue != null)
        {
          sb.append(sValue);
          i = iEnd + 1;
          continue;
        }
      }
      // A reference that does not resolve copies only its opening character, and the scan resumes
      // on the next character, so the name text is scanned and copied as well.
      sb.append(c);
      i++;
    }
    return sb.toString();
  }
}
