/*
 * Checked exception with a message and an optional cause, declared by executePrereqs of
 * OipcpIPrereqChecker.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * The prerequisite checks could not be run.
 */
public class OipcpPrereqExecException extends Exception
{
  public OipcpPrereqExecException(String sMsg)
  {
    super(sMsg);
  }

  public OipcpPrereqExecException(String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
  }
}
