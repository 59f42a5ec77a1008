package oracle.sysman.ois.oisc.oiscu;

public class OiscuDiffObjMismatchException extends OiscuException
{
  public OiscuDiffObjMismatchException(String sMessageID)
  {
    super(sMessageID);
  }

  public OiscuDiffObjMismatchException(String sMessageID, Object[] aoArgs)
  {
    super(sMessageID, aoArgs);
  }

  public OiscuDiffObjMismatchException(Throwable e)
  {
    super(e);
  }
}
