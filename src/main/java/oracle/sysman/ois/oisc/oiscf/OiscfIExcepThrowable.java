/*
 * Lets the flow read and change how a block reacts to the exceptions its library element can
 * throw. Handlers are stored per exception as property values, so a lookup by exception name
 * yields the OiscfPropertyValue that wraps the handler. The allowed handling kinds and user
 * options come back as int codes, and isAllowUserCombnValid checks a combination of option bits.
 * Both setters declare the same text and cannot-add exceptions.
 */
package oracle.sysman.ois.oisc.oiscf;

import java.util.Enumeration;

import oracle.sysman.ois.oisc.oiscu.OiscuCannotAddException;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;

/**
 * A block whose library element can throw exceptions (an action or a
 * query), with how each is handled: an OiscfPropertyValue named after the
 * exception holding an OiscfExcpnHndlrWrapper.
 */
public interface OiscfIExcepThrowable
{
  /** Whether the options offered to the user (bit 1 retry, bit 2 ignore, bit 4 continue) can be combined so. */
  public boolean isAllowUserCombnValid(int flags);

  /** The handlers (OiscfPropertyValue of OiscfExcpnHndlrWrapper). */
  public OiscuUniqueVector getExcpnHndlrWrappers();

  /** The names of the exceptions. */
  public OiscuUniqueVector getExcpnList();

  /** The kinds of handling the block allows (0 fail, 1 continue, 2 ignore, 4 ask the user). */
  public int[] getExcpnHndlrList();

  /** The options that may be offered to the user. */
  public int getAllowUserOptionsList();

  public Enumeration excpnHandlerElements();

  public int getExceptionsSize();

  public void removeAllExceptions();

  /** The handler of the exception (by name, then internal name); null when there is none. */
  public OiscfPropertyValue getExceptionHandlerInfo(String sExceptionName);

  public void setExceptionHandlingInfo(OiscfPropertyValue opv) throws OiscuTextException, OiscuCannotAddException;

  public void setExceptionHandlingInfoWithoutValidate(OiscfPropertyValue opv)
    throws OiscuTextException, OiscuCannotAddException;
}
