/*
 * It extends Error, not Exception, so it need not be declared and is not caught by catch blocks
 * for Exception.
 */
package oracle.sysman.oii.oiic;

/**
 * The user interface of the session (for example a graphical one without a display) could not
 * be made; the installer cannot go on.
 */
public class OiicInterfaceManagerCreationError extends Error
{
   public OiicInterfaceManagerCreationError(String sMsg)
   {
      super(sMsg);
   }
}
