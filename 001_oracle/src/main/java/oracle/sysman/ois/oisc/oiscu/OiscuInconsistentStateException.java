package oracle.sysman.ois.oisc.oiscu;

public class OiscuInconsistentStateException extends OiscuException
{
  public OiscuInconsistentStateException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuInconsistentStateException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuInconsistentStateException(Throwable e)
  {
    super(e);
  }
}
