/*
 * A checked exception for failures of API operations.
 */
package oracle.sysman.oii.oiic;

/**
 * An operation of the installer API failed.
 */
public class OiicInstallAPIException extends Exception
{
   public OiicInstallAPIException(String sMsg)
   {
      super(sMsg);
   }

   public OiicInstallAPIException(Exception cause)
   {
      // A null cause gives a null message instead of throwing.
      super(cause == null ? null : cause.getMessage(), cause);
   }

   public OiicInstallAPIException(String sMsg, Exception cause)
   {
      super(sMsg, cause);
   }
}
