/*
 * Handler with continue off and an optional message that replaces the action's own.
 */
package oracle.sysman.oii.oiil;

/**
 * The named failure stops the install, with the given message (or the action's own when null).
 */
public class OiilExceptionFailure extends OiilExceptionHandler
{
   public OiilExceptionFailure(String sExceptionName, String sMessage)
   {
      super(sExceptionName, sMessage, false);
   }
}
