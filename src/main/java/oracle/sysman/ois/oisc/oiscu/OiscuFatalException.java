/*
 * An OiscuException made from a message ID, with or without arguments, or from a throwable whose
 * ID and arguments it keeps.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuFatalException extends OiscuException
{
  public OiscuFatalException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuFatalException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuFatalException(Throwable e)
  {
    super(e);
  }
}
