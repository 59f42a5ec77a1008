package oracle.sysman.oii.oiix;

import com.oracle.cie.common.util.PublishedMessage;
import com.oracle.cie.common.util.ResourceBundleManager;

/**
 * Validation error carrying an optional published message code and its parameters.
 */
public class OiixOCMValidationException extends Exception
{

  private Integer _publishedMessageCode;

  private Object[] _params;

  /**
   * Class constructor taking String message and params as an Object array
   */
  public OiixOCMValidationException(String message, Integer publishedMessageCode, Object... params)
  {
    // Message only, with no cause.
    this(message,
         null,
         publishedMessageCode,
         params);
  }

  /**
   * Class constructor taking an exception and params as an Object array
   */
  public OiixOCMValidationException(Throwable e, Integer publishedMessageCode, Object... params)
  {
    // e must be non-null; the cause's message becomes this exception's message.
    this(e.getMessage(),
         e,
         publishedMessageCode,
         params);
  }

  /**
   * Class constructor taking String message, an exception and params as an Object array
   */
  public OiixOCMValidationException(String message, Throwable e, Integer publishedMessageCode, Object... params)
  {
    super(message,
          e);
    _publishedMessageCode = publishedMessageCode;
    // The varargs array is stored as given, without copying, and is empty when no params are
    // passed.
    _params = params;
  }

  /**
   * Returns the params.
   */
  public Object[] getParams()
  {
    return _params;
  }
  
  /**
   * Returns the published message code
   */
  
  public Integer getPublishedMessageCode()
  {
    return _publishedMessageCode;
  }
  
  public PublishedMessage getPublishedMessage()
  {
    // Without a code there is no published message. Otherwise the code is looked up as a decimal
    // string in the "nginst" catalogue, e.g. 123 becomes "123".
    if (_publishedMessageCode == null)
    {
      return null;
    }
    return ResourceBundleManager.getPublishedMessage("nginst",
                                                     String.valueOf(_publishedMessageCode),
                                                     _params);
  }
  

}
