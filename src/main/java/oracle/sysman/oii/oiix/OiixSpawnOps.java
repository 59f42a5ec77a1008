/*
 * spawn runs the line with its output dropped but logged, blocks until the command ends, and
 * returns 0 or throws OiixSpawnException with the exit code in the message.
 */
package oracle.sysman.oii.oiix;

/**
 * Runs a command and waits for it, failing when it cannot run or ends with a non-zero code.
 */
public class OiixSpawnOps
{
   public static int spawn(String sCmdLine) throws OiixSpawnException
   {
      OiixSpawner spawner = new OiixSpawner(null, null);
      spawner.setLogOutput(true);
      spawner.execute(sCmdLine);
      int iCode = spawner.getResultCode();
      if (iCode != 0)
         throw new OiixSpawnException("Command " + sCmdLine + " ended with code " + iCode);
      return iCode;
   }
}
