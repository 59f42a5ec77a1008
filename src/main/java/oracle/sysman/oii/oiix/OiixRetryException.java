/*
 * Checked exception that carries only an optional message; throwing it tells the caller to run the
 * operation again.
 */
package oracle.sysman.oii.oiix;

/**
 * The user asked to try an operation again.
 */
public class OiixRetryException extends Exception
{
   public OiixRetryException()
   {
      super();
   }

   public OiixRetryException(String sMsg)
   {
      super(sMsg);
   }
}
