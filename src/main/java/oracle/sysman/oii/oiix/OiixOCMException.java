/*
 * Checked exception raised when the configuration-manager settings fail validation, with or
 * without a message.
 */
package oracle.sysman.oii.oiix;

/**
 * Validating the configuration-manager settings failed.
 */
public class OiixOCMException extends Exception
{
   public OiixOCMException()
   {
      super();
   }

   public OiixOCMException(String sMsg)
   {
      super(sMsg);
   }
}
