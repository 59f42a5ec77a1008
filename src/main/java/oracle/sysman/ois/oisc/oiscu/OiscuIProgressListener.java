/*
 * Two callbacks bracket a long task, so a listener can show a busy state and then clear it.
 */
package oracle.sysman.ois.oisc.oiscu;

/**
 * Told when a long piece of work starts and when it is over (for example to
 * show a busy cursor meanwhile).
 */
public interface OiscuIProgressListener
{
  public void progressStarting();

  public void progressOver();
}
