/*
 * An OiscuException that carries only a message ID, with no message arguments.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuInconsistentStateException extends OiscuException
{
  public OiscuInconsistentStateException(String sMessageID)
  {
    super(sMessageID);
  }

}
