/*
 * Checked exception pairing a numeric message code with its arguments. The text given to the
 * constructor becomes the exception message, while getPublishedMessage looks the code up in the
 * nginst catalogue on each call.
 */
package oracle.sysman.nextgen.wizard;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.common.util.ResourceBundleManager;

/** A home or inventory directory given to the wizard is not usable; it carries its numbered message. */
public class InventoryException extends Exception
{
  private final int m_iCode;
  private final Object[] m_oArgs;

  public InventoryException(int iCode, String sMsg, Object[] args)
  {
    super(sMsg);
    m_iCode = iCode;
    m_oArgs = args;
  }

  public int getCode()
  {
    return m_iCode;
  }

  /** The message of the "nginst" catalogue for the code, with the arguments put in. */
  public PublishedMessage getPublishedMessage()
  {
    // The code's decimal text is the catalogue key, e.g. code 123 looks up key "123".
    return ResourceBundleManager.getPublishedMessage("nginst", String.valueOf(m_iCode), m_oArgs);
  }
}
