/*
 * Checked exception with a message and a cause; the one-argument form reuses the cause's message.
 */
package oracle.sysman.oip.oipc.oipcc;

/**
 * Ends a prerequisite session: the checker or its log could not be set up.
 */
public class OipccEndPrereqSessionException extends Exception
{
  public OipccEndPrereqSessionException(String sMsg, Throwable oCause)
  {
    super(sMsg, oCause);
  }

  public OipccEndPrereqSessionException(Throwable oCause)
  {
    // oCause must not be null, since its getMessage() is called while building the super call.
    super(oCause.getMessage(), oCause);
  }
}
