/*
 * Ends the wizard walk with either a plain message or a wrapped cause, which getException returns.
 */
package oracle.sysman.oii.oiif.oiifb;

/**
 * Ends the walk through the wizard chain: an error, or the user ending the session. The
 * exception that caused it, if any, is kept.
 */
public class OiifbEndIterateException extends Exception
{
   private Exception m_exception;

   public OiifbEndIterateException(String sMsg)
   {
      // No cause is kept here, so getException returns null.
      super(sMsg);
   }

   public OiifbEndIterateException(Exception e)
   {
      // A null cause gives a null message and a null cause.
      super(e == null ? null : e.getMessage(), e);
      m_exception = e;
   }

   /** The exception that ended the walk, or null. */
   public Exception getException()
   {
      return m_exception;
   }
}
