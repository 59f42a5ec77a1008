/*
 * Holds a Base64 string and decodes it as UTF-8 text into a StringBuffer. Input that is not valid
 * Base64 is returned unchanged.
 */
package oracle.sysman.oii.oiix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A password handed to the installer on its command line by the program that starts it (the
 * one-click install), in Base64 form so that it passes any shell as plain characters.
 */
public class OiixCipher
{
   private String m_sEncoded;

   public OiixCipher(String sEncoded)
   {
      m_sEncoded = sEncoded;
   }

   /** The password; the text as given when it is not Base64. */
   public StringBuffer decode()
   {
      try
      {
         // Surrounding whitespace is trimmed first, because the basic decoder rejects spaces and
         // line breaks.
         return new StringBuffer(new String(Base64.getDecoder().decode(m_sEncoded.trim()),
                                            StandardCharsets.UTF_8));
      }
      catch (IllegalArgumentException e)
      {
         // The fallback returns the original text, untrimmed.
         return new StringBuffer(m_sEncoded);
      }
   }
}
