/*
 * Checked exception carrying a numeric nginst message code and its arguments. The message text is
 * resolved from the catalogue once at construction, and getPublishedMessage resolves the same code
 * again on each call.
 */
package oracle.sysman.nextgen.wizard.operation;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.common.util.ResourceBundleManager;

/** A wizard operation could not be set up; it carries its numbered message of the "nginst" catalogue. */
public class OperationException extends Exception
{
  private final int m_iCode;
  private final Object[] m_oArgs;

  public OperationException(int iCode, Throwable t, Object[] args)
  {
    // The full published text becomes the exception message, with t kept as the cause.
    super(ResourceBundleManager.getPublishedMessage("nginst", String.valueOf(iCode), args).getFullMessage(), t);
    m_iCode = iCode;
    m_oArgs = args;
  }

  public int getCode()
  {
    return m_iCode;
  }

  public PublishedMessage getPublishedMessage()
  {
    return ResourceBundleManager.getPublishedMessage("nginst", String.valueOf(m_iCode), m_oArgs);
  }
}
