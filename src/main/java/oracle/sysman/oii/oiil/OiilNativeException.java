/*
 * Checked exception that carries only a message about a failed operating-system call.
 */
package oracle.sysman.oii.oiil;

/**
 * A call into the operating system (a native call or a command standing in for one) failed.
 */
public class OiilNativeException extends Exception
{
   public OiilNativeException(String sMsg)
   {
      super(sMsg);
   }
}
