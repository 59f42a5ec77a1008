/*
 * Handler that always starts with continue set and with no message of its own.
 */
package oracle.sysman.oii.oiil;

/**
 * The named failure is ignored and the install goes on.
 */
public class OiilExceptionContinue extends OiilExceptionHandler
{
   public OiilExceptionContinue(String sExceptionName)
   {
      super(sExceptionName, null, true);
   }
}
