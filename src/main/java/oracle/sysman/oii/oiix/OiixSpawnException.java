/*
 * Checked exception for a command that could not start, was interrupted, or, in OiixSpawnOps,
 * ended with a non-zero code.
 */
package oracle.sysman.oii.oiix;

/**
 * A command could not be run.
 */
public class OiixSpawnException extends Exception
{
   public OiixSpawnException(String sMsg)
   {
      super(sMsg);
   }

   public OiixSpawnException(String sMsg, Throwable cause)
   {
      super(sMsg, cause);
   }
}
