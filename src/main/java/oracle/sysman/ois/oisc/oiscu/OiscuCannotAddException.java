/*
 * An OiscuException built from a message ID, a message ID with arguments, or a wrapped throwable;
 * OiscuUniqueVector.addElement can throw it.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuCannotAddException extends OiscuException
{
  public OiscuCannotAddException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuCannotAddException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuCannotAddException(Throwable e)
  {
    super(e);
  }
}
