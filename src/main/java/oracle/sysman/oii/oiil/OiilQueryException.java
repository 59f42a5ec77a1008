/*
 * Checked exception for a failed query that holds the failure's name and its text. The text is
 * also passed as the exception message, so getMessage and getExceptionString return the same
 * value.
 */
package oracle.sysman.oii.oiil;

/**
 * A query failed; the name says which of the query's declared failures it is.
 */
public class OiilQueryException extends Exception
{
   private String m_sExceptionName;
   private String m_sExceptionString;

   public OiilQueryException(String sExceptionName, String sExceptionString)
   {
      super(sExceptionString);
      m_sExceptionName = sExceptionName;
      m_sExceptionString = sExceptionString;
   }

   public String getExceptionName()
   {
      return m_sExceptionName;
   }

   public String getExceptionString()
   {
      return m_sExceptionString;
   }
}
