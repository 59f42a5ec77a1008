/*
 * Checked exception an action throws; it carries the name of the declared failure as well as the
 * message text.
 */
package oracle.sysman.oii.oiil;

/**
 * An action failed; the name says which of the action's declared failures it is.
 */
public class OiilActionException extends Exception
{
   private String m_sExceptionName;
   private String m_sExceptionString;

   public OiilActionException(String sExceptionName, String sExceptionString)
   {
      // The text is also the Throwable message, so getMessage and getExceptionString return the
      // same string.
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
