/*
 * Exception signalling that two objects of different kinds were compared, built from a message ID
 * handed to OiscuException.
 */
package oracle.sysman.ois.oisc.oiscu;

public class OiscuDiffObjMismatchException extends OiscuException
{
  public OiscuDiffObjMismatchException(String sMessageID)
  {
    super(sMessageID);
  }

}
