/*
 * Holds one process-wide exit code in a static field; access is synchronized, so readers see the
 * value of the last setter.
 */
package oracle.sysman.oii.oiic;

/**
 * The exit code the installer ends with: 0 for success, negative values for the failures
 * (-1 general, -2 bad input in a silent session, -3 prerequisite failure, -4 copy failure).
 */
public class OiicExitCode
{
   private static int s_iExitCode = 0;

   public static synchronized void setExitCode(int iCode)
   {
      s_iExitCode = iCode;
   }

   public static synchronized int getExitCode()
   {
      return s_iExitCode;
   }
}
