/*
 * Subclass of OiscuException that adds no state: each constructor passes a message ID, a message
 * ID with arguments, or a cause straight to the matching OiscuException constructor.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuTextException extends OiscuException
{
  public OiscuTextException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuTextException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuTextException(Throwable e)
  {
    super(e);
  }
}
