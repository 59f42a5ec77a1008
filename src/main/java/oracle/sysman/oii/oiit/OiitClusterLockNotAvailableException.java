/*
 * A checked exception that carries only a message about the failed cluster lock.
 */
package oracle.sysman.oii.oiit;

/**
 * Thrown when a lock on the inventories of the cluster nodes cannot be taken.
 */
public class OiitClusterLockNotAvailableException extends Exception
{
  public OiitClusterLockNotAvailableException(String sMsg)
  {
    super(sMsg);
  }
}
