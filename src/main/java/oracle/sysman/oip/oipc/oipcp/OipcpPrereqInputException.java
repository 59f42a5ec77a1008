/*
 * Checked exception raised by OipcpPrereqDOMReader, with a localized message and, for load and
 * parse failures, the cause.
 */
package oracle.sysman.oip.oipc.oipcp;

/**
 * The prerequisite input files could not be read.
 */
public class OipcpPrereqInputException extends Exception
{
  public OipcpPrereqInputException(String sMsg)
  {
    super(sMsg);
  }

  public OipcpPrereqInputException(String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
  }
}
