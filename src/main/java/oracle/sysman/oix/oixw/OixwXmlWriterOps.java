/*
 * Escapes the five XML special characters so that text can go into element content or a quoted
 * attribute value without breaking the markup.
 */
package oracle.sysman.oix.oixw;

/**
 * Helpers for writing XML text.
 */
public class OixwXmlWriterOps
{
   /** The text with &amp;, &lt;, &gt;, " and ' written as entities. */
   public static String encodeSplChars(String s)
   {
      // Null passes through unchanged, so callers can escape optional values without a check.
      if (s == null)
         return null;
      // The input length is only a starting capacity, and the buffer grows with each entity: "a<b"
      // becomes "a&lt;b", six characters.
      StringBuffer sb = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
         char c = s.charAt(i);
         switch (c)
         {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
         }
      }
      return sb.toString();
   }
}
