/*
 * An OiscuException for parse failures, built from a message ID, an ID with arguments, or a cause.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuParseException extends OiscuException
{
  public OiscuParseException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuParseException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuParseException(Throwable e)
  {
    super(e);
  }
}
