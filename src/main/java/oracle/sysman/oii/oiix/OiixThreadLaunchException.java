/*
 * Checked exception that OiixThreadLauncher throws when a second client tries to register or a
 * worker thread fails to start.
 */
package oracle.sysman.oii.oiix;

/**
 * A worker thread could not be started.
 */
public class OiixThreadLaunchException extends Exception
{
   public OiixThreadLaunchException()
   {
      super();
   }

   public OiixThreadLaunchException(String sMsg)
   {
      super(sMsg);
   }
}
