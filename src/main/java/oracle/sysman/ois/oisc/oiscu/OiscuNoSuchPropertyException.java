/*
 * An OiscuException carrying just a message ID, without message arguments.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuNoSuchPropertyException extends OiscuException
{
  public OiscuNoSuchPropertyException(String sMessageID)
  {
    super(sMessageID);
  }

}
