/*
 * Subtype of OiixOCMException, so a handler for the general validation failure also catches an
 * unreachable server.
 */
package oracle.sysman.oii.oiix;

/**
 * The configuration-manager server could not be reached.
 */
public class OiixOCMNetworkException extends OiixOCMException
{
   public OiixOCMNetworkException()
   {
      super();
   }

   public OiixOCMNetworkException(String sMsg)
   {
      super(sMsg);
   }
}
