/*
 * An OiscuException made from a message ID alone, or from a message ID with arguments for the
 * message.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuEnumException extends OiscuException
{
  public OiscuEnumException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuEnumException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

}
