/*
 * OiixThreadLauncher calls both methods on its worker thread: workStarted before the command runs,
 * workCompleted after it ends, even when it throws.
 */
package oracle.sysman.oii.oiix;

/**
 * Told when a piece of work run on another thread starts and when it is done.
 */
public interface OiixWorkNotifiable
{
   public void workStarted(Object work);

   public void workCompleted(Object work);
}
