package oracle.sysman.ois.oisc.oiscu;

public class OiscuNoSuchPropertyException extends OiscuException
{
  public OiscuNoSuchPropertyException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuNoSuchPropertyException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuNoSuchPropertyException(Throwable e)
  {
    super(e);
  }
}
